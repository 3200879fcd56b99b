/*
 * Evaluates a binary addition node by computing both operand values and passing them to
 * RuntimeUtil.add, whose return becomes the node's result.
 */
package com.pelmerio.script.node.binaryop;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;
import com.pelmerio.script.rt.RuntimeUtil;

public class ASTAdd extends ASTBinaryOp {
  public ASTAdd(Token t, ASTNode leftNode, ASTNode rightNode) {
    super(t, leftNode, rightNode);
  }

  @Override
  protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
    // The left operand is evaluated before the right, so side effects in the left expression
    // happen first, and both sides are always evaluated.
    Object leftValue = getLeftNode().evaluateValue(context, result);
    Object rightValue = getRightNode().evaluateValue(context, result);
    result.setValue(RuntimeUtil.add(leftValue,rightValue));
  }
}
