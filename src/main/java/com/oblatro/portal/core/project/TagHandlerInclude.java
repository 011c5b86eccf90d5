/*
 * Replaces the tag with the label INCLUDING PAGE and the page name, followed by the output of
 * PageParser.parsePage for that page, using the same SQL interface and session properties.
 */
package com.oblatro.portal.core.project;

import java.util.Hashtable;
import java.util.Vector;

public class TagHandlerInclude extends TagHandler
{
	public String getReplacement(String tag, Hashtable attributes, SqlInterface sql_interface,
		Hashtable session_properties, Vector parsed_tree_section) {
		String pageName = removeQuotes((String)attributes.get("page"));
		
		StringBuilder returnString = new StringBuilder();
		returnString.append("INCLUDING PAGE ");
		returnString.append(removeQuotes(pageName));
		returnString.append(PageParser.parsePage(pageName, sql_interface, session_properties));
		return returnString.toString();
	}
}
