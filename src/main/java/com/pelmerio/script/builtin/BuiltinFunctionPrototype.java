/*
 * Gives script functions their apply and call members. getMember wraps a matching Method in a
 * DSCallable bound to the receiver; invoking it casts the receiver to ScriptFunction and forwards
 * to ScriptFunction.call with an explicit this and argument array. Unlike the other builtin
 * prototypes, an unknown member throws a DSRuntimeException instead of falling back to the parent.
 * constructObject ignores its parameters and returns a new ScriptFunction built with null for its
 * last two arguments.
 */
package com.pelmerio.script.builtin;

import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.library.ScriptFunction;
import com.pelmerio.script.rt.DSCallable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuiltinFunctionPrototype extends Prototype {
  private enum MethodId {
    apply,
    call
  }
  
  public static BuiltinFunctionPrototype proto = new BuiltinFunctionPrototype();
  private Map<String,Method> methods = new HashMap<String, BuiltinFunctionPrototype.Method>();
  
  public BuiltinFunctionPrototype() {
    super(null);
    methods.put("apply", new Method(MethodId.apply));
    methods.put("call", new Method(MethodId.call));
  }

  @Override
  public Object constructObject(DSRuntimeContext context, Object[] parameters) throws DSRuntimeException {
    return new ScriptFunction(context,null,null);
  }

  @Override
  public Object constructArray(DSRuntimeContext context, int dimensions, int size) throws DSRuntimeException {
    return super.constructArray(context, dimensions, size);
  }

  @Override
  public Object getMember(DSRuntimeContext ctx, final Object _this, String member) throws DSRuntimeException {
    final Method m = methods.get(member);
    if(m!=null) {
      return new DSCallable() {
        @Override
        public Object call(DSRuntimeContext ctx, Object[] parameters) throws DSRuntimeException {
          return m.call(ctx, _this, parameters);
        }
      };
    }
    throw new DSRuntimeException(null,"Member {0} is not available on JsonObject",member);
  }

  private static final class Method {
    private MethodId methodId;
    
    private Method(MethodId methodId) {
      this.methodId = methodId;
    }
    
    public Object call(final DSRuntimeContext ctx, final Object obj, final Object[] args) throws DSRuntimeException {
      ScriptFunction _this = (ScriptFunction)obj;
      
      switch(methodId) {
        case apply: {
          Object pthis = null;
          Object[] params = null;
          // The first argument becomes this; with no arguments both this and params stay null.
          if(args!=null && args.length>0) {
            pthis = args[0];
            if(args.length>1) {
              // apply takes the second argument as the whole argument list, converted by toArray;
              // later arguments are ignored.
              params = toArray(args[1]);
            }
          }
          return _this.call(ctx, pthis, params);
        }
        
        case call: {
          Object pthis = null;
          Object[] params = null;
          if(args!=null && args.length>0) {
            pthis = args[0];
            if(args.length>1) {
              // call passes every argument after the first as is: f.call(o,1,2) calls f with this
              // o and params [1,2].
              params = new Object[args.length-1];
              System.arraycopy(args, 1, params, 0, params.length);
            }
          }
          return _this.call(ctx, pthis, params);
        }
        
        default: {
          break;
        }
      }
      return null;
    }  
    
    private static Object[] toArray(Object o) {
      // An Object array is passed on as the same reference, a List is converted with toArray, and
      // any other single value, null included, becomes a one-element array.
      if( o instanceof Object[] ) {
        return (Object[])o;
      }
      if(o instanceof List) {
        return ((List<?>)o).toArray();
      }
      return new Object[]{o};
    }
    
  }
}
