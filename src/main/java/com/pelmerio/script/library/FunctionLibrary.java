package com.pelmerio.script.library;

import com.pelmerio.script.DSEnvironment;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;

import java.util.HashMap;

/**
 * Library exposing a set of named global functions.
 */
public class FunctionLibrary extends AbstractLibrary {

	private HashMap<String,Function> functions;
	
	/**
	 * Constructor.
	 */
	public FunctionLibrary() {
		this.functions = new HashMap<String,Function>(); 
	}

	/**
	 * Register a function
	 * @param fct the function to register
	 */
	protected void addFunction(Function fct) {
		// Keyed by function name. Registering a second function under the same name replaces the
		// first.
		this.functions.put(fct.getFunctionName(), fct);
	}
	/**
	 * Find a function
	 * @param member the function name
	 * @return the function, or <code>null</code> if not found
	 */
	protected Function findFunction(String member) {
		// Exact, case-sensitive lookup. Subclasses override this to change how names match.
		return getFunctions().get(member);
	}
	
	/**
	 * @return the functions
	 */
	protected HashMap<String,Function> getFunctions() {
		return functions;
	}

	
	@Override
	public Object getMember(DSRuntimeContext ctx, Object instance, String member) throws DSRuntimeException {
		// Functions are exposed only as globals, when there is no instance. The Function object
		// itself is returned and is invoked later through call.
		if(instance == null) {
			Function fct = findFunction(member);
			if(fct!=null) {
				return fct;
			}
		}
		return DSEnvironment.UNHANDLED;
	}

	@Override
	public Object call(DSRuntimeContext ctx, Object instance, Object[] parameters) throws DSRuntimeException {
		// Only Function instances are dispatched. Anything else declines so another library can
		// handle the call.
		if(instance instanceof Function) {
			return ((Function)instance).call(ctx, parameters);
		}
		return DSEnvironment.UNHANDLED;
	}

	/**
	 * Base class for all the functions supported by this library.
	 * <p>
	 * Sub-classes should implement method {@link #call} to execute the function's logic
	 * </p>
	 */
	public static abstract class Function {
		private String functionName;
		
		public Function(String functionName) {
			this.functionName = functionName;
		}

		/**
		 * @return the functionName
		 */
		public String getFunctionName() {
			return functionName;
		}
		
		/**
		 * Actually invoke the function
		 * @param parameters the function parameters
		 * @return the function result
		 */
		public abstract Object call(DSRuntimeContext ctx,Object[] parameters) throws DSRuntimeException;
	}
}
