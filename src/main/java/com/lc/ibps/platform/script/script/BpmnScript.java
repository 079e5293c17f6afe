/*
 * Gives flow scripts access to workflow operations keyed by business data. Instances are looked up
 * by business key through bpmInstService, and getBpmTaskIds turns one business key into the
 * current user's task ids of its single instance. The agree and oppose methods reuse that lookup
 * and pass the joined ids to bpmTaskService batch calls. The inherited currentContext supplies the
 * user id for these actions. Helpers for starting flows, reading JSON field values and comparing
 * day counts complete the script API.
 */
package com.lc.ibps.platform.script.script;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.exception.BpmnNotTaskException;
import com.lc.ibps.api.base.exception.BpmnNotUniqueException;
import com.lc.ibps.base.core.exception.Assert;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.bpmn.api.IBpmInstService;
import com.lc.ibps.bpmn.api.IBpmNodeDefService;
import com.lc.ibps.bpmn.api.IBpmTaskService;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.vo.BpmActionAgreeBatchVo;
import com.lc.ibps.bpmn.vo.BpmActionOpposeBatchVo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.platform.script.utils.BpmnUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Resource;

import net.sf.json.JSONObject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 流程脚本接口
 */
@Service
public class BpmnScript extends BaseScript {
	@Resource
	@Lazy
	private IBpmInstService bpmInstService;
	@Resource
	@Lazy
	private IBpmNodeDefService bpmNodeDefService;
	/**
	 * Target of the agree and oppose batch calls; getBpmTaskIds fetches its own IBpmTaskService
	 * through AppUtil instead of using this field.
	 */
	@Resource
	@Lazy    
	private IBpmTaskService bpmTaskService;
	
	/**
	 * 天数比较，exp 为 > 或 < 时比较 day 与 v，其他情况返回 false
	 * @param day
	 * @param v
	 * @param exp
	 * @return
	 */
	public boolean jugeValue(int day, int v, String exp) {
		// An empty operator becomes "=", which matches neither branch, so the result is false; for
		// example day 5 and v 3 give true with ">" but false with "" or "=".
		if(StringUtil.isEmpty(exp)) {
			exp = "=";
		}
		boolean flag = false;
		if(">".equals(exp)) {
			if(day > v) {
				flag = true;
			}
		}else if("<".equals(exp)) {
			if(day < v) {
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * 当前用户获取业务对应唯一流程实例对应当前任务ID，多个英文逗号分隔
	 * @param bizId
	 * @param userId
	 * @return String
	 */
	public String getBpmTaskIds(String bizId, String userId) {
		
		// A blank userId falls back to the user of the current web context.
		if(StringUtil.isBlank(userId)) {
			userId = ContextUtil.getCurrentUserId();
		}
		List<String> taskIds = new ArrayList<>();
		APIRequest request = new APIRequest();
		request.setRequestPage(null);
		// Filters instances by business key, so bizId must map to exactly one instance for the
		// task lookup to go on.
		request.addParameters("Q^BIZ_KEY_^S", bizId);
		APIResult<APIPageList<BpmInstPo>> instResult = this.bpmInstService.query(request);
		if (instResult.isSuccess() && BeanUtils.isNotEmpty(instResult.getData())) {
			// Two or more instances throw the not-unique error and zero throws the no-task error,
			// so callers never reach the task query with an ambiguous key.
			if(instResult.getData().getDataResult().size() > 1){
				throw new BpmnNotUniqueException(StateEnum.ERROR_BPMN_INSTANCE_NO_UNIQUE.getText());
			}else if(instResult.getData().getDataResult().size() == 0){
				throw new BpmnNotTaskException(StateEnum.ERROR_BPMN_INSTANCE_NO_TASK.getText());
			}
			BpmInstPo inst = instResult.getData().getDataResult().get(0);
			//判断是否是当前任务人，是否是执行中
			IBpmTaskService bpmTaskService = AppUtil.getBean(IBpmTaskService.class);
			// The request is reused, so the business-key filter must be cleared before the user
			// and instance filters are added.
			request.clear();
			request.addParameters("userId", userId);
			request.addParameters("Q^PROC_INST_ID_^S", inst.getId());
			// Returns the tasks of this instance that the user holds; a successful call with no
			// tasks leaves the list empty.
			APIResult<APIPageList<BpmTaskPo>> taskResult = bpmTaskService.queryByUserId(request);
			if(taskResult.isSuccess() && BeanUtils.isNotEmpty(taskResult.getData())){
				List<BpmTaskPo> tasks = taskResult.getData().getDataResult();
				for (BpmTaskPo task : tasks) {
					taskIds.add(task.getId());
				}
			}else if(taskResult.isFailed()){//API异常
				throw new NotRequiredI18nException(taskResult.getState(),taskResult.getCause());//API异常
			}
		}else if(instResult.isFailed()){//API异常
			throw new NotRequiredI18nException(instResult.getState(),instResult.getCause());//API异常
		}
		// Tasks t1 and t2 give "t1,t2"; no tasks give "".
		return String.join(",", taskIds);
	}
	
	
	/**
	 * 获取业务对应的流程操作状态
	 * @param busKey 业务主键
	 * @return String
	 */
	public String getActionStatus(String busKey) {
		return BpmnUtil.getActionStatus(busKey);
	}
	
	/**
	 * 根据对象的属性获值
	 * @param fieldValue
	 * @param fieldName
	 * @return
	 */
	public String singleParse(String fieldValue,String fieldName) {
		// A JSON object yields the named field, with a null or empty value turned into "".
		if(JsonUtil.isJsonObject(fieldValue)) {
			JSONObject json = JSONObject.fromObject(JacksonUtil.toMap(fieldValue));
			return formatResult(JsonUtil.getString(json, fieldName));
		}
		
		// For a JSON array only the first element is read: '[{"a":"x"},{"a":"y"}]' with field "a"
		// gives "x"; an empty array gives "".
		if(JsonUtil.isJsonArray(fieldValue)) {
			List<Map> list = JsonUtil.getDTOList(fieldValue, Map.class);
			if(BeanUtils.isNotEmpty(list)) {
				return formatResult(Objects.toString(list.get(0).get(fieldName), null));
			}
			
			return "";
		}
		
		// Input that is neither a JSON object nor an array is returned unchanged.
		return fieldValue;
	}
	
	/**
	 * 根据对象的属性获取多个值
	 * @param fieldValue 值
	 * @param fieldName 列
	 * @param type 类型  当为字符串时按照英文逗号分隔 ；当为json时解析json
	 * @return
	 */
	public List<String> mutiParse(String fieldValue,String fieldName,String type) {
		if("string".equalsIgnoreCase(type)) {
			// String.split drops trailing empty parts, so "a,b," gives [a, b]; the list from
			// Arrays.asList has a fixed size.
			String[] arr = fieldValue.split(",");
			return Arrays.asList(arr);
		}
		
		if("json".equalsIgnoreCase(type)) {
			Set<String> result = new HashSet<>();
			if(JsonUtil.isJsonObject(fieldValue)) {
				// In json mode a single object is rejected; only arrays are accepted.
				throw new BaseException(StateEnum.ERROR_PARAMETER_DATA_FORMAT_JSON.getCode(),StateEnum.ERROR_PARAMETER_DATA_FORMAT_JSON.getText());
			}
			if(JsonUtil.isJsonArray(fieldValue)) {
				List<Map> list = JsonUtil.getDTOList(fieldValue, Map.class);
				for (Map map : list) {
					Object value = map.get(fieldName);
					// Non-string and empty values are skipped, and the HashSet removes duplicates,
					// so the returned order is not the array order.
					if(value instanceof String) {
						if(StringUtil.isNotEmpty((CharSequence) value)) {
							result.add(value.toString());
						}
					}
				}
			}
			return new ArrayList<>(result);
		}
		
		// Any type other than "string" or "json" gives an immutable empty list.
		return Collections.emptyList();
	}
	
	
	/**
	 * Maps both null and empty strings to "" so the parse results are never null.
	 */
	private String formatResult(String result) {
		return StringUtil.isEmpty(result)?"":result;
	}
	
	/**
	 * 通过流程key以及dataId 触发流程
	 * @param dataId
	 * @param flowKey
	 * @return String
	 */
	public String startFlowByDataId(String dataId,String flowKey){
		// Starts the flow identified by defKey for an existing business record dataId.
		APIRequest request = new APIRequest();
		request.addParameters("defKey", flowKey);
		request.addParameters("dataId", dataId);
		return startFlowByRequest(request);
	}

	/**
	 * 通过流程key 以及data 触发流程
	 * @param data
	 * @param flowKey
	 * @return
	 */
	public String startFlowByData(String data,String flowKey){
		APIRequest request = new APIRequest();
		request.addParameters("defKey", flowKey);
		// Passes the raw data string so the flow starts with supplied form data instead of a
		// stored record.
		request.addParameters("data", data);
		return startFlowByRequest(request);
	}
	
	private String startFlowByRequest(APIRequest request){
		APIResult<Void> result = bpmInstService.start(request);
		// A failed start throws with the service's cause and state; on success the new instance id
		// is read from the "proInstId" result variable.
		Assert.isTrue(result.isSuccess(), result.getCause(), result.getState());
		return result.getVariable("proInstId").toString();
	}
	
	/**
	 * 根据编号查询任务  同意
	 * @param dataId
	 * @return
	 */
	public String doFlowAgree(String dataId){
		// Fails through getBpmTaskIds when the business key has zero or several instances; the
		// return value is always "".
		String taskIds = this.getBpmTaskIds(dataId, this.currentContext.getCurrentUserId());
		BpmActionAgreeBatchVo agreeVo = new BpmActionAgreeBatchVo();
		agreeVo.setTaskIds(taskIds);
		APIResult<Void> result = this.bpmTaskService.agreeBatch(agreeVo);
		Assert.isTrue(result.isSuccess(), result.getCause(), result.getState());
		return "";
	}
	
	/**
	 * 根据编号查询任务  同意
	 * @param dataId
	 * @return
	 */
	public String doFlowAgreeAsync(String dataId){
		String taskIds = this.getBpmTaskIds(dataId, this.currentContext.getCurrentUserId());
		BpmActionAgreeBatchVo agreeVo = new BpmActionAgreeBatchVo();
		agreeVo.setTaskIds(taskIds);
		// Same lookup as doFlowAgree, but the approval goes through agreeBatchAsync.
		APIResult<Void> result = this.bpmTaskService.agreeBatchAsync(agreeVo);
		Assert.isTrue(result.isSuccess(), result.getCause(), result.getState());
		return "";
	}
	
	/**
	 * 批量  通过
	 * @param dataIds
	 * @return
	 */
	public String doFlowAgreeBatch(String dataIds){
		List<String> taskIdss = new ArrayList<>();
		// Every id is resolved before any approval is sent, so one id with zero or several
		// instances aborts the whole batch with nothing approved.
		for (String dataId : dataIds.split(",")) {
			String taskIds = this.getBpmTaskIds(dataId, this.currentContext.getCurrentUserId());
			if(StringUtil.isNotBlank(taskIds)) {//当前流程编号 对应的是自己的任务
				// Each entry may already hold several comma-joined task ids; ids with no task for
				// the current user are skipped.
				taskIdss.add(taskIds);
			}
		}
		BpmActionAgreeBatchVo agreeVo = new BpmActionAgreeBatchVo();
		agreeVo.setTaskIds(StringUtil.join(taskIdss.toArray(new String[]{})));
		APIResult<Void> result = this.bpmTaskService.agreeBatch(agreeVo);
		Assert.isTrue(result.isSuccess(), result.getCause(), result.getState());
		
		return "";
	}
	
	/**
	 * 批量  拒绝
	 * @param dataIds
	 * @return
	 */
	public String doFlowOpposeBatch(String dataIds){
		List<String> taskIdss = new ArrayList<>();
		// Same collection as doFlowAgreeBatch; the gathered task ids are then sent to opposeBatch
		// in one call.
		for (String dataId : dataIds.split(",")) {
			String taskIds = this.getBpmTaskIds(dataId, this.currentContext.getCurrentUserId());
			if(StringUtil.isNotBlank(taskIds)) {//当前流程编号 对应的是自己的任务
				taskIdss.add(taskIds);
			}
		}
		BpmActionOpposeBatchVo opposeVo = new BpmActionOpposeBatchVo();
		opposeVo.setTaskIds(StringUtil.join(taskIdss.toArray(new String[]{})));
		
		APIResult<Void> result = this.bpmTaskService.opposeBatch(opposeVo);
		Assert.isTrue(result.isSuccess(), result.getCause(), result.getState());
		
		return "";
	}
	
	/**
	 * 流程实例是存在
	 * @param bizId
	 * @return
	 */
	public boolean queryInstanceByBizId(String bizId){
		boolean isYes =false;
		// A blank bizId throws the missing-key error before any query runs.
		Assert.notBlank(bizId, StateEnum.ERROR_BPMN_PRIMARY_KEY_INFORMATION_NULL.getText(), StateEnum.ERROR_BPMN_PRIMARY_KEY_INFORMATION_NULL.getCode()); //当前流程编号不存在
		
		APIRequest request = new APIRequest();
		request.setRequestPage(null);
		request.addParameters("Q^BIZ_KEY_^S", bizId);
		APIResult<APIPageList<BpmInstPo>> instResult = this.bpmInstService.query(request);
		// Returns true only when the query succeeds with non-empty data; a failed query gives
		// false instead of throwing.
		if (instResult.isSuccess() && BeanUtils.isNotEmpty(instResult.getData())) {
			isYes = true;
		}
		return isYes;
	}
	
	public APIPageList<BpmInstPo> queryInstancesByBizId(String bizId) {
		Assert.notBlank(bizId, StateEnum.ERROR_BPMN_PRIMARY_KEY_INFORMATION_NULL.getText(),
				StateEnum.ERROR_BPMN_PRIMARY_KEY_INFORMATION_NULL.getCode());

		APIRequest request = new APIRequest();
		request.setRequestPage(null);
		request.addParameters("Q^BIZ_KEY_^S", bizId);
		APIResult<APIPageList<BpmInstPo>> instResult = this.bpmInstService.query(request);
		// A failure or empty result yields a new empty page, so callers get an APIPageList instead
		// of null.
		if (instResult.isSuccess() && BeanUtils.isNotEmpty(instResult.getData())) {
			return instResult.getData();
		} else {
			return new APIPageList<>();
		}
	}
	
	public APIPageList<BpmInstPo> queryInstanceByBizId(List<Object> bizIds) {
		Assert.notEmpty(bizIds, StateEnum.ERROR_BPMN_PRIMARY_KEY_INFORMATION_NULL.getText(),
				StateEnum.ERROR_BPMN_PRIMARY_KEY_INFORMATION_NULL.getCode());

		APIRequest request = new APIRequest();
		request.setRequestPage(null);
		// Ids are converted with String.valueOf and joined into one IN filter: [1001, "A"] becomes
		// "1001,A", and a null element becomes "null".
		request.addParameters("Q^BIZ_KEY_^SIN", StringUtil.join(bizIds.stream().map(String::valueOf).toArray(String[]::new), ","));
		APIResult<APIPageList<BpmInstPo>> instResult = this.bpmInstService.query(request);
		if (instResult.isSuccess() && BeanUtils.isNotEmpty(instResult.getData())) {
			return instResult.getData();
		} else {
			return new APIPageList<>();
		}
	}
	
}
