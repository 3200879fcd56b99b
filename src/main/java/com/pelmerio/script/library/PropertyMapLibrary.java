/*
 * Exposes a string-keyed map as a script library whose global members are the map's entries;
 * member lookups on an instance, and all calls, are passed on as unhandled.
 */
package com.pelmerio.script.library;

import com.pelmerio.script.DSEnvironment;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;

import java.util.Map;

/**
 * Load a {@link Map} into a library
 */
public class PropertyMapLibrary extends AbstractLibrary {
	private Map<String, Object> map;
	
	
	public PropertyMapLibrary(Map<String, Object> map) {
		super();
		this.map = map;
	}


	@Override
	public Object getMember(
			DSRuntimeContext ctx,
			Object instance, 
			String member)
	throws DSRuntimeException {
		if(instance==null) {
			// Testing containsKey rather than the result of get lets a key mapped to null return
			// null as a handled value.
			if(map.containsKey(member)) {
				return map.get(member);
			}
		}
		return DSEnvironment.UNHANDLED;
	}


	@Override
	public Object call(
			DSRuntimeContext ctx,
			Object instance,
			Object[] parameters)
	throws DSRuntimeException {
		return DSEnvironment.UNHANDLED;
	}
	
	
	
}
