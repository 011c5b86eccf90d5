/*
 * Holds a key string and a value string and converts them to and from two XML child elements, key
 * then value. serializeBody writes the two elements in that fixed order. The inner Unmarshaller
 * accepts them only in the same order and stores each element's text directly into the protected
 * fields. ItemCMEQBalTransactionImpl extends this class and reuses both the writer and the reader
 * for content wrapped in its own item element. createRawValidator supplies a grammar for
 * validation that is parsed once and cached in a static field.
 */
package com.oblatro.portal.opics.model.cmeqbal.impl;

import com.oblatro.portal.opics.model.cmeqbal.ItemType;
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

public class ItemTypeImpl implements ItemType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject{

	/**
	 * Text of the value element. It is set by setValue or by the unmarshaller on leaving state 4,
	 * and is null until one of them runs.
	 */
	protected String _Value;
    /**
     * Text of the key element. It is set by setKey or by the unmarshaller on leaving state 1, and
     * is null until then.
     */
    protected String _Key;
    public static final Class version = (JAXBVersion.class);

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return ItemType.class;
    }

    public String getValue() {
        return _Value;
    }

    public void setValue(String value) {
        _Value = value;
    }

    public String getKey() {
        return _Key;
    }

    public void setKey(String value) {
        _Key = value;
    }

    /**
     * Returns a new handler in state 0 that writes parsed text into this instance.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ItemTypeImpl.Unmarshaller(context);
    }

    /**
     * Key is written before value because the unmarshaller requires that order. Swapping the two
     * blocks would produce output this class cannot read back.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "key");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            // A conversion failure is passed to Util.handlePrintConversionException. If that call
            // returns normally, the element is still closed, so start and end calls stay balanced.
            context.text(this._Key, "Key");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "value");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._Value, "Value");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * No attributes or namespace declarations are written here or in serializeURIs; both strings
     * are written as child elements by serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * ItemCMEQBalTransactionImpl overrides this to report its own interface.
     */
    public Class getPrimaryInterface() {
        return ItemType.class;
    }

    /**
     * Parses the schema fragment only when the static cache is null and returns a new declaration
     * over the shared grammar on every call.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize(
                "");
        }
        return new REDocumentDeclaration(schemaFragment);
    }
    
	private static Grammar schemaFragment;

    /**
     * States: 0 expects key, 1 expects key text, 2 expects the key end tag, and 3 expects value. 4
     * expects value text, 5 expects the value end tag, and 6 means both are read, so any further
     * event goes back to the parent. For the input key k followed by value v, the states run 0, 1,
     * 2, 3, 4, 5, 6, leaving _Key as k and _Value as v.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Starts the machine at the given state instead of 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return ItemTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (this.state) {
                case  0 :
                    // The == comparison needs interned names from the caller. Any element other
                    // than key in state 0, or other than value in state 3, falls through to the
                    // superclass.
                    if (("key" == ___local)&&("" == ___uri)) {
                        this.context.pushAttributes(__atts, true);
                        this.state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    if (("value" == ___local)&&("" == ___uri)) {
                        this.context.pushAttributes(__atts, true);
                        this.state = 4;
                        return ;
                    }
                    break;
                case  6 :
                    // After the value end tag, the next element belongs to the parent, so control
                    // is handed back.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                // State -1 is forwarded to the superclass, the same as the fallthrough after the
                // switch.
                case  -1 :
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
            return ;
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (this.state) {
                case  2 :
                    // If no text event arrives between the key tags, the end tag arrives in state
                    // 1, which this switch leaves to the superclass.
                    if (("key" == ___local)&&("" == ___uri)) {
                        this.context.popAttributes();
                        this.state = 3;
                        return ;
                    }
                    break;
                case  5 :
                    if (("value" == ___local)&&("" == ___uri)) {
                        this.context.popAttributes();
                        // Reaching 6 completes the content, and the next event of any kind goes to
                        // the parent.
                        this.state = 6;
                        return ;
                    }
                    break;
                case  6 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                case  -1 :
                    super.leaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
            return ;
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // No attributes are expected on key or value, so outside state 6 attribute events go
            // to the superclass.
            switch (this.state) {
                case  6 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  -1 :
                    super.enterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
            return ;
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (this.state) {
                case  6 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                case  -1 :
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
            return ;
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                // Text is stored only in states 1 and 4, and the state moves to 2 or 5 before the
                // field is set. Text in states 0, 2, 3, 5 and -1 is dropped.
                switch (this.state) {
                    case  6 :
                        revertToParentFromText(value);
                        return ;
                    case  4 :
                        this.state = 5;
                        eatText2(value);
                        return ;
                    case  -1 :
                        return ;
                    case  1 :
                        this.state = 2;
                        eatText1(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the key text unchanged, with no conversion.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                ItemTypeImpl.this._Key = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
                ItemTypeImpl.this._Value = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
