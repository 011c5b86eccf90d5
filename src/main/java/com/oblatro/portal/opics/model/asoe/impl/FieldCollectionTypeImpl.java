/*
 * Holds a list of field entries and maps it to and from a run of unqualified field child elements.
 * serializeBody writes one field element per item and lets the item write its own URIs, attributes
 * and body. The inner Unmarshaller walks states 0 to 3, and inside a field element only a location
 * attribute starts a new FieldTypeImpl child. That child is added to the list as soon as it is
 * spawned. Each event handler's loop exits after one pass unless a case continues, and unmatched
 * events then go to the base class once.
 */
package com.oblatro.portal.opics.model.asoe.impl;

import com.oblatro.portal.opics.model.asoe.FieldCollectionType;
import com.oblatro.portal.opics.model.asoe.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.asoe.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FieldCollectionTypeImpl implements JAXBObject, FieldCollectionType, UnmarshallableObject, XMLSerializable,
        ValidatableObject {

    /**
     * Stays null until first accessed. The serialize methods count a null list as zero items.
     */
    protected ListImpl _Field;
    public final static Class version = (JAXBVersion.class);
    private static Grammar schemaFragment;

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return FieldCollectionType.class;
    }

    /**
     * Creates the backing list on first use, so getField never returns null.
     */
    protected ListImpl _getField() {
        if (_Field == null) {
            _Field = new ListImpl(new ArrayList());
        }
        return _Field;
    }

    /**
     * Returns the live list that serializeBody writes. Every item must be a JAXBObject for the
     * casts there to succeed.
     */
    public List getField() {
        return this._getField();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context) throws SAXException {
        int idx = 0;
        int len = ((_Field == null) ? 0 : _Field.size());
        while (idx != len) {
            // The element name written is lowercase field, which the Unmarshaller also matches.
            // The capitalized Field passed to the child calls is the property name, not the tag.
            context.startElement("", "field");
            {
                // The index copies let the same item supply URIs and attributes; only the body
                // call advances idx. Example: with three items, idx goes 0, 1, 2, 3 and the loop
                // stops.
                int idx3 = idx;
                context.childAsURIs(((JAXBObject) _Field.get(idx3++)), "Field");
            }
            context.endNamespaceDecls();
            {
                int idx2 = idx;
                context.childAsAttributes(((JAXBObject) _Field.get(idx2++)), "Field");
            }
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Field.get(idx++)), "Field");
            context.endElement();
        }
    }

    /**
     * Writes nothing. Each item's attributes go inside its own field element in serializeBody.
     */
    public void serializeAttributes(XMLSerializer context) throws SAXException {
        int idx = 0;
        int len = ((_Field == null) ? 0 : _Field.size());
        while (idx != len) {
            idx += 1;
        }
    }

    /**
     * Writes nothing. Each item's URIs are emitted in serializeBody.
     */
    public void serializeURIs(XMLSerializer context) throws SAXException {
        int idx = 0;
        int len = ((_Field == null) ? 0 : _Field.size());
        while (idx != len) {
            idx += 1;
        }
    }

    public Class getPrimaryInterface() {
        return (FieldCollectionType.class);
    }

    /**
     * Builds the static grammar once and reuses it. Each call returns a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * State 0 is the start, and 1 is inside a field element with its attributes pushed. State 2
     * follows the FieldTypeImpl child, and 3 sits between fields or at the end of the list.
     */
    public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets the runtime resume the machine at a given state instead of 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return (FieldCollectionTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException {
            int attIdx;
            UnmarshallingEventHandler child;
            while (true) {
                switch (state) {
                    // A field element at 0 or 3 pushes its attributes and moves to 1. Anything
                    // else at 0 drops to 3, where a non-field element returns the event to the
                    // parent, so an empty list is accepted.
                    case (0):
                        if (("field" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return;
                        }
                        state = 3;
                        continue;
                    case (3):
                        if (("field" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    case (1):
                        // A pending location attribute is consumed and the element event is
                        // forwarded to the current handler. Without location, the base class
                        // handles the event.
                        attIdx = context.getAttribute("", "location");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            child = context.getCurrentHandler();
                            child.enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        break;
                }
                // Reached only when a case breaks, so the base class sees each unmatched element
                // event once.
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException {
            int attIdx;
            UnmarshallingEventHandler child;
            while (true) {
                switch (state) {
                    case (0):
                        state = 3;
                        continue;
                    case (3):
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case (1):
                        attIdx = context.getAttribute("", "location");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            child = context.getCurrentHandler();
                            child.leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case (2):
                        // Closes a field element after its child returned: the attributes pushed
                        // at its start are popped, and the state moves to 3 for the next field.
                        if (("field" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return;
                        }
                        break;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            while (true) {
                switch (state) {
                    case (0):
                        state = 3;
                        continue;
                    case (3):
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    case (1):
                        // Only location starts a child. It is spawned with 2 as the state to
                        // return to and added to the list immediately, before it has read its own
                        // content.
                        if (("location" == ___local)&&("" == ___uri)) {
                            _getField().add(((FieldTypeImpl) spawnChildFromEnterAttribute((FieldTypeImpl.class),
                                    2, ___uri, ___local, ___qname)));
                            return;
                        }
                        break;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            int attIdx;
            UnmarshallingEventHandler child;
            while (true) {
                switch (state) {
                    case (0):
                        state = 3;
                        continue;
                    case (3):
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    case (1):
                        // Same state-1 forwarding as enterElement, applied to an attribute end.
                        attIdx = context.getAttribute("", "location");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            child = context.getCurrentHandler();
                            child.leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
                throws SAXException {
            try {
                int attIdx;
                UnmarshallingEventHandler child;
                while (true) {
                    switch (state) {
                        case (0):
                            state = 3;
                            continue;
                        case (3):
                            revertToParentFromText(value);
                            return;
                        case (1):
                            // Text is passed to the current handler only after a pending location
                            // has been consumed. Otherwise it is dropped, and in state 2 the break
                            // below also drops it without calling the base class.
                            attIdx = context.getAttribute("", "location");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                child = context.getCurrentHandler();
                                child.text(value);
                                return;
                            }
                            return;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                // Any RuntimeException is reported together with the text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
