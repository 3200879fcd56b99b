/*
 * Registers two string functions, "@left" and "@right", and inherits lookup and dispatch from
 * FunctionLibrary. A global lookup returns the Function object, and a later call on it runs
 * FormulaFunction.call with the script arguments.
 */
package com.pelmerio.script.library;

import com.pelmerio.script.DSEnvironment;
import com.pelmerio.script.DSRuntimeContext;

/**
 * Library exposing formula functions such as @left and @right.
 */
public class FormulaLibrary extends FunctionLibrary {

	enum FunctionIndex {
		left,
		right
	}
	
	/**
	 * Constructor.
	 */
	public FormulaLibrary() {
		addFunction(new FormulaFunction("@left",FunctionIndex.left));
		addFunction(new FormulaFunction("@right",FunctionIndex.right));
	}

	@Override
	protected FunctionLibrary.Function findFunction(String member) {
		// Lowercasing the lookup name lets "@LEFT" find "@left", which works only because the
		// registered keys are already lowercase.
		return getFunctions().get(member.toLowerCase());
	}

	/**
	 * Implementation of the formula functions, dispatched by function index.
	 */
	private final static class FormulaFunction extends FunctionLibrary.Function {
		private FunctionIndex index;
		
		FormulaFunction(String functionName,FunctionIndex index) {
			super(functionName);
			this.index = index;
		}

		@Override
		public Object call(DSRuntimeContext ctx, Object[] parameters) {
			switch(index) {
			case left: {
				if(FormulaLibrary.hasParams(parameters,2)) {
					String s = FormulaLibrary.getString(parameters,0);
					int len = FormulaLibrary.getInt(parameters, 1);
					// "abcdef" with 3 gives "abc"; a length equal to or above the string's length
					// returns the string whole.
					if(s.length()>len) {
						return s.substring(0,len);
					}
					return s;
				}
				// Too few arguments still counts as handled and gives null rather than UNHANDLED.
				return null;
			}
			case right: {
				if(FormulaLibrary.hasParams(parameters,2)) {
					String s = FormulaLibrary.getString(parameters,0);
					int len = FormulaLibrary.getInt(parameters, 1);
					if(s.length()>len) {
						// Takes the last len characters, so "abcdef" with 2 gives "ef".
						return s.substring(s.length()-len,s.length());
					}
					return s;
				}
				return null;
			}
			}
			return DSEnvironment.UNHANDLED;
		}
	}
}
