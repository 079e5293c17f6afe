package com.lc.ibps.org.provider;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.org.api.IPartyLevelMgrService;
import com.lc.ibps.org.party.persistence.entity.PartyLevelPo;

/**
 * 替身（stand-in）：IBPS 组织服务（厂商的远程服务，此处不可得）；级别按 ID 保存在内存中，没有 ID 时新建。
 */
@Service
public class MemoryPartyLevelMgrService implements IPartyLevelMgrService {
	private final Map<String, PartyLevelPo> levels = new HashMap<String, PartyLevelPo>();

	@Override
	public synchronized void save(PartyLevelPo partyLevelPo) {
		if (StringUtil.isBlank(partyLevelPo.getId())) {
			partyLevelPo.setId(UniqueIdUtil.getId());
		}
		levels.put(partyLevelPo.getId(), partyLevelPo);
	}

	public synchronized PartyLevelPo get(String id) {
		return levels.get(id);
	}
}
