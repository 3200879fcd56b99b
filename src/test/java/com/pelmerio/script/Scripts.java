/*
 * Test helpers that parse script text with ScriptParser.Program into an ASTFunction and execute it
 * in a new ProgramRuntimeContext. testEnvironment puts UnitTestLibrary in front of StandardLibrary
 * and BasicJavaLibrary. context lets the caller read the script's output from a StringWriter, and
 * the one-argument run combines both for tests that only need the returned value.
 */
package com.pelmerio.script;

import com.pelmerio.script.context.ProgramRuntimeContext;
import com.pelmerio.script.library.BasicJavaLibrary;
import com.pelmerio.script.library.CompositeLibrary;
import com.pelmerio.script.library.StandardLibrary;
import com.pelmerio.script.library.UnitTestLibrary;
import com.pelmerio.script.parser.ParseException;
import com.pelmerio.script.parser.ScriptParser;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

/**
 * Runs scripts the way a host does: parse, then execute in a new program context.
 */
public final class Scripts {

	/**
	 * An environment whose library adds the UnitTestLibrary assertions to the default ones.
	 */
	public static DSEnvironment testEnvironment() {
		DSEnvironment env = new DSEnvironment();
		// The BasicJavaLibrary is built with the same environment it is then registered in.
		env.setLibrary(new CompositeLibrary(new UnitTestLibrary(), new StandardLibrary(), new BasicJavaLibrary(env)));
		return env;
	}

	public static ProgramRuntimeContext context(DSEnvironment env, DSLibrary programLibrary, StringWriter out) {
		// programLibrary may be null, as most callers pass. The fourth argument wraps a
		// StringWriter that no caller can reach, so whatever the context writes there is
		// discarded.
		return new ProgramRuntimeContext(env, programLibrary, new PrintWriter(out), new PrintWriter(new StringWriter()));
	}

	public static Object run(ProgramRuntimeContext ctx, String source) throws ParseException, DSRuntimeException {
		// Parsing comes first, so a ParseException propagates before any statement runs.
		return ctx.execute(new ScriptParser(new StringReader(source)).Program());
	}

	public static Object run(String source) throws ParseException, DSRuntimeException {
		// Each call gets a new environment and context, so no variable survives between runs and
		// all output is discarded.
		return run(context(testEnvironment(), null, new StringWriter()), source);
	}
}
