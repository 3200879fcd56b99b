/*
 * Evaluates the throw argument and raises it as a script runtime error. Java throwables are
 * wrapped so that a surrounding catch receives the original object.
 */
package com.pelmerio.script.node.control;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;

public class ASTThrow extends ASTNode {

	private ASTNode throwNode;
	
	public ASTThrow(Token t, ASTNode throwNode) {
		super(t);
		this.throwNode = initChild(throwNode);
	}

	@Override
	public int getChildCount() {
		return 1;
	}
	@Override
	public ASTNode getChild(int index) {
		switch(index) {
			case 0: return throwNode;
		}
		return super.getChild(index);
	}

	@Override
	protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
		Object ex = throwNode.evaluateValue(context,result);
		result.setNull();
		// ASTTry reads the wrapped object back with getJavaException and binds it to the catch
		// variable.
		if(ex instanceof Throwable) {
			DSRuntimeException rtex = new DSRuntimeException(null);
			rtex.setJavaException((Throwable)ex);
			throw rtex;
		}else {
			throw new DSRuntimeException(null,"throw argument is not a Java Throwable ({0})",String.valueOf(ex));
		}
	}
}
