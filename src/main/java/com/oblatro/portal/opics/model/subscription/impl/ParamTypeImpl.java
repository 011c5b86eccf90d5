/*
 * Holds one name/value pair of strings and maps it to the two unqualified XML attributes "name"
 * and "value" of a ParamType element. Setters, getters, serializeAttributes and the inner
 * Unmarshaller all share the _Name and _Value fields. Writing emits both attributes in a fixed
 * order and leaves the body empty. Reading uses an integer state in Unmarshaller: 0 waits for
 * name, 1 and 2 are inside the name attribute, 3 waits for value, 4 and 5 are inside value, and 6
 * passes every later event to the parent handler.
 */
package com.oblatro.portal.opics.model.subscription.impl;

import com.sun.msv.verifier.DocumentDeclaration;

/**
 * 
 * <p>
 * <b>Java content class for ParamType complex type.</b>
 * <p>
 * 
 */
public class ParamTypeImpl implements com.oblatro.portal.opics.model.subscription.ParamType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.subscription.impl.runtime.ValidatableObject
{

    /**
     * Text of the name attribute, filled by setName or by the unmarshaller's eatText1, and written
     * out by serializeAttributes.
     */
    protected String _Name;
    /**
     * Text of the value attribute, filled by setValue or eatText2, and written out as the second
     * attribute.
     */
    protected String _Value;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.subscription.impl.JAXBVersion.class);
    /**
     * Grammar cached across all instances: null until the first createRawValidator call builds it,
     * then reused by later calls.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the same interface class as getPrimaryInterface, but as a static helper.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.oblatro.portal.opics.model.subscription.ParamType.class);
    }

    /**
     * Gets the value of the Name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     * 
     */
    public String getName() {
        return _Name;
    }

    /**
     * Sets the value of the Name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     * 
     */
    public void setName(String value) {
        _Name = value;
    }

    /**
     * Gets the value of the Value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     * 
     */
    public String getValue() {
        return _Value;
    }

    /**
     * Sets the value of the Value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     * 
     */
    public void setValue(String value) {
        _Value = value;
    }

    /**
     * @see com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallableObject
     */
    public com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext context) {
        // Returns a new handler on each call; it writes parsed attribute text straight into this
        // object's fields.
        return new ParamTypeImpl.Unmarshaller(context);
    }

    /**
     * @see com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializable
     */
    public void serializeBody(com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * @see com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializable
     */
    public void serializeAttributes(com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Writes name before value, each as a start/text/end triple; because the catch sits
        // inside, endAttribute still runs when conversion fails, so starts and ends stay paired.
        context.startAttribute("", "name");
        try {
            context.text(_Name, "Name");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.subscription.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "value");
        try {
            context.text(_Value, "Value");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.subscription.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * @see com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializable
     */
    public void serializeURIs(com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.subscription.ParamType.class);
    }

    /**
     * Creates a raw schema validator.
     * 
     */
    public DocumentDeclaration createRawValidator() {
        // The grammar is built lazily on first use and then kept in the static field.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        // A new declaration is made on each call, but all of them wrap the one cached grammar.
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * State machine that reads the "name" attribute, then the "value" attribute,
     * before handing control back to the parent handler.
     */
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.subscription.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext context) {
            super(context, "-------");
        }

        protected Unmarshaller(com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            // The state is set after this(context) so it replaces whatever starting state the base
            // constructor set, letting the handler resume mid-sequence.
            state = startState;
        }

        public Object owner() {
            // Identifies the ParamTypeImpl whose fields this handler fills.
            return ParamTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            do {
                // The loop lets one event consume both attributes: from state 0 with both present,
                // name is eaten (state 3), continue; value is eaten (state 6), continue; state 6
                // then hands the element to the parent.
                switch (state) {
                    default:
                        break outer;
                    case  0 :
                        // Looks the attribute up in the current attribute set; a negative index
                        // means it is absent, and the break falls through to the base handler.
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                            continue ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "value");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText2(v);
                            continue ;
                        }
                        break;
                    case  6 :
                        // Both attributes are done, so this element event belongs to the parent
                        // handler, which is why the method returns without calling super.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                break;
            } while (true);
            // Reached for states with no case here, or when the awaited attribute is missing.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        private void eatText1(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Name = value;
            } catch (java.lang.Exception e) {
                // Any exception raised while storing the text is passed to the base handler's
                // conversion-error handling instead of escaping.
                handleParseConversionException(e);
            }
        }

        private void eatText2(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Value = value;
            } catch (java.lang.Exception e) {
                // Same routing as eatText1, for the value field.
                handleParseConversionException(e);
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            do {
                switch (state) {
                    default:
                        break outer;
                    case  0 :
                        // Same shortcut as in enterElement: an end tag in state 0 or 3 first tries
                        // to take the pending attributes from the attribute set.
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                            continue ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "value");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText2(v);
                            continue ;
                        }
                        break;
                    case  6 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                break;
            } while (true);
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            // Handles attributes that arrive as separate events; a matching start moves from
            // waiting (0 or 3) to inside (1 or 4).
            switch (state) {
                case  0 :
                    if (("name" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    if (("value" == ___local)&&("" == ___uri)) {
                        state = 4;
                        return ;
                    }
                    break;
                case  6 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            // Reached for states 1, 2, 4 and 5, or when the attribute name or namespace does not
            // match.
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            do {
                switch (state) {
                    default:
                        break outer;
                    case  0 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                            continue ;
                        }
                        break;
                    // State 2 means the name text is already stored; closing the name attribute
                    // moves on to wait for value.
                    case  2 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "value");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText2(v);
                            continue ;
                        }
                        break;
                    // State 5 means the value text is stored; closing the value attribute finishes
                    // the sequence at state 6.
                    case  5 :
                        if (("value" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            } while (true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                int attIdx;
                outer:
                do {
                    switch (state) {
                        default:
                            break outer;
                        case  0 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(v);
                                continue ;
                            }
                            // If name is absent here, the text is dropped without calling the base
                            // handler.
                            return ;
                        case  1 :
                            // Text arriving in state 1 is the name attribute's content; state 2
                            // then waits for the attribute to close.
                            state = 2;
                            eatText1(value);
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "value");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 6;
                                eatText2(v);
                                continue ;
                            }
                            return ;
                        case  4 :
                            // Text in state 4 is the value attribute's content; state 5 then waits
                            // for its close.
                            state = 5;
                            eatText2(value);
                            return ;
                        case  6 :
                            revertToParentFromText(value);
                            return ;
                    }
                } while (true);
            } catch (RuntimeException e) {
                // A RuntimeException from any branch, including the conversions, is reported with
                // the offending text.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
