/*
 * Records an import string on the program-level context when evaluated, and leaves the result
 * untouched.
 */
package com.pelmerio.script.node.control;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;

public class ASTImport extends ASTNode {

	private String imp;
	
	public ASTImport(Token t, String imp) {
		super(t);
		this.imp = imp;
	}

	@Override
	public int getChildCount() {
		return 0;
	}

	@Override
	protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
		// The import goes to the program context, not the local scope, so it is not limited to the
		// enclosing block.
		context.getProgramContext().addImport(imp);
	}

}
