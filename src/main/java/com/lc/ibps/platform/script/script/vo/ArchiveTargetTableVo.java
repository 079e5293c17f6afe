/*
 * Extends the sync target settings with the source master table, its key field and its key value,
 * plus an optional target field to overwrite. verify checks the three master-table fields and then
 * the inherited settings. verifyOverride tells the caller whether the overwrite applies. The
 * remaining members only store values.
 */
package com.lc.ibps.platform.script.script.vo;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.Assert;
import com.lc.ibps.base.core.util.string.StringUtil;

/**
 * 归档目标表信息：对源主表中主键等于给定值的每条数据，将源表关联数据复制到归档表，可按规则覆盖一个目标字段。
 */
public class ArchiveTargetTableVo extends TargetTableVo {
	/** 源主表名 */
	private String sourceMajorTableName;
	/** 源主表主键字段 */
	private String sourceMajorIdentifyField;
	/** 源主表主键值 */
	private String sourceMajorIdentifyFieldValue;
	/** 覆盖的目标字段 */
	private String targetOverrideField;
	/** 覆盖值规则，{{字段或表达式}} 替换为其值 */
	private String targetOverrideFieldValueRule;

	/**
	 * The three master-table fields are checked before super.verify. When several are blank, the
	 * error reported is for the first missing one in this order. The override rule field is not
	 * checked here.
	 */
	@Override
	public void verify() {
		Assert.notBlank(sourceMajorTableName, StateEnum.ERROR_SOURCE_TABLE_NAME_NULL.getText(), StateEnum.ERROR_SOURCE_TABLE_NAME_NULL.getCode());
		Assert.notBlank(sourceMajorIdentifyField, StateEnum.ERROR_SOURCE_TABLE_ID_FIELD_NULL.getText(), StateEnum.ERROR_SOURCE_TABLE_ID_FIELD_NULL.getCode());
		Assert.notBlank(sourceMajorIdentifyFieldValue, StateEnum.ERROR_SOURCE_TABLE_ID_FIELD_VALUE_NULL.getText(), StateEnum.ERROR_SOURCE_TABLE_ID_FIELD_VALUE_NULL.getCode());
		super.verify();
	}

	/**
	 * 是否覆盖：覆盖的目标字段已设置。
	 */
	public boolean verifyOverride() {
		// Only the target field is tested, so the override counts as enabled even when
		// targetOverrideFieldValueRule is blank.
		return StringUtil.isNotBlank(targetOverrideField);
	}

	public String getSourceMajorTableName() {
		return sourceMajorTableName;
	}

	public void setSourceMajorTableName(String sourceMajorTableName) {
		this.sourceMajorTableName = sourceMajorTableName;
	}

	public String getSourceMajorIdentifyField() {
		return sourceMajorIdentifyField;
	}

	public void setSourceMajorIdentifyField(String sourceMajorIdentifyField) {
		this.sourceMajorIdentifyField = sourceMajorIdentifyField;
	}

	public String getSourceMajorIdentifyFieldValue() {
		return sourceMajorIdentifyFieldValue;
	}

	public void setSourceMajorIdentifyFieldValue(String sourceMajorIdentifyFieldValue) {
		this.sourceMajorIdentifyFieldValue = sourceMajorIdentifyFieldValue;
	}

	public String getTargetOverrideField() {
		return targetOverrideField;
	}

	public void setTargetOverrideField(String targetOverrideField) {
		this.targetOverrideField = targetOverrideField;
	}

	public String getTargetOverrideFieldValueRule() {
		return targetOverrideFieldValueRule;
	}

	public void setTargetOverrideFieldValueRule(String targetOverrideFieldValueRule) {
		this.targetOverrideFieldValueRule = targetOverrideFieldValueRule;
	}
}
