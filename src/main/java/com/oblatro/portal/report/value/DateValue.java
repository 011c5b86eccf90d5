package com.oblatro.portal.report.value;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Class DateValue:
 * A value which loads a system date (with a "current" value)
 * 
 * 
 */
public class DateValue extends Value
{

	public static final String DATE = "date";
	public static final String DATE_TYPE_CURRENT = "current";
	protected static final String INTERNAL_DATE_FORMAT = "dd/MM/yyyy";
	private String value;

	/**
	 * Only the text "current" has meaning; see toString.
	 */
	public void fromString(String dateValue)
	{
		value = dateValue;
	}
	
	/** get the current date and convert it into a string
	 * 
	 * @return String - the current date
	 */
	public String getCurrentDate()
	{
		SimpleDateFormat formatter = new SimpleDateFormat(INTERNAL_DATE_FORMAT);
		return formatter.format(new Date());
	}

	public String getXMLTag()
	{
		return DATE;
	}

	/**
	 * Any stored text other than "current" gives null. "current" gives today in
	 * day/month/four-digit-year form.
	 */
	public String toString()
	{
		if (DATE_TYPE_CURRENT.equals(value))
		{
			return getCurrentDate();
		} else {
			return null;
		}
	}
}
