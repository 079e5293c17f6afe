package com.lc.ibps.cloud.config;

import org.springframework.stereotype.Component;

/**
 * 替身（stand-in）：IBPS 云配置中的内部密钥，原件属厂商；取自设置 ibps.inner.secret。
 */
@Component
public class SecrectConfig {
	public String getInnerSecretValue() {
		return System.getProperty("ibps.inner.secret", "inner");
	}
}
