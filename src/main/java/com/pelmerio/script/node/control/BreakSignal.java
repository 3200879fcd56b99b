/*
 * The break control signal, thrown to unwind to an enclosing loop or switch and carrying an
 * optional label.
 */
package com.pelmerio.script.node.control;

import com.pelmerio.script.DSRuntimeContext;

public class BreakSignal extends SignalException {

	/**
	 * Every break throws this same instance. The label is kept in the program context, where later
	 * signals overwrite it.
	 */
	private static BreakSignal signal = new BreakSignal();
	
	
	private static final long serialVersionUID = 1L;

	public static BreakSignal get(DSRuntimeContext ctx, String label) {
		ctx.getProgramContext().setSignalValue(label);
		return signal;
	}
	private BreakSignal() {
		super("Break signal");
	}

	public String getLabel(DSRuntimeContext ctx) {
		return (String)ctx.getProgramContext().getSignalValue();
	}
}
