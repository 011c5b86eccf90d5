package com.oblatro.portal.openaccount.product.baseline.util.upload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parsed upload template. columns keeps declaration order, which delimited parsing relies on to
 * find token positions. columnsByName is the lookup by column name.
 */
public class Definition
{
	public final Map columnsByName;
	public final List columns;
	public String delimiter;
	public boolean fixed;

	/**
	 *  Create a Message Upload Template Definition.
	 */
	public Definition()
	{
		this.columnsByName = new HashMap();
		this.columns = new ArrayList();
	}

	/**
	 *  Add a Message Upload Template Column mapping.
	 *
	 *  @param key  an Message Upload Template Column mapping key.
	 *  @param column a Message Upload Template Column mapping.
	 */
	public void add(String key, Column column)
	{
		// A repeated key replaces the map entry, but the list keeps both columns, so the two views
		// can differ in size.
		this.columnsByName.put(key, column);
		this.columns.add(column);
	}
	
	/**
	 * get a Message Upload Template Column by name.
	 * 
	 * @param key
	 *            an Message Upload Template Column mapping key
	 * @return a Message Upload Template Column
	 */
	
	public Column getColumn(String key)
	{
		return (Column) this.columnsByName.get(key);
	}

	public List getColumns()
	{
		// This returns the live list held by this definition.
		return columns;
	}	
}
