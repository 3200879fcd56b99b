/*
 * Holds what one node evaluates to, and one instance is reused, each setter overwriting the kind.
 * A plain value is read back as it is. A member or index reference is resolved only when deref
 * runs, through RuntimeContextUtil. This lets a node such as an assignment target evaluate once
 * and then both read and write through the same result.
 */
package com.pelmerio.script;

import com.pelmerio.script.context.RuntimeContextUtil;

/**
 * What a node evaluates to: a plain value, or a reference that can be read and written, either a
 * named member of an object or an index into it. A null object in a reference means a variable.
 */
public class DSResult {
	private static final int VALUE = 0;
	private static final int MEMBER = 1;
	private static final int INDEX = 2;

	private int kind;
	private Object value;
	private Object object;
	private String memberName;
	private int index;
	/**
	 * Passed along only on member reads; index reads and all writes ignore it.
	 */
	private boolean nullop;

	/**
	 * index and nullop keep their old values, which does no harm because a VALUE result only ever
	 * reads value.
	 */
	public void setValue(Object value) {
		this.kind = VALUE;
		this.value = value;
		this.object = null;
		this.memberName = null;
	}

	public void setNull() {
		setValue(null);
	}

	public void setMemberRef(Object object, String memberName, boolean nullop) {
		this.kind = MEMBER;
		this.value = null;
		this.object = object;
		this.memberName = memberName;
		this.nullop = nullop;
	}

	/**
	 * nullop keeps its old value here, but the INDEX paths never read it.
	 */
	public void setIndexRef(Object object, int index) {
		this.kind = INDEX;
		this.value = null;
		this.object = object;
		this.memberName = null;
		this.index = index;
	}

	/**
	 * Reads the value, through the reference if there is one. The reference is kept, so that it can
	 * be written afterwards.
	 */
	public Object deref(DSRuntimeContext ctx) throws DSRuntimeException {
		switch(kind) {
		case MEMBER:
			return RuntimeContextUtil.getMember(ctx, object, memberName, nullop);
		case INDEX:
			return RuntimeContextUtil.getMember(ctx, object, index);
		default:
			return value;
		}
	}

	/**
	 * Writes the value through the reference.
	 */
	public void deref(DSRuntimeContext ctx, Object newValue) throws DSRuntimeException {
		switch(kind) {
		case MEMBER:
			RuntimeContextUtil.putMember(ctx, object, memberName, newValue);
			break;
		case INDEX:
			RuntimeContextUtil.putMember(ctx, object, index, newValue);
			break;
		default:
			// A plain value has nowhere to be written, so writing to the result of a literal or of
			// this fails and names the value: 5 gives "Cannot assign a value to 5".
			throw new DSRuntimeException(null, "Cannot assign a value to {0}", value);
		}
	}
}
