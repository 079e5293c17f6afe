package com.lc.ibps.cloud.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 替身（stand-in）：IBPS 远程服务的返回对象，原件属厂商；状态 200 为成功。
 */
public class APIResult<T> {
	public static final int SUCCESS = 200;

	private int state = SUCCESS;
	private String cause;
	private T data;
	private final Map<String, Object> variables = new HashMap<String, Object>();

	public static <T> APIResult<T> failed(int state, String cause) {
		APIResult<T> result = new APIResult<T>();
		result.state = state;
		result.cause = cause;
		return result;
	}

	public boolean isSuccess() {
		return state == SUCCESS;
	}

	public boolean isFailed() {
		return !isSuccess();
	}

	public int getState() {
		return state;
	}

	public String getCause() {
		return cause;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public Object getVariable(String name) {
		return variables.get(name);
	}

	public void addVariable(String name, Object value) {
		variables.put(name, value);
	}
}
