package com.lc.ibps.base.framework.request.handler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 替身（stand-in）：IBPS 框架的平台请求处理器，原件属厂商；将查询参数转为平台请求的 parameters 列表（key、value）。
 */
public class IbpsRequestHandler implements IRequestHandler {
	@Override
	public Map<String, Object> handle(Map<String, Object> params) {
		List<Map<String, Object>> parameters = new ArrayList<Map<String, Object>>();
		params.forEach((key, value) -> {
			Map<String, Object> parameter = new LinkedHashMap<String, Object>();
			parameter.put("key", key);
			parameter.put("value", value);
			parameters.add(parameter);
		});
		Map<String, Object> request = new LinkedHashMap<String, Object>();
		request.put("parameters", parameters);
		return request;
	}
}
