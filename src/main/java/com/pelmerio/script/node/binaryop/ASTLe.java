/*
 * Evaluates less-or-equal by computing both operand values and storing the return of
 * RuntimeUtil.le.
 */
package com.pelmerio.script.node.binaryop;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;
import com.pelmerio.script.rt.RuntimeUtil;

public class ASTLe extends ASTBinaryOp {
  public ASTLe(Token t, ASTNode leftNode, ASTNode rightNode) {
    super(t, leftNode, rightNode);
  }

  @Override
  protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
    // Both sides are always evaluated, left first, so side effects of the left expression happen
    // before those of the right.
    Object leftValue = getLeftNode().evaluateValue(context, result);
    Object rightValue = getRightNode().evaluateValue(context, result);
    result.setValue(RuntimeUtil.le(leftValue,rightValue));
  }
}
