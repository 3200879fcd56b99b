/*
 * Handles Object members for map-backed values. getMember returns a DSCallable for toString or
 * toLocaleString, which renders the receiver Map through its own Java toString, and passes any
 * other name to Prototype.getMember. constructObject ignores its parameters and returns an empty
 * JsonObject.
 */
package com.pelmerio.script.builtin;

import com.pelmerio.commons.json.JsonObject;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.rt.DSCallable;

import java.util.HashMap;
import java.util.Map;

/*
 * Implementation of Object prototype for objects backed by JsonObject.
 * Currently very limited...
 */
public class BuiltinObjectPrototype extends Prototype {
  private enum MethodId {
    toString,
    toLocaleString
  }
  
  /**
   * Shared instance used for every map-backed object.
   */
  public static BuiltinObjectPrototype proto = new BuiltinObjectPrototype();
  private Map<String, Method> methods = new HashMap<String, BuiltinObjectPrototype.Method>();

  public BuiltinObjectPrototype() {
    // No parent, so unmatched members and array construction end as DSEnvironment.UNHANDLED.
    super(null);
    methods.put("toString", new Method(MethodId.toString));
    methods.put("toLocaleString", new Method(MethodId.toLocaleString));
  }

  @Override
  public Object constructObject(DSRuntimeContext context, Object[] parameters) throws DSRuntimeException {
    return new JsonObject();
  }

  @Override
  public Object constructArray(DSRuntimeContext context, int dimensions, int size) throws DSRuntimeException {
    return super.constructArray(context, dimensions, size);
  }

  @Override
  public Object getMember(DSRuntimeContext ctx, final Object _this, String member) throws DSRuntimeException {

    final Method m = methods.get(member);
    if (m != null) {
      return new DSCallable() {
        @Override
        public Object call(DSRuntimeContext ctx, Object[] parameters) throws DSRuntimeException {
          return m.call(ctx, _this, parameters);
        }
      };
    }
    return super.getMember(ctx, _this, member);
  }

  private static final class Method {
    private MethodId methodId;
    
    private Method(MethodId methodId) {
      this.methodId = methodId;
    }
    
    public Object call(final DSRuntimeContext ctx, final Object obj, final Object[] args) throws DSRuntimeException {
      @SuppressWarnings("unchecked")
      Map<String,Object> _this = (Map<String,Object>)obj;
      
      switch(methodId) {
        case toString:
        case toLocaleString: {
          // Both names give the same output, so no locale-specific formatting is applied.
          return _this.toString();
        }
        
        default: {
          break;
        }
      }
      return null;
    }    
  }

}
