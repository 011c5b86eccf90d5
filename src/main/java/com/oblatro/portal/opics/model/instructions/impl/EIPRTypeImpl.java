/*
 * Maps one instruction document to and from XML in three nested layers. EIPRTypeImpl wraps one
 * InstructionTransactionImpl, which holds the transaction's scalar fields and one SITypeImpl
 * settlement-instruction record with four repeating lists. Each layer writes itself in
 * serializeBody, emitting its child elements in a fixed sequence, and reads itself back through a
 * nested Unmarshaller, a state machine in which most child elements take three consecutive states.
 * When a handler meets the element that opens a nested layer, it spawns that layer's handler with
 * a resume state, and the child hands events back once it reaches its final state. The element
 * order in serializeBody and the state numbers in each Unmarshaller therefore have to change
 * together.
 */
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
import com.sun.xml.bind.util.ListImpl;
import java.util.ArrayList;
import java.util.List;
import com.oblatro.portal.opics.model.instructions.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import org.xml.sax.Attributes;
import com.oblatro.portal.opics.model.util.DecimalFormatter;
import com.oblatro.portal.opics.model.util.OpicsDateFormatter;

/**
 * The wrapper contributes no attributes or namespace URIs of its own. Everything it writes comes
 * from serializeBody handing the three serializer phases to _EIPRDTO.
 */
public class EIPRTypeImpl implements EIPRType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * This is set only when the Unmarshaller spawns the child at FUNCTIONCODE. It stays null if
     * that element never arrives.
     */
    protected EIPRType.InstructionTransaction _EIPRDTO;
    /**
     * A Class reference to JAXBVersion rather than a version string. It is public and static, so
     * it can be read without an instance.
     */
    public final static java.lang.Class version = (JAXBVersion.class);
    /**
     * Each of the three classes here declares its own static schemaFragment, so their grammars are
     * cached separately. This one stays null until createRawValidator first runs.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return EIPRType.class;
    }

    public EIPRType.InstructionTransaction getEIPRDTO() {
        return _EIPRDTO;
    }

    /**
     * serializeBody casts this value to JAXBObject for all three phases, so whatever is set here
     * must implement JAXBObject as well as the interface. InstructionTransactionImpl does.
     */
    public void setEIPRDTO(EIPRType.InstructionTransaction value) {
        _EIPRDTO = value;
    }

    /**
     * Each call makes a new handler whose owner() is this object, so the transaction it spawns is
     * stored into this instance's _EIPRDTO.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new EIPRTypeImpl.Unmarshaller(context);
    }

    /**
     * Opens one element and fits the transaction into the serializer's three phases: its namespace
     * URIs before endNamespaceDecls, its attributes before endAttributes, then its body, then
     * endElement. Moving a childAs* call to the other side of its end* call breaks that phase
     * order.
     */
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

    /**
     * Callers that identify the type get the public EIPRType interface, never this implementation
     * class.
     */
    public Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.instructions.EIPRType.class);
    }

    /**
     * Only the grammar is shared. Each call wraps it in a new REDocumentDeclaration, so validators
     * are not reused across calls.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * One transaction: plain string fields, two decimal amounts, two optional dates and a nested
     * SI record. serializeBody and the nested Unmarshaller follow the same element order,
     * FUNCTIONCODE through RECID and then SI. An element moved in one has to be moved in the
     * other.
     */
    public static class InstructionTransactionImpl implements EIPRType.InstructionTransaction, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        /**
         * The FAR* values are plain strings, including the amount and date ones. They are written
         * as given, with no decimal or date formatting, unlike CCYAMT, CTRAMT, VDATE and MDATE.
         */
        protected String _FARCTRAMT;
        protected String _FARNEWDEALNO;
        protected String _CTRCCY;
        /**
         * Its element is written first, and its start tag is the one on which the outer
         * EIPRTypeImpl handler spawns this class's Unmarshaller. The text reaches this field
         * through eatText31 in state 1.
         */
        protected String _FUNCTIONCODE;
        protected String _FARDEALNO;
        protected String _BR;
        protected String _SYST;
        protected String _RECID;
        /**
         * Written as CCYAMT through DecimalFormatter, not as raw text.
         */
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
        /**
         * Assigned only from the unmarshaller in state 121, when PAYCOMPLETEIND opens inside SI,
         * and null until then. Declared as the interface, but that path always stores an
         * SITypeImpl.
         */
        protected EIPRType.InstructionTransaction.SIType _SI;
        protected String _PRODCODE;
        protected String _SEQ;
        /**
         * Optional. When null, the MDATE element is left out completely rather than written empty.
         */
        protected OpicsDate _MDate;
        protected String _FARPRODTYPE;
        protected String _CUST;
        protected String _FARVDATE;
        protected String _NEWDEALNO;
        /**
         * Optional. When null, the VDATE element is left out completely rather than written empty.
         */
        protected OpicsDate _ValueDate;
        /**
         * Parsed with DecimalFormatter in eatText5. A value that fails to parse leaves this field
         * unchanged.
         */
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
        /**
         * A different static field from the outer class's schemaFragment, so this class caches its
         * own grammar.
         */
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

        /**
         * A null amount still produces a CCYAMT element, because serializeBody skips only VDATE
         * and MDATE when null. The null is handed to DecimalFormatter.print.
         */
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

        /**
         * serializeBody casts this value to JAXBObject in three places, so an SIType stored here
         * must also implement JAXBObject. SITypeImpl implements both.
         */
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

        /**
         * Each call makes a new handler whose owner() is this transaction, so the values it parses
         * land in this object's fields.
         */
        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new InstructionTransactionImpl.Unmarshaller(context);
        }


        /**
         * Writes the child elements in a fixed order, from FUNCTIONCODE first to SI last. Moving a
         * block changes the element order of the document, so any reader that expects this
         * sequence would no longer match. Every element uses the empty namespace. Only VDATE and
         * MDATE are skipped when null. Every other element is always opened and closed, whatever
         * its field holds.
         */
        public void serializeBody(com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            // Each element follows the same call order: startElement, endNamespaceDecls,
            // endAttributes, then text, then endElement. The serializer receives namespace
            // declarations and attributes before body text, so this order has to be kept.
            context.startElement("", "FUNCTIONCODE");
            context.endNamespaceDecls();
            context.endAttributes();
            // A conversion failure is passed to the shared handler instead of ending the method
            // here. endElement sits after the catch, so the element is still closed whenever the
            // handler returns, and the remaining elements are still written.
            try
            {
                // FUNCTIONCODE is read back in states 0 to 2, with its text stored into
                // _FUNCTIONCODE by eatText31 in state 1.
                context.text(_FUNCTIONCODE, "FUNCTIONCODE");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // Second element. The Unmarshaller accepts its start in state 3, stores the text
            // through eatText39 in 4 and takes the end tag in 5.
            context.startElement("", "REQUESTTYPE");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_REQUESTTYPE, "REQUESTTYPE");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // BR is expected in state 6. Its text goes through eatText12 in state 7, and its end
            // tag is taken in 8.
            context.startElement("", "BR");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_BR, "BR");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // SEQ is read back in states 9 to 11, with eatText23 storing the text.
            context.startElement("", "SEQ");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_SEQ, "SEQ");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // TRANSTYPE is read back in states 12 to 14, with eatText32 storing the text.
            context.startElement("", "TRANSTYPE");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_TRANSTYPE, "TRANSTYPE");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // CUST is read back in states 15 to 17, with eatText6 storing the text.
            context.startElement("", "CUST");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_CUST, "CUST");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // PRID is read back in states 18 to 20, with eatText30 storing the text.
            context.startElement("", "PRID");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_PRID, "PRID");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // CCY is read back in states 21 to 23, with eatText34 storing the text.
            context.startElement("", "CCY");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_CCY, "CCY");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // The element name is CCYAMT, but the name passed with the text is the field name
            // CurrencyAmount. The same split applies to CTRAMT/CtrAmount, VDATE/ValueDate and
            // MDATE/MDate. Renaming one of them does not rename the other.
            context.startElement("", "CCYAMT");
            // CCYAMT is read back in states 24 to 26, where eatText35 turns the text into
            // _CurrencyAmount with DecimalFormatter.parse. What print writes here must therefore
            // be something parse accepts for the amount to survive a round trip.
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                // The amount passes through DecimalFormatter.print inside the try. Any exception
                // it throws goes to the conversion handler like the string fields do.
                context.text(com.oblatro.portal.opics.model.util.DecimalFormatter.print(_CurrencyAmount), "CurrencyAmount");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // CTRCCY is read back in states 27 to 29, with eatText26 storing the text.
            context.startElement("", "CTRCCY");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_CTRCCY, "CTRCCY");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // CTRAMT is read back in states 30 to 32. eatText5 parses its text back into
            // _CtrAmount with DecimalFormatter.parse.
            context.startElement("", "CTRAMT");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                // Formatted the same way as CCYAMT. The counter amount is the other decimal that
                // is formatted. FARCTRAMT further down is written as a raw string.
                context.text(com.oblatro.portal.opics.model.util.DecimalFormatter.print(_CtrAmount), "CtrAmount");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // PS is read back in states 33 to 35. Closing it leaves the handler in 36, where
            // VDATE, MDATE or DEALNO may follow.
            context.startElement("", "PS");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_PS, "PS");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // This is the first conditional element. With a null value date, MDATE follows PS
            // directly, or DEALNO follows if both dates are null.
            if (_ValueDate != null)
            {
                // Read back in states 36 to 38, with eatText3 parsing the text through
                // OpicsDateFormatter.parse. When VDATE is absent, the handler's skip from 36 to 39
                // covers the gap.
                context.startElement("", "VDATE");
                context.endNamespaceDecls();
                context.endAttributes();
                try
                {
                    // The date is turned into text by OpicsDateFormatter.print. FARVDATE and
                    // FARMDATE are not; they are written unchanged.
                    context.text(com.oblatro.portal.opics.model.util.OpicsDateFormatter.print(_ValueDate), "ValueDate");
                } catch (Exception e)
                {
                    com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // Same rule as VDATE: left out when null and never written empty.
            if (_MDate != null)
            {
                // Read back in states 39 to 41 through eatText4. When MDATE is absent, the handler
                // skips from 39 to 42.
                context.startElement("", "MDATE");
                context.endNamespaceDecls();
                context.endAttributes();
                try
                {
                    context.text(com.oblatro.portal.opics.model.util.OpicsDateFormatter.print(_MDate), "MDate");
                } catch (Exception e)
                {
                    com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // DEALNO is required after the optional dates, because state 42 accepts no other start
            // tag. Its text goes through eatText36 in state 43.
            context.startElement("", "DEALNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_DEALNO, "DEALNO");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // PRODCODE is read back in states 45 to 47, with eatText9 storing the text.
            context.startElement("", "PRODCODE");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_PRODCODE, "PRODCODE");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // PRODTYPE is read back in states 48 to 50, with eatText24 storing the text.
            context.startElement("", "PRODTYPE");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_PRODTYPE, "PRODTYPE");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // SYST is read back in states 51 to 53, with eatText13 storing the text.
            context.startElement("", "SYST");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_SYST, "SYST");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // From here to FARNEWDEALNO the far-leg fields follow in a fixed order that differs
            // from their declaration order. Add any new FAR* element at the intended place in this
            // sequence, not by field order.
            context.startElement("", "FARBR");
            // FARBR, the first of the FAR group, is read back in states 54 to 56, with eatText18
            // storing the text.
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARBR, "FARBR");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // FARDEALNO is read back in states 57 to 59, with eatText2 storing the text.
            context.startElement("", "FARDEALNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARDEALNO, "FARDEALNO");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // FARSEQ is read back in states 60 to 62, with eatText8 storing the text.
            context.startElement("", "FARSEQ");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARSEQ, "FARSEQ");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // FARPRODUCT is read back in states 63 to 65, with eatText40 storing the text.
            context.startElement("", "FARPRODUCT");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARPRODUCT, "FARPRODUCT");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // FARPRODTYPE is read back in states 66 to 68, with eatText21 storing the text.
            context.startElement("", "FARPRODTYPE");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARPRODTYPE, "FARPRODTYPE");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // FARSYST is read back in states 69 to 71, with eatText22 storing the text.
            context.startElement("", "FARSYST");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARSYST, "FARSYST");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // FARCCY is read back in states 72 to 74, with eatText20 storing the text.
            context.startElement("", "FARCCY");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARCCY, "FARCCY");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // FARCTRCCY is read back in states 75 to 77, with eatText16 storing the text.
            context.startElement("", "FARCTRCCY");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARCTRCCY, "FARCTRCCY");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // FARCUST is read back in states 78 to 80, with eatText17 storing the text.
            context.startElement("", "FARCUST");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARCUST, "FARCUST");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // FARVDATE is read back in states 81 to 83. eatText7 stores the text as it is, so this
            // date is not parsed on the way in either.
            context.startElement("", "FARVDATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARVDATE, "FARVDATE");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // FARMDATE is read back in states 84 to 86 and stored as raw text by eatText1.
            context.startElement("", "FARMDATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARMDATE, "FARMDATE");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // FARALPS is read back in states 87 to 89, with eatText33 storing the text.
            context.startElement("", "FARALPS");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARALPS, "FARALPS");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // FARMODE is read back in states 90 to 92, with eatText28 storing the text.
            context.startElement("", "FARMODE");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARMODE, "FARMODE");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // FARPRID is read back in states 93 to 95, with eatText10 storing the text.
            context.startElement("", "FARPRID");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARPRID, "FARPRID");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // FARCCYAMT is read back in states 96 to 98, and eatText19 keeps its text unparsed.
            context.startElement("", "FARCCYAMT");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                // FARCCYAMT is already a string, so it is written directly with no
                // DecimalFormatter step.
                context.text(_FARCCYAMT, "FARCCYAMT");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // FARINCDECIND is read back in states 99 to 101, with eatText38 storing the text.
            context.startElement("", "FARINCDECIND");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARINCDECIND, "FARINCDECIND");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // FAROPICSPAY is read back in states 102 to 104, with eatText15 storing the text.
            context.startElement("", "FAROPICSPAY");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FAROPICSPAY, "FAROPICSPAY");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // FAROPICSREC is read back in states 105 to 107, with eatText27 storing the text.
            context.startElement("", "FAROPICSREC");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FAROPICSREC, "FAROPICSREC");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // FARNEWDEALNO is read back in states 108 to 110, with eatText25 storing the text.
            context.startElement("", "FARNEWDEALNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARNEWDEALNO, "FARNEWDEALNO");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // FARCTRAMT is read back in states 111 to 113. eatText11 keeps the text as given,
            // unlike CTRAMT.
            context.startElement("", "FARCTRAMT");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARCTRAMT, "FARCTRAMT");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // NEWDEALNO and RECID come after the whole FAR* group, not next to DEALNO.
            context.startElement("", "NEWDEALNO");
            // NEWDEALNO is read back in states 114 to 116, with eatText29 storing the text.
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_NEWDEALNO, "NEWDEALNO");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // RECID is read back in states 117 to 119. Closing it moves the handler to 120, where
            // only SI may open.
            context.startElement("", "RECID");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_RECID, "RECID");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // SI is a nested object, so it is written in three parts instead of as text. Its
            // namespace URIs are declared before endNamespaceDecls and its attributes are added
            // before endAttributes. Its body follows afterward. Keep each childAs* call on its
            // side of the matching end* call.
            context.startElement("", "SI");
            // _SI is cast to JAXBObject, so whatever object is stored there must implement it or
            // the cast fails. There is no try/catch around this block, so an exception from the
            // child reaches the caller of serializeBody.
            context.childAsURIs((com.sun.xml.bind.JAXBObject) _SI, "SI");
            context.endNamespaceDecls();
            context.childAsAttributes((com.sun.xml.bind.JAXBObject) _SI, "SI");
            context.endAttributes();
            // On the way in, state 120 accepts the SI start tag. State 121 passes the first child,
            // PAYCOMPLETEIND, to a new SITypeImpl handler, and state 122 accepts the SI end tag
            // once that handler returns.
            context.childAsBody((com.sun.xml.bind.JAXBObject) _SI, "SI");
            // SI is always the last child written.
            context.endElement();
        }

        /**
         * This type contributes no attributes of its own. All of its content goes into child
         * elements in serializeBody.
         */
        public void serializeAttributes(com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        /**
         * This type declares no namespace URIs of its own. Its elements use the empty namespace,
         * and only SI may add URIs, through childAsURIs in serializeBody.
         */
        public void serializeURIs(com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        /**
         * Reports the public interface this class implements, not the implementation class.
         */
        public Class getPrimaryInterface()
        {
            // Must stay the nested InstructionTransaction interface of EIPRType. Returning
            // EIPRType itself would identify the outer type instead of this nested one.
            return (com.oblatro.portal.opics.model.instructions.EIPRType.InstructionTransaction.class);
        }


        // The schema grammar is deserialized once and cached for later validators.
        public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
            }
            // Only the grammar is cached. A new REDocumentDeclaration is built on every call.
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }


        /**
         * Holds one settlement-instruction record as plain string fields and four lists. Nothing
         * here links one field to another, so consistency between related fields is up to whoever
         * fills the object. It is a static nested class, so it can be created without an instance
         * of either enclosing class.
         */
        public static class SITypeImpl implements EIPRType.InstructionTransaction.SIType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
        {

            /**
             * Every scalar field is a String and starts as null. Getters return null until a value
             * is set, because no defaults are assigned.
             */
            protected String _CITYSTATE;
            /**
             * Only the four repeating elements (FARRECEIPT, FARPAYMENT, RECEIPT and PAYMENT) are
             * held as lists. They are created lazily by their protected getters, so these fields
             * may be null even though the public getters never return null.
             */
            protected ListImpl _FARRECEIPT;
            /**
             * Most FAR-prefixed fields have a counterpart without the prefix, such as FARABA and
             * ABA. They are separate fields, and setting one never changes the other.
             */
            protected String _FARABA;
            /**
             * Every field starts null and stays null if its element never arrives.
             */
            protected String _OCSTREET;
            protected String _RECCOMPLETEIND;
            protected String _LINE4;
            protected String _PAYCCY;
            protected String _BESTREET;
            protected String _AWNAME;
            protected String _FARRECCOMPLETEIND;
            /**
             * Amounts are kept as text, exactly as given. No parsing, rounding or currency check
             * happens here, so formatting and precision are the caller's concern.
             */
            protected String _FARPAYAMT;
		/**
		 * A null list is written as zero FARPAYMENT elements. Items must be JAXBObject instances.
		 */
            protected ListImpl _FARPAYMENT;
            protected String _AWBIC;
            protected String _FARPAYMENTDETAILS2;
            protected String _FARPAYMENTDETAILS1;
            /**
             * Indicator fields such as this are free text. Nothing here limits them to a fixed set
             * of values.
             */
            protected String _ALLOWFREEFORMATIND;
            protected String _OCACCTNO;
            protected String _FARPAYMENTDETAILS3;
            protected String _FARPAYMENTDETAILS4;
            protected String _FARCITYSTATE;
            protected String _BENAME;
            protected String _INBIC;
            protected String _PAYCOMPLETEIND;
            protected String _FARBECOUNTRY;
            protected String _PAYINSTRSELECTED;
            protected String _FARAWNAME;
            protected String _FARAWACCTNO;
            protected String _PAYFREEFORMATIND;
            protected String _FARBECITYSTATE;
            protected String _FARPAYTYPE;
		/**
		 * A null list is written as zero RECEIPT elements. Items must be JAXBObject instances.
		 */
            protected ListImpl _RECEIPT;
            protected String _PAYTYPE;
            protected String _AWROUTINGNO;
            protected String _INBANK;
            protected String _BECOUNTRY;
            protected String _AWCOUNTRY;
            protected String _FARROUTING2;
            protected String _FARROUTING1;
            protected String _FARBEACCTNO;
		/**
		 * The only single-valued field whose element is left out entirely when the field is null.
		 */
            protected String _SWIFTCHARGES;
            protected String _PAYMENTDETAILS4;
            protected String _AWACCTNO;
            protected String _FARINBANK;
            protected String _PAYMENTDETAILS1;
            protected String _OCCOUNTRY;
            protected String _PAYMENTDETAILS3;
            protected String _PAYMENTDETAILS2;
            protected String _AWCITYSTATE;
            protected String _STREET;
            protected String _FARBESTREET;
            protected String _AWSTREET;
            protected String _FARPAYCOMPLETEIND;
            /**
             * Numbered fields like ROUTING1 to ROUTING6, LINE1 to LINE4 and PAYMENTDETAILS1 to
             * PAYMENTDETAILS4 are separate fields, not an array. Their order comes only from their
             * names, and an unset one simply stays null.
             */
            protected String _ROUTING6;
            protected String _ROUTING5;
            protected String _ROUTING4;
            protected String _ROUTING3;
            protected String _ROUTING2;
            protected String _FARPAYINSTRSELECTED;
            protected String _ROUTING1;
            protected String _FARAWCOUNTRY;
            protected String _OCCITYSTATE;
            protected String _FARRECINSTRSELECTED;
            protected String _RECINSTRSELECTED;
            protected String _FARAWROUTINGNO;
            protected String _BEACCTNO;
            protected String _AWBANK;
            protected String _COUNTRY;
            protected String _FARCOUNTRY;
            protected String _BECITYSTATE;
            protected String _FARPAYCCY;
            protected String _FARAWCITYSTATE;
            protected String _FARAWBANK;
            protected String _OCNAME;
            protected String _FARAWSTREET;
            protected String _FARPAYFREEFORMATIND;
            protected String _FARLINE1;
            protected String _FARLINE2;
            protected String _ABA;
            protected String _LINE1;
            protected String _LINE3;
            protected String _LINE2;
            /**
             * This is the one field in mixed case. Its accessors are getPayAmount and
             * setPayAmount, not an upper-case form, so search for it by this exact spelling.
             */
            protected String _PayAmount;
		/**
		 * A null list is written as zero PAYMENT elements. Items must be JAXBObject instances, and
		 * this list's elements are the first repeated ones in the body.
		 */
            protected ListImpl _PAYMENT;
            protected String _FARBENAME;
            protected String _FARLINE3;
            protected String _FARSTREET;
            protected String _FARLINE4;

            /**
             * Plain accessor: returns the stored reference as it is, with no copy or default.
             */
            public String getCITYSTATE() {
                return _CITYSTATE;
            }

            /**
             * Stores the value unchecked. A null clears the field, and an empty string is kept as
             * it is, distinct from null.
             */
            public void setCITYSTATE(String value) {
                _CITYSTATE = value;
            }

            /**
             * Creates the backing list on first use, so the FARRECEIPT getter never returns null
             * even when no element was read or set. Later calls return the same ListImpl, so every
             * caller shares one list and no copy is made.
             */
            protected ListImpl _getFARRECEIPT() {
                if (_FARRECEIPT == null) {
                    _FARRECEIPT = new ListImpl(new ArrayList());
                }
                return _FARRECEIPT;
            }

            /**
             * This returns the live list, not a copy, and there is no setter. Callers change the
             * content by adding to or removing from this list, and the changes stay with this
             * object. The raw List type means nothing here checks the element type.
             */
            public List getFARRECEIPT() {
                return _getFARRECEIPT();
            }

            public String getFARABA() {
                return _FARABA;
            }

            public void setFARABA(String value) {
                _FARABA = value;
            }

            public String getOCSTREET() {
                return _OCSTREET;
            }

            public void setOCSTREET(String value) {
                _OCSTREET = value;
            }

            public String getRECCOMPLETEIND() {
                return _RECCOMPLETEIND;
            }

            public void setRECCOMPLETEIND(String value) {
                _RECCOMPLETEIND = value;
            }

            public String getLINE4() {
                return _LINE4;
            }

            public void setLINE4(String value) {
                _LINE4 = value;
            }

            public String getPAYCCY() {
                return _PAYCCY;
            }

            public void setPAYCCY(String value) {
                _PAYCCY = value;
            }

            public String getBESTREET() {
                return _BESTREET;
            }

            public void setBESTREET(String value) {
                _BESTREET = value;
            }

            public String getAWNAME() {
                return _AWNAME;
            }

            public void setAWNAME(String value) {
                _AWNAME = value;
            }

            public String getFARRECCOMPLETEIND() {
                return _FARRECCOMPLETEIND;
            }

            public void setFARRECCOMPLETEIND(String value) {
                _FARRECCOMPLETEIND = value;
            }

            public String getFARPAYAMT() {
                return _FARPAYAMT;
            }

            public void setFARPAYAMT(String value) {
                _FARPAYAMT = value;
            }

            /**
             * Same lazy rule as FARRECEIPT: created once on first access, never null afterwards,
             * and shared by all callers.
             */
            protected ListImpl _getFARPAYMENT() {
                if (_FARPAYMENT == null) {
                    _FARPAYMENT = new ListImpl(new ArrayList());
                }
                return _FARPAYMENT;
            }

            /**
             * The live FARPAYMENT list; edit it in place, because no setter exists to replace it.
             */
            public List getFARPAYMENT() {
                return _getFARPAYMENT();
            }

            public String getAWBIC() {
                return _AWBIC;
            }

            public void setAWBIC(String value) {
                _AWBIC = value;
            }

            public String getFARPAYMENTDETAILS2() {
                return _FARPAYMENTDETAILS2;
            }

            public void setFARPAYMENTDETAILS2(String value) {
                _FARPAYMENTDETAILS2 = value;
            }

            public String getFARPAYMENTDETAILS1() {
                return _FARPAYMENTDETAILS1;
            }

            public void setFARPAYMENTDETAILS1(String value) {
                _FARPAYMENTDETAILS1 = value;
            }

            public String getALLOWFREEFORMATIND() {
                return _ALLOWFREEFORMATIND;
            }

            public void setALLOWFREEFORMATIND(String value) {
                _ALLOWFREEFORMATIND = value;
            }

            public String getOCACCTNO() {
                return _OCACCTNO;
            }

            public void setOCACCTNO(String value) {
                _OCACCTNO = value;
            }

            public String getFARPAYMENTDETAILS3() {
                return _FARPAYMENTDETAILS3;
            }

            public void setFARPAYMENTDETAILS3(String value) {
                _FARPAYMENTDETAILS3 = value;
            }

            public String getFARPAYMENTDETAILS4() {
                return _FARPAYMENTDETAILS4;
            }

            public void setFARPAYMENTDETAILS4(String value) {
                _FARPAYMENTDETAILS4 = value;
            }

            public String getFARCITYSTATE() {
                return _FARCITYSTATE;
            }

            public void setFARCITYSTATE(String value) {
                _FARCITYSTATE = value;
            }

            public String getBENAME() {
                return _BENAME;
            }

            public void setBENAME(String value) {
                _BENAME = value;
            }

            public String getINBIC() {
                return _INBIC;
            }

            public void setINBIC(String value) {
                _INBIC = value;
            }

            public String getPAYCOMPLETEIND() {
                return _PAYCOMPLETEIND;
            }

            public void setPAYCOMPLETEIND(String value) {
                _PAYCOMPLETEIND = value;
            }

            public String getFARBECOUNTRY() {
                return _FARBECOUNTRY;
            }

            public void setFARBECOUNTRY(String value) {
                _FARBECOUNTRY = value;
            }

            public String getPAYINSTRSELECTED() {
                return _PAYINSTRSELECTED;
            }

            public void setPAYINSTRSELECTED(String value) {
                _PAYINSTRSELECTED = value;
            }

            public String getFARAWNAME() {
                return _FARAWNAME;
            }

            public void setFARAWNAME(String value) {
                _FARAWNAME = value;
            }

            public String getFARAWACCTNO() {
                return _FARAWACCTNO;
            }

            public void setFARAWACCTNO(String value) {
                _FARAWACCTNO = value;
            }

            public String getPAYFREEFORMATIND() {
                return _PAYFREEFORMATIND;
            }

            public void setPAYFREEFORMATIND(String value) {
                _PAYFREEFORMATIND = value;
            }

            public String getFARBECITYSTATE() {
                return _FARBECITYSTATE;
            }

            public void setFARBECITYSTATE(String value) {
                _FARBECITYSTATE = value;
            }

            public String getFARPAYTYPE() {
                return _FARPAYTYPE;
            }

            public void setFARPAYTYPE(String value) {
                _FARPAYTYPE = value;
            }

            /**
             * Same lazy rule as the other lists. An object that was never unmarshalled or filled
             * still returns an empty RECEIPT list, never null.
             */
            protected ListImpl _getRECEIPT() {
                if (_RECEIPT == null) {
                    _RECEIPT = new ListImpl(new ArrayList());
                }
                return _RECEIPT;
            }

            /**
             * The live RECEIPT list. Clearing it empties the stored content, because the caller
             * and this object hold the same list.
             */
            public List getRECEIPT() {
                return _getRECEIPT();
            }

            public String getPAYTYPE() {
                return _PAYTYPE;
            }

            public void setPAYTYPE(String value) {
                _PAYTYPE = value;
            }

            public String getAWROUTINGNO() {
                return _AWROUTINGNO;
            }

            public void setAWROUTINGNO(String value) {
                _AWROUTINGNO = value;
            }

            public String getINBANK() {
                return _INBANK;
            }

            public void setINBANK(String value) {
                _INBANK = value;
            }

            public String getBECOUNTRY() {
                return _BECOUNTRY;
            }

            public void setBECOUNTRY(String value) {
                _BECOUNTRY = value;
            }

            public String getAWCOUNTRY() {
                return _AWCOUNTRY;
            }

            public void setAWCOUNTRY(String value) {
                _AWCOUNTRY = value;
            }

            public String getFARROUTING2() {
                return _FARROUTING2;
            }

            public void setFARROUTING2(String value) {
                _FARROUTING2 = value;
            }

            public String getFARROUTING1() {
                return _FARROUTING1;
            }

            public void setFARROUTING1(String value) {
                _FARROUTING1 = value;
            }

            public String getFARBEACCTNO() {
                return _FARBEACCTNO;
            }

            public void setFARBEACCTNO(String value) {
                _FARBEACCTNO = value;
            }

            public String getSWIFTCHARGES() {
                return _SWIFTCHARGES;
            }

            public void setSWIFTCHARGES(String value) {
                _SWIFTCHARGES = value;
            }

            public String getPAYMENTDETAILS4() {
                return _PAYMENTDETAILS4;
            }

            public void setPAYMENTDETAILS4(String value) {
                _PAYMENTDETAILS4 = value;
            }

            public String getAWACCTNO() {
                return _AWACCTNO;
            }

            public void setAWACCTNO(String value) {
                _AWACCTNO = value;
            }

            public String getFARINBANK() {
                return _FARINBANK;
            }

            public void setFARINBANK(String value) {
                _FARINBANK = value;
            }

            public String getPAYMENTDETAILS1() {
                return _PAYMENTDETAILS1;
            }

            public void setPAYMENTDETAILS1(String value) {
                _PAYMENTDETAILS1 = value;
            }

            public String getOCCOUNTRY() {
                return _OCCOUNTRY;
            }

            public void setOCCOUNTRY(String value) {
                _OCCOUNTRY = value;
            }

            public String getPAYMENTDETAILS3() {
                return _PAYMENTDETAILS3;
            }

            public void setPAYMENTDETAILS3(String value) {
                _PAYMENTDETAILS3 = value;
            }

            public String getPAYMENTDETAILS2() {
                return _PAYMENTDETAILS2;
            }

            public void setPAYMENTDETAILS2(String value) {
                _PAYMENTDETAILS2 = value;
            }

            public String getAWCITYSTATE() {
                return _AWCITYSTATE;
            }

            public void setAWCITYSTATE(String value) {
                _AWCITYSTATE = value;
            }

            public String getSTREET() {
                return _STREET;
            }

            public void setSTREET(String value) {
                _STREET = value;
            }

            public String getFARBESTREET() {
                return _FARBESTREET;
            }

            public void setFARBESTREET(String value) {
                _FARBESTREET = value;
            }

            public String getAWSTREET() {
                return _AWSTREET;
            }

            public void setAWSTREET(String value) {
                _AWSTREET = value;
            }

            public String getFARPAYCOMPLETEIND() {
                return _FARPAYCOMPLETEIND;
            }

            public void setFARPAYCOMPLETEIND(String value) {
                _FARPAYCOMPLETEIND = value;
            }

            public String getROUTING6() {
                return _ROUTING6;
            }

            public void setROUTING6(String value) {
                _ROUTING6 = value;
            }

            public String getROUTING5() {
                return _ROUTING5;
            }

            public void setROUTING5(String value) {
                _ROUTING5 = value;
            }

            public String getROUTING4() {
                return _ROUTING4;
            }

            public void setROUTING4(String value) {
                _ROUTING4 = value;
            }

            public String getROUTING3() {
                return _ROUTING3;
            }

            public void setROUTING3(String value) {
                _ROUTING3 = value;
            }

            public String getROUTING2() {
                return _ROUTING2;
            }

            public void setROUTING2(String value) {
                _ROUTING2 = value;
            }

            public String getFARPAYINSTRSELECTED() {
                return _FARPAYINSTRSELECTED;
            }

            public void setFARPAYINSTRSELECTED(String value) {
                _FARPAYINSTRSELECTED = value;
            }

            public String getROUTING1() {
                return _ROUTING1;
            }

            public void setROUTING1(String value) {
                _ROUTING1 = value;
            }

            public String getFARAWCOUNTRY() {
                return _FARAWCOUNTRY;
            }

            public void setFARAWCOUNTRY(String value) {
                _FARAWCOUNTRY = value;
            }

            public String getOCCITYSTATE() {
                return _OCCITYSTATE;
            }

            public void setOCCITYSTATE(String value) {
                _OCCITYSTATE = value;
            }

            public String getFARRECINSTRSELECTED() {
                return _FARRECINSTRSELECTED;
            }

            public void setFARRECINSTRSELECTED(String value) {
                _FARRECINSTRSELECTED = value;
            }

            public String getRECINSTRSELECTED() {
                return _RECINSTRSELECTED;
            }

            public void setRECINSTRSELECTED(String value) {
                _RECINSTRSELECTED = value;
            }

            public String getFARAWROUTINGNO() {
                return _FARAWROUTINGNO;
            }

            public void setFARAWROUTINGNO(String value) {
                _FARAWROUTINGNO = value;
            }

            public String getBEACCTNO() {
                return _BEACCTNO;
            }

            public void setBEACCTNO(String value) {
                _BEACCTNO = value;
            }

            public String getAWBANK() {
                return _AWBANK;
            }

            public void setAWBANK(String value) {
                _AWBANK = value;
            }

            public String getCOUNTRY() {
                return _COUNTRY;
            }

            public void setCOUNTRY(String value) {
                _COUNTRY = value;
            }

            public String getFARCOUNTRY() {
                return _FARCOUNTRY;
            }

            public void setFARCOUNTRY(String value) {
                _FARCOUNTRY = value;
            }

            public String getBECITYSTATE() {
                return _BECITYSTATE;
            }

            public void setBECITYSTATE(String value) {
                _BECITYSTATE = value;
            }

            public String getFARPAYCCY() {
                return _FARPAYCCY;
            }

            public void setFARPAYCCY(String value) {
                _FARPAYCCY = value;
            }

            public String getFARAWCITYSTATE() {
                return _FARAWCITYSTATE;
            }

            public void setFARAWCITYSTATE(String value) {
                _FARAWCITYSTATE = value;
            }

            public String getFARAWBANK() {
                return _FARAWBANK;
            }

            public void setFARAWBANK(String value) {
                _FARAWBANK = value;
            }

            public String getOCNAME() {
                return _OCNAME;
            }

            public void setOCNAME(String value) {
                _OCNAME = value;
            }

            public String getFARAWSTREET() {
                return _FARAWSTREET;
            }

            public void setFARAWSTREET(String value) {
                _FARAWSTREET = value;
            }

            public String getFARPAYFREEFORMATIND() {
                return _FARPAYFREEFORMATIND;
            }

            public void setFARPAYFREEFORMATIND(String value) {
                _FARPAYFREEFORMATIND = value;
            }

            public String getFARLINE1() {
                return _FARLINE1;
            }

            public void setFARLINE1(String value) {
                _FARLINE1 = value;
            }

            public String getFARLINE2() {
                return _FARLINE2;
            }

            public void setFARLINE2(String value) {
                _FARLINE2 = value;
            }

            public String getABA() {
                return _ABA;
            }

            public void setABA(String value) {
                _ABA = value;
            }

            public String getLINE1() {
                return _LINE1;
            }

            public void setLINE1(String value) {
                _LINE1 = value;
            }

            public String getLINE3() {
                return _LINE3;
            }

            public void setLINE3(String value) {
                _LINE3 = value;
            }

            public String getLINE2() {
                return _LINE2;
            }

            public void setLINE2(String value) {
                _LINE2 = value;
            }

            public String getPayAmount() {
                return _PayAmount;
            }

            public void setPayAmount(String value) {
                _PayAmount = value;
            }

            /**
             * Same lazy rule as the other lists. Until then, the PAYMENT field stays null, so code
             * in this class should go through this method, not the field.
             */
            protected ListImpl _getPAYMENT() {
                if (_PAYMENT == null) {
                    _PAYMENT = new ListImpl(new ArrayList());
                }
                return _PAYMENT;
            }

            /**
             * The live PAYMENT list, shared with this object and with no setter.
             */
            public List getPAYMENT() {
                return _getPAYMENT();
            }

            public String getFARBENAME() {
                return _FARBENAME;
            }

            public void setFARBENAME(String value) {
                _FARBENAME = value;
            }

            public String getFARLINE3() {
                return _FARLINE3;
            }

            public void setFARLINE3(String value) {
                _FARLINE3 = value;
            }

            public String getFARSTREET() {
                return _FARSTREET;
            }

            public void setFARSTREET(String value) {
                _FARSTREET = value;
            }

            public String getFARLINE4() {
                return _FARLINE4;
            }

            public void setFARLINE4(String value) {
                _FARLINE4 = value;
            }

            /**
             * Each call builds a new handler bound to the given context and keeps no reference to
             * it here, so one object can be filled by several unmarshalling passes in turn.
             * Anything the handler reads or writes goes through this object's fields and the lazy
             * list getters.
             */
            public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
                return new Unmarshaller(context);
            }
            /**
             * This is a Class object naming the package's JAXBVersion class, not a version string.
             * Keep it pointing at that class, since it is public and static and can be read
             * without an instance.
             */
            public static final Class version = (com.oblatro.portal.opics.model.instructions.impl.JAXBVersion.class);
            /**
             * Static, so one grammar reference serves every instance of this class. It holds null
             * until something assigns it.
             */
            private static Grammar schemaFragment;

            /**
             * Returns the SIType interface rather than this implementation class. Anything that
             * uses it to identify the type sees the public interface.
             */
            private static final Class PRIMARY_INTERFACE_CLASS() {
                return (EIPRType.InstructionTransaction.SIType.class);
            }
		
		
		/**
		 * Writes every scalar element, the four lists and the OC group in one fixed order that the
		 * Unmarshaller's state numbers follow, from PAYCOMPLETEIND, whose end is taken in state 2,
		 * to OCACCTNO, whose end is taken in 260. Nothing outside the loops and the SWIFTCHARGES
		 * check depends on field values, so the element count changes only with list sizes and
		 * with whether SWIFTCHARGES is set.
		 */
		public void serializeBody(com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer context ) throws org.xml.sax.SAXException {
			// The counters are numbered in reverse of the order in which the lists are written.
			// idx_3/len_3 (PAYMENT) go out first and idx_0/len_0 (FARRECEIPT) last. A null list
			// counts as length 0, so its loop never runs and it produces no elements.
			int idx_0 = 0;
			int len_0 = (_FARRECEIPT==null)?0:_FARRECEIPT.size();
			int idx_1 = 0;
			int len_1 = (_FARPAYMENT==null)?0:_FARPAYMENT.size();
			int idx_2 = 0;
			int len_2 = (_RECEIPT==null)?0:_RECEIPT.size();
			int idx_3 = 0;
			// Lengths are taken once, on entry. Each loop stops when its index equals this stored
			// length, not when it reaches the list's current size.
			int len_3 = (_PAYMENT==null)?0:_PAYMENT.size();

            // Elements are written in exactly this sequence, which differs from the order the
            // fields are declared in. Moving a block changes the element order of the output. The
            // four completion indicators lead.
            context.startElement("","PAYCOMPLETEIND");
            // Namespace declarations and then attributes must both be closed, in that order,
            // before any text is written. These elements carry neither, so both calls follow
            // startElement at once.
            context.endNamespaceDecls();
            context.endAttributes();
            // The conversion handler decides whether a failure stops serialization. If it returns,
            // endElement below still runs, so the element opened above is closed and the output
            // stays balanced.
            try {
                // PAYCOMPLETEIND's text is read back in state 1, and its end tag in state 2.
                context.text( _PAYCOMPLETEIND, "PAYCOMPLETEIND" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // RECCOMPLETEIND is read back with its text in state 4 and its end tag in 5.
            context.startElement("","RECCOMPLETEIND");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _RECCOMPLETEIND, "RECCOMPLETEIND" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARPAYCOMPLETEIND is read back with its text in state 7 and its end tag in 8.
            context.startElement("","FARPAYCOMPLETEIND");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARPAYCOMPLETEIND, "FARPAYCOMPLETEIND" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARRECCOMPLETEIND is read back with its text in state 10 and its end tag in 11.
            context.startElement("","FARRECCOMPLETEIND");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARRECCOMPLETEIND, "FARRECCOMPLETEIND" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // PAYCCY is read back with its text in state 13 and its end tag in 14.
            context.startElement("","PAYCCY");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _PAYCCY, "PAYCCY" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // PAYAMT is filled from _PayAmount; no field is named after the element.
            context.startElement("","PAYAMT");
            // PAYAMT's text is read back in state 16 into _PayAmount through eatText45, and its
            // end tag in 17.
            context.endNamespaceDecls();
            context.endAttributes();
            // The element is PAYAMT, but the label passed here is the field name PayAmount. The
            // two are independent, so renaming one does not rename the other.
            try {
                context.text( _PayAmount, "PayAmount" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // PAYTYPE is read back with its text in state 19 and its end tag in 20.
            context.startElement("","PAYTYPE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _PAYTYPE, "PAYTYPE" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // BENAME starts the BE group and is read back with its text in state 22 and its end
            // tag in 23.
            context.startElement("","BENAME");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _BENAME, "BENAME" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // BEACCTNO is read back with its text in state 25 and its end tag in 26.
            context.startElement("","BEACCTNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _BEACCTNO, "BEACCTNO" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // BESTREET is read back with its text in state 28 and its end tag in 29.
            context.startElement("","BESTREET");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _BESTREET, "BESTREET" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // BECITYSTATE is read back with its text in state 31 and its end tag in 32.
            context.startElement("","BECITYSTATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _BECITYSTATE, "BECITYSTATE" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // BECOUNTRY is read back with its text in state 34 and its end tag in 35.
            context.startElement("","BECOUNTRY");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _BECOUNTRY, "BECOUNTRY" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // AWNAME starts the AW group and is read back with its text in state 37 and its end
            // tag in 38.
            context.startElement("","AWNAME");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _AWNAME, "AWNAME" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // AWROUTINGNO is read back with its text in state 40 and its end tag in 41.
            context.startElement("","AWROUTINGNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _AWROUTINGNO, "AWROUTINGNO" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // AWBANK is read back with its text in state 43 and its end tag in 44.
            context.startElement("","AWBANK");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _AWBANK, "AWBANK" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // AWSTREET is read back with its text in state 46 and its end tag in 47.
            context.startElement("","AWSTREET");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _AWSTREET, "AWSTREET" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // AWCITYSTATE is read back with its text in state 49 and its end tag in 50.
            context.startElement("","AWCITYSTATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _AWCITYSTATE, "AWCITYSTATE" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // AWCOUNTRY is read back with its text in state 52 and its end tag in 53.
            context.startElement("","AWCOUNTRY");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _AWCOUNTRY, "AWCOUNTRY" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // AWACCTNO is read back with its text in state 55 and its end tag in 56.
            context.startElement("","AWACCTNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _AWACCTNO, "AWACCTNO" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // AWBIC is read back with its text in state 58 and its end tag in 59.
            context.startElement("","AWBIC");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _AWBIC, "AWBIC" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // INBIC is read back with its text in state 61 and its end tag in 62.
            context.startElement("","INBIC");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _INBIC, "INBIC" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // INBANK is read back with its text in state 64 and its end tag in 65.
            context.startElement("","INBANK");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _INBANK, "INBANK" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // LINE1 to LINE4 go out in numeric order. LINE1's text is read back in state 67 and
            // its end tag in 68.
            context.startElement("","LINE1");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _LINE1, "LINE1" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // LINE2 is read back with its text in state 70 and its end tag in 71.
            context.startElement("","LINE2");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _LINE2, "LINE2" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // LINE3 is read back with its text in state 73 and its end tag in 74.
            context.startElement("","LINE3");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _LINE3, "LINE3" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // LINE4 is read back with its text in state 76 and its end tag in 77.
            context.startElement("","LINE4");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _LINE4, "LINE4" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // ABA is read back with its text in state 79 and its end tag in 80.
            context.startElement("","ABA");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _ABA, "ABA" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // STREET is read back with its text in state 82 and its end tag in 83.
            context.startElement("","STREET");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _STREET, "STREET" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // CITYSTATE is read back with its text in state 85 and its end tag in 86.
            context.startElement("","CITYSTATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _CITYSTATE, "CITYSTATE" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // COUNTRY is read back with its text in state 88 and its end tag in 89.
            context.startElement("","COUNTRY");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _COUNTRY, "COUNTRY" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // ROUTING1 to ROUTING6 go out in numeric order. ROUTING1's text is read back in state
            // 91 and its end tag in 92.
            context.startElement("","ROUTING1");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _ROUTING1, "ROUTING1" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // ROUTING2 is read back with its text in state 94 and its end tag in 95.
            context.startElement("","ROUTING2");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _ROUTING2, "ROUTING2" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // ROUTING3 is read back with its text in state 97 and its end tag in 98.
            context.startElement("","ROUTING3");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _ROUTING3, "ROUTING3" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // ROUTING4 is read back with its text in state 100 and its end tag in 101.
            context.startElement("","ROUTING4");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _ROUTING4, "ROUTING4" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // ROUTING5 is read back with its text in state 103 and its end tag in 104.
            context.startElement("","ROUTING5");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _ROUTING5, "ROUTING5" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // ROUTING6 is read back with its text in state 106 and its end tag in 107.
            context.startElement("","ROUTING6");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _ROUTING6, "ROUTING6" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // The two free-format indicators come between ROUTING6 and FARPAYCCY, not next to
            // ALLOWFREEFORMATIND.
            context.startElement("","PAYFREEFORMATIND");
            // PAYFREEFORMATIND is read back with its text in state 109 and its end tag in 110.
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _PAYFREEFORMATIND, "PAYFREEFORMATIND" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARPAYFREEFORMATIND is read back with its text in state 112 and its end tag in 113.
            context.startElement("","FARPAYFREEFORMATIND");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARPAYFREEFORMATIND, "FARPAYFREEFORMATIND" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARPAYCCY is read back with its text in state 115 and its end tag in 116.
            context.startElement("","FARPAYCCY");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARPAYCCY, "FARPAYCCY" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARPAYAMT is read back as raw text in state 118, and its end tag in 119.
            context.startElement("","FARPAYAMT");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARPAYAMT, "FARPAYAMT" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARPAYTYPE is read back with its text in state 121 and its end tag in 122.
            context.startElement("","FARPAYTYPE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARPAYTYPE, "FARPAYTYPE" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARBENAME is read back with its text in state 124 and its end tag in 125.
            context.startElement("","FARBENAME");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARBENAME, "FARBENAME" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARBEACCTNO is read back with its text in state 127 and its end tag in 128.
            context.startElement("","FARBEACCTNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARBEACCTNO, "FARBEACCTNO" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARBESTREET is read back with its text in state 130 and its end tag in 131.
            context.startElement("","FARBESTREET");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARBESTREET, "FARBESTREET" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARBECITYSTATE is read back with its text in state 133 and its end tag in 134.
            context.startElement("","FARBECITYSTATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARBECITYSTATE, "FARBECITYSTATE" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARBECOUNTRY is read back with its text in state 136 and its end tag in 137.
            context.startElement("","FARBECOUNTRY");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARBECOUNTRY, "FARBECOUNTRY" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARAWNAME is read back with its text in state 139 and its end tag in 140.
            context.startElement("","FARAWNAME");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARAWNAME, "FARAWNAME" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARAWROUTINGNO is read back with its text in state 142 and its end tag in 143.
            context.startElement("","FARAWROUTINGNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARAWROUTINGNO, "FARAWROUTINGNO" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARAWBANK is read back with its text in state 145 and its end tag in 146.
            context.startElement("","FARAWBANK");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARAWBANK, "FARAWBANK" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARAWSTREET is read back with its text in state 148 and its end tag in 149.
            context.startElement("","FARAWSTREET");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARAWSTREET, "FARAWSTREET" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARAWCITYSTATE is read back with its text in state 151 and its end tag in 152.
            context.startElement("","FARAWCITYSTATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARAWCITYSTATE, "FARAWCITYSTATE" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARAWCOUNTRY is read back with its text in state 154 and its end tag in 155.
            context.startElement("","FARAWCOUNTRY");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARAWCOUNTRY, "FARAWCOUNTRY" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARAWACCTNO is read back with its text in state 157 and its end tag in 158.
            context.startElement("","FARAWACCTNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARAWACCTNO, "FARAWACCTNO" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARINBANK is read back with its text in state 160 and its end tag in 161.
            context.startElement("","FARINBANK");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARINBANK, "FARINBANK" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARLINE1 is read back with its text in state 163 and its end tag in 164.
            context.startElement("","FARLINE1");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARLINE1, "FARLINE1" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARLINE2 is read back with its text in state 166 and its end tag in 167.
            context.startElement("","FARLINE2");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARLINE2, "FARLINE2" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARLINE3 is read back with its text in state 169 and its end tag in 170.
            context.startElement("","FARLINE3");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARLINE3, "FARLINE3" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARLINE4 is read back with its text in state 172 and its end tag in 173.
            context.startElement("","FARLINE4");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARLINE4, "FARLINE4" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARABA is read back with its text in state 175 and its end tag in 176.
            context.startElement("","FARABA");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARABA, "FARABA" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARSTREET is read back with its text in state 178 and its end tag in 179.
            context.startElement("","FARSTREET");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARSTREET, "FARSTREET" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARCITYSTATE is read back with its text in state 181 and its end tag in 182.
            context.startElement("","FARCITYSTATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARCITYSTATE, "FARCITYSTATE" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARCOUNTRY is read back with its text in state 184 and its end tag in 185.
            context.startElement("","FARCOUNTRY");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARCOUNTRY, "FARCOUNTRY" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARROUTING1 is read back with its text in state 187 and its end tag in 188.
            context.startElement("","FARROUTING1");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARROUTING1, "FARROUTING1" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARROUTING2 is read back with its text in state 190 and its end tag in 191.
            context.startElement("","FARROUTING2");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARROUTING2, "FARROUTING2" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // ALLOWFREEFORMATIND and the four selection indicators come after FARROUTING2 and
            // before the payment detail lines.
            context.startElement("","ALLOWFREEFORMATIND");
            // ALLOWFREEFORMATIND is read back with its text in state 193 and its end tag in 194.
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _ALLOWFREEFORMATIND, "ALLOWFREEFORMATIND" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // PAYINSTRSELECTED is read back with its text in state 196 and its end tag in 197.
            context.startElement("","PAYINSTRSELECTED");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _PAYINSTRSELECTED, "PAYINSTRSELECTED" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // RECINSTRSELECTED is read back with its text in state 199 and its end tag in 200.
            context.startElement("","RECINSTRSELECTED");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _RECINSTRSELECTED, "RECINSTRSELECTED" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARPAYINSTRSELECTED is read back with its text in state 202 and its end tag in 203.
            context.startElement("","FARPAYINSTRSELECTED");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARPAYINSTRSELECTED, "FARPAYINSTRSELECTED" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARRECINSTRSELECTED is read back with its text in state 205 and its end tag in 206.
            context.startElement("","FARRECINSTRSELECTED");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARRECINSTRSELECTED, "FARRECINSTRSELECTED" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // PAYMENTDETAILS1 is read back with its text in state 208 and its end tag in 209.
            context.startElement("","PAYMENTDETAILS1");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _PAYMENTDETAILS1, "PAYMENTDETAILS1" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // PAYMENTDETAILS2 is read back with its text in state 211 and its end tag in 212.
            context.startElement("","PAYMENTDETAILS2");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _PAYMENTDETAILS2, "PAYMENTDETAILS2" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // PAYMENTDETAILS3 is read back with its text in state 214 and its end tag in 215.
            context.startElement("","PAYMENTDETAILS3");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _PAYMENTDETAILS3, "PAYMENTDETAILS3" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // PAYMENTDETAILS4 is read back with its text in state 217 and its end tag in 218.
            context.startElement("","PAYMENTDETAILS4");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _PAYMENTDETAILS4, "PAYMENTDETAILS4" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARPAYMENTDETAILS1 is read back with its text in state 220 and its end tag in 221.
            context.startElement("","FARPAYMENTDETAILS1");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARPAYMENTDETAILS1, "FARPAYMENTDETAILS1" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARPAYMENTDETAILS2 is read back with its text in state 223 and its end tag in 224.
            context.startElement("","FARPAYMENTDETAILS2");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARPAYMENTDETAILS2, "FARPAYMENTDETAILS2" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARPAYMENTDETAILS3 is read back with its text in state 226 and its end tag in 227.
            context.startElement("","FARPAYMENTDETAILS3");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARPAYMENTDETAILS3, "FARPAYMENTDETAILS3" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // FARPAYMENTDETAILS4 is the last scalar before the lists. Its text is read back in
            // state 229 and its end tag in 230, after which the optional block begins at 231.
            context.startElement("","FARPAYMENTDETAILS4");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARPAYMENTDETAILS4, "FARPAYMENTDETAILS4" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // Each PAYMENT item becomes its own PAYMENT element, written in list order. The
            // child's namespace declarations must be given before endNamespaceDecls and its
            // attributes before endAttributes, so one item is visited in three separate calls.
            // Every item must be a JAXBObject, or the cast throws ClassCastException.
            while( idx_3!=len_3 ) {
            // On the way in, a PAYMENT end tag is accepted in state 233 and moves to 234.
            context.startElement("","PAYMENT");
            // The URI pass works on a copy of idx_3, so it reads the current item without moving
            // the loop forward.
            int idx = idx_3;
            context.childAsURIs( ((JAXBObject) _PAYMENT.get(idx++)), "PAYMENT" );
            context.endNamespaceDecls();
            // Reset the copy so the attribute pass reads the same item again. With two payments,
            // each iteration reads one index three times (first 0, then 1), and idx_3 goes 0, 1,
            // 2. If either earlier call advanced idx_3, one item's namespaces would be paired with
            // the next item's body and the loop would end early.
            idx = idx_3;
            context.childAsAttributes( ((JAXBObject) _PAYMENT.get(idx++)), "PAYMENT" );
            context.endAttributes();
            // Only this call advances idx_3, so each item is written exactly once and the loop
            // ends when idx_3 equals len_3.
            context.childAsBody( ((JAXBObject) _PAYMENT.get(idx_3++)), "PAYMENT" );
            context.endElement();
            }
            // RECEIPT items follow the same three-pass pattern as PAYMENT, with a copied index for
            // the first two passes. They are written after every PAYMENT element.
            while( idx_2!=len_2 ) {
            // On the way in, a RECEIPT end tag is accepted in state 236 and moves to 237.
            context.startElement("","RECEIPT");
            int idx = idx_2;
            context.childAsURIs( ((JAXBObject) _RECEIPT.get(idx++)), "RECEIPT" );
            context.endNamespaceDecls();
            idx = idx_2;
            context.childAsAttributes( ((JAXBObject) _RECEIPT.get(idx++)), "RECEIPT" );
            context.endAttributes();
            context.childAsBody( ((JAXBObject) _RECEIPT.get(idx_2++)), "RECEIPT" );
            context.endElement();
            }
            // FARPAYMENT items use the same three-pass pattern, with idx_1 advanced only by the
            // body call.
            while( idx_1!=len_1 ) {
            // On the way in, a FARPAYMENT end tag is accepted in state 239 and moves to 240.
            context.startElement("","FARPAYMENT");
            int idx = idx_1;
            context.childAsURIs( ((JAXBObject) _FARPAYMENT.get(idx++)), "FARPAYMENT" );
            context.endNamespaceDecls();
            idx = idx_1;
            context.childAsAttributes( ((JAXBObject) _FARPAYMENT.get(idx++)), "FARPAYMENT" );
            context.endAttributes();
            context.childAsBody( ((JAXBObject) _FARPAYMENT.get(idx_1++)), "FARPAYMENT" );
            context.endElement();
            }
            // FARRECEIPT is the last list written, even though its counter is numbered 0. It uses
            // the same three-pass pattern.
            while( idx_0!=len_0 ) {
            // On the way in, a FARRECEIPT end tag is accepted in state 242 and moves to 243.
            context.startElement("","FARRECEIPT");
            int idx = idx_0;
            context.childAsURIs( ((JAXBObject) _FARRECEIPT.get(idx++)), "FARRECEIPT" );
            context.endNamespaceDecls();
            idx = idx_0;
            context.childAsAttributes( ((JAXBObject) _FARRECEIPT.get(idx++)), "FARRECEIPT" );
            context.endAttributes();
            context.childAsBody( ((JAXBObject) _FARRECEIPT.get(idx_0++)), "FARRECEIPT" );
            context.endElement();
            }
            // SWIFTCHARGES is the only single-valued element skipped when its field is null. Every
            // other element in this method is opened and closed whatever its field holds.
            if( _SWIFTCHARGES != null ) {
                // Read back with its text in state 244 through eatText55 and its end tag in 245.
                context.startElement("","SWIFTCHARGES");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text( _SWIFTCHARGES, "SWIFTCHARGES" );
                } catch( java.lang.Exception e ) {
                    com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
                }
                context.endElement();
            }

            // The OC group closes the body, after the optional SWIFTCHARGES. OCACCTNO is the last
            // child written.
            context.startElement("","OCNAME");
            // OCNAME is read back with its text in state 247 and its end tag in 248.
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _OCNAME, "OCNAME" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // OCSTREET is read back with its text in state 250 and its end tag in 251.
            context.startElement("","OCSTREET");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _OCSTREET, "OCSTREET" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // OCCITYSTATE is read back with its text in state 253 and its end tag in 254.
            context.startElement("","OCCITYSTATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _OCCITYSTATE, "OCCITYSTATE" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // OCCOUNTRY is read back with its text in state 256 and its end tag in 257.
            context.startElement("","OCCOUNTRY");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _OCCOUNTRY, "OCCOUNTRY" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // OCACCTNO is read back with its text in state 259 and its end tag in 260, after which
            // the handler sits in 261 and returns events to its parent.
            context.startElement("","OCACCTNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _OCACCTNO, "OCACCTNO" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();
		}
		/**
		 * Writes no attributes for this element. Each list item's attributes go inside that item's
		 * own element, from serializeBody. The loops here only run the counters up to their
		 * lengths, and nothing reaches the context.
		 */
		public void serializeAttributes(com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer context ) throws org.xml.sax.SAXException {
			int idx_0 = 0;
			int len_0 = (_FARRECEIPT==null)?0:_FARRECEIPT.size();
			int idx_1 = 0;
			int len_1 = (_FARPAYMENT==null)?0:_FARPAYMENT.size();
			int idx_2 = 0;
			int len_2 = (_RECEIPT==null)?0:_RECEIPT.size();
			int idx_3 = 0;
			int len_3 = (_PAYMENT==null)?0:_PAYMENT.size();
			for( ; idx_3!=len_3; idx_3++ ) {}
			for( ; idx_2!=len_2; idx_2++ ) {}
			for( ; idx_1!=len_1; idx_1++ ) {}
			for( ; idx_0!=len_0; idx_0++ ) {}
		}
		/**
		 * Declares no namespace URIs for this element. As in serializeAttributes, the loops only
		 * advance local counters and emit nothing.
		 */
		public void serializeURIs(com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer context ) throws org.xml.sax.SAXException {
			int idx_0 = 0;
			int len_0 = (_FARRECEIPT==null)?0:_FARRECEIPT.size();
			int idx_1 = 0;
			int len_1 = (_FARPAYMENT==null)?0:_FARPAYMENT.size();
			int idx_2 = 0;
			int len_2 = (_RECEIPT==null)?0:_RECEIPT.size();
			int idx_3 = 0;
			int len_3 = (_PAYMENT==null)?0:_PAYMENT.size();
			for( ; idx_3!=len_3; idx_3++ ) {}
			for( ; idx_2!=len_2; idx_2++ ) {}
			for( ; idx_1!=len_1; idx_1++ ) {}
			for( ; idx_0!=len_0; idx_0++ ) {}
		}

		/**
		 * Returns the interface this class implements, not the implementation class, so callers
		 * get EIPRType.InstructionTransaction.SIType.
		 */
		public Class getPrimaryInterface() {
		    return (EIPRType.InstructionTransaction.SIType.class);
		}

            /**
             * Caches the grammar in this class's own static field, separate from the ones in
             * InstructionTransactionImpl and EIPRTypeImpl, and wraps it anew on each call.
             */
            public DocumentDeclaration createRawValidator() {
                if (schemaFragment == null) {
                    schemaFragment = SchemaDeserializer.deserialize((""));
                }
                return new REDocumentDeclaration(schemaFragment);
            }


            /**
             * SAX unmarshalling handler for the SI element group; walks the element
             * and attribute events and moves the parser state forward.
             */
            public class Unmarshaller
                extends AbstractUnmarshallingEventHandlerImpl
            {

                public Unmarshaller(UnmarshallingContext context) {
                    super(context, "----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------");
                }

                /**
                 * Starts at any given state. For example, 261 would send every event straight back
                 * to the parent, since that is all state 261 does.
                 */
                protected Unmarshaller(UnmarshallingContext context, int startState) {
                    this(context);
                    state = startState;
                }

                /**
                 * The object filled is the enclosing SITypeImpl, which the InstructionTransaction
                 * handler stores into _SI when it spawns this handler at PAYCOMPLETEIND.
                 */
                public Object owner() {
                    return SITypeImpl.this;
                }

                /**
                 * Handles an end tag. It advances state only when the end tag is the one the
                 * current state expects. Any other end tag, or any state without a case, goes to
                 * the base handler with state left as it is, except for the skip states listed
                 * below.
                 */
                @Override
                public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                    throws SAXException
                {
                    // The loop only ends through a return. A continue re-runs the switch with the
                    // new state, so a single event can pass through several skip states before it
                    // is finally consumed.
                    while (true) {
                        // States step by three per element. Each case value is the state in which
                        // that element's end tag is expected, and the value assigned is one more.
                        // For example, state 2 waits for the end of PAYCOMPLETEIND and moves to 3,
                        // and the next end tag is expected in state 5.
                        switch (state) {
                            case  2:
                                // The names are compared with ==, not equals, so a match needs the
                                // parser to deliver interned strings. Java interns the literals on
                                // the left. An empty URI means the elements are expected with no
                                // namespace, so a qualified PAYCOMPLETEIND does not match here.
                                if ("PAYCOMPLETEIND" == ___local &&"" == ___uri) {
                                    // Removes the attribute set of the element being closed, so
                                    // the context's attribute stack stays in step with element
                                    // nesting. It must run exactly once per matched end tag,
                                    // before the return, or later elements would see the wrong
                                    // attributes.
                                    context.popAttributes();
                                    // Moves to the state after this element, so the same end tag
                                    // cannot be accepted twice.
                                    state = 3;
                                    return ;
                                }
                                // A different name in this state is not consumed here. It falls
                                // through to super.leaveElement below.
                                break;
                            // Closing RECCOMPLETEIND leads to 6. FARPAYCOMPLETEIND's text is then
                            // stored in 7, and its end is accepted in 8.
                            case  5:
                                if ("RECCOMPLETEIND" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 6;
                                    return ;
                                }
                                break;
                            // Closing FARPAYCOMPLETEIND leads to 9. FARRECCOMPLETEIND's text
                            // follows in 10, and its end in 11.
                            case  8:
                                if ("FARPAYCOMPLETEIND" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 9;
                                    return ;
                                }
                                break;
                            // Closing FARRECCOMPLETEIND, the last completion indicator, leads to
                            // 12. PAYCCY's text follows in 13.
                            case  11:
                                if ("FARRECCOMPLETEIND" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 12;
                                    return ;
                                }
                                break;
                            // Each state accepts exactly one element name, so the elements have to
                            // close in the order of these cases. An element that arrives out of
                            // order fails the name test and reaches the base handler instead of
                            // advancing the state.
                            case  14:
                                // Closing PAYCCY leads to 15. PAYAMT's text is then taken in 16,
                                // and its end in 17.
                                if ("PAYCCY" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 15;
                                    return ;
                                }
                                break;
                            // Closing PAYAMT leads to 18. PAYTYPE's text follows in 19, and its
                            // end in 20.
                            case  17:
                                if ("PAYAMT" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 18;
                                    return ;
                                }
                                break;
                            // Closing PAYTYPE leads to 21. BENAME's text follows in 22, and its
                            // end in 23.
                            case  20:
                                if ("PAYTYPE" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 21;
                                    return ;
                                }
                                break;
                            // Closing BENAME leads to 24. BEACCTNO's text follows in 25.
                            case  23:
                                if ("BENAME" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 24;
                                    return ;
                                }
                                break;
                            // Closing BEACCTNO leads to 27. BESTREET's text follows in 28.
                            case  26:
                                if ("BEACCTNO" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 27;
                                    return ;
                                }
                                break;
                            // Closing BESTREET leads to 30. BECITYSTATE's text follows in 31.
                            case  29:
                                if ("BESTREET" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 30;
                                    return ;
                                }
                                break;
                            // Closing BECITYSTATE leads to 33. BECOUNTRY's text follows in 34.
                            case  32:
                                if ("BECITYSTATE" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 33;
                                    return ;
                                }
                                break;
                            // Closing BECOUNTRY ends the BE group and leads to 36. AWNAME's text
                            // follows in 37.
                            case  35:
                                if ("BECOUNTRY" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 36;
                                    return ;
                                }
                                break;
                            // Closing AWNAME leads to 39. AWROUTINGNO's text follows in 40.
                            case  38:
                                if ("AWNAME" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 39;
                                    return ;
                                }
                                break;
                            // Closing AWROUTINGNO leads to 42. AWBANK's text follows in 43.
                            case  41:
                                if ("AWROUTINGNO" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 42;
                                    return ;
                                }
                                break;
                            // Closing AWBANK leads to 45. AWSTREET's text follows in 46.
                            case  44:
                                if ("AWBANK" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 45;
                                    return ;
                                }
                                break;
                            // Closing AWSTREET leads to 48. AWCITYSTATE's text follows in 49.
                            case  47:
                                if ("AWSTREET" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 48;
                                    return ;
                                }
                                break;
                            // Closing AWCITYSTATE leads to 51. AWCOUNTRY's text follows in 52.
                            case  50:
                                if ("AWCITYSTATE" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 51;
                                    return ;
                                }
                                break;
                            // Closing AWCOUNTRY leads to 54. AWACCTNO's text follows in 55.
                            case  53:
                                if ("AWCOUNTRY" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 54;
                                    return ;
                                }
                                break;
                            // Closing AWACCTNO leads to 57. AWBIC's text follows in 58.
                            case  56:
                                if ("AWACCTNO" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 57;
                                    return ;
                                }
                                break;
                            // Closing AWBIC leads to 60. INBIC's text follows in 61.
                            case  59:
                                if ("AWBIC" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 60;
                                    return ;
                                }
                                break;
                            // Closing INBIC leads to 63. INBANK's text follows in 64.
                            case  62:
                                if ("INBIC" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 63;
                                    return ;
                                }
                                break;
                            // Closing INBANK leads to 66. LINE1's text follows in 67.
                            case  65:
                                if ("INBANK" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 66;
                                    return ;
                                }
                                break;
                            // Closing LINE1 leads to 69. LINE2's text follows in 70.
                            case  68:
                                if ("LINE1" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 69;
                                    return ;
                                }
                                break;
                            // Closing LINE2 leads to 72. LINE3's text follows in 73.
                            case  71:
                                if ("LINE2" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 72;
                                    return ;
                                }
                                break;
                            // Closing LINE3 leads to 75. LINE4's text follows in 76.
                            case  74:
                                if ("LINE3" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 75;
                                    return ;
                                }
                                break;
                            // Closing LINE4 leads to 78. ABA's text follows in 79.
                            case  77:
                                if ("LINE4" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 78;
                                    return ;
                                }
                                break;
                            // Closing ABA leads to 81. STREET's text follows in 82.
                            case  80:
                                if ("ABA" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 81;
                                    return ;
                                }
                                break;
                            // Closing STREET leads to 84. CITYSTATE's text follows in 85.
                            case  83:
                                if ("STREET" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 84;
                                    return ;
                                }
                                break;
                            // Closing CITYSTATE leads to 87. COUNTRY's text is then taken in 88,
                            // and its end in 89.
                            case  86:
                                if ("CITYSTATE" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    // The last mandatory element before the optional block. It
                                    // moves to 231 and returns, so the skip at 231 is applied only
                                    // to the next event, not to this one.
                                    state = 87;
                                    return ;
                                }
                                break;
                            // Closing COUNTRY leads to 90. ROUTING1's text follows in 91.
                            case  89:
                                if ("COUNTRY" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 90;
                                    return ;
                                }
                                break;
                            // Closing ROUTING1 leads to 93. ROUTING2's text follows in 94.
                            case  92:
                                if ("ROUTING1" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 93;
                                    return ;
                                }
                                break;
                            // Closing ROUTING2 leads to 96. ROUTING3's text follows in 97.
                            case  95:
                                if ("ROUTING2" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 96;
                                    return ;
                                }
                                break;
                            // Closing ROUTING3 leads to 99. ROUTING4's text follows in 100.
                            case  98:
                                if ("ROUTING3" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 99;
                                    return ;
                                }
                                break;
                            // Closing ROUTING4 leads to 102. ROUTING5's text follows in 103.
                            case  101:
                                if ("ROUTING4" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 102;
                                    return ;
                                }
                                break;
                            // Closing ROUTING5 leads to 105. ROUTING6's text follows in 106.
                            case  104:
                                if ("ROUTING5" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 105;
                                    return ;
                                }
                                break;
                            // Closing ROUTING6 leads to 108. PAYFREEFORMATIND's text follows in
                            // 109.
                            case  107:
                                if ("ROUTING6" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 108;
                                    return ;
                                }
                                break;
                            // Closing PAYFREEFORMATIND leads to 111. FARPAYFREEFORMATIND's text
                            // follows in 112.
                            case  110:
                                if ("PAYFREEFORMATIND" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 111;
                                    return ;
                                }
                                break;
                            // Closing FARPAYFREEFORMATIND leads to 114. FARPAYCCY's text follows
                            // in 115.
                            case  113:
                                if ("FARPAYFREEFORMATIND" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 114;
                                    return ;
                                }
                                break;
                            // Closing FARPAYCCY leads to 117. FARPAYAMT's text follows in 118.
                            case  116:
                                if ("FARPAYCCY" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 117;
                                    return ;
                                }
                                break;
                            // Closing FARPAYAMT leads to 120. FARPAYTYPE's text follows in 121.
                            case  119:
                                if ("FARPAYAMT" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 120;
                                    return ;
                                }
                                break;
                            // Closing FARPAYTYPE leads to 123. FARBENAME's text follows in 124.
                            case  122:
                                if ("FARPAYTYPE" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 123;
                                    return ;
                                }
                                break;
                            // Closing FARBENAME leads to 126. FARBEACCTNO's text follows in 127.
                            case  125:
                                if ("FARBENAME" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 126;
                                    return ;
                                }
                                break;
                            // Closing FARBEACCTNO leads to 129. FARBESTREET's text follows in 130.
                            case  128:
                                if ("FARBEACCTNO" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 129;
                                    return ;
                                }
                                break;
                            // Closing FARBESTREET leads to 132. FARBECITYSTATE's text follows in
                            // 133.
                            case  131:
                                if ("FARBESTREET" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 132;
                                    return ;
                                }
                                break;
                            // Closing FARBECITYSTATE leads to 135. FARBECOUNTRY's text follows in
                            // 136.
                            case  134:
                                if ("FARBECITYSTATE" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 135;
                                    return ;
                                }
                                break;
                            // Closing FARBECOUNTRY leads to 138. FARAWNAME's text follows in 139.
                            case  137:
                                if ("FARBECOUNTRY" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 138;
                                    return ;
                                }
                                break;
                            // Closing FARAWNAME leads to 141. FARAWROUTINGNO's text follows in
                            // 142.
                            case  140:
                                if ("FARAWNAME" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 141;
                                    return ;
                                }
                                break;
                            // Closing FARAWROUTINGNO leads to 144. FARAWBANK's text follows in
                            // 145.
                            case  143:
                                if ("FARAWROUTINGNO" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 144;
                                    return ;
                                }
                                break;
                            // Closing FARAWBANK leads to 147. FARAWSTREET's text follows in 148.
                            case  146:
                                if ("FARAWBANK" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 147;
                                    return ;
                                }
                                break;
                            // Closing FARAWSTREET leads to 150. FARAWCITYSTATE's text follows in
                            // 151.
                            case  149:
                                if ("FARAWSTREET" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 150;
                                    return ;
                                }
                                break;
                            // Closing FARAWCITYSTATE leads to 153. FARAWCOUNTRY's text follows in
                            // 154.
                            case  152:
                                if ("FARAWCITYSTATE" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 153;
                                    return ;
                                }
                                break;
                            // Closing FARAWCOUNTRY leads to 156. FARAWACCTNO's text follows in
                            // 157.
                            case  155:
                                if ("FARAWCOUNTRY" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 156;
                                    return ;
                                }
                                break;
                            // Closing FARAWACCTNO leads to 159. FARINBANK's text follows in 160.
                            case  158:
                                if ("FARAWACCTNO" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 159;
                                    return ;
                                }
                                break;
                            // Closing FARINBANK leads to 162. FARLINE1's text follows in 163.
                            case  161:
                                if ("FARINBANK" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 162;
                                    return ;
                                }
                                break;
                            // Closing FARLINE1 leads to 165. FARLINE2's text follows in 166.
                            case  164:
                                if ("FARLINE1" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 165;
                                    return ;
                                }
                                break;
                            // Closing FARLINE2 leads to 168. FARLINE3's text follows in 169.
                            case  167:
                                if ("FARLINE2" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 168;
                                    return ;
                                }
                                break;
                            // Closing FARLINE3 leads to 171. FARLINE4's text follows in 172.
                            case  170:
                                if ("FARLINE3" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 171;
                                    return ;
                                }
                                break;
                            // Closing FARLINE4 leads to 174. FARABA's text follows in 175.
                            case  173:
                                if ("FARLINE4" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 174;
                                    return ;
                                }
                                break;
                            // Closing FARABA leads to 177. FARSTREET's text follows in 178.
                            case  176:
                                if ("FARABA" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 177;
                                    return ;
                                }
                                break;
                            // Closing FARSTREET leads to 180. FARCITYSTATE's text follows in 181.
                            case  179:
                                if ("FARSTREET" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 180;
                                    return ;
                                }
                                break;
                            // Closing FARCITYSTATE leads to 183. FARCOUNTRY's text follows in 184.
                            case  182:
                                if ("FARCITYSTATE" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 183;
                                    return ;
                                }
                                break;
                            // Closing FARCOUNTRY leads to 186. FARROUTING1's text follows in 187.
                            case  185:
                                if ("FARCOUNTRY" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 186;
                                    return ;
                                }
                                break;
                            // Closing FARROUTING1 leads to 189. FARROUTING2's text follows in 190.
                            case  188:
                                if ("FARROUTING1" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 189;
                                    return ;
                                }
                                break;
                            // Closing FARROUTING2 leads to 192. ALLOWFREEFORMATIND's text follows
                            // in 193.
                            case  191:
                                if ("FARROUTING2" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 192;
                                    return ;
                                }
                                break;
                            // Closing ALLOWFREEFORMATIND leads to 195. PAYINSTRSELECTED's text
                            // follows in 196.
                            case  194:
                                if ("ALLOWFREEFORMATIND" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 195;
                                    return ;
                                }
                                break;
                            // Closing PAYINSTRSELECTED leads to 198. RECINSTRSELECTED's text
                            // follows in 199.
                            case  197:
                                if ("PAYINSTRSELECTED" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 198;
                                    return ;
                                }
                                break;
                            // Closing RECINSTRSELECTED leads to 201. FARPAYINSTRSELECTED's text
                            // follows in 202.
                            case  200:
                                if ("RECINSTRSELECTED" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 201;
                                    return ;
                                }
                                break;
                            // Closing FARPAYINSTRSELECTED leads to 204. FARRECINSTRSELECTED's text
                            // follows in 205.
                            case  203:
                                if ("FARPAYINSTRSELECTED" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 204;
                                    return ;
                                }
                                break;
                            // Closing FARRECINSTRSELECTED leads to 207. PAYMENTDETAILS1's text
                            // follows in 208.
                            case  206:
                                if ("FARRECINSTRSELECTED" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 207;
                                    return ;
                                }
                                break;
                            // Closing PAYMENTDETAILS1 leads to 210. PAYMENTDETAILS2's text follows
                            // in 211.
                            case  209:
                                if ("PAYMENTDETAILS1" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 210;
                                    return ;
                                }
                                break;
                            // Closing PAYMENTDETAILS2 leads to 213. PAYMENTDETAILS3's text follows
                            // in 214.
                            case  212:
                                if ("PAYMENTDETAILS2" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 213;
                                    return ;
                                }
                                break;
                            // Closing PAYMENTDETAILS3 leads to 216. PAYMENTDETAILS4's text follows
                            // in 217.
                            case  215:
                                if ("PAYMENTDETAILS3" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 216;
                                    return ;
                                }
                                break;
                            // Closing PAYMENTDETAILS4 leads to 219. FARPAYMENTDETAILS1's text
                            // follows in 220.
                            case  218:
                                if ("PAYMENTDETAILS4" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 219;
                                    return ;
                                }
                                break;
                            // Closing FARPAYMENTDETAILS1 leads to 222. FARPAYMENTDETAILS2's text
                            // follows in 223.
                            case  221:
                                if ("FARPAYMENTDETAILS1" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 222;
                                    return ;
                                }
                                break;
                            // Closing FARPAYMENTDETAILS2 leads to 225. FARPAYMENTDETAILS3's text
                            // follows in 226.
                            case  224:
                                if ("FARPAYMENTDETAILS2" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 225;
                                    return ;
                                }
                                break;
                            // Closing FARPAYMENTDETAILS3 leads to 228. FARPAYMENTDETAILS4's text
                            // follows in 229.
                            case  227:
                                if ("FARPAYMENTDETAILS3" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 228;
                                    return ;
                                }
                                break;
                            // Closing FARPAYMENTDETAILS4 is the last fixed step before the
                            // optional block. It returns at once, so the skip chain from 231
                            // starts only with the next event.
                            case  230:
                                if ("FARPAYMENTDETAILS4" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 231;
                                    return ;
                                }
                                break;
                            // State 231 is a skip point. An end tag that arrives while no optional
                            // element is open means PAYMENT was absent, so the state jumps to 234
                            // and the same event is examined again. From 231 an end tag passes
                            // 234, 237, 240 and 243 and ends at 246, which has no case and goes to
                            // the base handler.
                            case  231:
                                state = 234;
                                continue;
                            // This case is reached only when PAYMENT is open. Closing it also
                            // lands on 234, the same state the skip from 231 reaches, so paths
                            // with PAYMENT present and absent join here.
                            case  233:
                                if ("PAYMENT" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 234;
                                    return ;
                                }
                                break;
                            // The same skip rule for RECEIPT. Without it, an absent RECEIPT would
                            // leave the state at 234 and the later end tags would never match.
                            case  234:
                                state = 237;
                                continue;
                            // RECEIPT closes to 237, the state where the skip from 234 also
                            // arrives.
                            case  236:
                                if ("RECEIPT" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 237;
                                    return ;
                                }
                                break;
                            // The skip for FARPAYMENT, moving on to 240.
                            case  237:
                                state = 240;
                                continue;
                            // FARPAYMENT closes to 240, joining the skip path.
                            case  239:
                                if ("FARPAYMENT" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 240;
                                    return ;
                                }
                                break;
                            // The skip for FARRECEIPT, moving on to 243.
                            case  240:
                                state = 243;
                                continue;
                            // FARRECEIPT closes to 243, joining the skip path.
                            case  242:
                                if ("FARRECEIPT" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 243;
                                    return ;
                                }
                                break;
                            // The skip for SWIFTCHARGES, leaving the state at 246. There is no
                            // case for 246 in this switch, so the event continues to the base
                            // handler.
                            case  243:
                                state = 246;
                                continue;
                            // SWIFTCHARGES closes to 246, the same end point as the skip path, so
                            // the optional block always exits at 246.
                            case  245:
                                if ("SWIFTCHARGES" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 246;
                                    return ;
                                }
                                break;
                            // The mandatory sequence resumes after the optional block. States 246
                            // and 247 have no case here, so an end tag arriving before OCNAME
                            // closes goes to the base handler.
                            case  248:
                                if ("OCNAME" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 249;
                                    return ;
                                }
                                break;
                            // Closing OCSTREET leads to 252. OCCITYSTATE's text follows in 253,
                            // and its end in 254.
                            case  251:
                                if ("OCSTREET" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 252;
                                    return ;
                                }
                                break;
                            // Closing OCCITYSTATE leads to 255. OCCOUNTRY's text follows in 256.
                            case  254:
                                if ("OCCITYSTATE" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 255;
                                    return ;
                                }
                                break;
                            // Closing OCCOUNTRY leads to 258. OCACCTNO's text follows in 259, and
                            // its end in 260.
                            case  257:
                                if ("OCCOUNTRY" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 258;
                                    return ;
                                }
                                break;
                            // The final element of the group. Closing it leaves the state at 261,
                            // where every further event is handed back to the parent.
                            case  260:
                                if ("OCACCTNO" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 261;
                                    return ;
                                }
                                break;
                            // Once in 261 this handler expects nothing more. The end tag is passed
                            // to revertToParentFromLeaveElement with its arguments unchanged, and
                            // nothing further is done with it here.
                            case  261:
                                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                                return ;
                        }
                        // This is reached after a break or for any state without a case. The state
                        // is not changed before delegating, so the base handler sees the state in
                        // which the unexpected event arrived.
                        super.leaveElement(___uri, ___local, ___qname);
                        return ;

                    }
                    
                }
                
                /**
                 * Handles the start of an attribute. Attributes are never consumed here. This
                 * method only applies the same skip chain and parent hand-off that leaveElement
                 * uses, so that optional elements and the end of the group are recognised on any
                 * event type.
                 */
                @Override
                public void enterAttribute(String uri, String local, String qname)
                    throws SAXException
                {
                    // As in leaveElement, a continue re-examines the same attribute in the new
                    // state, and the loop ends only through a return.
                    while (true) {
                        switch (state) {
                            // An attribute in 231 means PAYMENT was not started, so the state
                            // skips to 234, and from there through 237, 240 and 243 to 246. This
                            // must stay identical to the chain in leaveElement and leaveAttribute,
                            // or the state would depend on which event type arrived first.
                            case  231:
                                state = 234;
                                continue;
                            case  234:
                                state = 237;
                                continue;
                            case  237:
                                state = 240;
                                continue;
                            case  240:
                                state = 243;
                                continue;
                            case  243:
                                state = 246;
                                continue;
                            // After the last element every attribute event belongs to the parent,
                            // so it is handed back with its arguments unchanged.
                            case  261:
                                revertToParentFromEnterAttribute(uri, local, qname);
                                return ;
                        }
                        // Every other state, including 246, passes the attribute to the base
                        // handler without changing the state.
                        super.enterAttribute(uri, local, qname);
                        return ;

                    }
                    
                }
                
                /**
                 * Handles the end of an attribute with the same skip states and parent hand-off as
                 * enterAttribute. The two methods have to stay in step, so that an attribute
                 * entered in one state is left in a state this handler treats the same way.
                 */
                @Override
                public void leaveAttribute(String uri, String local, String qname)
                    throws SAXException
                {
                    while (true) {
                        switch (state) {
                            // The same skip from 231 to 234, applied again so that an attribute
                            // end seen after a skip point still moves past the absent optional
                            // elements.
                            case  231:
                                state = 234;
                                continue;
                            case  234:
                                state = 237;
                                continue;
                            case  237:
                                state = 240;
                                continue;
                            case  240:
                                state = 243;
                                continue;
                            case  243:
                                state = 246;
                                continue;
                            // After the last element, the attribute end is handed back to the
                            // parent with its arguments unchanged.
                            case  261:
                                revertToParentFromLeaveAttribute(uri, local, qname);
                                return ;
                        }
                        // Any state not listed above passes the event on unchanged, and the state
                        // stays as it was.
                        super.leaveAttribute(uri, local, qname);
                        return ;

                    }
                    
                }


                // Stores element text into the field that belongs to the current state.
                @Override
                public void handleText(java.lang.String value) throws SAXException
                {
                    // Only RuntimeExceptions that escape the switch reach the catch below. Those
                    // thrown while storing are already caught inside each eatText method.
                    try {
                        // The loop only repeats for the skip cases that end in continue. Every
                        // other path returns after one pass.
                        while (true) {
                            // Text-accepting states are spaced three apart (1, 4, 7, ...). Each
                            // one moves to the next number and stores the text into a single
                            // field. The eatText numbers follow neither field order nor state
                            // order, so changing either needs this table updated by hand.
                            switch (state) {
                                case 1:
                                    // The state advances before the text is stored. If storing
                                    // reports a problem, the handler has still moved past this
                                    // text state rather than staying on it.
                                    state = 2;
                                    eatText15(value);
                                    return;
                                // Inside RECCOMPLETEIND, the second of the four completion
                                // indicators.
                                case 4:
                                    state = 5;
                                    eatText33(value);
                                    return;
                                // Inside FARPAYCOMPLETEIND. Its end tag is then expected in 8.
                                case 7:
                                    state = 8;
                                    eatText20(value);
                                    return;
                                // Inside FARRECCOMPLETEIND, the last indicator. Its end tag is
                                // then expected in 11.
                                case 10:
                                    state = 11;
                                    eatText81(value);
                                    return;
                                // Inside PAYCCY. The currency code is kept as sent.
                                case 13:
                                    state = 14;
                                    eatText9(value);
                                    return;
                                // Inside PAYAMT. eatText45 writes the mixed-case field _PayAmount,
                                // not a field named after the element.
                                case 16:
                                    state = 17;
                                    eatText45(value);
                                    return;
                                // Inside PAYTYPE. Its end tag is then expected in 20.
                                case 19:
                                    state = 20;
                                    eatText52(value);
                                    return;
                                // Inside BENAME, the first of the BE group.
                                case 22:
                                    state = 23;
                                    eatText67(value);
                                    return;
                                // Inside BEACCTNO. Its end tag is then expected in 26.
                                case 25:
                                    state = 26;
                                    eatText44(value);
                                    return;
                                // Inside BESTREET. Its end tag is then expected in 29.
                                case 28:
                                    state = 29;
                                    eatText46(value);
                                    return;
                                // Inside BECITYSTATE. Its end tag is then expected in 32.
                                case 31:
                                    state = 32;
                                    eatText61(value);
                                    return;
                                // Inside BECOUNTRY, the last of the BE group.
                                case 34:
                                    state = 35;
                                    eatText32(value);
                                    return;
                                // Inside AWNAME, the first of the AW group.
                                case 37:
                                    state = 38;
                                    eatText23(value);
                                    return;
                                // Inside AWROUTINGNO. Its end tag is then expected in 41.
                                case 40:
                                    state = 41;
                                    eatText2(value);
                                    return;
                                // Inside AWBANK. Its end tag is then expected in 44.
                                case 43:
                                    state = 44;
                                    eatText19(value);
                                    return;
                                // Inside AWSTREET. Its end tag is then expected in 47.
                                case 46:
                                    state = 47;
                                    eatText59(value);
                                    return;
                                // Inside AWCITYSTATE. Its end tag is then expected in 50.
                                case 49:
                                    state = 50;
                                    eatText8(value);
                                    return;
                                // Inside AWCOUNTRY. Its end tag is then expected in 53.
                                case 52:
                                    state = 53;
                                    eatText4(value);
                                    return;
                                // Inside AWACCTNO. Its end tag is then expected in 56.
                                case 55:
                                    state = 56;
                                    eatText56(value);
                                    return;
                                // Inside AWBIC. Its end tag is then expected in 59.
                                case 58:
                                    state = 59;
                                    eatText13(value);
                                    return;
                                // Inside INBIC. Its end tag is then expected in 62.
                                case 61:
                                    state = 62;
                                    eatText10(value);
                                    return;
                                // Inside INBANK. Its end tag is then expected in 65.
                                case 64:
                                    state = 65;
                                    eatText12(value);
                                    return;
                                // Inside LINE1. Its end tag is then expected in 68.
                                case 67:
                                    state = 68;
                                    eatText80(value);
                                    return;
                                // Inside LINE2. Its end tag is then expected in 71.
                                case 70:
                                    state = 71;
                                    eatText54(value);
                                    return;
                                // Inside LINE3. Its end tag is then expected in 74.
                                case 73:
                                    state = 74;
                                    eatText66(value);
                                    return;
                                // Inside LINE4. Its end tag is then expected in 77.
                                case 76:
                                    state = 77;
                                    eatText29(value);
                                    return;
                                // Inside ABA. Its end tag is then expected in 80.
                                case 79:
                                    state = 80;
                                    eatText50(value);
                                    return;
                                // Inside STREET. Its end tag is then expected in 83.
                                case 82:
                                    state = 83;
                                    eatText7(value);
                                    return;
                                // Inside CITYSTATE. Its end tag is then expected in 86.
                                case 85:
                                    state = 86;
                                    eatText60(value);
                                    return;
                                // Inside COUNTRY. Its end tag is then expected in 89.
                                case 88:
                                    state = 89;
                                    eatText40(value);
                                    return;
                                // Inside ROUTING1. Its end tag is then expected in 92.
                                case 91:
                                    state = 92;
                                    eatText79(value);
                                    return;
                                // Inside ROUTING2. Its end tag is then expected in 95.
                                case 94:
                                    state = 95;
                                    eatText71(value);
                                    return;
                                // Inside ROUTING3. Its end tag is then expected in 98.
                                case 97:
                                    state = 98;
                                    eatText30(value);
                                    return;
                                // Inside ROUTING4. Its end tag is then expected in 101.
                                case 100:
                                    state = 101;
                                    eatText49(value);
                                    return;
                                // Inside ROUTING5. Its end tag is then expected in 104.
                                case 103:
                                    state = 104;
                                    eatText53(value);
                                    return;
                                // Inside ROUTING6. Its end tag is then expected in 107.
                                case 106:
                                    state = 107;
                                    eatText48(value);
                                    return;
                                // Inside PAYFREEFORMATIND. Its end tag is then expected in 110.
                                case 109:
                                    state = 110;
                                    eatText35(value);
                                    return;
                                // Inside FARPAYFREEFORMATIND. Its end tag is then expected in 113.
                                case 112:
                                    state = 113;
                                    eatText77(value);
                                    return;
                                // Inside FARPAYCCY. Its end tag is then expected in 116.
                                case 115:
                                    state = 116;
                                    eatText31(value);
                                    return;
                                // Inside FARPAYAMT. The amount stays a string, with no parsing.
                                case 118:
                                    state = 119;
                                    eatText73(value);
                                    return;
                                // Inside FARPAYTYPE. Its end tag is then expected in 122.
                                case 121:
                                    state = 122;
                                    eatText14(value);
                                    return;
                                // Inside FARBENAME. Its end tag is then expected in 125.
                                case 124:
                                    state = 125;
                                    eatText74(value);
                                    return;
                                // Inside FARBEACCTNO. Its end tag is then expected in 128.
                                case 127:
                                    state = 128;
                                    eatText76(value);
                                    return;
                                // Inside FARBESTREET. Its end tag is then expected in 131.
                                case 130:
                                    state = 131;
                                    eatText22(value);
                                    return;
                                // Inside FARBECITYSTATE. Its end tag is then expected in 134.
                                case 133:
                                    state = 134;
                                    eatText82(value);
                                    return;
                                // Inside FARBECOUNTRY. Its end tag is then expected in 137.
                                case 136:
                                    state = 137;
                                    eatText70(value);
                                    return;
                                // Inside FARAWNAME. Its end tag is then expected in 140.
                                case 139:
                                    state = 140;
                                    eatText57(value);
                                    return;
                                // Inside FARAWROUTINGNO. Its end tag is then expected in 143.
                                case 142:
                                    state = 143;
                                    eatText1(value);
                                    return;
                                // Inside FARAWBANK. Its end tag is then expected in 146.
                                case 145:
                                    state = 146;
                                    eatText58(value);
                                    return;
                                // Inside FARAWSTREET. Its end tag is then expected in 149.
                                case 148:
                                    state = 149;
                                    eatText63(value);
                                    return;
                                // Inside FARAWCITYSTATE. Its end tag is then expected in 152.
                                case 151:
                                    state = 152;
                                    eatText6(value);
                                    return;
                                // Inside FARAWCOUNTRY. Its end tag is then expected in 155.
                                case 154:
                                    state = 155;
                                    eatText36(value);
                                    return;
                                // Inside FARAWACCTNO. Its end tag is then expected in 158.
                                case 157:
                                    state = 158;
                                    eatText47(value);
                                    return;
                                // Inside FARINBANK. Its end tag is then expected in 161.
                                case 160:
                                    state = 161;
                                    eatText5(value);
                                    return;
                                // Inside FARLINE1. Its end tag is then expected in 164.
                                case 163:
                                    state = 164;
                                    eatText26(value);
                                    return;
                                // Inside FARLINE2. Its end tag is then expected in 167.
                                case 166:
                                    state = 167;
                                    eatText43(value);
                                    return;
                                // Inside FARLINE3. Its end tag is then expected in 170.
                                case 169:
                                    state = 170;
                                    eatText11(value);
                                    return;
                                // Inside FARLINE4. Its end tag is then expected in 173.
                                case 172:
                                    state = 173;
                                    eatText51(value);
                                    return;
                                // Inside FARABA. Its end tag is then expected in 176.
                                case 175:
                                    state = 176;
                                    eatText42(value);
                                    return;
                                // Inside FARSTREET. Its end tag is then expected in 179.
                                case 178:
                                    state = 179;
                                    eatText62(value);
                                    return;
                                // Inside FARCITYSTATE. Its end tag is then expected in 182.
                                case 181:
                                    state = 182;
                                    eatText28(value);
                                    return;
                                // Inside FARCOUNTRY. Its end tag is then expected in 185.
                                case 184:
                                    state = 185;
                                    eatText37(value);
                                    return;
                                // Inside FARROUTING1. Its end tag is then expected in 188.
                                case 187:
                                    state = 188;
                                    eatText17(value);
                                    return;
                                // Inside FARROUTING2. Its end tag is then expected in 191.
                                case 190:
                                    state = 191;
                                    eatText27(value);
                                    return;
                                // Inside ALLOWFREEFORMATIND. Its end tag is then expected in 194.
                                case 193:
                                    state = 194;
                                    eatText3(value);
                                    return;
                                // Inside PAYINSTRSELECTED. Its end tag is then expected in 197.
                                case 196:
                                    state = 197;
                                    eatText75(value);
                                    return;
                                // Inside RECINSTRSELECTED. Its end tag is then expected in 200.
                                case 199:
                                    state = 200;
                                    eatText39(value);
                                    return;
                                // Inside FARPAYINSTRSELECTED. Its end tag is then expected in 203.
                                case 202:
                                    state = 203;
                                    eatText65(value);
                                    return;
                                // Inside FARRECINSTRSELECTED. Its end tag is then expected in 206.
                                case 205:
                                    state = 206;
                                    eatText64(value);
                                    return;
                                // Inside PAYMENTDETAILS1. Its end tag is then expected in 209.
                                case 208:
                                    state = 209;
                                    eatText78(value);
                                    return;
                                // Inside PAYMENTDETAILS2. Its end tag is then expected in 212.
                                case 211:
                                    state = 212;
                                    eatText18(value);
                                    return;
                                // Inside PAYMENTDETAILS3. Its end tag is then expected in 215.
                                case 214:
                                    state = 215;
                                    eatText72(value);
                                    return;
                                // Inside PAYMENTDETAILS4. Its end tag is then expected in 218.
                                case 217:
                                    state = 218;
                                    eatText25(value);
                                    return;
                                // Inside FARPAYMENTDETAILS1. Its end tag is then expected in 221.
                                case 220:
                                    state = 221;
                                    eatText16(value);
                                    return;
                                // Inside FARPAYMENTDETAILS2. Its end tag is then expected in 224.
                                case 223:
                                    state = 224;
                                    eatText21(value);
                                    return;
                                // Inside FARPAYMENTDETAILS3. Its end tag is then expected in 227.
                                case 226:
                                    state = 227;
                                    eatText34(value);
                                    return;
                                // Inside FARPAYMENTDETAILS4, the last text before the optional
                                // block. Its end tag is then expected in 230.
                                case 229:
                                    state = 230;
                                    eatText38(value);
                                    return;
                                // States 231, 234, 237, 240 and 243 each jump by three and
                                // re-dispatch without storing anything. Text arriving in any of
                                // them runs 231→234→237→240→243→246. State 246 has no case, so the
                                // default branch drops the text.
                                case 231:
                                    state = 234;
                                    continue;
                                case 234:
                                    state = 237;
                                    continue;
                                case 237:
                                    state = 240;
                                    continue;
                                case 240:
                                    state = 243;
                                    continue;
                                case 243:
                                    state = 246;
                                    continue;
                                // The skip chain goes from 243 straight to 246 and never lands
                                // here. This case only applies when the state is already 244 on
                                // entry.
                                case 244:
                                    state = 245;
                                    eatText55(value);
                                    return;
                                // Inside OCNAME, the first of the OC group that follows the
                                // optional block.
                                case 247:
                                    state = 248;
                                    eatText24(value);
                                    return;
                                // Inside OCSTREET. Its end tag is then expected in 251.
                                case 250:
                                    state = 251;
                                    eatText68(value);
                                    return;
                                // Inside OCCITYSTATE. Its end tag is then expected in 254.
                                case 253:
                                    state = 254;
                                    eatText41(value);
                                    return;
                                // Inside OCCOUNTRY. Its end tag is then expected in 257.
                                case 256:
                                    state = 257;
                                    eatText69(value);
                                    return;
                                // Inside OCACCTNO, the final text of the group. Its end tag in 260
                                // leads to 261.
                                case 259:
                                    state = 260;
                                    eatText83(value);
                                    return;
                                // The only state that hands text away instead of storing it. The
                                // state is not changed here before the hand-off.
                                case 261:
                                    revertToParentFromText(value);
                                    return;
                                // Any state not listed, such as 2, 3 or 246, ignores the text
                                // silently with no error and no state change.
                                default:
                                    return;
                            }
                        }
                    } catch (RuntimeException e) {
                        // Covers runtime failures from the dispatch itself, for example inside
                        // revertToParentFromText. The text that caused the failure is passed along
                        // with the exception.
                        handleUnexpectedTextException(value, e);
                        return;
                    }
                }

                /**
                 * Called only from state 142, which has already become 143. The raw text becomes
                 * _FARAWROUTINGNO with no trimming or conversion.
                 */
                private void eatText1(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._FARAWROUTINGNO = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 40, now 41. The text is stored as _AWROUTINGNO unchanged;
                 * a later call would overwrite it.
                 */
                private void eatText2(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._AWROUTINGNO = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 193, now 194. The text is stored as _ALLOWFREEFORMATIND
                 * as given, so an indicator value is not checked against any set of allowed
                 * values.
                 */
                private void eatText3(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._ALLOWFREEFORMATIND = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 52, now 53. The text becomes _AWCOUNTRY unchanged.
                 */
                private void eatText4(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._AWCOUNTRY = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 160, now 161. The text becomes _FARINBANK unchanged.
                 */
                private void eatText5(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._FARINBANK = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 151, now 152. The text becomes _FARAWCITYSTATE unchanged.
                 */
                private void eatText6(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._FARAWCITYSTATE = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 82, now 83. The text becomes _STREET unchanged.
                 */
                private void eatText7(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._STREET = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 49, now 50. The text becomes _AWCITYSTATE unchanged.
                 */
                private void eatText8(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._AWCITYSTATE = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 13, now 14. The text becomes _PAYCCY as sent, with no
                 * currency validation at this level.
                 */
                private void eatText9(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._PAYCCY = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 61, now 62. The text becomes _INBIC unchanged.
                 */
                private void eatText10(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._INBIC = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 169, now 170. The text becomes _FARLINE3 unchanged.
                 */
                private void eatText11(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._FARLINE3 = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 64, now 65. The text becomes _INBANK unchanged.
                 */
                private void eatText12(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._INBANK = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 58, now 59. The text becomes _AWBIC unchanged.
                 */
                private void eatText13(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._AWBIC = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 121, now 122. The text becomes _FARPAYTYPE unchanged.
                 */
                private void eatText14(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._FARPAYTYPE = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 1, the first text state, now 2. The text becomes
                 * _PAYCOMPLETEIND unchanged.
                 */
                private void eatText15(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._PAYCOMPLETEIND = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 220, now 221. The text becomes _FARPAYMENTDETAILS1
                 * unchanged.
                 */
                private void eatText16(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._FARPAYMENTDETAILS1 = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 187, now 188. The text becomes _FARROUTING1 unchanged.
                 */
                private void eatText17(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._FARROUTING1 = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 211, now 212. The text becomes _PAYMENTDETAILS2
                 * unchanged.
                 */
                private void eatText18(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._PAYMENTDETAILS2 = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 43, now 44. The text becomes _AWBANK unchanged.
                 */
                private void eatText19(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._AWBANK = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 7, now 8. The text becomes _FARPAYCOMPLETEIND unchanged.
                 */
                private void eatText20(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._FARPAYCOMPLETEIND = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 223, now 224. The text becomes _FARPAYMENTDETAILS2
                 * unchanged.
                 */
                private void eatText21(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._FARPAYMENTDETAILS2 = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 130, now 131. The text becomes _FARBESTREET unchanged.
                 */
                private void eatText22(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._FARBESTREET = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 37, now 38. The text becomes _AWNAME unchanged.
                 */
                private void eatText23(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._AWNAME = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 247, which is reached after the skip chain ends, now 248.
                 * The text becomes _OCNAME unchanged.
                 */
                private void eatText24(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._OCNAME = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 217, now 218. The text becomes _PAYMENTDETAILS4
                 * unchanged.
                 */
                private void eatText25(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._PAYMENTDETAILS4 = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 163, now 164. The text becomes _FARLINE1 unchanged.
                 */
                private void eatText26(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._FARLINE1 = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 190, now 191. The text becomes _FARROUTING2 unchanged.
                 */
                private void eatText27(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._FARROUTING2 = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 181, now 182. The text becomes _FARCITYSTATE unchanged.
                 */
                private void eatText28(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._FARCITYSTATE = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 76, now 77. The text becomes _LINE4 unchanged.
                 */
                private void eatText29(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._LINE4 = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 97, now 98. The text becomes _ROUTING3 unchanged.
                 */
                private void eatText30(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._ROUTING3 = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 115, now 116. The text becomes _FARPAYCCY unchanged.
                 */
                private void eatText31(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._FARPAYCCY = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 34, now 35. The text becomes _BECOUNTRY unchanged.
                 */
                private void eatText32(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._BECOUNTRY = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 4, now 5. The text becomes _RECCOMPLETEIND unchanged.
                 */
                private void eatText33(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._RECCOMPLETEIND = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 226, now 227. The text becomes _FARPAYMENTDETAILS3
                 * unchanged.
                 */
                private void eatText34(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._FARPAYMENTDETAILS3 = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 109, now 110. The text becomes _PAYFREEFORMATIND
                 * unchanged.
                 */
                private void eatText35(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._PAYFREEFORMATIND = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 154, now 155. The text becomes _FARAWCOUNTRY unchanged.
                 */
                private void eatText36(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._FARAWCOUNTRY = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 184, now 185. The text becomes _FARCOUNTRY unchanged.
                 */
                private void eatText37(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._FARCOUNTRY = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 229, now 230. The text becomes _FARPAYMENTDETAILS4
                 * unchanged.
                 */
                private void eatText38(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._FARPAYMENTDETAILS4 = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 199, now 200. The text becomes _RECINSTRSELECTED
                 * unchanged.
                 */
                private void eatText39(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._RECINSTRSELECTED = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 88, now 89. The text becomes _COUNTRY unchanged.
                 */
                private void eatText40(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._COUNTRY = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 253, now 254. The text becomes _OCCITYSTATE unchanged.
                 */
                private void eatText41(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._OCCITYSTATE = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 175, now 176. The text becomes _FARABA unchanged.
                 */
                private void eatText42(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._FARABA = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 166, now 167. The text becomes _FARLINE2 unchanged.
                 */
                private void eatText43(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._FARLINE2 = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 25, now 26. The text becomes _BEACCTNO unchanged.
                 */
                private void eatText44(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._BEACCTNO = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 16, now 17. The amount is stored as text, so "0100.00"
                 * and "100" stay distinct strings.
                 */
                private void eatText45(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._PayAmount = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 28, now 29. The text becomes _BESTREET unchanged.
                 */
                private void eatText46(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._BESTREET = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 157, now 158. The text becomes _FARAWACCTNO unchanged.
                 */
                private void eatText47(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._FARAWACCTNO = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 106, now 107. The text becomes _ROUTING6 unchanged.
                 */
                private void eatText48(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._ROUTING6 = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 100, now 101. The text becomes _ROUTING4 unchanged.
                 */
                private void eatText49(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._ROUTING4 = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 79, now 80. The text becomes _ABA unchanged.
                 */
                private void eatText50(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._ABA = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 172, now 173. The text becomes _FARLINE4 unchanged.
                 */
                private void eatText51(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._FARLINE4 = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 19, now 20. The text becomes _PAYTYPE unchanged.
                 */
                private void eatText52(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._PAYTYPE = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 103, now 104. The text becomes _ROUTING5 unchanged.
                 */
                private void eatText53(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._ROUTING5 = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 70, now 71. The text becomes _LINE2 unchanged.
                 */
                private void eatText54(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._LINE2 = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 244, now 245. The skip chain bypasses 244, so this runs
                 * only when the handler is already in that state.
                 */
                private void eatText55(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._SWIFTCHARGES = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 55, now 56. The text becomes _AWACCTNO unchanged.
                 */
                private void eatText56(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._AWACCTNO = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 139, now 140. The text becomes _FARAWNAME unchanged.
                 */
                private void eatText57(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._FARAWNAME = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 145, now 146. The text becomes _FARAWBANK unchanged.
                 */
                private void eatText58(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._FARAWBANK = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 46, now 47. The text becomes _AWSTREET unchanged.
                 */
                private void eatText59(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._AWSTREET = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Called only from state 85, now 86. The text becomes _CITYSTATE unchanged.
                 */
                private void eatText60(java.lang.String value) throws SAXException
                {
                    try {
                        SITypeImpl.this._CITYSTATE = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }


                /**
                 * Each eatTextNN stores the received text verbatim in exactly one field, with no
                 * trimming or conversion. The numeric suffixes do not follow field declaration
                 * order, so check the assigned field rather than assuming a sequence. A second
                 * call for the same field overwrites the first; duplicates are not rejected here.
                 */
                private void eatText67(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._BENAME = value;
                    } catch (final Exception e) {
                        // Any exception from the assignment goes through
                        // handleParseConversionException instead of propagating directly. The
                        // other eatText methods handle failures the same way.
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores the OCSTREET text taken in state 250, now 251, without trimming or
                 * conversion.
                 */
                private void eatText68(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._OCSTREET = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores the OCCOUNTRY text taken in state 256, now 257, as given.
                 */
                private void eatText69(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._OCCOUNTRY = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores the FARBECOUNTRY text taken in state 136, now 137, as given.
                 */
                private void eatText70(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._FARBECOUNTRY = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores the ROUTING2 text taken in state 94, now 95. It is independent of the
                 * other ROUTING fields.
                 */
                private void eatText71(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._ROUTING2 = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores the PAYMENTDETAILS3 text taken in state 214, now 215, as given.
                 */
                private void eatText72(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._PAYMENTDETAILS3 = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores the FARPAYAMT text taken in state 118, now 119.
                 */
                private void eatText73(final String value)
                        throws SAXException {
                    try {
                        // The amount keeps its exact text. For example, "1,000.50" is stored as
                        // that string, commas and all.
                        SITypeImpl.this._FARPAYAMT = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores the FARBENAME text taken in state 124, now 125, as given.
                 */
                private void eatText74(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._FARBENAME = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores the PAYINSTRSELECTED text taken in state 196, now 197. No value set is
                 * enforced.
                 */
                private void eatText75(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._PAYINSTRSELECTED = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores the FARBEACCTNO text taken in state 127, now 128, as given.
                 */
                private void eatText76(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._FARBEACCTNO = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores the FARPAYFREEFORMATIND text taken in state 112, now 113. No value set is
                 * enforced.
                 */
                private void eatText77(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._FARPAYFREEFORMATIND = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores the PAYMENTDETAILS1 text taken in state 208, now 209, as given.
                 */
                private void eatText78(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._PAYMENTDETAILS1 = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores the ROUTING1 text taken in state 91, now 92, as given.
                 */
                private void eatText79(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._ROUTING1 = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores the LINE1 text taken in state 67, now 68, as given.
                 */
                private void eatText80(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._LINE1 = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores the FARRECCOMPLETEIND text taken in state 10, now 11, the last of the
                 * four completion indicators.
                 */
                private void eatText81(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._FARRECCOMPLETEIND = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores the FARBECITYSTATE text taken in state 133, now 134, as given.
                 */
                private void eatText82(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._FARBECITYSTATE = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores the OCACCTNO text taken in state 259, now 260. This is the last field the
                 * handler fills.
                 */
                private void eatText83(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._OCACCTNO = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores the BECITYSTATE text taken in state 31, now 32, as given.
                 */
                private void eatText61(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._BECITYSTATE = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores the FARSTREET text taken in state 178, now 179, as given.
                 */
                private void eatText62(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._FARSTREET = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores the FARAWSTREET text taken in state 148, now 149, as given.
                 */
                private void eatText63(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._FARAWSTREET = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores the FARRECINSTRSELECTED text taken in state 205, now 206, as given.
                 */
                private void eatText64(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._FARRECINSTRSELECTED = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores the FARPAYINSTRSELECTED text taken in state 202, now 203, as given.
                 */
                private void eatText65(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._FARPAYINSTRSELECTED = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores the LINE3 text taken in state 73, now 74, as given.
                 */
                private void eatText66(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._LINE3 = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }
                
                
            }


        }


        /**
         * State machine over the transaction's children, in document order. Each leaf element uses
         * three consecutive states: n waits for its start tag, n+1 is inside it, and n+2 waits for
         * its end tag, which moves on to n+3, the next element's n. Example: FUNCTIONCODE is
         * expected in state 0, and its start tag moves to 1. leaveElement accepts its end tag only
         * in state 2 and moves to 3, where REQUESTTYPE is expected. Neither method here moves n+1
         * to n+2, so an end tag is accepted only once the state has reached n+2.
         */
        public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

            public Unmarshaller(final UnmarshallingContext context) {
                super(context, "----------------------------------------------------------------------------------------------------------------------------");
            }

            /**
             * Starts the machine at a given state instead of 0. startState must be one of the
             * states handled below; with any other value, every event goes straight to the base
             * class.
             */
            protected Unmarshaller(final UnmarshallingContext context, final int startState) {
                this(context);
                // Assigned after this(context) so it replaces whatever state the delegated
                // constructor left.
                this.state = startState;
            }

            /**
             * The object being filled is the enclosing InstructionTransactionImpl, not this
             * handler.
             */
            public Object owner() {
                return InstructionTransactionImpl.this;
            }

            // Steps through the child elements in document order; VDATE and MDATE are optional.
            @Override
            public void enterElement(final String ___uri, final String ___local, final String ___qname, final Attributes __atts)
                    throws SAXException {
                // Labelled loop so an optional-element state can change the state and re-dispatch
                // the same event with continue BASE, without consuming it. Every matched case
                // returns. break BASE, and the break after the switch, send the event to the base
                // class.
                BASE: while (true) {
                    switch (this.state) {
                        case(0):
                            // == compares references. This therefore matches only when the caller
                            // passes interned name strings; the literals are interned by Java. An
                            // equal but non-interned string never matches and the event goes to
                            // super.enterElement. The empty URI restricts matches to unqualified
                            // elements, so the same local name in a namespace does not match.
                            if ((("FUNCTIONCODE" == ___local) && ("" == ___uri))) {
                                // Attributes are pushed on each accepted start tag and popped on
                                // the matching end tag in leaveElement. Pushes and pops must stay
                                // paired one for one, or the context's attribute stack goes out of
                                // step.
                                context.pushAttributes(__atts, true);
                                this.state = 1;
                                return;
                            }
                            // A wrong element at a required position is not skipped. It is handed
                            // to the base class handler with the state unchanged.
                            break BASE;
                        // Reached by accepting </FUNCTIONCODE> in state 2, so REQUESTTYPE must
                        // directly follow FUNCTIONCODE.
                        case(3):
                            if ((("REQUESTTYPE" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 4;
                                return;
                            }
                            break BASE;
                        // Reached by closing REQUESTTYPE in state 5. BR must come next.
                        case(6):
                            if ((("BR" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 7;
                                return;
                            }
                            break BASE;
                        // Reached by closing BR in state 8. SEQ must come next.
                        case(9):
                            if ((("SEQ" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 10;
                                return;
                            }
                            break BASE;
                        // Reached by closing SEQ in state 11. TRANSTYPE must come next.
                        case(12):
                            if ((("TRANSTYPE" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 13;
                                return;
                            }
                            break BASE;
                        // Reached by closing TRANSTYPE in state 14. CUST must come next.
                        case(15):
                            if ((("CUST" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 16;
                                return;
                            }
                            break BASE;
                        // Reached by closing CUST in state 17. PRID must come next.
                        case(18):
                            if ((("PRID" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 19;
                                return;
                            }
                            break BASE;
                        // Reached by closing PRID in state 20. CCY must come next.
                        case(21):
                            if ((("CCY" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 22;
                                return;
                            }
                            break BASE;
                        // Reached by closing CCY in state 23. The push for CCYAMT is popped when
                        // its end tag is accepted in 26.
                        case(24):
                            if ((("CCYAMT" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 25;
                                return;
                            }
                            break BASE;
                        // Reached by closing CCYAMT in state 26, even if its amount failed to
                        // parse.
                        case(27):
                            if ((("CTRCCY" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 28;
                                return;
                            }
                            break BASE;
                        // Reached by closing CTRCCY in state 29. CTRAMT's text is parsed in 31.
                        case(30):
                            if ((("CTRAMT" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 31;
                                return;
                            }
                            break BASE;
                        // Reached by closing CTRAMT in state 32. PS is the last required element
                        // before the optional dates.
                        case(33):
                            if ((("PS" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 34;
                                return;
                            }
                            break BASE;
                        // Reached by closing PS in state 35. A VDATE start tag moves to 37, where
                        // its text is parsed.
                        case(36):
                            if ((("VDATE" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 37;
                                return;
                            }
                            // VDATE is optional. Any other start tag moves to 39 and the same
                            // event is checked again against MDATE and then DEALNO, so a
                            // transaction without dates still advances.
                            this.state = 39;
                            continue BASE;
                        // Reached either by closing VDATE in 38 or by the skip from 36 when VDATE
                        // did not open.
                        case(39):
                            if ((("MDATE" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 40;
                                return;
                            }
                            // MDATE is optional as well. DEALNO is required, so a start tag
                            // matching none of VDATE, MDATE or DEALNO ends up in the base class.
                            this.state = 42;
                            continue BASE;
                        // Reached by closing MDATE in 41, or by the skips from 36 and 39 when a
                        // date is absent. No skip leaves this state, so DEALNO is required.
                        case(42):
                            if ((("DEALNO" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 43;
                                return;
                            }
                            break BASE;
                        // Reached by closing DEALNO in state 44. PRODCODE must come next.
                        case(45):
                            if ((("PRODCODE" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 46;
                                return;
                            }
                            break BASE;
                        // Reached by closing PRODCODE in state 47. PRODTYPE must come next.
                        case(48):
                            if ((("PRODTYPE" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 49;
                                return;
                            }
                            break BASE;
                        // Reached by closing PRODTYPE in state 50. SYST must come next.
                        case(51):
                            if ((("SYST" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 52;
                                return;
                            }
                            break BASE;
                        // FARBR opens the FAR group and is reached by closing SYST in state 53.
                        case(54):
                            if ((("FARBR" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 55;
                                return;
                            }
                            break BASE;
                        // Reached by closing FARBR in state 56. FARDEALNO must come next.
                        case(57):
                            if ((("FARDEALNO" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 58;
                                return;
                            }
                            break BASE;
                        // Reached by closing FARDEALNO in state 59. FARSEQ must come next.
                        case(60):
                            if ((("FARSEQ" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 61;
                                return;
                            }
                            break BASE;
                        // Reached by closing FARSEQ in state 62. FARPRODUCT must come next.
                        case(63):
                            if ((("FARPRODUCT" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 64;
                                return;
                            }
                            break BASE;
                        // Reached by closing FARPRODUCT in state 65. FARPRODTYPE must come next.
                        case(66):
                            if ((("FARPRODTYPE" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 67;
                                return;
                            }
                            break BASE;
                        // Reached by closing FARPRODTYPE in state 68. FARSYST must come next.
                        case(69):
                            if ((("FARSYST" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 70;
                                return;
                            }
                            break BASE;
                        // Reached by closing FARSYST in state 71. FARCCY must come next.
                        case(72):
                            if ((("FARCCY" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 73;
                                return;
                            }
                            break BASE;
                        // Reached by closing FARCCY in state 74. FARCTRCCY must come next.
                        case(75):
                            if ((("FARCTRCCY" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 76;
                                return;
                            }
                            break BASE;
                        // Reached by closing FARCTRCCY in state 77. FARCUST must come next.
                        case(78):
                            if ((("FARCUST" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 79;
                                return;
                            }
                            break BASE;
                        // Reached by closing FARCUST in state 80. Unlike VDATE, FARVDATE is
                        // required here, since this case has no skip.
                        case(81):
                            if ((("FARVDATE" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 82;
                                return;
                            }
                            break BASE;
                        // Reached by closing FARVDATE in state 83. FARMDATE is required too.
                        case(84):
                            if ((("FARMDATE" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 85;
                                return;
                            }
                            break BASE;
                        // Reached by closing FARMDATE in state 86. FARALPS must come next.
                        case(87):
                            if ((("FARALPS" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 88;
                                return;
                            }
                            break BASE;
                        // Reached by closing FARALPS in state 89. FARMODE must come next.
                        case(90):
                            if ((("FARMODE" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 91;
                                return;
                            }
                            break BASE;
                        // Reached by closing FARMODE in state 92. FARPRID must come next.
                        case(93):
                            if ((("FARPRID" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 94;
                                return;
                            }
                            break BASE;
                        // Reached by closing FARPRID in state 95. FARCCYAMT must come next.
                        case(96):
                            if ((("FARCCYAMT" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 97;
                                return;
                            }
                            break BASE;
                        // Reached by closing FARCCYAMT in state 98. FARINCDECIND must come next.
                        case(99):
                            if ((("FARINCDECIND" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 100;
                                return;
                            }
                            break BASE;
                        // Reached by closing FARINCDECIND in state 101. FAROPICSPAY must come
                        // next.
                        case(102):
                            if ((("FAROPICSPAY" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 103;
                                return;
                            }
                            break BASE;
                        // Reached by closing FAROPICSPAY in state 104. FAROPICSREC must come next.
                        case(105):
                            if ((("FAROPICSREC" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 106;
                                return;
                            }
                            break BASE;
                        // Reached by closing FAROPICSREC in state 107. FARNEWDEALNO must come
                        // next.
                        case(108):
                            if ((("FARNEWDEALNO" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 109;
                                return;
                            }
                            break BASE;
                        // Reached by closing FARNEWDEALNO in state 110. FARCTRAMT must come next.
                        case(111):
                            if ((("FARCTRAMT" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 112;
                                return;
                            }
                            break BASE;
                        // Reached by closing FARCTRAMT in state 113, the end of the FAR group.
                        // NEWDEALNO must come next.
                        case(114):
                            if ((("NEWDEALNO" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 115;
                                return;
                            }
                            break BASE;
                        // Reached by closing NEWDEALNO in state 116. Closing RECID in 119 leads to
                        // 120, where only SI is accepted.
                        case(117):
                            if ((("RECID" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 118;
                                return;
                            }
                            break BASE;
                        case(120):
                            // SI holds no text of its own. Its content is handed to an SITypeImpl
                            // handler from state 121.
                            if ((("SI" == ___local) && ("" == ___uri))) {
                                // Pushed with false, unlike every leaf element. The matching pop
                                // happens in state 122, after the child handler has given control
                                // back.
                                context.pushAttributes(__atts, false);
                                this.state = 121;
                                return;
                            }
                            break BASE;
                        case(121):
                            // The first child of SI must be PAYCOMPLETEIND. Any other first child
                            // goes to the base class, and _SI stays unset.
                            if ((("PAYCOMPLETEIND" == ___local) && ("" == ___uri))) {
                                // The same start event is forwarded to a new SITypeImpl handler,
                                // which consumes PAYCOMPLETEIND and the rest of the SI content.
                                // When that handler finishes, this one resumes in state 122,
                                // waiting for the SI end tag. The cast relies on the child class
                                // passed in the same call.
                                InstructionTransactionImpl.this._SI = ((SITypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.instructions.impl.EIPRTypeImpl.InstructionTransactionImpl.SITypeImpl.class), 122, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            break BASE;
                        case(123):
                            // State 123 means the transaction is complete. Any further start tag
                            // belongs to the parent and is handed back to it unconsumed.
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return;
                    }
                    // States with no case here, such as the inside-element states 1 and 2, also
                    // reach the base class handler.
                    break;
                }
                // Reached through break BASE or the final break. A skip may already have moved the
                // state. For example, a wrong start tag in 36 passes 39 and arrives here with the
                // state at 42.
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            /**
             * Mirrors enterElement. End tags are accepted only in n+2 states, where the attributes
             * pushed at the start tag are popped and the state advances to n+3. The same
             * interned-string and empty-URI rules apply.
             */
            @Override
            public void leaveElement(final String ___uri, final String ___local, final String ___qname)
                    throws SAXException {
                BASE: while (true) {
                    switch (this.state) {
                        case(2):
                            if ((("FUNCTIONCODE" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 3;
                                return;
                            }
                            // An end tag that does not close the expected element is handed to the
                            // base class with the state unchanged.
                            break BASE;
                        // If REQUESTTYPE produced no text event, the state is still 4, which has
                        // no case here, so its end tag goes to the base class instead.
                        case(5):
                            if ((("REQUESTTYPE" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 6;
                                return;
                            }
                            break BASE;
                        // Pops the attribute set pushed when the BR start tag was accepted in
                        // state 6.
                        case(8):
                            if ((("BR" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 9;
                                return;
                            }
                            break BASE;
                        // Pops what the SEQ start tag pushed in state 9. The state moves to 12,
                        // ready for TRANSTYPE.
                        case(11):
                            if ((("SEQ" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 12;
                                return;
                            }
                            break BASE;
                        // Pops what the TRANSTYPE start tag pushed in state 12.
                        case(14):
                            if ((("TRANSTYPE" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 15;
                                return;
                            }
                            break BASE;
                        // Pops what the CUST start tag pushed in state 15.
                        case(17):
                            if ((("CUST" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 18;
                                return;
                            }
                            break BASE;
                        // Pops what the PRID start tag pushed in state 18.
                        case(20):
                            if ((("PRID" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 21;
                                return;
                            }
                            break BASE;
                        // Pops what the CCY start tag pushed in state 21.
                        case(23):
                            if ((("CCY" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 24;
                                return;
                            }
                            break BASE;
                        // The state is 26 here even when eatText35 could not parse the amount,
                        // because handleText advanced the state before parsing.
                        case(26):
                            if ((("CCYAMT" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 27;
                                return;
                            }
                            break BASE;
                        // Pops what the CTRCCY start tag pushed in state 27.
                        case(29):
                            if ((("CTRCCY" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 30;
                                return;
                            }
                            break BASE;
                        // As with CCYAMT, a failed parse in state 31 still leaves 32, so this end
                        // tag is accepted.
                        case(32):
                            if ((("CTRAMT" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 33;
                                return;
                            }
                            break BASE;
                        // Closing PS leaves 36, where the next start tag is tested against VDATE,
                        // then MDATE, then DEALNO.
                        case(35):
                            if ((("PS" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 36;
                                return;
                            }
                            break BASE;
                        // An end tag while VDATE is still possible skips both optional dates and
                        // is re-dispatched at 42. State 42 has no end-tag case, so the event then
                        // reaches super.leaveElement.
                        case(36):
                            this.state = 39;
                            continue BASE;
                        // Reached only after a VDATE start tag moved the state to 37 and the state
                        // has since advanced to 38.
                        case(38):
                            if ((("VDATE" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 39;
                                return;
                            }
                            break BASE;
                        // Same skip for MDATE alone. It lands at 42 and then goes to the base
                        // class.
                        case(39):
                            this.state = 42;
                            continue BASE;
                        // Closing MDATE leaves 42, the same state the skips reach, so both paths
                        // go on with DEALNO.
                        case(41):
                            if ((("MDATE" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 42;
                                return;
                            }
                            break BASE;
                        // Pops the attribute set pushed when the DEALNO start tag was accepted in
                        // state 42.
                        case(44):
                            if ((("DEALNO" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 45;
                                return;
                            }
                            break BASE;
                        // Pops what the PRODCODE start tag pushed in state 45.
                        case(47):
                            if ((("PRODCODE" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 48;
                                return;
                            }
                            break BASE;
                        // Pops what the PRODTYPE start tag pushed in state 48.
                        case(50):
                            if ((("PRODTYPE" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 51;
                                return;
                            }
                            break BASE;
                        // Pops what the SYST start tag pushed in state 51. The FAR group begins at
                        // 54.
                        case(53):
                            if ((("SYST" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 54;
                                return;
                            }
                            break BASE;
                        // Pops what the FARBR start tag pushed in state 54.
                        case(56):
                            if ((("FARBR" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 57;
                                return;
                            }
                            break BASE;
                        // Pops what the FARDEALNO start tag pushed in state 57.
                        case(59):
                            if ((("FARDEALNO" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 60;
                                return;
                            }
                            break BASE;
                        // Pops what the FARSEQ start tag pushed in state 60.
                        case(62):
                            if ((("FARSEQ" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 63;
                                return;
                            }
                            break BASE;
                        // Pops what the FARPRODUCT start tag pushed in state 63.
                        case(65):
                            if ((("FARPRODUCT" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 66;
                                return;
                            }
                            break BASE;
                        // Pops what the FARPRODTYPE start tag pushed in state 66.
                        case(68):
                            if ((("FARPRODTYPE" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 69;
                                return;
                            }
                            break BASE;
                        // Pops what the FARSYST start tag pushed in state 69.
                        case(71):
                            if ((("FARSYST" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 72;
                                return;
                            }
                            break BASE;
                        // Pops what the FARCCY start tag pushed in state 72.
                        case(74):
                            if ((("FARCCY" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 75;
                                return;
                            }
                            break BASE;
                        // Pops what the FARCTRCCY start tag pushed in state 75.
                        case(77):
                            if ((("FARCTRCCY" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 78;
                                return;
                            }
                            break BASE;
                        // Pops what the FARCUST start tag pushed in state 78.
                        case(80):
                            if ((("FARCUST" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 81;
                                return;
                            }
                            break BASE;
                        // Pops what the FARVDATE start tag pushed in state 81.
                        case(83):
                            if ((("FARVDATE" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 84;
                                return;
                            }
                            break BASE;
                        // Pops what the FARMDATE start tag pushed in state 84.
                        case(86):
                            if ((("FARMDATE" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 87;
                                return;
                            }
                            break BASE;
                        // Pops what the FARALPS start tag pushed in state 87.
                        case(89):
                            if ((("FARALPS" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 90;
                                return;
                            }
                            break BASE;
                        // Pops what the FARMODE start tag pushed in state 90.
                        case(92):
                            if ((("FARMODE" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 93;
                                return;
                            }
                            break BASE;
                        // Pops what the FARPRID start tag pushed in state 93.
                        case(95):
                            if ((("FARPRID" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 96;
                                return;
                            }
                            break BASE;
                        // Pops what the FARCCYAMT start tag pushed in state 96.
                        case(98):
                            if ((("FARCCYAMT" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 99;
                                return;
                            }
                            break BASE;
                        // Pops what the FARINCDECIND start tag pushed in state 99.
                        case(101):
                            if ((("FARINCDECIND" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 102;
                                return;
                            }
                            break BASE;
                        // Pops what the FAROPICSPAY start tag pushed in state 102.
                        case(104):
                            if ((("FAROPICSPAY" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 105;
                                return;
                            }
                            break BASE;
                        // Pops what the FAROPICSREC start tag pushed in state 105.
                        case(107):
                            if ((("FAROPICSREC" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 108;
                                return;
                            }
                            break BASE;
                        // Pops what the FARNEWDEALNO start tag pushed in state 108.
                        case(110):
                            if ((("FARNEWDEALNO" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 111;
                                return;
                            }
                            break BASE;
                        // Pops what the FARCTRAMT start tag pushed in state 111.
                        case(113):
                            if ((("FARCTRAMT" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 114;
                                return;
                            }
                            break BASE;
                        // Pops what the NEWDEALNO start tag pushed in state 114.
                        case(116):
                            if ((("NEWDEALNO" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 117;
                                return;
                            }
                            break BASE;
                        // Pops what the RECID start tag pushed in state 117. State 120 then waits
                        // for SI.
                        case(119):
                            if ((("RECID" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 120;
                                return;
                            }
                            break BASE;
                        case(122):
                            // The child handler has returned control in state 122, so this end tag
                            // closes SI. It pops the attributes pushed in state 120.
                            if ((("SI" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 123;
                                return;
                            }
                            break BASE;
                        case(123):
                            // The enclosing end tag closes this transaction. Control and the event
                            // go back to the parent handler.
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return;
                    }
                    break;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }


            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
                // The loop re-runs the switch after a state skip. For example, an attribute in
                // state 36 moves to 39, then to 42. State 42 has no case, so the superclass
                // receives the event with state 42.
                while (true) {
                    switch (state) {
                        // States 36 and 39 are skipped over automatically by any attribute or text
                        // event. They chain 36 to 39 to 42.
                        case 39:
                            state = 42;
                            continue;
                        case 36:
                            state = 39;
                            continue;
                        // State 123 is the end of the transaction. Events from here on belong to
                        // the parent handler.
                        case 123:
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    // Every state other than 36, 39 and 123 passes the attribute to the base class
                    // unchanged. Nothing in this handler reads attribute values.
                    super.enterAttribute(___uri, ___local, ___qname);
                    return ;
                }
            }

            /**
             * This mirrors enterAttribute so that both attribute events see the same skip chain
             * and hand-back state.
             */
            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
                while (true) {
                    switch (state) {
                        case 39:
                            state = 42;
                            continue;
                        case 36:
                            state = 39;
                            continue;
                        case 123:
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    // As in enterAttribute, a skip taken on the way is not undone when the event
                    // then goes to the base class.
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
                }
            }

            /**
             * Each case moves to the next state before converting the text, so the state has
             * already advanced when a conversion fails. Text in a state with no case is dropped at
             * the final return.
             */
            public void handleText(String value)
                throws SAXException {
                try {
                    while (true) {
                        switch (state) {
                            // The case order here carries no meaning, but each state must keep its
                            // own eatText method. For example, state 1 feeds eatText31, which sets
                            // _FUNCTIONCODE, and state 37 feeds eatText3, which sets _ValueDate.
                            case 13:
                                // Inside TRANSTYPE. Its end tag is then accepted in 14.
                                state = 14;
                                eatText32(value);
                                return ;
                            case 10:
                                // Inside SEQ. Its end tag is then accepted in 11.
                                state = 11;
                                eatText23(value);
                                return ;
                            case 22:
                                // Inside CCY. Its end tag is then accepted in 23.
                                state = 23;
                                eatText34(value);
                                return ;
                            case 88:
                                // Inside FARALPS. Its end tag is then accepted in 89.
                                state = 89;
                                eatText33(value);
                                return ;
                            case 118:
                                // Inside RECID, the last text before SI. Its end tag is then
                                // accepted in 119.
                                state = 119;
                                eatText14(value);
                                return ;
                            case 25:
                                // Inside CCYAMT. eatText35 parses the amount, and the state is
                                // already 26 if that fails.
                                state = 26;
                                eatText35(value);
                                return ;
                            case 112:
                                // Inside FARCTRAMT. The text is kept raw, with no DecimalFormatter
                                // step.
                                state = 113;
                                eatText11(value);
                                return ;
                            case 40:
                                // Inside MDATE. eatText4 parses the date. This state is only
                                // reachable after an MDATE start tag moved 39 to 40.
                                state = 41;
                                eatText4(value);
                                return ;
                            case 100:
                                // Inside FARINCDECIND. Its end tag is then accepted in 101.
                                state = 101;
                                eatText38(value);
                                return ;
                            case 46:
                                // Inside PRODCODE. Its end tag is then accepted in 47.
                                state = 47;
                                eatText9(value);
                                return ;
                            case 79:
                                // Inside FARCUST. Its end tag is then accepted in 80.
                                state = 80;
                                eatText17(value);
                                return ;
                            case 64:
                                // Inside FARPRODUCT. Its end tag is then accepted in 65.
                                state = 65;
                                eatText40(value);
                                return ;
                            case 43:
                                // Inside DEALNO. Its end tag is then accepted in 44.
                                state = 44;
                                eatText36(value);
                                return ;
                            case 55:
                                // Inside FARBR. Its end tag is then accepted in 56.
                                state = 56;
                                eatText18(value);
                                return ;
                            case 115:
                                // Inside NEWDEALNO. Its end tag is then accepted in 116.
                                state = 116;
                                eatText29(value);
                                return ;
                            case 73:
                                // Inside FARCCY. Its end tag is then accepted in 74.
                                state = 74;
                                eatText20(value);
                                return ;
                            case 16:
                                // Inside CUST. Its end tag is then accepted in 17.
                                state = 17;
                                eatText6(value);
                                return ;
                            case 52:
                                // Inside SYST. Its end tag is then accepted in 53.
                                state = 53;
                                eatText13(value);
                                return ;
                            case 67:
                                // Inside FARPRODTYPE. Its end tag is then accepted in 68.
                                state = 68;
                                eatText21(value);
                                return ;
                            case 91:
                                // Inside FARMODE. Its end tag is then accepted in 92.
                                state = 92;
                                eatText28(value);
                                return ;
                            case 7:
                                // Inside BR. Its end tag is then accepted in 8.
                                state = 8;
                                eatText12(value);
                                return ;
                            case 31:
                                // Inside CTRAMT. eatText5 parses the amount after the state has
                                // moved to 32.
                                state = 32;
                                eatText5(value);
                                return ;
                            case 97:
                                // Inside FARCCYAMT. The text is stored raw by eatText19.
                                state = 98;
                                eatText19(value);
                                return ;
                            case 61:
                                // Inside FARSEQ. Its end tag is then accepted in 62.
                                state = 62;
                                eatText8(value);
                                return ;
                            case 85:
                                // Inside FARMDATE. The text is stored raw by eatText1.
                                state = 86;
                                eatText1(value);
                                return ;
                            case 49:
                                // Inside PRODTYPE. Its end tag is then accepted in 50.
                                state = 50;
                                eatText24(value);
                                return ;
                            case 19:
                                // Inside PRID. Its end tag is then accepted in 20.
                                state = 20;
                                eatText30(value);
                                return ;
                            case 4:
                                // Inside REQUESTTYPE. Its end tag is then accepted in 5.
                                state = 5;
                                eatText39(value);
                                return ;
                            case 76:
                                // Inside FARCTRCCY. Its end tag is then accepted in 77.
                                state = 77;
                                eatText16(value);
                                return ;
                            case 1:
                                // Inside FUNCTIONCODE, the first text this handler receives. Its
                                // end tag is then accepted in 2.
                                state = 2;
                                eatText31(value);
                                return ;
                            case 103:
                                // Inside FAROPICSPAY. Its end tag is then accepted in 104.
                                state = 104;
                                eatText15(value);
                                return ;
                            case 82:
                                // Inside FARVDATE. The text is stored raw by eatText7.
                                state = 83;
                                eatText7(value);
                                return ;
                            case 28:
                                // Inside CTRCCY. Its end tag is then accepted in 29.
                                state = 29;
                                eatText26(value);
                                return ;
                            case 58:
                                // Inside FARDEALNO. Its end tag is then accepted in 59.
                                state = 59;
                                eatText2(value);
                                return ;
                            case 94:
                                // Inside FARPRID. Its end tag is then accepted in 95.
                                state = 95;
                                eatText10(value);
                                return ;
                            case 34:
                                // Inside PS. Its end tag is then accepted in 35.
                                state = 35;
                                eatText37(value);
                                return ;
                            case 70:
                                // Inside FARSYST. Its end tag is then accepted in 71.
                                state = 71;
                                eatText22(value);
                                return ;
                            // These skips let the loop re-test the text. Text arriving in state 36
                            // ends in state 42, which has no case, so it is dropped.
                            case 36:
                                state = 39;
                                continue;
                            case 39:
                                state = 42;
                                continue;
                            case 37:
                                // Inside VDATE. eatText3 parses the date, and the state is already
                                // 38 if that fails.
                                state = 38;
                                eatText3(value);
                                return ;
                            case 106:
                                // Inside FAROPICSREC. Its end tag is then accepted in 107.
                                state = 107;
                                eatText27(value);
                                return ;
                            case 109:
                                // Inside FARNEWDEALNO. Its end tag is then accepted in 110.
                                state = 110;
                                eatText25(value);
                                return ;
                            // Text after the transaction is finished is passed to the parent
                            // handler.
                            case 123:
                                revertToParentFromText(value);
                                return ;
                        }
                        // Reached for any state with no case. The text is ignored and the state is
                        // unchanged.
                        return ;
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                    return ;
                }
            }

            /**
             * Every eatText method stores the text of one element. Any exception goes to
             * handleParseConversionException instead of escaping the handler.
             */
            private void eatText1(String value)
                throws SAXException {
                try {
                    // FARMDATE arrives from state 85 and is kept as raw text, whereas MDATE goes
                    // through OpicsDateFormatter in eatText4.
                    _FARMDATE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the FARDEALNO text received in state 58, with no conversion. A second call
             * overwrites it.
             */
            private void eatText2(String value)
                throws SAXException {
                try {
                    _FARDEALNO = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * A value that OpicsDateFormatter cannot parse is reported through
             * handleParseConversionException, and _ValueDate keeps its earlier value.
             */
            private void eatText3(String value)
                throws SAXException {
                try {
                    _ValueDate = OpicsDateFormatter.parse(value);
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Same contract as eatText3, applied to _MDate.
             */
            private void eatText4(String value)
                throws SAXException {
                try {
                    _MDate = OpicsDateFormatter.parse(value);
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * A value that DecimalFormatter cannot parse is reported, and _CtrAmount keeps its
             * earlier value.
             */
            private void eatText5(String value)
                throws SAXException {
                try {
                    _CtrAmount = DecimalFormatter.parse(value);
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the CUST text received in state 16, as given.
             */
            private void eatText6(String value)
                throws SAXException {
                try {
                    _CUST = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the FARVDATE text received in state 82 as raw text, unlike VDATE, which
             * eatText3 parses.
             */
            private void eatText7(String value)
                throws SAXException {
                try {
                    _FARVDATE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the FARSEQ text received in state 61, as given.
             */
            private void eatText8(String value)
                throws SAXException {
                try {
                    _FARSEQ = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the PRODCODE text received in state 46, as given.
             */
            private void eatText9(String value)
                throws SAXException {
                try {
                    _PRODCODE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the FARPRID text received in state 94, as given.
             */
            private void eatText10(String value)
                throws SAXException {
                try {
                    _FARPRID = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the FARCTRAMT text received in state 112 as a string, unlike CTRAMT, which
             * eatText5 parses.
             */
            private void eatText11(String value)
                throws SAXException {
                try {
                    _FARCTRAMT = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the BR text received in state 7, as given.
             */
            private void eatText12(String value)
                throws SAXException {
                try {
                    _BR = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the SYST text received in state 52, as given.
             */
            private void eatText13(String value)
                throws SAXException {
                try {
                    _SYST = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the RECID text received in state 118, the last scalar before SI.
             */
            private void eatText14(String value)
                throws SAXException {
                try {
                    _RECID = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the FAROPICSPAY text received in state 103, as given.
             */
            private void eatText15(String value)
                throws SAXException {
                try {
                    _FAROPICSPAY = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the FARCTRCCY text received in state 76, as given.
             */
            private void eatText16(String value)
                throws SAXException {
                try {
                    _FARCTRCCY = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the FARCUST text received in state 79, as given.
             */
            private void eatText17(String value)
                throws SAXException {
                try {
                    _FARCUST = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the FARBR text received in state 55, the first of the FAR group.
             */
            private void eatText18(String value)
                throws SAXException {
                try {
                    _FARBR = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the FARCCYAMT text received in state 97 as raw text, unlike CCYAMT, which
             * eatText35 parses.
             */
            private void eatText19(String value)
                throws SAXException {
                try {
                    _FARCCYAMT = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the FARCCY text received in state 73, as given.
             */
            private void eatText20(String value)
                throws SAXException {
                try {
                    _FARCCY = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the FARPRODTYPE text received in state 67, as given.
             */
            private void eatText21(String value)
                throws SAXException {
                try {
                    _FARPRODTYPE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the FARSYST text received in state 70, as given.
             */
            private void eatText22(String value)
                throws SAXException {
                try {
                    _FARSYST = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the SEQ text received in state 10, as given.
             */
            private void eatText23(String value)
                throws SAXException {
                try {
                    _SEQ = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the PRODTYPE text received in state 49, as given.
             */
            private void eatText24(String value)
                throws SAXException {
                try {
                    _PRODTYPE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the FARNEWDEALNO text received in state 109, as given.
             */
            private void eatText25(String value)
                throws SAXException {
                try {
                    _FARNEWDEALNO = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the CTRCCY text received in state 28, as given.
             */
            private void eatText26(String value)
                throws SAXException {
                try {
                    _CTRCCY = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the FAROPICSREC text received in state 106, as given.
             */
            private void eatText27(String value)
                throws SAXException {
                try {
                    _FAROPICSREC = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the FARMODE text received in state 91, as given.
             */
            private void eatText28(String value)
                throws SAXException {
                try {
                    _FARMODE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the NEWDEALNO text received in state 115, as given.
             */
            private void eatText29(String value)
                throws SAXException {
                try {
                    _NEWDEALNO = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the PRID text received in state 19, as given.
             */
            private void eatText30(String value)
                throws SAXException {
                try {
                    _PRID = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * This is fed from state 1, which is the first text the child handler receives after
             * being spawned at FUNCTIONCODE.
             */
            private void eatText31(String value)
                throws SAXException {
                try {
                    _FUNCTIONCODE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the TRANSTYPE text received in state 13, as given.
             */
            private void eatText32(String value)
                throws SAXException {
                try {
                    _TRANSTYPE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the FARALPS text received in state 88, as given.
             */
            private void eatText33(String value)
                throws SAXException {
                try {
                    _FARALPS = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the CCY text received in state 22, as given.
             */
            private void eatText34(String value)
                throws SAXException {
                try {
                    _CCY = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * A value that DecimalFormatter cannot parse is reported, and _CurrencyAmount keeps
             * its earlier value.
             */
            private void eatText35(String value)
                throws SAXException {
                try {
                    _CurrencyAmount = DecimalFormatter.parse(value);
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the DEALNO text received in state 43, the required element after the optional
             * dates.
             */
            private void eatText36(String value)
                throws SAXException {
                try {
                    _DEALNO = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the PS text received in state 34, as given.
             */
            private void eatText37(String value)
                throws SAXException {
                try {
                    _PS = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the FARINCDECIND text received in state 100, as given.
             */
            private void eatText38(String value)
                throws SAXException {
                try {
                    _FARINCDECIND = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the REQUESTTYPE text received in state 4, as given.
             */
            private void eatText39(String value)
                throws SAXException {
                try {
                    _REQUESTTYPE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the FARPRODUCT text received in state 64, as given.
             */
            private void eatText40(String value)
                throws SAXException {
                try {
                    _FARPRODUCT = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }
        }

    }


    /**
     * A state machine over the wrapper. State 0 waits for EIPRDTO, 1 waits for the first child
     * element, 2 waits for the closing EIPRDTO, and 3 hands every further event back to the parent
     * handler.
     */
    public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume mid-document. The one-argument constructor runs first and
         * startState then overrides the state it leaves.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The wrapper handler fills the enclosing EIPRTypeImpl. The transaction it spawns becomes
         * that object's _EIPRDTO.
         */
        public Object owner() {
            return EIPRTypeImpl.this;
        }

        /**
         * Only states 0, 1 and 3 react to element starts. Any other state, or a name that does not
         * match, falls through to the superclass.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException {
            switch (state) {
                case 0:
                    // Names are compared with ==, which checks reference identity. A match needs
                    // the incoming strings to be the same instances as these literals, so an equal
                    // but distinct String is not matched and reaches the superclass instead.
                    if (("EIPRDTO" == ___local)&&("" == ___uri)) {
                        // The attributes pushed here are popped when EIPRDTO closes in state 2.
                        // Keep the push and pop paired, or the context's attribute stack drifts
                        // for the rest of the document.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case 3:
                    // After EIPRDTO has closed, any further element belongs to the parent, so
                    // control is handed back along with this event.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case 1:
                    // The child is spawned on the first inner element, FUNCTIONCODE, not on
                    // EIPRDTO. The child handler therefore receives FUNCTIONCODE as its own first
                    // event.
                    if (("FUNCTIONCODE" == ___local)&&("" == ___uri)) {
                        // The 2 is the state this handler resumes in once the child returns
                        // control. From state 2 only the closing EIPRDTO is accepted.
                        _EIPRDTO = ((EIPRTypeImpl.InstructionTransactionImpl) spawnChildFromEnterElement((EIPRTypeImpl.InstructionTransactionImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Worked trace: the EIPRDTO start tag moves 0 to 1, and FUNCTIONCODE spawns the
         * transaction handler. Once that handler has reached its state 123, the EIPRDTO end tag is
         * handed back and lands here in state 2, where it is popped and the state moves to 3.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException {
            switch (state) {
                case 2:
                    // A close of EIPRDTO is accepted only after the child has finished. In states
                    // 0 and 1 it goes to the superclass.
                    if (("EIPRDTO" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                // After the wrapper has closed, an end tag belongs to the enclosing element, so it
                // goes back to the parent.
                case 3:
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * The wrapper declares no attributes. Before state 3 every attribute event goes to the
         * superclass, and from state 3 it belongs to the parent.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException {
            switch (state) {
                case 3:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            // Every state other than 3 sends the attribute to the superclass unchanged.
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Same hand-back rule as enterAttribute: only state 3 returns the event to the parent.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException {
            switch (state) {
                case 3:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text reaching this handler in states 0, 1 or 2 returns without effect and without
         * calling the superclass. Only state 3 passes it on.
         */
        public void handleText(String value)
            throws SAXException {
            try {
                switch (state) {
                    case 3:
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                // A RuntimeException from revertToParentFromText is reported with the text that
                // caused it.
                handleUnexpectedTextException(value, e);
                return ;
            }
        }

    }

}
