/*
 * Holds one template column as public fields filled by the definition parser: a name, a one-letter
 * type code, a 1-based start and a length for fixed-width lines, a format, and a key text that
 * marks the column required when it is "true".
 */
package com.oblatro.portal.openaccount.product.baseline.util.upload;

public final class Column
{
	public String name;
	public char type;
	public int start;
	public int length;
	public String key;
	public String format; 

	public String getFormat()
	{
		return format;
	}
	
	public String getName()
	{
		return name;
	}
	
	public char getType()
	{
		return type;
	}
	
	public String getKey()
	{
		return key;
	}

	@Override
	public String toString()
	{
		return "Name: " + this.name
				+ ", type: " + this.type
				+ ", key: " + this.key
				+ ", format: " + this.format
				+ ", start: " + this.start
				+ ", length: " + this.length;
	}
	
	
}
