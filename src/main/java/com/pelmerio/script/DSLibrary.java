/*
 * Declares the hooks through which a library answers the reads, writes, calls and constructions
 * that the scopes cannot answer. Every hook receives the caller's runtime context. A library
 * declines a request by returning the UNHANDLED marker, so that the caller can go on to the next
 * library.
 */
package com.pelmerio.script;

import com.pelmerio.script.library.ScriptFunctionClosure;

/**
 * A library resolves what the scopes do not hold: global names, members of objects, calls and
 * constructors. Each method answers DSEnvironment.UNHANDLED (false for writes, null for
 * wrapLamdba) to let the next library try.
 */
public interface DSLibrary {
	/**
	 * The name and index overloads match the member and index references a DSResult can hold.
	 */
	Object getMember(DSRuntimeContext ctx, Object instance, String member) throws DSRuntimeException;
	Object getMember(DSRuntimeContext ctx, Object instance, int index) throws DSRuntimeException;
	boolean putMember(DSRuntimeContext ctx, Object instance, String member, Object value) throws DSRuntimeException;
	boolean putMember(DSRuntimeContext ctx, Object instance, int index, Object value) throws DSRuntimeException;
	Object call(DSRuntimeContext ctx, Object instance, Object[] parameters) throws DSRuntimeException;
	Object constructObject(DSRuntimeContext ctx, String type, Object[] parameters) throws DSRuntimeException;
	Object constructArray(DSRuntimeContext ctx, String type, int dimensions, int size) throws DSRuntimeException;
	ScriptFunctionClosure wrapLamdba(DSRuntimeContext ctx, Class<?> clazz) throws DSRuntimeException;
}
