package com.oblatro.portal.core.xml.api.portletmarkup;

import java.util.Enumeration;
import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Class Portlets.
 */
@SuppressWarnings("serial")
public class Portlets implements java.io.Serializable
{


   // --------------------------/
   // - Class/Member Variables -/
   // --------------------------/

   /** Field _user. */
   private String _user = "default";

   /** Field _name. */
   private String _name;

   /** Field _controller. */
   private Controller _controller;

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

   /** Field _entryList. */
   private Vector _entryList;

   /** Field _portletsList. */
   private Vector _portletsList;


   // ----------------/
   // - Constructors -/
   // ----------------/

   public Portlets()
   {
      // The three lists are created up front so the add, count, get and enumerate methods work on
      // a new Portlets. The scalar children (controller, control, layout, skin, metainfo) stay
      // null until set, and user stays "default".
      super();
      this._parameterList = new Vector();
      this._entryList = new Vector();
      this._portletsList = new Vector();
   }

   // -----------/
   // - Methods -/
   // -----------/


   /**
    * Method addEntry.
    *
    * @param vEntry 
    */
   public void addEntry(final Entry vEntry)
         throws java.lang.IndexOutOfBoundsException
   {
      // Entries are appended in call order, which keeps document order when unmarshalling.
      this._entryList.addElement(vEntry);
   }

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
    * Method addPortlets.
    *
    * @param vPortlets 
    */
   public void addPortlets(final Portlets vPortlets)
         throws java.lang.IndexOutOfBoundsException
   {
      // A Portlets can hold child Portlets, so the structure nests to any depth. Children are
      // stored by reference.
      this._portletsList.addElement(vPortlets);
   }

   /**
    * Method enumerateEntry.
    *
    * @return an Enumeration over all Entry elements
    */
   public Enumeration enumerateEntry()
   {
      // The enumeration reads the live Vector, so later adds or removes show through during
      // iteration.
      return this._entryList.elements();
   }

   /**
    * Method enumerateParameter.
    *
    * @return an Enumeration over all Parameter elements
    */
   public Enumeration enumerateParameter()
   {
      // This is a live view of the parameter list, not a copy.
      return this._parameterList.elements();
   }

   /**
    * Method enumeratePortlets.
    *
    * @return an Enumeration over all Portlets elements
    */
   public Enumeration enumeratePortlets()
   {
      // This is a live view of the child list, not a copy.
      return this._portletsList.elements();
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
    * Returns the value of field 'controller'.
    *
    * @return the value of field 'Controller'.
    */
   public Controller getController()
   {
      return this._controller;
   }

   /**
    * Method getEntry.
    *
    * @return this collection as an Array
    */
   public Entry[] getEntry()
   {
      // The size is read once, so the array matches the list at this moment. An empty list gives a
      // zero-length array.
      final int size = this._entryList.size();
      final Entry[] mArray = new Entry[size];
      for (int index = 0; index < size; index++)
      {
         // Only the array is new. The Entry objects are shared with this Portlets.
         mArray[index] = (Entry) this._entryList.elementAt(index);
      }
      return mArray;
   }

   /**
    * Method getEntry.
    *
    * @param index
    * @throws IndexOutOfBoundsException if the index given is
    * outside the bounds of the collection
    * @return the value of the Entry at the given index
    */
   public Entry getEntry(final int index)
         throws java.lang.IndexOutOfBoundsException
   {
      // check bounds for get
      if (index < 0 || index > this._entryList.size())
      {
         throw new IndexOutOfBoundsException();
      }
      return (Entry) this._entryList.elementAt(index);
   }

   /**
    * Method getEntryCount.
    *
    * @return the size of this collection
    */
   public int getEntryCount()
   {
      return this._entryList.size();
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
         mArray[index] = (Parameter) this._parameterList
               .elementAt(index);
      }
      return mArray;
   }

   /**
    * Method getParameter.
    *
    * @param index
    * @throws IndexOutOfBoundsException if the index given is
    * outside the bounds of the collection
    * @return the value of the Parameter at the given index
    */
   public Parameter getParameter(final int index)
         throws java.lang.IndexOutOfBoundsException
   {
      // check bounds for get
      if (index < 0 || index > this._parameterList.size())
      {
         throw new IndexOutOfBoundsException();
      }
      return (Parameter) this._parameterList.elementAt(index);
   }

   /**
    * Method getParameterCount.
    *
    * @return the size of this collection
    */
   public int getParameterCount()
   {
      return this._parameterList.size();
   }

   /**
    * Method getPortlets.
    *
    * @return this collection as an Array
    */
   public Portlets[] getPortlets()
   {
      // The array is a shallow copy, so the child Portlets are the same objects held in the list.
      final int size = this._portletsList.size();
      final Portlets[] mArray = new Portlets[size];
      for (int index = 0; index < size; index++)
      {
         mArray[index] = (Portlets) this._portletsList
               .elementAt(index);
      }
      return mArray;
   }

   /**
    * Method getPortlets.
    *
    * @param index
    * @throws IndexOutOfBoundsException if the index given is
    * outside the bounds of the collection
    * @return the value of the Portlets at the given index
    */
   public Portlets getPortlets(final int index)
         throws java.lang.IndexOutOfBoundsException
   {
      // check bounds for get
      if (index < 0 || index > this._portletsList.size())
      {
         throw new IndexOutOfBoundsException();
      }
      return (Portlets) this._portletsList.elementAt(index);
   }

   /**
    * Method getPortletsCount.
    *
    * @return the size of this collection
    */
   public int getPortletsCount()
   {
      return this._portletsList.size();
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
    * Returns the value of field 'user'.
    *
    * @return the value of field 'User'.
    */
   public String getUser()
   {
      return this._user;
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
         // Only a ValidationException becomes false. Other runtime exceptions propagate.
         this.validate();
      }
      catch (final org.exolab.castor.xml.ValidationException vex)
      {
         return false;
      }
      return true;
   }


   /**
    * Method marshal.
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
      // Castor resolves the descriptor for Portlets to decide how each child is written.
      Marshaller.marshal(this, out);
   }

   /**
    * Method marshal.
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
      // This has the same output as the Writer variant, but events go to a SAX DocumentHandler.
      Marshaller.marshal(this, handler);
   }

   public void removeAllEntry()
   {
      // This empties the list in place. Enumerations already handed out see no elements.
      this._entryList.removeAllElements();
   }

   public void removeAllParameter()
   {
      this._parameterList.removeAllElements();
   }

   public void removeAllPortlets()
   {
      this._portletsList.removeAllElements();
   }

   /**
    * Method removeEntry.
    *
    * @param index
    * @return the element removed from the collection
    */
   public Entry removeEntry(final int index)
   {
      // Reading the element before removing it means a bad index throws and leaves the list
      // unchanged.
      final Object obj = this._entryList.elementAt(index);
      this._entryList.removeElementAt(index);
      return (Entry) obj;
   }

   /**
    * Method removeParameter.
    *
    * @param index
    * @return the element removed from the collection
    */
   public Parameter removeParameter(final int index)
   {
      // Reading the element before removing it means a bad index throws and leaves the list
      // unchanged.
      final Object obj = this._parameterList.elementAt(index);
      this._parameterList.removeElementAt(index);
      return (Parameter) obj;
   }

   /**
    * Method removePortlets.
    *
    * @param index
    * @return the element removed from the collection
    */
   public Portlets removePortlets(final int index)
   {
      // Reading the element before removing it means a bad index throws and leaves the list
      // unchanged.
      final Object obj = this._portletsList.elementAt(index);
      this._portletsList.removeElementAt(index);
      return (Portlets) obj;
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
    * Sets the value of field 'controller'.
    *
    * @param controller the value of field 'controller'.
    */
   public void setController(final Controller controller)
   {
      this._controller = controller;
   }

   /**
    * Method setEntry.
    *
    * @param index
    * @param vEntry
    * @throws IndexOutOfBoundsException if the index not in the range
    * <= size()
    */
   public void setEntry(final Entry vEntry, final int index)
         throws java.lang.IndexOutOfBoundsException
   {
      // check bounds for index
      if (index < 0 || index > this._entryList.size())
      {
         throw new IndexOutOfBoundsException();
      }
      // This replaces the entry at index, so the list length does not change.
      this._entryList.setElementAt(vEntry, index);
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
    * Sets the value of field 'name'.
    *
    * @param name the value of field 'name'.
    */
   public void setName(final String name)
   {
      this._name = name;
   }

   /**
    * Method setParameter.
    *
    * @param index
    * @param vParameter
    * @throws IndexOutOfBoundsException if the index not in the range
    * <= size()
    */
   public void setParameter(final Parameter vParameter, final int index)
         throws java.lang.IndexOutOfBoundsException
   {
      // check bounds for index
      if (index < 0 || index > this._parameterList.size())
      {
         throw new IndexOutOfBoundsException();
      }
      // This replaces the parameter at index, so the list length is unchanged.
      this._parameterList.setElementAt(vParameter, index);
   }

   /**
    * Method setPortlets.
    *
    * @param index
    * @param vPortlets
    * @throws IndexOutOfBoundsException if the index not in the range
    * <= size()
    */
   public void setPortlets(final Portlets vPortlets, final int index)
         throws java.lang.IndexOutOfBoundsException
   {
      // check bounds for index
      if (index < 0 || index > this._portletsList.size())
      {
         throw new IndexOutOfBoundsException();
      }
      // This replaces the child at index, so the list length is unchanged.
      this._portletsList.setElementAt(vPortlets, index);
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

   /**
    * Sets the value of field 'user'.
    *
    * @param user the value of field 'user'.
    */
   public void setUser(final String user)
   {
      // Setting a value replaces the "default" user. Null is stored as given.
      this._user = user;
   }

   /**
    * Method unmarshal.
    *
    * @param reader
    * @throws org.exolab.castor.xml.MarshalException if object is
    * null or if any SAXException is thrown during marshaling
    * @throws org.exolab.castor.xml.ValidationException if this
    * object is an invalid instance according to the schema
    * @return the unmarshaled Portlets
    */
   public static Portlets unmarshal(final java.io.Reader reader)
         throws org.exolab.castor.xml.MarshalException,
         org.exolab.castor.xml.ValidationException
   {
      // The cast holds because Castor is asked for a Portlets instance.
      return (Portlets) Unmarshaller.unmarshal(Portlets.class,
            reader);
   }

   /**
    * Method validate.
    *
    * @throws org.exolab.castor.xml.ValidationException if this
    * object is an invalid instance according to the schema
    */
   public void validate()
         throws org.exolab.castor.xml.ValidationException
   {
      // A null context is passed, so validation uses Castor's behaviour for that case.
      new Validator().validate(this, null);
   }

}
