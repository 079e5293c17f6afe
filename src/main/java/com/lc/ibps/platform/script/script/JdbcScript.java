/*
 * Builds a select statement from a table, a column list, equality filters and group-by columns. It
 * runs the statement through the inherited JDBC provider and turns every column value of the
 * result into text.
 */
package com.lc.ibps.platform.script.script;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.BeanUtils;

/**
 * 数据库查询脚本。
 */
@Service
public class JdbcScript extends BaseScript {

	/**
	 * 查询表数据：select 查询字段（为空时为 *） from 表名 [where 字段=? and ...] [group by ...]
	 *
	 * @param tableName 表名
	 * @param queryParams 查询字段
	 * @param whereParams 条件 key:字段名 value:值
	 * @param groupParams 分组字段
	 * @return 各列的值均为字符串形式，空值仍为 null
	 */
	public List<Map<String, Object>> queryDataForList(String tableName, List<String> queryParams, Map<String, String> whereParams, List<String> groupParams) {
		StringBuilder sql = new StringBuilder("select ");
		// When queryParams is empty, all columns are selected.
		sql.append(BeanUtils.isEmpty(queryParams) ? "*" : String.join(",", queryParams));
		sql.append(" from ").append(tableName);
		List<Object> values = new ArrayList<Object>();
		if (BeanUtils.isNotEmpty(whereParams)) {
			List<String> conditions = new ArrayList<String>();
			for (Entry<String, String> entry : whereParams.entrySet()) {
				// Each where entry adds one "field=?" joined by "and", and its value is collected
				// in the same order. For example, table t_order with columns id,name and filter
				// {status:"1"} gives "select id,name from t_order where status=?" bound to ["1"].
				conditions.add(entry.getKey() + "=?");
				values.add(entry.getValue());
			}
			sql.append(" where ").append(String.join(" and ", conditions));
		}
		if (BeanUtils.isNotEmpty(groupParams)) {
			sql.append(" group by ").append(String.join(",", groupParams));
		}
		List<Map<String, Object>> rows = jdbcTemplateProvider.queryForList(sql.toString(), values.toArray());
		for (Map<String, Object> row : rows) {
			// Each non-null value is converted with toString, so 5 becomes "5", while null stays
			// null. The rows are changed in place and then returned.
			row.replaceAll((key, value) -> Objects.toString(value, null));
		}
		return rows;
	}
}
