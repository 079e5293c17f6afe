/*
 * Gives script beans injected access to the JDBC provider and the current context. It also runs
 * batches of parameterized SQL inside one Spring transaction.
 */
package com.lc.ibps.platform.script.script;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.annotation.Resource;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import com.lc.ibps.base.db.jdbc.JdbcTemplateProvider;
import com.lc.ibps.base.web.context.CurrentContext;

/**
 * 脚本 Bean 的基类：提供数据库访问、当前登录上下文与事务内批量执行 SQL。
 */
public abstract class BaseScript {
	@Resource
	protected JdbcTemplateProvider jdbcTemplateProvider;
	@Resource
	protected CurrentContext currentContext;
	@Resource
	private PlatformTransactionManager transactionManager;

	/**
	 * 在同一事务中按顺序执行各语句，每个 Object[] 执行一次，#{pN} 占位符依次绑定数组中的值；任一失败则全部回滚。
	 *
	 * @param sqls
	 * 			key:SQL语句 value:各次执行的参数
	 */
	public void executeSqlsInTranscation(Map<String, List<Object[]>> sqls) {
		// Any runtime exception from an update leaves the callback, so the template rolls back
		// every statement already run in this call.
		new TransactionTemplate(transactionManager).executeWithoutResult(status -> {
			for (Entry<String, List<Object[]>> entry : sqls.entrySet()) {
				// Each #{...} placeholder becomes a positional ?, so "update t set a=#{p1} where
				// id=#{p2}" runs as "update t set a=? where id=?". Each Object[] must therefore
				// list its values in placeholder order, and the names inside the braces are
				// ignored.
				String sql = entry.getKey().replaceAll("#\\{[^}]*\\}", "?");
				for (Object[] params : entry.getValue()) {
					jdbcTemplateProvider.update(sql, params);
				}
			}
		});
	}
}
