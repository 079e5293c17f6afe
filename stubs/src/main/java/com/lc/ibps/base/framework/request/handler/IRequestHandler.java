package com.lc.ibps.base.framework.request.handler;

import java.util.Map;

/**
 * 替身（stand-in）：IBPS 框架的请求参数处理器接口，原件属厂商。
 */
public interface IRequestHandler {
	Map<String, Object> handle(Map<String, Object> params);
}
