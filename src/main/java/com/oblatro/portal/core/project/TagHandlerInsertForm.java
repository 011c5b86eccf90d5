/*
 * Builds a fixed HTML entry form titled by the tag's title attribute, which posts to the session's
 * url with page=samepage. It submits Activity.Task, Activity.Date and Activity.Time, plus a field
 * named button with value Enter.
 */
package com.oblatro.portal.core.project;

import java.util.Hashtable;
import java.util.Vector;

public class TagHandlerInsertForm extends TagHandler
{
	public String getReplacement(String tag, Hashtable attributes, SqlInterface sql_interface, 
		Hashtable session_properties, Vector parsed_tree_section) {
			
		// The title attribute must be present, because removeQuotes can't take null.
		String title = removeQuotes((String)attributes.get("title"));

		// If the session has no url, StringBuilder appends the text null, so the action begins
		// with null.
		String url = (String)session_properties.get("url");

		StringBuilder result = new StringBuilder();
		result.append("<form method=\"post\" action=\"");
		result.append(url);
		result.append("?page=samepage\">\n");
		result.append("<table><tr>\n");
		result.append("<th colspan=2>");
		result.append(title);
		result.append("</th></tr>\n");
		// The task choices are fixed option values 1 through 8, each with its label; the database
		// and the other arguments aren't consulted.
		result.append("<tr><td align=right>Task:</td><td><select name=\"Activity.Task\"><option value=\"1\">Administration</option><option value=\"2\">Computer</option><option value=\"3\">Meeting</option><option value=\"4\">Other</option><option value=\"5\">Vacation</option><option value=\"6\">Holiday</option><option value=\"7\">Personal</option><option value=\"8\">Sick</option></select></td></tr>\n");
		// The option values here are fixed; each weekday is one day after the one before.
		result.append("<tr><td align=right>Date:</td><td><select name=\"Activity.Date\"><option value=\"946818000\">Sunday<option value=\"946904400\">Monday<option value=\"946990800\">Tuesday<option value=\"947077200\">Wednesday<option value=\"947163600\">Thursday<option value=\"947250000\">Friday<option value=\"947336400\">Saturday</select>\n");
		result.append("<tr><td align=right>Time:</td><td><input type=text name=\"Activity.Time\" size=\"5\"></td></tr>\n");
		result.append("<tr><td colspan=2 align=center><input type=\"submit\" name=\"button\" value=\"Enter\"></td></tr>\n");
		result.append("  </table>\n");
		result.append("</form>\n");

		return result.toString();
	}

}
