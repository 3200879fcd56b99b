/*
 * Evaluates a postfix increment: the operand is evaluated into result, its current value read
 * through deref, one added with RuntimeUtil.add, and the new value written back through deref
 * before the old value is set as the result.
 */
package com.pelmerio.script.node.unaryop;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTConstant;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;
import com.pelmerio.script.rt.RuntimeUtil;

public class ASTPostInc extends ASTAbstractIncDec {

	public ASTPostInc(Token t, ASTNode node) {
		super(t, node);
	}

	@Override
	protected void _evaluate(DSRuntimeContext context,DSResult result) throws DSRuntimeException {
		// evaluate rather than evaluateValue, so result holds what deref reads and writes.
		getNode().evaluate(context, result);
		Object value = result.deref(context);

		Object newValue = RuntimeUtil.add(value, ASTConstant.INT_ONE);

		// If x holds 5, x becomes 6 here while the expression still yields 5.
		result.deref(context, newValue);
		// The expression gives the value read before the write.
		result.setValue(value);
	}
}
