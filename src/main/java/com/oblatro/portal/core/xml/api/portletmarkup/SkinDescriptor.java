/*
 * Describes to Castor how a Skin object maps to a "skin" element with no namespace, carrying one
 * String attribute, state, and any number of property child elements. The constructor builds both
 * descriptors with anonymous handlers that cast the target to Skin. The state value goes through
 * setState, while each property element is created fresh and appended through addProperty. The
 * accessors return the arrays built there, and getFields joins them into one array.
 */
package com.oblatro.portal.core.xml.api.portletmarkup;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.XMLClassDescriptor;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

public class SkinDescriptor extends com.oblatro.portal.core.xml.api.DescriptorBase {

	/**
	 * Holds only the property descriptor, at index 0.
	 */
	private XMLFieldDescriptor[] elements = null;

	private XMLFieldDescriptor[] attributes = null;

	/**
	 * Never assigned, so getContentDescriptor returns null and getFields adds no content slot.
	 */
	private XMLFieldDescriptorImpl contentDesc = null;

	/**
	 * The prefix and URI both stay null, so "skin" is matched without a namespace.
	 */
	private String nsPrefix = null;

	private String nsURI = null;

	private String xmlName = "skin";

	private XMLFieldDescriptor identity = null;

	public SkinDescriptor() {

		XMLFieldDescriptorImpl desc = null;
		XMLFieldHandler handler = null;

		// initialize attribute descriptors
		attributes = new XMLFieldDescriptorImpl[1];

		// -- initialize attribute state
		desc = new XMLFieldDescriptorImpl(java.lang.String.class, "_state", "state", NodeType.Attribute);
		desc.setImmutable(true);
		// Reads and writes state as a String. setValue rethrows any failure, such as a non-String
		// value, as IllegalStateException with only the original exception's text. newInstance
		// returns null because an attribute needs no created object.
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				final Skin target = (Skin) object;
				return target.getState();
			}

			public void setValue(final Object object, final Object value) throws IllegalStateException,
				IllegalArgumentException {
				try {
					final Skin target = (Skin) object;
					target.setState((java.lang.String) value);
				} catch (final Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return null;
			}
		};
		desc.setHandler(handler);
		attributes[0] = desc;

		// initialize element descriptors
		elements = new XMLFieldDescriptorImpl[1];

		// -- element: propertyList

		desc = new XMLFieldDescriptorImpl(
			com.oblatro.portal.core.xml.api.portletmarkup.Property.class,
			"_propertyList", "property",
			NodeType.Element);
		// newInstance supplies a new Property for each property element, and setValue appends it
		// through addProperty, so repeated elements accumulate instead of replacing one another.
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				final Skin target = (Skin) object;
				return target.getProperty();
			}

			public void setValue(final Object object, final Object value) throws IllegalStateException,
				IllegalArgumentException {
				try {
					final Skin target = (Skin) object;
					target.addProperty((com.oblatro.portal.core.xml.api.portletmarkup.Property) value);
				} catch (final Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return new com.oblatro.portal.core.xml.api.portletmarkup.Property();
			}
		};
		desc.setHandler(handler);
		// Repeatable element; the XML name is the singular "property", while the field name is
		// "_propertyList".
		desc.setMultivalued(true);
		elements[0] = desc;
	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.xml.XMLFieldDescriptor[] getAttributeDescriptors() {
		return attributes;
	}

	public org.exolab.castor.xml.XMLFieldDescriptor getContentDescriptor() {
		return contentDesc;
	}

	public org.exolab.castor.xml.XMLFieldDescriptor[] getElementDescriptors() {
		return elements;
	}

	public org.exolab.castor.mapping.ClassDescriptor getExtends() {
		return null;
	}

	/**
	 * With one attribute and one element, the result has two slots: index 0 holds state and index
	 * 1 holds property. There is no third slot because contentDesc is null.
	 */
	public org.exolab.castor.mapping.FieldDescriptor[] getFields() {
		int size = attributes.length + elements.length;
		if (contentDesc != null) {
			++size;
		}
		FieldDescriptor[] fields = new FieldDescriptor[size];
		int c = 0;
		for (int i = 0; i < attributes.length; i++) {
			fields[c++] = attributes[i];
		}
		for (int i = 0; i < elements.length; i++) {
			fields[c++] = elements[i];
		}
		if (contentDesc != null) {
			fields[c] = contentDesc;
		}
		return fields;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return identity;
	}

	/**
	 * The class every handler's cast to Skin relies on.
	 */
	public java.lang.Class getJavaClass() {
		return com.oblatro.portal.core.xml.api.portletmarkup.Skin.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return nsURI;
	}

	public java.lang.String getXMLName() {
		return xmlName;
	}

}
