/*
 * Binds an element whose content is one dictionary child to a Java object, for reading, writing
 * and validating XML. To read, the runtime gets an Unmarshaller from createUnmarshaller and feeds
 * it SAX events; its state field picks the transition, and any child it spawns is stored in
 * _Dictionary, the same field the getter and setter use. To write, serializeURIs,
 * serializeAttributes and serializeBody each branch on whether _Dictionary implements Element. If
 * it does, the child writes its own tag; if not, this class wraps the child's output in an
 * unqualified dictionary element. createRawValidator builds a grammar once and shares it with
 * every instance.
 */
package com.oblatro.portal.opics.model.cmeq.impl;

import javax.xml.bind.Element;

public class ParametersTypeImpl implements com.oblatro.portal.opics.model.cmeq.ParametersType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.cmeq.impl.runtime.ValidatableObject
{

    /**
     * Holds the only child. It is null until it is set or unmarshalled. The serializers cast it to
     * JAXBObject, so any value stored here must implement that interface.
     */
    protected com.oblatro.portal.opics.model.cmeq.DictionaryType _Dictionary;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.cmeq.impl.JAXBVersion.class);
    /**
     * Static, so all instances share one grammar; the first createRawValidator call fills it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.oblatro.portal.opics.model.cmeq.ParametersType.class);
    }

    public com.oblatro.portal.opics.model.cmeq.DictionaryType getDictionary() {
        return _Dictionary;
    }

    public void setDictionary(com.oblatro.portal.opics.model.cmeq.DictionaryType value) {
        _Dictionary = value;
    }

    public com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingContext context) {
        return new ParametersTypeImpl.Unmarshaller(context);
    }

    /**
     * An Element child carries its own tag, so only its body is written here; its namespaces and
     * attributes were already written on the enclosing tag through serializeURIs and
     * serializeAttributes.
     */
    public void serializeBody(com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (_Dictionary instanceof Element) {
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _Dictionary), "Dictionary");
        } else {
            // The serializer needs this order: start tag, namespace URIs, endNamespaceDecls,
            // attributes, endAttributes, body, end tag. Moving any step would emit declarations or
            // attributes after the start tag has been closed.
            context.startElement("", "dictionary");
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Dictionary), "Dictionary");
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Dictionary), "Dictionary");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _Dictionary), "Dictionary");
            context.endElement();
        }
    }

    /**
     * Forwards only for an Element child; a non-Element child's attributes belong on the
     * dictionary wrapper written in serializeBody, not on this object's tag.
     */
    public void serializeAttributes(com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (_Dictionary instanceof Element) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Dictionary), "Dictionary");
        }
    }

    /**
     * Same split as serializeAttributes: a non-Element child declares its URIs inside its own
     * wrapper.
     */
    public void serializeURIs(com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (_Dictionary instanceof Element) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Dictionary), "Dictionary");
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.cmeq.ParametersType.class);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // The grammar is built on the first call and reused after that.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        // Each call returns a new declaration over the shared grammar.
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // State machine that reads the dictionary element into _Dictionary.
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.cmeq.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume this machine at a given state instead of the one the public
         * constructor leaves.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Identifies the object this handler fills, which is the enclosing ParametersTypeImpl.
         */
        public java.lang.Object owner() {
            return ParametersTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  0 :
                    // A dictionary start tag hands the whole element to a new
                    // DictionaryCMEQTransactionImpl. The result is stored at once, and this
                    // handler resumes in state 1 when the child returns control.
                    if (("dictionary" == ___local)&&("" == ___uri)) {
                        _Dictionary = ((com.oblatro.portal.opics.model.cmeq.impl.DictionaryCMEQTransactionImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.cmeq.impl.DictionaryCMEQTransactionImpl.class), 1, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("dictionary" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 2;
                        return ;
                    }
                    break;
                // State 1 means the dictionary is complete, so any further element belongs to the
                // parent and control is handed back.
                case  1 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                // State 2 means the code is inside a dictionary whose attributes were pushed. Any
                // element, item or not, starts a DictionaryTypeImpl that reads the content and
                // resumes this handler at state 3.
                case  2 :
                    if (("item" == ___local)&&("" == ___uri)) {
                        _Dictionary = ((com.oblatro.portal.opics.model.cmeq.impl.DictionaryTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.cmeq.impl.DictionaryTypeImpl.class), 3, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("item" == ___local)&&("" == ___uri)) {
                        _Dictionary = ((com.oblatro.portal.opics.model.cmeq.impl.DictionaryTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.cmeq.impl.DictionaryTypeImpl.class), 3, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    _Dictionary = ((com.oblatro.portal.opics.model.cmeq.impl.DictionaryTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.cmeq.impl.DictionaryTypeImpl.class), 3, ___uri, ___local, ___qname, __atts));
                    return ;
            }
            // The base class deals with any event the current state does not accept.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  1 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                // An end tag seen directly in state 2 means the dictionary had no content. A
                // DictionaryTypeImpl is still spawned, so _Dictionary is not left null.
                case  2 :
                    _Dictionary = ((com.oblatro.portal.opics.model.cmeq.impl.DictionaryTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.cmeq.impl.DictionaryTypeImpl.class), 3, ___uri, ___local, ___qname));
                    return ;
                // In state 3 the closing dictionary tag pops the attributes pushed when entering
                // state 2; the push and the pop must pair. Example: in state 2, an item start tag
                // spawns a child, the child returns at 3, the closing dictionary tag moves to 1,
                // and the next sibling element reverts to the parent.
                case  3 :
                    if (("dictionary" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 1;
                        return ;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            // Attributes follow the element pattern: state 1 returns to the parent, and state 2
            // passes the attribute to a new DictionaryTypeImpl that resumes at 3.
            switch (state) {
                case  1 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  2 :
                    _Dictionary = ((com.oblatro.portal.opics.model.cmeq.impl.DictionaryTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.cmeq.impl.DictionaryTypeImpl.class), 3, ___uri, ___local, ___qname));
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            // Mirrors enterAttribute, so an attribute's end is routed the same way as its start.
            switch (state) {
                case  1 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                case  2 :
                    _Dictionary = ((com.oblatro.portal.opics.model.cmeq.impl.DictionaryTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.cmeq.impl.DictionaryTypeImpl.class), 3, ___uri, ___local, ___qname));
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            // Text in state 1 goes to the parent and text in state 2 starts a DictionaryTypeImpl.
            // In other states the text is dropped without error. Any RuntimeException from
            // spawning or reverting is passed to handleUnexpectedTextException along with the
            // text.
            try {
                switch (state) {
                    case  1 :
                        revertToParentFromText(value);
                        break;
                    case  2 :
                        _Dictionary = ((com.oblatro.portal.opics.model.cmeq.impl.DictionaryTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.cmeq.impl.DictionaryTypeImpl.class), 3, value));
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
