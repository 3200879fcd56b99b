/*
 * Evaluates a literal by putting the value fixed at parse time into the result as a plain value,
 * so reading it needs no lookup and writing to it fails.
 */
package com.pelmerio.script.node;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.parser.Token;

/**
 * A literal value: number, string, boolean or null.
 */
public class ASTConstant extends ASTNode {
	public static final Integer INT_ONE = 1;

	private Object value;

	public ASTConstant(Token t, Object value) {
		super(t);
		this.value = value;
	}

	@Override
	protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
		result.setValue(value);
	}
}
