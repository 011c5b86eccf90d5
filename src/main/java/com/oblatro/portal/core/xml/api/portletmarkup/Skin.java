package com.oblatro.portal.core.xml.api.portletmarkup;

import java.util.Vector;

/**
 * PSML skin of an entry or a portlet set: a state and the skin properties.
 */
@SuppressWarnings("serial")
public class Skin implements java.io.Serializable
{


   // --------------------------/
   // - Class/Member Variables -/
   // --------------------------/

   /** Field _state. */
   private String _state;

   /** Field _propertyList. */
   private Vector _propertyList;


   // ----------------/
   // - Constructors -/
   // ----------------/

   public Skin()
   {
      // The property list is created up front so addProperty and getProperty work on a new Skin.
      // The state stays null until set.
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
      // Properties are appended in call order, which keeps document order when unmarshalling.
      this._propertyList.addElement(vProperty);
   }

   /**
    * Method getProperty.
    *
    * @return this collection as an Array
    */
   public Property[] getProperty()
   {
      // A new array is built each call. An empty list gives a zero-length array, not null.
      final int size = this._propertyList.size();
      final Property[] mArray = new Property[size];
      for (int index = 0; index < size; index++)
      {
         mArray[index] = (Property) this._propertyList.elementAt(index);
      }
      return mArray;
   }

   /**
    * Returns the value of field 'state'.
    *
    * @return the value of field 'State'.
    */
   public String getState()
   {
      return this._state;
   }

   /**
    * Sets the value of field 'state'.
    *
    * @param state the value of field 'state'.
    */
   public void setState(final String state)
   {
      this._state = state;
   }

}
