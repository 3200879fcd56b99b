/*
 * A statement that does nothing. It has no children, and evaluating it leaves the result exactly
 * as it was.
 */
package com.pelmerio.script.node.control;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;

public class ASTEmpty extends ASTNode {

	public ASTEmpty(Token t) {
		super(t);
	}

	@Override
	public int getChildCount() {
		return 0;
	}

	@Override
	protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
		
	}

}
