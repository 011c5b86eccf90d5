/*
 * Holds an optional userID value carried as an attribute and converts it to and from SAX events.
 * Serialization writes the userID attribute only when the value is non-null, and writes no body or
 * namespace declarations. The Unmarshaller works like BranchTypeImpl's: it reads the attribute
 * from the context or from its attribute events and stores it through eatText1. When no userID is
 * present, it moves straight to state 3 instead of deferring to the base handler, so the attribute
 * may be absent.
 */
package com.oblatro.portal.opics.model.asoe.impl;

public class ContextInfoTypeImpl implements com.oblatro.portal.opics.model.asoe.ContextInfoType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.asoe.impl.runtime.ValidatableObject {

    /**
     * null means the attribute is absent; serializeAttributes then writes nothing.
     */
    protected java.lang.String _UserID;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.asoe.impl.JAXBVersion.class);

    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.oblatro.portal.opics.model.asoe.ContextInfoType.class);
    }

    public java.lang.String getUserID() {
        return _UserID;
    }

    public void setUserID(java.lang.String value) {
        _UserID = value;
    }

    public com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext context) {
        return new com.oblatro.portal.opics.model.asoe.impl.ContextInfoTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeAttributes(com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // For example, a null _UserID produces no userID attribute, and "u1" produces userID="u1".
        if (_UserID!= null) {
            context.startAttribute("", "userID");
            try {
                context.text(_UserID, "UserID");
            } catch (java.lang.Exception e) {
                com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    public void serializeURIs(com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.asoe.ContextInfoType.class);
    }

    /**
     * Deserializes the grammar once into the static schemaFragment and wraps it in a new
     * REDocumentDeclaration per call.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // State machine: 0 = start, 1/2 = inside the userID attribute, 3 = done
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.asoe.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        protected Unmarshaller(com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return ContextInfoTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            // The labelled loop lets a state change re-run the switch on the same event: state 0
            // always ends in state 3 and loops, so the event is then handed to the parent.
            WC:
            while (true) {
                switch (state) {
                    case  0 :
                        {
                            int __cookie__;
                            // If userID is in the context, it is eaten and stored; either way the
                            // state becomes 3. For example, with no userID present, state goes 0
                            // to 3, _UserID keeps its prior value, and the element goes to the
                            // parent.
                            if ((__cookie__ = context.getAttribute("", "userID")) >= 0) {
                                java.lang.String v;
                                v = context.eatAttribute(__cookie__);
                                state = 3;
                                eatText1(v);
                                continue WC;
                            }
                            state = 3;
                            continue WC;
                        }
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    // States 1 and 2 are only reached inside the attribute, so an element event
                    // there goes to the base class.
                    default:
                        super.enterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
            }
        }

        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Stores the raw string with no conversion; the catch passes any exception to the
                // base class handler.
                _UserID = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            // Same scheme as enterElement: state 0 reads any pending userID, then moves to 3 and
            // reverts the end tag to the parent.
            WC:
            while (true) {
                switch (state) {
                    case  0 :
                        {
                            int __cookie__;
                            if ((__cookie__ = context.getAttribute("", "userID")) >= 0) {
                                java.lang.String v;
                                v = context.eatAttribute(__cookie__);
                                state = 3;
                                eatText1(v);
                                continue WC;
                            }
                            state = 3;
                            continue WC;
                        }
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    default:
                        super.leaveElement(___uri, ___local, ___qname);
                        return;
                }
            }
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            WC:
            while (true) {
                switch (state) {
                    case  0 :
                        // Entering userID moves to 1. Any other attribute in state 0 means userID
                        // is absent, so the state becomes 3 and the loop reverts that attribute to
                        // the parent.
                        if (("userID" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return;
                        }
                        state = 3;
                        continue WC;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    default:
                        super.enterAttribute(___uri, ___local, ___qname);
                        return;
                }
            }
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            WC:
            while (true) {
                switch (state) {
                    case  0 :
                        {
                            int __cookie__;
                            // An attribute end in state 0 first consumes any pending userID, then
                            // reverts through state 3.
                            if ((__cookie__ = context.getAttribute("", "userID")) >= 0) {
                                java.lang.String v;
                                v = context.eatAttribute(__cookie__);
                                state = 3;
                                eatText1(v);
                                continue WC;
                            }
                            state = 3;
                            continue WC;
                        }
                    case  2 :
                        // Only leaving userID completes the attribute; a different name breaks out
                        // to super.leaveAttribute below.
                        if (("userID" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    default:
                        break;
                }
                // Reached from state 2 with a different name and from default; unlike the other
                // methods, this fallback sits after the switch.
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                WC:
                while (true) {
                    switch (state) {
                        case  0 :
                            {
                                int __cookie__;
                                // Text in state 0 first reads any pending userID, then reverts to
                                // the parent through state 3.
                                if ((__cookie__ = context.getAttribute("", "userID")) >= 0) {
                                    java.lang.String v;
                                    v = context.eatAttribute(__cookie__);
                                    state = 3;
                                    eatText1(v);
                                    continue WC;
                                }
                                state = 3;
                                continue WC;
                            }
                        case  1 :
                            // Text in state 1 is the attribute value; the state moves to 2 so the
                            // matching leaveAttribute can finish it.
                            state = 2;
                            eatText1(value);
                            return;
                        case  3 :
                            revertToParentFromText(value);
                            return;
                        // In state 2, further text is neither stored nor passed on.
                        default:
                            return;
                    }
                }
            } catch (java.lang.RuntimeException e) {
                // RuntimeExceptions raised while handling text go to the base class's text error
                // handling.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
