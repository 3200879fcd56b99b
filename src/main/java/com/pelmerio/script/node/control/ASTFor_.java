/*
 * Keeps the label given through ILabelledNode.setLabel for the for..in and for..of subclasses to
 * read with getLabel; it stays null for an unlabelled loop.
 */
package com.pelmerio.script.node.control;

import com.pelmerio.script.node.ASTNode;
import com.pelmerio.script.parser.Token;

/**
 * Base of the for..in and for..of loops: holds the label that break and continue may name.
 */
public abstract class ASTFor_ extends ASTNode implements ILabelledNode {
	private String label;

	protected ASTFor_(Token t) {
		super(t);
	}

	@Override
	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
