package com.pelmerio.script.rt;

import com.pelmerio.script.builtin.Prototype;

/**
 * Common interface for objects that expose a built-in prototype
 * 
 */
public interface DSPrototype {
	/**
	 * Exposes the built-in Prototype associated with this object.
	 */
	Prototype getPrototype();
}
