/*
 * Evaluates a call expression. `_evaluate` computes the callee from the first child, then each
 * argument from left to right. It hands the callee and the argument values to
 * `RuntimeContextUtil.call` and stores what comes back in the shared result. Child 0 is the callee
 * and children 1..n are the arguments.
 */
package com.pelmerio.script.node.call;

import com.pelmerio.script.DSEnvironment;
import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.context.RuntimeContextUtil;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;

import java.util.List;

public class ASTFunctionCall extends ASTNode {

	private ASTNode node;
	/**
	 * Null when the call was built without an argument list, which `getChildCount` and `_evaluate`
	 * both allow for.
	 */
	private ASTNode[] parameters;
	
	public ASTFunctionCall(Token t, ASTNode node, List<ASTNode> parameters) {
		super(t);
		this.node = initChild(node); 
		this.parameters = initChildrenList(parameters);
	}
	
	public ASTNode getNode() {
		return node;
	}
	
	public ASTNode[] getParameters() {
		return parameters;
	}
	
	@Override
	public String getNodeString() {
		return "()";
	}
	
	@Override
	public int getChildCount() {
		return 1+(parameters!=null ? parameters.length : 0);
	}
	
	@Override
	public ASTNode getChild(int index) {
		if(index==0) {
			return node;
		}
		// Argument children are shifted by one, so index 2 returns parameters[1].
		return parameters[index-1];
	}

	@Override
	protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
		// The callee is evaluated before any argument, so its side effects come first.
		Object o = node.evaluateValue(context, result);
		// Stays null rather than an empty array when there is no argument list, and that null is
		// what `call` receives.
		Object[] paramValues = null;
		if(parameters!=null) {
			paramValues = new Object[parameters.length]; 
			for(int i=0; i<parameters.length; i++) {
				paramValues[i] = parameters[i].evaluateValue(context, result);
			}
		}
		Object value = RuntimeContextUtil.call(context, o, paramValues);
		// The `UNHANDLED` sentinel means the value could not be called, and it becomes a script
		// error that names the value.
		if(value==DSEnvironment.UNHANDLED) {
			throw new DSRuntimeException(null, "{0} is not a function", o);
		}
		result.setValue(value);
	}

}
