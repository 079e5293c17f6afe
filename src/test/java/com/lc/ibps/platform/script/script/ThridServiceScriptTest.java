/*
 * Tests ThridServiceScript's default input and output shapes, and its HTTP calls against a local
 * server that records the last request. Each test gets a new server on a free loopback port. The
 * scripts post to its /api path, and assertPosted checks the method, content type, body and the
 * authorization headers the scripts are expected to add.
 */
package com.lc.ibps.platform.script.script;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lc.ibps.org.provider.MemoryPartyLevelMgrService;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

class ThridServiceScriptTest extends ScriptTestBase {
	private HttpServer server;
	private String url;
	private String method;
	private Headers headers;
	private String body;

	@BeforeEach
	void startServer() throws Exception {
		// Port 0 lets the system pick a free port; the handler keeps only the last request and
		// answers 200 with no body (length -1).
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			method = exchange.getRequestMethod();
			headers = exchange.getRequestHeaders();
			body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
	}

	@AfterEach
	void stopServer() {
		server.stop(0);
	}

	/**
	 * Besides the content type and body, the request must carry both spellings of the access token
	 * header, the tenant id header and the inner header, with the values shown.
	 */
	private void assertPosted(String contentType, String expectedBody) {
		assertEquals("POST", method);
		assertEquals(contentType, headers.getFirst("Content-Type"));
		assertEquals(expectedBody, body);
		assertEquals("token", headers.getFirst("X-Authorization-access_token"));
		assertEquals("token", headers.getFirst("X-Authorization-access-token"));
		assertEquals("0", headers.getFirst("X-Authorization-tenantid"));
		assertEquals("inner", headers.getFirst("X-Authorization-inner"));
	}

	@Test
	void restfulInputAndOutputUseThePlatformShapes() {
		// Input becomes a parameters list of key/value maps; output reads the list from
		// data.dataResult, or from data itself when data is the list.
		assertEquals(map("parameters", Arrays.asList(map("key", "a", "value", 1), map("key", "b", "value", "x"))),
				thridServiceScript.defaultResfulInput(map("a", 1, "b", "x")));
		assertEquals(Arrays.asList(map("id", 1)), thridServiceScript.defaultResfulOutput("{\"state\":200,\"data\":{\"dataResult\":[{\"id\":1}]}}"));
		assertEquals(Arrays.asList(map("id", 2)), thridServiceScript.defaultResfulOutput("{\"state\":200,\"data\":[{\"id\":2}]}"));
	}

	@Test
	void webserviceInputIsKeptAndOutputIsReadFromTheReturnElement() {
		Map<String, Object> params = map("a", 1);
		// Webservice input comes back as given; output takes the JSON inside the return element
		// and reads it like the REST output.
		assertEquals(params, thridServiceScript.defaultWebserviceInput(params));
		String xml = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><ns2:queryResponse xmlns:ns2=\"urn:x\">"
				+ "<return>{\"state\":200,\"data\":{\"dataResult\":[{\"id\":3}]}}</return></ns2:queryResponse></soap:Body></soap:Envelope>";
		assertEquals(Arrays.asList(map("id", 3)), thridServiceScript.defaultWebserviceOutput(xml));
	}

	@Test
	void doPostBodyOfRestFullPostsJsonWithTheHeaders() {
		thridServiceScript.doPostBodyOfRestFull(url, map("X-Caller", "me"), map("name", "n"));
		// The caller's headers are sent along with the script's own headers.
		assertPosted("application/json; charset=UTF-8", "{\"name\":\"n\"}");
		assertEquals("me", headers.getFirst("X-Caller"));
	}

	@Test
	void doPostUriOfRestFullPostsAForm() {
		List<NameValuePair> pairs = Arrays.asList(new BasicNameValuePair("a", "1"), new BasicNameValuePair("b", "x y"));
		thridServiceScript.doPostUriOfRestFull(url, map("X-Caller", "me"), pairs);
		// Form encoding writes the space in 'x y' as +.
		assertPosted("application/x-www-form-urlencoded; charset=UTF-8", "a=1&b=x+y");
		assertEquals("me", headers.getFirst("X-Caller"));
	}

	@Test
	void saveLevelByHttpPostsTheLevelFromBothBeans() {
		String level = "{\"id\":\"l1\",\"name\":\"Top\",\"level\":1,\"partyType\":\"org\"}";
		thridServiceScript.saveLevelByHttp(level, url);
		assertPosted("application/json; charset=UTF-8", "{\"id\":\"l1\",\"name\":\"Top\",\"level\":1,\"partyType\":\"org\"}");
		// Clearing the body makes the second check prove that businessScript sent a request of its
		// own with the same JSON.
		body = null;
		businessScript.saveLevelByHttp(level, url);
		assertPosted("application/json; charset=UTF-8", "{\"id\":\"l1\",\"name\":\"Top\",\"level\":1,\"partyType\":\"org\"}");
	}

	@Test
	void saveLevelByFeignSavesInTheOrganisationService() {
		MemoryPartyLevelMgrService levels = CONTEXT.getBean(MemoryPartyLevelMgrService.class);
		// Both beans save into the in-memory level service, and the levels are read back by id.
		thridServiceScript.saveLevelByFeign("{\"id\":\"f1\",\"name\":\"A\",\"level\":2}");
		businessScript.saveLevelByFeign("{\"id\":\"f2\",\"name\":\"B\",\"level\":3}");
		assertEquals("A", levels.get("f1").getName());
		assertEquals(Integer.valueOf(3), levels.get("f2").getLevel());
	}
}
