/*
 * Exercises loops, switch and labels, and for..in and for..of over arrays, Java arrays, strings,
 * maps, iterators and enumerations. Each script asserts its own trace, and the failure cases check
 * the messages for iterating null or a number.
 */
package com.pelmerio.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Loops, labels and switch.
 */
class ControlFlowTest {

	@Test
	void loopsAndSwitch() throws Exception {
		// The sum skips 2 through continue, and 4 through a break that only leaves the switch: 45
		// - 2 - 4 = 39. A switch falls through from the matching case, so "b" gives "bc" before
		// the break. With 9, the default runs and, being placed first, falls into case 1, giving
		// "d1".
		Scripts.run("""
				var n = 0;
				while (n < 3) n++;
				assertEquals(3, n);
				do { n++; } while (false);
				assertEquals(4, n);
				var sum = 0;
				for (var i = 0; i < 10; i++) {
					switch (i) { case 2: continue; case 4: break; default: sum += i; }
				}
				assertEquals(39, sum);
				var seen = "";
				switch ("b") { case "a": seen += "a"; case "b": seen += "b"; case "c": seen += "c"; break; default: seen += "d"; }
				switch (9) { default: seen += "d"; case 1: seen += "1"; }
				assertEquals("bcd1", seen);
				""");
	}

	@Test
	void forInGivesKeysAndForOfGivesValues() throws Exception {
		// for..in yields indexes for arrays and strings ("01" each) but keys for a map ("ab").
		// for..of yields the elements, the map's values 1 and 2, and ints[0] reads as the default
		// 0.
		Scripts.run("""
				var out = "";
				for (var k in ["x", "y"]) out += k;
				var ints = new int[2]; ints[1] = 7;
				for (let k in ints) out += k;
				for (k in "ab") out += k;
				var map = new java.util.LinkedHashMap(); map.a = 1; map.b = 2;
				for (const k in map) out += k;
				assertEquals("010101ab", out);
				out = "";
				for (var v of ["x", "y"]) out += v;
				for (v of ints) out += v;
				for (v of "ab") out += v;
				for (v of map) out += v;
				assertEquals("xy07ab12", out);
				""");
	}

	@Test
	void forOfTakesIteratorsAndEnumerations() throws Exception {
		// The iterator and enumeration come from a host map library, and for..of takes them as
		// they are: 1 + 2 + 3 + 4 = 10.
		DSEnvironment env = Scripts.testEnvironment();
		Scripts.run(Scripts.context(env, new com.pelmerio.script.library.PropertyMapLibrary(java.util.Map.of(
				"iterator", List.of(1, 2).iterator(),
				"enumeration", Collections.enumeration(List.of(3, 4)))), new java.io.StringWriter()), """
				var sum = 0;
				for (var v of iterator) sum += v;
				for (var v of enumeration) sum += v;
				assertEquals(10, sum);
				""");
	}

	@Test
	void breakAndContinueFindTheirLabel() throws Exception {
		// continue rows leaves the inner loop after its first pass, so the trace is "11 21 ".
		// break past ends the for at k = 1 after adding "0". A plain continue inside a switch goes
		// to the next for iteration and skips "after1 ", while case 2 runs to the end of the
		// switch.
		Scripts.run("""
				var trace = "";
				rows: for (var r of [1, 2]) { for (var c of [1, 2]) { trace += r + "" + c + " "; continue rows; } }
				outer: for (var i in [1, 2]) { while (true) { break outer; } }
				assertEquals("0", i);
				out: do { for (;;) { break out; } } while (false);
				var count = 0;
				again: while (count < 3) { count++; do { continue again; } while (true); }
				var cases = "";
				past: for (var k = 0; k < 3; k++) { switch (k) { case 1: break past; } cases += k; }
				for (k = 0; k < 3; k++) { switch (k) { case 1: cases += "c"; continue; case 2: cases += "two"; } cases += "after" + k + " "; }
				assertEquals("0after0 ctwoafter2 ", cases);
				assertEquals("11 21 ", trace);
				assertEquals(3, count);
				""");
	}

	@Test
	void iteratingNullOrANumberFails() {
		DSRuntimeException e = assertThrows(DSRuntimeException.class, () -> Scripts.run("for (var x in null) {}"));
		assertEquals("Null collection", e.getMessage());
		e = assertThrows(DSRuntimeException.class, () -> Scripts.run("for (var x of null) {}"));
		assertEquals("Null collection", e.getMessage());
		e = assertThrows(DSRuntimeException.class, () -> Scripts.run("for (var x of 5) {}"));
		assertTrue(e.getMessage().startsWith("Cannot iterate object of class"), e.getMessage());
		e = assertThrows(DSRuntimeException.class, () -> Scripts.run("for (var x in 5) {}"));
		assertTrue(e.getMessage().startsWith("Cannot iterate object indexes"), e.getMessage());
	}
}
