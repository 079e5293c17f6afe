package com.lc.ibps.bpmn.persistence.entity;

/**
 * 替身（stand-in）：IBPS 流程引擎的流程实例实体，原件属厂商。
 */
public class BpmInstPo {
	private String id;
	private String bizKey;
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBizKey() {
		return bizKey;
	}

	public void setBizKey(String bizKey) {
		this.bizKey = bizKey;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
