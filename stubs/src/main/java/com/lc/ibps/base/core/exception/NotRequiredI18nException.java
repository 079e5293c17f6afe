/*
 * BaseException subtype that adds nothing.
 */
package com.lc.ibps.base.core.exception;

/**
 * 替身（stand-in）：IBPS 框架的无需国际化的业务异常，原件属厂商。
 */
public class NotRequiredI18nException extends BaseException {
	public NotRequiredI18nException(int state, String message) {
		super(state, message);
	}
}
