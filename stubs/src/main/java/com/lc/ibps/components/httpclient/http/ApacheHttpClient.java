package com.lc.ibps.components.httpclient.http;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import com.lc.ibps.base.core.util.JacksonUtil;

/**
 * 替身（stand-in）：IBPS 组件库的 HTTP 客户端，原件属厂商；由 Apache HttpClient 4.5 真实发送 POST，返回响应体。
 */
public class ApacheHttpClient {
	/** 以 JSON 请求体发送对象。 */
	public static String doPost(String url, Object body, Integer connectTimeout, Integer socketTimeout, Map<String, String> headers) {
		return post(url, new StringEntity(JacksonUtil.toJsonString(body), ContentType.APPLICATION_JSON), connectTimeout, socketTimeout, headers);
	}

	/** 以表单发送名值对。 */
	public static String doPost(String url, List<NameValuePair> nameValuePairs, Integer connectTimeout, Integer socketTimeout, Map<String, String> headers) {
		return post(url, new UrlEncodedFormEntity(nameValuePairs, StandardCharsets.UTF_8), connectTimeout, socketTimeout, headers);
	}

	private static String post(String url, HttpEntity entity, Integer connectTimeout, Integer socketTimeout, Map<String, String> headers) {
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		headers.forEach(post::addHeader);
		RequestConfig.Builder config = RequestConfig.custom();
		if (connectTimeout != null) {
			config.setConnectTimeout(connectTimeout);
		}
		if (socketTimeout != null) {
			config.setSocketTimeout(socketTimeout);
		}
		post.setConfig(config.build());
		try (CloseableHttpClient client = HttpClients.createDefault(); CloseableHttpResponse response = client.execute(post)) {
			return EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 请求头构建器。 */
	public static class HearderBuilder {
		private final Map<String, String> headers = new LinkedHashMap<String, String>();

		public static HearderBuilder create() {
			return new HearderBuilder();
		}

		public static HearderBuilder create(Map<String, String> headers) {
			HearderBuilder builder = new HearderBuilder();
			if (headers != null) {
				builder.headers.putAll(headers);
			}
			return builder;
		}

		public HearderBuilder a(String name, String value) {
			headers.put(name, value);
			return this;
		}

		public Map<String, String> build() {
			return headers;
		}
	}
}
