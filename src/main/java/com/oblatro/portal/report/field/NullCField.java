/*
 * Stands for a missing value: it is always null, prints as an empty string, equals any other
 * NullCField and absorbs every arithmetic operation by returning itself.
 */
package com.oblatro.portal.report.field;

import com.oblatro.portal.report.Index;

import java.sql.ResultSet;

import org.apache.turbine.util.RunData;

public class NullCField extends SimpleField {

	public static final String STRING = "null";

	/**
	 * Null until setAlign is called, so getAlign can return null.
	 */
	private String align = null;

	public NullCField() {
		super(null);
	}

	public NullCField (String aName) {
		super (aName);
	}

	public void accept (FieldVisitor aVisitor) { aVisitor.visit (this); }

	public SimpleField add (SimpleField aValue, RunData runData) { return this; }

	/**
	 * Ranks equal to anything, which is what makes equals true for any two instances.
	 */
	public int compareTo (Object aValue) { return 0; }

	public SimpleField div (SimpleField aValue, RunData runData)  { return this; }

	public boolean equals (Object anObject) { if (this.getClass() != anObject.getClass()) return false; if (this.compareTo(anObject) == 0) return true; else return false; }

	public void fromString (String aString) { }
	
	public String getAlign() {
		return (this.align);
	}

	public int getSize() { return 1; }

	public String getXMLTag() { return STRING; }

	public int hashCode() { return STRING.hashCode(); }

	public boolean isNull() { return true; }

	public SimpleField max (SimpleField aValue, RunData runData) { return this; }

	public SimpleField min (SimpleField aValue, RunData runData) { return this; }

	public SimpleField mul (SimpleField aValue, RunData runData) { return this; }

	/**
	 * Still consumes result-set columns so the shared index stays aligned with the other fields: a
	 * name ending in "amt" skips two columns, and any other name or a null name skips one.
	 */
	public void retrieve (ResultSet aResultSet, Index anIndex) { 
		String p = this.getName();
		if ((p != null) && (p.endsWith("amt")))
			anIndex.setIndex(anIndex.getIndex()+2);
		else
			anIndex.setIndex(anIndex.getIndex()+1);
	}

	public void setAlign (String aNewAlign) { this.align = aNewAlign; }

	public SimpleField sub (SimpleField aValue, RunData runData) { return this; }

	public String toString() { return new String (""); }

	public String toString (RunData aRunData) { return this.toString(); }

}
