/*
 * Collects several report values into one. It is filled from the child value elements of a node or
 * from a collection, and it renders them as a list string or as a value element with one child per
 * entry.
 */
package com.oblatro.portal.report.value;

import com.oblatro.portal.report.field.SimpleField;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.apache.ecs.xml.XML;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A VectorValue is Value that can have more than 1 value.  This is
 * implemented internally as a Collection.  It can be used to turn three
 * fields into a single field.
 * 
 * 
 */
public class VectorValue extends Value {
	
	public static final String VECTOR = "vector";

	private final Vector values = new Vector();

	public VectorValue() {
	}
	
	public VectorValue( Collection initValues )
	{
		this();
		values.addAll( initValues );
	}
	
	/**
	 * The node's own text is ignored. Only direct children named value are turned into entries, in
	 * document order.
	 */
	public void fromNode(Node node) {
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeName().equals("value")) {
				Value value = ValueFactory.getValueFromNode(child);
				values.add(value);
			}
		}
	}
	
	/**
	 * Left empty because a vector's content comes from child elements, not text.
	 */
	public void fromString(String string) {
	}

	public String getXMLTag() {
		return VectorValue.VECTOR;
	}

	public boolean isEmpty() {
		return values.isEmpty();

	}

	public Iterator iterator() {
		return values.iterator();
	}

	public String toString() {
		// An empty vector gives an empty string instead of the brackets of an empty list.
		if (values.size() == 0)
			return "";
		return values.toString();
	}

	public String toXML() {
		XML node =
			new XML("value").addXMLAttribute("type", this.getXMLTag());
		for (Iterator ite = this.iterator(); ite.hasNext();) {
			
			// Each entry is cast to SimpleField to write its XML, so entries added here must be of
			// that type.
			SimpleField value = (SimpleField) ite.next();
			node.addElement(value.toXML());
		}
		return node.toString();
	}
}
