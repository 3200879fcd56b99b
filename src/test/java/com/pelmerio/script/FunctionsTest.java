/*
 * Runs scripts that cover function declarations, anonymous and arrow functions, closures, the
 * arguments object, and call and apply. It also checks the errors for writing to arguments and for
 * calling a non-function.
 */
package com.pelmerio.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * Declarations, anonymous and arrow functions, closures, arguments, call and apply.
 */
class FunctionsTest {

	@Test
	void functionsClosuresAndArguments() throws Exception {
		// next shares count with the closure, so the second call returns 2. arguments counts what
		// the caller passed, not the declared parameters. A parameter that was not passed and a
		// bare return both give null.
		Scripts.run("""
				function add(a, b) { return a + b; }
				var anonymous = function (a) { return a * 2; };
				var arrow = (a, b) => a - b;
				var single = x => x + 1;
				var block = () => { return "block"; };
				assertEquals(3, add(1, 2));
				assertEquals(8, anonymous(4));
				assertEquals(1, arrow(3, 2));
				assertEquals(2, single(1));
				assertEquals("block", block());
				function counter() { var count = 0; return () => { count += 1; return count; }; }
				var next = counter();
				next();
				assertEquals(2, next());
				function second() { return arguments[1]; }
				assertEquals("b", second("a", "b", "c"));
				function count() { return arguments.length; }
				assertEquals(3, count(1, 2, 3));
				assertEquals(0, count());
				function missing(a, b) { return b; }
				assertNull(missing(1));
				function nothing() { return; }
				assertNull(nothing());
				""");
	}

	@Test
	void callAndApplySetThis() throws Exception {
		// call takes this and then the arguments, while apply takes this and an array. "o" + ":" +
		// 1 + 2 concatenates left to right to "o:12".
		Scripts.run("""
				function describe(a, b) { return this + ":" + a + b; }
				assertEquals("o:12", describe.call("o", 1, 2));
				assertEquals("p:34", describe.apply("p", [3, 4]));
				""");
	}

	@Test
	void argumentsAreReadOnly() {
		DSRuntimeException e = assertThrows(DSRuntimeException.class, () -> Scripts.run("function f() { arguments[0] = 1; } f(2);"));
		assertEquals("Cannot assign a value to an argument", e.getMessage());
	}

	@Test
	void callingAValueThatIsNotAFunctionFails() {
		// The message names the value that was called, 5 or null.
		DSRuntimeException e = assertThrows(DSRuntimeException.class, () -> Scripts.run("var n = 5; println(n(1));"));
		assertEquals("5 is not a function", e.getMessage());
		e = assertThrows(DSRuntimeException.class, () -> Scripts.run("var g = null; g();"));
		assertEquals("null is not a function", e.getMessage());
	}
}
