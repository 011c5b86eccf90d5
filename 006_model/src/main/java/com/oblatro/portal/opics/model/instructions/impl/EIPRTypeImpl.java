package com.oblatro.portal.opics.model.instructions.impl;

import com.oblatro.portal.opics.model.OpicsDate;
import com.oblatro.portal.opics.model.instructions.EIPRType;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer;
import com.oblatro.portal.opics.model.util.OpicsBigDecimal;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;
import org.xml.sax.SAXException;

public class EIPRTypeImpl implements EIPRType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    protected EIPRType.InstructionTransaction _EIPRDTO;
    public final static java.lang.Class version = (JAXBVersion.class);
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return EIPRType.class;
    }

    public EIPRType.InstructionTransaction getEIPRDTO() {
        return _EIPRDTO;
    }

    public void setEIPRDTO(EIPRType.InstructionTransaction value) {
        _EIPRDTO = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new EIPRTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "");
        context.childAsURIs(((JAXBObject) _EIPRDTO), "");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _EIPRDTO), "");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _EIPRDTO), "");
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
        return (com.oblatro.portal.opics.model.instructions.EIPRType.class);
    }

    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    public static class InstructionTransactionImpl implements EIPRType.InstructionTransaction, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        protected String _FARCTRAMT;
        protected String _FARNEWDEALNO;
        protected String _CTRCCY;
        protected String _FUNCTIONCODE;
        protected String _FARDEALNO;
        protected String _BR;
        protected String _SYST;
        protected String _RECID;
        protected OpicsBigDecimal _CurrencyAmount;
        protected String _PRODTYPE;
        protected String _FARALPS;
        protected String _FARCUST;
        protected String _CCY;
        protected String _FARSEQ;
        protected String _FARSYST;
        protected String _FAROPICSREC;
        protected String _TRANSTYPE;
        protected String _FARPRID;
        protected String _FARPRODUCT;
        protected String _FARCCY;
        protected String _FARBR;
        protected String _FAROPICSPAY;
        protected EIPRType.InstructionTransaction.SIType _SI;
        protected String _PRODCODE;
        protected String _SEQ;
        protected OpicsDate _MDate;
        protected String _FARPRODTYPE;
        protected String _CUST;
        protected String _FARVDATE;
        protected String _NEWDEALNO;
        protected OpicsDate _ValueDate;
        protected OpicsBigDecimal _CtrAmount;
        protected String _FARINCDECIND;
        protected String _REQUESTTYPE;
        protected String _FARMODE;
        protected String _PS;
        protected String _FARCTRCCY;
        protected String _PRID;
        protected String _FARCCYAMT;
        protected String _DEALNO;
        protected String _FARMDATE;
        public final static java.lang.Class version = (JAXBVersion.class);
        private static Grammar schemaFragment;

        private final static Class PRIMARY_INTERFACE_CLASS() {
            return EIPRType.InstructionTransaction.class;
        }

        public String getFARCTRAMT() {
            return _FARCTRAMT;
        }

        public void setFARCTRAMT(String value) {
            _FARCTRAMT = value;
        }

        public String getFARNEWDEALNO() {
            return _FARNEWDEALNO;
        }

        public void setFARNEWDEALNO(String value) {
            _FARNEWDEALNO = value;
        }

        public String getCTRCCY() {
            return _CTRCCY;
        }

        public void setCTRCCY(String value) {
            _CTRCCY = value;
        }

        public String getFUNCTIONCODE() {
            return _FUNCTIONCODE;
        }

        public void setFUNCTIONCODE(String value) {
            _FUNCTIONCODE = value;
        }

        public String getFARDEALNO() {
            return _FARDEALNO;
        }

        public void setFARDEALNO(String value) {
            _FARDEALNO = value;
        }

        public String getBR() {
            return _BR;
        }

        public void setBR(String value) {
            _BR = value;
        }

        public String getSYST() {
            return _SYST;
        }

        public void setSYST(String value) {
            _SYST = value;
        }

        public String getRECID() {
            return _RECID;
        }

        public void setRECID(String value) {
            _RECID = value;
        }

        public OpicsBigDecimal getCurrencyAmount() {
            return _CurrencyAmount;
        }

        public void setCurrencyAmount(OpicsBigDecimal value) {
            _CurrencyAmount = value;
        }

        public String getPRODTYPE() {
            return _PRODTYPE;
        }

        public void setPRODTYPE(String value) {
            _PRODTYPE = value;
        }

        public String getFARALPS() {
            return _FARALPS;
        }

        public void setFARALPS(String value) {
            _FARALPS = value;
        }

        public String getFARCUST() {
            return _FARCUST;
        }

        public void setFARCUST(String value) {
            _FARCUST = value;
        }

        public String getCCY() {
            return _CCY;
        }

        public void setCCY(String value) {
            _CCY = value;
        }

        public String getFARSEQ() {
            return _FARSEQ;
        }

        public void setFARSEQ(String value) {
            _FARSEQ = value;
        }

        public String getFARSYST() {
            return _FARSYST;
        }

        public void setFARSYST(String value) {
            _FARSYST = value;
        }

        public String getFAROPICSREC() {
            return _FAROPICSREC;
        }

        public void setFAROPICSREC(String value) {
            _FAROPICSREC = value;
        }

        public String getTRANSTYPE() {
            return _TRANSTYPE;
        }

        public void setTRANSTYPE(String value) {
            _TRANSTYPE = value;
        }

        public String getFARPRID() {
            return _FARPRID;
        }

        public void setFARPRID(String value) {
            _FARPRID = value;
        }

        public String getFARPRODUCT() {
            return _FARPRODUCT;
        }

        public void setFARPRODUCT(String value) {
            _FARPRODUCT = value;
        }

        public String getFARCCY() {
            return _FARCCY;
        }

        public void setFARCCY(String value) {
            _FARCCY = value;
        }

        public String getFARBR() {
            return _FARBR;
        }

        public void setFARBR(String value) {
            _FARBR = value;
        }

        public String getFAROPICSPAY() {
            return _FAROPICSPAY;
        }

        public void setFAROPICSPAY(String value) {
            _FAROPICSPAY = value;
        }

        public EIPRType.InstructionTransaction.SIType getSI() {
            return _SI;
        }

        public void setSI(EIPRType.InstructionTransaction.SIType value) {
            _SI = value;
        }

        public String getPRODCODE() {
            return _PRODCODE;
        }

        public void setPRODCODE(String value) {
            _PRODCODE = value;
        }

        public String getSEQ() {
            return _SEQ;
        }

        public void setSEQ(String value) {
            _SEQ = value;
        }

        public OpicsDate getMDate() {
            return _MDate;
        }

        public void setMDate(OpicsDate value) {
            _MDate = value;
        }

        public String getFARPRODTYPE() {
            return _FARPRODTYPE;
        }

        public void setFARPRODTYPE(String value) {
            _FARPRODTYPE = value;
        }

        public String getCUST() {
            return _CUST;
        }

        public void setCUST(String value) {
            _CUST = value;
        }

        public String getFARVDATE() {
            return _FARVDATE;
        }

        public void setFARVDATE(String value) {
            _FARVDATE = value;
        }

        public String getNEWDEALNO() {
            return _NEWDEALNO;
        }

        public void setNEWDEALNO(String value) {
            _NEWDEALNO = value;
        }

        public OpicsDate getValueDate() {
            return _ValueDate;
        }

        public void setValueDate(OpicsDate value) {
            _ValueDate = value;
        }

        public OpicsBigDecimal getCtrAmount() {
            return _CtrAmount;
        }

        public void setCtrAmount(OpicsBigDecimal value) {
            _CtrAmount = value;
        }

        public String getFARINCDECIND() {
            return _FARINCDECIND;
        }

        public void setFARINCDECIND(String value) {
            _FARINCDECIND = value;
        }

        public String getREQUESTTYPE() {
            return _REQUESTTYPE;
        }

        public void setREQUESTTYPE(String value) {
            _REQUESTTYPE = value;
        }

        public String getFARMODE() {
            return _FARMODE;
        }

        public void setFARMODE(String value) {
            _FARMODE = value;
        }

        public String getPS() {
            return _PS;
        }

        public void setPS(String value) {
            _PS = value;
        }

        public String getFARCTRCCY() {
            return _FARCTRCCY;
        }

        public void setFARCTRCCY(String value) {
            _FARCTRCCY = value;
        }

        public String getPRID() {
            return _PRID;
        }

        public void setPRID(String value) {
            _PRID = value;
        }

        public String getFARCCYAMT() {
            return _FARCCYAMT;
        }

        public void setFARCCYAMT(String value) {
            _FARCCYAMT = value;
        }

        public String getDEALNO() {
            return _DEALNO;
        }

        public void setDEALNO(String value) {
            _DEALNO = value;
        }

        public String getFARMDATE() {
            return _FARMDATE;
        }

        public void setFARMDATE(String value) {
            _FARMDATE = value;
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new InstructionTransactionImpl.Unmarshaller(context);
        }

    }

}
