package com.oblatro.portal.report.value;

/**
 * A value that represents a grabbing a column from a ListData object before
 * evaluation this value is represented as a ColumnSelector.
 * 
 * 
 */
public class ColumnValue extends Value
{

	public static final String COLUMN = "column";
	/**
	 * The column name, null until fromString is called.
	 */
	private String value;

	public void fromString(
		String string)
	{
		value = string;
	}

	public String getXMLTag()
	{
		return COLUMN;
	}

	public String toString()
	{
		return value;
	}
}
