/*
 * Base for object and array creation nodes; it keeps the type name to construct and shows it, or
 * <null>, as the node label.
 */
package com.pelmerio.script.node.unaryop;

import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;

public abstract class ASTNew extends ASTNode {
	private String type;
	
	protected ASTNew(Token t,String type) {
		super(t);
		this.type = type;
	}
	
	public String getType() {
		return type;
	}
 
	@Override
	public String getNodeString() {
		return type!=null?type:"<null>";
	}
}
