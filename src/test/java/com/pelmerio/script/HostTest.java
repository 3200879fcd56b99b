/*
 * Runs scripts the way a host does, through Scripts. A return statement's value, or the last
 * expression statement's value when there is no return, comes back from execute. print output
 * lands in the context's writer, and syntax errors report their line and column.
 */
package com.pelmerio.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmerio.script.context.ProgramRuntimeContext;
import com.pelmerio.script.parser.ParseException;

import java.io.StringWriter;

import org.junit.jupiter.api.Test;

/**
 * A host parses and executes a script and reads its value.
 */
class HostTest {

	@Test
	void scriptValueComesBackToTheHost() throws Exception {
		StringWriter out = new StringWriter();
		ProgramRuntimeContext ctx = Scripts.context(new DSEnvironment(), null, out);
		Object value = Scripts.run(ctx, """
				function square(x) { return x * x; }
				print("squared");
				return square(4);
				""");
		assertEquals(16, value);
		// print adds no line separator, so the writer holds exactly "squared".
		assertEquals("squared", out.toString());
	}

	@Test
	void lastStatementIsTheValueWithoutReturn() throws Exception {
		assertEquals("ab", Scripts.run("var a = 'a'; a + \"b\";"));
		// An empty program yields null.
		assertNull(Scripts.run(""));
	}

	@Test
	void syntaxErrorNamesLineAndColumn() {
		ParseException e = assertThrows(ParseException.class, () -> Scripts.run("var a = 1;\nvar b = * 2;"));
		assertTrue(e.getMessage().contains("line 2, column 9"), e.getMessage());
		// An unclosed string literal is also a ParseException; only its line is checked.
		e = assertThrows(ParseException.class, () -> Scripts.run("var s = 'open;"));
		assertTrue(e.getMessage().contains("line 1"), e.getMessage());
	}
}
