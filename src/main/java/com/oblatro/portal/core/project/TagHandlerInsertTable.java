/*
 * Renders a titled HTML table by passing the tag's "title" and "select" attributes, with their
 * quotes removed, and the session "url" to Format.printTable.
 */
package com.oblatro.portal.core.project;

import java.util.Hashtable;
import java.util.Vector;

public class TagHandlerInsertTable extends TagHandler {

    public TagHandlerInsertTable() {
    }

    @Override
    public String getReplacement(String tag, Hashtable attributes, SqlInterface sql_interface, Hashtable session_properties,
            Vector parsed_tree_section) {
        String title = removeQuotes((String) attributes.get("title"));
        // The SQL statement is the attribute text exactly as the tag gives it, after removeQuotes.
        String sql_select = removeQuotes((String) attributes.get("select"));
        String url = (String) session_properties.get("url");

        return Format.printTable(sql_interface, url, title, sql_select);
    }

}
