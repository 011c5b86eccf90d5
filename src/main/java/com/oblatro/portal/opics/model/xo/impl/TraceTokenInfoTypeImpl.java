/*
 * Converts an element with three optional string attributes and a list of text chunks to and from
 * XML events. The inner Unmarshaller handles the attributes in a fixed order: the one stored in
 * _Id (states 0 to 2), then sequenceLevel (3 to 5), then transactionId (6 to 8), skipping any that
 * is absent. It then gathers text in states 9 and 10 into _Content, and from state 10 returns
 * every non-text event to its parent. An attribute can arrive as explicit attribute events or be
 * taken from the context's pending attributes with getAttribute and eatAttribute. Serialization
 * writes the non-null attributes and then each content string as text, in list order.
 */
package com.oblatro.portal.opics.model.xo.impl;

import com.oblatro.portal.opics.model.xo.TraceTokenInfoType;
import com.oblatro.portal.opics.model.xo.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.xo.impl.runtime.Util;
import com.oblatro.portal.opics.model.xo.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TraceTokenInfoTypeImpl
    implements TraceTokenInfoType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Null when the transactionId attribute was absent; serializeAttributes then leaves it out.
     */
    protected String _TransactionId;
    /**
     * Null when the sequenceLevel attribute was absent; serializeAttributes then leaves it out.
     */
    protected String _SequenceLevel;
    /**
     * Filled by eatText2 from the attribute looked up in state 0; null means it is skipped when
     * writing.
     */
    protected String _Id;
    /**
     * One entry per text chunk, in arrival order; null means no text has been read, and the
     * serialize methods treat it as empty.
     */
    protected ListImpl _Content;
    public final static Class version = com.oblatro.portal.opics.model.xo.impl.JAXBVersion.class;
    private static com.sun.msv.grammar.Grammar schemaFragment;
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return TraceTokenInfoType.class;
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
     * Creates the list on first use, so the first chunk of text or the first getContent call
     * allocates it.
     */
    protected ListImpl _getContent() {
        if (_Content == null) {
            _Content = new ListImpl(new ArrayList());
        }
        return _Content;
    }

    /**
     * Returns the same list that is stored; serializeBody casts each entry to String when writing.
     */
    public List getContent() {
        return _getContent();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new TraceTokenInfoTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_Content == null)?0 :_Content.size());
        while (idx!= len) {
            try {
                // idx++ runs inside the get argument, so the index moves on even if the String
                // cast or the write then fails. For example, with ["a", 5, "b"], "a" is written, 5
                // fails the cast and is reported, and "b" is still written if the handler returns.
                context.text(((String) _Content.get(idx++)), "Content");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_Content == null)?0 :_Content.size());
        // Each attribute is written only when non-null, in the order _Id, sequenceLevel,
        // transactionId, which is the same order the Unmarshaller reads them.
        if (_Id!= null) {
            context.startAttribute("", "");
            try {
                context.text(_Id, "");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_SequenceLevel!= null) {
            context.startAttribute("", "sequenceLevel");
            try {
                context.text(_SequenceLevel, "SequenceLevel");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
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

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_Content == null)?0 :_Content.size());
        while (idx!= len) {
            try {
                idx += 1;
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    public Class getPrimaryInterface() {
        return TraceTokenInfoType.class;
    }

    /**
     * The grammar is cached in the static schemaFragment on the first call and shared by all
     * instances; each call returns a new REDocumentDeclaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // State machine: reads the id, sequenceLevel and transactionId attributes, then the text content.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----------");
        }

        /**
         * Runs the public constructor and then replaces state, so the machine can resume at any
         * state.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return TraceTokenInfoTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            String attValue;
            while (true) {
                switch (state) {
                    // The attribute is optional: if it is pending it is eaten into _Id, and either
                    // way the same event re-runs in state 3. Trace: enterElement with only
                    // transactionId pending goes 0 to 3 to 6, where transactionId is eaten, then 9
                    // and 10, and returns to the parent with _Id and _SequenceLevel still null.
                    case  0:
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(attValue);
                            continue;
                        } else {
                            state = 3;
                            continue;
                        }
                    case  6:
                        attIdx = context.getAttribute("", "transactionId");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            state = 9;
                            eatText1(attValue);
                            continue;
                        } else {
                            state = 9;
                            continue;
                        }
                    case  3:
                        attIdx = context.getAttribute("", "sequenceLevel");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            state = 6;
                            eatText3(attValue);
                            continue;
                        } else {
                            state = 6;
                            continue;
                        }
                    // An element event in state 9 means no text came, so the machine moves to 10
                    // and the event goes to the parent.
                    case  9:
                        state = 10;
                        continue;
                    case  10:
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    // States 1, 2, 4, 5, 7 and 8 are inside an explicit attribute, so element
                    // events there go to the base handler.
                    default:
                        super.enterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
            }
        }

        /**
         * The eatText methods are numbered out of attribute order: 1 sets _TransactionId, 2 sets
         * _Id, 3 sets _SequenceLevel, and 4 appends content.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                TraceTokenInfoTypeImpl.this._TransactionId = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
                TraceTokenInfoTypeImpl.this._Id = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(String value)
            throws SAXException
        {
            try {
                TraceTokenInfoTypeImpl.this._SequenceLevel = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Works like enterElement, so an element with no text closes by passing through states 9
         * and 10 to the parent, and _Content stays null.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            String attValue;
            while (true) {
                switch (state) {
                    case  0:
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(attValue);
                            continue;
                        } else {
                            state = 3;
                            continue;
                        }
                    case  6:
                        attIdx = context.getAttribute("", "transactionId");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            state = 9;
                            eatText1(attValue);
                            continue;
                        } else {
                            state = 9;
                            continue;
                        }
                    case  3:
                        attIdx = context.getAttribute("", "sequenceLevel");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            state = 6;
                            eatText3(attValue);
                            continue;
                        } else {
                            state = 6;
                            continue;
                        }
                    case  9:
                        state = 10;
                        continue;
                    case  10:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    default:
                        super.leaveElement(___uri, ___local, ___qname);
                        return;
                }
            }
        }

        /**
         * Explicit attribute events must come in the order _Id, sequenceLevel, transactionId. A
         * mismatch moves on to the next slot; for example, a sequenceLevel event in state 0 moves
         * to 3 and matches there. An _Id event in state 6 instead passes through 9 and 10 and goes
         * to the parent.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0:
                        if (("" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return;
                        }
                        state = 3;
                        continue;
                    case  6:
                        if (("transactionId" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return;
                        }
                        state = 9;
                        continue;
                    case  3:
                        if (("sequenceLevel" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return;
                        }
                        state = 6;
                        continue;
                    // An attribute event after all three slots skips the content phase and ends
                    // this object.
                    case  9:
                        state = 10;
                        continue;
                    case  10:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    default:
                        super.enterAttribute(___uri, ___local, ___qname);
                        return;
                }
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            String attValue;
            while (true) {
                switch (state) {
                    // States 2, 5 and 8 mean an attribute's text is stored; a matching close moves
                    // to the next slot, and a mismatch reaches the base handler through the break.
                    case  2:
                        if (("" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case  5:
                        if (("sequenceLevel" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return;
                        }
                        break;
                    case  8:
                        if (("transactionId" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return;
                        }
                        break;
                    case  9:
                        state = 10;
                        continue;
                    case  0:
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(attValue);
                            continue;
                        } else {
                            state = 3;
                            continue;
                        }
                    case  6:
                        attIdx = context.getAttribute("", "transactionId");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            state = 9;
                            eatText1(attValue);
                            continue;
                        } else {
                            state = 9;
                            continue;
                        }
                    case  3:
                        attIdx = context.getAttribute("", "sequenceLevel");
                        if (attIdx >= 0) {
                            attValue = context.eatAttribute(attIdx);
                            state = 6;
                            eatText3(attValue);
                            continue;
                        } else {
                            state = 6;
                            continue;
                        }
                    case  10:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    default:
                        // States 1, 4 and 7 have no case here, so closing before any text goes
                        // through the outer break to the base handler.
                        break;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                String attValue;
                while (true) {
                    switch (state) {
                        // States 1, 4 and 7 follow an explicit attribute start, so this text is
                        // that attribute's value.
                        case  7:
                            state = 8;
                            eatText1(value);
                            return;
                        case  4:
                            state = 5;
                            eatText3(value);
                            return;
                        case  1:
                            state = 2;
                            eatText2(value);
                            return;
                        // Each further chunk in state 10 adds its own entry, so "ab" then "cd"
                        // gives the list ["ab", "cd"], which is not joined into one string.
                        case  10:
                            state = 10;
                            eatText4(value);
                            return;
                        // The first chunk of content moves the machine to 10, where non-text
                        // events go back to the parent.
                        case  9:
                            state = 10;
                            eatText4(value);
                            return;
                        // Any pending attributes are eaten before the text is handled. With none
                        // pending, text "x" goes 0 to 3 to 6 to 9 and becomes the content ["x"].
                        case  0:
                            attIdx = context.getAttribute("", "");
                            if (attIdx >= 0) {
                                attValue = context.eatAttribute(attIdx);
                                state = 3;
                                eatText2(attValue);
                                continue;
                            } else {
                                state = 3;
                                continue;
                            }
                        case  6:
                            attIdx = context.getAttribute("", "transactionId");
                            if (attIdx >= 0) {
                                attValue = context.eatAttribute(attIdx);
                                state = 9;
                                eatText1(attValue);
                                continue;
                            } else {
                                state = 9;
                                continue;
                            }
                        case  3:
                            attIdx = context.getAttribute("", "sequenceLevel");
                            if (attIdx >= 0) {
                                attValue = context.eatAttribute(attIdx);
                                state = 6;
                                eatText3(attValue);
                                continue;
                            } else {
                                state = 6;
                                continue;
                            }
                    }
                    // States 2, 5 and 8 match no case here, so text arriving after an attribute's
                    // value and before its close is ignored.
                    break;
                }
            } catch (RuntimeException e) {
                // A RuntimeException while handling text is passed on together with the text that
                // caused it.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Appends through _getContent, so the first chunk also creates the list; the text is
         * stored unconverted.
         */
        private void eatText4(String value)
            throws SAXException
        {
            try {
                TraceTokenInfoTypeImpl.this._getContent().add(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
