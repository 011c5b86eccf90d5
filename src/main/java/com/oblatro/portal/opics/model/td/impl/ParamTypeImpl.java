/*
 * Holds one name/value parameter pair and converts it to and from XML, where both strings travel
 * as attributes named name and value with no namespace. The getters and setters work on the two
 * string fields that serializeAttributes writes out, name first. The inner Unmarshaller fills
 * those same fields while parsing. It is a state machine over SAX-style events that takes name
 * first, then value, and once both are read it hands every later event back to its parent handler.
 * createRawValidator supplies a schema declaration for validation and keeps the parsed grammar in
 * a static field.
 */
package com.oblatro.portal.opics.model.td.impl;

import com.oblatro.portal.opics.model.td.ParamType;
import com.oblatro.portal.opics.model.td.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.td.impl.runtime.Util;
import com.oblatro.portal.opics.model.td.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.SAXException;

/** 
 * Implementation of <tt>ParamType</tt>. 
 */
public class ParamTypeImpl implements ParamType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {
	

	/** 
	 * Field _Name
	 */
	protected java.lang.String _Name;
	/** 
	 * Field _Value
	 */
	protected java.lang.String _Value;
	public final static java.lang.Class version = (com.oblatro.portal.opics.model.td.impl.JAXBVersion.class);

	private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
		return ParamType.class;
	}

	/** 
	 * The name represents the parameter name toidentify.
	 *          
	 * 
	 * @return
	 *     returns value of field _Name
	 */
	public java.lang.String getName() {
		return _Name;
	}

	/** 
	 * The name represents the parameter name toidentify.
	 *          
	 * 
	 * @param value
	 *     value to assign tofield _Name
	 */
	public void setName(java.lang.String value) {
		_Name = value;
	}

	/** 
	 * The value represents the parameter value of given parameter name.
	 *          
	 * 
	 * @return
	 *     returns value of field _Value
	 */
	public java.lang.String getValue() {
		return _Value;
	}

	/** 
	 * The value represents the parameter value of given parameter name.
	 *          
	 * 
	 * @param value
	 *     value to assign tofield _Value
	 */
	public void setValue(java.lang.String value) {
		_Value = value;
	}

	/**
	 * Returns a new handler tied to this instance, so the values it parses are written straight
	 * into this object's _Name and _Value.
	 */
	public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
		return new com.oblatro.portal.opics.model.td.impl.ParamTypeImpl.Unmarshaller(context);
	}

	/**
	 * Writes no child elements or text; the whole content of a parameter is carried by its two
	 * attributes.
	 */
	public void serializeBody(XMLSerializer context)
		throws SAXException
	{
	}

	/**
	 * Writes name before value, each with an empty namespace URI. A conversion failure in either
	 * text call goes to Util.handlePrintConversionException; if that call returns, endAttribute
	 * still runs, so each attribute is closed before the next one starts.
	 */
	public void serializeAttributes(XMLSerializer context)
		throws SAXException
	{
		context.startAttribute("", "name");
		try {
			context.text(_Name, "Name");
		} catch (java.lang.Exception e) {
			Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
		context.startAttribute("", "value");
		try {
			context.text(_Value, "Value");
		} catch (java.lang.Exception e) {
			Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
	}

	/**
	 * Declares nothing here; both attributes are written with an empty namespace URI.
	 */
	public void serializeURIs(XMLSerializer context)
		throws SAXException
	{
	}

	public java.lang.Class getPrimaryInterface() {
		return ParamType.class;
	}

	/**
	 * Shared by all instances; set on the first call to createRawValidator and reused after that.
	 */
	private static com.sun.msv.grammar.Grammar schemaFragment;

	public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
		// The grammar is deserialized only once, but each call still wraps it in a new
		// REDocumentDeclaration.
		if (schemaFragment == null) {
			schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
		}
		return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
	}

	/**
	 * States: 0 waits for name, 1 is inside the name attribute, 2 has read the name text, 3 waits
	 * for value, 4 is inside the value attribute, 5 has read the value text, and 6 means done.
	 * When a handler takes a pending attribute from the context and advances the state, it loops
	 * and dispatches the same event again under the new state. An event that no case accepts goes
	 * to the superclass method.
	 */
	public class Unmarshaller
		extends AbstractUnmarshallingEventHandlerImpl
	{


		public Unmarshaller(UnmarshallingContext context) {
			super(context, "-------");
		}

		/**
		 * Lets a caller start part-way through; for example, startState 3 skips the name step and
		 * begins by expecting value. The state is set after this(context), so it replaces whatever
		 * the superclass constructor set.
		 */
		protected Unmarshaller(UnmarshallingContext context, int startState) {
			this(context);
			state = startState;
		}

		/**
		 * Returns the enclosing ParamTypeImpl whose fields this handler fills.
		 */
		public java.lang.Object owner() {
			return ParamTypeImpl.this;
		}

		public void enterElement(java.lang.String $__uri, java.lang.String $__local, java.lang.String $__qname, org.xml.sax.Attributes $attrs)
			throws org.xml.sax.SAXException
		{
			int $ai;
			// Example: an element start that arrives in state 0 with both attributes pending in
			// the context takes name (state 3) and loops. It then takes value (state 6), loops
			// again, and reverts to the parent with the same event.
			while (true) {
				switch (state) {
					case  7 :
						break;
					case  3 :
						if (($ai = context.getAttribute("", "value")) >= 0) {
							java.lang.String $value = context.eatAttribute($ai);
							state = 6;
							eatText2($value);
							continue;
						}
						break;
					case  0 :
						if (($ai = context.getAttribute("", "name")) >= 0) {
							java.lang.String $value = context.eatAttribute($ai);
							state = 3;
							eatText1($value);
							continue;
						}
						break;
					case  6 :
						// Both values are in, so this element event belongs to the parent handler.
						revertToParentFromEnterElement($__uri, $__local, $__qname, $attrs);
						return ;
					default:
						break;
				}
				// Reached when the current state cannot accept this event, including state 0 or 3
				// when the expected attribute is not pending.
				super.enterElement($__uri, $__local, $__qname, $attrs);
				return ;
			}
		}

		/**
		 * Stores the attribute text unchanged in _Name, because the field is a plain String.
		 */
		private void eatText1(java.lang.String value)
			throws org.xml.sax.SAXException
		{
			try {
				_Name = value;
			} catch (java.lang.Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText2(java.lang.String value)
			throws org.xml.sax.SAXException
		{
			try {
				_Value = value;
			} catch (java.lang.Exception e) {
				handleParseConversionException(e);
			}
		}

		public void leaveElement(java.lang.String $__uri, java.lang.String $__local, java.lang.String $__qname)
			throws org.xml.sax.SAXException
		{
			int $ai;
			// Uses the same attribute-draining steps as enterElement, so values still pending in
			// the context are taken when the element ends.
			while (true) {
				switch (state) {
					case  7 :
						break;
					case  3 :
						if (($ai = context.getAttribute("", "value")) >= 0) {
							java.lang.String $value = context.eatAttribute($ai);
							state = 6;
							eatText2($value);
							continue;
						}
						break;
					case  0 :
						if (($ai = context.getAttribute("", "name")) >= 0) {
							java.lang.String $value = context.eatAttribute($ai);
							state = 3;
							eatText1($value);
							continue;
						}
						break;
					case  6 :
						revertToParentFromLeaveElement($__uri, $__local, $__qname);
						return ;
					default:
						break;
				}
				super.leaveElement($__uri, $__local, $__qname);
				return ;
			}
		}

		public void enterAttribute(java.lang.String $__uri, java.lang.String $__local, java.lang.String $__qname)
			throws org.xml.sax.SAXException
		{
			// Accepts only the attribute the current state expects: name in state 0 and value in
			// state 3. An attribute that arrives out of that order goes to the superclass.
			while (true) {
				switch (state) {
					case  5 :
						break;
					case  3 :
						if (("value" == $__local)&&("" == $__uri)) {
							state = 4;
							return ;
						}
						break;
					case  1 :
						break;
					case  0 :
						if (("name" == $__local)&&("" == $__uri)) {
							state = 1;
							return ;
						}
						break;
					case  6 :
						revertToParentFromEnterAttribute($__uri, $__local, $__qname);
						return ;
					default:
						break;
				}
				super.enterAttribute($__uri, $__local, $__qname);
				return ;
			}
		}

		public void leaveAttribute(java.lang.String $__uri, java.lang.String $__local, java.lang.String $__qname)
			throws org.xml.sax.SAXException
		{
			int $ai;
			while (true) {
				switch (state) {
					case  7 :
						break;
					// Closing the value attribute completes the pair.
					case  5 :
						if (("value" == $__local)&&("" == $__uri)) {
							state = 6;
							return ;
						}
						break;
					case  3 :
						if (($ai = context.getAttribute("", "value")) >= 0) {
							java.lang.String $value = context.eatAttribute($ai);
							state = 6;
							eatText2($value);
							continue;
						}
						break;
					case  0 :
						if (($ai = context.getAttribute("", "name")) >= 0) {
							java.lang.String $value = context.eatAttribute($ai);
							state = 3;
							eatText1($value);
							continue;
						}
						break;
					case  6 :
						revertToParentFromLeaveAttribute($__uri, $__local, $__qname);
						return ;
					// Closing the name attribute moves on to waiting for value.
					case  2 :
						if (("name" == $__local)&&("" == $__uri)) {
							state = 3;
							return ;
						}
						break;
					default:
						break;
				}
				super.leaveAttribute($__uri, $__local, $__qname);
				return ;
			}
		}

		/**
		 * Text in state 1 or 4 is the attribute's value. In states 2 and 5 more text for the same
		 * attribute is ignored, so only the first chunk is kept. In state 0 or 3 with no pending
		 * attribute, the text is dropped, and unlike the other handlers, text never reaches the
		 * superclass.
		 */
		public void handleText(java.lang.String value)
			throws org.xml.sax.SAXException
		{
			int $ai;
			try {
				while (true) {
					switch (state) {
						case  4 :
							state = 5;
							eatText2(value);
							return ;
						case  5 :
							return ;
						case  3 :
							if (($ai = context.getAttribute("", "value")) >= 0) {
								java.lang.String $value = context.eatAttribute($ai);
								state = 6;
								eatText2($value);
								continue;
							}
							return ;
						case  1 :
							state = 2;
							eatText1(value);
							return ;
						case  0 :
							if (($ai = context.getAttribute("", "name")) >= 0) {
								java.lang.String $value = context.eatAttribute($ai);
								state = 3;
								eatText1($value);
								continue;
							}
							return ;
						case  6 :
							revertToParentFromText(value);
							return ;
						case  2 :
							return ;
						default:
							return ;
					}
				}
			} catch (java.lang.RuntimeException e) {
				handleUnexpectedTextException(value, e);
			}
		}

	}

}
