/*
 * Gives a DSLibrary whose every hook declines, so a subclass overrides only the operations it
 * supports. Lookups, calls and constructions return DSEnvironment.UNHANDLED, puts return false and
 * wrapLamdba returns null; CompositeLibrary reads each of these as "try the next library". Static
 * helpers read positional script arguments: get turns a null array or an index past the end into
 * null, and the typed getters pass that value through JsonUtil or RuntimeUtil conversions.
 */
package com.pelmerio.script.library;

import com.pelmerio.commons.json.JsonArray;
import com.pelmerio.commons.json.JsonObject;
import com.pelmerio.commons.json.JsonUtil;
import com.pelmerio.script.DSEnvironment;
import com.pelmerio.script.DSLibrary;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.rt.RuntimeUtil;

import java.util.Date;

/**
 * Root class for libraries.
 * 
 */
public abstract class AbstractLibrary implements DSLibrary {

	public AbstractLibrary() {
	}

	@Override
	public Object getMember(DSRuntimeContext ctx, Object instance, String member) throws DSRuntimeException {
		// UNHANDLED is returned rather than null because null is a valid member value and would
		// end a CompositeLibrary search.
		return DSEnvironment.UNHANDLED;
	}
	
	@Override
	public Object getMember(DSRuntimeContext ctx, Object instance, int index) throws DSRuntimeException {
		return DSEnvironment.UNHANDLED;
	}

	@Override
	public boolean putMember(DSRuntimeContext ctx, Object instance, String member, Object value) throws DSRuntimeException {
		return false;
	}
	

	@Override
	public boolean putMember(DSRuntimeContext ctx, Object instance, int index, Object value) throws DSRuntimeException {
		return false;
	}

	@Override
	public Object call(DSRuntimeContext ctx, Object instance, Object[] parameters) throws DSRuntimeException {
		return DSEnvironment.UNHANDLED;
	}

	@Override
	public Object constructObject(DSRuntimeContext ctx, String type, Object[] parameters) throws DSRuntimeException {
		return DSEnvironment.UNHANDLED;
	}

	@Override
	public Object constructArray(DSRuntimeContext ctx, String type, int dimensions, int size) throws DSRuntimeException {
		return DSEnvironment.UNHANDLED;
	}

	@Override
	public ScriptFunctionClosure wrapLamdba(DSRuntimeContext context, Class<?> clazz) throws DSRuntimeException {
		// null means no closure factory for this class; CompositeLibrary keeps asking until one
		// library returns non-null.
		return null;
	}
	
	/**
	 * A size of zero always passes, even for a null array; a positive size needs a non-null array
	 * at least that long, and a negative size fails. For example, one argument with size 2 gives
	 * false, and three arguments with size 2 give true.
	 */
	public static boolean hasParams(Object[] params, int size) {
		if(size>0 && params!=null) {
			if(params.length>=size) {
				return true;
			}
		} else if(size == 0) {
			return true;
		}
		return false;
	}
	/**
	 * Missing trailing arguments read as null instead of throwing, so optional parameters can be
	 * fetched directly.
	 */
	public static Object get(Object[] params, int index) {
		if(params!=null && index<params.length) {
			return params[index];
		}
		return null;
	}
	public static String getString(Object[] params, int index) {
		return JsonUtil.asString(get(params, index));
	}
	public static int getInt(Object[] params, int index) {
		return JsonUtil.asInt(get(params, index));
	}
	public static long getLong(Object[] params, int index) {
		return JsonUtil.asLong(get(params, index));
	}
	public static double getNumber(Object[] params, int index) {
		return JsonUtil.asNumber(get(params, index));
	}
	public static boolean getBoolean(Object[] params, int index) {
		return JsonUtil.asBoolean(get(params, index));
	}
	public static Date getDate(Object[] params, int index) {
		return JsonUtil.asDate(get(params, index));
	}
	public static JsonObject getObject(Object[] params, int index) {
		// No conversion is tried here: any value that is not already a JsonObject, including a
		// JsonArray, yields null.
		Object o = get(params, index);
		return ((o instanceof JsonObject)?((JsonObject)o):null);
	}
	public static JsonArray getArray(Object[] params, int index) {
		Object o = get(params, index);
		return ((o instanceof JsonArray)?((JsonArray)o):null);
	}
	/**
	 * Goes through RuntimeUtil.toBoolean, where getBoolean uses JsonUtil.asBoolean.
	 */
	public static boolean evaluateBoolean(Object[] params, int index) {
		return RuntimeUtil.toBoolean(get(params, index));
	}
}
