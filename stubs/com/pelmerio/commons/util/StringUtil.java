// Stand-in for com.pelmerio.commons (no registry serves it): null-safe string tests.
package com.pelmerio.commons.util;

public class StringUtil {
	public static boolean isEmpty(String s) {
		return s==null || s.isEmpty();
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static boolean equals(String s1, String s2) {
		return s1==null ? s2==null : s1.equals(s2);
	}
}
