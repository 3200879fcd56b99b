package com.pelmerio.script.library;

import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;

public class ScriptFunctionClosure {
	/**
	 * Create a closure from a function
	 * 
	 * @param function
	 *            the function
	 * @return the closure object
	 */
	public Object functionAsClosure(DSRuntimeContext context, ScriptFunction function) throws DSRuntimeException {
		// This base class supports no closure type. Any type a subclass does not handle always
		// fails here.
		throw new DSRuntimeException(null, "Internal error");
	}

}
