/*
 * Unchecked exception that carries only a message.
 */
package com.lc.ibps.api.base.exception;

/**
 * 替身（stand-in）：IBPS 框架的“流程实例没有任务”异常，原件属厂商。
 */
public class BpmnNotTaskException extends RuntimeException {
	public BpmnNotTaskException(String message) {
		super(message);
	}
}
