/*
 * Base for the break, continue and return signals, which ASTTry's catch clauses never handle.
 */
package com.pelmerio.script.node.control;

import com.pelmerio.script.DSRuntimeException;

public abstract class SignalException extends DSRuntimeException {

	private static final long serialVersionUID = 1L;
	
	public SignalException(String msg) {
		super(null,msg);
	}
}
