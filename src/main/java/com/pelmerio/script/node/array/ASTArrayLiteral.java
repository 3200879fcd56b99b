/*
 * Builds a fresh JsonArray each time the literal is evaluated, by running its initializers in
 * source order against that one list. An expression initializer appends one value from its child
 * node; a spread initializer looks up a named variable and appends all of its elements. Only
 * expression initializers expose a subtree, so a spread position counts as a child but yields null
 * from getChild.
 */
package com.pelmerio.script.node.array;

import com.pelmerio.commons.json.JsonArray;
import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.context.RuntimeContextUtil;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;

import java.util.ArrayList;
import java.util.List;

/**
 * Array literal: [ *expression* ]
 * 
 */
public class ASTArrayLiteral extends ASTNode {
   /**
    * One step of the literal; evaluate may append zero, one or many values to arrayContent.
    */
   public static abstract class Initializer {
      public abstract void evaluate(DSRuntimeContext context, List<Object> arrayContent, DSResult result) throws DSRuntimeException;
      /**
       * Initializers without a subtree keep this null, which is what tree walkers see at a spread
       * position.
       */
      public ASTNode getNode() {
         return null;
      }
   }
   public static final class InitializerExpression extends Initializer {
      ASTNode node;
      public InitializerExpression(ASTNode node) {
         this.node = node;
      }
      @Override
      public ASTNode getNode() {
         return node;
      }
      @Override
      public void evaluate(DSRuntimeContext context, List<Object> arrayContent, DSResult result) throws DSRuntimeException {
         // Exactly one element is appended, including a null value.
         Object value = node.evaluateValue(context, result);
         arrayContent.add(value);
      }
   }
   public static final class InitializerSpread extends Initializer {
      String fieldName;
      public InitializerSpread(String fieldName) {
         this.fieldName = fieldName;
      }
      @Override
      public void evaluate(DSRuntimeContext context, List<Object> arrayContent, DSResult result) throws DSRuntimeException {
         Object value = RuntimeContextUtil.getMember(context, null, fieldName, true);
         // A null variable adds no elements instead of failing.
         if( value!=null ) {
            if( !(value instanceof List) ) {
               // Any non-List value, such as a string or map, aborts the whole literal.
               throw new DSRuntimeException(null, "Variable {0} is not an array", fieldName);
            }
            // Elements keep their list order, so [1, ...a, 4] with a = [2, 3] gives [1, 2, 3, 4].
            arrayContent.addAll((List<?>)value);
         }
      }
   }

   /**
    * Order here is both source order and evaluation order.
    */
   private ArrayList<Initializer> fieldInitializers = new ArrayList<Initializer>();
   
   public ASTArrayLiteral(Token t) {
      super(t);
   }

   @Override
   public int getChildCount() {
      return fieldInitializers.size();
   }
   @Override
   public ASTNode getChild(int index) {
      return fieldInitializers.get(index).getNode();
   }
   
   public void addExpression(ASTNode node) {
      fieldInitializers.add( new InitializerExpression(initChild(node)) );
   }
   public void addSpread(String fieldName) {
      fieldInitializers.add( new InitializerSpread(fieldName) );
   }
   
   @Override
   protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
      JsonArray list = new JsonArray();
      int count = fieldInitializers.size();
      for( int i=0; i<count; i++ ) {
         Initializer initializer = fieldInitializers.get(i);
         // An exception from any initializer leaves result unset, because the list is only stored
         // after the loop.
         initializer.evaluate(context,list,result);
      }
      result.setValue(list);
   }
}
