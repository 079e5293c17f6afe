/*
 * Looks up process instance data through the IBpmInstService bean to report a status for a
 * business key.
 */
package com.lc.ibps.platform.script.utils;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.IBpmInstService;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

/**
 * 流程工具。
 */
public class BpmnUtil {

	/**
	 * 业务主键对应运行中流程实例的状态，没有时返回空字符串。
	 * @param busKey 业务主键
	 * @return String
	 */
	public static String getActionStatus(String busKey) {
		APIRequest request = new APIRequest();
		request.setRequestPage(null);
		request.addParameters("Q^BIZ_KEY_^S", busKey);
		// The service bean is fetched from the application context on every call rather than
		// injected.
		APIResult<APIPageList<BpmInstPo>> instResult = AppUtil.getBean(IBpmInstService.class).query(request);
		// The success flag, the page data and the result list must all be present, otherwise "" is
		// returned. When several instances match, only the status of the first returned one is
		// used.
		if (instResult.isSuccess() && BeanUtils.isNotEmpty(instResult.getData()) && BeanUtils.isNotEmpty(instResult.getData().getDataResult())) {
			return instResult.getData().getDataResult().get(0).getStatus();
		}
		return "";
	}
}
