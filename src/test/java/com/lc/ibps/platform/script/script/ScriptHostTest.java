/*
 * Runs a Groovy script through ScriptHost and checks that the script can reach the beans bound as
 * businessScript, jdbcScript and bpmnScript.
 */
package com.lc.ibps.platform.script.script;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.lc.ibps.host.ScriptHost;

class ScriptHostTest extends ScriptTestBase {

	@Test
	void groovyScriptCallsTheBoundBeans() throws Exception {
		tables("t_hs1(ord_id varchar(20), code varchar(20))", "t_hs2(id varchar(20), code varchar(20))");
		sql("insert into t_hs1 values ('o1','a')");
		String script = "import com.lc.ibps.platform.script.script.vo.TargetTableVo\n"
				+ "businessScript.syncDataBySql('t_o', 'id', 'o1', new TargetTableVo(sourceTableName: 't_hs1', linkIdentifyField: 'ord_id',"
				+ " targetTableName: 't_hs2', targetIdentifyField: 'id', fieldRelationMap: [code: 'code']))\n"
				+ "return jdbcScript.queryDataForList('t_hs2', ['code'], null, null).size() + ' ' + bpmnScript.jugeValue(5, 3, '>')";
		// The script copies one row and returns the target row count joined with the comparison
		// result, so the expected text is "1 true".
		assertEquals("1 true", ScriptHost.run(new ByteArrayInputStream(script.getBytes(StandardCharsets.UTF_8))));
	}
}
