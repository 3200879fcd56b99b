/*
 * Evaluates division by computing both operand values and storing the return of RuntimeUtil.div
 * applied to them.
 */
package com.pelmerio.script.node.binaryop;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;
import com.pelmerio.script.rt.RuntimeUtil;

public class ASTDiv extends ASTBinaryOp {
  public ASTDiv(Token t, ASTNode leftNode, ASTNode rightNode) {
    super(t, leftNode, rightNode);
  }

  @Override
  protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
    // The node itself does no check on the right value, such as for zero. Both sides are
    // evaluated, left first, and the pair is passed straight to RuntimeUtil.div.
    Object leftValue = getLeftNode().evaluateValue(context, result);
    Object rightValue = getRightNode().evaluateValue(context, result);
    result.setValue(RuntimeUtil.div(leftValue,rightValue));
  }
}
