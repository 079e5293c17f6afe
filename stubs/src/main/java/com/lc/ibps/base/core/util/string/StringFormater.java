package com.lc.ibps.base.core.util.string;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 替身（stand-in）：IBPS 框架的字符串格式化工具，原件属厂商。
 */
public class StringFormater {
	/**
	 * 取出模板中与正则匹配的各处：key 为第一个分组（变量或表达式），value 为被替换的整段文本。
	 */
	public static Map<String, String> transferKeyAndToReplace(String template, String regex) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		Matcher matcher = Pattern.compile(regex).matcher(template);
		while (matcher.find()) {
			map.put(matcher.group(1), matcher.group());
		}
		return map;
	}

	/**
	 * 将模板中与正则匹配的各处替换为 valueMap 中以第一个分组为 key 的值。
	 */
	public static String replaceByMap(String template, Map<String, String> valueMap, String regex) {
		Matcher matcher = Pattern.compile(regex).matcher(template);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(valueMap.get(matcher.group(1)))));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
}
