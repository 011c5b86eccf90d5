/*
 * Base renderer for a parsed tag: getReplacement returns the text that stands in for the tag, here
 * a fixed placeholder that subclasses override.
 */
package com.oblatro.portal.core.project;

import java.util.Hashtable;
import java.util.Vector;

public class TagHandler
{
	public String getReplacement(String tag, Hashtable attributes, SqlInterface sql_interface, 
		Hashtable session_properties, Vector parsed_tree_section) {
		return "-replacement-\n";
	}

	/**
	 * Strips one leading and one trailing double quote independently, so "abc" becomes abc and
	 * "abc becomes abc; item_name must not be null.
	 */
	protected String removeQuotes(String item_name) {
		if (item_name.startsWith("\"")) item_name = item_name.substring(1);
		if (item_name.endsWith("\"")) item_name = item_name.substring(0, item_name.length()-1);
		return item_name;
	}

	public boolean requiresEndTag() {return false;}
}
