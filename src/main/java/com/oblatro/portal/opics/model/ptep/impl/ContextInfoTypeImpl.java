/*
 * Holds one optional string, the userID attribute, and converts it between an object and XML
 * through the runtime's event interfaces. Writing emits only that attribute, and only when it is
 * set, with no child content and no namespace declarations. Reading runs an inner state machine.
 * It either takes userID from the attributes the context already holds, or receives it as
 * attribute start, text and end events. After that it hands events back to the parent handler. The
 * validator grammar is kept in one static field shared by all instances and built on first use.
 */
package com.oblatro.portal.opics.model.ptep.impl;

import com.oblatro.portal.opics.model.ptep.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.ptep.impl.runtime.Util;
import com.oblatro.portal.opics.model.ptep.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;

public class ContextInfoTypeImpl implements com.oblatro.portal.opics.model.ptep.ContextInfoType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

	/**
	 * Null means the attribute is absent: serializeAttributes then writes nothing, and the
	 * unmarshaller leaves it null when no userID is found.
	 */
	protected java.lang.String _UserID;

	public static final java.lang.Class version = (com.oblatro.portal.opics.model.ptep.impl.JAXBVersion.class);

	private static com.sun.msv.grammar.Grammar schemaFragment;

	private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
		return (com.oblatro.portal.opics.model.ptep.ContextInfoType.class);
	}

	public java.lang.String getUserID() {
		return this._UserID;
	}

	public void setUserID(java.lang.String value) {
		this._UserID = value;
	}

	/**
	 * Each call returns a new handler bound to this instance, so the values it unmarshals land in
	 * this object's field.
	 */
	public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
		return new ContextInfoTypeImpl.Unmarshaller(context);
	}

	@Override
	public void serializeBody(XMLSerializer context) throws org.xml.sax.SAXException {
	}

	@Override
	public void serializeAttributes(XMLSerializer context) throws org.xml.sax.SAXException {
		// The null check makes the attribute optional on output; serializeBody and serializeURIs
		// write nothing, so this method is the only output of the type.
		if (this._UserID != null) {
			context.startAttribute("", "userID");
			try {
				context.text(this._UserID, "UserID");
			} catch (java.lang.Exception e) {
				// A conversion failure is passed to the runtime helper together with this object
				// and the serializer.
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
	}

	@Override
	public void serializeURIs(XMLSerializer context) throws org.xml.sax.SAXException {
	}

	@Override
	public Class getPrimaryInterface() {
		return (com.oblatro.portal.opics.model.ptep.ContextInfoType.class);
	}

	@Override
	public DocumentDeclaration createRawValidator() {
		// The grammar is built on the first call and reused by later calls and other instances;
		// each call still wraps it in a new declaration object.
		if (schemaFragment == null) {
			schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
					"");
		}
		return new com.sun.msv.verifier.regexp.REDocumentDeclaration(
				schemaFragment);
	}

	/**
	 * Tracks progress in the inherited state field: 0 is the start, 1 and 2 are inside the userID
	 * attribute before and after its text, and 3 means the type is finished and events go back to
	 * the parent.
	 */
	public class Unmarshaller
			extends AbstractUnmarshallingEventHandlerImpl {


		public Unmarshaller(UnmarshallingContext context) {
			super(context, "----");
		}

		/**
		 * Lets a caller start the machine in a given state instead of 0.
		 */
		protected Unmarshaller(UnmarshallingContext context, int startState) {
			this(context);
			this.state = startState;
		}

		@Override
		public java.lang.Object owner() {
			return (ContextInfoTypeImpl.this);
		}

		@Override
		public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
				throws org.xml.sax.SAXException {
			int attIdx;
			java.lang.String v;
			// The loop reruns the switch after a state change, so the same event is processed
			// again in the new state. Example: in state 0 with userID present, the value is
			// stored, the state becomes 3, and the next pass reverts to the parent with this
			// element event.
			do {
				switch (this.state) {
					case (0):
						// Looks up userID among the attributes the context holds; a negative index
						// means it is absent, and the state still moves to 3 because the attribute
						// is optional.
						attIdx = this.context.getAttribute("", "userID");
						if (attIdx >= 0) {
							v = this.context.eatAttribute(attIdx);
							this.state = 3;
							eatText1(v);
							continue;
						}
						this.state = 3;
						continue;
					case (3):
						revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
						return;
				}
				// Only states 1 and 2, which have no case here, reach this point and fall to the
				// base class handling.
				break;
			} while (true);
			super.enterElement(___uri, ___local, ___qname, __atts);
		}

		/**
		 * Stores the raw string with no conversion; the catch routes any exception to the base
		 * class's conversion handler.
		 */
		private void eatText1(java.lang.String value)
				throws org.xml.sax.SAXException {
			try {
				ContextInfoTypeImpl.this._UserID = value;
			} catch (java.lang.Exception e) {
				handleParseConversionException(e);
			}
		}

		@Override
		public void leaveElement(String ___uri, String ___local, String ___qname)
				throws org.xml.sax.SAXException {
			int attIdx;
			java.lang.String v;
			do {
				switch (this.state) {
					case (0):
						attIdx = this.context.getAttribute("", "userID");
						if (attIdx >= 0) {
							v = this.context.eatAttribute(attIdx);
							this.state = 3;
							eatText1(v);
							continue;
						}
						this.state = 3;
						continue;
					case (3):
						revertToParentFromLeaveElement(___uri, ___local, ___qname);
						return;
				}
				break;
			} while (true);
			super.leaveElement(___uri, ___local, ___qname);
		}

		@Override
		public void enterAttribute(String ___uri, String ___local, String ___qname)
				throws org.xml.sax.SAXException {
			do {
				switch (this.state) {
					case (0):
						// Names are compared with ==, so a match needs the same String instances
						// as these literals, as happens when both are interned.
						if (("userID" == ___local) && ("" == ___uri)) {
							this.state = 1;
							return;
						}
						// Any other attribute ends this type at once: state 3 hands that attribute
						// to the parent on the next pass.
						this.state = 3;
						continue;
					case (3):
						revertToParentFromEnterAttribute(___uri, ___local, ___qname);
						return;
				}
				break;
			} while (true);
			super.enterAttribute(___uri, ___local, ___qname);
		}

		@Override
		public void leaveAttribute(String ___uri, String ___local, String ___qname)
				throws org.xml.sax.SAXException {
			int attIdx;
			java.lang.String v;
			do {
				switch (this.state) {
					case (0):
						attIdx = this.context.getAttribute("", "userID");
						if (attIdx >= 0) {
							v = this.context.eatAttribute(attIdx);
							this.state = 3;
							eatText1(v);
							continue;
						}
						this.state = 3;
						continue;
					// The end of the userID attribute after its text finishes the type; an end
					// with a different name drops to the base class.
					case (2):
						if (("userID" == ___local) && ("" == ___uri)) {
							this.state = 3;
							return;
						}
						break;
					case (3):
						revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
						return;
				}
				break;
			} while (true);
			super.leaveAttribute(___uri, ___local, ___qname);
		}

		@Override
		public void handleText(java.lang.String value)
				throws org.xml.sax.SAXException {
			try {
				int attIdx;
				java.lang.String v;
				do {
					switch (this.state) {
						case (0):
							attIdx = this.context.getAttribute("", "userID");
							if (attIdx >= 0) {
								v = this.context.eatAttribute(attIdx);
								this.state = 3;
								eatText1(v);
								continue;
							}
							this.state = 3;
							continue;
						// Text inside the userID attribute is its value; state 2 then waits for
						// the attribute end.
						case (1):
							this.state = 2;
							eatText1(value);
							return;
						case (3):
							revertToParentFromText(value);
							return;
					}
					// Text in state 2 reaches this break and is not handled further.
					break;
				} while (true);
			} catch (RuntimeException e) {
				// Runtime failures while handling text are passed to the base class along with the
				// text.
				handleUnexpectedTextException(value, e);
			}
		}

	}

}
