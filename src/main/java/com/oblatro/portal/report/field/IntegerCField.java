/*
 * Holds a nullable Integer as a right-aligned report value read from a numeric column. add, sub,
 * mul and div use int arithmetic on two integer fields, and add also joins with a string field
 * into text; a null operand hands back the other side. max and min keep this field for a
 * non-integer argument, while the arithmetic operations throw UnsupportedOperationException
 * instead.
 */
package com.oblatro.portal.report.field;

import com.oblatro.portal.report.Index;

import java.sql.ResultSet;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IntegerCField extends SimpleField {

	private static final Logger LOG = LoggerFactory.getLogger(IntegerCField.class);
	
	public static final String INTEGER = "integer";

	protected Integer value;
	
	public Object value(){
		return null;
	}
	
	public IntegerCField (int aValue) {
		super(null);
		this.value = new Integer (aValue);
	}

	public IntegerCField (Integer aValue) {
		super(null);
		this.value = aValue;
	}

	public void accept (FieldVisitor aVisitor) { aVisitor.visit(this); } 

	/**
	 * Int arithmetic wraps on overflow. With a StringCField the decimal text comes first: 3 and
	 * "x" give the string field "3x".
	 */
	public SimpleField add (SimpleField aValue, RunData runData) {
		if ((aValue == null) || (aValue.isNull()))
			return this;
		if (this.isNull())
			return aValue;			
		if (aValue instanceof IntegerCField) {
			IntegerCField ocfd = (IntegerCField) aValue;
			return new IntegerCField (this.value.intValue() + ocfd.value.intValue());  
		}
		else if (aValue instanceof StringCField) {
			StringCField ocfd = (StringCField) aValue;
			return new StringCField (this.value + ocfd.toString());  
		}
		else throw (new UnsupportedOperationException ("Can't add an IntegerCField with a " + aValue.getClass().toString()));
	}

	/**
	 * Nulls are equal to each other and sort before any value.
	 */
	public int compareTo (IntegerCField aValue) {
		if (this.isNull())
			if (aValue.isNull())
				return 0;
			else
				return -1;
		else if (aValue.isNull())
			return 1;
		else 
			return this.value.compareTo(aValue.value); 
	}
	
	/**
	 * Any non-integer argument, null included, makes this field rank higher.
	 */
	public int compareTo (Object aValue) {
		if (aValue instanceof IntegerCField)
			return compareTo((IntegerCField)aValue);
		else
			return 1;
	}

	public SimpleField div (SimpleField aValue, RunData runData)  {
		if ((aValue == null) || (aValue.isNull()))
			return this;
		if (this.isNull())
			return aValue;			
		if (aValue instanceof IntegerCField) {
			IntegerCField ocfd = (IntegerCField) aValue;
			// Truncating int division: 7 / 2 gives 3 and -7 / 2 gives -3; a zero divisor throws
			// ArithmeticException.
			return new IntegerCField (this.value.intValue() / ocfd.value.intValue());
		}
		else throw (new UnsupportedOperationException ("Can't divide an IntegerCField with a " + aValue.getClass().toString()));
	} 

	public boolean equals (Object anObject) {
		if (this.getClass() != anObject.getClass())
			return false;
		if (this.compareTo(anObject) == 0)
			return true;
		else
			return false;
	}

	/**
	 * Throws NumberFormatException for text that is not a decimal integer.
	 */
	public void fromString (String aString) { this.value = new Integer(aString); }

	public String getAlign() { return new String ("right"); }

	public int getSize() { return 1; }

	public Integer getValue() { return this.value; }

	public String getXMLTag() { return INTEGER; }

	public int hashCode() { return this.value.hashCode(); }

	public boolean isNull() { if (this.value == null) return true; else return false; }

	public SimpleField max (SimpleField aValue, RunData runData) { 
		if ((aValue == null) || (aValue.isNull()))
			return this;
		if (this.isNull())
			return aValue;	
		if (aValue instanceof IntegerCField) {		
			IntegerCField oValue = (IntegerCField)aValue;
			// Equal values return the argument rather than this.
			if (this.value.compareTo(oValue.value) == 1)
				return this;
			else
				return oValue;
		}
		else return this;
	} 

	/**
	 * Equal values return the argument; a non-integer argument keeps this field.
	 */
	public SimpleField min (SimpleField aValue, RunData runData) {
		if ((aValue == null) || (aValue.isNull()))
			return this;
		if (this.isNull())
			return aValue;	
		if (aValue instanceof IntegerCField) {		
			IntegerCField oValue = (IntegerCField)aValue;
			if (this.value.compareTo(oValue.value) == -1)
				return this;
			else
				return oValue;
		}
		else return this;
	}

	public SimpleField mul (SimpleField aValue, RunData runData)  { 
		if ((aValue == null) || (aValue.isNull()))
			return this;
		if (this.isNull())
			return aValue;			
		if (aValue instanceof IntegerCField) {
			IntegerCField ocfd = (IntegerCField) aValue;
			return new IntegerCField (this.value.intValue() * ocfd.value.intValue());
		}
		else throw (new UnsupportedOperationException ("Can't multiply an IntegerCField with a " + aValue.getClass().toString()));
	} 

	public void retrieve (ResultSet aResultSet, Index anIndex) { 
		try { 
			// The column is read as a BigDecimal and cut to int, dropping any fraction, so 12.9
			// becomes 12. A SQL NULL or a read failure gives a null value, and the finally block
			// moves the index on in every case so later fields stay aligned.
			this.value=(aResultSet.getBigDecimal(anIndex.getIndex()) != null ? new Integer (aResultSet.getBigDecimal(anIndex.getIndex()).intValue()): null);
		} catch (Exception e) {
			this.value = null;
			LOG.error("Error occured", e);
		} finally {
			anIndex.setIndex(anIndex.getIndex()+1);
		}
	}
	
	public void setValue(Integer value) {
		this.value = value;
	}

	public SimpleField sub (SimpleField aValue, RunData runData)  {
		if ((aValue == null) || (aValue.isNull()))
			return this;
		if (this.isNull())
			return aValue;			
		if (aValue instanceof IntegerCField) {
			IntegerCField ocfd = (IntegerCField) aValue;
			return new IntegerCField (this.value.intValue() - ocfd.value.intValue());  
		}
		else throw (new UnsupportedOperationException ("Can't subtract an IntegerCField with a " + aValue.getClass().toString()));
	}

	/**
	 * A null value prints as an empty string.
	 */
	public String toString() { return ((this.value != null) ? this.value.toString() : new String ("")); }

	public String toString (RunData aRunData) { return this.toString(); }
	
}
