/*
 * Holds one branch of a multi-way choice: an optional expression plus the statements to run.
 * Evaluation runs the statements in the caller's context without opening a new scope, and then
 * always leaves a null result. The expression is only exposed as a child and is never evaluated
 * here.
 */
package com.pelmerio.script.node.control;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;

import java.util.List;

public class ASTCase extends ASTNode {

	private ASTNode exprNode;
	private ASTNode[] statements;
	
	public ASTCase(Token t, ASTNode exprNode, List<ASTNode> statements) {
		super(t);
		this.exprNode = initChild(exprNode); 
		this.statements = initChildrenList(statements);
	}
	
	public ASTNode getExprNode() {
		return exprNode;
	}
	
	@Override
	public int getChildCount() {
		return (exprNode!=null?1:0)+(statements!=null ? statements.length : 0);
	}
	
	/**
	 * When exprNode is null, index 0 goes straight to the first statement; otherwise every
	 * statement index is shifted by one.
	 */
	@Override
	public ASTNode getChild(int index) {
		if(exprNode!=null) {
			if(index==0) {
				return exprNode;
			}
			index--;
		}
		return statements[index];
	}

	@Override
	protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
		if(statements!=null) {
			int count = statements.length;
			for(int i=0; i<count; i++) {
				statements[i].evaluate(context, result);
			}
		}
		// Reached even after the statements have run, so a branch never yields a value.
		result.setNull();
	}

}
