/*
 * Builds the scope for one function call by binding each declared parameter to the argument at the
 * same position, then adding a read-only "arguments" array over the raw values. The receiver
 * passed in is returned by getThis instead of being looked up in the parents.
 */
package com.pelmerio.script.context;

import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.rt.DSArray;

public class FunctionRuntimeContext extends AbstractRuntimeContext {
	/**
	 * Index reads outside 0 to length - 1, or on a null array, yield null instead of throwing, and
	 * any write is rejected.
	 */
	private static final class Arguments implements DSArray {
		private Object[] values;
		
		public Arguments(Object[] values) {
			this.values = values;
		}

		@Override
		public Object getMember(DSRuntimeContext ctx, int index) throws DSRuntimeException {
			if(values !=null && index>=0 && index < values.length) {
				return values[index];
			} else {
				return null;
			}
		}

		@Override
		public void putMember(DSRuntimeContext ctx, int index, Object value) throws DSRuntimeException {
			throw new DSRuntimeException(null, "Cannot assign a value to an argument");
		}

		@Override
		public int length(DSRuntimeContext ctx) throws DSRuntimeException {
			return values!=null ? values.length : 0;
		}
		
	}
    
    private Object _this;

    public FunctionRuntimeContext(DSRuntimeContext parent, Object _this, String[] parameters, Object[] values) throws DSRuntimeException {
        super(parent.getEnvironment(),parent);
        
        this._this = _this;
        
        // Assign parameter values
        if(parameters!=null) {
            int sz = parameters.length;
            for(int i=0; i<sz; i++) {
                // Missing trailing arguments become null: for parameters {a, b} and values {1}, a
                // = 1 and b = null, while arguments has length 1.
                Object value = (values!=null && i < values.length) ? values[i] : null;
                createVariable(parameters[i], value, 0);
            }
        }
        
        // Assign the "arguments" variable
        createVariable("arguments", new Arguments(values), 0);
    }

	@Override
	public Object getThis() {
		return _this;
	}
    
}
