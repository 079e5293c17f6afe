package com.lc.ibps.base.db.jdbc;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/**
 * 替身（stand-in）：IBPS 框架的 JdbcTemplate 提供者，原件属厂商；即 Spring 的 JdbcTemplate，多一种行映射器在前的查询写法。
 */
public class JdbcTemplateProvider extends JdbcTemplate {
	public JdbcTemplateProvider(DataSource dataSource) {
		super(dataSource);
	}

	public <T> List<T> query(RowMapper<T> rowMapper, String sql, Object[] args) {
		return query(sql, rowMapper, args);
	}
}
