/*
 * Maps a Parameter object to a "parameter" XML element with three string attributes (value, type,
 * name) and three repeatable child elements (maxInclusive, minInclusive, enum). The constructor
 * builds one descriptor with an anonymous XMLFieldHandler per field. Attribute handlers pass whole
 * Strings to Parameter's setters. Element handlers add one item per element read through
 * Parameter's add methods, and when writing they return the stored list as an array. getFields
 * returns all six descriptors, attributes first.
 */
package com.oblatro.portal.core.xml.api.registrymarkup;

public class ParameterDescriptor extends com.oblatro.portal.core.xml.api.DescriptorBase {

	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	/**
	 * Field elements.
	 */
	private org.exolab.castor.xml.XMLFieldDescriptor[] elements;

	/**
	 * Field attributes.
	 */
	private org.exolab.castor.xml.XMLFieldDescriptor[] attributes;

	/**
	 * Field contentDesc.
	 */
	private org.exolab.castor.xml.util.XMLFieldDescriptorImpl contentDesc;

	/**
	 * Field nsPrefix.
	 */
	private java.lang.String nsPrefix;

	/**
	 * Field nsURI.
	 */
	private java.lang.String nsURI;

	/**
	 * Field xmlName.
	 */
	private java.lang.String xmlName;

	/**
	 * Field identity.
	 */
	private org.exolab.castor.xml.XMLFieldDescriptor identity;

	// ----------------/
	// - Constructors -/
	// ----------------/

	public ParameterDescriptor() {
		super();
		// "parameter" is the element name Castor pairs with Parameter objects.
		this.xmlName = "parameter";

		org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
		org.exolab.castor.xml.XMLFieldHandler handler = null;

		// -- initialize attribute descriptors
		this.attributes = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl[3];
		// Attribute slots are filled in the order value, type, name, which is also their order in
		// getFields.
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_value", "value",
				org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		// getValue supplies the attribute when marshalling. setValue stores the parsed attribute
		// and wraps any failure, such as a non-String value failing the cast, in
		// IllegalStateException.
		handler = (new org.exolab.castor.xml.XMLFieldHandler() {
			@Override
			public java.lang.Object getValue(java.lang.Object object) throws java.lang.IllegalStateException {
				Parameter target = (Parameter) object;
				return target.getValue();
			}

			@Override
			public void setValue(java.lang.Object object, Object value) throws java.lang.IllegalStateException,
					java.lang.IllegalArgumentException {
				try {
					Parameter target = (Parameter) object;
					target.setValue((java.lang.String) value);
				} catch (java.lang.Exception ex) {
					throw new java.lang.IllegalStateException(ex.toString());
				}
			}

			@Override
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		});
		desc.setHandler(handler);
		// value is not marked required, and neither is type; the only attribute flagged required
		// is name, below.
		this.attributes[0] = desc;

		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_type", "type",
				org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = (new org.exolab.castor.xml.XMLFieldHandler() {
			@Override
			public java.lang.Object getValue(java.lang.Object object) throws java.lang.IllegalStateException {
				Parameter target = (Parameter) object;
				return target.getType();
			}

			@Override
			public void setValue(java.lang.Object object, Object value) throws java.lang.IllegalStateException,
					java.lang.IllegalArgumentException {
				try {
					Parameter target = (Parameter) object;
					target.setType((java.lang.String) value);
				} catch (java.lang.Exception ex) {
					throw new java.lang.IllegalStateException(ex.toString());
				}
			}

			@Override
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		});
		desc.setHandler(handler);
		this.attributes[1] = desc;

		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_name", "name",
				org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = (new org.exolab.castor.xml.XMLFieldHandler() {
			@Override
			public java.lang.Object getValue(java.lang.Object object) throws java.lang.IllegalStateException {
				Parameter target = (Parameter) object;
				return target.getName();
			}

			@Override
			public void setValue(java.lang.Object object, Object value) throws java.lang.IllegalStateException,
					java.lang.IllegalArgumentException {
				try {
					Parameter target = (Parameter) object;
					target.setName((java.lang.String) value);
				} catch (java.lang.Exception ex) {
					throw new java.lang.IllegalStateException(ex.toString());
				}
			}

			@Override
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		});
		desc.setHandler(handler);
		// Only the name attribute carries the required flag.
		desc.setRequired(true);
		this.attributes[2] = desc;

		// -- initialize element descriptors

		this.elements = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl[3];
		// The field type is int, but Parameter keeps these values as Integer objects in a Vector.
		// setValue receives an Integer, unboxes it, and addMaxInclusive wraps it again.
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(int.class, "_maxInclusiveList", "maxInclusive",
				org.exolab.castor.xml.NodeType.Element);
		handler = (new org.exolab.castor.xml.XMLFieldHandler() {
			@Override
			public java.lang.Object getValue(java.lang.Object object) throws java.lang.IllegalStateException {
				Parameter target = (Parameter) object;
				// getMaxInclusive copies the Vector into a new int[], so Castor gets the stored
				// values in insertion order and changes to that array do not reach the list.
				return target.getMaxInclusive();
			}

			@Override
			public void setValue(java.lang.Object object, Object value) throws java.lang.IllegalStateException,
					java.lang.IllegalArgumentException {
				try {
					Parameter target = (Parameter) object;
					// Each call appends rather than replaces: reading maxInclusive elements
					// holding 5 and then 9 leaves the list as [5, 9].
					target.addMaxInclusive(((java.lang.Integer) value).intValue());
				} catch (java.lang.Exception ex) {
					throw new java.lang.IllegalStateException(ex.toString());
				}
			}

			@Override
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		});
		desc.setHandler(handler);
		// Multivalued, so Castor accepts any number of maxInclusive elements and calls setValue
		// once for each.
		desc.setMultivalued(true);
		this.elements[0] = desc;

		// Mirrors maxInclusive, but is backed by Parameter's separate minInclusive list.
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(int.class, "_minInclusiveList", "minInclusive",
				org.exolab.castor.xml.NodeType.Element);
		handler = (new org.exolab.castor.xml.XMLFieldHandler() {
			@Override
			public java.lang.Object getValue(java.lang.Object object) throws java.lang.IllegalStateException {
				Parameter target = (Parameter) object;
				return target.getMinInclusive();
			}

			@Override
			public void setValue(java.lang.Object object, Object value) throws java.lang.IllegalStateException,
					java.lang.IllegalArgumentException {
				try {
					Parameter target = (Parameter) object;
					target.addMinInclusive(((java.lang.Integer) value).intValue());
				} catch (java.lang.Exception ex) {
					throw new java.lang.IllegalStateException(ex.toString());
				}
			}

			@Override
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		});
		desc.setHandler(handler);
		desc.setMultivalued(true);
		this.elements[1] = desc;

		// Enum resolves to the registrymarkup Enum class, the same class newInstance creates
		// below, not java.lang.Enum. A class in the same package takes precedence over the
		// implicit java.lang import.
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(Enum.class, "_enumList", "enum",
				org.exolab.castor.xml.NodeType.Element);
		handler = (new org.exolab.castor.xml.XMLFieldHandler() {
			@Override
			public java.lang.Object getValue(java.lang.Object object) throws java.lang.IllegalStateException {
				Parameter target = (Parameter) object;
				// Returns a new Enum[] copied from the list, in insertion order.
				return target.getEnum();
			}

			@Override
			public void setValue(java.lang.Object object, Object value) throws java.lang.IllegalStateException,
					java.lang.IllegalArgumentException {
				try {
					Parameter target = (Parameter) object;
					target.addEnum((Enum) value);
				} catch (java.lang.Exception ex) {
					throw new java.lang.IllegalStateException(ex.toString());
				}
			}

			@Override
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Unlike the String and int handlers, this one supplies a new Enum for Castor to
				// fill from each enum element before it is passed to setValue.
				return new com.oblatro.portal.core.xml.api.registrymarkup.Enum();
			}
		});
		desc.setHandler(handler);
		desc.setMultivalued(true);
		// Element order is maxInclusive, minInclusive, enum.
		this.elements[2] = desc;

	} // -- com.oblatro.portal.core.xml.api.registrymarkup.ParameterDescriptor()

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * @return the access mode specified for this class.
	 */
	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		// Returns null, so no access mode is named.
		return null;
	} // -- org.exolab.castor.mapping.AccessMode getAccessMode()

	/**
	 * @return the attribute descriptors.
	 */
	@Override
	public org.exolab.castor.xml.XMLFieldDescriptor[] getAttributeDescriptors() {
		return this.attributes;
	} // -- org.exolab.castor.xml.XMLFieldDescriptor[]
		// getAttributeDescriptors()

	/**
	 * @return the content descriptor.
	 */
	@Override
	public org.exolab.castor.xml.XMLFieldDescriptor getContentDescriptor() {
		// contentDesc is never assigned in this class, so this returns null.
		return contentDesc;
	} // -- org.exolab.castor.xml.XMLFieldDescriptor getContentDescriptor()

	/**
	 * @return the element descriptors.
	 */
	@Override
	public org.exolab.castor.xml.XMLFieldDescriptor[] getElementDescriptors() {
		return this.elements;
	} // -- org.exolab.castor.xml.XMLFieldDescriptor[]
		// getElementDescriptors()

	@Override
	public org.exolab.castor.mapping.ClassDescriptor getExtends() {
		return null;
	} // -- org.exolab.castor.mapping.ClassDescriptor getExtends()

	/**
	 * @return the fields descriptors.
	 */
	@Override
	public org.exolab.castor.mapping.FieldDescriptor[] getFields() {
		// Worked example: 3 attributes plus 3 elements with a null contentDesc gives 6 slots:
		// value, type, name, maxInclusive, minInclusive, enum.
		final int size = this.attributes.length + this.elements.length;
		final org.exolab.castor.mapping.FieldDescriptor[] fields = new org.exolab.castor.mapping.FieldDescriptor[size + ((contentDesc == null) ? 0 : 1)];
		int c = 0;

		for (int i = 0; i < this.attributes.length; i++) {
			fields[c++] = this.attributes[i];
		}
		for (int i = 0; i < this.elements.length; i++) {
			fields[c++] = this.elements[i];
		}
		if (contentDesc != null) {
			fields[c] = contentDesc;
		}
		return fields;
	} // -- org.exolab.castor.mapping.FieldDescriptor[] getFields()

	@Override
	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		// identity is never assigned here, so this returns null.
		return this.identity;
	} // -- org.exolab.castor.mapping.FieldDescriptor getIdentity()

	@Override
	public java.lang.Class getJavaClass() {
		// The handlers above cast to this same Parameter class.
		return com.oblatro.portal.core.xml.api.registrymarkup.Parameter.class;
	} // -- java.lang.Class getJavaClass()

	@Override
	public java.lang.String getNameSpacePrefix() {
		// nsPrefix and nsURI are not set in this class, so both namespace getters return null.
		return this.nsPrefix;
	} // -- java.lang.String getNameSpacePrefix()

	@Override
	public java.lang.String getNameSpaceURI() {
		return this.nsURI;
	} // -- java.lang.String getNameSpaceURI()

	@Override
	public java.lang.String getXMLName() {
		return this.xmlName;
	} // -- java.lang.String getXMLName()

} // -- ParameterDescriptor
