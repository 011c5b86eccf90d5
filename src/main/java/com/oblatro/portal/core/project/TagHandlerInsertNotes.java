/*
 * Returns a fixed HTML notes box with a header, one sample note and two links. The only changing
 * part is the session "url", which goes in front of each link's query string; the tag, its
 * attributes and the database are not used.
 */
package com.oblatro.portal.core.project;

import java.util.Hashtable;
import java.util.Vector;

public class TagHandlerInsertNotes extends TagHandler {

    public TagHandlerInsertNotes() {
    }

    @Override
    public String getReplacement(String tag, Hashtable attributes, SqlInterface sql_interface, Hashtable session_properties,
            Vector parsed_tree_section) {

        String url = (String) session_properties.get("url");

        StringBuilder result = new StringBuilder();

        result.append("<table bgcolor=#f4faff><tr bgcolor=#006699><td>Notes</td></tr><tr><td>Note from Someone:</td></tr>\n");
        result.append("<tr><td>This is a note about something that happened a long time ago ...</td></tr>\n");
        result.append("<tr><td><a href=\"");
        result.append(url);
        // Opens the new-note page, with the note type and recipient fixed in the query string.
        result.append("?page=new&type=note&to=joe\">from Joe</a></td></tr>\n");
        result.append("<tr bgcolor=#006699><td><a href=\"");
        result.append(url);
        result.append("?page=new&type=General_Note\">New Note</a></td></tr>\n");
        result.append("</table>\n");

        return result.toString();
    }

}
