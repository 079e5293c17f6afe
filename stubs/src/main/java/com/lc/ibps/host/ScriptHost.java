package com.lc.ibps.host;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import com.lc.ibps.platform.script.script.BaseScript;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

/**
 * 替身（stand-in）：IBPS 平台的脚本执行入口（平台属厂商，此处不可得）。
 * 从标准输入读 Groovy 脚本，以 Bean 名绑定每个脚本 Bean（BaseScript 的子类），执行并打印返回值。
 */
public class ScriptHost {
	public static void main(String[] args) throws IOException {
		System.out.println(run(System.in));
	}

	public static Object run(InputStream script) throws IOException {
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(ScriptHostConfig.class)) {
			Binding binding = new Binding();
			context.getBeansOfType(BaseScript.class).forEach(binding::setVariable);
			return new GroovyShell(ScriptHost.class.getClassLoader(), binding).evaluate(new String(script.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
