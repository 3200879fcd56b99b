/*
 * Registers print and println as library functions. A single function class serves both and picks
 * its behavior from the enum index given at construction.
 */
package com.pelmerio.script.library;

import com.pelmerio.script.DSEnvironment;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;

public class StandardLibrary extends FunctionLibrary {

	enum FunctionIndex {
		print,
		println
	}

	public StandardLibrary() {
		addFunction(new StandardFunction("print", FunctionIndex.print));
		addFunction(new StandardFunction("println", FunctionIndex.println));
	}
	
	private static final class StandardFunction extends Function {
		private FunctionIndex index;
		StandardFunction(String functionName, FunctionIndex index) {
			super(functionName);
			this.index = index;
		}
		@Override
		public Object call(DSRuntimeContext ctx, Object[] parameters) throws DSRuntimeException {
			 switch (index) {
		        case print:
		        	if(parameters!=null) {
		        		for(int i=0; i<parameters.length; i++) {
		        			if(parameters[i]!=null) {
		        				// Null arguments are skipped, and the others are written by
		        				// toString with no separator, so print(1, null, 2) writes 12.
		        				ctx.getStdout().print(parameters[i].toString());
		        			}
		        		}
		        		return null;
		        	}
		        	return null;
		        case println:
		        	if(parameters!=null) {
		        		for(int i=0; i<parameters.length; i++) {
		        			if(parameters[i]!=null) {
		        				ctx.getStdout().print(parameters[i].toString());
		        			}
		        		}
		        	}
		        	// Unlike print, println writes the line break even when the parameter array is
		        	// null, so a bare println() still ends the line.
		        	ctx.getStdout().println();
		        	return null;
			 }
			 return DSEnvironment.UNHANDLED;
		}
	}
}
