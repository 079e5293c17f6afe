package com.lc.ibps.base.framework.response;

import java.util.List;

import com.lc.ibps.base.framework.response.parser.IResponseParser;

/**
 * 替身（stand-in）：IBPS 框架的响应解析工具，原件属厂商；按类名加载解析器并交给它应答文本。
 */
public class ResponseParserUtil {
	public static List<?> analysisForList(String parserClassName, String data) {
		try {
			IResponseParser parser = (IResponseParser) Class.forName(parserClassName).getDeclaredConstructor().newInstance();
			return parser.parse(data);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(parserClassName, e);
		}
	}
}
