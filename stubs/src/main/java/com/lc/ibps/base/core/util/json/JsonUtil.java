package com.lc.ibps.base.core.util.json;

import java.util.List;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.base.core.util.JacksonUtil;

import net.sf.json.JSONObject;

/**
 * 替身（stand-in）：IBPS 框架的 JSON 工具，原件属厂商；由 Jackson 解析。
 */
public class JsonUtil {
	public static boolean isJsonObject(String text) {
		JsonNode node = read(text);
		return node != null && node.isObject();
	}

	public static boolean isJsonArray(String text) {
		JsonNode node = read(text);
		return node != null && node.isArray();
	}

	private static JsonNode read(String text) {
		try {
			return text == null ? null : JacksonUtil.getMapper().readTree(text);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getString(JSONObject json, String key) {
		return json.optString(key);
	}

	public static <T> List<T> getDTOList(String json, Class<T> type) {
		try {
			return JacksonUtil.getMapper().readValue(json, JacksonUtil.getMapper().getTypeFactory().constructCollectionType(List.class, type));
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
