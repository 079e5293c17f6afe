package com.lc.ibps.base.web.context;

/**
 * 替身（stand-in）：IBPS 平台的登录上下文工具，原件属厂商；当前用户与令牌取自设置 ibps.user.id、ibps.access.token。
 */
public class ContextUtil {
	public static String getCurrentUserId() {
		return System.getProperty("ibps.user.id", "1");
	}

	public static String getCurrentAccessToken() {
		return System.getProperty("ibps.access.token", "token");
	}
}
