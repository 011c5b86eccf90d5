/*
 * Keeps a process-wide registry of named column types, filled as a side effect of each constructor
 * call and read back through getType and getTypeNames. Each type can write itself as a row of the
 * Metadata_Types table, whose DDL the static create and drop methods issue, so that table must
 * exist before doMetadataInsert runs. The same fields also render as an HTML row matching
 * toHTMLHeader, or as one line of text.
 */
package com.oblatro.portal.core.project;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseType {

	/**
	 * Both are created together on first use; every path that touches them checks typeNames for
	 * null and builds both, so the map is never read while null.
	 */
	protected static Hashtable types = null;
	protected static Vector typeNames = null;

	protected int displayLength = 20;
	protected String name;
	protected Vector enumerationValues = new Vector();
	protected String sqlType = "int";

    private static final Logger LOG = LoggerFactory.getLogger(DatabaseType.class);

	/**
	 * Fields are set in order, so a display length such as "abc" throws only after the name, SQL
	 * type and values are stored, and displayLength stays 20. Registration follows the try block
	 * and happens even then; a second type with the same name replaces the map entry but adds
	 * another copy to typeNames.
	 */
	public DatabaseType (
			String name,
			String sql_type, 
			Vector enumeration_values, 
			String display_length ) {
		
		try {
			if (name != null)
			{
				this.name = name; 
			}
			if (sql_type != null) 
			{
				sqlType = sql_type;
			}
			enumerationValues = enumeration_values;
			displayLength = Integer.parseInt(display_length);
		}
		catch (Exception bad_type)
		{
            LOG.error("Could not set type " + name + ": " + bad_type, bad_type);	
		}
		if (null == typeNames)
		{
			typeNames = new Vector();
			types = new Hashtable();
		}
		typeNames.addElement(name);
		types.put(name, this);
	}

	/**
	 * Uses varchar2 columns when the driver name contains oracle or Oracle after its first
	 * character, and varchar with a text enumeration column otherwise; both keep the display
	 * length as text.
	 */
	public static void doMetadataCreate(SqlInterface sql_interface)
	{
		StringBuilder buffer = new StringBuilder();
		if (sql_interface.driverName.indexOf("oracle") > 0 || sql_interface.driverName.indexOf("Oracle") > 0)
		{
			buffer.append("CREATE TABLE Metadata_Types(\n");
			buffer.append("      Type_Name varchar2(50) PRIMARY KEY,\n");
			buffer.append("      Sql_Type varchar2(25),\n");
			buffer.append("      Enumeration varchar2(2000),\n");
			buffer.append("      Display_Len varchar2(10))");
		}
		else
		{
			buffer.append("CREATE TABLE Metadata_Types(\n");
			buffer.append("      Type_Name varchar(50) PRIMARY KEY,\n");
			buffer.append("      Sql_Type varchar(25),\n");
			buffer.append("      Enumeration text,\n");
			buffer.append("      Display_Len varchar(10))");
		}
		sql_interface.update(buffer.toString());
	}

	public static void doMetadataDrop( SqlInterface sql_interface)
	{
		sql_interface.update("DROP TABLE Metadata_Types");
	}

	/**
	 * Builds one INSERT of four string literals; the enumeration values are joined with bare
	 * commas into one literal, so [low, high] is stored as 'low,high' and an empty list gives ''.
	 */
	public void doMetadataInsert(SqlInterface sql_interface)
	{
		StringBuilder buffer = new StringBuilder();
		buffer.append("INSERT INTO Metadata_Types VALUES ('");
		buffer.append(quoteSql(name));
		buffer.append("', '");
		buffer.append(sqlType);
		buffer.append("', '");
		if (enumerationValues.size() > 0)
		{
			buffer.append(quoteSql(enumerationValues.elementAt(0)));
			for (int i = 1; i < enumerationValues.size(); i++)
			{
				buffer.append(",");
				buffer.append(quoteSql(enumerationValues.elementAt(i)));
			}
		}
		buffer.append("', '");
		buffer.append(displayLength);
		buffer.append("')");
		sql_interface.update(buffer.toString());
		
		// Each value is then passed to DatabaseEnumerations.getId; the first failure, including a
		// non-String element, ends the loop and is logged, while the row already written stays.
		if (enumerationValues != null) {
			try {
				Enumeration e = enumerationValues.elements();
				while (e.hasMoreElements()) {
					String enu = (String)e.nextElement();
					DatabaseEnumerations.getId(sql_interface, enu);
				}
			} catch (Exception bad_value) {
				LOG.info("Could not add enum type " + bad_value.getMessage(), bad_value);
			}
		}
	}

	/**
	 * Doubles each single quote, so O'Brien becomes O''Brien; a null value becomes the text null.
	 */
	private static String quoteSql(Object value)
	{
		return String.valueOf(value).replace("'", "''");
	}

	public int getDisplayLength()
	{
		return displayLength;
	}

	public Vector getEnumerationValues()
	{
		return enumerationValues;
	}

	public static String getMetadataSelect() 
	{
		return "SELECT * FROM Metadata_Types ORDER BY Type_Name";
	} 

	/**
	 * Maps the ENUM and SEQUENCE markers to integer and serial and passes every other type
	 * through; the match is case-sensitive, so "enum" comes back unchanged even though
	 * isEnumeration accepts it.
	 */
	public String getSqlType() 
	{
		if (sqlType.equals("ENUM")) 
		{
			return "integer";
		}
		else if (sqlType.equals("SEQUENCE")) 
		{
			return "serial";
		}
		else 
		{
			return sqlType;
		}
	}

	public static DatabaseType getType(String type_name)
	{
		if (null == typeNames)
		{
			typeNames = new Vector();
			types = new Hashtable();
		}
		return (DatabaseType)types.get(type_name);
	}

	/**
	 * Returns the shared Vector itself, in registration order, with a name repeated if it was
	 * registered twice.
	 */
	public static Vector getTypeNames()
	{
		if (null == typeNames)
		{
			typeNames = new Vector();
			types = new Hashtable();
		}
		return typeNames;
	}

	public boolean isEnumeration()
	{
		return sqlType.equalsIgnoreCase("ENUM");
	}

	public String toHTML()
	{
		StringBuilder buffer = new StringBuilder();
		buffer.append("<tr><td>");
		buffer.append(name);
		buffer.append("</td><td>");
		buffer.append(sqlType);
		buffer.append("</td><td>");
		// An empty list still fills its cell with &nbsp;. The four cells line up with
		// toHTMLHeader.
		if (enumerationValues.size() > 0)
		{
			buffer.append(enumerationValues.elementAt(0));
			for (int i = 1; i < enumerationValues.size(); i++)
			{
				buffer.append(", ");
				buffer.append(enumerationValues.elementAt(i));
			}
		}
		else
		{
			buffer.append("&nbsp;");
		}
		buffer.append("</td><td>");
		buffer.append(displayLength);
		buffer.append("</td></tr>\n");
		return buffer.toString();
	}

	public static String toHTMLHeader()
	{
		StringBuilder buffer = new StringBuilder();
   		buffer.append("<tr><th colspan=4>Database Types</th></tr>");
		buffer.append("<tr><th>Name</th><th>Sql Type</th>");
   		buffer.append("<th>Range</th><th>Display Len</th></tr>");
		buffer.append("\n");
		return buffer.toString();
	}	

	public String toString()
	{
		StringBuilder buffer = new StringBuilder();
		buffer.append("TYPE: ");
		buffer.append(name);
		buffer.append("; sql type=");
		buffer.append(sqlType);
		if (enumerationValues.size() > 0)
		{
			buffer.append("; range: ");
			buffer.append(enumerationValues.elementAt(0));
			for (int i = 1; i < enumerationValues.size(); i++)
			{
				buffer.append(", ");
				buffer.append(enumerationValues.elementAt(i));
			}
		}
		buffer.append("; display length=");
		buffer.append(displayLength);
		buffer.append("\n");
		return buffer.toString();
	}
}
