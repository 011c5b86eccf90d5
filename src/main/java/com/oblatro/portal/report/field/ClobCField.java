/*
 * Holds free text read from a CLOB column or set directly, as one of the typed report values built
 * on SimpleField. retrieve fills the value from the current result-set column and moves the shared
 * Index on by one. add joins two texts with a space, and the other arithmetic operations throw
 * UnsupportedOperationException. The text is also the sort key and the hash source, and a null
 * value prints as an empty string.
 */
package com.oblatro.portal.report.field;

import com.oblatro.portal.report.Index;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Clob;
import java.sql.ResultSet;

import org.apache.turbine.util.RunData;

public class ClobCField extends SimpleField {

	private String value;
	
	public ClobCField (String aValue) {
		super(null);
		this.value = aValue;
	}
	
	public void accept (FieldVisitor aVisitor) { aVisitor.visit(this); } 

	/**
	 * Joins the texts with one space, so "abc" and "def" give "abc def"; the argument can be any
	 * field type because only its toString is used.
	 */
	public SimpleField add(SimpleField aValue, RunData runData) { return new ClobCField (this.value + ' ' + aValue.toString()); }

	/**
	 * When either side is null the two count as equal, so equals also treats a null-valued field
	 * as matching any other ClobCField.
	 */
	public int compareTo(ClobCField aValue) { 
		if ((this.isNull()) || (aValue.isNull()))
			return 0;
		else			
			return this.value.compareTo(aValue.value); 
	}
	
	public int compareTo(Object aValue) {
		if (aValue instanceof ClobCField)
			return compareTo ((ClobCField)aValue);
		else
			return 0;
	}

	public SimpleField div (SimpleField aValue, RunData runData)  { throw (new UnsupportedOperationException ("Can't divide a Description with a " + aValue.getClass().toString())); } 

	public boolean equals (Object anObject) { if (this.getClass() != anObject.getClass()) return false; if (this.compareTo(anObject) == 0) return true; else return false; }

	public void fromString (String aString) { this.value = aString; }
	
	public String getAlign() { return new String ("center"); }

	public int getSize() { return 1; }

	public String getXMLTag() { return null; }

	public int hashCode() { return (this.value != null) ? this.value.hashCode() : 0; }

	public boolean isNull() { if (this.value == null) return true; else return false; }
	
	public SimpleField max (SimpleField aValue, RunData runData) { throw (new UnsupportedOperationException ("Can't max a Description with a " + aValue.getClass().toString())); } 

	public SimpleField min (SimpleField aValue, RunData runData) { throw (new UnsupportedOperationException ("Can't min a Description with a " + aValue.getClass().toString())); } 

	public SimpleField mul (SimpleField aValue, RunData runData) { throw (new UnsupportedOperationException ("Can't multiply a Description with a " + aValue.getClass().toString())); } 

	/**
	 * Only the two named Oracle adaptors take the first branch; every other database uses the
	 * standard JDBC Clob. A SQL NULL in that branch leaves value as it was. A read failure is
	 * rethrown as a RuntimeException carrying the exception text, and the index is not moved on.
	 */
	public void retrieve (ResultSet aResultSet, Index anIndex) {
		try {
			String dbName = PoolBrokerService.getDBAdapter().getName();
			if("DBOracle".equals(dbName) || "DBOracle8i".equals(dbName)) {
				// Oracle adaptors read the CLOB through the DB adaptor itself.
				value = PoolBrokerService.getDBAdapter().retrieveCLOB(aResultSet, anIndex.getIndex());
			}
			else {
				Clob clob = aResultSet.getClob(anIndex.getIndex());
				if (clob != null) {
					// The whole text is read as characters in a single call.
					this.value = clob.getSubString(1, (int)clob.length());
				}
			}
			anIndex.setIndex(anIndex.getIndex()+1);
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}
	
	public void setValue(String value) {
		this.value = value;
	}

	public SimpleField sub (SimpleField aValue, RunData runData) { throw (new UnsupportedOperationException ("Can't subtract a Description with a " + aValue.getClass().toString())); }

	public String toString() { return ((this.value != null) ? this.value : new String ("")); }

	public String toString (RunData aRunData) { return this.toString(); }

}
