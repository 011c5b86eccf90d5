package com.oblatro.portal.report.tools;

import org.w3c.dom.Node;

public class DOMTools
{
	/**
	 * Text split across several adjacent child nodes is joined into one string. The node must have
	 * a first child. When that child is not a text node, the result is empty.
	 */
	public static String getNodeValue(Node fieldNode)
	{
		Node node = null;
		StringBuilder fieldValueString = new StringBuilder();
		if( fieldNode.getFirstChild().getNodeType() == Node.TEXT_NODE)
		{//In case it's actually a character data node concatenate all the values
			node = fieldNode.getFirstChild();
			fieldValueString.append(node.getNodeValue());
			// Appends every text sibling after the first text child, up to the last child.
			while( (node = node.getNextSibling()) != null )
			if( node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE )
			fieldValueString.append(node.getNodeValue());
		}
		return fieldValueString.toString();
	}
}
