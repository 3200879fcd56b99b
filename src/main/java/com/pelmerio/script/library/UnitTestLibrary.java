/*
 * Provides script assertion functions that return null when a check passes and throw a runtime
 * exception with a descriptive message when it fails. Each function is a GlobalFunction carrying
 * an enum index. Its call method switches on that index, reads arguments by position through get,
 * and formats the offending values with jsLiteral.
 */
package com.pelmerio.script.library;

import com.pelmerio.commons.json.JsonUtil;
import com.pelmerio.script.DSEnvironment;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.rt.RuntimeUtil;

public class UnitTestLibrary extends FunctionLibrary {

	public static final boolean TRACE = false;

	enum FunctionIndex {
		fail,
		assertNull,
		assertNotNull,
		assertTrue,
		assertFalse,
		assertEquals,
		assertNotEquals
	}

	public UnitTestLibrary() {
		addFunction(new GlobalFunction("fail", FunctionIndex.fail));
		addFunction(new GlobalFunction("assertNull", FunctionIndex.assertNull));
		addFunction(new GlobalFunction("assertNotNull", FunctionIndex.assertNotNull));
		addFunction(new GlobalFunction("assertTrue", FunctionIndex.assertTrue));
		addFunction(new GlobalFunction("assertFalse", FunctionIndex.assertFalse));
		addFunction(new GlobalFunction("assertEquals", FunctionIndex.assertEquals));
		addFunction(new GlobalFunction("assertNotEquals", FunctionIndex.assertNotEquals));
	}
	
	
	private static final class GlobalFunction extends Function {
		private FunctionIndex index;
		GlobalFunction(String functionName, FunctionIndex index) {
			super(functionName);
			this.index = index;
		}
		@Override
		public Object call(DSRuntimeContext ctx, Object[] parameters) throws DSRuntimeException {
			 switch (index) {
		        case fail:
		        	// fail ignores its arguments and throws unconditionally.
		        	throw new DSRuntimeException(null,"Assertion error, failure fail()");
		        case assertNull: 
		        	{
		        		Object value = get(parameters,0);
		        		if(value!=null) {
			        		throw new DSRuntimeException(null,"Assertion error, isNull()\nWas: {0}", jsLiteral(value));
		        		}
		        		return null;
		        	}
		        case assertNotNull: 
		        	{
		        		Object value = get(parameters,0);
		        		if(value==null) {
			        		// The value is null on this path, so the message always reads Was:
			        		// <null>.
			        		throw new DSRuntimeException(null,"Assertion error, isNotNull()\nWas: {0}", jsLiteral(value));
		        		}
		        		return null;
		        	}
		        case assertTrue: 
		        	{
		        		Object value = get(parameters,0);
		        		// Truth is judged by the runtime's own equality helper against
		        		// Boolean.TRUE, not by a Java type check; assertFalse does the same
		        		// against Boolean.FALSE.
		        		if(RuntimeUtil.ne(value,Boolean.TRUE)) {
			        		throw new DSRuntimeException(null,"Assertion error, assertTrue()\nWas: {0}", jsLiteral(value));
		        		}
		        		return null;
		        	}
		        case assertFalse: 
		        	{
		        		Object value = get(parameters,0);
		        		if(RuntimeUtil.ne(value,Boolean.FALSE)) {
			        		throw new DSRuntimeException(null,"Assertion error, assertFalse()\nWas: {0}", jsLiteral(value));
		        		}
		        		return null;
		        	}
		        case assertEquals: 
		        	{
		        		Object expected = get(parameters,0);
		        		Object actual = get(parameters,1);
		        		// The first argument is the expected value and the second is the actual
		        		// one, matching the order of the message lines.
		        		if(RuntimeUtil.ne(expected,actual)) {
			        		throw new DSRuntimeException(null,"Assertion error, assertEquals()\nExpected: {0}\nWas: {1}", jsLiteral(expected), jsLiteral(actual));
		        		}
		        		return null;
		        	}
		        case assertNotEquals: 
		        	{
		        		Object expected = get(parameters,0);
		        		Object actual = get(parameters,1);
		        		// Fails when RuntimeUtil.eq reports the pair equal, and reports both sides
		        		// in the same order as assertEquals.
		        		if(RuntimeUtil.eq(expected,actual)) {
			        		throw new DSRuntimeException(null,"Assertion error, assertNotEquals()\nExpected: {0}\nWas: {1}", jsLiteral(expected), jsLiteral(actual));
		        		}
		        		return null;
		        	}
			 }
			 return DSEnvironment.UNHANDLED;
		}
		
		/**
		 * Formats values for failure messages. Null becomes <null>, and strings and characters are
		 * quoted with their content escaped by JsonUtil. Other values use toString, so the string
		 * 3 prints as "3" and the number 3 as 3.
		 */
		private String jsLiteral(Object o) {
			if(o==null) {
				return "<null>";
			}
			if(o instanceof String || o instanceof Character) {
				StringBuilder b = new StringBuilder();
				b.append('"');
				JsonUtil.appendJsonString(b, o.toString());
				b.append('"');
				return b.toString();
			}
			return o.toString();
		}
	}
	
}
