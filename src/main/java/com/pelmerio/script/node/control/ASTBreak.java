/*
 * Throws the signal that BreakSignal.get returns for this context and label, null when unlabelled.
 * Control leaves every node on the Java stack until a loop or switch catches the signal.
 */
package com.pelmerio.script.node.control;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;

/**
 * Ends the innermost loop or switch, or the loop whose label it names, by throwing the shared
 * BreakSignal.
 */
public class ASTBreak extends ASTNode {
	private String label;

	public ASTBreak(Token t, String label) {
		super(t);
		this.label = label;
	}

	@Override
	protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
		throw BreakSignal.get(context, label);
	}
}
