/*
 * One node of a parsed page: a tag name, its attributes, the handler that renders it and, for
 * enclosing tags, its child nodes in parsedTreeSection. toString(indent) prints the node and its
 * children as an indented tree, adding three spaces at each level.
 */
package com.oblatro.portal.core.project;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class TagElement
{
	public String tag;
	public Hashtable attributes;
	public TagHandler tagHandler;
	public boolean isEndTag;
	public Vector parsedTreeSection;
	public Object currentState;

	public String toString(String indent) {
		StringBuilder returnString = new StringBuilder();
		returnString.append(indent);
		// A node whose handler is TagHandlerIgnore prints only as IGNORE: with the tag text
		// between underscores, with no attributes or children.
		if ((tagHandler != null) && (tagHandler instanceof TagHandlerIgnore)) {
			returnString.append("IGNORE: _");
			returnString.append(tag);
			returnString.append("_\n");
		}
		else {
			returnString.append("TAG ELEMENT: <"); 
			if (isEndTag) returnString.append("/"); 
			if (tag != null)
				returnString.append(tag); 
			else
				returnString.append("-null-");

			// Hashtable keys come back in no fixed order, so the attribute order printed can
			// differ from the page.
			if (attributes != null) {
				Enumeration e = attributes.keys();
				while (e.hasMoreElements()) {
					String name = (String) e.nextElement();
					String value = (String) attributes.get(name);
					returnString.append(" ");
					returnString.append(name);
					returnString.append("=");
					returnString.append(value);
				}
			}
			returnString.append(">"); 
			// Only a node that has a child list gets a closing </tag> line, even when the list is
			// empty. Every element of the list must be a TagElement.
			if (parsedTreeSection != null) {
				returnString.append("\n");
				for (int i = 0; i < parsedTreeSection.size(); i++) {
					TagElement tagElement = (TagElement) parsedTreeSection.elementAt(i);
					returnString.append(tagElement.toString(indent + "   "));
				}
				returnString.append("\n");
				returnString.append(indent);
				returnString.append("</"); 
				returnString.append(tag); 
				returnString.append(">"); 
			}
			returnString.append("\n"); 

		}
		return returnString.toString();
	}
}
