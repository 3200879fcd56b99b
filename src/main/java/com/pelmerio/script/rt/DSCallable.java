package com.pelmerio.script.rt;

import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;

/**
 * Common interface for objects that can be called as a function.
 * 
 */
public interface DSCallable {
	/**
	 * Arguments are passed positionally as one array, along with the caller's context.
	 */
	Object call(DSRuntimeContext context, Object[] args) throws DSRuntimeException;
}
