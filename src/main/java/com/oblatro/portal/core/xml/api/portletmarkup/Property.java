package com.oblatro.portal.core.xml.api.portletmarkup;

/**
 * Name and value pair of a layout or skin.
 */
@SuppressWarnings("serial")
public class Property implements java.io.Serializable
{


   // --------------------------/
   // - Class/Member Variables -/
   // --------------------------/

   /** Field _name. */
   private String _name;

   /** Field _value. */
   private String _value;


   // ----------------/
   // - Constructors -/
   // ----------------/

   public Property()
   {
      super();
   }

   // -----------/
   // - Methods -/
   // -----------/


   /**
    * Returns the value of field 'name'.
    *
    * @return the value of field 'Name'.
    */
   public String getName()
   {
      return this._name;
   }

   /**
    * Returns the value of field 'value'.
    *
    * @return the value of field 'Value'.
    */
   public String getValue()
   {
      return this._value;
   }

   /**
    * Sets the value of field 'name'.
    *
    * @param name the value of field 'name'.
    */
   public void setName(final String name)
   {
      this._name = name;
   }

   /**
    * Sets the value of field 'value'.
    *
    * @param value the value of field 'value'.
    */
   public void setValue(final String value)
   {
      this._value = value;
   }

}
