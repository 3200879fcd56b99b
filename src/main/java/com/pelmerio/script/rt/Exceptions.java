/*
 * Builds the operator errors. Both messages name the operator and render each operand with
 * RuntimeUtil.toString, so a failing "+" yields a message containing "+", as ExpressionTest
 * checks.
 */
package com.pelmerio.script.rt;

import com.pelmerio.script.DSRuntimeException;

/**
 * The errors of the operators. Each method always throws; its return type lets a caller write
 * "return Exceptions.throwBinary(...)".
 */
public final class Exceptions {

	public static Object throwBinary(String operator, Object o1, Object o2) throws DSRuntimeException {
		throw new DSRuntimeException(null, "Operator {0} cannot be applied to {1} and {2}", operator, RuntimeUtil.toString(o1), RuntimeUtil.toString(o2));
	}

	public static Object throwUnary(String operator, Object o1) throws DSRuntimeException {
		throw new DSRuntimeException(null, "Operator {0} cannot be applied to {1}", operator, RuntimeUtil.toString(o1));
	}
}
