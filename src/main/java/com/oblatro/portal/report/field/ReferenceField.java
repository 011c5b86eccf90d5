/*
 * Links a named entry to another field, a Candidate and a Filter, all replaceable through setters;
 * unlike SimpleField it holds no value of its own, and add returns null.
 */
package com.oblatro.portal.report.field;

import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.candidate.Candidate;

public class ReferenceField extends Field {

	private final String name;
	private Field field;
	private Candidate candidate;
	private Filter filter;

	public Object value(){
		return null;
	}
	
	
	public ReferenceField (String aName, Field aField, Candidate aCandidate, Filter aFilter) {
		this.name = aName;
		this.field = aField;
		this.candidate = aCandidate;
		this.filter = aFilter;
	}

	public void accept (FieldVisitor aVisitor) { aVisitor.visit (this); }

	public SimpleField add(SimpleField aValue) { return null; }

	public Candidate getCandidate() { return this.candidate; }

	public Field getField() { return this.field; }

	public Filter getFilter () { return this.filter; }

	public String getName() { return this.name; }

	public void setCandidate (Candidate aCandidate) { this.candidate = aCandidate; }

	public void setField (Field aField) { this.field = aField; }

	public void setFilter (Filter aNewFilter) { this.filter = aNewFilter; }

	/**
	 * Requires both candidate and field to be set, since their methods are called without a null
	 * check.
	 */
	public String toString() { return new String ("Name: " + this.name + ", Candidate: " + this.candidate.getName() + ", Field: " + this.field.toString()); }

}
