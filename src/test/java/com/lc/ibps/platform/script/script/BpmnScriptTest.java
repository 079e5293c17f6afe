/*
 * Integration tests of BpmnScript, and of the flow-starting helpers of BusinessScript, against the
 * shared Spring context and database of ScriptTestBase. Each test starts instances of the leave
 * definition under fresh business keys. It moves them on by agree, by oppose or through the
 * business helpers, then asks queryInstanceByBizId whether each is still running. The assertions
 * expect one agree to end a leave instance.
 */
package com.lc.ibps.platform.script.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.exception.BpmnNotUniqueException;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.platform.script.script.vo.TargetTableVo;

class BpmnScriptTest extends ScriptTestBase {

	/**
	 * A fresh unique id keeps each key from matching an instance left by another test or run.
	 */
	private static String key() {
		return "biz" + UniqueIdUtil.getId();
	}

	private boolean running(String bizKey) {
		return bpmnScript.queryInstanceByBizId(bizKey);
	}

	@Test
	void jugeValueComparesByTheGivenSign() {
		// Only a > or < that holds gives true; an empty sign and >= both give false, even though 5
		// >= 3 holds.
		assertTrue(bpmnScript.jugeValue(5, 3, ">"));
		assertFalse(bpmnScript.jugeValue(5, 3, "<"));
		assertTrue(bpmnScript.jugeValue(3, 5, "<"));
		assertFalse(bpmnScript.jugeValue(5, 3, ""));
		assertFalse(bpmnScript.jugeValue(5, 3, ">="));
	}

	@Test
	void singleParseReadsAFieldOfAnObjectOrOfTheFirstArrayItem() {
		// A missing field gives an empty string and an array is read from its first item only (b,
		// not c); a number comes back as text, and non-JSON text comes back unchanged.
		assertEquals("a", bpmnScript.singleParse("{\"name\":\"a\"}", "name"));
		assertEquals("", bpmnScript.singleParse("{\"name\":\"a\"}", "other"));
		assertEquals("b", bpmnScript.singleParse("[{\"name\":\"b\"},{\"name\":\"c\"}]", "name"));
		assertEquals("5", bpmnScript.singleParse("[{\"name\":5}]", "name"));
		assertEquals("plain", bpmnScript.singleParse("plain", "name"));
	}

	@Test
	void mutiParseSplitsStringsAndCollectsDistinctJsonValues() {
		// The string type splits on commas, and the json type collects the field from each item,
		// dropping the duplicate x and the empty value in no set order, hence the sort; a JSON
		// object is refused with the format code, and an unknown type gives an empty list.
		assertEquals(Arrays.asList("a", "b"), bpmnScript.mutiParse("a,b", null, "string"));
		List<String> values = bpmnScript.mutiParse("[{\"n\":\"x\"},{\"n\":\"x\"},{\"n\":\"\"},{\"n\":\"y\"}]", "n", "json");
		Collections.sort(values);
		assertEquals(Arrays.asList("x", "y"), values);
		assertEquals(StateEnum.ERROR_PARAMETER_DATA_FORMAT_JSON.getCode(), state(() -> bpmnScript.mutiParse("{\"n\":\"x\"}", "n", "json")));
		assertEquals(Collections.emptyList(), bpmnScript.mutiParse("a", "n", "other"));
	}

	@Test
	void startedProcessIsQueriedAndEndsWhenAgreed() {
		String bizKey = key();
		String instId = bpmnScript.startFlowByDataId(bizKey, "leave");
		assertTrue(running(bizKey));
		// The id returned at start matches the queried instance; of two keys only one has an
		// instance, so the list query returns one entry, and a null user sees task ids while
		// another user sees none.
		assertEquals(instId, bpmnScript.queryInstancesByBizId(bizKey).getDataResult().get(0).getId());
		assertEquals(1, bpmnScript.queryInstanceByBizId(Arrays.<Object>asList(bizKey, key())).getDataResult().size());
		assertEquals("running", bpmnScript.getActionStatus(bizKey));
		assertNotEquals("", bpmnScript.getBpmTaskIds(bizKey, null));
		assertEquals("", bpmnScript.getBpmTaskIds(bizKey, "someone-else"));
		bpmnScript.doFlowAgree(bizKey);
		assertFalse(running(bizKey));
		assertEquals("", bpmnScript.getActionStatus(bizKey));
		assertTrue(bpmnScript.queryInstancesByBizId(bizKey).getDataResult().isEmpty());
	}

	@Test
	void startFlowByDataTakesTheBusinessKeyFromTheDataAndAgreesAsync() {
		String bizKey = key();
		bpmnScript.startFlowByData("{\"id\":\"" + bizKey + "\",\"days\":2}", "leave");
		assertTrue(running(bizKey));
		bpmnScript.doFlowAgreeAsync(bizKey);
		assertFalse(running(bizKey));
	}

	@Test
	void batchesAgreeAndOpposeTheTasksOfSeveralKeys() {
		String a = key(), b = key(), c = key();
		for (String bizKey : new String[] { a, b, c }) {
			bpmnScript.startFlowByDataId(bizKey, "leave");
		}
		// The third key has no instance and does not stop a and b from ending, while c, left out,
		// keeps running.
		bpmnScript.doFlowAgreeBatch(a + "," + b + "," + key());
		assertFalse(running(a));
		assertFalse(running(b));
		assertTrue(running(c));
		bpmnScript.doFlowOpposeBatch(c);
		assertFalse(running(c));
		// Opposing the ended c again must raise a BaseException; its code is not checked.
		state(() -> bpmnScript.doFlowOpposeBatch(c));
	}

	@Test
	void failuresAreRaised() {
		// A null definition key fails with 500, and blank or empty business keys are refused; two
		// instances on one key break the task lookup.
		assertEquals(500, state(() -> bpmnScript.startFlowByDataId(key(), null)));
		assertEquals(StateEnum.ERROR_BPMN_PRIMARY_KEY_INFORMATION_NULL.getCode(), state(() -> bpmnScript.queryInstanceByBizId(" ")));
		assertEquals(StateEnum.ERROR_BPMN_PRIMARY_KEY_INFORMATION_NULL.getCode(), state(() -> bpmnScript.queryInstancesByBizId("")));
		String bizKey = key();
		bpmnScript.startFlowByDataId(bizKey, "leave");
		bpmnScript.startFlowByDataId(bizKey, "leave");
		assertThrows(BpmnNotUniqueException.class, () -> bpmnScript.getBpmTaskIds(bizKey, null));
	}

	@Test
	void syncDataAndStartAgreeFlowBySqlStartsAProcessPerNewRow() {
		tables("t_fs(ord_id varchar(20), code varchar(20))", "t_ft(id varchar(20), code varchar(20))");
		sql("insert into t_fs values ('o1','a'),('o1','b')");
		TargetTableVo vo = new TargetTableVo();
		vo.setSourceTableName("t_fs");
		vo.setLinkIdentifyField("ord_id");
		vo.setTargetTableName("t_ft");
		vo.setTargetIdentifyField("id");
		vo.setFieldRelationMap(map("code", "code"));
		// The rows are copied once with the flag false, then with true; ordered by id, the first
		// call's rows are expected running and the second call's ended.
		businessScript.syncDataAndStartAgreeFlowBySql("t_fo", "id", "o1", "job", false, vo);
		businessScript.syncDataAndStartAgreeFlowBySql("t_fo", "id", "o1", "job", true, vo);
		List<String> ids = JDBC.queryForList("select id from t_ft order by id", String.class);
		assertEquals(Arrays.asList(true, true, false, false), Arrays.asList(running(ids.get(0)), running(ids.get(1)), running(ids.get(2)), running(ids.get(3))));
		sql("delete from t_ft", "insert into t_fs values ('o2','c;d')");
		vo.setSplitMode("char");
		vo.setSplitChar(";");
		vo.setSourceSplitField("code");
		vo.setTargetSplitField("code");
		businessScript.syncDataAndStartAgreeFlowBySql("t_fo", "id", "o2", "job", false, vo);
		List<String> pieces = JDBC.queryForList("select id from t_ft", String.class);
		assertEquals(Arrays.asList(true, true), Arrays.asList(running(pieces.get(0)), running(pieces.get(1))));
	}

	@Test
	void parentGoesOnOnceNoOtherChildIsRunning() {
		String parent = key(), c1 = UniqueIdUtil.getId(), c2 = UniqueIdUtil.getId();
		tables("t_child(id_ bigint, parent_id_ varchar(40))");
		// Child ids go unquoted into a bigint column, so this insert relies on UniqueIdUtil ids
		// being digits.
		sql("insert into t_child values (" + c1 + ",'" + parent + "'),(" + c2 + ",'" + parent + "')");
		for (String bizKey : new String[] { parent, c1, c2 }) {
			bpmnScript.startFlowByDataId(bizKey, "leave");
		}
		// While c2 runs the parent may not go on; once c2 ends the check passes although c1 still
		// runs, so the child given second is not counted.
		assertFalse(businessScript.isNextByNoInstance(parent, c1, "t_child"));
		businessScript.doNextByNoIntance(parent, c1, "t_child");
		assertTrue(running(parent));
		bpmnScript.doFlowAgree(c2);
		assertTrue(businessScript.isNextByNoInstance(parent, c1, "t_child"));
		bpmnScript.doFlowAgree(c1);
		assertTrue(businessScript.isNextByNoInstance(parent, "", "t_child"));
		businessScript.doNextByNoIntance(parent, c1, "t_child");
		assertFalse(running(parent));
	}
}
