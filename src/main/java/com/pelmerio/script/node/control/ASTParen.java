/*
 * Evaluates a parenthesised expression by passing the same context and result straight to the
 * wrapped node. It opens no new scope, so the inner expression's value becomes this node's value.
 */
package com.pelmerio.script.node.control;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.node.unaryop.ASTUnaryNode;
import com.pelmerio.script.parser.Token;

public class ASTParen extends ASTUnaryNode {
	
	public ASTParen(Token t, ASTNode content) {
		super(t, content);
	}

	@Override
	protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
		getNode().evaluate(context, result);
	}

}
