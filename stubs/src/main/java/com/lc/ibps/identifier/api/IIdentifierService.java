package com.lc.ibps.identifier.api;

import com.lc.ibps.cloud.entity.APIResult;

/**
 * 替身（stand-in）：IBPS 标识服务的远程接口，原件属厂商。
 */
public interface IIdentifierService {
	APIResult<String> getNextIdByAlias(String alias);
}
