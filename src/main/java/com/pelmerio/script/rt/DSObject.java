/*
 * Declares name-based member access: get and put by String name, each given the runtime context.
 */
package com.pelmerio.script.rt;

import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;

/**
 * Object protocol.
 */
public interface DSObject {
	Object getMember(DSRuntimeContext context, String name) throws DSRuntimeException;
	void putMember(DSRuntimeContext context, String name, Object value) throws DSRuntimeException;
}
