/*
 * Holds three optional string attributes (Id, sequenceLevel, transactionId) plus a list of text
 * content, and moves them to and from XML. Serialization writes whichever attributes are non-null
 * in a fixed order and then each content string as text. The inner Unmarshaller fills the same
 * fields of its outer instance from SAX-style callbacks, driving an integer state machine that
 * walks the attributes in the same order before it accepts body text. The content list is created
 * lazily, so an untouched instance serializes no text. createRawValidator builds a validator over
 * a schema grammar that is cached statically and shared by every instance.
 */
package com.oblatro.portal.opics.model.customer.impl;

import com.oblatro.portal.opics.model.customer.TraceTokenInfoType;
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

public class TraceTokenInfoTypeImpl implements TraceTokenInfoType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Null until set or unmarshalled; a null value suppresses the transactionId attribute on
     * output.
     */
    protected String _TransactionId;
    /**
     * Null until set or unmarshalled; a null value suppresses the sequenceLevel attribute on
     * output.
     */
    protected String _SequenceLevel;
    /**
     * Read from and written to the attribute whose local name and namespace are both empty
     * strings; null suppresses that attribute.
     */
    protected String _Id;
    /**
     * Lazily created by _getContent; the serializers read this field directly and treat null as an
     * empty list, so serializing never creates it.
     */
    protected ListImpl _Content;
    public static final Class version = (com.oblatro.portal.opics.model.customer.impl.JAXBVersion.class);
    /**
     * Shared by all instances and filled on the first createRawValidator call, then reused.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (TraceTokenInfoType.class);
    }

    public String getTransactionId() {
        return _TransactionId;
    }

    public void setTransactionId(String value) {
        _TransactionId = value;
    }

    public String getSequenceLevel() {
        return _SequenceLevel;
    }

    public void setSequenceLevel(String value) {
        _SequenceLevel = value;
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    /**
     * Creates an empty ListImpl over an ArrayList on first use, so the result is never null and
     * later calls return the same list.
     */
    protected ListImpl _getContent() {
        if (_Content == null) {
            _Content = new ListImpl(new ArrayList());
        }
        return _Content;
    }

    /**
     * Returns the live backing list, so entries a caller adds here are the strings serializeBody
     * writes out.
     */
    @Override
    public List getContent() {
        return (List) _getContent();
    }

    /**
     * Each call returns a new handler bound to this instance, so parsed values land in this
     * object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new TraceTokenInfoTypeImpl.Unmarshaller(context);
    }

    @Override
    public void serializeBody(XMLSerializer context)
         throws SAXException
    {
        // Writes every content entry as text in list order. Each entry is cast to String, so a
        // non-String entry throws ClassCastException. That exception is passed to
        // Util.handlePrintConversionException. Because idx is incremented inside the get call, the
        // loop still moves on to the next entry after a failure. Example: content ["a", "b"] gives
        // two text calls, "a" then "b".
        int idx = 0;
        int len;
        len = (_Content == null) ? 0 : _Content.size();
        while (idx!= len) {
            try {
                context.text(((String)_Content.get(idx++)), "Content");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    @Override
    public void serializeAttributes(XMLSerializer context)
         throws SAXException
    {
        int idx = 0;
        int len;
        len = (_Content == null) ? 0 : _Content.size();
        // Attributes go out in the order Id, sequenceLevel, transactionId, the same order the
        // Unmarshaller states look for them; any attribute whose field is null is omitted
        // entirely.
        if (_Id!= null) {
            context.startAttribute("", "");
            try {
                context.text(_Id, "");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // The sequenceLevel string is written unchanged, with no formatting or conversion.
        if (_SequenceLevel!= null) {
            context.startAttribute("", "sequenceLevel");
            try {
                context.text(_SequenceLevel, "SequenceLevel");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // The transactionId string is written unchanged, with no formatting or conversion.
        if (_TransactionId!= null) {
            context.startAttribute("", "transactionId");
            try {
                context.text(_TransactionId, "TransactionId");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        while (idx!= len) {
            try {
                idx += 1;
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    @Override
    public void serializeURIs(XMLSerializer context)
         throws SAXException
    {
        int idx = 0;
        int len;
        len = (_Content == null) ? 0 : _Content.size();
        while (idx!= len) {
            try {
                idx += 1;
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    /**
     * Returns the same interface class as PRIMARY_INTERFACE_CLASS.
     */
    public Class getPrimaryInterface() {
        return (TraceTokenInfoType.class);
    }

    public DocumentDeclaration createRawValidator() {
        // The grammar is deserialized only when the static field is still null, then reused. Each
        // call still wraps it in a new REDocumentDeclaration.
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * A non-static inner class, so every handler writes into the fields of the
     * TraceTokenInfoTypeImpl that created it.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----------");
        }

        /**
         * Calls the public constructor first and then overwrites state, so parsing can resume at
         * startState instead of the base class's initial state.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the outer instance being filled, not a copy.
         */
        public Object owner() {
            return TraceTokenInfoTypeImpl.this;
        }

        /**
         * States 0, 3 and 6 each consume their attribute (Id, sequenceLevel, transactionId) from
         * the context if it is present, then move on whether or not it was. State 9 advances to
         * 10, and state 10 hands the child element back to the parent handler. Example: a child
         * element arriving in state 0 with only transactionId present goes 0→3→6, consumes
         * transactionId, then 9→10 and reverts.
         */
        @Override
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
             throws SAXException
        {
            int attIdx;
            String s;
            while (true) {
                // Any state not listed breaks out of the loop and falls through to the base class
                // handler below.
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            s = context.eatAttribute(attIdx);
                            state = 3;
                            eatId(s);
                            continue;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "sequenceLevel");
                        if (attIdx >= 0) {
                            s = context.eatAttribute(attIdx);
                            state = 6;
                            eatSequenceLevel(s);
                            continue;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "transactionId");
                        if (attIdx >= 0) {
                            s = context.eatAttribute(attIdx);
                            state = 9;
                            eatTransactionId(s);
                            continue;
                        }
                        state = 9;
                        continue;
                    case  9 :
                        state = 10;
                        continue;
                    case  10 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the attribute text as-is; no parsing or type conversion takes place.
         */
        private void eatTransactionId(String value)
             throws SAXException
        {
            try {
                _TransactionId = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the attribute text as-is in the outer instance's _Id.
         */
        private void eatId(String value)
             throws SAXException
        {
            try {
                _Id = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the attribute text as-is in the outer instance's _SequenceLevel.
         */
        private void eatSequenceLevel(String value)
             throws SAXException
        {
            try {
                _SequenceLevel = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Uses the same attribute-draining walk as enterElement, so leaving the element first
         * consumes any attributes still pending in the context. It then reverts to the parent from
         * state 10.
         */
        @Override
        public void leaveElement(String ___uri, String ___local, String ___qname)
             throws SAXException
        {
            int attIdx;
            String s;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            s = context.eatAttribute(attIdx);
                            state = 3;
                            eatId(s);
                            continue;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "sequenceLevel");
                        if (attIdx >= 0) {
                            s = context.eatAttribute(attIdx);
                            state = 6;
                            eatSequenceLevel(s);
                            continue;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "transactionId");
                        if (attIdx >= 0) {
                            s = context.eatAttribute(attIdx);
                            state = 9;
                            eatTransactionId(s);
                            continue;
                        }
                        state = 9;
                        continue;
                    case  9 :
                        state = 10;
                        continue;
                    case  10 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * States 1, 4 and 7 mean "inside the Id, sequenceLevel or transactionId attribute, waiting
         * for its text". An attribute that does not match the current state's name skips that
         * state onward. Example: entering sequenceLevel in state 0 goes 0→3 and stops at 4. An
         * attribute matching none of the three runs through 9 and 10 and is handed to the parent.
         */
        @Override
        public void enterAttribute(String ___uri, String ___local, String ___qname)
             throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        // Attribute names are compared with ==, by string identity rather than
                        // equals.
                        if (("" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        if (("sequenceLevel" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        if (("transactionId" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue;
                    case  9 :
                        state = 10;
                        continue;
                    case  10 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * States 2, 5 and 8 follow the text of Id, sequenceLevel and transactionId. Only the
         * matching attribute name moves on to 3, 6 or 9. A mismatch breaks out to the base class
         * handler.
         */
        @Override
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
             throws SAXException
        {
            int attIdx;
            String s;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            s = context.eatAttribute(attIdx);
                            state = 3;
                            eatId(s);
                            continue;
                        }
                        state = 3;
                        continue;
                    // Example: after Id text has been read (state 2), leaving the Id attribute
                    // gives state 3, ready for sequenceLevel.
                    case  2 :
                        if (("" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "sequenceLevel");
                        if (attIdx >= 0) {
                            s = context.eatAttribute(attIdx);
                            state = 6;
                            eatSequenceLevel(s);
                            continue;
                        }
                        state = 6;
                        continue;
                    case  5 :
                        if (("sequenceLevel" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "transactionId");
                        if (attIdx >= 0) {
                            s = context.eatAttribute(attIdx);
                            state = 9;
                            eatTransactionId(s);
                            continue;
                        }
                        state = 9;
                        continue;
                    case  8 :
                        if (("transactionId" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    case  9 :
                        state = 10;
                        continue;
                    case  10 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in states 1, 4 and 7 is an attribute value. Text in 9 or 10 is element content.
         * States 0, 3 and 6 first drain any pending attributes from the context and then loop
         * again. Example: text "abc" in state 6 with no transactionId present goes to 9 and is
         * appended to content, leaving state 10.
         */
        @Override
        public void handleText(String value)
             throws SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            int attIdx = context.getAttribute("", "");
                            if (attIdx >= 0) {
                                String s = context.eatAttribute(attIdx);
                                state = 3;
                                eatId(s);
                                continue;
                            }
                            state = 3;
                            continue;
                        // The text is the Id value. Moving to state 2 makes leaveAttribute expect
                        // the Id attribute to close next.
                        case  1 :
                            state = 2;
                            eatId(value);
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "sequenceLevel");
                            if (attIdx >= 0) {
                                String s = context.eatAttribute(attIdx);
                                state = 6;
                                eatSequenceLevel(s);
                                continue;
                            }
                            state = 6;
                            continue;
                        case  4 :
                            state = 5;
                            eatSequenceLevel(value);
                            return ;
                        case  6 :
                            attIdx = context.getAttribute("", "transactionId");
                            if (attIdx >= 0) {
                                String s = context.eatAttribute(attIdx);
                                state = 9;
                                eatTransactionId(s);
                                continue;
                            }
                            state = 9;
                            continue;
                        case  7 :
                            state = 8;
                            eatTransactionId(value);
                            return ;
                        // The first text after the attributes is appended to content, and state 10
                        // then takes any further text.
                        case  9 :
                            state = 10;
                            eatContent(value);
                            return ;
                        // Staying in state 10 lets repeated text callbacks keep appending, one
                        // content entry per callback.
                        case  10 :
                            state = 10;
                            eatContent(value);
                            return ;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Goes through _getContent, so the first piece of body text creates the list before adding
         * to it.
         */
        private void eatContent(String value)
             throws SAXException
        {
            try {
                _getContent().add(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
