/*
 * Holds the single dictionary child of a parameters type and converts it between objects and XML
 * through the JAXB binding runtime. Serialization writes the child either as a self-describing
 * element or inside a no-namespace dictionary wrapper. The inner Unmarshaller is a state machine
 * fed by SAX-style events: it spawns a child handler for the dictionary content, stores the result
 * in the shared field, and hands control back to the parent once the wrapper closes. Validation
 * builds a grammar once and reuses it for every instance.
 */
package com.oblatro.portal.opics.model.instructions.impl;

/**
 * Implementation of {@link com.oblatro.portal.opics.model.instructions.ParametersType}.
 *
 */
public class ParametersTypeImpl implements com.oblatro.portal.opics.model.instructions.ParametersType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject
{

    /**
     * Only piece of state. It is written by the setter and by the unmarshaller each time it spawns
     * a child handler, and read by all three serialize methods.
     */
    protected com.oblatro.portal.opics.model.instructions.DictionaryType _Dictionary;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.instructions.impl.JAXBVersion.class);

        /**@return a representative object which is used as a "factory" of this class. */
        private final static java.lang.Class PRIMARY_INTERFACE_CLASS() { return com.oblatro.portal.opics.model.instructions.ParametersType.class; }

    public com.oblatro.portal.opics.model.instructions.DictionaryType getDictionary() {
        return _Dictionary;
    }

    public void setDictionary(com.oblatro.portal.opics.model.instructions.DictionaryType value) {
        _Dictionary = value;
    }

    public com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingContext context) {
        return new ParametersTypeImpl.Unmarshaller(context);
    }

    /**
     * An Element value carries its own tag, so only its body is delegated. Any other value is
     * wrapped in a dictionary element in no namespace, and the calls follow start-tag structure:
     * namespace URIs and their closing call come first, then attributes and their closing call,
     * then the body, then the end tag.
     */
    public void serializeBody(com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException {

        // TODO: how do we serialize an originally missing optional element ?
        if(_Dictionary instanceof javax.xml.bind.Element) {
            context.childAsBody(((com.sun.xml.bind.JAXBObject)_Dictionary), "Dictionary");
        } else {
            context.startElement("", "dictionary");
            context.childAsURIs(((com.sun.xml.bind.JAXBObject)_Dictionary), "Dictionary");
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject)_Dictionary), "Dictionary");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject)_Dictionary), "Dictionary");
            context.endElement();
        }
    }

    /**
     * Delegates only for an Element value. For any other value, the child's attributes belong
     * inside the wrapper started in serializeBody, so they are not written here onto the enclosing
     * element.
     */
    public void serializeAttributes(com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException {

    // TODO: how do we serialize an originally missing optional element ?
    if(_Dictionary instanceof javax.xml.bind.Element)
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject)_Dictionary), "Dictionary");
    }

    /**
     * Follows the same split as serializeAttributes: namespace URIs of a non-Element child are
     * declared by serializeBody inside its wrapper.
     */
    public void serializeURIs(com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException {

    // TODO: how do we serialize an originally missing optional element ?
    if(_Dictionary instanceof javax.xml.bind.Element)
            context.childAsURIs(((com.sun.xml.bind.JAXBObject)_Dictionary), "Dictionary");
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.instructions.ParametersType.class);
    }

    /**
     * The grammar is built on the first call and kept in a static field, so all instances share
     * one copy. Each call still returns a new declaration wrapping it.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if( schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States used below: 0 awaits the dictionary start tag, 1 is just inside it, 2 waits for its
     * end tag, and 3 means parsing is done and events go back to the parent.
     */
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.instructions.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume at a chosen state. The field is assigned after the delegating
         * constructor runs, so the chosen state is what remains.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The enclosing object is the one that collects the parsed dictionary.
         */
        public Object owner() {
            return ParametersTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            switch (state) {
            case  0 : 
                    {
                        // Names are compared with ==, so a match needs the parser to supply
                        // interned strings. A no-namespace dictionary element spawns an
                        // instruction child that consumes it and resumes this handler in state 3.
                        if (("dictionary" == ___local) && ("" == ___uri)) {
                            _Dictionary = ((com.oblatro.portal.opics.model.instructions.impl.DictionaryInstructionImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.instructions.impl.DictionaryInstructionImpl.class), 3, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("dictionary" == ___local) && ("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        break;
                    }
                case  1 : 
                    {
                        // In state 1 any start element becomes a DictionaryTypeImpl child that
                        // returns control in state 2. For example, an item element inside the
                        // dictionary starts the child, and when the child finishes, this handler
                        // expects the closing dictionary tag.
                        if (("item" == ___local) && ("" == ___uri)) {
                            _Dictionary = ((com.oblatro.portal.opics.model.instructions.impl.DictionaryTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.instructions.impl.DictionaryTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("item" == ___local) && ("" == ___uri)) {
                            _Dictionary = ((com.oblatro.portal.opics.model.instructions.impl.DictionaryTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.instructions.impl.DictionaryTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        _Dictionary = ((com.oblatro.portal.opics.model.instructions.impl.DictionaryTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.instructions.impl.DictionaryTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                // The content is already complete here, so the event is replayed on the parent
                // handler.
                case  3 : 
                    {
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                default : 
                    break;
            }
            // Events no case consumed are passed to the base handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
            case  1 : 
                    {
                        // A dictionary element that closes with no content still yields a
                        // DictionaryTypeImpl child, spawned on the closing tag.
                        _Dictionary = ((com.oblatro.portal.opics.model.instructions.impl.DictionaryTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.instructions.impl.DictionaryTypeImpl.class), 2, ___uri, ___local, ___qname));
                        return ;
                    }
                case  2 : 
                    {
                        if (("dictionary" == ___local) && ("" == ___uri)) {
                            // Balances the pushAttributes done on the way into state 1, keeping
                            // the context's attribute stack aligned with element nesting.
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
                default : 
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
            case  1 : 
                    {
                        // Attributes seen just inside the dictionary element also start the
                        // DictionaryTypeImpl child, which then owns the rest of the content.
                        _Dictionary = ((com.oblatro.portal.opics.model.instructions.impl.DictionaryTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.instructions.impl.DictionaryTypeImpl.class), 2, ___uri, ___local, ___qname));
                        return ;
                    }
                case  3 : 
                    {
                        // Once done, attribute events are forwarded to the parent, the same as
                        // element events.
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                default : 
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
            case  1 : 
                    {
                        // Mirrors enterAttribute, so the child is spawned whichever attribute
                        // event arrives first in state 1.
                        _Dictionary = ((com.oblatro.portal.opics.model.instructions.impl.DictionaryTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.instructions.impl.DictionaryTypeImpl.class), 2, ___uri, ___local, ___qname));
                        return ;
                    }
                case  3 : 
                    {
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                default : 
                    break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws org.xml.sax.SAXException
        {
            try {
                switch (state) {
                case  1 : 
                        {
                            // Text directly inside the dictionary element starts the same child,
                            // which resumes this handler in state 2.
                            _Dictionary = ((com.oblatro.portal.opics.model.instructions.impl.DictionaryTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.instructions.impl.DictionaryTypeImpl.class), 2, value));
                            return ;
                        }
                    case  3 : 
                        {
                            revertToParentFromText(value);
                            return ;
                        }
                    default : 
                        // Text in any other state, such as whitespace around the dictionary
                        // element, is dropped silently.
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                // Runtime failures raised while handling text are routed to the base handler's
                // reporting method instead of escaping as unchecked exceptions.
                handleUnexpectedTextException(value, e);
            }
        }

    }

    /**
     * Null until the first createRawValidator call, which assigns it once.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

}
