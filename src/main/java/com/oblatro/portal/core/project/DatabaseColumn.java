/*
 * Describes one table column, built from text settings, and turns it into SQL and display text.
 * The constructor reads the flag strings and, when the type has the form table.column, records a
 * foreign key. getSqlType then picks the column's SQL type, which DatabaseTable turns into
 * driver-specific DDL. The static methods create, drop and query a Metadata_Tables catalogue, and
 * doMetadataInsert writes one row per column with its flags stored as text. Rows from toHTML line
 * up under toHTMLHeader, with seven cells each.
 */
package com.oblatro.portal.core.project;

import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseColumn {
	private static final Logger		LOG						= LoggerFactory.getLogger(DatabaseColumn.class);

	private String					name;
	private String					type;
	private boolean					isPrimary;
	private boolean					isNotNull;
	private boolean					isIndex;
	private boolean					isUnique;
	private boolean					isForeignKey;
	private String					foreignKeyTable;
	private String					foreignKeyColumn;
	private boolean					isList;
	private String					description;


	/**
	 * Defaults are set first so every field has a value even when the try block stops part way. A
	 * flag argument counts as set only when it equals "true" or "yes", ignoring case; null or any
	 * other text leaves it false.
	 */
	public DatabaseColumn(String table_name, String column_name, String type, String primary, String index,
			String unique, String not_null, String list, String description) {
		isPrimary = false;
		isNotNull = false;
		isIndex = false;
		isUnique = false;
		isForeignKey = false;
		foreignKeyTable = "";
		foreignKeyColumn = "";
		isList = false;
		this.description = "";
		try {
			name = column_name;
			this.type = type;
			if (primary != null
					&& (primary.equalsIgnoreCase(Boolean.TRUE.toString()) || primary
							.equalsIgnoreCase("yes"))) {
				isPrimary = true;
			}
			if (not_null != null
					&& (not_null.equalsIgnoreCase(Boolean.TRUE.toString()) || not_null
							.equalsIgnoreCase("yes"))) {
				isNotNull = true;
			}
			if (index != null &&
				(index.equalsIgnoreCase(Boolean.TRUE.toString()) || index
						.equalsIgnoreCase("yes"))) {
				isIndex = true;
			}
			if (unique != null &&
				(unique.equalsIgnoreCase(Boolean.TRUE.toString()) || unique
						.equalsIgnoreCase("yes"))) {
				isUnique = true;
			}
			if (list != null &&
				(list.equalsIgnoreCase(Boolean.TRUE.toString()) || list
						.equalsIgnoreCase("yes"))) {
				isList = true;
			}
			this.description = description;

			// The type is split on dots, so "Customer.Id" gives foreign key table Customer and
			// column Id, and any tokens after the second are ignored. With no dot, the second
			// nextToken throws. isForeignKey is assigned only after both tokens are read, so it
			// stays false and the catch just logs; the name, type, flags and description are
			// already set by then.
			StringTokenizer tokenizer = new StringTokenizer(type, ".");
			String foreignTable = tokenizer.nextToken();
			String foreignColumn = tokenizer.nextToken();
			foreignKeyTable = foreignTable;
			foreignKeyColumn = foreignColumn;
			isForeignKey = true;
		}
		catch (Exception no_column) {
			LOG.error("Could not create column " + table_name + "."
							+ column_name + ": " + no_column, no_column);
		}
	}
	// Doubles single quotes so the value can sit inside an SQL string literal
	private static String quote(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	/**
	 * Issues one to three statements depending on the driver name. On Oracle the sequence is
	 * created before the table, and a trigger after it fills Id from the sequence on each insert.
	 * MySQL and the fallback branch, which is used for any other driver, declare Id as
	 * auto-incrementing instead. The Oracle test looks for "oracle" or "Oracle" inside the driver
	 * name.
	 */
	public static void doMetadataCreate(SqlInterface sql_interface) {
		StringBuilder buffer = new StringBuilder();
		if (sql_interface.driverName.indexOf("oracle") > 0
				|| sql_interface.driverName.indexOf("Oracle") > 0 ) {
			// ORACLE
			buffer
					.append("CREATE SEQUENCE Metadata_Tables_Id_seq INCREMENT BY 1 START WITH 1 NOCACHE\n");
			sql_interface.update(buffer.toString());
			buffer = new StringBuilder();
		}
		buffer.append("CREATE TABLE Metadata_Tables(\n");
		if (sql_interface.driverName.indexOf("oracle") > 0
				|| sql_interface.driverName.indexOf("Oracle") > 0) {
			// ORACLE
			buffer.append("      Id number PRIMARY KEY,\n");
			buffer.append("      Table_Name varchar2(255),\n");
			buffer.append("      Column_Order number,\n");
			buffer.append("      Column_Name varchar2(255),\n");
			buffer.append("      Type_Name varchar2(255),\n");
			buffer.append("      Is_Primary varchar2(10),\n");
			buffer.append("      Is_Index varchar2(10),\n");
			buffer.append("      Is_Unique varchar2(10),\n");
			buffer.append("      Is_Not_Null varchar2(10),\n");
			buffer.append("      Is_List varchar2(10),\n");
			buffer.append("      Description varchar2(512) )\n");
		}
		else if (sql_interface.driverName.indexOf("mysql") > 0) {
			// MYSQL
			buffer.append("      Id bigint AUTO_INCREMENT PRIMARY KEY,\n");
			buffer.append("      Table_Name varchar(255),\n");
			buffer.append("      Column_Order int,\n");
			buffer.append("      Column_Name varchar(255),\n");
			buffer.append("      Type_Name varchar(255),\n");
			buffer.append("      Is_Primary varchar(10),\n");
			buffer.append("      Is_Index varchar(10),\n");
			buffer.append("      Is_Unique varchar(10),\n");
			buffer.append("      Is_Not_Null varchar(10),\n");
			buffer.append("      Is_List varchar(10),\n");
			buffer.append("      Description text )\n");
		}
		else {
			// POSTGRES
			buffer.append("      Id serial PRIMARY KEY,\n");
			buffer.append("      Table_Name varchar(255),\n");
			buffer.append("      Column_Order int4,\n");
			buffer.append("      Column_Name varchar(255),\n");
			buffer.append("      Type_Name varchar(255),\n");
			buffer.append("      Is_Primary varchar(10),\n");
			buffer.append("      Is_Index varchar(10),\n");
			buffer.append("      Is_Unique varchar(10),\n");
			buffer.append("      Is_Not_Null varchar(10),\n");
			buffer.append("      Is_List varchar(10),\n");
			buffer.append("      Description varchar(512) )\n");
		}
		sql_interface.update(buffer.toString());
		if (sql_interface.driverName.indexOf("oracle") > 0
				|| sql_interface.driverName.indexOf("Oracle") > 0) {
			// ORACLE
			buffer = new StringBuilder();
			buffer
					.append("CREATE OR REPLACE TRIGGER Metadata_Tables_Trigger\n");
			buffer.append("   BEFORE INSERT ON Metadata_Tables\n");
			buffer.append("   FOR EACH ROW\n");
			buffer.append("   BEGIN\n");
			buffer
					.append("      SELECT Metadata_Tables_Id_seq.NEXTVAL into :new.Id from dual;\n");
			buffer.append("   END;\n");
			sql_interface.update(buffer.toString());
		}
	}
	/**
	 * Always issues both drops through SqlInterface.update, including the sequence drop, whatever
	 * the driver.
	 */
	public static void doMetadataDrop(SqlInterface sql_interface) {
		sql_interface.update("DROP TABLE Metadata_Tables");
		sql_interface.update("DROP SEQUENCE Metadata_Tables_Id_seq");
	}
	/**
	 * Writes one catalogue row with the caller's column_order, which getMetadataSelect later sorts
	 * by. Text values pass through quote. Each flag is stored as "true" when set and as an empty
	 * string otherwise, and a null description also becomes empty. Example: column Name of type
	 * varchar in table Person at order 3, primary only, gives VALUES ('Person', 3, 'Name',
	 * 'varchar', 'true', '', '', '', '', '').
	 */
	public void doMetadataInsert(SqlInterface sql_interface, String table,
			int column_order) {
		StringBuilder buffer = new StringBuilder();
		buffer
				.append("INSERT INTO Metadata_Tables (Table_Name, Column_Order, Column_Name, Type_Name, Is_Primary, Is_Index, Is_Unique, Is_Not_Null, Is_List, Description) VALUES ('");
		buffer.append(quote(table));
		buffer.append("', ");
		buffer.append(column_order);
		buffer.append(", '");
		buffer.append(quote(name));
		buffer.append("', '");
		buffer.append(quote(type));
		buffer.append("', '");
		if (isPrimary) {
			buffer.append(Boolean.TRUE.toString());
		}
		buffer.append("', '");
		if (isIndex) {
			buffer.append(Boolean.TRUE.toString());
		}
		buffer.append("', '");
		if (isUnique) {
			buffer.append(Boolean.TRUE.toString());
		}
		buffer.append("', '");
		if (isNotNull) {
			buffer.append(Boolean.TRUE.toString());
		}
		buffer.append("', '");
		if (isList) {
			buffer.append(Boolean.TRUE.toString());
		}
		buffer.append("', '");
		if (description != null) {
			buffer.append(quote(description));
		}
		buffer.append("')");
		sql_interface.update(buffer.toString());
	}
	public String getKeyColumn() {
		return foreignKeyColumn;
	}
	public String getKeyTable() {
		return foreignKeyTable;
	}
	/**
	 * Table_Name is not filtered, so rows of every table come back, ordered by Column_Order alone.
	 */
	public static String getMetadataSelect() {
		return "SELECT Table_Name, Column_Name, Type_Name, Is_Primary, Is_Index, Is_Unique, Is_Not_Null, Is_List, Description FROM Metadata_Tables ORDER BY Column_Order";
	}
	/**
	 * Foreign keys skip DatabaseType: a list reference maps to text and a single reference maps to
	 * integer, and doTableCreate then maps these per driver. Other columns get whatever SQL type
	 * DatabaseType.getType gives for the declared type.
	 */
	public String getSqlType() {
		if (isForeignKey) {
			if (isList) {
				return "text";
			}
			else {
				return "integer";
			}
		}
		else {
			DatabaseType typeItem = DatabaseType.getType(type);
			return typeItem.getSqlType();
		}
	}
	public String getType() {
		return type;
	}
	public boolean isForeignKey() {
		return isForeignKey;
	}
	public boolean isNotNull() {
		return isNotNull;
	}
	public boolean isPrimary() {
		return isPrimary;
	}
	/**
	 * Builds one row with the same seven cells as toHTMLHeader, putting &nbsp; in each empty cell.
	 * The foreign key cell shows table.column, and a description shorter than two characters
	 * counts as empty.
	 */
	public String toHTML() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("<tr><td>");
		buffer.append(name);
		buffer.append("</td><td>");
		buffer.append(type);
		buffer.append("</td><td>");
		if (isPrimary) {
			buffer.append("X");
		}
		else {
			buffer.append("&nbsp;");
		}
		buffer.append("</td><td>");
		if (isNotNull) {
			buffer.append("X");
		}
		else {
			buffer.append("&nbsp;");
		}
		buffer.append("</td><td>");
		if (isForeignKey) {
			buffer.append(foreignKeyTable);
			buffer.append(".");
			buffer.append(foreignKeyColumn);
		}
		else {
			buffer.append("&nbsp;");
		}
		buffer.append("</td><td>");
		if (isList) {
			buffer.append("X");
		}
		else {
			buffer.append("&nbsp;");
		}
		buffer.append("</td><td>");
		if (description != null) {
			if (description.length() < 2) {
				buffer.append("&nbsp;");
			}
			else {
				buffer.append(description);
			}
		}
		else {
			buffer.append("&nbsp;");
		}
		buffer.append("</td></tr>\n");
		return buffer.toString();
	}
	public static String toHTMLHeader() {
		return "<tr><th>Column</th><th>Type</th><th>Primary?</th><th>Not Null?</th><th>Foreign Key</th><th>List?</th><th>Description</th></tr>\n";
	}
	/**
	 * Produces one indented line per column, ending in a newline, so DatabaseTable.toString can
	 * append the lines one after another.
	 */
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("   COLUMN: ");
		buffer.append(name);
		buffer.append("; type=");
		buffer.append(type);
		if (isPrimary) {
			buffer.append("; is primary");
		}
		if (isNotNull) {
			buffer.append("; is not null");
		}
		if (isForeignKey) {
			buffer.append("; is foreign key: ");
			buffer.append(foreignKeyTable);
			buffer.append(".");
			buffer.append(foreignKeyColumn);
		}
		if (isList) {
			buffer.append("; is list");
		}
		if (description != null) {
			buffer.append(": ");
			buffer.append(description);
		}
		buffer.append("\n");
		return buffer.toString();
	}
}
