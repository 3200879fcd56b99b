/*
 * Creates the declared variables in the program context from getProgramContext, whatever context
 * the statement runs in.
 */
package com.pelmerio.script.node.variable;

import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.parser.Token;

public class ASTVariableDeclGlobal extends ASTVariableDecl {
    
	public ASTVariableDeclGlobal(Token t) {
		super(t);
    }

	@Override
    protected DSRuntimeContext getDeclContext(DSRuntimeContext context) {
	    return context.getProgramContext();
    }
}
