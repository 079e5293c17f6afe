/*
 * Integration tests of BusinessScript's table-to-table helpers. Each test builds its own tables
 * through ScriptTestBase, runs one helper and compares the resulting rows as printed maps, so
 * column order and number scale are part of every expectation. The copy tests share itemToJob and
 * targetVo to describe source, link and target, and vary only the split mode, rules and
 * identifiers. The last tests check refusals with state codes and the rollback of a failing batch.
 */
package com.lc.ibps.platform.script.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.expression.spel.SpelEvaluationException;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.platform.script.script.vo.ArchiveTargetTableVo;
import com.lc.ibps.platform.script.script.vo.BusinessTargetTableVo;
import com.lc.ibps.platform.script.script.vo.MolecularitemBizVo;
import com.lc.ibps.platform.script.script.vo.OriginBizVo;
import com.lc.ibps.platform.script.script.vo.TargetTableVo;

class BusinessScriptTest extends ScriptTestBase {

	@Test
	void updateDataByQueryDateSetsCountsOfTheGroupedQuery() {
		tables("t_jk(kjwlys_id varchar(20), num int)", "t_wl(kjwlys_id varchar(20), time datetime)");
		sql("insert into t_jk values ('a',0),('b',0)",
				"insert into t_wl values ('a','2000-01-01'),('a','2000-01-01'),('b','2000-01-01'),('b','2999-01-01')");
		BusinessTargetTableVo vo = new BusinessTargetTableVo();
		vo.setQueryTableName("t_wl");
		vo.setQueryParams(Arrays.asList("kjwlys_id", "count(1) as count"));
		vo.setGroupParams(Arrays.asList("kjwlys_id"));
		vo.setUpdateTableName("t_jk");
		vo.setUpdateMap(map("num", "count"));
		vo.setWhereParams(map("time", null));
		vo.setUpdateAlias("a");
		vo.setUpdateCondition("kjwlys_id");
		vo.setQueryAlias("b");
		vo.setQueryCondition("kjwlys_id");
		// With the time entry in whereParams, the expected counts a=2 and b=1 show that b's row
		// dated 2999 is left out, while every 2000 row counts.
		businessScript.updateDataByQueryDate(true, vo);
		assertEquals("[{kjwlys_id=a, num=2}, {kjwlys_id=b, num=1}]", rows("select * from t_jk order by 1").toString());
	}

	@Test
	void syncNumberDataBySqlAddsAndSubtracts() {
		tables("t_src(id varchar(20), goods varchar(20), qty int, price decimal(10,2))", "t_stock(goods varchar(20), qty int, amount decimal(10,2))");
		sql("insert into t_src values ('s1','g1',3,1.5)", "insert into t_stock values ('g1',10,5)");
		Map<String, String> params = map("goods", "goods", "qty", "qty", "price", "amount");
		// True adds each mapped source number to the matching stock row: qty 10+3=13 and amount
		// 5+1.5=6.50; false subtracts the same amounts, back to 10 and 5.00.
		businessScript.syncNumberDataBySql("s1", "t_src", "id", "goods", "t_stock", "goods", params, true);
		assertEquals("[{goods=g1, qty=13, amount=6.50}]", rows("select * from t_stock").toString());
		businessScript.syncNumberDataBySql("s1", "t_src", "id", "goods", "t_stock", "goods", params, false);
		assertEquals("[{goods=g1, qty=10, amount=5.00}]", rows("select * from t_stock").toString());
	}

	@Test
	void syncNumberDataByLinkFieldsInsertsThenAddsAndUpdatesTotal() {
		tables("t_in(id varchar(20), wh varchar(20), goods varchar(20), qty int)",
				"t_inv(id varchar(20), wh varchar(20), goods varchar(20), qty int, total int)");
		sql("insert into t_in values ('i1','w1','g1',4)");
		TargetTableVo vo = targetVo("t_in", "id", "t_inv", map("wh", "wh", "goods", "goods", "qty", "qty"));
		Map<String, String> links = map("wh", "wh", "goods", "goods");
		// The first call finds no row for w1/g1 and inserts qty 4 with no total; the second adds 4
		// to make 8, and the total variant adds 4 again to make 12 and sets total to the source
		// qty 4.
		businessScript.syncNumberDataBySql("i1", "t_in", "id", "id", "t_inv", "id", links, map("qty", "qty"), true, vo);
		assertEquals("[{wh=w1, goods=g1, qty=4, total=null}]", rows("select wh,goods,qty,total from t_inv").toString());
		businessScript.syncNumberDataBySql("i1", "t_in", "id", "id", "t_inv", "id", links, map("qty", "qty"), true, vo);
		businessScript.syncNumberDataAndUpdateTotalBySql("i1", "t_in", "id", "id", "t_inv", "id", links, map("qty", "qty"),
				new TargetTableVo[] { vo }, map("qty", "total"), new TargetTableVo[] { vo });
		assertEquals("[{wh=w1, goods=g1, qty=12, total=4}]", rows("select wh,goods,qty,total from t_inv").toString());
	}

	@Test
	void syncDataBySqlInsertsMainAndSubRows() {
		tables("t_main(id varchar(20), name varchar(20))", "t_subsrc(code varchar(20), qty int)",
				"t_sub(id varchar(20), main_id varchar(20), code varchar(20), qty int)");
		sql("insert into t_subsrc values ('c1',1),('c2',2)");
		// The returned id is the new main row's id; each source row becomes a sub row pointing at
		// it through main_id, and with no source rows the main row is still written.
		String id = businessScript.syncDataBySql("t_main", map("name", "m"), "t_subsrc", "t_sub", "id", "id", "main_id",
				map("code", "code", "qty", "qty"));
		assertEquals("m", value("select name from t_main where id=" + id));
		assertEquals("[{main_id=" + id + ", code=c1, qty=1}, {main_id=" + id + ", code=c2, qty=2}]",
				rows("select main_id,code,qty from t_sub order by code").toString());
		sql("delete from t_subsrc");
		String alone = businessScript.syncDataBySql("t_main", map("name", "n"), "t_subsrc", "t_sub", "id", "id", "main_id", map("code", "code"));
		assertEquals("n", value("select name from t_main where id=" + alone));
	}

	/** 源表 t_item 中 ord_id='o1' 的一行，复制到 t_job。 */
	private TargetTableVo itemToJob(String code, int qty) {
		tables("t_item(ord_id varchar(20), code varchar(20), qty int)",
				"t_job(id varchar(20), code varchar(20), qty int, status varchar(20), label varchar(20), sn varchar(20))");
		// The o2 row shares the table but not the link value, so a copy for o1 that picked it up
		// would show an extra x row.
		sql("insert into t_item values ('o1','" + code + "'," + qty + "),('o2','x',1)");
		TargetTableVo vo = targetVo("t_item", "ord_id", "t_job", map("code", "code", "qty", "qty"));
		// Field params give every copied row status new and label -, unless a rule or a split
		// writes label.
		vo.setFieldParams(map("status", "new", "label", "-"));
		return vo;
	}

	private static TargetTableVo targetVo(String source, String link, String target, Map<String, String> fields) {
		TargetTableVo vo = new TargetTableVo();
		vo.setSourceTableName(source);
		vo.setLinkIdentifyField(link);
		vo.setTargetTableName(target);
		vo.setTargetIdentifyField("id");
		vo.setFieldRelationMap(fields);
		return vo;
	}

	private static String jobs() {
		// Ordered by label, then code, so split pieces compare in a stable order.
		return rows("select code,qty,status,label,sn from t_job order by label,code").toString();
	}

	@Test
	void syncDataBySqlWithoutSplitAppliesOriginRules() {
		TargetTableVo vo = itemToJob("C1", 3);
		OriginBizVo origin = new OriginBizVo();
		origin.setSource("label");
		origin.setRule("{{code}}-{{qty*2}}");
		vo.setOriginBizs(Arrays.asList(origin));
		// code is a field of the row and qty*2 an expression on it, so for qty 3 the rule gives
		// C1-6.
		businessScript.syncDataBySql("t_ord", "id", "o1", vo);
		assertEquals("[{code=C1, qty=3, status=new, label=C1-6, sn=null}]", jobs());
		sql("delete from t_job");
		// Two targets passed together copy the row once each.
		businessScript.syncDataBySql("t_ord", "id", "o1", vo, vo);
		assertEquals(2L, value("select count(*) from t_job"));
		// A type reference is refused when the rule is evaluated, so the copy fails with
		// SpelEvaluationException.
		origin.setRule("{{T(java.lang.Integer).MAX_VALUE}}");
		assertThrows(SpelEvaluationException.class, () -> businessScript.syncDataBySql("t_ord", "id", "o1", vo));
	}

	@Test
	void syncDataBySqlSplitsByCount() {
		TargetTableVo vo = itemToJob("C1", 3);
		vo.setSplitMode("count");
		vo.setSourceSplitField("qty");
		vo.setTargetSplitField("label");
		vo.setTargetSplitFieldValueRule("{{code}}-{{d}}");
		// qty 3 splits into three rows of qty 1, and d numbers them from 1, giving labels C1-1 to
		// C1-3.
		businessScript.syncDataBySql("t_ord", "id", "o1", vo);
		assertEquals("[{code=C1, qty=1, status=new, label=C1-1, sn=null}, {code=C1, qty=1, status=new, label=C1-2, sn=null},"
				+ " {code=C1, qty=1, status=new, label=C1-3, sn=null}]", jobs());
	}

	@Test
	void syncDataBySqlSplitsByCharWithIdentifiers() {
		TargetTableVo vo = itemToJob("A;B", 2);
		vo.setSplitMode("char");
		vo.setSplitChar(";");
		vo.setSourceSplitField("code");
		vo.setTargetSplitField("label");
		MolecularitemBizVo molecularitem = new MolecularitemBizVo();
		molecularitem.setSource("sn");
		molecularitem.setIdentifys(Arrays.asList("charSnA", "charSnB"));
		vo.setMolecularitemBizs(Arrays.asList(molecularitem));
		// 'A;B' splits into rows with code A and code B; label keeps its fixed -, and the expected
		// sn values 11 and 22 come from the listed identifiers.
		businessScript.syncDataBySql("t_ord", "id", "o1", vo);
		assertEquals("[{code=A, qty=2, status=new, label=-, sn=11}, {code=B, qty=2, status=new, label=-, sn=22}]", jobs());
	}

	@Test
	void archiveDataBySqlCopiesAndOverrides() {
		tables("t_am(id varchar(20))", "t_ai(main_id varchar(20), code varchar(20))", "t_arc(id varchar(20), code varchar(20), memo varchar(20))");
		sql("insert into t_am values ('m1'),('m2')", "insert into t_ai values ('m1','C1'),('m2','C2')");
		ArchiveTargetTableVo vo = new ArchiveTargetTableVo();
		vo.setSourceMajorTableName("t_am");
		vo.setSourceMajorIdentifyField("id");
		vo.setSourceMajorIdentifyFieldValue("m1");
		vo.setSourceTableName("t_ai");
		vo.setLinkIdentifyField("main_id");
		vo.setTargetTableName("t_arc");
		vo.setTargetIdentifyField("id");
		vo.setFieldRelationMap(map("code", "code"));
		vo.setFieldParams(map("memo", "x"));
		// Only m1's item is archived: the first call keeps the fixed memo x, the second overrides
		// memo by rule with arc-C1, and m2's C2 never appears.
		businessScript.archiveDataBySql(vo);
		vo.setTargetOverrideField("memo");
		vo.setTargetOverrideFieldValueRule("arc-{{code}}");
		businessScript.archiveDataBySql(vo);
		assertEquals("[{code=C1, memo=arc-C1}, {code=C1, memo=x}]", rows("select code,memo from t_arc order by memo").toString());
	}

	@Test
	void getFieldValueReadsTheFirstMatchingRow() {
		tables("t_kv(k varchar(20), v varchar(20), n int, d decimal(6,2))");
		sql("insert into t_kv values ('a','1',3,1.5),('b','2',null,null)");
		// The matching row's column comes back as text and a decimal keeps its two-place scale as
		// 1.50; a null column gives null.
		assertEquals("2", businessScript.getFieldValue("t_kv", Arrays.asList("v"), map("k", "b"), "v"));
		assertEquals("3", businessScript.getFieldValue("t_kv", Arrays.asList("n"), map("k", "a"), "n"));
		assertEquals("1.50", businessScript.getFieldValue("t_kv", Arrays.asList("d"), map("k", "a"), "d"));
		assertNull(businessScript.getFieldValue("t_kv", Arrays.asList("n"), map("k", "b"), "n"));
	}

	@Test
	void sumNumUpdateBySqlWritesGroupedSums() {
		tables("t_det(cid varchar(20), n int)", "t_sum(id varchar(20), total int)");
		sql("insert into t_det values ('c1',2),('c1',3),('c2',4)", "insert into t_sum values ('c1',0),('c2',0)");
		// The sums per cid, 2+3=5 and 4, land in total of the row whose id equals the cid; the
		// second call, without cid mapped to an empty name, gives the same totals.
		businessScript.sumNumUpdateBySql("t_det", Arrays.asList("cid", "sum(n) as s"), null, Arrays.asList("cid"),
				map("s", "total", "cid", ""), "t_sum", map("cid", "id"));
		assertEquals("[{id=c1, total=5}, {id=c2, total=4}]", rows("select * from t_sum order by id").toString());
		sql("update t_sum set total=0");
		businessScript.sumNumUpdateBySql("t_det", Arrays.asList("cid", "sum(n) as s"), null, Arrays.asList("cid"), map("s", "total"), "t_sum", map("cid", "id"));
		assertEquals("[{id=c1, total=5}, {id=c2, total=4}]", rows("select * from t_sum order by id").toString());
	}

	@Test
	void calculationDataBySqlAddsToTheLinkedRow() {
		tables("t_cs(id varchar(20), goods varchar(20), qty int)", "t_ct(goods varchar(20), qty int)");
		sql("insert into t_cs values ('s1','g1',-2)", "insert into t_ct values ('g1',10),('g2',10)");
		// The source's -2 is added to the g1 row only, so 10 becomes 8 and g2 stays 10.
		businessScript.calculationDataBySql("s1", "t_cs", "id", "t_ct", map("goods", "goods"), map("qty", "qty"));
		assertEquals("[{goods=g1, qty=8}, {goods=g2, qty=10}]", rows("select * from t_ct order by goods").toString());
	}

	@Test
	void insertHisDataBySqlRecordsInAndOut() {
		tables("t_hs(id varchar(20), goods varchar(20), chg int)",
				"t_his(id int auto_increment primary key, goods varchar(20), chg varchar(20), type_ varchar(20), fs varchar(20))");
		sql("insert into t_hs values ('1','g1',5),('2','g1',-2),('3','g2',5),('4','g2',0)");
		for (String id : new String[] { "1", "2" }) {
			// Each history row gets the change as signed text (+5, -2), the given type, and an fs
			// value that differs by sign.
			businessScript.insertHisDataBySql("id", "t_hs", map("id", id), "t_his", map("goods", "goods", "chg", "chg"),
					map("type_", "", "fs", ""), "chg", "type_", "fs", "stock", true);
		}
		assertEquals("[{goods=g1, chg=+5, type_=stock, fs=pcrk}, {goods=g1, chg=-2, type_=stock, fs=pcck}]",
				rows("select goods,chg,type_,fs from t_his order by id").toString());
		// Querying by goods matches two rows at once; a zero change is stored as 0, with fs 0.
		businessScript.insertHisDataBySql("id", "t_hs", map("goods", "g2"), "t_his", map("goods", "goods", "chg", "chg"),
				map("type_", "", "fs", ""), "chg", "type_", "fs", "stock", true);
		assertEquals("[{chg=+5, fs=pcrk}, {chg=0, fs=0}]", rows("select chg,fs from t_his where goods='g2' order by id").toString());
	}

	@Test
	void insertOrUpdateDataBySqlInsertsThenUpdates() {
		tables("t_ios(k varchar(20), v int)", "t_iot(k varchar(20), v int, flag varchar(20))");
		sql("insert into t_ios values ('a',1),('b',9)");
		// With the flag true the row is inserted with flag y; with false the row for k=a is
		// updated to v 2 and flag z, and the unrelated b row is left untouched.
		businessScript.insertOrUpdateDataBySql("t_ios", map("k", "a"), "t_iot", map("k", "k", "v", "v"), map("flag", "y"), true);
		assertEquals("[{k=a, v=1, flag=y}]", rows("select * from t_iot").toString());
		sql("update t_ios set v=2 where k='a'", "insert into t_iot values ('b',9,'y')");
		businessScript.insertOrUpdateDataBySql("t_ios", map("k", "a"), "t_iot", map("k", "k", "v", "v"), map("flag", "z"), false);
		assertEquals("[{k=a, v=2, flag=z}, {k=b, v=9, flag=y}]", rows("select * from t_iot order by k").toString());
	}

	@Test
	void requiredNamesAreRefusedWithTheirCodes() {
		// A blank target name, no tables at all, a null source name and a count split without a
		// value rule are each refused with their own code.
		assertEquals(StateEnum.ERROR_TARGET_TABLE_NAME_NULL.getCode(),
				state(() -> businessScript.syncDataBySql(" ", map("a", 1), "s", "t", "id", "id", "mid", map("a", "a"))));
		assertEquals(StateEnum.ERROR_OPERATION_TABLE_ARRAY_NULL.getCode(), state(() -> businessScript.archiveDataBySql()));
		assertEquals(StateEnum.ERROR_SOURCE_TABLE_NAME_NULL.getCode(),
				state(() -> businessScript.syncDataBySql("t_ord", "id", "o1", targetVo(null, "ord_id", "t_job", map("code", "code")))));
		TargetTableVo vo = itemToJob("C1", 2);
		vo.setSplitMode("count");
		vo.setSourceSplitField("qty");
		vo.setTargetSplitField("label");
		assertEquals(StateEnum.ERROR_SYSTEM_TARGETSPLITFIELDVALUERULE_REQURIED.getCode(), state(() -> businessScript.syncDataBySql("t_ord", "id", "o1", vo)));
	}

	@Test
	void executeSqlsInTranscationRollsBackOnFailure() {
		tables("t_tx(k varchar(20))");
		Map<String, List<Object[]>> sqls = new LinkedHashMap<String, List<Object[]>>();
		// LinkedHashMap keeps the statements in order, and each Object[] binds p0 for one run, so
		// the first statement inserts a and b before the second fails on a missing table.
		sqls.put("insert into t_tx values (#{p0})", Arrays.asList(new Object[] { "a" }, new Object[] { "b" }));
		sqls.put("insert into t_missing values (#{p0})", Arrays.<Object[]>asList(new Object[] { "c" }));
		assertThrows(RuntimeException.class, () -> businessScript.executeSqlsInTranscation(sqls));
		// Nothing from the first statement remains, so both statements ran in one transaction;
		// once the failing statement is removed, both rows stay.
		assertEquals(0L, value("select count(*) from t_tx"));
		sqls.remove("insert into t_missing values (#{p0})");
		businessScript.executeSqlsInTranscation(sqls);
		assertEquals(2L, value("select count(*) from t_tx"));
	}
}
