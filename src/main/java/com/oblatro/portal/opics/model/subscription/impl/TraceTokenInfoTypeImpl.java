/*
 * Binds an XML element type with three optional string attributes (an id, sequenceLevel and
 * transactionId) and a list of text chunks, reading them from SAX-style events and writing them
 * back through an XMLSerializer. The inner Unmarshaller is a state machine that writes straight
 * into the enclosing object's fields: states 0, 3 and 6 look for each attribute in a fixed order,
 * and states 9 and 10 collect text. The serialize methods read the same fields and emit the
 * attributes in that same order. The content list is shared by getContent, the unmarshaller and
 * serializeBody, and it is created only on first use.
 */
package com.oblatro.portal.opics.model.subscription.impl;

import com.oblatro.portal.opics.model.subscription.TraceTokenInfoType;
import com.oblatro.portal.opics.model.subscription.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.subscription.impl.runtime.Util;
import com.oblatro.portal.opics.model.subscription.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;

/**
 * Plain data holder plus runtime hooks; all XML handling goes through the inner Unmarshaller and
 * the three serialize methods below.
 */
public class TraceTokenInfoTypeImpl implements TraceTokenInfoType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return TraceTokenInfoType.class;
    }

    /**
     * A null attribute field means the attribute is absent: serializeAttributes skips null fields,
     * and the unmarshaller assigns them only when the attribute is found.
     */
    protected java.lang.String _TransactionId;
    protected java.lang.String _SequenceLevel;
    protected java.lang.String _Id;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.subscription.impl.JAXBVersion.class);
    /**
     * Shared by every instance because it is static; it is filled the first time
     * createRawValidator runs and reused after that.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    public java.lang.String getTransactionId() {
        return _TransactionId;
    }

    public void setTransactionId(java.lang.String value) {
        _TransactionId = value;
    }

    public java.lang.String getSequenceLevel() {
        return _SequenceLevel;
    }

    public void setSequenceLevel(java.lang.String value) {
        _SequenceLevel = value;
    }

    public java.lang.String getId() {
        return _Id;
    }

    public void setId(java.lang.String value) {
        _Id = value;
    }

    /**
     * Stays null until text is unmarshalled or getContent is called; the serialize methods treat
     * null as an empty list without allocating one.
     */
    protected com.sun.xml.bind.util.ListImpl _Content;

    /**
     * Every addition made by the unmarshaller goes through here, so the first text chunk is what
     * creates the list.
     */
    protected com.sun.xml.bind.util.ListImpl _getContent() {
        if (_Content == null) {
            _Content = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _Content;
    }

    /**
     * Returns the same list object held in _Content, so callers who add to or remove from it
     * change what serializeBody writes.
     */
    public java.util.List getContent() {
        return _getContent();
    }

    /**
     * Each call builds a fresh handler bound to this instance, so parsed values land in this
     * object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new TraceTokenInfoTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes each content entry as text, in list order. A non-String entry fails the cast, and
     * Util.handlePrintConversionException reports it; idx has already been advanced by get(idx++),
     * so the loop still moves on to the next entry.
     */
    public void serializeBody(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        // The length is read once before the loop, and a null list counts as zero entries, so
        // nothing is allocated here.
        final int contentLength = (this._Content == null)?0 :this._Content.size();
        while (idx!=contentLength) {
            try {
                context.text(((java.lang.String)this._Content.get(idx++)), "Content");
                continue;
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    /**
     * Emits at most three attributes, each only when its field is non-null, in the order id,
     * sequenceLevel, transactionId, which is the order the unmarshaller checks them. endAttribute
     * runs even when text conversion fails, because the failure is caught inside the start/end
     * pair.
     */
    public void serializeAttributes(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        final int contentLength = (this._Content == null)?0 :this._Content.size();
        if (this._Id!= null) {
            context.startAttribute("", "");
            try {
                context.text(this._Id, "");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (this._SequenceLevel!= null) {
            context.startAttribute("", "sequenceLevel");
            try {
                context.text(this._SequenceLevel, "SequenceLevel");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (this._TransactionId!= null) {
            context.startAttribute("", "transactionId");
            try {
                context.text(this._TransactionId, "TransactionId");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        while (idx!=contentLength) {
            try {
                idx += 1;
                continue;
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    /**
     * Makes no call on the serializer; the loop only steps idx across the content entries.
     */
    public void serializeURIs(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        final int contentLength = (this._Content == null)?0 :this._Content.size();
        while (idx!=contentLength) {
            try {
                idx += 1;
                continue;
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    /**
     * Reports the bound interface type rather than this implementation class.
     */
    public java.lang.Class getPrimaryInterface() {
        return TraceTokenInfoType.class;
    }

    /**
     * The grammar is deserialized only on the first call and kept in the static field. Every call
     * after that wraps the cached grammar in a new REDocumentDeclaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * State meanings as the code uses them: 0, 3 and 6 each check one attribute. 1/2, 4/5 and 7/8
     * track an attribute delivered as separate enter/text/leave events. 9 means attribute checks
     * are done, and 10 means text is being collected. Each handler loops, so a `break` out of the
     * switch re-runs the switch with the new state, until a case returns.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----------");
        }

        /**
         * Lets a caller start the machine partway through. For example, starting at 9 skips all
         * attribute checks and goes straight to text handling.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The object being filled is the enclosing instance, not a new one.
         */
        public java.lang.Object owner() {
            return TraceTokenInfoTypeImpl.this;
        }

        /**
         * A child element start is never consumed here. The loop first sweeps the pending
         * attributes, then hands the event back to the parent handler. Example: starting at 0 with
         * only transactionId present, 0 misses and goes to 3, 3 misses and goes to 6, and 6 eats
         * the value and goes to 9. Then 9 goes to 10 and the event is reverted to the parent.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        {
                            int idx1 = context.getAttribute("", "");
                            if (idx1 >= 0) {
                                java.lang.String v1 = context.eatAttribute(idx1);
                                // The state moves past this attribute before the value is stored,
                                // so a conversion failure reported from eatId does not leave the
                                // machine re-checking the same attribute.
                                state = 3;
                                eatId(v1);
                                break;
                            }
                            state = 3;
                            break;
                        }
                    case  3 :
                        {
                            int idx2 = context.getAttribute("", "sequenceLevel");
                            if (idx2 >= 0) {
                                java.lang.String v2 = context.eatAttribute(idx2);
                                state = 6;
                                eatSequenceLevel(v2);
                                break;
                            }
                            state = 6;
                            break;
                        }
                    case  6 :
                        {
                            int idx3 = context.getAttribute("", "transactionId");
                            if (idx3 >= 0) {
                                java.lang.String v3 = context.eatAttribute(idx3);
                                state = 9;
                                eatTransactionId(v3);
                                break;
                            }
                            state = 9;
                            break;
                        }
                    case  9 :
                        state = 10;
                        // fall through
                    case  10 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    // States 1, 2, 4, 5, 7 and 8 (inside an attribute event) are handed to the
                    // base class unchanged.
                    default:
                        super.enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
            }
        }

        /**
         * A plain assignment. Any exception is routed to handleParseConversionException instead of
         * propagating raw. eatSequenceLevel and eatId follow the same pattern for their fields.
         */
        private void eatTransactionId(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                TraceTokenInfoTypeImpl.this._TransactionId = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatSequenceLevel(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                TraceTokenInfoTypeImpl.this._SequenceLevel = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatId(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                TraceTokenInfoTypeImpl.this._Id = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * An end tag runs the same attribute sweep and is then passed to the parent. If no text
         * arrived first, _Content is left as it was.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        {
                            int idx1 = context.getAttribute("", "");
                            if (idx1 >= 0) {
                                java.lang.String v1 = context.eatAttribute(idx1);
                                state = 3;
                                eatId(v1);
                                break;
                            }
                            state = 3;
                            break;
                        }
                    case  3 :
                        {
                            int idx2 = context.getAttribute("", "sequenceLevel");
                            if (idx2 >= 0) {
                                java.lang.String v2 = context.eatAttribute(idx2);
                                state = 6;
                                eatSequenceLevel(v2);
                                break;
                            }
                            state = 6;
                            break;
                        }
                    case  6 :
                        {
                            int idx3 = context.getAttribute("", "transactionId");
                            if (idx3 >= 0) {
                                java.lang.String v3 = context.eatAttribute(idx3);
                                state = 9;
                                eatTransactionId(v3);
                                break;
                            }
                            state = 9;
                            break;
                        }
                    case  9 :
                        state = 10;
                        // fall through
                    case  10 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.leaveElement(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

        /**
         * Handles an attribute delivered as its own event, as opposed to attributes fetched from
         * the context. A matching name moves the state to 1, 4 or 7 and waits for its text. A
         * non-matching name skips ahead to the next check, so names are matched only in the order
         * id, sequenceLevel, transactionId. Example: in state 6, an id attribute falls through 9
         * and 10 and is reverted to the parent.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        if (("" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        break;
                    case  3 :
                        if (("sequenceLevel" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        state = 6;
                        break;
                    case  6 :
                        if (("transactionId" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        state = 9;
                        break;
                    case  9 :
                        state = 10;
                        // fall through
                    case  10 :
                        // Any attribute event reaching 9 or 10 is not one this type accepts at
                        // that point, so the parent handler takes it.
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.enterAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

        /**
         * The sweep cases use `continue` where the other handlers use `break`; both restart the
         * loop with the new state. After a value has been eaten (2, 5 or 8), a matching end moves
         * on to the next check state (3, 6 or 9). A non-matching end, or an end in 1, 4 or 7 with
         * no text seen, falls through to super.leaveAttribute.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        {
                            int idx1 = context.getAttribute("", "");
                            if (idx1 >= 0) {
                                java.lang.String v1 = context.eatAttribute(idx1);
                                state = 3;
                                eatId(v1);
                                continue;
                            }
                            state = 3;
                            continue;
                        }
                    case  3 :
                        {
                            int idx2 = context.getAttribute("", "sequenceLevel");
                            if (idx2 >= 0) {
                                java.lang.String v2 = context.eatAttribute(idx2);
                                state = 6;
                                eatSequenceLevel(v2);
                                continue;
                            }
                            state = 6;
                            continue;
                        }
                    case  6 :
                        {
                            int idx3 = context.getAttribute("", "transactionId");
                            if (idx3 >= 0) {
                                java.lang.String v3 = context.eatAttribute(idx3);
                                state = 9;
                                eatTransactionId(v3);
                                continue;
                            }
                            state = 9;
                            continue;
                        }
                    case  9 :
                        state = 10;
                        // fall through
                    case  10 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  8 :
                        if (("transactionId" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    case  5 :
                        if (("sequenceLevel" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  2 :
                        if (("" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Text in 1, 4 or 7 is the value of the attribute just entered: it is stored and the state
         * advances to 2, 5 or 8. Text in 0, 3 or 6 first sweeps any remaining attributes, then is
         * appended to the content list. Example: "abc" at state 0 with no attributes goes 0 to 3
         * to 6 to 9, is appended, and leaves the state at 10.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            {
                                int idx1 = context.getAttribute("", "");
                                if (idx1 >= 0) {
                                    java.lang.String v1 = context.eatAttribute(idx1);
                                    state = 3;
                                    eatId(v1);
                                    break;
                                }
                                state = 3;
                                break;
                            }
                        case  3 :
                            {
                                int idx2 = context.getAttribute("", "sequenceLevel");
                                if (idx2 >= 0) {
                                    java.lang.String v2 = context.eatAttribute(idx2);
                                    state = 6;
                                    eatSequenceLevel(v2);
                                    break;
                                }
                                state = 6;
                                break;
                            }
                        case  6 :
                            {
                                int idx3 = context.getAttribute("", "transactionId");
                                if (idx3 >= 0) {
                                    java.lang.String v3 = context.eatAttribute(idx3);
                                    state = 9;
                                    eatTransactionId(v3);
                                    break;
                                }
                                state = 9;
                                break;
                            }
                        case  9 :
                            state = 10;
                            eatContent(value);
                            return ;
                        // Staying in 10 means each later text chunk is added as a separate list
                        // entry, not joined to the previous one.
                        case  10 :
                            state = 10;
                            eatContent(value);
                            return ;
                        case  7 :
                            state = 8;
                            eatTransactionId(value);
                            return ;
                        case  4 :
                            state = 5;
                            eatSequenceLevel(value);
                            return ;
                        case  1 :
                            state = 2;
                            eatId(value);
                            return ;
                        // Text arriving in 2, 5 or 8, after an attribute's value was already
                        // taken, is dropped.
                        default:
                            return ;
                    }
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Goes through _getContent, so the first text chunk allocates the list. Failures are
         * reported the same way as for the attribute setters.
         */
        private void eatContent(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                TraceTokenInfoTypeImpl.this._getContent().add(value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
