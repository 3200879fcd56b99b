/*
 * Extends a scope with the state a whole program shares: its own library, strict mode, imports,
 * and the single slot where a break, continue or return signal leaves its value.
 */
package com.pelmerio.script;

import java.util.Map;
import java.util.Set;

/**
 * The root scope of a running program.
 */
public interface DSProgramRuntimeContext extends DSRuntimeContext {
	/**
	 * @return the library of this program, asked before the environment's, or null
	 */
	DSLibrary getLibrary();
	boolean isStrictMode();

	/**
	 * @param imp a class name (a.b.C) or a package followed by .* (a.b.*)
	 */
	void addImport(String imp);
	/**
	 * @return the imported class names by simple name
	 */
	Map<String,String> getClassImports();
	/**
	 * Package names are kept without the trailing .*.
	 */
	Set<String> getPackageImports();

	/**
	 * The value carried by the current break, continue or return signal.
	 */
	Object getSignalValue();
	void setSignalValue(Object value);
}
