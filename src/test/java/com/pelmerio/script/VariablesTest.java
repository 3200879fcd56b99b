/*
 * Checks how names are declared and assigned. var is hoisted and let is block scoped, and global
 * and undeclared assignments inside a function create globals. Compound and increment operators
 * are covered, along with the failures for writing a const or declaring a name twice in one scope.
 */
package com.pelmerio.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Declarations with var, let, const and global, assignments and increments.
 */
class VariablesTest {

	@Test
	void declarationsAndAssignments() throws Exception {
		// Several results in this script follow from the rules it checks. Reading later before its
		// var line gives null, not an error, because the declaration is hoisted. x goes 2, 5, 4,
		// 24, 6, 2, 10, 8, 9. b = a = 7 shows that an assignment yields its value. i goes 1 to 2,
		// 3, 2 and then 1, while the expressions yield 1, 3, 3 and 1, and list[0]++ yields 10 and
		// stores 11.
		Scripts.run("""
				function hoisted() { var before = later; var later = 1; return before; }
				assertNull(hoisted());
				var inInitializer = function() { var before = later; var later = 1; return before; };
				assertNull(inInitializer());
				let outer = 1;
				{ let outer = 2; assertEquals(2, outer); }
				assertEquals(1, outer);
				function setGlobal() { global g = 5; }
				setGlobal();
				assertEquals(5, g);
				function createUndeclared() { created = 6; }
				createUndeclared();
				assertEquals(6, created);
				var x = 2;
				x += 3; x -= 1; x *= 6; x /= 4; x %= 4; x |= 8; x &= 12; x ^= 1;
				assertEquals(9, x);
				var a = 1, b = a = 7;
				assertEquals(7, b);
				var i = 1;
				assertEquals(1, i++);
				assertEquals(3, ++i);
				assertEquals(3, i--);
				assertEquals(1, --i);
				var list = [10];
				assertEquals(10, list[0]++);
				assertEquals(11, list[0]);
				""");
	}

	@Test
	void constantAndDuplicateDeclarationsFail() {
		DSRuntimeException e = assertThrows(DSRuntimeException.class, () -> Scripts.run("const c = 1; c = 2;"));
		// Only the word "constant" is checked in the message for writing a const.
		assertTrue(e.getMessage().contains("constant"), e.getMessage());
		e = assertThrows(DSRuntimeException.class, () -> Scripts.run("{ let twice = 1; let twice = 2; }"));
		assertEquals("A variable twice is already defined in the scope", e.getMessage());
		// Declaring a const twice gives the same message as declaring a let twice.
		e = assertThrows(DSRuntimeException.class, () -> Scripts.run("const k = 1; const k = 2;"));
		assertEquals("A variable k is already defined in the scope", e.getMessage());
	}
}
