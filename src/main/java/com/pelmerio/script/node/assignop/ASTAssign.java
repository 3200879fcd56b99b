/*
 * Plain assignment: computes the right-hand value, turns the left side into a reference held in
 * result, and stores the value through that reference.
 */
package com.pelmerio.script.node.assignop;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;

/**
 * Represents the assignment operator
 * <pre>{@code
 * node = right-expression
 * }</pre>
 *
 */
public class ASTAssign extends ASTAbstractAssign {

   public ASTAssign(Token t, ASTNode leftNode, ASTNode rightNode) {
      super(t, leftNode, rightNode);
   }

   @Override
   protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
      // The value is computed before the target, so if it changes a variable that the target's
      // index reads, the new index is used.
      Object rightValue  = getRightNode().evaluateValue(context, result);
      // Using evaluate rather than evaluateValue leaves a reference, such as one set by
      // setIndexRef or setMemberRef, for the deref write.
      getLeftNode().evaluate(context, result);
      result.deref(context, rightValue);
   }

}
