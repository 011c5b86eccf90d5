/*
 * Maps one XML element that holds a single CMEQMTP child to and from a CMEQImpl object.
 * serializeBody writes the element and asks the serializer to emit the child's namespace URIs,
 * attributes and body in that order, closing each phase before the next starts. The inner
 * Unmarshaller is a state machine fed by parse events. It pushes the element's attributes on entry
 * and hands the CUST child to a spawned CMEQMTPImpl handler. It pops those attributes on exit and
 * then passes every later event to its parent handler.
 */
package com.oblatro.portal.opics.model.cmeq.impl;

public class CMEQImpl implements com.oblatro.portal.opics.model.cmeq.CMEQ, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.cmeq.impl.runtime.ValidatableObject {

    /**
     * serializeBody casts this field to JAXBObject, so any value assigned here must also implement
     * that interface or serializing throws ClassCastException.
     */
    protected com.oblatro.portal.opics.model.cmeq.CMEQMTP _CMEQMTP;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.cmeq.impl.JAXBVersion.class);

    /**
     * Shared by all instances and filled on the first createRawValidator call; later calls reuse
     * it while it is non-null.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.oblatro.portal.opics.model.cmeq.CMEQ.class);
    }

    public com.oblatro.portal.opics.model.cmeq.CMEQMTP getCMEQMTP() {
        return _CMEQMTP;
    }

    public void setCMEQMTP(com.oblatro.portal.opics.model.cmeq.CMEQMTP value) {
        _CMEQMTP = value;
    }

    public com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingContext context) {
        return new com.oblatro.portal.opics.model.cmeq.impl.CMEQImpl.Unmarshaller(context);
    }

    /**
     * The child is written inside this element's start and end tags, so its namespace declarations
     * and attributes land on the same start tag and its body forms the element content.
     */
    public void serializeBody(com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "");
        {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _CMEQMTP), "");
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _CMEQMTP), "");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _CMEQMTP), "");
            context.endElement();
        }
    }

    /**
     * The element carries no attributes of its own at the parent level; the child's attributes are
     * written from serializeBody instead.
     */
    public void serializeAttributes(com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeURIs(com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.cmeq.CMEQ.class);
    }

    /**
     * Deserializes the grammar only when the static cache is empty, then wraps it in a fresh
     * declaration on every call.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // State machine: 0 = before the element, 1 = inside it, 2 = child read, 3 = done
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.cmeq.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume the machine at startState instead of the base class's starting
         * state.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The object filled in by this handler is always the enclosing CMEQImpl.
         */
        public java.lang.Object owner() {
            return CMEQImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  0 :
                    // The attributes pushed here stay on the context until leaveElement pops them
                    // in state 2, so the push and pop must stay paired.
                    if (("" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return;
                    }
                    break;
                case  1 :
                    if (("CUST" == ___local)&&("" == ___uri)) {
                        // State 2 is passed along with the child class; no other line here sets
                        // state 2, and leaveElement waits for it before closing the outer element.
                        CMEQImpl.this._CMEQMTP = ((com.oblatro.portal.opics.model.cmeq.impl.CMEQMTPImpl)spawnChildFromEnterElement((com.oblatro.portal.opics.model.cmeq.impl.CMEQMTPImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return;
                    }
                    break;
                case  3 :
                    // Once the element is closed, any further element belongs to the surrounding
                    // content and is handed back to the parent handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
                default:
                    break;
            }
            // Events that match no case, such as an unexpected element in state 0 or 1, fall
            // through to the base handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  2 :
                    if (("" == ___local)&&("" == ___uri)) {
                        // Pops the attributes pushed on entry before moving to the finished state
                        // 3.
                        context.popAttributes();
                        state = 3;
                        return;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
                default:
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            // Attributes are never consumed here; only state 3 forwards them to the parent, and
            // every other state defers to the base handler.
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    return;
            }
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return;
            }
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Text is silently ignored in states 0 to 2; a RuntimeException while forwarding
                // in state 3 goes to handleUnexpectedTextException.
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        return;
                    default:
                        return;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
