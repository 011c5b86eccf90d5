/*
 * Converts an XML Values element holding a run of Value elements to and from Java objects, using
 * the JAXB runtime classes. RowTypeImpl holds one ValuesType in _Values, and ValuesTypeImpl holds
 * a list of AnyTypeImpl items. Serialization walks downward: each serializeBody opens an element
 * and hands the child its URI, attribute and body phases in turn. Unmarshalling is driven by SAX
 * events through one small state machine per class; each spawns a child handler for nested content
 * and returns control to its parent once in state 3. Each class lazily caches a static schema
 * grammar for validation.
 */
package com.oblatro.portal.opics.model.xo.impl;

import com.oblatro.portal.opics.model.xo.RowType;
import com.oblatro.portal.opics.model.xo.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.xo.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Implementation of {@link com.oblatro.portal.opics.model.xo.RowType}.
 */
@SuppressWarnings("all")
public class RowTypeImpl implements RowType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {
	/** javax.xml.bind.JAXB version property on the generated package */
	public final static Class version = (JAXBVersion.class);
	/**
	 * CDATA schema fragment associated with this object or null 
	 */
	private static Grammar schemaFragment;
	/** Impl-side representation of type property "com.oblatro.portal.opics.model.xo.RowType.Values" */
	protected com.oblatro.portal.opics.model.xo.RowType.ValuesType _Values;
	/**
	 * Gets the generated interface type associated with this Java content object.
	 * 
	 * @return
	 *     the java.lang.Class object of the generated interface corresponding to this content class
	 */
	private final static Class PRIMARY_INTERFACE_CLASS() {
		return com.oblatro.portal.opics.model.xo.RowType.class;
	}

	/** Implementation of {@link com.oblatro.portal.opics.model.xo.RowType#getValues()} */
	public com.oblatro.portal.opics.model.xo.RowType.ValuesType getValues() {
		return _Values;
	}

	/** Implementation of {@link com.oblatro.portal.opics.model.xo.RowType#setValues(com.oblatro.portal.opics.model.xo.RowType.ValuesType) .} */
	public void setValues(com.oblatro.portal.opics.model.xo.RowType.ValuesType value) {
		_Values = value;
	}

	/** Factory method to create {@link com.oblatro.portal.opics.model.xo.impl.RowTypeImpl.Unmarshaller Unmarshaller} objects. */
	public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
		return new RowTypeImpl.Unmarshaller(context);
	}

	/**
	 * The calls follow the serializer's phases inside the single Values element: the child's
	 * namespace URIs come before endNamespaceDecls, its attributes before endAttributes, and only
	 * then its body.
	 */
	public void serializeBody(XMLSerializer context)
		throws org.xml.sax.SAXException
	{
		context.startElement("", "Values");
		context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Values), "Values");
		context.endNamespaceDecls();
		context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Values), "Values");
		context.endAttributes();
		context.childAsBody(((com.sun.xml.bind.JAXBObject) _Values), "Values");
		context.endElement();
	}

	/**
	 * Row has no attributes or namespace URIs of its own, because its whole content is written
	 * inside serializeBody, so both methods write nothing.
	 */
	public void serializeAttributes(XMLSerializer context)
		throws org.xml.sax.SAXException
	{
	}

	public void serializeURIs(XMLSerializer context)
		throws org.xml.sax.SAXException
	{
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.sun.xml.bind.JAXBObject
	 */
	public Class getPrimaryInterface() {
		return (com.oblatro.portal.opics.model.xo.RowType.class);
	}

	/**
	 * Lazily create a raw schema validator object for this fragment.
	 */
	public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
		// The grammar is deserialized on the first call and then shared by every instance through
		// the static field, but each call still returns a new declaration that wraps it.
		if (schemaFragment == null) {
			schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer
				.deserialize((""));
		}
		return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
	}

	/**
	 * States: 0 waits for the Values start tag, 1 waits for the first Value start tag, 2 waits for
	 * the Values end tag after the child handler returns, and 3 means the row is complete. Events
	 * with no matching case fall through to the base class handler.
	 */
	public class Unmarshaller
		extends AbstractUnmarshallingEventHandlerImpl
	{
		/** Constructor  */
		public Unmarshaller(UnmarshallingContext context) {
			super(context, "----");
		}

		/**
		 * Lets a parent handler start this machine at a chosen state instead of 0.
		 */
		protected Unmarshaller(UnmarshallingContext context, int startState) {
			this(context);
			this.state = startState;
		}

		public Object owner() {
			return RowTypeImpl.this;
		}

		public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
			throws org.xml.sax.SAXException
		{
			outer : while (true) {
				switch (state) {
					case  0 :
						// Matches by reference, so it succeeds only when the parser supplies
						// interned strings equal to these literals, in no namespace.
						if (("Values" == ___local)&&("" == ___uri)) {
							// Saves the attributes of Values on the context stack so the child
							// handler can read them. The matching popAttributes runs when Values
							// closes.
							context.pushAttributes(__atts, false);
							state = 1;
							return ;
						}
						break;
					case  1 :
						if (("Value" == ___local)&&("" == ___uri)) {
							// The ValuesTypeImpl handler's own state 0 expects this same Value
							// start tag, so the event is forwarded to it. Return state 2 means
							// this handler resumes waiting for the Values end tag once the child
							// reverts.
							_Values = ((com.oblatro.portal.opics.model.xo.impl.RowTypeImpl.ValuesTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.xo.impl.RowTypeImpl.ValuesTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
							return ;
						}
						break;
					case  3 :
						// The row is finished, so any later event belongs to the enclosing handler
						// and is passed back to it.
						revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
						return ;
				}
				break;
			}
			super.enterElement(___uri, ___local, ___qname, __atts);
		}

		public void leaveElement(String ___uri, String ___local, String ___qname)
			throws org.xml.sax.SAXException
		{
			outer : while (true) {
				switch (state) {
					case  2 :
						if (("Values" == ___local)&&("" == ___uri)) {
							// Balances the pushAttributes done when Values opened. An end tag that
							// arrives while still in state 1, as with a Values element holding no
							// Value, has no case here and goes to the base class.
							context.popAttributes();
							state = 3;
							return ;
						}
						break;
					case  3 :
						revertToParentFromLeaveElement(___uri, ___local, ___qname);
						return ;
				}
				break;
			}
			super.leaveElement(___uri, ___local, ___qname);
		}

		public void enterAttribute(String ___uri, String ___local, String ___qname)
			throws org.xml.sax.SAXException
		{
			outer : while (true) {
				switch (state) {
					case  3 :
						revertToParentFromEnterAttribute(___uri, ___local, ___qname);
						return ;
				}
				break;
			}
			super.enterAttribute(___uri, ___local, ___qname);
		}

		public void leaveAttribute(String ___uri, String ___local, String ___qname)
			throws org.xml.sax.SAXException
		{
			outer : while (true) {
				switch (state) {
					case  3 :
						revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
						return ;
				}
				break;
			}
			super.leaveAttribute(___uri, ___local, ___qname);
		}

		public void handleText(String value)
			throws org.xml.sax.SAXException
		{
			// Only state 3 handles text. Text in states 0 to 2 leaves the loop without reaching
			// the base class, and runtime exceptions go to handleUnexpectedTextException.
			try {
				outer : while (true) {
					switch (state) {
						case  3 :
							revertToParentFromText(value);
							return ;
					}
					break;
				}
			} catch (RuntimeException e) {
				handleUnexpectedTextException(value, e);
			}
		}

	}

	/**
	 * Implementation of {@link com.oblatro.portal.opics.model.xo.RowType.ValuesType}.
	 */
	@SuppressWarnings("all")
	public static class ValuesTypeImpl implements com.oblatro.portal.opics.model.xo.RowType.ValuesType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {
		/** javax.xml.bind.JAXB version property on the generated package */
		public final static Class version = (JAXBVersion.class);
		/**
		 * CDATA schema fragment associated with this object or null 
		 */
		private static Grammar schemaFragment;
		/** Impl-side representation of type property "com.oblatro.portal.opics.model.xo.RowType.ValuesType.Value" */
		protected ListImpl _Value;
		/**
		 * Gets the generated interface type associated with this Java content object.
		 * 
		 * @return
		 *     the java.lang.Class object of the generated interface corresponding to this content class
		 */
		private final static Class PRIMARY_INTERFACE_CLASS() {
			return com.oblatro.portal.opics.model.xo.RowType.ValuesType.class;
		}

		/**
		 * this accessor returns a reference to the live list,not a snapshot.Therefore any modification you make to the
		 * list will be present inside JAXB object.This is why there is not a
		 * <CODE>set</CODE>method for the Value property.For example, to add a new item,do as follows:
		 * <PRE>
		 * _this.getValue().add(newItem);
		 * </PRE>
		 * <p>
		 * Objects of the following type(s)are allowed in the list
		 * <ul>
		 * <li>AnyTypeImpl
		 * </ul>
		 */
		protected ListImpl _getValue() {
			// The list is created on first access, so _Value stays null until it is read or
			// unmarshalled into. The serialize methods check for null so that writing does not
			// force it into being.
			if (_Value == null) {
				_Value = new ListImpl(new ArrayList());
			}
			return _Value;
		}

		/** Implementation of {@link com.oblatro.portal.opics.model.xo.RowType.ValuesType#getValue()}. */
		public List getValue() {
			return this._getValue();
		}

		/** Factory method to create {@link com.oblatro.portal.opics.model.xo.impl.RowTypeImpl.ValuesTypeImpl.Unmarshaller Unmarshaller} objects. */
		public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
			return new RowTypeImpl.ValuesTypeImpl.Unmarshaller(context);
		}

		/**
		 * Each list item is wrapped in its own Value element. idx_4 and idx_5 are copies, so the
		 * URI and attribute phases read the same item as the body, and only get(idx++) advances
		 * idx. With two items, the first pass reads index 0 three times and leaves idx at 1, the
		 * second reads index 1, and the loop stops when idx equals len, which is 2.
		 */
		public void serializeBody(XMLSerializer context)
			throws org.xml.sax.SAXException
		{
			int idx = 0;
			int len = 0;
			// A null list means no Value elements are written.
			if (_Value == null) {
				len = 0;
			} else {
				len = _Value.size();
			}
			while (idx!= len) {
				context.startElement("", "Value");
				int idx_4 = idx;
				context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Value.get(idx_4++)), "Value");
				context.endNamespaceDecls();
				int idx_5 = idx;
				context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Value.get(idx_5++)), "Value");
				context.endAttributes();
				context.childAsBody(((com.sun.xml.bind.JAXBObject) _Value.get(idx++)), "Value");
				context.endElement();
			}
		}

		/**
		 * Values has no attributes of its own, so nothing is written here. Each item's attributes
		 * are written inside its Value element by serializeBody.
		 */
		public void serializeAttributes(XMLSerializer context)
			throws org.xml.sax.SAXException
		{
			int idx = 0;
			int len = 0;
			if (_Value == null) {
				len = 0;
			} else {
				len = _Value.size();
			}
			while (idx!= len) {
				idx += 1;
			}
		}

		/**
		 * Values declares no namespace URIs of its own. Item URIs are written per Value element in
		 * serializeBody.
		 */
		public void serializeURIs(XMLSerializer context)
			throws org.xml.sax.SAXException
		{
			int idx = 0;
			int len = 0;
			if (_Value == null) {
				len = 0;
			} else {
				len = _Value.size();
			}
			while (idx!= len) {
				idx += 1;
			}
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @see com.sun.xml.bind.JAXBObject
		 */
		public Class getPrimaryInterface() {
			return (com.oblatro.portal.opics.model.xo.RowType.ValuesType.class);
		}

		/**
		 * Lazily create a raw schema validator object for this fragment.
		 */
		public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
			if (schemaFragment == null) {
				schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer
					.deserialize((""));
			}
			return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
		}

		/**
		 * States: 0 waits for a Value start tag, 1 is inside a Value where the first event of any
		 * kind spawns an AnyTypeImpl child appended to the list, 2 waits for the Value end tag,
		 * and 3 follows a completed Value. In state 3 another Value loops back to 1, and anything
		 * else returns control to the parent. For example, two Value elements pass 0→1→2→3, then
		 * 1→2→3 again, leaving two list items, and the Values end tag is then handed to
		 * RowTypeImpl's handler in state 2.
		 */
		public class Unmarshaller
			extends AbstractUnmarshallingEventHandlerImpl
		{
			/** Constructor  */
			public Unmarshaller(UnmarshallingContext context) {
				super(context, "----");
			}

			protected Unmarshaller(UnmarshallingContext context, int startState) {
				this(context);
				this.state = startState;
			}

			public Object owner() {
				return ValuesTypeImpl.this;
			}

			public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
				throws org.xml.sax.SAXException
			{
				outer : while (true) {
					switch (state) {
						case  0 :
							if (("Value" == ___local)&&("" == ___uri)) {
								// Each Value's attributes are pushed so its AnyTypeImpl child can
								// read them, and they are popped when that Value closes.
								context.pushAttributes(__atts, true);
								state = 1;
								return ;
							}
							break;
						case  1 :
							// A nested element starts the item's content. The child returns in
							// state 2 and the new item is added to the live list.
							_getValue().add(((com.oblatro.portal.opics.model.xo.impl.AnyTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.xo.impl.AnyTypeImpl.class), 2, ___uri, ___local, ___qname, __atts)));
							return ;
						case  3 :
							if (("Value" == ___local)&&("" == ___uri)) {
								context.pushAttributes(__atts, true);
								state = 1;
								return ;
							}
							// After a complete Value, any element other than another Value ends
							// this list, and the event passes to the parent.
							revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
							return ;
					}
					break;
				}
				super.enterElement(___uri, ___local, ___qname, __atts);
			}

			public void leaveElement(String ___uri, String ___local, String ___qname)
				throws org.xml.sax.SAXException
			{
				outer : while (true) {
					switch (state) {
						case  1 :
							// An end tag while still in state 1, as for an empty Value element,
							// still spawns and appends an item, so every Value yields exactly one
							// list entry.
							_getValue().add(((com.oblatro.portal.opics.model.xo.impl.AnyTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.xo.impl.AnyTypeImpl.class), 2, ___uri, ___local, ___qname)));
							return ;
						case  2 :
							if (("Value" == ___local)&&("" == ___uri)) {
								context.popAttributes();
								state = 3;
								return ;
							}
							break;
						case  3 :
							// Usually this is the Values end tag, which RowTypeImpl's handler
							// consumes in its state 2.
							revertToParentFromLeaveElement(___uri, ___local, ___qname);
							return ;
					}
					break;
				}
				super.leaveElement(___uri, ___local, ___qname);
			}

			public void enterAttribute(String ___uri, String ___local, String ___qname)
				throws org.xml.sax.SAXException
			{
				outer : while (true) {
					switch (state) {
						case  1 :
							// An attribute on Value also starts the item, so attribute-only Value
							// elements produce an entry too.
							_getValue().add(((com.oblatro.portal.opics.model.xo.impl.AnyTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.xo.impl.AnyTypeImpl.class), 2, ___uri, ___local, ___qname)));
							return ;
						case  3 :
							revertToParentFromEnterAttribute(___uri, ___local, ___qname);
							return ;
					}
					break;
				}
				super.enterAttribute(___uri, ___local, ___qname);
			}

			public void leaveAttribute(String ___uri, String ___local, String ___qname)
				throws org.xml.sax.SAXException
			{
				outer : while (true) {
					switch (state) {
						case  1 :
							_getValue().add(((com.oblatro.portal.opics.model.xo.impl.AnyTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.xo.impl.AnyTypeImpl.class), 2, ___uri, ___local, ___qname)));
							return ;
						case  3 :
							revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
							return ;
					}
					break;
				}
				super.leaveAttribute(___uri, ___local, ___qname);
			}

			public void handleText(String value)
				throws org.xml.sax.SAXException
			{
				try {
					outer : while (true) {
						switch (state) {
							case  1 :
								// Text content of a Value starts its item. Text in state 0 or 2 is
								// dropped without reaching the base class.
								_getValue().add(((com.oblatro.portal.opics.model.xo.impl.AnyTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.xo.impl.AnyTypeImpl.class), 2, value)));
								return ;
							case  3 :
								revertToParentFromText(value);
								return ;
						}
						break;
					}
				} catch (RuntimeException e) {
					handleUnexpectedTextException(value, e);
				}
			}

		}

	}

}
