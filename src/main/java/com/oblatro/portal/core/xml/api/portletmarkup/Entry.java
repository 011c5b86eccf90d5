package com.oblatro.portal.core.xml.api.portletmarkup;

import java.util.Vector;

/**
 * PSML entry: one portlet of a portlet set, given by the name of its parent registry entry,
 * with its own parameters, meta data, layout, skin and control.
 */
@SuppressWarnings("serial")
public class Entry implements java.io.Serializable
{


   // --------------------------/
   // - Class/Member Variables -/
   // --------------------------/

   /** Field _parent. */
   private String _parent;

   /** Field _control. */
   private Control _control;

   /** Field _layout. */
   private Layout _layout;

   /** Field _skin. */
   private Skin _skin;

   /** Field _parameterList. */
   private Vector _parameterList;

   /** Field _metainfo. */
   private Metainfo _metainfo;


   // ----------------/
   // - Constructors -/
   // ----------------/

   public Entry()
   {
      // The parameter list is created up front so addParameter and getParameter work on a new
      // Entry. The parent and the child elements stay null until set.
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
      // Parameters are appended in call order, alongside any already present.
      this._parameterList.addElement(vParameter);
   }

   /**
    * Returns the value of field 'control'.
    *
    * @return the value of field 'Control'.
    */
   public Control getControl()
   {
      return this._control;
   }

   /**
    * Returns the value of field 'layout'.
    *
    * @return the value of field 'Layout'.
    */
   public Layout getLayout()
   {
      return this._layout;
   }

   /**
    * Returns the value of field 'metainfo'.
    *
    * @return the value of field 'Metainfo'.
    */
   public Metainfo getMetainfo()
   {
      return this._metainfo;
   }

   /**
    * Method getParameter.
    *
    * @return this collection as an Array
    */
   public Parameter[] getParameter()
   {
      // Only the array is new. The Parameter objects are shared with this Entry.
      final int size = this._parameterList.size();
      final Parameter[] mArray = new Parameter[size];
      for (int index = 0; index < size; index++)
      {
         mArray[index] = (Parameter) this._parameterList.elementAt(index);
      }
      return mArray;
   }

   /**
    * Returns the value of field 'parent'.
    *
    * @return the value of field 'Parent'.
    */
   public String getParent()
   {
      // The parent is the name of the registry entry this PSML entry refers to.
      return this._parent;
   }

   /**
    * Returns the value of field 'skin'.
    *
    * @return the value of field 'Skin'.
    */
   public Skin getSkin()
   {
      return this._skin;
   }

   /**
    * Sets the value of field 'control'.
    *
    * @param control the value of field 'control'.
    */
   public void setControl(final Control control)
   {
      this._control = control;
   }

   /**
    * Sets the value of field 'layout'.
    *
    * @param layout the value of field 'layout'.
    */
   public void setLayout(final Layout layout)
   {
      this._layout = layout;
   }

   /**
    * Sets the value of field 'metainfo'.
    *
    * @param metainfo the value of field 'metainfo'.
    */
   public void setMetainfo(final Metainfo metainfo)
   {
      this._metainfo = metainfo;
   }

   /**
    * Sets the value of field 'parent'.
    *
    * @param parent the value of field 'parent'.
    */
   public void setParent(final String parent)
   {
      this._parent = parent;
   }

   /**
    * Sets the value of field 'skin'.
    *
    * @param skin the value of field 'skin'.
    */
   public void setSkin(final Skin skin)
   {
      this._skin = skin;
   }

}
