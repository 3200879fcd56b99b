/*
 * Evaluates a unary plus node. It extends ASTUnaryNode rather than ASTBinaryOp, so it has one
 * child, whose value is passed to RuntimeUtil.plus to form the result.
 */
package com.pelmerio.script.node.binaryop;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.node.unaryop.ASTUnaryNode;
import com.pelmerio.script.parser.Token;
import com.pelmerio.script.rt.RuntimeUtil;

public class ASTPlus extends ASTUnaryNode {
  public ASTPlus(Token t, ASTNode node) {
    super(t, node);
  }

  @Override
  protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
    // The operand is evaluated with the same context and result objects that this node then writes
    // its own value into.
    result.setValue(RuntimeUtil.plus(getNode().evaluateValue(context,result)));
  }
}
