/*
 * Holds one instruction record made of thirty String fields and one OpicsDate, and converts it to
 * and from XML through the binding runtime in the impl.runtime package. serializeBody writes
 * thirty-one child elements in one fixed order and leaves out only the date element, when _EffDate
 * is null. The inner Unmarshaller reads that same order back as a state machine. Element k,
 * counting from zero, uses states 3k, 3k+1 and 3k+2, which advance on its start tag, its text and
 * its end tag. The text step stores the value into the enclosing object through one eatText
 * method, and after the last element state 93 hands every further event to the parent handler.
 */
package com.oblatro.portal.opics.model.instructions.impl;

import com.oblatro.portal.opics.model.util.OpicsDateFormatter;

/**
 * Implements the RECEIPT interface together with the runtime's unmarshalling, serialization and
 * validation contracts. The getters and setters below only read and write the protected fields and
 * check nothing, so any String is accepted, null included.
 */
public class RECEIPTImpl implements com.oblatro.portal.opics.model.instructions.RECEIPT, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject {

    /**
     * Sixth element written by serializeBody; filled by eatText7 when handleText runs in state 16.
     */
    protected String _TYPECODE;
    /**
     * Fifth element in serializeBody; filled by eatText21 from text seen in state 13.
     */
    protected String _PCC;
    /**
     * Twenty-seventh element in serializeBody; filled by eatText27 from text seen in state 79.
     */
    protected String _BIC;
    /**
     * Twenty-ninth element, written just before the optional date; filled by eatText14 from text
     * seen in state 85.
     */
    protected String _BR;
    /**
     * Seventh element in serializeBody; filled by eatText3 from text seen in state 19.
     */
    protected String _SMEANS;
    /**
     * Ninth element in serializeBody; filled by eatText15 from text seen in state 25.
     */
    protected String _PRODTYPE;
    /**
     * Third element in serializeBody; filled by eatText12 from text seen in state 7.
     */
    protected String _CCY;
    /**
     * Twenty-sixth element in serializeBody; filled by eatText28 from text seen in state 76.
     */
    protected String _R6;
    /**
     * Twentieth element in serializeBody; filled by eatText1 from text seen in state 58.
     */
    protected String _DET;
    /**
     * Eleventh element in serializeBody; filled by eatText24 from text seen in state 31.
     */
    protected String _ACCTNO;
    /**
     * Twenty-fourth element in serializeBody; filled by eatText20 from text seen in state 70.
     */
    protected String _R4;
    /**
     * Twenty-fifth element in serializeBody; filled by eatText29 from text seen in state 73.
     */
    protected String _R5;
    /**
     * Twenty-second element in serializeBody; filled by eatText9 from text seen in state 64.
     */
    protected String _R2;
    /**
     * Twenty-third element in serializeBody; filled by eatText26 from text seen in state 67.
     */
    protected String _R3;
    /**
     * Last of the thirty-one elements; filled by eatText18 from text seen in state 91, after which
     * closing it leads to state 93.
     */
    protected String _ID;
    /**
     * First element in serializeBody and the one the Unmarshaller expects at state 0; filled by
     * eatText2.
     */
    protected String _USUALID;
    /**
     * Twenty-eighth element in serializeBody; filled by eatText8 from text seen in state 82.
     */
    protected String _BANKSNAME;
    /**
     * The only non-String field and the only optional element: serializeBody skips it when null,
     * and the Unmarshaller fills it through OpicsDateFormatter.parse in eatText11 only if EFFDATE
     * is present.
     */
    protected com.oblatro.portal.opics.model.OpicsDate _EffDate;
    /**
     * Fourth element in serializeBody; filled by eatText30 from text seen in state 10.
     */
    protected String _TEXT1;
    /**
     * Nineteenth element in serializeBody; filled by eatText25 from text seen in state 55.
     */
    protected String _P4;
    /**
     * Twenty-first element in serializeBody; filled by eatText16 from text seen in state 61.
     */
    protected String _R1;
    /**
     * Eighth element in serializeBody; filled by eatText10 from text seen in state 22.
     */
    protected String _PRODUCT;
    /**
     * Tenth element in serializeBody; filled by eatText6 from text seen in state 28.
     */
    protected String _CUST;
    /**
     * Sixteenth element in serializeBody; filled by eatText31 from text seen in state 46.
     */
    protected String _P1;
    /**
     * Eighteenth element in serializeBody; filled by eatText5 from text seen in state 52.
     */
    protected String _P3;
    /**
     * Seventeenth element in serializeBody; filled by eatText13 from text seen in state 49.
     */
    protected String _P2;
    /**
     * Fourteenth element in serializeBody; filled by eatText22 from text seen in state 40.
     */
    protected String _SETTEXT3;
    /**
     * Fifteenth element in serializeBody; filled by eatText19 from text seen in state 43.
     */
    protected String _SETTEXT4;
    /**
     * Twelfth element in serializeBody; filled by eatText23 from text seen in state 34.
     */
    protected String _SETTEXT1;
    /**
     * Second element in serializeBody; filled by eatText17 from text seen in state 4.
     */
    protected String _SACCT;
    /**
     * Thirteenth element in serializeBody; filled by eatText4 from text seen in state 37.
     */
    protected String _SETTEXT2;
    /**
     * Public constant that links this class to JAXBVersion by holding that class object.
     */
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.instructions.impl.JAXBVersion.class);

    /**
     * Get value of TYPECODE
     */
    public String getTYPECODE() {
        return _TYPECODE;
    }

    /**
     * Set value of TYPECODE
     * @param value Allowed object is String
     */
    public void setTYPECODE(String value) {
        _TYPECODE = value;
    }

    /**
     * Get value of PCC
     */
    public String getPCC() {
        return _PCC;
    }

    /**
     * Set value of PCC
     * @param value Allowed object is String
     */
    public void setPCC(String value) {
        _PCC = value;
    }

    /**
     * Get value of BIC
     */
    public String getBIC() {
        return _BIC;
    }

    /**
     * Set value of BIC
     * @param value Allowed object is String
     */
    public void setBIC(String value) {
        _BIC = value;
    }

    /**
     * Get value of BR
     */
    public String getBR() {
        return _BR;
    }

    /**
     * Set value of BR
     * @param value Allowed object is String
     */
    public void setBR(String value) {
        _BR = value;
    }

    /**
     * Get value of SMEANS
     */
    public String getSMEANS() {
        return _SMEANS;
    }

    /**
     * Set value of SMEANS
     * @param value Allowed object is String
     */
    public void setSMEANS(String value) {
        _SMEANS = value;
    }

    /**
     * Get value of PRODTYPE
     */
    public String getPRODTYPE() {
        return _PRODTYPE;
    }

    /**
     * Set value of PRODTYPE
     * @param value Allowed object is String
     */
    public void setPRODTYPE(String value) {
        _PRODTYPE = value;
    }

    /**
     * Get value of CCY
     */
    public String getCCY() {
        return _CCY;
    }

    /**
     * Set value of CCY
     * @param value Allowed object is String
     */
    public void setCCY(String value) {
        _CCY = value;
    }

    /**
     * Get value of R6
     */
    public String getR6() {
        return _R6;
    }

    /**
     * Set value of R6
     * @param value Allowed object is String
     */
    public void setR6(String value) {
        _R6 = value;
    }

    /**
     * Get value of DET
     */
    public String getDET() {
        return _DET;
    }

    /**
     * Set value of DET
     * @param value Allowed object is String
     */
    public void setDET(String value) {
        _DET = value;
    }

    /**
     * Get value of ACCTNO
     */
    public String getACCTNO() {
        return _ACCTNO;
    }

    /**
     * Set value of ACCTNO
     * @param value Allowed object is String
     */
    public void setACCTNO(String value) {
        _ACCTNO = value;
    }

    /**
     * Get value of R4
     */
    public String getR4() {
        return _R4;
    }

    /**
     * Set value of R4
     * @param value Allowed object is String
     */
    public void setR4(String value) {
        _R4 = value;
    }

    /**
     * Get value of R5
     */
    public String getR5() {
        return _R5;
    }

    /**
     * Set value of R5
     * @param value Allowed object is String
     */
    public void setR5(String value) {
        _R5 = value;
    }

    /**
     * Get value of R2
     */
    public String getR2() {
        return _R2;
    }

    /**
     * Set value of R2
     * @param value Allowed object is String
     */
    public void setR2(String value) {
        _R2 = value;
    }

    /**
     * Get value of R3
     */
    public String getR3() {
        return _R3;
    }

    /**
     * Set value of R3
     * @param value Allowed object is String
     */
    public void setR3(String value) {
        _R3 = value;
    }

    /**
     * Get value of ID
     */
    public String getID() {
        return _ID;
    }

    /**
     * Set value of ID
     * @param value Allowed object is String
     */
    public void setID(String value) {
        _ID = value;
    }

    /**
     * Get value of USUALID
     */
    public String getUSUALID() {
        return _USUALID;
    }

    /**
     * Set value of USUALID
     * @param value Allowed object is String
     */
    public void setUSUALID(String value) {
        _USUALID = value;
    }

    /**
     * Get value of BANKSNAME
     */
    public String getBANKSNAME() {
        return _BANKSNAME;
    }

    /**
     * Set value of BANKSNAME
     * @param value Allowed object is String
     */
    public void setBANKSNAME(String value) {
        _BANKSNAME = value;
    }

    /**
     * Get value of EffDate
     */
    public com.oblatro.portal.opics.model.OpicsDate getEffDate() {
        // Stays null after unmarshalling input with no EFFDATE element, because state 87 then
        // jumps to 90 and eatText11 never runs.
        return _EffDate;
    }

    /**
     * Set value of EffDate
     * @param value Allowed object is com.oblatro.portal.opics.model.OpicsDate
     */
    public void setEffDate(com.oblatro.portal.opics.model.OpicsDate value) {
        // Setting null here makes serializeBody leave the EFFDATE element out of the output.
        _EffDate = value;
    }

    /**
     * Get value of TEXT1
     */
    public String getTEXT1() {
        return _TEXT1;
    }

    /**
     * Set value of TEXT1
     * @param value Allowed object is String
     */
    public void setTEXT1(String value) {
        _TEXT1 = value;
    }

    /**
     * Get value of P4
     */
    public String getP4() {
        return _P4;
    }

    /**
     * Set value of P4
     * @param value Allowed object is String
     */
    public void setP4(String value) {
        _P4 = value;
    }

    /**
     * Get value of R1
     */
    public String getR1() {
        return _R1;
    }

    /**
     * Set value of R1
     * @param value Allowed object is String
     */
    public void setR1(String value) {
        _R1 = value;
    }

    /**
     * Get value of PRODUCT
     */
    public String getPRODUCT() {
        return _PRODUCT;
    }

    /**
     * Set value of PRODUCT
     * @param value Allowed object is String
     */
    public void setPRODUCT(String value) {
        _PRODUCT = value;
    }

    /**
     * Get value of CUST
     */
    public String getCUST() {
        return _CUST;
    }

    /**
     * Set value of CUST
     * @param value Allowed object is String
     */
    public void setCUST(String value) {
        _CUST = value;
    }

    /**
     * Get value of P1
     */
    public String getP1() {
        return _P1;
    }

    /**
     * Set value of P1
     * @param value Allowed object is String
     */
    public void setP1(String value) {
        _P1 = value;
    }

    /**
     * Get value of P3
     */
    public String getP3() {
        return _P3;
    }

    /**
     * Set value of P3
     * @param value Allowed object is String
     */
    public void setP3(String value) {
        _P3 = value;
    }

    /**
     * Get value of P2
     */
    public String getP2() {
        return _P2;
    }

    /**
     * Set value of P2
     * @param value Allowed object is String
     */
    public void setP2(String value) {
        _P2 = value;
    }

    /**
     * Get value of SETTEXT3
     */
    public String getSETTEXT3() {
        return _SETTEXT3;
    }

    /**
     * Set value of SETTEXT3
     * @param value Allowed object is String
     */
    public void setSETTEXT3(String value) {
        _SETTEXT3 = value;
    }

    /**
     * Get value of SETTEXT4
     */
    public String getSETTEXT4() {
        return _SETTEXT4;
    }

    /**
     * Set value of SETTEXT4
     * @param value Allowed object is String
     */
    public void setSETTEXT4(String value) {
        _SETTEXT4 = value;
    }

    /**
     * Get value of SETTEXT1
     */
    public String getSETTEXT1() {
        return _SETTEXT1;
    }

    /**
     * Set value of SETTEXT1
     * @param value Allowed object is String
     */
    public void setSETTEXT1(String value) {
        _SETTEXT1 = value;
    }

    /**
     * Get value of SACCT
     */
    public String getSACCT() {
        return _SACCT;
    }

    /**
     * Set value of SACCT
     * @param value Allowed object is String
     */
    public void setSACCT(String value) {
        _SACCT = value;
    }

    /**
     * Get value of SETTEXT2
     */
    public String getSETTEXT2() {
        return _SETTEXT2;
    }

    /**
     * Set value of SETTEXT2
     * @param value Allowed object is String
     */
    public void setSETTEXT2(String value) {
        _SETTEXT2 = value;
    }

    public com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingContext context) {
        // Each call builds a new handler bound to this instance. Its owner() returns this object,
        // and its eatText methods write straight into this object's fields.
        return new RECEIPTImpl.Unmarshaller(context);
    }

    public void serializeBody(com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Each element goes out in the same five steps: open it, close the namespace-declaration
        // phase, close the attribute phase, write the text, then close it. The element order here
        // must match the Unmarshaller's states, which expect USUALID at state 0 and the element
        // holding _ID at states 90 to 92. Reordering only one side breaks reading back what was
        // written.
        context.startElement("", "USUALID");
        // Ending namespace declarations and then attributes before the text keeps to the order in
        // which the serializer accepts calls; these elements carry no attributes, so both phases
        // are empty.
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_USUALID, "USUALID");
        } catch (Exception e) {
            // A conversion failure while writing text is passed to
            // Util.handlePrintConversionException with this object and the serializer. If that
            // handler returns, endElement below still runs, so the element is closed either way.
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Second element, holding _SACCT; read back at states 3 to 5.
        context.startElement("", "SACCT");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SACCT, "SACCT");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Third element, holding _CCY; read back at states 6 to 8 by eatText12.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_CCY, "");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Fourth element, holding _TEXT1; read back at states 9 to 11.
        context.startElement("", "TEXT1");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_TEXT1, "TEXT1");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Fifth element, holding _PCC; read back at states 12 to 14 by eatText21.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_PCC, "");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Sixth element, holding _TYPECODE; read back at states 15 to 17.
        context.startElement("", "TYPECODE");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_TYPECODE, "TYPECODE");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Seventh element, holding _SMEANS; read back at states 18 to 20.
        context.startElement("", "SMEANS");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SMEANS, "SMEANS");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Eighth element, holding _PRODUCT; read back at states 21 to 23.
        context.startElement("", "PRODUCT");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_PRODUCT, "PRODUCT");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Ninth element, holding _PRODTYPE; read back at states 24 to 26.
        context.startElement("", "PRODTYPE");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_PRODTYPE, "PRODTYPE");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Tenth element, holding _CUST. With k = 9 it uses states 3×9 = 27, 28 and 29, and its end
        // tag moves the reader on to 30.
        context.startElement("", "CUST");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_CUST, "CUST");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Eleventh element, holding _ACCTNO; read back at states 30 to 32.
        context.startElement("", "ACCTNO");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ACCTNO, "ACCTNO");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Elements twelve to fifteen write _SETTEXT1 to _SETTEXT4 in numeric order; the reader
        // expects them at states 33 to 44.
        context.startElement("", "SETTEXT1");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SETTEXT1, "SETTEXT1");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Thirteenth element, holding _SETTEXT2; read back at states 36 to 38 by eatText4.
        context.startElement("", "SETTEXT2");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SETTEXT2, "SETTEXT2");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Fourteenth element, holding _SETTEXT3; read back at states 39 to 41.
        context.startElement("", "SETTEXT3");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SETTEXT3, "SETTEXT3");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Fifteenth element, holding _SETTEXT4; read back at states 42 to 44.
        context.startElement("", "SETTEXT4");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SETTEXT4, "SETTEXT4");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Elements sixteen to nineteen write _P1, _P2, _P3 and _P4 in that order, read back at
        // states 45 to 56.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_P1, "");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Seventeenth element, holding _P2; read back at states 48 to 50 by eatText13.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_P2, "");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Eighteenth element, holding _P3; read back at states 51 to 53 by eatText5.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_P3, "");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Nineteenth element, holding _P4; read back at states 54 to 56 by eatText25.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_P4, "");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Twentieth element, holding _DET; read back at states 57 to 59 by eatText1.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_DET, "");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Elements twenty-one to twenty-six write _R1 to _R6 in numeric order, even though the
        // fields are declared in another order; the reader expects them at states 60 to 77.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_R1, "");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Twenty-second element, holding _R2; read back at states 63 to 65.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_R2, "");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Twenty-third element, holding _R3; read back at states 66 to 68.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_R3, "");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Twenty-fourth element, holding _R4; read back at states 69 to 71.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_R4, "");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Twenty-fifth element, holding _R5; read back at states 72 to 74.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_R5, "");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Twenty-sixth element, holding _R6; read back at states 75 to 77.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_R6, "");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Twenty-seventh element, holding _BIC; read back at states 78 to 80 by eatText27.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_BIC, "");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Twenty-eighth element, holding _BANKSNAME; read back at states 81 to 83.
        context.startElement("", "BANKSNAME");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_BANKSNAME, "BANKSNAME");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Twenty-ninth element, holding _BR; its end tag leaves the reader at state 87, the
        // branching point for the optional date.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_BR, "");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // _EffDate is the only field tested for null. When it is null the whole EFFDATE element is
        // left out, and the Unmarshaller accepts that by moving from state 87 straight to 90.
        if (_EffDate!= null) {
            context.startElement("", "EFFDATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                // OpicsDateFormatter.print here and OpicsDateFormatter.parse in eatText11 must use
                // the same text form, or a written date will not read back as the same value.
                context.text(OpicsDateFormatter.print(_EffDate), "");
            } catch (Exception e) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // Last element, holding _ID, written whether or not the date was present; the reader takes
        // it at states 90 to 92.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ID, "");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Empty: the RECEIPT element gets no attributes of its own.
     */
    public void serializeAttributes(com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Empty: this object declares no extra namespace URIs.
     */
    public void serializeURIs(com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        // Reports the RECEIPT interface, not this implementation class, as the type this object
        // stands for.
        return (com.oblatro.portal.opics.model.instructions.RECEIPT.class);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // The grammar is deserialized only on the first call and kept in the static
        // schemaFragment, so all instances share one copy. Each call still wraps it in a new
        // REDocumentDeclaration.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.oblatro.portal.opics.model.instructions.RECEIPT.class);
    }

    /**
     * Shared grammar, null until createRawValidator first builds it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;


    /**
     * Turns parse events for one RECEIPT into field values on the enclosing instance, using the
     * int state inherited from the base class. An event that fits the current state advances it
     * and returns. An event that fits nothing goes to the base class method, except in state 93,
     * where every event type is given back to the parent handler.
     */
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.instructions.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingContext context) {
            super(context, "----------------------------------------------------------------------------------------------");
        }

        /**
         * Lets a caller resume the machine at a chosen state; for example, startState 87 begins
         * just before the optional EFFDATE element. this(context) runs first, so this assignment
         * replaces whatever state that constructor left.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            // Returns the enclosing RECEIPTImpl, the object that every eatText method writes into.
            return RECEIPTImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            // The loop matters only for state 87, whose fall-through sets 90 and continues so the
            // same start tag is tested again. Every other path returns on its first pass.
            while (true) {
                switch (state) {
                    case  0 :
                        // Names are compared with ==, by reference, so a tag matches only when the
                        // runtime passes the same String instances as these literals, as interned
                        // strings would be. A match saves the tag's attributes with pushAttributes
                        // and moves on to the text state.
                        if ((("USUALID" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return ;
                        }
                        // A mismatch leaves state unchanged and breaks out to super.enterElement
                        // at the bottom of the loop.
                        break;
                    case  3 :
                        // After USUALID is closed at state 3, only a SACCT start tag may follow.
                        if ((("SACCT" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 4;
                            return ;
                        }
                        break;
                    case  6 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 7;
                            return ;
                        }
                        break;
                    case  9 :
                        if ((("TEXT1" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 10;
                            return ;
                        }
                        break;
                    case  12 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 13;
                            return ;
                        }
                        break;
                    case  15 :
                        if ((("TYPECODE" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 16;
                            return ;
                        }
                        break;
                    case  18 :
                        if ((("SMEANS" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 19;
                            return ;
                        }
                        break;
                    case  21 :
                        if ((("PRODUCT" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 22;
                            return ;
                        }
                        break;
                    case  24 :
                        if ((("PRODTYPE" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 25;
                            return ;
                        }
                        break;
                    case  27 :
                        if ((("CUST" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 28;
                            return ;
                        }
                        break;
                    case  30 :
                        if ((("ACCTNO" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 31;
                            return ;
                        }
                        break;
                    case  33 :
                        if ((("SETTEXT1" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 34;
                            return ;
                        }
                        break;
                    case  36 :
                        if ((("SETTEXT2" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 37;
                            return ;
                        }
                        break;
                    case  39 :
                        if ((("SETTEXT3" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 40;
                            return ;
                        }
                        break;
                    case  42 :
                        if ((("SETTEXT4" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 43;
                            return ;
                        }
                        break;
                    case  45 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 46;
                            return ;
                        }
                        break;
                    case  48 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 49;
                            return ;
                        }
                        break;
                    case  51 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 52;
                            return ;
                        }
                        break;
                    case  54 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 55;
                            return ;
                        }
                        break;
                    case  57 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 58;
                            return ;
                        }
                        break;
                    case  60 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 61;
                            return ;
                        }
                        break;
                    case  63 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 64;
                            return ;
                        }
                        break;
                    case  66 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 67;
                            return ;
                        }
                        break;
                    case  69 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 70;
                            return ;
                        }
                        break;
                    case  72 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 73;
                            return ;
                        }
                        break;
                    case  75 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 76;
                            return ;
                        }
                        break;
                    case  78 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 79;
                            return ;
                        }
                        break;
                    case  81 :
                        if ((("BANKSNAME" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 82;
                            return ;
                        }
                        break;
                    case  84 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 85;
                            return ;
                        }
                        break;
                    case  87 :
                        // A present EFFDATE start tag leads to 88, where the next text goes to
                        // eatText11.
                        if ((("EFFDATE" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 88;
                            return ;
                        }
                        // EFFDATE is optional: retry the event in the next state
                        state = 90;
                        continue;
                    case  90 :
                        // State 90 is reached either after the EFFDATE end tag or by the skip from
                        // 87, and it expects the start tag of the element holding _ID.
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 91;
                            return ;
                        }
                        break;
                    case  93 :
                        // State 93 means all thirty-one elements are done, so the start tag is
                        // handed back to the parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    default:
                        break;
                }
                // Reached by any unmatched start tag, including one that arrives while a text or
                // end-tag state such as 1 or 2 is current.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            // Only states of the form 3k+2, reached after an element's text has been taken, accept
            // an end tag. At 3k+1, where no text has been seen, as with an empty element, no case
            // matches and the event goes to super.leaveElement.
            while (true) {
                switch (state) {
                    case  2 :
                        if ((("USUALID" == ___local)&&("" == ___uri))) {
                            // popAttributes balances the pushAttributes that the matching start
                            // tag did in enterElement, so the context's attribute stack stays
                            // even.
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  5 :
                        if ((("SACCT" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case  8 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    case  11 :
                        if ((("TEXT1" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    case  14 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 15;
                            return ;
                        }
                        break;
                    case  17 :
                        if ((("TYPECODE" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 18;
                            return ;
                        }
                        break;
                    case  20 :
                        if ((("SMEANS" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 21;
                            return ;
                        }
                        break;
                    case  23 :
                        if ((("PRODUCT" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 24;
                            return ;
                        }
                        break;
                    case  26 :
                        if ((("PRODTYPE" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 27;
                            return ;
                        }
                        break;
                    case  29 :
                        if ((("CUST" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 30;
                            return ;
                        }
                        break;
                    case  32 :
                        if ((("ACCTNO" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 33;
                            return ;
                        }
                        break;
                    case  35 :
                        if ((("SETTEXT1" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 36;
                            return ;
                        }
                        break;
                    case  38 :
                        if ((("SETTEXT2" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 39;
                            return ;
                        }
                        break;
                    case  41 :
                        if ((("SETTEXT3" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 42;
                            return ;
                        }
                        break;
                    case  44 :
                        if ((("SETTEXT4" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 45;
                            return ;
                        }
                        break;
                    case  47 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 48;
                            return ;
                        }
                        break;
                    case  50 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 51;
                            return ;
                        }
                        break;
                    case  53 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 54;
                            return ;
                        }
                        break;
                    case  56 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 57;
                            return ;
                        }
                        break;
                    case  59 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 60;
                            return ;
                        }
                        break;
                    case  62 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 63;
                            return ;
                        }
                        break;
                    case  65 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 66;
                            return ;
                        }
                        break;
                    case  68 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 69;
                            return ;
                        }
                        break;
                    case  71 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 72;
                            return ;
                        }
                        break;
                    case  74 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 75;
                            return ;
                        }
                        break;
                    case  77 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 78;
                            return ;
                        }
                        break;
                    case  80 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 81;
                            return ;
                        }
                        break;
                    case  83 :
                        if ((("BANKSNAME" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 84;
                            return ;
                        }
                        break;
                    case  86 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 87;
                            return ;
                        }
                        break;
                    case  87 :
                        // With no EFFDATE present, an end tag seen at 87 is retried at 90. State
                        // 90 has no end-tag case, so the event then reaches super.leaveElement.
                        state = 90;
                        continue;
                    case  89 :
                        // End of a present EFFDATE element. Moving to 90 joins the path taken when
                        // the date is absent.
                        if ((("EFFDATE" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 90;
                            return ;
                        }
                        break;
                    case  92 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            // Closing the last element moves to 93, after which every event type
                            // goes to the parent.
                            context.popAttributes();
                            state = 93;
                            return ;
                        }
                        break;
                    case  93 :
                        // Gives control, together with this end tag, back to the parent handler.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            // No state here accepts attributes. Apart from the date skip at 87 and the hand-back
            // at 93, every attribute event goes straight to the base class.
            while (true) {
                switch (state) {
                    case  87 :
                        // Retrying at 90 finds no attribute case, so the event ends in the default
                        // branch and goes to the base class.
                        state = 90;
                        continue;
                    case  93 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.enterAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            // Mirrors enterAttribute: the only special cases are the skip at 87 and the hand-back
            // at 93.
            while (true) {
                switch (state) {
                    case  87 :
                        state = 90;
                        continue;
                    case  93 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.leaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            // Each text state moves to 3k+2 before storing the value, so the end-tag check that
            // follows finds the state it expects. Text arriving in any other state, such as 3k or
            // a second chunk at 3k+2, reaches the default branch and is dropped without error.
            try {
                while (true) {
                    switch (state) {
                        case  1 :
                            state = 2;
                            // State 1 is inside USUALID; after this, state 2 waits for its end
                            // tag.
                            eatText2(value);
                            return ;
                        case  4 :
                            state = 5;
                            eatText17(value);
                            return ;
                        case  7 :
                            state = 8;
                            eatText12(value);
                            return ;
                        case  10 :
                            state = 11;
                            eatText30(value);
                            return ;
                        case  13 :
                            state = 14;
                            eatText21(value);
                            return ;
                        case  16 :
                            state = 17;
                            eatText7(value);
                            return ;
                        case  19 :
                            state = 20;
                            eatText3(value);
                            return ;
                        case  22 :
                            state = 23;
                            eatText10(value);
                            return ;
                        case  25 :
                            state = 26;
                            eatText15(value);
                            return ;
                        case  28 :
                            state = 29;
                            eatText6(value);
                            return ;
                        case  31 :
                            state = 32;
                            eatText24(value);
                            return ;
                        case  34 :
                            state = 35;
                            eatText23(value);
                            return ;
                        case  37 :
                            state = 38;
                            eatText4(value);
                            return ;
                        case  40 :
                            state = 41;
                            eatText22(value);
                            return ;
                        case  43 :
                            state = 44;
                            eatText19(value);
                            return ;
                        case  46 :
                            state = 47;
                            eatText31(value);
                            return ;
                        case  49 :
                            state = 50;
                            eatText13(value);
                            return ;
                        case  52 :
                            state = 53;
                            eatText5(value);
                            return ;
                        case  55 :
                            state = 56;
                            eatText25(value);
                            return ;
                        case  58 :
                            state = 59;
                            eatText1(value);
                            return ;
                        case  61 :
                            state = 62;
                            eatText16(value);
                            return ;
                        case  64 :
                            state = 65;
                            eatText9(value);
                            return ;
                        case  67 :
                            state = 68;
                            eatText26(value);
                            return ;
                        case  70 :
                            state = 71;
                            eatText20(value);
                            return ;
                        case  73 :
                            state = 74;
                            eatText29(value);
                            return ;
                        case  76 :
                            state = 77;
                            eatText28(value);
                            return ;
                        case  79 :
                            state = 80;
                            eatText27(value);
                            return ;
                        case  82 :
                            state = 83;
                            eatText8(value);
                            return ;
                        case  85 :
                            state = 86;
                            eatText14(value);
                            return ;
                        case  87 :
                            // With no EFFDATE present, the text is retried at 90. State 90 has no
                            // text case, so the default branch drops it.
                            state = 90;
                            continue;
                        case  88 :
                            // Text of a present EFFDATE element, converted to an OpicsDate by
                            // eatText11.
                            state = 89;
                            eatText11(value);
                            return ;
                        case  91 :
                            state = 92;
                            eatText18(value);
                            return ;
                        case  93 :
                            // Text after the last element goes to the parent handler.
                            revertToParentFromText(value);
                            return ;
                        default:
                            return ;
                    }
                }
            } catch (java.lang.RuntimeException e) {
                // A RuntimeException from anywhere in the switch is passed, along with the text
                // that caused it, to handleUnexpectedTextException.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the text of the twentieth element, taken at state 58, into _DET exactly as
         * received, with no trimming or checks.
         */
        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._DET = value;
            } catch (java.lang.Exception e) {
                // Failures go to the base class's parse-conversion handler. handleText has already
                // advanced the state, so the machine still expects the element's end tag.
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the first element's text, taken at state 1, into _USUALID unchanged.
         */
        private void eatText2(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._USUALID = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the seventh element's text, taken at state 19, into _SMEANS unchanged.
         */
        private void eatText3(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._SMEANS = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the thirteenth element's text, taken at state 37, into _SETTEXT2 unchanged.
         */
        private void eatText4(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._SETTEXT2 = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the eighteenth element's text, taken at state 52, into _P3 unchanged.
         */
        private void eatText5(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._P3 = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the tenth element's text, taken at state 28, into _CUST unchanged.
         */
        private void eatText6(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._CUST = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the sixth element's text, taken at state 16, into _TYPECODE unchanged.
         */
        private void eatText7(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._TYPECODE = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the twenty-eighth element's text, taken at state 82, into _BANKSNAME unchanged.
         */
        private void eatText8(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._BANKSNAME = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the twenty-second element's text, taken at state 64, into _R2 unchanged.
         */
        private void eatText9(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._R2 = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the eighth element's text, taken at state 22, into _PRODUCT unchanged.
         */
        private void eatText10(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._PRODUCT = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * The only eatText method that converts its input: OpicsDateFormatter.parse turns the text
         * into an OpicsDate. If parse throws, the assignment does not happen, so _EffDate keeps
         * its earlier value, and the exception goes to handleParseConversionException with state
         * already at 89.
         */
        private void eatText11(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._EffDate = OpicsDateFormatter.parse(value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the third element's text, taken at state 7, into _CCY unchanged.
         */
        private void eatText12(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._CCY = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the seventeenth element's text, taken at state 49, into _P2 unchanged.
         */
        private void eatText13(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._P2 = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the twenty-ninth element's text, taken at state 85, into _BR unchanged.
         */
        private void eatText14(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._BR = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the ninth element's text, taken at state 25, into _PRODTYPE unchanged.
         */
        private void eatText15(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._PRODTYPE = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the twenty-first element's text, taken at state 61, into _R1 unchanged.
         */
        private void eatText16(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._R1 = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the second element's text, taken at state 4, into _SACCT unchanged.
         */
        private void eatText17(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._SACCT = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the last element's text, taken at state 91, into _ID unchanged; the following end
         * tag brings the machine to 93.
         */
        private void eatText18(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._ID = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the fifteenth element's text, taken at state 43, into _SETTEXT4 unchanged.
         */
        private void eatText19(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._SETTEXT4 = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the twenty-fourth element's text, taken at state 70, into _R4 unchanged.
         */
        private void eatText20(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._R4 = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the fifth element's text, taken at state 13, into _PCC unchanged.
         */
        private void eatText21(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._PCC = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the fourteenth element's text, taken at state 40, into _SETTEXT3 unchanged.
         */
        private void eatText22(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._SETTEXT3 = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the twelfth element's text, taken at state 34, into _SETTEXT1 unchanged.
         */
        private void eatText23(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._SETTEXT1 = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the eleventh element's text, taken at state 31, into _ACCTNO unchanged.
         */
        private void eatText24(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._ACCTNO = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the nineteenth element's text, taken at state 55, into _P4 unchanged.
         */
        private void eatText25(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._P4 = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the twenty-third element's text, taken at state 67, into _R3 unchanged.
         */
        private void eatText26(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._R3 = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the twenty-seventh element's text, taken at state 79, into _BIC unchanged.
         */
        private void eatText27(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._BIC = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the twenty-sixth element's text, taken at state 76, into _R6 unchanged.
         */
        private void eatText28(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._R6 = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the twenty-fifth element's text, taken at state 73, into _R5 unchanged.
         */
        private void eatText29(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._R5 = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the fourth element's text, taken at state 10, into _TEXT1 unchanged.
         */
        private void eatText30(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._TEXT1 = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the sixteenth element's text, taken at state 46, into _P1 unchanged.
         */
        private void eatText31(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                RECEIPTImpl.this._P1 = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
