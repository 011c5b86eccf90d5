/*
 * Holds one dictionary value for the parameters type and converts it between XML and objects.
 * Serialization either writes the dictionary as its own element or wraps it in a dictionary
 * element with no namespace. The inner Unmarshaller is a state machine that fills _Dictionary as
 * SAX events arrive and hands nested content to a child handler. createRawValidator builds
 * validators from a grammar cached in a static field, so all instances share one deserialized
 * grammar.
 */
package com.oblatro.portal.opics.model.eofxs.impl;

import com.oblatro.portal.opics.model.eofxs.DictionaryType;
import com.oblatro.portal.opics.model.eofxs.ParametersType;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ParametersTypeImpl implements ParametersType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * The only content of this type; each branch of the Unmarshaller that spawns a child stores
     * that child here.
     */
    protected DictionaryType _Dictionary;
    public final static Class version = (JAXBVersion.class);
    /**
     * Filled on the first createRawValidator call and reused by all later calls and instances.
     */
    private static Grammar schemaFragment;

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return ParametersType.class;
    }

    public DictionaryType getDictionary() {
        return _Dictionary;
    }

    public void setDictionary(DictionaryType value) {
        _Dictionary = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ParametersTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // An Element value carries its own tag, so only its content is written here; otherwise a
        // dictionary element with an empty namespace URI is opened around it.
        if (_Dictionary instanceof Element) {
            context.childAsBody(((JAXBObject) _Dictionary), "Dictionary");
        } else {
            // The wrapper is written in phases: namespace URIs, the end of namespace declarations,
            // attributes and their end, then the body and the closing tag; each child call feeds
            // the phase just opened.
            context.startElement("", "dictionary");
            context.childAsURIs(((JAXBObject) _Dictionary), "Dictionary");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Dictionary), "Dictionary");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Dictionary), "Dictionary");
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Only an Element-valued dictionary adds attributes at this level, because in the wrapped
        // case serializeBody writes them inside the dictionary element.
        if (_Dictionary instanceof Element) {
            context.childAsAttributes(((JAXBObject) _Dictionary), "Dictionary");
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        // Same split as serializeAttributes: wrapped values declare their URIs inside
        // serializeBody instead.
        if (_Dictionary instanceof Element) {
            context.childAsURIs(((JAXBObject) _Dictionary), "Dictionary");
        }
    }

    public Class getPrimaryInterface() {
        return ParametersType.class;
    }

    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            // Deserialized once, but a new declaration is still built on each call, so callers
            // share the grammar and not the declaration object.
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Uses state as follows: 0 waits for the dictionary element, 2 passes the next event to a new
     * DictionaryTypeImpl, 3 waits for the dictionary end tag, and 1 means this type is complete
     * and every event goes back to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * The assignment comes after this(context), so it overrides whatever start state the base
         * constructor set.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            // Identifies the enclosing instance as the object this handler fills.
            return ParametersTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // The labelled loop only supports break outer; each case either returns or leaves for
            // the superclass call below when this state does not accept the element.
            outer:
            while (true) {
                switch (state) {
                    case  1 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    case  2 :
                        // In state 2 any start tag spawns a DictionaryTypeImpl that resumes this
                        // handler in state 3; for example, an item tag makes that child begin
                        // parsing at the item.
                        if (("item"== ___local)&&("" == ___uri)) {
                            _Dictionary = ((DictionaryTypeImpl) spawnChildFromEnterElement((DictionaryTypeImpl.class), 3, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if (("item"== ___local)&&("" == ___uri)) {
                            _Dictionary = ((DictionaryTypeImpl) spawnChildFromEnterElement((DictionaryTypeImpl.class), 3, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        _Dictionary = ((DictionaryTypeImpl) spawnChildFromEnterElement((DictionaryTypeImpl.class), 3, ___uri, ___local, ___qname, __atts));
                        return;
                    case  0 :
                        // A dictionary start tag with an empty namespace URI spawns a
                        // DictionaryFxEoTransactionImpl for the whole element, and this handler
                        // resumes in state 1 when that child finishes.
                        if (("dictionary"== ___local)&&("" == ___uri)) {
                            _Dictionary = ((DictionaryFxEoTransactionImpl) spawnChildFromEnterElement((DictionaryFxEoTransactionImpl.class), 1, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if (("dictionary"== ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 2;
                            return;
                        }
                        // Any other element before the dictionary goes to the superclass handler.
                        break;
                    case  3 :
                        break outer;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  1 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case  2 :
                        // An end tag in state 2 means the dictionary has no child elements, so the
                        // child is still created from this event and control resumes in state 3.
                        _Dictionary = ((DictionaryTypeImpl) spawnChildFromLeaveElement((DictionaryTypeImpl.class), 3, ___uri, ___local, ___qname));
                        return;
                    case  3 :
                        // Closing dictionary pops the attributes pushed at its start, so the
                        // attribute stack stays balanced before the move to state 1.
                        if (("dictionary"== ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 1;
                            return;
                        }
                        // Other end tags while waiting for the dictionary close go to the
                        // superclass handler.
                        break outer;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  2 :
                    // An attribute in state 2 also starts the child, which parses the dictionary
                    // content from that attribute.
                    _Dictionary = ((DictionaryTypeImpl) spawnChildFromEnterAttribute((DictionaryTypeImpl.class), 3, ___uri, ___local, ___qname));
                    return;
                case  1 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  2 :
                    // A closing attribute event in state 2 likewise starts the child before
                    // control resumes in state 3.
                    _Dictionary = ((DictionaryTypeImpl) spawnChildFromLeaveAttribute((DictionaryTypeImpl.class), 3, ___uri, ___local, ___qname));
                    return;
                case  1 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                // Text in states 0 and 3 matches no case and is dropped without error.
                switch (state) {
                    case  2 :
                        _Dictionary = ((DictionaryTypeImpl) spawnChildFromText((DictionaryTypeImpl.class), 3, value));
                        break;
                    case  1 :
                        revertToParentFromText(value);
                        break;
                }
            } catch (RuntimeException e) {
                // A runtime failure while handling the text is reported as an unexpected-text
                // error carrying the value, instead of propagating as a RuntimeException.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
