package com.lc.ibps.cloud.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 替身（stand-in）：IBPS 远程服务的请求对象，原件属厂商；带查询参数与分页。
 */
public class APIRequest {
	private final Map<String, Object> parameters = new LinkedHashMap<String, Object>();
	private Object requestPage;

	public void addParameters(String key, Object value) {
		parameters.put(key, value);
	}

	public Object getParameter(String key) {
		return parameters.get(key);
	}

	public void setRequestPage(Object requestPage) {
		this.requestPage = requestPage;
	}

	/** 清空查询参数与分页。 */
	public void clear() {
		parameters.clear();
		requestPage = null;
	}
}
