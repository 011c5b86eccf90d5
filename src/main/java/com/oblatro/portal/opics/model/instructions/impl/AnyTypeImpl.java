/*
 * Stores the mixed content of the anyType schema type as one list that holds both text and child
 * objects, in document order. The Unmarshaller inner class fills that list while reading: each
 * text chunk becomes a String entry, and each wildcard child element becomes the object returned
 * by spawnWildcard. serializeBody walks the same list and passes Strings to context.text and other
 * entries to context.childAsBody. The list is created lazily by _getContent, and the serialize
 * methods read _Content directly, so writing an empty instance does not allocate it.
 */
package com.oblatro.portal.opics.model.instructions.impl;

import com.oblatro.portal.opics.model.instructions.AnyType;
import com.oblatro.portal.opics.model.instructions.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.instructions.impl.runtime.Util;
import com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer;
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
 * <p>
 * <b>Schema Fragment(s) for this Java Bean:</b>
 * <p>
 * 
 * <pre>
 * &lt;xsd:complexType name="anyType" mixed="true">
 * &lt;xsd:any />
 * &lt;/xsd:complexType>
 * </pre>
 * 
 */
// Impl-class
public class AnyTypeImpl implements AnyType, JAXBObject, UnmarshallableObject,
		XMLSerializable, ValidatableObject {

	// ------------ fields ------------
	protected ListImpl _Content;
	public static final Class version = JAXBVersion.class;
	/**
	 * Shared by all instances and filled on the first createRawValidator call.
	 */
	private static Grammar schemaFragment;

	// ------------ other methods ------------
	private static final Class PRIMARY_INTERFACE_CLASS() {
		return AnyType.class;
	}

	protected ListImpl _getContent() {
		// Created on first access, so both getContent callers and the unmarshaller add to the same
		// list that the serializers read.
		if (_Content == null) {
			_Content = new ListImpl(new ArrayList<Object>());
		}
		return _Content;
	}

	public List getContent() {
		return _getContent();
	}

	public UnmarshallingEventHandler createUnmarshaller(
			UnmarshallingContext context) {
		return new AnyTypeImpl.Unmarshaller(context);
	}

	public void serializeBody(XMLSerializer context)
			throws SAXException {
		int idx = 0;
		// A null list gives len 0, so the loop is skipped without creating the list; len is read
		// once, so the list must not change during serialization.
		int len = (_Content == null) ? 0 : _Content.size();
		while (idx != len) {
			// The entry is read here only to choose its type, and idx is advanced inside the call
			// that writes it. For example, ["a", child, "b"] gives text "a", then
			// childAsBody(child), then text "b".
			Object v = this._Content.get(idx);
			if (v instanceof String) {
				try {
					context.text(((String) (this._Content.get(idx++))),
							"Content");
				} catch (java.lang.Exception e) {
					Util.handlePrintConversionException(this, e, context);
				}
			} else {
				// instanceof Object is false only for null, so only a null entry reaches
				// handleTypeMismatchError.
				if (v instanceof Object) {
					context.childAsBody(((JAXBObject) (this._Content
							.get(idx++))), "Content");
				} else {
					Util.handleTypeMismatchError(context, this, "Content",
							v);
				}
			}
		}
	}

	public void serializeAttributes(XMLSerializer context)
			throws SAXException {
		// The content list adds no attributes, so this loop only steps over the entries, routing a
		// null one to handleTypeMismatchError.
		int idx = 0;
		int len = (_Content == null) ? 0 : _Content.size();
		while (idx != len) {
			Object v = this._Content.get(idx);
			if (v instanceof String) {
				try {
					idx = (idx + 1);
				} catch (java.lang.Exception e) {
					Util.handlePrintConversionException(this, e, context);
				}
			} else {
				if (v instanceof Object) {
					idx = (idx + 1);
				} else {
					Util.handleTypeMismatchError(context, this, "Content",
							v);
				}
			}
		}
	}

	public void serializeURIs(XMLSerializer context)
			throws SAXException {
		// The content list adds no namespace declarations here, so this loop only steps over the
		// entries, as in serializeAttributes.
		int idx = 0;
		int len = (_Content == null) ? 0 : _Content.size();
		while (idx != len) {
			Object v = this._Content.get(idx);
			if (v instanceof String) {
				try {
					idx = (idx + 1);
				} catch (java.lang.Exception e) {
					Util.handlePrintConversionException(this, e, context);
				}
			} else {
				if (v instanceof Object) {
					idx = (idx + 1);
				} else {
					Util.handleTypeMismatchError(context, this, "Content",
							v);
				}
			}
		}
	}

	public Class getPrimaryInterface() {
		return AnyType.class;
	}

	public DocumentDeclaration createRawValidator() {
		// The grammar is deserialized once and kept in the static field; every later call wraps
		// the cached grammar in a new REDocumentDeclaration.
		if (schemaFragment == null) {
			schemaFragment = SchemaDeserializer.deserialize("");
		}
		return new REDocumentDeclaration(schemaFragment);
	}

	public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

		// ------------ constructors ------------
		public Unmarshaller(UnmarshallingContext context) {
			super(context, "-");
		}

		protected Unmarshaller(UnmarshallingContext context,
				int startState) {
			this(context);
			state = startState;
		}

		// ------------ other methods ------------
		public Object owner() {
			return AnyTypeImpl.this;
		}

		public void enterElement(java.lang.String ___uri,
				java.lang.String ___local, java.lang.String ___qname,
				Attributes __atts) throws SAXException {
			Object $wc;
			// State 0 is the only state this handler handles itself; other states go to the
			// superclass.
			switch (state) {
			case 0:
				// wildcard content: any element is accepted and collected
				$wc = spawnWildcard(0, ___uri, ___local, ___qname, __atts);
				// A null result from spawnWildcard adds nothing to the content list.
				if ($wc != null) {
					_getContent().add($wc);
				}
				return;
			default:
				super.enterElement(___uri, ___local, ___qname, __atts);
				return;
			}
		}

		public void leaveElement(java.lang.String ___uri,
				java.lang.String ___local, java.lang.String ___qname)
				throws SAXException {
			switch (state) {
			case 0:
				// Leaving the element in state 0 ends this content, and control returns to the
				// parent handler.
				revertToParentFromLeaveElement(___uri, ___local, ___qname);
				return;
			default:
				super.leaveElement(___uri, ___local, ___qname);
				return;
			}
		}

		public void enterAttribute(java.lang.String ___uri,
				java.lang.String ___local, java.lang.String ___qname)
				throws SAXException {
			switch (state) {
			case 0:
				// anyType declares no attributes, so an attribute event is handed back to the
				// parent handler.
				revertToParentFromEnterAttribute(___uri, ___local, ___qname);
				return;
			default:
				super.enterAttribute(___uri, ___local, ___qname);
				return;
			}
		}

		public void leaveAttribute(java.lang.String ___uri,
				java.lang.String ___local, java.lang.String ___qname)
				throws SAXException {
			switch (state) {
			case 0:
				revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
				return;
			default:
				super.leaveAttribute(___uri, ___local, ___qname);
				return;
			}
		}

		public void handleText(java.lang.String value)
				throws SAXException {
			try {
				switch (state) {
				case 0:
					state = 0;
					// Each text event is added as its own String entry, so adjacent chunks are not
					// merged.
					eatText1(value);
					break;
				default:
					return;
				}
				return;

			} catch (RuntimeException e) {
				// A RuntimeException thrown while taking the text is passed to
				// handleUnexpectedTextException instead of propagating.
				handleUnexpectedTextException(value, e);
			}
		}

		private void eatText1(java.lang.String value)
				throws SAXException {
			try {
				_getContent().add(value);
			} catch (java.lang.Exception e) {
				handleParseConversionException(e);
			}
		}

	}

}
