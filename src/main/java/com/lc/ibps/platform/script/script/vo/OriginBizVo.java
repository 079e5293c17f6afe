/*
 * Plain holder for one field-generation rule and the position of that field in the insert
 * parameters.
 */
package com.lc.ibps.platform.script.script.vo;

/**
 * 数据处理规则：目标字段 source 的值按规则 rule 生成，{{字段或表达式}} 替换为其值。
 */
public class OriginBizVo {
	private String source;
	private String rule;
	/** source 在插入参数数组中的位置 */
	private int index;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	/**
	 * An index that is never set stays 0, the first parameter position.
	 */
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
