/*
 * Maps a Portlets object to a "portlets" XML element that has no attributes and holds any number
 * of entry child elements. Its one element descriptor has a handler that creates a new Entry for
 * each entry element read and passes the filled Entry to Portlets.addEntry. When writing, the
 * handler reads the collection back through getEntry. The getters return the arrays built in the
 * constructor, and getFields flattens them.
 */
package com.oblatro.portal.core.xml.api.registrymarkup;

public class PortletsDescriptor extends com.oblatro.portal.core.xml.api.DescriptorBase {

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

	public PortletsDescriptor() {
		super();
		// The element name Castor pairs with Portlets objects.
		this.xmlName = "portlets";

		org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
		org.exolab.castor.xml.XMLFieldHandler handler = null;

		// -- initialize attribute descriptors
		this.attributes = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl[0];

		// -- initialize element descriptors
		this.elements = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl[1];

		// The only element slot. Values are read and written through the handler below.
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(Entry.class, "_entryList", "entry",
				org.exolab.castor.xml.NodeType.Element);
		handler = (new org.exolab.castor.xml.XMLFieldHandler() {
			@Override
			public java.lang.Object getValue(java.lang.Object object) throws java.lang.IllegalStateException {
				// The cast assumes this descriptor is only applied to Portlets objects.
				Portlets target = (Portlets) object;
				return target.getEntry();
			}

			@Override
			public void setValue(java.lang.Object object, Object value) throws java.lang.IllegalStateException,
					java.lang.IllegalArgumentException {
				try {
					Portlets target = (Portlets) object;
					// Appends rather than replaces: two entry elements lead to two addEntry calls,
					// in the order they are read.
					target.addEntry((Entry) value);
				} catch (java.lang.Exception ex) {
					// Any failure, including a value that is not an Entry, is rethrown as
					// IllegalStateException with the original exception's text as its message.
					throw new java.lang.IllegalStateException(ex.toString());
				}
			}

			@Override
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Supplies the empty Entry that Castor fills from each entry element before
				// calling setValue with it.
				return new Entry();
			}
		});
		desc.setHandler(handler);
		// Multivalued, so zero or more entry elements are accepted under one portlets element.
		desc.setMultivalued(true);
		this.elements[0] = desc;

	} // -- com.oblatro.portal.core.xml.api.registrymarkup.PortletsDescriptor()

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * Method getAccessMode.
	 * 
	 * @return the access mode specified for this class.
	 */
	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		// Returns null, so no access mode is named.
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
		// contentDesc is never assigned in this class, so no text content of the portlets element
		// is mapped.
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
		// Worked example: 0 attributes plus 1 element with a null contentDesc gives an array of
		// length 1 holding the entry descriptor.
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

	/**
	 * Method getIdentity.
	 */
	@Override
	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		// identity is never assigned here, so this returns null.
		return this.identity;
	} // -- org.exolab.castor.mapping.FieldDescriptor getIdentity()

	/**
	 * Method getJavaClass.
	 */
	@Override
	public java.lang.Class getJavaClass() {
		// The handler above casts to this same Portlets class.
		return com.oblatro.portal.core.xml.api.registrymarkup.Portlets.class;
	} // -- java.lang.Class getJavaClass()

	/**
	 * Method getNameSpacePrefix.
	 */
	@Override
	public java.lang.String getNameSpacePrefix() {
		// nsPrefix and nsURI are not set in this class, so both namespace getters return null.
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

} // -- PortletsDescriptor
