package com.lc.ibps.base.framework.response.parser;

import java.util.List;

/**
 * 替身（stand-in）：IBPS 框架的响应解析器接口，原件属厂商。
 */
public interface IResponseParser {
	List<?> parse(String data);
}
