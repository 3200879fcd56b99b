/*
 * Implemented by loop nodes so that break and continue can target them by label.
 */
package com.pelmerio.script.node.control;

public interface ILabelledNode {

	void setLabel(String label);
}
