package com.lc.ibps.bpmn.persistence.entity;

/**
 * 替身（stand-in）：IBPS 流程引擎的任务实体，原件属厂商。
 */
public class BpmTaskPo {
	private String id;
	private String procInstId;
	private String assignee;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getAssignee() {
		return assignee;
	}

	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}
}
