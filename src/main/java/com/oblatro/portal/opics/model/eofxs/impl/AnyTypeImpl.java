/*
 * Holds the mixed content of an XML any-type value as one ordered list of text strings and child
 * objects, and moves that list between SAX events and serialized XML. The inner Unmarshaller
 * receives parse events in state 0: each child element is handed to spawnWildcard and the result
 * is appended, and each text chunk is appended as a String. The serialize methods later walk the
 * same list in order. The list is created lazily, and the validation grammar is built once per
 * class on first use.
 */
package com.oblatro.portal.opics.model.eofxs.impl;

import com.oblatro.portal.opics.model.eofxs.AnyType;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.Util;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AnyTypeImpl implements AnyType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{



	/**
	 * Entries are kept in document order; the field stays null until _getContent is first called,
	 * so the serialize methods treat null as an empty list.
	 */
	protected ListImpl _Content;
	public final static java.lang.Class version = (com.oblatro.portal.opics.model.eofxs.impl.JAXBVersion.class);

	/**
	 * Shared by all instances and filled on the first createRawValidator call.
	 */
	private static com.sun.msv.grammar.Grammar schemaFragment;
	private final static Class PRIMARY_INTERFACE_CLASS() {return AnyType.class;}


	/**
	 * Both getContent and the unmarshaller go through here, so parsed items and caller edits land
	 * in the same list.
	 */
	protected ListImpl _getContent() {
		if (_Content == null) {
			_Content = new ListImpl(new java.util.ArrayList());
		}
		return _Content;
	}

	/**
	 * Returns the live list, so changes made by callers are what serializeBody later writes.
	 */
	public java.util.List getContent() {
		return this._getContent();
	}

	/**
	 * The handler is bound to this instance, so everything it unmarshals is added to this object's
	 * content.
	 */
	public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
		return new com.oblatro.portal.opics.model.eofxs.impl.AnyTypeImpl.Unmarshaller(context);
	}

	public void serializeBody(XMLSerializer context)
		throws SAXException
	{
		int idx = 0;
		// The length is read once before the loop; for example, a list of "a", obj, "b" yields
		// text a, then the body of obj, then text b.
		int len = (this._Content == null)?0 :this._Content.size();
		while (idx!= len) {
			java.lang.Object childObject = this._Content.get(idx);
			if (childObject instanceof java.lang.String) {
				try {
					// The index is advanced while the argument is evaluated, so it has already
					// moved past this entry if the conversion fails below.
					context.text(((java.lang.String) this._Content.get(idx ++)), "Content");
				} catch (java.lang.Exception e) {
					Util.handlePrintConversionException(this, e, context);
				}
				continue;
			}
			if (childObject instanceof java.lang.Object) {
				// Any entry that is not a String is cast to JAXBObject and written as a nested
				// body.
				context.childAsBody(((com.sun.xml.bind.JAXBObject) this._Content.get(idx ++)), "Content");
				continue;
			}
			Util.handleTypeMismatchError(context, this, "Content", childObject);
		}
	}

	public void serializeAttributes(XMLSerializer context)
		throws SAXException
	{
		// Only steps past each entry and writes no attributes.
		int idx = 0;
		int len = (this._Content == null)?0 :this._Content.size();
		while (idx!= len) {
			java.lang.Object childObject = this._Content.get(idx);
			if (childObject instanceof java.lang.String) {
				try {
					idx += 1;
				} catch (java.lang.Exception e) {
					Util.handlePrintConversionException(this, e, context);
				}
				continue;
			}
			if (childObject instanceof java.lang.Object) {
				idx += 1;
				continue;
			}
			Util.handleTypeMismatchError(context, this, "Content", childObject);
		}
	}

	public void serializeURIs(XMLSerializer context)
		throws SAXException
	{
		// Steps past each entry in the same way and declares no namespace URIs.
		int idx = 0;
		int len = (this._Content == null)?0 :this._Content.size();
		while (idx!= len) {
			java.lang.Object childObject = this._Content.get(idx);
			if (childObject instanceof java.lang.String) {
				try {
					idx += 1;
				} catch (java.lang.Exception e) {
					Util.handlePrintConversionException(this, e, context);
				}
				continue;
			}
			if (childObject instanceof java.lang.Object) {
				idx += 1;
				continue;
			}
			Util.handleTypeMismatchError(context, this, "Content", childObject);
		}
	}

	public Class getPrimaryInterface() {
		return PRIMARY_INTERFACE_CLASS();
	}

	public DocumentDeclaration createRawValidator() {
		// After the first call, each call wraps the same cached grammar in a new
		// REDocumentDeclaration.
		if (schemaFragment == null) {
			schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
		}
		return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
	}

	/**
	 * Handles only state 0; events arriving in any other state go to the base class.
	 */
	public class Unmarshaller
		extends AbstractUnmarshallingEventHandlerImpl
	{


		public Unmarshaller(UnmarshallingContext context) {
			super(context, "-");
		}

		protected Unmarshaller(UnmarshallingContext context, int state) {
			this(context);
			this.state = state;
		}

		/**
		 * The enclosing AnyTypeImpl is the object this handler fills.
		 */
		public java.lang.Object owner() {
			return ((java.lang.Object) com.oblatro.portal.opics.model.eofxs.impl.AnyTypeImpl.this);
		}

		public void enterElement(String uri, String local, String qname, Attributes atts)
			throws SAXException
		{
			switch(state) {
				case  0 :
					{
						 
						// State 0 is passed as the state to resume in; if the call returns null,
						// nothing is added.
						java.lang.Object wc = spawnWildcard(0, uri, local, qname, atts);
						if (wc!= null) {
							_getContent().add(wc);
						}
						return ;
					}
				default :
					super.enterElement(uri, local, qname, atts);
					break;
			}
		}

		public void leaveElement(String uri, String local, String qname)
			throws SAXException
		{
			switch(state) {
				case  0 :
					// The end of the enclosing element hands control back to the parent handler.
					revertToParentFromLeaveElement(uri, local, qname);
					return ;
				default :
					super.leaveElement(uri, local, qname);
					break;
			}
		}

		public void enterAttribute(String uri, String local, String qname)
			throws SAXException
		{
			switch(state) {
				case  0 :
					// Attributes are not consumed here and are passed back to the parent.
					revertToParentFromEnterAttribute(uri, local, qname);
					return ;
				default :
					super.enterAttribute(uri, local, qname);
					break;
			}
		}

		public void leaveAttribute(String uri, String local, String qname)
			throws SAXException
		{
			switch(state) {
				case  0 :
					revertToParentFromLeaveAttribute(uri, local, qname);
					return ;
				default :
					super.leaveAttribute(uri, local, qname);
					break;
			}
		}

		public void handleText(String value)
			throws SAXException
		{
			try {
				switch(state) {
					case  0 :
						{
							 
							// The state stays 0, so text and child elements can interleave any
							// number of times.
							state = 0;
							eatText1(value);
						}
						break;
					default :
						// Text arriving in any other state is ignored.
						return ;
				}
				return ;
			} catch (RuntimeException e) {
				// Runtime failures while storing text are reported through the context rather than
				// thrown.
				handleUnexpectedTextException(value, e);
			}
		}

		private void eatText1(String value)
			throws SAXException
		{
			try {
				// Each text chunk becomes its own String entry, and adjacent chunks are not
				// merged.
				_getContent().add(value);
			} catch (java.lang.Exception e) {
				handleParseConversionException(e);
			}
		}

	}

}
