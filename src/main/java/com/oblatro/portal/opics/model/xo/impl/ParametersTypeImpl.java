/*
 * Binds an element that holds one dictionary to and from XML, keeping it in the single field
 * _Dictionary. Serialization writes that dictionary either as a child that carries its own tag or
 * wrapped in an unqualified dictionary tag. A validator is built from a grammar that is loaded
 * once and shared by every instance. Unmarshalling runs in the inner Unmarshaller, a state machine
 * fed by SAX-style callbacks: it spawns a child handler for the dictionary content, stores the
 * object that child builds in _Dictionary, and hands control back to the parent handler once the
 * dictionary is finished.
 */
package com.oblatro.portal.opics.model.xo.impl;

import com.oblatro.portal.opics.model.xo.DictionaryType;
import com.oblatro.portal.opics.model.xo.ParametersType;
import com.oblatro.portal.opics.model.xo.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.xo.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ParametersTypeImpl implements ParametersType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    public DictionaryType getDictionary() {
        return _Dictionary;
    }

    public void setDictionary(DictionaryType value) {
        _Dictionary = value;
    }

    /**
     * Set either by setDictionary or by the Unmarshaller when it spawns a child; the serialize
     * methods read it.
     */
    protected DictionaryType _Dictionary;
    public final static Class version = (JAXBVersion.class);

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return ParametersType.class;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ParametersTypeImpl.Unmarshaller(context);
    }

    /**
     * A null dictionary fails the instanceof test and takes the wrapper branch.
     */
    public void serializeBody(XMLSerializer context)
            throws SAXException {
        // An Element child writes its own start and end tags, so only its body is delegated here.
        if (_Dictionary instanceof Element) {
            context.childAsBody(((JAXBObject) _Dictionary), "Dictionary");
        } else {
            // The serializer requires this order: open the tag, declare namespaces, end the
            // declarations, write attributes, end the attributes, then write the content and close
            // the tag.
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
     * When the dictionary is wrapped, its attributes go onto the wrapper tag inside serializeBody.
     * They are added to the enclosing tag only when the dictionary is an Element.
     */
    public void serializeAttributes(XMLSerializer context)
            throws SAXException {
        if (_Dictionary instanceof Element) {
            context.childAsAttributes(((JAXBObject) _Dictionary), "Dictionary");
        }
    }

    /**
     * Follows the same split as serializeAttributes: namespace URIs of a wrapped dictionary are
     * declared on the wrapper tag in serializeBody.
     */
    public void serializeURIs(XMLSerializer context)
            throws SAXException {
        if (_Dictionary instanceof Element) {
            context.childAsURIs(((JAXBObject) _Dictionary), "Dictionary");
        }
    }

    public Class getPrimaryInterface() {
        return ParametersType.class;
    }

    private static Grammar schemaFragment;

    /**
     * The grammar is deserialized on the first call and kept in the static field. Every call,
     * including the first, wraps the shared grammar in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize(
                    "");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Tracks its place in the dictionary markup in the inherited state field. Each callback first
     * maps the current state to an action number, then performs that action. An action of -1 falls
     * through to the base class, except in handleText.
     */
    public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * The state is assigned after this(context), so it replaces whatever value the base
         * constructor set. This lets a handler begin in the middle of the markup.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Gives the base class and the context the object being filled, which is the enclosing
         * ParametersTypeImpl.
         */
        public Object owner() {
            return ParametersTypeImpl.this;
        }

        /**
         * Names are compared with ==, so a match requires the exact String instances of the
         * literals, for example interned names.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException {
            int action0 = -1;
            switch (state) {
                // From the start state, a dictionary start tag with an empty namespace URI is
                // handed to a transaction child. That child is told to resume this handler in
                // state 3.
                case 0:
                    if (("dictionary" == ___local) && ("" == ___uri)) {
                        action0 = 1;
                        break;
                    }
                    if (("dictionary" == ___local) && ("" == ___uri)) {
                        action0 = 2;
                        break;
                    }
                    break;
                // In state 1, every element, whether item or not, starts dictionary-type content.
                // That content is built by a child that resumes this handler in state 2.
                case 1:
                    if (("item" == ___local) && ("" == ___uri)) {
                        action0 = 3;
                        break;
                    }
                    if (("item" == ___local) && ("" == ___uri)) {
                        action0 = 3;
                        break;
                    }
                    if (true) {
                        action0 = 3;
                        break;
                    }
                    break;
                // Once the dictionary is done, any further element belongs to the parent, so
                // control is returned along with the event.
                case 3:
                    action0 = 4;
                    break;
            }
            switch (action0) {
                case 1:
                    _Dictionary = ((com.oblatro.portal.opics.model.xo.impl.DictionaryXoTransactionImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.xo.impl.DictionaryXoTransactionImpl.class), 3, ___uri, ___local, ___qname, __atts));
                    break;
                case 2:
                    // Keeps the dictionary tag's attributes available to the content handler;
                    // leaveElement pops them in state 2.
                    context.pushAttributes(__atts, false);
                    state = 1;
                    break;
                case 3:
                    _Dictionary = ((com.oblatro.portal.opics.model.xo.impl.DictionaryTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.xo.impl.DictionaryTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                    break;
                case 4:
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    break;
                default:
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    break;
            }
        }

        /**
         * Mirrors enterElement. An end tag in state 1 means empty dictionary content, which is
         * still built through a spawned child.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException {
            int action1 = -1;
            switch (state) {
                case 1:
                    action1 = 1;
                    break;
                // Only the closing dictionary tag moves the handler from state 2 to state 3. Any
                // other end tag here goes to the base class.
                case 2:
                    if (("dictionary" == ___local) && ("" == ___uri)) {
                        action1 = 2;
                        break;
                    }
                    break;
                case 3:
                    action1 = 3;
                    break;
            }
            switch (action1) {
                case 1:
                    _Dictionary = ((com.oblatro.portal.opics.model.xo.impl.DictionaryTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.xo.impl.DictionaryTypeImpl.class), 2, ___uri, ___local, ___qname));
                    break;
                case 2:
                    // Balances the pushAttributes done in state 1, so attribute stacks stay
                    // aligned with element nesting.
                    context.popAttributes();
                    state = 3;
                    break;
                case 3:
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    break;
                default:
                    super.leaveElement(___uri, ___local, ___qname);
                    break;
            }
        }

        /**
         * In state 1 an attribute starts dictionary-type content. In state 3 it belongs to the
         * parent, and any other state defers to the base class.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            int action2 = -1;
            switch (state) {
                case 1:
                    action2 = 1;
                    break;
                case 3:
                    action2 = 2;
                    break;
            }
            switch (action2) {
                case 1:
                    _Dictionary = ((com.oblatro.portal.opics.model.xo.impl.DictionaryTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.xo.impl.DictionaryTypeImpl.class), 2, ___uri, ___local, ___qname));
                    break;
                case 2:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    break;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        /**
         * Uses the same state-to-action map as enterAttribute, with the leave counterparts of each
         * call.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            int action3 = -1;
            switch (state) {
                case 1:
                    action3 = 1;
                    break;
                case 3:
                    action3 = 2;
                    break;
            }
            switch (action3) {
                case 1:
                    _Dictionary = ((com.oblatro.portal.opics.model.xo.impl.DictionaryTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.xo.impl.DictionaryTypeImpl.class), 2, ___uri, ___local, ___qname));
                    break;
                case 2:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    break;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        /**
         * Text in state 1 starts dictionary-type content, and text in state 3 goes back to the
         * parent. This method has no default branch, so text in any other state is dropped without
         * error.
         */
        public void handleText(String value)
                throws SAXException {
            try {
                int action4 = -1;
                switch (state) {
                    case 1:
                        action4 = 1;
                        break;
                    case 3:
                        action4 = 2;
                        break;
                }
                switch (action4) {
                    case 1:
                        _Dictionary = ((com.oblatro.portal.opics.model.xo.impl.DictionaryTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.xo.impl.DictionaryTypeImpl.class), 2, value));
                        break;
                    case 2:
                        revertToParentFromText(value);
                        break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
