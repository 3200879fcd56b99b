/*
 * Holds what every program of a host shares: the library chain that resolves names, members and
 * calls, and the class loader used to reach Java classes.
 */
package com.pelmerio.script;

import com.pelmerio.script.library.BasicJavaLibrary;
import com.pelmerio.script.library.CompositeLibrary;
import com.pelmerio.script.library.StandardLibrary;

/**
 * The environment shared by the programs of a host: the library that resolves the names and
 * objects the scripts use, and the class loader that loads Java classes.
 */
public class DSEnvironment {

	/**
	 * Returned by libraries, prototypes and scopes to say "not handled here, try the next one".
	 */
	public static final Object UNHANDLED = new Object() {
		// toString gives the marker a readable name when it shows up in output or a debugger.
		@Override
		public String toString() {
			return "UNHANDLED";
		}
	};

	private DSLibrary library;

	public DSEnvironment() {
		// The default chain pairs the standard library with a Java library bound to this
		// environment; setLibrary replaces the whole chain.
		this.library = new CompositeLibrary(new StandardLibrary(), new BasicJavaLibrary(this));
	}

	public DSLibrary getLibrary() {
		return library;
	}

	public void setLibrary(DSLibrary library) {
		this.library = library;
	}

	public ClassLoader getClassLoader() {
		// Always the loader that loaded DSEnvironment itself.
		return getClass().getClassLoader();
	}
}
