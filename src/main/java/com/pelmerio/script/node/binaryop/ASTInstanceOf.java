/*
 * Tests whether an evaluated value's runtime class, one of its superclasses, or one of its
 * interfaces has a given name. The node holds one operand plus the type name. Primitive type names
 * are first mapped to their wrapper class names so they match boxed values.
 */
package com.pelmerio.script.node.binaryop;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.node.unaryop.ASTUnaryNode;
import com.pelmerio.script.parser.Token;

/**
 * Simple instanceof node.
 */
public class ASTInstanceOf extends ASTUnaryNode {
  /**
   * Type name compared against Class.getName results. A dotless name that is not one of the eight
   * primitives is compared unchanged, so "String" never matches a value of class java.lang.String.
   */
  private String name;

  public ASTInstanceOf(Token t, ASTNode node, String name) {
    super(t, node);
    this.name = name;
  }
  
  public String getName() {
    return name;
  }
  
  @Override
  protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
    // The operand is evaluated before any name handling, so its side effects run even when the
    // value turns out to be null.
    Object value = getNode().evaluateValue(context, result);
    
    String name = getName();
    // Map primitive type names to their wrapper classes
    if( name.indexOf('.')<0 ) {
      if( name.equals("char") ) {
        name = "java.lang.Character";
      } else
      if( name.equals("byte") ) {
        name = "java.lang.Byte";
      } else
      if( name.equals("short") ) {
        name = "java.lang.Short";
      } else
      if( name.equals("int") ) {
        name = "java.lang.Integer";
      } else
      if( name.equals("long") ) {
        name = "java.lang.Long";
      } else
      if( name.equals("float") ) {
        name = "java.lang.Float";
      } else
      if( name.equals("double") ) {
        name = "java.lang.Double";
      } else
      if( name.equals("boolean") ) {
        name = "java.lang.Boolean";
      }
    }
    
    // A null value yields false for every type name.
    if( value==null ) {
      result.setValue( false );
      return;
    }
    result.setValue( classImplements(value.getClass(), name) );
  }
  
  /**
   * Walks the type graph depth-first: first the class itself, then its superclass chain, then each
   * directly declared interface and, recursively, their superinterfaces. An interface shared along
   * several paths may be visited more than once.
   */
  private boolean classImplements(Class<?> c, String className) {
    if(c.getName().equals(className)) {
      return true;
    }
    // Recurs on the superclass
    if(c.getSuperclass()!=null && classImplements(c.getSuperclass(), className)) {
      // A match anywhere up the superclass chain ends the search before any interfaces are
      // examined.
      return true;
    }
    // Recurs on the interfaces
    Class<?>[] interfaces = c.getInterfaces();
    // getInterfaces returns an empty array for a type with no interfaces, so in that case the loop
    // simply does not run.
    if(interfaces!=null) {
        for(int i=0; i<interfaces.length; i++) {
            if(classImplements(interfaces[i], className)) {
                return true;
            }
        }
    }
    // Reached only when no class or interface visited has exactly this name.
    return false;
  }
}
