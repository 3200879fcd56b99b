/*
 * Turns a script function into a Java object of a chosen kind; RUNNABLE is the only kind.
 */
package com.pelmerio.script.library;

import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;

public class StdClosures extends ScriptFunctionClosure {
	enum TYPE {
		RUNNABLE
	}

	private TYPE type;

	public StdClosures(TYPE type) {
		super();
		this.type = type;
	}

	@Override
	public Object functionAsClosure(final DSRuntimeContext context, final ScriptFunction function)
			throws DSRuntimeException {
		switch (type) {
		case RUNNABLE:
			return new Runnable() {
				@Override
				public void run() {
					// run() declares no exceptions, so the call goes through callExceptionWrapped,
					// with no parameters and with the context captured when the closure was made.
					function.callExceptionWrapped(context, null);
				}
			};
		default:
			return super.functionAsClosure(context, function);
		}
	}
	
}
