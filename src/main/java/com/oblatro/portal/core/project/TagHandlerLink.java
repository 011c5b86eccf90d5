/*
 * Turns a tag into an HTML link. The href is the tag's "topage" attribute, and the link text is
 * the first session value stored under the tag's "name" attribute.
 */
package com.oblatro.portal.core.project;

import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.lang.StringEscapeUtils;

public class TagHandlerLink extends TagHandler {

    @Override
    public String getReplacement(String tag, Hashtable attributes, SqlInterface sql_interface, Hashtable session_properties,
            Vector parsed_tree_section) {
        String name = (String) attributes.get("name");
        String toPage = (String) attributes.get("topage");
        // Quotes are removed from the name before the lookup, and the session entry must be a
        // String array with at least one element.
        String[] value = (String[]) session_properties.get(removeQuotes(name));
        StringBuilder returnString = new StringBuilder();

        returnString.append("<a href=");
        returnString.append(toPage);
        returnString.append(">");
        // Only the link text is HTML-escaped; toPage is appended exactly as the attribute gives
        // it.
        returnString.append(StringEscapeUtils.escapeHtml(value[0]));
        returnString.append("</a>");
        return returnString.toString();
    }

}
