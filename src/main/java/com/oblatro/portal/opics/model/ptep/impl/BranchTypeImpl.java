/*
 * Binds an element whose only content is a name attribute in the empty namespace to an object
 * holding that attribute as one string. serializeAttributes writes the string back out, and the
 * body and namespace hooks write nothing. The inner Unmarshaller is a small state machine fed by
 * parser events. It either takes the attribute from the context's pending attributes or builds it
 * from an enterAttribute, text, leaveAttribute sequence. Both paths end in state 3, where the next
 * event is handed back to the parent handler.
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

public class BranchTypeImpl implements com.oblatro.portal.opics.model.ptep.BranchType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

	/**
	 * Value of the name attribute; null until set or unmarshalled.
	 */
	protected java.lang.String _Name;

	public static final java.lang.Class version = (com.oblatro.portal.opics.model.ptep.impl.JAXBVersion.class);

	private static com.sun.msv.grammar.Grammar schemaFragment;

	private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
		return (com.oblatro.portal.opics.model.ptep.BranchType.class);
	}

	public java.lang.String getName() {
		return this._Name;
	}

	public void setName(java.lang.String value) {
		this._Name = value;
	}

	public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
		return new BranchTypeImpl.Unmarshaller(context);
	}

	public void serializeBody(XMLSerializer context)
			throws org.xml.sax.SAXException {
	}

	public void serializeAttributes(XMLSerializer context)
			throws org.xml.sax.SAXException {
		// Always emits the name attribute, even when _Name is null. A conversion exception is
		// routed to Util.handlePrintConversionException, and the attribute is still closed
		// afterwards.
		context.startAttribute("", "name");
		try {
			context.text(this._Name, "Name");
		} catch (java.lang.Exception e) {
			Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
	}

	public void serializeURIs(XMLSerializer context)
			throws org.xml.sax.SAXException {
	}

	public Class getPrimaryInterface() {
		return (com.oblatro.portal.opics.model.ptep.BranchType.class);
	}

	/**
	 * Deserializes the grammar only once into the static schemaFragment, which every instance
	 * shares, and wraps it in a new validator declaration on each call.
	 */
	public DocumentDeclaration createRawValidator() {
		if (schemaFragment == null) {
			schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
					"");
		}
		return new com.sun.msv.verifier.regexp.REDocumentDeclaration(
				schemaFragment);
	}

	public class Unmarshaller
			extends AbstractUnmarshallingEventHandlerImpl {


		public Unmarshaller(UnmarshallingContext context) {
			super(context, "----");
		}

		protected Unmarshaller(UnmarshallingContext context, int startState) {
			this(context);
			this.state = startState;
		}

		public java.lang.Object owner() {
			return (BranchTypeImpl.this);
		}

		/**
		 * States: 0 waits for name, 1 is inside a name attribute event, 2 has read its text, and 3
		 * is finished. Setting a state and then continue re-runs the switch. In state 0, a pending
		 * name attribute is eaten and stored, and state 3 then passes this element event to the
		 * parent. Any unmatched state ends at super.enterElement.
		 */
		public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
				throws org.xml.sax.SAXException {
			int attIdx;
			java.lang.String v;
			do {
				switch (state) {
					case (0):
						attIdx = context.getAttribute("", "name");
						if (attIdx >= 0) {
							v = context.eatAttribute(attIdx);
							this.state = 3;
							eatText1(v);
							continue;
						}
						break;
					case (3):
						revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
						return;
				}
				break;
			} while (true);
			super.enterElement(___uri, ___local, ___qname, __atts);
		}

		/**
		 * Both unmarshalling paths converge here to store the attribute text in the enclosing
		 * object's _Name.
		 */
		private void eatText1(java.lang.String value)
				throws org.xml.sax.SAXException {
			try {
				BranchTypeImpl.this._Name = value;
			} catch (java.lang.Exception e) {
				handleParseConversionException(e);
			}
		}

		public void leaveElement(String ___uri, String ___local, String ___qname)
				throws org.xml.sax.SAXException {
			int attIdx;
			java.lang.String v;
			do {
				switch (state) {
					case (0):
						attIdx = context.getAttribute("", "name");
						if (attIdx >= 0) {
							v = context.eatAttribute(attIdx);
							this.state = 3;
							eatText1(v);
							continue;
						}
						break;
					case (3):
						revertToParentFromLeaveElement(___uri, ___local, ___qname);
						return;
				}
				break;
			} while (true);
			super.leaveElement(___uri, ___local, ___qname);
		}

		public void enterAttribute(String ___uri, String ___local, String ___qname)
				throws org.xml.sax.SAXException {
			do {
				switch (state) {
					case (0):
						// The == test matches only when the caller passes the same interned string
						// instances as these literals. A match moves to state 1, so the following
						// text is taken as the name value.
						if (("name" == ___local) && ("" == ___uri)) {
							this.state = 1;
							return;
						}
						break;
					case (3):
						revertToParentFromEnterAttribute(___uri, ___local, ___qname);
						return;
				}
				break;
			} while (true);
			super.enterAttribute(___uri, ___local, ___qname);
		}

		public void leaveAttribute(String ___uri, String ___local, String ___qname)
				throws org.xml.sax.SAXException {
			int attIdx;
			java.lang.String v;
			do {
				switch (state) {
					case (0):
						attIdx = context.getAttribute("", "name");
						if (attIdx >= 0) {
							v = context.eatAttribute(attIdx);
							this.state = 3;
							eatText1(v);
							continue;
						}
						break;
					case (2):
						// Closing the name attribute after its text has been stored completes the
						// object.
						if (("name" == ___local) && ("" == ___uri)) {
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

		public void handleText(java.lang.String value)
				throws org.xml.sax.SAXException {
			try {
				int attIdx;
				java.lang.String v;
				do {
					switch (state) {
						case (0):
							attIdx = context.getAttribute("", "name");
							if (attIdx >= 0) {
								v = context.eatAttribute(attIdx);
								this.state = 3;
								eatText1(v);
								continue;
							}
							break;
						// Text inside the name attribute event is stored, and state 2 then waits
						// for leaveAttribute.
						case (1):
							this.state = 2;
							eatText1(value);
							return;
						case (3):
							revertToParentFromText(value);
							return;
					}
					// Text in any other state, or in state 0 with no pending name attribute, is
					// dropped without error and without a super call.
					break;
				} while (true);
			} catch (RuntimeException e) {
				// A RuntimeException from any step is reported together with the text that caused
				// it.
				handleUnexpectedTextException(value, e);
			}
		}

	}

}
