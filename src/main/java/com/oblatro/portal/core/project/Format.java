package com.oblatro.portal.core.project;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.lang.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the HTML of the project pages from the database: tables of query results, the view of
 * one item and the entry forms of the items.
 * <p>
 * The results come from SqlInterface.selectVector: element 0 holds the table names, element 1
 * the column names and the next elements the rows. Enumerated columns hold Enumeration ids and
 * are shown by value. A column named Id links to the view of its item
 * (<code>url?page=item&amp;type=&lt;table&gt;&amp;Id=&lt;id&gt;</code>).
 * </p>
 */
public class Format
{
    private static final Logger LOG = LoggerFactory.getLogger(Format.class);

    /** The questions isTrue asks the database model */
    private static final int PRIMARY = 0;

    private static final int FOREIGN_KEY = 1;

    private static final int ENUMERATION = 2;

    private Format()
    {
    }

    /**
     * Builds a table of the rows of a query.
     *
     * @param sql_interface the database access
     * @param url the URL of the project pages
     * @param title the title of the table
     * @param sql_select the query
     * @return the HTML table
     */
    public static String printTable(SqlInterface sql_interface, String url, String title, String sql_select)
    {
        Vector result = sql_interface.selectVector(sql_select);
        StringBuilder html = new StringBuilder();
        if (result.size() < 2)
        {
            LOG.info("printTable: no result for " + sql_select);
            html.append("<table border=1><tr><th>").append(escape(title)).append("</th></tr>\n");
            html.append("<tr><td>No result</td></tr>\n</table>\n");
            return html.toString();
        }
        Vector tables = (Vector) result.elementAt(0);
        Vector columns = (Vector) result.elementAt(1);

        html.append("<table border=1><tr><th colspan=").append(columns.size()).append('>');
        html.append(escape(title)).append("</th></tr>\n<tr>");
        for (int col = 0; col < columns.size(); col++)
        {
            html.append("<th>").append(escape((String) columns.elementAt(col))).append("</th>");
        }
        html.append("</tr>\n");
        for (int i = 2; i < result.size(); i++)
        {
            Vector row = (Vector) result.elementAt(i);
            html.append("<tr>");
            for (int col = 0; col < columns.size(); col++)
            {
                String table = (String) tables.elementAt(col);
                String column = (String) columns.elementAt(col);
                html.append("<td>");
                html.append(printValue(sql_interface, url, table, column, (String) row.elementAt(col)));
                html.append("</td>");
            }
            html.append("</tr>\n");
        }
        html.append("</table>\n");
        return html.toString();
    }

    /**
     * Builds the view of one item: one line per column of the first row of the query, and a
     * link to the modification form of the item.
     *
     * @param sql_interface the database access
     * @param url the URL of the project pages
     * @param type the table of the item
     * @param id the Id of the item
     * @param sql_select the query selecting the item
     * @return the HTML table
     */
    public static String printItem(SqlInterface sql_interface, String url, String type, String id, String sql_select)
    {
        Vector result = sql_interface.selectVector(sql_select);
        StringBuilder html = new StringBuilder();
        html.append("<table border=1><tr><th colspan=2>").append(escape(type)).append("</th></tr>\n");
        if (result.size() < 3)
        {
            html.append("<tr><td colspan=2>No ").append(escape(type)).append(" with Id ").append(escape(id));
            html.append("</td></tr>\n</table>\n");
            return html.toString();
        }
        Vector tables = (Vector) result.elementAt(0);
        Vector columns = (Vector) result.elementAt(1);
        Vector row = (Vector) result.elementAt(2);
        for (int col = 0; col < columns.size(); col++)
        {
            String table = (String) tables.elementAt(col);
            String column = (String) columns.elementAt(col);
            html.append("<tr><td align=right>").append(escape(column)).append(":</td><td>");
            html.append(printValue(sql_interface, url, table, column, (String) row.elementAt(col)));
            html.append("</td></tr>\n");
        }
        html.append("<tr><td colspan=2 align=center><a href=\"").append(url).append("?page=modify&type=");
        html.append(encode(type)).append("&Id=").append(encode(id)).append("\">Modify</a></td></tr>\n");
        html.append("</table>\n");
        return html.toString();
    }

    /**
     * Builds the entry form of an item of the table given by the "type" property. With an "Id"
     * property the form modifies that item, otherwise it creates a new one. The fields are named
     * <code>Table.Column</code> and start from the values of the same name in the properties.
     *
     * @param sql_interface the database access
     * @param url the URL of the project pages; the form is posted to url?page=samepage
     * @param session_properties the request properties, each a String[]
     * @param additional HTML added inside the form before the submit button
     * @return the HTML form
     */
    public static String printForm(SqlInterface sql_interface, String url, Hashtable session_properties,
            Vector additional)
    {
        String type = first(session_properties, "type");
        String id = first(session_properties, "Id");
        StringBuilder html = new StringBuilder();
        html.append("<form method=\"post\" action=\"").append(url).append("?page=samepage\">\n");
        html.append("<input type=\"hidden\" name=\"type\" value=\"").append(escape(type)).append("\">\n");
        if (id != null)
        {
            html.append("<input type=\"hidden\" name=\"Id\" value=\"").append(escape(id)).append("\">\n");
        }
        html.append("<table><tr><th colspan=2>").append(id == null ? "New " : "Modify ");
        html.append(escape(type)).append("</th></tr>\n");

        Vector columns = Database.getColumns(type);
        for (int col = 0; col < columns.size(); col++)
        {
            String column = (String) columns.elementAt(col);
            String name = type + "." + column;
            String value = first(session_properties, name);
            if (isTrue(type, column, PRIMARY))
            {
                continue;
            }
            html.append("<tr><td align=right>").append(escape(column)).append(":</td><td>");
            if (isTrue(type, column, FOREIGN_KEY))
            {
                printKeySelect(html, sql_interface, type, column, name, value);
            }
            else if (isTrue(type, column, ENUMERATION))
            {
                printEnumerationSelect(html, sql_interface, type, column, name, value);
            }
            else
            {
                html.append("<input type=text name=\"").append(escape(name)).append("\" size=\"");
                html.append(Database.getDisplayLength(type, column)).append('"');
                if (value != null)
                {
                    html.append(" value=\"").append(escape(value)).append('"');
                }
                html.append('>');
            }
            html.append("</td></tr>\n");
        }
        html.append("</table>\n");
        if (additional != null)
        {
            for (int i = 0; i < additional.size(); i++)
            {
                html.append(additional.elementAt(i));
            }
        }
        html.append("<input type=\"submit\" name=\"button\" value=\"Enter\">\n</form>\n");
        return html.toString();
    }

    /**
     * A select of the items of the table a foreign key refers to, by Id, labelled by their Name
     * when the table has one.
     */
    private static void printKeySelect(StringBuilder html, SqlInterface sql_interface, String type, String column,
            String name, String value)
    {
        String keyTable = Database.getKeyTable(type, column);
        String keyColumn = Database.getKeyColumn(type, column);
        boolean named = !"UNKNOWN".equals(Database.getType(keyTable, "Name"));
        Vector result = sql_interface.selectVector("SELECT " + keyColumn + (named ? ", Name" : "") + " FROM "
                + keyTable);
        html.append("<select name=\"").append(escape(name)).append("\">");
        for (int i = 2; i < result.size(); i++)
        {
            Vector row = (Vector) result.elementAt(i);
            String key = (String) row.elementAt(0);
            html.append("<option value=\"").append(escape(key)).append('"');
            if (key.equals(value))
            {
                html.append(" selected");
            }
            html.append('>').append(escape(named ? (String) row.elementAt(1) : key)).append("</option>");
        }
        html.append("</select>");
    }

    /**
     * A select of the values of an enumerated column, by Enumeration id.
     */
    private static void printEnumerationSelect(StringBuilder html, SqlInterface sql_interface, String type,
            String column, String name, String value)
    {
        Vector values = Database.getEnumerationList(type, column);
        html.append("<select name=\"").append(escape(name)).append("\">");
        for (int i = 0; i < values.size(); i++)
        {
            String label = (String) values.elementAt(i);
            String key = Integer.toString(DatabaseEnumerations.getId(sql_interface, label));
            html.append("<option value=\"").append(key).append('"');
            if (key.equals(value))
            {
                html.append(" selected");
            }
            html.append('>').append(escape(label)).append("</option>");
        }
        html.append("</select>");
    }

    /**
     * One value of a result: an enumerated value is shown by name, an Id or a foreign key links to
     * the view of the item it designates.
     */
    private static String printValue(SqlInterface sql_interface, String url, String table, String column,
            String value)
    {
        if (isTrue(table, column, ENUMERATION))
        {
            try
            {
                return escape(DatabaseEnumerations.getValue(sql_interface, Integer.parseInt(value.trim())));
            }
            catch (NumberFormatException e)
            {
                return escape(value);
            }
        }
        String itemType = null;
        if ("Id".equalsIgnoreCase(column))
        {
            itemType = table;
        }
        else if (isTrue(table, column, FOREIGN_KEY))
        {
            itemType = Database.getKeyTable(table, column);
        }
        if (itemType == null || "UNKNOWN".equals(itemType) || value.trim().length() == 0)
        {
            return escape(value);
        }
        return "<a href=\"" + url + "?page=item&type=" + encode(itemType) + "&Id=" + encode(value) + "\">"
                + escape(value) + "</a>";
    }

    /**
     * Asks the database model about a column; a table or column the model does not know answers
     * false.
     */
    private static boolean isTrue(String table, String column, int question)
    {
        try
        {
            switch (question)
            {
                case PRIMARY:
                    return Database.isPrimary(table, column);
                case FOREIGN_KEY:
                    return Database.isForeignKey(table, column);
                default:
                    return Database.isEnumeration(table, column);
            }
        }
        catch (RuntimeException unknown)
        {
            return false;
        }
    }

    /** The first value of a request property, or null. */
    private static String first(Hashtable properties, String name)
    {
        Object value = properties.get(name);
        if (value instanceof String[])
        {
            String[] values = (String[]) value;
            return values.length > 0 ? values[0] : null;
        }
        return (String) value;
    }

    private static String escape(String text)
    {
        return text == null ? "" : StringEscapeUtils.escapeHtml(text);
    }

    private static String encode(String text)
    {
        try
        {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return text;
        }
    }
}
