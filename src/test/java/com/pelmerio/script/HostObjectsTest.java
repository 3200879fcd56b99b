/*
 * Registers four host objects as globals through BasicJavaLibrary, each implementing one runtime
 * protocol: DSObject for named members, DSArray for length and indexes, a DSCallable lambda and a
 * DSPrototype. A single script then reads, writes and calls them. Java afterwards checks that the
 * script's writes reached the host objects' own fields.
 */
package com.pelmerio.script;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelmerio.script.builtin.Prototype;
import com.pelmerio.script.library.BasicJavaLibrary;
import com.pelmerio.script.library.CompositeLibrary;
import com.pelmerio.script.library.UnitTestLibrary;
import com.pelmerio.script.rt.DSArray;
import com.pelmerio.script.rt.DSCallable;
import com.pelmerio.script.rt.DSObject;
import com.pelmerio.script.rt.DSPrototype;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Host objects that implement the rt protocols.
 */
class HostObjectsTest {

	static class Record implements DSObject {
		final Map<String,Object> values = new HashMap<>();

		@Override
		public Object getMember(DSRuntimeContext context, String name) {
			// A name that was never put gives DSEnvironment.UNHANDLED rather than null, and the
			// script expects record.missing to throw a DSRuntimeException. A name put with a null
			// value still returns null, because containsKey decides.
			return values.containsKey(name) ? values.get(name) : DSEnvironment.UNHANDLED;
		}

		@Override
		public void putMember(DSRuntimeContext context, String name, Object value) {
			values.put(name, value);
		}
	}

	static class Row implements DSArray {
		/**
		 * The list is copied into an ArrayList because List.of is immutable and putMember must be
		 * able to call set. row.length in the script reads 3 from length.
		 */
		final List<Object> cells = new ArrayList<>(List.of(1, 2, 3));

		@Override
		public int length(DSRuntimeContext context) {
			return cells.size();
		}

		@Override
		public Object getMember(DSRuntimeContext context, int index) {
			// There is no bounds check here: an index outside 0 to size-1 throws
			// IndexOutOfBoundsException from List.get.
			return cells.get(index);
		}

		@Override
		public void putMember(DSRuntimeContext context, int index, Object value) {
			cells.set(index, value);
		}
	}

	static class Greeter implements DSPrototype {
		@Override
		public Prototype getPrototype() {
			// A new Prototype is built on every call. "greeting" answers "hello", and any other
			// member goes to the base Prototype; the script reads greeter?.other and expects null.
			return new Prototype(null) {
				@Override
				public Object getMember(DSRuntimeContext ctx, Object _this, String member) throws DSRuntimeException {
					return member.equals("greeting") ? "hello" : super.getMember(ctx, _this, member);
				}
			};
		}
	}

	@Test
	void hostObjectsServeMembersIndexesAndCalls() throws Exception {
		DSEnvironment env = new DSEnvironment();
		BasicJavaLibrary java = new BasicJavaLibrary(env);
		Record record = new Record();
		Row row = new Row();
		java.addGlobalObject("record", record);
		java.addGlobalObject("row", row);
		// The arguments are cast to Integer, so a non-Integer argument throws ClassCastException.
		// The script's sum(2, 3) gives 5.
		java.addGlobalObject("sum", (DSCallable)(ctx, args) -> (Integer)args[0] + (Integer)args[1]);
		java.addGlobalObject("greeter", new Greeter());
		env.setLibrary(new CompositeLibrary(new UnitTestLibrary(), java));
		// row[0] = row[1] + row[2] reads 2 and 3 through getMember and writes 5 through putMember.
		// The Java check below reads that 5 back from cells.
		Scripts.run(Scripts.context(env, null, new StringWriter()), """
				record.name = "n";
				assertEquals("n", record.name);
				try { var x = record.missing; fail(); } catch (e) { assertTrue(e instanceof com.pelmerio.script.DSRuntimeException); }
				assertEquals(3, row.length);
				row[0] = row[1] + row[2];
				assertEquals(5, sum(2, 3));
				assertEquals("hello", greeter.greeting);
				assertNull(greeter?.other);
				""");
		assertEquals("n", record.values.get("name"));
		assertEquals(5, row.cells.get(0));
	}
}
