/*
 * Runs a loop over indexes or keys. The collection expression is evaluated after the variable
 * declaration. Lists, arrays and character sequences give Integer indexes from 0 to size-1, and
 * maps give their keys. Each index or key goes through `deref` on the result produced by the
 * declaration, then the body runs in a shared block context. Labels are matched through
 * `getLabel()` inherited from the base class, and break and continue follow the same rule as the
 * other loops.
 */
package com.pelmerio.script.node.control;

import com.pelmerio.commons.util.StringUtil;
import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.context.BlockRuntimeContext;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Node for iteration for ..in.
 */
public class ASTForIn extends ASTFor_ {

	private ASTNode	varDecl;
	private ASTNode	collectionNode;
	private ASTNode	bodyNode;

	/**
	 * Yields Integer values 0, 1, ..., count-1; for count 3 it gives 0, 1 and 2, and a fourth
	 * `next` throws.
	 */
	private static class IndexIterator implements Iterator {
		private int		count;
		private int		current;

		public IndexIterator(int count) {
			// The size is captured once, so items added to or removed from a list during the loop
			// do not change how many indexes are produced.
			this.count = count;
		}

		@Override
		public boolean hasNext() {
			if (current < count) {
				return true;
			}
			return false;
		}

		@Override
		public Object next() {
			if (current < count) {
				return current++;
			}
			throw new NoSuchElementException("No more elements in the iterator");
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException("Cannot remove items on array iterator");
		}

	}

	public ASTForIn(Token t, ASTNode varDecl, ASTNode collectionNode, ASTNode bodyNode) {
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
		// A separate result receives the declared variable, so the loop's own result is not
		// touched by the declaration.
		DSResult r = new DSResult();
		varDecl.evaluate(blockContext, r);
		Iterator it = null;
		Object col = collectionNode.evaluateValue(blockContext, result);
		if (col != null) {
			// List is tested before the array and CharSequence cases, so a list gives positions
			// rather than elements. Other collections such as sets fall through to the error
			// branch.
			if (col instanceof List) {
				it = new IndexIterator(((List) col).size());
			} else if (col instanceof Map) {
				// Keys come in whatever order the map's key set iterates.
				it = ((Map) col).keySet().iterator();
			} else if (col.getClass().isArray()) {
				it = new IndexIterator(Array.getLength(col));
			} else if (col instanceof CharSequence) {
				it = new IndexIterator(((CharSequence) col).length());
			} else {
				throw new DSRuntimeException(null, "Cannot iterate object indexes of class {0}", col.getClass());
			}

			while (it.hasNext()) {
				Object value = it.next();
				// Each index or key is routed through the declaration's result before the body
				// runs.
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
			// Reached once iteration ends normally or by a matching break.
			result.setNull();
		} else {
			// A null collection is a script error rather than an empty loop.
			throw new DSRuntimeException(null, "Null collection");
		}
	}

}
