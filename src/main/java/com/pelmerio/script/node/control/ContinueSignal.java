package com.pelmerio.script.node.control;

import com.pelmerio.script.DSRuntimeContext;

/**
 * The continue control signal, thrown to an enclosing loop to start its next test, with an
 * optional target label.
 */
public class ContinueSignal extends SignalException {

	private static ContinueSignal signal = new ContinueSignal();
	private static final long serialVersionUID = 1L;

	/**
	 * Stores the label in the program context and returns the shared instance. Callers must throw
	 * it before another signal replaces the label.
	 */
	public static ContinueSignal get(DSRuntimeContext ctx, String label) {
		ctx.getProgramContext().setSignalValue(label);
		return signal;
	}
	

	
	private ContinueSignal() {
		super("Continue signal");
	}
	
	public String getLabel(DSRuntimeContext ctx) {
		return (String)ctx.getProgramContext().getSignalValue();
	}
}
