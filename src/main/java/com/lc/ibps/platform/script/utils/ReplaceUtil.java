package com.lc.ibps.platform.script.utils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.context.expression.MapAccessor;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.SimpleEvaluationContext;

/**
 * 规则替换工具：求出规则中各 {{...}} 的替换值。
 */
public class ReplaceUtil {
	private static final SpelExpressionParser PARSER = new SpelExpressionParser();

	/**
	 * @param data 数据 key:字段名 value:值
	 * @param keys key:{{...}} 内的字段名或表达式
	 * @return key:同 keys value:替换值
	 */
	public static Map<String, String> getReplaceMap(Map<String, Object> data, Map<String, String> keys) {
		return getReplaceMap(data, keys, null);
	}

	/**
	 * 字段名替换为数据中该字段的值；其他按表达式（Spring EL）求值，表达式中可用数据的各字段与序号 d，不可引用类型、调用方法。
	 *
	 * @param data 数据 key:字段名 value:值
	 * @param keys key:{{...}} 内的字段名或表达式
	 * @param d 序号
	 * @return key:同 keys value:替换值
	 */
	public static Map<String, String> getReplaceMap(Map<String, Object> data, Map<String, String> keys, Long d) {
		// Copied so that adding d below leaves the caller's map unchanged. A null data map throws
		// here.
		Map<String, Object> variables = new HashMap<String, Object>(data);
		// This replaces any data field named d inside expressions. It is null when the
		// two-argument overload is used.
		variables.put("d", d);
		// Names resolve only to map entries. Type references such as T(...) fail with
		// SpelEvaluationException.
		SimpleEvaluationContext context = SimpleEvaluationContext.forPropertyAccessors(new MapAccessor()).withRootObject(variables).build();
		Map<String, String> valueMap = new LinkedHashMap<String, String>();
		for (String key : keys.keySet()) {
			// A key that names a data field is read directly, even d, and is never parsed. A null
			// value becomes the text "null".
			Object value = data.containsKey(key) ? data.get(key) : PARSER.parseExpression(key).getValue(context);
			valueMap.put(key, String.valueOf(value));
		}
		return valueMap;
	}
}
