/*
 * Evaluates bitwise OR by computing the left value, then the right, and storing the return of
 * RuntimeUtil.bitOr for the pair.
 */
package com.pelmerio.script.node.binaryop;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;
import com.pelmerio.script.rt.RuntimeUtil;

public class ASTBitOr extends ASTBinaryOp {
  public ASTBitOr(Token t, ASTNode leftNode, ASTNode rightNode) {
    super(t, leftNode, rightNode);
  }

  @Override
  protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
    // There is no short circuit: both subtrees are always evaluated, left first, so side effects
    // in either one always run.
    Object leftValue = getLeftNode().evaluateValue(context, result);
    Object rightValue = getRightNode().evaluateValue(context, result);
    result.setValue(RuntimeUtil.bitOr(leftValue,rightValue));
  }
}
