/*
 * Holds a reference to a field of a report candidate, or only a name when read from its string
 * form. It renders as candidate.field text or as nested XML.
 */
package com.oblatro.portal.report.value;

import com.oblatro.portal.report.candidate.Candidate;

import org.apache.ecs.xml.XML;

/**
 * A class which represents a join.   Can be converted to and from 
 * ColumnSelectors to write reports.
 * 
 * 
 */
public class Join extends Value {

	public static final String JOIN = "join";

	public Candidate candidate;
	public String field;
	public String name;
	private boolean shown;

	public Join() {
		// A new join is shown unless setShown later turns it off.
		shown = true;
	}

	public Join(Candidate cand, String fld, String nme) {
		this();
		candidate = cand;
		field = fld;
		name = nme;
	}

	public void fromString(String string) {
		name = string;
	}

	public String getXMLTag() {
		return JOIN;
	}

	public void setShown(boolean shown) {
		this.shown = shown;
	}

	/**
	 * With a candidate named Orders and field amount this gives Orders.amount. Without a candidate
	 * it falls back to the bare name.
	 */
	public String toString() {
		if (candidate != null)
			return candidate.getName() + '.' + field;
		else
			return name;
	}

	/**
	 * The candidate's own XML is nested inside the join tag, together with the field and shown
	 * flags as attributes.
	 */
	public String toXML() {
		XML myxml =
			new XML("value")
				.addXMLAttribute("type", this.getXMLTag())
				.addElement(
					(new XML(this.getXMLTag()))
						.addElement(candidate.toXML())
						.addXMLAttribute("field", field)
						.addXMLAttribute("shown", String.valueOf(shown))
					);
		return myxml.toString();
	}

	public Object value() {
		return null;
	}
}
