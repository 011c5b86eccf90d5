package com.oblatro.portal.core.xml.api.portletmarkup;

import java.util.Enumeration;
import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Class Layout.
 */
@SuppressWarnings("serial")
public class Layout implements java.io.Serializable
{

   // --------------------------/
   // - Class/Member Variables -/
   // --------------------------/

   /** Field _position. */
   private String _position = "-1";

   /** Field _size. */
   private String _size = "NORMAL";

   /** Field _propertyList. */
   private Vector _propertyList;


   // ----------------/
   // - Constructors -/
   // ----------------/

   public Layout()
   {
      // The property list is created here so addProperty, getPropertyCount and the other list
      // methods can be called on a new Layout without a null check. Position stays "-1" and size
      // stays "NORMAL" until a setter replaces them.
      super();
      this._propertyList = new Vector();
   }

   // -----------/
   // - Methods -/
   // -----------/


   /**
    * Method addProperty.
    *
    * @param vProperty 
    */
   public void addProperty(final Property vProperty)
         throws java.lang.IndexOutOfBoundsException
   {
      // Properties are appended in call order. Unmarshalling calls this once per property element,
      // so document order is kept.
      this._propertyList.addElement(vProperty);
   }

   /**
    * Method enumerateProperty.
    *
    * @return an Enumeration over all Property elements
    */
   public Enumeration enumerateProperty()
   {
      // The enumeration reads the live Vector, not a copy, so changes to the list during iteration
      // show through.
      return this._propertyList.elements();
   }

   /**
    * Returns the value of field 'position'.
    *
    * @return the value of field 'Position'.
    */
   public String getPosition()
   {
      return this._position;
   }

   /**
    * Method getProperty.
    *
    * @return this collection as an Array
    */
   public Property[] getProperty()
   {
      // The size is read once, so the array has exactly as many slots as the list had at this
      // moment. An empty list gives a zero-length array, not null.
      final int size = this._propertyList.size();
      final Property[] mArray = new Property[size];
      for (int index = 0; index < size; index++)
      {
         // Only the array is new. The Property objects are shared with this Layout, so changing
         // one changes the stored element.
         mArray[index] = (Property) this._propertyList
               .elementAt(index);
      }
      return mArray;
   }

   /**
    * Method getProperty.
    *
    * @param index
    * @throws IndexOutOfBoundsException if the index not in the range
    * of valid datas.
    * @return the value of the Property at the given index
    */
   public Property getProperty(final int index)
         throws java.lang.IndexOutOfBoundsException
   {
      // check bounds for get
      if (index < 0 || index > this._propertyList.size())
      {
         throw new IndexOutOfBoundsException();
      }
      return (Property) this._propertyList.elementAt(index);
   }

   /**
    * Method getPropertyCount.
    *
    * @return the size of this collection
    */
   public int getPropertyCount()
   {
      return this._propertyList.size();
   }

   /**
    * Returns the value of field 'size'.
    *
    * @return the value of field 'Size'.
    */
   public String getSize()
   {
      return this._size;
   }

   /**
    * Method isValid.
    *
    * @return true if this object is valid according to the schema
    */
   public boolean isValid()
   {
      try
      {
         // Only a ValidationException is turned into false. Any other runtime exception still
         // propagates to the caller.
         this.validate();
      }
      catch (final org.exolab.castor.xml.ValidationException vex)
      {
         return false;
      }
      return true;
   }


   /**
    * 
    * 
    * @param out
    * @throws org.exolab.castor.xml.MarshalException if object is
    * null or if any SAXException is thrown during marshaling
    * @throws org.exolab.castor.xml.ValidationException if this
    * object is an invalid instance according to the schema
    */
   public void marshal(final java.io.Writer out)
         throws org.exolab.castor.xml.MarshalException,
         org.exolab.castor.xml.ValidationException
   {
      // Castor looks up LayoutDescriptor for this class, so the XML layout comes from that
      // descriptor, not from these fields directly.
      Marshaller.marshal(this, out);
   }

   /**
    * 
    * 
    * @param handler
    * @throws org.exolab.castor.xml.ValidationException if this
    * object is an invalid instance according to the schema
    * @throws org.exolab.castor.xml.MarshalException if object is
    * null or if any SAXException is thrown during marshaling
    */
   public void marshal(final org.xml.sax.DocumentHandler handler)
         throws org.exolab.castor.xml.MarshalException,
         org.exolab.castor.xml.ValidationException
   {
      Marshaller.marshal(this, handler);
   }

   public void removeAllProperty()
   {
      // This empties the list in place, so enumerations already handed out see no elements.
      this._propertyList.removeAllElements();
   }

   /**
    * Method removeProperty.
    *
    * @param index
    * @return the element removed from the collection
    */
   public Property removeProperty(final int index)
   {
      // Reading the element first means a bad index throws before anything is removed, and the
      // list is left unchanged.
      final Object obj = this._propertyList
            .elementAt(index);
      this._propertyList.removeElementAt(index);
      return (Property) obj;
   }

   /**
    * Sets the value of field 'position'.
    *
    * @param position the value of field 'position'.
    */
   public void setPosition(final String position)
   {
      // No value check is made here. Any string, including null, is stored as given.
      this._position = position;
   }

   /**
    * Method setProperty.
    *
    * @param index
    * @param vProperty
    * @throws IndexOutOfBoundsException if the index not in the range
    * <= size()
    */
   public void setProperty(final Property vProperty, final int index)
         throws java.lang.IndexOutOfBoundsException
   {
      // check bounds for index
      if (index < 0 || index > this._propertyList.size())
      {
         throw new IndexOutOfBoundsException();
      }
      // This replaces the element at index, so the list length does not change.
      this._propertyList.setElementAt(vProperty, index);
   }

   /**
    * Sets the value of field 'size'.
    *
    * @param size the value of field 'size'.
    */
   public void setSize(final String size)
   {
      this._size = size;
   }

   /**
    * Method unmarshal.
    *
    * @param reader
    * @throws org.exolab.castor.xml.MarshalException if object is
    * null or if any SAXException is thrown during marshaling
    * @throws org.exolab.castor.xml.ValidationException if this
    * object is an invalid instance according to the schema
    * @return the unmarshaled Layout
    */
   public static Layout unmarshal(final java.io.Reader reader)
         throws org.exolab.castor.xml.MarshalException,
         org.exolab.castor.xml.ValidationException
   {
      // The cast holds because Castor is asked for a Layout instance.
      return (Layout) Unmarshaller.unmarshal(Layout.class, reader);
   }

   /**
    * 
    * 
    * @throws org.exolab.castor.xml.ValidationException if this
    * object is an invalid instance according to the schema
    */
   public void validate()
         throws org.exolab.castor.xml.ValidationException
   {
      // A null context is passed, so validation uses whatever Castor defaults to for that case.
      new Validator().validate(this, null);
   }

}
