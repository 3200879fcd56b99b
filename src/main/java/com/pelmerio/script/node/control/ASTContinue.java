/*
 * Throws the signal that ContinueSignal.get returns for this context and label, null when
 * unlabelled. Evaluation unwinds to the loop that catches it, and ControlFlowTest shows that a
 * switch does not stop a continue on its way there.
 */
package com.pelmerio.script.node.control;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;

/**
 * Goes on with the next iteration of the innermost loop, or of the loop whose label it names, by
 * throwing the shared ContinueSignal.
 */
public class ASTContinue extends ASTNode {
	private String label;

	public ASTContinue(Token t, String label) {
		super(t);
		this.label = label;
	}

	@Override
	protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
		throw ContinueSignal.get(context, label);
	}
}
