/*
 * Maps a customer message document to objects and back: an outer object holding a header and a
 * message body, and a nested body type holding optional dataCollection, Errors, Interuptions and
 * Screens sections plus a customer record. Writing starts at serializeBody, which emits each child
 * element and hands the child's namespaces, attributes and body to the XMLSerializer in that
 * order. Reading goes through the two Unmarshaller inner classes, state machines driven by
 * element, attribute and text events from the UnmarshallingContext. They spawn child handlers for
 * nested types, resume at a given state when a child finishes, and hand control back to their
 * parent at the end. Each class builds its validation grammar on first use and keeps it in a
 * static field.
 */
package com.oblatro.portal.opics.model.customer.impl;

import com.oblatro.portal.opics.model.customer.DataCollectionType;
import com.oblatro.portal.opics.model.customer.ErrorCollectionType;
import com.oblatro.portal.opics.model.customer.HeaderType;
import com.oblatro.portal.opics.model.customer.OpicsCustomerMessage;
import com.oblatro.portal.opics.model.customer.OpicsCustomerType;
import com.oblatro.portal.opics.model.customer.UIInteruptionsType;
import com.oblatro.portal.opics.model.customer.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.customer.impl.runtime.ValidatableObject;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

/**
 * The raw List, ListImpl and Class types used throughout would otherwise raise unchecked and
 * raw-type warnings; the class is the outer message object, holding a header and a message body.
 */
@SuppressWarnings ( {
	"unchecked", "rawtypes"
})

public class OpicsCustomerMessageImpl implements OpicsCustomerMessage, JAXBObject, UnmarshallableObject,
		com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializable, ValidatableObject {

	// Filled either by setHeader or by the Unmarshaller when it spawns a HeaderTypeImpl child for
	// the Header element.
	protected HeaderType _Header;
	// Filled by the Unmarshaller when the type attribute is met inside the Message element, or by
	// setMessage.
	protected MessageType _Message;
	public final static java.lang.Class version = (com.oblatro.portal.opics.model.customer.impl.JAXBVersion.class);

	private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
		return OpicsCustomerMessage.class;
	}

	public HeaderType getHeader() {
		return _Header;
	}

	// serializeBody always writes a Header element from this value, so whatever is stored here,
	// null included, is passed to the serializer as is.
	public void setHeader(HeaderType value) {
		_Header = value;
	}

	public MessageType getMessage() {
		return _Message;
	}

	public void setMessage(MessageType value) {
		_Message = value;
	}

	// The handler is a non-static inner class, so everything it reads is written into this
	// object's fields.
	public com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingEventHandler createUnmarshaller(
			com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext context) {
		return new OpicsCustomerMessageImpl.Unmarshaller(context);
	}

	// Message is written before Header, and both elements are written whether or not their fields
	// are set.
	public void serializeBody(com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer context)
			throws org.xml.sax.SAXException {
		// Every child element in this file follows the same sequence: start tag, child namespace
		// URIs, end of declarations, child attributes, end of attributes, child body, end tag.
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

	// The outer element has no attributes of its own; its content lives entirely in the two child
	// elements.
	public void serializeAttributes(com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer context)
			throws org.xml.sax.SAXException {
	}

	// No namespace declarations belong to this element itself; children declare theirs through
	// childAsURIs.
	public void serializeURIs(com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer context)
			throws org.xml.sax.SAXException {
	}

	public java.lang.Class getPrimaryInterface() {
		return (OpicsCustomerMessage.class);
	}

	// The grammar is built on the first call and kept in the static field; every later call wraps
	// that same grammar in a new REDocumentDeclaration.
	public DocumentDeclaration createRawValidator() {
		if (schemaFragment == null) {
			schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
					(""));
		}
		return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
	}

	private static com.sun.msv.grammar.Grammar schemaFragment;

	// Body of the message: one type attribute, optional dataCollection, Errors and Interuptions
	// children, any number of Screens entries, and a CUST customer record.
	public static class MessageTypeImpl implements MessageType, JAXBObject, UnmarshallableObject,
			com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializable, ValidatableObject {

		protected DataCollectionType _DataCollection;
		protected OpicsCustomerType _CustomerType;
		/**
		 * Stays null until _getScreens is first called, so an untouched object keeps no list at
		 * all.
		 */
		protected com.sun.xml.bind.util.ListImpl _Screens;
		/**
		 * Written out as the type attribute and filled from that attribute when reading.
		 */
		protected java.lang.String _Type;
		protected UIInteruptionsType _Interuptions;
		protected ErrorCollectionType _Errors;
		public final static java.lang.Class version = (com.oblatro.portal.opics.model.customer.impl.JAXBVersion.class);
		/**
		 * Separate from the outer class's cache, so each class deserializes its own grammar once.
		 */
		private static com.sun.msv.grammar.Grammar schemaFragment;

		private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
			return MessageType.class;
		}

		public DataCollectionType getDataCollection() {
			return _DataCollection;
		}

		public void setDataCollection(DataCollectionType value) {
			_DataCollection = value;
		}

		public OpicsCustomerType getCustomerType() {
			return _CustomerType;
		}

		public void setCustomerType(OpicsCustomerType value) {
			_CustomerType = value;
		}

		/**
		 * Creates the backing list on first use, so getScreens and the Unmarshaller never see null
		 * and both add to the same list.
		 */
		protected com.sun.xml.bind.util.ListImpl _getScreens() {
			if (_Screens == null) {
				_Screens = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
			}
			return _Screens;
		}

		/**
		 * Returns the live list, not a copy; callers add or remove screens by changing it
		 * directly.
		 */
		public java.util.List getScreens() {
			return _getScreens();
		}

		public java.lang.String getType() {
			return _Type;
		}

		public void setType(java.lang.String value) {
			_Type = value;
		}

		public UIInteruptionsType getInteruptions() {
			return _Interuptions;
		}

		public void setInteruptions(UIInteruptionsType value) {
			_Interuptions = value;
		}

		public ErrorCollectionType getErrors() {
			return _Errors;
		}

		public void setErrors(ErrorCollectionType value) {
			_Errors = value;
		}

		public com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingEventHandler createUnmarshaller(
				com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext context) {
			return new MessageTypeImpl.Unmarshaller(context);
		}

		/**
		 * Optional sections are written only when set, then each screen, then CUST last, whether
		 * or not the customer record is set.
		 */
		public void serializeBody(com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer context)
				throws org.xml.sax.SAXException {
			int i = 0;
			// Reads the size without calling _getScreens, so serializing an object with no screens
			// does not create an empty list.
			int l = ((_Screens == null) ? 0 : _Screens.size());
			// A null section is skipped entirely rather than written as an empty element.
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
			// Each pass writes one Screens element for entry i; with two entries l is 2, so passes
			// run for i = 0 and 1 and stop when i reaches 2.
			while (i != l) {
				context.startElement("", "Screens");
				{
					// The index is copied so the increment on the copy leaves i alone; namespaces,
					// attributes and body of one element all come from the same entry.
					int ____uri4 = i;
					context.childAsURIs(((JAXBObject) _Screens.get(____uri4++)), "Screens");
				}
				context.endNamespaceDecls();
				{
					int ____attribute2 = i;
					context.childAsAttributes(((JAXBObject) _Screens.get(____attribute2++)), "Screens");
				}
				context.endAttributes();
				// Only this increment advances i, once per written element.
				context.childAsBody(((JAXBObject) _Screens.get(i++)), "Screens");
				context.endElement();
			}
			// Written under the element name CUST, the name the Unmarshaller looks for.
			context.startElement("", "CUST");
			context.childAsURIs(((JAXBObject) _CustomerType), "CustomerType");
			context.endNamespaceDecls();
			context.childAsAttributes(((JAXBObject) _CustomerType), "CustomerType");
			context.endAttributes();
			context.childAsBody(((JAXBObject) _CustomerType), "CustomerType");
			context.endElement();
		}

		/**
		 * The only attribute written is type; a null or unconvertible value goes through the
		 * exception handler rather than stopping with a raw exception.
		 */
		public void serializeAttributes(com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer context)
				throws org.xml.sax.SAXException {
			int i = 0;
			int l = ((_Screens == null) ? 0 : _Screens.size());
			context.startAttribute("", "type");
			try {
				context.text(_Type, "Type");
			} catch (java.lang.Exception e) {
				// Hands the failure to Util together with this object and the serializer, so the
				// error names where it occurred.
				com.oblatro.portal.opics.model.customer.impl.runtime.Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
			for (; i != l; ++i) {
			}
		}

		public void serializeURIs(com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer context)
				throws org.xml.sax.SAXException {
			int i = 0;
			int l = ((_Screens == null) ? 0 : _Screens.size());
			for (; i != l; ++i) {
			}
		}

		public java.lang.Class getPrimaryInterface() {
			return (MessageType.class);
		}

		/**
		 * Same lazy build-and-cache scheme as the outer class, using this class's own static
		 * grammar.
		 */
		public DocumentDeclaration createRawValidator() {
			if (schemaFragment == null) {
				schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
						(""));
			}
			return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
		}

		// State machine reading the "type" attribute and the optional child elements in schema order.
		public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

			/**
			 * The string passed to the base class is left as it stands.
			 */
			public Unmarshaller(com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext context) {
				super(context, "-------------------");
			}

			/**
			 * Lets a caller resume the machine at a chosen state instead of the initial one.
			 */
			protected Unmarshaller(com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext context,
					int startState) {
				this(context);
				state = startState;
			}

			/**
			 * Spawned children and the parent use this to reach the object being filled.
			 */
			public java.lang.Object owner() {
				return (MessageTypeImpl.this);
			}

			/**
			 * The loop lets a state that does not match the event move on and re-check the same
			 * event with continue; a return ends handling of this event.
			 */
			public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname,
					org.xml.sax.Attributes __atts) throws org.xml.sax.SAXException {
				// Element and attribute names are compared with ==, so a match relies on the
				// context handing over interned strings.
				int attIdx;
				java.lang.String v;
				while (true) {
					switch (state) {
					// In state 0 the type attribute is taken from the attributes already pushed on
					// the context, stored, and the event is then re-dispatched in state 3.
					case (0): {
						attIdx = context.getAttribute("", "type");
						if (attIdx >= 0) {
							v = context.eatAttribute(attIdx);
							state = 3;
							eatText1(v);
							continue;
						}
						break;
					}
					// Each optional section has a check state; a non-matching element skips to the
					// next section. For example, an Errors element seen in state 3 moves to 6,
					// then matches there and enters state 7.
					case (3): {
						if (("dataCollection" == ___local) && ("" == ___uri)) {
							context.pushAttributes(__atts, false);
							state = 4;
							return;
						}
						state = 6;
						continue;
					}
					// Inside the section the whole event is passed to a new DataCollectionTypeImpl
					// child, which returns control at state 5 when it finishes.
					case (4): {
						if (("DataItem" == ___local) && ("" == ___uri)) {
							_DataCollection = ((DataCollectionTypeImpl) spawnChildFromEnterElement(
									(DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
							return;
						}
						_DataCollection = ((DataCollectionTypeImpl) spawnChildFromEnterElement(
								(DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
						return;
					}
					case (6): {
						if (("Errors" == ___local) && ("" == ___uri)) {
							context.pushAttributes(__atts, false);
							state = 7;
							return;
						}
						state = 9;
						continue;
					}
					case (7): {
						if (("Error" == ___local) && ("" == ___uri)) {
							_Errors = ((ErrorCollectionTypeImpl) spawnChildFromEnterElement(
									(ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
							return;
						}
						_Errors = ((ErrorCollectionTypeImpl) spawnChildFromEnterElement(
								(ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
						return;
					}
					case (9): {
						if (("Interuptions" == ___local) && ("" == ___uri)) {
							context.pushAttributes(__atts, false);
							state = 10;
							return;
						}
						state = 12;
						continue;
					}
					case (10): {
						if (("Interuption" == ___local) && ("" == ___uri)) {
							_Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromEnterElement(
									(UIInteruptionsTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
							return;
						}
						_Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromEnterElement(
								(UIInteruptionsTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
						return;
					}
					// Screens may repeat: after each Screens element ends, state 15 can return to
					// 13 for another one.
					case (12): {
						if (("Screens" == ___local) && ("" == ___uri)) {
							context.pushAttributes(__atts, false);
							state = 13;
							return;
						}
						state = 15;
						continue;
					}
					// Each entry of the screens list is built as an ErrorCollectionTypeImpl child
					// and appended when spawned.
					case (13): {
						if (("Error" == ___local) && ("" == ___uri)) {
							_getScreens().add(
									((ErrorCollectionTypeImpl) spawnChildFromEnterElement((ErrorCollectionTypeImpl.class), 14,
											___uri, ___local, ___qname, __atts)));
							return;
						}
						_getScreens().add(
								((ErrorCollectionTypeImpl) spawnChildFromEnterElement((ErrorCollectionTypeImpl.class), 14,
										___uri, ___local, ___qname, __atts)));
						return;
					}
					// State 15 accepts another Screens or the required CUST; any other element
					// falls out of the switch.
					case (15): {
						if (("Screens" == ___local) && ("" == ___uri)) {
							context.pushAttributes(__atts, false);
							state = 13;
							return;
						}
						if (("CUST" == ___local) && ("" == ___uri)) {
							context.pushAttributes(__atts, false);
							state = 16;
							return;
						}
						// CUST cannot be skipped here: with no match, the event goes to the
						// base-class handler.
						break;
					}
					// The customer record is read by an OpicsCustomerTypeImpl child, resuming at
					// state 17 when it ends.
					case (16): {
						if (("CUSTDTO" == ___local) && ("" == ___uri)) {
							_CustomerType = ((OpicsCustomerTypeImpl) spawnChildFromEnterElement(
									(OpicsCustomerTypeImpl.class), 17, ___uri, ___local, ___qname, __atts));
							return;
						}
						_CustomerType = ((OpicsCustomerTypeImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.class), 17, ___uri,
								___local, ___qname, __atts));
						return;
					}
					// State 18 means all content has been read; the event belongs to the parent,
					// so control reverts to it.
					case (18): {
						revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					}
					// Reached only after a break, when no state could accept the event.
					super.enterElement(___uri, ___local, ___qname, __atts);
					return;
				}
			}

			/**
			 * Stores the attribute text as is; any exception is routed through
			 * handleParseConversionException.
			 */
			private void eatText1(java.lang.String value) throws org.xml.sax.SAXException {
				try {
					_Type = value;
				} catch (java.lang.Exception e) {
					handleParseConversionException(e);
				}
			}

			/**
			 * End tags close a section only in its after-child state; optional-section states pass
			 * over, as in enterElement.
			 */
			public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
					throws org.xml.sax.SAXException {
				int attIdx;
				java.lang.String v;
				while (true) {
					switch (state) {
					case (0): {
						attIdx = context.getAttribute("", "type");
						if (attIdx >= 0) {
							v = context.eatAttribute(attIdx);
							state = 3;
							eatText1(v);
							continue;
						}
						break;
					}
					case (3): {
						state = 6;
						continue;
					}
					case (4): {
						_DataCollection = ((DataCollectionTypeImpl) spawnChildFromLeaveElement((DataCollectionTypeImpl.class), 5, ___uri,
								___local, ___qname));
						return;
					}
					// Popping here matches the pushAttributes done when dataCollection was
					// entered, keeping the attribute stack balanced.
					case (5): {
						if (("dataCollection" == ___local) && ("" == ___uri)) {
							context.popAttributes();
							state = 6;
							return;
						}
						break;
					}
					case (6): {
						state = 9;
						continue;
					}
					case (7): {
						_Errors = ((ErrorCollectionTypeImpl) spawnChildFromLeaveElement((ErrorCollectionTypeImpl.class), 8, ___uri,
								___local, ___qname));
						return;
					}
					case (8): {
						if (("Errors" == ___local) && ("" == ___uri)) {
							context.popAttributes();
							state = 9;
							return;
						}
						break;
					}
					case (9): {
						state = 12;
						continue;
					}
					case (10): {
						_Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromLeaveElement((UIInteruptionsTypeImpl.class), 11, ___uri,
								___local, ___qname));
						return;
					}
					case (11): {
						if (("Interuptions" == ___local) && ("" == ___uri)) {
							context.popAttributes();
							state = 12;
							return;
						}
						break;
					}
					case (12): {
						state = 15;
						continue;
					}
					case (13): {
						_getScreens().add(
								((ErrorCollectionTypeImpl) spawnChildFromLeaveElement((ErrorCollectionTypeImpl.class), 14, ___uri, ___local,
										___qname)));
						return;
					}
					case (14): {
						if (("Screens" == ___local) && ("" == ___uri)) {
							context.popAttributes();
							state = 15;
							return;
						}
						break;
					}
					case (16): {
						_CustomerType = ((OpicsCustomerTypeImpl) spawnChildFromLeaveElement((OpicsCustomerTypeImpl.class), 17, ___uri,
								___local, ___qname));
						return;
					}
					// Closing CUST moves to the final state, where the next event reverts to the
					// parent.
					case (17): {
						if (("CUST" == ___local) && ("" == ___uri)) {
							context.popAttributes();
							state = 18;
							return;
						}
						break;
					}
					case (18): {
						revertToParentFromLeaveElement(___uri, ___local, ___qname);
						return;
					}
					}
					super.leaveElement(___uri, ___local, ___qname);
					return;
				}
			}

			/**
			 * The attribute path for type runs 0 to 1 here, to 2 in handleText and to 3 in
			 * leaveAttribute.
			 */
			public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
					throws org.xml.sax.SAXException {
				while (true) {
					switch (state) {
					// Only the type attribute is accepted before the body; anything else in state
					// 0 goes to the base handler.
					case (0): {
						if (("type" == ___local) && ("" == ___uri)) {
							state = 1;
							return;
						}
						break;
					}
					// Attribute events in the check states skip forward the same way element
					// events do.
					case (3): {
						state = 6;
						continue;
					}
					case (4): {
						_DataCollection = ((DataCollectionTypeImpl) spawnChildFromEnterAttribute((DataCollectionTypeImpl.class), 5, ___uri,
								___local, ___qname));
						return;
					}
					case (6): {
						state = 9;
						continue;
					}
					case (7): {
						_Errors = ((ErrorCollectionTypeImpl) spawnChildFromEnterAttribute((ErrorCollectionTypeImpl.class), 8, ___uri,
								___local, ___qname));
						return;
					}
					case (9): {
						state = 12;
						continue;
					}
					case (10): {
						_Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromEnterAttribute((UIInteruptionsTypeImpl.class), 11, ___uri,
								___local, ___qname));
						return;
					}
					case (12): {
						state = 15;
						continue;
					}
					case (13): {
						_getScreens().add(
								((ErrorCollectionTypeImpl) spawnChildFromEnterAttribute((ErrorCollectionTypeImpl.class), 14, ___uri, ___local,
										___qname)));
						return;
					}
					case (16): {
						_CustomerType = ((OpicsCustomerTypeImpl) spawnChildFromEnterAttribute((OpicsCustomerTypeImpl.class), 17, ___uri,
								___local, ___qname));
						return;
					}
					case (18): {
						revertToParentFromEnterAttribute(___uri, ___local, ___qname);
						return;
					}
					}
					super.enterAttribute(___uri, ___local, ___qname);
					return;
				}
			}

			/**
			 * Besides finishing the type attribute, this passes attribute end events to the active
			 * child.
			 */
			public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
					throws org.xml.sax.SAXException {
				int attIdx;
				java.lang.String v;
				while (true) {
					switch (state) {
					case (0): {
						attIdx = context.getAttribute("", "type");
						if (attIdx >= 0) {
							v = context.eatAttribute(attIdx);
							state = 3;
							eatText1(v);
							continue;
						}
						break;
					}
					// Closing the type attribute moves to the first optional section without
					// re-dispatching the event.
					case (2): {
						if (("type" == ___local) && ("" == ___uri)) {
							state = 3;
							return;
						}
						break;
					}
					case (3): {
						state = 6;
						continue;
					}
					case (4): {
						_DataCollection = ((DataCollectionTypeImpl) spawnChildFromLeaveAttribute((DataCollectionTypeImpl.class), 5, ___uri,
								___local, ___qname));
						return;
					}
					case (6): {
						state = 9;
						continue;
					}
					case (7): {
						_Errors = ((ErrorCollectionTypeImpl) spawnChildFromLeaveAttribute((ErrorCollectionTypeImpl.class), 8, ___uri,
								___local, ___qname));
						return;
					}
					case (9): {
						state = 12;
						continue;
					}
					case (10): {
						_Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromLeaveAttribute((UIInteruptionsTypeImpl.class), 11, ___uri,
								___local, ___qname));
						return;
					}
					case (12): {
						state = 15;
						continue;
					}
					case (13): {
						_getScreens().add(
								((ErrorCollectionTypeImpl) spawnChildFromLeaveAttribute((ErrorCollectionTypeImpl.class), 14, ___uri, ___local,
										___qname)));
						return;
					}
					case (16): {
						_CustomerType = ((OpicsCustomerTypeImpl) spawnChildFromLeaveAttribute((OpicsCustomerTypeImpl.class), 17, ___uri,
								___local, ___qname));
						return;
					}
					case (18): {
						revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
						return;
					}
					}
					super.leaveAttribute(___uri, ___local, ___qname);
					return;
				}
			}

			/**
			 * Text in states with no case is ignored rather than reported.
			 */
			public void handleText(java.lang.String value) throws org.xml.sax.SAXException {
				try {
					while (true) {
						switch (state) {
						// Unlike the element handlers, a missing type attribute here ends handling
						// of the text silently.
						case (0): {
							int attIdx = context.getAttribute("", "type");
							if (attIdx >= 0) {
								java.lang.String v = context.eatAttribute(attIdx);
								state = 3;
								eatText1(v);
								continue;
							}
							return;
						}
						// Text between the start and end of the type attribute is its value.
						case (1): {
							state = 2;
							eatText1(value);
							return;
						}
						case (3): {
							state = 6;
							continue;
						}
						case (4): {
							_DataCollection = ((DataCollectionTypeImpl) spawnChildFromText((DataCollectionTypeImpl.class), 5, value));
							return;
						}
						case (6): {
							state = 9;
							continue;
						}
						case (7): {
							_Errors = ((ErrorCollectionTypeImpl) spawnChildFromText((ErrorCollectionTypeImpl.class), 8, value));
							return;
						}
						case (9): {
							state = 12;
							continue;
						}
						case (10): {
							_Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromText((UIInteruptionsTypeImpl.class), 11, value));
							return;
						}
						case (12): {
							state = 15;
							continue;
						}
						case (13): {
							_getScreens().add(((ErrorCollectionTypeImpl) spawnChildFromText((ErrorCollectionTypeImpl.class), 14, value)));
							return;
						}
						case (16): {
							_CustomerType = ((OpicsCustomerTypeImpl) spawnChildFromText((OpicsCustomerTypeImpl.class), 17, value));
							return;
						}
						case (18): {
							revertToParentFromText(value);
							return;
						}
						default:
							return;
						}
					}
				} catch (java.lang.RuntimeException e) {
					handleUnexpectedTextException(value, e);
				}
			}

		}

	}

	// Reads the outer message: a Message element carrying a type attribute, then a Header element;
	// events are handled once, with no loop re-dispatch.
	public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

		/**
		 * The string passed to the base class is left as it stands.
		 */
		public Unmarshaller(com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext context) {
			super(context, "-------");
		}

		/**
		 * Lets a caller resume the machine at a chosen state instead of the initial one.
		 */
		protected Unmarshaller(com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext context,
				int startState) {
			this(context);
			state = startState;
		}

		public java.lang.Object owner() {
			return (OpicsCustomerMessageImpl.this);
		}

		/**
		 * The order is fixed: Message must come first, then Header; no step can be skipped.
		 */
		public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname,
				org.xml.sax.Attributes __atts) throws org.xml.sax.SAXException {
			int attIdx;
			switch (state) {
			// Entering Message pushes its attributes so state 1 can look for type among them.
			case (0): {
				if (("Message" == ___local) && ("" == ___uri)) {
					context.pushAttributes(__atts, false);
					state = 1;
					return;
				}
				break;
			}
			// If version is still pending, it is consumed and the same event is handed to
			// whichever handler is current after that, so the header child sees it.
			case (4): {
				attIdx = context.getAttribute("", "version");
				if (attIdx >= 0) {
					context.consumeAttribute(attIdx);
					context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
					return;
				}
				// Without a pending version, a Session element starts the HeaderTypeImpl child
				// directly, resuming at state 5.
				if (("Session" == ___local) && ("" == ___uri)) {
					_Header = ((HeaderTypeImpl) spawnChildFromEnterElement((HeaderTypeImpl.class), 5, ___uri, ___local, ___qname,
							__atts));
					return;
				}
				break;
			}
			// Consuming type leads to the spawn of the MessageTypeImpl child in enterAttribute;
			// the element event is then forwarded to the new current handler.
			case (1): {
				attIdx = context.getAttribute("", "type");
				if (attIdx >= 0) {
					context.consumeAttribute(attIdx);
					context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
					return;
				}
				break;
			}
			case (3): {
				if (("Header" == ___local) && ("" == ___uri)) {
					context.pushAttributes(__atts, false);
					state = 4;
					return;
				}
				break;
			}
			// After Header has closed, every event belongs to the parent.
			case (6): {
				revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
				return;
			}
			}
			super.enterElement(___uri, ___local, ___qname, __atts);
		}

		/**
		 * Each closing tag pops the attributes pushed when its element was entered.
		 */
		public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
				throws org.xml.sax.SAXException {
			int attIdx;
			switch (state) {
			// State 2 is reached once the message body child finishes; closing Message then allows
			// Header.
			case (2): {
				if (("Message" == ___local) && ("" == ___uri)) {
					context.popAttributes();
					state = 3;
					return;
				}
				break;
			}
			case (5): {
				if (("Header" == ___local) && ("" == ___uri)) {
					context.popAttributes();
					state = 6;
					return;
				}
				break;
			}
			case (6): {
				revertToParentFromLeaveElement(___uri, ___local, ___qname);
				return;
			}
			// The pending-attribute checks here mirror enterElement, so an end tag also triggers
			// the child spawn before being forwarded.
			case (4): {
				attIdx = context.getAttribute("", "version");
				if (attIdx >= 0) {
					context.consumeAttribute(attIdx);
					context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
					return;
				}
				break;
			}
			case (1): {
				attIdx = context.getAttribute("", "type");
				if (attIdx >= 0) {
					context.consumeAttribute(attIdx);
					context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
					return;
				}
				break;
			}
			}
			super.leaveElement(___uri, ___local, ___qname);
		}

		/**
		 * Attribute events are where both child objects are created: type creates the message
		 * body, version creates the header.
		 */
		public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
				throws org.xml.sax.SAXException {
			switch (state) {
			case (4): {
				if (("version" == ___local) && ("" == ___uri)) {
					_Header = ((HeaderTypeImpl) spawnChildFromEnterAttribute((HeaderTypeImpl.class), 5, ___uri, ___local, ___qname));
					return;
				}
				break;
			}
			case (6): {
				revertToParentFromEnterAttribute(___uri, ___local, ___qname);
				return;
			}
			case (1): {
				if (("type" == ___local) && ("" == ___uri)) {
					// The child resumes this machine at state 2, which waits for the end of
					// Message.
					_Message = ((MessageTypeImpl) spawnChildFromEnterAttribute((MessageTypeImpl.class), 2, ___uri, ___local, ___qname));
					return;
				}
				break;
			}
			}
			super.enterAttribute(___uri, ___local, ___qname);
		}

		/**
		 * Mirrors leaveElement's pending-attribute checks, forwarding the attribute end to the new
		 * current handler.
		 */
		public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
				throws org.xml.sax.SAXException {
			int attIdx;
			switch (state) {
			case (6): {
				revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
				return;
			}
			case (4): {
				attIdx = context.getAttribute("", "version");
				if (attIdx >= 0) {
					context.consumeAttribute(attIdx);
					context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
					return;
				}
				break;
			}
			case (1): {
				attIdx = context.getAttribute("", "type");
				if (attIdx >= 0) {
					context.consumeAttribute(attIdx);
					context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
					return;
				}
				break;
			}
			}
			super.leaveAttribute(___uri, ___local, ___qname);
		}

		/**
		 * Text outside states 1, 4 and 6, or with no pending attribute, is ignored.
		 */
		public void handleText(java.lang.String value) throws org.xml.sax.SAXException {
			try {
				switch (state) {
				case (6): {
					revertToParentFromText(value);
					return;
				}
				case (4): {
					int attIdx = context.getAttribute("", "version");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						// Forwarded through the context's current handler so the freshly spawned
						// child receives the text.
						context.getCurrentHandler().text(value);
						return;
					}
					break;
				}
				case (1): {
					int attIdx = context.getAttribute("", "type");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().text(value);
						return;
					}
					break;
				}
				}
			} catch (java.lang.RuntimeException e) {
				handleUnexpectedTextException(value, e);
			}
		}

	}

}
