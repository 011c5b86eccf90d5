package com.oblatro.portal.core.xml.api.portletmarkup;

import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.XMLClassDescriptor;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

/**
 * Class MetainfoDescriptor.
 */
public class MetainfoDescriptor extends com.oblatro.portal.core.xml.api.DescriptorBase {

    /**
     * Field elements.
     */
    private XMLFieldDescriptor[] elements;

    /**
     * Field attributes.
     */
    private XMLFieldDescriptor[] attributes;

    /**
     * Field contentDesc.
     */
    private XMLFieldDescriptorImpl contentDesc;

    /**
     * Field nsPrefix.
     */
    private String nsPrefix;

    /**
     * Field nsURI.
     */
    private String nsURI;

    /**
     * Field xmlName.
     */
    private String xmlName;

    /**
     * Field identity.
     */
    private XMLFieldDescriptor identity;


      //----------------/
     //- Constructors -/
    //----------------/

    public MetainfoDescriptor() {
        super();
        // The root element name must match the metainfo tag in the XML.
        xmlName = "metainfo";
        
        //-- initialize attribute descriptors
        
        this.attributes = new XMLFieldDescriptorImpl[0];
        
        //-- initialize element descriptors
        this.elements = new XMLFieldDescriptorImpl[2];
        // desc and handler are reused for both elements. Each one is stored in elements before
        // being reassigned.
        XMLFieldDescriptorImpl  desc           = null;
        XMLFieldHandler         handler        = null;
        
        //-- _title
        desc = new XMLFieldDescriptorImpl(String.class, "_title", "title", NodeType.Element);
        // title is an immutable String, so newInstance returns null and the value is set only
        // through the handler.
        desc.setImmutable(true);
        handler = (new XMLFieldHandler() {
            public Object getValue(Object object) 
                throws IllegalStateException
            {
                Metainfo target = (Metainfo) object;
                return target.getTitle();
            }
            public void setValue(Object object, Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                // A value of the wrong type ends up as an IllegalStateException holding only the
                // original exception's toString text.
                try {
                    Metainfo target = (Metainfo) object;
                    target.setTitle( (String) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance(Object parent) {
                return null;
            }
        } );
        desc.setHandler(handler);
        // A single title is expected. A second title element is not added alongside the first.
        desc.setMultivalued(false);
        this.elements[0] = desc;
        
        //-- _description
        desc = new XMLFieldDescriptorImpl(String.class, "_description", "description", NodeType.Element);
        // description is handled the same way as title: an immutable String set through the
        // handler.
        desc.setImmutable(true);
        handler = (new XMLFieldHandler() {
            public Object getValue(Object object) 
                throws IllegalStateException
            {
                Metainfo target = (Metainfo) object;
                return target.getDescription();
            }
            public void setValue(Object object, Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Metainfo target = (Metainfo) object;
                    target.setDescription( (String) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance(Object parent) {
                return null;
            }
        } );
        desc.setHandler(handler);
        // Only one description is kept, as with title.
        desc.setMultivalued(false);
        // elements holds title at 0 and description at 1, and getFields returns them in that
        // order.
        this.elements[1] = desc;
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode.
     * 
     * @return the access mode specified for this class.
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode(
    ) {
        // A null access mode leaves the choice to Castor.
        return null;
    }

    /**
     * Method getAttributeDescriptors.
     * 
     * @return the attribute descriptors.
     */
    public XMLFieldDescriptor[] getAttributeDescriptors(
    ) {
        // This is a zero-length array, not null, so loops such as the one in getFields run without
        // a null check.
        return this.attributes;
    }

    /**
     * Method getContentDescriptor.
     * 
     * @return the content descriptor for this class
     */
    public XMLFieldDescriptor getContentDescriptor(
    ) {
        // contentDesc is never assigned, so this is always null.
        return this.contentDesc;
    }

    /**
     * Method getElementDescriptors.
     * 
     * @return the element descriptors.
     */
    public XMLFieldDescriptor[] getElementDescriptors(
    ) {
        return this.elements;
    }

    /**
     * Method getExtends.
     * 
     * @return the extended class descriptor.
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends(
    ) {
        // Null means Metainfo has no superclass descriptor.
        return null;
    }

    /**
     * Method getFields.
     * 
     * @return the fields
     */
    public org.exolab.castor.mapping.FieldDescriptor[] getFields(
    ) {
        // With 0 attributes, 2 elements and no content descriptor, size is 0 + 2 = 2.
        int size = attributes.length + elements.length;
        if (contentDesc != null) { size++; }
        org.exolab.castor.mapping.FieldDescriptor fields[] = new FieldDescriptor[size];
        // c runs on across attributes, then elements, then content, so there are no gaps in the
        // array.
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
    } //-- org.exolab.castor.mapping.FieldDescriptor[] getFields() 

    /**
     * Method getIdentity.
     * 
     * @return the identity field, null if this class has no
     * identity.
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity(
    ) {
        // identity is never assigned here, so Metainfo has no identity field.
        return this.identity;
    }

    /**
     * Method getJavaClass.
     * 
     * @return the Java class represented by this descriptor.
     */
    public java.lang.Class getJavaClass(
    ) {
        return com.oblatro.portal.core.xml.api.portletmarkup.Metainfo.class;
    }

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    public java.lang.String getNameSpacePrefix(
    ) {
        // nsPrefix and nsURI are never set, so both are always null.
        return this.nsPrefix;
    }

    /**
     * Method getNameSpaceURI.
     * 
     * @return the namespace URI used when marshaling and
     * unmarshaling as XML.
     */
    public java.lang.String getNameSpaceURI(
    ) {
        return this.nsURI;
    }

    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    public java.lang.String getXMLName(
    ) {
        return this.xmlName;
    }

}
