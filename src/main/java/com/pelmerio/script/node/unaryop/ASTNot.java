/*
 * Evaluates logical not: the single operand is evaluated and its value passed to RuntimeUtil.not,
 * whose result is set as this node's value.
 */
package com.pelmerio.script.node.unaryop;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;
import com.pelmerio.script.rt.RuntimeUtil;

public class ASTNot extends ASTUnaryNode {
	public ASTNot(Token t, ASTNode node) {
		super(t,node);
	}
	
	@Override
	protected void _evaluate(DSRuntimeContext context,DSResult result) throws DSRuntimeException {
		// The operand shares the result object, so its value is fetched before setValue replaces
		// it.
		result.setValue( RuntimeUtil.not(getNode().evaluateValue(context, result)) );
	}
}
