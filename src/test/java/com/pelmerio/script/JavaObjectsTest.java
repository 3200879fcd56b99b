/*
 * Exercises the bridge to Java objects that BasicJavaLibrary gives scripts. It covers constructing
 * classes by full name, by import or by alias, plus typed and nested arrays and reading and
 * writing host lists, arrays and maps. It also covers the options and acceptClass that switch that
 * access off, and converting a script function to a Java interface. Each test builds its own
 * DSEnvironment and library and runs scripts through run, which puts UnitTestLibrary in front so
 * the scripts can assert.
 */
package com.pelmerio.script;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmerio.script.library.BasicJavaLibrary;
import com.pelmerio.script.library.CompositeLibrary;
import com.pelmerio.script.library.UnitTestLibrary;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Java objects through BasicJavaLibrary.
 */
class JavaObjectsTest {

	private static Object run(BasicJavaLibrary java, DSEnvironment env, String source) throws Exception {
		// Replaces the environment's library on every call, so a later call with another
		// BasicJavaLibrary drops the earlier one from the chain.
		env.setLibrary(new CompositeLibrary(new UnitTestLibrary(), java));
		return Scripts.run(Scripts.context(env, null, new StringWriter()), source);
	}

	@Test
	void constructJavaObjectsAndArrays() throws Exception {
		DSEnvironment env = new DSEnvironment();
		BasicJavaLibrary java = new BasicJavaLibrary(env);
		// The alias makes the simple name Sb construct a StringBuilder, which the script checks is
		// a CharSequence.
		java.addClassAlias("Sb", StringBuilder.class);
		// The script expects several conversions and behaviours. import java.util.* makes
		// ArrayList usable by its simple name, and 2.7 stored into an int[] reads back as 2. A new
		// String[2][] holds null rows, and a plain Object accepts a new member o.locked inside a
		// synchronized block.
		run(java, env, """
				assertTrue(new java.util.HashMap() instanceof java.util.Map);
				import java.util.*;
				assertTrue(new ArrayList() instanceof java.util.ArrayList);
				import java.util.concurrent.ConcurrentHashMap;
				assertTrue(new ConcurrentHashMap() instanceof java.util.concurrent.ConcurrentHashMap);
				assertTrue(new Sb() instanceof java.lang.CharSequence);
				var ints = new int[3];
				ints[0] = 2.7;
				assertEquals(2, ints[0]);
				assertTrue(ints[0] instanceof int);
				assertEquals(3, ints.length);
				var rows = new java.lang.String[2][];
				assertEquals(2, rows.length);
				assertNull(rows[1]);
				var o = new Object();
				synchronized (o) { o.locked = true; }
				assertTrue(o.locked);
				""");
		// The environment still holds the library set by the previous run, and an unknown class
		// name fails with the constructor message.
		DSRuntimeException e = assertThrows(DSRuntimeException.class, () -> run(java, env, "var x = new NoSuchClass();"));
		assertEquals("Unknown constructor for type NoSuchClass", e.getMessage());
	}

	@Test
	void hostCollectionsAreReadAndWritten() throws Exception {
		DSEnvironment env = new DSEnvironment();
		BasicJavaLibrary java = new BasicJavaLibrary(env);
		// Mutable copies are needed because the script writes into all three collections and the
		// checks below read them from Java.
		List<Object> list = new ArrayList<>(List.of("a", "b"));
		int[] array = {1, 2};
		Map<String,Object> map = new HashMap<>(Map.of("key", "value"));
		java.addGlobalObject("list", list);
		java.addGlobalObject("array", array);
		java.addGlobalObject("map", map);
		// array[0] = 5.5 lands in the int[] as 5, as checked below. map.key reads an entry with
		// member syntax, and map["other"] adds one with index syntax.
		run(java, env, """
				assertEquals("b", list[1]);
				list[0] = "z";
				assertEquals(2, array[1]);
				array[0] = 5.5;
				assertEquals("value", map.key);
				map["other"] = 3;
				""");
		assertEquals(List.of("z", "b"), list);
		assertArrayEquals(new int[] {5, 2}, array);
		assertEquals(3, map.get("other"));
	}

	@Test
	void optionsAndAcceptClassTurnAccessOff() throws Exception {
		DSEnvironment env = new DSEnvironment();
		BasicJavaLibrary java = new BasicJavaLibrary(env);
		java.addGlobalObject("list", new ArrayList<>(List.of("a")));
		java.addGlobalObject("array", new int[] {1});
		java.addGlobalObject("map", new HashMap<>(Map.of("key", "value")));
		// With all three options off, the same kinds of collection no longer answer member or
		// index access. Each of the six scripts, reads and writes alike, must fail with a message
		// starting "Unknown member".
		java.setUseMaps(false);
		java.setUseLists(false);
		java.setUseArrays(false);
		for(String script : new String[] {"var x = map.key;", "map.key = 1;", "var x = list[0];", "list[0] = 1;", "var x = array[0];", "array[0] = 1;"}) {
			DSRuntimeException e = assertThrows(DSRuntimeException.class, () -> run(java, env, script), script);
			assertTrue(e.getMessage().startsWith("Unknown member"), e.getMessage());
		}
		// acceptClass returning false for every Map implementation makes map.key unknown, while
		// the ArrayList is still reachable: list[0] returns "a".
		BasicJavaLibrary refusing = new BasicJavaLibrary(env) {
			@Override
			public boolean acceptClass(Class<?> c) {
				return !Map.class.isAssignableFrom(c);
			}
		};
		refusing.addGlobalObject("map", new HashMap<>(Map.of("key", "value")));
		refusing.addGlobalObject("list", new ArrayList<>(List.of("a")));
		DSRuntimeException e = assertThrows(DSRuntimeException.class, () -> run(refusing, env, "var x = map.key;"));
		assertTrue(e.getMessage().startsWith("Unknown member key"), e.getMessage());
		assertEquals("a", run(refusing, env, "return list[0];"));
	}

	@Test
	void scriptFunctionBecomesARunnable() throws Exception {
		StringWriter out = new StringWriter();
		// Storing a script function into a Runnable[] element turns it into a Runnable that keeps
		// the closure variable name. Calling run() from Java after the script has finished still
		// prints through the context's out writer.
		Object tasks = Scripts.run(Scripts.context(new DSEnvironment(), null, out), """
				var tasks = new java.lang.Runnable[1];
				var name = "task";
				tasks[0] = function () { println(name, " ran"); };
				return tasks;
				""");
		((Runnable[])tasks)[0].run();
		// println joins "task" and " ran" with no separator and ends with the platform line
		// separator.
		assertEquals("task ran" + System.lineSeparator(), out.toString());
		// Unlike the Runnable case, the test expects storing an arrow function into a Comparator[]
		// to fail with a "Cannot convert function" message.
		DSRuntimeException e = assertThrows(DSRuntimeException.class, () -> Scripts.run("var c = new java.util.Comparator[1]; c[0] = () => 0;"));
		assertTrue(e.getMessage().startsWith("Cannot convert function"), e.getMessage());
	}
}
