package com.lc.ibps.base.framework.response.parser;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.lc.ibps.base.core.util.JacksonUtil;

/**
 * 替身（stand-in）：IBPS 框架的平台响应解析器，原件属厂商；取平台 JSON 应答中 data.dataResult（或 data 本身为列表时）的各行。
 */
public class IbpsResponseParser implements IResponseParser {
	@Override
	public List<?> parse(String data) {
		Object result = JacksonUtil.toMap(data).get("data");
		if (result instanceof Map) {
			result = ((Map<?, ?>) result).get("dataResult");
		}
		return result instanceof List ? (List<?>) result : Collections.emptyList();
	}
}
