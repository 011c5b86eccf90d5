/*
 * Maps one standing-order record between Java fields and XML: each child element carries one
 * value, and getters and setters give plain access to it. serializeBody writes the children in a
 * fixed order, and the inner Unmarshaller reads them back in that same order. It does so with a
 * numbered state machine driven by SAX-style enter, text and leave events. Six boolean properties
 * each carry a companion has_ flag, because a primitive cannot be null. The setters and the
 * unmarshaller raise these flags, and the serialize methods check them. The PAYDATE and PERIOD
 * children are separate objects: the serializer delegates to them, and the unmarshaller builds
 * them by spawning child handlers.
 */
package com.oblatro.portal.opics.model.asoe.impl;

import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.asoe.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer;
import com.oblatro.portal.opics.model.util.OpicsBigDecimal;
import com.sun.xml.bind.JAXBObject;

/**
 * Implements the ASOEDTO getters and setters and the runtime hooks that let a marshaller and
 * unmarshaller drive this object. createUnmarshaller supplies the reader, serializeBody,
 * serializeAttributes and serializeURIs supply the writer, and createRawValidator supplies the
 * validator.
 */
public class ASOEDTOImpl implements com.oblatro.portal.opics.model.asoe.ASOEDTO, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Text-valued properties are stored exactly as received, with no whitespace collapsing or
     * format checks. Dates, identifiers and counters therefore stay strings here, and any
     * interpretation of them happens elsewhere.
     */
    protected String _PAYMENTDAY;
    protected String _FIRSTPAYMENTDATE;
    protected String _ACCOUNTNO;
    protected String _COMBOBOX;
    /**
     * Amount fields are typed OpicsBigDecimal; serializeBody renders them through
     * DecimalFormatter.print, and the unmarshaller fills them with DecimalFormatter.parse.
     */
    protected OpicsBigDecimal _FIRSTPAYMENTAMOUNT;
    /**
     * Each has_ flag records whether its boolean partner was ever given a value, by a setter or by
     * the unmarshaller. A primitive boolean defaults to false, so without the flag a never-set
     * property could not be told apart from one set to false. No code here clears a flag once
     * raised.
     */
    protected boolean has_SUPPRESSCONFIRMATION;
    protected boolean _SUPPRESSCONFIRMATION;
    /**
     * Held as the interface type, but serializeBody casts it to JAXBObject and the unmarshaller
     * stores a PERIODImpl here. An assigned value must therefore also be a JAXBObject, or
     * serialization fails with a ClassCastException.
     */
    protected com.oblatro.portal.opics.model.asoe.PERIOD _PERIOD;
    protected String _ACCOUNTTITLE;
    protected OpicsBigDecimal _PAYMENTAMOUNT;
    protected String _CCY;
    protected boolean has_AUTHORIZESI;
    protected boolean _AUTHORIZESI;
    protected String _UPDATECOUNTER;
    protected String _CUSTOMERNAMEQUERY;
    protected String _USUALID;
    protected OpicsBigDecimal _FINALPAYMENTAMOUNT;
    protected String _STANDINGORDERID;
    protected String _PROCESSINGDAYS;
    protected boolean has_VERIFYPAYMENT;
    protected boolean _VERIFYPAYMENT;
    protected String _DESCRIPTION;
    protected boolean has_ADDSI;
    protected boolean _ADDSI;
    protected String _ACCOUNTOWNERSREF;
    protected boolean has_SUPPRESSPAYMENT;
    protected boolean _SUPPRESSPAYMENT;
    protected String _CUSTOMERNAME;
    protected String _FINALPAYMENTDATE;
    protected String _TRANSACTIONCODE;
    protected String _NEXTPAYMENTDATE;
    protected String _LASTSTANDINGORDERID;
    protected String _STANDINGORDERTEXT;
    protected String _LASTMAINTDATE;
    /**
     * Same arrangement as _PERIOD: serializeBody casts it to JAXBObject, and the unmarshaller
     * assigns a PAYDATEImpl that it spawned for the PAYDATE element.
     */
    protected com.oblatro.portal.opics.model.asoe.PAYDATE _PAYDATE;
    protected boolean has_VERIFY;
    protected boolean _VERIFY;
    /**
     * Public static reference to the JAXBVersion class in this package; nothing in this class
     * reads it.
     */
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.asoe.impl.JAXBVersion.class);
    /**
     * Shared by all instances and filled lazily by createRawValidator on its first call, so it
     * stays null until validation is first requested.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the same ASOEDTO class object as getPrimaryInterface.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS()
    {
        return (com.oblatro.portal.opics.model.asoe.ASOEDTO.class);
    }

    /**
     * Returns null until setPAYMENTDAY is called or the unmarshaller reaches state 43 and stores
     * the PAYMENTDAY text.
     */
    public java.lang.String getPAYMENTDAY()
    {
        return _PAYMENTDAY;
    }

    /**
     * Stores the reference as given, with no format or null check; serializeBody later writes it
     * as the PAYMENTDAY element's text.
     */
    public void setPAYMENTDAY(java.lang.String value)
    {
        _PAYMENTDAY = value;
    }

    public java.lang.String getFIRSTPAYMENTDATE()
    {
        return _FIRSTPAYMENTDATE;
    }

    public void setFIRSTPAYMENTDATE(java.lang.String value)
    {
        _FIRSTPAYMENTDATE = value;
    }

    public java.lang.String getACCOUNTNO()
    {
        return _ACCOUNTNO;
    }

    public void setACCOUNTNO(java.lang.String value)
    {
        _ACCOUNTNO = value;
    }

    public java.lang.String getCOMBOBOX()
    {
        return _COMBOBOX;
    }

    public void setCOMBOBOX(java.lang.String value)
    {
        _COMBOBOX = value;
    }

    /**
     * Returns whatever setFIRSTPAYMENTAMOUNT or DecimalFormatter.parse last stored, and null
     * before either has run.
     */
    public OpicsBigDecimal getFIRSTPAYMENTAMOUNT()
    {
        return _FIRSTPAYMENTAMOUNT;
    }

    public void setFIRSTPAYMENTAMOUNT(OpicsBigDecimal value)
    {
        _FIRSTPAYMENTAMOUNT = value;
    }

    /**
     * Returns false both when the value was set to false and when it was never set; only
     * has_SUPPRESSCONFIRMATION tells the two apart, and no accessor for it is shown.
     */
    public boolean isSUPPRESSCONFIRMATION()
    {
        return _SUPPRESSCONFIRMATION;
    }

    /**
     * Raises the flag even when value is false. For example, calling
     * setSUPPRESSCONFIRMATION(false) on a new instance stops the serialize methods from reporting
     * SUPPRESSCONFIRMATION as missing.
     */
    public void setSUPPRESSCONFIRMATION(boolean value)
    {
        _SUPPRESSCONFIRMATION = value;
        has_SUPPRESSCONFIRMATION = true;
    }

    /**
     * Returns the instance assigned by setPERIOD or spawned from the PERIOD element during
     * unmarshalling, and null before either happens.
     */
    public com.oblatro.portal.opics.model.asoe.PERIOD getPERIOD()
    {
        return _PERIOD;
    }

    /**
     * Accepts any PERIOD implementation, but serializeBody casts the stored value to JAXBObject,
     * so a value that does not implement it fails only when serialization runs.
     */
    public void setPERIOD(com.oblatro.portal.opics.model.asoe.PERIOD value)
    {
        _PERIOD = value;
    }

    public java.lang.String getACCOUNTTITLE()
    {
        return _ACCOUNTTITLE;
    }

    public void setACCOUNTTITLE(java.lang.String value)
    {
        _ACCOUNTTITLE = value;
    }

    public OpicsBigDecimal getPAYMENTAMOUNT()
    {
        return _PAYMENTAMOUNT;
    }

    public void setPAYMENTAMOUNT(OpicsBigDecimal value)
    {
        _PAYMENTAMOUNT = value;
    }

    public java.lang.String getCCY()
    {
        return _CCY;
    }

    public void setCCY(java.lang.String value)
    {
        _CCY = value;
    }

    /**
     * Returns false while has_AUTHORIZESI is still unset, which is the same result as an explicit
     * false.
     */
    public boolean isAUTHORIZESI()
    {
        return _AUTHORIZESI;
    }

    /**
     * Marks AUTHORIZESI as supplied, which silences the missing-value report in each of the three
     * serialize methods.
     */
    public void setAUTHORIZESI(boolean value)
    {
        _AUTHORIZESI = value;
        has_AUTHORIZESI = true;
    }

    public java.lang.String getUPDATECOUNTER()
    {
        return _UPDATECOUNTER;
    }

    public void setUPDATECOUNTER(java.lang.String value)
    {
        _UPDATECOUNTER = value;
    }

    public java.lang.String getCUSTOMERNAMEQUERY()
    {
        return _CUSTOMERNAMEQUERY;
    }

    public void setCUSTOMERNAMEQUERY(java.lang.String value)
    {
        _CUSTOMERNAMEQUERY = value;
    }

    public java.lang.String getUSUALID()
    {
        return _USUALID;
    }

    public void setUSUALID(java.lang.String value)
    {
        _USUALID = value;
    }

    public OpicsBigDecimal getFINALPAYMENTAMOUNT()
    {
        return _FINALPAYMENTAMOUNT;
    }

    public void setFINALPAYMENTAMOUNT(OpicsBigDecimal value)
    {
        _FINALPAYMENTAMOUNT = value;
    }

    public java.lang.String getSTANDINGORDERID()
    {
        return _STANDINGORDERID;
    }

    public void setSTANDINGORDERID(java.lang.String value)
    {
        _STANDINGORDERID = value;
    }

    public java.lang.String getPROCESSINGDAYS()
    {
        return _PROCESSINGDAYS;
    }

    public void setPROCESSINGDAYS(java.lang.String value)
    {
        _PROCESSINGDAYS = value;
    }

    public boolean isVERIFYPAYMENT()
    {
        return _VERIFYPAYMENT;
    }

    /**
     * Sets the value and raises has_VERIFYPAYMENT; the unmarshaller does the same in eatText22
     * after parsing the VERIFYPAYMENT text.
     */
    public void setVERIFYPAYMENT(boolean value)
    {
        _VERIFYPAYMENT = value;
        has_VERIFYPAYMENT = true;
    }

    public java.lang.String getDESCRIPTION()
    {
        return _DESCRIPTION;
    }

    public void setDESCRIPTION(java.lang.String value)
    {
        _DESCRIPTION = value;
    }

    public boolean isADDSI()
    {
        return _ADDSI;
    }

    /**
     * Sets the value and raises has_ADDSI; eatText3 is the unmarshalling counterpart.
     */
    public void setADDSI(boolean value)
    {
        _ADDSI = value;
        has_ADDSI = true;
    }

    public java.lang.String getACCOUNTOWNERSREF()
    {
        return _ACCOUNTOWNERSREF;
    }

    public void setACCOUNTOWNERSREF(java.lang.String value)
    {
        _ACCOUNTOWNERSREF = value;
    }

    public boolean isSUPPRESSPAYMENT()
    {
        return _SUPPRESSPAYMENT;
    }

    /**
     * Sets the value and raises has_SUPPRESSPAYMENT; eatText13 is the unmarshalling counterpart.
     */
    public void setSUPPRESSPAYMENT(boolean value)
    {
        _SUPPRESSPAYMENT = value;
        has_SUPPRESSPAYMENT = true;
    }

    public java.lang.String getCUSTOMERNAME()
    {
        return _CUSTOMERNAME;
    }

    public void setCUSTOMERNAME(java.lang.String value)
    {
        _CUSTOMERNAME = value;
    }

    public java.lang.String getFINALPAYMENTDATE()
    {
        return _FINALPAYMENTDATE;
    }

    public void setFINALPAYMENTDATE(java.lang.String value)
    {
        _FINALPAYMENTDATE = value;
    }

    public java.lang.String getTRANSACTIONCODE()
    {
        return _TRANSACTIONCODE;
    }

    public void setTRANSACTIONCODE(java.lang.String value)
    {
        _TRANSACTIONCODE = value;
    }

    public java.lang.String getNEXTPAYMENTDATE()
    {
        return _NEXTPAYMENTDATE;
    }

    public void setNEXTPAYMENTDATE(java.lang.String value)
    {
        _NEXTPAYMENTDATE = value;
    }

    public java.lang.String getLASTSTANDINGORDERID()
    {
        return _LASTSTANDINGORDERID;
    }

    public void setLASTSTANDINGORDERID(java.lang.String value)
    {
        _LASTSTANDINGORDERID = value;
    }

    public java.lang.String getSTANDINGORDERTEXT()
    {
        return _STANDINGORDERTEXT;
    }

    public void setSTANDINGORDERTEXT(java.lang.String value)
    {
        _STANDINGORDERTEXT = value;
    }

    public java.lang.String getLASTMAINTDATE()
    {
        return _LASTMAINTDATE;
    }

    public void setLASTMAINTDATE(java.lang.String value)
    {
        _LASTMAINTDATE = value;
    }

    /**
     * Returns the PAYDATE child object, which serializeBody serializes through the JAXBObject
     * child calls rather than as text.
     */
    public com.oblatro.portal.opics.model.asoe.PAYDATE getPAYDATE()
    {
        return _PAYDATE;
    }

    /**
     * The assigned object must also be a JAXBObject, because serializeBody casts it before writing
     * the PAYDATE element.
     */
    public void setPAYDATE(com.oblatro.portal.opics.model.asoe.PAYDATE value)
    {
        _PAYDATE = value;
    }

    public boolean isVERIFY()
    {
        return _VERIFY;
    }

    /**
     * Sets the value and raises has_VERIFY; eatText19 is the unmarshalling counterpart.
     */
    public void setVERIFY(boolean value)
    {
        _VERIFY = value;
        has_VERIFY = true;
    }

    /**
     * Each call creates a fresh Unmarshaller bound to this instance and to the given context; the
     * handler's owner() then returns this object, and its eatText methods write into this object's
     * fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
    {
        return new com.oblatro.portal.opics.model.asoe.impl.ASOEDTOImpl.Unmarshaller(context);
    }

    /**
     * First reports every boolean whose has_ flag is still false, then writes the 31 child
     * elements in a fixed order. That order must match the sequence of states in the Unmarshaller,
     * which accepts children only in this order. Reordering one side without the other breaks the
     * round trip.
     */
    public void serializeBody(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Errors go to context.reportError rather than being thrown here. What happens next,
        // whether serialization continues or stops, is decided by the serializer.
        if (!has_SUPPRESSCONFIRMATION) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "SUPPRESSCONFIRMATION"));
        }
        if (!has_AUTHORIZESI) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "AUTHORIZESI"));
        }
        if (!has_VERIFYPAYMENT) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "VERIFYPAYMENT"));
        }
        if (!has_ADDSI) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "ADDSI"));
        }
        if (!has_SUPPRESSPAYMENT) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "SUPPRESSPAYMENT"));
        }
        if (!has_VERIFY) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "VERIFY"));
        }
        // Each text child uses the same fixed call order: startElement, endNamespaceDecls,
        // endAttributes, text, endElement. The two end calls are made even though no namespaces or
        // attributes are added, so that the serializer can move on to the element body.
        context.startElement("", "UPDATECOUNTER");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            // Any exception raised while producing the text goes to
            // handlePrintConversionException. The endElement call after the try block still runs
            // when the handler returns normally.
            context.text(_UPDATECOUNTER, "UPDATECOUNTER");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "CUSTOMERNAMEQUERY");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_CUSTOMERNAMEQUERY, "CUSTOMERNAMEQUERY");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "LASTSTANDINGORDERID");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_LASTSTANDINGORDERID, "LASTSTANDINGORDERID");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "PROCESSINGDAYS");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_PROCESSINGDAYS, "PROCESSINGDAYS");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "FINALPAYMENTAMOUNT");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            // The amount is turned into text by DecimalFormatter.print before it is handed to the
            // serializer, mirroring DecimalFormatter.parse in eatText29.
            context.text((com.oblatro.portal.opics.model.util.DecimalFormatter.print(_FINALPAYMENTAMOUNT)), "FINALPAYMENTAMOUNT");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "LASTMAINTDATE");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_LASTMAINTDATE, "LASTMAINTDATE");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "USUALID");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_USUALID, "USUALID");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ACCOUNTOWNERSREF");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ACCOUNTOWNERSREF, "ACCOUNTOWNERSREF");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "STANDINGORDERTEXT");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_STANDINGORDERTEXT, "STANDINGORDERTEXT");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "DESCRIPTION");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_DESCRIPTION, "DESCRIPTION");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "TRANSACTIONCODE");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_TRANSACTIONCODE, "TRANSACTIONCODE");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "FINALPAYMENTDATE");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_FINALPAYMENTDATE, "FINALPAYMENTDATE");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "PAYMENTAMOUNT");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text((com.oblatro.portal.opics.model.util.DecimalFormatter.print(_PAYMENTAMOUNT)), "PAYMENTAMOUNT");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "NEXTPAYMENTDATE");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_NEXTPAYMENTDATE, "NEXTPAYMENTDATE");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "PAYMENTDAY");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_PAYMENTDAY, "PAYMENTDAY");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // _CCY is written at this point in the sequence, after PAYMENTDAY and before
        // FIRSTPAYMENTAMOUNT. The tag string passed to startElement here is the same one the
        // Unmarshaller compares in state 45 and state 47.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_CCY, "");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "FIRSTPAYMENTAMOUNT");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text((com.oblatro.portal.opics.model.util.DecimalFormatter.print(_FIRSTPAYMENTAMOUNT)), "FIRSTPAYMENTAMOUNT");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "CUSTOMERNAME");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_CUSTOMERNAME, "CUSTOMERNAME");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ACCOUNTTITLE");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ACCOUNTTITLE, "ACCOUNTTITLE");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "FIRSTPAYMENTDATE");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_FIRSTPAYMENTDATE, "FIRSTPAYMENTDATE");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "STANDINGORDERID");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_STANDINGORDERID, "STANDINGORDERID");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ACCOUNTNO");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ACCOUNTNO, "ACCOUNTNO");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "COMBOBOX");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_COMBOBOX, "COMBOBOX");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Booleans are printed with DatatypeConverter.printBoolean, and the unmarshaller reads
        // them back with parseBoolean. This part runs whether or not has_VERIFY was raised, after
        // the missing-value report above.
        context.startElement("", "VERIFY");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text((javax.xml.bind.DatatypeConverter.printBoolean(_VERIFY)), "VERIFY");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SUPPRESSPAYMENT");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text((javax.xml.bind.DatatypeConverter.printBoolean(_SUPPRESSPAYMENT)), "SUPPRESSPAYMENT");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SUPPRESSCONFIRMATION");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text((javax.xml.bind.DatatypeConverter.printBoolean(_SUPPRESSCONFIRMATION)), "SUPPRESSCONFIRMATION");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "AUTHORIZESI");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text((javax.xml.bind.DatatypeConverter.printBoolean(_AUTHORIZESI)), "AUTHORIZESI");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ADDSI");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text((javax.xml.bind.DatatypeConverter.printBoolean(_ADDSI)), "ADDSI");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "VERIFYPAYMENT");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text((javax.xml.bind.DatatypeConverter.printBoolean(_VERIFYPAYMENT)), "VERIFYPAYMENT");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // For an object-valued child, the child contributes its own namespace URIs before
        // endNamespaceDecls and its own attributes before endAttributes. It writes its body only
        // after both end calls. Moving any childAs call across its end call would emit output in
        // the wrong phase.
        context.startElement("", "PAYDATE");
        context.childAsURIs(((com.sun.xml.bind.JAXBObject) _PAYDATE), "PAYDATE");
        context.endNamespaceDecls();
        context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _PAYDATE), "PAYDATE");
        context.endAttributes();
        context.childAsBody(((com.sun.xml.bind.JAXBObject) _PAYDATE), "PAYDATE");
        context.endElement();
        // PERIOD is written last, matching states 90 to 93 of the Unmarshaller, which expect
        // PERIOD after PAYDATE and then return control to the parent.
        context.startElement("", "PERIOD");
        context.childAsURIs(((com.sun.xml.bind.JAXBObject) _PERIOD), "PERIOD");
        context.endNamespaceDecls();
        context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _PERIOD), "PERIOD");
        context.endAttributes();
        context.childAsBody(((com.sun.xml.bind.JAXBObject) _PERIOD), "PERIOD");
        context.endElement();
    }

    /**
     * This object writes no attributes of its own, so this method only repeats the missing-boolean
     * checks from serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (!has_SUPPRESSCONFIRMATION) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "SUPPRESSCONFIRMATION"));
        }
        if (!has_AUTHORIZESI) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "AUTHORIZESI"));
        }
        if (!has_VERIFYPAYMENT) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "VERIFYPAYMENT"));
        }
        if (!has_ADDSI) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "ADDSI"));
        }
        if (!has_SUPPRESSPAYMENT) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "SUPPRESSPAYMENT"));
        }
        if (!has_VERIFY) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "VERIFY"));
        }
    }

    /**
     * This object declares no namespace URIs of its own; like serializeAttributes, this method
     * only repeats the missing-boolean checks.
     */
    public void serializeURIs(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (!has_SUPPRESSCONFIRMATION) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "SUPPRESSCONFIRMATION"));
        }
        if (!has_AUTHORIZESI) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "AUTHORIZESI"));
        }
        if (!has_VERIFYPAYMENT) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "VERIFYPAYMENT"));
        }
        if (!has_ADDSI) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "ADDSI"));
        }
        if (!has_SUPPRESSPAYMENT) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "SUPPRESSPAYMENT"));
        }
        if (!has_VERIFY) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "VERIFY"));
        }
    }

    /**
     * Returns the ASOEDTO interface class, the public type this implementation stands for.
     */
    public java.lang.Class getPrimaryInterface()
    {
        return (com.oblatro.portal.opics.model.asoe.ASOEDTO.class);
    }

    /**
     * Builds a fresh validator declaration on each call, while the deserialized grammar behind it
     * is built once and reused.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator()
    {
        // The grammar is deserialized on the first call and kept in the static schemaFragment, so
        // later calls from any instance skip deserialization.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        // Each call wraps the cached grammar in a new REDocumentDeclaration, so validator
        // declarations are not shared between calls.
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // State machine: each child element takes three states (start tag, text, end tag);
    // element names are compared by identity since the parser supplies interned strings.
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.asoe.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Hands the context and a fixed string to the base handler; state is left at its starting
         * value, which enterElement treats as waiting for the UPDATECOUNTER start tag.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------------------------------------------------------------------------------------");
        }

        /**
         * Delegates to the public constructor and then overrides state, so a handler can start
         * partway through the element sequence instead of at state 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing ASOEDTOImpl, the same object whose fields the eatText methods
         * fill.
         */
        public java.lang.Object owner() {
            return ASOEDTOImpl.this;
        }

        /**
         * Accepts only the start tag expected in the current state. For the child at position i in
         * document order, counting from 0, that state is 3i. For example, VERIFY is at position
         * 23, so it is accepted only in state 69 and moves the machine to 70. A start tag that
         * matches nothing breaks out of the switch and goes to super.enterElement.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                // State 0 is the starting state, so UPDATECOUNTER must be the first child element;
                // anything else falls through to the base handler.
                case  0 :
                    if (("UPDATECOUNTER" == ___local)&&("" == ___uri)) {
                        // Attributes are pushed with true for every text-valued child, and each
                        // push is popped by the matching case in leaveElement.
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return ;
                    }
                    // A mismatched name ends the switch here, and the event goes to
                    // super.enterElement below.
                    break;
                case  3 :
                    if (("CUSTOMERNAMEQUERY" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 4;
                        return ;
                    }
                    break;
                case  6 :
                    if (("LASTSTANDINGORDERID" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 7;
                        return ;
                    }
                    break;
                case  9 :
                    if (("PROCESSINGDAYS" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 10;
                        return ;
                    }
                    break;
                case  12 :
                    if (("FINALPAYMENTAMOUNT" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 13;
                        return ;
                    }
                    break;
                case  15 :
                    if (("LASTMAINTDATE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 16;
                        return ;
                    }
                    break;
                case  18 :
                    if (("USUALID" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 19;
                        return ;
                    }
                    break;
                case  21 :
                    if (("ACCOUNTOWNERSREF" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 22;
                        return ;
                    }
                    break;
                case  24 :
                    if (("STANDINGORDERTEXT" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 25;
                        return ;
                    }
                    break;
                case  27 :
                    if (("DESCRIPTION" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 28;
                        return ;
                    }
                    break;
                case  30 :
                    if (("TRANSACTIONCODE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 31;
                        return ;
                    }
                    break;
                case  33 :
                    if (("FINALPAYMENTDATE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 34;
                        return ;
                    }
                    break;
                case  36 :
                    if (("PAYMENTAMOUNT" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 37;
                        return ;
                    }
                    break;
                case  39 :
                    if (("NEXTPAYMENTDATE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 40;
                        return ;
                    }
                    break;
                case  42 :
                    if (("PAYMENTDAY" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 43;
                        return ;
                    }
                    break;
                // State 45 follows the PAYMENTDAY end tag and expects the element whose text
                // eatText26 stores into _CCY.
                case  45 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 46;
                        return ;
                    }
                    break;
                case  48 :
                    if (("FIRSTPAYMENTAMOUNT" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 49;
                        return ;
                    }
                    break;
                case  51 :
                    if (("CUSTOMERNAME" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 52;
                        return ;
                    }
                    break;
                case  54 :
                    if (("ACCOUNTTITLE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 55;
                        return ;
                    }
                    break;
                case  57 :
                    if (("FIRSTPAYMENTDATE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 58;
                        return ;
                    }
                    break;
                case  60 :
                    if (("STANDINGORDERID" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 61;
                        return ;
                    }
                    break;
                case  63 :
                    if (("ACCOUNTNO" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 64;
                        return ;
                    }
                    break;
                case  66 :
                    if (("COMBOBOX" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 67;
                        return ;
                    }
                    break;
                case  69 :
                    if (("VERIFY" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 70;
                        return ;
                    }
                    break;
                case  72 :
                    if (("SUPPRESSPAYMENT" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 73;
                        return ;
                    }
                    break;
                case  75 :
                    if (("SUPPRESSCONFIRMATION" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 76;
                        return ;
                    }
                    break;
                case  78 :
                    if (("AUTHORIZESI" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 79;
                        return ;
                    }
                    break;
                case  81 :
                    if (("ADDSI" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 82;
                        return ;
                    }
                    break;
                case  84 :
                    if (("VERIFYPAYMENT" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 85;
                        return ;
                    }
                    break;
                // PAYDATE's attributes are pushed with false, unlike the text children, and the
                // machine moves to 88 to wait for PAYDATE's own child element.
                case  87 :
                    if (("PAYDATE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 88;
                        return ;
                    }
                    break;
                // Inside PAYDATE, a DEFAULT start tag hands parsing to a new PAYDATEImpl handler.
                // The returned object is stored in _PAYDATE, and this handler resumes in state 89
                // once the child is done.
                case  88 :
                    if (("DEFAULT" == ___local)&&("" == ___uri)) {
                        ASOEDTOImpl.this._PAYDATE = ((com.oblatro.portal.opics.model.asoe.impl.PAYDATEImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.asoe.impl.PAYDATEImpl.class), 89, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    break;
                // After PAYDATE closes, state 90 waits for PERIOD; its attributes are pushed with
                // false, matching the PAYDATE case.
                case  90 :
                    if (("PERIOD" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 91;
                        return ;
                    }
                    break;
                // Inside PERIOD, a DAILY start tag spawns a PERIODImpl handler. Its result is
                // stored in _PERIOD, and this handler resumes in state 92.
                case  91 :
                    if (("DAILY" == ___local)&&("" == ___uri)) {
                        ASOEDTOImpl.this._PERIOD = ((com.oblatro.portal.opics.model.asoe.impl.PERIODImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.asoe.impl.PERIODImpl.class), 92, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    break;
                // State 93 means every child has been read. Any further start tag belongs to the
                // parent, so the event is passed back to the parent handler instead of being
                // rejected here.
                case  93 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Reached for any start tag that matched no case, including a valid name arriving in
            // the wrong state.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Accepts only the end tag expected in the current state. For a text child at position i,
         * that state is 3i+2, and it moves on to 3i+3, the start state of the next child. For
         * example, the UPDATECOUNTER end tag in state 2 leads to state 3, where CUSTOMERNAMEQUERY
         * is expected. An end tag in any other state goes to super.leaveElement.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                // Each popAttributes here undoes the pushAttributes made when the same element was
                // entered, keeping the context's attribute stack level.
                case  2 :
                    if (("UPDATECOUNTER" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  5 :
                    if (("CUSTOMERNAMEQUERY" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 6;
                        return ;
                    }
                    break;
                case  8 :
                    if (("LASTSTANDINGORDERID" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 9;
                        return ;
                    }
                    break;
                case  11 :
                    if (("PROCESSINGDAYS" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 12;
                        return ;
                    }
                    break;
                case  14 :
                    if (("FINALPAYMENTAMOUNT" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 15;
                        return ;
                    }
                    break;
                case  17 :
                    if (("LASTMAINTDATE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 18;
                        return ;
                    }
                    break;
                case  20 :
                    if (("USUALID" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 21;
                        return ;
                    }
                    break;
                case  23 :
                    if (("ACCOUNTOWNERSREF" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 24;
                        return ;
                    }
                    break;
                case  26 :
                    if (("STANDINGORDERTEXT" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 27;
                        return ;
                    }
                    break;
                case  29 :
                    if (("DESCRIPTION" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 30;
                        return ;
                    }
                    break;
                case  32 :
                    if (("TRANSACTIONCODE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 33;
                        return ;
                    }
                    break;
                case  35 :
                    if (("FINALPAYMENTDATE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 36;
                        return ;
                    }
                    break;
                case  38 :
                    if (("PAYMENTAMOUNT" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 39;
                        return ;
                    }
                    break;
                case  41 :
                    if (("NEXTPAYMENTDATE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 42;
                        return ;
                    }
                    break;
                case  44 :
                    if (("PAYMENTDAY" == ___local)&&("" == ___uri)) {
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
                    if (("FIRSTPAYMENTAMOUNT" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 51;
                        return ;
                    }
                    break;
                case  53 :
                    if (("CUSTOMERNAME" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 54;
                        return ;
                    }
                    break;
                case  56 :
                    if (("ACCOUNTTITLE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 57;
                        return ;
                    }
                    break;
                case  59 :
                    if (("FIRSTPAYMENTDATE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 60;
                        return ;
                    }
                    break;
                case  62 :
                    if (("STANDINGORDERID" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 63;
                        return ;
                    }
                    break;
                case  65 :
                    if (("ACCOUNTNO" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 66;
                        return ;
                    }
                    break;
                case  68 :
                    if (("COMBOBOX" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 69;
                        return ;
                    }
                    break;
                case  71 :
                    if (("VERIFY" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 72;
                        return ;
                    }
                    break;
                case  74 :
                    if (("SUPPRESSPAYMENT" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 75;
                        return ;
                    }
                    break;
                case  77 :
                    if (("SUPPRESSCONFIRMATION" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 78;
                        return ;
                    }
                    break;
                case  80 :
                    if (("AUTHORIZESI" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 81;
                        return ;
                    }
                    break;
                case  83 :
                    if (("ADDSI" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 84;
                        return ;
                    }
                    break;
                case  86 :
                    if (("VERIFYPAYMENT" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 87;
                        return ;
                    }
                    break;
                // State 89 is reached when the spawned PAYDATEImpl handler hands control back; the
                // PAYDATE end tag pops the attributes pushed in state 87 and moves on to PERIOD.
                case  89 :
                    if (("PAYDATE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 90;
                        return ;
                    }
                    break;
                case  92 :
                    if (("PERIOD" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 93;
                        return ;
                    }
                    break;
                // After PERIOD has closed, the next end tag is the enclosing element's, so it is
                // handed back to the parent handler.
                case  93 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            // For example, an empty UPDATECOUNTER element sends no text event, so its end tag
            // arrives in state 1. No case matches state 1, and it ends up here.
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Attribute events are handled only in the final state, where they are passed back to the
         * parent; in every other state they go straight to the base handler.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  93 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Mirrors enterAttribute: only state 93 passes the event back to the parent, and all other
         * states defer to the base handler.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  93 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text is accepted only in the states just after a text child's start tag, 3i+1, and leads
         * to 3i+2, where that child's end tag is expected. Text arriving in any other state
         * matches no case and is dropped without any call.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                switch (state) {
                    // The state is advanced before the text is converted, so even if conversion
                    // fails the machine still waits for the end tag. The eatText numbers do not
                    // follow document order: state 1, UPDATECOUNTER, uses eatText28.
                    case  1 :
                        state = 2;
                        eatText28(value);
                        return ;
                    case  4 :
                        state = 5;
                        eatText9(value);
                        return ;
                    case  7 :
                        state = 8;
                        eatText10(value);
                        return ;
                    case  10 :
                        state = 11;
                        eatText18(value);
                        return ;
                    case  13 :
                        state = 14;
                        eatText29(value);
                        return ;
                    case  16 :
                        state = 17;
                        eatText2(value);
                        return ;
                    case  19 :
                        state = 20;
                        eatText1(value);
                        return ;
                    case  22 :
                        state = 23;
                        eatText16(value);
                        return ;
                    case  25 :
                        state = 26;
                        eatText24(value);
                        return ;
                    case  28 :
                        state = 29;
                        eatText23(value);
                        return ;
                    case  31 :
                        state = 32;
                        eatText17(value);
                        return ;
                    case  34 :
                        state = 35;
                        eatText25(value);
                        return ;
                    case  37 :
                        state = 38;
                        eatText11(value);
                        return ;
                    case  40 :
                        state = 41;
                        eatText27(value);
                        return ;
                    case  43 :
                        state = 44;
                        eatText20(value);
                        return ;
                    case  46 :
                        state = 47;
                        eatText26(value);
                        return ;
                    case  49 :
                        state = 50;
                        eatText12(value);
                        return ;
                    case  52 :
                        state = 53;
                        eatText14(value);
                        return ;
                    case  55 :
                        state = 56;
                        eatText8(value);
                        return ;
                    case  58 :
                        state = 59;
                        eatText5(value);
                        return ;
                    case  61 :
                        state = 62;
                        eatText6(value);
                        return ;
                    case  64 :
                        state = 65;
                        eatText4(value);
                        return ;
                    case  67 :
                        state = 68;
                        eatText7(value);
                        return ;
                    case  70 :
                        state = 71;
                        eatText19(value);
                        return ;
                    case  73 :
                        state = 74;
                        eatText13(value);
                        return ;
                    case  76 :
                        state = 77;
                        eatText21(value);
                        return ;
                    case  79 :
                        state = 80;
                        eatText15(value);
                        return ;
                    case  82 :
                        state = 83;
                        eatText3(value);
                        return ;
                    case  85 :
                        state = 86;
                        eatText22(value);
                        return ;
                    // Text after the last child belongs to the parent and is passed back to it.
                    case  93 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                // Any RuntimeException raised during dispatch or conversion is handed to
                // handleUnexpectedTextException along with the text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * String properties take the raw text, so surrounding whitespace is kept. The same pattern
         * is used for every other string-valued eatText method.
         */
        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                ASOEDTOImpl.this._USUALID = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                ASOEDTOImpl.this._LASTMAINTDATE = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Boolean text has its whitespace collapsed before parseBoolean, so padded input
                // such as a value surrounded by newlines is read as the bare token.
                ASOEDTOImpl.this._ADDSI = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                // The flag is raised only after the parse and assignment line has completed, so a
                // conversion that throws leaves has_ADDSI as it was.
                ASOEDTOImpl.this.has_ADDSI = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                ASOEDTOImpl.this._ACCOUNTNO = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText5(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                ASOEDTOImpl.this._FIRSTPAYMENTDATE = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText6(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                ASOEDTOImpl.this._STANDINGORDERID = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText7(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                ASOEDTOImpl.this._COMBOBOX = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText8(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                ASOEDTOImpl.this._ACCOUNTTITLE = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText9(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                ASOEDTOImpl.this._CUSTOMERNAMEQUERY = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText10(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                ASOEDTOImpl.this._LASTSTANDINGORDERID = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText11(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // The text goes to DecimalFormatter.parse without whitespace collapsing, unlike
                // the boolean fields. Any exception from the parse is caught and passed to
                // handleParseConversionException.
                ASOEDTOImpl.this._PAYMENTAMOUNT = com.oblatro.portal.opics.model.util.DecimalFormatter.parse(value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText12(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                ASOEDTOImpl.this._FIRSTPAYMENTAMOUNT = com.oblatro.portal.opics.model.util.DecimalFormatter.parse(value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText13(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Same collapse-then-parse step as eatText3, followed by raising
                // has_SUPPRESSPAYMENT so the serialize methods will not report it as missing.
                ASOEDTOImpl.this._SUPPRESSPAYMENT = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                ASOEDTOImpl.this.has_SUPPRESSPAYMENT = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText14(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                ASOEDTOImpl.this._CUSTOMERNAME = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText15(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Fills AUTHORIZESI from state 79 text and raises has_AUTHORIZESI only after the
                // parse line has completed.
                ASOEDTOImpl.this._AUTHORIZESI = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                ASOEDTOImpl.this.has_AUTHORIZESI = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText16(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                ASOEDTOImpl.this._ACCOUNTOWNERSREF = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText17(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                ASOEDTOImpl.this._TRANSACTIONCODE = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText18(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                ASOEDTOImpl.this._PROCESSINGDAYS = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText19(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Fills VERIFY, the first boolean in document order, reached through states 69 to
                // 71; the flag is raised after a successful parse.
                ASOEDTOImpl.this._VERIFY = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                ASOEDTOImpl.this.has_VERIFY = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText20(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                ASOEDTOImpl.this._PAYMENTDAY = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText21(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Fills SUPPRESSCONFIRMATION from state 76 text; as with the other booleans,
                // has_SUPPRESSCONFIRMATION changes only after the assignment completes.
                ASOEDTOImpl.this._SUPPRESSCONFIRMATION = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                ASOEDTOImpl.this.has_SUPPRESSCONFIRMATION = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText22(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Fills VERIFYPAYMENT, the last text child, from state 85 text; after its end tag,
                // state 87 waits for PAYDATE.
                ASOEDTOImpl.this._VERIFYPAYMENT = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                ASOEDTOImpl.this.has_VERIFYPAYMENT = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText23(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                ASOEDTOImpl.this._DESCRIPTION = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText24(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                ASOEDTOImpl.this._STANDINGORDERTEXT = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText25(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                ASOEDTOImpl.this._FINALPAYMENTDATE = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText26(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Stores the text read in state 46 into _CCY unchanged; serializeBody writes the
                // same field at the matching point in its sequence.
                ASOEDTOImpl.this._CCY = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText27(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                ASOEDTOImpl.this._NEXTPAYMENTDATE = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText28(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Stores the first child's text; it runs when handleText sees state 1, right after
                // the UPDATECOUNTER start tag.
                ASOEDTOImpl.this._UPDATECOUNTER = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText29(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Fills FINALPAYMENTAMOUNT from state 13 text through DecimalFormatter.parse.
                // serializeBody prints it back with DecimalFormatter.print as the fifth child
                // element.
                ASOEDTOImpl.this._FINALPAYMENTAMOUNT = com.oblatro.portal.opics.model.util.DecimalFormatter.parse(value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
