/*
 * Base for the typed report values: it keeps the field name and an optional decode key, and
 * declares the arithmetic, comparison and result-set reading each subclass supplies. retrieve
 * implementations advance the shared Index past the columns they read, and toXML wraps toString in
 * a value element whose type attribute comes from getXMLTag.
 */
package com.oblatro.portal.report.field;

import com.oblatro.portal.report.Index;
import com.oblatro.portal.report.ListDefNode;

import java.sql.ResultSet;

import org.apache.ecs.StringElement;
import org.apache.ecs.xml.XML;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;

public abstract class SimpleField extends Field implements ListDefNode, Cloneable, Comparable<Object> {

	private static final Logger LOG = LoggerFactory.getLogger(SimpleField.class);
	
	protected String name = null;
	protected String decodeKey = null;

	public SimpleField (String aName) {
		this.name = aName;
	}

	public abstract SimpleField add (SimpleField aValue, RunData runData) throws UnsupportedOperationException ;

	/**
	 * Shallow copy through Object.clone; a failure is logged and gives null.
	 */
	public SimpleField cloneMe() {
		try {
			return (SimpleField)super.clone(); 
		}
		catch (Exception e) { 
			LOG.error("Error occured", e);
			return null; 
		}
	}

	public abstract SimpleField div (SimpleField aValue, RunData runData) throws UnsupportedOperationException ;

	/**
	 * Expects the node's first child to be a text node holding the same form that fromString
	 * reads.
	 */
	public void fromNode (Node aNode) {
		this.fromString(aNode.getFirstChild().getNodeValue());
	}
	public abstract void fromString (String aString);

	public abstract String getAlign();

	public String getDecodeKey() { return this.decodeKey; }
	
	public String getName() { return this.name; }

	public abstract int getSize();

	public abstract String getXMLTag();

	public abstract boolean isNull();

	public abstract SimpleField max (SimpleField aValue, RunData runData) throws UnsupportedOperationException ;

	public abstract SimpleField min (SimpleField aValue, RunData runData) throws UnsupportedOperationException ;

	public abstract SimpleField mul (SimpleField aValue, RunData runData) throws UnsupportedOperationException ;
	
	public abstract void retrieve (ResultSet aResultSet, Index anIndex);

	public void setDecodeKey (String aNewDecodeKey) { this.decodeKey = aNewDecodeKey; }
	
	public void setName (String aName) { this.name = aName; }

	public abstract SimpleField sub (SimpleField aValue, RunData runData) throws UnsupportedOperationException ;

	public abstract String toString(RunData runData);

	/**
	 * For example, an integer field holding 5 gives a value element with type "integer" and text
	 * 5.
	 */
	public String toXML() {
		XML result = new XML ("value");
		result.addXMLAttribute("type", this.getXMLTag());
		result.addElement(new StringElement(this.toString()));
		return (result.toString());
	}

}
