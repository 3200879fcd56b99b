// Stand-in for com.pelmerio.commons (no registry serves it): a JSON object is a Java Map that
// keeps its members in insertion order.
package com.pelmerio.commons.json;

import java.util.LinkedHashMap;

public class JsonObject extends LinkedHashMap<String,Object> {
	private static final long serialVersionUID = 1L;
}
