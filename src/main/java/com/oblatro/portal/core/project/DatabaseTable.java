/*
 * Models a table as an ordered list of DatabaseColumn objects and keeps every table in a static
 * registry by name. Callers get a table through getTable, add columns in the order the DDL should
 * list them, then call doTableCreate or doTableDrop to issue statements through SqlInterface.
 * toHTML and toString walk the columns in the same order and hand each row to DatabaseColumn.
 */
package com.oblatro.portal.core.project;

import java.util.Hashtable;
import java.util.Vector;

public class DatabaseTable {
	/**
	 * Registers the new table in the static registry. Building a second table with the same name
	 * appends the name again and replaces the map entry; getTable avoids this by looking the name
	 * up first.
	 */
	public DatabaseTable(String table_name) {
		name = table_name;
		columnNames = new Vector();
		columns = new Hashtable();
		if (tableNames == null) {
			tableNames = new Vector();
			tables = new Hashtable();
		}
		tableNames.addElement(table_name);
		tables.put(table_name, this);
	}

	/**
	 * The order of calls fixes the column order in the DDL. A repeated name is listed twice but
	 * maps to the last column given; addDatabaseColumn behaves the same way.
	 */
	public void addColumn(String column_name, DatabaseColumn column) {
		columnNames.addElement(column_name);
		columns.put(column_name, column);
	}
	public void addDatabaseColumn(String name, DatabaseColumn column) {
		columnNames.addElement(name);
		columns.put(name, column);
	}

	/**
	 * On Oracle, a <name>_Id_seq sequence is created before the table, and a trigger after it
	 * copies the next sequence value into Id. Each column's getSqlType result is mapped per
	 * driver, and Oracle maps every foreign key to number, including list ones. Example on MySQL:
	 * if Id gives serial and is primary and the foreign key Owner gives integer, the statement is
	 * "CREATE TABLE Pet (\n    Id bigint AUTO_INCREMENT PRIMARY KEY,\n    Owner bigint )".
	 */
	public void doTableCreate(SqlInterface sqlInterface) {
		StringBuilder buffer = new StringBuilder();

		if (sqlInterface.driverName.indexOf("oracle") > 0
				|| sqlInterface.driverName.indexOf("Oracle") > 0) {
			// ORACLE
			buffer.append("CREATE SEQUENCE ");
			buffer.append(name);
			buffer.append("_Id_seq INCREMENT BY 1 START WITH 1 NOCACHE\n");
			sqlInterface.update(buffer.toString());
			buffer = new StringBuilder();
		}

		buffer.append("CREATE TABLE ");
		buffer.append(name);
		buffer.append(" (\n");
		for (int i = 0; i < columnNames.size(); i++) {
			String column_name = (String) columnNames.elementAt(i);
			DatabaseColumn column =
				(DatabaseColumn) columns.get(column_name);
			buffer.append("    ");
			buffer.append(column_name);
			buffer.append(" ");
			String type = column.getSqlType();
			if (sqlInterface.driverName.indexOf("oracle") <= 0
				&& sqlInterface.driverName.indexOf("Oracle") <= 0) {
				// MySQL and the fallback driver map the same names differently: text becomes
				// varchar(255) on MySQL but varchar(8100) otherwise, and any unlisted name passes
				// through unchanged.
				if (sqlInterface.driverName.indexOf("mysql") > 0) {
					// MYSQL
					if (type.equals("serial")) {
						buffer.append("bigint AUTO_INCREMENT");
					}
					else if (type.equals("int4")) {
						buffer.append("int");
					}
					else if (type.equals("int8")) {
						buffer.append("bigint");
					}
					else if (type.equals("integer")) {
						buffer.append("bigint");
					}
					else if (type.equals("number")) {
						buffer.append("bigint");
					}
					else if (type.equals("varchar")){
						buffer.append("varchar(255)");
					}
					else if (type.equals("text")) {
						buffer.append("varchar(255)");
					}
					else {
						buffer.append(type);
					}
				}
			else {
				// POSTGRES
				if (type.equals("serial")) {
					buffer.append("serial");
				}
				else if (type.equals("int4")) {
					buffer.append("int4");
				}
				else if (type.equals("int8")) {
					buffer.append("int8");
				}
				else if (type.equals("integer")) {
					buffer.append("int8");
				}
				else if (type.equals("number")) {
					buffer.append("int8");
				}
				else if (type.equals("varchar")) {
					buffer.append("varchar(512)");
				}
				else if (type.equals("text")) {
					buffer.append("varchar(8100)");
				}
				else {
					buffer.append(type);
				}
			}
		}
		else {
			// ORACLE
			    if (column.isForeignKey()) {
				buffer.append("number");
			}
			else if (type.equals("serial")) {
				buffer.append("number");
			}
			else if (type.equals("int4")) {
				buffer.append("integer");
			}
			else if (type.equals("int8")) {
				buffer.append("integer");
			}
			else if (type.equals("varchar")){
				buffer.append("varchar2(512)");
			}
			else if (type.equals("text")) {
				buffer.append("varchar2(1000)");
			}
			else {
				buffer.append(type);
			}
		}
		if (column.isPrimary()) {
			buffer.append(" PRIMARY KEY");
		}
		// Columns are joined with commas, and the closing parenthesis follows only the last one.
		if (i < (columnNames.size() - 1)) {
			buffer.append(",\n");
		}
		else {
			buffer.append(" )");
		}
	}
	sqlInterface.update(buffer.toString());

	// The trigger writes :new.Id, so it needs the table to have a column named Id.
	if (sqlInterface.driverName.indexOf("oracle") > 0
			|| sqlInterface.driverName.indexOf("Oracle") > 0) {
	   // ORACLE
			buffer = new StringBuilder();
			buffer.append("CREATE OR REPLACE TRIGGER ");
			buffer.append(name);
			buffer.append("_Trigger\n");
			buffer.append("   BEFORE INSERT ON ");
			buffer.append(name);
			buffer.append("\n   FOR EACH ROW\n");
			buffer.append("   BEGIN\n");
			buffer.append("      SELECT ");
			buffer.append(name);
			buffer.append("_Id_seq.NEXTVAL into :new.Id from dual;\n");
			buffer.append("   END;\n");
			sqlInterface.update(buffer.toString());
		}
	}

	/**
	 * Only columns whose declared type is exactly SEQUENCE get a drop of <table>_<column>_seq, and
	 * these are issued before the table itself is dropped.
	 */
	public void doTableDrop(SqlInterface sqlInterface) {
		for (int i = 0; i < columnNames.size(); i++) {
			String column_name = (String) columnNames.elementAt(i);
			DatabaseColumn column =
				(DatabaseColumn) columns.get(column_name);
			if (column.getType().equals("SEQUENCE")) {
				StringBuilder sequence = new StringBuilder();
				sequence.append("DROP SEQUENCE ");
				sequence.append(name);
				sequence.append("_");
				sequence.append(column_name);
				sequence.append("_seq");
				sqlInterface.update(sequence.toString());
			}
		}

		StringBuilder buffer = new StringBuilder();
		buffer.append("DROP TABLE ");
		buffer.append(name);
		buffer.append("");
		sqlInterface.update(buffer.toString());
	}

	public DatabaseColumn getDatabaseColumn(String column_name) {
		return (DatabaseColumn) columns.get(column_name);
	}

	/**
	 * Returns the table's own Vector, so any change the caller makes alters the column order used
	 * by later calls.
	 */
	public Vector getDatabaseColumnNames() {
		return columnNames;
	}

	/**
	 * Returns the registered table, or creates and registers an empty one, so repeated calls with
	 * the same name share one object.
	 */
	public static DatabaseTable getTable(String name) {
		if (tableNames == null) {
			tableNames = new Vector();
			tables = new Hashtable();
		}
		DatabaseTable table = (DatabaseTable) tables.get(name);
		if (table == null) {
			table = new DatabaseTable(name);
		}
		return table;
	}

	public static Vector getTableNames() {
		if (tableNames == null) {
			tableNames = new Vector();
			tables = new Hashtable();
		}
		return tableNames;
	}

	/**
	 * colspan=7 spans the seven cells of DatabaseColumn.toHTMLHeader.
	 */
	public String toHTML() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("<table border=1><tr><th colspan=7>Table ");
		buffer.append(name);
		buffer.append("</th></tr>\n");
		buffer.append(DatabaseColumn.toHTMLHeader());
		for (int i = 0; i < columnNames.size(); i++) {
			String column_name = (String) columnNames.elementAt(i);
			DatabaseColumn column =
				(DatabaseColumn) columns.get(column_name);
			buffer.append(column.toHTML());
		}
		buffer.append("</table>\n");
		return buffer.toString();
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("Table ");
		buffer.append(name);
		buffer.append("\n");
		for (int i = 0; i < columnNames.size(); i++) {
			String column_name = (String) columnNames.elementAt(i);
			DatabaseColumn column =
				(DatabaseColumn) columns.get(column_name);
			buffer.append(column.toString());
		}
		return buffer.toString();
	}

	/**
	 * columnNames holds the column order, and columns maps each name to its DatabaseColumn.
	 */
	private String name;
	private Vector columnNames;
	private Hashtable columns;
	// Static
	private static Vector tableNames = null;
	/**
	 * tableNames keeps registration order and tables maps each name to its table. Both are shared
	 * by every instance and are created lazily by the constructor, getTable or getTableNames.
	 */
	private static Hashtable tables = null;
}
