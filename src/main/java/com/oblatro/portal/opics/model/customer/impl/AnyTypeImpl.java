/*
 * Holds mixed XML content (text and child objects) in one lazily created list, and moves that
 * content between SAX events and serializer output. The nested Unmarshaller receives parse events
 * and, in state 0, appends text and spawned child elements to the enclosing instance's list in the
 * order they arrive. serializeBody walks the same list in order, writing strings as text and other
 * entries as child bodies. The attribute and URI passes only step through the list.
 * createRawValidator builds a validator over a grammar that is cached in a static field shared by
 * all instances.
 */
package com.oblatro.portal.opics.model.customer.impl;

import com.oblatro.portal.opics.model.customer.AnyType;
import com.oblatro.portal.opics.model.customer.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.customer.impl.runtime.Util;
import com.oblatro.portal.opics.model.customer.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer;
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

public class AnyTypeImpl implements AnyType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

	/**
	 * Ordered mixed content in which String entries are text and other entries are child objects.
	 * It stays null until _getContent first creates it.
	 */
	protected ListImpl _Content;
	public static final java.lang.Class version = JAXBVersion.class;
	private static Grammar schemaFragment;

	private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
		return AnyType.class;
	}

	/**
	 * Creates the list on first use, so an untouched instance holds none; the serialize methods
	 * treat null as zero entries.
	 */
	protected ListImpl _getContent() {
		if (this._Content == null) {
			this._Content = new ListImpl(new ArrayList());
		}
		return this._Content;
	}

	/**
	 * Returns the live list, so edits made by a caller change what serializeBody writes.
	 */
	public List getContent() {
		return _getContent();
	}

	public UnmarshallingEventHandler createUnmarshaller(final UnmarshallingContext context) {
		return new AnyTypeImpl.Unmarshaller(context);
	}

	public void serializeBody(final XMLSerializer context) throws SAXException {
		// The index advances inside each branch. For example, content ["a", x, "b"] is written as
		// text "a", then x's body, then text "b".
		int idx = 0;
		final int len = this._Content == null ? 0 : this._Content.size();
		while (idx != len) {
			final Object o = this._Content.get(idx);
			if (o instanceof java.lang.String) {
				try {
					// idx++ is evaluated before text() runs, so the loop still moves past an entry
					// whose printing failed and was handed to the Util handler.
					context.text((String) this._Content.get(idx++), "Content");
				
				} catch (Exception e) {
					Util.handlePrintConversionException(this, e, context);
				}
				continue;
			}
			if (o instanceof Object) {
				// Non-string entries are cast to JAXBObject, so an entry of any other type throws
				// ClassCastException here.
				context.childAsBody((JAXBObject) this._Content.get(idx++), "Content");
				continue;
			}
			Util.handleTypeMismatchError(context, this, "Content", o);
		}
	}

	public void serializeAttributes(final XMLSerializer context) throws SAXException {
		// Steps through the content without writing anything, because this type contributes no
		// attributes.
		int idx = 0;
		final int len = this._Content == null ? 0 : this._Content.size();
		while (idx != len) {
			final Object o = this._Content.get(idx);
			if (o instanceof java.lang.String) {
				try {
					idx++;
				}
				catch (Exception e) {
					Util.handlePrintConversionException(this, e, context);
				}
				continue;
			}
			if (o instanceof Object) {
				idx++;
				continue;
			}
			Util.handleTypeMismatchError(context, this, "Content", o);
		}
	}

	public void serializeURIs(final XMLSerializer context) throws SAXException {
		// Same walk as serializeAttributes; no namespace URIs are declared for this content.
		int idx = 0;
		final int len = this._Content == null ? 0 : this._Content.size();
		while (idx != len) {
			final Object o = this._Content.get(idx);
			if (o instanceof java.lang.String) {
				try {
					idx++;
				}
				catch (Exception e) {
					Util.handlePrintConversionException(this, e, context);
				}
				continue;
			}
			if (o instanceof Object) {
				idx++;
				continue;
			}
			Util.handleTypeMismatchError(context, this, "Content", o);
		}
	}

	public java.lang.Class getPrimaryInterface() {
		return AnyType.class;
	}

	public DocumentDeclaration createRawValidator() {
		// Deserializes the grammar once into the shared static field; each call wraps it in a new
		// declaration.
		if (AnyTypeImpl.schemaFragment == null) {
			AnyTypeImpl.schemaFragment = SchemaDeserializer.deserialize("");
		}
		return new REDocumentDeclaration(AnyTypeImpl.schemaFragment);
	}

	/**
	 * State machine driven by SAX events. Only state 0 is handled here, and every other state
	 * falls through to the base class.
	 */
	public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

		public Unmarshaller(final UnmarshallingContext context) {
			super(context, "-");
		}

		/**
		 * Lets a caller start the handler at a given state rather than the default one.
		 */
		protected Unmarshaller(final UnmarshallingContext context, final int startState) {
			this(context);
			this.state = startState;
		}

		public Object owner() {
			return AnyTypeImpl.this;
		}

		public void enterElement(final String ___uri, final String ___local, final String ___qname, final Attributes __atts) throws SAXException {
			switch (this.state) {
			case 0:
				final Object child = spawnWildcard(0, ___uri, ___local, ___qname, __atts);
				// spawnWildcard may return null, and in that case nothing is added.
				if (child != null) {
					AnyTypeImpl.this._getContent().add(child);
				}
				break;
			default:
				super.enterElement(___uri, ___local, ___qname, __atts);
				break;
			}
		}

		public void leaveElement(final String ___uri, final String ___local, final String ___qname) throws SAXException {
			switch (this.state) {
			case 0:
				// An end tag reached in state 0 closes this content, so control goes back to the
				// parent handler.
				revertToParentFromLeaveElement(___uri, ___local, ___qname);
				break;
			default:
				super.leaveElement(___uri, ___local, ___qname);
				break;
			}
		}

		public void enterAttribute(final String ___uri, final String ___local, final String ___qname) throws SAXException {
			switch (this.state) {
			case 0:
				// This type takes no attributes, so the parent handler receives the event.
				revertToParentFromEnterAttribute(___uri, ___local, ___qname);
				break;
			default:
				super.enterAttribute(___uri, ___local, ___qname);
				break;
			}
		}

		public void leaveAttribute(final String ___uri, final String ___local, final String ___qname) throws SAXException {
			switch (this.state) {
			case 0:
				revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
				break;
			default:
				super.leaveAttribute(___uri, ___local, ___qname);
				break;
			}
		}

		public void handleText(final String value) throws SAXException {
			try{
				
			switch (this.state) {
			case 0:
				// Text leaves the handler in state 0, so text and elements can alternate any
				// number of times.
				this.state = 0;
				eatText1(value);
				return;
			default:
				return;
			}
			}
			catch (RuntimeException e) {
				// Runtime failures while taking text are reported through the base handler instead
				// of propagating unchanged.
				handleUnexpectedTextException(value, e);
			}
		}

		private void eatText1(final String value) throws SAXException {
			try {
				// Text is stored next to the children in arrival order, so "a<x/>b" yields ["a",
				// x, "b"].
				AnyTypeImpl.this._getContent().add(value);
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}
	}
}
