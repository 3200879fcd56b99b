/*
 * Chains libraries: every operation asks the contained libraries in the order they were added and
 * returns the first answer that is not a miss. A miss is DSEnvironment.UNHANDLED for lookups,
 * calls and constructions, false for puts, and null for wrapLamdba. Earlier libraries therefore
 * shadow later ones for the same name or instance, so the order of addLibrary calls decides
 * precedence. With no libraries, every operation returns its miss marker. Because the class is
 * itself a library, composites can be nested.
 */
package com.pelmerio.script.library;

import com.pelmerio.script.DSEnvironment;
import com.pelmerio.script.DSLibrary;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;

import java.util.ArrayList;

/**
 * Composite library.
 * 
 * Delegates to the contained libraries in order, until one handles the call.
 * 
 *
 */
public class CompositeLibrary extends AbstractLibrary {

	/**
	 * Insertion order is the search order; nothing here sorts or removes entries.
	 */
	private ArrayList<DSLibrary> libraries;

	/**
	 * Create an empty library.
	 */
	public CompositeLibrary() {
		this.libraries = new ArrayList<DSLibrary>();
	}

	/**
	 * Create a composite library, given the libraries.
	 * @param libraries an array of libraries
	 */
	public CompositeLibrary(DSLibrary... libraries) {
		this.libraries = new ArrayList<DSLibrary>();
		for(int i=0; i<libraries.length; i++) {
			// Array order is kept, so libraries[0] is consulted first.
			addLibrary(libraries[i]);
		}
	}

	/**
	 * Add a library.
	 * @param library a DSLibrary instance
	 */
	public void addLibrary(DSLibrary library) {
		// Appends to the end, giving the new library the lowest precedence; adding the same
		// library twice makes it be asked twice.
		this.libraries.add(library);
	}

	@Override
	public Object getMember(DSRuntimeContext ctx, Object instance, String name) throws DSRuntimeException {
		for(int i=0; i<libraries.size(); i++) {
			Object o = libraries.get(i).getMember(ctx, instance, name);
			// A null result counts as handled and ends the search, because only the UNHANDLED
			// marker means the library declined.
			if(o!=DSEnvironment.UNHANDLED) {
				return o;
			}
		}
		return DSEnvironment.UNHANDLED;
	}
	@Override
	public Object getMember(DSRuntimeContext ctx, Object instance, int index) throws DSRuntimeException {
		for(int i=0; i<libraries.size(); i++) {
			Object o = libraries.get(i).getMember(ctx, instance, index);
			if(o!=DSEnvironment.UNHANDLED) {
				return o;
			}
		}
		return DSEnvironment.UNHANDLED;
	}

	@Override
	public boolean putMember(DSRuntimeContext ctx, Object instance, String name, Object value) throws DSRuntimeException {
		for(int i=0; i<libraries.size(); i++) {
			// The first library that accepts the write consumes it; later libraries never see the
			// value.
			if(libraries.get(i).putMember(ctx, instance, name, value)) {
				return true;
			}
		}
		return false;
	}
	@Override
	public boolean putMember(DSRuntimeContext ctx, Object instance, int index, Object value) throws DSRuntimeException {
		for(int i=0; i<libraries.size(); i++) {
			if(libraries.get(i).putMember(ctx, instance, index, value)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public Object call(DSRuntimeContext ctx, Object instance, Object[] parameters) throws DSRuntimeException {
		for(int i=0; i<libraries.size(); i++) {
			Object o = libraries.get(i).call(ctx, instance, parameters);
			if(o!=DSEnvironment.UNHANDLED) {
				return o;
			}
		}
		return DSEnvironment.UNHANDLED;
	}
	
	@Override
	public Object constructObject(DSRuntimeContext ctx, String type, Object[] parameters) throws DSRuntimeException {
		for(int i=0; i<libraries.size(); i++) {
			Object o = libraries.get(i).constructObject(ctx, type, parameters);
			if(o!=DSEnvironment.UNHANDLED) {
				return o;
			}
		}
		return DSEnvironment.UNHANDLED;
	}

	@Override
	public Object constructArray(DSRuntimeContext ctx, String type, int dimensions, int size) throws DSRuntimeException {
		for(int i=0; i<libraries.size(); i++) {
			Object o = libraries.get(i).constructArray(ctx, type, dimensions, size);
			if(o!=DSEnvironment.UNHANDLED) {
				return o;
			}
		}
		return DSEnvironment.UNHANDLED;
	}

	@Override
	public ScriptFunctionClosure wrapLamdba(DSRuntimeContext ctx, Class<?> clazz) throws DSRuntimeException {
		for(int i=0; i<libraries.size(); i++) {
			ScriptFunctionClosure o = libraries.get(i).wrapLamdba(ctx, clazz);
			// Here null is the miss marker, unlike in the lookups above.
			if(o!=null) {
				return o;
			}
		}
		return null;
	}
}
