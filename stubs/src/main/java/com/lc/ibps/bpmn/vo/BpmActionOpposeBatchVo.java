package com.lc.ibps.bpmn.vo;

/**
 * 替身（stand-in）：IBPS 流程引擎的批量反对参数，原件属厂商；任务 ID 以英文逗号分隔。
 */
public class BpmActionOpposeBatchVo {
	private String taskIds;

	public String getTaskIds() {
		return taskIds;
	}

	public void setTaskIds(String taskIds) {
		this.taskIds = taskIds;
	}
}
