/*
 * Checks that a script catch receives the Java exception behind an error. It also checks that
 * break, continue and return pass through catch but still run finally, and that uncaught errors
 * reach the host as DSRuntimeException.
 */
package com.pelmerio.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Try, catch, finally and throw.
 */
class ExceptionsTest {

	@Test
	void tryCatchFinally() throws Exception {
		// An integer 1 / 0 reaches the catch as ArithmeticException, while an unknown name arrives
		// as the DSRuntimeException itself.
		Scripts.run("""
				var trace = "";
				try { throw new java.lang.IllegalStateException(); }
				catch (e) { assertTrue(e instanceof java.lang.IllegalStateException); trace += "c"; }
				finally { trace += "f"; }
				try { var x = 1 / 0; } catch (e) { assertTrue(e instanceof java.lang.ArithmeticException); trace += "a"; }
				try { var y = unknownName; } catch (e) { assertTrue(e instanceof com.pelmerio.script.DSRuntimeException); trace += "u"; }
				assertEquals("cfau", trace);
				""");
	}

	@Test
	void signalsPassThroughCatchAndFinallyAlwaysRuns() throws Exception {
		// pending must return 1 even though its finally runs another function's return. The break
		// inside the finally's own loop must not replace the pending break lab, which leaves j at
		// 0.
		Scripts.run("""
				var trace = "";
				function early() { try { return "returned"; } catch (e) { return "caught"; } finally { trace += "f1"; } }
				assertEquals("returned", early());
				for (var i = 0; i < 3; i++) { try { break; } catch (e) { trace += "bad"; } }
				assertEquals(0, i);
				for (var i = 0; i < 2; i++) { try { continue; } catch (e) { trace += "bad"; } finally { trace += "c"; } }
				function rethrow() { try { var x = 1 / 0; } catch (e) { throw e; } finally { trace += "f2"; } }
				try { rethrow(); } catch (e) { assertTrue(e instanceof java.lang.ArithmeticException); }
				assertEquals("f1ccf2", trace);
				function two() { return 2; }
				function pending() { try { return 1; } catch (e) { } finally { two(); } }
				assertEquals(1, pending());
				lab: for (var j = 0; j < 2; j++) { while (true) { try { break lab; } finally { for (;;) { break; } } } }
				assertEquals(0, j);
				""");
	}

	@Test
	void uncaughtErrorsReachTheHost() {
		// Throwing a non-Throwable fails with the value in the message, even through a try that
		// has only finally. A thrown Java exception reaches the host inside getJavaException.
		DSRuntimeException e = assertThrows(DSRuntimeException.class, () -> Scripts.run("throw 5;"));
		assertEquals("throw argument is not a Java Throwable (5)", e.getMessage());
		e = assertThrows(DSRuntimeException.class, () -> Scripts.run("throw new java.lang.IllegalStateException();"));
		assertTrue(e.getJavaException() instanceof IllegalStateException);
		e = assertThrows(DSRuntimeException.class, () -> Scripts.run("try { throw 5; } finally { var f = 1; }"));
		assertTrue(e.getMessage().startsWith("throw argument"), e.getMessage());
	}
}
