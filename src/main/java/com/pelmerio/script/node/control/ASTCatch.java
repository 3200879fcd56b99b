/*
 * Represents a handler body together with the name it was declared with. Evaluation only runs the
 * body in the given context and then nulls the result, and the identifier is not read here.
 */
package com.pelmerio.script.node.control;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;

public class ASTCatch extends ASTNode {

	private String identifier;
	private ASTNode	bodyNode;

	public ASTCatch(Token t, String identifier, ASTNode bodyNode) {
		super(t);
		this.identifier = identifier;
		this.bodyNode = initChild(bodyNode);
	}

	public String getIdentifier() {
		return identifier;
	}

	@Override
	public int getChildCount() {
		return 1;
	}

	@Override
	public ASTNode getChild(int index) {
		switch (index) {
			case 0:
				return bodyNode;
		}
		// Any index other than 0 is left to the base class.
		return super.getChild(index);
	}

	@Override
	protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
		bodyNode.evaluate(context, result);
		result.setNull();
	}

}
