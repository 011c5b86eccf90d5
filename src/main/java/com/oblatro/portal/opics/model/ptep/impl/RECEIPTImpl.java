/*
 * Holds a receipt record as 31 string fields and converts it to and from XML. Callers read and
 * write the fields through plain getters and setters. serializeBody writes each field as its own
 * child element in one fixed sequence. The inner Unmarshaller reads them back with a state machine
 * that expects exactly that sequence and stores each element's text straight into the outer
 * object's fields. Each field owns three states (waiting for its start tag, its text, then its end
 * tag), so states run from 0 to 93, where 93 means every field has been read and later events are
 * passed on. createRawValidator supplies a validator built from a schema grammar that is
 * deserialized once and then kept in a static field.
 */
package com.oblatro.portal.opics.model.ptep.impl;

import com.oblatro.portal.opics.model.ptep.RECEIPT;
import com.oblatro.portal.opics.model.ptep.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.ptep.impl.runtime.Util;
import com.oblatro.portal.opics.model.ptep.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implements RECEIPT plus the runtime interfaces that let the marshalling code create an
 * unmarshaller for it, serialize it and validate it. This class itself stores and passes on raw
 * strings and converts nothing.
 */
public class RECEIPTImpl
    implements RECEIPT, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Sixth child on output. Filled by eatText18 while parsing, or by setTYPECODE.
     */
    protected String _TYPECODE;
    /**
     * Fifth child on output. Filled by eatText27 while parsing.
     */
    protected String _PCC;
    /**
     * Twenty-seventh child on output. Filled by eatText19 while parsing.
     */
    protected String _BIC;
    /**
     * Twenty-ninth child on output, just before EFFDATE. Filled by eatText21.
     */
    protected String _BR;
    /**
     * Seventh child on output. Filled by eatText30 while parsing.
     */
    protected String _SMEANS;
    /**
     * Ninth child on output. Filled by eatText11 while parsing.
     */
    protected String _PRODTYPE;
    /**
     * Third child on output. Filled by eatText2 while parsing.
     */
    protected String _CCY;
    /**
     * Twenty-sixth child, the last of the R group. Filled by eatText1.
     */
    protected String _R6;
    /**
     * Twentieth child, between _P4 and _R1. Filled by eatText16.
     */
    protected String _DET;
    /**
     * Eleventh child on output. Filled by eatText31, the last eatText method by number.
     */
    protected String _ACCTNO;
    /**
     * Twenty-fourth child on output. Filled by eatText15.
     */
    protected String _R4;
    /**
     * Twenty-fifth child on output. Filled by eatText25.
     */
    protected String _R5;
    /**
     * Twenty-second child on output. Filled by eatText10.
     */
    protected String _R2;
    /**
     * Twenty-third child on output. Filled by eatText13.
     */
    protected String _R3;
    /**
     * Thirty-first and last child on output. Reading its end tag moves the Unmarshaller to state
     * 93. Filled by eatText22.
     */
    protected String _ID;
    /**
     * First child on output and the only field accepted in state 0. Filled by eatText12.
     */
    protected String _USUALID;
    /**
     * Twenty-eighth child on output. Filled by eatText14.
     */
    protected String _BANKSNAME;
    /**
     * Fourth child on output. Filled by eatText3.
     */
    protected String _TEXT1;
    /**
     * Nineteenth child on output. Filled by eatText29.
     */
    protected String _P4;
    /**
     * Twenty-first child, the first of the R group. Filled by eatText8.
     */
    protected String _R1;
    /**
     * Eighth child on output. Filled by eatText5.
     */
    protected String _PRODUCT;
    /**
     * Tenth child on output. Filled by eatText17.
     */
    protected String _CUST;
    /**
     * Sixteenth child, the first of the P group. Filled by eatText6.
     */
    protected String _P1;
    /**
     * Eighteenth child on output. Filled by eatText9.
     */
    protected String _P3;
    /**
     * Seventeenth child on output. Filled by eatText23.
     */
    protected String _P2;
    /**
     * Fourteenth child on output. Filled by eatText20.
     */
    protected String _SETTEXT3;
    /**
     * Fifteenth child on output. Filled by eatText28.
     */
    protected String _SETTEXT4;
    /**
     * Thirtieth child on output, just before _ID. Filled by eatText7.
     */
    protected String _EFFDATE;
    /**
     * Twelfth child on output, the first of the SETTEXT group. Filled by eatText26.
     */
    protected String _SETTEXT1;
    /**
     * Second child on output, right after USUALID. Filled by eatText4.
     */
    protected String _SACCT;
    /**
     * Thirteenth child on output. Filled by eatText24.
     */
    protected String _SETTEXT2;
    public static final Class version = (com.oblatro.portal.opics.model.ptep.impl.JAXBVersion.class);
    /**
     * Grammar shared by all instances. It stays null until the first createRawValidator call fills
     * it, and after that it is reused rather than rebuilt.
     */
    private static Grammar schemaFragment;

    /**
     * Returns RECEIPT.class, the same value getPrimaryInterface gives, but without needing an
     * instance.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return RECEIPT.class;
    }

    /**
     * Like every getter here, returns the stored reference as is. It stays null until its setter
     * or the Unmarshaller assigns it.
     */
    public String getTYPECODE() {
        return _TYPECODE;
    }

    /**
     * Like every setter here, assigns without any check, so null and empty strings are accepted as
     * they are.
     */
    public void setTYPECODE(String value) {
        _TYPECODE = value;
    }

    public String getPCC() {
        return _PCC;
    }

    public void setPCC(String value) {
        _PCC = value;
    }

    public String getBIC() {
        return _BIC;
    }

    public void setBIC(String value) {
        _BIC = value;
    }

    public String getBR() {
        return _BR;
    }

    public void setBR(String value) {
        _BR = value;
    }

    public String getSMEANS() {
        return _SMEANS;
    }

    public void setSMEANS(String value) {
        _SMEANS = value;
    }

    public String getPRODTYPE() {
        return _PRODTYPE;
    }

    public void setPRODTYPE(String value) {
        _PRODTYPE = value;
    }

    public String getCCY() {
        return _CCY;
    }

    public void setCCY(String value) {
        _CCY = value;
    }

    public String getR6() {
        return _R6;
    }

    public void setR6(String value) {
        _R6 = value;
    }

    public String getDET() {
        return _DET;
    }

    public void setDET(String value) {
        _DET = value;
    }

    public String getACCTNO() {
        return _ACCTNO;
    }

    public void setACCTNO(String value) {
        _ACCTNO = value;
    }

    public String getR4() {
        return _R4;
    }

    public void setR4(String value) {
        _R4 = value;
    }

    public String getR5() {
        return _R5;
    }

    public void setR5(String value) {
        _R5 = value;
    }

    public String getR2() {
        return _R2;
    }

    public void setR2(String value) {
        _R2 = value;
    }

    public String getR3() {
        return _R3;
    }

    public void setR3(String value) {
        _R3 = value;
    }

    public String getID() {
        return _ID;
    }

    public void setID(String value) {
        _ID = value;
    }

    public String getUSUALID() {
        return _USUALID;
    }

    public void setUSUALID(String value) {
        _USUALID = value;
    }

    public String getBANKSNAME() {
        return _BANKSNAME;
    }

    public void setBANKSNAME(String value) {
        _BANKSNAME = value;
    }

    public String getTEXT1() {
        return _TEXT1;
    }

    public void setTEXT1(String value) {
        _TEXT1 = value;
    }

    public String getP4() {
        return _P4;
    }

    public void setP4(String value) {
        _P4 = value;
    }

    public String getR1() {
        return _R1;
    }

    public void setR1(String value) {
        _R1 = value;
    }

    public String getPRODUCT() {
        return _PRODUCT;
    }

    public void setPRODUCT(String value) {
        _PRODUCT = value;
    }

    public String getCUST() {
        return _CUST;
    }

    public void setCUST(String value) {
        _CUST = value;
    }

    public String getP1() {
        return _P1;
    }

    public void setP1(String value) {
        _P1 = value;
    }

    public String getP3() {
        return _P3;
    }

    public void setP3(String value) {
        _P3 = value;
    }

    public String getP2() {
        return _P2;
    }

    public void setP2(String value) {
        _P2 = value;
    }

    public String getSETTEXT3() {
        return _SETTEXT3;
    }

    public void setSETTEXT3(String value) {
        _SETTEXT3 = value;
    }

    public String getSETTEXT4() {
        return _SETTEXT4;
    }

    public void setSETTEXT4(String value) {
        _SETTEXT4 = value;
    }

    public String getEFFDATE() {
        return _EFFDATE;
    }

    public void setEFFDATE(String value) {
        _EFFDATE = value;
    }

    public String getSETTEXT1() {
        return _SETTEXT1;
    }

    public void setSETTEXT1(String value) {
        _SETTEXT1 = value;
    }

    public String getSACCT() {
        return _SACCT;
    }

    public void setSACCT(String value) {
        _SACCT = value;
    }

    public String getSETTEXT2() {
        return _SETTEXT2;
    }

    public void setSETTEXT2(String value) {
        _SETTEXT2 = value;
    }

    /**
     * Makes a new handler on every call, bound to this instance, so parsed text lands in this
     * object's fields rather than in a fresh object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new RECEIPTImpl.Unmarshaller(context);
    }

    /**
     * Writes the 31 fields as child elements in a fixed sequence that matches the Unmarshaller's
     * states one for one: USUALID first, ID last, _CCY third and _BIC twenty-seventh. The
     * declaration order of the fields above plays no part. Moving or dropping a block here without
     * changing the matching states would produce output the Unmarshaller cannot read back.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Every child follows the same five steps: start the element, close its namespace
        // declarations, close its attributes, write the field's text, then end the element.
        context.startElement("", "USUALID");
        context.endNamespaceDecls();
        context.endAttributes();
        // A failure while writing the text is passed to Util.handlePrintConversionException with
        // this object and the context. The element is still ended afterwards unless that handler
        // throws.
        try {
            context.text(_USUALID, "USUALID");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SACCT");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SACCT, "SACCT");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Third child, holding _CCY. Its element name literal is the same one the Unmarshaller
        // checks in states 6 and 8.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_CCY, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "TEXT1");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_TEXT1, "TEXT1");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_PCC, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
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
        context.startElement("", "ACCTNO");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ACCTNO, "ACCTNO");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SETTEXT1");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SETTEXT1, "SETTEXT1");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SETTEXT2");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SETTEXT2, "SETTEXT2");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SETTEXT3");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SETTEXT3, "SETTEXT3");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SETTEXT4");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SETTEXT4, "SETTEXT4");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Children 16 through 26 write _P1 to _P4, then _DET, then _R1 to _R6, in the order the
        // Unmarshaller expects in states 45 to 77.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_P1, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_P2, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_P3, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_P4, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_DET, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_R1, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_R2, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_R3, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_R4, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_R5, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_R6, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Twenty-seventh child, _BIC, followed in turn by BANKSNAME, _BR and EFFDATE.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_BIC, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "BANKSNAME");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_BANKSNAME, "BANKSNAME");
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
        context.startElement("", "EFFDATE");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_EFFDATE, "EFFDATE");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Last child, _ID. Once the Unmarshaller has read its end tag, it sits in state 93.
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
     * Writes no attributes for this element. The children write none either, calling endAttributes
     * straight after endNamespaceDecls.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Declares no namespace URIs of its own.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Reports RECEIPT as the interface this implementation stands for, so callers can map the
     * object back to its public type.
     */
    public Class getPrimaryInterface() {
        return RECEIPT.class;
    }

    /**
     * Builds a validator for this type. The grammar is deserialized only on the first call and
     * cached in schemaFragment. Each call still wraps it in a new REDocumentDeclaration, so
     * callers share the grammar but not the validator.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize(
                ""
            );
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Rebuilds a RECEIPTImpl from SAX-style events. The inherited field state tracks progress: for
     * the field at position k, counting from 0, state 3k waits for its start tag, 3k+1 for its
     * text and 3k+2 for its end tag, and the end tag moves to 3k+3, the next field's start.
     * Because this is an inner class, every eatText method writes into the enclosing RECEIPTImpl.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Hands the context and a fixed string to the base class and sets no state itself.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------------------------------------------------------------------------------------");
        }

        /**
         * Starts at a state the caller chooses, for example 45 to begin at the sixteenth child,
         * whose text goes to _P1. The state is set after the public constructor has run, so
         * whatever state that constructor left is replaced.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing RECEIPTImpl, the object whose fields this handler fills.
         */
        public Object owner() {
            return RECEIPTImpl.this;
        }

        /**
         * Accepts a start tag only when the current state waits for one and both the local name
         * and the namespace match. It then pushes the tag's attributes and moves to the
         * text-waiting state. Names are compared with ==, by reference, so a match needs the very
         * same String instances as these literals, not just equal text.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                // Worked example: in state 0 a USUALID start tag pushes its attributes and moves
                // to state 1. handleText then stores its text and moves to 2, and leaveElement
                // moves to 3, where SACCT is expected.
                case  0 :
                    if (("USUALID" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return ;
                    }
                    // A tag that does not match leaves the switch and goes to the base class's
                    // enterElement below.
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
                    if (("TEXT1" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 10;
                        return ;
                    }
                    break;
                case  12 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 13;
                        return ;
                    }
                    break;
                case  15 :
                    if (("TYPECODE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 16;
                        return ;
                    }
                    break;
                case  18 :
                    if (("SMEANS" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 19;
                        return ;
                    }
                    break;
                case  21 :
                    if (("PRODUCT" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 22;
                        return ;
                    }
                    break;
                case  24 :
                    if (("PRODTYPE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 25;
                        return ;
                    }
                    break;
                case  27 :
                    if (("CUST" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 28;
                        return ;
                    }
                    break;
                case  30 :
                    if (("ACCTNO" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 31;
                        return ;
                    }
                    break;
                case  33 :
                    if (("SETTEXT1" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 34;
                        return ;
                    }
                    break;
                case  36 :
                    if (("SETTEXT2" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 37;
                        return ;
                    }
                    break;
                case  39 :
                    if (("SETTEXT3" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 40;
                        return ;
                    }
                    break;
                case  42 :
                    if (("SETTEXT4" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 43;
                        return ;
                    }
                    break;
                case  45 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 46;
                        return ;
                    }
                    break;
                case  48 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 49;
                        return ;
                    }
                    break;
                case  51 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 52;
                        return ;
                    }
                    break;
                case  54 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 55;
                        return ;
                    }
                    break;
                case  57 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 58;
                        return ;
                    }
                    break;
                case  60 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 61;
                        return ;
                    }
                    break;
                case  63 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 64;
                        return ;
                    }
                    break;
                case  66 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 67;
                        return ;
                    }
                    break;
                case  69 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 70;
                        return ;
                    }
                    break;
                case  72 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 73;
                        return ;
                    }
                    break;
                case  75 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 76;
                        return ;
                    }
                    break;
                case  78 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 79;
                        return ;
                    }
                    break;
                case  81 :
                    if (("BANKSNAME" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 82;
                        return ;
                    }
                    break;
                case  84 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 85;
                        return ;
                    }
                    break;
                case  87 :
                    if (("EFFDATE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 88;
                        return ;
                    }
                    break;
                case  90 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 91;
                        return ;
                    }
                    break;
                case  93 :
                    // State 93 is reached only after the last child, the one holding _ID, has
                    // closed. Any further start tag is handed to revertToParentFromEnterElement
                    // and is not stored here.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Reached for every state without a case above (the text-waiting and end-tag-waiting
            // states) and for any tag that did not match.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Closes the current field. In each end-tag-waiting state 3k+2, a matching end tag pops
         * the attributes pushed by enterElement and moves to 3k+3. Pushes and pops must stay
         * paired, one of each per child, or the context's attribute stack falls out of step.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                // After USUALID's text (state 2), its end tag leads to state 3, the wait for
                // SACCT.
                case  2 :
                    if (("USUALID" == ___local)&&("" == ___uri)) {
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
                    if (("TEXT1" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 12;
                        return ;
                    }
                    break;
                case  14 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 15;
                        return ;
                    }
                    break;
                case  17 :
                    if (("TYPECODE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 18;
                        return ;
                    }
                    break;
                case  20 :
                    if (("SMEANS" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 21;
                        return ;
                    }
                    break;
                case  23 :
                    if (("PRODUCT" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 24;
                        return ;
                    }
                    break;
                case  26 :
                    if (("PRODTYPE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 27;
                        return ;
                    }
                    break;
                case  29 :
                    if (("CUST" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 30;
                        return ;
                    }
                    break;
                case  32 :
                    if (("ACCTNO" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 33;
                        return ;
                    }
                    break;
                case  35 :
                    if (("SETTEXT1" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 36;
                        return ;
                    }
                    break;
                case  38 :
                    if (("SETTEXT2" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 39;
                        return ;
                    }
                    break;
                case  41 :
                    if (("SETTEXT3" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 42;
                        return ;
                    }
                    break;
                case  44 :
                    if (("SETTEXT4" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 45;
                        return ;
                    }
                    break;
                case  47 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 48;
                        return ;
                    }
                    break;
                case  50 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 51;
                        return ;
                    }
                    break;
                case  53 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 54;
                        return ;
                    }
                    break;
                case  56 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 57;
                        return ;
                    }
                    break;
                case  59 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 60;
                        return ;
                    }
                    break;
                case  62 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 63;
                        return ;
                    }
                    break;
                case  65 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 66;
                        return ;
                    }
                    break;
                case  68 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 69;
                        return ;
                    }
                    break;
                case  71 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 72;
                        return ;
                    }
                    break;
                case  74 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 75;
                        return ;
                    }
                    break;
                case  77 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 78;
                        return ;
                    }
                    break;
                case  80 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 81;
                        return ;
                    }
                    break;
                case  83 :
                    if (("BANKSNAME" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 84;
                        return ;
                    }
                    break;
                case  86 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 87;
                        return ;
                    }
                    break;
                case  89 :
                    if (("EFFDATE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 90;
                        return ;
                    }
                    break;
                // The end of the last child, whose text went to _ID, moves to state 93. From there
                // on, every event kind is passed on.
                case  92 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 93;
                        return ;
                    }
                    break;
                case  93 :
                    // Any end tag after all 31 fields is passed on through
                    // revertToParentFromLeaveElement.
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            // An end tag that arrives while text is still expected has no case here and goes to
            // the base class. An element with no text, which leaves state 1 unchanged, is one
            // example.
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * No state takes attribute events directly, because attributes arrive with the start tag
         * and go to pushAttributes. Only state 93 reacts, by passing the event on.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  93 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Mirrors enterAttribute: only state 93 handles the event, by passing it on, and every
         * other state defers to the base class.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  93 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Stores the text of the current child. Each text-waiting state 3k+1 first moves to 3k+2
         * and then calls the eatText method for its field. The eatText numbers do not follow the
         * field order, so this case list is the only map between states and fields.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                // Text in any state without a case, such as state 0 before USUALID or state 3
                // between USUALID and SACCT, matches nothing and is dropped. There is no default
                // branch and no call to the base class.
                switch (state) {
                    case  1 :
                        // The state moves before the value is stored. A second text event for the
                        // same element therefore finds state 2, which has no case, and cannot
                        // overwrite _USUALID.
                        state = 2;
                        eatText12(value);
                        return ;
                    case  4 :
                        state = 5;
                        eatText4(value);
                        return ;
                    case  7 :
                        state = 8;
                        eatText2(value);
                        return ;
                    case  10 :
                        state = 11;
                        eatText3(value);
                        return ;
                    case  13 :
                        state = 14;
                        eatText27(value);
                        return ;
                    case  16 :
                        state = 17;
                        eatText18(value);
                        return ;
                    case  19 :
                        state = 20;
                        eatText30(value);
                        return ;
                    case  22 :
                        state = 23;
                        eatText5(value);
                        return ;
                    case  25 :
                        state = 26;
                        eatText11(value);
                        return ;
                    case  28 :
                        state = 29;
                        eatText17(value);
                        return ;
                    case  31 :
                        state = 32;
                        eatText31(value);
                        return ;
                    case  34 :
                        state = 35;
                        eatText26(value);
                        return ;
                    case  37 :
                        state = 38;
                        eatText24(value);
                        return ;
                    case  40 :
                        state = 41;
                        eatText20(value);
                        return ;
                    case  43 :
                        state = 44;
                        eatText28(value);
                        return ;
                    case  46 :
                        state = 47;
                        eatText6(value);
                        return ;
                    case  49 :
                        state = 50;
                        eatText23(value);
                        return ;
                    case  52 :
                        state = 53;
                        eatText9(value);
                        return ;
                    case  55 :
                        state = 56;
                        eatText29(value);
                        return ;
                    case  58 :
                        state = 59;
                        eatText16(value);
                        return ;
                    case  61 :
                        state = 62;
                        eatText8(value);
                        return ;
                    case  64 :
                        state = 65;
                        eatText10(value);
                        return ;
                    case  67 :
                        state = 68;
                        eatText13(value);
                        return ;
                    case  70 :
                        state = 71;
                        eatText15(value);
                        return ;
                    case  73 :
                        state = 74;
                        eatText25(value);
                        return ;
                    case  76 :
                        state = 77;
                        eatText1(value);
                        return ;
                    case  79 :
                        state = 80;
                        eatText19(value);
                        return ;
                    case  82 :
                        state = 83;
                        eatText14(value);
                        return ;
                    case  85 :
                        state = 86;
                        eatText21(value);
                        return ;
                    case  88 :
                        state = 89;
                        eatText7(value);
                        return ;
                    case  91 :
                        state = 92;
                        eatText22(value);
                        return ;
                    // Text after all fields have been read is passed on through
                    // revertToParentFromText.
                    case  93 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                // A RuntimeException from any case, including one from revertToParentFromText,
                // goes to handleUnexpectedTextException together with the text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Reached only from state 76. It stores the text in _R6 exactly as handleText received it.
         * Every eatText method routes an exception from its store to
         * handleParseConversionException in the same way.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _R6 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 7. Stores the text in _CCY unchanged, leaving state 8 to wait
         * for the element's end.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                _CCY = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 10 inside TEXT1. Stores the text unchanged in _TEXT1.
         */
        private void eatText3(String value)
            throws SAXException
        {
            try {
                _TEXT1 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 4 inside SACCT. Stores the text unchanged in _SACCT.
         */
        private void eatText4(String value)
            throws SAXException
        {
            try {
                _SACCT = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 22 inside PRODUCT. Stores the text unchanged in _PRODUCT.
         */
        private void eatText5(String value)
            throws SAXException
        {
            try {
                _PRODUCT = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 46, the sixteenth child. Stores the text unchanged in _P1.
         */
        private void eatText6(String value)
            throws SAXException
        {
            try {
                _P1 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 88 inside EFFDATE. Stores the date text as a plain string, with
         * no parsing or format check.
         */
        private void eatText7(String value)
            throws SAXException
        {
            try {
                _EFFDATE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 61, the twenty-first child. Stores the text unchanged in _R1.
         */
        private void eatText8(String value)
            throws SAXException
        {
            try {
                _R1 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 52, the eighteenth child. Stores the text unchanged in _P3.
         */
        private void eatText9(String value)
            throws SAXException
        {
            try {
                _P3 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 64, the twenty-second child. Stores the text unchanged in _R2.
         */
        private void eatText10(String value)
            throws SAXException
        {
            try {
                _R2 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 25 inside PRODTYPE. Stores the text unchanged in _PRODTYPE.
         */
        private void eatText11(String value)
            throws SAXException
        {
            try {
                _PRODTYPE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 1, the first text of the whole record. Stores it unchanged in
         * _USUALID.
         */
        private void eatText12(String value)
            throws SAXException
        {
            try {
                _USUALID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 67, the twenty-third child. Stores the text unchanged in _R3.
         */
        private void eatText13(String value)
            throws SAXException
        {
            try {
                _R3 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 82 inside BANKSNAME. Stores the text unchanged in _BANKSNAME.
         */
        private void eatText14(String value)
            throws SAXException
        {
            try {
                _BANKSNAME = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 70, the twenty-fourth child. Stores the text unchanged in _R4.
         */
        private void eatText15(String value)
            throws SAXException
        {
            try {
                _R4 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 58, the twentieth child. Stores the text unchanged in _DET.
         */
        private void eatText16(String value)
            throws SAXException
        {
            try {
                _DET = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 28 inside CUST. Stores the text unchanged in _CUST.
         */
        private void eatText17(String value)
            throws SAXException
        {
            try {
                _CUST = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 16 inside TYPECODE. Stores the text unchanged in _TYPECODE.
         */
        private void eatText18(String value)
            throws SAXException
        {
            try {
                _TYPECODE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 79, the twenty-seventh child. Stores the text unchanged in _BIC.
         */
        private void eatText19(String value)
            throws SAXException
        {
            try {
                _BIC = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 40 inside SETTEXT3. Stores the text unchanged in _SETTEXT3.
         */
        private void eatText20(String value)
            throws SAXException
        {
            try {
                _SETTEXT3 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 85, the twenty-ninth child. Stores the text unchanged in _BR.
         */
        private void eatText21(String value)
            throws SAXException
        {
            try {
                _BR = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 91, the last text of the record. Storing it leaves state 92,
         * whose end tag leads to 93.
         */
        private void eatText22(String value)
            throws SAXException
        {
            try {
                _ID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 49, the seventeenth child. Stores the text unchanged in _P2.
         */
        private void eatText23(String value)
            throws SAXException
        {
            try {
                _P2 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 37 inside SETTEXT2. Stores the text unchanged in _SETTEXT2.
         */
        private void eatText24(String value)
            throws SAXException
        {
            try {
                _SETTEXT2 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 73, the twenty-fifth child. Stores the text unchanged in _R5.
         */
        private void eatText25(String value)
            throws SAXException
        {
            try {
                _R5 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 34 inside SETTEXT1. Stores the text unchanged in _SETTEXT1.
         */
        private void eatText26(String value)
            throws SAXException
        {
            try {
                _SETTEXT1 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 13, the fifth child. Stores the text unchanged in _PCC.
         */
        private void eatText27(String value)
            throws SAXException
        {
            try {
                _PCC = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 43 inside SETTEXT4. Stores the text unchanged in _SETTEXT4.
         */
        private void eatText28(String value)
            throws SAXException
        {
            try {
                _SETTEXT4 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 55, the nineteenth child. Stores the text unchanged in _P4.
         */
        private void eatText29(String value)
            throws SAXException
        {
            try {
                _P4 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 19 inside SMEANS. Stores the text unchanged in _SMEANS.
         */
        private void eatText30(String value)
            throws SAXException
        {
            try {
                _SMEANS = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 31 inside ACCTNO. Stores the text unchanged in _ACCTNO.
         */
        private void eatText31(String value)
            throws SAXException
        {
            try {
                _ACCTNO = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
