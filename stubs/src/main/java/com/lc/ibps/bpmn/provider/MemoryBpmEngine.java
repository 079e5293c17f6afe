package com.lc.ibps.bpmn.provider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.bpmn.api.IBpmInstService;
import com.lc.ibps.bpmn.api.IBpmTaskService;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.vo.BpmActionAgreeBatchVo;
import com.lc.ibps.bpmn.vo.BpmActionOpposeBatchVo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

/**
 * 替身（stand-in）：IBPS 流程引擎（厂商的远程服务，此处不可得）。
 * 在内存中保存流程实例与任务：启动时为当前用户建一个任务，任务办结（同意或反对）后实例结束。
 */
@Service
public class MemoryBpmEngine implements IBpmInstService, IBpmTaskService {
	static final String RUNNING = "running";
	static final String END = "end";
	static final int FAILED = 500;

	private final Map<String, BpmInstPo> instances = new LinkedHashMap<String, BpmInstPo>();
	private final Map<String, BpmTaskPo> tasks = new LinkedHashMap<String, BpmTaskPo>();

	@Override
	public synchronized APIResult<Void> start(APIRequest request) {
		if (BeanUtils.isEmpty(request.getParameter("defKey"))) {
			return APIResult.failed(FAILED, "流程定义key为空");
		}
		Object bizKey = request.getParameter("dataId");
		Object data = request.getParameter("data");
		if (BeanUtils.isEmpty(bizKey) && BeanUtils.isNotEmpty(data)) {
			bizKey = JacksonUtil.toMap(data.toString()).get("id");
		}
		BpmInstPo inst = new BpmInstPo();
		inst.setId(UniqueIdUtil.getId());
		inst.setBizKey(BeanUtils.isEmpty(bizKey) ? UniqueIdUtil.getId() : bizKey.toString());
		inst.setStatus(RUNNING);
		instances.put(inst.getId(), inst);
		BpmTaskPo task = new BpmTaskPo();
		task.setId(UniqueIdUtil.getId());
		task.setProcInstId(inst.getId());
		task.setAssignee(ContextUtil.getCurrentUserId());
		tasks.put(task.getId(), task);
		APIResult<Void> result = new APIResult<Void>();
		result.addVariable("proInstId", inst.getId());
		return result;
	}

	/** 业务主键等于 Q^BIZ_KEY_^S 或属于 Q^BIZ_KEY_^SIN 的运行中实例。 */
	@Override
	public synchronized APIResult<APIPageList<BpmInstPo>> query(APIRequest request) {
		Object bizKey = request.getParameter("Q^BIZ_KEY_^S");
		Object bizKeys = request.getParameter("Q^BIZ_KEY_^SIN");
		List<String> keys = bizKeys == null ? Arrays.asList(String.valueOf(bizKey)) : Arrays.asList(bizKeys.toString().split(","));
		List<BpmInstPo> found = new ArrayList<BpmInstPo>();
		for (BpmInstPo inst : instances.values()) {
			if (RUNNING.equals(inst.getStatus()) && keys.contains(inst.getBizKey())) {
				found.add(inst);
			}
		}
		return page(found);
	}

	@Override
	public synchronized APIResult<APIPageList<BpmTaskPo>> queryByUserId(APIRequest request) {
		List<BpmTaskPo> found = new ArrayList<BpmTaskPo>();
		for (BpmTaskPo task : tasks.values()) {
			if (task.getAssignee().equals(request.getParameter("userId"))
					&& task.getProcInstId().equals(request.getParameter("Q^PROC_INST_ID_^S"))) {
				found.add(task);
			}
		}
		return page(found);
	}

	/** 有数据时返回一页，否则不返回分页。 */
	private <T> APIResult<APIPageList<T>> page(List<T> found) {
		APIResult<APIPageList<T>> result = new APIResult<APIPageList<T>>();
		if (!found.isEmpty()) {
			APIPageList<T> pageList = new APIPageList<T>();
			pageList.setDataResult(found);
			result.setData(pageList);
		}
		return result;
	}

	@Override
	public APIResult<Void> agreeBatch(BpmActionAgreeBatchVo agreeVo) {
		return complete(agreeVo.getTaskIds());
	}

	@Override
	public APIResult<Void> agreeBatchAsync(BpmActionAgreeBatchVo agreeVo) {
		return complete(agreeVo.getTaskIds());
	}

	@Override
	public APIResult<Void> opposeBatch(BpmActionOpposeBatchVo opposeVo) {
		return complete(opposeVo.getTaskIds());
	}

	/** 办结逗号分隔的各任务并结束其实例；任务 ID 为空或未知时失败。 */
	private synchronized APIResult<Void> complete(String taskIds) {
		if (BeanUtils.isEmpty(taskIds) || !tasks.keySet().containsAll(Arrays.asList(taskIds.split(",")))) {
			return APIResult.failed(FAILED, "任务不存在：" + taskIds);
		}
		for (String taskId : taskIds.split(",")) {
			instances.get(tasks.remove(taskId).getProcInstId()).setStatus(END);
		}
		return new APIResult<Void>();
	}
}
