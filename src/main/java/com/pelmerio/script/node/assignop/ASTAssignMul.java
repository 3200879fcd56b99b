/*
 * Performs *= by evaluating the right operand first, then resolving the target to a reference,
 * reading its value, multiplying it with RuntimeUtil.mul and writing the product back.
 */
package com.pelmerio.script.node.assignop;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;
import com.pelmerio.script.rt.RuntimeUtil;

/**
 * Represents the assignment operator
 * <pre>{@code
 * node *= right-expression
 * }</pre>
 *
 */
public class ASTAssignMul extends ASTAbstractAssign {

   public ASTAssignMul(Token t, ASTNode leftNode, ASTNode rightNode) {
      super(t, leftNode, rightNode);
   }

   @Override
   protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
      Object rightValue = getRightNode().evaluateValue(context, result);
      getLeftNode().evaluate(context, result);
      // The target node is evaluated only once, so its side effects happen a single time even
      // though it is both read and written.
      result.deref(context, RuntimeUtil.mul(result.deref(context), rightValue));
   }

}
