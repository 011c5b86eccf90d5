/*
 * Represents the "item" element in the empty namespace; the content of this element is a key/value
 * pair inherited from ItemTypeImpl. On output, serializeBody opens <item>, writes the superclass's
 * namespace URIs, attributes and body inside it, then closes it. On input, the Unmarshaller
 * accepts <item> in state 0, and in state 1 it hands the next event to ItemTypeImpl's own
 * unmarshaller, which is bound to this same object. It resumes in state 2 to accept </item> and,
 * in state 3, returns events to its parent.
 */
package com.oblatro.portal.opics.model.subscription.impl;

public class ItemSubscriptionTransactionImpl extends com.oblatro.portal.opics.model.subscription.impl.ItemTypeImpl implements com.oblatro.portal.opics.model.subscription.ItemSubscriptionTransaction, com.sun.xml.bind.RIElement, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.subscription.impl.runtime.ValidatableObject
{

    public final static Class version = (com.oblatro.portal.opics.model.subscription.impl.JAXBVersion.class);
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return com.oblatro.portal.opics.model.subscription.ItemSubscriptionTransaction.class;
    }

    /**
     * The empty namespace and local name "item" are the same pair that serializeBody writes and
     * that the Unmarshaller matches.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "item";
    }

    public com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext context) {
        return new com.oblatro.portal.opics.model.subscription.impl.ItemSubscriptionTransactionImpl.Unmarshaller(context);
    }

    /**
     * The steps run in a fixed order: open the element, namespace declarations, end of
     * declarations, attributes, end of attributes, content, close. The super versions are called
     * explicitly because this class's own serializeAttributes and serializeURIs are empty.
     */
    public void serializeBody(com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "item");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Empty so that everything, including the attributes inherited from the superclass, is written
     * inside <item> by serializeBody and not at the parent's level.
     */
    public void serializeAttributes(com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeURIs(com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.subscription.ItemSubscriptionTransaction.class);
    }

    /**
     * Uses this class's own static cache, apart from ItemTypeImpl's, because a private static
     * field belongs to the class that declares it.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * States: 0 waits for <item>, 1 waits for content and hands it off, 2 waits for </item>, and 3
     * is done.
     */
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.subscription.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        protected Unmarshaller(com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return com.oblatro.portal.opics.model.subscription.impl.ItemSubscriptionTransactionImpl.this;
        }

        /**
         * The content of the element is read by the unmarshaller of ItemTypeImpl.
         */
        private com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingEventHandler contentHandler() {
            // The qualified .new on the enclosing object, cast to ItemTypeImpl, creates
            // ItemTypeImpl's inner Unmarshaller and not this class's. So key and value are written
            // into this same instance, and each call makes a new handler.
            return ((com.oblatro.portal.opics.model.subscription.impl.ItemTypeImpl) com.oblatro.portal.opics.model.subscription.impl.ItemSubscriptionTransactionImpl.this).new Unmarshaller(context);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  0 :
                    if (("item" == ___local)&&("" == ___uri)) {
                        // Saves the attributes of <item> in the context for the content handler;
                        // they are popped again at </item>.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    // The first child element starts the content handler on this same event; 2 is
                    // the state to resume in, where </item> is expected.
                    spawnHandlerFromEnterElement(contentHandler(), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  1 :
                    // An </item> seen in state 1 is still passed to the content handler, which is
                    // left to handle the empty content.
                    spawnHandlerFromLeaveElement(contentHandler(), 2, ___uri, ___local, ___qname);
                    return ;
                case  2 :
                    if (("item" == ___local)&&("" == ___uri)) {
                        // Pops the attributes pushed at <item>, keeping the push and pop calls
                        // paired.
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  1 :
                    // An attribute event in state 1 also starts the content handler, with the same
                    // resume state of 2.
                    spawnHandlerFromEnterAttribute(contentHandler(), 2, ___uri, ___local, ___qname);
                    return ;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  1 :
                    spawnHandlerFromLeaveAttribute(contentHandler(), 2, ___uri, ___local, ___qname);
                    return ;
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        /**
         * Text in state 1 starts the content handler; in states 0 and 2 the switch has no case, so
         * text is ignored.
         */
        public void handleText(String value)
            throws org.xml.sax.SAXException
        {
            try {
                switch (state) {
                    case  1 :
                        spawnHandlerFromText(contentHandler(), 2, value);
                        return ;
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
