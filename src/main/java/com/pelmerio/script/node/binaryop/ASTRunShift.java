/*
 * Evaluates the shift operator handled by RuntimeUtil.runshift, computing both operand values and
 * storing that call's return.
 */
package com.pelmerio.script.node.binaryop;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;
import com.pelmerio.script.rt.RuntimeUtil;

public class ASTRunShift extends ASTBinaryOp {
  public ASTRunShift(Token t, ASTNode leftNode, ASTNode rightNode) {
    super(t, leftNode, rightNode);
  }

  @Override
  protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
    // Both sides are always evaluated, left first. It differs from the other shift nodes only in
    // which RuntimeUtil method receives the pair.
    Object leftValue = getLeftNode().evaluateValue(context, result);
    Object rightValue = getRightNode().evaluateValue(context, result);
    result.setValue(RuntimeUtil.runshift(leftValue,rightValue));
  }
}
