/*
 * Binds a parsed function body to the context it was created in, so each call runs in a new
 * function context whose parent is that captured context rather than the caller's. A call declares
 * the listed variables, evaluates every statement in order into one shared result, and returns
 * that result. Return, break and continue signals escaping the body become the call's value. The
 * two-argument call takes its receiver from the caller's context.
 */
package com.pelmerio.script.library;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.builtin.BuiltinFunctionPrototype;
import com.pelmerio.script.builtin.Prototype;
import com.pelmerio.script.context.FunctionRuntimeContext;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.node.control.ASTFunction;
import com.pelmerio.script.node.control.BreakSignal;
import com.pelmerio.script.node.control.ContinueSignal;
import com.pelmerio.script.node.control.ReturnSignal;
import com.pelmerio.script.rt.DSCallable;
import com.pelmerio.script.rt.DSPrototype;

import java.util.List;

public class ScriptFunction implements DSCallable, DSPrototype {
	// - Member
	private DSRuntimeContext		parentCtx;
	private ASTFunction				function;
	private List<String>			variables;

	// - Constructor
	public ScriptFunction(DSRuntimeContext parentCtx, ASTFunction function, List<String> variables) {
		this.parentCtx = parentCtx;
		this.function = function;
		this.variables = variables;
	}
	
	@Override
	public Prototype getPrototype() {
		return BuiltinFunctionPrototype.proto;
	}
	@Override
	public String toString() {
		return "Function";
	}
	
	public DSRuntimeContext getParentContext() {
		return parentCtx;
	}

	@Override
	public Object call(DSRuntimeContext context, Object[] parameters)
	throws DSRuntimeException {
		return call(context, getThis(context), parameters);
	}
	
	public Object call(DSRuntimeContext context, Object thisObj, Object[] parameters)
	throws DSRuntimeException {
		try {
			// Create the function context with the parameters and variables
			ASTNode[] statements = function.getStatements();
			// A function whose statement array is null returns null without creating any context.
			if(statements!=null) {
				FunctionRuntimeContext fctContext = new FunctionRuntimeContext(parentCtx,thisObj,function.getParameterNames(),parameters);
				if(variables!=null) {
					int sz = variables.size();
					for(int i=0; i<sz; i++) {
						// Each listed variable is declared with a null value before the first
						// statement runs, so statements can refer to it before it is assigned.
						fctContext.createVariable(variables.get(i), null, 0);
					}
				}
				// Evaluate all the statements
				DSResult	result = new DSResult();
				int count = statements.length;
				for(int i=0; i<count; i++) {
					ASTNode node = statements[i];
					node.evaluate(fctContext, result);
				}
				// Return the result
				return result.deref(fctContext);
			}
			return null;
		} catch (ReturnSignal returnSignal) {
			// A returned value is resolved against the caller's context, while a fall-through
			// result is dereferenced in the function context.
			return returnSignal.getReturnValue(context);
		} catch (BreakSignal breakSignal) {
			// A break or continue that escapes the function body ends the call with null instead
			// of reaching the caller.
			return null;
		} catch(ContinueSignal continueSignal) {
			return null;
		}
	}
	
	/**
	 * Rewraps any runtime exception in the Closure subtype, so callers that can only throw that
	 * type, such as closure wrappers, can let it pass.
	 */
	public Object callExceptionWrapped(DSRuntimeContext context, Object[] parameters)
	throws DSRuntimeException.Closure {
		try {
			return call(context,parameters);
		} catch(DSRuntimeException ex) {
			throw new DSRuntimeException.Closure(ex);
		}
	}
	
	public Object getThis(DSRuntimeContext context) {
		return context.getThis();
	}
	
}
