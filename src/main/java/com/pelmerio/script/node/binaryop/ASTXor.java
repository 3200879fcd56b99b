/*
 * Evaluates logical exclusive OR. Each operand is converted with RuntimeUtil.toBoolean, and the
 * result is Boolean.TRUE exactly when one converted value is true and the other is false.
 */
package com.pelmerio.script.node.binaryop;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;
import com.pelmerio.script.rt.RuntimeUtil;

public class ASTXor extends ASTBinaryOp {
  public ASTXor(Token t, ASTNode leftNode, ASTNode rightNode) {
    super(t, leftNode, rightNode);
  }

  @Override
  protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
    // Unlike the logical AND and OR nodes there is no short circuit: the outcome depends on both
    // sides, so both are always evaluated, left first.
    boolean v1 = RuntimeUtil.toBoolean(getLeftNode().evaluateValue(context, result));
    boolean v2 = RuntimeUtil.toBoolean(getRightNode().evaluateValue(context, result));
    // This is the same test as v1 != v2. For example, true and false give TRUE, while true and
    // true give FALSE.
    if((v1 && !v2) || (!v1 && v2)) {
      result.setValue(Boolean.TRUE);
    } else {
      result.setValue(Boolean.FALSE);
    }
  }
}
