package com.lc.ibps.base.framework.response.parser;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 替身（stand-in）：IBPS 框架的 WebService 响应解析器，原件属厂商；取 XML 应答中 return 元素的文本，按平台 JSON 应答解析。
 */
public class IbpsWebserviceResponseParser extends IbpsResponseParser {
	@Override
	public List<?> parse(String data) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			NodeList returns = factory.newDocumentBuilder().parse(new InputSource(new StringReader(data))).getElementsByTagNameNS("*", "return");
			return super.parse(returns.item(0).getTextContent());
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
