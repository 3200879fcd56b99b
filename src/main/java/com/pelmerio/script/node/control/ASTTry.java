package com.pelmerio.script.node.control;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.context.BlockRuntimeContext;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;

import java.util.List;

/**
 * try/catch/finally statement. The body, each handler and the finally block each run in their own
 * new BlockRuntimeContext. Variables declared in one are not visible in another or after the
 * statement.
 */
public class ASTTry extends ASTNode {

	private ASTNode bodyNode;
	private ASTNode finallyNode; // May be null
	private ASTNode[] catchNodes; // May be null
	
	
	public ASTTry(Token t, ASTNode bodyNode, List<ASTNode> catchNodes, ASTNode finallyNode) {
		super(t);
		this.bodyNode = initChild(bodyNode);
		this.catchNodes = initChildrenList(catchNodes);
		this.finallyNode = initChild(finallyNode);
	}

	@Override
	public int getChildCount() {
		int count = 1;
		if(finallyNode!=null) count++;
		if(catchNodes!=null) count+= catchNodes.length;
		return count;
	}
	/**
	 * Children are ordered body, then finally when present, then the catches. This is not the
	 * order of the constructor arguments.
	 */
	@Override
	public ASTNode getChild(int index) {
		if(index==0) {
			return bodyNode;
		}
		index--;
		if(finallyNode!=null) {
			if(index==0) {
				return finallyNode;
			}
			index--;
		}
		return catchNodes[index];
	}
	
	public void setFinally(ASTNode node) {
        this.finallyNode = node;
    }
	
	@Override
	protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
		// Four branches cover the cases with and without catches and finally, so that no empty
		// handler or finally is built.
		if(catchNodes!=null && finallyNode!=null) {
			try {
				// Use an intermediate context
				BlockRuntimeContext blockContext = new BlockRuntimeContext(context);
				bodyNode.evaluate(blockContext,result);
			} catch(DSRuntimeException rtex) {
				// Script exceptions are unwrapped, so handlers see the Java exception they carry
				// and not the wrapper.
				Throwable javaException = rtex.getJavaException();
				if(!interpretCatch(context,javaException,result)) {
					// If the error is not managed here, propagate
					throw rtex;
				}
			} catch(Throwable t) {
				// Any other Throwable goes to the handlers as it is. It is wrapped only when it
				// has to be rethrown.
				if(!interpretCatch(context,t,result)) {
					// If the error is not managed here, propagate
					throw new DSRuntimeException(t);
				}
			} finally {
				// This runs even when a handler rethrows. An exception raised here replaces the
				// pending one, as in Java finally.
				evaluateFinally(context,result);
			}

		} else if(catchNodes!=null) {
			try {
				// Use an intermediate context
				BlockRuntimeContext blockContext = new BlockRuntimeContext(context);
				bodyNode.evaluate(blockContext,result);
			} catch(DSRuntimeException rtex) {
				Throwable javaException = rtex.getJavaException();
				if(!interpretCatch(context,javaException,result)) {
					// If the error is not managed here, propagate
					throw rtex;
				}
			} catch(Throwable t) {
				if(!interpretCatch(context,t,result)) {
					// If the error is not managed here, propagate
					throw new DSRuntimeException(t);
				}
			}

		} else if(finallyNode!=null) {
			try {
				// Use an intermediate context
				BlockRuntimeContext blockContext = new BlockRuntimeContext(context);
				bodyNode.evaluate(blockContext,result);
			} finally {
				evaluateFinally(context,result);
			}

		} else {
			BlockRuntimeContext blockContext = new BlockRuntimeContext(context);
			bodyNode.evaluate(blockContext,result);
		}

		// The try statement has no value.
		result.setNull();
	}

	
	
	/**
	 * A pending return value or break label is kept across the finally block, whose own calls and
	 * loops raise signals too.
	 */
	private void evaluateFinally(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
		Object signalValue = context.getProgramContext().getSignalValue();
		BlockRuntimeContext blockContext = new BlockRuntimeContext(context);
		finallyNode.evaluate(blockContext,result);
		context.getProgramContext().setSignalValue(signalValue);
	}

	private boolean interpretCatch(DSRuntimeContext context,Throwable t, DSResult result) throws DSRuntimeException {
		// Break, continue and return signals pass through the catch clauses untouched.
		if(t instanceof SignalException) {
			return false;
		}
		// Only the first catch clause handles the exception.
		if(catchNodes.length==0) {
			return false;
		}
		ASTCatch catchNode = (ASTCatch)catchNodes[0];
		
		BlockRuntimeContext blockContext = new BlockRuntimeContext(context);
		// The caught throwable is bound to the catch identifier only in the handler's own
		// context.
		blockContext.createVariable(catchNode.getIdentifier(), t, 0);
		catchNode.evaluate(blockContext,result);
		return true;
	}
}
