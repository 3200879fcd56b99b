/*
 * Base of the assignment nodes, keeping the target as child 0 and the value expression as child 1.
 * The subclasses evaluate the value first, then evaluate the target into a reference and write
 * through it with deref.
 */
package com.pelmerio.script.node.assignop;

import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;

/**
 * Represents an assignment operator
 * 
 */
public abstract class ASTAbstractAssign extends ASTNode {
   private ASTNode leftNode;
   private ASTNode rightNode;
   
   protected ASTAbstractAssign(Token t, ASTNode leftNode, ASTNode rightNode) {
      super(t);
      this.leftNode = initChild(leftNode);
      this.rightNode = initChild(rightNode);
   }

   @Override
   public int getChildCount() {
      return 2;
   }
   @Override
   public ASTNode getChild(int index) {
      switch( index ) {
         case 0:
            return leftNode;
         case 1:
            return rightNode;
         default:
            // Any index other than 0 or 1 falls through to the ASTNode default.
            return super.getChild(index);
      }
   }
   
   public ASTNode getLeftNode() {
      return leftNode;
   }
   public ASTNode getRightNode() {
      return rightNode;
   }
}
