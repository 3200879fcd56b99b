/*
 * Checks operators from scripts, and the RuntimeUtil rules behind them. These cover numeric
 * promotion to the wider operand, integer overflow and division, loose against strict equality,
 * the ordering of strings and mixed operands, and truthiness.
 */
package com.pelmerio.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmerio.script.rt.RuntimeUtil;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/**
 * Expressions, and the rules of RuntimeUtil they rest on.
 */
class ExpressionTest {

	@Test
	void operatorsFollowThePromotionRules() throws Exception {
		// Integer operands stay integers: 7 / 2 is 3, and -7 % 3 is -1, taking the sign of the
		// dividend. + concatenates left to right once a string appears. && and || return an
		// operand and skip the right side, so unknown is never resolved. -1 >>> 1 is 2147483647, a
		// 32-bit shift.
		Scripts.run("""
				assertEquals(3, 7 / 2);
				assertTrue(7 / 2 === 3);
				assertTrue(1.5 * 2 === 3.0);
				assertEquals(-1, -7 % 3);
				assertEquals(7, 1 + 2 * 3);
				assertEquals(9, (1 + 2) * 3);
				assertEquals("a12", "a" + 1 + 2);
				assertEquals("3a", 1 + 2 + "a");
				assertEquals(-5, -(2 + 3));
				assertEquals(4, +"4");
				assertTrue(!0);
				assertEquals(-6, ~5);
				assertTrue(1 == "1" && !(1 === "1") && 1 !== "1" && 2 != 3);
				assertTrue(1 < 2 && 2 <= 2 && 3 > 2 && 2 >= 3 == false);
				assertEquals("d", null || "d");
				assertEquals(0, 0 && unknown);
				assertEquals(1, 1 || unknown);
				assertTrue(true ^^ false);
				assertFalse(true ^^ true);
				assertEquals(2, 6 & 3);
				assertEquals(7, 6 | 3);
				assertEquals(5, 6 ^ 3);
				assertEquals(8, 1 << 3);
				assertEquals(-4, -8 >> 1);
				assertEquals(2147483647, -1 >>> 1);
				""");
	}

	@Test
	void operatorOnNullNamesTheOperator() {
		DSRuntimeException e = assertThrows(DSRuntimeException.class, () -> Scripts.run("null + 1;"));
		assertTrue(e.getMessage().contains("+"), e.getMessage());
		e = assertThrows(DSRuntimeException.class, () -> Scripts.run("var x = ~null;"));
		assertTrue(e.getMessage().contains("~"), e.getMessage());
	}

	@Test
	void numbersWidenToTheLargerRank() throws Exception {
		// Widening picks the larger rank, but int overflow wraps instead of widening: MAX_VALUE +
		// 1 gives MIN_VALUE. A literal beyond the int range becomes long. bitAnd truncates 3.7 to
		// 3, and 3 & 1 is 1 as a long. A non-numeric string gives NaN. Integer division by zero
		// throws, while a double dividend over zero gives infinity.
		assertEquals(3, RuntimeUtil.add((byte)1, (short)2));
		assertEquals(3L, RuntimeUtil.add(1, 2L));
		assertEquals(3.5, RuntimeUtil.add(1L, 2.5));
		assertEquals(new BigDecimal("3.5"), RuntimeUtil.add(1, new BigDecimal("2.5")));
		assertEquals(Integer.MIN_VALUE, RuntimeUtil.add(Integer.MAX_VALUE, 1));
		assertEquals(3000000000L, Scripts.run("return 3000000000;"));
		assertEquals(2.5, Scripts.run("return 5.0 / 2;"));
		assertEquals("1.0 1.5 0.5 100000.0 100000.0 0.0015", Scripts.run("return 1. + ' ' + 1.5 + ' ' + .5 + ' ' + 1e5 + ' ' + 1.e5 + ' ' + 1.5E-3;"));
		assertEquals(1L, RuntimeUtil.bitAnd(3.7, 1));
		assertEquals(Double.NaN, RuntimeUtil.sub("abc", 1));
		assertThrows(ArithmeticException.class, () -> RuntimeUtil.div(1, 0));
		assertEquals(Double.POSITIVE_INFINITY, RuntimeUtil.div(1.0, 0));
	}

	@Test
	void equalityConvertsAcrossTypesOnlyWhenLoose() throws Exception {
		// Loose equality converts across types (true == "1", 'a' == "a") but never equates null
		// with 0. Strict equality still compares numbers by value across types, so 1 === 1.0, yet
		// it rejects a number against a string or a boolean. NaN equals nothing either way.
		assertTrue(RuntimeUtil.eq(true, "1"));
		assertTrue(RuntimeUtil.eq(1, 1.0));
		assertTrue(RuntimeUtil.eq('a', "a"));
		assertTrue(RuntimeUtil.eq(null, null));
		assertFalse(RuntimeUtil.eq(null, 0));
		assertFalse(RuntimeUtil.eq(new Object(), new Object()));
		assertTrue(RuntimeUtil.eqStrict(1, 1.0));
		assertFalse(RuntimeUtil.eqStrict(1, "1"));
		assertFalse(RuntimeUtil.eqStrict(true, 1));
		assertFalse(RuntimeUtil.eq(Double.NaN, Double.NaN));
		assertFalse(RuntimeUtil.eqStrict(Double.NaN, Double.NaN));
	}

	@Test
	void comparisonsOrderStringsByCodeUnitAndRejectNaN() throws Exception {
		// Two strings compare by code unit, so "B" < "a" and "10" < "9". A number against a string
		// compares as numbers, so 10 < "9" is false. NaN, null and a non-numeric string make every
		// comparison false.
		assertTrue(RuntimeUtil.lt("B", "a"));
		assertTrue(RuntimeUtil.lt("10", "9"));
		assertFalse(RuntimeUtil.lt(10, "9"));
		assertFalse(RuntimeUtil.lt(Double.NaN, 1));
		assertFalse(RuntimeUtil.lt(null, 1));
		assertTrue(RuntimeUtil.le(1, 1));
		assertEquals(false, Scripts.run("return 'abc' <= 5 || 'abc' >= 5 || null <= 5 || null >= 5;"));
		assertFalse(RuntimeUtil.toBoolean(""));
		assertFalse(RuntimeUtil.toBoolean(Double.NaN));
		assertTrue(RuntimeUtil.toBoolean(new Object()));
	}
}
