/*
 * Maps the XML element Message to objects and back, holding a Message child and a Header child.
 * Output goes through an XMLSerializer; input comes through an Unmarshaller state machine that
 * reacts to SAX-style element, attribute and text events. The nested MessageTypeImpl carries the
 * message body: a type attribute, optional dataCollection, Errors and Interuptions children,
 * repeated Screens and a DLEP element, each read by its own Unmarshaller. A parent handler passes
 * a child's content to that child's handler with spawnChild..., stores the object it returns,
 * waits for the closing tag, and in its final state gives events back to its own parent with
 * revertToParent....
 */
package com.oblatro.portal.opics.model.td.impl;

import com.oblatro.portal.opics.model.td.DLEPDTO;
import com.oblatro.portal.opics.model.td.DataCollectionType;
import com.oblatro.portal.opics.model.td.ErrorCollectionType;
import com.oblatro.portal.opics.model.td.HeaderType;
import com.oblatro.portal.opics.model.td.OpicsTdMessage;
import com.oblatro.portal.opics.model.td.UIInteruptionsType;
import com.oblatro.portal.opics.model.td.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.td.impl.runtime.Util;
import com.oblatro.portal.opics.model.td.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * jaxb representation for element Message.
 * 
 */
public class OpicsTdMessageImpl implements OpicsTdMessage, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

	/**
	 * Set by the Unmarshaller when the type attribute is met inside Message; the Header field is
	 * set when the Header content begins.
	 */
	protected OpicsTdMessage.MessageType _Message;
	protected HeaderType _Header;

	private static final Class PRIMARY_INTERFACE_CLASS() {
		return OpicsTdMessage.class;
	}

	public HeaderType getHeader() {
		return _Header;
	}

	public void setHeader(HeaderType value) {
		_Header = value;
	}

	public OpicsTdMessage.MessageType getMessage() {
		return _Message;
	}

	public void setMessage(OpicsTdMessage.MessageType value) {
		_Message = value;
	}

	/**
	 * The handler is bound to this instance, so the objects it builds while reading are stored in
	 * this object's fields.
	 */
	public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
		return new OpicsTdMessageImpl.Unmarshaller(context);
	}

	/**
	 * Writes Message then Header, both with an empty namespace. Each child goes through the
	 * serializer's phases in a fixed order: namespace URIs, then endNamespaceDecls, then
	 * attributes, then endAttributes, then body. Attributes can only be added before endAttributes
	 * closes the start tag.
	 */
	public void serializeBody(XMLSerializer context) throws SAXException {

		context.startElement("", "Message");
		context.childAsURIs(((JAXBObject) _Message), "Message");
		context.endNamespaceDecls();
		context.childAsAttributes(((JAXBObject) _Message), "Message");
		context.endAttributes();
		context.childAsBody(((JAXBObject) _Message), "Message");
		context.endElement();
		context.startElement("", "Header");
		context.childAsURIs(((JAXBObject) _Header), "Header");
		context.endNamespaceDecls();
		context.childAsAttributes(((JAXBObject) _Header), "Header");
		context.endAttributes();
		context.childAsBody(((JAXBObject) _Header), "Header");
		context.endElement();

	}

	/**
	 * Message carries no attributes or namespace declarations of its own; all of its output comes
	 * from serializeBody.
	 */
	public void serializeAttributes(XMLSerializer context) throws SAXException {

	}

	public void serializeURIs(XMLSerializer context) throws SAXException {

	}

	public Class getPrimaryInterface() {
		return (OpicsTdMessage.class);
	}

	/**
	 * The grammar is built on the first call and kept in the static schemaFragment; every call
	 * wraps the shared grammar in a new REDocumentDeclaration.
	 */
	public DocumentDeclaration createRawValidator() {
		if (schemaFragment == null) {
			schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("" + "");
		}
		return new REDocumentDeclaration(schemaFragment);
	}

	private static com.sun.msv.grammar.Grammar schemaFragment;
	public final static java.lang.Class version = (com.oblatro.portal.opics.model.td.impl.JAXBVersion.class);

	/**
	 * Body of the Message element: the type attribute plus the child elements that
	 * MessageTypeImpl.Unmarshaller reads and serializeBody writes back in the same order.
	 */
	public static class MessageTypeImpl implements OpicsTdMessage.MessageType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

		protected DataCollectionType _DataCollection;
		/**
		 * Created only on first use by _getScreens; null until then, which serializeBody treats as
		 * zero screens.
		 */
		protected com.sun.xml.bind.util.ListImpl _Screens;
		/**
		 * Value of the type attribute, stored as text without conversion.
		 */
		protected String _Type;
		protected UIInteruptionsType _Interuptions;
		protected DLEPDTO _DLEP;
		protected ErrorCollectionType _Errors;

		private static final Class PRIMARY_INTERFACE_CLASS() {
			return OpicsTdMessage.MessageType.class;
		}

		public DataCollectionType getDataCollection() {
			return _DataCollection;
		}

		public void setDataCollection(DataCollectionType value) {
			_DataCollection = value;
		}

		/**
		 * Creates the list on first access, so getScreens never returns null. Callers get the live
		 * list, and anything they add to it is serialized.
		 */
		protected com.sun.xml.bind.util.ListImpl _getScreens() {
			if (_Screens == null) {
				_Screens = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
			}
			return _Screens;
		}

		public java.util.List getScreens() {
			return _getScreens();
		}

		public String getType() {
			return _Type;
		}

		public void setType(String value) {
			_Type = value;
		}

		public UIInteruptionsType getInteruptions() {
			return _Interuptions;
		}

		public void setInteruptions(UIInteruptionsType value) {
			_Interuptions = value;
		}

		public DLEPDTO getDLEP() {
			return _DLEP;
		}

		public void setDLEP(DLEPDTO value) {
			_DLEP = value;
		}

		public ErrorCollectionType getErrors() {
			return _Errors;
		}

		public void setErrors(ErrorCollectionType value) {
			_Errors = value;
		}

		public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
			return new OpicsTdMessageImpl.MessageTypeImpl.Unmarshaller(context);
		}

		/**
		 * Writes children in the order dataCollection, Errors, Interuptions, Screens, DLEP. That
		 * order matches the states the Unmarshaller walks through, so output can be read back.
		 * dataCollection, Errors and Interuptions are skipped when null; DLEP is always written.
		 */
		public void serializeBody(XMLSerializer context) throws SAXException {

			int idx = 0;
			int len = ((_Screens == null) ? 0 : _Screens.size());
			if (_DataCollection != null) {
				context.startElement("", "dataCollection");
				context.childAsURIs(((JAXBObject) _DataCollection), "DataCollection");
				context.endNamespaceDecls();
				context.childAsAttributes(((JAXBObject) _DataCollection), "DataCollection");
				context.endAttributes();
				context.childAsBody(((JAXBObject) _DataCollection), "DataCollection");
				context.endElement();
			}
			if (_Errors != null) {
				context.startElement("", "Errors");
				context.childAsURIs(((JAXBObject) _Errors), "Errors");
				context.endNamespaceDecls();
				context.childAsAttributes(((JAXBObject) _Errors), "Errors");
				context.endAttributes();
				context.childAsBody(((JAXBObject) _Errors), "Errors");
				context.endElement();
			}
			if (_Interuptions != null) {
				context.startElement("", "Interuptions");
				context.childAsURIs(((JAXBObject) _Interuptions), "Interuptions");
				context.endNamespaceDecls();
				context.childAsAttributes(((JAXBObject) _Interuptions), "Interuptions");
				context.endAttributes();
				context.childAsBody(((JAXBObject) _Interuptions), "Interuptions");
				context.endElement();
			}
			// len is read once before the loop. Only the childAsBody call advances idx, and uriIdx
			// and attIdx are copies, so all three calls read the same item. Example: with 2
			// screens, idx takes the values 0 and 1 and the loop stops when idx equals 2.
			while (idx != len) {
				context.startElement("", "Screens");
				int uriIdx = idx;
				context.childAsURIs(((JAXBObject) _Screens.get(uriIdx++)), "Screens");
				context.endNamespaceDecls();
				int attIdx = idx;
				context.childAsAttributes(((JAXBObject) _Screens.get(attIdx++)), "Screens");
				context.endAttributes();
				context.childAsBody(((JAXBObject) _Screens.get(idx++)), "Screens");
				context.endElement();
			}
			context.startElement("", "DLEP");
			context.childAsURIs(((JAXBObject) _DLEP), "DLEP");
			context.endNamespaceDecls();
			context.childAsAttributes(((JAXBObject) _DLEP), "DLEP");
			context.endAttributes();
			context.childAsBody(((JAXBObject) _DLEP), "DLEP");
			context.endElement();

		}

		/**
		 * Writes the type attribute. A failure while turning _Type into text is passed to
		 * Util.handlePrintConversionException instead of propagating from here.
		 */
		public void serializeAttributes(XMLSerializer context) throws SAXException {

			int idx = 0;
			int len = ((_Screens == null) ? 0 : _Screens.size());
			context.startAttribute("", "type");
			try {
				context.text(_Type, "Type");
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
			while (idx != len) {
				idx += 1;
			}

		}

		/**
		 * MessageTypeImpl declares no namespace URIs of its own.
		 */
		public void serializeURIs(XMLSerializer context) throws SAXException {

			int len = ((_Screens == null) ? 0 : _Screens.size());
			int idx = 0;
			while (idx != len) {
				idx += 1;
			}

		}

		public Class getPrimaryInterface() {
			return (OpicsTdMessage.MessageType.class);
		}

		public DocumentDeclaration createRawValidator() {
			if (schemaFragment == null) {
				schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("" + "");
			}
			return new REDocumentDeclaration(schemaFragment);
		}

		private static com.sun.msv.grammar.Grammar schemaFragment;
		public final static java.lang.Class version = (com.oblatro.portal.opics.model.td.impl.JAXBVersion.class);

		/**
		 * States: 0 is the start, waiting for the type attribute; 1 is inside it and 2 is after
		 * its text. 3, 6, 9, 12 and 15 are decision points before dataCollection, Errors,
		 * Interuptions, Screens and DLEP. 4, 7, 10, 13 and 16 are inside a child's start tag,
		 * where its handler is spawned. 5, 8, 11, 14 and 17 wait for that child's end tag. 18 is
		 * the final state.
		 */
		public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

			public Unmarshaller(UnmarshallingContext context) {
				super(context, "-------------------");
			}

			/**
			 * Lets a caller start the machine in a chosen state instead of 0.
			 */
			protected Unmarshaller(UnmarshallingContext context, int startState) {
				this(context);
				state = startState;
			}

			/**
			 * The object being filled is the enclosing MessageTypeImpl, not the handler.
			 */
			public Object owner() {
				return (OpicsTdMessageImpl.MessageTypeImpl.this);
			}

			/**
			 * The loop re-dispatches the same event whenever a case sets a new state and
			 * continues. Optional children that are absent are skipped this way. Example: if the
			 * first child is Interuptions, state 3 moves to 6, then 9 matches and the state
			 * becomes 10. The names are compared with ==, so they must be the same String
			 * instances as these literals.
			 */
			public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts) throws SAXException {
				int attIdx;
				while (true) {
					switch (state) {
					// If the type attribute is still pending in the context, it is taken here and
					// stored. The state moves to 3 and the element event is re-examined as the
					// first child.
					case 0:
						attIdx = context.getAttribute("", "type");
						if (attIdx >= 0) {
							String v = context.eatAttribute(attIdx);
							state = 3;
							eatTypeText(v);
							continue;
						}
						break;
					case 18:
						revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
						return;
					case 3:
						if (("dataCollection" == ___local) && ("" == ___uri)) {
							context.pushAttributes(__atts, false);
							state = 4;
							return;
						}
						state = 6;
						continue; // perform fall-through
					case 6:
						if (("Errors" == ___local) && ("" == ___uri)) {
							context.pushAttributes(__atts, false);
							state = 7;
							return;
						}
						state = 9;
						continue; // perform fall-through
					case 9:
						if (("Interuptions" == ___local) && ("" == ___uri)) {
							context.pushAttributes(__atts, false);
							state = 10;
							return;
						}
						state = 12;
						continue; // perform fall-through
					// State 12 accepts the first Screens. After each Screens closes, state 15
					// accepts another Screens or the closing DLEP, so any number of Screens
					// elements can come before DLEP.
					case 12:
						if (("Screens" == ___local) && ("" == ___uri)) {
							context.pushAttributes(__atts, false);
							state = 13;
							return;
						}
						state = 15;
						continue; // perform fall-through
					case 15:
						if (("Screens" == ___local) && ("" == ___uri)) {
							context.pushAttributes(__atts, false);
							state = 13;
							return;
						}
						if (("DLEP" == ___local) && ("" == ___uri)) {
							context.pushAttributes(__atts, false);
							state = 16;
							return;
						}
						break;
					case 16:
						if (("" == ___local) && ("" == ___uri)) {
							_DLEP = ((DLEPDTOImpl) spawnChildFromEnterElement((DLEPDTOImpl.class), 17, ___uri, ___local, ___qname, __atts));
							return;
						}
						break;
					// Both branches spawn the same child type, so whatever element appears inside
					// Screens goes to a new ErrorCollectionTypeImpl handler. That handler comes
					// back in state 14, and each Screens element adds one entry to the list.
					case 13:
						if (("Error" == ___local) && ("" == ___uri)) {
							_getScreens().add(((ErrorCollectionTypeImpl) spawnChildFromEnterElement((ErrorCollectionTypeImpl.class), 14, ___uri, ___local, ___qname, __atts)));
							return;
						}
						_getScreens().add(((ErrorCollectionTypeImpl) spawnChildFromEnterElement((ErrorCollectionTypeImpl.class), 14, ___uri, ___local, ___qname, __atts)));
						return;
					// As with Screens, every element inside Interuptions goes to the spawned
					// child, which returns in state 11.
					case 10:
						if (("Interuption" == ___local) && ("" == ___uri)) {
							_Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromEnterElement((UIInteruptionsTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
							return;
						}
						_Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromEnterElement((UIInteruptionsTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
						return;
					// Any element inside Errors starts the Errors child, which returns in state 8.
					case 7:
						if (("Error" == ___local) && ("" == ___uri)) {
							_Errors = ((ErrorCollectionTypeImpl) spawnChildFromEnterElement((ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
							return;
						}
						_Errors = ((ErrorCollectionTypeImpl) spawnChildFromEnterElement((ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
						return;
					// Any element inside dataCollection starts the DataCollection child, which
					// returns in state 5.
					case 4:
						if (("DataItem" == ___local) && ("" == ___uri)) {
							_DataCollection = ((DataCollectionTypeImpl) spawnChildFromEnterElement((DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
							return;
						}
						_DataCollection = ((DataCollectionTypeImpl) spawnChildFromEnterElement((DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
						return;
					}
					// Events that no state accepts go to the base class.
					super.enterElement(___uri, ___local, ___qname, __atts);
					return;
				}
			}

			/**
			 * States 5, 8, 11, 14 and 17 each close their child. They pop the attributes pushed
			 * when the child's start tag was entered, then move to the next decision state;
			 * closing DLEP reaches the final state 18. States 3 to 12 fall through, so an end tag
			 * arriving when optional children are absent still reaches the right state.
			 */
			public void leaveElement(String ___uri, String ___local, String ___qname) throws SAXException {
				int attIdx;
				while (true) {
					switch (state) {
					case 0:
						attIdx = context.getAttribute("", "type");
						if (attIdx >= 0) {
							String v = context.eatAttribute(attIdx);
							state = 3;
							eatTypeText(v);
							continue;
						}
						break;
					case 18:
						revertToParentFromLeaveElement(___uri, ___local, ___qname);
						return;
					case 17:
						if (("DLEP" == ___local) && ("" == ___uri)) {
							context.popAttributes();
							state = 18;
							return;
						}
						break;
					case 3:
						state = 6;
						continue; // perform fall-through
					case 6:
						state = 9;
						continue; // perform fall-through
					case 9:
						state = 12;
						continue; // perform fall-through
					case 12:
						state = 15;
						continue; // perform fall-through
					case 14:
						if (("Screens" == ___local) && ("" == ___uri)) {
							context.popAttributes();
							state = 15;
							return;
						}
						break;
					case 11:
						if (("Interuptions" == ___local) && ("" == ___uri)) {
							context.popAttributes();
							state = 12;
							return;
						}
						break;
					case 8:
						if (("Errors" == ___local) && ("" == ___uri)) {
							context.popAttributes();
							state = 9;
							return;
						}
						break;
					// An end tag right after a child's start tag means the child is empty. The
					// child is still spawned, so the field or list entry exists and the child
					// handler sees the end tag.
					case 13:
						_getScreens().add(((ErrorCollectionTypeImpl) spawnChildFromLeaveElement((ErrorCollectionTypeImpl.class), 14, ___uri, ___local, ___qname)));
						return;
					case 10:
						_Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromLeaveElement((UIInteruptionsTypeImpl.class), 11, ___uri, ___local, ___qname));
						return;
					case 7:
						_Errors = ((ErrorCollectionTypeImpl) spawnChildFromLeaveElement((ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
						return;
					case 4:
						_DataCollection = ((DataCollectionTypeImpl) spawnChildFromLeaveElement((DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
						return;
					case 5:
						if (("dataCollection" == ___local) && ("" == ___uri)) {
							context.popAttributes();
							state = 6;
							return;
						}
						break;
					}
					super.leaveElement(___uri, ___local, ___qname);
					return;
				}
			}

			/**
			 * In state 0 the type attribute moves to state 1, where handleText takes its value. In
			 * the child-entry states, attribute events start the child as well.
			 */
			public void enterAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
				while (true) {
					switch (state) {
					case 18:
						revertToParentFromEnterAttribute(___uri, ___local, ___qname);
						return;
					case 3:
						state = 6;
						continue; // perform fall-through
					case 6:
						state = 9;
						continue; // perform fall-through
					case 9:
						state = 12;
						continue; // perform fall-through
					case 12:
						state = 15;
						continue; // perform fall-through
					case 13:
						_getScreens().add(((ErrorCollectionTypeImpl) spawnChildFromEnterAttribute((ErrorCollectionTypeImpl.class), 14, ___uri, ___local, ___qname)));
						return;
					case 10:
						_Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromEnterAttribute((UIInteruptionsTypeImpl.class), 11, ___uri, ___local, ___qname));
						return;
					case 7:
						_Errors = ((ErrorCollectionTypeImpl) spawnChildFromEnterAttribute((ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
						return;
					case 4:
						_DataCollection = ((DataCollectionTypeImpl) spawnChildFromEnterAttribute((DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
						return;
					case 0:
						if (("type" == ___local) && ("" == ___uri)) {
							state = 1;
							return;
						}
						break;
					}
					super.enterAttribute(___uri, ___local, ___qname);
					return;
				}
			}

			/**
			 * State 2 is after the type value has been read; closing the attribute moves to state
			 * 3, ready for the first child.
			 */
			public void leaveAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
				int attIdx;
				while (true) {
					switch (state) {
					case 2:
						if (("type" == ___local) && ("" == ___uri)) {
							state = 3;
							return;
						}
						break;
					case 3:
						state = 6;
						continue; // perform fall-through
					case 6:
						state = 9;
						continue; // perform fall-through
					case 9:
						state = 12;
						continue; // perform fall-through
					case 12:
						state = 15;
						continue; // perform fall-through
					case 13:
						_getScreens().add(((ErrorCollectionTypeImpl) spawnChildFromLeaveAttribute((ErrorCollectionTypeImpl.class), 14, ___uri, ___local, ___qname)));
						return;
					case 10:
						_Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromLeaveAttribute((UIInteruptionsTypeImpl.class), 11, ___uri, ___local, ___qname));
						return;
					case 7:
						_Errors = ((ErrorCollectionTypeImpl) spawnChildFromLeaveAttribute((ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
						return;
					case 4:
						_DataCollection = ((DataCollectionTypeImpl) spawnChildFromLeaveAttribute((DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
						return;
					case 18:
						revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
						return;
					case 0:
						attIdx = context.getAttribute("", "type");
						if (attIdx >= 0) {
							String v = context.eatAttribute(attIdx);
							state = 3;
							eatTypeText(v);
							continue;
						}
						break;
					}
					super.leaveAttribute(___uri, ___local, ___qname);
					return;
				}
			}

			/**
			 * State 1 stores the type text and moves to 2. In any state not listed, text is
			 * dropped without error. A RuntimeException thrown while handling text goes to
			 * handleUnexpectedTextException.
			 */
			public void handleText(String value) throws SAXException {
				try {
					int attIdx;
					while (true) {
						switch (state) {
						case 18:
							revertToParentFromText(value);
							return;
						case 3:
							state = 6;
							continue; // perform fall-through
						case 6:
							state = 9;
							continue; // perform fall-through
						case 9:
							state = 12;
							continue; // perform fall-through
						case 12:
							state = 15;
							continue; // perform fall-through
						case 13:
							_getScreens().add(((ErrorCollectionTypeImpl) spawnChildFromText((ErrorCollectionTypeImpl.class), 14, value)));
							return;
						case 10:
							_Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromText((UIInteruptionsTypeImpl.class), 11, value));
							return;
						case 7:
							_Errors = ((ErrorCollectionTypeImpl) spawnChildFromText((ErrorCollectionTypeImpl.class), 8, value));
							return;
						case 4:
							_DataCollection = ((DataCollectionTypeImpl) spawnChildFromText((DataCollectionTypeImpl.class), 5, value));
							return;
						case 1:
							state = 2;
							eatTypeText(value);
							return;
						// If no type attribute is pending, the text is ignored here instead of
						// going to the base class.
						case 0:
							attIdx = context.getAttribute("", "type");
							if (attIdx >= 0) {
								String v = context.eatAttribute(attIdx);
								state = 3;
								eatTypeText(v);
								continue;
							}
							return;
						default:
							return;
						}
					}
				} catch (RuntimeException e) {
					handleUnexpectedTextException(value, e);
				}
			}

			/**
			 * The value is assigned as it is; any exception is reported through
			 * handleParseConversionException.
			 */
			private void eatTypeText(String value) throws SAXException {
				try {
					_Type = value;
				} catch (Exception e) {
					handleParseConversionException(e);
				}
			}

		}

	}

	/**
	 * States: 0 expects the Message start tag; 1 is inside Message, where the type attribute
	 * spawns MessageTypeImpl; 2 waits for the Message end tag. 3 expects the Header start tag; 4
	 * is inside Header, where the version attribute or a Session element spawns HeaderTypeImpl; 5
	 * waits for the Header end tag; 6 gives events back to the parent. Unlike the inner handler,
	 * each event is dispatched only once, with no loop.
	 */
	public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

		public Unmarshaller(UnmarshallingContext context) {
			super(context, "-------");
		}

		protected Unmarshaller(UnmarshallingContext context, int startState) {
			this(context);
			state = startState;
		}

		/**
		 * Returns the enclosing OpicsTdMessageImpl, whose _Message and _Header fields the child
		 * handlers fill.
		 */
		public Object owner() {
			return (OpicsTdMessageImpl.this);
		}

		public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts) throws SAXException {
			int attIdx;
			switch (state) {
			case 3:
				if (("Header" == ___local) && ("" == ___uri)) {
					context.pushAttributes(__atts, false);
					state = 4;
					return;
				}
				break;
			case 6:
				revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
				return;
			// If the version attribute is still pending, it is consumed first and the element
			// event is passed to whichever handler is then current in the context. That way the
			// Header child handler receives it instead of this one.
			case 4:
				attIdx = context.getAttribute("", "version");
				if (attIdx >= 0) {
					context.consumeAttribute(attIdx);
					context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
					return;
				}
				// With no version attribute, a Session element starts the Header child directly;
				// it returns in state 5.
				if (("Session" == ___local) && ("" == ___uri)) {
					_Header = ((HeaderTypeImpl) spawnChildFromEnterElement((HeaderTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
					return;
				}
				break;
			case 0:
				if (("Message" == ___local) && ("" == ___uri)) {
					context.pushAttributes(__atts, false);
					state = 1;
					return;
				}
				break;
			// Inside Message, a pending type attribute is consumed before the element is passed
			// on, so the body handler sees both in order.
			case 1:
				attIdx = context.getAttribute("", "type");
				if (attIdx >= 0) {
					context.consumeAttribute(attIdx);
					context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
					return;
				}
				break;
			}
			super.enterElement(___uri, ___local, ___qname, __atts);
		}

		public void leaveElement(String ___uri, String ___local, String ___qname) throws SAXException {
			int attIdx;
			switch (state) {
			case 6:
				revertToParentFromLeaveElement(___uri, ___local, ___qname);
				return;
			// The same consume-then-forward step for end tags: a Header element that closes while
			// version is still pending still reaches the child.
			case 4:
				attIdx = context.getAttribute("", "version");
				if (attIdx >= 0) {
					context.consumeAttribute(attIdx);
					context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
					return;
				}
				break;
			case 5:
				if (("Header" == ___local) && ("" == ___uri)) {
					context.popAttributes();
					state = 6;
					return;
				}
				break;
			case 2:
				if (("Message" == ___local) && ("" == ___uri)) {
					context.popAttributes();
					state = 3;
					return;
				}
				break;
			// A Message element that closes while type is pending is passed on to the current
			// handler after the attribute is consumed.
			case 1:
				attIdx = context.getAttribute("", "type");
				if (attIdx >= 0) {
					context.consumeAttribute(attIdx);
					context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
					return;
				}
				break;
			}
			super.leaveElement(___uri, ___local, ___qname);
		}

		/**
		 * The version attribute spawns HeaderTypeImpl, which returns in state 5. The type
		 * attribute spawns MessageTypeImpl, which returns in state 2. The new inner handler starts
		 * in state 0 and receives the type attribute itself.
		 */
		public void enterAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
			switch (state) {
			case 6:
				revertToParentFromEnterAttribute(___uri, ___local, ___qname);
				return;
			case 4:
				if (("version" == ___local) && ("" == ___uri)) {
					_Header = ((HeaderTypeImpl) spawnChildFromEnterAttribute((HeaderTypeImpl.class), 5, ___uri, ___local, ___qname));
					return;
				}
				break;
			case 1:
				if (("type" == ___local) && ("" == ___uri)) {
					_Message = ((OpicsTdMessageImpl.MessageTypeImpl) spawnChildFromEnterAttribute((OpicsTdMessageImpl.MessageTypeImpl.class), 2, ___uri, ___local, ___qname));
					return;
				}
				break;
			}
			super.enterAttribute(___uri, ___local, ___qname);
		}

		/**
		 * Attribute end events in states 4 and 1 go through the same consume-then-forward step as
		 * element events.
		 */
		public void leaveAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
			int attIdx;
			switch (state) {
			case 6:
				revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
				return;
			case 4:
				attIdx = context.getAttribute("", "version");
				if (attIdx >= 0) {
					context.consumeAttribute(attIdx);
					context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
					return;
				}
				break;
			case 1:
				attIdx = context.getAttribute("", "type");
				if (attIdx >= 0) {
					context.consumeAttribute(attIdx);
					context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
					return;
				}
				break;
			}
			super.leaveAttribute(___uri, ___local, ___qname);
		}

		/**
		 * Text in states other than 4, 1 and 6 is dropped, with no call to the base class.
		 */
		public void handleText(String value) throws SAXException {
			try {
				int attIdx;
				switch (state) {
				case 6:
					revertToParentFromText(value);
					return;
				case 4:
					attIdx = context.getAttribute("", "version");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().text(value);
						return;
					}
					break;
				// Text inside Message is passed to the current handler once the pending type
				// attribute has been consumed.
				case 1:
					attIdx = context.getAttribute("", "type");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().text(value);
						return;
					}
					break;
				}
			} catch (RuntimeException e) {
				handleUnexpectedTextException(value, e);
			}
		}

	}

}
