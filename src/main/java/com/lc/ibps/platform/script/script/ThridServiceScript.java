/*
 * Connects script callers to outside services. Four methods pass a fixed handler or parser class
 * name to RequestHandlerUtil or ResponseParserUtil, for RESTful or webservice formats. Two methods
 * save a party level parsed from JSON, either through the injected service or by POST to a given
 * URL. Two generic POST helpers send a body or name-value pairs. Each POST reads the access token
 * and tenant id from the calling context at call time, plus the configured inner secret.
 */
package com.lc.ibps.platform.script.script;

import com.lc.ibps.base.framework.request.RequestHandlerUtil;
import com.lc.ibps.base.framework.response.ResponseParserUtil;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.config.SecrectConfig;
import com.lc.ibps.components.httpclient.http.ApacheHttpClient;
import com.lc.ibps.org.api.IPartyLevelMgrService;
import com.lc.ibps.org.party.persistence.entity.PartyLevelPo;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class ThridServiceScript extends BaseScript {

    @Autowired
    @Lazy
    private SecrectConfig secrectConfig;

    @Autowired
    @Lazy
    private IPartyLevelMgrService partyLevelMgrService;

    public Map<String, Object> defaultResfulInput(Map<String, Object> params){
        // The handler is named by a class-name string, so renaming that class fails only at
        // runtime, not at compile time.
        return RequestHandlerUtil.handleQueryParameters("com.lc.ibps.base.framework.request.handler.IbpsRequestHandler", params);
    }

    public List<?> defaultResfulOutput(String data){
        return ResponseParserUtil.analysisForList("com.lc.ibps.base.framework.response.parser.IbpsResponseParser", data);
    }
    public Map<String, Object> defaultWebserviceInput(Map<String, Object> params){
        return RequestHandlerUtil.handleQueryParameters("com.lc.ibps.base.framework.request.handler.DefaultWebserviceRequestHandler", params);
    }

    /**
     * Same lookup as the RESTful output, but with the webservice parser class.
     */
    public List<?> defaultWebserviceOutput(String data){
        return ResponseParserUtil.analysisForList("com.lc.ibps.base.framework.response.parser.IbpsWebserviceResponseParser", data);
    }

    /**
     * The data argument must be JSON that PartyLevelPo.fromJsonString accepts; the parsed object
     * is saved in-process without any HTTP call.
     */
    public void saveLevelByFeign(String data) {
        PartyLevelPo po = PartyLevelPo.fromJsonString(data);
        partyLevelMgrService.save(po);
    }

    public void saveLevelByHttp(String data,String url) {
        PartyLevelPo partyLevelPo = PartyLevelPo.fromJsonString(data);
		// The header builder gets the current access token twice, under an underscore key and a
		// hyphen key, then the tenant id and the inner secret.
		ApacheHttpClient.doPost(url,partyLevelPo, null, null,
				ApacheHttpClient.HearderBuilder
						.create()
						.a("X-Authorization-access_token", ContextUtil.getCurrentAccessToken())
						.a("X-Authorization-access-token", ContextUtil.getCurrentAccessToken())
						.a("X-Authorization-tenantid", TenantContext.getCurrentTenantId())
						.a("X-Authorization-inner", secrectConfig.getInnerSecretValue()).build());
    }

	public Object doPostBodyOfRestFull(String url,Map<String,String> headers, Object body) {
		// The caller's headers seed the builder before the context-derived values.
		ApacheHttpClient.doPost(url , body, null, null,
				ApacheHttpClient.HearderBuilder
						.create(headers)
						.a("X-Authorization-access_token", ContextUtil.getCurrentAccessToken())
						.a("X-Authorization-access-token", ContextUtil.getCurrentAccessToken())
						.a("X-Authorization-tenantid", TenantContext.getCurrentTenantId())
						.a("X-Authorization-inner", secrectConfig.getInnerSecretValue()).build());
		return null;
	}

	public Object doPostUriOfRestFull(String url,Map<String,String> headers, List<NameValuePair> nameValuePairs) {

		// Same as the body variant, but posts name-value pairs instead of a body object.
		ApacheHttpClient.doPost(url , nameValuePairs, null, null,
				ApacheHttpClient.HearderBuilder
						.create(headers)
						.a("X-Authorization-access_token", ContextUtil.getCurrentAccessToken())
						.a("X-Authorization-access-token", ContextUtil.getCurrentAccessToken())
						.a("X-Authorization-tenantid", TenantContext.getCurrentTenantId())
						.a("X-Authorization-inner", secrectConfig.getInnerSecretValue()).build());
		return null;
	}
}
