// Stand-in for com.pelmerio.commons (no registry serves it): a JSON array is a Java List.
package com.pelmerio.commons.json;

import java.util.ArrayList;

public class JsonArray extends ArrayList<Object> {
	private static final long serialVersionUID = 1L;

	public JsonArray() {
	}

	public JsonArray(int initialCapacity) {
		super(initialCapacity);
	}
}
