/*
 * Defines a named script function. Its statements are its children, and its parameters are plain
 * names. Variable names declared inside it are collected through `addVarDeclaration`. Evaluation
 * builds a `ScriptFunction` from the current context, this node and the collected names, and binds
 * it under `functionName` in the current context. The new function is also returned as the result.
 */
package com.pelmerio.script.node.control;

import com.pelmerio.script.DSResult;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.library.ScriptFunction;
import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;

import java.util.ArrayList;
import java.util.List;

public class ASTFunction extends ASTNode implements IVarContainer {

	private String			functionName;
	private String[]		parameters;
	private ASTNode[]		nodes;

	/**
	 * Created lazily on the first declaration, so it stays null for a function that declares no
	 * variables.
	 */
	private List<String>	variables;

	public ASTFunction(Token t, String functionName, List<String> params, List<ASTNode> nodes) {
		super(t);
		this.functionName = functionName;
		this.parameters = initNameList(params);
		this.nodes = initChildrenList(nodes);
	}

	public String getFunctionName() {
		return functionName;
	}

	public String[] getParameterNames() {
		return parameters;
	}

	public ASTNode[] getStatements() {
		return nodes;
	}

	/**
	 * Parameters are names rather than nodes, so only statements count as children.
	 */
	@Override
	public int getChildCount() {
		return nodes != null ? nodes.length : 0;
	}

	@Override
	public ASTNode getChild(int index) {
		return nodes[index];
	}

	/**
	 * Public, so that the parser can initialize a whole program once its tree is built.
	 */
	@Override
	public void init() {
		super.init();
	}

	@Override
	public void addVarDeclaration(String varName) {
		if (variables == null) {
			variables = new ArrayList<String>();
		}
		// Duplicates are not filtered, so a name declared twice appears twice.
		variables.add(varName);
	}

	@Override
	protected void _evaluate(DSRuntimeContext context, DSResult result) throws DSRuntimeException {
		// The current context is passed in as well as the collected variables.
		ScriptFunction fct = createScriptFunction(context, variables);
		// Binds the function under its name before it is returned as the result.
		context.createVariable(functionName, fct, 0);
		result.setValue(fct);
	}

	/**
	 * Hook that lets subclasses change the kind of function object that gets built.
	 */
	protected ScriptFunction createScriptFunction(DSRuntimeContext context, List<String> variables) throws DSRuntimeException {
		return new ScriptFunction(context, this, variables);
	}

}
