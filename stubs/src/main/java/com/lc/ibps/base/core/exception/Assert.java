/*
 * Throws a BaseException with the given state when a check fails.
 */
package com.lc.ibps.base.core.exception;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;

/**
 * 替身（stand-in）：IBPS 框架的断言工具，原件属厂商；断言不成立时抛出带状态码的 BaseException。
 */
public class Assert {
	public static void isTrue(boolean expression, String message, int state) {
		if (!expression) {
			throw new BaseException(state, message);
		}
	}

	public static void notBlank(String text, String message, int state) {
		isTrue(StringUtil.isNotBlank(text), message, state);
	}

	public static void notEmpty(Object obj, String message, int state) {
		isTrue(BeanUtils.isNotEmpty(obj), message, state);
	}
}
