/*
 * Shared base for the script tests: one Spring context built from ScriptHostConfig, its JDBC
 * access and the script beans, plus helpers for tables, queries, ordered maps and state codes.
 */
package com.lc.ibps.platform.script.script;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.function.Executable;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.db.jdbc.JdbcTemplateProvider;
import com.lc.ibps.host.ScriptHostConfig;

/** 各测试共用宿主替身的 Spring 配置与 MariaDB。 */
abstract class ScriptTestBase {
	/**
	 * The context is static, so all tests share one database; each test recreates the tables it
	 * uses.
	 */
	static final AnnotationConfigApplicationContext CONTEXT = new AnnotationConfigApplicationContext(ScriptHostConfig.class);
	static final JdbcTemplateProvider JDBC = CONTEXT.getBean(JdbcTemplateProvider.class);
	final BusinessScript businessScript = CONTEXT.getBean(BusinessScript.class);
	final BpmnScript bpmnScript = CONTEXT.getBean(BpmnScript.class);
	final ThridServiceScript thridServiceScript = CONTEXT.getBean(ThridServiceScript.class);

	/** 建表：每个 "名称(列...)" 先删后建。 */
	static void tables(String... definitions) {
		for (String definition : definitions) {
			// The name is the text before the first parenthesis, so each definition must be
			// written as name(columns).
			JDBC.execute("drop table if exists " + definition.substring(0, definition.indexOf('(')));
			JDBC.execute("create table " + definition);
		}
	}

	static void sql(String... statements) {
		for (String statement : statements) {
			JDBC.execute(statement);
		}
	}

	static List<Map<String, Object>> rows(String sql) {
		return JDBC.queryForList(sql);
	}

	static Object value(String sql) {
		return JDBC.queryForObject(sql, Object.class);
	}

	@SuppressWarnings("unchecked")
	static <V> Map<String, V> map(Object... keyValues) {
		Map<String, V> map = new LinkedHashMap<String, V>();
		// Arguments alternate key and value, and an odd count fails on the missing last value;
		// insertion order is kept for printed comparisons.
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], (V) keyValues[i + 1]);
		}
		return map;
	}

	static int state(Executable executable) {
		// Fails unless a BaseException is thrown, and returns its state code.
		return assertThrows(BaseException.class, executable).getState();
	}
}
