/*
 * Shared base type for the pre and post increment and decrement nodes.
 */
package com.pelmerio.script.node.unaryop;

import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;

public abstract class ASTAbstractIncDec extends ASTUnaryNode {

	protected ASTAbstractIncDec(Token t, ASTNode node) {
		super(t, node);
	}
}
