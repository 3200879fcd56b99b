/*
 * Serves as the root scope and as the program context of every scope beneath it: it has no parent,
 * answers getProgramContext with itself and holds the state the whole program shares. execute
 * evaluates the program tree to get a function, calls it in this context, and flushes both output
 * streams however the run ends. Imports are split on a trailing .* into a package set and a map
 * keyed by simple name, each created on first use.
 */
package com.pelmerio.script.context;

import com.pelmerio.script.DSEnvironment;
import com.pelmerio.script.DSLibrary;
import com.pelmerio.script.DSProgramRuntimeContext;
import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.library.ScriptFunction;
import com.pelmerio.script.node.control.ASTFunction;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The root scope of a program, and the program context of every scope below it. It holds the
 * program library, the strict mode, the imports, the current signal value and the output streams.
 */
public class ProgramRuntimeContext extends AbstractRuntimeContext implements DSProgramRuntimeContext {
	/**
	 * Null when the host supplies no program library, as RunScript does.
	 */
	private DSLibrary library;
	private PrintWriter stdout;
	private PrintWriter stderr;
	private boolean strictMode;
	/**
	 * Both import collections stay null until the first import of their kind, so readers must
	 * expect null.
	 */
	private Map<String,String> classImports;
	private Set<String> packageImports;
	/**
	 * One slot for the whole program, written by whichever signal is current.
	 */
	private Object signalValue;

	public ProgramRuntimeContext(DSEnvironment environment, DSLibrary library, PrintWriter stdout, PrintWriter stderr) {
		// A null parent makes this the top of the scope chain.
		super(environment, null);
		this.library = library;
		this.stdout = stdout;
		this.stderr = stderr;
	}

	/**
	 * Runs the program as a function called in this context.
	 * @return the value of a top-level return, else of the last statement
	 */
	public Object execute(ASTFunction program) throws DSRuntimeException {
		try {
			DSResult result = new DSResult();
			// Evaluating the program node leaves the function value in result; calling it then
			// runs the statements.
			program.evaluate(this, result);
			return ((ScriptFunction)result.deref(this)).call(this, null);
		} finally {
			stdout.flush();
			stderr.flush();
		}
	}

	@Override
	public DSProgramRuntimeContext getProgramContext() {
		return this;
	}

	@Override
	public DSLibrary getLibrary() {
		return library;
	}

	@Override
	public boolean isStrictMode() {
		return strictMode;
	}

	public void setStrictMode(boolean strictMode) {
		this.strictMode = strictMode;
	}

	@Override
	public void checkInterrupted() throws DSRuntimeException {
		// isInterrupted leaves the thread's flag set, so later checks keep failing too.
		if(Thread.currentThread().isInterrupted()) {
			throw new DSRuntimeException(null, "The program was interrupted");
		}
	}

	@Override
	public void addImport(String imp) {
		// "a.b.*" adds "a.b" to the package set, and "a.b.C" maps "C" to "a.b.C". A name with no
		// dot maps to itself, since lastIndexOf returns -1 and the substring starts at 0. A second
		// class with the same simple name replaces the first.
		if(imp.endsWith(".*")) {
			if(packageImports==null) {
				packageImports = new LinkedHashSet<String>();
			}
			packageImports.add(imp.substring(0, imp.length()-2));
		} else {
			if(classImports==null) {
				classImports = new HashMap<String,String>();
			}
			classImports.put(imp.substring(imp.lastIndexOf('.')+1), imp);
		}
	}

	@Override
	public Map<String,String> getClassImports() {
		return classImports;
	}

	@Override
	public Set<String> getPackageImports() {
		return packageImports;
	}

	@Override
	public Object getSignalValue() {
		return signalValue;
	}

	@Override
	public void setSignalValue(Object value) {
		this.signalValue = value;
	}

	@Override
	public PrintWriter getStdout() {
		return stdout;
	}

	@Override
	public PrintWriter getStderr() {
		return stderr;
	}
}
