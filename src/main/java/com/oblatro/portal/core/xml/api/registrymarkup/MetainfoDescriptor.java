/*
 * Describes to Castor how a Metainfo object maps to a "metainfo" XML element that has no
 * attributes and two single-valued string child elements, title and description. The constructor
 * builds one XMLFieldDescriptorImpl for each child and gives it an anonymous XMLFieldHandler. When
 * writing, the handler reads the value through the matching Metainfo getter, and when reading it
 * stores the value through the matching setter. The getters hand Castor the arrays built in the
 * constructor, and getFields flattens them into one array.
 */
package com.oblatro.portal.core.xml.api.registrymarkup;

/**
 * Class MetainfoDescriptor.
 */
public class MetainfoDescriptor extends com.oblatro.portal.core.xml.api.DescriptorBase {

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

	public MetainfoDescriptor() {
		super();
		// The element name Castor reads and writes for Metainfo objects. It is the only naming
		// field the constructor sets.
		this.xmlName = "metainfo";

		// desc and handler are reused for each field in turn, so each descriptor has to be stored
		// in elements before the next field overwrites these variables.
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
		org.exolab.castor.xml.XMLFieldHandler handler = null;

		// -- initialize attribute descriptors
		this.attributes = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl[0];

		// -- initialize element descriptors
		this.elements = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl[2];

		// -- place "title" field as an element
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_title", "title",
				org.exolab.castor.xml.NodeType.Element);
		// Title values are Strings, so Castor is told to treat each value as an immutable whole.
		desc.setImmutable(true);
		// Castor calls getValue when writing a title element and setValue when reading one. Both
		// casts assume this descriptor is only applied to Metainfo objects.
		handler = (new org.exolab.castor.xml.XMLFieldHandler() {
			@Override
			public java.lang.Object getValue(java.lang.Object object) throws java.lang.IllegalStateException {
				Metainfo target = (Metainfo) object;
				return target.getTitle();
			}

			@Override
			public void setValue(java.lang.Object object, Object value) throws java.lang.IllegalStateException,
					java.lang.IllegalArgumentException {
				try {
					Metainfo target = (Metainfo) object;
					// A value that is not a String fails this cast. The catch below rethrows any
					// exception as IllegalStateException, with the original exception's text as
					// its message.
					target.setTitle((java.lang.String) value);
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
		desc.setMultivalued(false);
		// Slot 0 puts title before description in the element array, and getFields keeps this
		// order.
		this.elements[0] = desc;

		// -- place "description" field as an element
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_description",
				"description", org.exolab.castor.xml.NodeType.Element);
		desc.setImmutable(true);
		handler = (new org.exolab.castor.xml.XMLFieldHandler() {
			@Override
			public java.lang.Object getValue(java.lang.Object object) throws java.lang.IllegalStateException {
				Metainfo target = (Metainfo) object;
				return target.getDescription();
			}

			@Override
			public void setValue(java.lang.Object object, Object value) throws java.lang.IllegalStateException,
					java.lang.IllegalArgumentException {
				try {
					Metainfo target = (Metainfo) object;
					target.setDescription((java.lang.String) value);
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
		desc.setMultivalued(false);
		// Both slots of the two-element array are now filled. getElementDescriptors returns this
		// array itself, not a copy.
		this.elements[1] = desc;
	} // -- com.oblatro.portal.core.xml.api.registrymarkup.MetainfoDescriptor()

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * Method getAccessMode.
	 * 
	 * @return the access mode specified for this class.
	 */
	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		// Returns null, so this descriptor names no access mode.
		return null;
	} // -- org.exolab.castor.mapping.AccessMode getAccessMode()

	/**
	 * Method getAttributeDescriptors.
	 * 
	 * @return the attribute descriptors.
	 */
	@Override
	public org.exolab.castor.xml.XMLFieldDescriptor[] getAttributeDescriptors() {
		return this.attributes;
	} // -- org.exolab.castor.xml.XMLFieldDescriptor[]
		// getAttributeDescriptors()

	/**
	 * Method getContentDescriptor.
	 * 
	 * @return the content descriptor.
	 */
	@Override
	public org.exolab.castor.xml.XMLFieldDescriptor getContentDescriptor() {
		// contentDesc is never assigned in this class, so this returns null and no text content of
		// the metainfo element itself is mapped.
		return contentDesc;
	} // -- org.exolab.castor.xml.XMLFieldDescriptor getContentDescriptor()

	/**
	 * Method getElementDescriptors.
	 * 
	 * @return the element descriptors.
	 */
	@Override
	public org.exolab.castor.xml.XMLFieldDescriptor[] getElementDescriptors() {
		return this.elements;
	} // -- org.exolab.castor.xml.XMLFieldDescriptor[]
		// getElementDescriptors()

	/**
	 * Method getExtends.
	 */
	@Override
	public org.exolab.castor.mapping.ClassDescriptor getExtends() {
		return null;
	} // -- org.exolab.castor.mapping.ClassDescriptor getExtends()

	/**
	 * Method getFields.
	 * 
	 * @return the fields descriptors.
	 */
	@Override
	public org.exolab.castor.mapping.FieldDescriptor[] getFields() {
		// Worked example: 0 attributes plus 2 elements with a null contentDesc gives size 2, so
		// the result is the title and description descriptors.
		final int size = this.attributes.length + this.elements.length;
		final org.exolab.castor.mapping.FieldDescriptor[] fields = new org.exolab.castor.mapping.FieldDescriptor[size + ((contentDesc == null) ? 0 : 1)];
		int c = 0;

		for (int i = 0; i < this.attributes.length; i++) {
			fields[c++] = this.attributes[i];
		}
		for (int i = 0; i < this.elements.length; i++) {
			fields[c++] = this.elements[i];
		}
		// c equals size at this point, so a content descriptor, when present, lands in the last
		// slot.
		if (contentDesc != null) {
			fields[c] = contentDesc;
		}
		// A new array is built on every call.
		return fields;
	} // -- org.exolab.castor.mapping.FieldDescriptor[] getFields()

	/**
	 * Method getIdentity.
	 */
	@Override
	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		// identity is never assigned here, so no field is marked as the identity.
		return this.identity;
	} // -- org.exolab.castor.mapping.FieldDescriptor getIdentity()

	/**
	 * Method getJavaClass.
	 */
	@Override
	public java.lang.Class getJavaClass() {
		return com.oblatro.portal.core.xml.api.registrymarkup.Metainfo.class;
	} // -- java.lang.Class getJavaClass()

	/**
	 * Method getNameSpacePrefix.
	 */
	@Override
	public java.lang.String getNameSpacePrefix() {
		// nsPrefix and nsURI are not set in this class, so both getters return null.
		return this.nsPrefix;
	} // -- java.lang.String getNameSpacePrefix()

	/**
	 * Method getNameSpaceURI.
	 */
	@Override
	public java.lang.String getNameSpaceURI() {
		return this.nsURI;
	} // -- java.lang.String getNameSpaceURI()

	/**
	 * Method getXMLName.
	 */
	@Override
	public java.lang.String getXMLName() {
		return this.xmlName;
	} // -- java.lang.String getXMLName()
} // -- MetainfoDescriptor
