package com.lc.ibps.base.web.context;

import org.springframework.stereotype.Component;

/**
 * 替身（stand-in）：IBPS 平台注入脚本的登录上下文，原件属厂商；与 ContextUtil 答同一用户。
 */
@Component
public class CurrentContext {
	public String getCurrentUserId() {
		return ContextUtil.getCurrentUserId();
	}
}
