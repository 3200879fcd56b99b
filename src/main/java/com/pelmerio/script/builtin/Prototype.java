/*
 * Base of a prototype chain: getMember, constructObject and constructArray each forward to the
 * parent when one is set, and without a parent return DSEnvironment.UNHANDLED so the caller can
 * tell the request was not served.
 */
package com.pelmerio.script.builtin;

import com.pelmerio.script.DSEnvironment;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;

/**
 * Base class for builtin prototypes; unhandled requests are delegated
 * to the parent prototype, if any.
 */
public abstract class Prototype {
  /**
   * Null ends the chain; BuiltinArrayPrototype, BuiltinFunctionPrototype and
   * BuiltinObjectPrototype all pass null, so their fallbacks return UNHANDLED directly.
   */
  private Prototype parent;
  
  public Prototype(Prototype parent) {
    this.parent = parent;
  }
  
  public Object getMember(DSRuntimeContext ctx, Object _this, String member) throws DSRuntimeException {
    if(parent!=null) {
      return parent.getMember(ctx,_this,member);
    }
    return DSEnvironment.UNHANDLED;
  }

  public Object constructObject(DSRuntimeContext context, Object[] parameters) throws DSRuntimeException {
    if(parent!=null) {
      return parent.constructObject(context, parameters);
    }
    return DSEnvironment.UNHANDLED;
  }

  public Object constructArray(DSRuntimeContext context, int dimensions, int size) throws DSRuntimeException {
    if(parent!=null) {
      return parent.constructArray(context, dimensions, size);
    }
    return DSEnvironment.UNHANDLED;
  }
  
}
