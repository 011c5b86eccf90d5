/*
 * Holds an XML error record (the "msgID" and "name" attributes plus optional "Fields" and "Params"
 * child elements) and converts it to and from SAX events. The inner Unmarshaller is a state
 * machine driven by the runtime context: each event first consumes pending attributes (msgID, then
 * name) and then matches Fields before Params, handing each collection's content to a spawned
 * child handler. serializeAttributes and serializeBody write the same data back out, with
 * attributes first and then the two optional elements in the same Fields-then-Params order.
 * createRawValidator lazily builds a schema grammar that is shared by all instances.
 */
package com.oblatro.portal.opics.model.td.impl;

import com.oblatro.portal.opics.model.td.ErrorType;
import com.oblatro.portal.opics.model.td.FieldCollectionType;
import com.oblatro.portal.opics.model.td.ParamCollectionType;
import com.oblatro.portal.opics.model.td.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.td.impl.runtime.Util;
import com.oblatro.portal.opics.model.td.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>
 * Java content class for errorType complex type.
 * <p>
 * Carries the optional "Fields" and "Params" elements and the optional
 * "msgID" and the "name" attributes.
 */
public class ErrorTypeImpl implements ErrorType, JAXBObject, UnmarshallableObject,
		XMLSerializable, ValidatableObject {

	/**
	 * Set from the "name" attribute during unmarshalling (eatText1) and written back by
	 * serializeAttributes.
	 */
	protected String _Name;
	/**
	 * Filled by the spawned FieldCollectionTypeImpl handler; null means no "Fields" element is
	 * present, so serializeBody skips it.
	 */
	protected FieldCollectionType _Fields;
	protected String _MsgID;
	/**
	 * Filled by the spawned ParamCollectionTypeImpl handler; null means no "Params" element is
	 * present.
	 */
	protected ParamCollectionType _Params;
	public static final java.lang.Class version = (com.oblatro.portal.opics.model.td.impl.JAXBVersion.class);

	/**
	 * Get the "name" attribute value.
	 * 
	 * @return
	 *     possible object is
	 *     {@link java.lang.String}
	 */
	public java.lang.String getName() {
		return _Name;
	}

	/**
	 * Set the "name" attribute value.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link java.lang.String}
	 */
	public void setName(java.lang.String value) {
		_Name = value;
	}

	/**
	 * Get the "Fields" element value.
	 * 
	 * @return
	 *     possible object is
	 *     {@link com.oblatro.portal.opics.model.td.FieldCollectionType}
	 */
	public FieldCollectionType getFields() {
		return _Fields;
	}

	/**
	 * Set the "Fields" element value.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link com.oblatro.portal.opics.model.td.FieldCollectionType}
	 */
	public void setFields(FieldCollectionType value) {
		_Fields = value;
	}

	/**
	 * Get the "msgID" attribute value.
	 * 
	 * @return
	 *     possible object is
	 *     {@link java.lang.String}
	 */
	public java.lang.String getMsgID() {
		return _MsgID;
	}

	/**
	 * Set the "msgID" attribute value.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link java.lang.String}
	 */
	public void setMsgID(java.lang.String value) {
		_MsgID = value;
	}

	/**
	 * Get the "Params" element value.
	 * 
	 * @return
	 *     possible object is
	 *     {@link com.oblatro.portal.opics.model.td.ParamCollectionType}
	 */
	public ParamCollectionType getParams() {
		return _Params;
	}

	/**
	 * Set the "Params" element value.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link com.oblatro.portal.opics.model.td.ParamCollectionType}
	 */
	public void setParams(ParamCollectionType value) {
		_Params = value;
	}

	/**
	 * Each call returns a new handler bound to this instance, so parsed values land in this
	 * object's fields.
	 */
	public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
		return new ErrorTypeImpl.Unmarshaller(context);
	}

	/**
	 * Event handler whose int state tracks progress through the content: 0 before msgID, 1–2
	 * inside the msgID attribute, 3 before name, 4–5 inside name, 6 before Fields, 7–8 inside
	 * Fields, 9 before Params, 10–11 inside Params, and 12 when done, which hands events back to
	 * the parent.
	 */
	public class Unmarshaller
			extends AbstractUnmarshallingEventHandlerImpl
	{

		public Unmarshaller(UnmarshallingContext context) {
			super(context, "-------------");
		}

		/**
		 * Lets a caller resume parsing at a given state instead of 0.
		 */
		protected Unmarshaller(UnmarshallingContext context, int startState) {
			this(context);
			state = startState;
		}

		public Object owner() {
			return (ErrorTypeImpl.this);
		}

		/**
		 * Example with <error name="x"><Params>: state 0 finds no msgID and moves to 3; name is
		 * found, consumed into _Name, and the state becomes 6; "Params" is not "Fields", so the
		 * state moves to 9; 9 matches, pushes the attributes and returns in state 10.
		 */
		public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
				throws SAXException
		{
			int attIdx;
			outer:
			while (true) {
				switch (state) {
					case  0 :
						// Attributes are pulled from the context on the first event rather than
						// waiting for enterAttribute, so both attribute paths end in the same
						// states.
						attIdx = context.getAttribute("", "msgID");
						if (attIdx >= 0) {
							final String $value = context.eatAttribute(attIdx);
							state = 3;
							eatText2($value);
							continue outer;
						}
						// msgID is optional, so the machine moves straight on to name.
						state = 3;
						continue outer;
					case  3 :
						attIdx = context.getAttribute("", "name");
						if (attIdx >= 0) {
							final String $value = context.eatAttribute(attIdx);
							state = 6;
							eatText1($value);
							continue outer;
						}
						// A missing name is not skipped; the event falls through to the superclass
						// handler.
						break;
					case  6 :
						// The == operator compares references, so this matches only when the
						// runtime passes names that are identical String instances to these
						// literals.
						if (("Fields" == ___local)&&("" == ___uri)) {
							// The Fields attributes stay pushed until the matching end tag pops
							// them in state 8.
							context.pushAttributes(__atts, false);
							state = 7;
							return ;
						}
						state = 9;
						continue outer;
					case  7 :
						if (("field" == ___local)&&("" == ___uri)) {
							// The child handler takes over the events and returns control here in
							// state 8 once the collection content ends.
							_Fields = ((FieldCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.td.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
							return ;
						}
						_Fields = ((FieldCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.td.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
						return ;
					case  9 :
						if (("Params" == ___local)&&("" == ___uri)) {
							context.pushAttributes(__atts, false);
							state = 10;
							return ;
						}
						state = 12;
						continue outer;
					case  10 :
						if (("param" == ___local)&&("" == ___uri)) {
							_Params = ((ParamCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.td.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
							return ;
						}
						_Params = ((ParamCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.td.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
						return ;
					case  12 :
						// All content has been read, so this element's end or a sibling is handed
						// back to the parent handler.
						revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
						return ;
				}
				// Reached only through a break, which happens when no case consumed the event.
				super.enterElement(___uri, ___local, ___qname, __atts);
				break ;
			}
		}

		/**
		 * Assigns the attribute text directly to _Name with no conversion; failures are routed to
		 * the runtime's conversion handler.
		 */
		private void eatText1(final String value)
				throws SAXException
		{
			try {
				_Name = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText2(final String value)
				throws SAXException
		{
			try {
				_MsgID = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Example: </Params> arriving in state 11 pops the attributes pushed at state 9 and moves
		 * to 12; an end tag arriving in state 6 or 9 means that optional element was absent, so
		 * the machine advances.
		 */
		public void leaveElement(String ___uri, String ___local, String ___qname)
				throws SAXException
		{
			int attIdx;
			outer:
			while (true) {
				switch (state) {
					case  0 :
						attIdx = context.getAttribute("", "msgID");
						if (attIdx >= 0) {
							final String $value = context.eatAttribute(attIdx);
							state = 3;
							eatText2($value);
							continue outer;
						}
						state = 3;
						continue outer;
					case  3 :
						attIdx = context.getAttribute("", "name");
						if (attIdx >= 0) {
							final String $value = context.eatAttribute(attIdx);
							state = 6;
							eatText1($value);
							continue outer;
						}
						break;
					case  6 :
						state = 9;
						continue outer;
					case  9 :
						state = 12;
						continue outer;
					case  10 :
						// An end tag inside Params before any child content still spawns the
						// collection handler, which may then be empty.
						_Params = ((ParamCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.td.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname));
						return ;
					case  11 :
						if (("Params" == ___local)&&("" == ___uri)) {
							context.popAttributes();
							state = 12;
							return ;
						}
						break;
					case  7 :
						_Fields = ((FieldCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.td.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
						return ;
					case  8 :
						// Only the matching end tag closes Fields; anything else goes to the
						// superclass.
						if (("Fields" == ___local)&&("" == ___uri)) {
							context.popAttributes();
							state = 9;
							return ;
						}
						break;
					case  12 :
						// The parent receives the end tag of the enclosing error element.
						revertToParentFromLeaveElement(___uri, ___local, ___qname);
						return ;
				}
				super.leaveElement(___uri, ___local, ___qname);
				break ;
			}
		}

		/**
		 * Explicit attribute events mark entry into msgID (state 1) or name (state 4); the value
		 * arrives later through handleText.
		 */
		public void enterAttribute(String ___uri, String ___local, String ___qname)
				throws SAXException
		{
			outer:
			while (true) {
				switch (state) {
					case  0 :
						if (("msgID" == ___local)&&("" == ___uri)) {
							state = 1;
							return ;
						}
						// Any other attribute in state 0 means msgID is absent, so the name check
						// follows.
						state = 3;
						continue outer;
					case  3 :
						if (("name" == ___local)&&("" == ___uri)) {
							state = 4;
							return ;
						}
						break;
					case  6 :
						state = 9;
						continue outer;
					case  9 :
						state = 12;
						continue outer;
					case  10 :
						// Attributes seen inside Params belong to the collection, so its handler
						// is spawned to take them.
						_Params = ((ParamCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.td.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname));
						return ;
					case  7 :
						_Fields = ((FieldCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.td.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
						return ;
					case  12 :
						revertToParentFromEnterAttribute(___uri, ___local, ___qname);
						return ;
				}
				super.enterAttribute(___uri, ___local, ___qname);
				break ;
			}
		}

		/**
		 * States 2 and 5 close the msgID and name attributes after their text was read, moving on
		 * to 3 and 6 respectively.
		 */
		public void leaveAttribute(String ___uri, String ___local, String ___qname)
				throws SAXException
		{
			int attIdx;
			outer:
			while (true) {
				switch (state) {
					case  0 :
						attIdx = context.getAttribute("", "msgID");
						if (attIdx >= 0) {
							final String $value = context.eatAttribute(attIdx);
							state = 3;
							eatText2($value);
							continue outer;
						}
						state = 3;
						continue outer;
					case  2 :
						if (("msgID" == ___local)&&("" == ___uri)) {
							state = 3;
							return ;
						}
						break;
					case  3 :
						attIdx = context.getAttribute("", "name");
						if (attIdx >= 0) {
							final String $value = context.eatAttribute(attIdx);
							state = 6;
							eatText1($value);
							continue outer;
						}
						break;
					case  5 :
						if (("name" == ___local)&&("" == ___uri)) {
							state = 6;
							return ;
						}
						break;
					case  6 :
						state = 9;
						continue outer;
					case  9 :
						state = 12;
						continue outer;
					case  10 :
						_Params = ((ParamCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.td.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname));
						return ;
					case  7 :
						_Fields = ((FieldCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.td.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
						return ;
					case  12 :
						revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
						return ;
				}
				super.leaveAttribute(___uri, ___local, ___qname);
				break ;
			}
		}

		/**
		 * Runtime exceptions thrown while processing text are passed to
		 * handleUnexpectedTextException together with the offending value.
		 */
		public void handleText(final String value)
				throws SAXException
		{
			try {
				int attIdx;
				outer:
				while (true) {
					switch (state) {
						case  0 :
							attIdx = context.getAttribute("", "msgID");
							if (attIdx >= 0) {
								final String $value = context.eatAttribute(attIdx);
								state = 3;
								eatText2($value);
								continue outer;
							}
							state = 3;
							continue outer;
						// Text delivered inside the msgID attribute; the state advances to 2 so
						// the following leaveAttribute closes it.
						case  1 :
							state = 2;
							eatText2(value);
							return ;
						case  3 :
							attIdx = context.getAttribute("", "name");
							if (attIdx >= 0) {
								final String $value = context.eatAttribute(attIdx);
								state = 6;
								eatText1($value);
								continue outer;
							}
							// When no name attribute is pending, the text is dropped without a
							// state change.
							return ;
						case  4 :
							state = 5;
							eatText1(value);
							return ;
						case  6 :
							state = 9;
							continue outer;
						case  9 :
							state = 12;
							continue outer;
						case  10 :
							// Text directly under Params starts the collection handler, which
							// resumes this handler at state 11.
							_Params = ((ParamCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.td.impl.ParamCollectionTypeImpl.class), 11, value));
							return ;
						case  7 :
							_Fields = ((FieldCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.td.impl.FieldCollectionTypeImpl.class), 8, value));
							return ;
						case  12 :
							revertToParentFromText(value);
							return ;
					}
					break ;
				}
			} catch (RuntimeException e) {
				handleUnexpectedTextException(value, e);
			}
		}

	}

	/**
	 * Fields is always written before Params, matching the order the unmarshaller accepts.
	 */
	public void serializeBody(XMLSerializer context)
			throws SAXException
	{
		if (_Fields!= null) {
			context.startElement("", "Fields");
			// The child writes its namespace declarations, then its attributes, then its body,
			// each step closed by the matching end call.
			context.childAsURIs(((JAXBObject) _Fields), "Fields");
			context.endNamespaceDecls();
			context.childAsAttributes(((JAXBObject) _Fields), "Fields");
			context.endAttributes();
			context.childAsBody(((JAXBObject) _Fields), "Fields");
			context.endElement();
		}
		if (_Params!= null) {
			context.startElement("", "Params");
			context.childAsURIs(((JAXBObject) _Params), "Params");
			context.endNamespaceDecls();
			context.childAsAttributes(((JAXBObject) _Params), "Params");
			context.endAttributes();
			context.childAsBody(((JAXBObject) _Params), "Params");
			context.endElement();
		}
	}

	public void serializeAttributes(XMLSerializer context)
			throws SAXException
	{
		// msgID is written only when set.
		if (_MsgID!= null) {
			context.startAttribute("", "msgID");
			try {
				context.text(_MsgID, "MsgID");
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		// The name attribute is written even when _Name is null.
		context.startAttribute("", "name");
		try {
			context.text(_Name, "Name");
		} catch (Exception e) {
			Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
	}

	/**
	 * Declares no namespace URIs because every element and attribute here uses the empty
	 * namespace.
	 */
	public void serializeURIs(XMLSerializer context)
			throws SAXException
	{
	}

	public java.lang.Class getPrimaryInterface() {
		return (com.oblatro.portal.opics.model.td.ErrorType.class);
	}

	/**
	 * The grammar is deserialized on the first call and cached in the static field; each call
	 * wraps it in a new REDocumentDeclaration.
	 */
	public DocumentDeclaration createRawValidator() {
		if (schemaFragment == null) {
			schemaFragment = SchemaDeserializer.deserialize((
					""));
		}
		return new REDocumentDeclaration(schemaFragment);
	}

	private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
		return com.oblatro.portal.opics.model.td.ErrorType.class;
	}

	/**
	 * Shared by all instances; null until createRawValidator first runs.
	 */
	private static com.sun.msv.grammar.Grammar schemaFragment;

}
