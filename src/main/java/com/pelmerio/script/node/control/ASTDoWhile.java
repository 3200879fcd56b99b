/*
 * Runs a post-tested loop. The body runs before the first test, and the loop stops when the test
 * converts to false. One block context is created per loop run and shared by every iteration and
 * by the test. Break and continue signals end or skip an iteration when they carry no label or
 * this loop's label. Signals with any other label are rethrown to outer loops.
 */
package com.pelmerio.script.node.control;

import com.pelmerio.commons.util.StringUtil;
import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.context.BlockRuntimeContext;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;
import com.pelmerio.script.rt.RuntimeUtil;

public class ASTDoWhile extends ASTNode implements ILabelledNode {

	/**
	 * Set through `setLabel`, and stays null if the loop was never labelled.
	 */
	private String		label;
	private ASTNode		testNode;
	private ASTNode		bodyNode;

	public ASTDoWhile(Token t, ASTNode testNode, ASTNode bodyNode) {
		super(t);
		this.testNode = initChild(testNode);
		this.bodyNode = initChild(bodyNode);
	}
	
	@Override
	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public int getChildCount() {
		return 2;
	}

	@Override
	public ASTNode getChild(int index) {
		switch (index) {
			case 0:
				return testNode;
			case 1:
				return bodyNode;
		}
		return super.getChild(index);
	}

	@Override
	protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
		// Created once, outside the loop, so variables declared in the body persist from one
		// iteration to the next and are visible to the test.
		DSRuntimeContext blockContext = new BlockRuntimeContext(context);
		while(true) {
			try {
				if(bodyNode!=null) {
					bodyNode.evaluate(blockContext, result);
				}
			} catch(BreakSignal ex) {
				// An unlabelled break, or one naming this loop, ends the loop. A break naming a
				// different label keeps propagating.
				if(StringUtil.isEmpty(ex.getLabel(blockContext)) || StringUtil.equals(ex.getLabel(blockContext), label)) {
					break;
				}
				throw ex;
			} catch(ContinueSignal ex) {
				// A matching continue still evaluates the loop condition
				if(!StringUtil.isEmpty(ex.getLabel(blockContext)) && !StringUtil.equals(ex.getLabel(blockContext), label)) {
					throw ex;
				}
			}
			// The test sees the same block context as the body, so it can read variables the body
			// declared.
			if(!RuntimeUtil.toBoolean(testNode.evaluateValue(blockContext, result))) { 
				break;
			}
		}
		// The loop as a whole never yields a value.
		result.setNull();
	}

}
