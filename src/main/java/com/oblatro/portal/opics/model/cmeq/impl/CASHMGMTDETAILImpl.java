/*
 * Holds one record of 38 String values and moves it to and from XML. The getters and setters read
 * and write the fields directly. serializeBody writes each field as one child element in a fixed
 * order. The inner Unmarshaller reads those children back in the same order, stepping a state
 * counter from 0 to 114 and assigning each element's text to its field. createUnmarshaller binds a
 * new handler to this instance, so parsing writes straight into its fields, and createRawValidator
 * wraps a grammar that is deserialized once and shared by every instance.
 */
package com.oblatro.portal.opics.model.cmeq.impl;

import com.oblatro.portal.opics.model.cmeq.CASHMGMTDETAIL;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.Util;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CASHMGMTDETAILImpl
    implements CASHMGMTDETAIL, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Each field keeps the element text exactly as read or set, with no parsing, so amounts, dates
     * and indicators all stay Strings. The declaration order here differs from the order in which
     * serializeBody writes them and the Unmarshaller expects them; only that second order affects
     * the XML.
     */
    protected String _CMNE;
    protected String _ACCOUNTNO;
    protected String _BRPRCINDTE;
    protected String _CTRCCY;
    protected String _PublishedEventName;
    protected String _CTRAMOUNT;
    protected String _BR;
    protected String _SYST;
    protected String _RECID;
    protected String _MDATE;
    protected String _CCYNETDEALNO;
    protected String _DISPLAYRECORD;
    protected String _CNO;
    protected String _NETIND;
    protected String _STATUS;
    protected String _PRODTYPE;
    protected String _CCY;
    protected String _CTRNETDEALNO;
    protected String _SUPPINFOTYPE;
    protected String _CUSTREFNO;
    protected String _EXTDESCR;
    protected String _OFFSETTINGODIND;
    protected String _EXTREFNO;
    protected String _SEQ;
    protected String _PRODUCT;
    protected String _DEALDATE;
    protected String _REVDATE;
    protected String _Timestamp;
    protected String _INSTRUCTIONIND;
    protected String _DATE1;
    protected String _IDNumber;
    protected String _DATE2;
    protected String _CCYAMOUNT;
    protected String _PSALIND;
    protected String _CHECKNO;
    protected String _VDATE;
    protected String _DEALNO;
    protected String _CFN1;
    /**
     * Resolving this field needs JAXBVersion to be loadable alongside this class.
     */
    public final static Class version = JAXBVersion.class;
    /**
     * Shared by all instances. It is null until the first createRawValidator call fills it, and
     * later calls reuse the same Grammar.
     */
    private static Grammar schemaFragment;

    /**
     * Returns the same interface class as getPrimaryInterface.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return CASHMGMTDETAIL.class;
    }

    /**
     * Returns the text last set or unmarshalled, or null if neither has happened; serializeBody
     * writes it as the 30th child.
     */
    public String getCMNE() {
        return _CMNE;
    }

    /**
     * Stores the value as given with no check, as every setter here does; the next serializeBody
     * call writes it unchanged.
     */
    public void setCMNE(String value) {
        _CMNE = value;
    }

    /**
     * Written as the 19th child; null until set or unmarshalled.
     */
    public String getACCOUNTNO() {
        return _ACCOUNTNO;
    }

    public void setACCOUNTNO(String value) {
        _ACCOUNTNO = value;
    }

    /**
     * Written as the 26th child, between STATUS and DATE1.
     */
    public String getBRPRCINDTE() {
        return _BRPRCINDTE;
    }

    public void setBRPRCINDTE(String value) {
        _BRPRCINDTE = value;
    }

    /**
     * Written as the 15th child, just before CTRAMOUNT.
     */
    public String getCTRCCY() {
        return _CTRCCY;
    }

    public void setCTRCCY(String value) {
        _CTRCCY = value;
    }

    /**
     * Written first of all the children, so it is also the first value the Unmarshaller fills.
     */
    public String getPublishedEventName() {
        return _PublishedEventName;
    }

    public void setPublishedEventName(String value) {
        _PublishedEventName = value;
    }

    /**
     * Written as the 16th child; the text is returned as a String even if it holds a number.
     */
    public String getCTRAMOUNT() {
        return _CTRAMOUNT;
    }

    public void setCTRAMOUNT(String value) {
        _CTRAMOUNT = value;
    }

    /**
     * Written as the 4th child, after IDNumber.
     */
    public String getBR() {
        return _BR;
    }

    public void setBR(String value) {
        _BR = value;
    }

    /**
     * Written as the 20th child; null until set or unmarshalled.
     */
    public String getSYST() {
        return _SYST;
    }

    public void setSYST(String value) {
        _SYST = value;
    }

    /**
     * Written as the 29th child, just before CMNE.
     */
    public String getRECID() {
        return _RECID;
    }

    public void setRECID(String value) {
        _RECID = value;
    }

    /**
     * Written as the 13th child, after VDATE.
     */
    public String getMDATE() {
        return _MDATE;
    }

    public void setMDATE(String value) {
        _MDATE = value;
    }

    /**
     * Written as the 33rd child, just before CTRNETDEALNO.
     */
    public String getCCYNETDEALNO() {
        return _CCYNETDEALNO;
    }

    public void setCCYNETDEALNO(String value) {
        _CCYNETDEALNO = value;
    }

    /**
     * Written as the 31st child; null until set or unmarshalled.
     */
    public String getDISPLAYRECORD() {
        return _DISPLAYRECORD;
    }

    public void setDISPLAYRECORD(String value) {
        _DISPLAYRECORD = value;
    }

    /**
     * Written as the 9th child, after PRODTYPE.
     */
    public String getCNO() {
        return _CNO;
    }

    public void setCNO(String value) {
        _CNO = value;
    }

    /**
     * Written as the 32nd child, after DISPLAYRECORD.
     */
    public String getNETIND() {
        return _NETIND;
    }

    public void setNETIND(String value) {
        _NETIND = value;
    }

    /**
     * Written as the 25th child; null until set or unmarshalled.
     */
    public String getSTATUS() {
        return _STATUS;
    }

    public void setSTATUS(String value) {
        _STATUS = value;
    }

    /**
     * Written as the 8th child, just after PRODUCT.
     */
    public String getPRODTYPE() {
        return _PRODTYPE;
    }

    public void setPRODTYPE(String value) {
        _PRODTYPE = value;
    }

    /**
     * Written as the 10th child, just before CCYAMOUNT.
     */
    public String getCCY() {
        return _CCY;
    }

    public void setCCY(String value) {
        _CCY = value;
    }

    /**
     * Written as the 34th child; null until set or unmarshalled.
     */
    public String getCTRNETDEALNO() {
        return _CTRNETDEALNO;
    }

    public void setCTRNETDEALNO(String value) {
        _CTRNETDEALNO = value;
    }

    /**
     * Written as the 35th child, just before EXTREFNO.
     */
    public String getSUPPINFOTYPE() {
        return _SUPPINFOTYPE;
    }

    public void setSUPPINFOTYPE(String value) {
        _SUPPINFOTYPE = value;
    }

    /**
     * Written as the 23rd child, after CHECKNO.
     */
    public String getCUSTREFNO() {
        return _CUSTREFNO;
    }

    public void setCUSTREFNO(String value) {
        _CUSTREFNO = value;
    }

    /**
     * Written as the 14th child; null until set or unmarshalled.
     */
    public String getEXTDESCR() {
        return _EXTDESCR;
    }

    public void setEXTDESCR(String value) {
        _EXTDESCR = value;
    }

    /**
     * Written as the 37th child, the last one before CFN1.
     */
    public String getOFFSETTINGODIND() {
        return _OFFSETTINGODIND;
    }

    public void setOFFSETTINGODIND(String value) {
        _OFFSETTINGODIND = value;
    }

    /**
     * Written as the 36th child; null until set or unmarshalled.
     */
    public String getEXTREFNO() {
        return _EXTREFNO;
    }

    public void setEXTREFNO(String value) {
        _EXTREFNO = value;
    }

    /**
     * Written as the 6th child, after DEALNO.
     */
    public String getSEQ() {
        return _SEQ;
    }

    public void setSEQ(String value) {
        _SEQ = value;
    }

    /**
     * Written as the 7th child; null until set or unmarshalled.
     */
    public String getPRODUCT() {
        return _PRODUCT;
    }

    public void setPRODUCT(String value) {
        _PRODUCT = value;
    }

    /**
     * Written as the 18th child, after PSALIND.
     */
    public String getDEALDATE() {
        return _DEALDATE;
    }

    public void setDEALDATE(String value) {
        _DEALDATE = value;
    }

    /**
     * Written as the 24th child, after CUSTREFNO.
     */
    public String getREVDATE() {
        return _REVDATE;
    }

    public void setREVDATE(String value) {
        _REVDATE = value;
    }

    /**
     * Written as the 2nd child, right after PublishedEventName.
     */
    public String getTimestamp() {
        return _Timestamp;
    }

    public void setTimestamp(String value) {
        _Timestamp = value;
    }

    /**
     * Written as the 21st child; null until set or unmarshalled.
     */
    public String getINSTRUCTIONIND() {
        return _INSTRUCTIONIND;
    }

    public void setINSTRUCTIONIND(String value) {
        _INSTRUCTIONIND = value;
    }

    /**
     * Written as the 27th child, just before DATE2.
     */
    public String getDATE1() {
        return _DATE1;
    }

    public void setDATE1(String value) {
        _DATE1 = value;
    }

    /**
     * Written as the 3rd child; null until set or unmarshalled.
     */
    public String getIDNumber() {
        return _IDNumber;
    }

    public void setIDNumber(String value) {
        _IDNumber = value;
    }

    /**
     * Written as the 28th child, after DATE1.
     */
    public String getDATE2() {
        return _DATE2;
    }

    public void setDATE2(String value) {
        _DATE2 = value;
    }

    /**
     * Written as the 11th child; kept as text, not as a number.
     */
    public String getCCYAMOUNT() {
        return _CCYAMOUNT;
    }

    public void setCCYAMOUNT(String value) {
        _CCYAMOUNT = value;
    }

    /**
     * Written as the 17th child; null until set or unmarshalled.
     */
    public String getPSALIND() {
        return _PSALIND;
    }

    public void setPSALIND(String value) {
        _PSALIND = value;
    }

    /**
     * Written as the 22nd child, after INSTRUCTIONIND.
     */
    public String getCHECKNO() {
        return _CHECKNO;
    }

    public void setCHECKNO(String value) {
        _CHECKNO = value;
    }

    /**
     * Written as the 12th child, just after CCYAMOUNT.
     */
    public String getVDATE() {
        return _VDATE;
    }

    public void setVDATE(String value) {
        _VDATE = value;
    }

    /**
     * Written as the 5th child; null until set or unmarshalled.
     */
    public String getDEALNO() {
        return _DEALNO;
    }

    public void setDEALNO(String value) {
        _DEALNO = value;
    }

    /**
     * Written as the 38th and last child; null until set or unmarshalled.
     */
    public String getCFN1() {
        return _CFN1;
    }

    public void setCFN1(String value) {
        _CFN1 = value;
    }

    /**
     * Each call returns a new handler bound to this instance, so unmarshalling twice into the same
     * object overwrites the fields filled the first time.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new CASHMGMTDETAILImpl.Unmarshaller(context);
    }

    /**
     * Writes all 38 fields as child elements, each with the same five calls: startElement,
     * endNamespaceDecls, endAttributes, text and endElement. The order must match the
     * Unmarshaller's states, because that handler accepts each child only in its own state. A
     * failure inside text is passed to Util.handlePrintConversionException; if that returns,
     * endElement still closes the element and the next field follows.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // First child, read back by the Unmarshaller in states 0 to 2. The namespace argument is
        // the same literal the Unmarshaller compares against the incoming URI.
        context.startElement("", "PublishedEventName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._PublishedEventName, "PublishedEventName");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Second child, matched in states 3 to 5.
        context.startElement("", "Timestamp");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._Timestamp, "Timestamp");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Third child, matched in states 6 to 8.
        context.startElement("", "IDNumber");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._IDNumber, "IDNumber");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Fourth child, holding _BR; the Unmarshaller fills _BR in states 9 to 11 and compares the
        // name against the same literal used here.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._BR, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Fifth child, states 12 to 14. Moving any block means renumbering the matching states in
        // the Unmarshaller as well.
        context.startElement("", "DEALNO");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._DEALNO, "DEALNO");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Sixth child, states 15 to 17.
        context.startElement("", "SEQ");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._SEQ, "SEQ");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Seventh child, states 18 to 20.
        context.startElement("", "PRODUCT");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._PRODUCT, "PRODUCT");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Eighth child, states 21 to 23.
        context.startElement("", "PRODTYPE");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._PRODTYPE, "PRODTYPE");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Ninth child, holding _CNO; it is read back in states 24 to 26.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._CNO, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Tenth child, holding _CCY; it is read back in states 27 to 29.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._CCY, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // 11th child, states 30 to 32.
        context.startElement("", "CCYAMOUNT");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._CCYAMOUNT, "CCYAMOUNT");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // 12th child, states 33 to 35.
        context.startElement("", "VDATE");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._VDATE, "VDATE");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // 13th child, states 36 to 38.
        context.startElement("", "MDATE");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._MDATE, "MDATE");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // 14th child, states 39 to 41.
        context.startElement("", "EXTDESCR");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._EXTDESCR, "EXTDESCR");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // 15th child, states 42 to 44.
        context.startElement("", "CTRCCY");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._CTRCCY, "CTRCCY");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // 16th child, states 45 to 47.
        context.startElement("", "CTRAMOUNT");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._CTRAMOUNT, "CTRAMOUNT");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // 17th child, states 48 to 50.
        context.startElement("", "PSALIND");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._PSALIND, "PSALIND");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // 18th child, states 51 to 53.
        context.startElement("", "DEALDATE");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._DEALDATE, "DEALDATE");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // 19th child, states 54 to 56.
        context.startElement("", "ACCOUNTNO");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._ACCOUNTNO, "ACCOUNTNO");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // 20th child, states 57 to 59.
        context.startElement("", "SYST");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._SYST, "SYST");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // 21st child, states 60 to 62.
        context.startElement("", "INSTRUCTIONIND");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._INSTRUCTIONIND, "INSTRUCTIONIND");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // 22nd child, states 63 to 65.
        context.startElement("", "CHECKNO");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._CHECKNO, "CHECKNO");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // 23rd child, states 66 to 68.
        context.startElement("", "CUSTREFNO");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._CUSTREFNO, "CUSTREFNO");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // 24th child, states 69 to 71.
        context.startElement("", "REVDATE");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._REVDATE, "REVDATE");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // 25th child, states 72 to 74.
        context.startElement("", "STATUS");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._STATUS, "STATUS");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // 26th child, states 75 to 77.
        context.startElement("", "BRPRCINDTE");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._BRPRCINDTE, "BRPRCINDTE");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // 27th child, states 78 to 80.
        context.startElement("", "DATE1");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._DATE1, "DATE1");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // 28th child, states 81 to 83.
        context.startElement("", "DATE2");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._DATE2, "DATE2");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // 29th child, states 84 to 86.
        context.startElement("", "RECID");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._RECID, "RECID");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // 30th child, states 87 to 89.
        context.startElement("", "CMNE");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._CMNE, "CMNE");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // 31st child, states 90 to 92.
        context.startElement("", "DISPLAYRECORD");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._DISPLAYRECORD, "DISPLAYRECORD");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // 32nd child, states 93 to 95.
        context.startElement("", "NETIND");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._NETIND, "NETIND");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // 33rd child, states 96 to 98.
        context.startElement("", "CCYNETDEALNO");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._CCYNETDEALNO, "CCYNETDEALNO");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // 34th child, states 99 to 101.
        context.startElement("", "CTRNETDEALNO");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._CTRNETDEALNO, "CTRNETDEALNO");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // 35th child, states 102 to 104.
        context.startElement("", "SUPPINFOTYPE");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._SUPPINFOTYPE, "SUPPINFOTYPE");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // 36th child, states 105 to 107.
        context.startElement("", "EXTREFNO");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._EXTREFNO, "EXTREFNO");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // 37th child, states 108 to 110.
        context.startElement("", "OFFSETTINGODIND");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._OFFSETTINGODIND, "OFFSETTINGODIND");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Last child, holding _CFN1 and read back in states 111 to 113. Once it closes, the
        // Unmarshaller reaches its final state 114.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(this._CFN1, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Writes nothing, because this type has no XML attributes of its own; every value goes out as
     * child element text in serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Declares no namespace URIs, matching the single namespace literal that serializeBody passes
     * to every startElement.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Reports CASHMGMTDETAIL as the interface this object stands for, the same class that
     * PRIMARY_INTERFACE_CLASS returns.
     */
    public Class getPrimaryInterface() {
        return CASHMGMTDETAIL.class;
    }

    /**
     * Builds the shared Grammar on the first call and stores it in the static schemaFragment, then
     * returns a new REDocumentDeclaration around that Grammar on each call. Later calls skip the
     * deserialize step.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    // Reads the child elements one after another in schema order; each field takes three states.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Sets up the handler in whatever state the superclass constructor leaves it; enterElement
         * then expects the first child in state 0.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------------------------------------------------------------------------------------------------------");
        }

        /**
         * Lets a caller resume partway through the sequence. For example, startState 3 skips the
         * first child, and the next element accepted is Timestamp.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing object whose fields the eatText methods fill.
         */
        public Object owner() {
            return CASHMGMTDETAILImpl.this;
        }

        /**
         * Accepts a start tag only if it is the child expected in the current state, which is
         * always a multiple of 3 from 0 to 111. A match pushes the attributes and moves to the
         * next state, where text is awaited. Any other tag falls through to super.enterElement.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // Names are compared with ==, that is by reference. Java interns string
                    // literals, so a name passed in matches only if it is an interned String.
                    if (((("PublishedEventName" == ___local)&&("" == ___uri))&&(true)))
                    {
                        // This push is balanced by popAttributes in leaveElement when the same
                        // child closes.
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    if (((("Timestamp" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 4;
                        return ;
                    }
                    break;
                case  6 :
                    if (((("IDNumber" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 7;
                        return ;
                    }
                    break;
                case  9 :
                    // Expects the child that carries _BR; a match moves to state 10, where
                    // handleText stores its text.
                    if (((("" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 10;
                        return ;
                    }
                    break;
                case  12 :
                    // For example, a SEQ start tag arriving here instead of DEALNO is not matched
                    // and goes to super.enterElement.
                    if (((("DEALNO" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 13;
                        return ;
                    }
                    break;
                case  15 :
                    if (((("SEQ" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 16;
                        return ;
                    }
                    break;
                case  18 :
                    if (((("PRODUCT" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 19;
                        return ;
                    }
                    break;
                case  21 :
                    if (((("PRODTYPE" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 22;
                        return ;
                    }
                    break;
                case  24 :
                    // Expects the child that carries _CNO; a match moves to state 25.
                    if (((("" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 25;
                        return ;
                    }
                    break;
                case  27 :
                    // Expects the child that carries _CCY; a match moves to state 28.
                    if (((("" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 28;
                        return ;
                    }
                    break;
                case  30 :
                    if (((("CCYAMOUNT" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 31;
                        return ;
                    }
                    break;
                case  33 :
                    if (((("VDATE" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 34;
                        return ;
                    }
                    break;
                case  36 :
                    if (((("MDATE" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 37;
                        return ;
                    }
                    break;
                case  39 :
                    if (((("EXTDESCR" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 40;
                        return ;
                    }
                    break;
                case  42 :
                    if (((("CTRCCY" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 43;
                        return ;
                    }
                    break;
                case  45 :
                    if (((("CTRAMOUNT" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 46;
                        return ;
                    }
                    break;
                case  48 :
                    if (((("PSALIND" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 49;
                        return ;
                    }
                    break;
                case  51 :
                    if (((("DEALDATE" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 52;
                        return ;
                    }
                    break;
                case  54 :
                    if (((("ACCOUNTNO" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 55;
                        return ;
                    }
                    break;
                case  57 :
                    if (((("SYST" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 58;
                        return ;
                    }
                    break;
                case  60 :
                    if (((("INSTRUCTIONIND" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 61;
                        return ;
                    }
                    break;
                case  63 :
                    if (((("CHECKNO" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 64;
                        return ;
                    }
                    break;
                case  66 :
                    if (((("CUSTREFNO" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 67;
                        return ;
                    }
                    break;
                case  69 :
                    if (((("REVDATE" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 70;
                        return ;
                    }
                    break;
                case  72 :
                    if (((("STATUS" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 73;
                        return ;
                    }
                    break;
                case  75 :
                    if (((("BRPRCINDTE" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 76;
                        return ;
                    }
                    break;
                case  78 :
                    if (((("DATE1" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 79;
                        return ;
                    }
                    break;
                case  81 :
                    if (((("DATE2" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 82;
                        return ;
                    }
                    break;
                case  84 :
                    if (((("RECID" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 85;
                        return ;
                    }
                    break;
                case  87 :
                    if (((("CMNE" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 88;
                        return ;
                    }
                    break;
                case  90 :
                    if (((("DISPLAYRECORD" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 91;
                        return ;
                    }
                    break;
                case  93 :
                    if (((("NETIND" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 94;
                        return ;
                    }
                    break;
                case  96 :
                    if (((("CCYNETDEALNO" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 97;
                        return ;
                    }
                    break;
                case  99 :
                    if (((("CTRNETDEALNO" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 100;
                        return ;
                    }
                    break;
                case  102 :
                    if (((("SUPPINFOTYPE" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 103;
                        return ;
                    }
                    break;
                case  105 :
                    if (((("EXTREFNO" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 106;
                        return ;
                    }
                    break;
                case  108 :
                    if (((("OFFSETTINGODIND" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 109;
                        return ;
                    }
                    break;
                case  111 :
                    // Expects the last child, which carries _CFN1; a match moves to state 112.
                    if (((("" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.pushAttributes(__atts, true);
                        state = 112;
                        return ;
                    }
                    break;
                // State 114 is reached only after the 38th child has closed. Any further start tag
                // is handed to revertToParentFromEnterElement, and this handler then returns.
                case  114 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Accepts an end tag only in the state just after that child's text, which is 2 more than
         * a multiple of 3. It pops the attributes pushed by enterElement and moves to the state of
         * the next child. If no text arrived, the state is still 1 more than a multiple of 3, no
         * case here matches, and the event goes to super.leaveElement.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  2 :
                    // For example, the PublishedEventName end tag in state 2 pops attributes and
                    // sets state 3, where enterElement expects Timestamp.
                    if (((("PublishedEventName" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  5 :
                    if (((("Timestamp" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 6;
                        return ;
                    }
                    break;
                case  8 :
                    if (((("IDNumber" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 9;
                        return ;
                    }
                    break;
                case  11 :
                    // Closes the child that carries _BR and moves on to expect DEALNO in state 12.
                    if (((("" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 12;
                        return ;
                    }
                    break;
                case  14 :
                    if (((("DEALNO" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 15;
                        return ;
                    }
                    break;
                case  17 :
                    if (((("SEQ" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 18;
                        return ;
                    }
                    break;
                case  20 :
                    if (((("PRODUCT" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 21;
                        return ;
                    }
                    break;
                case  23 :
                    if (((("PRODTYPE" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 24;
                        return ;
                    }
                    break;
                case  26 :
                    if (((("" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 27;
                        return ;
                    }
                    break;
                case  29 :
                    if (((("" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 30;
                        return ;
                    }
                    break;
                case  32 :
                    if (((("CCYAMOUNT" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 33;
                        return ;
                    }
                    break;
                case  35 :
                    if (((("VDATE" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 36;
                        return ;
                    }
                    break;
                case  38 :
                    if (((("MDATE" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 39;
                        return ;
                    }
                    break;
                case  41 :
                    if (((("EXTDESCR" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 42;
                        return ;
                    }
                    break;
                case  44 :
                    if (((("CTRCCY" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 45;
                        return ;
                    }
                    break;
                case  47 :
                    if (((("CTRAMOUNT" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 48;
                        return ;
                    }
                    break;
                case  50 :
                    if (((("PSALIND" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 51;
                        return ;
                    }
                    break;
                case  53 :
                    if (((("DEALDATE" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 54;
                        return ;
                    }
                    break;
                case  56 :
                    if (((("ACCOUNTNO" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 57;
                        return ;
                    }
                    break;
                case  59 :
                    if (((("SYST" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 60;
                        return ;
                    }
                    break;
                case  62 :
                    if (((("INSTRUCTIONIND" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 63;
                        return ;
                    }
                    break;
                case  65 :
                    if (((("CHECKNO" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 66;
                        return ;
                    }
                    break;
                case  68 :
                    if (((("CUSTREFNO" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 69;
                        return ;
                    }
                    break;
                case  71 :
                    if (((("REVDATE" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 72;
                        return ;
                    }
                    break;
                case  74 :
                    if (((("STATUS" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 75;
                        return ;
                    }
                    break;
                case  77 :
                    if (((("BRPRCINDTE" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 78;
                        return ;
                    }
                    break;
                case  80 :
                    if (((("DATE1" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 81;
                        return ;
                    }
                    break;
                case  83 :
                    if (((("DATE2" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 84;
                        return ;
                    }
                    break;
                case  86 :
                    if (((("RECID" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 87;
                        return ;
                    }
                    break;
                case  89 :
                    if (((("CMNE" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 90;
                        return ;
                    }
                    break;
                case  92 :
                    if (((("DISPLAYRECORD" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 93;
                        return ;
                    }
                    break;
                case  95 :
                    if (((("NETIND" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 96;
                        return ;
                    }
                    break;
                case  98 :
                    if (((("CCYNETDEALNO" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 99;
                        return ;
                    }
                    break;
                case  101 :
                    if (((("CTRNETDEALNO" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 102;
                        return ;
                    }
                    break;
                case  104 :
                    if (((("SUPPINFOTYPE" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 105;
                        return ;
                    }
                    break;
                case  107 :
                    if (((("EXTREFNO" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 108;
                        return ;
                    }
                    break;
                case  110 :
                    if (((("OFFSETTINGODIND" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 111;
                        return ;
                    }
                    break;
                case  113 :
                    // Closes the last child; the new state 114 marks the sequence as complete.
                    if (((("" == ___local)&&("" == ___uri))&&(true)))
                    {
                        context.popAttributes();
                        state = 114;
                        return ;
                    }
                    break;
                // Once all children are read, an end tag, for example the parent's own, is passed
                // back through revertToParentFromLeaveElement.
                case  114 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Attribute events are handled here only after all children are read, and then only to
         * hand them back to the parent. In every other state they go to super.enterAttribute.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  114 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Mirrors enterAttribute: only state 114 hands the event back to the parent, and every
         * other state goes to super.leaveAttribute.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  114 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Stores text only in the state right after a child's start tag, which is 1 more than a
         * multiple of 3. Each case advances the state before it calls its eatText method. Text in
         * any state not listed matches no case and is dropped without any call.
         */
        public void handleText(String value)
            throws SAXException
        {
            // A RuntimeException from any case is passed to handleUnexpectedTextException with the
            // text that caused it.
            try {
                switch (state) {
                    // Worked trace: a PublishedEventName element enters state 1, its text sets
                    // state 2 and fills _PublishedEventName, and its end tag then moves to state
                    // 3. A second text event in state 2 matches no case and leaves the field
                    // unchanged.
                    case  1 :
                        state = 2;
                        eatText7(value);
                        return ;
                    case  4 :
                        state = 5;
                        eatText31(value);
                        return ;
                    case  7 :
                        state = 8;
                        eatText3(value);
                        return ;
                    case  10 :
                        state = 11;
                        eatText13(value);
                        return ;
                    case  13 :
                        state = 14;
                        eatText37(value);
                        return ;
                    case  16 :
                        state = 17;
                        eatText32(value);
                        return ;
                    case  19 :
                        state = 20;
                        eatText30(value);
                        return ;
                    case  22 :
                        state = 23;
                        eatText11(value);
                        return ;
                    case  25 :
                        state = 26;
                        eatText19(value);
                        return ;
                    case  28 :
                        state = 29;
                        eatText25(value);
                        return ;
                    case  31 :
                        state = 32;
                        eatText16(value);
                        return ;
                    case  34 :
                        state = 35;
                        eatText9(value);
                        return ;
                    case  37 :
                        state = 38;
                        eatText12(value);
                        return ;
                    case  40 :
                        state = 41;
                        eatText24(value);
                        return ;
                    case  43 :
                        state = 44;
                        eatText6(value);
                        return ;
                    case  46 :
                        state = 47;
                        eatText26(value);
                        return ;
                    case  49 :
                        state = 50;
                        eatText22(value);
                        return ;
                    case  52 :
                        state = 53;
                        eatText10(value);
                        return ;
                    case  55 :
                        state = 56;
                        eatText18(value);
                        return ;
                    case  58 :
                        state = 59;
                        eatText29(value);
                        return ;
                    case  61 :
                        state = 62;
                        eatText14(value);
                        return ;
                    case  64 :
                        state = 65;
                        eatText8(value);
                        return ;
                    case  67 :
                        state = 68;
                        eatText4(value);
                        return ;
                    case  70 :
                        state = 71;
                        eatText21(value);
                        return ;
                    case  73 :
                        state = 74;
                        eatText28(value);
                        return ;
                    case  76 :
                        state = 77;
                        eatText33(value);
                        return ;
                    case  79 :
                        state = 80;
                        eatText36(value);
                        return ;
                    case  82 :
                        state = 83;
                        eatText23(value);
                        return ;
                    case  85 :
                        state = 86;
                        eatText20(value);
                        return ;
                    case  88 :
                        state = 89;
                        eatText1(value);
                        return ;
                    case  91 :
                        state = 92;
                        eatText38(value);
                        return ;
                    case  94 :
                        state = 95;
                        eatText35(value);
                        return ;
                    case  97 :
                        state = 98;
                        eatText15(value);
                        return ;
                    case  100 :
                        state = 101;
                        eatText2(value);
                        return ;
                    case  103 :
                        state = 104;
                        eatText5(value);
                        return ;
                    case  106 :
                        state = 107;
                        eatText34(value);
                        return ;
                    case  109 :
                        state = 110;
                        eatText17(value);
                        return ;
                    case  112 :
                        state = 113;
                        eatText27(value);
                        return ;
                    // Text after the last child goes back to the parent through
                    // revertToParentFromText.
                    case  114 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Called from handleText in state 88, after the state has already moved to 89; assigns the
         * text to _CMNE on the enclosing object. The numbers in the eatText names do not follow
         * element order, so the state-to-method mapping in handleText is the only guide.
         */
        private void eatText1(final String value)
            throws SAXException
        {
            try {
                _CMNE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 100 and assigns _CTRNETDEALNO. On an exception the state stays at 101.
         */
        private void eatText2(final String value)
            throws SAXException
        {
            try {
                _CTRNETDEALNO = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 7, for the third child, and assigns _IDNumber.
         */
        private void eatText3(final String value)
            throws SAXException
        {
            try {
                _IDNumber = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 67 and assigns _CUSTREFNO.
         */
        private void eatText4(final String value)
            throws SAXException
        {
            try {
                _CUSTREFNO = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 103 and assigns _SUPPINFOTYPE.
         */
        private void eatText5(final String value)
            throws SAXException
        {
            try {
                _SUPPINFOTYPE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 43 and assigns _CTRCCY.
         */
        private void eatText6(final String value)
            throws SAXException
        {
            try {
                _CTRCCY = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 1, for the very first child, and assigns _PublishedEventName.
         */
        private void eatText7(final String value)
            throws SAXException
        {
            try {
                _PublishedEventName = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 64 and assigns _CHECKNO.
         */
        private void eatText8(final String value)
            throws SAXException
        {
            try {
                _CHECKNO = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 34 and assigns _VDATE.
         */
        private void eatText9(final String value)
            throws SAXException
        {
            try {
                _VDATE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 52 and assigns _DEALDATE.
         */
        private void eatText10(final String value)
            throws SAXException
        {
            try {
                _DEALDATE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 22 and assigns _PRODTYPE.
         */
        private void eatText11(final String value)
            throws SAXException
        {
            try {
                _PRODTYPE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 37 and assigns _MDATE.
         */
        private void eatText12(final String value)
            throws SAXException
        {
            try {
                _MDATE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 10, for the fourth child, and assigns _BR.
         */
        private void eatText13(final String value)
            throws SAXException
        {
            try {
                _BR = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 61 and assigns _INSTRUCTIONIND.
         */
        private void eatText14(final String value)
            throws SAXException
        {
            try {
                _INSTRUCTIONIND = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 97 and assigns _CCYNETDEALNO.
         */
        private void eatText15(final String value)
            throws SAXException
        {
            try {
                _CCYNETDEALNO = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 31 and assigns _CCYAMOUNT as text, without numeric parsing.
         */
        private void eatText16(final String value)
            throws SAXException
        {
            try {
                _CCYAMOUNT = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 109 and assigns _OFFSETTINGODIND.
         */
        private void eatText17(final String value)
            throws SAXException
        {
            try {
                _OFFSETTINGODIND = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 55 and assigns _ACCOUNTNO.
         */
        private void eatText18(final String value)
            throws SAXException
        {
            try {
                _ACCOUNTNO = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 25, for the ninth child, and assigns _CNO.
         */
        private void eatText19(final String value)
            throws SAXException
        {
            try {
                _CNO = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 85 and assigns _RECID.
         */
        private void eatText20(final String value)
            throws SAXException
        {
            try {
                _RECID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 70 and assigns _REVDATE.
         */
        private void eatText21(final String value)
            throws SAXException
        {
            try {
                _REVDATE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 49 and assigns _PSALIND.
         */
        private void eatText22(final String value)
            throws SAXException
        {
            try {
                _PSALIND = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 82 and assigns _DATE2.
         */
        private void eatText23(final String value)
            throws SAXException
        {
            try {
                _DATE2 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 40 and assigns _EXTDESCR.
         */
        private void eatText24(final String value)
            throws SAXException
        {
            try {
                _EXTDESCR = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 28, for the tenth child, and assigns _CCY.
         */
        private void eatText25(final String value)
            throws SAXException
        {
            try {
                _CCY = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 46 and assigns _CTRAMOUNT.
         */
        private void eatText26(final String value)
            throws SAXException
        {
            try {
                _CTRAMOUNT = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 112, for the last child, and assigns _CFN1.
         */
        private void eatText27(final String value)
            throws SAXException
        {
            try {
                _CFN1 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 73 and assigns _STATUS.
         */
        private void eatText28(final String value)
            throws SAXException
        {
            try {
                _STATUS = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 58 and assigns _SYST.
         */
        private void eatText29(final String value)
            throws SAXException
        {
            try {
                _SYST = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 19 and assigns _PRODUCT.
         */
        private void eatText30(final String value)
            throws SAXException
        {
            try {
                _PRODUCT = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 4, for the second child, and assigns _Timestamp.
         */
        private void eatText31(final String value)
            throws SAXException
        {
            try {
                _Timestamp = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 16 and assigns _SEQ.
         */
        private void eatText32(final String value)
            throws SAXException
        {
            try {
                _SEQ = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 76 and assigns _BRPRCINDTE.
         */
        private void eatText33(final String value)
            throws SAXException
        {
            try {
                _BRPRCINDTE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 106 and assigns _EXTREFNO.
         */
        private void eatText34(final String value)
            throws SAXException
        {
            try {
                _EXTREFNO = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 94 and assigns _NETIND.
         */
        private void eatText35(final String value)
            throws SAXException
        {
            try {
                _NETIND = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 79 and assigns _DATE1.
         */
        private void eatText36(final String value)
            throws SAXException
        {
            try {
                _DATE1 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 13, for the fifth child, and assigns _DEALNO.
         */
        private void eatText37(final String value)
            throws SAXException
        {
            try {
                _DEALNO = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called in state 91 and assigns _DISPLAYRECORD.
         */
        private void eatText38(final String value)
            throws SAXException
        {
            try {
                _DISPLAYRECORD = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
