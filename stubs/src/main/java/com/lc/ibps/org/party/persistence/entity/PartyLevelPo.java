package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.core.util.JacksonUtil;

/**
 * 替身（stand-in）：IBPS 组织服务的参与者级别实体，原件属厂商。
 */
public class PartyLevelPo {
	private String id;
	private String name;
	private Integer level;
	private String partyType;

	public static PartyLevelPo fromJsonString(String data) {
		return JacksonUtil.getDTO(data, PartyLevelPo.class);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public String getPartyType() {
		return partyType;
	}

	public void setPartyType(String partyType) {
		this.partyType = partyType;
	}
}
