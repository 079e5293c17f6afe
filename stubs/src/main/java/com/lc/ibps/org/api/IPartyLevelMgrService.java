package com.lc.ibps.org.api;

import com.lc.ibps.org.party.persistence.entity.PartyLevelPo;

/**
 * 替身（stand-in）：IBPS 组织服务的参与者级别管理远程接口，原件属厂商。
 */
public interface IPartyLevelMgrService {
	void save(PartyLevelPo partyLevelPo);
}
