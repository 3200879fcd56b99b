/*
 * Declares variables in the local context returned by getLocalContext. During init it walks up the
 * parents to the nearest IVarContainer and registers each entry name there, and only then runs the
 * base init.
 */
package com.pelmerio.script.node.variable;

import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.node.control.IVarContainer;
import com.pelmerio.script.parser.Token;

import java.util.List;

public class ASTVariableDeclLocal extends ASTVariableDecl {
    
	public ASTVariableDeclLocal(Token t) {
		super(t);
    }
	
	@Override
	protected void init() {
		// Register the local vars with the enclosing var container.
		createVariables();
		super.init();
	}

	private void createVariables() {
		IVarContainer varContainer = findVarContainer();
		// With no container among the ancestors, no names are registered, but the variables are
		// still created at run time.
		if(varContainer!=null) {
			List<ASTVariableDecl.Entry> entries = getEntries();
			int count = entries.size();
			for(int i=0;i<count;i++) {
				ASTVariableDecl.Entry e = entries.get(i);
				varContainer.addVarDeclaration(e.varName);
			}
		}
	}

	private IVarContainer findVarContainer() {
		ASTNode n = getParent();
		// The search starts at the parent, so this node itself is never returned.
		while(n!=null) {
			if(n instanceof IVarContainer) {
				return (IVarContainer)n;
			}
			n = n.getParent();
		}
		return null;
	}
	
	@Override
    protected DSRuntimeContext getDeclContext(DSRuntimeContext context) {
	    return context.getLocalContext();
    }
}
