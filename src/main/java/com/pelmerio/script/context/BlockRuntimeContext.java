/*
 * A nested block scope that keeps its own variables but reports the enclosing scope's local
 * context as its own.
 */
package com.pelmerio.script.context;

import com.pelmerio.script.DSRuntimeContext;

public class BlockRuntimeContext extends AbstractRuntimeContext {

    public BlockRuntimeContext(DSRuntimeContext parent) {
        super(parent.getEnvironment(),parent);
    }

    @Override
    public DSRuntimeContext getLocalContext() {
        return getParent().getLocalContext();
    }
    
}
