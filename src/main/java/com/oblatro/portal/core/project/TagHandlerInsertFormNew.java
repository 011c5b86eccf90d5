/*
 * Renders the form through Format.printForm with the SQL interface, the session's url and the
 * session properties, adding one hidden nextPage input with value x; the tag's attributes are not
 * used.
 */
package com.oblatro.portal.core.project;

import java.util.Hashtable;
import java.util.Vector;

public class TagHandlerInsertFormNew extends TagHandler
{
	public String getReplacement(String tag, Hashtable attributes, SqlInterface sql_interface, 
		Hashtable session_properties, Vector parsed_tree_section) {
		String url = (String)session_properties.get("url");
		Vector additional = new Vector();
		additional.add("<input name=nextPage type='hidden' value='x'>\n");
		return Format.printForm(sql_interface, url, session_properties, additional);
	}

}
