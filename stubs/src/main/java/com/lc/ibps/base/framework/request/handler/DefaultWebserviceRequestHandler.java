package com.lc.ibps.base.framework.request.handler;

import java.util.Map;

/**
 * 替身（stand-in）：IBPS 框架的默认 WebService 请求处理器，原件属厂商；参数原样交出。
 */
public class DefaultWebserviceRequestHandler implements IRequestHandler {
	@Override
	public Map<String, Object> handle(Map<String, Object> params) {
		return params;
	}
}
