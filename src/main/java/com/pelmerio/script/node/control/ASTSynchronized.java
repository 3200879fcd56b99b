/*
 * Evaluates the lock expression, then runs the body while holding that object's Java monitor, and
 * always yields null.
 */
package com.pelmerio.script.node.control;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;

public class ASTSynchronized extends ASTNode {

	private ASTNode syncNode,bodyNode;
	
	public ASTSynchronized(Token t, ASTNode syncNode, ASTNode bodyNode) {
		super(t);
		this.syncNode = initChild(syncNode);
		this.bodyNode = initChild(bodyNode);
	}

	@Override
	public int getChildCount() {
		return 2;
	}
	@Override
	public ASTNode getChild(int index) {
		switch(index) {
			case 0: return syncNode;
			case 1: return bodyNode;
		}
		return super.getChild(index);
	}

	@Override
	protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
		Object sync = syncNode.evaluateValue(context,result);
		// The monitor is held for the whole body and released even when the body throws a signal
		// or an error.
		synchronized(sync) {
			bodyNode.evaluateValue(context,result);
		}
		// The statement's own result is null, whatever the body left in result.
		result.setNull();
	}
}
