/*
 * Gives each script scope a lazily created variable table, with names flagged as constants, and
 * hands output, interrupt checks and the program context down from the parent it was built with.
 * The program context is copied from the parent once, in the constructor, and the stdout, stderr
 * and interrupt calls all go through it. Lookups return the UNHANDLED sentinel rather than
 * throwing, so callers can walk up the parent chain.
 */
package com.pelmerio.script.context;

import com.pelmerio.script.DSEnvironment;
import com.pelmerio.script.DSLibrary;
import com.pelmerio.script.DSProgramRuntimeContext;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public abstract class AbstractRuntimeContext implements DSRuntimeContext {
    private DSProgramRuntimeContext programContext;
    private DSRuntimeContext parent;
    private DSEnvironment environment;
    private HashMap<String,Object> variables;
    private HashSet<String> constants;
	
	public AbstractRuntimeContext(DSEnvironment environment, DSRuntimeContext parent) {
		this.environment = environment;
		this.parent = parent;
        // A context built without a parent leaves programContext null here.
        if(parent!=null) {
            this.programContext = parent.getProgramContext();
        }
	}

	@Override
    public void checkInterrupted() throws DSRuntimeException {
		getProgramContext().checkInterrupted();
	}

	@Override
	public DSEnvironment getEnvironment() {
		return environment;
	}
	
    /*
     * (non-Javadoc)
     * @see com.pelmerio.script.DSRuntimeContext#getParent()
     */
    @Override
    public DSRuntimeContext getParent() {
        return parent;
    }

	@Override
    public DSProgramRuntimeContext getProgramContext() {
		return programContext;
	}

    /*
     * (non-Javadoc)
     * @see com.pelmerio.script.DSRuntimeContext#getLocalContext()
     */
    @Override
    public DSRuntimeContext getLocalContext() {
        return this;
    }
    
    /*
     * (non-Javadoc)
     * @see com.pelmerio.script.DSRuntimeContext#getVariable(java.lang.String)
     */
    @Override
    public Object getVariable(String varName) throws DSRuntimeException {
        // containsKey is checked rather than a null result, so a variable explicitly holding null
        // is still found and not confused with an absent one.
        if(variables !=null && variables.containsKey(varName)) {
            return variables.get(varName);
        }
        return DSEnvironment.UNHANDLED;
    }
    
    /*
     * (non-Javadoc)
     * @see com.pelmerio.script.DSRuntimeContext#getVariables()
     */
    @Override
    public Map<String,Object> getVariables() throws DSRuntimeException {
        // Null until the first createVariable call, since the map is created lazily.
        return variables;
    }
    
    @Override
    public void createVariable(String varName, Object value, int options) throws DSRuntimeException {
        if(variables==null) {
            variables = new HashMap<String,Object>();
        }
        // An existing entry of the same name is overwritten silently, and a name already marked
        // constant stays constant even if re-created without bit 1.
        variables.put(varName, value);
        
        // Bit 1 of the options marks the variable as a constant
        if((options & 1)!=0) {
            if(constants==null) {
                constants = new HashSet<String>();
            }
            constants.add(varName);
        }
    }
    
    /*
     * (non-Javadoc)
     * @see com.pelmerio.script.DSRuntimeContext#setVariableIfExist(java.lang.String, java.lang.Object)
     */
    @Override
    public boolean setVariableIfExist(String varName, Object value) throws DSRuntimeException {
        // Returning false for names not held here lets callers try the parent contexts in turn.
        if(variables !=null && variables.containsKey(varName)) {
            if(constants !=null && constants.contains(varName)) {
                throw new DSRuntimeException(null, "Cannot set variable {0} as it is a constant",varName);
            }
            variables.put(varName, value);
            return true;
        }
        return false;
    }
    
    /*
     * (non-Javadoc)
     * @see com.pelmerio.script.DSRuntimeContext#getThis()
     */
    @Override
    public Object getThis() {
        // Walks up the parent chain until a context supplies its own receiver; a root with no
        // parent yields null.
        if(parent !=null) {
            return parent.getThis();
        }
        return null;
    }
    
    public DSLibrary getLibrary() {
        return null;
    }
    
    /*
     * (non-Javadoc)
     * @see com.pelmerio.script.DSRuntimeContext#getStdout()
     */
    @Override
    public PrintWriter getStdout() {
        return getProgramContext().getStdout();
    }
    
    /*
     * (non-Javadoc)
     * @see com.pelmerio.script.DSRuntimeContext#getStderr()
     */
    @Override
    public PrintWriter getStderr() {
        return getProgramContext().getStderr();
    }
    
    /**
     * For example, the Integer 42 gives "42 [Integer]", and null gives "<null>".
     */
    public String getObjectString(Object value) {
        if(value !=null) {
            return value.toString() + " [" + value.getClass().getSimpleName() +"]";
        }
        return "<null>";
    }
}
