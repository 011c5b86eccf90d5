/*
 * Holds one record of twelve text properties and converts it to and from XML. serializeBody writes
 * each property as its own child element in a fixed order. The inner Unmarshaller reads that same
 * order back as a state machine driven by element-enter, text and element-leave events, and stores
 * each element's text into the matching field of the enclosing instance. Values are kept as
 * strings in both directions, so nothing is parsed or formatted. createRawValidator supplies a
 * grammar-based validator whose grammar is built once and shared by all instances.
 */
package com.oblatro.portal.opics.model.cmeq.impl;

import com.oblatro.portal.opics.model.cmeq.NETFXDEALACTIVITY;

public class NETFXDEALACTIVITYImpl implements NETFXDEALACTIVITY, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.cmeq.impl.runtime.ValidatableObject {

    /**
     * Every property is a plain String, including ones whose names suggest amounts, dates and
     * numbers, so nothing is parsed or range-checked on the way in or out. A field whose element
     * never arrives during unmarshalling, and that no setter has touched, stays null.
     */
    protected java.lang.String _CTRNETNO;
    protected java.lang.String _CCY;
    protected java.lang.String _NET;
    protected java.lang.String _DESCRIPTION;
    protected java.lang.String _INSTR;
    protected java.lang.String _SEQ;
    protected java.lang.String _DEALDATE;
    protected java.lang.String _CTR;
    protected java.lang.String _AMOUNT;
    protected java.lang.String _DEALNO;
    protected java.lang.String _CCYNETNO;
    protected java.lang.String _AVL;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.cmeq.impl.JAXBVersion.class);

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (NETFXDEALACTIVITY.class);
    }

    /**
     * Getters return the stored reference as is. Setters replace it without any check, so null or
     * any text is accepted and later handed unchanged to serializeBody.
     */
    public java.lang.String getCTRNETNO() {
        return _CTRNETNO;
    }

    /**
     * No validation or conversion happens here. The value stored is exactly what serializeBody
     * will pass to the serializer and what getCTRNETNO returns.
     */
    public void setCTRNETNO(java.lang.String value) {
        this._CTRNETNO = value;
    }

    public java.lang.String getCCY() {
        return _CCY;
    }

    public void setCCY(java.lang.String value) {
        this._CCY = value;
    }

    public java.lang.String getNET() {
        return _NET;
    }

    public void setNET(java.lang.String value) {
        this._NET = value;
    }

    public java.lang.String getDESCRIPTION() {
        return _DESCRIPTION;
    }

    public void setDESCRIPTION(java.lang.String value) {
        this._DESCRIPTION = value;
    }

    public java.lang.String getINSTR() {
        return _INSTR;
    }

    public void setINSTR(java.lang.String value) {
        this._INSTR = value;
    }

    public java.lang.String getSEQ() {
        return _SEQ;
    }

    public void setSEQ(java.lang.String value) {
        this._SEQ = value;
    }

    public java.lang.String getDEALDATE() {
        return _DEALDATE;
    }

    public void setDEALDATE(java.lang.String value) {
        this._DEALDATE = value;
    }

    public java.lang.String getCTR() {
        return _CTR;
    }

    public void setCTR(java.lang.String value) {
        this._CTR = value;
    }

    public java.lang.String getAMOUNT() {
        return _AMOUNT;
    }

    public void setAMOUNT(java.lang.String value) {
        this._AMOUNT = value;
    }

    public java.lang.String getDEALNO() {
        return _DEALNO;
    }

    public void setDEALNO(java.lang.String value) {
        this._DEALNO = value;
    }

    public java.lang.String getCCYNETNO() {
        return _CCYNETNO;
    }

    public void setCCYNETNO(java.lang.String value) {
        this._CCYNETNO = value;
    }

    public java.lang.String getAVL() {
        return _AVL;
    }

    public void setAVL(java.lang.String value) {
        this._AVL = value;
    }

    /**
     * Each call returns a fresh handler bound to this instance. That handler is an inner-class
     * object, so the fields it fills while parsing are the fields of the object this method was
     * called on.
     */
    public com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingContext context) {
        return new NETFXDEALACTIVITYImpl.Unmarshaller(context);
    }

    /**
     * Writes the twelve child elements in one fixed sequence, and the Unmarshaller below accepts
     * the same sequence. Reordering blocks here without changing the state numbers there would
     * produce output this class can no longer read back.
     */
    public void serializeBody(com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Each element uses the same five calls in order: open, close the namespace declarations,
        // close the attributes, write the text, and end. If the text write throws, the handler
        // receives this object and the exception, and the end tag is still written unless the
        // handler itself throws.
        context.startElement("", "NET");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_NET, "NET");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.cmeq.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // DEALNO is second in the sequence, and the Unmarshaller accepts it only in state 3. Its
        // text is stored in state 4, and its end tag is matched in state 5.
        context.startElement("", "DEALNO");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_DEALNO, "DEALNO");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.cmeq.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // SEQ is third, so the Unmarshaller covers it with states 6 to 8.
        context.startElement("", "SEQ");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SEQ, "SEQ");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.cmeq.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_AVL, "");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.cmeq.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // DESCRIPTION is fifth, so the Unmarshaller covers it with states 12 to 14.
        context.startElement("", "DESCRIPTION");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_DESCRIPTION, "DESCRIPTION");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.cmeq.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_CCYNETNO, "");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.cmeq.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_CCY, "");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.cmeq.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // AMOUNT is written as stored text with no numeric formatting, so whatever string was set
        // appears verbatim.
        context.startElement("", "AMOUNT");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_AMOUNT, "AMOUNT");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.cmeq.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // CTRNETNO is ninth, so the Unmarshaller covers it with states 24 to 26.
        context.startElement("", "CTRNETNO");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_CTRNETNO, "CTRNETNO");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.cmeq.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "CTR");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_CTR, "CTR");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.cmeq.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // DEALDATE is written as stored text with no date formatting applied.
        context.startElement("", "DEALDATE");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_DEALDATE, "DEALDATE");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.cmeq.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // INSTR is the last element. After its end tag is read back, the Unmarshaller reaches its
        // final state, 36.
        context.startElement("", "INSTR");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_INSTR, "INSTR");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.cmeq.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * No attributes are emitted, because every property travels as child element text.
     */
    public void serializeAttributes(com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * No namespace URIs are declared for this type.
     */
    public void serializeURIs(com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Lets the runtime map this implementation back to the NETFXDEALACTIVITY interface it
     * implements.
     */
    public java.lang.Class getPrimaryInterface() {
        return (NETFXDEALACTIVITY.class);
    }

    /**
     * Static, so the grammar is shared by every instance. It is built lazily by createRawValidator
     * on first use.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Deserializes the grammar only while the cached field is null and reuses it afterward. Each
     * call still wraps it in a new REDocumentDeclaration, so callers do not share validator state.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Follows a linear state machine with three states per element, 3k, 3k+1 and 3k+2 for the k-th
     * element: wait for its start tag, wait for its text, then wait for its end tag. With twelve
     * elements the last end tag leads to state 36. For example, NET moves from 0 to 1 on its start
     * tag, to 2 on its text and to 3 on its end tag, and then DEALNO begins.
     */
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.cmeq.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingContext context) {
            super(context, "-------------------------------------");
        }

        /**
         * Chains to the public constructor and then overwrites the state. This lets parsing resume
         * partway through the element sequence instead of at its start.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, which is the object whose fields the eatText methods
         * assign.
         */
        public java.lang.Object owner() {
            return (NETFXDEALACTIVITYImpl.this);
        }

        /**
         * Only the start tag expected in the current state advances the machine. Any other start
         * tag falls through to the superclass handler, and in the final state every start tag is
         * handed back to the parent handler.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            // Each path through the body either returns or reaches the unlabeled break after the
            // switch, and that break leaves the while loop. So the loop body runs at most once
            // before the superclass call below.
            outer : while (true) {
                WS_LOOP: {
                    switch (state) {
                        case  0 :
                            // The names are compared with == (reference identity), so a match
                            // requires the caller to pass the very same String instances as these
                            // literals, not merely equal text.
                            if ((("NET" == ___local)&&("" == ___uri))) {
                                // The attributes pushed here are popped when the matching end tag
                                // is accepted in leaveElement. This keeps the context's attribute
                                // stack balanced for each element.
                                context.pushAttributes(__atts, true);
                                state = 1;
                                return ;
                            }
                            break;
                        case  3 :
                            if ((("DEALNO" == ___local)&&("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                state = 4;
                                return ;
                            }
                            break;
                        case  6 :
                            if ((("SEQ" == ___local)&&("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                state = 7;
                                return ;
                            }
                            break;
                        case  9 :
                            if ((("" == ___local)&&("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                state = 10;
                                return ;
                            }
                            break;
                        case  12 :
                            if ((("DESCRIPTION" == ___local)&&("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                state = 13;
                                return ;
                            }
                            break;
                        case  15 :
                            if ((("" == ___local)&&("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                state = 16;
                                return ;
                            }
                            break;
                        case  18 :
                            if ((("" == ___local)&&("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                state = 19;
                                return ;
                            }
                            break;
                        case  21 :
                            if ((("AMOUNT" == ___local)&&("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                state = 22;
                                return ;
                            }
                            break;
                        case  24 :
                            if ((("CTRNETNO" == ___local)&&("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                state = 25;
                                return ;
                            }
                            break;
                        case  27 :
                            if ((("CTR" == ___local)&&("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                state = 28;
                                return ;
                            }
                            break;
                        case  30 :
                            if ((("DEALDATE" == ___local)&&("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                state = 31;
                                return ;
                            }
                            break;
                        case  33 :
                            if ((("INSTR" == ___local)&&("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                state = 34;
                                return ;
                            }
                            break;
                        // State 36 means all twelve elements are complete, so this event belongs
                        // to the enclosing content and control returns to the parent handler.
                        case  36 :
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                    }
                    break;
                }
            }
            // Reached when the tag does not fit the current state, for example a DESCRIPTION start
            // tag arriving in state 0.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Mirrors enterElement: each end tag is accepted only in the state that follows the text
         * of its element, which pops the attributes and moves on to the next element's start
         * state.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            outer : while (true) {
                WS_LOOP: {
                    switch (state) {
                        // State 2 is reached only after NET's text is consumed. An end tag for an
                        // empty NET element arrives in state 1, matches no case, and goes to the
                        // superclass instead.
                        case  2 :
                            if ((("NET" == ___local)&&("" == ___uri))) {
                                context.popAttributes();
                                state = 3;
                                return ;
                            }
                            break;
                        case  5 :
                            if ((("DEALNO" == ___local)&&("" == ___uri))) {
                                context.popAttributes();
                                state = 6;
                                return ;
                            }
                            break;
                        case  8 :
                            if ((("SEQ" == ___local)&&("" == ___uri))) {
                                context.popAttributes();
                                state = 9;
                                return ;
                            }
                            break;
                        case  11 :
                            if ((("" == ___local)&&("" == ___uri))) {
                                context.popAttributes();
                                state = 12;
                                return ;
                            }
                            break;
                        case  14 :
                            if ((("DESCRIPTION" == ___local)&&("" == ___uri))) {
                                context.popAttributes();
                                state = 15;
                                return ;
                            }
                            break;
                        case  17 :
                            if ((("" == ___local)&&("" == ___uri))) {
                                context.popAttributes();
                                state = 18;
                                return ;
                            }
                            break;
                        case  20 :
                            if ((("" == ___local)&&("" == ___uri))) {
                                context.popAttributes();
                                state = 21;
                                return ;
                            }
                            break;
                        case  23 :
                            if ((("AMOUNT" == ___local)&&("" == ___uri))) {
                                context.popAttributes();
                                state = 24;
                                return ;
                            }
                            break;
                        case  26 :
                            if ((("CTRNETNO" == ___local)&&("" == ___uri))) {
                                context.popAttributes();
                                state = 27;
                                return ;
                            }
                            break;
                        case  29 :
                            if ((("CTR" == ___local)&&("" == ___uri))) {
                                context.popAttributes();
                                state = 30;
                                return ;
                            }
                            break;
                        case  32 :
                            if ((("DEALDATE" == ___local)&&("" == ___uri))) {
                                context.popAttributes();
                                state = 33;
                                return ;
                            }
                            break;
                        case  35 :
                            if ((("INSTR" == ___local)&&("" == ___uri))) {
                                context.popAttributes();
                                state = 36;
                                return ;
                            }
                            break;
                        // After the last element, end tags belong to the parent, so control is
                        // handed back.
                        case  36 :
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                    }
                    break;
                }
            }
            // An end tag whose element had no text lands here, because the state is still waiting
            // for that text.
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * No attributes belong to this type. They are handled here only in the final state, by
         * passing them to the parent, and every other state defers to the superclass.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  36 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  36 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        /**
         * Each text-waiting state (1, 4, 7 and so on up to 34) stores the value and moves one
         * state on, to where the matching end tag is expected. The case order here does not affect
         * the result, since each case tests a distinct state.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                switch (state) {
                    // Uses break instead of return, but nothing follows the switch within the try,
                    // so the effect is the same as in the other cases.
                    case  4 :
                        state = 5;
                        eatText12(value);
                        break;
                    case  7 :
                        state = 8;
                        eatText9(value);
                        return ;
                    case  16 :
                        state = 17;
                        eatText1(value);
                        return ;
                    case  22 :
                        state = 23;
                        eatText2(value);
                        return ;
                    // State 1 is the text of NET, the first element, and it is stored into _NET.
                    case  1 :
                        state = 2;
                        eatText6(value);
                        return ;
                    case  10 :
                        state = 11;
                        eatText8(value);
                        return ;
                    case  25 :
                        state = 26;
                        eatText3(value);
                        return ;
                    case  34 :
                        state = 35;
                        eatText5(value);
                        return ;
                    case  28 :
                        state = 29;
                        eatText11(value);
                        return ;
                    case  19 :
                        state = 20;
                        eatText10(value);
                        return ;
                    case  31 :
                        state = 32;
                        eatText7(value);
                        return ;
                    case  36 :
                        revertToParentFromText(value);
                        return ;
                    case  13 :
                        state = 14;
                        eatText4(value);
                        return ;
                    // Text in any state not listed, such as whitespace between elements in state
                    // 3, is dropped silently and does not reach the superclass.
                    default:
                        break;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * The numbering of the eatText helpers does not follow the element order. handleText is
         * the only place that pairs a state with its field, for example state 16 calls eatText1
         * and stores into _CCYNETNO.
         */
        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _CCYNETNO = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called from state 22 and stores the raw text into _AMOUNT without numeric parsing.
         */
        private void eatText2(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _AMOUNT = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _CTRNETNO = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _DESCRIPTION = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText5(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _INSTR = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called from state 1, the first text in the sequence, and stores it into _NET.
         */
        private void eatText6(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _NET = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called from state 31 and keeps DEALDATE as the received string, with no date parsing.
         */
        private void eatText7(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _DEALDATE = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText8(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _AVL = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText9(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _SEQ = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText10(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _CCY = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText11(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _CTR = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called from state 4 and stores the text of DEALNO, the second element, into _DEALNO.
         */
        private void eatText12(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _DEALNO = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
