/*
 * Wraps a java.util.Date as a report value read from a timestamp column. Arithmetic works on epoch
 * milliseconds: add sums two dates, div divides by a BigDecimalCField, sub turns the gap between
 * two dates into whole days, and max and min pick by time. A null on either side of add, div, max
 * or min hands back the other operand, and toString gives milliseconds that fromString reads back.
 */
package com.oblatro.portal.report.field;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.report.Index;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateCField extends SimpleField {
	private static final Logger LOG = LoggerFactory.getLogger(DateCField.class);
	
	public static final String DATE = "date";

	protected Date value;
	
	public DateCField (Date aValue) {
		super(null);
		this.value = aValue;
	}

	/**
	 * The month is zero-based as in GregorianCalendar, so 0 is January, and the time is midnight
	 * in the default time zone.
	 */
	public DateCField (int aYear, int aMonth, int aDate) {
		super(null);
		GregorianCalendar gc = new GregorianCalendar(aYear, aMonth, aDate);
		this.value = gc.getTime();
	}

	public void accept (FieldVisitor aVisitor) { aVisitor.visit(this); } 

	/**
	 * Sums the raw epoch milliseconds: 1000 ms plus 2500 ms gives a date at 3500 ms.
	 */
	public SimpleField add (SimpleField aValue, RunData runData) {
		if ((aValue == null) || (aValue.isNull()))
			return this;
		if (this.isNull())
			return aValue;			
		if (aValue instanceof DateCField) {
			DateCField dcf = (DateCField) aValue;
			return new DateCField (new Date (this.value.getTime() + dcf.value.getTime()));
		}
		else throw (new UnsupportedOperationException ("Can't add a Date with a " + aValue.getClass().toString()));
	}

	/**
	 * A null this sorts first even against another null; a null argument sorts last.
	 */
	public int compareTo (DateCField aValue) {
		if (this.isNull())
			return -1;
		else if (aValue.isNull())
			return 1;
		else
			return this.value.compareTo(aValue.value); 
	}
	
	/**
	 * Any non-date argument, null included, makes this field rank higher.
	 */
	public int compareTo (Object aValue) {
		if (aValue instanceof DateCField)
			return compareTo((DateCField)aValue);
		else
			return 1;
	}

	/**
	 * Divides the milliseconds by the divisor's long value, so 10000 ms over 4 gives 2500 ms; a
	 * divisor whose long value is zero throws ArithmeticException.
	 */
	public SimpleField div (SimpleField aValue, RunData runData) {
		if ((aValue == null) || (aValue.isNull()))
			return this;
		if (this.isNull())
			return aValue;			
		if (aValue instanceof BigDecimalCField) {
			BigDecimalCField dcf = (BigDecimalCField) aValue;
			return new DateCField (new Date (this.value.getTime() / dcf.value.longValue()));
		}
		else throw (new UnsupportedOperationException ("Can't divide a Date with a " + aValue.getClass().toString()));
	} 

	public boolean equals (Object anObject) {
		if (this.getClass() != anObject.getClass())
			return false;
		if (this.compareTo(anObject) == 0)
			return true;
		else
			return false;
	}

	public void fromString(String aString) { this.value = new Date (Long.parseLong(aString)); }

	public String getAlign() { return new String ("center"); }

	public int getSize() { return 1; }

	public Date getValue() { return this.value; }

	public String getXMLTag() { return DATE; }

	public int hashCode() { return (this.value != null) ? this.value.hashCode() : 0; }

	public boolean isNull() { if (this.value == null) return true; else return false; }

	/**
	 * Unlike min, an argument that prints as an empty string also counts as missing. When both
	 * times are equal the argument is returned.
	 */
	public SimpleField max (SimpleField aValue, RunData runData) {
		if ((aValue == null) || (aValue.isNull()) || "".equals(aValue.toString()))
			return this;
		if (this.isNull())
			return aValue;			
		if (aValue instanceof DateCField) {		
			DateCField oValue = (DateCField)aValue;
			if (this.value.after(oValue.value))
				return this;
			else
				return aValue;
		}
		else throw (new UnsupportedOperationException ("Can't max a Date with a " + aValue.getClass().toString()));
	}

	/**
	 * When both times are equal this field is returned.
	 */
	public SimpleField min (SimpleField aValue, RunData runData) {
		if ((aValue == null) || (aValue.isNull()))
			return this;
		if (this.isNull())
			return aValue;			
		if (aValue instanceof DateCField) {		
			DateCField oValue = (DateCField)aValue;
			if (this.value.after(oValue.value))
				return aValue;
			else
				return this;
		}
		else throw (new UnsupportedOperationException ("Can't min a Date with a " + aValue.getClass().toString()));
	}

	public SimpleField mul (SimpleField aValue, RunData runData) { throw (new UnsupportedOperationException ("Can't multiply a Date with a " + aValue.getClass().toString())); } 

	public void retrieve (ResultSet aResultSet, Index anIndex) {
		try {
			// A SQL NULL gives a null value. On failure the error is logged, the value is null and
			// the index still moves on.
			this.value = aResultSet.getTimestamp(anIndex.getIndex());
		} catch (Exception e) {
			this.value = null;
			LOG.error("Error occured", e);
		} finally {
			anIndex.setIndex(anIndex.getIndex()+1);
		}
	}

	public void setValue(Date value) {
		this.value = value;
	}

	public SimpleField sub (SimpleField aValue, RunData runData) {
		if ((aValue != null) && (! aValue.isNull()) && (! this.isNull())) {
			if (aValue instanceof DateCField) {
				DateCField oValue = (DateCField)aValue;
				// Integer division truncates toward zero: 36 hours apart gives 129600000 /
				// 86400000 = 1 day, and minus 36 hours gives -1.
				long nbDays = (this.value.getTime() - oValue.value.getTime())/(1000*60*60*24);
				return new BigDecimalCField (new BigDecimal (nbDays));
			}
			else throw (new UnsupportedOperationException ("Can't subtract a Date with a " + aValue.getClass().toString()));
		}
		else {
			// if one of the operands is null, result is N/A
			NullCField result = new NullCField ("N/A");
			// The placeholder takes this field's alignment, since a NullCField has none until it
			// is set.
			result.setAlign(this.getAlign());
			return result;
		}
	}

	/**
	 * Requires a non-null value and a request user that is a GTPUser; the text is formatted for
	 * that user's language.
	 */
	public String toDateTimeString(RunData aRunData) {
		GTPUser user = (GTPUser)aRunData.getUser();
		String userLanguage = user.getLanguage();
		return ConvertTools.timestampToDateTimeString(new Timestamp(this.value.getTime()), userLanguage);
	}

	/**
	 * Decimal epoch milliseconds, the same form fromString parses.
	 */
	public String toString() { return ((this.value != null) ? Long.toString(this.value.getTime()) : new String("")); }

	public String toString(RunData aRunData) { return ((this.value != null) ? ConvertTools.normalizeXML(this.value, aRunData) : new String("")); }

}
