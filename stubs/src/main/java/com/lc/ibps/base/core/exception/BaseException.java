/*
 * Unchecked exception that carries an integer state.
 */
package com.lc.ibps.base.core.exception;

/**
 * 替身（stand-in）：IBPS 框架的带状态码的业务异常，原件属厂商。
 */
public class BaseException extends RuntimeException {
	private final int state;

	public BaseException(int state, String message) {
		super(message);
		this.state = state;
	}

	public int getState() {
		return state;
	}
}
