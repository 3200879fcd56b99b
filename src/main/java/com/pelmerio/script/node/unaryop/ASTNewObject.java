/*
 * Evaluates an object creation: each argument expression is evaluated left to right into a
 * parameter array, and RuntimeContextUtil.constructObject builds the named type from those values.
 */
package com.pelmerio.script.node.unaryop;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.context.RuntimeContextUtil;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;

import java.util.List;

public class ASTNewObject extends ASTNew {
	private ASTNode[] args;
	
	public ASTNewObject(Token t,String type, List<ASTNode> args) {
		super(t,type);
		this.args = initChildrenList(args);
	}
	
	@Override
	public int getChildCount() {
		return (args!=null) ? args.length : 0;
	}
	
	@Override
	public ASTNode getChild(int index) {
		// Callers must keep index below getChildCount.
		return args[index];
	}
	
	@Override
	protected void _evaluate(DSRuntimeContext context,DSResult result) throws DSRuntimeException {
		// With no argument list, null rather than an empty array is passed as the parameters.
		if(args!=null) {
			Object[] parameters = new Object[args.length];
			for(int i=0;i<args.length; i++) {
				// Every argument reuses the same result object, so each value is stored in the
				// array before the next argument runs.
				parameters[i] = args[i].evaluateValue(context, result);
			}
			result.setValue( RuntimeContextUtil.constructObject(context, getType(), parameters) );
		} else {
			result.setValue( RuntimeContextUtil.constructObject(context, getType(), null) );
		}
	}	
}
