/*
 * Binds one case-investigation record to and from XML as fourteen string-valued child elements.
 * serializeBody writes the fields in a fixed order, and the inner Unmarshaller reads them back
 * through a 43-state machine (states 0 to 42) that expects the children in that same order.
 * Unmarshalled text goes straight into the enclosing instance's fields, which the getters and
 * setters also use, so both paths share one set of state. createRawValidator lazily builds a
 * schema-based validator and caches it for the whole class.
 */
package com.oblatro.portal.opics.model.cmeq.impl;

import com.oblatro.portal.opics.model.cmeq.CASEINVESTIGATION;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;

public class CASEINVESTIGATIONImpl implements CASEINVESTIGATION, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Each field holds an element's text exactly as read or set, with no parsing; a field stays
     * null until its setter runs or its element's text is unmarshalled.
     */
    protected java.lang.String _CMNE;
    protected java.lang.String _INVCCY;
    protected java.lang.String _INVDEALNO;
    protected java.lang.String _BR;
    protected java.lang.String _INVTYPE;
    protected java.lang.String _INVDEALSEQ;
    protected java.lang.String _INVAMT;
    protected java.lang.String _INVPROD;
    protected java.lang.String _CNO;
    protected java.lang.String _OPENDATE;
    protected java.lang.String _CASESEQ;
    protected java.lang.String _INVDEALBR;
    protected java.lang.String _CFN1;
    protected java.lang.String _CASENO;
    /**
     * Public static reference to the JAXBVersion class, declared beside the generated runtime
     * types this class depends on.
     */
    public final static java.lang.Class version = (JAXBVersion.class);
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return com.oblatro.portal.opics.model.cmeq.CASEINVESTIGATION.class;
    }

    /**
     * Each accessor pair reads or writes its field directly, with no checks or conversion; a
     * setter stores whatever reference it receives, including null.
     */
    public java.lang.String getCMNE() {
        return _CMNE;
    }

    public void setCMNE(java.lang.String value) {
        _CMNE = value;
    }

    public java.lang.String getINVCCY() {
        return _INVCCY;
    }

    public void setINVCCY(java.lang.String value) {
        _INVCCY = value;
    }

    public java.lang.String getINVDEALNO() {
        return _INVDEALNO;
    }

    public void setINVDEALNO(java.lang.String value) {
        _INVDEALNO = value;
    }

    public java.lang.String getBR() {
        return _BR;
    }

    public void setBR(java.lang.String value) {
        _BR = value;
    }

    public java.lang.String getINVTYPE() {
        return _INVTYPE;
    }

    public void setINVTYPE(java.lang.String value) {
        _INVTYPE = value;
    }

    public java.lang.String getINVDEALSEQ() {
        return _INVDEALSEQ;
    }

    public void setINVDEALSEQ(java.lang.String value) {
        _INVDEALSEQ = value;
    }

    public java.lang.String getINVAMT() {
        return _INVAMT;
    }

    public void setINVAMT(java.lang.String value) {
        _INVAMT = value;
    }

    public java.lang.String getINVPROD() {
        return _INVPROD;
    }

    public void setINVPROD(java.lang.String value) {
        _INVPROD = value;
    }

    public java.lang.String getCNO() {
        return _CNO;
    }

    public void setCNO(java.lang.String value) {
        _CNO = value;
    }

    public java.lang.String getOPENDATE() {
        return _OPENDATE;
    }

    public void setOPENDATE(java.lang.String value) {
        _OPENDATE = value;
    }

    public java.lang.String getCASESEQ() {
        return _CASESEQ;
    }

    public void setCASESEQ(java.lang.String value) {
        _CASESEQ = value;
    }

    public java.lang.String getINVDEALBR() {
        return _INVDEALBR;
    }

    public void setINVDEALBR(java.lang.String value) {
        _INVDEALBR = value;
    }

    public java.lang.String getCFN1() {
        return _CFN1;
    }

    public void setCFN1(java.lang.String value) {
        _CFN1 = value;
    }

    public java.lang.String getCASENO() {
        return _CASENO;
    }

    public void setCASENO(java.lang.String value) {
        _CASENO = value;
    }

    /**
     * Returns a fresh state machine bound to this instance, so each unmarshalling run fills this
     * object's fields rather than a new object's.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new CASEINVESTIGATIONImpl.Unmarshaller(context);
    }

    /**
     * Emits the fourteen child elements in a fixed order. The order is BR, CASENO, CASESEQ, CNO,
     * INVCCY, INVAMT, OPENDATE, INVDEALBR, INVDEALNO, INVDEALSEQ, INVPROD, INVTYPE, CMNE, CFN1. It
     * must stay in step with the Unmarshaller's states, because that machine accepts each child
     * only in its expected slot. Reordering one side alone makes a serialized record unreadable.
     */
    public void serializeBody(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Every child follows the same sequence: start the element, close namespace declarations,
        // close attributes, write the text, end the element. The element-name literal passed here
        // is the same one the Unmarshaller compares against for this field.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            // Any exception from writing the text goes to Util.handlePrintConversionException
            // rather than propagating directly, so the remaining elements are still attempted
            // unless that handler throws.
            context.text(_BR, "");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.cmeq.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "CASENO");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_CASENO, "CASENO");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.cmeq.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "CASESEQ");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_CASESEQ, "CASESEQ");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.cmeq.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_CNO, "");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.cmeq.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "INVCCY");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_INVCCY, "INVCCY");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.cmeq.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "INVAMT");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_INVAMT, "INVAMT");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.cmeq.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "OPENDATE");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_OPENDATE, "OPENDATE");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.cmeq.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "INVDEALBR");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_INVDEALBR, "INVDEALBR");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.cmeq.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "INVDEALNO");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_INVDEALNO, "INVDEALNO");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.cmeq.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "INVDEALSEQ");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_INVDEALSEQ, "INVDEALSEQ");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.cmeq.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "INVPROD");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_INVPROD, "INVPROD");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.cmeq.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "INVTYPE");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_INVTYPE, "INVTYPE");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.cmeq.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "CMNE");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_CMNE, "CMNE");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.cmeq.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_CFN1, "");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.cmeq.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Empty because this type declares no attributes of its own.
     */
    public void serializeAttributes(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Empty because no namespace URIs need to be declared for this type.
     */
    public void serializeURIs(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Reports the generated interface this implementation stands for, so callers can map the
     * object back to its public type.
     */
    public java.lang.Class getPrimaryInterface() {
        return com.oblatro.portal.opics.model.cmeq.CASEINVESTIGATION.class;
    }

    /**
     * Builds the schema grammar only on the first call and keeps it in the static field, so later
     * calls, from any instance, only wrap the cached grammar in a new REDocumentDeclaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Event-driven state machine that fills the enclosing instance's fields. Each field uses three
     * consecutive states: one waiting for its start tag, one waiting for its text, and one waiting
     * for its end tag. Fourteen fields times three gives states 0 to 41, and 42 is the final
     * state, where every event is handed back to the parent handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Starts in the default state held by the base class; the string passed up is handed to
         * the base constructor unchanged.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------------------------------");
        }

        /**
         * Lets a caller resume the machine at a given state instead of the start. For example,
         * startState 15 skips straight to waiting for the INVAMT start tag.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, which is the object whose fields the eatText methods
         * write.
         */
        public java.lang.Object owner() {
            return com.oblatro.portal.opics.model.cmeq.impl.CASEINVESTIGATIONImpl.this;
        }

        /**
         * Advances only when the incoming start tag is the one expected in the current state. A
         * match pushes the tag's attributes and moves to the field's "waiting for text" state. In
         * state 42 the event goes back to the parent, and any other combination goes to the base
         * class.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            // Zero means "no action"; a non-zero value is the state to move to, or 42 to signal
            // handing the event back to the parent.
            int action0 = 0;
            int action1 = 0;
            int action2 = 0;
            // Names and URIs are compared with ==, so a match needs the caller to pass the very
            // same String objects as these literals, such as interned strings; an equal but
            // distinct String would not match.
            switch (state) {
                case  0 :
                    if ((("" == ___local)&&("" == ___uri))) {
                        action0 = 1;
                        break;
                    }
                    break;
                // Example: after the first child has been read and closed, the state is 3. A
                // CASENO start tag sets action1 to 4, so the machine then waits for CASENO's text.
                case  3 :
                    if ((("CASENO" == ___local)&&("" == ___uri))) {
                        action1 = 4;
                        break;
                    }
                    break;
                case  6 :
                    if ((("CASESEQ" == ___local)&&("" == ___uri))) {
                        action1 = 7;
                        break;
                    }
                    break;
                case  9 :
                    if ((("" == ___local)&&("" == ___uri))) {
                        action0 = 10;
                        break;
                    }
                    break;
                case  12 :
                    if ((("INVCCY" == ___local)&&("" == ___uri))) {
                        action1 = 13;
                        break;
                    }
                    break;
                case  15 :
                    if ((("INVAMT" == ___local)&&("" == ___uri))) {
                        action1 = 16;
                        break;
                    }
                    break;
                case  18 :
                    if ((("OPENDATE" == ___local)&&("" == ___uri))) {
                        action1 = 19;
                        break;
                    }
                    break;
                case  21 :
                    if ((("INVDEALBR" == ___local)&&("" == ___uri))) {
                        action1 = 22;
                        break;
                    }
                    break;
                case  24 :
                    if ((("INVDEALNO" == ___local)&&("" == ___uri))) {
                        action1 = 25;
                        break;
                    }
                    break;
                case  27 :
                    if ((("INVDEALSEQ" == ___local)&&("" == ___uri))) {
                        action1 = 28;
                        break;
                    }
                    break;
                case  30 :
                    if ((("INVPROD" == ___local)&&("" == ___uri))) {
                        action1 = 31;
                        break;
                    }
                    break;
                case  33 :
                    if ((("INVTYPE" == ___local)&&("" == ___uri))) {
                        action1 = 34;
                        break;
                    }
                    break;
                case  36 :
                    if ((("CMNE" == ___local)&&("" == ___uri))) {
                        action1 = 37;
                        break;
                    }
                    break;
                case  39 :
                    if ((("" == ___local)&&("" == ___uri))) {
                        action0 = 40;
                        break;
                    }
                    break;
                // State 42 means every field has been read; the start tag belongs to whatever
                // follows this record, so it is passed to the parent.
                case  42 :
                    action2 = 42;
                    break;
            }
            switch (action2) {
                case  42 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
            }
            // a non-zero action holds the state to move to
            if (action1 != 0) {
                // Both action branches do the same thing: push the element's attributes so the
                // context can pair them with the popAttributes done when this element ends, then
                // take the new state.
                context.pushAttributes(__atts, true);
                state = action1;
                return;
            }
            if (action0 != 0) {
                context.pushAttributes(__atts, true);
                state = action0;
                return;
            }
            // Reached when the tag does not fit the current state, such as an out-of-order child
            // or a missing one; the base class decides how to report it.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Mirrors enterElement for end tags. A matching end tag pops the attributes pushed at its
         * start and moves on to wait for the next field's start tag. State 42 returns control to
         * the parent, and anything else goes to the base class.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int action3 = 0;
            int action4 = 0;
            switch (state) {
                // State 2 means the first child's text has been consumed; its end tag moves the
                // machine to 3, where it waits for CASENO.
                case  2 :
                    if ((("" == ___local)&&("" == ___uri))) {
                        action4 = 3;
                        break;
                    }
                    break;
                case  5 :
                    if ((("CASENO" == ___local)&&("" == ___uri))) {
                        action4 = 6;
                        break;
                    }
                    break;
                case  8 :
                    if ((("CASESEQ" == ___local)&&("" == ___uri))) {
                        action4 = 9;
                        break;
                    }
                    break;
                case  11 :
                    if ((("" == ___local)&&("" == ___uri))) {
                        action4 = 12;
                        break;
                    }
                    break;
                case  14 :
                    if ((("INVCCY" == ___local)&&("" == ___uri))) {
                        action4 = 15;
                        break;
                    }
                    break;
                case  17 :
                    if ((("INVAMT" == ___local)&&("" == ___uri))) {
                        action4 = 18;
                        break;
                    }
                    break;
                case  20 :
                    if ((("OPENDATE" == ___local)&&("" == ___uri))) {
                        action4 = 21;
                        break;
                    }
                    break;
                case  23 :
                    if ((("INVDEALBR" == ___local)&&("" == ___uri))) {
                        action4 = 24;
                        break;
                    }
                    break;
                case  26 :
                    if ((("INVDEALNO" == ___local)&&("" == ___uri))) {
                        action4 = 27;
                        break;
                    }
                    break;
                case  29 :
                    if ((("INVDEALSEQ" == ___local)&&("" == ___uri))) {
                        action4 = 30;
                        break;
                    }
                    break;
                case  32 :
                    if ((("INVPROD" == ___local)&&("" == ___uri))) {
                        action4 = 33;
                        break;
                    }
                    break;
                case  35 :
                    if ((("INVTYPE" == ___local)&&("" == ___uri))) {
                        action4 = 36;
                        break;
                    }
                    break;
                case  38 :
                    if ((("CMNE" == ___local)&&("" == ___uri))) {
                        action4 = 39;
                        break;
                    }
                    break;
                // Closing the last child moves the machine to 42, so the record is complete and
                // later events go to the parent.
                case  41 :
                    if ((("" == ___local)&&("" == ___uri))) {
                        action4 = 42;
                        break;
                    }
                    break;
                case  42 :
                    action3 = 42;
                    break;
            }
            // Checked before action4 so that in the final state the end tag is routed to the
            // parent without popping attributes this handler never pushed.
            switch (action3) {
                case  42 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
            }
            // a non-zero action holds the state to move to
            if (action4 != 0) {
                // Pairs with the pushAttributes call made when this element started, keeping the
                // context's attribute stack balanced.
                context.popAttributes();
                state = action4;
                return;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * No state before 42 expects an attribute, so attributes met while reading the record go
         * to the base class. In state 42 they are returned to the parent.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int action5 = 0;
            switch (state) {
                case  42 :
                    action5 = 42;
                    break;
            }
            switch (action5) {
                case  42 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Same routing as enterAttribute, for the end of an attribute.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int action6 = 0;
            switch (state) {
                case  42 :
                    action6 = 42;
                    break;
            }
            switch (action6) {
                case  42 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Stores text only in a "waiting for text" state and then advances to the matching
         * "waiting for end tag" state. If a child carries a second text event, it arrives in a
         * state with no case here and is dropped, so only the first chunk is kept. If a child has
         * no text at all, its end tag comes while still waiting for text, and leaveElement passes
         * it to the base class.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                switch (state) {
                    // Example: in state 16, after an INVAMT start tag, text "100.00" moves the
                    // state to 17 and eatText3 stores "100.00" in _INVAMT. The INVAMT end tag then
                    // leads to state 18.
                    case  1 :
                        // The state is updated before the field is written, so even if storing the
                        // value fails, the machine has already moved past this text.
                        state = 2;
                        eatText13(value);
                        return;
                    case  4 :
                        state = 5;
                        eatText2(value);
                        return;
                    case  7 :
                        state = 8;
                        eatText4(value);
                        return;
                    case  10 :
                        state = 11;
                        eatText11(value);
                        return;
                    case  13 :
                        state = 14;
                        eatText5(value);
                        return;
                    case  16 :
                        state = 17;
                        eatText3(value);
                        return;
                    case  19 :
                        state = 20;
                        eatText9(value);
                        return;
                    case  22 :
                        state = 23;
                        eatText14(value);
                        return;
                    case  25 :
                        state = 26;
                        eatText7(value);
                        return;
                    case  28 :
                        state = 29;
                        eatText6(value);
                        return;
                    case  31 :
                        state = 32;
                        eatText8(value);
                        return;
                    case  34 :
                        state = 35;
                        eatText12(value);
                        return;
                    case  37 :
                        state = 38;
                        eatText1(value);
                        return;
                    case  40 :
                        state = 41;
                        eatText10(value);
                        return;
                    // Text after the record is complete belongs to the parent, so it is handed
                    // back.
                    case  42 :
                        revertToParentFromText(value);
                        return;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * The eatText numbers do not follow element order; handleText's switch is the only place
         * that maps each state to its field, here state 37 to _CMNE. Every eatText method stores
         * the raw string with no trimming or parsing, and routes any exception to
         * handleParseConversionException.
         */
        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _CMNE = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called from state 4, for the text of CASENO.
         */
        private void eatText2(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _CASENO = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called from state 16, for the text of INVAMT.
         */
        private void eatText3(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _INVAMT = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called from state 7, for the text of CASESEQ.
         */
        private void eatText4(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _CASESEQ = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called from state 13, for the text of INVCCY.
         */
        private void eatText5(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _INVCCY = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called from state 28, for the text of INVDEALSEQ.
         */
        private void eatText6(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _INVDEALSEQ = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called from state 25, for the text of INVDEALNO.
         */
        private void eatText7(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _INVDEALNO = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called from state 31, for the text of INVPROD.
         */
        private void eatText8(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _INVPROD = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called from state 19, for the text of OPENDATE. The value is kept as a string, so no
         * date format is checked here.
         */
        private void eatText9(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _OPENDATE = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called from state 40, for the text of the last child, which after its end tag leads to
         * the final state 42.
         */
        private void eatText10(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _CFN1 = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called from state 10, for the text of the fourth child, which the serializer writes from
         * _CNO.
         */
        private void eatText11(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _CNO = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called from state 34, for the text of INVTYPE.
         */
        private void eatText12(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _INVTYPE = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called from state 1, for the text of the first child, which the serializer writes from
         * _BR.
         */
        private void eatText13(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _BR = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called from state 22, for the text of INVDEALBR.
         */
        private void eatText14(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _INVDEALBR = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
