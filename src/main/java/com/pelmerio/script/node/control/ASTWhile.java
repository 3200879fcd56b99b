/*
 * Runs the body while the test expression is true. Plain break and continue signals are handled
 * here, as are signals naming this loop's label. Signals with any other label pass to an outer
 * labelled loop.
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

/**
 * Represents a while loop
 *
 */
public class ASTWhile extends ASTNode implements ILabelledNode {

	/**
	 * Set through setLabel and null until then, so only unlabelled signals match the loop in that
	 * case.
	 */
	private String label;
	private ASTNode testNode;
	private ASTNode bodyNode;
	
	public ASTWhile(Token t, ASTNode testNode, ASTNode bodyNode) {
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
		switch(index) {
			case 0: return testNode;
			case 1: return bodyNode;
		}
		return super.getChild(index);
	}

	@Override
	protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
		// The test and every pass of the body share one block context, created once before the
		// first test.
		DSRuntimeContext blockContext = new BlockRuntimeContext(context);
		while(true) {
			// The test is evaluated again before each pass, including right after a continue, and
			// RuntimeUtil.toBoolean converts its value.
			boolean value = RuntimeUtil.toBoolean(testNode.evaluateValue(blockContext,result));
			if(!value) break;
			try {
				// With no body, the loop still repeats the test until it turns false.
				if(bodyNode!=null) {
					bodyNode.evaluate(blockContext,result);
				}
			} catch(BreakSignal ex) {
				// A break with no label, or one naming this loop, ends it. Any other label is
				// rethrown outward.
				if(StringUtil.isEmpty(ex.getLabel(blockContext)) || StringUtil.equals(ex.getLabel(blockContext),label)) {
					// This is a break for this loop
					break;
				}
				throw ex;
			} catch(ContinueSignal ex) {
				// Jumps back to the test.
				if(StringUtil.isEmpty(ex.getLabel(blockContext)) || StringUtil.equals(ex.getLabel(blockContext),label)) {
					// This is a continue for this loop
					continue;
				}
				throw ex;
			}
		}
		result.setNull();
	}
}
