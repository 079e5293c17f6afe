package com.lc.ibps.base.framework.request;

import java.util.Map;

import com.lc.ibps.base.framework.request.handler.IRequestHandler;

/**
 * 替身（stand-in）：IBPS 框架的请求处理工具，原件属厂商；按类名加载处理器并交给它参数。
 */
public class RequestHandlerUtil {
	public static Map<String, Object> handleQueryParameters(String handlerClassName, Map<String, Object> params) {
		try {
			IRequestHandler handler = (IRequestHandler) Class.forName(handlerClassName).getDeclaredConstructor().newInstance();
			return handler.handle(params);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(handlerClassName, e);
		}
	}
}
