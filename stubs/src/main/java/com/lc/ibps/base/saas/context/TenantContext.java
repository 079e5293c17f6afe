package com.lc.ibps.base.saas.context;

/**
 * 替身（stand-in）：IBPS 框架的租户上下文，原件属厂商；租户 ID 取自设置 ibps.tenant.id。
 */
public class TenantContext {
	public static String getCurrentTenantId() {
		return System.getProperty("ibps.tenant.id", "0");
	}
}
