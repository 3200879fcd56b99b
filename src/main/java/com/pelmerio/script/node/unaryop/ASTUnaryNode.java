/*
 * Base for nodes with exactly one operand: it stores the operand, passes it through initChild, and
 * exposes it as child 0, sending any other index to the superclass.
 */
package com.pelmerio.script.node.unaryop;

import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;

public abstract class ASTUnaryNode extends ASTNode {
	private ASTNode node;
	
	protected ASTUnaryNode(Token t, ASTNode node) {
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
		default: return super.getChild(index);
		}
	}

	public ASTNode getNode() {
		return node;
	}

}
