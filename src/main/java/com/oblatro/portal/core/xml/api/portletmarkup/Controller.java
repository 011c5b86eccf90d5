package com.oblatro.portal.core.xml.api.portletmarkup;

import java.util.Vector;

/**
 * PSML controller of a portlet set. Its name is the class name of the controller, and its
 * parameters are the init parameters handed to it.
 */
@SuppressWarnings("serial")
public class Controller implements java.io.Serializable
{


   // --------------------------/
   // - Class/Member Variables -/
   // --------------------------/

   /** Field _name. */
   private String _name;

   /** Field _parameterList. */
   private Vector _parameterList;


   // ----------------/
   // - Constructors -/
   // ----------------/

   public Controller()
   {
      // The parameter list is created up front so addParameter and getParameter work on a new
      // Controller. The name stays null until set.
      super();
      this._parameterList = new Vector();
   }

   // -----------/
   // - Methods -/
   // -----------/


   /**
    * Method addParameter.
    *
    * @param vParameter 
    */
   public void addParameter(final Parameter vParameter)
         throws java.lang.IndexOutOfBoundsException
   {
      // Parameters are appended in call order, which keeps document order when unmarshalling.
      this._parameterList.addElement(vParameter);
   }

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
    * Method getParameter.
    *
    * @return this collection as an Array
    */
   public Parameter[] getParameter()
   {
      // A new array is built each call. An empty list gives a zero-length array, not null.
      final int size = this._parameterList.size();
      final Parameter[] mArray = new Parameter[size];
      for (int index = 0; index < size; index++)
      {
         mArray[index] = (Parameter) this._parameterList.elementAt(index);
      }
      return mArray;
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

}
