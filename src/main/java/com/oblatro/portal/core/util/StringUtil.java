package com.oblatro.portal.core.util;

import java.util.ArrayList;
import java.util.List;

/**
 * String and list helpers.
 *
 */
public class StringUtil
{
	/** The string worked on */
	private final String value;

	/**
	 * @param value the string worked on
	 */
	public StringUtil( String value )
	{
		this.value = value;
	}

	/**
	 * Replaces every occurrence of a text by another, taking both literally.
	 * For example new StringUtil("a'b").replace("'", "''") gives "a''b".
	 *
	 * @param oldText the text to replace
	 * @param newText the replacement
	 * @return the string with the replacements made; null when the string is null
	 */
	public String replace( String oldText, String newText )
	{
		if ( value == null || oldText == null || oldText.length() == 0 )
		{
			return value;
		}
		return value.replace( oldText, newText );
	}

	/**
	 * Splits a list into consecutive sub lists of at most <code>size</code> elements, e.g.
	 * 2500 elements with size 1000 give lists of 1000, 1000 and 500 elements.
	 *
	 * @param list the list to split
	 * @param size the maximum size of a sub list, greater than 0
	 * @return the sub lists, in order; empty for an empty or null list
	 */
	public static <T> List<List<T>> chopped( List<T> list, int size )
	{
		List<List<T>> parts = new ArrayList<List<T>>();
		if ( list == null )
		{
			return parts;
		}
		for ( int i = 0; i < list.size(); i += size )
		{
			parts.add( new ArrayList<T>( list.subList( i, Math.min( list.size(), i + size ) ) ) );
		}
		return parts;
	}
}
