package com.oblatro.portal.core.xml.api.registrymarkup;

/** 
 * Class SecurityDescriptor.
 */
public class SecurityDescriptor extends com.oblatro.portal.core.xml.api.DescriptorBase {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field elements
     */
    private org.exolab.castor.xml.XMLFieldDescriptor[] elements;

    /**
     * Field attributes
     */
    private org.exolab.castor.xml.XMLFieldDescriptor[] attributes;

    /**
     * Field contentDesc
     */
    private org.exolab.castor.xml.util.XMLFieldDescriptorImpl contentDesc;

    /**
     * Field nsPrefix
     */
    private java.lang.String nsPrefix;

    /**
     * Field nsURI
     */
    private java.lang.String nsURI;

    /**
     * Field xmlName
     */
    private java.lang.String xmlName;

    /**
     * Field identity
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;


    //----------------/
    //- Constructors -/
    //----------------/

    public SecurityDescriptor() {

        // Binds the Security class to a <security> element with no attributes, no text content and
        // no namespace; its only field is the repeated <role> child.
        super();

        xmlName = "security";

        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc          = null;
        org.exolab.castor.xml.XMLFieldHandler             handler       = null;
        // Kept as an empty array rather than null because getFields reads its length.
        attributes    = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl[0];
        //-- initialize element descriptors

        elements    = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl[1];
        // Each <role> element maps to one String. Security itself is reached only through the
        // handler below.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_roleList", "role", org.exolab.castor.xml.NodeType.Element);
        desc.setImmutable(true);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Security target = (Security) object;
                return target.getRole();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Security target = (Security) object;
                    // Each call appends one role through addRole, so repeated <role> elements
                    // accumulate rather than overwrite.
                    target.addRole( (java.lang.String) value);
                } catch (Exception ex) {
                    // Any failure, including a ClassCastException from either cast, surfaces as
                    // IllegalStateException carrying only the original exception's text.
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Returns null, so the handler never supplies an instance for the field value.
                return null;
            }
        } ;
        desc.setHandler(handler);
        // Required plus multivalued: at least one role is expected, and any number is accepted.
        desc.setRequired(true);
        desc.setMultivalued(true);
        elements[0] = desc;
        
    }//-- com.oblatro.portal.core.xml.api.registrymarkup.SecurityDescriptor()


    //-----------/
    //- Methods -/
    //-----------/

    /**
     * Method getAccessMode
     * 
     * @return the access mode specified for this class.
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode(
    ) {
        // No access mode is declared for this class.
        return null;
    }//-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    /**
     * Method getAttributeDescriptors
     * 
     * @return the attribute descriptors for this XMLClassDescriptor
     */
    public org.exolab.castor.xml.XMLFieldDescriptor[] getAttributeDescriptors(
    ) {
        return attributes;
    }//-- org.exolab.castor.xml.XMLFieldDescriptor[] getAttributeDescriptors() 

    /**
     * Method getContentDescriptor
     * 
     * @return the content descriptor for this XMLClassDescriptor
     */
    public org.exolab.castor.xml.XMLFieldDescriptor getContentDescriptor(
    ) {
        // contentDesc is never assigned, so this is always null.
        return contentDesc;
    }//-- org.exolab.castor.xml.XMLFieldDescriptor getContentDescriptor() 

    /**
     * Method getElementDescriptors
     * 
     * @return the element descriptors for this XMLClassDescriptor
     */
    public org.exolab.castor.xml.XMLFieldDescriptor[] getElementDescriptors(
    ) {
        return elements;
    }//-- org.exolab.castor.xml.XMLFieldDescriptor[] getElementDescriptors() 

    /**
     * Method getExtends
     * 
     * @return the extends Class.
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends(
    ) {
        // No parent descriptor is declared for this class.
        return null;
    }//-- org.exolab.castor.mapping.ClassDescriptor getExtends() 

    /**
     * Method getFields
     * 
     * @return the field descriptors for this XMLClassDescriptor
     */
    public org.exolab.castor.mapping.FieldDescriptor[] getFields(
    ) {
        // Fields are listed attributes first, then elements, then content; here 0 + 1 + 0 gives a
        // one-entry array holding the role descriptor.
        int size = attributes.length + elements.length;
        if (contentDesc != null)
            size++;
        
        org.exolab.castor.mapping.FieldDescriptor[] fields
            = new org.exolab.castor.mapping.FieldDescriptor[size];
        
        int c = 0;
        for (int i = 0; i < attributes.length; i++) {
            fields[c++] = attributes[i];
        }
        
        for (int i = 0; i < elements.length; i++) {
            fields[c++] = elements[i];
        }
        if (contentDesc != null)
            fields[c] = contentDesc;
        
        return fields;
    }//-- org.exolab.castor.mapping.FieldDescriptor[] getFields() 

    /**
     * Method getIdentity
     * 
     * @return the identity field, null if this class has no
     * identity.
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity(
    ) {
        // identity is never assigned, so this is always null.
        return identity;
    }//-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass
     * 
     * @return the Java class represented by this descriptor.
     */
    public java.lang.Class getJavaClass(
    ) {
        return com.oblatro.portal.core.xml.api.registrymarkup.Security.class;
    }//-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    public java.lang.String getNameSpacePrefix(
    ) {
        // nsPrefix and nsURI are never assigned, so both getters return null.
        return nsPrefix;
    }//-- java.lang.String getNameSpacePrefix() 

    /**
     * Method getNameSpaceURI
     * 
     * @return the namespace URI used when marshaling and
     * unmarshaling as XML.
     */
    public java.lang.String getNameSpaceURI(
    ) {
        return nsURI;
    }//-- java.lang.String getNameSpaceURI() 

    /**
     * Method getXMLName
     * 
     * @return the XML Name for the Class being described.
     */
    public java.lang.String getXMLName(
    ) {
        return xmlName;
    }//-- java.lang.String getXMLName() 

}
