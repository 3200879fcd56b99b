/*
 * Covers the built-in libraries and how names are looked up. print and println write to the
 * context's writer, and the UnitTestLibrary assertions fail with fixed messages. In a
 * CompositeLibrary, an earlier library answers a name before a later one, and the program library
 * given to the context answers before the environment's libraries.
 */
package com.pelmerio.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pelmerio.script.library.CompositeLibrary;
import com.pelmerio.script.library.FormulaLibrary;
import com.pelmerio.script.library.FunctionLibrary;
import com.pelmerio.script.library.PropertyMapLibrary;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The libraries and how they are asked.
 */
class LibrariesTest {

	/**
	 * A host's own library, reading its parameters with AbstractLibrary's helpers.
	 */
	static class HostLibrary extends FunctionLibrary {
		HostLibrary() {
			addFunction(new Function("repeat") {
				@Override
				public Object call(DSRuntimeContext ctx, Object[] parameters) {
					// repeat returns null unless hasParams accepts the parameters; the script
					// expects repeat("xy") to give null. repeat("xy", 2, true) gives "xy" twice
					// plus "!", that is "xyxy!".
					if(!hasParams(parameters, 2)) {
						return null;
					}
					return getString(parameters, 0).repeat(getInt(parameters, 1)) + (getBoolean(parameters, 2) ? "!" : "");
				}
			});
		}
	}

	@Test
	void printWritesToTheHostStdout() throws Exception {
		StringWriter out = new StringWriter();
		// Arguments are joined with no separator and null prints nothing, so print('a', null, 1)
		// writes "a1". println(2.5) writes "2.5" and a line separator, and println() writes a line
		// separator alone.
		Scripts.run(Scripts.context(new DSEnvironment(), null, out), "print('a', null, 1); println(2.5); println(); print(true);");
		assertEquals("a12.5" + System.lineSeparator() + System.lineSeparator() + "true", out.toString());
	}

	@Test
	void unitTestAssertionsPassAndFailWithTheirMessage() throws Exception {
		// The passing calls show loose checks: 1 counts as true, 0 as false, and 1 equals "1".
		Scripts.run("""
				assertNull(null); assertNotNull(0); assertTrue(1); assertFalse(0); assertEquals(1, "1"); assertNotEquals(1, 2);
				""");
		// Strings in messages are quoted with inner quotes escaped, numbers and booleans print
		// plain, and null prints as <null>. assertNotEquals(1, 1.0) fails, so 1 and 1.0 count as
		// equal.
		String[][] failures = {
				{"fail();", "Assertion error, failure fail()"},
				{"assertNull('x');", "Assertion error, isNull()\nWas: \"x\""},
				{"assertNotNull(null);", "Assertion error, isNotNull()\nWas: <null>"},
				{"assertTrue(0);", "Assertion error, assertTrue()\nWas: 0"},
				{"assertFalse(true);", "Assertion error, assertFalse()\nWas: true"},
				{"assertEquals(1, 'a\"b');", "Assertion error, assertEquals()\nExpected: 1\nWas: \"a\\\"b\""},
				{"assertNotEquals(1, 1.0);", "Assertion error, assertNotEquals()\nExpected: 1\nWas: 1.0"},
		};
		for(String[] failure : failures) {
			DSRuntimeException e = assertThrows(DSRuntimeException.class, () -> Scripts.run(failure[0]), failure[0]);
			assertEquals(failure[1], e.getMessage());
		}
	}

	@Test
	void librariesAnswerInOrder() throws Exception {
		DSEnvironment env = Scripts.testEnvironment();
		// env.getLibrary() is evaluated as an argument before setLibrary replaces it, so the test
		// environment's default libraries stay at the end of the chain.
		env.setLibrary(new CompositeLibrary(
				new PropertyMapLibrary(Map.of("name", "first")),
				new PropertyMapLibrary(Map.of("name", "second", "other", "second")),
				new FormulaLibrary(),
				new HostLibrary(),
				env.getLibrary()));
		Map<String,Object> programValues = new HashMap<>();
		programValues.put("other", "program");
		// name comes from the first property library ("first", not "second"), while other comes
		// from the program library ahead of the second one. @left, @RIGHT and @Left show that
		// formula names match whatever their case. A count longer than the text returns the whole
		// text, and @left with one argument gives null.
		Scripts.run(Scripts.context(env, new PropertyMapLibrary(programValues), new StringWriter()), """
				assertEquals("first", name);
				assertEquals("program", other);
				assertEquals("ab", @left("abc", 2));
				assertEquals("bc", @RIGHT("abc", 2));
				assertEquals("abc", @Left("abc", 5));
				assertNull(@left("abc"));
				assertEquals("xyxy!", repeat("xy", 2, true));
				assertNull(repeat("xy"));
				""");
	}
}
