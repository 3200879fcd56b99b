/*
 * Evaluates the switch expression once and scans the cases in order for the first whose value
 * equals it. It then runs that case and every later one, until a break stops it. A case with no
 * expression acts as the fallback.
 */
package com.pelmerio.script.node.control;

import com.pelmerio.commons.util.StringUtil;
import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;
import com.pelmerio.script.rt.RuntimeUtil;

import java.util.List;

public class ASTSwitch extends ASTNode {

	private ASTNode exprNode;
	private ASTNode[] cases;
	
	public ASTSwitch(Token t, ASTNode exprNode, List<ASTNode> cases) {
		super(t);
		this.exprNode = initChild(exprNode);
		this.cases = initChildrenList(cases);
	}

	@Override
	public int getChildCount() {
		// Child 0 is the switch expression, and children 1 to n are the cases in source order, so
		// getChild shifts the index down by one.
		return 1 + ((cases!=null) ? cases.length : 0);
	}
	@Override
	public ASTNode getChild(int index) {
		if(index==0) {
			return exprNode;
		}
		
		return cases[index-1];
	}

	@Override
	protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
		Object switchValue = exprNode.evaluateValue(context,result);
		int matchIndex = -1;

		// Test expressions
		int count = cases.length;
		for(int i=0; i<count; i++ ) {
			// Every entry is cast to ASTCase. Case expressions are evaluated one by one, so the
			// side effects of earlier ones happen before a later match.
			ASTNode caseExpr = ((ASTCase)cases[i]).getExprNode();
			if(caseExpr!=null) {
				Object caseValue = caseExpr.evaluateValue(context,result);
				if(RuntimeUtil.eq(switchValue, caseValue)) {
					matchIndex = i;
					break;
				}
			} else {
				// The scan does not stop here. With cases [1, default, 2] and value 2, the index
				// moves from 1 to 2; with value 5 it stays at 1, so the default and case 2 both
				// run.
				matchIndex = i;
			}
		}
		
		if(matchIndex>=0) {
			// Execution falls through every following case until an unlabelled break ends the
			// switch. A labelled break and any continue go on to the enclosing loop.
			for(int i=matchIndex; i<count; i++ ) {
				ASTNode caseNode = cases[i];
				try {
					caseNode.evaluateValue(context,result);
				} catch(BreakSignal b) {
					if(!StringUtil.isEmpty(b.getLabel(context))) {
						throw b;
					}
					break;
				}
			}
		}
	}
}
