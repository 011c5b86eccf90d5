package com.oblatro.portal.report.value;

import com.oblatro.portal.report.ListDefNode;
import com.oblatro.portal.report.tools.DOMTools;

import org.apache.ecs.StringElement;
import org.apache.ecs.xml.XML;
import org.w3c.dom.Node;

/**
 * Anything that can be used to get a result is a value.  Values are stored in
 * report definitions.
 * 
 * 
 */
public abstract class Value implements ListDefNode {

	/**
	 * Sets the value from the trimmed text of the node.
	 */
	public void fromNode(Node node) {
		// Trimmed so indentation and line breaks around the text in the XML are dropped.
		fromString(DOMTools.getNodeValue(node).trim());
	}

	/**
	 * Sets the value from its string form.
	 */
	public abstract void fromString(String string);

	/**
	 * Gets the XML tag capable of constructing this value.
	 */
	public abstract String getXMLTag();

	public abstract String toString();

	/**
	 * Produces <value type="tag">text</value> from the tag and toString.
	 */
	public String toXML() {
		XML myxml =
			new XML("value").addXMLAttribute("type", this.getXMLTag()).addElement(new StringElement(this.toString()));
		return myxml.toString();
	}
}
