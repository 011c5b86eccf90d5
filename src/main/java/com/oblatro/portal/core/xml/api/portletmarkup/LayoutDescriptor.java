/*
 * Tells Castor how a Layout maps to a "layout" XML element with two attributes, position and size,
 * and any number of "property" child elements. The constructor builds one field descriptor per
 * mapped field, each with an anonymous handler that reads through a Layout getter and writes
 * through a setter or, for properties, through addProperty. The getter methods then hand these
 * arrays to Castor, and getFields joins them into one list. The namespace fields, identity and
 * content descriptor are private and never assigned here, so they stay null.
 */
package com.oblatro.portal.core.xml.api.portletmarkup;

import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.XMLClassDescriptor;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

/**
 * Class LayoutDescriptor.
 */
public class LayoutDescriptor extends com.oblatro.portal.core.xml.api.DescriptorBase
{
   /**
    * One descriptor, for the repeated "property" children; filled in the constructor.
    */
   @SuppressWarnings("unchecked")
   private XMLFieldDescriptor[] elements;
   /**
    * Index 0 describes the position attribute and index 1 the size attribute.
    */
   private XMLFieldDescriptor[] attributes;
   /**
    * Never assigned, so it stays null and getFields reserves no slot for it.
    */
   private XMLFieldDescriptorImpl contentDesc;

   /** Field nsPrefix. */
   private String nsPrefix;

   /** Field nsURI. */
   private String nsURI;

   /** Field xmlName. */
   private String xmlName;

   /** Field identity. */
   @SuppressWarnings("unchecked")
   private XMLFieldDescriptor identity;


   public LayoutDescriptor()
   {
      super();
      // The element name that getXMLName reports to Castor.
      this.xmlName = "layout";
      XMLFieldDescriptorImpl desc = null;
      XMLFieldHandler handler = null;

      this.attributes = new XMLFieldDescriptorImpl[2];
      desc = new XMLFieldDescriptorImpl(String.class,
            "_position", "position", NodeType.Attribute);
      // The String value is handed over whole through setValue; there is no partly built object to
      // mutate.
      desc.setImmutable(true);
      desc.setHandler(new XMLFieldHandler() {
         @Override
         public Object getValue(final Object object) throws IllegalStateException
         {
            final Layout target = (Layout) object;
            return target.getPosition();
         }

         @Override
         public void setValue(final Object object, final Object value)
               throws IllegalStateException, IllegalArgumentException
         {
            try
            {
               final Layout target = (Layout) object;
               target.setPosition((String) value);
            }
            catch (final Exception ex)
            {
               // Any failure, such as a value that is not a String, surfaces as
               // IllegalStateException carrying only the original exception's text.
               throw new IllegalStateException(ex.toString());
            }
         }

         @Override
         public Object newInstance(final Object parent) {
            // No object is created for this attribute; Castor supplies the String value itself.
            return null;
         }
      });
      this.attributes[0] = desc;
      desc = new XMLFieldDescriptorImpl(String.class, "_size",
            "size", NodeType.Attribute);
      desc.setImmutable(true);
      desc.setHandler(new XMLFieldHandler() {
         @Override
         public Object getValue(final Object object) throws IllegalStateException
         {
            final Layout target = (Layout) object;
            return target.getSize();
         }

         @Override
         public void setValue(final Object object, final Object value)
               throws IllegalStateException, IllegalArgumentException
         {
            try
            {
               final Layout target = (Layout) object;
               target.setSize((String) value);
            }
            catch (final Exception ex)
            {
               throw new IllegalStateException(ex.toString());
            }
         }

         @Override
         public Object newInstance(final Object parent) {
            return null;
         }
      });
      this.attributes[1] = desc;

      this.elements = new XMLFieldDescriptorImpl[1];
      // Maps the _propertyList field to "property" elements holding Property objects.
      desc = new XMLFieldDescriptorImpl(Property.class,
            "_propertyList", "property", NodeType.Element);
      handler = new XMLFieldHandler() {
         @Override
         public Object getValue(final Object object) throws IllegalStateException
         {
            final Layout target = (Layout) object;
            // getProperty returns a new array built from the list, so marshalling writes the
            // properties in list order.
            return target.getProperty();
         }

         @Override
         public void setValue(final Object object, final Object value)
               throws IllegalStateException, IllegalArgumentException
         {
            try
            {
               final Layout target = (Layout) object;
               // Appends rather than replaces: Castor calls this once per "property" element read,
               // so the list grows in document order, and a Property passed twice is stored twice.
               target.addProperty((Property) value);
            }
            catch (final Exception ex)
            {
               throw new IllegalStateException(ex.toString());
            }
         }

         @Override
         public Object newInstance(final Object parent) {
            // Gives Castor an empty Property to fill from each "property" element before it is
            // passed to setValue.
            return new Property();
         }
      };
      desc.setHandler(handler);
      // Without this flag only a single property element would be handled instead of a list.
      desc.setMultivalued(true);
      this.elements[0] = desc;
   }

   /**
    * Method getAccessMode.
    *
    * @return the access mode specified for this class.
    */
   public org.exolab.castor.mapping.AccessMode getAccessMode()
   {
      // Returns no access mode for this class.
      return null;
   }

   /**
    * Method getAttributeDescriptors.
    *
    * @return the attribute descriptors.
    */
   @SuppressWarnings("unchecked")
   @Override
   public XMLFieldDescriptor[] getAttributeDescriptors()
   {
      return this.attributes;
   }

   /**
    * @return the content descriptor for this class
    */
   @Override
   public XMLFieldDescriptor getContentDescriptor()
   {
      return this.contentDesc;
   }

   /**
    * Method getElementDescriptors.
    *
    * @return the element descriptors.
    */
   @SuppressWarnings("unchecked")
   @Override
   public XMLFieldDescriptor[] getElementDescriptors()
   {
      return this.elements;
   }

   /**
    * Method getExtends.
    *
    * @return the extended class descriptor.
    */
   @Override
   public org.exolab.castor.mapping.ClassDescriptor getExtends()
   {
      // Layout descriptors inherit no fields from another class descriptor.
      return null;
   }

   /**
    * Method getFields.
    *
    * @return the attribute, element and content descriptors.
    */
   @Override
   public org.exolab.castor.mapping.FieldDescriptor[] getFields()
   {
      // Orders fields as attributes, then elements, then content; here size is 2 + 1 = 3 with
      // contentDesc null, giving position, size, property.
      int c = 0;
      int size = this.attributes.length + this.elements.length;
      if (this.contentDesc != null)
      {
         size++;
      }
      final org.exolab.castor.mapping.FieldDescriptor fields[] = new FieldDescriptor[size];
      for (int i = 0; i < this.attributes.length; i++)
      {
         fields[c++] = this.attributes[i];
      }
      for (int i = 0; i < this.elements.length; i++)
      {
         fields[c++] = this.elements[i];
      }
      if (this.contentDesc != null)
      {
         // The last slot, so c needs no further increment.
         fields[c] = this.contentDesc;
      }
      return fields;
   } //-- org.exolab.castor.mapping.FieldDescriptor[] getFields()

   /**
    * Method getIdentity.
    *
    * @return the identity field, null if this class has no
    * identity.
    */
   @SuppressWarnings("unchecked")
   @Override
   public org.exolab.castor.mapping.FieldDescriptor getIdentity()
   {
      return this.identity;
   }

   /**
    * Method getJavaClass.
    *
    * @return the Java class represented by this descriptor.
    */
   @SuppressWarnings("unchecked")
   @Override
   public java.lang.Class getJavaClass()
   {
      // Tells Castor to instantiate Layout when it reads a "layout" element.
      return Layout.class;
   }

   /**
    * Method getNameSpacePrefix.
    *
    * @return the namespace prefix to use when marshaling as XML.
    */
   @Override
   public java.lang.String getNameSpacePrefix()
   {
      return this.nsPrefix;
   }

   /**
    * Method getNameSpaceURI.
    *
    * @return the namespace URI used when marshaling and
    * unmarshaling as XML.
    */
   @Override
   public java.lang.String getNameSpaceURI()
   {
      return this.nsURI;
   }

   /**
    * Method getXMLName.
    *
    * @return the XML Name for the Class being described.
    */
   @Override
   public java.lang.String getXMLName()
   {
      return this.xmlName;
   }

}
