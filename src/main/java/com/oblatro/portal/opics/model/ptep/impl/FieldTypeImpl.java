/*
 * Models one field entry holding two strings, name and location, which are read from and written
 * to the XML attributes "location" and "name" with the empty namespace. serializeAttributes writes
 * location first and then name, while serializeBody and serializeURIs write nothing, so the entry
 * has no element content. The nested Unmarshaller is a state machine that requires location before
 * name. It accepts each value either from attributes already held by the context or from separate
 * attribute start, text and end events. Once both values are stored, the next event is handed back
 * to the parent handler. createRawValidator shares one lazily deserialized static grammar across
 * all instances.
 */
package com.oblatro.portal.opics.model.ptep.impl;

import com.oblatro.portal.opics.model.ptep.FieldType;
import com.sun.xml.bind.JAXBObject;

public class FieldTypeImpl
    implements FieldType, JAXBObject, com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.ptep.impl.runtime.ValidatableObject
{

    /**
     * Both fields hold the attribute text exactly as parsed or set, with no conversion, and stay
     * null until one of those happens.
     */
    protected String _Name;
    protected String _Location;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.ptep.impl.JAXBVersion.class);

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return FieldType.class;
    }

    /**
     * Gets the value of the name property.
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
     * Sets the value of the name property.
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
     * Gets the value of the location property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLocation() {
        return _Location;
    }

    /**
     * Sets the value of the location property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLocation(String value) {
        _Location = value;
    }

    public com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingContext context) {
        return new FieldTypeImpl.Unmarshaller(context);
    }

    /**
     * Left empty because all of an entry's data is carried in its attributes.
     */
    public void serializeBody(com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Location is written before name. Each value is wrapped so that a print-conversion failure
     * goes to Util.handlePrintConversionException and endAttribute still runs, keeping each
     * startAttribute paired with its end.
     */
    public void serializeAttributes(com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startAttribute("", "location");
        try {
            context.text(_Location, "Location");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.ptep.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "name");
        try {
            context.text(_Name, "Name");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.ptep.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * Nothing is declared, which fits both attributes using the empty namespace.
     */
    public void serializeURIs(com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * States: 0 expects location, 1 is inside the location attribute, 2 has stored location, 3
     * expects name, 4 is inside name, 5 has stored name, and 6 is done. Traced example:
     * enterAttribute(location) goes 0 to 1, text "a" sets _Location and goes to 2, leaveAttribute
     * goes to 3, and name follows the same path through 4 and 5 to 6. The next event is then
     * reverted to the parent.
     */
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.ptep.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets a caller start this entry's parsing at a given state instead of 0.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return FieldTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes attrs)
            throws org.xml.sax.SAXException
        {
            // Here the attributes are already in the context instead of arriving as events. Each
            // pass eats the attribute this state expects and continues, so a single call can move
            // 0 to 3 to 6 and then revert to the parent.
            int ___found = (-1);
            OUTER : while (true) {
                switch (state) {
                    case  0 :
                        ___found = context.getAttribute("", "location");
                        if (___found >= 0) {
                            Object v = context.eatAttribute(___found);
                            state = 3;
                            eatLocation(((String) v));
                            continue OUTER;
                        }
                        // If the expected attribute is absent, the loop ends and the event goes to
                        // the base-class handler, so location must come before name.
                        break;
                    case  3 :
                        ___found = context.getAttribute("", "name");
                        if (___found >= 0) {
                            Object v = context.eatAttribute(___found);
                            state = 6;
                            eatName(((String) v));
                            continue OUTER;
                        }
                        break;
                    case  6 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                        return ;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, attrs);
        }

        /**
         * Stores the raw string unchanged; an exception raised here is passed to
         * handleParseConversionException instead of propagating.
         */
        private void eatName(String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Name = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same as eatName, but for the location value.
         */
        private void eatLocation(String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Location = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            // Same pending-attribute handling as enterElement, ending with a revert to the parent
            // once both values are stored.
            int ___found = (-1);
            OUTER : while (true) {
                switch (state) {
                    case  0 :
                        ___found = context.getAttribute("", "location");
                        if (___found >= 0) {
                            Object v = context.eatAttribute(___found);
                            state = 3;
                            eatLocation(((String) v));
                            continue OUTER;
                        }
                        break;
                    case  3 :
                        ___found = context.getAttribute("", "name");
                        if (___found >= 0) {
                            Object v = context.eatAttribute(___found);
                            state = 6;
                            eatName(((String) v));
                            continue OUTER;
                        }
                        break;
                    case  6 :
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
            // There is no loop here: only the attribute expected in the current state advances it.
            // Location moves 0 to 1 and name moves 3 to 4, while any other attribute goes to the
            // base class. In state 6 the attribute belongs to the parent.
            switch (state) {
                case  0 :
                    if (("location" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    if (("name" == ___local)&&("" == ___uri)) {
                        state = 4;
                        return ;
                    }
                    break;
                case  6 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            int ___found = (-1);
            OUTER : while (true) {
                switch (state) {
                    case  0 :
                        ___found = context.getAttribute("", "location");
                        if (___found >= 0) {
                            Object v = context.eatAttribute(___found);
                            state = 3;
                            eatLocation(((String) v));
                            continue OUTER;
                        }
                        break;
                    // Closing the attribute whose text is already stored moves on: 2 to 3 after
                    // location, 5 to 6 after name.
                    case  2 :
                        if (("location" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        ___found = context.getAttribute("", "name");
                        if (___found >= 0) {
                            Object v = context.eatAttribute(___found);
                            state = 6;
                            eatName(((String) v));
                            continue OUTER;
                        }
                        break;
                    case  5 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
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
                int ___found = (-1);
                OUTER : while (true) {
                    switch (state) {
                        case  0 :
                            ___found = context.getAttribute("", "location");
                            if (___found >= 0) {
                                Object v = context.eatAttribute(___found);
                                state = 3;
                                eatLocation(((String) v));
                                continue OUTER;
                            }
                            break;
                        // Text inside the location attribute is stored, and the state waits in 2
                        // for that attribute to close.
                        case  1 :
                            state = 2;
                            eatLocation(value);
                            return ;
                        case  3 :
                            ___found = context.getAttribute("", "name");
                            if (___found >= 0) {
                                Object v = context.eatAttribute(___found);
                                state = 6;
                                eatName(((String) v));
                                continue OUTER;
                            }
                            break;
                        // Text inside the name attribute is stored, and the state waits in 5 for
                        // that attribute to close.
                        case  4 :
                            state = 5;
                            eatName(value);
                            return ;
                        case  6 :
                            revertToParentFromText(value);
                            return ;
                    }
                    break;
                }
            } catch (java.lang.RuntimeException e) {
                // A runtime exception raised while handling text is passed to
                // handleUnexpectedTextException with the offending text.
                handleUnexpectedTextException(value, e);
            }
        }

    }

    private static com.sun.msv.grammar.Grammar schemaFragment = null;

    /**
     * The grammar is deserialized once into the shared static field, and each call wraps it in a
     * new REDocumentDeclaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public Class getPrimaryInterface() {
        return FieldType.class;
    }

}
