package com.oblatro.portal.core.xml.api.portletmarkup;

/**
 * PSML control of an entry or a portlet set. Its name is the class name of the portlet
 * control that wraps the portlet.
 */
@SuppressWarnings("serial")
public class Control implements java.io.Serializable
{


   // --------------------------/
   // - Class/Member Variables -/
   // --------------------------/

   /** Field _name. */
   private String _name;


   // ----------------/
   // - Constructors -/
   // ----------------/

   public Control()
   {
      // The name stays null until set, either directly or by unmarshalling.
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
    * Sets the value of field 'name'.
    *
    * @param name the value of field 'name'.
    */
   public void setName(final String name)
   {
      // PortletFactory sets it from the registry "control" parameter when the PSML entry has
      // no control of its own.
      this._name = name;
   }

}
