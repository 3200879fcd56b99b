/*
 * Evaluates a short-circuit logical OR whose result is one of the operand values, not a converted
 * boolean.
 */
package com.pelmerio.script.node.binaryop;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;
import com.pelmerio.script.rt.RuntimeUtil;

public class ASTOr extends ASTBinaryOp {
  public ASTOr(Token t, ASTNode leftNode, ASTNode rightNode) {
    super(t, leftNode, rightNode);
  }
  
  @Override
  protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
    Object b1 = getLeftNode().evaluateValue(context, result);
    // If the left value converts to true under RuntimeUtil.toBoolean, it is returned unchanged and
    // the right subtree is skipped. Otherwise the right value is returned as is, so a falsy left
    // with a right of "x" yields "x".
    if(RuntimeUtil.toBoolean(b1)) {
      result.setValue(b1);
    } else {
      Object b2 = getRightNode().evaluateValue(context, result);
      result.setValue(b2);
    }
  }
}
