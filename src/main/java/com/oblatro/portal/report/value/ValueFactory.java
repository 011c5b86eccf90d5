/*
 * Builds a report value from a value element by reading its type attribute and letting the new
 * value fill itself from the node.
 */
package com.oblatro.portal.report.value;

import org.w3c.dom.Node;

/**
 * Constructs values for use in defining lists and records.
 * 
 * 
 */
public class ValueFactory {

	/**
	 * Picks the type and fills out the value
	 */
	public static Value getValueFromNode(Node node) {
		Value value = null;
		// The element must have a type attribute. Matching ignores case, so String and string both
		// select StringValue.
		String type =
			node.getAttributes().getNamedItem("type").getNodeValue();
		if (type.equalsIgnoreCase(StringValue.STRING)) {
			value = new StringValue();
		}
		if (type.equalsIgnoreCase(ParameterValue.PARAMETER)) {
			value = new ParameterValue();
		}
		if (type.equalsIgnoreCase(ColumnValue.COLUMN)) {
			value = new ColumnValue();
		}
		if (type.equalsIgnoreCase(CodeValue.CODE)) {
			value = new CodeValue();
		}
		if (type.equalsIgnoreCase(VectorValue.VECTOR)) {
			value = new VectorValue();
		}
		if (type.equalsIgnoreCase(Join.JOIN)) {
			value = new Join();
		}
		if (type.equalsIgnoreCase(DateValue.DATE)) {
			value = new DateValue();
		}
		// VectorValue overrides fromNode to read child value elements, so nested vectors are built
		// by recursing back into this factory.
		value.fromNode(node);
		return value;
	}
}
