package com.lc.ibps.bpmn.api;

/**
 * 替身（stand-in）：IBPS 流程引擎的节点定义远程服务接口，原件属厂商；本模块不调用其任何方法。
 */
public interface IBpmNodeDefService {
}
