/*
 * Declares writable variables in the current context. A name already present in that context's
 * variable map raises a DSRuntimeException; otherwise the variable is created with flag 0, unlike
 * the read-only flag used by the const form.
 */
package com.pelmerio.script.node.variable;

import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.parser.Token;

import java.util.Map;

public class ASTVariableDeclScoped extends ASTVariableDecl {
    
	public ASTVariableDeclScoped(Token t) {
		super(t);
    }

	@Override
    protected DSRuntimeContext getDeclContext(DSRuntimeContext context) {
	    return context;
    }
	@SuppressWarnings("unchecked")
	@Override
    protected void createVariable(DSRuntimeContext declContext, String name, Object value) throws DSRuntimeException {
		Map<String, Object> vars = declContext.getVariables();
		// A null map means nothing is declared there yet, so creation goes ahead.
		if(vars!=null && vars.containsKey(name)) {
			throw new DSRuntimeException(null, "A variable {0} is already defined in the scope", name);
		}
		declContext.createVariable(name, value, 0);
	}	
}
