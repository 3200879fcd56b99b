/*
 * Implements the script language's operators as static methods over plain Java values: null,
 * String or Character, Boolean and Number. Every binary arithmetic, bitwise and shift method first
 * classifies both operands with type and hands null or unknown objects to Exceptions.throwBinary.
 * It then turns strings and booleans into Numbers with asNumber, picks the wider numberType code
 * through promoteNumber, and converts both sides with the private _to helpers before applying the
 * Java operator. add alone concatenates when a string is involved. Equality and ordering follow
 * JavaScript rules and compare mixed values as doubles. No state is kept between calls.
 */
package com.pelmerio.script.rt;

import com.pelmerio.commons.json.JsonUtil;
import com.pelmerio.script.DSRuntimeException;

import java.math.BigDecimal;

/**
 * The core runtime class has all the functionalities required to implement
 * the Pelmerio EL language.
 * 
 */
public final class RuntimeUtil {
	
	// Handled types:
	//  - Java boolean, Boolean
	//  - Java numbers (including BigDecimal)
	//  - Java String, Character
	
	public static final int TYPE_UNKNOWN    = 0;
	/**
	 * The operator methods test t<TYPE_STRING to reject exactly TYPE_UNKNOWN and TYPE_NULL, so
	 * those two codes must stay below the rest; booleans pass that test and take part in
	 * arithmetic as 1 or 0.
	 */
	public static final int TYPE_NULL       = 1;	
	public static final int TYPE_STRING     = 2;
	public static final int TYPE_NUMBER     = 3;
	public static final int TYPE_BOOLEAN    = 4;
	
	/**
	 * Number codes rise with width because promoteNumber takes their maximum: Integer (3) with
	 * Double (6) computes in double, and NUMBER_UNKNOWN (0) loses to any recognised type.
	 */
	public static final int NUMBER_UNKNOWN    = 0;
	public static final int NUMBER_BYTE       = 1;
	public static final int NUMBER_SHORT      = 2;
	public static final int NUMBER_INTEGER    = 3;
	public static final int NUMBER_LONG       = 4;
	public static final int NUMBER_FLOAT      = 5;
	public static final int NUMBER_DOUBLE     = 6;
	public static final int NUMBER_BIGDECIMAL = 7;

	/**
	 * A String or Character on either side makes the result the concatenation of both toString
	 * forms, so 1 + "2" gives "12" and true + "x" gives "truex"; otherwise true + 2 gives Integer
	 * 3.
	 */
	public static Object add(Object o1, Object o2) throws DSRuntimeException {
		// Ensure both elements are numbers or strings
		int t1 = type(o1);
		int t2 = type(o2);
		if(t1<TYPE_STRING || t2<TYPE_STRING) {
			return Exceptions.throwBinary("+", o1, o2); //$NON-NLS-1$
		}
		// We now know that both objects are strings or numbers, we can merge
		if(isString(t1)||isString(t2)) {
			return toString(o1) + toString(o2);
		} else {
			Number n1 = asNumber(o1);
			Number n2 = asNumber(o2);
			switch(promoteNumber(numberType(n1), numberType(n2))) {
			// Java promotes byte and short operands to int, so Byte 100 + Byte 100 returns Integer
			// 200 instead of wrapping; this holds for every byte and short case in this class.
			case NUMBER_BYTE:	return _toByte(n1)+_toByte(n2);
			case NUMBER_SHORT:	return _toShort(n1)+_toShort(n2);
			// Int and long results wrap on overflow without widening: Integer.MAX_VALUE + 1
			// returns Integer.MIN_VALUE.
			case NUMBER_INTEGER:	return _toInt(n1)+_toInt(n2);
			case NUMBER_LONG:	return _toLong(n1)+_toLong(n2);
			// A Long paired with a Float computes in float: Long 16777217 + Float 0 returns
			// 1.6777216E7, since a float cannot hold 2^24+1.
			case NUMBER_FLOAT:	return _toFloat(n1)+_toFloat(n2);
			case NUMBER_DOUBLE:	return _toDouble(n1)+_toDouble(n2);
			case NUMBER_BIGDECIMAL:	return _toBigDecimal(n1).add(_toBigDecimal(n2));
			}
		}
		// Reached only when promoteNumber yields NUMBER_UNKNOWN, that is when neither Number is
		// one of the seven classes numberType recognises, for example two BigInteger values.
		return Exceptions.throwBinary("+", o1, o2); //$NON-NLS-1$
	}
	/**
	 * Strings here are parsed by asNumber instead of concatenated, and one that yields no number
	 * becomes Double NaN, which makes the result a Double NaN.
	 */
	public static Object sub(Object o1, Object o2) throws DSRuntimeException {
		int t1 = type(o1);
		int t2 = type(o2);
		if(t1<TYPE_STRING || t2<TYPE_STRING) {
			return Exceptions.throwBinary("-", o1, o2); //$NON-NLS-1$
		}
		// We now know that both objects are strings or numbers, strings are converted to numbers
		Number n1 = asNumber(o1);
		Number n2 = asNumber(o2);
		switch(promoteNumber(numberType(n1), numberType(n2))) {
		case NUMBER_BYTE:	return _toByte(n1)-_toByte(n2);
		case NUMBER_SHORT:	return _toShort(n1)-_toShort(n2);
		case NUMBER_INTEGER:	return _toInt(n1)-_toInt(n2);
		case NUMBER_LONG:	return _toLong(n1)-_toLong(n2);
		case NUMBER_FLOAT:	return _toFloat(n1)-_toFloat(n2);
		case NUMBER_DOUBLE:	return _toDouble(n1)-_toDouble(n2);
		case NUMBER_BIGDECIMAL:	return _toBigDecimal(n1).subtract(_toBigDecimal(n2));
		}
		return Exceptions.throwBinary("-", o1, o2); //$NON-NLS-1$
	}
	public static Object mul(Object o1, Object o2) throws DSRuntimeException {
		int t1 = type(o1);
		int t2 = type(o2);
		if(t1<TYPE_STRING || t2<TYPE_STRING) {
			return Exceptions.throwBinary("*", o1, o2); //$NON-NLS-1$
		}
		// We now know that both objects are strings or numbers, strings are converted to numbers
		Number n1 = asNumber(o1);
		Number n2 = asNumber(o2);
		switch(promoteNumber(numberType(n1), numberType(n2))) {
		case NUMBER_BYTE:	return _toByte(n1)*_toByte(n2);
		case NUMBER_SHORT:	return _toShort(n1)*_toShort(n2);
		case NUMBER_INTEGER:	return _toInt(n1)*_toInt(n2);
		case NUMBER_LONG:	return _toLong(n1)*_toLong(n2);
		case NUMBER_FLOAT:	return _toFloat(n1)*_toFloat(n2);
		case NUMBER_DOUBLE:	return _toDouble(n1)*_toDouble(n2);
		case NUMBER_BIGDECIMAL:	return _toBigDecimal(n1).multiply(_toBigDecimal(n2));
		}
		return Exceptions.throwBinary("*", o1, o2); //$NON-NLS-1$
	}
	/**
	 * Integer remainders take the dividend's sign, so -7 % 3 gives -1; a zero divisor throws
	 * ArithmeticException in the byte to long and BigDecimal cases, while float and double give
	 * NaN.
	 */
	public static Object mod(Object o1, Object o2) throws DSRuntimeException {
		int t1 = type(o1);
		int t2 = type(o2);
		if(t1<TYPE_STRING || t2<TYPE_STRING) {
			return Exceptions.throwBinary("%", o1, o2); //$NON-NLS-1$
		}
		// We now know that both objects are strings or numbers, strings are converted to numbers
		Number n1 = asNumber(o1);
		Number n2 = asNumber(o2);
		switch(promoteNumber(numberType(n1), numberType(n2))) {
		case NUMBER_BYTE:	return _toByte(n1)%_toByte(n2);
		case NUMBER_SHORT:	return _toShort(n1)%_toShort(n2);
		case NUMBER_INTEGER:	return _toInt(n1)%_toInt(n2);
		case NUMBER_LONG:	return _toLong(n1)%_toLong(n2);
		case NUMBER_FLOAT:	return _toFloat(n1)%_toFloat(n2);
		case NUMBER_DOUBLE:	return _toDouble(n1)%_toDouble(n2);
		case NUMBER_BIGDECIMAL:	return _toBigDecimal(n1).remainder(_toBigDecimal(n2));
		}
		return Exceptions.throwBinary("%", o1, o2); //$NON-NLS-1$
	}
	/**
	 * Integer-typed operands divide with truncation, so Integer 7 / Integer 2 returns 3, and a
	 * zero divisor throws ArithmeticException; float and double division by zero gives Infinity or
	 * NaN.
	 */
	public static Object div(Object o1, Object o2) throws DSRuntimeException {
		int t1 = type(o1);
		int t2 = type(o2);
		if(t1<TYPE_STRING || t2<TYPE_STRING) {
			return Exceptions.throwBinary("/", o1, o2); //$NON-NLS-1$
		}
		// We now know that both objects are strings or numbers, strings are converted to numbers
		Number n1 = asNumber(o1);
		Number n2 = asNumber(o2);
		switch(promoteNumber(numberType(n1), numberType(n2))) {
		case NUMBER_BYTE:	return _toByte(n1)/_toByte(n2);
		case NUMBER_SHORT:	return _toShort(n1)/_toShort(n2);
		case NUMBER_INTEGER:	return _toInt(n1)/_toInt(n2);
		case NUMBER_LONG:	return _toLong(n1)/_toLong(n2);
		case NUMBER_FLOAT:	return _toFloat(n1)/_toFloat(n2);
		case NUMBER_DOUBLE:	return _toDouble(n1)/_toDouble(n2);
		// BigDecimal.divide without a MathContext throws ArithmeticException when the quotient
		// does not terminate, as with BigDecimal 1 divided by Integer 3.
		case NUMBER_BIGDECIMAL:	return _toBigDecimal(n1).divide(_toBigDecimal(n2));
		}
		return Exceptions.throwBinary("/", o1, o2); //$NON-NLS-1$
	}
	/**
	 * The identity test comes first, so one reference compared with itself is equal whatever its
	 * type, while two distinct objects of unknown type are never equal.
	 */
	public static boolean eq(Object o1, Object o2) throws DSRuntimeException {
		// Follows the JS abstract equality algorithm
		
		if(o1==o2) {
			return true;
		}
		// Else, we have to try the conversions
		int t1 = type(o1);
		int t2 = type(o2);

		// For mixed types, null equals only null, a number and a string compare as doubles, and a
		// boolean becomes 1.0 or 0.0 before eq recurses, so true == "1" goes through step 5, then
		// step 3, and is true.
		if(t1!=t2) {
			// 1.
			if(isNull(t1)) {
				return isNull(t2);
			}
			// 2.
			if(isNull(t2)) {
				return false;
			}
			// 3.
			if(isNumber(t1) && isString(t2)) {
				if(toNumber(o1)==toNumber(o2)) {
					return true;
				} else {
					return false;
				}
			}
			// 4.
			if(isString(t1) && isNumber(t2)) {
				if(toNumber(o1)==toNumber(o2)) {
					return true;
				} else {
					return false;
				}
			}
			// 5.
			if(isBoolean(t1)) {
				return eq(toNumber(o1), o2);
			}
			// 6.
			if(isBoolean(t2)) {
				return eq(o1, toNumber(o2));
			}
			// 7.
			return false;
		}
		
		switch(t1) {
		case TYPE_UNKNOWN:
			return false;
		case TYPE_NULL:
			return true;
		case TYPE_STRING:
			// Character and String share a type code, so Character 'a' equals String "a" through
			// their toString forms.
			return toString(o1).equals(toString(o2));
		// Numbers compare as doubles, so Integer 1 equals Double 1.0, and Longs above 2^53 can
		// collide: 9007199254740993L equals 9007199254740992L.
		case TYPE_NUMBER:
			// It's undefined for NaNs, so it's sure to always be false
			if(toNumber(o1)==toNumber(o2)) {
				return true;
			} else {
				return false;
			}
		case TYPE_BOOLEAN:
			if(toBoolean(o1)==toBoolean(o2)) {
				return true;
			} else {
				return false;
			}
		}

		return false;
	}
	public static boolean eqStrict(Object o1, Object o2) throws DSRuntimeException {
		// Follows the JS strict equality algorithm
		
		if(o1==o2) {
			return true;
		}
		// Else, we have to try the conversions
		int t1 = type(o1);
		int t2 = type(o2);

		// Unlike eq, values with different type codes never match, so "1" differs from 1 and true
		// differs from 1; within numbers, Integer 1 still equals Double 1.0.
		if(t1!=t2) {
			return false;
		}
		
		switch(t1) {
		case TYPE_UNKNOWN:
			return false;
		case TYPE_NULL:
			return true;
		case TYPE_STRING:
			return toString(o1).equals(toString(o2));
		case TYPE_NUMBER:
			// It's undefined for NaNs, so it's sure to always be false
			double d1 = toNumber(o1);
			if(Double.isNaN(d1)) {
				return false;
			}
			double d2 = toNumber(o2);
			if(Double.isNaN(d2)) {
				return false;
			}
			if(d1==d2) {
				return true;
			} else {
				return false;
			}
		case TYPE_BOOLEAN:
			if(toBoolean(o1)==toBoolean(o2)) {
				return true;
			} else {
				return false;
			}
		}

		return false;
	}
	public static boolean ne(Object o1, Object o2) throws DSRuntimeException {
		return !eq(o1, o2);
	}
	public static boolean neStrict(Object o1, Object o2) throws DSRuntimeException {
		return !eqStrict(o1, o2);
	}
	public static boolean lt(Object o1, Object o2) throws DSRuntimeException {
		// Ensure both elements are numbers or strings
		int t1 = type(o1);
		int t2 = type(o2);
		// Null and unknown operands give false instead of reaching Exceptions, and booleans count
		// as 1 or 0, so true < 2 is true.
		if(t1<TYPE_STRING || t2<TYPE_STRING) {
			return false;
		}
		// We now know that both objects are strings or numbers
		if(isString(t1)&&isString(t2)) {
			// Two strings compare with String.compareTo, so "10" < "9" is true, while a string
			// against a number compares numerically, so "10" < 9 is false.
			if(toString(o1).compareTo(toString(o2))<0) {
				return true;
			} else {
				return false;
			}
		} else {
			// Compare as numbers
			double n1 = toNumber(o1);
			double n2 = toNumber(o2);
			if(Double.isNaN(n1)||Double.isNaN(n2)) {
				// NaN comparisons are always undefined, so return false as JS does
				return false;
			}
			if(n1<n2) {
				return true;
			} else {
				return false;
			}
		}
	}
	/**
	 * gt swaps the operands of lt, and le and ge add eq to lt, so NaN, or null against a non-null
	 * value, compares false in all four.
	 */
	public static boolean le(Object o1, Object o2) throws DSRuntimeException {
		// null <= null is true: lt rejects null, but eq finds the two nulls identical.
		return lt(o1, o2) || eq(o1, o2);
	}
	public static boolean gt(Object o1, Object o2) throws DSRuntimeException {
		return lt(o2, o1);
	}
	public static boolean ge(Object o1, Object o2) throws DSRuntimeException {
		return lt(o2, o1) || eq(o1, o2);
	}

	public static Object bitAnd(Object o1, Object o2) throws DSRuntimeException {
		int t1 = type(o1);
		int t2 = type(o2);
		if(t1<TYPE_STRING || t2<TYPE_STRING) {
			return Exceptions.throwBinary("&", o1, o2); //$NON-NLS-1$
		}
		Number n1 = asNumber(o1);
		Number n2 = asNumber(o2);
		switch(promoteNumber(numberType(n1), numberType(n2))) {
		case NUMBER_BYTE:	return _toByte(n1)&_toByte(n2);
		case NUMBER_SHORT:	return _toShort(n1)&_toShort(n2);
		case NUMBER_INTEGER:	return _toInt(n1)&_toInt(n2);
		// Long and all wider codes compute on long values, so fractions are dropped: 5.7 & 3
		// promotes to NUMBER_DOUBLE, turns 5.7 into 5 and returns Long 1.
		case NUMBER_LONG:
		case NUMBER_FLOAT:
		case NUMBER_DOUBLE:
		case NUMBER_BIGDECIMAL:	return _toLong(n1)&_toLong(n2);
		}
		return Exceptions.throwBinary("&", o1, o2); //$NON-NLS-1$
	}
	public static Object bitOr(Object o1, Object o2) throws DSRuntimeException {
		int t1 = type(o1);
		int t2 = type(o2);
		if(t1<TYPE_STRING || t2<TYPE_STRING) {
			return Exceptions.throwBinary("|", o1, o2); //$NON-NLS-1$
		}
		Number n1 = asNumber(o1);
		Number n2 = asNumber(o2);
		switch(promoteNumber(numberType(n1), numberType(n2))) {
		case NUMBER_BYTE:	return _toByte(n1)|_toByte(n2);
		case NUMBER_SHORT:	return _toShort(n1)|_toShort(n2);
		case NUMBER_INTEGER:	return _toInt(n1)|_toInt(n2);
		case NUMBER_LONG:
		case NUMBER_FLOAT:
		case NUMBER_DOUBLE:
		case NUMBER_BIGDECIMAL:	return _toLong(n1)|_toLong(n2);
		}
		return Exceptions.throwBinary("|", o1, o2); //$NON-NLS-1$
	}
	public static Object bitXor(Object o1, Object o2) throws DSRuntimeException {
		int t1 = type(o1);
		int t2 = type(o2);
		if(t1<TYPE_STRING || t2<TYPE_STRING) {
			return Exceptions.throwBinary("^", o1, o2); //$NON-NLS-1$
		}
		Number n1 = asNumber(o1);
		Number n2 = asNumber(o2);
		switch(promoteNumber(numberType(n1), numberType(n2))) {
		case NUMBER_BYTE:	return _toByte(n1)^_toByte(n2);
		case NUMBER_SHORT:	return _toShort(n1)^_toShort(n2);
		case NUMBER_INTEGER:	return _toInt(n1)^_toInt(n2);
		case NUMBER_LONG:
		case NUMBER_FLOAT:
		case NUMBER_DOUBLE:
		case NUMBER_BIGDECIMAL:	return _toLong(n1)^_toLong(n2);
		}
		return Exceptions.throwBinary("^", o1, o2); //$NON-NLS-1$
	}
	public static Object lshift(Object o1, Object o2) throws DSRuntimeException {
		int t1 = type(o1);
		int t2 = type(o2);
		if(t1<TYPE_STRING || t2<TYPE_STRING) {
			return Exceptions.throwBinary("<<", o1, o2); //$NON-NLS-1$
		}
		Number n1 = asNumber(o1);
		Number n2 = asNumber(o2);
		// The distance is always read as an int, and Java uses only its low 5 bits for int
		// results, so Integer 1 << 33 returns 2; the distance also drives promotion, so Integer 1
		// << Long 33 returns Long 8589934592.
		switch(promoteNumber(numberType(n1), numberType(n2))) {
		case NUMBER_BYTE:	return _toByte(n1)<<_toInt(n2);
		case NUMBER_SHORT:	return _toShort(n1)<<_toInt(n2);
		case NUMBER_INTEGER:	return _toInt(n1)<<_toInt(n2);
		case NUMBER_LONG:	return _toLong(n1)<<_toInt(n2);
		case NUMBER_FLOAT:
		case NUMBER_DOUBLE:
		case NUMBER_BIGDECIMAL:	return _toLong(n1)<<_toInt(n2);
		}
		return Exceptions.throwBinary("<<", o1, o2); //$NON-NLS-1$
	}
	public static Object rshift(Object o1, Object o2) throws DSRuntimeException {
		int t1 = type(o1);
		int t2 = type(o2);
		if(t1<TYPE_STRING || t2<TYPE_STRING) {
			return Exceptions.throwBinary(">>", o1, o2); //$NON-NLS-1$
		}
		Number n1 = asNumber(o1);
		Number n2 = asNumber(o2);
		switch(promoteNumber(numberType(n1), numberType(n2))) {
		case NUMBER_BYTE:	return _toByte(n1)>>_toInt(n2);
		case NUMBER_SHORT:	return _toShort(n1)>>_toInt(n2);
		case NUMBER_INTEGER:	return _toInt(n1)>>_toInt(n2);
		case NUMBER_LONG:	return _toLong(n1)>>_toInt(n2);
		case NUMBER_FLOAT:
		case NUMBER_DOUBLE:
		case NUMBER_BIGDECIMAL:	return _toLong(n1)>>_toInt(n2);
		}
		return Exceptions.throwBinary(">>", o1, o2); //$NON-NLS-1$
	}
	public static Object runshift(Object o1, Object o2) throws DSRuntimeException {
		int t1 = type(o1);
		int t2 = type(o2);
		if(t1<TYPE_STRING || t2<TYPE_STRING) {
			return Exceptions.throwBinary(">>>", o1, o2); //$NON-NLS-1$
		}
		Number n1 = asNumber(o1);
		Number n2 = asNumber(o2);
		switch(promoteNumber(numberType(n1), numberType(n2))) {
		// Byte and short values are sign-extended to int before the unsigned shift, so Byte -1 >>>
		// 1 returns Integer 2147483647.
		case NUMBER_BYTE:	return _toByte(n1)>>>_toInt(n2);
		case NUMBER_SHORT:	return _toShort(n1)>>>_toInt(n2);
		case NUMBER_INTEGER:	return _toInt(n1)>>>_toInt(n2);
		case NUMBER_LONG:	return _toLong(n1)>>>_toInt(n2);
		case NUMBER_FLOAT:
		case NUMBER_DOUBLE:
		case NUMBER_BIGDECIMAL:	return _toLong(n1)>>>_toInt(n2);
		}
		return Exceptions.throwBinary(">>>", o1, o2); //$NON-NLS-1$
	}
	
	/**
	 * No type check: null gives Double NaN, true gives Integer 1, and a Number comes back as
	 * asNumber returned it.
	 */
	public static Object plus(Object o1) throws DSRuntimeException {
		return asNumber(o1);
	}
	/**
	 * Also unchecked, so -null gives NaN, and -Integer.MIN_VALUE wraps back to Integer.MIN_VALUE.
	 */
	public static Object minus(Object o1) throws DSRuntimeException {
		Number n1 = asNumber(o1);
		switch(numberType(n1)) {
		case NUMBER_BYTE:	return -_toByte(n1);
		case NUMBER_SHORT:	return -_toShort(n1);
		case NUMBER_INTEGER:	return -_toInt(n1);
		case NUMBER_LONG:	return -_toLong(n1);
		case NUMBER_FLOAT:	return -_toFloat(n1);
		case NUMBER_DOUBLE:	return -_toDouble(n1);
		case NUMBER_BIGDECIMAL:	return _toBigDecimal(n1).negate();
		}
		// Reached for a Number of a class numberType does not recognise, such as BigInteger; that
		// case returns null rather than going to Exceptions.
		return null;
	}
	/**
	 * Relies on toBoolean, so !"" is true and !"0" is false, because any non-empty string counts
	 * as true.
	 */
	public static Object not(Object o1) throws DSRuntimeException {
		return !toBoolean(o1);
	}
	/**
	 * Strings and booleans are accepted and converted: ~true gives Integer -2, and ~5.9 truncates
	 * to 5 before inverting to Long -6.
	 */
	public static Object bitNot(Object o1) throws DSRuntimeException {
		int t1 = type(o1);
		if(t1<TYPE_STRING) {
			return Exceptions.throwUnary("~", o1); //$NON-NLS-1$
		}
		Number n1 = asNumber(o1);
		switch(numberType(n1)) {
		case NUMBER_BYTE:	return ~_toByte(n1);
		case NUMBER_SHORT:	return ~_toShort(n1);
		case NUMBER_INTEGER:	return ~_toInt(n1);
		case NUMBER_LONG:
		case NUMBER_FLOAT:
		case NUMBER_DOUBLE:
		case NUMBER_BIGDECIMAL:	return ~_toLong(n1);
		}
		return Exceptions.throwUnary("~", o1); //$NON-NLS-1$
	}
	public static boolean isUnknown(int t) {
		if(t==TYPE_UNKNOWN) {
			return true;
		}
		return false;
	}
	public static boolean isNull(int t) {
		if(t==TYPE_NULL) {
			return true;
		}
		return false;
	}
	public static boolean isString(int t) {
		if(t==TYPE_STRING) {
			return true;
		}
		return false;
	}
	public static boolean isNumber(int t) {
		if(t==TYPE_NUMBER) {
			return true;
		}
		return false;
	}
	public static boolean isBoolean(int t) {
		if(t==TYPE_BOOLEAN) {
			return true;
		}
		return false;
	}
	/**
	 * Any object that is not a String, Character, Boolean or Number gets TYPE_UNKNOWN, whatever
	 * interfaces it implements.
	 */
	public static int type(Object o) {
		if(o==null) {
			return TYPE_NULL;
		} else if(o instanceof String || o instanceof Character) {
			return TYPE_STRING;
		} else if(o instanceof Boolean) {
			return TYPE_BOOLEAN;
		} else if(o instanceof Number) {
			return TYPE_NUMBER;
		}
		return TYPE_UNKNOWN;
	}

	// Must be optimized for the most common use: Number
	public static Number asNumber(Object o) {
		if(o instanceof Number) {
			return (Number)o;
		} else if(o instanceof String) {
			// A null result from JsonUtil.parseNumber becomes Double NaN, so arithmetic on an
			// unreadable string yields NaN instead of failing.
			Number n = JsonUtil.parseNumber((String)o);
			return n!=null ? n : Double.NaN;
		} else if(o instanceof Boolean) {
			// Booleans become Integer 1 or 0, so they compute at NUMBER_INTEGER width.
			return ((Boolean)o).booleanValue() ? 1 : 0;
		}
		// Characters also end here, so Character '5' becomes NaN even though type reports it as a
		// string.
		return Double.NaN;
	}
	public static double toNumber(Object o) {
		return _toDouble(asNumber(o));
	}
	/**
	 * Narrowing follows Number.intValue, so toInt(null) is 0 because NaN narrows to 0, and
	 * toInt(3.9) is 3.
	 */
	public static int toInt(Object o) {
		return _toInt(asNumber(o));
	}
	public static long toLong(Object o) {
		return _toLong(asNumber(o));
	}
	public static double toDouble(Object o) {
		return _toDouble(asNumber(o));
	}
	/**
	 * null yields the text "null" instead of a null reference.
	 */
	public static String toString(Object object) {
		if(object!=null) {
			return object.toString();
		}
		return "null";
	}
	/**
	 * Null, false, numeric zero and NaN are false; every non-empty string, including "false", is
	 * true, as is any other object.
	 */
	public static boolean toBoolean(Object object) {
		if(object==null) {
			return false;
		} else if(object instanceof Boolean) {
			return ((Boolean)object);
		} else if(object instanceof Number) {
			if((object instanceof Integer) || (object instanceof Short) || (object instanceof Byte)) {
				return ((Number)object).intValue()!=0;
			} else if(object instanceof Long) {
				return ((Number)object).longValue()!=0;
			} else {
				// Float, Double, BigDecimal and other Numbers go through doubleValue, so a
				// BigDecimal too small for a double, such as 1E-400, counts as false.
				double d = ((Number)object).doubleValue();
				return !((d==0)||(Double.isNaN(d)));
			}
		} else if(object instanceof String) {
			return ((String)object).length()>0;
		} else {
			return true;
		}
	}

	/**
	 * With NUMBER_UNKNOWN on one side, the other operand's code wins, and the unknown Number is
	 * converted through its own byteValue, intValue or similar method.
	 */
	public static int promoteNumber(int t1, int t2) {
		return Math.max(t1, t2);
	}
	
	/**
	 * Double and Integer are tested first; any other Number class, such as BigInteger or
	 * AtomicInteger, and any non-Number gets NUMBER_UNKNOWN.
	 */
	public static int numberType(Object o) throws DSRuntimeException {
		if(o instanceof Double) {
			return NUMBER_DOUBLE;
		}
		if(o instanceof Integer) {
			return NUMBER_INTEGER;
		}
		if(o instanceof Long) {
			return NUMBER_LONG;
		}
		if(o instanceof BigDecimal) {
			return NUMBER_BIGDECIMAL;
		}
		if(o instanceof Short) {
			return NUMBER_SHORT;
		}
		if(o instanceof Byte) {
			return NUMBER_BYTE;
		}
		if(o instanceof Float) {
			return NUMBER_FLOAT;
		}
		return NUMBER_UNKNOWN;
	}
	
    // *******************************************************************************
	// * Conversion routines
	// *******************************************************************************
    
    private static byte _toByte(Number n) {
    	// byteValue keeps the low 8 bits, so _toByte of Integer 300 returns 44.
    	return n.byteValue();
    }
    private static short _toShort(Number n) {
    	return n.shortValue();
    }
    private static int _toInt(Number n) {
    	return n.intValue();
    }
    private static long _toLong(Number n) {
    	return n.longValue();
    }
    private static float _toFloat(Number n) {
    	return n.floatValue();
    }
    private static double _toDouble(Number n) {
    	return n.doubleValue();
    }
    /**
     * Long, Integer, Short and Byte convert exactly; every other Number goes through doubleValue and
     * keeps its exact binary value, so Double 0.1 becomes
     * 0.1000000000000000055511151231257827021181583404541015625.
     */
    private static BigDecimal _toBigDecimal(Number n) {
    	if(n instanceof BigDecimal) {
    		return (BigDecimal)n;
    	}
		// Integer types widen to long without loss, so Integer 7 becomes BigDecimal 7 with scale
		// 0.
		if(n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte) {
			return new BigDecimal(n.longValue());
		}
		return new BigDecimal(n.doubleValue());
    }
}
