/*
 * Maps a row element to objects and back for XML binding with the JAXB runtime. RowTypeImpl holds
 * one ValuesType under a Values element, and the nested ValuesTypeImpl holds a list of AnyTypeImpl
 * items, one per Value element. Reading is driven by events: each class's inner Unmarshaller is a
 * small state machine that the unmarshalling context feeds SAX-style events. It spawns a child
 * handler for nested content and hands control back to its parent once its own element closes.
 * Writing walks the same shape through XMLSerializer, and createRawValidator supplies a
 * grammar-backed declaration for validation.
 */
package com.oblatro.portal.opics.model.subscription.impl;

import com.oblatro.portal.opics.model.subscription.RowType;
import com.oblatro.portal.opics.model.subscription.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.subscription.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer;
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

/**
 * Holds the single Values child of a row and acts as its own serializer, validator source and
 * unmarshaller factory.
 */
public class RowTypeImpl
    implements RowType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public static final Class version = (JAXBVersion.class);
    /**
     * Set by setValues or by the unmarshaller when it spawns the Values content; serializeBody
     * casts and passes it on as it is.
     */
    protected RowType.ValuesType _Values;
    /**
     * Grammar shared by every RowTypeImpl instance, filled on the first createRawValidator call.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (RowType.class);
    }

    public RowType.ValuesType getValues() {
        return _Values;
    }

    public void setValues(RowType.ValuesType value) {
        _Values = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new RowTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes a Values element and lets the ValuesType object fill it in three passes: namespace
     * URIs, then attributes, then body. The serializer needs namespace declarations closed with
     * endNamespaceDecls before attributes, and endAttributes before body content.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "Values");
        context.childAsURIs(((JAXBObject) _Values), "Values");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _Values), "Values");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _Values), "Values");
        context.endElement();
    }

    /**
     * Row content lives entirely inside the Values element written by serializeBody, so nothing is
     * added to the enclosing tag here.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (RowType.class);
    }

    /**
     * Deserializes the grammar once and caches it in the static field; each call still returns a
     * new declaration over that shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 waits for the Values start tag, 1 waits for its first Value child, 2 is reached
     * after the ValuesTypeImpl child hands back control, and 3 means Values has closed, so any
     * further event belongs to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Chains to the public constructor first so the base is set up, then overrides the
         * starting state, letting a handler resume partway through an element.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return (RowTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case 0:
                    // == compares string identity, so the match only succeeds when the context
                    // passes the same interned instances as these literals.
                    if (("Values" == ___local) && ("" == ___uri)) {
                        // Pushes the Values attributes for the nested content; leaveElement pops
                        // them again in state 2 when Values closes.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return;
                    }
                    break;
                case 1:
                    if (("Value" == ___local) && ("" == ___uri)) {
                        // Forwards this same Value start event to a new ValuesTypeImpl handler and
                        // stores the object it fills; this handler resumes in state 2 once the
                        // child reverts. The child starts at state 0 and sees this event as its
                        // own first Value.
                        RowTypeImpl.this._Values = ((ValuesTypeImpl) spawnChildFromEnterElement((ValuesTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return;
                    }
                    break;
                case 3:
                    // Values has already closed, so the event belongs to the enclosing element's
                    // handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
                default:
                    break;
            }
            // Reached for any event the current state does not accept, for example a start tag
            // other than Values in state 0, or the Values end tag in state 1.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case 2:
                    // After the child returns, only the Values end tag is accepted, and popping
                    // here balances the push made in state 0.
                    if (("Values" == ___local) && ("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return;
                    }
                    break;
                case 3:
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
                default:
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case 3:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    return;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case 3:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return;
            }
        }

        /**
         * Text that arrives before Values closes is dropped without error; a RuntimeException from
         * the handoff to the parent goes to handleUnexpectedTextException instead of escaping.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case 3:
                        revertToParentFromText(value);
                        return;
                    default:
                        return;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }


    /**
     * Holds the repeated Value items of a Values element as a list of AnyTypeImpl objects.
     */
    public static class ValuesTypeImpl
        implements RowType.ValuesType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        public static final Class version = (JAXBVersion.class);
        /**
         * Stays null until the first read or the first unmarshalled item; serialization treats
         * null as zero items.
         */
        protected ListImpl _Value;
        private static Grammar schemaFragment;

        private final static Class PRIMARY_INTERFACE_CLASS() {
            return (RowType.ValuesType.class);
        }

        /**
         * Creates the list on the first call, and later calls return the same object, so items
         * added through getValue are the ones serialized.
         */
        protected ListImpl _getValue() {
            if (_Value == null) {
                _Value = new ListImpl(new ArrayList());
            }
            return _Value;
        }

        public List getValue() {
            return this._getValue();
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new RowTypeImpl.ValuesTypeImpl.Unmarshaller(context);
        }

        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
            // Writes one Value element per list item. idx_0 and idx_1 are throwaway copies, so
            // only the final get(idx++) advances idx. With two items the loop writes two Value
            // elements and reads each item three times, for URIs, attributes and body.
            int idx = 0;
            int len = ((_Value == null)? 0 :_Value.size());
            while (idx!= len) {
                context.startElement("", "Value");
                int idx_0 = idx;
                context.childAsURIs(((JAXBObject) _Value.get(idx_0++)), "Value");
                context.endNamespaceDecls();
                int idx_1 = idx;
                context.childAsAttributes(((JAXBObject) _Value.get(idx_1++)), "Value");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _Value.get(idx++)), "Value");
                context.endElement();
            }
        }

        /**
         * serializeBody writes the items as child elements, so nothing is added to the enclosing
         * tag; the loop only steps idx up to the list size.
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
            int len = ((_Value == null)? 0 :_Value.size());
            int idx = 0;
            while (idx!= len) {
                idx += 1;
            }
        }

        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
            int len = ((_Value == null)? 0 :_Value.size());
            int idx = 0;
            while (idx!= len) {
                idx += 1;
            }
        }

        public Class getPrimaryInterface() {
            return (RowType.ValuesType.class);
        }

        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize((""));
            }
            return new REDocumentDeclaration(schemaFragment);
        }

        /**
         * States: 0 waits for a Value start tag, and 1 is inside a Value, where any event is
         * handed to a new AnyTypeImpl child. State 2 waits for that Value to close. State 3 lies
         * between Values: another Value start loops back to state 1, and anything else returns
         * control to the parent.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {

            public Unmarshaller(UnmarshallingContext context) {
                super(context, "----");
            }

            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            public Object owner() {
                return (RowTypeImpl.ValuesTypeImpl.this);
            }

            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                switch (state) {
                    case 0:
                        if (("Value" == ___local) && ("" == ___uri)) {
                            // Pushes attributes once for each Value, with the matching pop in
                            // leaveElement state 2, so pushes and pops stay balanced across
                            // repeated Values.
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return;
                        }
                        break;
                    case 1:
                        // Any start tag inside Value becomes the first event of a new AnyTypeImpl
                        // child, whose result is appended; this handler resumes at state 2.
                        RowTypeImpl.ValuesTypeImpl.this._getValue().add(((AnyTypeImpl) spawnChildFromEnterElement((AnyTypeImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                        return;
                    case 3:
                        // A further Value sibling restarts the cycle, so three Value elements
                        // yield three list items.
                        if (("Value" == ___local) && ("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    default:
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case 1:
                        // An end tag in state 1 means the Value had no content; a child is still
                        // spawned from this event and appended, so an empty Value also adds an
                        // item.
                        RowTypeImpl.ValuesTypeImpl.this._getValue().add(((AnyTypeImpl) spawnChildFromLeaveElement((AnyTypeImpl.class), 2, ___uri, ___local, ___qname)));
                        return;
                    case 2:
                        if (("Value" == ___local) && ("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return;
                        }
                        break;
                    case 3:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    default:
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case 1:
                        // An attribute event in state 1 likewise starts the child and appends its
                        // result.
                        RowTypeImpl.ValuesTypeImpl.this._getValue().add(((AnyTypeImpl) spawnChildFromEnterAttribute((AnyTypeImpl.class), 2, ___uri, ___local, ___qname)));
                        return;
                    case 3:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    default:
                        super.enterAttribute(___uri, ___local, ___qname);
                        return;
                }
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case 1:
                        RowTypeImpl.ValuesTypeImpl.this._getValue().add(((AnyTypeImpl) spawnChildFromLeaveAttribute((AnyTypeImpl.class), 2, ___uri, ___local, ___qname)));
                        return;
                    case 3:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    default:
                        super.leaveAttribute(___uri, ___local, ___qname);
                        return;
                }
            }

            public void handleText(String value)
                throws SAXException
            {
                try {
                    switch (state) {
                        case 1:
                            // Plain text as the first content of Value also spawns an item, so a
                            // Value holding only text is kept.
                            RowTypeImpl.ValuesTypeImpl.this._getValue().add(((AnyTypeImpl) spawnChildFromText((AnyTypeImpl.class), 2, value)));
                            return;
                        case 3:
                            revertToParentFromText(value);
                            return;
                        default:
                            return;
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }

}
