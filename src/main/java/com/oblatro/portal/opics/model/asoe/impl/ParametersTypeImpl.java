/*
 * Maps an XML parameters element holding one dictionary to an object and back. The object's only
 * data is the DictionaryType in _Dictionary. The serialize methods write it either as an element
 * in its own right or wrapped in a no-namespace "dictionary" tag. The inner Unmarshaller fills the
 * same field from SAX events through a small state machine. In that machine, state 0 waits for the
 * dictionary tag, 1 is inside it with its attributes pushed, 2 follows the child content, and 3
 * means done, after which every event is handed back to the parent handler. Validation reuses a
 * grammar cached in a static field shared by all instances.
 */
package com.oblatro.portal.opics.model.asoe.impl;

import com.oblatro.portal.opics.model.asoe.DictionaryType;
import com.oblatro.portal.opics.model.asoe.ParametersType;
import com.oblatro.portal.opics.model.asoe.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.asoe.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ParametersTypeImpl implements ParametersType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Null until set or unmarshalled; the serialize methods cast it to JAXBObject, so any value
     * stored here must implement that interface.
     */
    protected DictionaryType _Dictionary;
    public final static Class version = (com.oblatro.portal.opics.model.asoe.impl.JAXBVersion.class);
    /**
     * Built on the first createRawValidator call and then reused by every instance and every later
     * call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (ParametersType.class);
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
        // A value that is itself an Element writes its own tag, so only its body goes here;
        // otherwise this method supplies the wrapping "dictionary" tag.
        if (_Dictionary instanceof javax.xml.bind.Element) {
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _Dictionary), "Dictionary");
        } else {
            // The order follows the serializer's start-tag protocol: namespace URIs, then
            // endNamespaceDecls, then attributes, then endAttributes, then body and endElement.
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
     * The child's attributes join the enclosing tag only in the Element case; in the wrapped case
     * serializeBody already writes them on the "dictionary" tag.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if (_Dictionary instanceof javax.xml.bind.Element) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Dictionary), "Dictionary");
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        if (_Dictionary instanceof javax.xml.bind.Element) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Dictionary), "Dictionary");
        }
    }

    public Class getPrimaryInterface() {
        return ParametersType.class;
    }

    /**
     * Each call returns a new validator, but all of them share the one cached grammar.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Inner class, so each field write lands in the enclosing ParametersTypeImpl instance that
     * created it.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a handler begin in a given state instead of 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return ParametersTypeImpl.this;
        }

        @Override
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    if (("dictionary" == ___local)&&("" == ___uri)) {
                        // A no-namespace "dictionary" start tag is passed whole to a
                        // DictionaryASOETransactionImpl child handler, with 3 as the state to
                        // resume in, so this handler is done once the child returns.
                        _Dictionary = ((DictionaryASOETransactionImpl) spawnChildFromEnterElement((DictionaryASOETransactionImpl.class), 3, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("dictionary" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                // Inside the wrapper, any event is handed to a new DictionaryTypeImpl child with 2
                // as the resume state; state 2 is reached only this way.
                case  1 :
                    if (("item" == ___local)&&("" == ___uri)) {
                        _Dictionary = ((DictionaryTypeImpl) spawnChildFromEnterElement((DictionaryTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("item" == ___local)&&("" == ___uri)) {
                        _Dictionary = ((DictionaryTypeImpl) spawnChildFromEnterElement((DictionaryTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    _Dictionary = ((DictionaryTypeImpl) spawnChildFromEnterElement((DictionaryTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                    return ;
                // In state 3 the element is complete, so the event belongs to the parent and is
                // given back to it.
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Events with no match in the current state fall through to the base handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        @Override
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    _Dictionary = ((DictionaryTypeImpl) spawnChildFromLeaveElement((DictionaryTypeImpl.class), 2, ___uri, ___local, ___qname));
                    return ;
                case  2 :
                    // The closing "dictionary" tag pops the attributes pushed on entering state 1,
                    // keeping the context's attribute stack balanced, then marks the element
                    // complete.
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

        @Override
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Attribute events follow the same plan as element events: a child is spawned inside
            // the wrapper, and they are returned to the parent once finished.
            switch (state) {
                case  1 :
                    _Dictionary = ((DictionaryTypeImpl) spawnChildFromEnterAttribute((DictionaryTypeImpl.class), 2, ___uri, ___local, ___qname));
                    return ;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        @Override
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    _Dictionary = ((DictionaryTypeImpl) spawnChildFromLeaveAttribute((DictionaryTypeImpl.class), 2, ___uri, ___local, ___qname));
                    return ;
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        @Override
        public void handleText(String value)
            throws SAXException
        {
            // Text in state 1 spawns the dictionary child. In states 0 and 2 the switch has no
            // branch and text is dropped without reaching the base handler. A RuntimeException
            // from spawning goes to handleUnexpectedTextException together with the text.
            try {
                switch (state) {
                    case  1 :
                        _Dictionary = ((DictionaryTypeImpl) spawnChildFromText((DictionaryTypeImpl.class), 2, value));
                        break;
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
