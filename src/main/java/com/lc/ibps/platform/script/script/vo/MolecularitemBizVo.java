/*
 * Plain holder that pairs one target field with the ordered list of aliases whose serial numbers
 * are joined, in list order, to form that field's value.
 */
package com.lc.ibps.platform.script.script.vo;

import java.util.List;

/**
 * 动态标识：目标字段 source 的值由标识服务按各别名 identifys 取得的流水号依次拼接而成。
 */
public class MolecularitemBizVo {
	private String source;
	private List<String> identifys;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public List<String> getIdentifys() {
		return identifys;
	}

	public void setIdentifys(List<String> identifys) {
		this.identifys = identifys;
	}
}
