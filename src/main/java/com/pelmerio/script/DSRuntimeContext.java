/*
 * Models one scope of script variables in a chain of parents that ends at the program context. It
 * also gives nodes the this value, the interrupt check and the output streams.
 */
package com.pelmerio.script;

import java.io.PrintWriter;
import java.util.Map;

/**
 * A scope of script variables, linked to its parent scope and to its program.
 */
public interface DSRuntimeContext {
	DSEnvironment getEnvironment();
	DSRuntimeContext getParent();
	DSProgramRuntimeContext getProgramContext();
	DSRuntimeContext getLocalContext();

	/**
	 * @return the value, or DSEnvironment.UNHANDLED when the variable is not declared here
	 */
	Object getVariable(String varName) throws DSRuntimeException;
	Map<String,Object> getVariables() throws DSRuntimeException;
	/**
	 * @param options bit 1 marks the variable as a constant
	 */
	void createVariable(String varName, Object value, int options) throws DSRuntimeException;
	boolean setVariableIfExist(String varName, Object value) throws DSRuntimeException;

	Object getThis();
	/**
	 * ASTNode.evaluate calls this before every node, so this is where a running script notices an
	 * interrupt.
	 */
	void checkInterrupted() throws DSRuntimeException;
	PrintWriter getStdout();
	PrintWriter getStderr();
}
