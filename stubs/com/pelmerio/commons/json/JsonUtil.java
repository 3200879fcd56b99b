// Stand-in for com.pelmerio.commons (no registry serves it): the conversions that the script
// runtime calls.
package com.pelmerio.commons.json;

import java.time.Instant;
import java.util.Date;
import java.util.regex.Pattern;

public class JsonUtil {
	private static final Pattern INTEGER = Pattern.compile("-?\\d+");
	private static final Pattern DECIMAL = Pattern.compile("-?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");

	/**
	 * @return an Integer, a Long when too big for an Integer, a Double for a decimal, or null when
	 *         the text is not a number
	 */
	public static Number parseNumber(String s) {
		s = s.trim();
		try {
			if(INTEGER.matcher(s).matches()) {
				long l = Long.parseLong(s);
				if(l==(int)l) {
					return Integer.valueOf((int)l);
				}
				return Long.valueOf(l);
			}
			if(DECIMAL.matcher(s).matches()) {
				return Double.valueOf(s);
			}
		} catch(NumberFormatException e) {
			// Too big for a Long: read as a decimal
			return Double.valueOf(s);
		}
		return null;
	}

	private static Number toNumber(Object o) {
		if(o instanceof Number) {
			return (Number)o;
		}
		if(o instanceof Boolean) {
			return ((Boolean)o) ? 1 : 0;
		}
		if(o instanceof String) {
			return parseNumber((String)o);
		}
		return null;
	}

	public static String asString(Object o) {
		return o!=null ? o.toString() : null;
	}

	public static int asInt(Object o) {
		Number n = toNumber(o);
		return n!=null ? n.intValue() : 0;
	}

	public static long asLong(Object o) {
		Number n = toNumber(o);
		return n!=null ? n.longValue() : 0;
	}

	public static double asNumber(Object o) {
		Number n = toNumber(o);
		return n!=null ? n.doubleValue() : 0;
	}

	public static boolean asBoolean(Object o) {
		if(o instanceof String) {
			return Boolean.parseBoolean((String)o);
		}
		Number n = toNumber(o);
		return n!=null && n.doubleValue()!=0;
	}

	/**
	 * A Date, a number of milliseconds since 1970, or an ISO-8601 instant; null otherwise.
	 */
	public static Date asDate(Object o) {
		if(o instanceof Date) {
			return (Date)o;
		}
		if(o instanceof Number) {
			return new Date(((Number)o).longValue());
		}
		if(o instanceof String) {
			try {
				return Date.from(Instant.parse((String)o));
			} catch(RuntimeException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Appends the string with the escapes of a JSON string literal, without the quotes.
	 */
	public static void appendJsonString(StringBuilder b, String s) {
		for(int i=0; i<s.length(); i++) {
			char c = s.charAt(i);
			switch(c) {
			case '"':	b.append("\\\""); break;
			case '\\':	b.append("\\\\"); break;
			case '\n':	b.append("\\n"); break;
			case '\r':	b.append("\\r"); break;
			case '\t':	b.append("\\t"); break;
			case '\b':	b.append("\\b"); break;
			case '\f':	b.append("\\f"); break;
			default:
				if(c<0x20) {
					b.append(String.format("\\u%04x", (int)c));
				} else {
					b.append(c);
				}
			}
		}
	}
}
