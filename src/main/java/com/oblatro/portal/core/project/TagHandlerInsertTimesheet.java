/*
 * Emits a fixed HTML timesheet: a heading between previous-week and next-week links, then a
 * day-by-day table of Work, Leave and Total hours. Only the session "url" changes from call to
 * call. The week values in the links, the heading and every hour figure are literal text, and no
 * database query is made.
 */
package com.oblatro.portal.core.project;

import java.util.Hashtable;
import java.util.Vector;

public class TagHandlerInsertTimesheet extends TagHandler {

    public TagHandlerInsertTimesheet() {
    }

    @Override
    public String getReplacement(String tag, Hashtable attributes, SqlInterface sql_interface, Hashtable session_properties,
            Vector parsed_tree_section) {
        String url = (String) session_properties.get("url");

        StringBuilder result = new StringBuilder();

        // The href value is not quoted, so the session url is written directly in front of the
        // query string.
        result.append("<table><tr><th valign=center><font size=3><a href=");
        result.append(url);
        result.append("?page=timesheet&week=947941200>Prev Week</a></font></th>\n");
        result.append("<th>&nbsp;&nbsp;</th>\n");
        result.append("<th valign=center><h1>Timesheet for Week of 1/22/00</h1></th>\n");
        result.append("<th>&nbsp;&nbsp;</th>\n");
        result.append("<th valign=center><font size=3><a href=");
        result.append(url);
        result.append("?page=timesheet&week=948200400>Next Week</a></font></th></tr>\n");
        result.append("</table>\n");
        // Columns run Sunday to Saturday here, while the Timesheet panel starts its week on
        // Monday.
        result.append("<table border=1><tr bgcolor=#006699><th>&nbsp;</th><th>&nbsp;Sunday&nbsp;&nbsp;</th><th>&nbsp;"
                + "Monday&nbsp;&nbsp;</th><th>&nbsp;Tuesday&nbsp;</th>"
                + "<th>Wednesday</th><th>Thursday&nbsp;</th>"
                + "<th>&nbsp;Friday&nbsp;&nbsp;</th><th>Saturday&nbsp;</th></tr>\n");
        result.append("<tr><th bgcolor=#006699>Work</th><td>0</td><td>8</td><td>8</td><td>8</td><td>8</td><td>0</td><td>0</td></tr>\n");
        result.append("<tr><th bgcolor=#006699>Leave</th><td>0</td><td>0</td><td>0</td><td>0</td><td>0</td><td>8</td><td>0</td></tr>\n");
        // Each Total cell is Work plus Leave for that day; for the sixth column that is 0 + 8 = 8.
        result.append("<tr><th bgcolor=#006699>Total</th><td>0</td><td>8</td><td>8</td><td>8</td><td>8</td><td>8</td><td>0</td></tr>\n");
        result.append("</table>\n");

        return result.toString();
    }

}
