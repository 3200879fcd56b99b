/*
 * Evaluates the remainder operator by computing both operand values and storing the return of
 * RuntimeUtil.mod.
 */
package com.pelmerio.script.node.binaryop;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;
import com.pelmerio.script.rt.RuntimeUtil;

public class ASTMod extends ASTBinaryOp {
  public ASTMod(Token t, ASTNode leftNode, ASTNode rightNode) {
    super(t, leftNode, rightNode);
  }

  @Override
  protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
    // The node does no check on the right value, such as for zero. Both sides are evaluated, left
    // first, and the pair goes straight to RuntimeUtil.mod.
    Object leftValue = getLeftNode().evaluateValue(context, result);
    Object rightValue = getRightNode().evaluateValue(context, result);
    result.setValue(RuntimeUtil.mod(leftValue,rightValue));
  }
}
