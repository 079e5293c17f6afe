package com.lc.ibps.host;

import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import com.lc.ibps.base.db.jdbc.JdbcTemplateProvider;

/**
 * 替身（stand-in）：IBPS 平台装载脚本 Bean 的 Spring 配置（平台属厂商，此处不可得）。
 * 扫描 com.lc.ibps，按设置 ibps.jdbc.url、ibps.jdbc.username、ibps.jdbc.password 连接 MariaDB。
 */
@Configuration
@ComponentScan("com.lc.ibps")
public class ScriptHostConfig {
	@Bean
	public DataSource dataSource() {
		return new DriverManagerDataSource(System.getProperty("ibps.jdbc.url", "jdbc:mariadb://localhost:3306/test"),
				System.getProperty("ibps.jdbc.username", "root"), System.getProperty("ibps.jdbc.password", ""));
	}

	@Bean
	public JdbcTemplateProvider jdbcTemplateProvider(DataSource dataSource) {
		return new JdbcTemplateProvider(dataSource);
	}

	@Bean
	public DataSourceTransactionManager transactionManager(DataSource dataSource) {
		return new DataSourceTransactionManager(dataSource);
	}
}
