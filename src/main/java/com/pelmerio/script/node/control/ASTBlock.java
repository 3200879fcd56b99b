/*
 * Runs a sequence of statements inside a fresh block context that wraps the caller's context. Each
 * statement writes into the same result object, so after the loop the result holds whatever the
 * statements left in it. A null statement list yields a null result.
 */
package com.pelmerio.script.node.control;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.context.BlockRuntimeContext;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;

import java.util.List;

public class ASTBlock extends ASTNode {

	private ASTNode[] statements;
	
	public ASTBlock(Token t, List<ASTNode> statements) {
		super(t);
		this.statements = initChildrenList(statements);
	}

	
	public ASTNode[] getStatements() {
		return statements;
	}
	
	@Override
	public int getChildCount() {
		return statements!=null ? statements.length : 0;
	}
	
	@Override
	public ASTNode getChild(int index) {
		return statements[index];
	}
	
	@Override
	protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
		if(statements!=null) {
			// Each evaluation of the block gets a new scope, so variables created here go out of
			// view when the block ends.
			DSRuntimeContext blockContext = new BlockRuntimeContext(context);
			for(int i=0; i<statements.length; i++) {
				statements[i].evaluate(blockContext, result);
			}
			// Returning here keeps the statements' result rather than nulling it below.
			return;
		}
		result.setNull();
	}

}
