/*
 * Declares index-based array access: a length, plus getting and putting a member by int index,
 * each given the runtime context.
 */
package com.pelmerio.script.rt;

import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;

/**
 * Array protocol.
 * 
 */
public interface DSArray {
	int length(DSRuntimeContext context) throws DSRuntimeException;
	Object getMember(DSRuntimeContext context, int index) throws DSRuntimeException;
	void putMember(DSRuntimeContext context, int index, Object value) throws DSRuntimeException;
}
