package com.lc.ibps.base.core.util.string;

/**
 * 替身（stand-in）：IBPS 框架的字符串校验工具，原件属厂商。
 */
public class StringValidator {
	/** 可带正负号的整数。 */
	public static boolean isInteger(String text) {
		return text != null && text.matches("[+-]?\\d+");
	}
}
