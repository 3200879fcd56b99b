/*
 * Base for two-operand expression nodes. It keeps left and right children registered through
 * initChild, exposes them as child indexes 0 and 1, and leaves evaluation to subclasses.
 */
package com.pelmerio.script.node.binaryop;

import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;

public abstract class ASTBinaryOp extends ASTNode {
  private ASTNode leftNode;
  private ASTNode rightNode;

  protected ASTBinaryOp(Token t, ASTNode leftNode, ASTNode rightNode) {
    super(t);
    // The values stored are whatever initChild returns for each operand, not necessarily the
    // arguments themselves.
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
      case 0: return leftNode;
      case 1: return rightNode;
    }
    // Indexes other than 0 and 1 fall through to the base class lookup.
    return super.getChild(index);
  }

  /**
   * @return the leftNode
   */
  public ASTNode getLeftNode() {
    return leftNode;
  }

  /**
   * @return the rightNode
   */
  public ASTNode getRightNode() {
    return rightNode;
  }

}
