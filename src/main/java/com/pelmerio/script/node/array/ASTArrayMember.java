/*
 * Resolves a bracketed access to a reference in result rather than a value, so an assignment can
 * write through it and a reader can dereference it. A Number index yields an index reference,
 * truncated by intValue, so 2.9 selects element 2. A String yields a member reference.
 */
package com.pelmerio.script.node.array;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;

/**
 * Array member: expression [ expression ]
 * 
 */
public class ASTArrayMember extends ASTNode {
   private ASTNode node;
   private ASTNode member;
   /**
    * When set, a null target gives a null result instead of an error, and the flag is also passed
    * to setMemberRef for string keys.
    */
   private boolean nullop;
   
   public ASTArrayMember(Token t, ASTNode node, ASTNode member, boolean nullop) {
      super(t);
      this.node = initChild(node);
      this.member = initChild(member);
      this.nullop = nullop;
   }

   public ASTNode getNode() {
      return node;
   }
   
   public ASTNode getMember() {
      return member;
   }
   
   public boolean isNullOp() {
      return nullop;
   }
   
   @Override
   public int getChildCount() {
      return 2;
   }
   @Override
   public ASTNode getChild(int index) {
      switch(index) {
         case 0: return node;
         case 1: return member;
         default:
            return super.getChild(index);
      }
   }

   @Override
   protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
      // The index is evaluated before the target object, so its side effects happen first.
      Object m = member.evaluateValue(context, result);
      // An index of any other type, including null or a boolean, fails before the target is
      // evaluated.
      if( !(m instanceof Number) && !(m instanceof String) ) {
         throw new DSRuntimeException(null, "Invalid array index {0}", m);
      }
      // A null object is no variable scope here: ?. gives null and any other access throws.
      Object o = node.evaluateValue(context, result);
      if( o==null ) {
         if(!nullop) {
            throw new DSRuntimeException(null, "Cannot access member {0} of null", m);
         }
         result.setNull();
      } else if( m instanceof Number ) {
         // This is an index
         result.setIndexRef(o, ((Number)m).intValue());
      } else {
         // This is a key
         result.setMemberRef(o, (String)m, nullop);
      }
   }
}
