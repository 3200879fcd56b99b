/*
 * Declares one or more variables in a single statement. Each Entry pairs a name with an optional
 * initializer that is also its child. At run time the entries are handled in order: the
 * initializer is evaluated, and the variable is created in the context picked by the subclass's
 * getDeclContext. Subclasses may override createVariable to add checks or flags.
 */
package com.pelmerio.script.node.variable;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;

import java.util.ArrayList;
import java.util.List;

public abstract class ASTVariableDecl extends ASTNode {
	public static final class Entry extends ASTNode {
		String varName;
		ASTNode initNode;
		
		public Entry(Token t, String name, ASTNode init) {
			super(t);
			this.varName = name;
			this.initNode = initChild(init);
		}
		
		public String getName() {
			return varName;
		}
		
		public ASTNode getInitNode() {
			return initNode;
		}
		/**
		 * The initializer is a child, so that init reaches the functions it holds.
		 */
		@Override
		public int getChildCount() {
			return 1;
		}
		@Override
		public ASTNode getChild(int index) {
			return index==0 ? initNode : super.getChild(index);
		}
		
		/**
		 * Entries never evaluate themselves; the enclosing declaration reads initNode directly.
		 */
		@Override
		protected void _evaluate(DSRuntimeContext rt,DSResult result) throws DSRuntimeException {
			// Not evaluated this way
		}
	}
	private ArrayList<Entry> entries = new ArrayList<Entry>();
    
	public ASTVariableDecl(Token t) {
		super(t);
	}

	
	public List<Entry> getEntries() {
	    return entries;
    }
	
	@Override
	public int getChildCount() {
		return entries.size();
	}
	
	@Override
	public ASTNode getChild(int index) {
		return entries.get(index);
	}

    public void add(Token t, String name, ASTNode initialize) {
        Entry e = new Entry(t,name,initialize);
        initChild(e);
        entries.add(e);
	}
    
	@Override
	protected void _evaluate(DSRuntimeContext context,DSResult result) throws DSRuntimeException {
		Object value = null;
		
		DSRuntimeContext declContext = getDeclContext( context );
		
		int count = entries.size();
		if(count>0) {
			for(int i=0;i<count;i++) {
				Entry e = entries.get(i);
				ASTNode n = e.initNode;
				if(n!=null) {
					// Initializers run in the calling context, not in declContext, so a global
					// declaration inside a function still sees that function's values.
					value = n.evaluateValue(context, result);
				} else {
					value = null;
				}
				createVariable( declContext, e.varName,  value);
				// Result becomes a member reference to the new variable, so after the loop the
				// statement yields a reference to the last one declared.
				result.setMemberRef(declContext.getVariables(), e.varName, false);
			}
		} else {
			// A declaration with no entries yields null.
			result.setNull();
		}
	}
	
	protected void createVariable(DSRuntimeContext declContext, String name, Object value) throws DSRuntimeException {
		// Flag 0, unlike the 1 that the const form uses for read-only variables.
		declContext.createVariable(name, value, 0);
	}
	
	/*
	 * Return the context on which the variable has to be declared.
	 * ASTVariableDeclGlobal uses the program root context, ASTVariableDeclLocal uses the local context...
	 */
	protected abstract DSRuntimeContext getDeclContext(DSRuntimeContext context);
}
