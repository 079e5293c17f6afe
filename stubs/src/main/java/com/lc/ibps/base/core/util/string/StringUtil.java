package com.lc.ibps.base.core.util.string;

/**
 * 替身（stand-in）：IBPS 框架的字符串工具，原件属厂商。
 */
public class StringUtil {
	public static boolean isEmpty(CharSequence cs) {
		return cs == null || cs.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence cs) {
		return !isEmpty(cs);
	}

	public static boolean isBlank(CharSequence cs) {
		return cs == null || cs.toString().trim().isEmpty();
	}

	public static boolean isNotBlank(CharSequence cs) {
		return !isBlank(cs);
	}

	/** 以英文逗号连接。 */
	public static String join(String[] values) {
		return join(values, ",");
	}

	public static String join(String[] values, String separator) {
		return String.join(separator, values);
	}

	/** 拼接各参数的字符串值。 */
	public static String build(Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (Object part : parts) {
			sb.append(part);
		}
		return sb.toString();
	}
}
