/*
 * Binds the OpicsPlusRequest element, which has no namespace, to the FX EO transaction message
 * model through the JAXB RI runtime. Serialization wraps the superclass's namespace declarations,
 * attributes and body in one OpicsPlusRequest element. Unmarshalling runs through the inner
 * Unmarshaller state machine, which takes SAX-style events, consumes the root element, hands
 * Message to a child handler and, once closed, passes later events back to its parent. Validation
 * builds an MSV document declaration from a grammar that is loaded once and cached in a static
 * field shared by all instances.
 */
package com.oblatro.portal.opics.model.eofxs.impl;

public class OpicsPlusRequestFxEoTransactionImpl extends com.oblatro.portal.opics.model.eofxs.impl.OpicsEOFXTransactionMessageImpl implements com.oblatro.portal.opics.model.eofxs.OpicsPlusRequestFxEoTransaction, com.sun.xml.bind.RIElement, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.eofxs.impl.runtime.ValidatableObject
{

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return com.oblatro.portal.opics.model.eofxs.OpicsPlusRequestFxEoTransaction.class;
    }

    /**
     * The empty URI together with the local name below identifies the element that serializeBody
     * writes and the Unmarshaller accepts.
     */
    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "OpicsPlusRequest";
    }

    /**
     * Each call returns a fresh handler whose owner is this instance, so parsed values land on
     * this object.
     */
    public com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context) {
        return new com.oblatro.portal.opics.model.eofxs.impl.OpicsPlusRequestFxEoTransactionImpl.Unmarshaller(context);
    }

    public void serializeBody(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // The order is required: namespace declarations come before endNamespaceDecls, attributes
        // before endAttributes, and content only after the start tag is closed. The super calls
        // put the superclass's output inside this element.
        context.startElement("", "OpicsPlusRequest");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty, so a caller asking for this object's own attributes or URIs gets nothing;
     * serializeBody writes the superclass's through super instead.
     */
    public void serializeAttributes(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeURIs(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return com.oblatro.portal.opics.model.eofxs.OpicsPlusRequestFxEoTransaction.class;
    }

    public final static java.lang.Class version = com.oblatro.portal.opics.model.eofxs.impl.JAXBVersion.class;
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // The grammar is loaded on first use and then reused by every instance, because the field
        // is static.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;

    // States: 0 = before the element, 1 = inside it, 2 = after "Message", 3 = done.
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.eofxs.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a handler be created that resumes at a given state instead of the start.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return OpicsPlusRequestFxEoTransactionImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  0 :
                    {
                        // == compares references, so a match needs the incoming names to be the
                        // same String objects as these literals.
                        if (("OpicsPlusRequest" == ___local)&&("" == ___uri)) {
                            // The attributes pushed here are popped when the element closes in
                            // state 2, keeping the context's attribute stack balanced.
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        break;
                    }
                case  1 :
                    {
                        if (("Message" == ___local)&&("" == ___uri)) {
                            // Message is passed to a new Unmarshaller bound to the same owner.
                            // When that child finishes, this handler continues in state 2.
                            spawnHandlerFromEnterElement((OpicsPlusRequestFxEoTransactionImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    }
                case  3 :
                    {
                        // In state 3 this element is complete, so the event belongs to the parent
                        // handler and is handed back unchanged.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                default:
                    break;
            }
            // Any event not matched above, such as an unexpected element name, falls through to
            // the base handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  2 :
                    {
                        // Only the closing OpicsPlusRequest tag ends the element. Other end tags
                        // in state 2 go to the base handler.
                        if (("OpicsPlusRequest" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    }
                case  3 :
                    {
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                default:
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  3 :
                    {
                        // As with elements, once done, attribute events are returned to the
                        // parent.
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                default:
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  3 :
                    {
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                default:
                    break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            // Text in states 0 to 2 is dropped, since no branch handles it and nothing is passed
            // to the base class. Runtime errors raised while the parent processes the text are
            // routed to handleUnexpectedTextException.
            try {
                switch (state) {
                    case  3 :
                        {
                            revertToParentFromText(value);
                            return ;
                        }
                    default:
                        break;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }
    }

}
