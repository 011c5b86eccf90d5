/*
 * Holds a trace token's transaction id, sequence level, id and a list of text content, and
 * converts them to and from XML through the JAXB runtime. The getters and setters work on plain
 * fields. serializeAttributes writes the three string fields as attributes, skipping any that are
 * null, and serializeBody writes each content string as text. The inner Unmarshaller is a numbered
 * state machine driven by parse events: it takes the id, sequenceLevel and transactionId
 * attributes in that fixed order, then appends each text event to the content list. It returns
 * control to the parent handler when an element or attribute event arrives in its final state.
 * createRawValidator builds one grammar on first use and shares it among all instances.
 */
package com.oblatro.portal.opics.model.cmeqbal.impl;

import com.oblatro.portal.opics.model.cmeqbal.TraceTokenInfoType;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.Util;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializer;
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
     * Stays null until set or read from the transactionId attribute; while null,
     * serializeAttributes writes no transactionId attribute.
     */
    protected String _TransactionId;
    protected String _SequenceLevel;
    protected String _Id;
    /**
     * Created on demand by _getContent. The serializers read this field directly and treat null as
     * zero items, so a null list and an empty list produce the same output.
     */
    protected ListImpl _Content;
    public static final Class version = com.oblatro.portal.opics.model.cmeqbal.impl.JAXBVersion.class;
    /**
     * Static cache filled by the first createRawValidator call and reused by every later call on
     * any instance.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return TraceTokenInfoType.class;
    }

    /**
     * Unique identifier of transaction
     * 
     */
    public String getTransactionId() {
        return _TransactionId;
    }

    /**
     * Unique identifier of transaction
     * 
     */
    public void setTransactionId(String value) {
        _TransactionId = value;
    }

    /**
     * Level of transaction in sequential transactions
     * 
     */
    public String getSequenceLevel() {
        return _SequenceLevel;
    }

    /**
     * Level of transaction in sequential transactions
     * 
     */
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
     * Creates the backing list on first use, so getContent never returns null and the
     * unmarshaller's eatContent can append without checking.
     */
    protected ListImpl _getContent() {
        if (_Content == null) {
            _Content = new ListImpl(new ArrayList());
        }
        return _Content;
    }

    /**
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the Content property.
     * 
     * For example, to add a new item, do as follows:
     * <pre>
     *    getContent().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String}
     * 
     */
    public List getContent() {
        return _getContent();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new TraceTokenInfoTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes each content entry as text, in list order. The index is incremented inside the get
     * call before the String cast runs. A non-String item added through the live list therefore
     * throws after idx has advanced; the exception is caught and passed to
     * Util.handlePrintConversionException, and the loop still reaches len.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_Content == null)?0 :_Content.size());
        while (idx!= len) {
            try {
                context.text(((String) _Content.get(idx++)), "Content");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    /**
     * Attributes are written in the order id, sequenceLevel, transactionId. This matches the order
     * in which the unmarshaller looks for them in states 0, 3 and 6. Each attribute is emitted
     * only when its field is non-null.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_Content == null)?0 :_Content.size());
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
     * Deserializes the schema fragment only while the cached grammar is null. Every call wraps
     * that shared grammar in a new REDocumentDeclaration, so each validator gets its own
     * declaration object.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 expects the id attribute, 1 waits for its value, 2 waits for its end. States 3, 4
     * and 5 do the same for sequenceLevel, and 6, 7 and 8 for transactionId. State 9 means all
     * attributes are done, and state 10 collects text content. The state field and the context
     * come from AbstractUnmarshallingEventHandlerImpl.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----------");
        }

        /**
         * Runs the one-argument constructor first and then overwrites state, so parsing resumes at
         * startState.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance whose fields the eat methods fill.
         */
        public Object owner() {
            return TraceTokenInfoTypeImpl.this;
        }

        /**
         * In states 0, 3 and 6, the handler looks up its attribute in the context's pending
         * attributes and consumes it if present. If the attribute is absent, it moves on to the
         * next state. Each continue re-dispatches on the new state, so one event can pass through
         * several states before reaching 10. States 1, 2, 4, 5, 7 and 8 fall through the switch to
         * super.enterElement.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            String v;
            while (true) {
                switch (state) {
                    // For example, with only sequenceLevel present: state 0 finds no id and moves
                    // to 3. State 3 eats the sequenceLevel value and moves to 6. State 6 finds no
                    // transactionId and moves to 9, and 9 moves to 10.
                    case  3 :
                        attIdx = context.getAttribute("", "sequenceLevel");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            // The state is advanced before eatSequenceLevel runs, so the next loop
                            // pass checks transactionId even if the conversion handler reports an
                            // error.
                            state = 6;
                            eatSequenceLevel(v);
                            continue ;
                        }
                        state = 6;
                        continue ;
                    case  0 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 3;
                            eatId(v);
                            continue ;
                        }
                        state = 3;
                        continue ;
                    // This type holds only text, so a child element start in state 10 is handed
                    // back to the parent handler.
                    case  10 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  6 :
                        attIdx = context.getAttribute("", "transactionId");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 9;
                            eatTransactionId(v);
                            continue ;
                        }
                        state = 9;
                        continue ;
                    case  9 :
                        state = 10;
                        continue ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Uses the same attribute sweep as enterElement. When the end tag arrives with the state
         * at or reaching 10, revertToParentFromLeaveElement hands control back to the parent, and
         * that completes this object.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            String v;
            while (true) {
                switch (state) {
                    case  3 :
                        attIdx = context.getAttribute("", "sequenceLevel");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 6;
                            eatSequenceLevel(v);
                            continue ;
                        }
                        state = 6;
                        continue ;
                    case  0 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 3;
                            eatId(v);
                            continue ;
                        }
                        state = 3;
                        continue ;
                    case  10 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  6 :
                        attIdx = context.getAttribute("", "transactionId");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 9;
                            eatTransactionId(v);
                            continue ;
                        }
                        state = 9;
                        continue ;
                    case  9 :
                        state = 10;
                        continue ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Handles attributes delivered as separate events rather than found in the context. In
         * states 0, 3 and 6, a matching name moves to the value-waiting state 1, 4 or 7 and
         * returns. Any other name skips to the next expected attribute.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  3 :
                        if (("sequenceLevel" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue ;
                    case  0 :
                        if (("" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue ;
                    // A new attribute cannot start while one is already open (states 1, 2, 5 and
                    // 7). These cases break out of the switch and fall to super.enterAttribute.
                    case  2 :
                        break;
                    case  10 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  6 :
                        if (("transactionId" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue ;
                    case  1 :
                        break;
                    case  5 :
                        break;
                    case  7 :
                        break;
                    case  9 :
                        state = 10;
                        continue ;
                    default:
                        super.enterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Closes the attribute whose value was just read. State 2 moves to 3, 5 to 6, and 8 to 9,
         * but only when the names match. A mismatch breaks out of the switch to
         * super.leaveAttribute.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            String v;
            while (true) {
                switch (state) {
                    case  3 :
                        attIdx = context.getAttribute("", "sequenceLevel");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 6;
                            eatSequenceLevel(v);
                            continue ;
                        }
                        state = 6;
                        continue ;
                    case  0 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 3;
                            eatId(v);
                            continue ;
                        }
                        state = 3;
                        continue ;
                    case  2 :
                        if (("" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  10 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  5 :
                        if (("sequenceLevel" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "transactionId");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 9;
                            eatTransactionId(v);
                            continue ;
                        }
                        state = 9;
                        continue ;
                    case  8 :
                        if (("transactionId" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    case  9 :
                        state = 10;
                        continue ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Text in states 1, 4 and 7 becomes the value of the open attribute. Text in state 9 or 10
         * is appended to the content list, and states 0, 3 and 6 first sweep the pending
         * attributes. For example, text "abc" arriving in state 0 with no attributes passes
         * through 3, 6 and 9, lands in 10, and adds "abc" to the content list. Any
         * RuntimeException is passed to handleUnexpectedTextException.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                String v;
                while (true) {
                    switch (state) {
                        case  3 :
                            attIdx = context.getAttribute("", "sequenceLevel");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                state = 6;
                                eatSequenceLevel(v);
                                continue ;
                            }
                            state = 6;
                            continue ;
                        case  4 :
                            state = 5;
                            eatSequenceLevel(value);
                            return ;
                        case  0 :
                            attIdx = context.getAttribute("", "");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                state = 3;
                                eatId(v);
                                continue ;
                            }
                            state = 3;
                            continue ;
                        // The id value is stored and the state moves to 2. The matching
                        // leaveAttribute event then advances the state to 3.
                        case  1 :
                            state = 2;
                            eatId(value);
                            return ;
                        // The state stays at 10, so each later text event adds its own separate
                        // entry to the content list.
                        case  10 :
                            state = 10;
                            eatContent(value);
                            return ;
                        case  6 :
                            attIdx = context.getAttribute("", "transactionId");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                state = 9;
                                eatTransactionId(v);
                                continue ;
                            }
                            state = 9;
                            continue ;
                        case  7 :
                            state = 8;
                            eatTransactionId(value);
                            return ;
                        case  9 :
                            state = 10;
                            eatContent(value);
                            return ;
                    }
                    // Text arriving in state 2, 5 or 8 matches no case and is ignored without
                    // error.
                    return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Appends through _getContent so that the list exists. Any exception from the add is
         * reported through handleParseConversionException instead of propagating.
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

        /**
         * Stores the raw string without conversion. Failures are reported to
         * handleParseConversionException, as in the other eat methods.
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

        private void eatId(String value)
            throws SAXException
        {
            try {
                _Id = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatSequenceLevel(String value)
            throws SAXException
        {
            try {
                _SequenceLevel = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
