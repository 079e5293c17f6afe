/*
 * Holds the settings for an update that joins the grouped query result of one table to a target
 * table. These are the table names and aliases, the selected and grouped columns, the
 * field-to-expression map for the set clause, the time conditions, and the pair of fields used for
 * the join. verify checks only the required names, and the other members only store values.
 */
package com.lc.ibps.platform.script.script.vo;

import java.util.List;
import java.util.Map;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.Assert;

/**
 * 联动更新信息：以数据源表的分组查询结果关联更新目标表，见 BusinessScript.updateDataByQueryDate。
 */
public class BusinessTargetTableVo {
	/** 数据源表名 */
	private String queryTableName;
	/** 查询字段 */
	private List<String> queryParams;
	/** 查询结果的别名 */
	private String queryAlias;
	/** 分组字段 */
	private List<String> groupParams;
	/** 更新的目标表名 */
	private String updateTableName;
	/** 目标表的别名 */
	private String updateAlias;
	/** key:目标字段 value:查询结果的字段或表达式 */
	private Map<String, Object> updateMap;
	/** 时间条件，值为空时与 now() 比较 */
	private Map<String, Object> whereParams;
	/** 查询结果中用于关联的字段 */
	private String queryCondition;
	/** 目标表中用于关联的字段 */
	private String updateCondition;

	/**
	 * Requires both table names and both join fields. queryParams, groupParams, the two aliases,
	 * updateMap and whereParams are not checked here, so they may still be null or empty after
	 * this passes.
	 */
	public void verify() {
		Assert.notBlank(queryTableName, StateEnum.ERROR_SOURCE_TABLE_NAME_NULL.getText(), StateEnum.ERROR_SOURCE_TABLE_NAME_NULL.getCode());
		Assert.notBlank(updateTableName, StateEnum.ERROR_UPDATE_TABLE_NULL.getText(), StateEnum.ERROR_UPDATE_TABLE_NULL.getCode());
		Assert.notBlank(queryCondition, StateEnum.ERROR_SOURCE_TABLE_ASSOCIATED_FIELD_NULL.getText(), StateEnum.ERROR_SOURCE_TABLE_ASSOCIATED_FIELD_NULL.getCode());
		Assert.notBlank(updateCondition, StateEnum.ERROR_TARGET_TABLE_ASSOCIATED_FIELD_NULL.getText(), StateEnum.ERROR_TARGET_TABLE_ASSOCIATED_FIELD_NULL.getCode());
	}

	public String getQueryTableName() {
		return queryTableName;
	}

	public void setQueryTableName(String queryTableName) {
		this.queryTableName = queryTableName;
	}

	/**
	 * Returns the stored list itself, so the caller shares it with this object.
	 */
	public List<String> getQueryParams() {
		return queryParams;
	}

	public void setQueryParams(List<String> queryParams) {
		this.queryParams = queryParams;
	}

	public String getQueryAlias() {
		return queryAlias;
	}

	public void setQueryAlias(String queryAlias) {
		this.queryAlias = queryAlias;
	}

	public List<String> getGroupParams() {
		return groupParams;
	}

	public void setGroupParams(List<String> groupParams) {
		this.groupParams = groupParams;
	}

	public String getUpdateTableName() {
		return updateTableName;
	}

	public void setUpdateTableName(String updateTableName) {
		this.updateTableName = updateTableName;
	}

	public String getUpdateAlias() {
		return updateAlias;
	}

	public void setUpdateAlias(String updateAlias) {
		this.updateAlias = updateAlias;
	}

	/**
	 * Returns the stored map itself rather than a copy, so edits by the caller change this object.
	 */
	public Map<String, Object> getUpdateMap() {
		return updateMap;
	}

	public void setUpdateMap(Map<String, Object> updateMap) {
		this.updateMap = updateMap;
	}

	public Map<String, Object> getWhereParams() {
		return whereParams;
	}

	public void setWhereParams(Map<String, Object> whereParams) {
		this.whereParams = whereParams;
	}

	public String getQueryCondition() {
		return queryCondition;
	}

	public void setQueryCondition(String queryCondition) {
		this.queryCondition = queryCondition;
	}

	public String getUpdateCondition() {
		return updateCondition;
	}

	public void setUpdateCondition(String updateCondition) {
		this.updateCondition = updateCondition;
	}
}
