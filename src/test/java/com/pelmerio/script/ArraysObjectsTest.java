/*
 * Checks script arrays against their prototype methods, and script objects against member access.
 * Each snippet runs through Scripts.run, and the checks are either assertions inside the script or
 * the message of the DSRuntimeException it throws.
 */
package com.pelmerio.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Script arrays with their prototype, and script objects.
 */
class ArraysObjectsTest {

	@Test
	void arrayLiteralsAndPrototypeMethods() throws Exception {
		// The array changes as it goes. After a[0] = 0 it is [0,2,3,4], and pop leaves [0,2,3].
		// push returns the new length 5, and reverse gives [9,8,3,2,0]. shift leaves [8,3,2,0], so
		// slice(-3, -1) is [3,2]. splice removes [3] and inserts x and y, and unshift returns the
		// array itself. The bare sort orders [10,9,1] as strings, giving [1,10,9].
		Scripts.run("""
				var inner = [2, 3];
				var a = [1, ...inner, 4];
				assertEquals("[1,2,3,4]", a.toString());
				a[0] = 0;
				assertEquals(0, a[0]);
				assertEquals(4, a.length);
				assertEquals("[,,]", new Array(3).toString());
				assertEquals("[1,2]", new Array(1, 2).toLocaleString());
				assertEquals("[0,2,3,4,5,6,7]", a.concat([5, 6], 7).toString());
				assertEquals("0-2-3-4", a.join("-"));
				assertEquals(4, a.pop());
				assertEquals(5, a.push(8, 9));
				assertEquals("[9,8,3,2,0]", a.reverse().toString());
				assertEquals(9, a.shift());
				assertEquals("[3,2]", a.slice(-3, -1).toString());
				assertEquals("[8,3]", a.slice(0, 2).toString());
				assertEquals("[3]", a.splice(1, 1, "x", "y").toString());
				assertEquals("[8,x,y,2,0]", a.toString());
				assertEquals("[1,8,x,y,2,0]", a.unshift(1).toString());
				assertEquals("[1,10,9]", [10, 9, 1].sort().toString());
				assertEquals("[10,9,1]", [1, 10, 9].sort((x, y) => y - x).toString());
				""");
	}

	@Test
	void arrayErrors() {
		// Spreading a non-array and sorting with a non-function fail with fixed messages, an error
		// inside the comparator surfaces with its own message, and a boolean index is refused.
		DSRuntimeException e = assertThrows(DSRuntimeException.class, () -> Scripts.run("var n = 5; var a = [...n];"));
		assertEquals("Variable n is not an array", e.getMessage());
		e = assertThrows(DSRuntimeException.class, () -> Scripts.run("[2, 1].sort(5);"));
		assertEquals("Array.Sort() parameter is not a callable function", e.getMessage());
		e = assertThrows(DSRuntimeException.class, () -> Scripts.run("[2, 1].sort((x, y) => x.missing);"));
		assertTrue(e.getMessage().startsWith("Unknown member missing"), e.getMessage());
		e = assertThrows(DSRuntimeException.class, () -> Scripts.run("var a = [1]; var x = a[true];"));
		assertEquals("Invalid array index true", e.getMessage());
	}

	@Test
	void objectMembers() throws Exception {
		Scripts.run("""
				var o = new Object();
				o.name = "n";
				o["size"] = 2;
				assertEquals("n", o["name"]);
				assertEquals(2, o.size);
				assertNull(o?.missing);
				var x = "vx";
				var nul = null;
				assertNull(nul?.x);
				assertEquals("{name=n, size=2}", o.toString());
				""");
		DSRuntimeException e = assertThrows(DSRuntimeException.class, () -> Scripts.run("var o = new Object(); var m = o.missing;"));
		assertEquals("Unknown member missing for object {}", e.getMessage());
		e = assertThrows(DSRuntimeException.class, () -> Scripts.run("var n = 5; n.member = 1;"));
		assertEquals("Unknown member member for object 5", e.getMessage());
		// The script defines x and y, so messages that name the member ("x", "0", "y") rather than
		// the variables' values ("vx", 0) show that the member name is not resolved as a variable.
		String[][] nullAccesses = {{"nul.x", "x"}, {"nul['x']", "x"}, {"nul[0]", "0"}, {"nul.y = 1", "y"}};
		for(String[] access : nullAccesses) {
			e = assertThrows(DSRuntimeException.class, () -> Scripts.run("var x = 'vx'; var y = 0; var nul = null; " + access[0] + ";"), access[0]);
			assertEquals("Cannot access member " + access[1] + " of null", e.getMessage());
		}
	}
}
