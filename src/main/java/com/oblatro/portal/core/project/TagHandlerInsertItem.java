/*
 * Builds the SELECT for one database row and returns the HTML that Format.printItem makes from it.
 * The table name and the row Id are the first elements of the "type" and "Id" session arrays, and
 * Database supplies the table's columns. Each foreign-key column that points at an Id gets a LEFT
 * JOIN, so the referenced row's Name appears next to the raw key.
 */
package com.oblatro.portal.core.project;

import java.util.Hashtable;
import java.util.Vector;

public class TagHandlerInsertItem extends TagHandler {

    @Override
    public String getReplacement(String tag, Hashtable attributes, SqlInterface sql_interface, Hashtable session_properties,
            Vector parsed_tree_section) {

        String url = (String) session_properties.get("url");
        String[] item_type = (String[]) session_properties.get("type");
        String[] item_id = (String[]) session_properties.get("Id");

        // Column 0 is always selected but is never checked as a foreign key, because the loop
        // below starts at index 1.
        Vector columns = Database.getColumns(item_type[0]);

        StringBuilder sql_select = new StringBuilder();
        sql_select.append("SELECT ");
        sql_select.append(item_type[0]);
        sql_select.append(".");
        sql_select.append((String) columns.elementAt(0));
        StringBuilder sql_join = new StringBuilder();
        for (int i = 1; i < columns.size(); i++) {
            String column = (String) columns.elementAt(i);
            sql_select.append(", ");
            sql_select.append(item_type[0]);
            sql_select.append(".");
            sql_select.append(column);
            if (Database.isForeignKey(item_type[0], column)) {
                String foreign_table = Database.getKeyTable(item_type[0], column);
                String foreign_column = Database.getKeyColumn(item_type[0], column);
                String sqlType = Database.getType(foreign_table, "Name");
                // The join is added only when the key targets an Id column and Database.getType
                // reports a type other than "UNKNOWN" for the target table's Name column.
                if (foreign_column.equals("Id") && (!sqlType.equals("UNKNOWN"))) {
                    // Example: a foreign key at column index 3 gets alias fk3, adds ", fk3.Name"
                    // to the select list, and adds " LEFT JOIN <table> fk3 ON
                    // <type>.<column>=fk3.Id"; using the index keeps each alias distinct.
                    String alias = "fk" + i;
                    sql_select.append(", ");
                    sql_select.append(alias);
                    sql_select.append(".Name");
                    sql_join.append(" LEFT JOIN ").append(foreign_table).append(" ").append(alias);
                    sql_join.append(" ON ").append(item_type[0]).append(".").append(column);
                    sql_join.append("=").append(alias).append(".Id");
                }
            }
        }

        sql_select.append(" FROM ");
        sql_select.append(item_type[0]);
        // The joins are gathered in a separate builder while the select list grows, because they
        // must come after FROM and before WHERE.
        sql_select.append(sql_join);

        sql_select.append(" WHERE ");
        sql_select.append(item_type[0]);
        sql_select.append(".Id='");
        // Single quotes are doubled so the Id stays inside the quoted literal; a'b becomes a''b.
        sql_select.append(item_id[0] == null ? null : item_id[0].replace("'", "''"));
        sql_select.append("'");

        return Format.printItem(sql_interface, url, item_type[0], item_id[0], sql_select.toString());
    }

}
