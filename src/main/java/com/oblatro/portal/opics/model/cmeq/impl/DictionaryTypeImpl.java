/*
 * Maps a repeated run of item entries between XML and a Java list for a JAXB-style binding
 * runtime. The nested Unmarshaller receives SAX-style events through a small state machine. It
 * spawns a child object for each item and appends it to the same lazily created list that getItem
 * returns. The serialize methods write that list back out, and the serializer needs namespace
 * URIs, then attributes, then body for each element. createRawValidator builds a validator from a
 * schema fragment cached in a static field shared by all instances.
 */
package com.oblatro.portal.opics.model.cmeq.impl;

import com.oblatro.portal.opics.model.cmeq.DictionaryType;

public class DictionaryTypeImpl implements com.oblatro.portal.opics.model.cmeq.DictionaryType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.cmeq.impl.runtime.ValidatableObject
{

	/**
	 * Holds the items in document order and stays null until _getItem first runs, so the serialize
	 * methods treat null as an empty list instead of allocating one.
	 */
	protected com.sun.xml.bind.util.ListImpl _Item;
	public final static java.lang.Class version = (com.oblatro.portal.opics.model.cmeq.impl.JAXBVersion.class);

	/**
	 * Shared by all instances; it is filled on the first createRawValidator call and reused after
	 * that.
	 */
	private static com.sun.msv.grammar.Grammar schemaFragment;

	private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {

		return DictionaryType.class;
	}

	/**
	 * Creates the backing list on first use, so getItem callers and the unmarshaller both append
	 * to the one object stored in _Item.
	 */
	protected com.sun.xml.bind.util.ListImpl _getItem() {

		if (_Item == null) {
			_Item = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
		}
		return _Item;
	}

	public java.util.List getItem() {

		return this._getItem();
	}

	public com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingContext context) {

		return new com.oblatro.portal.opics.model.cmeq.impl.DictionaryTypeImpl.Unmarshaller(context);
	}

	public void serializeBody(com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializer context)
			throws org.xml.sax.SAXException {

		// Items that are javax.xml.bind.Element write their own element tag, so only their body is
		// emitted here; any other item is wrapped in an item element in the empty namespace.
		int idx_0 = 0;
		int len_0 = ((_Item == null) ? 0 : _Item.size());
		while (idx_0 != len_0) {
			if (_Item.get(idx_0)instanceof javax.xml.bind.Element) {
				context.childAsBody(((com.sun.xml.bind.JAXBObject)_Item.get(idx_0++)), "Item");
				continue;
			}
			// The serializer expects namespace declarations, then attributes, then body, with each
			// phase closed by endNamespaceDecls or endAttributes before the next begins.
			context.startElement("", "item");
			// idx_2 and idx_3 copy idx_0 so the same item is read for URIs and attributes, and
			// only the body call advances idx_0; with two plain items, idx_0 goes 0, 1, 2 and the
			// loop ends.
			int idx_2 = idx_0;
			context.childAsURIs(((com.sun.xml.bind.JAXBObject)_Item.get(idx_2++)), "Item");
			context.endNamespaceDecls();
			int idx_3 = idx_0;
			context.childAsAttributes(((com.sun.xml.bind.JAXBObject)_Item.get(idx_3++)), "Item");
			context.endAttributes();
			context.childAsBody(((com.sun.xml.bind.JAXBObject)_Item.get(idx_0++)), "Item");
			context.endElement();
		}
	}

	public void serializeAttributes(com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializer context)
			throws org.xml.sax.SAXException {

		// Only Element items add attributes to the enclosing tag; the attributes of other items
		// are written inside their own item wrapper in serializeBody, so they are skipped here.
		int idx_0 = 0;
		int len_0 = ((_Item == null) ? 0 : _Item.size());
		while (idx_0 != len_0) {
			if (_Item.get(idx_0)instanceof javax.xml.bind.Element) {
				context.childAsAttributes(((com.sun.xml.bind.JAXBObject)_Item.get(idx_0++)), "Item");
				continue;
			}
			idx_0 += 1;
		}
	}

	public void serializeURIs(com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializer context)
			throws org.xml.sax.SAXException {

		// Namespace URIs follow the same split as attributes: Element items contribute here, and
		// wrapped items declare theirs inside the wrapper.
		int idx_0 = 0;
		int len_0 = ((_Item == null) ? 0 : _Item.size());
		while (idx_0 != len_0) {
			if (_Item.get(idx_0)instanceof javax.xml.bind.Element) {
				context.childAsURIs(((com.sun.xml.bind.JAXBObject)_Item.get(idx_0++)), "Item");
				continue;
			}
			idx_0 += 1;
		}
	}

	public java.lang.Class getPrimaryInterface() {

		return (DictionaryType.class);
	}

	public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {

		if (schemaFragment == null) {
			schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer
					.deserialize("");
		}
		return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
	}

	public class Unmarshaller extends com.oblatro.portal.opics.model.cmeq.impl.runtime.AbstractUnmarshallingEventHandlerImpl
	{

		public Unmarshaller(com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingContext context) {

			super(context, "----");
		}

		/**
		 * Runs the public constructor, then overrides the state it set, so a handler can start
		 * partway through the sequence.
		 */
		protected Unmarshaller(com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingContext context, int startState) {

			this(context);
			state = startState;
		}

		/**
		 * Returns the enclosing DictionaryTypeImpl, the object whose list receives the spawned
		 * children.
		 */
		public java.lang.Object owner() {

			return (DictionaryTypeImpl.this);
		}

		public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
				throws org.xml.sax.SAXException {

			// In state 0 or 3, an item start tag in no namespace spawns an ItemCMEQTransactionImpl
			// child with 3 passed as the state to resume in, so repeated items loop here; any
			// other tag ends the list and reverts to the parent.
			switch (state) {
				case (0) :
					if (("item" == ___local) && ("" == ___uri)) {
						_getItem().add(((com.oblatro.portal.opics.model.cmeq.impl.ItemCMEQTransactionImpl)spawnChildFromEnterElement((com.oblatro.portal.opics.model.cmeq.impl.ItemCMEQTransactionImpl.class
								), 3, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if (("item" == ___local) && ("" == ___uri)) {
						context.pushAttributes(__atts, false);
						state = 1;
						return;
					}
					// nothing matched: hand control back to the parent handler
					state = 3;
					revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
					return;
				case (1) :
					// State 1 follows a pushed item start tag: a key element spawns an
					// ItemTypeImpl child that resumes in state 2, and any other tag falls through
					// to the superclass.
					if (("key" == ___local) && ("" == ___uri)) {
						_getItem().add(((com.oblatro.portal.opics.model.cmeq.impl.ItemTypeImpl)spawnChildFromEnterElement((com.oblatro.portal.opics.model.cmeq.impl.ItemTypeImpl.class
								), 2, ___uri, ___local, ___qname, __atts)));
						return;
					}
					break;
				case (3) :
					if (("item" == ___local) && ("" == ___uri)) {
						_getItem().add(((com.oblatro.portal.opics.model.cmeq.impl.ItemCMEQTransactionImpl)spawnChildFromEnterElement((com.oblatro.portal.opics.model.cmeq.impl.ItemCMEQTransactionImpl.class
								), 3, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if (("item" == ___local) && ("" == ___uri)) {
						context.pushAttributes(__atts, false);
						state = 1;
						return;
					}
					revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
					return;
			}
			super.enterElement(___uri, ___local, ___qname, __atts);
		}

		public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
				throws org.xml.sax.SAXException {

			// An end tag reached in state 0 means the list was empty, so the state moves to 3
			// before reverting; in state 2, the closing item tag pops the attributes pushed in
			// state 1, which keeps the context's attribute stack balanced.
			switch (state) {
				case (0) :
					state = 3;
					revertToParentFromLeaveElement(___uri, ___local, ___qname);
					return;
				case (2) :
					if (("item" == ___local) && ("" == ___uri)) {
						context.popAttributes();
						state = 3;
						return;
					}
					break;
				case (3) :
					revertToParentFromLeaveElement(___uri, ___local, ___qname);
					return;
			}
			super.leaveElement(___uri, ___local, ___qname);
		}

		public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
				throws org.xml.sax.SAXException {

			// No attributes belong to this type, so in states 0 and 3 an attribute ends the list
			// and goes to the parent; in other states the superclass decides.
			switch (state) {
				case (0) :
					state = 3;
					revertToParentFromEnterAttribute(___uri, ___local, ___qname);
					break;
				case (3) :
					revertToParentFromEnterAttribute(___uri, ___local, ___qname);
					break;
				default:
					super.enterAttribute(___uri, ___local, ___qname);
					break;
			}
		}

		public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
				throws org.xml.sax.SAXException {

			switch (state) {
				case (0) :
					state = 3;
					revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
					break;
				case (3) :
					revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
					break;
				default:
					super.leaveAttribute(___uri, ___local, ___qname);
					break;
			}
		}

		public void handleText(java.lang.String value)
				throws org.xml.sax.SAXException {

			// Text in states 1 and 2 is ignored, and a RuntimeException raised while reverting is
			// passed to handleUnexpectedTextException instead of propagating.
			try {
				switch (state) {
					case (0) :
						state = 3;
						revertToParentFromText(value);
						break;
					case (3) :
						revertToParentFromText(value);
						break;
				}
			} catch (java.lang.RuntimeException e) {
				handleUnexpectedTextException(value, e);
			}
		}

	}

}
