/*
 * Holds a payment record as fifteen plain string fields and converts it to and from a flat XML
 * sequence of child elements, one element per field. serializeBody writes the fields in one fixed
 * order, and the inner Unmarshaller is a state machine that accepts the elements only in that same
 * order, storing each element's text straight into the enclosing object's fields. Each field owns
 * three consecutive states (expecting the start tag, expecting the text, expecting the end tag),
 * so for the k-th field, counting from zero, state 3k waits for its start tag and state 45 means
 * every value has been read. Values are kept as raw text with no type conversion, and the getters
 * and setters read and write the same fields that serialization and unmarshalling use.
 */
package com.oblatro.portal.opics.model.ptep.impl;

import com.oblatro.portal.opics.model.ptep.PAYMENT;
import com.oblatro.portal.opics.model.ptep.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.ptep.impl.runtime.Util;
import com.oblatro.portal.opics.model.ptep.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PAYMENTImpl implements PAYMENT, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Every field below starts as null and stays null until a setter or the unmarshaller assigns
     * it; the unmarshaller writes these fields directly rather than through the setters.
     */
    protected String _TYPECODE;
    protected String _BR;
    protected String _SMEANS;
    protected String _PRODUCT;
    protected String _CUST;
    protected String _PRODTYPE;
    protected String _LINE4;
    protected String _CCY;
    protected String _LINE1;
    protected String _LINE3;
    protected String _LINE2;
    protected String _ID;
    protected String _USUALID;
    protected String _EFFDATE;
    protected String _SACCT;
    /**
     * Public constant that refers to the JAXBVersion class in this package; nothing in this class
     * reads it.
     */
    public final static Class version = (com.oblatro.portal.opics.model.ptep.impl.JAXBVersion.class);
    /**
     * Static, so one grammar is shared by every instance; it is filled lazily by
     * createRawValidator on its first call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the same interface class as getPrimaryInterface, but as a private static helper
     * usable without an instance.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (PAYMENT.class);
    }

    /**
     * Getters return the stored reference as is, which is null when the element was never read or
     * the setter never called.
     */
    public java.lang.String getTYPECODE() {
        return _TYPECODE;
    }

    /**
     * Setters store the value with no checks, so null or any text is accepted and is later written
     * out unchanged by serializeBody.
     */
    public void setTYPECODE(java.lang.String value) {
        _TYPECODE = value;
    }

    public java.lang.String getBR() {
        return _BR;
    }

    public void setBR(java.lang.String value) {
        _BR = value;
    }

    public java.lang.String getSMEANS() {
        return _SMEANS;
    }

    public void setSMEANS(java.lang.String value) {
        _SMEANS = value;
    }

    public java.lang.String getPRODUCT() {
        return _PRODUCT;
    }

    public void setPRODUCT(java.lang.String value) {
        _PRODUCT = value;
    }

    public java.lang.String getCUST() {
        return _CUST;
    }

    public void setCUST(java.lang.String value) {
        _CUST = value;
    }

    public java.lang.String getPRODTYPE() {
        return _PRODTYPE;
    }

    public void setPRODTYPE(java.lang.String value) {
        _PRODTYPE = value;
    }

    public java.lang.String getLINE4() {
        return _LINE4;
    }

    public void setLINE4(java.lang.String value) {
        _LINE4 = value;
    }

    public java.lang.String getCCY() {
        return _CCY;
    }

    public void setCCY(java.lang.String value) {
        _CCY = value;
    }

    public java.lang.String getLINE1() {
        return _LINE1;
    }

    public void setLINE1(java.lang.String value) {
        _LINE1 = value;
    }

    public java.lang.String getLINE3() {
        return _LINE3;
    }

    public void setLINE3(java.lang.String value) {
        _LINE3 = value;
    }

    public java.lang.String getLINE2() {
        return _LINE2;
    }

    public void setLINE2(java.lang.String value) {
        _LINE2 = value;
    }

    public java.lang.String getID() {
        return _ID;
    }

    public void setID(java.lang.String value) {
        _ID = value;
    }

    public java.lang.String getUSUALID() {
        return _USUALID;
    }

    public void setUSUALID(java.lang.String value) {
        _USUALID = value;
    }

    public java.lang.String getEFFDATE() {
        return _EFFDATE;
    }

    public void setEFFDATE(java.lang.String value) {
        _EFFDATE = value;
    }

    public java.lang.String getSACCT() {
        return _SACCT;
    }

    public void setSACCT(java.lang.String value) {
        _SACCT = value;
    }

    /**
     * Each call builds a new handler bound to this instance, so unmarshalled values land in this
     * object's fields rather than in a new one.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new PAYMENTImpl.Unmarshaller(context);
    }

    /**
     * Writes one child element per field in the fixed order USUALID, SACCT, CCY, LINE1 to LINE4,
     * TYPECODE, SMEANS, PRODUCT, PRODTYPE, CUST, BR, EFFDATE, ID, which is the same order the
     * Unmarshaller's states expect, so output from here can be read back by createUnmarshaller.
     * Reordering these blocks without changing the state numbers would make a round trip fail at
     * the first out-of-place element.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Each element follows the same call order on the serializer: startElement, then
        // endNamespaceDecls and endAttributes with nothing declared in between, then the text,
        // then endElement.
        context.startElement("", "USUALID");
        context.endNamespaceDecls();
        context.endAttributes();
        // A failure while printing the text is passed to Util.handlePrintConversionException
        // instead of propagating, and the closing endElement below still runs if that handler
        // returns, keeping start and end tags balanced.
        try {
            context.text(_USUALID, "USUALID");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Second element in the sequence; it matches state 3 in the Unmarshaller, entered after
        // the USUALID end tag.
        context.startElement("", "SACCT");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SACCT, "SACCT");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_CCY, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // LINE1 through LINE4 are written in ascending order here even though the fields are
        // declared in a different order; the write order is what the Unmarshaller depends on.
        context.startElement("", "LINE1");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_LINE1, "LINE1");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "LINE2");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_LINE2, "LINE2");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "LINE3");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_LINE3, "LINE3");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "LINE4");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_LINE4, "LINE4");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // TYPECODE opens the second group of single-value elements; it corresponds to Unmarshaller
        // state 21, which is 3 times its zero-based position 7 in the sequence.
        context.startElement("", "TYPECODE");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_TYPECODE, "TYPECODE");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SMEANS");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SMEANS, "SMEANS");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "PRODUCT");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_PRODUCT, "PRODUCT");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "PRODTYPE");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_PRODTYPE, "PRODTYPE");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "CUST");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_CUST, "CUST");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_BR, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // EFFDATE is read back through states 39, 40 and 41, so changing its place here requires
        // moving those three states as well.
        context.startElement("", "EFFDATE");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_EFFDATE, "EFFDATE");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ID, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * No field is mapped to an XML attribute, so there is nothing to emit for this element's
     * attributes.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * No namespace URIs are declared because every element is written with an empty namespace URI.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Reports the PAYMENT interface as the type this implementation stands for.
     */
    public Class getPrimaryInterface() {
        return (PAYMENT.class);
    }

    /**
     * Builds a validator declaration from the shared grammar; a new declaration object is returned
     * on each call while the grammar itself is reused.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // The grammar is deserialized only on the first call; later calls from any instance reuse
        // the cached schemaFragment.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Non-static inner class, so each handler is tied to one enclosing PAYMENTImpl and writes its
     * fields through PAYMENTImpl.this. The field state, inherited from the base class, drives
     * every method below.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------------------------------------");
        }

        /**
         * Lets a caller start the machine at a chosen state, for example 3 to resume with SACCT
         * after USUALID has already been consumed elsewhere.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing object that receives the parsed values.
         */
        public Object owner() {
            return (PAYMENTImpl.this);
        }

        /**
         * Handles a start tag: in states 0, 3, 6 and so on up to 42 it accepts only the one
         * element expected at that position, saves its attributes and moves to the matching text
         * state (3k to 3k+1). Any other element in those states falls through to the base class.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // The loop body runs once; the loop exists only so that each break below leads to the
            // base class call after it.
            while (true) {
                switch (state) {
                    case  0 :
                        // Names are compared by reference, so this depends on the caller passing
                        // interned strings; an equal but separate String would not match and would
                        // reach the base class instead.
                        if (("USUALID" == ___local)&&("" == ___uri)) {
                            // Pushes the element's attributes; leaveElement pops them again when
                            // the matching end tag arrives, so pushes and pops stay paired per
                            // element.
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return ;
                        }
                        // A mismatched element here leaves state unchanged, so the machine still
                        // waits for USUALID.
                        break;
                    case  3 :
                        if (("SACCT" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 4;
                            return ;
                        }
                        break;
                    case  6 :
                        if (("" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 7;
                            return ;
                        }
                        break;
                    case  9 :
                        if (("LINE1" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 10;
                            return ;
                        }
                        break;
                    case  12 :
                        if (("LINE2" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 13;
                            return ;
                        }
                        break;
                    case  15 :
                        if (("LINE3" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 16;
                            return ;
                        }
                        break;
                    case  18 :
                        if (("LINE4" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 19;
                            return ;
                        }
                        break;
                    case  21 :
                        if (("TYPECODE" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 22;
                            return ;
                        }
                        break;
                    case  24 :
                        if (("SMEANS" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 25;
                            return ;
                        }
                        break;
                    case  27 :
                        if (("PRODUCT" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 28;
                            return ;
                        }
                        break;
                    case  30 :
                        if (("PRODTYPE" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 31;
                            return ;
                        }
                        break;
                    case  33 :
                        if (("CUST" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 34;
                            return ;
                        }
                        break;
                    case  36 :
                        if (("" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 37;
                            return ;
                        }
                        break;
                    case  39 :
                        if (("EFFDATE" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 40;
                            return ;
                        }
                        break;
                    case  42 :
                        if (("" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 43;
                            return ;
                        }
                        break;
                    // State 45 means all fifteen values have been read, so a further start tag is
                    // forwarded through revertToParentFromEnterElement and this handler returns
                    // without changing state.
                    case  45 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    default:
                        break;
                }
                break;
            }
            // Reached for any start tag that the current state does not accept, including one
            // arriving in a text-waiting state such as 1; handling is left to the base class.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Handles an end tag: in states 3k+2 (text already stored) it accepts only the closing tag
         * of the current element, pops its attributes and moves to 3k+3, the start state of the
         * next field. For example, after LINE1's text the state is 11, and the LINE1 end tag moves
         * it to 12, where LINE2 is expected.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  2 :
                        if (("USUALID" == ___local)&&("" == ___uri)) {
                            // Matches the pushAttributes done when USUALID was entered in state 0.
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  5 :
                        if (("SACCT" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case  8 :
                        if (("" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    case  11 :
                        if (("LINE1" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    case  14 :
                        if (("LINE2" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 15;
                            return ;
                        }
                        break;
                    case  17 :
                        if (("LINE3" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 18;
                            return ;
                        }
                        break;
                    case  20 :
                        if (("LINE4" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 21;
                            return ;
                        }
                        break;
                    case  23 :
                        if (("TYPECODE" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 24;
                            return ;
                        }
                        break;
                    case  26 :
                        if (("SMEANS" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 27;
                            return ;
                        }
                        break;
                    case  29 :
                        if (("PRODUCT" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 30;
                            return ;
                        }
                        break;
                    case  32 :
                        // PRODTYPE closes into state 33, where CUST is expected next.
                        if (("PRODTYPE" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 33;
                            return ;
                        }
                        break;
                    case  35 :
                        if (("CUST" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 36;
                            return ;
                        }
                        break;
                    case  38 :
                        if (("" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 39;
                            return ;
                        }
                        break;
                    case  41 :
                        if (("EFFDATE" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 42;
                            return ;
                        }
                        break;
                    case  44 :
                        if (("" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 45;
                            return ;
                        }
                        break;
                    // An end tag after all values are read, typically the parent's closing tag, is
                    // forwarded through revertToParentFromLeaveElement.
                    case  45 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                break;
            }
            // Reached when the end tag is not the one the current state expects, for example an
            // end tag in a start-waiting state.
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * No attributes are mapped, so outside the final state every attribute event goes straight
         * to the base class.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  45 :
                    // After all values are read, attribute events are forwarded the same way as
                    // element events in state 45.
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        /**
         * Mirrors enterAttribute for the end of an attribute: only state 45 forwards, all others
         * defer to the base class.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  45 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        /**
         * Handles character data: in the text-waiting states 3k+1 it moves to 3k+2 and stores the
         * text in the matching field, so the next end tag closes that element.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    // The state is advanced before the value is stored, so the machine already
                    // expects the closing tag even if storing reports a conversion error.
                    case  1 :
                        state = 2;
                        eatUSUALID(value);
                        return ;
                    case  4 :
                        state = 5;
                        eatSACCT(value);
                        return ;
                    case  7 :
                        // The text read at state 7, between SACCT and LINE1, is stored in _CCY.
                        state = 8;
                        eatCCY(value);
                        return ;
                    case  10 :
                        state = 11;
                        eatLINE1(value);
                        return ;
                    case  13 :
                        state = 14;
                        eatLINE2(value);
                        return ;
                    case  16 :
                        state = 17;
                        eatLINE3(value);
                        return ;
                    case  19 :
                        state = 20;
                        eatLINE4(value);
                        return ;
                    case  22 :
                        state = 23;
                        eatTYPECODE(value);
                        return ;
                    case  25 :
                        state = 26;
                        eatSMEANS(value);
                        return ;
                    case  28 :
                        state = 29;
                        eatPRODUCT(value);
                        return ;
                    case  31 :
                        state = 32;
                        eatPRODTYPE(value);
                        return ;
                    case  34 :
                        state = 35;
                        eatCUST(value);
                        return ;
                    case  37 :
                        // The text read at state 37, between CUST and EFFDATE, is stored in _BR.
                        state = 38;
                        eatBR(value);
                        return ;
                    case  40 :
                        state = 41;
                        eatEFFDATE(value);
                        return ;
                    case  43 :
                        state = 44;
                        // The text read at state 43, the last value position, is stored in _ID and
                        // moves the machine to 44.
                        eatID(value);
                        return ;
                    // Text after the last value is forwarded through revertToParentFromText
                    // instead of being stored.
                    case  45 :
                        revertToParentFromText(value);
                        return ;
                    // Text in any other state, such as whitespace between elements, is dropped
                    // with no call and no state change.
                    default:
                        break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the raw text unchanged; no trimming or parsing is done, so a value such as "  abc
         * " is kept with its spaces.
         */
        private void eatLINE2(String value)
            throws SAXException
        {
            try {
                _LINE2 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same direct assignment as the other eat methods; the field on the enclosing instance is
         * overwritten, replacing any value set earlier through setCUST.
         */
        private void eatCUST(String value)
            throws SAXException
        {
            try {
                _CUST = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatPRODUCT(String value)
            throws SAXException
        {
            try {
                _PRODUCT = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * EFFDATE is kept as text, so no date format is checked here and any string is accepted.
         */
        private void eatEFFDATE(String value)
            throws SAXException
        {
            try {
                _EFFDATE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called only from state 37 in handleText.
         */
        private void eatBR(String value)
            throws SAXException
        {
            try {
                _BR = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatCCY(String value)
            throws SAXException
        {
            try {
                _CCY = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatLINE4(String value)
            throws SAXException
        {
            try {
                _LINE4 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatTYPECODE(String value)
            throws SAXException
        {
            try {
                _TYPECODE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called from state 43; it is the last field filled before the machine reaches its final
         * state 45.
         */
        private void eatID(String value)
            throws SAXException
        {
            try {
                _ID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatPRODTYPE(String value)
            throws SAXException
        {
            try {
                _PRODTYPE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatSMEANS(String value)
            throws SAXException
        {
            try {
                _SMEANS = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * First value read, from state 1, directly after the USUALID start tag.
         */
        private void eatUSUALID(String value)
            throws SAXException
        {
            try {
                _USUALID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatLINE1(String value)
            throws SAXException
        {
            try {
                _LINE1 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatLINE3(String value)
            throws SAXException
        {
            try {
                _LINE3 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called from state 4; any failure goes to handleParseConversionException from the base
         * class.
         */
        private void eatSACCT(String value)
            throws SAXException
        {
            try {
                _SACCT = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
