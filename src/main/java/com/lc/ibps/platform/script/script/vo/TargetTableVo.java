/*
 * Describes how rows of one source table, linked to a master key, are copied into a target table.
 * It covers the field mapping, fixed values, value rules, dynamic identifiers and an optional
 * split of one row into several. verify enforces five required settings and verifySplit decides
 * whether splitting applies. ArchiveTargetTableVo extends both the data and verify.
 */
package com.lc.ibps.platform.script.script.vo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.Assert;
import com.lc.ibps.base.core.util.string.StringUtil;

/**
 * 同步目标表信息：从源表 sourceTableName 中 linkIdentifyField 等于主表主键值的数据，按字段关系复制到目标表。
 */
public class TargetTableVo {
	/** 源表名 */
	private String sourceTableName;
	/** 源表关联主表的字段 */
	private String linkIdentifyField;
	/** 目标表名 */
	private String targetTableName;
	/** 目标表主键字段 */
	private String targetIdentifyField;
	/** key:源字段 value:目标字段 */
	private Map<String, String> fieldRelationMap;
	/** 目标表固定字段值 key:目标字段 value:值 */
	private Map<String, Object> fieldParams = new LinkedHashMap<String, Object>();
	/** 数据处理规则 */
	private List<OriginBizVo> originBizs;
	/** 动态标识 */
	private List<MolecularitemBizVo> molecularitemBizs;
	/** 拆分模式：none 不拆分；count 按数量拆分；char 按字符拆分 */
	private String splitMode = "none";
	/** 拆分字段（目标数据中的字段名） */
	private String sourceSplitField;
	/** 拆分后赋值的目标字段 */
	private String targetSplitField;
	/** char 模式的拆分字符 */
	private String splitChar;
	/** count 模式目标字段值规则，{{d}} 为序号 */
	private String targetSplitFieldValueRule;

	/**
	 * Fails on the first blank value among source table, link field, target table and target key,
	 * then on an empty field mapping. originBizs, molecularitemBizs and the split settings are
	 * optional and are not checked.
	 */
	public void verify() {
		Assert.notBlank(sourceTableName, StateEnum.ERROR_SOURCE_TABLE_NAME_NULL.getText(), StateEnum.ERROR_SOURCE_TABLE_NAME_NULL.getCode());
		Assert.notBlank(linkIdentifyField, StateEnum.ERROR_SOURCE_TABLE_ASSOCIATED_FIELD_NULL.getText(), StateEnum.ERROR_SOURCE_TABLE_ASSOCIATED_FIELD_NULL.getCode());
		Assert.notBlank(targetTableName, StateEnum.ERROR_TARGET_TABLE_NAME_NULL.getText(), StateEnum.ERROR_TARGET_TABLE_NAME_NULL.getCode());
		Assert.notBlank(targetIdentifyField, StateEnum.ERROR_TARGET_TABLE_IDENTITY_FIELD_NULL.getText(), StateEnum.ERROR_TARGET_TABLE_IDENTITY_FIELD_NULL.getCode());
		Assert.notEmpty(fieldRelationMap, StateEnum.ERROR_FIELD_ASSOCIATION_LIST_NULL.getText(), StateEnum.ERROR_FIELD_ASSOCIATION_LIST_NULL.getCode());
	}

	/**
	 * 是否拆分：拆分模式不为 none，且拆分字段与目标字段都已设置。
	 */
	public boolean verifySplit() {
		// The mode is compared ignoring case, so "NONE" also turns splitting off, while any other
		// non-blank value such as "count" or "char" turns it on. A null or blank mode, or a
		// missing source or target split field, returns false. splitChar and
		// targetSplitFieldValueRule are not checked here.
		return StringUtil.isNotBlank(splitMode) && !"none".equalsIgnoreCase(splitMode)
				&& StringUtil.isNotBlank(sourceSplitField) && StringUtil.isNotBlank(targetSplitField);
	}

	public String getSourceTableName() {
		return sourceTableName;
	}

	public void setSourceTableName(String sourceTableName) {
		this.sourceTableName = sourceTableName;
	}

	public String getLinkIdentifyField() {
		return linkIdentifyField;
	}

	public void setLinkIdentifyField(String linkIdentifyField) {
		this.linkIdentifyField = linkIdentifyField;
	}

	public String getTargetTableName() {
		return targetTableName;
	}

	public void setTargetTableName(String targetTableName) {
		this.targetTableName = targetTableName;
	}

	public String getTargetIdentifyField() {
		return targetIdentifyField;
	}

	public void setTargetIdentifyField(String targetIdentifyField) {
		this.targetIdentifyField = targetIdentifyField;
	}

	public Map<String, String> getFieldRelationMap() {
		return fieldRelationMap;
	}

	public void setFieldRelationMap(Map<String, String> fieldRelationMap) {
		this.fieldRelationMap = fieldRelationMap;
	}

	/**
	 * Starts as an empty LinkedHashMap, so fixed values are iterated in the order they were put.
	 */
	public Map<String, Object> getFieldParams() {
		return fieldParams;
	}

	/**
	 * Passing null replaces the default empty map, after which getFieldParams returns null.
	 */
	public void setFieldParams(Map<String, Object> fieldParams) {
		this.fieldParams = fieldParams;
	}

	public List<OriginBizVo> getOriginBizs() {
		return originBizs;
	}

	public void setOriginBizs(List<OriginBizVo> originBizs) {
		this.originBizs = originBizs;
	}

	public List<MolecularitemBizVo> getMolecularitemBizs() {
		return molecularitemBizs;
	}

	public void setMolecularitemBizs(List<MolecularitemBizVo> molecularitemBizs) {
		this.molecularitemBizs = molecularitemBizs;
	}

	public String getSplitMode() {
		return splitMode;
	}

	/**
	 * Defaults to "none". Setting null or blank also leaves splitting off, because verifySplit
	 * treats it the same as none.
	 */
	public void setSplitMode(String splitMode) {
		this.splitMode = splitMode;
	}

	public String getSourceSplitField() {
		return sourceSplitField;
	}

	public void setSourceSplitField(String sourceSplitField) {
		this.sourceSplitField = sourceSplitField;
	}

	public String getTargetSplitField() {
		return targetSplitField;
	}

	public void setTargetSplitField(String targetSplitField) {
		this.targetSplitField = targetSplitField;
	}

	public String getSplitChar() {
		return splitChar;
	}

	public void setSplitChar(String splitChar) {
		this.splitChar = splitChar;
	}

	public String getTargetSplitFieldValueRule() {
		return targetSplitFieldValueRule;
	}

	public void setTargetSplitFieldValueRule(String targetSplitFieldValueRule) {
		this.targetSplitFieldValueRule = targetSplitFieldValueRule;
	}
}
