/*
 * Holds an ordered list of field entries and converts it to and from XML. Writing walks the list
 * and emits one "field" element per entry, handing each entry's namespace, attribute and body
 * passes to the entry itself. Reading goes through the nested Unmarshaller, a state machine fed by
 * element, attribute and text events. Each "field" element that carries a "location" attribute
 * spawns a FieldTypeImpl child, which is appended to the list; other events go back to the parent
 * handler. The list is created lazily on first access, and the validation grammar is cached in a
 * static field shared by every instance.
 */
package com.oblatro.portal.opics.model.subscription.impl;

import com.oblatro.portal.opics.model.subscription.FieldCollectionType;
import com.oblatro.portal.opics.model.subscription.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.subscription.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FieldCollectionTypeImpl implements FieldCollectionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Backing list for getField. It stays null until first requested, and the serialize methods
     * test it directly, so writing an untouched object never allocates it.
     */
    protected ListImpl _Field;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.subscription.impl.JAXBVersion.class);
    /**
     * Grammar shared by all instances and filled on the first createRawValidator call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return FieldCollectionType.class;
    }

    /**
     * Creates the list on first use, so callers of getField receive a non-null list that is the
     * same object on later calls.
     */
    protected ListImpl _getField() {
        if (_Field == null) {
            _Field = new ListImpl(new ArrayList());
        }
        return _Field;
    }

    public List getField() {
        return this._getField();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    /**
     * Emits one "field" element per list entry, in list order. An entry that is not a JAXBObject
     * fails with ClassCastException at the cast.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len;
        int idx_1;
        int idx_2;
        int idx_3;
        int idx_4;
        if (this._Field  == null) {
            len = 0;
        } else {
            len = this._Field.size();
        }
        // Each pass writes the start tag, the entry's namespace declarations, its attributes, its
        // body and the end tag. The end calls close each phase, so the three child passes must
        // keep this order.
        while (idx!= len) {
            context.startElement("", "field");
            // The post-increments on idx_1, idx_2 and idx_3 change only those copies, so all three
            // passes read the same entry. Only idx_4 advances idx, by one per pass: with two
            // entries idx goes 0, 1, 2, and the loop stops at len.
            idx_1 = idx;
            context.childAsURIs(((JAXBObject) _Field.get(idx_1 ++)), "Field");
            context.endNamespaceDecls();
            idx_2 = idx;
            context.childAsAttributes(((JAXBObject) _Field.get(idx_2 ++)), "Field");
            context.endAttributes();
            idx_3 = idx;
            context.childAsBody(((JAXBObject) _Field.get(idx_3 ++)), "Field");
            context.endElement();
            idx_4 = idx;
            idx_4 += 1;
            idx = idx_4;
        }
    }

    /**
     * Counts through the list without writing anything, so this type adds no attributes of its own
     * to the enclosing element.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int len;
        int idx_0;
        if (this._Field  == null) {
            len = 0;
        } else {
            len = this._Field.size();
        }
        idx_0 = 0;
        while (idx_0 != len) {
            idx_0 += 1;
        }
    }

    /**
     * Like serializeAttributes, it only counts and contributes no namespace declarations.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int len;
        int idx_0;
        if (this._Field  == null) {
            len = 0;
        } else {
            len = this._Field.size();
        }
        idx_0 = 0;
        while (idx_0 != len) {
            idx_0 += 1;
        }
    }

    /**
     * States: 0 is the start. 1 means a "field" start tag was seen and its attributes pushed. 2 is
     * the state the spawned child returns to, awaiting the end tag. 3 means one entry is complete,
     * or none was found, and either another "field" or a parent event follows.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Runs the plain constructor first and then overrides state, so the caller's start state
         * wins.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, which is the object this handler fills.
         */
        public java.lang.Object owner() {
            return FieldCollectionTypeImpl.this;
        }

        @Override
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            // re-dispatch the event after a state change
            while (true) {
                // A case may change state and continue, so the same event is examined again under
                // the new state before anything returns.
                switch (state) {
                    case  0 :
                        // A "field" start tag in the empty namespace begins an entry. Its
                        // attributes are pushed so the location attribute can be looked up and
                        // consumed later.
                        if (("field" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // Any other element means the list is empty or finished. For example, with
                        // no fields and a following element "x", state goes 0 to 3, and state 3
                        // gives the event to the parent.
                        state = 3;
                        continue;
                    case  1 :
                        // While the location attribute is still pending, it is consumed and the
                        // event is re-sent to the handler the context now reports as current.
                        attIdx = context.getAttribute("", "location");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        // With no pending location, the event falls through to the superclass
                        // handler.
                        break;
                    case  3 :
                        if (("field" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    default:
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        @Override
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    // Only the matching "field" end tag closes an entry. Popping the attributes
                    // pushed in enterElement keeps the context's attribute stack balanced, and
                    // state 3 then waits for the next entry.
                    case  2 :
                        if (("field" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  1 :
                        attIdx = context.getAttribute("", "location");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // In state 3 an end tag belongs to the enclosing element, so the parent
                    // handler takes it.
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        @Override
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  1 :
                        if (("location" == ___local)&&("" == ___uri)) {
                            // A child handler is created for the location attribute and told to
                            // resume this handler in state 2 when it is done. The child it returns
                            // is appended, so list order matches document order.
                            _getField().add(((FieldTypeImpl) spawnChildFromEnterAttribute(FieldTypeImpl.class, 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        @Override
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  1 :
                        // Same pending-location forwarding as in enterElement, applied to the end
                        // of an attribute.
                        attIdx = context.getAttribute("", "location");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Unlike the other event methods, text that matches no case is dropped silently rather
         * than passed to the superclass. This happens in state 1 without a pending location and in
         * any unlisted state.
         */
        @Override
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue;
                        case  1 :
                            attIdx = context.getAttribute("", "location");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                // A RuntimeException raised while handling text goes to
                // handleUnexpectedTextException together with the text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

    }

    /**
     * The grammar is deserialized on the first call and reused afterwards. Every call returns a
     * new REDocumentDeclaration wrapping it.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Returns the same class as PRIMARY_INTERFACE_CLASS.
     */
    public Class getPrimaryInterface() {
        return (FieldCollectionType.class);
    }

}
