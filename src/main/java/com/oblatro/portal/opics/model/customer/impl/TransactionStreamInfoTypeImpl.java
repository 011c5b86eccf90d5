/*
 * Holds a name string and a list of text strings for one XML type, writes them out through an
 * XMLSerializer and reads them back in through a nested state-machine Unmarshaller.
 * serializeAttributes emits the "name" attribute and serializeBody emits each content string as
 * text. Both treat a null _Content as an empty list. The Unmarshaller is an inner class, so it
 * writes straight into the enclosing object's _Name and content list as events arrive.
 * createRawValidator builds a grammar once and keeps it in a static field shared by every
 * instance.
 */
package com.oblatro.portal.opics.model.customer.impl;

import com.oblatro.portal.opics.model.customer.TransactionStreamInfoType;
import com.oblatro.portal.opics.model.customer.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.customer.impl.runtime.Util;
import com.oblatro.portal.opics.model.customer.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer;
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

// Implementation of complex type "TransactionStreamInfoType".

public class TransactionStreamInfoTypeImpl
    implements TransactionStreamInfoType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * primary interface
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return TransactionStreamInfoType.class;
    }

    /**
     * Holds the "name" attribute value and stays null until setName or the unmarshaller assigns
     * it; serializeAttributes still opens the attribute and passes this value as it is to
     * context.text.
     */
    protected String _Name;
    /**
     * Stays null until the first call to _getContent, and the serialize methods test for null
     * themselves instead of calling _getContent, so serializing an object never creates the list.
     */
    protected ListImpl _Content;

    public String getName() {
        return _Name;
    }

    public void setName(final String value) {
        _Name = value;
    }

    protected ListImpl _getContent() {
        // Creates the list on first use, so later calls and getContent all return this same
        // ListImpl instance.
        if (_Content == null) {
            _Content = new ListImpl(new ArrayList());
        }
        return _Content;
    }

    public List getContent() {
        // Returns the object held in _Content itself, not a copy.
        return _getContent();
    }

    public UnmarshallingEventHandler createUnmarshaller(final UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public void serializeBody(final XMLSerializer context) throws SAXException {
        int idx = 0;
        // A null list gives len 0, so the loop body never runs and no text is written.
        final int len = (_Content == null) ? 0 : _Content.size();
        String v;
        for (; idx != len; ++idx) {
            try {
                // Each entry is cast to String; a non-String entry throws here, the exception goes
                // to Util.handlePrintConversionException, and the loop moves on to the next index.
                v = (String) _Content.get(idx);
                context.text(v, "Content");
            } catch (final Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    public void serializeAttributes(final XMLSerializer context) throws SAXException {
        int idx = 0;
        final int len = (_Content == null) ? 0 : _Content.size();
        String v;
        // The attribute is opened unconditionally, so it is written even when _Name is null.
        context.startAttribute("", "name");
        try {
            v = _Name;
            context.text(v, "Name");
        } catch (final Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        for (; idx != len; ++idx) {
            try {
            } catch (final Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    public void serializeURIs(final XMLSerializer context) throws SAXException {
        int idx = 0;
        final int len = (_Content == null) ? 0 : _Content.size();
        for (; idx != len; ++idx) {
            try {
            } catch (final Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    public Class getPrimaryInterface() {
        return TransactionStreamInfoType.class;
    }

    public DocumentDeclaration createRawValidator() {
        // The grammar is deserialized only on the first call; each later call reuses the static
        // schemaFragment and only wraps it in a new REDocumentDeclaration.
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    private static Grammar schemaFragment;

    public static final Class version = JAXBVersion.class;

    /**
     * Tracks progress in state: 0 start, 1 inside the name attribute, 2 name value read, 3
     * attribute finished, 4 reading content. State 0 can also jump straight to 3 when the context
     * already holds the name attribute. In state 4, element and attribute events hand control back
     * to the parent handler.
     */
    public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

        public Unmarshaller(final UnmarshallingContext context) {
            super(context, "-----");
        }

        /**
         * Lets a caller resume at a given state instead of 0; the chained constructor first runs
         * the normal setup.
         */
        protected Unmarshaller(final UnmarshallingContext context, final int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return TransactionStreamInfoTypeImpl.this;
        }

        public void enterElement(final String ___uri, final String ___local, final String ___qname, final Attributes __atts) throws SAXException {
            int attIdx;
            while (true) {
                switch (state) {
                    case 0:
                        // Example: entering a child element in state 0 with a name attribute
                        // present stores that name, moves to 3, loops into 4 and returns control
                        // to the parent.
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                            continue;
                        }
                        // With no name attribute in state 0, the switch exits and the event goes
                        // to the base class handler.
                        break;
                    case 3:
                        // Nothing more is expected after the name, so state 3 moves to 4 and the
                        // loop re-runs the switch on the same event.
                        state = 4;
                        continue;
                    case 4:
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;

                    default:
                        break;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        private void eatText1(final String value)
            throws SAXException {
            try {
                // Writes to the enclosing object's field, so the value survives after the
                // unmarshaller is discarded.
                _Name = value;
            } catch (final Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(final String ___uri, final String ___local, final String ___qname) throws SAXException {
            int attIdx;
            while (true) {
                switch (state) {
                    case 0:
                        // Closing the element in state 0 takes the same path as entering one: read
                        // the name if present, then 3, then 4, then back to the parent.
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                            continue;
                        }
                        break;
                    case 3:
                        state = 4;
                        continue;
                    case 4:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;

                    default:
                        break;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(final String ___uri, final String ___local, final String ___qname) throws SAXException {
            while (true) {
                switch (state) {
                    case 0:
                        // Entering the name attribute in state 0 moves to state 1, so the next
                        // text event becomes the name.
                        if (("name" == ___local) && ("" == ___uri)) {
                            state = 1;
                            return;
                        }
                        break;
                    case 3:
                        state = 4;
                        continue;
                    case 4:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;

                    default:
                        break;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(final String ___uri, final String ___local, final String ___qname) throws SAXException {
            int attIdx;
            while (true) {
                switch (state) {
                    case 0:
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                            continue;
                        }
                        break;
                    case 2:
                        // Leaving the name attribute after its value was read in state 2 moves to
                        // state 3; leaving any other attribute falls through to the base class.
                        if (("name" == ___local) && ("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case 3:
                        state = 4;
                        continue;
                    case 4:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;

                    default:
                        break;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(final String value)
            throws SAXException {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        case 1:
                            // Text in state 1 is the attribute value; storing it and moving to 2
                            // means leaveAttribute is the next expected event.
                            state = 2;
                            eatText1(value);
                            return;
                        case 3:
                            // Text in states 3 and 4 is content. Each event adds its own entry, so
                            // text "a" then "b" gives the list ["a", "b"].
                            state = 4;
                            eatText2(value);
                            return;
                        case 4:
                            state = 4;
                            eatText2(value);
                            return;
                        case 0:
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                // Text arriving in state 0 first uses a pending name attribute
                                // from the context, then loops so state 3 sends that text to the
                                // content list.
                                final String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(v);
                                continue;
                            }
                            // Text in state 0 with no name attribute is dropped without error.
                            return;

                        default:
                            // Text in state 2, between the attribute value and its end, is
                            // ignored.
                            return;
                    }
                }
            } catch (final RuntimeException e) {
                // A RuntimeException thrown anywhere in the state loop is handed to
                // handleUnexpectedTextException along with the text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

        private void eatText2(final String value)
            throws SAXException {
            try {
                // Goes through _getContent so that the first content string also creates the list.
                _getContent().add(value);
            } catch (final Exception e) {
                handleParseConversionException(e);
            }
        }
    }

}
