/*
 * Holds one dictionary value and converts it between XML and objects. serializeBody,
 * serializeAttributes and serializeURIs write the value through an XMLSerializer. The nested
 * Unmarshaller reacts to SAX callbacks one state at a time and stores each child it spawns in the
 * shared _Dictionary field. Output depends on whether the stored value is a
 * javax.xml.bind.Element: an Element writes its own tags, while any other value is wrapped in a
 * "dictionary" element here. createRawValidator builds a grammar once, shares it across all
 * instances, and wraps it in a new validator on each call.
 */
package com.oblatro.portal.opics.model.customer.impl;

import com.oblatro.portal.opics.model.customer.DictionaryType;
import com.oblatro.portal.opics.model.customer.ParametersType;
import com.oblatro.portal.opics.model.customer.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.customer.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ParametersTypeImpl implements ParametersType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * The class's only instance state: read by the serialize methods and replaced by the
     * Unmarshaller each time it spawns a child. It stays null until set. The serialize methods
     * cast it to JAXBObject, so any value stored here must implement that interface.
     */
    protected DictionaryType _Dictionary;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.customer.impl.JAXBVersion.class);
    /**
     * Static cache, filled on the first call to createRawValidator and reused by every instance
     * after that.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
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
        // An Element supplies its own start and end tags, so only its body is written here. Any
        // other value gets a "dictionary" wrapper, written in the serializer's phase order:
        // namespace URIs, then endNamespaceDecls, then attributes, then endAttributes, then body.
        if (_Dictionary instanceof javax.xml.bind.Element) {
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

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Only an Element-valued dictionary adds attributes to the enclosing tag. A non-Element
        // value writes its attributes inside the wrapper opened by serializeBody.
        if (_Dictionary instanceof javax.xml.bind.Element) {
            context.childAsAttributes(((JAXBObject) _Dictionary), "Dictionary");
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        // As in serializeAttributes, only an Element-valued dictionary declares namespace URIs at
        // this level.
        if (_Dictionary instanceof javax.xml.bind.Element) {
            context.childAsURIs(((JAXBObject) _Dictionary), "Dictionary");
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return ParametersType.class;
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // Built once and kept in the static field. Each call still returns a new
        // REDocumentDeclaration over that shared grammar.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
                "");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // SAX-driven state machine that reads the "dictionary" element into _Dictionary.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Starts the machine at a given state instead of the one set by the public constructor;
         * the state field comes from the base class.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return ParametersTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // State 0 expects the dictionary element. State 2 is inside the wrapper, before its
            // content. State 3 means the content has been handed to a child. State 1 means reading
            // is done and events go back to the parent.
            switch (state) {
                case  0 :
                    // The == operator compares references, so a match depends on the context
                    // passing the same String instances as these literals.
                    if ((("dictionary" == ___local)&&("" == ___uri))) {
                        // The matched element is handed to a DictionaryCustomerImpl child, which
                        // reads it completely; when the child finishes, control returns here in
                        // state 1.
                        _Dictionary = ((DictionaryCustomerImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.customer.impl.DictionaryCustomerImpl.class), 1, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if ((("dictionary" == ___local)&&("" == ___uri))) {
                        context.pushAttributes(__atts, false);
                        state = 2;
                        return ;
                    }
                    break;
                case  1 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  2 :
                    // In state 2, every event spawns a DictionaryTypeImpl child to read the
                    // wrapper's content: an item or any other element, and likewise text or
                    // attributes in the methods below. The machine then waits in state 3 for the
                    // child to return.
                    if ((("item" == ___local)&&("" == ___uri))) {
                        _Dictionary = ((DictionaryTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.customer.impl.DictionaryTypeImpl.class), 3, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if ((("item" == ___local)&&("" == ___uri))) {
                        _Dictionary = ((DictionaryTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.customer.impl.DictionaryTypeImpl.class), 3, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    _Dictionary = ((DictionaryTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.customer.impl.DictionaryTypeImpl.class), 3, ___uri, ___local, ___qname, __atts));
                    return ;
            }
            // Events the switch does not handle fall through to the base class.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                case  2 :
                    // A close tag reached before any content still spawns a DictionaryTypeImpl
                    // child, so _Dictionary is set even for an empty wrapper.
                    _Dictionary = ((DictionaryTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.customer.impl.DictionaryTypeImpl.class), 3, ___uri, ___local, ___qname));
                    return ;
                case  3 :
                    // On the wrapper's closing tag, pop the attributes pushed on entry so the
                    // context's attribute stack stays balanced, then finish in state 1.
                    if ((("dictionary" == ___local)&&("" == ___uri))) {
                        context.popAttributes();
                        state = 1;
                        return ;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  2 :
                    // An attribute seen inside the wrapper also starts the content child, which
                    // then reads that attribute.
                    _Dictionary = ((DictionaryTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.customer.impl.DictionaryTypeImpl.class), 3, ___uri, ___local, ___qname));
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                case  2 :
                    _Dictionary = ((DictionaryTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.customer.impl.DictionaryTypeImpl.class), 3, ___uri, ___local, ___qname));
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            // A RuntimeException thrown while handling text is passed to
            // handleUnexpectedTextException together with the text that caused it.
            try {
                switch (state) {
                    case  1 :
                        revertToParentFromText(value);
                        // Once the text has been passed back to the parent, nothing else is done
                        // here.
                        break;
                    case  2 :
                        _Dictionary = ((DictionaryTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.customer.impl.DictionaryTypeImpl.class), 3, value));
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
