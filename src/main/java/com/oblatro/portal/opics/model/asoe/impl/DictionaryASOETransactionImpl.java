/*
 * Maps a dictionary-type value to and from an unqualified "dictionary" XML element through the
 * JAXB runtime. Serialization wraps the content and attributes inherited from DictionaryTypeImpl
 * in a start and end tag. The inner Unmarshaller is a state machine driven by SAX-style events:
 * state 0 waits for the opening tag, state 1 hands the body to a spawned child handler, state 2
 * waits for the closing tag, and state 3 returns control to the parent handler. createRawValidator
 * builds its validator from a grammar that is loaded once and shared by all instances.
 */
package com.oblatro.portal.opics.model.asoe.impl;

public class DictionaryASOETransactionImpl extends com.oblatro.portal.opics.model.asoe.impl.DictionaryTypeImpl implements com.oblatro.portal.opics.model.asoe.DictionaryASOETransaction, com.sun.xml.bind.RIElement, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.asoe.impl.runtime.ValidatableObject
{

    public final static Class version = (com.oblatro.portal.opics.model.asoe.impl.JAXBVersion.class);
    private final static Class PRIMARY_INTERFACE_CLASS() {return com.oblatro.portal.opics.model.asoe.DictionaryASOETransaction.class;
    }

    /**
     * Together with the local name below, this gives the element name reported to the runtime; the
     * empty namespace makes the element unqualified.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "dictionary";
    }

    public com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext context) {
        return new com.oblatro.portal.opics.model.asoe.impl.DictionaryASOETransactionImpl.Unmarshaller(context);
    }

    public void serializeBody(com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // The order matters to the serializer: namespace declarations must be closed before
        // attributes are written, and attributes must be closed before any body content.
        context.startElement("", "dictionary");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty because serializeBody already writes the inherited attributes inside this
     * element's own tag, so a caller serializing this object's attributes separately gets nothing
     * here.
     */
    public void serializeAttributes(com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeURIs(com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.asoe.DictionaryASOETransaction.class);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // The grammar is cached in a static field on first use; each call still wraps it in a new
        // REDocumentDeclaration.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;

    public class Unmarshaller
        extends com.oblatro.portal.opics.model.asoe.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a handler start from a given state instead of the one set by the public
         * constructor.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Parsed content is attached to the enclosing instance, not to the handler.
         */
        public Object owner() {
            return (com.oblatro.portal.opics.model.asoe.impl.DictionaryASOETransactionImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  0 :
                    // Names are compared by reference, so a match relies on the incoming strings
                    // being the same interned instances as these literals.
                    if (("dictionary" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    if (("item" == ___local)&&("" == ___uri)) {
                        // The body of the element is parsed by a child handler bound to the same
                        // object; the 2 passed along is the state this handler resumes in once the
                        // child reverts.
                        spawnHandlerFromEnterElement(((com.oblatro.portal.opics.model.asoe.impl.DictionaryASOETransactionImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    if (("item" == ___local)&&("" == ___uri)) {
                        spawnHandlerFromEnterElement(((com.oblatro.portal.opics.model.asoe.impl.DictionaryASOETransactionImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    spawnHandlerFromEnterElement(((com.oblatro.portal.opics.model.asoe.impl.DictionaryASOETransactionImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                case  3 :
                    // In state 3 the element is complete, so any further event belongs to the
                    // parent handler and is passed back to it.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Events that no case accepts, such as a start tag other than "dictionary" in state 0,
            // go to the base class handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  1 :
                    spawnHandlerFromLeaveElement(((com.oblatro.portal.opics.model.asoe.impl.DictionaryASOETransactionImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname);
                    return ;
                case  2 :
                    // Only the closing "dictionary" tag ends the element; it pops the attributes
                    // pushed when the opening tag was seen.
                    if (("dictionary" == ___local)&&("" == ___uri)) {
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
                // An attribute event in state 1 is treated like body content and handed to a child
                // handler that resumes this one at state 2.
                case  1 :
                    spawnHandlerFromEnterAttribute(((com.oblatro.portal.opics.model.asoe.impl.DictionaryASOETransactionImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname);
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
                    spawnHandlerFromLeaveAttribute(((com.oblatro.portal.opics.model.asoe.impl.DictionaryASOETransactionImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname);
                    return ;
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        public void handleText(String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Text in states other than 1 and 3 is not acted on here.
                switch (state) {
                    case  1 :
                        spawnHandlerFromText(((com.oblatro.portal.opics.model.asoe.impl.DictionaryASOETransactionImpl.this).new Unmarshaller(context)), 2, value);
                        return ;
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                // A runtime failure while handling text, for example during value conversion, is
                // reported through the context together with the offending text.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
