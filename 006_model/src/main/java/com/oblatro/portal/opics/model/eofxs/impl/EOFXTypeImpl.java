package com.oblatro.portal.opics.model.eofxs.impl;

import com.oblatro.portal.opics.model.OpicsDate;
import com.oblatro.portal.opics.model.eofxs.EOFXType;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer;
import com.oblatro.portal.opics.model.util.OpicsBigDecimal;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;
import org.xml.sax.SAXException;

public class EOFXTypeImpl implements EOFXType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    protected EOFXTransaction _EOFXDTO;
    public final static Class version = (JAXBVersion.class);
    private static Grammar schemaFragment;


    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (EOFXType.class);
    }

    /**
     * TRANSACTION Data Transfer Object
     * 
     * @return
     *     possible object is
     *     {@link EOFXTransaction }
     *     
     */
    public EOFXTransaction getEOFXDTO() {
        return _EOFXDTO;
    }

    /**
     * TRANSACTION Data Transfer Object
     * 
     * @param value
     *     allowed object is
     *     {@link EOFXTransaction }
     *     
     */
    public void setEOFXDTO(EOFXTransaction value) {
        _EOFXDTO = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "");
        context.childAsURIs(((JAXBObject) _EOFXDTO), "");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _EOFXDTO), "");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _EOFXDTO), "");
        context.endElement();
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (EOFXType.class);
    }

    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = ((Grammar) SchemaDeserializer.deserialize(""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    public static class EOFXTransactionImpl implements EOFXTransaction, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        protected String _PRICEEXPTIME;
        protected String _ORIGCTRPS;
        protected String _CCYPD;
        protected String _RECID;
        protected String _ORIGCTREUROAMT;
        protected OpicsBigDecimal _SwapCounterAmount;
        protected String _PRODTYPE;
        protected OpicsBigDecimal _CurrencyAmount;
        protected OpicsBigDecimal _FarCurrencyAmount;
        protected OpicsDate _FarDate;
        protected String _FARCUSTRATE;
        protected OpicsBigDecimal _SwapCustomerRate;
        protected String _ORIGCCYEUROAMT;
        protected String _CTRPSDESC;
        protected String _ORIGINPUTTIME;
        protected String _ORIGPSDESC;
        protected String _CTRDESC;
        protected OpicsBigDecimal _ORIGCUSTRATE;
        protected String _ORIGCCY;
        protected String _NEARCUSTRATE;
        protected String _PAYINSTRSELECTED;
        protected String _ORIGCTRCCY;
        protected String _PRODCODE;
        protected String _SEQ;
        protected String _SWAPCTRPS;
        protected String _CUST;
        protected String _ORIGDEALNO;
        protected MANUALPRICEType _MANUALPRICE;
        protected String _DEALSEQ;
        protected OpicsDate _SwapInputDate;
        protected OpicsBigDecimal _DEALSTATUS;
        protected String _REQUESTTYPE;
        protected String _CTRPS;
        protected String _PS;
        protected String _ORIGCTRPSDESC;
        protected String _SACCT;
        protected String _TRADREMARKS;
        protected String _ORIGCCYDESC;
        protected String _CUSTSN;
        protected String _DEALBR;
        protected String _RETURNCODE;
        protected String _FUNCTIONCODE;
        protected String _CTRCCY;
        protected String _BR;
        protected String _SMEANS;
        protected String _SWAPCCYDESC;
        protected OpicsDate _OptionDate;
        protected String _INPUTTIME;
        protected String _DEALTEXT;
        protected String _CCY;
        protected String _SWAPPS;
        protected String _CCYDESC;
        protected String _REQUESTNO;
        protected String _SWAPPSDESC;
        protected OpicsBigDecimal _CustomerRate;
        protected String _TRANSTYPE;
        protected String _ORIGCCYPD;
        protected OpicsBigDecimal _FarCounterAmount;
        protected OpicsDate _SwapValueDate;
        protected OpicsBigDecimal _ORIGCCYAMT;
        protected String _ORIGVDATE;
        protected String _SWAPINPUTTIME;
        protected String _RECINSTRSELECTED;
        protected String _ORIGINPUTDATE;
        protected String _ORIGCUST;
        protected String _TIMEUNITIND;
        protected OpicsBigDecimal _ACTUALAMT;
        protected String _PSDESC;
        protected String _ORIGCTRDESC;
        protected String _SWAPCTRDESC;
        protected String _SPLITCCY;
        protected OpicsBigDecimal _SwapCurrencyAmount;
        protected String _SN;
        protected String _SWAPPOINTS;
        protected OpicsBigDecimal _ORIGCTRAMT;
        protected String _ORIGPS;
        protected OpicsBigDecimal _CtrAmount;
        protected OpicsDate _ValueDate;
        protected String _SWAPDEALNO;
        protected String _SWAPCTRPSDESC;
        protected String _PRID;
        protected String _DEALNO;
        protected String _INPUTDATE;
        protected String _EREVSEQ;
        public final static Class version = (JAXBVersion.class);
        private static Grammar schemaFragment;


        private final static Class PRIMARY_INTERFACE_CLASS() {
            return (EOFXTransaction.class);
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getPRICEEXPTIME() {
            return _PRICEEXPTIME;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setPRICEEXPTIME(String value) {
            _PRICEEXPTIME = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getORIGCTRPS() {
            return _ORIGCTRPS;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setORIGCTRPS(String value) {
            _ORIGCTRPS = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getCCYPD() {
            return _CCYPD;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setCCYPD(String value) {
            _CCYPD = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getRECID() {
            return _RECID;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setRECID(String value) {
            _RECID = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getORIGCTREUROAMT() {
            return _ORIGCTREUROAMT;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setORIGCTREUROAMT(String value) {
            _ORIGCTREUROAMT = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link OpicsBigDecimal }
         *     
         */
        public OpicsBigDecimal getSwapCounterAmount() {
            return _SwapCounterAmount;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link OpicsBigDecimal }
         *     
         */
        public void setSwapCounterAmount(OpicsBigDecimal value) {
            _SwapCounterAmount = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getPRODTYPE() {
            return _PRODTYPE;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setPRODTYPE(String value) {
            _PRODTYPE = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link OpicsBigDecimal }
         *     
         */
        public OpicsBigDecimal getCurrencyAmount() {
            return _CurrencyAmount;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link OpicsBigDecimal }
         *     
         */
        public void setCurrencyAmount(OpicsBigDecimal value) {
            _CurrencyAmount = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link OpicsBigDecimal }
         *     
         */
        public OpicsBigDecimal getFarCurrencyAmount() {
            return _FarCurrencyAmount;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link OpicsBigDecimal }
         *     
         */
        public void setFarCurrencyAmount(OpicsBigDecimal value) {
            _FarCurrencyAmount = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link OpicsDate }
         *     
         */
        public OpicsDate getFarDate() {
            return _FarDate;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link OpicsDate }
         *     
         */
        public void setFarDate(OpicsDate value) {
            _FarDate = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFARCUSTRATE() {
            return _FARCUSTRATE;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFARCUSTRATE(String value) {
            _FARCUSTRATE = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link OpicsBigDecimal }
         *     
         */
        public OpicsBigDecimal getSwapCustomerRate() {
            return _SwapCustomerRate;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link OpicsBigDecimal }
         *     
         */
        public void setSwapCustomerRate(OpicsBigDecimal value) {
            _SwapCustomerRate = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getORIGCCYEUROAMT() {
            return _ORIGCCYEUROAMT;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setORIGCCYEUROAMT(String value) {
            _ORIGCCYEUROAMT = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getCTRPSDESC() {
            return _CTRPSDESC;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setCTRPSDESC(String value) {
            _CTRPSDESC = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getORIGINPUTTIME() {
            return _ORIGINPUTTIME;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setORIGINPUTTIME(String value) {
            _ORIGINPUTTIME = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getORIGPSDESC() {
            return _ORIGPSDESC;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setORIGPSDESC(String value) {
            _ORIGPSDESC = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getCTRDESC() {
            return _CTRDESC;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setCTRDESC(String value) {
            _CTRDESC = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link OpicsBigDecimal }
         *     
         */
        public OpicsBigDecimal getORIGCUSTRATE() {
            return _ORIGCUSTRATE;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link OpicsBigDecimal }
         *     
         */
        public void setORIGCUSTRATE(OpicsBigDecimal value) {
            _ORIGCUSTRATE = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getORIGCCY() {
            return _ORIGCCY;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setORIGCCY(String value) {
            _ORIGCCY = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getNEARCUSTRATE() {
            return _NEARCUSTRATE;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setNEARCUSTRATE(String value) {
            _NEARCUSTRATE = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getPAYINSTRSELECTED() {
            return _PAYINSTRSELECTED;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setPAYINSTRSELECTED(String value) {
            _PAYINSTRSELECTED = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getORIGCTRCCY() {
            return _ORIGCTRCCY;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setORIGCTRCCY(String value) {
            _ORIGCTRCCY = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getPRODCODE() {
            return _PRODCODE;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setPRODCODE(String value) {
            _PRODCODE = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getSEQ() {
            return _SEQ;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setSEQ(String value) {
            _SEQ = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getSWAPCTRPS() {
            return _SWAPCTRPS;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setSWAPCTRPS(String value) {
            _SWAPCTRPS = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getCUST() {
            return _CUST;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setCUST(String value) {
            _CUST = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getORIGDEALNO() {
            return _ORIGDEALNO;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setORIGDEALNO(String value) {
            _ORIGDEALNO = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link MANUALPRICEType }
         *     
         */
        public MANUALPRICEType getMANUALPRICE() {
            return _MANUALPRICE;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link MANUALPRICEType }
         *     
         */
        public void setMANUALPRICE(MANUALPRICEType value) {
            _MANUALPRICE = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getDEALSEQ() {
            return _DEALSEQ;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setDEALSEQ(String value) {
            _DEALSEQ = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link OpicsDate }
         *     
         */
        public OpicsDate getSwapInputDate() {
            return _SwapInputDate;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link OpicsDate }
         *     
         */
        public void setSwapInputDate(OpicsDate value) {
            _SwapInputDate = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link OpicsBigDecimal }
         *     
         */
        public OpicsBigDecimal getDEALSTATUS() {
            return _DEALSTATUS;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link OpicsBigDecimal }
         *     
         */
        public void setDEALSTATUS(OpicsBigDecimal value) {
            _DEALSTATUS = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getREQUESTTYPE() {
            return _REQUESTTYPE;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setREQUESTTYPE(String value) {
            _REQUESTTYPE = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getCTRPS() {
            return _CTRPS;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setCTRPS(String value) {
            _CTRPS = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getPS() {
            return _PS;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setPS(String value) {
            _PS = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getORIGCTRPSDESC() {
            return _ORIGCTRPSDESC;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setORIGCTRPSDESC(String value) {
            _ORIGCTRPSDESC = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getSACCT() {
            return _SACCT;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setSACCT(String value) {
            _SACCT = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getTRADREMARKS() {
            return _TRADREMARKS;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setTRADREMARKS(String value) {
            _TRADREMARKS = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getORIGCCYDESC() {
            return _ORIGCCYDESC;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setORIGCCYDESC(String value) {
            _ORIGCCYDESC = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getCUSTSN() {
            return _CUSTSN;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setCUSTSN(String value) {
            _CUSTSN = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getDEALBR() {
            return _DEALBR;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setDEALBR(String value) {
            _DEALBR = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getRETURNCODE() {
            return _RETURNCODE;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setRETURNCODE(String value) {
            _RETURNCODE = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFUNCTIONCODE() {
            return _FUNCTIONCODE;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFUNCTIONCODE(String value) {
            _FUNCTIONCODE = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getCTRCCY() {
            return _CTRCCY;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setCTRCCY(String value) {
            _CTRCCY = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getBR() {
            return _BR;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setBR(String value) {
            _BR = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getSMEANS() {
            return _SMEANS;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setSMEANS(String value) {
            _SMEANS = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getSWAPCCYDESC() {
            return _SWAPCCYDESC;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setSWAPCCYDESC(String value) {
            _SWAPCCYDESC = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link OpicsDate }
         *     
         */
        public OpicsDate getOptionDate() {
            return _OptionDate;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link OpicsDate }
         *     
         */
        public void setOptionDate(OpicsDate value) {
            _OptionDate = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getINPUTTIME() {
            return _INPUTTIME;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setINPUTTIME(String value) {
            _INPUTTIME = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getDEALTEXT() {
            return _DEALTEXT;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setDEALTEXT(String value) {
            _DEALTEXT = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getCCY() {
            return _CCY;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setCCY(String value) {
            _CCY = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getSWAPPS() {
            return _SWAPPS;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setSWAPPS(String value) {
            _SWAPPS = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getCCYDESC() {
            return _CCYDESC;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setCCYDESC(String value) {
            _CCYDESC = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getREQUESTNO() {
            return _REQUESTNO;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setREQUESTNO(String value) {
            _REQUESTNO = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getSWAPPSDESC() {
            return _SWAPPSDESC;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setSWAPPSDESC(String value) {
            _SWAPPSDESC = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link OpicsBigDecimal }
         *     
         */
        public OpicsBigDecimal getCustomerRate() {
            return _CustomerRate;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link OpicsBigDecimal }
         *     
         */
        public void setCustomerRate(OpicsBigDecimal value) {
            _CustomerRate = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getTRANSTYPE() {
            return _TRANSTYPE;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setTRANSTYPE(String value) {
            _TRANSTYPE = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getORIGCCYPD() {
            return _ORIGCCYPD;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setORIGCCYPD(String value) {
            _ORIGCCYPD = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link OpicsBigDecimal }
         *     
         */
        public OpicsBigDecimal getFarCounterAmount() {
            return _FarCounterAmount;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link OpicsBigDecimal }
         *     
         */
        public void setFarCounterAmount(OpicsBigDecimal value) {
            _FarCounterAmount = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link OpicsDate }
         *     
         */
        public OpicsDate getSwapValueDate() {
            return _SwapValueDate;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link OpicsDate }
         *     
         */
        public void setSwapValueDate(OpicsDate value) {
            _SwapValueDate = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link OpicsBigDecimal }
         *     
         */
        public OpicsBigDecimal getORIGCCYAMT() {
            return _ORIGCCYAMT;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link OpicsBigDecimal }
         *     
         */
        public void setORIGCCYAMT(OpicsBigDecimal value) {
            _ORIGCCYAMT = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getORIGVDATE() {
            return _ORIGVDATE;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setORIGVDATE(String value) {
            _ORIGVDATE = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getSWAPINPUTTIME() {
            return _SWAPINPUTTIME;
        }

    }

}
