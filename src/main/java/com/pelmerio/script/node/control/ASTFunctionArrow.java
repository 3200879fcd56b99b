/*
 * Builds an unnamed function that passes a null name to its parent. Its function objects override
 * `getThis` to return the receiver of whatever context is passed to that method.
 */
package com.pelmerio.script.node.control;

import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.library.ScriptFunction;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;

import java.util.List;

public class ASTFunctionArrow extends ASTFunction {

	public ASTFunctionArrow(Token t, List<String> params, List<ASTNode> nodes) {
		super(t, null, params, nodes);
	}
	
	@Override
	protected ScriptFunction createScriptFunction(DSRuntimeContext context, List<String> variables) throws DSRuntimeException {
		return new ScriptFunction(context, this, variables) {
			@Override
			public Object getThis(DSRuntimeContext context) {
				// Takes `this` from the context supplied at call time rather than from any
				// receiver the function object would otherwise pick.
				return context.getThis();
			}
		};
	}
}
