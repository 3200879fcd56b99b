/*
 * Evaluates bitwise XOR by computing the left value, then the right, and storing the return of
 * RuntimeUtil.bitXor for the pair.
 */
package com.pelmerio.script.node.binaryop;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;
import com.pelmerio.script.rt.RuntimeUtil;

public class ASTBitXor extends ASTBinaryOp {
  public ASTBitXor(Token t, ASTNode leftNode, ASTNode rightNode) {
    super(t, leftNode, rightNode);
  }

  @Override
  protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
    // There is no short circuit here, unlike the logical XOR node: both subtrees are always
    // evaluated, left first.
    Object leftValue = getLeftNode().evaluateValue(context, result);
    Object rightValue = getRightNode().evaluateValue(context, result);
    result.setValue(RuntimeUtil.bitXor(leftValue,rightValue));
  }
}
