/*
 * Evaluates the optional return expression, then ends the enclosing call by throwing the shared
 * return signal.
 */
package com.pelmerio.script.node.control;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;

public class ASTReturn extends ASTNode {

	private ASTNode node;
	
	public ASTReturn(Token t, ASTNode node) {
		super(t);
		this.node = initChild(node);
	}

	@Override
	public int getChildCount() {
		return 1;
	}
	@Override
	public ASTNode getChild(int index) {
		switch(index) {
			case 0: return node;
		}
		return super.getChild(index);
	}

	@Override
	protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
		// A return with no expression hands back null.
		Object value = (node!=null) ? node.evaluateValue(context, result) : null;
		// The value is stored in the program context rather than in the exception, because every
		// return throws the same signal instance.
		throw ReturnSignal.get(context,value);
	}
}
