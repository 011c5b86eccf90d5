/*
 * Binds an element type that has one optional userID attribute, in no namespace, to a String
 * field. Serialization writes that attribute only when the field is non-null, and writes no body
 * or namespace declarations. The inner Unmarshaller is a small state machine driven by events from
 * the shared UnmarshallingContext. It reads userID either from the attributes the context already
 * holds or from explicit attribute events. It stores the value in the enclosing object, then
 * passes every later event back to the parent handler.
 */
package com.oblatro.portal.opics.model.cmeqbal.impl;

import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.Util;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Interface implementation class
 */
public class ContextInfoTypeImpl implements com.oblatro.portal.opics.model.cmeqbal.ContextInfoType, JAXBObject,
		UnmarshallableObject, XMLSerializable, ValidatableObject {

	/**
	 * Raw attribute text. Null means the attribute was never read or set, and a null value leaves
	 * the attribute out of the output.
	 */
	protected java.lang.String _UserID;
	public final static Class version = JAXBVersion.class;

	private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
		return com.oblatro.portal.opics.model.cmeqbal.ContextInfoType.class;
	}

	public java.lang.String getUserID() {
		return _UserID;
	}

	public void setUserID(java.lang.String value) {
		_UserID = value;
	}

	/**
	 * Creates a new unmarshaller for this element.
	 * 
	 */
	public UnmarshallingEventHandler createUnmarshaller(final UnmarshallingContext context) {
		return new ContextInfoTypeImpl.Unmarshaller(context);
	}

	/**
	 * Serializes the body of this element.
	 * 
	 */
	public void serializeBody(final XMLSerializer context) throws SAXException {
	}

	public void serializeAttributes(final XMLSerializer context) throws SAXException {
		// serialize XML attribute
		if (_UserID != null) {
			context.startAttribute("", "userID");
			try {
				// A conversion failure is passed to Util rather than thrown from here, and
				// endAttribute follows unless that call itself throws.
				context.text(_UserID, "UserID");
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
	}

	public void serializeURIs(final XMLSerializer context) throws SAXException {
	}

	public Class getPrimaryInterface() {
		return com.oblatro.portal.opics.model.cmeqbal.ContextInfoType.class;
	}

	private static Grammar schemaFragment;
	public DocumentDeclaration createRawValidator() {
		// The grammar is deserialized on the first call and kept in a static field that every
		// instance shares. Each call still wraps it in a new REDocumentDeclaration.
		if( schemaFragment == null )
			schemaFragment = SchemaDeserializer.deserialize(
				 ""  );
		return new REDocumentDeclaration(schemaFragment);
	}

	/**
	 * States: 0 means userID has not been seen, 1 means its enterAttribute event arrived, 2 means
	 * its text has been stored, and 3 is final and passes control back to the parent. For example,
	 * if the context holds userID="u1", the first event in state 0 eats "u1", moves to 3 and
	 * reverts.
	 */
	public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

		public Unmarshaller(final UnmarshallingContext context) {
			super(context, "----");
		}

		protected Unmarshaller(final UnmarshallingContext context, final int startState) {
			this(context);
			// Replaces the state left by the one-argument constructor, so a handler can resume
			// partway through the machine.
			this.state = startState;
		}

		public Object owner() {
			return ContextInfoTypeImpl.this;
		}

		public void enterElement(final String ___uri, final String ___local, final String ___qname,
				final Attributes __atts) throws SAXException {
			int attIdx;
			String attValue;

			loop: for (;;) {
				switch (super.state) {
				case 0:
					// default value processing.
					{
						// Looks up userID among the attributes the context currently holds.
						// Because the attribute is optional, a negative index ends this handler
						// instead of failing.
						attIdx = context.getAttribute("", "userID");
						if (attIdx >= 0) {
							attValue = context.eatAttribute(attIdx);
							state = 3;
							eatText1(attValue);
							// Running the switch again with state 3 lets the epsilon branch pass
							// this same event on to the parent.
							continue loop;
						} else {
							state = 3;
							revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
							return;
						}
					}
				case 3:
					// epsilon
					revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
					return;
				default:
					break;
				}
				break;
			}
			// Reached for states other than 0 and 3, such as 1 and 2, where an element event is
			// not expected, so the base class decides what happens.
			super.enterElement(___uri, ___local, ___qname, __atts);
		}

		public void leaveElement(final String ___uri, final String ___local, final String ___qname)
				throws SAXException {
			int attIdx;
			String attValue;

			loop: for (;;) {
				switch (super.state) {
				case 0:
					// default value processing.
					{
						attIdx = context.getAttribute("", "userID");
						if (attIdx >= 0) {
							attValue = context.eatAttribute(attIdx);
							state = 3;
							eatText1(attValue);
							continue loop;
						} else {
							state = 3;
							revertToParentFromLeaveElement(___uri, ___local, ___qname);
							return;
						}
					}
				case 3:
					// epsilon
					revertToParentFromLeaveElement(___uri, ___local, ___qname);
					return;
				default:
					break;
				}
				break;
			}
			super.leaveElement(___uri, ___local, ___qname);
		}

		public void enterAttribute(final String ___uri, final String ___local, final String ___qname)
				throws SAXException {
			loop: for (;;) {
				switch (super.state) {
				case 0:
					// == compares references, so this match succeeds only when the runtime passes
					// the same String instances as these literals, such as interned names.
					if ((("userID" == ___local) && ("" == ___uri))) {
						state = 1;
						return;
					} else {
						// Any other attribute in state 0 means userID is absent, so this handler
						// finishes and the parent receives the attribute event.
						state = 3;
						revertToParentFromEnterAttribute(___uri, ___local, ___qname);
						return;
					}

				case 3:
					// epsilon
					revertToParentFromEnterAttribute(___uri, ___local, ___qname);
					return;
				default:
					break;
				}
				break;
			}
			super.enterAttribute(___uri, ___local, ___qname);
		}

		public void leaveAttribute(final String ___uri, final String ___local, final String ___qname)
				throws SAXException {
			int attIdx;
			String attValue;

			loop: for (;;) {
				switch (super.state) {
				case 0:
					// default value processing.
					{
						attIdx = context.getAttribute("", "userID");
						if (attIdx >= 0) {
							attValue = context.eatAttribute(attIdx);
							state = 3;
							eatText1(attValue);
							continue loop;
						} else {
							state = 3;
							revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
							return;
						}
					}
				case 2:
					// Completes the explicit-event path 0 → 1 → 2 → 3. A different attribute
					// ending here is left to the base class.
					if ((("userID" == ___local) && ("" == ___uri))) {
						state = 3;
						return;
					} else {
						break loop;
					}

				case 3:
					// epsilon
					revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
					return;
				default:
					break;
				}
				break;
			}
			super.leaveAttribute(___uri, ___local, ___qname);
		}

		public void handleText(final java.lang.String value) throws SAXException {
			try {
				int attIdx;
				String attValue;

				loop: for (;;) {
					switch (super.state) {
					case 0:
						// default value processing.
						{
							attIdx = context.getAttribute("", "userID");
							if (attIdx >= 0) {
								attValue = context.eatAttribute(attIdx);
								state = 3;
								eatText1(attValue);
								continue loop;
							} else {
								state = 3;
								revertToParentFromText(value);
								return;
							}
						}
					// Text in state 1 is the userID value whose attribute was just opened by
					// enterAttribute.
					case 1:
						state = 2;
						eatText1(value);
						return;
					case 3:
						// epsilon
						revertToParentFromText(value);
						return;
					default:
						break;
					}
					break;
				}

			} catch (RuntimeException e) {
				// RuntimeExceptions raised while stepping are reported together with the offending
				// text instead of escaping.
				handleUnexpectedTextException(value, e);
			}
		}

		/**
		 * Stores the text unchanged, with no trimming or type conversion.
		 */
		private void eatText1(final java.lang.String value) throws SAXException {
			try {
				_UserID = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}
	}
}
