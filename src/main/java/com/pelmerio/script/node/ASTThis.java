package com.pelmerio.script.node;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.parser.Token;

/**
 * Evaluates to the context's this as a plain value, so it cannot be assigned; FunctionsTest shows
 * call and apply choosing it.
 */
public class ASTThis extends ASTNode {
	public ASTThis(Token t) {
		super(t);
	}

	@Override
	protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
		result.setValue(context.getThis());
	}
}
