package com.pelmerio.script.node.control;

import com.pelmerio.script.DSRuntimeContext;

/**
 * The return control signal, which unwinds the evaluation to the call that handles the return.
 */
public class ReturnSignal extends SignalException {

	
	private static ReturnSignal signal = new ReturnSignal();
	
	private static final long serialVersionUID = 1L;

	public static ReturnSignal get(DSRuntimeContext ctx, Object returnValue) {
		// The value is kept in the program context because the instance is shared. ASTTry saves
		// and restores it around finally blocks.
		ctx.getProgramContext().setSignalValue(returnValue);
		return signal;
	}
	
	
	private ReturnSignal() {
		super("Return signal");
	}

	public Object getReturnValue(DSRuntimeContext ctx) {
		return ctx.getProgramContext().getSignalValue();
	}
	
}
