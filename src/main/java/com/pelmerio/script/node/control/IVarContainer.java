package com.pelmerio.script.node.control;

/**
 * Lets a node record the identifiers of variables declared within it.
 */
public interface IVarContainer {

	void addVarDeclaration(String identifier);
	
}
