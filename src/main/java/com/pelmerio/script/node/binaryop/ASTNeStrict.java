/*
 * Evaluates the strict inequality operator by computing both operand values and storing the return
 * of RuntimeUtil.neStrict.
 */
package com.pelmerio.script.node.binaryop;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;
import com.pelmerio.script.rt.RuntimeUtil;

public class ASTNeStrict extends ASTBinaryOp {
  public ASTNeStrict(Token t, ASTNode leftNode, ASTNode rightNode) {
    super(t, leftNode, rightNode);
  }

  @Override
  protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
    // Both sides are always evaluated, left first. The only difference from the plain inequality
    // node is the call to neStrict instead of ne.
    Object leftValue = getLeftNode().evaluateValue(context, result);
    Object rightValue = getRightNode().evaluateValue(context, result);
    result.setValue(RuntimeUtil.neStrict(leftValue,rightValue));
  }
}
