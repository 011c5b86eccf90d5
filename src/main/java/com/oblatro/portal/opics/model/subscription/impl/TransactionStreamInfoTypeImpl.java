/*
 * Holds a name attribute and a list of text values for one XML type, and maps them to and from XML
 * through the JAXB runtime. Unmarshalling runs through the inner Unmarshaller, a state machine fed
 * by SAX-style events. It captures the name first, appends each later text event to the content
 * list, and hands control back to the parent handler on the next element or attribute event.
 * Serialization writes the name as an attribute and each content string as body text.
 * createRawValidator builds a grammar once and shares it across instances for validation.
 */
package com.oblatro.portal.opics.model.subscription.impl;

import com.oblatro.portal.opics.model.subscription.TransactionStreamInfoType;
import com.oblatro.portal.opics.model.subscription.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.subscription.impl.runtime.Util;
import com.oblatro.portal.opics.model.subscription.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 *           TYPE NAME: TransactionStreamInfoType ELEMENT NAME:
 *           TransactionStreamInfoType
 */
public class TransactionStreamInfoTypeImpl implements TransactionStreamInfoType,
		JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

	/**
	 * Filled from the "name" attribute during unmarshalling and written back by
	 * serializeAttributes.
	 */
	protected String _Name;
	/**
	 * Left null until first accessed, so an object with no text carries no list.
	 */
	protected ListImpl _Content;

	public static final Class version = JAXBVersion.class;

	private final static Class PRIMARY_INTERFACE_CLASS() {
		return TransactionStreamInfoType.class;
	}

	public String getName() {
		return _Name;
	}

	/**
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setName(String value) {
		_Name = value;
	}

	/**
	 * Creates the backing list on first use, so getContent never returns null and callers add
	 * directly to the live list.
	 */
	protected ListImpl _getContent() {
		if (_Content == null) {
			_Content = new ListImpl(new ArrayList());
		}
		return _Content;
	}

	public List getContent() {
		return ((List) _getContent());
	}

	public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
		return new TransactionStreamInfoTypeImpl.Unmarshaller(context);
	}

	public void serializeBody(XMLSerializer context) throws SAXException {
		int idx = 0;
		// Reads the field rather than calling _getContent, so serializing an empty object does not
		// allocate a list; null gives zero iterations.
		int len = (_Content == null) ? 0 : _Content.size();
		while (idx != len) {
			try {
				// Each element is cast to String, and idx is already incremented, so a non-String
				// element throws, goes to the conversion handler, and the loop still moves on to
				// the next element.
				context.text(((String) _Content.get(idx++)), "Content");
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
		}
	}

	public void serializeAttributes(XMLSerializer context) throws SAXException {
		int idx = 0;
		int len = (_Content == null) ? 0 : _Content.size();
		// The name attribute is emitted on every call, whatever the content list holds.
		context.startAttribute("", "name");
		try {
			context.text(_Name, "Name");
		} catch (Exception e) {
			Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
		while (idx != len) {
			try {
				idx += 1;
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
		}
	}

	public void serializeURIs(XMLSerializer context) throws SAXException {
		int idx = 0;
		int len = (_Content == null) ? 0 : _Content.size();
		while (idx != len) {
			try {
				idx += 1;
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
		}
	}

	public Class getPrimaryInterface() {
		return TransactionStreamInfoType.class;
	}

	public DocumentDeclaration createRawValidator() {
		// Built on the first call and kept in the static field, so later calls and other instances
		// reuse the same grammar.
		if (schemaFragment == null) {
			schemaFragment = SchemaDeserializer.deserialize("" + "" + "");
		}
		return new REDocumentDeclaration(schemaFragment);
	}

	private static Grammar schemaFragment;

	/**
	 * States: 0 waits for the name, 1 means inside the name attribute, 2 means the name value is
	 * read, 3 means the name is done, 4 means content is collected until a parent-level event
	 * arrives.
	 */
	public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

		public Unmarshaller(UnmarshallingContext context) {
			super(context, "-----");
		}

		/**
		 * Lets a caller start the machine at a given state instead of 0.
		 */
		protected Unmarshaller(UnmarshallingContext context, int startState) {
			this(context);
			state = startState;
		}

		public Object owner() {
			return TransactionStreamInfoTypeImpl.this;
		}

		public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts) throws SAXException {
			while (true) {
				switch (state) {
				case 0: {
					// The name may arrive as a pending attribute in the context rather than as
					// attribute events; eating it jumps straight to state 3, and the loop then
					// re-dispatches this same event.
					int attIdx = context.getAttribute("", "name");
					if (attIdx >= 0) {
						String attValue = context.eatAttribute(attIdx);
						state = 3;
						eatText1(attValue);
						continue;
					}
					break;
				}
				// State 3 passes any structural event on to state 4, which ends this object's
				// handling.
				case 3:
					state = 4;
					continue;
				case 4:
					revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
					return;
				default:
					break;
				}
				super.enterElement(___uri, ___local, ___qname, __atts);
				return;
			}
		}

		private void eatText1(String value) throws SAXException {
			try {
				_Name = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		public void leaveElement(String ___uri, String ___local, String ___qname) throws SAXException {
			while (true) {
				switch (state) {
				case 0: {
					int attIdx = context.getAttribute("", "name");
					if (attIdx >= 0) {
						String attValue = context.eatAttribute(attIdx);
						state = 3;
						eatText1(attValue);
						continue;
					}
					break;
				}
				case 3:
					state = 4;
					continue;
				case 4:
					revertToParentFromLeaveElement(___uri, ___local, ___qname);
					return;
				default:
					break;
				}
				super.leaveElement(___uri, ___local, ___qname);
				return;
			}
		}

		public void enterAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
			while (true) {
				switch (state) {
				case 0:
					// Only an unqualified "name" attribute starts the name path; any other
					// attribute falls through to the superclass.
					if (("name" == ___local && "" == ___uri)) {
						state = 1;
						return;
					}
					break;
				case 3:
					state = 4;
					continue;
				case 4:
					revertToParentFromEnterAttribute(___uri, ___local, ___qname);
					return;
				default:
					break;
				}
				super.enterAttribute(___uri, ___local, ___qname);
				return;
			}
		}

		public void leaveAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
			while (true) {
				switch (state) {
				case 0: {
					int attIdx = context.getAttribute("", "name");
					if (attIdx >= 0) {
						String attValue = context.eatAttribute(attIdx);
						state = 3;
						eatText1(attValue);
						continue;
					}
					break;
				}
				// Closing the name attribute after its value was read in state 1 moves the machine
				// on to content.
				case 2:
					if (("name" == ___local && "" == ___uri)) {
						state = 3;
						return;
					}
					break;
				case 3:
					state = 4;
					continue;
				case 4:
					revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
					return;
				default:
					break;
				}
				super.leaveAttribute(___uri, ___local, ___qname);
				return;
			}
		}

		public void handleText(String value) throws SAXException {
			try {
				while (true) {
					switch (state) {
					// With no pending name attribute, text in state 0 is silently dropped.
					case 0: {
						int attIdx = context.getAttribute("", "name");
						if (attIdx >= 0) {
							String attValue = context.eatAttribute(attIdx);
							state = 3;
							eatText1(attValue);
							continue;
						}
						return;
					}
					// For example, the events enter "name", text "abc", leave "name" give states
					// 0, 1, 2, 3 and leave _Name as "abc".
					case 1:
						state = 2;
						eatText1(value);
						return;
					// The first text after the name moves to state 4, and state 4 keeps appending,
					// so three text events give three list entries.
					case 3:
						state = 4;
						eatText2(value);
						return;
					case 4:
						state = 4;
						eatText2(value);
						return;
					default:
						return;
					}
				}
			} catch (RuntimeException e) {
				// Runtime errors raised while handling text are reported through the handler
				// instead of being propagated.
				this.handleUnexpectedTextException(value, e);
				return;
			}
		}

		private void eatText2(String value) throws SAXException {
			try {
				_getContent().add(value);
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

	}

}
