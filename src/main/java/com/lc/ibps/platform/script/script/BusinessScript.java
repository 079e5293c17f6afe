/*
 * Turns table and field settings into SQL: aggregate-then-update joins, adding source numbers into
 * matching target rows, copying master and child rows, archiving, history inserts and
 * insert-or-update. Most operations come in pairs: one overload creates an ordered map from SQL
 * text to a list of parameter arrays, lets its twin query the database and fill it, then passes it
 * to executeSqlsInTranscation, so callers can also collect several operations in one map. Table
 * and column names go into the SQL text; most row values use '?' or numbered #{pN} placeholders
 * that each array must follow in order. Copied rows can start or advance workflows through
 * BpmnScript.
 */
package com.lc.ibps.platform.script.script;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.Assert;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringFormater;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.string.StringValidator;
import com.lc.ibps.base.db.table.colmap.MapRowMapper;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.cloud.config.SecrectConfig;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.components.httpclient.http.ApacheHttpClient;
import com.lc.ibps.identifier.api.IIdentifierService;
import com.lc.ibps.org.api.IPartyLevelMgrService;
import com.lc.ibps.org.party.persistence.entity.PartyLevelPo;
import com.lc.ibps.platform.script.script.vo.ArchiveTargetTableVo;
import com.lc.ibps.platform.script.script.vo.BusinessTargetTableVo;
import com.lc.ibps.platform.script.script.vo.MolecularitemBizVo;
import com.lc.ibps.platform.script.script.vo.OriginBizVo;
import com.lc.ibps.platform.script.script.vo.TargetTableVo;
import com.lc.ibps.platform.script.utils.ReplaceUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.stereotype.Service;

/**
 * 通用业务操作脚本化操作。
 *
 */
@Service
public class BusinessScript extends BaseScript {

	@Resource
	@Lazy
	private JdbcScript jdbcScript;
	@Resource
	@Lazy
	private CommonScript cscript;
	/**
	 * Workflow helper: starts a flow for each copied row, agrees a task by data id, and lists
	 * instances by business ids for isNextByNoInstance.
	 */
	@Resource
	@Lazy
	private BpmnScript bpmnScript;
	/**
	 * Source of the incrementing identifiers that requestIdentifys concatenates for the char split
	 * mode.
	 */
	@Autowired
	@Lazy
	private IIdentifierService identityService;
	/**
	 * Remote party-level service used by saveLevelByFeign.
	 */
	@Autowired
	@Lazy
	private IPartyLevelMgrService iPartyLevelMgrService;
	/**
	 * Supplies the inner secret value sent as a header by saveLevelByHttp.
	 */
	@Autowired
	@Lazy
	private SecrectConfig secrectConfig;


	/**
	 * Parses the JSON text into a PartyLevelPo and saves it through the injected party-level
	 * service; nothing is returned to the script.
	 */
	public void saveLevelByFeign(String data) {
		PartyLevelPo po = PartyLevelPo.fromJsonString(data);
		iPartyLevelMgrService.save(po);
	}

	public void saveLevelByHttp(String data, String url) {
		PartyLevelPo partyLevelPo = PartyLevelPo.fromJsonString(data);
		// Posts the parsed level to the given URL. Each header name is made by replacing the
		// leading colon with X-Authorization-, giving for example X-Authorization-tenantid. The
		// current access token is sent under both the underscore and the hyphen spelling, together
		// with the tenant id and the inner secret, and the response is not read.
		ApacheHttpClient.doPost(url, partyLevelPo, null, null,
				ApacheHttpClient.HearderBuilder
						.create()
						.a(":access_token".replaceFirst(":", "X-Authorization-"), ContextUtil.getCurrentAccessToken())
						.a(":access-token".replaceFirst(":", "X-Authorization-"), ContextUtil.getCurrentAccessToken())
						.a(":tenantid".replaceFirst(":", "X-Authorization-"), TenantContext.getCurrentTenantId())
						.a(":inner".replaceFirst(":", "X-Authorization-"), secrectConfig.getInnerSecretValue())
						.build());
	}
	/**
	 * 根据业务表的联动定时器更新数据。
	 *
	 * <pre>
	 * 构建信息：
	 * 	query(数据源表):
	 * 		查询信息->	query_table_name:表名；query_params:查询参数；group_params:分组参数；where_params:where条件
	 * 		查询关联标识->	query_condition
	 * 		查询的别名->	query_alias
	 * 	update(更新目标表):
	 * 		修改表->	update_table_name:表名；update_map:修改的数据；where_params:where条件
	 * 		关联表标识->	update_condition
	 * 		更新的别名->	update_alias
	 * </pre>
	 * <b>Example:</b><br>
	 *
	 * <pre>
	 *{
	 *	"query_table_name":"bus_jkjity",
	 *	"query_params":["cid","count(1) as count"],
	 *	"update_table_name":"bus_jkshuj",
	 *	"group_params":["cid"],
	 *	"update_map":{"num":"count"},
	 *	"where_params":{"add_time":null,"del":"1"},
	 *	"update_alias":"a",
	 *	"update_condition":"kjwlys_id",
	 *	"query_alias":"b",
	 *	"query_condition":"cid"
	 *}
	 * </pre>
	 *
	 * <b>Example:</b><br>
	 * <br>
	 * 场景：根据数据源表(bus_wlsfenx)分组,将本日下载标识（xzbs）、数量(count(1))求和生成为一条新数据。(这个例子中是求数据的总记录数),处理成功后，根据kjwlys_id(交换数据资源ID)关联起来，修改目标表（bus_jkshuj）的下载次数.
	 * <hr>
	 *
	 * <pre>
	 * 对应json:
	* {"query_table_name":"bus_wlsfenx","query_params":["xzbs","count(1) as count","kjwlys_id"],"update_table_name":"bus_jkshuj",
	* "group_params":["xzbs"],"update_map":{"num":"count"},"where_params":{"time":null},
	* "update_alias":"a","update_condition":"kjwlys_id","query_alias":"b","query_condition":"kjwlys_id"}
	 *
	 * 解析成对象都实体为：
	 * query_table_name ：表名
	 * query_params：查询字段
	 * update_table_name：修改的表名
	 * group_params：分组字段
	 * update_map ：表示将字段count替换成num	需要修改字段(相当于sql语句中的set)，比如count字符串是求count(1)求和
	 * where_params：值可以为null，为null时与now()比较
	 * update_alias：bus_jkshuj的别名
	 * update_condition：更新表中用于关联的字段
	 * query_alias：查询结果（bus_wlsfenx）的别名
	 * query_condition：查询结果中用于关联的字段
	 *
	 * </pre>
	 *
	 * <b>DB操作如下:</b><br>
	 *
	 * <pre>
	* UPDATE bus_jkshuj a inner join (SELECT xzbs,count(1)  AS count,kjwlys_id FROM bus_wlsfenx
	* GROUP BY xzbs) b on a.kjwlys_id=b.kjwlys_id set num=count
	 * </pre>
	 *
	 * @param isLess
	 *            true:表示查询小于此时间,false:表示查询大于此时间
	 * @param tableVos
	 */
	public void updateDataByQueryDate(boolean isLess, BusinessTargetTableVo... tableVos) {
		// The ordered map keeps statements in the order they were added; the twin overload fills
		// it and this method hands it on afterwards.
		Map<String, List<Object[]>> sqls = new LinkedHashMap<String, List<Object[]>>();
		updateDataByQueryDate(isLess, sqls, tableVos);
		executeSqlsInTranscation(sqls);
	}

	/**
	 * 根据业务表的联动定时器更新数据。
	 *
	 * <pre>
	 * 构建信息：
	 * 	query(数据源表):
	 * 		查询信息->	query_table_name:表名；query_params:查询参数；group_params:分组参数；where_params:where条件
	 * 		查询关联标识->	query_condition
	 * 		查询的别名->	query_alias
	 * 	update(更新目标表):
	 * 		修改表->	update_table_name:表名；update_map:修改的数据；where_params:where条件
	 * 		关联表标识->	update_condition
	 * 		更新的别名->	update_alias
	 * </pre>
	 * <b>Example:</b><br>
	 *
	 * <pre>
	 *{
	 *	"query_table_name":"bus_jkjity",
	 *	"query_params":["cid","count(1) as count"],
	 *	"update_table_name":"bus_jkshuj",
	 *	"group_params":["cid"],
	 *	"update_map":{"num":"count"},
	 *	"where_params":{"add_time":null,"del":"1"},
	 *	"update_alias":"a",
	 *	"update_condition":"kjwlys_id",
	 *	"query_alias":"b",
	 *	"query_condition":"cid"
	 *}
	 * </pre>
	 *
	 * <b>Example:</b><br>
	 * <br>
	 * 场景：根据数据源表(bus_wlsfenx)分组,将本日下载标识（xzbs）、数量(count(1))求和生成为一条新数据。(这个例子中是求数据的总记录数),处理成功后，根据kjwlys_id(交换数据资源ID)关联起来，修改目标表（bus_jkshuj）的下载次数.
	 * <hr>
	 *
	 * <pre>
	 * 对应json:
	* {"query_table_name":"bus_wlsfenx","query_params":["xzbs","count(1) as count","kjwlys_id"],"update_table_name":"bus_jkshuj",
	* "group_params":["xzbs"],"update_map":{"num":"count"},"where_params":{"time":null},
	* "update_alias":"a","update_condition":"kjwlys_id","query_alias":"b","query_condition":"kjwlys_id"}
	 *
	 * 解析成对象都实体为：
	 * query_table_name ：表名
	 * query_params：查询字段
	 * update_table_name：修改的表名
	 * group_params：分组字段
	 * update_map ：表示将字段count替换成num	需要修改字段(相当于sql语句中的set)，比如count字符串是求count(1)求和
	 * where_params：值可以为null，为null时与now()比较
	 * update_alias：bus_jkshuj的别名
	 * update_condition：更新表中用于关联的字段
	 * query_alias：查询结果（bus_wlsfenx）的别名
	 * query_condition：查询结果中用于关联的字段
	 *
	 * </pre>
	 *
	 * <b>DB操作如下:</b><br>
	 *
	 * <pre>
	* UPDATE bus_jkshuj a inner join (SELECT xzbs,count(1)  AS count,kjwlys_id FROM bus_wlsfenx
	* GROUP BY xzbs) b on a.kjwlys_id=b.kjwlys_id set num=count
	 * </pre>
	 * @param isLess
	 * @param sqls
	 * @param tableVos
	 * 		业务
	 */
	public void updateDataByQueryDate(boolean isLess, Map<String, List<Object[]>> sqls, BusinessTargetTableVo... tableVos) {
		// Fails with the ERROR_OPERATION_TABLE_ARRAY_NULL text and code when no configuration is
		// passed; each configuration then yields at most one update statement.
		Assert.notEmpty(tableVos, StateEnum.ERROR_OPERATION_TABLE_ARRAY_NULL.getText(), StateEnum.ERROR_OPERATION_TABLE_ARRAY_NULL.getCode());
		for (BusinessTargetTableVo tableVo : tableVos) {
			// verify runs on each configuration before its getters are read, so a bad
			// configuration fails before any SQL is built for it; configurations earlier in the
			// array have already been added to sqls by then.
			tableVo.verify();
			List<String> queryParams = tableVo.getQueryParams();
			String queryTableName = tableVo.getQueryTableName();
			String queryAlias = tableVo.getQueryAlias();
			List<String> groupParams = tableVo.getGroupParams();
			String updateTableName = tableVo.getUpdateTableName();
			String updateAlias = tableVo.getUpdateAlias();

			Map<String, Object> updateMap = tableVo.getUpdateMap();
			Map<String, Object> whereParams = tableVo.getWhereParams();
			String queryCondition = tableVo.getQueryCondition();
			String updateCondition = tableVo.getUpdateCondition();
			// UPDATE bus_test as a inner join (SELECT a1,COUNT(*) as a2,a3 FROM
			// bus_test1 GROUP BY a1) as tem on a.a3 = tem.a1 set a.a2 = tem.a2
			StringBuilder sqlBuilder = new StringBuilder("select ");
			// 遍历查询数据源表---------start
			if (BeanUtils.isEmpty(queryParams)) {
				sqlBuilder.append("* ");
			} else {
				for (String string : queryParams) {
					sqlBuilder.append(string).append(",");
				}
				sqlBuilder.setLength(sqlBuilder.length() - 1);
				sqlBuilder.append(" ");
			}
			sqlBuilder.append("FROM ").append(queryTableName);
			// 遍历查询数据源表---------end

			// 遍历whereParams条件----------start
			if (BeanUtils.isNotEmpty(whereParams)) {
				// The constant 1=1 lets each condition start with AND. Every condition uses the
				// same operator, chosen by isLess, and each value is written into the SQL text as
				// given, so string values need their own quotes; a null value becomes now().
				// Example with isLess true and {add_time:null, del:"1"} in that order: " where 1=1
				// AND add_time<now() AND del<1 ".
				sqlBuilder.append(" where 1=1 ");

				Map<String, Object> linkedParams = new LinkedHashMap<String, Object>(whereParams);
				Set<Entry<String, Object>> entrySet = linkedParams.entrySet();
				for (Entry<String, Object> entry : entrySet) {
					sqlBuilder.append("AND ");
					// 遍历字段名称
					String fieldName = entry.getKey();
					Assert.notBlank(fieldName, StateEnum.ERROR_FIELD_NULL.getText(), StateEnum.ERROR_FIELD_NULL.getCode());
					Object field = entry.getValue();
					String fieldValue = "now()";
					if (BeanUtils.isNotEmpty(field)) {
						fieldValue = field.toString();
					}
					if (isLess)
						sqlBuilder.append(fieldName).append("<").append(fieldValue).append(" ");
					else
						sqlBuilder.append(fieldName).append(">").append(fieldValue).append(" ");
				}
			}
			// 遍历whereParams条件----------end

			// 遍历分组--------------start
			if (BeanUtils.isNotEmpty(groupParams)) {
				// Group columns are joined with commas; the hasNext check avoids a trailing comma,
				// so [xzbs] gives " GROUP BY xzbs" and [a, b] gives " GROUP BY a,b".
				sqlBuilder.append(" GROUP BY ");
				for (Iterator<String> iterator = groupParams.iterator(); iterator.hasNext();) {
					String groupBy = iterator.next();
					sqlBuilder.append(groupBy);
					if (iterator.hasNext()) {
						// 这里表示需要多个字段分组
						sqlBuilder.append(",");
					}
				}
			}
			// 遍历分组--------------end

			// 拆装update语句
			StringBuilder updateSqlBuilder = new StringBuilder("update ");
			// The select becomes a derived table joined to the update target, e.g. "update
			// bus_jkshuj a inner join (select ...) b on a.kjwlys_id = b.kjwlys_id set "; each
			// alias prefixes the join column on its own side.
			updateSqlBuilder.append(updateTableName).append(" ").append(updateAlias).append(" ");
			updateSqlBuilder.append("inner join ").append("(").append(sqlBuilder.toString());
			updateSqlBuilder.append(")").append(" ").append(queryAlias).append(" on ");
			updateSqlBuilder.append(updateAlias).append(".").append(updateCondition).append(" = ");
			updateSqlBuilder.append(queryAlias).append(".").append(queryCondition).append(" set ");
			// update拆装结束-------------------
			List<Object> values = new ArrayList<Object>();
			List<Object[]> paramObjectsList = new ArrayList<Object[]>();
			// A configuration with no update map produces no statement at all, even though its
			// select was already built.
			if (BeanUtils.isEmpty(updateMap)) {
				continue;
			}
			// 开始执行修改表的语句
			Map<String, Object> updateParams = new LinkedHashMap<String, Object>(updateMap);
			Set<Entry<String, Object>> paramesSets = updateParams.entrySet();
			for (Entry<String, Object> entry : paramesSets) {
				// 遍历字段名称
				String fieldName = entry.getKey();
				Assert.notBlank(fieldName, StateEnum.ERROR_FIELD_NULL.getText(), StateEnum.ERROR_FIELD_NULL.getCode());
				// 遍历字段的值
				String fieldValue = entry.getValue().toString();
				Assert.notBlank(fieldValue, StateEnum.ERROR_FIELD_VALUE_NULL.getText(), StateEnum.ERROR_FIELD_VALUE_NULL.getCode());
				// Each pair becomes name=value, e.g. {num:count} gives "num=count,"; the last
				// comma is cut after the loop.
				updateSqlBuilder.append(fieldName).append("=").append(fieldValue).append(",");
			}
			updateSqlBuilder.setLength(updateSqlBuilder.length() - 1);
			paramObjectsList.add(values.toArray());
			// Keyed by the full SQL text, so two configurations that build identical text share
			// one entry.
			sqls.put(updateSqlBuilder.toString(), paramObjectsList);
		}
	}
	/**
	 * 从数据的字段值同步到目标数据（所对应）的字段值。
	 *
	 * @param identify
	 *            源数据ID。
	 * @param sourceTableName
	 * 			     源数据表名
	 * @param sourceIdentifyField
	 * 					源ID字段名。
	 * @param sourceLinkField
	 * 					源关联字段名。
	 * @param targetTableName
	 * 				目标表名
	 * @param targetIdentifyField
	 * 			目标关联字段。
	 * @param params
	 * 			key:源字段 value:目标字段
	 * @param isIncrease
	 *            是否累加（就是将当前字段最原先的值更新为原先的字段+新参数的值）。
	 */
	public void syncNumberDataBySql(String identify, String sourceTableName, String sourceIdentifyField,String sourceLinkField,
			String targetTableName, String targetIdentifyField, Map<String, String> params, boolean isIncrease) {
		// Builds into a fresh ordered map and runs it once the twin has added the update.
		Map<String, List<Object[]>> sqls = new LinkedHashMap<String, List<Object[]>>();
		syncNumberDataBySql(identify, sourceTableName, sourceIdentifyField,sourceLinkField, targetTableName, targetIdentifyField,  params, isIncrease, sqls);
		executeSqlsInTranscation(sqls);
	}
	public void syncNumberDataBySql(String identify, String sourceTableName, String sourceIdentifyField,String sourceLinkField,
			String targetTableName, String targetIdentifyField, Map<String, String> params, boolean isIncrease, Map<String, List<Object[]>> sqls) {
		// Requires the data id, both table names, the source id field, the target identity field
		// and a non-empty field map; each failed check raises the matching StateEnum text and
		// code.
		Assert.notBlank(identify, StateEnum.ERROR_DATA_ID_NULL.getText(), StateEnum.ERROR_DATA_ID_NULL.getCode());
		Assert.notBlank(sourceTableName, StateEnum.ERROR_SOURCE_TABLE_NAME_NULL.getText(), StateEnum.ERROR_SOURCE_TABLE_NAME_NULL.getCode());
		Assert.notBlank(sourceIdentifyField, StateEnum.ERROR_SOURCE_TABLE_ID_FIELD_NULL.getText(), StateEnum.ERROR_SOURCE_TABLE_ID_FIELD_NULL.getCode());
		Assert.notBlank(targetTableName, StateEnum.ERROR_TARGET_TABLE_NAME_NULL.getText(), StateEnum.ERROR_TARGET_TABLE_NAME_NULL.getCode());
		Assert.notBlank(targetIdentifyField, StateEnum.ERROR_TARGET_TABLE_IDENTITY_FIELD_NULL.getText(), StateEnum.ERROR_TARGET_TABLE_IDENTITY_FIELD_NULL.getCode());
		Assert.notEmpty(params, StateEnum.ERROR_FIELD_LIST_NULL.getText(), StateEnum.ERROR_FIELD_LIST_NULL.getCode());
		// Copied into a LinkedHashMap so the loops that build the SQL, collect source values and
		// apply the arithmetic all see the mappings in one order; that order is what ties each
		// value to its #{pN}.
		Map<String, String> linkedParams = new LinkedHashMap<String, String>(params);
		StringBuilder sourceSelectSql = new StringBuilder("select ");
		StringBuilder targetSelectSql = new StringBuilder("select ");
		StringBuilder targetUpdateSql = new StringBuilder("update ").append(targetTableName).append(" set ");
		Set<Entry<String, String>> entrySet = linkedParams.entrySet();
		int paramterIndex = 0;
		for (Entry<String, String> entry : entrySet) {
			// 遍历原始字段名称
			String sourceField = entry.getKey();
			Assert.notBlank(sourceField, StateEnum.ERROR_SOURCE_TABLE_FIELD_NULL.getText(), StateEnum.ERROR_SOURCE_TABLE_FIELD_NULL.getCode());
			// 遍历目标字段名称
			String targetField = entry.getValue();
			Assert.notBlank(targetField, StateEnum.ERROR_TARGET_TABLE_FIELD_NULL.getText(), StateEnum.ERROR_TARGET_TABLE_FIELD_NULL.getCode());
			sourceSelectSql.append(sourceField).append(",");
			//去除主键更新
			if(!targetIdentifyField.equals(targetField)) {
				targetUpdateSql.append(targetField).append("=#{p").append(paramterIndex++).append("}").append(",");
				targetSelectSql.append(targetField).append(",");
			}

		}
		// Each builder ends with a comma after the loop; one character is removed from each before
		// the from and where parts are added.
		sourceSelectSql.setLength(sourceSelectSql.length() - 1);
		targetSelectSql.setLength(targetSelectSql.length() - 1);
		targetUpdateSql.setLength(targetUpdateSql.length() - 1);
		sourceSelectSql.append(" from ").append(sourceTableName).append(" where ").append(sourceIdentifyField).append("=?");
		targetSelectSql.append(" from ").append(targetTableName).append(" where ").append(targetIdentifyField).append("=?");
		// The identity placeholder takes the next number after the set list, so its value is
		// always last in every parameter array.
		targetUpdateSql.append(" where ").append(targetIdentifyField).append("=#{p").append(paramterIndex++).append("}");
//		{ 源字段名1:目标字段名1 }
//		{ 源字段名2:目标字段名2 }
//		{ 源字段名字3:目标字段名3 }
		List<Map<String, Object>> result = jdbcTemplateProvider.query(new ColumnMapRowMapper(), sourceSelectSql.toString(), new Object[] { identify });

		if (BeanUtils.isNotEmpty(result)) {
			List<Object[]> valueses = new ArrayList<Object[]>();
			for (Map<String, Object> data : result) {
				// values mirrors the set placeholders: non-identity targets in map order with
				// empty source values turned into 0, and the identity value held aside and
				// appended last for the where placeholder.
				List<Object> values = new ArrayList<Object>();
				Object identifyValue = null;
				for (Entry<String, String> entry : entrySet) {
					String sourceField = entry.getKey();
					String targetField = entry.getValue();
					Object value = data.get(sourceField);
					if (targetIdentifyField.equals(targetField)) {
						identifyValue = value;
						continue;
					}
					values.add(BeanUtils.isEmpty(value) ? 0 : value);
				}
				values.add(identifyValue);
				// 查询目标数据的当前值
				Map<String, Object> primaryData = jdbcTemplateProvider.queryForMap(targetSelectSql.toString(), new Object[] { identifyValue });
				// i walks values, which has no identity entry, so it is advanced only for
				// non-identity targets.
				int i = 0;
				for (Entry<String, String> entry : entrySet) {
					// 遍历目标字段名称
					String targetField = entry.getValue();
					Object value = primaryData.get(targetField);
					if (!targetIdentifyField.equals(targetField)) {
						String busValue = values.get(i).toString();
						// Integer text uses Integer arithmetic, anything else is parsed as Double;
						// an empty target value counts as zero. Example: source 5 and target 12
						// give 17 when isIncrease is true and 7 when it is false; a non-numeric
						// source value fails in Double.valueOf with NumberFormatException.
						if(StringValidator.isInteger(busValue)){
							Integer diffValue = Integer.valueOf(busValue);
							Integer dbValue = Integer.valueOf(BeanUtils.isEmpty(value) ? "0" : value.toString());
							// 累计相应加减
							if (isIncrease) {
								values.set(i, (dbValue + diffValue));
							} else {
								values.set(i, (dbValue - diffValue));
							}
						}else{
							Double diffValue = Double.valueOf(busValue);
							Double dbValue = Double.valueOf(BeanUtils.isEmpty(value) ? "0.0000" : value.toString());
							// 累计相应加减
							if (isIncrease) {
								values.set(i, (dbValue + diffValue));
							} else {
								values.set(i, (dbValue - diffValue));
							}
						}
						// 主键字段未放入values，只在非主键字段时递增下标
						i++;
					}
				}
				// One parameter array per source row, in the same order as the update
				// placeholders.
				valueses.add(values.toArray());
			}
			// Added only when at least one source row was found.
			sqls.put(targetUpdateSql.toString(), valueses);
		}
	}

	/**
	 *
	 * 从数据的字段值同步到目标数据（所对应）的字段值。
	 *
	 * @param identify
	 *            源数据ID。
	 * @param sourceTableName
	 * 			     源数据表名
	 * @param sourceIdentifyField
	 * 					源ID字段名。
	 * @param targetTableName
	 * 				目标表名
	 * @param targetIdentifyField
	 * 			目标关联字段。
	 * @param identifyFieldMap
	 * 					关联字段字段名.
	 * @param params
	 * 			key:源字段 value:目标字段
	 * @param isIncrease
	 *            是否累加（就是将当前字段最原先的值更新为原先的字段+新参数的值）。
	 */
	public void syncNumberDataBySql(String identify, String sourceTableName, String sourceTableIdentifyField, String sourceIdentifyField,String targetTableName, String targetIdentifyField, Map<String,String> identifyFieldMap, Map<String,String> params,boolean isIncrease,TargetTableVo... tableVos) {
		// Runs the key-matching variant; source rows without a matching target row are copied
		// through the tableVos configurations instead of updated.
		Map<String, List<Object[]>> sqls = new LinkedHashMap<String, List<Object[]>>();
		syncNumberDataBySql(identify,sourceTableName,sourceTableIdentifyField,sourceIdentifyField,targetTableName,targetIdentifyField,identifyFieldMap,params,isIncrease,sqls,tableVos);
		executeSqlsInTranscation(sqls);
	}


	/**汇总时汇总到0条时添加数据*/
	public void syncNumberDataAndUpdateTotalBySql(String identify, String sourceTableName,
			String sourceTableIdentifyField, String sourceIdentifyField, String targetTableName,
			String targetIdentifyField, Map<String, String> identifyFieldMap, Map<String, String> params,
			TargetTableVo[] tableVos, Map<String, String> params0, TargetTableVo[] tableUpdateTotalVos) {
		// Two accumulation passes, both adding: the first with params and tableVos, the second
		// with params0 and tableUpdateTotalVos. The first map is handed to
		// executeSqlsInTranscation before the second pass queries anything, so the second pass's
		// target lookups come after the first pass's statements and after the rows the first pass
		// copied.
		Map<String, List<Object[]>> sqls = new LinkedHashMap<String, List<Object[]>>();
		syncNumberDataBySql(identify,sourceTableName,sourceTableIdentifyField,sourceIdentifyField,targetTableName,targetIdentifyField,identifyFieldMap,params,true,sqls,tableVos);
		executeSqlsInTranscation(sqls);


		Map<String, List<Object[]>> sqls0 = new LinkedHashMap<String, List<Object[]>>();
		syncNumberDataBySql(identify,sourceTableName,sourceTableIdentifyField,sourceIdentifyField,targetTableName,targetIdentifyField,identifyFieldMap,params0,true,sqls0,tableUpdateTotalVos);
		executeSqlsInTranscation(sqls0);
	}

	public void syncNumberDataBySql(String identify, String sourceTableName, String sourceTableIdentifyField, String sourceIdentifyField,String targetTableName, String targetIdentifyField, Map<String,String> identifyFieldMap, Map<String,String> params,boolean isIncrease,Map<String, List<Object[]>> sqls,TargetTableVo... tableVos) {
		// Validates the id value, table names and key fields, and requires non-empty key and field
		// maps, raising the matching StateEnum text and code on failure.
		Assert.notBlank(identify, StateEnum.ERROR_DATA_ID_NULL.getText(), StateEnum.ERROR_DATA_ID_NULL.getCode());
		Assert.notBlank(sourceTableName, StateEnum.ERROR_SOURCE_TABLE_NAME_NULL.getText(), StateEnum.ERROR_SOURCE_TABLE_NAME_NULL.getCode());
		Assert.notBlank(sourceIdentifyField, StateEnum.ERROR_SOURCE_TABLE_ASSOCIATED_FIELD_NULL.getText(), StateEnum.ERROR_SOURCE_TABLE_ASSOCIATED_FIELD_NULL.getCode());
		Assert.notBlank(targetTableName, StateEnum.ERROR_TARGET_TABLE_NAME_NULL.getText(), StateEnum.ERROR_TARGET_TABLE_NAME_NULL.getCode());
		Assert.notBlank(targetIdentifyField, StateEnum.ERROR_TARGET_TABLE_ASSOCIATED_FIELD_NULL.getText(), StateEnum.ERROR_TARGET_TABLE_ASSOCIATED_FIELD_NULL.getCode());
		Assert.notEmpty(identifyFieldMap, StateEnum.ERROR_FIELD_ASSOCIATION_LIST_NULL.getText(), StateEnum.ERROR_FIELD_ASSOCIATION_LIST_NULL.getCode());
		Assert.notEmpty(params, StateEnum.ERROR_FIELD_LIST_NULL.getText(), StateEnum.ERROR_FIELD_LIST_NULL.getCode());

		// Three ordered views: identifyFieldMapParams holds the key fields that find the target
		// row, paramsParamsPramiry holds only the accumulated fields, and paramsParams holds the
		// accumulated fields followed by the key fields, which is the order of the update's set
		// and where placeholders; a key already present in params keeps its earlier position.
		Map<String, String> identifyFieldMapParams = new LinkedHashMap<String, String>(identifyFieldMap);
		Map<String, String> paramsParamsPramiry = new LinkedHashMap<String, String>(params);
		Map<String, String> paramsParams = new LinkedHashMap<String, String>(params);
		paramsParams.putAll(identifyFieldMapParams);

		StringBuilder sourceSelectSql = new StringBuilder("select ");
		// The source row's own id column is selected first so it can be handed to syncDataBySql
		// when no target row matches.
		sourceSelectSql.append(sourceTableIdentifyField).append(",");
		StringBuilder targetSelectSql = new StringBuilder("select ");
		StringBuilder targetUpdateSql = new StringBuilder("update ").append(targetTableName).append(" set ");
		Set<Entry<String, String>> entrySet = paramsParams.entrySet();
		int paramterIndex = 0;
		for (Entry<String, String> entry : entrySet) {
			// 遍历原始字段名称
			String sourceField = entry.getKey();
			Assert.notBlank(sourceField, StateEnum.ERROR_SOURCE_TABLE_FIELD_NULL.getText(), StateEnum.ERROR_SOURCE_TABLE_FIELD_NULL.getCode());
			// 遍历目标字段名称
			String targetField = entry.getValue();
			Assert.notBlank(targetField, StateEnum.ERROR_TARGET_TABLE_FIELD_NULL.getText(), StateEnum.ERROR_TARGET_TABLE_FIELD_NULL.getCode());
			sourceSelectSql.append(sourceField).append(",");
			//去除主键更新
			if(!identifyFieldMapParams.containsValue(targetField)) {
				targetUpdateSql.append(targetField).append("=#{p").append(paramterIndex++).append("}").append(",");
				targetSelectSql.append(targetField).append(",");
			}

		}
		sourceSelectSql.setLength(sourceSelectSql.length() - 1);
		targetSelectSql.setLength(targetSelectSql.length() - 1);
		targetUpdateSql.setLength(targetUpdateSql.length() - 1);
		sourceSelectSql.append(" from ").append(sourceTableName).append(" where ").append(sourceIdentifyField).append("=?");
		targetSelectSql.append(" from ").append(targetTableName).append(" where ");
		targetUpdateSql.append(" where ");
		Collection<String> identifyFieldMapParamsSet = identifyFieldMapParams.values();
		// Each key target adds a condition, and the trailing " and " is then cut by removing five
		// characters. Example with {qty:stock} and keys {mat_id:material_id}: "update T set
		// stock=#{p0} where material_id=#{p1}" and "select stock from T where material_id=? ".
		for(String targetField  : identifyFieldMapParamsSet){
			targetSelectSql.append(targetField).append("=? ").append(" and ");
			targetUpdateSql.append(targetField).append("=#{p").append(paramterIndex++).append("} and ");
		}
		targetSelectSql.setLength(targetSelectSql.length() - 5);
		targetUpdateSql.setLength(targetUpdateSql.length() - 5);
//		{ 源字段名1:目标字段名1 }
//		{ 源字段名2:目标字段名2 }
//		{ 源字段名字3:目标字段名3 }
		List<Map> result = jdbcTemplateProvider.query(new MapRowMapper(),sourceSelectSql.toString(), new Object[] {identify });

		if (BeanUtils.isNotEmpty(result)) {
			List<Object[]> valueses = new ArrayList<Object[]>();
			for (Map<String, Object> data : result) {
				// Key values for the target lookup, in key-map order to match the ? placeholders;
				// empty values become 0.
				List<Object> identifyFieldMapParamsValues = new ArrayList<Object>();
				Set<String> identifyFieldMapParamsKeySet = identifyFieldMapParams.keySet();
				for(String sourceField :identifyFieldMapParamsKeySet  ){
					Object value = data.get(sourceField);
					identifyFieldMapParamsValues.add(BeanUtils.isEmpty(value) ? 0 : value);
				}
				// All mapped values in paramsParams order, accumulated fields first and keys last,
				// which lines up with the update placeholders; empty values become 0.
				List<Object> paramsParamsValues = new ArrayList<Object>();
				Set<String> paramsParamsKeySet = paramsParams.keySet();
				for(String sourceField :paramsParamsKeySet  ){
					Object value = data.get(sourceField);
					paramsParamsValues.add(BeanUtils.isEmpty(value) ? 0 : value);
				}
				List<Map> primaryDatas = jdbcTemplateProvider.query(new MapRowMapper(),targetSelectSql.toString(), identifyFieldMapParamsValues.toArray() );
				// No matching target row: the source row's id is passed to the table-config
				// overload of syncDataBySql, which builds and runs its own statements at once, and
				// this row adds nothing to the update list. The id column must hold a non-null
				// value here because toString is called on it.
				if(BeanUtils.isEmpty(primaryDatas)){
					//数据为空
					syncDataBySql(sourceTableName,sourceTableIdentifyField,data.get(sourceTableIdentifyField).toString(),tableVos);
				}else{
					// Only the first matching target row provides current values.
					Map<String,Object> primaryData = primaryDatas.get(0);
					Set<Entry<String, String>> entrySetPramiry = paramsParamsPramiry.entrySet();
					int i=0;
					// i indexes paramsParamsValues; because accumulated fields come first,
					// position i there belongs to the i-th entry of paramsParamsPramiry. A target
					// equal to targetIdentifyField keeps the plain source value. Example: source
					// qty 3 and stock 10 give 13 when isIncrease is true and 7 when it is false.
					for (Entry<String, String> entry : entrySetPramiry) {
						// 遍历目标字段名称
						String targetField = entry.getValue();
						Object value = primaryData.get(targetField);
						if (!targetIdentifyField.equals(targetField)){
							if(paramsParamsPramiry.containsValue(targetField)){
								String busValue = paramsParamsValues.get(i).toString();
								if(StringValidator.isInteger(busValue)){
									Integer diffValue = Integer.valueOf(busValue);
									Integer dbValue = Integer.valueOf(BeanUtils.isEmpty(value) ? "0" : value.toString());
									// 累计相应加减
									if (isIncrease) {
										paramsParamsValues.set(i, (dbValue + diffValue));
									} else {
										paramsParamsValues.set(i, (dbValue - diffValue));
									}
								}else{
									Double diffValue = Double.valueOf(busValue);
									Double dbValue = Double.valueOf(BeanUtils.isEmpty(value) ? "0.0000" : value.toString());
									// 累计相应加减
									if (isIncrease) {
										paramsParamsValues.set(i, (dbValue + diffValue));
									} else {
										paramsParamsValues.set(i, (dbValue - diffValue));
									}
								}

							}

						}
						i++;
					}
					valueses.add(paramsParamsValues.toArray());
				}


			}
			// Put even when every source row took the insert path, in which case the stored list
			// is empty.
			sqls.put(targetUpdateSql.toString(), valueses);

		}

	}
	/**
	 *
	 * 将原始的数据同步到目标数据（所对应）的字段值。
	 *
	 * @param targetTableName
	 *            目标表名。
	 * @param params
	 * 				主表字段值
	 * @param sourceSubTableName
	 * 				源子表名。
	 * @param targetSubTableName
	 * 				目标子表名。
	 * @param sourceIdentifyField
	 *          主表标识字段
	 * @param targetSubIdentify
	 * 				目标子表主键字段
	 * @param targetSubIdentifyField
	 * 				目标子表关联主表主键的字段
	 * @param subParams
	 * 					key:源字段 value:目标字段
	 */
	public String syncDataBySql(String targetTableName, Map<String, Object> params, String sourceSubTableName,String targetSubTableName,String sourceIdentifyField, String targetSubIdentify, String targetSubIdentifyField,Map<String, String> subParams) {
		// Runs the master and child inserts and returns the master id, generated when the caller
		// did not supply one.
		Map<String, List<Object[]>> sqls = new LinkedHashMap<String, List<Object[]>>();
		String result = syncDataBySql(targetTableName,params,sourceSubTableName,targetSubTableName,sourceIdentifyField,targetSubIdentify,targetSubIdentifyField,subParams,sqls);
		executeSqlsInTranscation(sqls);
		return result;
	}

	/**
	 *
	 * 将原始的数据同步到目标数据（所对应）的字段值。
	 *
	 * @param targetTableName
	 *            目标表名。
	 * @param params
	 * 				主表字段值
	 * @param sourceSubTableName
	 * 				源子表名。
	 * @param targetSubTableName
	 * 				目标子表名。
	 * @param sourceIdentifyField
	 *          主表标识字段
	 * @param targetSubIdentify
	 * 				目标子表主键字段
	 * @param targetSubIdentifyField
	 * 				目标子表关联主表主键的字段
	 * @param subParams
	 * 					key:源字段 value:目标字段
	 */
	public String syncDataBySql(String targetTableName, Map<String, Object> params, String sourceSubTableName,String targetSubTableName,String sourceIdentifyField, String targetSubIdentify, String targetSubIdentifyField,Map<String, String> subParams, Map<String, List<Object[]>> sqls) {
		// Requires both target table names, the source child table, the id fields, non-empty
		// master values and a non-empty child field map; the two target child id fields report the
		// same error code.
		Assert.notBlank(targetTableName, StateEnum.ERROR_TARGET_TABLE_NAME_NULL.getText(), StateEnum.ERROR_TARGET_TABLE_NAME_NULL.getCode());
		Assert.notEmpty(params, StateEnum.ERROR_MAIN_TABLE_FIELD_NULL.getText(), StateEnum.ERROR_MAIN_TABLE_FIELD_NULL.getCode());
		Assert.notBlank(sourceSubTableName, StateEnum.ERROR_SOURCE_TABLE_CHILD_TABLE_NAME_NULL.getText(), StateEnum.ERROR_SOURCE_TABLE_CHILD_TABLE_NAME_NULL.getCode());
		Assert.notBlank(targetSubTableName, StateEnum.ERROR_TARGET_TABLE_CHILD_TABLE_NAME_NULL.getText(), StateEnum.ERROR_TARGET_TABLE_CHILD_TABLE_NAME_NULL.getCode());
		Assert.notBlank(sourceIdentifyField, StateEnum.ERROR_SOURCE_CHILD_TABLE_ID_FIELD_NULL.getText(), StateEnum.ERROR_SOURCE_CHILD_TABLE_ID_FIELD_NULL.getCode());
		Assert.notBlank(targetSubIdentify, StateEnum.ERROR_TARGET_CHILD_TABLE_ID_FIELD_NULL.getText(), StateEnum.ERROR_TARGET_CHILD_TABLE_ID_FIELD_NULL.getCode());
		Assert.notBlank(targetSubIdentifyField, StateEnum.ERROR_TARGET_CHILD_TABLE_ID_FIELD_NULL.getText(), StateEnum.ERROR_TARGET_CHILD_TABLE_ID_FIELD_NULL.getCode());
		Assert.notEmpty(subParams, StateEnum.ERROR_FIELD_ASSOCIATION_LIST_NULL.getText(), StateEnum.ERROR_FIELD_ASSOCIATION_LIST_NULL.getCode());

		// A missing or empty master id is replaced by a new unique id; this writes into the
		// caller's params map, so the caller sees the id too.
		if (!params.containsKey(sourceIdentifyField) || BeanUtils.isEmpty(params.get(sourceIdentifyField))) {
			params.put(sourceIdentifyField, UniqueIdUtil.getId());
		}

		Object id = params.get(sourceIdentifyField);

//		INSERT INTO table_name (column1, column2, column3,...)
//		VALUES (value1, value2, value3,...);
		// 将主表的字段数据复用。
		StringBuilder majorSql = new StringBuilder();
		StringBuilder majorFieldSql = new StringBuilder();
		StringBuilder majorParamSql = new StringBuilder();
		// Columns follow the params map's iteration order and get #{p0}, #{p1} and so on; e.g.
		// {id, name} gives "insert into T (id,name) values(#{p0},#{p1})" with one array holding
		// the two values.
		Object[] paramObjects = new Object[params.size()];
		Set<Map.Entry<String, Object>> paramsEntry = params.entrySet();
		int i = 0;
		int paramterIndex = 0;
		for (Map.Entry<String, Object> entry : paramsEntry) {
			majorFieldSql.append(entry.getKey()).append(",");
			majorParamSql.append("#{p").append(paramterIndex++).append("}").append(",");
			paramObjects[i++] = entry.getValue();
		}
		majorFieldSql.setLength(majorFieldSql.length() - 1);
		majorParamSql.setLength(majorParamSql.length() - 1);
		majorSql.append("insert into ").append(targetTableName).append(" (").append(majorFieldSql).append(")").append(" ").append("values").append("(").append(majorParamSql).append(")");

		// 获取源子表的数据。
		StringBuilder subSelectSql = new StringBuilder("select ");
		Set<String> subParamsKeySet = subParams.keySet();
		for (String key : subParamsKeySet) {
			subSelectSql.append(key).append(",");
		}
		subSelectSql.setLength(subSelectSql.length() - 1);
		subSelectSql.append(" from ").append(sourceSubTableName);

		List<Map<String, Object>> fromDatas = jdbcTemplateProvider.query(new ColumnMapRowMapper(), subSelectSql.toString(), new Object[] {});

		List<Object[]> paramObjectList = new ArrayList<Object[]>();
		paramObjectList.add(paramObjects);
		// The master insert is added before any child insert, so it comes first in the ordered
		// map.
		sqls.put(majorSql.toString(), paramObjectList);
		if (BeanUtils.isNotEmpty(fromDatas)) {
			StringBuilder subFieldSql = new StringBuilder();
			StringBuilder subParamSql = new StringBuilder();

			List<Object[]> paramObjectsList = new ArrayList<Object[]>();
			List<Map<String, Object>> toDatas = new ArrayList<Map<String, Object>>();
			Set<Map.Entry<String, String>> subParamsSet = subParams.entrySet();
			boolean hasSubFieldSqlText = false;
			for (Map<String, Object> fromData : fromDatas) {
				// Each copied row gets a fresh id and the master id as its link; mapped target
				// names are put after these two and replace them when the names collide.
				Map<String, Object> toData = new HashMap<String, Object>();
				toData.put(targetSubIdentify, UniqueIdUtil.getId());
				toData.put(targetSubIdentifyField, id);
				for (Map.Entry<String, String> entry : subParamsSet) {
					toData.put(entry.getValue(), fromData.get(entry.getKey()));
				}

				// Column names and placeholders come from the first row only; later rows rely on
				// their maps listing the same keys in the same order.
				Object[] toDataObjects = new Object[toData.size()];
				Set<Map.Entry<String, Object>> toDataEntry = toData.entrySet();
				int j = 0;
				int subParamterIndex = 0;
				for (Map.Entry<String, Object> entry : toDataEntry) {
					if (!hasSubFieldSqlText) {
						subFieldSql.append(entry.getKey()).append(",");
						subParamSql.append("#{p").append(subParamterIndex++).append("}").append(",");
					}
					toDataObjects[j++] = entry.getValue();
				}
				hasSubFieldSqlText = true;
				paramObjectsList.add(toDataObjects);
				toDatas.add(toData);
			}

			StringBuilder subSql = new StringBuilder();

			subFieldSql.setLength(subFieldSql.length() - 1);
			subParamSql.setLength(subParamSql.length() - 1);

			subSql.append("insert into ").append(targetSubTableName).append(" (").append(subFieldSql).append(")").append(" ").append("values").append("(").append(subParamSql).append(")");

			sqls.put(subSql.toString(), paramObjectsList);
		}

		// Returns the id read back from params, that is the supplied one or the generated one.
		return params.get(sourceIdentifyField).toString();
	}


	/**
	 * 同步数据(支持主子孙表数据和作业流程)。
	 *
	 *
	 * @param sourceTableName
	 * 			主表名
	 * @param sourceTableIdentifyField
	 * 			主表主键字段
	 * @param sourceTableIdentifyFieldValue
	 * 			主表主键值
	 * @param tableVos
	 * 			子表信息
	 *
	 */
	public void syncDataBySql(String sourceTableName, String sourceTableIdentifyField, String sourceTableIdentifyFieldValue, TargetTableVo... tableVos) {
		// Copies child rows for every table configuration and runs the collected inserts; the new
		// row ids are not returned here.
		Map<String, List<Object[]>> sqls = new LinkedHashMap<String, List<Object[]>>();
		syncDataBySql(sourceTableName,sourceTableIdentifyField,sourceTableIdentifyFieldValue,sqls,tableVos);
		executeSqlsInTranscation(sqls);
	}
	/**
	 * 同步数据并启动（或可以直接到下一下）同意流程。
	 * ***********************************
	 * 警告：配置无循环泛型的流程图
	 * ***********************************
	 *
	 *
	 * @param sourceTableName
	 * 			主表名
	 * @param sourceTableIdentifyField
	 * 			主表主键字段
	 * @param sourceTableIdentifyFieldValue
	 * 			主表主键值
	 * @param tableVos
	 * 			子表信息
	 *
	 */
	public void syncDataAndStartAgreeFlowBySql(String sourceTableName, String sourceTableIdentifyField, String sourceTableIdentifyFieldValue, String flowKey,boolean isDoNext,TargetTableVo... tableVos) {
		// Rows are inserted first; then a flow with flowKey is started for each new row id, and
		// when isDoNext is true it is agreed once right after starting. Only split modes none,
		// count and char record ids, so rows copied under any other mode start no flow.
		Map<String, List<Object[]>> sqls = new LinkedHashMap<String, List<Object[]>>();
		List<String> subIds = syncDataBySql(sourceTableName,sourceTableIdentifyField,sourceTableIdentifyFieldValue,sqls,tableVos);
		executeSqlsInTranscation(sqls);
		for(String dataId :subIds){
			bpmnScript.startFlowByDataId(dataId,flowKey);
			if(isDoNext){
				bpmnScript.doFlowAgree(dataId);
			}
		}
	}

	/**
	 * 同步数据(支持主子孙表数据和作业流程)。
	 *
	 *
	 * @param sourceTableName
	 * 			主表名
	 * @param sourceTableIdentifyField
	 * 			主表主键字段
	 * @param sourceTableIdentifyFieldValue
	 * 			主表主键值
	 * @param sqls
	 * @param tableVos
	 * 			子表信息
	 *
	 */
	public List<String> syncDataBySql(String sourceTableName, String sourceTableIdentifyField, String sourceTableIdentifyFieldValue,Map<String, List<Object[]>> sqls,TargetTableVo... tableVos) {
		// Requires the table name, id field and value, and at least one configuration. For each
		// configuration the mapped source columns of rows linked to the master id are read, and
		// each row becomes one or more insert rows depending on the split mode.
		Assert.notBlank(sourceTableName, StateEnum.ERROR_SOURCE_TABLE_NAME_NULL.getText(), StateEnum.ERROR_SOURCE_TABLE_NAME_NULL.getCode());
		Assert.notBlank(sourceTableIdentifyField, StateEnum.ERROR_SOURCE_TABLE_IDENTIFICATION_FIELD_NAME_NULL.getText(), StateEnum.ERROR_SOURCE_TABLE_IDENTIFICATION_FIELD_NAME_NULL.getCode());
		Assert.notBlank(sourceTableIdentifyFieldValue, StateEnum.ERROR_SOURCE_TABLE_ID_FIELD_VALUE_NULL.getText(), StateEnum.ERROR_SOURCE_TABLE_ID_FIELD_VALUE_NULL.getCode());
		Assert.notEmpty(tableVos, StateEnum.ERROR_OPERATION_TABLE_ARRAY_NULL.getText(), StateEnum.ERROR_OPERATION_TABLE_ARRAY_NULL.getCode());
		List<String> subIds = new ArrayList<String>();
		for (TargetTableVo tableVo : tableVos) {
			tableVo.verify();

			String linkIdentifyField0 = tableVo.getLinkIdentifyField();
			String sourceTableName0 = tableVo.getSourceTableName();
			String targetTableName0 = tableVo.getTargetTableName();
			String targetIdentifyField0 = tableVo.getTargetIdentifyField();
			Map<String, String> fieldRelationMap0 = tableVo.getFieldRelationMap();
			List<OriginBizVo> originBizs0 = tableVo.getOriginBizs();
			List<MolecularitemBizVo> molecularitemBizs0 = tableVo.getMolecularitemBizs();
			Map<String, Object> fieldParams0 = tableVo.getFieldParams();
			// split comes from the configuration's own check; count and char modes act only when
			// it is true, while none mode does not look at it.
			boolean split = tableVo.verifySplit();
			String sourceSplitField0 = tableVo.getSourceSplitField();
			String targetSplitField0 = tableVo.getTargetSplitField();
			String splitMode0 = tableVo.getSplitMode();
			String splitChar0 = tableVo.getSplitChar();
			String targetSplitFieldValueRule0 = tableVo.getTargetSplitFieldValueRule();

			StringBuilder selectSql = new StringBuilder("select ");

			Set<String> fieldRelationMap0KeySet = fieldRelationMap0.keySet();
			for (String key : fieldRelationMap0KeySet) {
				selectSql.append(key).append(",");
			}
			selectSql.setLength(selectSql.length() - 1);
			selectSql.append(" from ").append(sourceTableName0);
			// Example: map {name:title}, link field main_id and source S give "select name from S
			// where main_id=?", bound to the master id value.
			selectSql.append(" where ").append(linkIdentifyField0).append("=?");
			List<Map<String, Object>> fromDatas = jdbcTemplateProvider.query(new ColumnMapRowMapper(), selectSql.toString(), new Object[] { sourceTableIdentifyFieldValue });
			if (BeanUtils.isNotEmpty(fromDatas)) {
				StringBuilder subFieldSql = new StringBuilder();
				StringBuilder subParamSql = new StringBuilder();

				List<Object[]> paramObjectsList = new ArrayList<Object[]>();
				List<Map<String, Object>> toDatas = new ArrayList<Map<String, Object>>();
				Set<Map.Entry<String, String>> fieldRelationMap0Set = fieldRelationMap0.entrySet();
				boolean hasSubFieldSqlText = false;
				for (Map<String, Object> fromData : fromDatas) {
					// Insertion order fixes the column order: target id first, then the fixed
					// fieldParams, then mapped values. The id therefore always sits at index 0,
					// which the split code relies on when it records and replaces ids.
					Map<String, Object> toData = new LinkedHashMap<String, Object>();
					toData.put(targetIdentifyField0, UniqueIdUtil.getId());
					toData.putAll(fieldParams0);
					for (Map.Entry<String, String> entry : fieldRelationMap0Set) {
						toData.put(entry.getValue(), fromData.get(entry.getKey()));
					}

					//originsz为动态标识值在参数数组中的起始位置
					int originsz = toData.size();
					int sz = originsz;
					if(BeanUtils.isNotEmpty(molecularitemBizs0)){
						sz += molecularitemBizs0.size();
					}
					Object[] toDataObjects = new Object[sz];

					Set<Map.Entry<String, Object>> toDataEntry = toData.entrySet();
					int j = 0,splitValueIdx=-1,targetValueIdx=-1;
					int paramterIndex = 0;
					for (Map.Entry<String, Object> entry : toDataEntry) {
						// Column names and placeholders are written only while building the first
						// row; paramterIndex keeps counting so the identifier columns continue the
						// numbering.
						if (!hasSubFieldSqlText) {
							subFieldSql.append(entry.getKey()).append(",");
							subParamSql.append("#{p").append(paramterIndex++).append("}").append(",");
						}
						toDataObjects[j++] = entry.getValue();



						//整体索引定位
						if(split && sourceSplitField0.equalsIgnoreCase(entry.getKey())) {
							splitValueIdx = j-1;
						}
						if(split && targetSplitField0.equalsIgnoreCase(entry.getKey())) {
							targetValueIdx = j-1;
						}

						//数据处理参数索引定位
						if(BeanUtils.isNotEmpty(originBizs0)) {
							for(OriginBizVo originBizVo: originBizs0) {
								if(originBizVo.getSource().equalsIgnoreCase(entry.getKey())){
									originBizVo.setIndex(j-1);
								}
							}
						}

					}


					// Identifier columns are added once, after the row's own columns, matching the
					// extra slots of each array.
					if(!hasSubFieldSqlText) {//只在首条数据时拼接动态标识字段
						//动态数据标识迭代
						if(BeanUtils.isNotEmpty(molecularitemBizs0)) {
							for(MolecularitemBizVo molecularitemBiz: molecularitemBizs0) {
								subFieldSql.append(molecularitemBiz.getSource()).append(",");
								subParamSql.append("#{p").append(paramterIndex++).append("}").append(",");
							}
						}

					}

					// The array is stored now and then edited in place below, so changes made by
					// the split modes still reach this first row.
					paramObjectsList.add(toDataObjects);
					toDatas.add(toData);

					Object splitValue = toData.get(sourceSplitField0);
					//如果拆分模式为不拆分,拆分字段不填，则不拆分
					if("none".equalsIgnoreCase(splitMode0)) {
						subIds.add(toData.get(targetIdentifyField0).toString());
						//逐条数据处理流程
						if(BeanUtils.isNotEmpty(originBizs0)) {
							for(OriginBizVo originBizVo: originBizs0) {
								String sourceValue = toData.get(originBizVo.getSource()).toString();
								String rule = originBizVo.getRule();
								//规则替换支持表达式和字段数值替换，传入值，双花括号包裹的字段替换为值
								String patternVariableAll = "\\{\\{(.*?)\\}\\}";
								Map<String, String> allMap = StringFormater.transferKeyAndToReplace(rule, patternVariableAll);
								if(BeanUtils.isNotEmpty(allMap)) {
									Map<String, String> valueMap = ReplaceUtil.getReplaceMap(toData, allMap);
									sourceValue = StringFormater.replaceByMap(rule, valueMap, patternVariableAll);
								}
								//根据所以替换源字段数据为逐单数据
								toDataObjects[originBizVo.getIndex()] = sourceValue;
							}
						}

					}else if(split && BeanUtils.isNotEmpty(splitValue) && "count".equalsIgnoreCase(splitMode0)) {
						if(StringUtil.isBlank(targetSplitFieldValueRule0)) {
							throw new BaseException(StateEnum.ERROR_SYSTEM_TARGETSPLITFIELDVALUERULE_REQURIED.getCode(), StateEnum.ERROR_SYSTEM_TARGETSPLITFIELDVALUERULE_REQURIED.getText());
						}
						//规则替换支持表达式和字段数值替换，传入d值，双花括号包裹的字段替换为值
						String patternVariableAll = "\\{\\{(.*?)\\}\\}";
						Map<String, String> allMap = StringFormater.transferKeyAndToReplace(targetSplitFieldValueRule0, patternVariableAll);
						if(BeanUtils.isNotEmpty(allMap)) {
							long idx=1;
							Map<String, String> valueMap = ReplaceUtil.getReplaceMap(toData,allMap,idx);
							String targetSplitFieldValue = StringFormater.replaceByMap(targetSplitFieldValueRule0, valueMap, patternVariableAll);

							// The quantity must be whole-number text; a value like 2.5 makes
							// Long.valueOf throw NumberFormatException, and a quantity of 1 or
							// less leaves only the first row.
							long longSplitValue = Long.valueOf(splitValue.toString());

							//第一条数据的拆分值及目标值
							toDataObjects[splitValueIdx] = 1;
							toData.put(sourceSplitField0, 1);
							toDataObjects[targetValueIdx] = targetSplitFieldValue;
							toData.put(targetSplitField0, targetSplitFieldValue);
							//归总汇总标识
							subIds.add(toDataObjects[0].toString());

							// Each copy is taken from the first row's map and array after they
							// were set to quantity 1, then receives its own id in slot 0 and in
							// the map, and a target value resolved with index k+1.
							for(long k=1; k < longSplitValue; k+=1 ){
								//原始数据动态迭代需要跟新到最新循环
								valueMap = ReplaceUtil.getReplaceMap(toData,allMap,k+1);
								targetSplitFieldValue = StringFormater.replaceByMap(targetSplitFieldValueRule0, valueMap, patternVariableAll);
								//复制数据的方式添加数量个记录
								Map<String, Object> copyToData = (Map<String, Object>)BeanUtils.copy(toData);
								Object[] copyToDataObjects = (Object[])BeanUtils.copy(toDataObjects);
								//copy主键字段不能一样，需要重新获取id
								String newId = UniqueIdUtil.getId();
								copyToDataObjects[0] = newId;
								subIds.add(newId);

								copyToData.put(targetIdentifyField0, copyToDataObjects[0]);
								copyToDataObjects[splitValueIdx] = 1;
								copyToData.put(sourceSplitField0, 1);
								copyToDataObjects[targetValueIdx] = targetSplitFieldValue;
								copyToData.put(targetSplitField0, targetSplitFieldValue);

								paramObjectsList.add(copyToDataObjects);
								toDatas.add(copyToData);
							}

						}
					}else if(split && BeanUtils.isNotEmpty(splitValue) && "char".equalsIgnoreCase(splitMode0)) {
						String stringSplitValue = splitValue.toString();
						String[] stringSplitValueArray = stringSplitValue.split(Pattern.quote(splitChar0));
						//第一个赋值
						int idx=0;
						toDataObjects[splitValueIdx] = stringSplitValueArray[idx];
						toData.put(targetSplitField0, stringSplitValueArray[idx]);
						//归总汇总标识
						subIds.add(toDataObjects[0].toString());
						//第一条数据的动态标识
						if(BeanUtils.isNotEmpty(molecularitemBizs0)) {
							int incre = 0;
							for(MolecularitemBizVo molecularitemBiz: molecularitemBizs0) {
								StringBuilder identifyValue = new StringBuilder();
								//请求接口获取数据
								requestIdentifys(molecularitemBiz,identifyValue);

								toDataObjects[originsz+incre] = identifyValue.toString();
								toData.put(molecularitemBiz.getSource(), identifyValue.toString());
								incre++;
							}
						}
						idx++;
						for(int k=1; k < stringSplitValueArray.length; k++) {
							// Copies start from the first row, so every field other than id, split
							// piece and identifiers is shared; idx moves in step with k through
							// the pieces.
							Map<String, Object> copyToData = (Map<String, Object>)BeanUtils.copy(toData);
							Object[] copyToDataObjects = (Object[])BeanUtils.copy(toDataObjects);
							copyToDataObjects[0] = UniqueIdUtil.getId();
							copyToData.put(targetIdentifyField0, copyToDataObjects[0]);
							subIds.add(copyToDataObjects[0].toString());
							copyToDataObjects[splitValueIdx] = stringSplitValueArray[idx];
							copyToData.put(targetSplitField0, stringSplitValueArray[idx]);

							//动态标识循环赋值
							if(BeanUtils.isNotEmpty(molecularitemBizs0)) {
							int incre = 0;
							for(MolecularitemBizVo molecularitemBiz: molecularitemBizs0) {
								StringBuilder identifyValue = new StringBuilder();
								//请求接口获取数据
								requestIdentifys(molecularitemBiz,identifyValue);

								copyToDataObjects[originsz +incre] = identifyValue.toString();
								copyToData.put(molecularitemBiz.getSource(), identifyValue.toString());
								incre++;
							}
							}

							paramObjectsList.add(copyToDataObjects);
							toDatas.add(copyToData);
							idx++;
						}

					}
					// After the first source row the column list is fixed for the rest of this
					// configuration.
					hasSubFieldSqlText = true;
				}

				StringBuilder subSql = new StringBuilder();

				// All rows of this configuration share one insert; computeIfAbsent with addAll
				// appends to any list already stored under the same SQL text instead of replacing
				// it, so configurations that build identical inserts add their rows together.
				subFieldSql.setLength(subFieldSql.length() - 1);
				subParamSql.setLength(subParamSql.length() - 1);

				subSql.append("insert into ").append(targetTableName0).append(" (").append(subFieldSql).append(")").append(" ").append("values").append("(").append(subParamSql).append(")");

				sqls.computeIfAbsent(subSql.toString(), key -> new ArrayList<Object[]>()).addAll(paramObjectsList);
			}
		}
		// Ids in the order the rows were created, across all configurations.
		return subIds;
	}

	/**
	 * 请求标识服务获取增长的唯一标识
	 * @param molecularitemBiz
	 * @param identifyValue
	 */
	private void requestIdentifys(MolecularitemBizVo molecularitemBiz,StringBuilder identifyValue) {
		// Concatenates one next value per alias in list order, e.g. aliases returning A and 007
		// give A007. A failed result stops at once with NotRequiredI18nException carrying the
		// service's state and cause.
		List<String> identifys = molecularitemBiz.getIdentifys();
		for(String identify: identifys) {
			APIResult<String> result = this.identityService.getNextIdByAlias(identify);
			if(result.isSuccess()) {
				identifyValue.append(result.getData());
			}else {
				throw new NotRequiredI18nException(result.getState(), result.getCause());
			}
		}
	}

	/**
	 * 按配置覆盖归档表多表数据。
	 *
	 * @param tableVos
	 * 			归档参数。
	 */
	public void archiveDataBySql(ArchiveTargetTableVo... tableVos) {
		// Builds the archive inserts for all configurations and runs them together.
		Map<String, List<Object[]>> sqls = new LinkedHashMap<String, List<Object[]>>();
		archiveDataBySql(sqls,tableVos);
		executeSqlsInTranscation(sqls);
	}
	/**
	 * 按配置覆盖归档表多表数据。
	 *
	 * @param tableVos
	  				归档参数。
	 */
	public void archiveDataBySql(Map<String, List<Object[]>> sqls, ArchiveTargetTableVo... tableVos) {
		// For each configuration the master rows matching the given id value are read; for every
		// master row its child rows are read through the link field and copied as inserts with new
		// ids, fixed values and mapped values. A configuration whose master query finds nothing
		// adds no statement.
		Assert.notEmpty(tableVos, StateEnum.ERROR_OPERATION_TABLE_ARRAY_NULL.getText(), StateEnum.ERROR_OPERATION_TABLE_ARRAY_NULL.getCode());
		for (ArchiveTargetTableVo tableVo : tableVos) {
			tableVo.verify();

			String sourceMajorTableName = tableVo.getSourceMajorTableName();
			String sourceMajorIdentifyField = tableVo.getSourceMajorIdentifyField();
			String sourceMajorIdentifyFieldValue = tableVo.getSourceMajorIdentifyFieldValue();
			StringBuilder majorSql = new StringBuilder("select * from ").append(sourceMajorTableName).append(" where ").append(sourceMajorIdentifyField).append("=?");
			List<Map> oldObjs = jdbcTemplateProvider.query(new MapRowMapper(),majorSql.toString(), new Object[]{sourceMajorIdentifyFieldValue});
			if(BeanUtils.isNotEmpty(oldObjs)) {
				String linkIdentifyField0 = tableVo.getLinkIdentifyField();
				String sourceTableName0 = tableVo.getSourceTableName();
				String targetTableName0 = tableVo.getTargetTableName();
				String targetIdentifyField0 = tableVo.getTargetIdentifyField();
				Map<String, String> fieldRelationMap0 = tableVo.getFieldRelationMap();
				Map<String, Object> fieldParams0 = tableVo.getFieldParams();
				// ov comes from the configuration's override check and gates all override handling
				// below.
				boolean ov = tableVo.verifyOverride();
				String targetOverrideField0 = tableVo.getTargetOverrideField();
				String targetOverrideFieldValueRule0 = tableVo.getTargetOverrideFieldValueRule();

				for( Map oldObj : oldObjs ) {
					StringBuilder selectSql = new StringBuilder("select ");

					Set<String> fieldRelationMap0KeySet = fieldRelationMap0.keySet();
					for (String key : fieldRelationMap0KeySet) {
						selectSql.append(key).append(",");
					}
					selectSql.setLength(selectSql.length() - 1);
					selectSql.append(" from ").append(sourceTableName0);
					selectSql.append(" where ").append(linkIdentifyField0).append("=?");

					// The child query is bound to the master row's value of
					// sourceMajorIdentifyField, read from the select * result.
					List<Map> fromDatas = jdbcTemplateProvider.query(new MapRowMapper(), selectSql.toString(), new Object[] { oldObj.get(sourceMajorIdentifyField) });
					if (BeanUtils.isNotEmpty(fromDatas)) {
						StringBuilder subFieldSql = new StringBuilder();
						StringBuilder subParamSql = new StringBuilder();

						List<Object[]> paramObjectsList = new ArrayList<Object[]>();
						List<Map<String, Object>> toDatas = new ArrayList<Map<String, Object>>();
						Set<Map.Entry<String, String>> fieldRelationMap0Set = fieldRelationMap0.entrySet();
						boolean hasSubFieldSqlText = false;
						for (Map fromData : fromDatas) {
							Map<String, Object> toData = new LinkedHashMap<String, Object>();
							//非覆盖情况拆分数据直接生成主健
							toData.put(targetIdentifyField0, UniqueIdUtil.getId());
							toData.putAll(fieldParams0);
							for (Map.Entry<String, String> entry : fieldRelationMap0Set) {
								toData.put(entry.getValue(), fromData.get(entry.getKey()));
							}

							Object[] toDataObjects = new Object[toData.size()];
							Set<Map.Entry<String, Object>> toDataEntry = toData.entrySet();
							int j = 0,splitValueIdx=-1;
							int paramterIndex = 0;
							for (Map.Entry<String, Object> entry : toDataEntry) {
								// Header built from the first child row only; later rows must list
								// the same keys in the same order.
								if (!hasSubFieldSqlText) {
									subFieldSql.append(entry.getKey()).append(",");
									subParamSql.append("#{p").append(paramterIndex++).append("}").append(",");
								}
								toDataObjects[j++] = entry.getValue();
								//整体索引定位
								if(ov && targetOverrideField0.equalsIgnoreCase(entry.getKey())) {
									splitValueIdx = j-1;
								}
							}

							paramObjectsList.add(toDataObjects);
							toDatas.add(toData);

							Object overrideValue = toData.get(targetOverrideField0);
							// With overriding on and a non-empty value in the override column, the
							// rule is required, reporting the split-rule error code, and its
							// {{...}} variables are resolved from the row; the result replaces the
							// column in both the array and the map. A rule without variables
							// leaves the value as copied.
							if(ov && BeanUtils.isNotEmpty(overrideValue)) {

								if(StringUtil.isBlank(targetOverrideFieldValueRule0)) {
									throw new BaseException(StateEnum.ERROR_SYSTEM_TARGETSPLITFIELDVALUERULE_REQURIED.getCode(), StateEnum.ERROR_SYSTEM_TARGETSPLITFIELDVALUERULE_REQURIED.getText());
								}
								//规则替换支持表达式和字段数值替换，传入d值，双花括号包裹的字段替换为值
								String patternVariableAll = "\\{\\{(.*?)\\}\\}";
								Map<String, String> allMap = StringFormater.transferKeyAndToReplace(targetOverrideFieldValueRule0, patternVariableAll);
								if(BeanUtils.isNotEmpty(allMap)) {
									Map<String, String> valueMap = ReplaceUtil.getReplaceMap(toData,allMap);
									String targetOverrideFieldValue = StringFormater.replaceByMap(targetOverrideFieldValueRule0, valueMap, patternVariableAll);

									//覆盖目标字段值
									toDataObjects[splitValueIdx] = targetOverrideFieldValue;
									toData.put(targetOverrideField0, targetOverrideFieldValue);
								}
							}
							hasSubFieldSqlText = true;
						}

						StringBuilder subSql = new StringBuilder();

						subFieldSql.setLength(subFieldSql.length() - 1);
						subParamSql.setLength(subParamSql.length() - 1);

						subSql.append("insert into ").append(targetTableName0).append(" (").append(subFieldSql).append(")").append(" ").append("values").append("(").append(subParamSql).append(")");

						sqls.put(subSql.toString(),paramObjectsList);
					}
				}
			}

		}
	}


	/**
	 * 获取字段值
	 */
	public String getFieldValue(String tableName, List<String> queryParams, Map<String, String> whereParams,
			String fieldName) {

		// Returns the field from the first row only, cast to String, so a non-String column value
		// raises ClassCastException; with no rows or an empty first row the result is null.
		String fieldValue = null;
		List<Map<String, Object>> listaData = jdbcScript.queryDataForList(tableName, queryParams, whereParams, null);
		if (BeanUtils.isNotEmpty(listaData)) {
			Map<String, Object> statusMap = listaData.get(0);
			if (BeanUtils.isNotEmpty(statusMap)) {
				fieldValue = (String) statusMap.get(fieldName);
			}
		}
		return fieldValue;
	}

	/**
	 * 加减法单表操作。
	 */
	public void sumNumUpdateBySql(String sumTbale, List<String> queryParams, Map<String, String> whereParams, List<String> groupParams,
			Map<String, String> getFieldMap, String updateTable, Map<String, String> updateWhereMap) {
		// Builds the grouped-sum update and runs it.
		Map<String, List<Object[]>> sqls = new LinkedHashMap<String, List<Object[]>>();
		sumNumUpdateBySql(sumTbale,queryParams,whereParams,groupParams,getFieldMap,updateTable,updateWhereMap,sqls);
		executeSqlsInTranscation(sqls);
	}

	/**
	 * 加减法单表操作。
	 */
	public void sumNumUpdateBySql(String sumTbale, List<String> queryParams, Map<String, String> whereParams, List<String> groupParams,
			Map<String, String> getFieldMap, String updateTable, Map<String, String> updateWhereMap, Map<String, List<Object[]>> sqls) {
		// Only the two table names are checked. The source is read through jdbcScript with
		// optional conditions and grouping, and each result row becomes one update array.
		Assert.notBlank(updateTable, StateEnum.ERROR_UPDATE_TABLE_NULL.getText(), StateEnum.ERROR_UPDATE_TABLE_NULL.getCode());
		Assert.notBlank(sumTbale, StateEnum.ERROR_SOURCE_TABLE_NAME_NULL.getText(), StateEnum.ERROR_SOURCE_TABLE_NAME_NULL.getCode());
		StringBuilder targetUpdateSql = new StringBuilder("update ").append(updateTable).append(" set ");
		List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
		// An empty where map is sent as null; otherwise both branches make the same query.
		if (BeanUtils.isEmpty(whereParams)) {
			listData = jdbcScript.queryDataForList(sumTbale, queryParams, null, groupParams);
		} else {
			listData = jdbcScript.queryDataForList(sumTbale, queryParams, whereParams, groupParams);
		}
		int paramterIndex = 0;
		LinkedHashMap<String, String> fieldParams = new LinkedHashMap<String, String>(getFieldMap);
		Set<Entry<String, String>> entrySet = fieldParams.entrySet();
		for (Entry<String, String> entry : entrySet) {
			// 得到修改的字段名
			String getUpdateField = entry.getValue();
			// 修改字段如果为空时，证明不需要修改，作为设置
			if (StringUtil.isNotEmpty(getUpdateField)) {
				targetUpdateSql.append(getUpdateField).append("=#{p").append(paramterIndex++).append("}").append(",");
			}
		}
		targetUpdateSql.setLength(targetUpdateSql.length() - 1);
		targetUpdateSql.append(" where ");
		Map<String, String> identifyFieldMapParams = new LinkedHashMap<String, String>(updateWhereMap);
		Collection<String> identifyFieldMapParamsSet = identifyFieldMapParams.values();
		// Each where target gets the next number, and cutting five characters from the trailing "
		// and " leaves one space. Example with {total:amount} and {cid:id}: "update T set
		// amount=#{p0} where id=#{p1} ", and a result row {total:40, cid:7} gives the array [40,
		// 7].
		for (String targetField : identifyFieldMapParamsSet) {
			targetUpdateSql.append(targetField).append("=#{p").append(paramterIndex++).append("}").append("  and ");
		}
		targetUpdateSql.setLength(targetUpdateSql.length() - 5);
		if (BeanUtils.isNotEmpty(listData)) {
			List<Object[]> valueses = new ArrayList<Object[]>();

			// Values are taken as returned, without turning empty ones into 0, so a null sum stays
			// null in the array.
			for (Map<String, Object> data : listData) {
				List<Object> values = new ArrayList<Object>();
				for (Entry<String, String> entry : entrySet) {
					// 遍历原始字段名称
					String getSourceField = entry.getKey();
					Object value = data.get(getSourceField);
					if (StringUtil.isNotEmpty(entry.getValue())) {
						values.add(value);// 添加汇总求和字段值
					}
				}
				for (String sourceField : identifyFieldMapParams.keySet()) {
					values.add(data.get(sourceField));// 添加条件字段值
				}

				valueses.add(values.toArray());
			}
			// Nothing is added when the source query returns no rows.
			sqls.put(targetUpdateSql.toString(), valueses);

		}

	}




	/**
	 * 根据条件获取一个源数据的累加属性值更新到一个目标数据的属性值。
	 *
	 * @param pkValue
	 *            源数据标识值。
	 * @param sourceTable
	 *            源数据表名。
	 * @param sourceIdentifyField
	 *            源数据表的标识字段。
	 * @param originalTable
	 *            目标表名。
	 * @param params
	 *            关联条件字段，key:源字段 value:目标字段
	 * @param updateParams
	 *            累加字段，key:源字段 value:目标字段
	 */
	public void calculationDataBySql(String pkValue, String sourceTable, String sourceIdentifyField,String originalTable,Map<String,String> params ,Map<String,String> updateParams) {
		// Builds the accumulation update and runs it.
		Map<String, List<Object[]>> sqls = new LinkedHashMap<String, List<Object[]>>();
		calculationDataBySql(pkValue,sourceTable,sourceIdentifyField,originalTable,params,updateParams,sqls);
		executeSqlsInTranscation(sqls);
	}

		public void calculationDataBySql(String pkValue, String sourceTable, String sourceIdentifyField,String originalTable,Map<String,String> params ,Map<String,String> updateParams ,Map<String, List<Object[]>> sqls) {

		// Checks the id value and both table names; params supplies the key fields that locate the
		// target row and updateParams the fields to add.
		Assert.notBlank(pkValue, StateEnum.ERROR_PRIMARY_KEY_DATA_IDENTIFIER_NULL.getText(), StateEnum.ERROR_PRIMARY_KEY_DATA_IDENTIFIER_NULL.getCode());
		Assert.notBlank(sourceTable, StateEnum.ERROR_SOURCE_TABLE_NAME_NULL.getText(), StateEnum.ERROR_SOURCE_TABLE_NAME_NULL.getCode());
		Assert.notBlank(originalTable, StateEnum.ERROR_ORIGINAL_TABLE_ID_FIELD_NULL.getText(), StateEnum.ERROR_ORIGINAL_TABLE_ID_FIELD_NULL.getCode());

		// As in the key-matching sync: accumulated fields first, key fields last, which is the
		// order of the set and where placeholders.
		Map<String, String> identifyFieldMapParams = new LinkedHashMap<String, String>(params);
		Map<String, String> paramsParamsPramiry = new LinkedHashMap<String, String>(updateParams);
		Map<String, String> paramsParams = new LinkedHashMap<String, String>(updateParams);
		paramsParams.putAll(identifyFieldMapParams);

		StringBuilder sourceSelectSql = new StringBuilder("select ");
		StringBuilder targetSelectSql = new StringBuilder("select ");
		StringBuilder targetUpdateSql = new StringBuilder("update ").append(originalTable).append(" set ");
		Set<Entry<String, String>> entrySet = paramsParams.entrySet();
		int paramterIndex = 0;
		for (Entry<String, String> entry : entrySet) {
			// 遍历原始字段名称
			String sourceField = entry.getKey();
			Assert.notBlank(sourceField, StateEnum.ERROR_SOURCE_TABLE_FIELD_NULL.getText(), StateEnum.ERROR_SOURCE_TABLE_FIELD_NULL.getCode());
			// 遍历目标字段名称
			String targetField = entry.getValue();
			Assert.notBlank(targetField, StateEnum.ERROR_ORIGINAL_TABLE_FIELD_NULL.getText(), StateEnum.ERROR_ORIGINAL_TABLE_FIELD_NULL.getCode());
			sourceSelectSql.append(sourceField).append(",");
			//去除主键更新
			if(!identifyFieldMapParams.containsValue(targetField)) {
				targetUpdateSql.append(targetField).append("=#{p").append(paramterIndex++).append("}").append(",");
				targetSelectSql.append(targetField).append(",");
			}

		}
		sourceSelectSql.setLength(sourceSelectSql.length() - 1);
		targetSelectSql.setLength(targetSelectSql.length() - 1);
		targetUpdateSql.setLength(targetUpdateSql.length() - 1);
		sourceSelectSql.append(" from ").append(sourceTable).append(" where ").append(sourceIdentifyField).append("=?");
		targetSelectSql.append(" from ").append(originalTable).append(" where ");
		targetUpdateSql.append(" where ");
		Collection<String> identifyFieldMapParamsSet = identifyFieldMapParams.values();
		// Example with {qty:stock} and keys {mat_id:material_id}: "update T set stock=#{p0} where
		// material_id=#{p1}", with the target read by "select stock from T where material_id=? ".
		for(String targetField  : identifyFieldMapParamsSet){
			targetSelectSql.append(targetField).append("=? ").append(" and ");
			targetUpdateSql.append(targetField).append("=#{p").append(paramterIndex++).append("}").append(" and ");
		}
		targetSelectSql.setLength(targetSelectSql.length() - 5);
		targetUpdateSql.setLength(targetUpdateSql.length() - 5);
//		{ 源字段名1:目标字段名1 }
//		{ 源字段名2:目标字段名2 }
//		{ 源字段名字3:目标字段名3 }
		List<Map> result = jdbcTemplateProvider.query(new MapRowMapper(),sourceSelectSql.toString(), new Object[] {pkValue });

		if (BeanUtils.isNotEmpty(result)) {
			List<Object[]> valueses = new ArrayList<Object[]>();
			for (Map<String, Object> data : result) {
				List<Object> identifyFieldMapParamsValues = new ArrayList<Object>();
				Set<String> identifyFieldMapParamsKeySet = identifyFieldMapParams.keySet();
				for(String sourceField :identifyFieldMapParamsKeySet  ){
					Object value = data.get(sourceField);
					identifyFieldMapParamsValues.add(BeanUtils.isEmpty(value) ? 0 : value);
				}
				List<Object> paramsParamsValues = new ArrayList<Object>();
				Set<String> paramsParamsKeySet = paramsParams.keySet();
				for(String sourceField :paramsParamsKeySet  ){
					Object value = data.get(sourceField);
					paramsParamsValues.add(BeanUtils.isEmpty(value) ? 0 : value);
				}
				// Key values, empty ones as 0, locate the target row.
				List<Map> primaryDatas = jdbcTemplateProvider.query(new MapRowMapper(),targetSelectSql.toString(), identifyFieldMapParamsValues.toArray() );
				// Rows without a matching target are skipped entirely; nothing is inserted for
				// them.
				if(BeanUtils.isNotEmpty(primaryDatas)){
					Map<String,Object> primaryData = primaryDatas.get(0);
					Set<Entry<String, String>> entrySetPramiry = paramsParamsPramiry.entrySet();
					int i=0;
					for (Entry<String, String> entry : entrySetPramiry) {
						// 遍历目标字段名称
						String targetField = entry.getValue();
						Object value = primaryData.get(targetField);
						// The source value is always added to the current target value, so a
						// negative source value lowers it: current 10 with source -3 gives 7, and
						// with 2.5 gives 12.5 as a Double; an empty target value counts as zero.
						String busValue = paramsParamsValues.get(i).toString();
						if(StringValidator.isInteger(busValue)){
							Integer diffValue = Integer.valueOf(busValue);
							Integer dbValue = Integer.valueOf(BeanUtils.isEmpty(value) ? "0" : value.toString());
							// 累计相应加减
							if (diffValue<0) {
								paramsParamsValues.set(i, (dbValue + diffValue));
							} else {
								paramsParamsValues.set(i, (dbValue + diffValue));
							}
						}else{
							Double diffValue = Double.valueOf(busValue);
							Double dbValue = Double.valueOf(BeanUtils.isEmpty(value) ? "0.0000" : value.toString());
							// 累计相应加减
							if (diffValue<0) {
								paramsParamsValues.set(i, (dbValue + diffValue));
							} else {
								paramsParamsValues.set(i, (dbValue + diffValue));
							}
						}
						i++;
					}
					valueses.add(paramsParamsValues.toArray());
				}
			}
			// Put whenever source rows exist, even if every one was skipped.
			sqls.put(targetUpdateSql.toString(), valueses);

		}

	}

	/**
	 * 库存进出方法（如果ischange 为true 进行修改数据判断状态以及修改值 表bus_inventory_his 的状态为pcrk 或者 pcck，为false 不改动）。
	 *
	 * @param targetIdentifyField0 bus_inventory_his主键id
	 * @param sourceTalbe 源表名称(bus_inventory)
	 * @param whereFieldMap 查询源表的条件 ---》【key,value】key:字段名 value：值
	 * @param insertTable 插入的目标表（数据库表）bus_inventory_his
	 * @param getFieldMap 获取sourceTalbe的字段 【key,value】key: 源字段名 value：目标字段名
	 * @param fiedValueMap 【存进动态字段名: 自定义值】  --》 汇总字段在外面定义好往进放.
	 * @param changeValueField 变动数量字段，正数记为入库（pcrk），负数记为出库（pcck）
	 * @param type 传入bus_inventory_his的物理字段名称
	 * @param fangshi 记录方式字段名，入库记为pcrk，出库记为pcck
	 * @param typeValue 字段名所对应的值
	 * @param ischange 为true时根据变动数量判断出入库状态，为false不改动
	 */
	public void insertHisDataBySql(String targetIdentifyField0, String sourceTalbe, Map<String,String> whereFieldMap, String insertTable, Map<String,String> getFieldMap, Map<String,String> fiedValueMap,String changeValueField,String type,String fangshi,String typeValue,boolean ischange) {
		// Builds the history inserts and runs them.
		Map<String, List<Object[]>> sqls = new LinkedHashMap<String, List<Object[]>>();
		insertHisDataBySql(targetIdentifyField0,sourceTalbe,whereFieldMap,insertTable,getFieldMap,fiedValueMap,changeValueField,type,fangshi,typeValue,ischange,sqls);
		executeSqlsInTranscation(sqls);
	}

	/**
	 * 库存进出方法（如果ischange 为true 进行修改数据判断状态以及修改值 表bus_inventory_his 的状态为pcrk 或者 pcck，为false 不改动）。
	 *
	 * @param targetIdentifyField0 bus_inventory_his主键id
	 * @param sourceTalbe 源表名称(bus_inventory)
	 * @param whereFieldMap 查询源表的条件 ---》【key,value】key:字段名 value：值
	 * @param insertTable 插入的目标表（数据库表）bus_inventory_his
	 * @param getFieldMap 获取sourceTalbe的字段 【key,value】key: 源字段名 value：目标字段名
	 * @param fiedValueMap 【存进动态字段名: 自定义值】  --》 汇总字段在外面定义好往进放.
	 * @param changeValueField 变动数量字段，正数记为入库（pcrk），负数记为出库（pcck）
	 * @param type 传入bus_inventory_his的物理字段名称
	 * @param fangshi 记录方式字段名，入库记为pcrk，出库记为pcck
	 * @param typeValue 字段名所对应的值
	 * @param ischange 为true时根据变动数量判断出入库状态，为false不改动
	 * @param sqls 执行的sql语句
	 */
	public void insertHisDataBySql(String targetIdentifyField0, String sourceTalbe, Map<String, String> whereFieldMap, String insertTable, Map<String, String> getFieldMap, Map<String, String> fiedValueMap, String changeValueField, String type, String fangshi, String typeValue, boolean ischange, Map<String, List<Object[]>> sqls) {
		// Checks only the two table names. Builds a MySQL-style insert in column=value form with
		// mapped columns first and fixed columns after, e.g. {qty:num} plus {type:x} gives "insert
		// into H set num=#{p0},type=#{p1}".
		Assert.notBlank(sourceTalbe, StateEnum.ERROR_SOURCE_TABLE_NAME_NULL.getText(), StateEnum.ERROR_SOURCE_TABLE_NAME_NULL.getCode());
		Assert.notBlank(insertTable, StateEnum.ERROR_ORIGINAL_TABLE_ID_FIELD_NULL.getText(), StateEnum.ERROR_ORIGINAL_TABLE_ID_FIELD_NULL.getCode());
		Map<String, String> fieldParams = new LinkedHashMap<String, String>(getFieldMap);
		Set<Entry<String, String>> entrySet = fieldParams.entrySet();
		StringBuilder sourceSelectSql = new StringBuilder("select ");

		StringBuilder targetInsertSql = new StringBuilder("insert into ").append(insertTable).append(" set ");
		int paramterIndex = 0;
		for (Entry<String, String> entry : entrySet) {
			// 遍历原始字段名称
			String sourceField = entry.getKey();
			Assert.notBlank(sourceField, StateEnum.ERROR_SOURCE_TABLE_FIELD_NULL.getText(), StateEnum.ERROR_SOURCE_TABLE_FIELD_NULL.getCode());
			// 遍历目标字段名称
			String targetField = entry.getValue();
			Assert.notBlank(targetField, StateEnum.ERROR_ORIGINAL_TABLE_FIELD_NULL.getText(), StateEnum.ERROR_ORIGINAL_TABLE_FIELD_NULL.getCode());
			sourceSelectSql.append(sourceField).append(",");
			targetInsertSql.append(targetField).append("=#{p").append(paramterIndex++).append("}").append(",");
		}

		Map<String, String> fieldValueMap = new LinkedHashMap<String, String>(fiedValueMap);
		Set<Entry<String, String>> fieldRelationMap0Set = fieldValueMap.entrySet();
		for (Entry<String, String> entry : fieldRelationMap0Set) {
			// 遍历目标字段名称
			String targetField = entry.getKey();
			targetInsertSql.append(targetField).append("=#{p").append(paramterIndex++).append("}").append(",");
		}
		sourceSelectSql.setLength(sourceSelectSql.length() - 1);
		targetInsertSql.setLength(targetInsertSql.length() - 1);

		// Conditions are appended as AND field=? with the values bound in map order; every
		// condition value must be non-blank.
		sourceSelectSql.append(" from ").append(sourceTalbe).append(" where 1=1");

		List<String> values = new ArrayList<String>();
		if (BeanUtils.isNotEmpty(whereFieldMap)) {

			Map<String, String> linkedParams = new LinkedHashMap<String, String>(whereFieldMap);
			Set<Map.Entry<String, String>> paramesSet = linkedParams.entrySet();
			for (Map.Entry<String, String> entry : paramesSet) {
				sourceSelectSql.append(" AND ");
				// 遍历字段名称
				String fieldName = entry.getKey();
				Assert.notBlank(fieldName, StateEnum.ERROR_FIELD_NULL.getText(), StateEnum.ERROR_FIELD_NULL.getCode());
				// 遍历字段的值
				String fieldValue = entry.getValue();
				Assert.notBlank(fieldValue, StateEnum.ERROR_FIELD_VALUE_NULL.getText(), StateEnum.ERROR_FIELD_VALUE_NULL.getCode());
				values.add(fieldValue);
				sourceSelectSql.append(fieldName).append("=?");

			}
		}

		List<Map<String, Object>> listData = jdbcTemplateProvider.query(new ColumnMapRowMapper(), sourceSelectSql.toString(), values.toArray());
		// toData is created once and reused for every source row, so each row overwrites the same
		// keys.
		Map<String, Object> toData = new  LinkedHashMap<String, Object>();

		Map<String, Object> changeToData = new  LinkedHashMap<String, Object>();
		if (BeanUtils.isNotEmpty(listData)) {

			List<Object[]> paramObjectsList = new ArrayList<Object[]>();

			for (Map<String, Object> fromData : listData) {
				List<Object> valuesList = new ArrayList<Object>();
				for (Entry<String, String> entry : entrySet) {
					// 遍历原始字段名称
					toData.put(entry.getValue(),  fromData.get(entry.getKey()));
				}
				for (Entry<String, String> entry : fieldRelationMap0Set) {
					toData.put(entry.getKey(),  entry.getValue());
				}

				// changeToData is cleared per row so a movement decided for one row is not applied
				// to the next.
				changeToData.clear();
				if (ischange){
					Set<Entry<String, Object>> toDataEntry = toData.entrySet();
					for (Entry<String, Object> entry : toDataEntry) {
						String key = entry.getKey();
						Object value = entry.getValue();

						value = BeanUtils.isEmpty(value) ? "0" : value;
						// Only the change column, matched ignoring case, is examined. Integer text
						// goes to busVlue and other text to doubleValue. A positive amount is
						// prefixed with "+" through StringUtil.build, with the type column set to
						// typeValue and the mode column to pcrk; a negative amount keeps its value
						// with pcck; zero adds nothing.
						if(key.equalsIgnoreCase(changeValueField)) {
							Integer busVlue = 0 ;
							Double doubleValue = 0.0;
							if(StringValidator.isInteger(value.toString())){
								busVlue = Integer.valueOf(BeanUtils.isEmpty(value) ? "0" : value.toString());
							}else{
								doubleValue = Double.valueOf(BeanUtils.isEmpty(value) ? "0" : value.toString());
							}
							// 正数记为入库，负数记为出库
							if (busVlue >0 || doubleValue>0.0){
									changeToData.put(changeValueField, StringUtil.build("+",value));
									changeToData.put(type, typeValue);
									changeToData.put(fangshi, "pcrk");
							}else if(busVlue <0 || doubleValue< 0.0){
								changeToData.put(changeValueField, value);
								changeToData.put(type, typeValue);
								changeToData.put(fangshi, "pcck");
							}
						}
					}
				}
				// Merging into toData replaces existing keys in place, so when the type and mode
				// columns are among the insert columns the array order still matches the
				// placeholders.
				if (BeanUtils.isNotEmpty(changeToData)){
					toData.putAll(changeToData);
				}


				// Empty values are stored as 0 in the array.
				Set<Entry<String, Object>> toDataArry = toData.entrySet();
				for (Entry<String, Object> entryArry : toDataArry) {
					Object value = entryArry.getValue();
					valuesList.add(BeanUtils.isEmpty(value) ? 0 :value);
				}
				paramObjectsList.add(valuesList.toArray());
			}

			// Nothing is added when the source query finds no rows.
			sqls.put(targetInsertSql.toString(), paramObjectsList);
		}
	}
	/**
	 * 插入或者修改数据
	 * @param sourceTalbe 原始的表格
	 * @param whereFieldMap 查询原始表格的条件 ---》【key,value】key:字段名 value：值
	 * @param insertTable 插入的目标表（数据库表）名
	 * @param getFieldMap  【key,value】key: 源字段名 value：目标字段名  动态取值存往物理表，
	 * @param fiedValueMap 【存进动态字段名: 自定义值】  --》 汇总字段在外面定义好往进放.
	 * @param isAdd 是否新增数据（true 插入false 进行修改数据）
	 */
	public void insertOrUpdateDataBySql(String sourceTalbe, Map<String, String> whereFieldMap, String insertTable, Map<String, String> getFieldMap, Map<String, String> fiedValueMap, boolean isAdd) {
		// Builds either the insert or the update and runs it.
		Map<String, List<Object[]>> sqls = new LinkedHashMap<String, List<Object[]>>();
		insertOrUpdateDataBySql(sourceTalbe,whereFieldMap,insertTable,getFieldMap,fiedValueMap,isAdd,sqls);
		executeSqlsInTranscation(sqls);
	}

	/**
	 *插入或者修改数据
	 * @param sourceTalbe 原始的表格
	 * @param whereFieldMap 查询原始表格的条件 ---》【key,value】key:字段名 value：值
	 * @param insertTable 插入的目标表（数据库表）名
	 * @param getFieldMap  【key,value】key: 源字段名 value：目标字段名  动态取值存往物理表，
	 * @param fiedValueMap 【存进动态字段名: 自定义值】  --》 汇总字段在外面定义好往进放.
	 * @param isAdd 是否新增数据（true 插入false 进行修改数据）
	 * @param sqls
	 */
	public void insertOrUpdateDataBySql(String sourceTalbe, Map<String, String> whereFieldMap, String insertTable, Map<String, String> getFieldMap, Map<String, String> fiedValueMap, boolean isAdd,Map<String, List<Object[]>> sqls) {
		// An insert and an update are both built from the same column list, mapped columns first
		// and fixed columns after; isAdd picks which one is stored, and the other is discarded.
		Assert.notBlank(sourceTalbe, StateEnum.ERROR_SOURCE_TABLE_NAME_NULL.getText(), StateEnum.ERROR_SOURCE_TABLE_NAME_NULL.getCode());
		Assert.notBlank(insertTable, StateEnum.ERROR_ORIGINAL_TABLE_ID_FIELD_NULL.getText(), StateEnum.ERROR_ORIGINAL_TABLE_ID_FIELD_NULL.getCode());
		Map<String, String> fieldParams = new LinkedHashMap<String, String>(getFieldMap);
		Set<Entry<String, String>> entrySet = fieldParams.entrySet();
		StringBuilder sourceSelectSql = new StringBuilder("select ");

		StringBuilder subParamSql = new StringBuilder();
		StringBuilder targetInsertSql = new StringBuilder("insert into ").append(insertTable).append(" ( ");

		StringBuilder targetUpdateSql = new StringBuilder("update ").append(insertTable).append(" set ");

		int paramterIndex = 0;
		// Each mapping contributes a source column, an insert column and a set entry.
		for (Entry<String, String> entry : entrySet) {
			// 遍历原始字段名称
			String sourceField = entry.getKey();
			Assert.notBlank(sourceField, StateEnum.ERROR_SOURCE_TABLE_FIELD_NULL.getText(), StateEnum.ERROR_SOURCE_TABLE_FIELD_NULL.getCode());
			// 遍历目标字段名称
			String targetField = entry.getValue();
			Assert.notBlank(targetField, StateEnum.ERROR_TARGET_TABLE_FIELD_NULL.getText(), StateEnum.ERROR_TARGET_TABLE_FIELD_NULL.getCode());
			sourceSelectSql.append(sourceField).append(",");
			targetInsertSql.append(targetField).append(",");
			targetUpdateSql.append(targetField).append("=#{p").append(paramterIndex++).append("}").append(",");
			subParamSql.append("#{p").append(paramterIndex++).append("}").append(",");
		}

		Map<String, String> fieldValueMap = new LinkedHashMap<String, String>(fiedValueMap);
		Set<Entry<String, String>> fieldRelationMap0Set = fieldValueMap.entrySet();
		for (Entry<String, String> entry : fieldRelationMap0Set) {
			// 遍历目标字段名称
			String targetField = entry.getKey();
			targetInsertSql.append(targetField).append(",");
			subParamSql.append("#{p").append(paramterIndex++).append("}").append(",");
			targetUpdateSql.append(targetField).append("=#{p").append(paramterIndex++).append("}").append(",");
		}
		sourceSelectSql.setLength(sourceSelectSql.length() - 1);
		targetInsertSql.setLength(targetInsertSql.length() - 1);
		subParamSql.setLength(subParamSql.length() - 1);
		targetUpdateSql.setLength(targetUpdateSql.length() - 1);

		sourceSelectSql.append(" from ").append(sourceTalbe).append(" where 1=1");
		targetUpdateSql.append(" where 1=1");

		List<String> values = new ArrayList<String>();
		if (BeanUtils.isNotEmpty(whereFieldMap)) {

			Map<String, String> linkedParams = new LinkedHashMap<String, String>(whereFieldMap);
			Set<Map.Entry<String, String>> paramesSet = linkedParams.entrySet();
			for (Map.Entry<String, String> entry : paramesSet) {
				sourceSelectSql.append(" AND ");
				// 遍历字段名称
				String fieldName = entry.getKey();
				Assert.notBlank(fieldName, StateEnum.ERROR_FIELD_NULL.getText(), StateEnum.ERROR_FIELD_NULL.getCode());
				// 遍历字段的值
				String fieldValue = entry.getValue();
				Assert.notBlank(fieldValue, StateEnum.ERROR_FIELD_VALUE_NULL.getText(), StateEnum.ERROR_FIELD_VALUE_NULL.getCode());
				values.add(fieldValue);
				sourceSelectSql.append(fieldName).append("=?");
				// 修改时以同一条件（对应的目标字段）定位目标数据
				targetUpdateSql.append(" AND ").append(fieldParams.getOrDefault(fieldName, fieldName)).append("=#{p").append(paramterIndex++).append("}");

			}
		}

		List<Map<String, Object>> listData = jdbcTemplateProvider.query(new ColumnMapRowMapper(), sourceSelectSql.toString(), values.toArray());
		Map<String, Object> toData = new  LinkedHashMap<String, Object>();

		if (BeanUtils.isNotEmpty(listData)) {

			List<Object[]> paramObjectsList = new ArrayList<Object[]>();

			for (Map<String, Object> fromData : listData) {
				List<Object> valuesList = new ArrayList<Object>();
				for (Entry<String, String> entry : entrySet) {
					// 遍历原始字段名称
					toData.put(entry.getValue(),  fromData.get(entry.getKey()));
				}
				for (Entry<String, String> entry : fieldRelationMap0Set) {
					toData.put(entry.getKey(),  entry.getValue());
				}

				Set<Entry<String, Object>> toDataArry = toData.entrySet();
				for (Entry<String, Object> entryArry : toDataArry) {
					Object value = entryArry.getValue();
					valuesList.add(BeanUtils.isEmpty(value) ? 0 :value);
				}
				// For an update, the condition values follow the column values, in the order of
				// the where placeholders that come after the set list.
				if (!isAdd) {
					valuesList.addAll(values);
				}
				paramObjectsList.add(valuesList.toArray());
			}
			// The insert's value list is closed only here; it is used only when isAdd is true.
			targetInsertSql.append(") values(").append(subParamSql).append(")");
			if(isAdd){
				sqls.put(targetInsertSql.toString(), paramObjectsList);
			}else{
				sqls.put(targetUpdateSql.toString(), paramObjectsList);
			}

		}

	}

	/**
	 * 根据流程id是否有下一个分支流程结束并结束流程
	 * @param parentId
	 * @return
	 */
	public boolean isNextByNoInstance(String parentId,String currentBizId,String tableName){
		// Lists id_ of rows in tableName whose parent_id_ equals parentId and asks the workflow
		// for instances of those ids. Returns true when there are no child ids, when no instance
		// comes back, or when exactly one comes back and its business key equals currentBizId; any
		// other result gives false. Example: children A and B with one instance for A and current
		// A gives true; instances for A and B give false.
		Assert.notBlank(parentId, StateEnum.ERROR_BPMN_PRIMARY_KEY_INFORMATION_NULL.getText(), StateEnum.ERROR_BPMN_PRIMARY_KEY_INFORMATION_NULL.getCode());
		Assert.notBlank(tableName, StateEnum.ERROR_BPMN_TABLE_NAME_INFORMATION_NULL.getText(), StateEnum.ERROR_BPMN_TABLE_NAME_INFORMATION_NULL.getCode());
		// The child lookup is fixed to the id_ and parent_id_ columns, so tableName must have
		// both.
		List<String> queryParams = new ArrayList<String>();
		String targetField = "id_";
		queryParams.add(targetField);

		Map<String, String> whereParams = new HashMap<String, String>();
		whereParams.put("parent_id_",parentId);

		List<Map<String, Object>> listaData = jdbcScript.queryDataForList(tableName, queryParams, whereParams, null);
		List<Object> values = new ArrayList<Object>();
		Object value = null;
		if (BeanUtils.isNotEmpty(listaData)) {
			for (Map<String, Object> fromData : listaData){
				value = fromData.get(targetField);
				if(BeanUtils.isNotEmpty(value)) {
					values.add(value);
				}
			}
		}
		if(BeanUtils.isNotEmpty(values)) {
			// The business ids are passed as one list, so a single call covers every child row.
			APIPageList<BpmInstPo> runningInstances = bpmnScript.queryInstanceByBizId(values);
			//没有运行中的实例
			if (BeanUtils.isEmpty(runningInstances.getDataResult())) {
				return  true;
			} else if (BeanUtils.isNotEmpty(runningInstances.getDataResult()) && runningInstances.getDataResult().size() == 1 && runningInstances.getDataResult().get(0).getBizKey().equals(currentBizId)) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * 根据流程id是否有下一个分支流程结束并结束流程
	 * @param parentId
	 * @param id 当前主键id
	 * @param tableName
	 */
	public  void  doNextByNoIntance(String parentId,String id,String tableName){
		// Agrees the flow by parentId when isNextByNoInstance allows it; otherwise nothing
		// happens.
		boolean isDoNext = isNextByNoInstance(parentId,id,tableName);
		if(isDoNext) {
			bpmnScript.doFlowAgree(parentId);
		}
	}
}
