package com.pelmerio.script.context;

import com.pelmerio.script.DSEnvironment;
import com.pelmerio.script.DSLibrary;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.library.ScriptFunctionClosure;
import com.pelmerio.script.rt.DSArray;
import com.pelmerio.script.rt.DSCallable;
import com.pelmerio.script.rt.DSObject;

/**
 * Resolution order is the scope chain or the object itself, then the program library, then the
 * environment library. DSEnvironment.UNHANDLED from any step means "try the next one".
 */
public class RuntimeContextUtil {
	/**
	 * With nullop set an unresolved name yields null instead of an exception.
	 */
	public static Object getMember(DSRuntimeContext ctx, Object instance, String memberName, boolean nullop) throws DSRuntimeException {
		DSEnvironment env = ctx.getEnvironment();
		Object var;
		
		// If no instance, try to find a variable first
		if(instance==null) {
			// Innermost scope first, so inner variables shadow outer ones of the same name.
			DSRuntimeContext c=ctx;
			while(c !=null) {
				var = c.getVariable(memberName);
				if(var != DSEnvironment.UNHANDLED) {
					return var;
				}
				c = c.getParent();
			}
		} else {
			// A DS Array serves its length
			if(instance instanceof DSArray && memberName.equals("length")) {
				return ((DSArray)instance).length(ctx);
			}
			// If we have a DS Object, try first there
			if(instance instanceof DSObject) {
				// An object that does not handle the member falls through to the libraries, which
				// receive the same instance.
				var = ((DSObject)instance).getMember(ctx, memberName);
				if(var != DSEnvironment.UNHANDLED) {
					return var;
				}
			}
		}

		// Check if there is a member in the script library
		DSLibrary proglib = ctx.getProgramContext().getLibrary();
		if(proglib!=null) {
			var = proglib.getMember(ctx, instance, memberName);
			if(var != DSEnvironment.UNHANDLED) {
				return var;
			}
		}

		// Check if there is a member in the environment
		DSLibrary lib = env.getLibrary();
		if(lib !=null) {
			var = lib.getMember(ctx, instance, memberName);
			if(var != DSEnvironment.UNHANDLED) {
				return var;
			}
		}
		
		// Throw an exception or return null
		if(nullop) {
			return null;
		} else {
			if(instance==null) {
				throw new DSRuntimeException(null, "Unknown identifier {0}",memberName);
			} else {
				throw new DSRuntimeException(null, "Unknown member {0} for object {1}",memberName,instance);	
			}
		}
	}

	
	/**
	 * Unlike the named variant, this has no null option and always throws when nothing resolves
	 * it.
	 */
	public static Object getMember(DSRuntimeContext ctx, Object instance, int index) throws DSRuntimeException {
		DSEnvironment env = ctx.getEnvironment();
		Object var;

		// If we have a DS Array, try first there
		if(instance!=null && instance instanceof DSArray) {
			// Returned as is, with no library fallback even for an out-of-range index.
			return ((DSArray)instance).getMember(ctx, index);
		}
		
		// Check if there is a member in the script library
		DSLibrary proglib = ctx.getProgramContext().getLibrary();
		if(proglib!=null) {
			var = proglib.getMember(ctx, instance, index);
			if(var != DSEnvironment.UNHANDLED) {
				return var;
			}
		}

		// Check if there is a member in the environment
		DSLibrary lib = env.getLibrary();
		if(lib !=null) {
			var = lib.getMember(ctx, instance, index);
			if(var != DSEnvironment.UNHANDLED) {
				return var;
			}
		}

		if(instance==null) {
			throw new DSRuntimeException(null, "Unknown identifier {0}",index);
		} else {
			throw new DSRuntimeException(null, "Unknown member {0} for object {1}",index,instance);	
		}
	}

    /**
     * In non-strict mode an assignment to an unknown identifier creates a variable in the program
     * context rather than in the current scope.
     */
    public static void putMember(DSRuntimeContext ctx, Object instance, String memberName, Object value) throws DSRuntimeException {
        DSEnvironment env = ctx.getEnvironment();
        
        // If no instance, try to set an existing variable first
        if(instance==null) {
        	// Try to find a variable in the current context to assign the value to
        	DSRuntimeContext c=ctx;
        	// Only existing variables are assigned here; the innermost declaration wins.
        	while(c !=null) {
        		if(c.setVariableIfExist(memberName, value)) {
        			return;
        		}
        		c = c.getParent();
        	}
        } else {
            // If we have a DS Object, try first there
            if(instance instanceof DSObject) {
                ((DSObject)instance).putMember(ctx, memberName,value);
                // The object's putMember is final; the libraries are never consulted for a
                // DSObject.
                return;
            }
        }

        // Check if there is a member in the script library
		DSLibrary proglib = ctx.getProgramContext().getLibrary();
		if(proglib!=null) {
			// Both libraries report success as a boolean.
			if(proglib.putMember(ctx, instance, memberName, value)) {
				return;
			}
		}

		// Check if there is a member in the environment
		DSLibrary lib = env.getLibrary();
		if(lib !=null) {
			if(lib.putMember(ctx, instance, memberName, value)) {
				return;
			}
		}
		
		// Throw an exception
		if(instance==null) {
			// Try to create a new variable in the program context
			if(!ctx.getProgramContext().isStrictMode()) {
				// This reaches every scope that shares this program context.
				ctx.getProgramContext().createVariable(memberName, value, 0);
				return;
			}
			
			throw new DSRuntimeException(null, "Unknown identifier {0}",memberName);
		} else {
			throw new DSRuntimeException(null, "Unknown member {0} for object {1}",memberName,instance);	
		}
	}

    public static void putMember(DSRuntimeContext ctx, Object instance, int index, Object value) throws DSRuntimeException {
        DSEnvironment env = ctx.getEnvironment();
        
        // If we have a DS array, try first there
        if(instance!=null && instance instanceof DSArray) {
            ((DSArray)instance).putMember(ctx, index, value);
            // Returns even when the array rejects the write by throwing, as Arguments always does.
            return;
        }

        // Check if there is a member in the script library
		DSLibrary proglib = ctx.getProgramContext().getLibrary();
		if(proglib!=null) {
			if(proglib.putMember(ctx, instance, index, value)) {
				return;
			}
		}

		// Check if there is a member in the environment
		DSLibrary lib = env.getLibrary();
		if(lib !=null) {
			if(lib.putMember(ctx, instance, index, value)) {
				return;
			}
		}
		
		// Throw an exception
		if(instance==null) {
			throw new DSRuntimeException(null, "Unknown identifier {0}",index);
		} else {
			throw new DSRuntimeException(null, "Unknown member {0} for object {1}",index,instance);	
		}
	}

    /**
     * Unlike the lookups, an unresolved call returns UNHANDLED instead of throwing, so callers
     * must test the result.
     */
    public static Object call(DSRuntimeContext ctx, Object instance, Object[] parameters) throws DSRuntimeException {
        DSEnvironment env = ctx.getEnvironment();
        
        // If instance is a DSCallable, invoke it
        if(instance !=null && instance instanceof DSCallable) {
        	return ((DSCallable)instance).call(ctx, parameters);
        }
        
        // Check if there is a member in the script library
        DSLibrary proglib = ctx.getProgramContext().getLibrary();
        if(proglib !=null) {
        	Object res = proglib.call(ctx, instance, parameters);
            if(res!=DSEnvironment.UNHANDLED) {
                return res;
            }
        }

        // Check if there is a call for this instance in the environment
        DSLibrary lib = env.getLibrary();
        if(lib !=null) {
        	Object var = lib.call(ctx, instance, parameters);
            if(var != DSEnvironment.UNHANDLED) {
                return var;
            }
        }
		
		// Nothing found, return "unhandled"
		return DSEnvironment.UNHANDLED;
    }

    /**
     * The program library is asked first, so its constructors take precedence over the
     * environment's for the same type name.
     */
    public static Object constructObject(DSRuntimeContext ctx, String type, Object[] parameters) throws DSRuntimeException {
        DSEnvironment env = ctx.getEnvironment();
        
        // Check if there's a script constructor to handle this
        DSLibrary proglib = ctx.getProgramContext().getLibrary();
        if(proglib !=null) {
        	Object res = proglib.constructObject(ctx, type, parameters);
            if(res!=DSEnvironment.UNHANDLED) {
                return res;
            }
        }

        // Check if there is a constructor for this type in the environment
        DSLibrary lib = env.getLibrary();
        if(lib !=null) {
            Object var = lib.constructObject(ctx, type, parameters);
            if(var != DSEnvironment.UNHANDLED) {
                return var;
            }
        }
		
		// Nothing found, raise an exception
        throw new DSRuntimeException(null, "Unknown constructor for type {0}",type);
    }
    
    /**
     * Same order as constructObject; dimensions and size are passed through unchanged.
     */
    public static Object constructArray(DSRuntimeContext ctx, String type, int dimensions, int size) throws DSRuntimeException {
        DSEnvironment env = ctx.getEnvironment();
        
        // Check if there's a script constructor to handle this
        DSLibrary proglib = ctx.getProgramContext().getLibrary();
        if(proglib !=null) {
        	Object res = proglib.constructArray(ctx, type, dimensions, size);
            if(res!=DSEnvironment.UNHANDLED) {
                return res;
            }
        }

        // Check if there is a constructor for this type in the environment
        DSLibrary lib = env.getLibrary();
        if(lib !=null) {
            Object var = lib.constructArray(ctx, type, dimensions, size);
            if(var != DSEnvironment.UNHANDLED) {
                return var;
            }
        }
		
		// Nothing found, raise an exception
        throw new DSRuntimeException(null, "Unknown array constructor for type {0}",type);
    }

    
    /**
     * Return a closure wrapping a script function for the given java class, as provided
     * by the program library first, then by the environment library, or null if none does.
     */
    public static ScriptFunctionClosure wrapLamdba(DSRuntimeContext ctx, Class<?> clazz) throws DSRuntimeException {
    	DSEnvironment env = ctx.getEnvironment();
        
        DSLibrary proglib = ctx.getProgramContext().getLibrary();
        if(proglib !=null) {
        	ScriptFunctionClosure f = proglib.wrapLamdba(ctx, clazz);
        	if(f != null) {
            	return f;
        	}
        }
        
        DSLibrary lib = env.getLibrary();
        if(lib !=null) {
        	ScriptFunctionClosure f = lib.wrapLamdba(ctx, clazz);
        	if(f != null) {
            	return f;
        	}
        }
        
        // Not natively converted
    	return null;
    }
    
}
