/*
 * Evaluates an array creation: the size expression is evaluated, turned into an int, and passed
 * with the type name and dimension count to RuntimeContextUtil.constructArray, whose array becomes
 * the result.
 */
package com.pelmerio.script.node.unaryop;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.context.RuntimeContextUtil;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;
import com.pelmerio.script.rt.RuntimeUtil;

public class ASTNewArray extends ASTNew {
	private ASTNode arrayExpression;
	private int dimensions;
	
	public ASTNewArray(Token t,String type, int dimensions, ASTNode arrayExpression) {
		super(t,type);
		this.arrayExpression = initChild(arrayExpression);
		this.dimensions = dimensions;
	}
	
	@Override
	public int getChildCount() {
		// Reports no children when no size expression was given.
		return (arrayExpression!=null) ? 1 : 0;
	}
	
	@Override
	public ASTNode getChild(int index) {
		switch(index) {
		case 0: return arrayExpression;
		default: return super.getChild(index);
		}
	}
	
	@Override
	protected void _evaluate(DSRuntimeContext context,DSResult result) throws DSRuntimeException {
		Object sizeObject = arrayExpression.evaluateValue(context, result);
		// intValue drops any fraction, so a Double 2.7 gives a size of 2.
		int size = RuntimeUtil.asNumber(sizeObject).intValue();
		
		// The dimension count comes from the parser, while only one size is evaluated here.
		result.setValue( RuntimeContextUtil.constructArray(context, getType(), dimensions, size) );
	}	
}
