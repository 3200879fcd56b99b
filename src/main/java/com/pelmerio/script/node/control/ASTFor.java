/*
 * Runs a three-part loop in which the init, test, increment and body are each optional. Init runs
 * once inside a new block context. After that, each round evaluates the test, the body and then
 * the increment, all in that same context. A missing test counts as true, so only a break or an
 * exception ends the loop. Break and continue are matched by empty label or by this loop's label,
 * and any other label is rethrown.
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

public class ASTFor extends ASTNode implements ILabelledNode {

	private String label;
	private ASTNode	initNode;
	private ASTNode	testNode;
	private ASTNode	incNode;
	private ASTNode	bodyNode;

	/**
	 * Null parts are kept null, and the getters and evaluation skip them.
	 */
	public ASTFor(Token t, ASTNode initNode, ASTNode testNode, ASTNode incNode, ASTNode bodyNode) {
		super(t);
		if (initNode != null) {
			this.initNode = initChild(initNode);
		}
		if (testNode != null) {
			this.testNode = initChild(testNode);
		}
		if (incNode != null) {
			this.incNode = initChild(incNode);
		}
		if (bodyNode != null) {
			this.bodyNode = initChild(bodyNode);
		}
	}

	@Override
	public void setLabel(String label) {
		this.label = label;
	}
	
	@Override
	public int getChildCount() {
		return (initNode != null ? 1 : 0) + (testNode != null ? 1 : 0) + (incNode != null ? 1 : 0)
				+ (bodyNode != null ? 1 : 0);
	}

	/**
	 * Only non-null parts are counted. With init and inc null, index 1 passes test (index becomes
	 * 0) and then returns body.
	 */
	@Override
	public ASTNode getChild(int index) {
		if (initNode != null) {
			if (index-- == 0) {
				return initNode;
			}
		}
		if (testNode != null) {
			if (index-- == 0) {
				return testNode;
			}
		}
		if (incNode != null) {
			if (index-- == 0) {
				return incNode;
			}
		}
		if (bodyNode != null) {
			if (index-- == 0) {
				return bodyNode;
			}
		}
		return super.getChild(index);
	}

	@Override
	protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
		DSRuntimeContext blockContext = new BlockRuntimeContext(context);
		// Variables declared by init live in blockContext, so they stay visible for the whole loop
		// and vanish after it.
		if (initNode != null) {
			initNode.evaluate(blockContext, result);
		}
		while (true) {
			if (testNode == null || RuntimeUtil.toBoolean(testNode.evaluateValue(blockContext, result))) {
				try {
					if (bodyNode != null) {
						bodyNode.evaluate(blockContext, result);
					}
				} catch (BreakSignal ex) {
					if (StringUtil.isEmpty(ex.getLabel(blockContext)) || StringUtil.equals(ex.getLabel(blockContext), label)) {
						break;
					}
					throw ex;
				} catch (ContinueSignal ex) {
					// A matching continue falls through to the increment, so the counter still
					// advances.
					if (StringUtil.isEmpty(ex.getLabel(blockContext)) || StringUtil.equals(ex.getLabel(blockContext), label)) {
						// Nothing
					} else {
						throw ex;
					}
				}
				if (incNode != null) {
					incNode.evaluate(blockContext, result);
				}
			} else {
				// The loop ends as soon as the test converts to false.
				break;
			}
		}
		result.setNull();
	}

}
