/*
 * Evaluates a bitwise complement: the single operand is evaluated and its value passed to
 * RuntimeUtil.bitNot, whose result is set as this node's value.
 */
package com.pelmerio.script.node.unaryop;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;
import com.pelmerio.script.rt.RuntimeUtil;

public class ASTBitNot extends ASTUnaryNode {

	public ASTBitNot(Token t, ASTNode node) {
		super(t,node);
	}
	
	@Override
	protected void _evaluate(DSRuntimeContext context,DSResult result) throws DSRuntimeException {
		// The operand writes into the same result object, so its value is fetched before setValue
		// overwrites it.
		result.setValue( RuntimeUtil.bitNot(getNode().evaluateValue(context, result)) );
	}
}
