package com.lc.ibps.identifier.provider;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.identifier.api.IIdentifierService;

/**
 * 替身（stand-in）：IBPS 标识服务（厂商的远程服务，此处不可得）；每个别名的流水号保存在内存中，从 1 递增。
 */
@Service
public class MemoryIdentifierService implements IIdentifierService {
	private final Map<String, Long> sequences = new HashMap<String, Long>();

	@Override
	public synchronized APIResult<String> getNextIdByAlias(String alias) {
		if (StringUtil.isBlank(alias)) {
			return APIResult.failed(500, "标识别名为空");
		}
		APIResult<String> result = new APIResult<String>();
		result.setData(String.valueOf(sequences.merge(alias, 1L, Long::sum)));
		return result;
	}
}
