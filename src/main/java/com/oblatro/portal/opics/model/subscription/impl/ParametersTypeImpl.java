/*
 * Binds a parameters object that holds one dictionary value to and from XML. Serialization writes
 * the dictionary either as a complete element of its own or wrapped in a "dictionary" element in
 * no namespace. The inner Unmarshaller is a small state machine driven by SAX-style events. It
 * hands the nested content to child handlers and stores what they build in the shared _Dictionary
 * field. A validator can be built from a schema fragment that is loaded once per class.
 */
package com.oblatro.portal.opics.model.subscription.impl;

import com.oblatro.portal.opics.model.subscription.DictionaryType;
import com.oblatro.portal.opics.model.subscription.ParametersType;
import com.oblatro.portal.opics.model.subscription.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.subscription.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ParametersTypeImpl
    implements ParametersType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Written by both the setter and the Unmarshaller, so a parse replaces whatever value was set
     * before it.
     */
    protected DictionaryType _Dictionary;
    public final static Class version = (com.oblatro.portal.opics.model.subscription.impl.JAXBVersion.class);
    /**
     * Static and filled lazily by createRawValidator, so every instance shares one deserialized
     * grammar.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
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

    /**
     * When the value is an Element it writes its own start and end tags, so only its body is
     * emitted. Otherwise this method writes the enclosing "dictionary" element itself. It emits
     * namespace URIs before endNamespaceDecls and attributes before endAttributes, then the body,
     * then endElement.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        if (_Dictionary instanceof Element) {
            context.childAsBody(((JAXBObject) _Dictionary), "Dictionary");
        } else {
            context.startElement("", "dictionary");
            context.childAsURIs(((JAXBObject) _Dictionary), "Dictionary");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Dictionary), "Dictionary");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Dictionary), "Dictionary");
            context.endElement();
        }
    }

    /**
     * Attributes and URIs are passed on only for an Element value, since a non-Element value has
     * its attributes and URIs written inside the wrapper by serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if (_Dictionary instanceof Element) {
            context.childAsAttributes(((JAXBObject) _Dictionary), "Dictionary");
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        if (_Dictionary instanceof Element) {
            context.childAsURIs(((JAXBObject) _Dictionary), "Dictionary");
        }
    }

    public Class getPrimaryInterface() {
        return ParametersType.class;
    }

    public DocumentDeclaration createRawValidator() {
        // Checked on every call but deserialized only the first time. Each call still returns a
        // new declaration over the shared grammar.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a parse resume mid-structure by overriding the state the public constructor leaves.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return ParametersTypeImpl.this;
        }

        /**
         * Element names are compared with ==, which matches only when the event supplies the same
         * String instance as the literal.
         */
        public void enterElement(String uri, String local, String qname, Attributes atts)
            throws SAXException
        {
            switch (state) {
                // State 0 is the start: a "dictionary" element in no namespace spawns a
                // transaction child that returns this handler to state 1 when it finishes.
                case  0 :
                    if (("dictionary" == local)&&("" == uri)) {
                        _Dictionary = ((DictionarySubscriptionTransactionImpl) spawnChildFromEnterElement((DictionarySubscriptionTransactionImpl.class), 1, uri, local, qname, atts));
                        return;
                    }
                    if (("dictionary" == local)&&("" == uri)) {
                        context.pushAttributes(atts, false);
                        state = 2;
                        return;
                    }
                    break;
                // State 1 means the content is complete, so the event is handed back to the parent
                // handler.
                case  1 :
                    revertToParentFromEnterElement(uri, local, qname, atts);
                    return;
                // State 2 applies after the wrapper's attributes were pushed. Any event here
                // spawns a DictionaryTypeImpl child that resumes at state 3.
                case  2 :
                    if (("item" == local)&&("" == uri)) {
                        _Dictionary = ((DictionaryTypeImpl) spawnChildFromEnterElement((DictionaryTypeImpl.class), 3, uri, local, qname, atts));
                        return;
                    }
                    if (("item" == local)&&("" == uri)) {
                        _Dictionary = ((DictionaryTypeImpl) spawnChildFromEnterElement((DictionaryTypeImpl.class), 3, uri, local, qname, atts));
                        return;
                    }
                    _Dictionary = ((DictionaryTypeImpl) spawnChildFromEnterElement((DictionaryTypeImpl.class), 3, uri, local, qname, atts));
                    return;
            }
            super.enterElement(uri, local, qname, atts);
        }

        public void leaveElement(String uri, String local, String qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    revertToParentFromLeaveElement(uri, local, qname);
                    return;
                case  2 :
                    _Dictionary = ((DictionaryTypeImpl) spawnChildFromLeaveElement((DictionaryTypeImpl.class), 3, uri, local, qname));
                    return;
                // In state 3 the closing "dictionary" tag pops the attributes pushed on entry and
                // returns to state 1. Any other end tag goes to the superclass.
                case  3 :
                    if (("dictionary" == local)&&("" == uri)) {
                        context.popAttributes();
                        state = 1;
                        return;
                    }
                    break;
            }
            super.leaveElement(uri, local, qname);
        }

        /**
         * Only states 1 and 2 act on attributes. Every other state defers to the superclass.
         */
        public void enterAttribute(String uri, String local, String qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    revertToParentFromEnterAttribute(uri, local, qname);
                    return;
                case  2 :
                    _Dictionary = ((DictionaryTypeImpl) spawnChildFromEnterAttribute((DictionaryTypeImpl.class), 3, uri, local, qname));
                    return;
                default:
                    super.enterAttribute(uri, local, qname);
                    return;
            }
        }

        /**
         * Mirrors enterAttribute, so the same states return to the parent or spawn the dictionary
         * child.
         */
        public void leaveAttribute(String uri, String local, String qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    revertToParentFromLeaveAttribute(uri, local, qname);
                    return;
                case  2 :
                    _Dictionary = ((DictionaryTypeImpl) spawnChildFromLeaveAttribute((DictionaryTypeImpl.class), 3, uri, local, qname));
                    return;
                default:
                    super.leaveAttribute(uri, local, qname);
                    return;
            }
        }

        /**
         * Text in states 0 and 3 matches no case and is dropped without a call to the superclass.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  1 :
                        revertToParentFromText(value);
                        return;
                    case  2 :
                        _Dictionary = ((DictionaryTypeImpl) spawnChildFromText((DictionaryTypeImpl.class), 3, value));
                        return;
                }
            } catch (RuntimeException e) {
                // A RuntimeException raised while handling text is routed here with the offending
                // value rather than propagated directly.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
