/*
 * Checks two host controls on a ProgramRuntimeContext. Strict mode makes assigning to an
 * undeclared name throw a DSRuntimeException. Interrupting the thread that runs an endless loop
 * ends the run with a DSRuntimeException.
 */
package com.pelmerio.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmerio.script.context.ProgramRuntimeContext;
import com.pelmerio.script.node.control.ASTFunction;
import com.pelmerio.script.parser.ScriptParser;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

/**
 * Strict mode and interruption.
 */
class HostControlsTest {

	@Test
	void strictModeRefusesUndeclaredNames() throws Exception {
		ProgramRuntimeContext ctx = Scripts.context(Scripts.testEnvironment(), null, new StringWriter());
		ctx.setStrictMode(true);
		DSRuntimeException e = assertThrows(DSRuntimeException.class, () -> Scripts.run(ctx, "undeclared = 5;"));
		assertEquals("Unknown identifier undeclared", e.getMessage());
		// This case uses Scripts.run(String), which builds a fresh context where setStrictMode is
		// never called, yet reading an unknown name is still expected to fail with the same
		// message.
		e = assertThrows(DSRuntimeException.class, () -> Scripts.run("var y = undeclared;"));
		assertEquals("Unknown identifier undeclared", e.getMessage());
	}

	@Test
	void interruptingTheThreadStopsTheScript() throws Exception {
		// The program is parsed and the context built on the test thread, but execute runs on the
		// worker thread so that this thread is free to interrupt it.
		ASTFunction program = new ScriptParser(new StringReader("var n = 0; while (true) { n++; }")).Program();
		ProgramRuntimeContext ctx = Scripts.context(new DSEnvironment(), null, new StringWriter());
		// Carries whatever the worker throws back to the test thread for the check after join.
		AtomicReference<Throwable> failure = new AtomicReference<>();
		Thread thread = new Thread(() -> {
			try {
				ctx.execute(program);
			} catch(Throwable t) {
				failure.set(t);
			}
		});
		thread.start();
		// Gives the loop time to start, so the interrupt lands while the script is running.
		Thread.sleep(100);
		thread.interrupt();
		// The wait is bounded at 5000 ms, so a script that ignores the interrupt fails the isAlive
		// check instead of hanging the build.
		thread.join(5000);
		assertFalse(thread.isAlive());
		// The failure message is String.valueOf of the caught throwable, so a null or an
		// unexpected exception type shows up in the report.
		assertTrue(failure.get() instanceof DSRuntimeException, String.valueOf(failure.get()));
	}
}
