package com.lc.ibps.bpmn.api;

import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

/**
 * 替身（stand-in）：IBPS 流程引擎的流程实例远程服务接口，原件属厂商。
 */
public interface IBpmInstService {
	APIResult<Void> start(APIRequest request);

	APIResult<APIPageList<BpmInstPo>> query(APIRequest request);
}
