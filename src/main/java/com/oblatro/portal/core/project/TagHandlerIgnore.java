/*
 * Renders the tag as its own tag text, ignoring attributes and children.
 */
package com.oblatro.portal.core.project;

import java.util.Hashtable;
import java.util.Vector;

public class TagHandlerIgnore extends TagHandler
{
	public String getReplacement(String tag, Hashtable attributes, SqlInterface sql_interface,
		Hashtable session_properties, Vector parsed_tree_section) {
		return tag;
	}
}
