/*
 * Holds a named table made of a column collection and a row collection, and maps it to XML. The
 * XML form is a Name attribute, then a Columns element, then a Rows element, in that order.
 * serializeAttributes writes Name, and serializeBody writes both child elements, delegating their
 * namespaces, attributes and content to the held collection objects. The inner Unmarshaller reads
 * the same layout as a state machine: Name moves it from 0 to 3, Columns spans 3 to 6 and Rows
 * spans 6 to 9. The content of each collection is parsed by a spawned child handler. The
 * attributes pushed at each wrapper's start are popped at its end.
 */
package com.oblatro.portal.opics.model.td.impl;

import com.oblatro.portal.opics.model.td.ColumnCollectionType;
import com.oblatro.portal.opics.model.td.DataTable;
import com.oblatro.portal.opics.model.td.RowCollectionType;
import com.oblatro.portal.opics.model.td.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.td.impl.runtime.Util;
import com.oblatro.portal.opics.model.td.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

@SuppressWarnings({
    "restriction",
    "unchecked",
    "rawtypes"
})
public class DataTableImpl
    implements DataTable, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    // Set either by the setters or by the Unmarshaller from spawned ColumnCollectionTypeImpl and
    // RowCollectionTypeImpl children. serializeBody casts _Columns and _Rows to JAXBObject, so any
    // value set must implement it.
    protected ColumnCollectionType _Columns;
    protected String _Name;
    protected RowCollectionType _Rows;
    public final static Class version = (JAXBVersion.class);
    // Filled lazily by createRawValidator and shared by all instances of this class.
    private static com.sun.msv.grammar.Grammar schemaFragment;
    
    private final static Class PRIMARY_INTERFACE_CLASS() {
    	return (DataTable.class);
    }
    
    public ColumnCollectionType getColumns() {
    	return _Columns;
    }
    
    public void setColumns(ColumnCollectionType value) {
    	_Columns = value;
    }
    
    public String getName() {
    	return _Name;
    }
    
    public void setName(String value) {
    	_Name = value;
    }
    
    public RowCollectionType getRows() {
    	return _Rows;
    }
    
    public void setRows(RowCollectionType value) {
    	_Rows = value;
    }
    
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
    	return new DataTableImpl.Unmarshaller(context);
    }
    
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    	// Each child element follows the serializer's call order: start element, namespace URIs,
    	// endNamespaceDecls, attributes, endAttributes, body, endElement. Columns is written
    	// before Rows because the Unmarshaller accepts them only in that order.
    	context.startElement("", "Columns");
    	context.childAsURIs(((JAXBObject) _Columns), "Columns");
    	context.endNamespaceDecls();
    	context.childAsAttributes(((JAXBObject) _Columns), "Columns");
    	context.endAttributes();
    	context.childAsBody(((JAXBObject) _Columns), "Columns");
    	context.endElement();
    	context.startElement("", "Rows");
    	context.childAsURIs(((JAXBObject) _Rows), "Rows");
    	context.endNamespaceDecls();
    	context.childAsAttributes(((JAXBObject) _Rows), "Rows");
    	context.endAttributes();
    	context.childAsBody(((JAXBObject) _Rows), "Rows");
    	context.endElement();
    }
    
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    	// The attribute is spelled Name with a capital letter here, the same spelling the
    	// Unmarshaller looks for.
    	context.startAttribute("", "Name");
    	try {
    		context.text(_Name, "Name");
    	} catch (Exception e) {
    		Util.handlePrintConversionException(this, e, context);
    	}
    	context.endAttribute();
    }
    
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }
    
    public Class getPrimaryInterface() {
    	return (DataTable.class);
    }
    
    // Builds the grammar on the first call and reuses it afterwards; each call returns a new
    // REDocumentDeclaration over it.
    public DocumentDeclaration createRawValidator() {
    	if (schemaFragment == null) {
    		schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
    	}
    	return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }
    
    // State 0 waits for Name, and states 1 and 2 are inside a Name attribute event. State 3 waits
    // for the Columns start, 4 is inside Columns before its child starts, and 5 waits for the
    // Columns end. States 6, 7 and 8 do the same for Rows, and 9 means done.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {
    
    	public Unmarshaller(UnmarshallingContext context) {
    		super(context, "----------");
    	}
    	
    	protected Unmarshaller(UnmarshallingContext context, int startState) {
    		this(context);
    		state = startState;
    	}
    	
    	/**
    	 * Returns the enclosing table, whose fields this handler fills.
    	 */
    	public Object owner() {
    		return DataTableImpl.this;
    	}
    	
    	public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
    	    throws SAXException
    	{
    		int attIdx;
    		while (true) {
    			switch (state) {
    				case  0 :
    					// consume the Name attribute, then re-dispatch in the new state
    					attIdx = context.getAttribute("", "Name");
    					if (attIdx >= 0) {
    						String v = context.eatAttribute(attIdx);
    						state = 3;
    						eatText1(v);
    						continue;
    					}
    					// Name must be eaten first. In state 0 with no Name attribute in the
    					// context, the Columns start reaches the base class.
    					break;
    				case  3 :
    					if ((("Columns" == ___local)&&("" == ___uri))) {
    						// The Columns attributes are pushed so the child handler can read them
    						// from the context. The matching pop is in leaveElement, state 5.
    						context.pushAttributes(__atts, false);
    						state = 4;
    						return ;
    					}
    					break;
    				case  4 :
    					if ((("Column" == ___local)&&("" == ___uri))) {
    						// Any element in state 4, Column or not, is handed to a new column
    						// collection child. The child is stored in _Columns, and this handler
    						// resumes in state 5 when it finishes.
    						_Columns = ((ColumnCollectionTypeImpl) spawnChildFromEnterElement((ColumnCollectionTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
    						return ;
    					}
    					_Columns = ((ColumnCollectionTypeImpl) spawnChildFromEnterElement((ColumnCollectionTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
    					return ;
    				case  6 :
    					if ((("Rows" == ___local)&&("" == ___uri))) {
    						context.pushAttributes(__atts, false);
    						state = 7;
    						return ;
    					}
    					break;
    				case  7 :
    					if ((("Row" == ___local)&&("" == ___uri))) {
    						_Rows = ((RowCollectionTypeImpl) spawnChildFromEnterElement((RowCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
    						return ;
    					}
    					_Rows = ((RowCollectionTypeImpl) spawnChildFromEnterElement((RowCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
    					return ;
    				case  9 :
    					revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
    					return ;
    			}
    			// Unmatched names, and states with no case here, leave the loop and pass the event
    			// to the base class.
    			break;
    		}
    		super.enterElement(___uri, ___local, ___qname, __atts);
    	}
    	
    	private void eatText1(String value)
    	    throws SAXException
    	{
    		try {
    			_Name = value;
    		} catch (Exception e) {
    			handleParseConversionException(e);
    		}
    	}
    	
    	public void leaveElement(String ___uri, String ___local, String ___qname)
    	    throws SAXException
    	{
    		int attIdx;
    		while (true) {
    			switch (state) {
    				case  4 :
    					// An end event right after the Columns start still creates a column
    					// collection child to take it, so _Columns is set even for an empty
    					// Columns element. Rows behaves the same in state 7.
    					_Columns = ((ColumnCollectionTypeImpl) spawnChildFromLeaveElement((ColumnCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
    					return ;
    				case  0 :
    					attIdx = context.getAttribute("", "Name");
    					if (attIdx >= 0) {
    						String v = context.eatAttribute(attIdx);
    						state = 3;
    						eatText1(v);
    						continue;
    					}
    					break;
    				case  5 :
    					if ((("Columns" == ___local)&&("" == ___uri))) {
    						// Pops the attributes pushed for Columns before state 6 starts waiting
    						// for Rows.
    						context.popAttributes();
    						state = 6;
    						return ;
    					}
    					break;
    				case  7 :
    					_Rows = ((RowCollectionTypeImpl) spawnChildFromLeaveElement((RowCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
    					return ;
    				case  9 :
    					revertToParentFromLeaveElement(___uri, ___local, ___qname);
    					return ;
    				case  8 :
    					if ((("Rows" == ___local)&&("" == ___uri))) {
    						context.popAttributes();
    						state = 9;
    						return ;
    					}
    					break;
    			}
    			break;
    		}
    		super.leaveElement(___uri, ___local, ___qname);
    	}
    	
    	/**
    	 * In states 4 and 7, an attribute event also starts the pending collection child, which
    	 * then receives that attribute.
    	 */
    	public void enterAttribute(String ___uri, String ___local, String ___qname)
    	    throws SAXException
    	{
    		switch (state) {
    			case  0 :
    				if ((("Name" == ___local)&&("" == ___uri))) {
    					state = 1;
    					return ;
    				}
    				break;
    			case  4 :
    				_Columns = ((ColumnCollectionTypeImpl) spawnChildFromEnterAttribute((ColumnCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
    				return ;
    			case  7 :
    				_Rows = ((RowCollectionTypeImpl) spawnChildFromEnterAttribute((RowCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
    				return ;
    			case  9 :
    				revertToParentFromEnterAttribute(___uri, ___local, ___qname);
    				return ;
    		}
    		super.enterAttribute(___uri, ___local, ___qname);
    	}
    	
    	public void leaveAttribute(String ___uri, String ___local, String ___qname)
    	    throws SAXException
    	{
    		int attIdx;
    		while (true) {
    			switch (state) {
    				case  0 :
    					attIdx = context.getAttribute("", "Name");
    					if (attIdx >= 0) {
    						String v = context.eatAttribute(attIdx);
    						state = 3;
    						eatText1(v);
    						continue;
    					}
    					break;
    				case  2 :
    					if ((("Name" == ___local)&&("" == ___uri))) {
    						state = 3;
    						return ;
    					}
    					break;
    				case  7 :
    					_Rows = ((RowCollectionTypeImpl) spawnChildFromLeaveAttribute((RowCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
    					return ;
    				case  4 :
    					_Columns = ((ColumnCollectionTypeImpl) spawnChildFromLeaveAttribute((ColumnCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
    					return ;
    				case  9 :
    					revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
    					return ;
    			}
    			break;
    		}
    		super.leaveAttribute(___uri, ___local, ___qname);
    	}
    	
    	/**
    	 * Text in state 1 is the Name attribute's value, and text in 4 or 7 starts the pending
    	 * child. Text in states 2, 3, 5, 6 or 8, or in 0 once no Name is left, is dropped without
    	 * calling the base class.
    	 */
    	public void handleText(String value)
    	    throws SAXException
    	{
    		int attIdx;
    		try {
    			while (true) {
    				switch (state) {
    					case  7 :
    						_Rows = ((RowCollectionTypeImpl) spawnChildFromText((RowCollectionTypeImpl.class), 8, value));
    						return ;
    					case  9 :
    						revertToParentFromText(value);
    						return ;
    					case  4 :
    						_Columns = ((ColumnCollectionTypeImpl) spawnChildFromText((ColumnCollectionTypeImpl.class), 5, value));
    						return ;
    					case  1 :
    						state = 2;
    						eatText1(value);
    						return ;
    					case  0 :
    						attIdx = context.getAttribute("", "Name");
    						if (attIdx >= 0) {
    							String v = context.eatAttribute(attIdx);
    							state = 3;
    							eatText1(v);
    							continue;
    						}
    						break;
    				}
    				break;
    			}
    		} catch (RuntimeException e) {
    			handleUnexpectedTextException(value, e);
    		}
    	}
    	
    }
    
}
