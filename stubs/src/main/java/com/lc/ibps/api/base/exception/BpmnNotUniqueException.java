/*
 * Unchecked exception that carries only a message.
 */
package com.lc.ibps.api.base.exception;

/**
 * 替身（stand-in）：IBPS 框架的“流程实例不唯一”异常，原件属厂商。
 */
public class BpmnNotUniqueException extends RuntimeException {
	public BpmnNotUniqueException(String message) {
		super(message);
	}
}
