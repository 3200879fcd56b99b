/*
 * Evaluates a name lazily: it records a variable reference, a member reference with a null object,
 * instead of looking the name up. deref later reads or writes the variable, so an assignment can
 * use the same result.
 */
package com.pelmerio.script.node;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.parser.Token;

/**
 * A name: a reference to a variable, or to a global that a library serves.
 */
public class ASTIdentifier extends ASTNode {
	private String name;

	public ASTIdentifier(Token t, String name) {
		super(t);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
		result.setMemberRef(null, name, false);
	}
}
