/*
 * Runs a loop over values. It finds an iterator for the collection, passes each value to `deref`
 * on the declaration's result, and then runs the body in one shared block context. Iterators,
 * iterables, enumerations, map values, arrays of any component type and character sequences are
 * accepted, and other types raise a script error. Break and continue use the same label rule as
 * the other loops, with the label coming from `getLabel()` in the base class.
 */
package com.pelmerio.script.node.control;

import com.pelmerio.commons.iterators.EnumerationIterator;
import com.pelmerio.commons.util.StringUtil;
import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.context.BlockRuntimeContext;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Node for iteration for..of
 */
public class ASTForOf extends ASTFor_ {

	private ASTNode	varDecl;
	private ASTNode	collectionNode;
	private ASTNode	bodyNode;

	/**
	 * Reads elements reflectively, so primitive arrays produce boxed values; an int array of {4,
	 * 7} yields Integer 4 and then 7.
	 */
	private static class ArrayIterator implements Iterator {
		private Object	array;
		private int		lastItem;
		private int		current;

		public ArrayIterator(Object array) {
			this.array = array;
			// The length is read once, when the iterator is created.
			this.lastItem = Array.getLength(array);
		}

		@Override
		public boolean hasNext() {
			if (current < lastItem) {
				return true;
			}
			return false;
		}

		@Override
		public Object next() {
			if (current < lastItem) {
				return Array.get(array, current++);
			}
			throw new NoSuchElementException("No more elements in the iterator");
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException("Cannot remove items on array iterator");
		}

	}

	/**
	 * Yields boxed Character values, so "ab" gives 'a' and then 'b'.
	 */
	private static class StringIterator implements Iterator {
		private CharSequence	array;
		private int				lastItem;
		private int				current;

		public StringIterator(CharSequence array) {
			this.array = array;
			// The length is captured once, so a sequence that changes while it is being iterated
			// still yields the original number of positions.
			this.lastItem = array.length();
		}

		@Override
		public boolean hasNext() {
			if (current < lastItem) {
				return true;
			}
			return false;
		}

		@Override
		public Object next() {
			if (current < lastItem) {
				return array.charAt(current++);
			}
			throw new NoSuchElementException("No more elements in the iterator");
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException("Cannot remove items on array iterator");
		}

	}

	public ASTForOf(Token t, ASTNode varDecl, ASTNode collectionNode, ASTNode bodyNode) {
		super(t);
		this.varDecl = initChild(varDecl);
		this.collectionNode = initChild(collectionNode);
		this.bodyNode = initChild(bodyNode);
	}

	@Override
	public int getChildCount() {
		return 3;
	}

	@Override
	public ASTNode getChild(int index) {
		switch (index) {
			case 0:
				return varDecl;
			case 1:
				return collectionNode;
			case 2:
				return bodyNode;
		}
		return super.getChild(index);
	}

	@Override
	protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
		DSRuntimeContext blockContext = new BlockRuntimeContext(context);
		DSResult r = new DSResult();
		varDecl.evaluate(blockContext, r);
		Iterator it = null;
		Object col = collectionNode.evaluateValue(blockContext, result);
		if (col != null) {
			// An Iterator is used directly and consumed by this loop, so a second loop over the
			// same object sees only what remains.
			if (col instanceof Iterator) {
				it = (Iterator) col;
			} else if (col instanceof Iterable) {
				it = ((Iterable) col).iterator();
			} else if (col instanceof Enumeration) {
				it = new EnumerationIterator((Enumeration) col);
			} else if (col instanceof Map) {
				// Maps give their values here, whereas the for..in node gives their keys.
				it = ((Map) col).values().iterator();
			} else if (col.getClass().isArray()) {
				it = new ArrayIterator(col);
			} else if (col instanceof CharSequence) {
				it = new StringIterator((CharSequence) col);
			} else {
				throw new DSRuntimeException(null, "Cannot iterate object of class {0}", col.getClass());
			}

			while (it.hasNext()) {
				Object value = it.next();
				// Each element goes through the declaration's result before the body runs, as in
				// the for..in node.
				r.deref(blockContext, value);
				try {
					if (bodyNode != null) {
						bodyNode.evaluate(blockContext, result);
					}
				} catch (BreakSignal ex) {
					if (StringUtil.isEmpty(ex.getLabel(blockContext)) || StringUtil.equals(ex.getLabel(blockContext), getLabel())) {
						break;
					}
					throw ex;
				} catch (ContinueSignal ex) {
					if (StringUtil.isEmpty(ex.getLabel(blockContext)) || StringUtil.equals(ex.getLabel(blockContext), getLabel())) {
					} else {
						throw ex;
					}
				}
			}
			result.setNull();
		} else {
			// A null collection is an error, not a loop with no iterations.
			throw new DSRuntimeException(null, "Null collection");
		}
	}

}
