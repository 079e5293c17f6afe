package com.lc.ibps.cloud.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 替身（stand-in）：IBPS 远程服务的分页列表，原件属厂商。
 */
public class APIPageList<T> {
	private List<T> dataResult = new ArrayList<T>();

	public List<T> getDataResult() {
		return dataResult;
	}

	public void setDataResult(List<T> dataResult) {
		this.dataResult = dataResult;
	}
}
