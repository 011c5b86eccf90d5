package com.oblatro.portal.opics.model.util;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * This utility class is used to parse and print decimal
 * 
 */
public abstract class DecimalFormatter

{

	/**
	 * Number format used to parse and print decimal.
	 */
	static NumberFormat nf = NumberFormat.getInstance(new Locale("en","US"));

	/**
	 * Blank input gives the empty marker rather than a real zero, so print can show it as blank
	 * again.
	 */
	public static synchronized OpicsBigDecimal parse(final String decimal) throws ParseException
	{
		if ( decimal == null || decimal.length()==0 )
		{
			return new OpicsBigDecimal();
		}
		
		// Parsing uses en_US rules, comma for grouping and dot for decimals, so "1,234.5" becomes
		// 1234.5.
		return  new OpicsBigDecimal(nf.parse(decimal).toString());
	}

	/**
	 * Conversion to String, empty when the decimal is null or empty
	 * 
	 * @param decimal
	 * @return
	 */
	public static synchronized String print(final OpicsBigDecimal decimal)
	{
		String result = "";
		if(	decimal != null
		&&	!decimal.isEmptyBigDecimal())
		{
			// Formats through a double with en_US grouping, so 1234.5 prints as "1,234.5".
			result = nf.format(decimal.doubleValue());
		}
		return result;
	}
}
