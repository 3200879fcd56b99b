/*
 * Gives every tree node its token, a parent link set when the parent adopts it, and an evaluate
 * entry point that checks for interruption before handing over to the subclass's _evaluate. Once
 * the tree is built, init walks depth first through the children that getChildCount and getChild
 * expose. evaluateValue combines evaluation with deref for callers that only need the value.
 */
package com.pelmerio.script.node;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.parser.Token;

import java.util.List;

/**
 * Base of the evaluating tree nodes. A node keeps the token it starts at and its parent; the
 * children are set as parent-linked through initChild.
 */
public abstract class ASTNode {
	private Token token;
	private ASTNode parent;

	protected ASTNode(Token t) {
		this.token = t;
	}

	public ASTNode getParent() {
		return parent;
	}

	/**
	 * Makes this node the parent of the child. A null child stays null.
	 */
	protected ASTNode initChild(ASTNode node) {
		// Returns the node so that a constructor can assign and adopt a child in one step.
		if(node!=null) {
			node.parent = this;
		}
		return node;
	}

	protected ASTNode[] initChildrenList(List<ASTNode> nodes) {
		// A null list stays null rather than becoming an empty array.
		if(nodes==null) {
			return null;
		}
		ASTNode[] array = new ASTNode[nodes.size()];
		for(int i=0; i<array.length; i++) {
			array[i] = initChild(nodes.get(i));
		}
		return array;
	}

	protected String[] initNameList(List<String> names) {
		return names!=null ? names.toArray(new String[names.size()]) : null;
	}

	/**
	 * Called once the whole tree is built, so that a node can reach its ancestors.
	 */
	protected void init() {
		// With the default count of 0 the walk stops here, so a subclass must override both
		// getChildCount and getChild for its children to be initialised.
		int count = getChildCount();
		for(int i=0; i<count; i++) {
			ASTNode child = getChild(i);
			if(child!=null) {
				child.init();
			}
		}
	}

	public int getChildCount() {
		return 0;
	}

	public ASTNode getChild(int index) {
		return null;
	}

	public String getNodeString() {
		return getClass().getSimpleName();
	}

	public void evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
		// The check runs before every node, so an interrupted thread stops even inside a loop
		// whose body is a single expression.
		context.checkInterrupted();
		_evaluate(context, result);
	}

	/**
	 * Evaluates the node and reads its value, through the reference it left in result if any.
	 */
	public Object evaluateValue(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
		evaluate(context, result);
		return result.deref(context);
	}

	protected abstract void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException;
}
