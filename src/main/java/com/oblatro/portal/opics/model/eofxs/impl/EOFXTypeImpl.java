/*
 * Maps one transaction record between XML and Java objects through the JAXB runtime interfaces
 * these classes implement. EOFXTypeImpl holds one EOFXTransactionImpl, read from an EOFXDTO
 * element. The transaction holds 84 child elements in a fixed order, one of them a nested
 * MANUALPRICETypeImpl. Writing runs top-down through serializeBody, and non-String values pass
 * through DecimalFormatter or OpicsDateFormatter. Reading feeds events to each class's inner
 * Unmarshaller, a state machine that steps three states per element (start tag, text, end tag) and
 * spawns a child handler for each nested object. Element order, the elements written without a
 * null check and the states with no skip branch must change together.
 */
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
import org.xml.sax.Attributes;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.util.DecimalFormatter;

/**
 * Root binding object. It holds one transaction in _EOFXDTO and delegates that transaction's
 * namespace URIs, attributes and body to it when written. Its Unmarshaller spawns an
 * EOFXTransactionImpl handler once an EOFXDTO element has begun.
 */
public class EOFXTypeImpl implements EOFXType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Set through setEOFXDTO or by the Unmarshaller, which stores the EOFXTransactionImpl returned
     * by spawnChildFromEnterElement. serializeBody casts this value to JAXBObject, so an object
     * set here that is not a JAXBObject makes the cast throw ClassCastException; a null value
     * passes the cast.
     */
    protected EOFXTransaction _EOFXDTO;
    public final static Class version = (JAXBVersion.class);
    /**
     * Grammar cache for createRawValidator, null until its first call. Each of the three classes
     * in this file declares its own static field of this name, so each caches its grammar
     * separately.
     */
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

    /**
     * Returns a new handler on each call. Unmarshaller is an inner class, so the transaction it
     * reads is stored in this instance's _EOFXDTO.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    /**
     * Writes one element around the transaction and hands the child's namespace URIs, attributes
     * and body to the context in the three phases the serializer expects.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "");
        // The child's namespace URIs are gathered before endNamespaceDecls closes the declaration
        // phase of the start tag.
        context.childAsURIs(((JAXBObject) _EOFXDTO), "");
        context.endNamespaceDecls();
        // Attributes likewise come before endAttributes, because after that call only content may
        // follow.
        context.childAsAttributes(((JAXBObject) _EOFXDTO), "");
        context.endAttributes();
        // The transaction's 84 child elements are written here, inside the element, before
        // endElement closes it.
        context.childAsBody(((JAXBObject) _EOFXDTO), "");
        context.endElement();
    }

    /**
     * Writes nothing: this object contributes no XML attributes of its own.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes nothing: this object declares no namespaces.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Reports EOFXType as the public interface that this implementation stands for.
     */
    public Class getPrimaryInterface() {
        return (EOFXType.class);
    }

    /**
     * Builds the Grammar only while schemaFragment is still null and keeps it for later calls.
     * Each call then wraps that shared Grammar in a new REDocumentDeclaration, so each caller gets
     * its own validator object.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Holds one transaction in 84 fields, each bound to one child element. String fields keep the
     * element text as read. OpicsBigDecimal fields go through DecimalFormatter, OpicsDate fields
     * through OpicsDateFormatter, and _MANUALPRICE is a nested object with its own handler. The
     * getters and setters do no checking or conversion.
     */
    public static class EOFXTransactionImpl implements EOFXTransaction, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        /**
         * Raw text of the optional PRICEEXPTIME element (states 63 to 65), stored by eatText24
         * without parsing and written back only when non-null.
         */
        protected String _PRICEEXPTIME;
        /**
         * Raw text of ORIGCTRPS, read in states 216 to 218 through eatText2. It is optional both
         * when reading and when writing.
         */
        protected String _ORIGCTRPS;
        /**
         * Raw text of CCYPD, the twelfth element of the sequence (states 33 to 35), stored by
         * eatText79. It stays null when the element is absent.
         */
        protected String _CCYPD;
        /**
         * String from RECID (states 27 to 29, eatText34). serializeBody writes the element only
         * when this field is non-null.
         */
        protected String _RECID;
        /**
         * Kept as a String, although ORIGCTRAMT near it is parsed to a decimal. eatText65 copies
         * the ORIGCTREUROAMT text unchanged, and the serializer writes it back unchanged.
         */
        protected String _ORIGCTREUROAMT;
        /**
         * Decimal value of SWAPCTRAMT. eatText28 parses it with DecimalFormatter.parse, and
         * serializeBody prints it with DecimalFormatter.print, but only when non-null.
         */
        protected OpicsBigDecimal _SwapCounterAmount;
        /**
         * Raw text of PRODTYPE (states 240 to 242, eatText38). It is followed only by TRADREMARKS,
         * SMEANS and SACCT.
         */
        protected String _PRODTYPE;
        /**
         * Bound to CCYAMT, not to an element named after the field. CCYAMT is required:
         * serializeBody writes it even when this field is null. The Unmarshaller's state 3 has no
         * skip branch, so a transaction without CCYAMT is not read past that point.
         */
        protected OpicsBigDecimal _CurrencyAmount;
        /**
         * Bound to FARCCYAMT, one of the required elements. serializeBody writes it without a null
         * check, and state 135 offers no skip. eatText14 parses it through DecimalFormatter.
         */
        protected OpicsBigDecimal _FarCurrencyAmount;
        /**
         * Bound to FARVDATE (states 141 to 143). OpicsDateFormatter converts it in both
         * directions, and it is written only when non-null.
         */
        protected OpicsDate _FarDate;
        /**
         * Text of FARCUSTRATE, kept as a String by eatText76, whereas _CustomerRate and
         * _SwapCustomerRate are decimals.
         */
        protected String _FARCUSTRATE;
        /**
         * Decimal from SWAPCUSTRATE, parsed by eatText74 through DecimalFormatter. The element is
         * optional, so state 120 falls through to 123 when a different element appears.
         */
        protected OpicsBigDecimal _SwapCustomerRate;
        /**
         * Text of ORIGCCYEUROAMT, copied as is by eatText16 with no numeric parsing.
         */
        protected String _ORIGCCYEUROAMT;
        /**
         * Text of CTRPSDESC (states 54 to 56, eatText36).
         */
        protected String _CTRPSDESC;
        /**
         * Text of ORIGINPUTTIME (states 171 to 173, eatText33), kept as a String.
         */
        protected String _ORIGINPUTTIME;
        /**
         * Text of ORIGPSDESC, stored by eatText20 while the handler is in state 214.
         */
        protected String _ORIGPSDESC;
        /**
         * Text of CTRDESC (states 57 to 59, eatText82), the last optional element before the
         * required CTRAMT.
         */
        protected String _CTRDESC;
        /**
         * Decimal parsed from ORIGCUSTRATE by eatText40. Unlike the required CUSTRATE, it is
         * written only when non-null.
         */
        protected OpicsBigDecimal _ORIGCUSTRATE;
        /**
         * Text of ORIGCCY (states 186 to 188, eatText66).
         */
        protected String _ORIGCCY;
        /**
         * Text of NEARCUSTRATE, stored unparsed by eatText80 in state 151.
         */
        protected String _NEARCUSTRATE;
        /**
         * Text of PAYINSTRSELECTED (states 156 to 158, eatText15).
         */
        protected String _PAYINSTRSELECTED;
        /**
         * Text of ORIGCTRCCY, stored by eatText4 in state 193.
         */
        protected String _ORIGCTRCCY;
        /**
         * Text of PRODCODE (states 237 to 239, eatText5).
         */
        protected String _PRODCODE;
        /**
         * Text of SEQ, the element right after MANUALPRICE (states 72 to 74, eatText25).
         */
        protected String _SEQ;
        /**
         * Text of SWAPCTRPS (states 102 to 104, eatText47).
         */
        protected String _SWAPCTRPS;
        /**
         * Text of CUST (states 9 to 11), stored by eatText83.
         */
        protected String _CUST;
        /**
         * Text of ORIGDEALNO (states 174 to 176, eatText27). It is optional, unlike the required
         * DEALNO.
         */
        protected String _ORIGDEALNO;
        /**
         * Nested object for the MANUALPRICE element. The Unmarshaller stores here whatever the
         * spawnChildFrom calls return in state 70. serializeBody casts this value to JAXBObject,
         * so a value given to setMANUALPRICE must be a JAXBObject or the cast throws
         * ClassCastException.
         */
        protected MANUALPRICEType _MANUALPRICE;
        /**
         * Text of DEALSEQ (states 228 to 230, eatText8).
         */
        protected String _DEALSEQ;
        /**
         * Date from SWAPINPUTDATE, parsed by eatText77 and printed by OpicsDateFormatter.
         * SWAPINPUTTIME next to it stays a String in _SWAPINPUTTIME.
         */
        protected OpicsDate _SwapInputDate;
        /**
         * A decimal, not a String: eatText43 runs DecimalFormatter.parse on the DEALSTATUS text.
         * An exception from that parse goes to handleParseConversionException, and this field
         * keeps its earlier value.
         */
        protected OpicsBigDecimal _DEALSTATUS;
        /**
         * Text of REQUESTTYPE (states 24 to 26, eatText35).
         */
        protected String _REQUESTTYPE;
        /**
         * Text of CTRPS, the first element after the required CUSTRATE (states 51 to 53,
         * eatText12).
         */
        protected String _CTRPS;
        /**
         * Text of element PS (states 18 to 20, eatText13).
         */
        protected String _PS;
        /**
         * Text of ORIGCTRPSDESC (states 219 to 221, eatText19).
         */
        protected String _ORIGCTRPSDESC;
        /**
         * Text of SACCT, the last element of the sequence (states 249 to 251, eatText68). After
         * its end tag the handler is in state 252, which passes all further events on.
         */
        protected String _SACCT;
        /**
         * Text of TRADREMARKS (states 243 to 245, eatText63).
         */
        protected String _TRADREMARKS;
        /**
         * Text of ORIGCCYDESC, stored by eatText44 in state 190.
         */
        protected String _ORIGCCYDESC;
        /**
         * Text of CUSTSN (states 162 to 164, eatText78).
         */
        protected String _CUSTSN;
        /**
         * Text of DEALBR (states 147 to 149, eatText57).
         */
        protected String _DEALBR;
        /**
         * Text of RETURNCODE (states 36 to 38, eatText69).
         */
        protected String _RETURNCODE;
        /**
         * Text of FUNCTIONCODE (states 165 to 167, eatText55).
         */
        protected String _FUNCTIONCODE;
        /**
         * Text of CTRCCY, the optional element right after the required CCYAMT (states 6 to 8,
         * eatText46).
         */
        protected String _CTRCCY;
        /**
         * Text of element BR (states 78 to 80, eatText18).
         */
        protected String _BR;
        /**
         * Text of SMEANS (states 246 to 248, eatText7).
         */
        protected String _SMEANS;
        /**
         * Text of SWAPCCYDESC (states 108 to 110, eatText81).
         */
        protected String _SWAPCCYDESC;
        /**
         * Bound to ODATE rather than to an element of its own name. eatText31 parses it through
         * OpicsDateFormatter, and it is written only when non-null.
         */
        protected OpicsDate _OptionDate;
        /**
         * Text of the required INPUTTIME element. serializeBody writes it with no null check, and
         * state 87 has no skip branch.
         */
        protected String _INPUTTIME;
        /**
         * Text of DEALTEXT (states 12 to 14, eatText50).
         */
        protected String _DEALTEXT;
        /**
         * Text of CCY, the first element and an optional one (states 0 to 2, eatText1). When CCY
         * is absent, state 0 falls through to 3 and waits for CCYAMT.
         */
        protected String _CCY;
        /**
         * Text of SWAPPS (states 96 to 98, eatText39).
         */
        protected String _SWAPPS;
        /**
         * Text of CCYDESC (states 45 to 47, eatText61), the last optional element before the
         * required CUSTRATE.
         */
        protected String _CCYDESC;
        /**
         * Text of REQUESTNO (states 39 to 41, eatText54).
         */
        protected String _REQUESTNO;
        /**
         * Text of SWAPPSDESC (states 99 to 101, eatText53).
         */
        protected String _SWAPPSDESC;
        /**
         * Bound to CUSTRATE, a required element. It is written even when null, and state 48 cannot
         * be skipped. DecimalFormatter parses and prints it.
         */
        protected OpicsBigDecimal _CustomerRate;
        /**
         * Text of TRANSTYPE (states 21 to 23, eatText60).
         */
        protected String _TRANSTYPE;
        /**
         * Text of ORIGCCYPD (states 210 to 212, eatText21).
         */
        protected String _ORIGCCYPD;
        /**
         * Bound to FARCTRAMT, the second of two required elements in a row after FARCCYAMT.
         * eatText73 parses it through DecimalFormatter.
         */
        protected OpicsBigDecimal _FarCounterAmount;
        /**
         * Bound to SWAPVDATE. eatText71 parses it with OpicsDateFormatter, and the serializer
         * prints it back only when non-null.
         */
        protected OpicsDate _SwapValueDate;
        /**
         * Decimal parsed from ORIGCCYAMT by eatText10. It is optional both when reading and when
         * writing.
         */
        protected OpicsBigDecimal _ORIGCCYAMT;
        /**
         * Text of ORIGVDATE, kept as a String. Unlike VDATE, FARVDATE and SWAPVDATE, no date
         * parsing is applied to it.
         */
        protected String _ORIGVDATE;
        /**
         * Text of SWAPINPUTTIME (states 129 to 131, eatText11).
         */
        protected String _SWAPINPUTTIME;
        /**
         * Text of RECINSTRSELECTED (states 159 to 161, eatText3).
         */
        protected String _RECINSTRSELECTED;
        /**
         * Text of ORIGINPUTDATE, kept as a String by eatText70, whereas SWAPINPUTDATE is parsed to
         * an OpicsDate.
         */
        protected String _ORIGINPUTDATE;
        /**
         * Text of ORIGCUST (states 180 to 182, eatText67).
         */
        protected String _ORIGCUST;
        /**
         * Text of TIMEUNITIND (states 66 to 68, eatText48), the element just before MANUALPRICE.
         */
        protected String _TIMEUNITIND;
        /**
         * Decimal parsed from ACTUALAMT by eatText56, written only when non-null.
         */
        protected OpicsBigDecimal _ACTUALAMT;
        /**
         * Text of PSDESC (states 42 to 44, eatText29).
         */
        protected String _PSDESC;
        /**
         * Text of ORIGCTRDESC (states 195 to 197, eatText32).
         */
        protected String _ORIGCTRDESC;
        /**
         * Text of SWAPCTRDESC (states 114 to 116, eatText58).
         */
        protected String _SWAPCTRDESC;
        /**
         * Text of SPLITCCY (states 144 to 146, eatText23).
         */
        protected String _SPLITCCY;
        /**
         * Bound to SWAPCCYAMT. eatText6 parses it through DecimalFormatter, and it is written only
         * when non-null.
         */
        protected OpicsBigDecimal _SwapCurrencyAmount;
        /**
         * Text of element SN (states 75 to 77, eatText62).
         */
        protected String _SN;
        /**
         * Text of SWAPPOINTS, stored unparsed by eatText64. It is the first optional element after
         * the required DEALNO.
         */
        protected String _SWAPPOINTS;
        /**
         * Decimal parsed from ORIGCTRAMT by eatText37.
         */
        protected OpicsBigDecimal _ORIGCTRAMT;
        /**
         * Text of ORIGPS (states 177 to 179, eatText42).
         */
        protected String _ORIGPS;
        /**
         * Bound to CTRAMT, which is required: serializeBody writes it unconditionally and state 60
         * has no skip. eatText26 parses it.
         */
        protected OpicsBigDecimal _CtrAmount;
        /**
         * Bound to VDATE. eatText30 parses it with OpicsDateFormatter.parse, and the serializer
         * prints it back only when non-null.
         */
        protected OpicsDate _ValueDate;
        /**
         * Text of SWAPDEALNO, the last optional element before the required FARCCYAMT (states 132
         * to 134, eatText51).
         */
        protected String _SWAPDEALNO;
        /**
         * Text of SWAPCTRPSDESC (states 105 to 107, eatText41).
         */
        protected String _SWAPCTRPSDESC;
        /**
         * Text of PRID (states 15 to 17, eatText22).
         */
        protected String _PRID;
        /**
         * Text of the required DEALNO element, written without a null check. State 90 requires it
         * right after INPUTTIME.
         */
        protected String _DEALNO;
        /**
         * Text of the required INPUTDATE, kept as a String. serializeBody writes it with no null
         * check, and state 84 cannot be skipped.
         */
        protected String _INPUTDATE;
        /**
         * Text of EREVSEQ (states 231 to 233, eatText9).
         */
        protected String _EREVSEQ;
        public final static Class version = (JAXBVersion.class);
        /**
         * This class's own Grammar cache, separate from the field of the same name in
         * EOFXTypeImpl.
         */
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

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setSWAPINPUTTIME(String value) {
            _SWAPINPUTTIME = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link OpicsBigDecimal }
         *     
         */
        public OpicsBigDecimal getACTUALAMT() {
            return _ACTUALAMT;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link OpicsBigDecimal }
         *     
         */
        public void setACTUALAMT(OpicsBigDecimal value) {
            _ACTUALAMT = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link OpicsBigDecimal }
         *     
         */
        public OpicsBigDecimal getCtrAmount() {
            return _CtrAmount;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link OpicsBigDecimal }
         *     
         */
        public void setCtrAmount(OpicsBigDecimal value) {
            _CtrAmount = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getDEALNO() {
            return _DEALNO;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setDEALNO(String value) {
            _DEALNO = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getEREVSEQ() {
            return _EREVSEQ;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setEREVSEQ(String value) {
            _EREVSEQ = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getINPUTDATE() {
            return _INPUTDATE;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setINPUTDATE(String value) {
            _INPUTDATE = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link OpicsBigDecimal }
         *     
         */
        public OpicsBigDecimal getORIGCTRAMT() {
            return _ORIGCTRAMT;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link OpicsBigDecimal }
         *     
         */
        public void setORIGCTRAMT(OpicsBigDecimal value) {
            _ORIGCTRAMT = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getORIGCTRDESC() {
            return _ORIGCTRDESC;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setORIGCTRDESC(String value) {
            _ORIGCTRDESC = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getORIGCUST() {
            return _ORIGCUST;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setORIGCUST(String value) {
            _ORIGCUST = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getORIGINPUTDATE() {
            return _ORIGINPUTDATE;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setORIGINPUTDATE(String value) {
            _ORIGINPUTDATE = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getORIGPS() {
            return _ORIGPS;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setORIGPS(String value) {
            _ORIGPS = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getPRID() {
            return _PRID;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setPRID(String value) {
            _PRID = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getPSDESC() {
            return _PSDESC;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setPSDESC(String value) {
            _PSDESC = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getRECINSTRSELECTED() {
            return _RECINSTRSELECTED;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setRECINSTRSELECTED(String value) {
            _RECINSTRSELECTED = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getSN() {
            return _SN;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setSN(String value) {
            _SN = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getSPLITCCY() {
            return _SPLITCCY;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setSPLITCCY(String value) {
            _SPLITCCY = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getSWAPCTRDESC() {
            return _SWAPCTRDESC;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setSWAPCTRDESC(String value) {
            _SWAPCTRDESC = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getSWAPCTRPSDESC() {
            return _SWAPCTRPSDESC;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setSWAPCTRPSDESC(String value) {
            _SWAPCTRPSDESC = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getSWAPDEALNO() {
            return _SWAPDEALNO;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setSWAPDEALNO(String value) {
            _SWAPDEALNO = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getSWAPPOINTS() {
            return _SWAPPOINTS;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setSWAPPOINTS(String value) {
            _SWAPPOINTS = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link OpicsBigDecimal }
         *     
         */
        public OpicsBigDecimal getSwapCurrencyAmount() {
            return _SwapCurrencyAmount;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link OpicsBigDecimal }
         *     
         */
        public void setSwapCurrencyAmount(OpicsBigDecimal value) {
            _SwapCurrencyAmount = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getTIMEUNITIND() {
            return _TIMEUNITIND;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setTIMEUNITIND(String value) {
            _TIMEUNITIND = value;
        }

        /**
         * @return
         *     possible object is
         *     {@link OpicsDate }
         *     
         */
        public OpicsDate getValueDate() {
            return _ValueDate;
        }

        /**
         * @param value
         *     allowed object is
         *     {@link OpicsDate }
         *     
         */
        public void setValueDate(OpicsDate value) {
            _ValueDate = value;
        }

        /**
         * Returns a new handler bound to this transaction. The eatText methods of that handler
         * assign straight into this object's fields.
         */
        public com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context) {
            return new Unmarshaller(context);
        }


        /**
         * Writes the 84 child elements in the order that the Unmarshaller's states expect.
         * Optional elements are left out when their field is null. CCYAMT, CUSTRATE, CTRAMT,
         * INPUTDATE, INPUTTIME, DEALNO, FARCCYAMT and FARCTRAMT are written without a null check,
         * matching the eight reader states that have no skip branch. Each leaf element runs
         * startElement, endNamespaceDecls, endAttributes, text and endElement. An exception from
         * text goes to Util.handlePrintConversionException.
         */
        public void serializeBody(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException {
            // CCY comes first and is optional. When _CCY is null nothing is written, not even
            // empty tags, and the reader accepts this because state 0 falls through to CCYAMT.
            if (_CCY != null) {
                context.startElement("", "CCY");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_CCY, "CCY");
                } catch (Exception e) {
                    // If the handler returns instead of throwing, endElement below still closes
                    // CCY, so start and end tags stay balanced. Every leaf block follows this same
                    // pattern.
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // CCYAMT has no null check, because it is one of the eight required elements and the
            // reader's state 3 rejects a transaction without it. What a null _CurrencyAmount
            // prints as depends on DecimalFormatter.print.
            context.startElement("", "CCYAMT");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                // The second argument to text is the property name CurrencyAmount, not the element
                // name. The other converted fields pass their own property names the same way.
                context.text(com.oblatro.portal.opics.model.util.DecimalFormatter.print(_CurrencyAmount), "CurrencyAmount");
            } catch (Exception e) {
                com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // CTRCCY is optional and follows the required CCYAMT. The reader waits for it in state
            // 6.
            if (_CTRCCY != null) {
                context.startElement("", "CTRCCY");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_CTRCCY, "CTRCCY");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // CUST is optional; the reader expects it in state 9.
            if (_CUST != null) {
                context.startElement("", "CUST");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_CUST, "CUST");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // DEALTEXT is optional; the reader expects it in state 12.
            if (_DEALTEXT != null) {
                context.startElement("", "DEALTEXT");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_DEALTEXT, "DEALTEXT");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // PRID is optional; it is read back in state 15.
            if (_PRID != null) {
                context.startElement("", "PRID");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_PRID, "PRID");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // Element PS is optional; it is read back in state 18.
            if (_PS != null) {
                context.startElement("", "PS");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_PS, "PS");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // TRANSTYPE is optional; the reader expects it in state 21.
            if (_TRANSTYPE != null) {
                context.startElement("", "TRANSTYPE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_TRANSTYPE, "TRANSTYPE");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // REQUESTTYPE is optional; the reader expects it in state 24.
            if (_REQUESTTYPE != null) {
                context.startElement("", "REQUESTTYPE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_REQUESTTYPE, "REQUESTTYPE");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // RECID is optional; the reader expects it in state 27.
            if (_RECID != null) {
                context.startElement("", "RECID");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_RECID, "RECID");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // _ValueDate is written as VDATE and printed by OpicsDateFormatter. Whatever that
            // prints must be accepted by OpicsDateFormatter.parse in eatText30, or the value will
            // not read back.
            if (_ValueDate != null) {
                context.startElement("", "VDATE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(com.oblatro.portal.opics.model.util.OpicsDateFormatter.print(_ValueDate), "ValueDate");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // CCYPD is optional; the reader expects it in state 33.
            if (_CCYPD != null) {
                context.startElement("", "CCYPD");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_CCYPD, "CCYPD");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // RETURNCODE is optional; the reader expects it in state 36.
            if (_RETURNCODE != null) {
                context.startElement("", "RETURNCODE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_RETURNCODE, "RETURNCODE");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // REQUESTNO is optional; the reader expects it in state 39.
            if (_REQUESTNO != null) {
                context.startElement("", "REQUESTNO");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_REQUESTNO, "REQUESTNO");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // PSDESC is optional; the reader expects it in state 42.
            if (_PSDESC != null) {
                context.startElement("", "PSDESC");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_PSDESC, "PSDESC");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // CCYDESC is optional and is the last element before the required CUSTRATE. The
            // reader's skip chain from any earlier optional state stops at 48.
            if (_CCYDESC != null) {
                context.startElement("", "CCYDESC");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_CCYDESC, "CCYDESC");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // CUSTRATE is required and is written without checking _CustomerRate for null. This
            // matches state 48, which has no skip branch.
            context.startElement("", "CUSTRATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(com.oblatro.portal.opics.model.util.DecimalFormatter.print(_CustomerRate), "CustomerRate");
            } catch (Exception e) {
                com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // CTRPS is optional. The reader moves to state 51 once CUSTRATE closes and waits for
            // CTRPS there.
            if (_CTRPS != null) {
                context.startElement("", "CTRPS");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_CTRPS, "CTRPS");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // CTRPSDESC is optional; the reader expects it in state 54.
            if (_CTRPSDESC != null) {
                context.startElement("", "CTRPSDESC");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_CTRPSDESC, "CTRPSDESC");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // CTRDESC is optional. The reader expects it in state 57, the last skip before the
            // required CTRAMT.
            if (_CTRDESC != null) {
                context.startElement("", "CTRDESC");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_CTRDESC, "CTRDESC");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // CTRAMT is required. It is written even when _CtrAmount is null, and the reader's
            // state 60 has no way past it.
            context.startElement("", "CTRAMT");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(com.oblatro.portal.opics.model.util.DecimalFormatter.print(_CtrAmount), "CtrAmount");
            } catch (Exception e) {
                com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // PRICEEXPTIME is optional and is the first element after CTRAMT; the reader expects
            // it in state 63.
            if (_PRICEEXPTIME != null) {
                context.startElement("", "PRICEEXPTIME");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_PRICEEXPTIME, "PRICEEXPTIME");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // TIMEUNITIND is optional; the reader expects it in state 66.
            if (_TIMEUNITIND != null) {
                context.startElement("", "TIMEUNITIND");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_TIMEUNITIND, "TIMEUNITIND");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // MANUALPRICE is written only when set. It has no text of its own: its content is the
            // child object's output, written through the three childAs calls in the serializer's
            // phase order. URIs come before endNamespaceDecls, attributes before endAttributes,
            // and the body last.
            if (_MANUALPRICE != null) {
                context.startElement("", "MANUALPRICE");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _MANUALPRICE), "MANUALPRICE");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _MANUALPRICE), "MANUALPRICE");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _MANUALPRICE), "MANUALPRICE");
                context.endElement();
            }
            // SEQ is optional. The reader reaches state 72 right after </MANUALPRICE>, or by
            // skipping MANUALPRICE.
            if (_SEQ != null) {
                context.startElement("", "SEQ");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_SEQ, "SEQ");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // Element SN is optional; the reader expects it in state 75.
            if (_SN != null) {
                context.startElement("", "SN");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_SN, "SN");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // Element BR is optional; the reader expects it in state 78.
            if (_BR != null) {
                context.startElement("", "BR");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_BR, "BR");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // _OptionDate is written as ODATE through OpicsDateFormatter.print. eatText31 reads it
            // back in state 82.
            if (_OptionDate != null) {
                context.startElement("", "ODATE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(com.oblatro.portal.opics.model.util.OpicsDateFormatter.print(_OptionDate), "OptionDate");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // INPUTDATE is required and is written from the String _INPUTDATE without a null
            // check. State 84 on the reading side cannot be skipped.
            context.startElement("", "INPUTDATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_INPUTDATE, "INPUTDATE");
            } catch (Exception e) {
                com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // INPUTTIME is required and follows at once; state 87 also has no skip branch.
            context.startElement("", "INPUTTIME");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_INPUTTIME, "INPUTTIME");
            } catch (Exception e) {
                com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // DEALNO is required and ends the run of three required elements. After its end tag
            // the reader is in state 93.
            context.startElement("", "DEALNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_DEALNO, "DEALNO");
            } catch (Exception e) {
                com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // SWAPPOINTS is optional and is written as the String it holds; the reader expects it
            // in state 93.
            if (_SWAPPOINTS != null) {
                context.startElement("", "SWAPPOINTS");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_SWAPPOINTS, "SWAPPOINTS");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // SWAPPS is optional; the reader expects it in state 96.
            if (_SWAPPS != null) {
                context.startElement("", "SWAPPS");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_SWAPPS, "SWAPPS");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // SWAPPSDESC is optional; the reader expects it in state 99.
            if (_SWAPPSDESC != null) {
                context.startElement("", "SWAPPSDESC");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_SWAPPSDESC, "SWAPPSDESC");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // SWAPCTRPS is optional; the reader expects it in state 102.
            if (_SWAPCTRPS != null) {
                context.startElement("", "SWAPCTRPS");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_SWAPCTRPS, "SWAPCTRPS");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // SWAPCTRPSDESC is optional; the reader expects it in state 105.
            if (_SWAPCTRPSDESC != null) {
                context.startElement("", "SWAPCTRPSDESC");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_SWAPCTRPSDESC, "SWAPCTRPSDESC");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // SWAPCCYDESC is optional; the reader expects it in state 108.
            if (_SWAPCCYDESC != null) {
                context.startElement("", "SWAPCCYDESC");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_SWAPCCYDESC, "SWAPCCYDESC");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // _SwapCurrencyAmount is written as SWAPCCYAMT only when non-null, printed by
            // DecimalFormatter. The reader takes it in state 111.
            if (_SwapCurrencyAmount != null) {
                context.startElement("", "SWAPCCYAMT");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(com.oblatro.portal.opics.model.util.DecimalFormatter.print(_SwapCurrencyAmount), "SwapCurrencyAmount");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // SWAPCTRDESC is optional; the reader expects it in state 114.
            if (_SWAPCTRDESC != null) {
                context.startElement("", "SWAPCTRDESC");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_SWAPCTRDESC, "SWAPCTRDESC");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // _SwapCounterAmount is written as SWAPCTRAMT only when non-null, printed by
            // DecimalFormatter. The reader takes it in state 117.
            if (_SwapCounterAmount != null) {
                context.startElement("", "SWAPCTRAMT");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(com.oblatro.portal.opics.model.util.DecimalFormatter.print(_SwapCounterAmount), "SwapCounterAmount");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // _SwapCustomerRate is written as SWAPCUSTRATE only when non-null; the reader takes it
            // in state 120.
            if (_SwapCustomerRate != null) {
                context.startElement("", "SWAPCUSTRATE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(com.oblatro.portal.opics.model.util.DecimalFormatter.print(_SwapCustomerRate), "SwapCustomerRate");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // _SwapValueDate is written as SWAPVDATE through OpicsDateFormatter; the reader takes
            // it in state 123.
            if (_SwapValueDate != null) {
                context.startElement("", "SWAPVDATE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(com.oblatro.portal.opics.model.util.OpicsDateFormatter.print(_SwapValueDate), "SwapValueDate");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // _SwapInputDate is written as SWAPINPUTDATE through OpicsDateFormatter; the reader
            // takes it in state 126.
            if (_SwapInputDate != null) {
                context.startElement("", "SWAPINPUTDATE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(com.oblatro.portal.opics.model.util.OpicsDateFormatter.print(_SwapInputDate), "SwapInputDate");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // SWAPINPUTTIME is a plain String and optional; the reader expects it in state 129.
            if (_SWAPINPUTTIME != null) {
                context.startElement("", "SWAPINPUTTIME");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_SWAPINPUTTIME, "SWAPINPUTTIME");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // SWAPDEALNO is optional and is the last element before the two required far amounts;
            // the reader expects it in state 132.
            if (_SWAPDEALNO != null) {
                context.startElement("", "SWAPDEALNO");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_SWAPDEALNO, "SWAPDEALNO");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // FARCCYAMT is required and is written without a null check on _FarCurrencyAmount.
            // State 135 has no skip branch.
            context.startElement("", "FARCCYAMT");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(com.oblatro.portal.opics.model.util.DecimalFormatter.print(_FarCurrencyAmount), "FarCurrencyAmount");
            } catch (Exception e) {
                com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // FARCTRAMT is also required and must directly follow FARCCYAMT; the reader expects it
            // in state 138.
            context.startElement("", "FARCTRAMT");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(com.oblatro.portal.opics.model.util.DecimalFormatter.print(_FarCounterAmount), "FarCounterAmount");
            } catch (Exception e) {
                com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // _FarDate is written as FARVDATE through OpicsDateFormatter and is optional; the
            // reader takes it in state 141. Every element from here to the end is optional, so the
            // reader can leave the transaction right after FARCTRAMT.
            if (_FarDate != null) {
                context.startElement("", "FARVDATE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(com.oblatro.portal.opics.model.util.OpicsDateFormatter.print(_FarDate), "FarDate");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // SPLITCCY is optional; the reader expects it in state 144.
            if (_SPLITCCY != null) {
                context.startElement("", "SPLITCCY");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_SPLITCCY, "SPLITCCY");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // DEALBR is optional; the reader expects it in state 147.
            if (_DEALBR != null) {
                context.startElement("", "DEALBR");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_DEALBR, "DEALBR");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // NEARCUSTRATE is written as its stored String; the reader expects it in state 150.
            if (_NEARCUSTRATE != null) {
                context.startElement("", "NEARCUSTRATE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_NEARCUSTRATE, "NEARCUSTRATE");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // FARCUSTRATE is written as its stored String; the reader expects it in state 153.
            if (_FARCUSTRATE != null) {
                context.startElement("", "FARCUSTRATE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_FARCUSTRATE, "FARCUSTRATE");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // PAYINSTRSELECTED is optional; the reader expects it in state 156.
            if (_PAYINSTRSELECTED != null) {
                context.startElement("", "PAYINSTRSELECTED");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_PAYINSTRSELECTED, "PAYINSTRSELECTED");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // RECINSTRSELECTED is optional; the reader expects it in state 159.
            if (_RECINSTRSELECTED != null) {
                context.startElement("", "RECINSTRSELECTED");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_RECINSTRSELECTED, "RECINSTRSELECTED");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // CUSTSN is optional; the reader expects it in state 162.
            if (_CUSTSN != null) {
                context.startElement("", "CUSTSN");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_CUSTSN, "CUSTSN");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // FUNCTIONCODE is optional; the reader expects it in state 165.
            if (_FUNCTIONCODE != null) {
                context.startElement("", "FUNCTIONCODE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_FUNCTIONCODE, "FUNCTIONCODE");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // ORIGINPUTDATE is written as its String, with no date formatting; the reader expects
            // it in state 168.
            if (_ORIGINPUTDATE != null) {
                context.startElement("", "ORIGINPUTDATE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_ORIGINPUTDATE, "ORIGINPUTDATE");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // ORIGINPUTTIME is optional; the reader expects it in state 171.
            if (_ORIGINPUTTIME != null) {
                context.startElement("", "ORIGINPUTTIME");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_ORIGINPUTTIME, "ORIGINPUTTIME");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // ORIGDEALNO is optional; the reader expects it in state 174.
            if (_ORIGDEALNO != null) {
                context.startElement("", "ORIGDEALNO");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_ORIGDEALNO, "ORIGDEALNO");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // ORIGPS is optional; the reader expects it in state 177.
            if (_ORIGPS != null) {
                context.startElement("", "ORIGPS");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_ORIGPS, "ORIGPS");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // ORIGCUST is optional; the reader expects it in state 180.
            if (_ORIGCUST != null) {
                context.startElement("", "ORIGCUST");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_ORIGCUST, "ORIGCUST");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // ORIGCUSTRATE is printed through DecimalFormatter only when non-null; the reader
            // expects it in state 183.
            if (_ORIGCUSTRATE != null) {
                context.startElement("", "ORIGCUSTRATE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(com.oblatro.portal.opics.model.util.DecimalFormatter.print(_ORIGCUSTRATE), "ORIGCUSTRATE");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // ORIGCCY is optional; the reader expects it in state 186.
            if (_ORIGCCY != null) {
                context.startElement("", "ORIGCCY");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_ORIGCCY, "ORIGCCY");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // ORIGCCYDESC is optional; the reader expects it in state 189.
            if (_ORIGCCYDESC != null) {
                context.startElement("", "ORIGCCYDESC");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_ORIGCCYDESC, "ORIGCCYDESC");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // ORIGCTRCCY is optional; the reader expects it in state 192.
            if (_ORIGCTRCCY != null) {
                context.startElement("", "ORIGCTRCCY");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_ORIGCTRCCY, "ORIGCTRCCY");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // ORIGCTRDESC is optional; the reader expects it in state 195.
            if (_ORIGCTRDESC != null) {
                context.startElement("", "ORIGCTRDESC");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_ORIGCTRDESC, "ORIGCTRDESC");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // ORIGVDATE is written as its String, unlike VDATE, which goes through
            // OpicsDateFormatter; the reader expects it in state 198.
            if (_ORIGVDATE != null) {
                context.startElement("", "ORIGVDATE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_ORIGVDATE, "ORIGVDATE");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // ACTUALAMT is printed through DecimalFormatter when non-null; the reader expects it
            // in state 201.
            if (_ACTUALAMT != null) {
                context.startElement("", "ACTUALAMT");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(com.oblatro.portal.opics.model.util.DecimalFormatter.print(_ACTUALAMT), "ACTUALAMT");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // ORIGCCYAMT is printed through DecimalFormatter when non-null; the reader expects it
            // in state 204.
            if (_ORIGCCYAMT != null) {
                context.startElement("", "ORIGCCYAMT");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(com.oblatro.portal.opics.model.util.DecimalFormatter.print(_ORIGCCYAMT), "ORIGCCYAMT");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // ORIGCTRAMT is printed through DecimalFormatter when non-null; the reader expects it
            // in state 207.
            if (_ORIGCTRAMT != null) {
                context.startElement("", "ORIGCTRAMT");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(com.oblatro.portal.opics.model.util.DecimalFormatter.print(_ORIGCTRAMT), "ORIGCTRAMT");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // ORIGCCYPD is optional; the reader expects it in state 210.
            if (_ORIGCCYPD != null) {
                context.startElement("", "ORIGCCYPD");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_ORIGCCYPD, "ORIGCCYPD");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // ORIGPSDESC is optional; the reader expects it in state 213.
            if (_ORIGPSDESC != null) {
                context.startElement("", "ORIGPSDESC");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_ORIGPSDESC, "ORIGPSDESC");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // ORIGCTRPS is optional; the reader expects it in state 216.
            if (_ORIGCTRPS != null) {
                context.startElement("", "ORIGCTRPS");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_ORIGCTRPS, "ORIGCTRPS");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // ORIGCTRPSDESC is optional; the reader expects it in state 219.
            if (_ORIGCTRPSDESC != null) {
                context.startElement("", "ORIGCTRPSDESC");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_ORIGCTRPSDESC, "ORIGCTRPSDESC");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // ORIGCCYEUROAMT is written as its String; the reader expects it in state 222.
            if (_ORIGCCYEUROAMT != null) {
                context.startElement("", "ORIGCCYEUROAMT");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_ORIGCCYEUROAMT, "ORIGCCYEUROAMT");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // ORIGCTREUROAMT is written as its String; the reader expects it in state 225.
            if (_ORIGCTREUROAMT != null) {
                context.startElement("", "ORIGCTREUROAMT");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_ORIGCTREUROAMT, "ORIGCTREUROAMT");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // DEALSEQ is optional; the reader expects it in state 228.
            if (_DEALSEQ != null) {
                context.startElement("", "DEALSEQ");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_DEALSEQ, "DEALSEQ");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // EREVSEQ is optional; the reader expects it in state 231.
            if (_EREVSEQ != null) {
                context.startElement("", "EREVSEQ");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_EREVSEQ, "EREVSEQ");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // DEALSTATUS is printed through DecimalFormatter when non-null; the reader expects it
            // in state 234.
            if (_DEALSTATUS != null) {
                context.startElement("", "DEALSTATUS");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(com.oblatro.portal.opics.model.util.DecimalFormatter.print(_DEALSTATUS), "DEALSTATUS");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // PRODCODE is optional; the reader expects it in state 237.
            if (_PRODCODE != null) {
                context.startElement("", "PRODCODE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_PRODCODE, "PRODCODE");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // PRODTYPE is optional; the reader expects it in state 240.
            if (_PRODTYPE != null) {
                context.startElement("", "PRODTYPE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_PRODTYPE, "PRODTYPE");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // TRADREMARKS is optional; the reader expects it in state 243.
            if (_TRADREMARKS != null) {
                context.startElement("", "TRADREMARKS");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_TRADREMARKS, "TRADREMARKS");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // SMEANS is optional; the reader expects it in state 246.
            if (_SMEANS != null) {
                context.startElement("", "SMEANS");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_SMEANS, "SMEANS");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // SACCT is written last; the reader expects it in state 249. An element added after it
            // would also need the reader's final state 252 moved and new states added on both
            // sides.
            if (_SACCT != null) {
                context.startElement("", "SACCT");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_SACCT, "SACCT");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
        }

        /**
         * Writes nothing: the transaction has no XML attributes of its own.
         */
        public void serializeAttributes(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException {
        }

        /**
         * Writes nothing: the transaction declares no namespaces.
         */
        public void serializeURIs(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException {
        }

        /**
         * Reports EOFXTransaction as the interface that this class implements.
         */
        public Class getPrimaryInterface() {
            return EOFXTransaction.class;
        }
        
        // The schema grammar is deserialized once and shared by all instances.
        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize((
""
));
            }
            // Each call still returns a new REDocumentDeclaration wrapped around the shared
            // Grammar.
            return new REDocumentDeclaration(schemaFragment);
        }


        /**
         * Nested object for MANUALPRICE, holding three Strings. serializeBody writes up to three
         * leaf elements. Its Unmarshaller reads them with the transaction's scheme of three states
         * per element: states 0, 3 and 6 wait for the three start tags, and 9 passes all further
         * events back.
         */
        public static class MANUALPRICETypeImpl
            implements com.oblatro.portal.opics.model.eofxs.EOFXType.EOFXTransaction.MANUALPRICEType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.eofxs.impl.runtime.ValidatableObject
        {
            /**
             * Filled by eatText3 from the text of the third element in the sequence (states 6 to
             * 8) and serialized last.
             */
            protected java.lang.String _IND;
            /**
             * Filled by eatText1 from the FREQ element (states 3 to 5) and serialized second.
             */
            protected java.lang.String _FREQ;
            /**
             * Filled by eatText2 from the text of the first element in the sequence (states 0 to
             * 2) and serialized first.
             */
            protected java.lang.String _DUR;

            private static final Class PRIMARY_INTERFACE_CLASS() {
                return com.oblatro.portal.opics.model.eofxs.EOFXType.EOFXTransaction.MANUALPRICEType.class;
            }

            public static final Class version = JAXBVersion.class;

            public String getIND() {
                return _IND;
            }

            public void setIND(String value) {
                _IND = value;
            }

            public String getFREQ() {
                return _FREQ;
            }

            public void setFREQ(String value) {
                _FREQ = value;
            }

            public String getDUR() {
                return _DUR;
            }

            public void setDUR(String value) {
                _DUR = value;
            }

            /**
             * Returns a new handler whose eatText methods assign into this object's three fields.
             */
            public com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context) {
                return new Unmarshaller(context);
            }

            /**
             * Writes each non-null field as a leaf element in the order _DUR, _FREQ, _IND, the
             * order in which the Unmarshaller's states 0, 3 and 6 wait. All three are optional, so
             * an object with all fields null writes no content.
             */
            public void serializeBody(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context)
                throws org.xml.sax.SAXException {
                if (_DUR!= null) {
                    context.startElement("", "");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_DUR, "");
                    } catch (java.lang.Exception e) {
                        // If the conversion handler returns, endElement still runs, so the tags
                        // stay balanced.
                        com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                // Second in the order; the reader takes it in state 3.
                if (_FREQ!= null) {
                    context.startElement("", "FREQ");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_FREQ, "FREQ");
                    } catch (java.lang.Exception e) {
                        com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                // Last in the order; the reader takes it in state 6.
                if (_IND!= null) {
                    context.startElement("", "");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_IND, "");
                    } catch (java.lang.Exception e) {
                        com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
            }

            /**
             * Writes nothing: this object has no attributes.
             */
            public void serializeAttributes(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context)
                throws org.xml.sax.SAXException {
            }

            /**
             * Writes nothing: this object declares no namespaces.
             */
            public void serializeURIs(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context)
                throws org.xml.sax.SAXException {
            }

            public Class getPrimaryInterface() {
                return (com.oblatro.portal.opics.model.eofxs.EOFXType.EOFXTransaction.MANUALPRICEType.class);
            }

            /**
             * Uses the schemaFragment declared below in this class, which hides the field of the
             * same name in EOFXTransactionImpl, so MANUALPRICE keeps its own cached Grammar.
             */
            public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
                if (schemaFragment == null) {
                    schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
                }
                return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
            }

            /**
             * Null until createRawValidator first runs in this class, then reused.
             */
            private static com.sun.msv.grammar.Grammar schemaFragment;

            /**
             * Reads the three MANUALPRICE children. It is spawned by the transaction's handler in
             * its state 70 and fills the enclosing MANUALPRICETypeImpl.
             */
            public class Unmarshaller
                extends com.oblatro.portal.opics.model.eofxs.impl.runtime.AbstractUnmarshallingEventHandlerImpl
            {

                /**
                 * Binds the handler to the context, through which attributes are pushed and popped
                 * and the parent is reached. The string argument goes unchanged to the base class.
                 */
                public Unmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context) {
                    super(context, "----------");
                }

                /**
                 * Lets a caller resume this machine at a given state. this(context) runs first, so
                 * startState replaces whatever state the one-argument constructor left.
                 */
                protected Unmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context, int startState) {
                    this(context);
                    state = startState;
                }

                /**
                 * The MANUALPRICETypeImpl whose fields this handler fills.
                 */
                public Object owner() {
                    return MANUALPRICETypeImpl.this;
                }

                /**
                 * Loops so that a skip is retried against the same start tag. A tag not matched at
                 * 0 moves to 3, then 6, then 9, where it is passed back through
                 * revertToParentFromEnterElement. Example: a FREQ start tag in state 0 fails the
                 * first test, moves to 3, matches there, and leaves state 4 waiting for its text.
                 */
                public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                    throws SAXException {
                    while (true) {
                        switch (state) {
                            case  0:
                                // Names are compared with ==, so a match needs the local name and
                                // URI to be the same String instances as these literals, as
                                // interned strings are; an equal but distinct String does not
                                // match.
                                if (("" == ___local)&&("" == ___uri)) {
                                    // The attributes pushed here are popped in leaveElement two
                                    // states later, at 2. Every matched start tag pushes once and
                                    // its matching end tag pops once.
                                    context.pushAttributes(__atts, true);
                                    state = 1;
                                    return ;
                                }
                                // Not the first element: move on and try the same tag against FREQ
                                // at 3.
                                state = 3;
                                continue ;
                            case  3:
                                if (("FREQ" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 4;
                                    return ;
                                }
                                state = 6;
                                continue ;
                            case  6:
                                if (("" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 7;
                                    return ;
                                }
                                state = 9;
                                continue ;
                            // Past all three optional elements, any start tag belongs outside
                            // MANUALPRICE and is passed on to the base class's revert handling.
                            case  9:
                                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            // States 1, 2, 4, 5, 7 and 8 are inside a leaf element, where this
                            // handler expects no start tag, so the base class deals with it.
                            default:
                                super.enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                        }
                    }
                }

                /**
                 * At 0, 3 or 6 an end tag, such as </MANUALPRICE> after fewer than three children,
                 * means the remaining optional elements are absent. The chain then always reaches
                 * 9 and passes the event back. In 2, 5 and 8 the matching end tag pops the
                 * attributes and moves to the next element's state.
                 */
                public void leaveElement(String ___uri, String ___local, String ___qname)
                    throws SAXException {
                    while (true) {
                        switch (state) {
                            case  0:
                                state = 3;
                                continue ;
                            case  3:
                                state = 6;
                                continue ;
                            case  6:
                                state = 9;
                                continue ;
                            case  9:
                                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                                return ;
                            case  2:
                                if (("" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 3;
                                    return ;
                                }
                                break;
                            case  5:
                                if (("FREQ" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 6;
                                    return ;
                                }
                                break;
                            case  8:
                                if (("" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 9;
                                    return ;
                                }
                                break;
                        }
                        // Reached from 1, 4 or 7, where no case exists, or by break from 2, 5 or 8
                        // when the end tag's name does not match.
                        super.leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                }

                /**
                 * From a waiting state 0, 3 or 6, an attribute event skips toward 9, which passes
                 * it back; inside an element it goes to the base class.
                 */
                public void enterAttribute(String ___uri, String ___local, String ___qname)
                    throws SAXException {
                    while (true) {
                        switch (state) {
                            case  0:
                                state = 3;
                                continue ;
                            case  3:
                                state = 6;
                                continue ;
                            case  6:
                                state = 9;
                                continue ;
                            case  9:
                                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                                return ;
                            default:
                                super.enterAttribute(___uri, ___local, ___qname);
                                return ;
                        }
                    }
                }

                /**
                 * Same stepping as enterAttribute: waiting states run on to 9, and other states
                 * defer to the base class.
                 */
                public void leaveAttribute(String ___uri, String ___local, String ___qname)
                    throws SAXException {
                    while (true) {
                        switch (state) {
                            case  0:
                                state = 3;
                                continue ;
                            case  3:
                                state = 6;
                                continue ;
                            case  6:
                                state = 9;
                                continue ;
                            case  9:
                                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                                return ;
                            default:
                                super.leaveAttribute(___uri, ___local, ___qname);
                                return ;
                        }
                    }
                }

                /**
                 * Text in 1, 4 or 7 is the content of the element just opened. The state moves to
                 * 2, 5 or 8 before eatText stores it, so the next end tag is checked against the
                 * right name. Text in 0, 3 or 6 is treated as a skip and runs on to 9, where it is
                 * passed back. Text in any other state leaves the loop and is ignored.
                 */
                public void handleText(String value)
                    throws SAXException {
                    try {
                        while (true) {
                            switch (state) {
                                case  0:
                                    state = 3;
                                    continue ;
                                case  3:
                                    state = 6;
                                    continue ;
                                case  6:
                                    state = 9;
                                    continue ;
                                case  9:
                                    revertToParentFromText(value);
                                    return ;
                                case  1:
                                    state = 2;
                                    eatText2(value);
                                    return ;
                                case  4:
                                    state = 5;
                                    eatText1(value);
                                    return ;
                                case  7:
                                    state = 8;
                                    eatText3(value);
                                    return ;
                            }
                            // Reached for states 2, 5 and 8, so a second text event inside the
                            // same element is dropped and only the first becomes the field's
                            // value.
                            break;
                        }
                    } catch (RuntimeException e) {
                        // A RuntimeException anywhere in the dispatch, including one from
                        // revertToParentFromText, is passed with the text to
                        // handleUnexpectedTextException.
                        handleUnexpectedTextException(value, e);
                    }
                }

                /**
                 * Stores the FREQ text unchanged. A plain String assignment throws no exception,
                 * so this catch does nothing here.
                 */
                private void eatText1(String value)
                    throws SAXException {
                    try {
                        _FREQ = value;
                    } catch (java.lang.Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores the text of the first element of the sequence in _DUR, called from
                 * handleText in state 1.
                 */
                private void eatText2(String value)
                    throws SAXException {
                    try {
                        _DUR = value;
                    } catch (java.lang.Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores the text of the third element of the sequence in _IND, called from
                 * handleText in state 7.
                 */
                private void eatText3(String value)
                    throws SAXException {
                    try {
                        _IND = value;
                    } catch (java.lang.Exception e) {
                        handleParseConversionException(e);
                    }
                }

            }

        }

        /**
         * Reads a transaction from events. State 3k waits for the start tag of element k (k runs
         * from 0 for CCY to 83 for SACCT), 3k+1 waits for its text and 3k+2 for its end tag. State
         * 252, which is 3 times 84, follows the last element. MANUALPRICE (k = 23) uses 70 to
         * spawn its child and 71 for its end tag. Optional waiting states fall through to 3k+3;
         * the eight required ones do not.
         */
        public class Unmarshaller
            extends com.oblatro.portal.opics.model.eofxs.impl.runtime.AbstractUnmarshallingEventHandlerImpl
        {

            /**
             * Binds the handler to the context through which attributes are pushed and popped and
             * child handlers are spawned. The string argument goes unchanged to the base class.
             */
            public Unmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context) {
                super(context, "-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------");
            }

            /**
             * Lets a caller start this machine at startState. this(context) runs first, so the
             * assignment overrides the state that it left.
             */
            protected Unmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            /**
             * Returns the enclosing transaction, whose fields the eatText methods assign.
             */
            public Object owner() {
                return EOFXTransactionImpl.this;
            }


            /**
             * Start-element handler of the transaction's state machine. An optional
             * element that does not match moves to the next state and is retried.
             */
            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException {
                // Example: a transaction whose first element is CCYAMT arrives in state 0. It
                // fails the CCY test, moves to 3 and matches there, leaving state 4 to wait for
                // the amount text.
                while (true) {
                    switch (this.state) {
                        // Names are compared with ==, so the local name and URI must be the very
                        // String instances of these literals, as interned strings are. An equal
                        // but distinct String would not match.
                        case  0 :
                            if (("CCY" == ___local)&&("" == ___uri)) {
                                // The attributes pushed here are popped by leaveElement two states
                                // later, at 2. Each matched leaf element pushes once and pops
                                // once.
                                context.pushAttributes(__atts, true);
                                this.state = 1;
                                return ;
                            }
                            this.state = 3;
                            continue;
                        // CCYAMT is required. With no skip, any other element here breaks out to
                        // super.enterElement instead of moving on.
                        case  3 :
                            if (("CCYAMT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 4;
                                return ;
                            }
                            break;
                        // CTRCCY is optional; if it is absent, the same tag is retried at 9
                        // against CUST.
                        case  6 :
                            if (("CTRCCY" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 7;
                                return ;
                            }
                            this.state = 9;
                            continue;
                        // CUST is optional; otherwise the tag is retried at 12 against DEALTEXT.
                        case  9 :
                            if (("CUST" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 10;
                                return ;
                            }
                            this.state = 12;
                            continue;
                        // DEALTEXT is optional; otherwise the tag is retried at 15 against PRID.
                        case  12 :
                            if (("DEALTEXT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 13;
                                return ;
                            }
                            this.state = 15;
                            continue;
                        // PRID is optional; otherwise the tag is retried at 18 against PS.
                        case  15 :
                            if (("PRID" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 16;
                                return ;
                            }
                            this.state = 18;
                            continue;
                        // Element PS is optional; otherwise the tag is retried at 21 against
                        // TRANSTYPE.
                        case  18 :
                            if (("PS" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 19;
                                return ;
                            }
                            this.state = 21;
                            continue;
                        // TRANSTYPE is optional; otherwise the tag is retried at 24 against
                        // REQUESTTYPE.
                        case  21 :
                            if (("TRANSTYPE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 22;
                                return ;
                            }
                            this.state = 24;
                            continue;
                        // REQUESTTYPE is optional; otherwise the tag is retried at 27 against
                        // RECID.
                        case  24 :
                            if (("REQUESTTYPE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 25;
                                return ;
                            }
                            this.state = 27;
                            continue;
                        // RECID is optional; otherwise the tag is retried at 30 against VDATE.
                        case  27 :
                            if (("RECID" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 28;
                                return ;
                            }
                            this.state = 30;
                            continue;
                        // VDATE is optional, and its text is parsed to a date by eatText30.
                        // Otherwise the tag is retried at 33 against CCYPD.
                        case  30 :
                            if (("VDATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 31;
                                return ;
                            }
                            this.state = 33;
                            continue;
                        // CCYPD is optional; otherwise the tag is retried at 36 against
                        // RETURNCODE.
                        case  33 :
                            if (("CCYPD" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 34;
                                return ;
                            }
                            this.state = 36;
                            continue;
                        // RETURNCODE is optional; otherwise the tag is retried at 39 against
                        // REQUESTNO.
                        case  36 :
                            if (("RETURNCODE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 37;
                                return ;
                            }
                            this.state = 39;
                            continue;
                        // REQUESTNO is optional; otherwise the tag is retried at 42 against
                        // PSDESC.
                        case  39 :
                            if (("REQUESTNO" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 40;
                                return ;
                            }
                            this.state = 42;
                            continue;
                        // PSDESC is optional; otherwise the tag is retried at 45 against CCYDESC.
                        case  42 :
                            if (("PSDESC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 43;
                                return ;
                            }
                            this.state = 45;
                            continue;
                        // CCYDESC is optional; otherwise the tag is retried at 48, the required
                        // CUSTRATE.
                        case  45 :
                            if (("CCYDESC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 46;
                                return ;
                            }
                            this.state = 48;
                            continue;
                        // CUSTRATE is required. Example: in state 9 a CUSTRATE start tag fails
                        // CUST, DEALTEXT and every test up to CCYDESC, advancing three states each
                        // time, and matches here at 48. Any run of absent optional elements is
                        // crossed in one call.
                        case  48 :
                            if (("CUSTRATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 49;
                                return ;
                            }
                            break;
                        // CTRPS is the first optional element after CUSTRATE; otherwise the tag is
                        // retried at 54.
                        case  51 :
                            if (("CTRPS" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 52;
                                return ;
                            }
                            this.state = 54;
                            continue;
                        // CTRPSDESC is optional; otherwise the tag is retried at 57 against
                        // CTRDESC.
                        case  54 :
                            if (("CTRPSDESC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 55;
                                return ;
                            }
                            this.state = 57;
                            continue;
                        // CTRDESC is optional; otherwise the tag is retried at 60, the required
                        // CTRAMT.
                        case  57 :
                            if (("CTRDESC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 58;
                                return ;
                            }
                            this.state = 60;
                            continue;
                        // CTRAMT is required. A different element here breaks out to
                        // super.enterElement.
                        case  60 :
                            if (("CTRAMT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 61;
                                return ;
                            }
                            break;
                        // PRICEEXPTIME is optional; otherwise the tag is retried at 66 against
                        // TIMEUNITIND.
                        case  63 :
                            if (("PRICEEXPTIME" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 64;
                                return ;
                            }
                            this.state = 66;
                            continue;
                        // TIMEUNITIND is optional; otherwise the tag is retried at 69 against
                        // MANUALPRICE.
                        case  66 :
                            if (("TIMEUNITIND" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 67;
                                return ;
                            }
                            this.state = 69;
                            continue;
                        // MANUALPRICE is optional. Its attributes are pushed with false, unlike
                        // the leaf elements, which matches the flag the root handler uses for
                        // EOFXDTO, the other element with child content. The pop happens at 71.
                        case  69 :
                            if (("MANUALPRICE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                this.state = 70;
                                return ;
                            }
                            this.state = 72;
                            continue;
                        // SEQ is optional; otherwise the tag is retried at 75 against SN.
                        case  72 :
                            if (("SEQ" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 73;
                                return ;
                            }
                            this.state = 75;
                            continue;
                        // Element SN is optional; otherwise the tag is retried at 78 against BR.
                        case  75 :
                            if (("SN" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 76;
                                return ;
                            }
                            this.state = 78;
                            continue;
                        // Element BR is optional; otherwise the tag is retried at 81 against
                        // ODATE.
                        case  78 :
                            if (("BR" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 79;
                                return ;
                            }
                            this.state = 81;
                            continue;
                        // ODATE is optional and is parsed into _OptionDate; otherwise the tag is
                        // retried at 84, the required INPUTDATE.
                        case  81 :
                            if (("ODATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 82;
                                return ;
                            }
                            this.state = 84;
                            continue;
                        // INPUTDATE is the first of three required elements in a row, so states
                        // 84, 87 and 90 have no skip branch.
                        case  84 :
                            if (("INPUTDATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 85;
                                return ;
                            }
                            break;
                        // INPUTTIME is required and must directly follow INPUTDATE.
                        case  87 :
                            if (("INPUTTIME" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 88;
                                return ;
                            }
                            break;
                        // DEALNO is required and must directly follow INPUTTIME.
                        case  90 :
                            if (("DEALNO" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 91;
                                return ;
                            }
                            break;
                        // SWAPPOINTS is optional; otherwise the tag is retried at 96 against
                        // SWAPPS.
                        case  93 :
                            if (("SWAPPOINTS" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 94;
                                return ;
                            }
                            this.state = 96;
                            continue;
                        // SWAPPS is optional; otherwise the tag is retried at 99.
                        case  96 :
                            if (("SWAPPS" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 97;
                                return ;
                            }
                            this.state = 99;
                            continue;
                        // SWAPPSDESC is optional; otherwise the tag is retried at 102.
                        case  99 :
                            if (("SWAPPSDESC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 100;
                                return ;
                            }
                            this.state = 102;
                            continue;
                        // SWAPCTRPS is optional; otherwise the tag is retried at 105.
                        case  102 :
                            if (("SWAPCTRPS" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 103;
                                return ;
                            }
                            this.state = 105;
                            continue;
                        // SWAPCTRPSDESC is optional; otherwise the tag is retried at 108.
                        case  105 :
                            if (("SWAPCTRPSDESC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 106;
                                return ;
                            }
                            this.state = 108;
                            continue;
                        // SWAPCCYDESC is optional; otherwise the tag is retried at 111.
                        case  108 :
                            if (("SWAPCCYDESC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 109;
                                return ;
                            }
                            this.state = 111;
                            continue;
                        // SWAPCCYAMT is optional and is parsed into _SwapCurrencyAmount; otherwise
                        // the tag is retried at 114.
                        case  111 :
                            if (("SWAPCCYAMT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 112;
                                return ;
                            }
                            this.state = 114;
                            continue;
                        // SWAPCTRDESC is optional; otherwise the tag is retried at 117.
                        case  114 :
                            if (("SWAPCTRDESC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 115;
                                return ;
                            }
                            this.state = 117;
                            continue;
                        // SWAPCTRAMT is optional and is parsed into _SwapCounterAmount; otherwise
                        // the tag is retried at 120.
                        case  117 :
                            if (("SWAPCTRAMT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 118;
                                return ;
                            }
                            this.state = 120;
                            continue;
                        // SWAPCUSTRATE is optional; otherwise the tag is retried at 123.
                        case  120 :
                            if (("SWAPCUSTRATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 121;
                                return ;
                            }
                            this.state = 123;
                            continue;
                        // SWAPVDATE is optional and is parsed into _SwapValueDate; otherwise the
                        // tag is retried at 126.
                        case  123 :
                            if (("SWAPVDATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 124;
                                return ;
                            }
                            this.state = 126;
                            continue;
                        // SWAPINPUTDATE is optional; otherwise the tag is retried at 129.
                        case  126 :
                            if (("SWAPINPUTDATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 127;
                                return ;
                            }
                            this.state = 129;
                            continue;
                        // SWAPINPUTTIME is optional; otherwise the tag is retried at 132.
                        case  129 :
                            if (("SWAPINPUTTIME" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 130;
                                return ;
                            }
                            this.state = 132;
                            continue;
                        // SWAPDEALNO is optional; otherwise the tag is retried at 135, the
                        // required FARCCYAMT.
                        case  132 :
                            if (("SWAPDEALNO" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 133;
                                return ;
                            }
                            this.state = 135;
                            continue;
                        // FARCCYAMT is required, so a different element here breaks out to
                        // super.enterElement.
                        case  135 :
                            if (("FARCCYAMT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 136;
                                return ;
                            }
                            break;
                        // FARCTRAMT is required and must directly follow FARCCYAMT.
                        case  138 :
                            if (("FARCTRAMT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 139;
                                return ;
                            }
                            break;
                        // FARVDATE is optional, like everything after it. An unmatched tag from
                        // here can run through every remaining state to 252 and be passed back.
                        case  141 :
                            if (("FARVDATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 142;
                                return ;
                            }
                            this.state = 144;
                            continue;
                        // SPLITCCY is optional; otherwise the tag is retried at 147.
                        case  144 :
                            if (("SPLITCCY" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 145;
                                return ;
                            }
                            this.state = 147;
                            continue;
                        // DEALBR is optional; otherwise the tag is retried at 150.
                        case  147 :
                            if (("DEALBR" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 148;
                                return ;
                            }
                            this.state = 150;
                            continue;
                        // NEARCUSTRATE is optional; otherwise the tag is retried at 153.
                        case  150 :
                            if (("NEARCUSTRATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 151;
                                return ;
                            }
                            this.state = 153;
                            continue;
                        // FARCUSTRATE is optional; otherwise the tag is retried at 156.
                        case  153 :
                            if (("FARCUSTRATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 154;
                                return ;
                            }
                            this.state = 156;
                            continue;
                        // PAYINSTRSELECTED is optional; otherwise the tag is retried at 159.
                        case  156 :
                            if (("PAYINSTRSELECTED" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 157;
                                return ;
                            }
                            this.state = 159;
                            continue;
                        // RECINSTRSELECTED is optional; otherwise the tag is retried at 162.
                        case  159 :
                            if (("RECINSTRSELECTED" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 160;
                                return ;
                            }
                            this.state = 162;
                            continue;
                        // CUSTSN is optional; otherwise the tag is retried at 165.
                        case  162 :
                            if (("CUSTSN" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 163;
                                return ;
                            }
                            this.state = 165;
                            continue;
                        // FUNCTIONCODE is optional; otherwise the tag is retried at 168.
                        case  165 :
                            if (("FUNCTIONCODE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 166;
                                return ;
                            }
                            this.state = 168;
                            continue;
                        // ORIGINPUTDATE is optional; otherwise the tag is retried at 171.
                        case  168 :
                            if (("ORIGINPUTDATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 169;
                                return ;
                            }
                            this.state = 171;
                            continue;
                        // ORIGINPUTTIME is optional; otherwise the tag is retried at 174.
                        case  171 :
                            if (("ORIGINPUTTIME" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 172;
                                return ;
                            }
                            this.state = 174;
                            continue;
                        // ORIGDEALNO is optional; otherwise the tag is retried at 177.
                        case  174 :
                            if (("ORIGDEALNO" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 175;
                                return ;
                            }
                            this.state = 177;
                            continue;
                        // ORIGPS is optional; otherwise the tag is retried at 180.
                        case  177 :
                            if (("ORIGPS" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 178;
                                return ;
                            }
                            this.state = 180;
                            continue;
                        // ORIGCUST is optional; otherwise the tag is retried at 183.
                        case  180 :
                            if (("ORIGCUST" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 181;
                                return ;
                            }
                            this.state = 183;
                            continue;
                        // ORIGCUSTRATE is optional and is parsed to a decimal; otherwise the tag
                        // is retried at 186.
                        case  183 :
                            if (("ORIGCUSTRATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 184;
                                return ;
                            }
                            this.state = 186;
                            continue;
                        // ORIGCCY is optional; otherwise the tag is retried at 189.
                        case  186 :
                            if (("ORIGCCY" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 187;
                                return ;
                            }
                            this.state = 189;
                            continue;
                        // ORIGCCYDESC is optional; otherwise the tag is retried at 192.
                        case  189 :
                            if (("ORIGCCYDESC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 190;
                                return ;
                            }
                            this.state = 192;
                            continue;
                        // ORIGCTRCCY is optional; otherwise the tag is retried at 195.
                        case  192 :
                            if (("ORIGCTRCCY" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 193;
                                return ;
                            }
                            this.state = 195;
                            continue;
                        // ORIGCTRDESC is optional; otherwise the tag is retried at 198.
                        case  195 :
                            if (("ORIGCTRDESC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 196;
                                return ;
                            }
                            this.state = 198;
                            continue;
                        // ORIGVDATE is optional and kept as text; otherwise the tag is retried at
                        // 201.
                        case  198 :
                            if (("ORIGVDATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 199;
                                return ;
                            }
                            this.state = 201;
                            continue;
                        // ACTUALAMT is optional and is parsed to a decimal; otherwise the tag is
                        // retried at 204.
                        case  201 :
                            if (("ACTUALAMT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 202;
                                return ;
                            }
                            this.state = 204;
                            continue;
                        // ORIGCCYAMT is optional; otherwise the tag is retried at 207.
                        case  204 :
                            if (("ORIGCCYAMT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 205;
                                return ;
                            }
                            this.state = 207;
                            continue;
                        // ORIGCTRAMT is optional; otherwise the tag is retried at 210.
                        case  207 :
                            if (("ORIGCTRAMT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 208;
                                return ;
                            }
                            this.state = 210;
                            continue;
                        // ORIGCCYPD is optional; otherwise the tag is retried at 213.
                        case  210 :
                            if (("ORIGCCYPD" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 211;
                                return ;
                            }
                            this.state = 213;
                            continue;
                        // ORIGPSDESC is optional; otherwise the tag is retried at 216.
                        case  213 :
                            if (("ORIGPSDESC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 214;
                                return ;
                            }
                            this.state = 216;
                            continue;
                        // ORIGCTRPS is optional; otherwise the tag is retried at 219.
                        case  216 :
                            if (("ORIGCTRPS" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 217;
                                return ;
                            }
                            this.state = 219;
                            continue;
                        // ORIGCTRPSDESC is optional; otherwise the tag is retried at 222.
                        case  219 :
                            if (("ORIGCTRPSDESC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 220;
                                return ;
                            }
                            this.state = 222;
                            continue;
                        // ORIGCCYEUROAMT is optional; otherwise the tag is retried at 225.
                        case  222 :
                            if (("ORIGCCYEUROAMT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 223;
                                return ;
                            }
                            this.state = 225;
                            continue;
                        // ORIGCTREUROAMT is optional; otherwise the tag is retried at 228.
                        case  225 :
                            if (("ORIGCTREUROAMT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 226;
                                return ;
                            }
                            this.state = 228;
                            continue;
                        // DEALSEQ is optional; otherwise the tag is retried at 231.
                        case  228 :
                            if (("DEALSEQ" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 229;
                                return ;
                            }
                            this.state = 231;
                            continue;
                        // EREVSEQ is optional; otherwise the tag is retried at 234.
                        case  231 :
                            if (("EREVSEQ" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 232;
                                return ;
                            }
                            this.state = 234;
                            continue;
                        // DEALSTATUS is optional and is parsed to a decimal; otherwise the tag is
                        // retried at 237.
                        case  234 :
                            if (("DEALSTATUS" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 235;
                                return ;
                            }
                            this.state = 237;
                            continue;
                        // PRODCODE is optional; otherwise the tag is retried at 240.
                        case  237 :
                            if (("PRODCODE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 238;
                                return ;
                            }
                            this.state = 240;
                            continue;
                        // PRODTYPE is optional; otherwise the tag is retried at 243.
                        case  240 :
                            if (("PRODTYPE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 241;
                                return ;
                            }
                            this.state = 243;
                            continue;
                        // TRADREMARKS is optional; otherwise the tag is retried at 246.
                        case  243 :
                            if (("TRADREMARKS" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 244;
                                return ;
                            }
                            this.state = 246;
                            continue;
                        // SMEANS is optional; otherwise the tag is retried at 249.
                        case  246 :
                            if (("SMEANS" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 247;
                                return ;
                            }
                            this.state = 249;
                            continue;
                        // SACCT is the last optional element. Any other tag moves to 252 and is
                        // passed back on the next pass of the loop.
                        case  249 :
                            if (("SACCT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 250;
                                return ;
                            }
                            this.state = 252;
                            continue;
                        // Inside MANUALPRICE, every start tag spawns a MANUALPRICETypeImpl
                        // handler: the DUR, FREQ and IND tests and the final fallback all do the
                        // same, so the child decides whether the element fits. 71 is the state
                        // this handler resumes in, where leaveElement waits for </MANUALPRICE>.
                        case  70 :
                            if (("DUR" == ___local)&&("" == ___uri)) {
                                EOFXTransactionImpl.this._MANUALPRICE = ((MANUALPRICETypeImpl) spawnChildFromEnterElement((MANUALPRICETypeImpl.class), 71, ___uri, ___local, ___qname, __atts));
                                return ;
                            }
                            if (("FREQ" == ___local)&&("" == ___uri)) {
                                EOFXTransactionImpl.this._MANUALPRICE = ((MANUALPRICETypeImpl) spawnChildFromEnterElement((MANUALPRICETypeImpl.class), 71, ___uri, ___local, ___qname, __atts));
                                return ;
                            }
                            if (("IND" == ___local)&&("" == ___uri)) {
                                EOFXTransactionImpl.this._MANUALPRICE = ((MANUALPRICETypeImpl) spawnChildFromEnterElement((MANUALPRICETypeImpl.class), 71, ___uri, ___local, ___qname, __atts));
                                return ;
                            }
                            EOFXTransactionImpl.this._MANUALPRICE = ((MANUALPRICETypeImpl) spawnChildFromEnterElement((MANUALPRICETypeImpl.class), 71, ___uri, ___local, ___qname, __atts));
                            return ;
                        // Past SACCT, start tags are not consumed here; they go through
                        // revertToParentFromEnterElement.
                        case  252 :
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        default:
                            break;
                    }
                    // Reached by break from a required element's state when the name is wrong, or
                    // from states inside a leaf element (3k+1, 3k+2) and state 71, where this
                    // handler expects no start tag.
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return ;
                }
            }



            // States reached after an optional element move on to the next element's state
            // and are re-evaluated in the loop.
            @Override
            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                // Example: </EOFXDTO> arriving in state 141, after FARCTRAMT, runs 141, 144 and so
                // on up to 249, then 252, and is passed to revertToParentFromLeaveElement. All
                // trailing optional elements may therefore be absent. Required states (3, 48, 60,
                // 84, 87, 90, 135, 138) have no case and stop such a chain at super.leaveElement.
                while (true) {
                    switch (this.state) {
                        // An end tag before any element, as in an empty transaction, runs 0 to 3
                        // and then stops at the default case, because CCYAMT is required.
                        case  0:
                            state = 3;
                            continue;
                        // Closing CCY pops the attributes pushed at 0 and waits for the required
                        // CCYAMT at 3.
                        case  2:
                            if (("CCY" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 3;
                                return ;
                            }
                            break;
                        // Closing CCYAMT leads to 6, where the optional CTRCCY may follow.
                        case  5:
                            if (("CCYAMT" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 6;
                                return ;
                            }
                            break;
                        // An end tag here means CTRCCY and every later optional element up to
                        // CCYDESC are absent. The chain stops at 48 and falls to super.
                        case  6:
                            state = 9;
                            continue;
                        // Closing CTRCCY, whose text eatText46 stored, leads to CUST's state 9.
                        case  8:
                            if (("CTRCCY" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 9;
                                return ;
                            }
                            break;
                        case  9:
                            state = 12;
                            continue;
                        // Closing CUST leads to 12, where DEALTEXT may follow.
                        case  11:
                            if (("CUST" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 12;
                                return ;
                            }
                            break;
                        case  12:
                            state = 15;
                            continue;
                        // Closing DEALTEXT leads to 15, where PRID may follow.
                        case  14:
                            if (("DEALTEXT" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 15;
                                return ;
                            }
                            break;
                        case  15:
                            state = 18;
                            continue;
                        // Closing PRID leads to 18, where element PS may follow.
                        case  17:
                            if (("PRID" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 18;
                                return ;
                            }
                            break;
                        case  18:
                            state = 21;
                            continue;
                        // Closing PS leads to 21, where TRANSTYPE may follow.
                        case  20:
                            if (("PS" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 21;
                                return ;
                            }
                            break;
                        case  21:
                            state = 24;
                            continue;
                        // Closing TRANSTYPE leads to 24, where REQUESTTYPE may follow.
                        case  23:
                            if (("TRANSTYPE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 24;
                                return ;
                            }
                            break;
                        case  24:
                            state = 27;
                            continue;
                        // Closing REQUESTTYPE leads to 27, where RECID may follow.
                        case  26:
                            if (("REQUESTTYPE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 27;
                                return ;
                            }
                            break;
                        case  27:
                            state = 30;
                            continue;
                        // Closing RECID leads to 30, where VDATE may follow.
                        case  29:
                            if (("RECID" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 30;
                                return ;
                            }
                            break;
                        case  30:
                            state = 33;
                            continue;
                        // Closing VDATE, already parsed into _ValueDate by eatText30, leads to 33.
                        case  32:
                            if (("VDATE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 33;
                                return ;
                            }
                            break;
                        case  33:
                            state = 36;
                            continue;
                        // Closing CCYPD leads to 36, where RETURNCODE may follow.
                        case  35:
                            if (("CCYPD" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 36;
                                return ;
                            }
                            break;
                        case  36:
                            state = 39;
                            continue;
                        // Closing RETURNCODE leads to 39, where REQUESTNO may follow.
                        case  38:
                            if (("RETURNCODE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 39;
                                return ;
                            }
                            break;
                        case  39:
                            state = 42;
                            continue;
                        // Closing REQUESTNO leads to 42, where PSDESC may follow.
                        case  41:
                            if (("REQUESTNO" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 42;
                                return ;
                            }
                            break;
                        case  42:
                            state = 45;
                            continue;
                        // Closing PSDESC leads to 45, where CCYDESC may follow.
                        case  44:
                            if (("PSDESC" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 45;
                                return ;
                            }
                            break;
                        case  45:
                            state = 48;
                            continue;
                        // Closing CCYDESC leads to 48, the required CUSTRATE. State 48 has no case
                        // in this method, so an end tag there goes to super.
                        case  47:
                            if (("CCYDESC" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 48;
                                return ;
                            }
                            break;
                        // Closing CUSTRATE leads to 51, where the optional CTRPS may follow.
                        case  50:
                            if (("CUSTRATE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 51;
                                return ;
                            }
                            break;
                        case  51:
                            state = 54;
                            continue;
                        // Closing CTRPS leads to 54, where CTRPSDESC may follow.
                        case  53:
                            if (("CTRPS" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 54;
                                return ;
                            }
                            break;
                        case  54:
                            state = 57;
                            continue;
                        // Closing CTRPSDESC leads to 57, where CTRDESC may follow.
                        case  56:
                            if (("CTRPSDESC" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 57;
                                return ;
                            }
                            break;
                        case  57:
                            state = 60;
                            continue;
                        // Closing CTRDESC leads to 60, the required CTRAMT, which has no case
                        // here.
                        case  59:
                            if (("CTRDESC" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 60;
                                return ;
                            }
                            break;
                        // Closing CTRAMT leads to 63, from which the optional PRICEEXPTIME,
                        // TIMEUNITIND and MANUALPRICE may follow.
                        case  62:
                            if (("CTRAMT" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 63;
                                return ;
                            }
                            break;
                        case  63:
                            state = 66;
                            continue;
                        // Closing PRICEEXPTIME leads to 66.
                        case  65:
                            if (("PRICEEXPTIME" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 66;
                                return ;
                            }
                            break;
                        case  66:
                            state = 69;
                            continue;
                        // Closing TIMEUNITIND leads to 69, where MANUALPRICE may follow.
                        case  68:
                            if (("TIMEUNITIND" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 69;
                                return ;
                            }
                            break;
                        case  69:
                            state = 72;
                            continue;
                        // An end tag straight after <MANUALPRICE>, an empty element, still spawns
                        // a MANUALPRICETypeImpl, so _MANUALPRICE is set to an object whose fields
                        // stay null.
                        case  70:
                            EOFXTransactionImpl.this._MANUALPRICE = ((MANUALPRICETypeImpl) spawnChildFromLeaveElement((MANUALPRICETypeImpl.class), 71, ___uri, ___local, ___qname));
                            return ;
                        // Control returns here after the MANUALPRICE child handler. Closing
                        // MANUALPRICE pops the attributes pushed at 69 and leads to SEQ's state
                        // 72.
                        case  71:
                            if (("MANUALPRICE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 72;
                                return ;
                            }
                            break;
                        case  72:
                            state = 75;
                            continue;
                        // Closing SEQ leads to 75, where element SN may follow.
                        case  74:
                            if (("SEQ" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 75;
                                return ;
                            }
                            break;
                        case  75:
                            state = 78;
                            continue;
                        // Closing SN leads to 78, where element BR may follow.
                        case  77:
                            if (("SN" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 78;
                                return ;
                            }
                            break;
                        case  78:
                            state = 81;
                            continue;
                        // Closing BR leads to 81, where ODATE may follow.
                        case  80:
                            if (("BR" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 81;
                                return ;
                            }
                            break;
                        case  81:
                            state = 84;
                            continue;
                        // Closing ODATE leads to 84, the required INPUTDATE, which has no case
                        // here.
                        case  83:
                            if (("ODATE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 84;
                                return ;
                            }
                            break;
                        // Closing INPUTDATE leads straight to the required INPUTTIME at 87.
                        case  86:
                            if (("INPUTDATE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 87;
                                return ;
                            }
                            break;
                        // Closing INPUTTIME leads straight to the required DEALNO at 90.
                        case  89:
                            if (("INPUTTIME" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 90;
                                return ;
                            }
                            break;
                        // Closing DEALNO leads to 93, which begins a run of optional elements.
                        case  92:
                            if (("DEALNO" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 93;
                                return ;
                            }
                            break;
                        case  93:
                            state = 96;
                            continue;
                        // Closing SWAPPOINTS leads to 96.
                        case  95:
                            if (("SWAPPOINTS" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 96;
                                return ;
                            }
                            break;
                        case  96:
                            state = 99;
                            continue;
                        // Closing SWAPPS leads to 99.
                        case  98:
                            if (("SWAPPS" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 99;
                                return ;
                            }
                            break;
                        case  99:
                            state = 102;
                            continue;
                        // Closing SWAPPSDESC leads to 102.
                        case  101:
                            if (("SWAPPSDESC" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 102;
                                return ;
                            }
                            break;
                        case  102:
                            state = 105;
                            continue;
                        // Closing SWAPCTRPS leads to 105.
                        case  104:
                            if (("SWAPCTRPS" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 105;
                                return ;
                            }
                            break;
                        case  105:
                            state = 108;
                            continue;
                        // Closing SWAPCTRPSDESC leads to 108.
                        case  107:
                            if (("SWAPCTRPSDESC" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 108;
                                return ;
                            }
                            break;
                        case  108:
                            state = 111;
                            continue;
                        // Closing SWAPCCYDESC leads to 111.
                        case  110:
                            if (("SWAPCCYDESC" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 111;
                                return ;
                            }
                            break;
                        case  111:
                            state = 114;
                            continue;
                        // Closing SWAPCCYAMT leads to 114.
                        case  113:
                            if (("SWAPCCYAMT" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 114;
                                return ;
                            }
                            break;
                        case  114:
                            state = 117;
                            continue;
                        // Closing SWAPCTRDESC leads to 117.
                        case  116:
                            if (("SWAPCTRDESC" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 117;
                                return ;
                            }
                            break;
                        case  117:
                            state = 120;
                            continue;
                        // Closing SWAPCTRAMT leads to 120.
                        case  119:
                            if (("SWAPCTRAMT" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 120;
                                return ;
                            }
                            break;
                        case  120:
                            state = 123;
                            continue;
                        // Closing SWAPCUSTRATE leads to 123.
                        case  122:
                            if (("SWAPCUSTRATE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 123;
                                return ;
                            }
                            break;
                        case  123:
                            state = 126;
                            continue;
                        // Closing SWAPVDATE leads to 126.
                        case  125:
                            if (("SWAPVDATE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 126;
                                return ;
                            }
                            break;
                        case  126:
                            state = 129;
                            continue;
                        // Closing SWAPINPUTDATE leads to 129.
                        case  128:
                            if (("SWAPINPUTDATE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 129;
                                return ;
                            }
                            break;
                        case  129:
                            state = 132;
                            continue;
                        // Closing SWAPINPUTTIME leads to 132.
                        case  131:
                            if (("SWAPINPUTTIME" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 132;
                                return ;
                            }
                            break;
                        case  132:
                            state = 135;
                            continue;
                        // Closing SWAPDEALNO leads to 135, the required FARCCYAMT, which has no
                        // case here.
                        case  134:
                            if (("SWAPDEALNO" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 135;
                                return ;
                            }
                            break;
                        // Closing FARCCYAMT leads straight to the required FARCTRAMT at 138.
                        case  137:
                            if (("FARCCYAMT" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 138;
                                return ;
                            }
                            break;
                        // Closing FARCTRAMT leads to 141. From there every remaining state can be
                        // skipped, so the transaction may end at this point.
                        case  140:
                            if (("FARCTRAMT" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 141;
                                return ;
                            }
                            break;
                        case  141:
                            state = 144;
                            continue;
                        // Closing FARVDATE leads to 144.
                        case  143:
                            if (("FARVDATE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 144;
                                return ;
                            }
                            break;
                        case  144:
                            state = 147;
                            continue;
                        // Closing SPLITCCY leads to 147.
                        case  146:
                            if (("SPLITCCY" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 147;
                                return ;
                            }
                            break;
                        case  147:
                            state = 150;
                            continue;
                        // Closing DEALBR leads to 150.
                        case  149:
                            if (("DEALBR" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 150;
                                return ;
                            }
                            break;
                        case  150:
                            state = 153;
                            continue;
                        // Closing NEARCUSTRATE leads to 153.
                        case  152:
                            if (("NEARCUSTRATE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 153;
                                return ;
                            }
                            break;
                        case  153:
                            state = 156;
                            continue;
                        // Closing FARCUSTRATE leads to 156.
                        case  155:
                            if (("FARCUSTRATE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 156;
                                return ;
                            }
                            break;
                        case  156:
                            state = 159;
                            continue;
                        // Closing PAYINSTRSELECTED leads to 159.
                        case  158:
                            if (("PAYINSTRSELECTED" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 159;
                                return ;
                            }
                            break;
                        case  159:
                            state = 162;
                            continue;
                        // Closing RECINSTRSELECTED leads to 162.
                        case  161:
                            if (("RECINSTRSELECTED" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 162;
                                return ;
                            }
                            break;
                        case  162:
                            state = 165;
                            continue;
                        // Closing CUSTSN leads to 165.
                        case  164:
                            if (("CUSTSN" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 165;
                                return ;
                            }
                            break;
                        case  165:
                            state = 168;
                            continue;
                        // Closing FUNCTIONCODE leads to 168.
                        case  167:
                            if (("FUNCTIONCODE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 168;
                                return ;
                            }
                            break;
                        case  168:
                            state = 171;
                            continue;
                        // Closing ORIGINPUTDATE leads to 171.
                        case  170:
                            if (("ORIGINPUTDATE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 171;
                                return ;
                            }
                            break;
                        case  171:
                            state = 174;
                            continue;
                        // Closing ORIGINPUTTIME leads to 174.
                        case  173:
                            if (("ORIGINPUTTIME" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 174;
                                return ;
                            }
                            break;
                        case  174:
                            state = 177;
                            continue;
                        // Closing ORIGDEALNO leads to 177.
                        case  176:
                            if (("ORIGDEALNO" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 177;
                                return ;
                            }
                            break;
                        case  177:
                            state = 180;
                            continue;
                        // Closing ORIGPS leads to 180.
                        case  179:
                            if (("ORIGPS" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 180;
                                return ;
                            }
                            break;
                        case  180:
                            state = 183;
                            continue;
                        // Closing ORIGCUST leads to 183.
                        case  182:
                            if (("ORIGCUST" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 183;
                                return ;
                            }
                            break;
                        case  183:
                            state = 186;
                            continue;
                        // Closing ORIGCUSTRATE leads to 186.
                        case  185:
                            if (("ORIGCUSTRATE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 186;
                                return ;
                            }
                            break;
                        case  186:
                            state = 189;
                            continue;
                        // Closing ORIGCCY leads to 189.
                        case  188:
                            if (("ORIGCCY" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 189;
                                return ;
                            }
                            break;
                        case  189:
                            state = 192;
                            continue;
                        // Closing ORIGCCYDESC leads to 192.
                        case  191:
                            if (("ORIGCCYDESC" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 192;
                                return ;
                            }
                            break;
                        case  192:
                            state = 195;
                            continue;
                        // Closing ORIGCTRCCY leads to 195.
                        case  194:
                            if (("ORIGCTRCCY" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 195;
                                return ;
                            }
                            break;
                        case  195:
                            state = 198;
                            continue;
                        // Closing ORIGCTRDESC leads to 198.
                        case  197:
                            if (("ORIGCTRDESC" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 198;
                                return ;
                            }
                            break;
                        case  198:
                            state = 201;
                            continue;
                        // Closing ORIGVDATE leads to 201.
                        case  200:
                            if (("ORIGVDATE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 201;
                                return ;
                            }
                            break;
                        case  201:
                            state = 204;
                            continue;
                        // Closing ACTUALAMT leads to 204.
                        case  203:
                            if (("ACTUALAMT" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 204;
                                return ;
                            }
                            break;
                        case  204:
                            state = 207;
                            continue;
                        // Closing ORIGCCYAMT leads to 207.
                        case  206:
                            if (("ORIGCCYAMT" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 207;
                                return ;
                            }
                            break;
                        case  207:
                            state = 210;
                            continue;
                        // Closing ORIGCTRAMT leads to 210.
                        case  209:
                            if (("ORIGCTRAMT" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 210;
                                return ;
                            }
                            break;
                        case  210:
                            state = 213;
                            continue;
                        // Closing ORIGCCYPD leads to 213.
                        case  212:
                            if (("ORIGCCYPD" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 213;
                                return ;
                            }
                            break;
                        case  213:
                            state = 216;
                            continue;
                        // Closing ORIGPSDESC leads to 216.
                        case  215:
                            if (("ORIGPSDESC" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 216;
                                return ;
                            }
                            break;
                        case  216:
                            state = 219;
                            continue;
                        // Closing ORIGCTRPS leads to 219.
                        case  218:
                            if (("ORIGCTRPS" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 219;
                                return ;
                            }
                            break;
                        case  219:
                            state = 222;
                            continue;
                        // Closing ORIGCTRPSDESC leads to 222.
                        case  221:
                            if (("ORIGCTRPSDESC" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 222;
                                return ;
                            }
                            break;
                        case  222:
                            state = 225;
                            continue;
                        // Closing ORIGCCYEUROAMT leads to 225.
                        case  224:
                            if (("ORIGCCYEUROAMT" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 225;
                                return ;
                            }
                            break;
                        case  225:
                            state = 228;
                            continue;
                        // Closing ORIGCTREUROAMT leads to 228.
                        case  227:
                            if (("ORIGCTREUROAMT" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 228;
                                return ;
                            }
                            break;
                        case  228:
                            state = 231;
                            continue;
                        // Closing DEALSEQ leads to 231.
                        case  230:
                            if (("DEALSEQ" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 231;
                                return ;
                            }
                            break;
                        case  231:
                            state = 234;
                            continue;
                        // Closing EREVSEQ leads to 234.
                        case  233:
                            if (("EREVSEQ" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 234;
                                return ;
                            }
                            break;
                        case  234:
                            state = 237;
                            continue;
                        // Closing DEALSTATUS leads to 237.
                        case  236:
                            if (("DEALSTATUS" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 237;
                                return ;
                            }
                            break;
                        case  237:
                            state = 240;
                            continue;
                        // Closing PRODCODE leads to 240.
                        case  239:
                            if (("PRODCODE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 240;
                                return ;
                            }
                            break;
                        case  240:
                            state = 243;
                            continue;
                        // Closing PRODTYPE leads to 243.
                        case  242:
                            if (("PRODTYPE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 243;
                                return ;
                            }
                            break;
                        case  243:
                            state = 246;
                            continue;
                        // Closing TRADREMARKS leads to 246.
                        case  245:
                            if (("TRADREMARKS" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 246;
                                return ;
                            }
                            break;
                        case  246:
                            state = 249;
                            continue;
                        // Closing SMEANS leads to 249.
                        case  248:
                            if (("SMEANS" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 249;
                                return ;
                            }
                            break;
                        case  249:
                            state = 252;
                            continue;
                        // Closing SACCT, the last element, leads to the final state 252.
                        case  251:
                            if (("SACCT" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 252;
                                return ;
                            }
                            break;
                        // The end tag that follows the transaction's content is passed on here,
                        // not consumed.
                        case  252:
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                        // Reached from required waiting states, from 3k+1 states waiting for text,
                        // and by break when an end tag's name does not match the open element.
                        default:
                            break;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    return ;
                }
            }


            /**
             * Waiting states for optional elements step forward as in leaveElement. Example: an
             * attribute event in state 6 runs 6, 9 and so on up to 45, then 48, and stops at the
             * default case because 48 (CUSTRATE) is required; super.enterAttribute then handles
             * it.
             */
            @Override
            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
                while (true) {
                    switch (state) {
                        case  0 : {
                            state = 3;
                            continue;
                        }
                        case  6 : {
                            state = 9;
                            continue;
                        }
                        case  9 : {
                            state = 12;
                            continue;
                        }
                        case  12 : {
                            state = 15;
                            continue;
                        }
                        case  15 : {
                            state = 18;
                            continue;
                        }
                        case  18 : {
                            state = 21;
                            continue;
                        }
                        case  21 : {
                            state = 24;
                            continue;
                        }
                        case  24 : {
                            state = 27;
                            continue;
                        }
                        case  27 : {
                            state = 30;
                            continue;
                        }
                        case  30 : {
                            state = 33;
                            continue;
                        }
                        case  33 : {
                            state = 36;
                            continue;
                        }
                        case  36 : {
                            state = 39;
                            continue;
                        }
                        case  39 : {
                            state = 42;
                            continue;
                        }
                        case  42 : {
                            state = 45;
                            continue;
                        }
                        case  45 : {
                            state = 48;
                            continue;
                        }
                        case  51 : {
                            state = 54;
                            continue;
                        }
                        case  54 : {
                            state = 57;
                            continue;
                        }
                        case  57 : {
                            state = 60;
                            continue;
                        }
                        case  63 : {
                            state = 66;
                            continue;
                        }
                        case  66 : {
                            state = 69;
                            continue;
                        }
                        case  69 : {
                            state = 72;
                            continue;
                        }
                        // Inside MANUALPRICE an attribute event also spawns the child handler,
                        // with 71 as the state to come back to.
                        case  70 : {
                            EOFXTransactionImpl.this._MANUALPRICE = ((MANUALPRICETypeImpl) spawnChildFromEnterAttribute(MANUALPRICETypeImpl.class, 71, ___uri, ___local, ___qname));
                            return ;
                        }
                        case  72 : {
                            state = 75;
                            continue;
                        }
                        case  75 : {
                            state = 78;
                            continue;
                        }
                        case  78 : {
                            state = 81;
                            continue;
                        }
                        case  81 : {
                            state = 84;
                            continue;
                        }
                        case  93 : {
                            state = 96;
                            continue;
                        }
                        case  96 : {
                            state = 99;
                            continue;
                        }
                        case  99 : {
                            state = 102;
                            continue;
                        }
                        case  102 : {
                            state = 105;
                            continue;
                        }
                        case  105 : {
                            state = 108;
                            continue;
                        }
                        case  108 : {
                            state = 111;
                            continue;
                        }
                        case  111 : {
                            state = 114;
                            continue;
                        }
                        case  114 : {
                            state = 117;
                            continue;
                        }
                        case  117 : {
                            state = 120;
                            continue;
                        }
                        case  120 : {
                            state = 123;
                            continue;
                        }
                        case  123 : {
                            state = 126;
                            continue;
                        }
                        case  126 : {
                            state = 129;
                            continue;
                        }
                        case  129 : {
                            state = 132;
                            continue;
                        }
                        case  132 : {
                            state = 135;
                            continue;
                        }
                        case  141 : {
                            state = 144;
                            continue;
                        }
                        case  144 : {
                            state = 147;
                            continue;
                        }
                        case  147 : {
                            state = 150;
                            continue;
                        }
                        case  150 : {
                            state = 153;
                            continue;
                        }
                        case  153 : {
                            state = 156;
                            continue;
                        }
                        case  156 : {
                            state = 159;
                            continue;
                        }
                        case  159 : {
                            state = 162;
                            continue;
                        }
                        case  162 : {
                            state = 165;
                            continue;
                        }
                        case  165 : {
                            state = 168;
                            continue;
                        }
                        case  168 : {
                            state = 171;
                            continue;
                        }
                        case  171 : {
                            state = 174;
                            continue;
                        }
                        case  174 : {
                            state = 177;
                            continue;
                        }
                        case  177 : {
                            state = 180;
                            continue;
                        }
                        case  180 : {
                            state = 183;
                            continue;
                        }
                        case  183 : {
                            state = 186;
                            continue;
                        }
                        case  186 : {
                            state = 189;
                            continue;
                        }
                        case  189 : {
                            state = 192;
                            continue;
                        }
                        case  192 : {
                            state = 195;
                            continue;
                        }
                        case  195 : {
                            state = 198;
                            continue;
                        }
                        case  198 : {
                            state = 201;
                            continue;
                        }
                        case  201 : {
                            state = 204;
                            continue;
                        }
                        case  204 : {
                            state = 207;
                            continue;
                        }
                        case  207 : {
                            state = 210;
                            continue;
                        }
                        case  210 : {
                            state = 213;
                            continue;
                        }
                        case  213 : {
                            state = 216;
                            continue;
                        }
                        case  216 : {
                            state = 219;
                            continue;
                        }
                        case  219 : {
                            state = 222;
                            continue;
                        }
                        case  222 : {
                            state = 225;
                            continue;
                        }
                        case  225 : {
                            state = 228;
                            continue;
                        }
                        case  228 : {
                            state = 231;
                            continue;
                        }
                        case  231 : {
                            state = 234;
                            continue;
                        }
                        case  234 : {
                            state = 237;
                            continue;
                        }
                        case  237 : {
                            state = 240;
                            continue;
                        }
                        case  240 : {
                            state = 243;
                            continue;
                        }
                        case  243 : {
                            state = 246;
                            continue;
                        }
                        case  246 : {
                            state = 249;
                            continue;
                        }
                        case  249 : {
                            state = 252;
                            continue;
                        }
                        // After SACCT, attribute events are passed on rather than handled here.
                        case  252 : {
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        // Covers required waiting states and every state inside an element.
                        default: {
                            super.enterAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                    }
                }
            }

            /**
             * Mirrors enterAttribute case for case: optional waiting states step forward, 70
             * spawns the MANUALPRICE child, 252 passes the event on, and the rest go to the base
             * class.
             */
            @Override
            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
                while (true) {
                    switch (state) {
                        case  0 : {
                            state = 3;
                            continue;
                        }
                        case  6 : {
                            state = 9;
                            continue;
                        }
                        case  9 : {
                            state = 12;
                            continue;
                        }
                        case  12 : {
                            state = 15;
                            continue;
                        }
                        case  15 : {
                            state = 18;
                            continue;
                        }
                        case  18 : {
                            state = 21;
                            continue;
                        }
                        case  21 : {
                            state = 24;
                            continue;
                        }
                        case  24 : {
                            state = 27;
                            continue;
                        }
                        case  27 : {
                            state = 30;
                            continue;
                        }
                        case  30 : {
                            state = 33;
                            continue;
                        }
                        case  33 : {
                            state = 36;
                            continue;
                        }
                        case  36 : {
                            state = 39;
                            continue;
                        }
                        case  39 : {
                            state = 42;
                            continue;
                        }
                        case  42 : {
                            state = 45;
                            continue;
                        }
                        case  45 : {
                            state = 48;
                            continue;
                        }
                        case  51 : {
                            state = 54;
                            continue;
                        }
                        case  54 : {
                            state = 57;
                            continue;
                        }
                        case  57 : {
                            state = 60;
                            continue;
                        }
                        case  63 : {
                            state = 66;
                            continue;
                        }
                        case  66 : {
                            state = 69;
                            continue;
                        }
                        case  69 : {
                            state = 72;
                            continue;
                        }
                        // As in enterAttribute, this event spawns the MANUALPRICE child handler
                        // with return state 71.
                        case  70 : {
                            EOFXTransactionImpl.this._MANUALPRICE = ((MANUALPRICETypeImpl) spawnChildFromLeaveAttribute(MANUALPRICETypeImpl.class, 71, ___uri, ___local, ___qname));
                            return ;
                        }
                        case  72 : {
                            state = 75;
                            continue;
                        }
                        case  75 : {
                            state = 78;
                            continue;
                        }
                        case  78 : {
                            state = 81;
                            continue;
                        }
                        case  81 : {
                            state = 84;
                            continue;
                        }
                        case  93 : {
                            state = 96;
                            continue;
                        }
                        case  96 : {
                            state = 99;
                            continue;
                        }
                        case  99 : {
                            state = 102;
                            continue;
                        }
                        case  102 : {
                            state = 105;
                            continue;
                        }
                        case  105 : {
                            state = 108;
                            continue;
                        }
                        case  108 : {
                            state = 111;
                            continue;
                        }
                        case  111 : {
                            state = 114;
                            continue;
                        }
                        case  114 : {
                            state = 117;
                            continue;
                        }
                        case  117 : {
                            state = 120;
                            continue;
                        }
                        case  120 : {
                            state = 123;
                            continue;
                        }
                        case  123 : {
                            state = 126;
                            continue;
                        }
                        case  126 : {
                            state = 129;
                            continue;
                        }
                        case  129 : {
                            state = 132;
                            continue;
                        }
                        case  132 : {
                            state = 135;
                            continue;
                        }
                        case  141 : {
                            state = 144;
                            continue;
                        }
                        case  144 : {
                            state = 147;
                            continue;
                        }
                        case  147 : {
                            state = 150;
                            continue;
                        }
                        case  150 : {
                            state = 153;
                            continue;
                        }
                        case  153 : {
                            state = 156;
                            continue;
                        }
                        case  156 : {
                            state = 159;
                            continue;
                        }
                        case  159 : {
                            state = 162;
                            continue;
                        }
                        case  162 : {
                            state = 165;
                            continue;
                        }
                        case  165 : {
                            state = 168;
                            continue;
                        }
                        case  168 : {
                            state = 171;
                            continue;
                        }
                        case  171 : {
                            state = 174;
                            continue;
                        }
                        case  174 : {
                            state = 177;
                            continue;
                        }
                        case  177 : {
                            state = 180;
                            continue;
                        }
                        case  180 : {
                            state = 183;
                            continue;
                        }
                        case  183 : {
                            state = 186;
                            continue;
                        }
                        case  186 : {
                            state = 189;
                            continue;
                        }
                        case  189 : {
                            state = 192;
                            continue;
                        }
                        case  192 : {
                            state = 195;
                            continue;
                        }
                        case  195 : {
                            state = 198;
                            continue;
                        }
                        case  198 : {
                            state = 201;
                            continue;
                        }
                        case  201 : {
                            state = 204;
                            continue;
                        }
                        case  204 : {
                            state = 207;
                            continue;
                        }
                        case  207 : {
                            state = 210;
                            continue;
                        }
                        case  210 : {
                            state = 213;
                            continue;
                        }
                        case  213 : {
                            state = 216;
                            continue;
                        }
                        case  216 : {
                            state = 219;
                            continue;
                        }
                        case  219 : {
                            state = 222;
                            continue;
                        }
                        case  222 : {
                            state = 225;
                            continue;
                        }
                        case  225 : {
                            state = 228;
                            continue;
                        }
                        case  228 : {
                            state = 231;
                            continue;
                        }
                        case  231 : {
                            state = 234;
                            continue;
                        }
                        case  234 : {
                            state = 237;
                            continue;
                        }
                        case  237 : {
                            state = 240;
                            continue;
                        }
                        case  240 : {
                            state = 243;
                            continue;
                        }
                        case  243 : {
                            state = 246;
                            continue;
                        }
                        case  246 : {
                            state = 249;
                            continue;
                        }
                        case  249 : {
                            state = 252;
                            continue;
                        }
                        // Past SACCT the event is passed on.
                        case  252 : {
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        // Required waiting states and states inside an element go to the base
                        // class.
                        default: {
                            super.leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                    }
                }
            }

            /**
             * Text in a state that waits for an optional element is treated like a skip: the loop
             * keeps advancing until it reaches a state with no case, and returns there. Example:
             * text in state 9 runs 9, 12 and so on up to 45, then 48, and returns at the default
             * case because 48 has no case. A later CUST start tag then no longer matches. Text in
             * 3k+1 is the element's value.
             */
            @Override
            public void handleText(String value)
                throws SAXException {
                try {
                    while (true) {
                        switch (state) {
                            case  0 : {
                                state = 3;
                                continue;
                            }
                            // CCY text is stored by eatText1 in _CCY. The state moves to 2 first,
                            // so the end tag is checked against CCY whatever eatText does.
                            case  1 : {
                                state = 2;
                                eatText1(value);
                                return ;
                            }
                            // CCYAMT text is parsed by eatText49 into _CurrencyAmount. Because the
                            // state is already 5, a parse failure reported through
                            // handleParseConversionException, if that returns, still leaves the
                            // handler ready for </CCYAMT>.
                            case  4 : {
                                state = 5;
                                eatText49(value);
                                return ;
                            }
                            case  6 : {
                                state = 9;
                                continue;
                            }
                            // CTRCCY text goes to eatText46.
                            case  7 : {
                                state = 8;
                                eatText46(value);
                                return ;
                            }
                            case  9 : {
                                state = 12;
                                continue;
                            }
                            // CUST text goes to eatText83.
                            case  10 : {
                                state = 11;
                                eatText83(value);
                                return ;
                            }
                            case  12 : {
                                state = 15;
                                continue;
                            }
                            // DEALTEXT text goes to eatText50.
                            case  13 : {
                                state = 14;
                                eatText50(value);
                                return ;
                            }
                            case  15 : {
                                state = 18;
                                continue;
                            }
                            // PRID text goes to eatText22.
                            case  16 : {
                                state = 17;
                                eatText22(value);
                                return ;
                            }
                            case  18 : {
                                state = 21;
                                continue;
                            }
                            // Element PS text goes to eatText13.
                            case  19 : {
                                state = 20;
                                eatText13(value);
                                return ;
                            }
                            case  21 : {
                                state = 24;
                                continue;
                            }
                            // TRANSTYPE text goes to eatText60.
                            case  22 : {
                                state = 23;
                                eatText60(value);
                                return ;
                            }
                            case  24 : {
                                state = 27;
                                continue;
                            }
                            // REQUESTTYPE text goes to eatText35.
                            case  25 : {
                                state = 26;
                                eatText35(value);
                                return ;
                            }
                            case  27 : {
                                state = 30;
                                continue;
                            }
                            // RECID text goes to eatText34.
                            case  28 : {
                                state = 29;
                                eatText34(value);
                                return ;
                            }
                            case  30 : {
                                state = 33;
                                continue;
                            }
                            // VDATE text goes to eatText30, which parses it into _ValueDate.
                            case  31 : {
                                state = 32;
                                eatText30(value);
                                return ;
                            }
                            case  33 : {
                                state = 36;
                                continue;
                            }
                            // CCYPD text goes to eatText79.
                            case  34 : {
                                state = 35;
                                eatText79(value);
                                return ;
                            }
                            case  36 : {
                                state = 39;
                                continue;
                            }
                            // RETURNCODE text goes to eatText69.
                            case  37 : {
                                state = 38;
                                eatText69(value);
                                return ;
                            }
                            case  39 : {
                                state = 42;
                                continue;
                            }
                            // REQUESTNO text goes to eatText54.
                            case  40 : {
                                state = 41;
                                eatText54(value);
                                return ;
                            }
                            case  42 : {
                                state = 45;
                                continue;
                            }
                            // PSDESC text goes to eatText29.
                            case  43 : {
                                state = 44;
                                eatText29(value);
                                return ;
                            }
                            case  45 : {
                                state = 48;
                                continue;
                            }
                            // CCYDESC text goes to eatText61.
                            case  46 : {
                                state = 47;
                                eatText61(value);
                                return ;
                            }
                            // CUSTRATE text goes to eatText52, which parses it into _CustomerRate.
                            case  49 : {
                                state = 50;
                                eatText52(value);
                                return ;
                            }
                            case  51 : {
                                state = 54;
                                continue;
                            }
                            // CTRPS text goes to eatText12.
                            case  52 : {
                                state = 53;
                                eatText12(value);
                                return ;
                            }
                            case  54 : {
                                state = 57;
                                continue;
                            }
                            // CTRPSDESC text goes to eatText36.
                            case  55 : {
                                state = 56;
                                eatText36(value);
                                return ;
                            }
                            case  57 : {
                                state = 60;
                                continue;
                            }
                            // CTRDESC text goes to eatText82.
                            case  58 : {
                                state = 59;
                                eatText82(value);
                                return ;
                            }
                            // CTRAMT text goes to eatText26, which parses it into _CtrAmount.
                            case  61 : {
                                state = 62;
                                eatText26(value);
                                return ;
                            }
                            case  63 : {
                                state = 66;
                                continue;
                            }
                            // PRICEEXPTIME text goes to eatText24.
                            case  64 : {
                                state = 65;
                                eatText24(value);
                                return ;
                            }
                            case  66 : {
                                state = 69;
                                continue;
                            }
                            // TIMEUNITIND text goes to eatText48.
                            case  67 : {
                                state = 68;
                                eatText48(value);
                                return ;
                            }
                            case  69 : {
                                state = 72;
                                continue;
                            }
                            // Text directly inside MANUALPRICE spawns the child handler too, with
                            // return state 71.
                            case  70 : {
                                EOFXTransactionImpl.this._MANUALPRICE = ((MANUALPRICETypeImpl) spawnChildFromText(MANUALPRICETypeImpl.class, 71, value));
                                return ;
                            }
                            case  72 : {
                                state = 75;
                                continue;
                            }
                            // SEQ text goes to eatText25.
                            case  73 : {
                                state = 74;
                                eatText25(value);
                                return ;
                            }
                            case  75 : {
                                state = 78;
                                continue;
                            }
                            // Element SN text goes to eatText62.
                            case  76 : {
                                state = 77;
                                eatText62(value);
                                return ;
                            }
                            case  78 : {
                                state = 81;
                                continue;
                            }
                            // Element BR text goes to eatText18.
                            case  79 : {
                                state = 80;
                                eatText18(value);
                                return ;
                            }
                            case  81 : {
                                state = 84;
                                continue;
                            }
                            // ODATE text goes to eatText31, which parses it into _OptionDate.
                            case  82 : {
                                state = 83;
                                eatText31(value);
                                return ;
                            }
                            // INPUTDATE text goes to eatText45 and is stored as a String.
                            case  85 : {
                                state = 86;
                                eatText45(value);
                                return ;
                            }
                            // INPUTTIME text goes to eatText17.
                            case  88 : {
                                state = 89;
                                eatText17(value);
                                return ;
                            }
                            // DEALNO text goes to eatText72.
                            case  91 : {
                                state = 92;
                                eatText72(value);
                                return ;
                            }
                            case  93 : {
                                state = 96;
                                continue;
                            }
                            // SWAPPOINTS text goes to eatText64.
                            case  94 : {
                                state = 95;
                                eatText64(value);
                                return ;
                            }
                            case  96 : {
                                state = 99;
                                continue;
                            }
                            // SWAPPS text goes to eatText39.
                            case  97 : {
                                state = 98;
                                eatText39(value);
                                return ;
                            }
                            case  99 : {
                                state = 102;
                                continue;
                            }
                            // SWAPPSDESC text goes to eatText53.
                            case  100 : {
                                state = 101;
                                eatText53(value);
                                return ;
                            }
                            case  102 : {
                                state = 105;
                                continue;
                            }
                            // SWAPCTRPS text goes to eatText47.
                            case  103 : {
                                state = 104;
                                eatText47(value);
                                return ;
                            }
                            case  105 : {
                                state = 108;
                                continue;
                            }
                            // SWAPCTRPSDESC text goes to eatText41.
                            case  106 : {
                                state = 107;
                                eatText41(value);
                                return ;
                            }
                            case  108 : {
                                state = 111;
                                continue;
                            }
                            // SWAPCCYDESC text goes to eatText81.
                            case  109 : {
                                state = 110;
                                eatText81(value);
                                return ;
                            }
                            case  111 : {
                                state = 114;
                                continue;
                            }
                            // SWAPCCYAMT text goes to eatText6, which parses it into
                            // _SwapCurrencyAmount.
                            case  112 : {
                                state = 113;
                                eatText6(value);
                                return ;
                            }
                            case  114 : {
                                state = 117;
                                continue;
                            }
                            // SWAPCTRDESC text goes to eatText58.
                            case  115 : {
                                state = 116;
                                eatText58(value);
                                return ;
                            }
                            case  117 : {
                                state = 120;
                                continue;
                            }
                            // SWAPCTRAMT text goes to eatText28, which parses it into
                            // _SwapCounterAmount.
                            case  118 : {
                                state = 119;
                                eatText28(value);
                                return ;
                            }
                            case  120 : {
                                state = 123;
                                continue;
                            }
                            // SWAPCUSTRATE text goes to eatText74.
                            case  121 : {
                                state = 122;
                                eatText74(value);
                                return ;
                            }
                            case  123 : {
                                state = 126;
                                continue;
                            }
                            // SWAPVDATE text goes to eatText71.
                            case  124 : {
                                state = 125;
                                eatText71(value);
                                return ;
                            }
                            case  126 : {
                                state = 129;
                                continue;
                            }
                            // SWAPINPUTDATE text goes to eatText77.
                            case  127 : {
                                state = 128;
                                eatText77(value);
                                return ;
                            }
                            case  129 : {
                                state = 132;
                                continue;
                            }
                            // SWAPINPUTTIME text goes to eatText11.
                            case  130 : {
                                state = 131;
                                eatText11(value);
                                return ;
                            }
                            case  132 : {
                                state = 135;
                                continue;
                            }
                            // SWAPDEALNO text goes to eatText51.
                            case  133 : {
                                state = 134;
                                eatText51(value);
                                return ;
                            }
                            // FARCCYAMT text goes to eatText14, which parses it into
                            // _FarCurrencyAmount.
                            case  136 : {
                                state = 137;
                                eatText14(value);
                                return ;
                            }
                            // FARCTRAMT text goes to eatText73, which parses it into
                            // _FarCounterAmount.
                            case  139 : {
                                state = 140;
                                eatText73(value);
                                return ;
                            }
                            case  141 : {
                                state = 144;
                                continue;
                            }
                            // FARVDATE text goes to eatText75, which parses it into _FarDate.
                            case  142 : {
                                state = 143;
                                eatText75(value);
                                return ;
                            }
                            case  144 : {
                                state = 147;
                                continue;
                            }
                            // SPLITCCY text goes to eatText23.
                            case  145 : {
                                state = 146;
                                eatText23(value);
                                return ;
                            }
                            case  147 : {
                                state = 150;
                                continue;
                            }
                            // DEALBR text goes to eatText57.
                            case  148 : {
                                state = 149;
                                eatText57(value);
                                return ;
                            }
                            case  150 : {
                                state = 153;
                                continue;
                            }
                            // NEARCUSTRATE text goes to eatText80.
                            case  151 : {
                                state = 152;
                                eatText80(value);
                                return ;
                            }
                            case  153 : {
                                state = 156;
                                continue;
                            }
                            // FARCUSTRATE text goes to eatText76.
                            case  154 : {
                                state = 155;
                                eatText76(value);
                                return ;
                            }
                            case  156 : {
                                state = 159;
                                continue;
                            }
                            // PAYINSTRSELECTED text goes to eatText15.
                            case  157 : {
                                state = 158;
                                eatText15(value);
                                return ;
                            }
                            case  159 : {
                                state = 162;
                                continue;
                            }
                            // RECINSTRSELECTED text goes to eatText3.
                            case  160 : {
                                state = 161;
                                eatText3(value);
                                return ;
                            }
                            case  162 : {
                                state = 165;
                                continue;
                            }
                            // CUSTSN text goes to eatText78.
                            case  163 : {
                                state = 164;
                                eatText78(value);
                                return ;
                            }
                            case  165 : {
                                state = 168;
                                continue;
                            }
                            // FUNCTIONCODE text goes to eatText55.
                            case  166 : {
                                state = 167;
                                eatText55(value);
                                return ;
                            }
                            case  168 : {
                                state = 171;
                                continue;
                            }
                            // ORIGINPUTDATE text goes to eatText70.
                            case  169 : {
                                state = 170;
                                eatText70(value);
                                return ;
                            }
                            case  171 : {
                                state = 174;
                                continue;
                            }
                            // ORIGINPUTTIME text goes to eatText33.
                            case  172 : {
                                state = 173;
                                eatText33(value);
                                return ;
                            }
                            case  174 : {
                                state = 177;
                                continue;
                            }
                            // ORIGDEALNO text goes to eatText27.
                            case  175 : {
                                state = 176;
                                eatText27(value);
                                return ;
                            }
                            case  177 : {
                                state = 180;
                                continue;
                            }
                            // ORIGPS text goes to eatText42.
                            case  178 : {
                                state = 179;
                                eatText42(value);
                                return ;
                            }
                            case  180 : {
                                state = 183;
                                continue;
                            }
                            // ORIGCUST text goes to eatText67.
                            case  181 : {
                                state = 182;
                                eatText67(value);
                                return ;
                            }
                            case  183 : {
                                state = 186;
                                continue;
                            }
                            // ORIGCUSTRATE text goes to eatText40.
                            case  184 : {
                                state = 185;
                                eatText40(value);
                                return ;
                            }
                            case  186 : {
                                state = 189;
                                continue;
                            }
                            // ORIGCCY text goes to eatText66.
                            case  187 : {
                                state = 188;
                                eatText66(value);
                                return ;
                            }
                            case  189 : {
                                state = 192;
                                continue;
                            }
                            // ORIGCCYDESC text goes to eatText44.
                            case  190 : {
                                state = 191;
                                eatText44(value);
                                return ;
                            }
                            case  192 : {
                                state = 195;
                                continue;
                            }
                            // ORIGCTRCCY text goes to eatText4.
                            case  193 : {
                                state = 194;
                                eatText4(value);
                                return ;
                            }
                            case  195 : {
                                state = 198;
                                continue;
                            }
                            // ORIGCTRDESC text goes to eatText32.
                            case  196 : {
                                state = 197;
                                eatText32(value);
                                return ;
                            }
                            case  198 : {
                                state = 201;
                                continue;
                            }
                            // ORIGVDATE text goes to eatText59.
                            case  199 : {
                                state = 200;
                                eatText59(value);
                                return ;
                            }
                            case  201 : {
                                state = 204;
                                continue;
                            }
                            // ACTUALAMT text goes to eatText56.
                            case  202 : {
                                state = 203;
                                eatText56(value);
                                return ;
                            }
                            case  204 : {
                                state = 207;
                                continue;
                            }
                            // ORIGCCYAMT text goes to eatText10.
                            case  205 : {
                                state = 206;
                                eatText10(value);
                                return ;
                            }
                            case  207 : {
                                state = 210;
                                continue;
                            }
                            // ORIGCTRAMT text goes to eatText37.
                            case  208 : {
                                state = 209;
                                eatText37(value);
                                return ;
                            }
                            case  210 : {
                                state = 213;
                                continue;
                            }
                            // ORIGCCYPD text goes to eatText21.
                            case  211 : {
                                state = 212;
                                eatText21(value);
                                return ;
                            }
                            case  213 : {
                                state = 216;
                                continue;
                            }
                            // ORIGPSDESC text goes to eatText20.
                            case  214 : {
                                state = 215;
                                eatText20(value);
                                return ;
                            }
                            case  216 : {
                                state = 219;
                                continue;
                            }
                            // ORIGCTRPS text goes to eatText2.
                            case  217 : {
                                state = 218;
                                eatText2(value);
                                return ;
                            }
                            case  219 : {
                                state = 222;
                                continue;
                            }
                            // ORIGCTRPSDESC text goes to eatText19.
                            case  220 : {
                                state = 221;
                                eatText19(value);
                                return ;
                            }
                            case  222 : {
                                state = 225;
                                continue;
                            }
                            // ORIGCCYEUROAMT text goes to eatText16.
                            case  223 : {
                                state = 224;
                                eatText16(value);
                                return ;
                            }
                            case  225 : {
                                state = 228;
                                continue;
                            }
                            // ORIGCTREUROAMT text goes to eatText65.
                            case  226 : {
                                state = 227;
                                eatText65(value);
                                return ;
                            }
                            case  228 : {
                                state = 231;
                                continue;
                            }
                            // DEALSEQ text goes to eatText8.
                            case  229 : {
                                state = 230;
                                eatText8(value);
                                return ;
                            }
                            case  231 : {
                                state = 234;
                                continue;
                            }
                            // EREVSEQ text goes to eatText9.
                            case  232 : {
                                state = 233;
                                eatText9(value);
                                return ;
                            }
                            case  234 : {
                                state = 237;
                                continue;
                            }
                            // DEALSTATUS text goes to eatText43.
                            case  235 : {
                                state = 236;
                                eatText43(value);
                                return ;
                            }
                            case  237 : {
                                state = 240;
                                continue;
                            }
                            // PRODCODE text goes to eatText5.
                            case  238 : {
                                state = 239;
                                eatText5(value);
                                return ;
                            }
                            case  240 : {
                                state = 243;
                                continue;
                            }
                            // PRODTYPE text goes to eatText38.
                            case  241 : {
                                state = 242;
                                eatText38(value);
                                return ;
                            }
                            case  243 : {
                                state = 246;
                                continue;
                            }
                            // TRADREMARKS text goes to eatText63.
                            case  244 : {
                                state = 245;
                                eatText63(value);
                                return ;
                            }
                            case  246 : {
                                state = 249;
                                continue;
                            }
                            // SMEANS text goes to eatText7.
                            case  247 : {
                                state = 248;
                                eatText7(value);
                                return ;
                            }
                            case  249 : {
                                state = 252;
                                continue;
                            }
                            // SACCT text goes to eatText68.
                            case  250 : {
                                state = 251;
                                eatText68(value);
                                return ;
                            }
                            // Text after the last element is passed on rather than stored.
                            case  252 : {
                                revertToParentFromText(value);
                                return ;
                            }
                            // Text in a 3k+2 state, in a required element's waiting state, or in
                            // 71 is ignored. A second text event inside one element is therefore
                            // dropped.
                            default: {
                                return ;
                            }
                        }
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                    return ;
                }
            }

            /**
             * Called from handleText in state 1. A plain String assignment throws nothing, so the
             * catch does nothing here.
             */
            private void eatText1(String value)
                throws SAXException {
                try {
                    EOFXTransactionImpl.this._CCY = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 217 for ORIGCTRPS.
             */
            private void eatText2(String value)
                throws SAXException {
                try {
                    EOFXTransactionImpl.this._ORIGCTRPS = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 160 for RECINSTRSELECTED.
             */
            private void eatText3(String value)
                throws SAXException {
                try {
                    EOFXTransactionImpl.this._RECINSTRSELECTED = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 193 for ORIGCTRCCY.
             */
            private void eatText4(String value)
                throws SAXException {
                try {
                    EOFXTransactionImpl.this._ORIGCTRCCY = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 238 for PRODCODE.
             */
            private void eatText5(String value)
                throws SAXException {
                try {
                    EOFXTransactionImpl.this._PRODCODE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 112 for SWAPCCYAMT. If DecimalFormatter.parse throws, the assignment
             * does not happen, so _SwapCurrencyAmount keeps its earlier value and the exception
             * goes to handleParseConversionException.
             */
            private void eatText6(String value)
                throws SAXException {
                try {
                    EOFXTransactionImpl.this._SwapCurrencyAmount = DecimalFormatter.parse(value);
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 247 for SMEANS.
             */
            private void eatText7(String value)
                throws SAXException {
                try {
                    EOFXTransactionImpl.this._SMEANS = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 229 for DEALSEQ.
             */
            private void eatText8(String value)
                throws SAXException {
                try {
                    EOFXTransactionImpl.this._DEALSEQ = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 232 for EREVSEQ.
             */
            private void eatText9(String value)
                throws SAXException {
                try {
                    EOFXTransactionImpl.this._EREVSEQ = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }




            /**
             * Called in state 205 for ORIGCCYAMT. A parse exception leaves _ORIGCCYAMT unchanged
             * and is passed to handleParseConversionException.
             */
            private void eatText10(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGCCYAMT = com.oblatro.portal.opics.model.util.DecimalFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 130 for SWAPINPUTTIME.
             */
            private void eatText11(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SWAPINPUTTIME = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 52 for CTRPS.
             */
            private void eatText12(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _CTRPS = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 19 for element PS.
             */
            private void eatText13(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _PS = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 136 for FARCCYAMT. A parse exception leaves _FarCurrencyAmount
             * unchanged.
             */
            private void eatText14(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _FarCurrencyAmount = com.oblatro.portal.opics.model.util.DecimalFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 157 for PAYINSTRSELECTED.
             */
            private void eatText15(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _PAYINSTRSELECTED = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 223. The ORIGCCYEUROAMT text is stored without numeric parsing.
             */
            private void eatText16(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGCCYEUROAMT = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 88 for INPUTTIME.
             */
            private void eatText17(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _INPUTTIME = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 79 for element BR.
             */
            private void eatText18(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _BR = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 220 for ORIGCTRPSDESC.
             */
            private void eatText19(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGCTRPSDESC = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 214 for ORIGPSDESC.
             */
            private void eatText20(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGPSDESC = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 211 for ORIGCCYPD.
             */
            private void eatText21(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGCCYPD = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 16 for PRID.
             */
            private void eatText22(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _PRID = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 145 for SPLITCCY.
             */
            private void eatText23(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SPLITCCY = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 64 for PRICEEXPTIME.
             */
            private void eatText24(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _PRICEEXPTIME = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 73 for SEQ.
             */
            private void eatText25(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SEQ = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 61 for CTRAMT. A parse exception leaves _CtrAmount unchanged.
             */
            private void eatText26(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _CtrAmount = com.oblatro.portal.opics.model.util.DecimalFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 175 for ORIGDEALNO.
             */
            private void eatText27(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGDEALNO = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 118 for SWAPCTRAMT. A parse exception leaves _SwapCounterAmount
             * unchanged.
             */
            private void eatText28(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SwapCounterAmount = com.oblatro.portal.opics.model.util.DecimalFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 43 for PSDESC.
             */
            private void eatText29(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _PSDESC = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 31 for VDATE. If OpicsDateFormatter.parse throws, _ValueDate keeps
             * its earlier value and the exception goes to handleParseConversionException.
             */
            private void eatText30(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ValueDate = com.oblatro.portal.opics.model.util.OpicsDateFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 82 for ODATE. A parse exception leaves _OptionDate unchanged.
             */
            private void eatText31(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _OptionDate = com.oblatro.portal.opics.model.util.OpicsDateFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 196 for ORIGCTRDESC.
             */
            private void eatText32(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGCTRDESC = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 172 for ORIGINPUTTIME.
             */
            private void eatText33(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGINPUTTIME = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 28 for RECID.
             */
            private void eatText34(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _RECID = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 25 for REQUESTTYPE.
             */
            private void eatText35(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _REQUESTTYPE = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 55 for CTRPSDESC.
             */
            private void eatText36(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _CTRPSDESC = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 208 for ORIGCTRAMT. A parse exception leaves _ORIGCTRAMT unchanged.
             */
            private void eatText37(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGCTRAMT = com.oblatro.portal.opics.model.util.DecimalFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 241 for PRODTYPE.
             */
            private void eatText38(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _PRODTYPE = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 97 for SWAPPS.
             */
            private void eatText39(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SWAPPS = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 184 for ORIGCUSTRATE. A parse exception leaves _ORIGCUSTRATE
             * unchanged.
             */
            private void eatText40(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGCUSTRATE = com.oblatro.portal.opics.model.util.DecimalFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 106 for SWAPCTRPSDESC.
             */
            private void eatText41(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SWAPCTRPSDESC = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 178 for ORIGPS.
             */
            private void eatText42(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGPS = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 235 for DEALSTATUS. A parse exception leaves _DEALSTATUS unchanged.
             */
            private void eatText43(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _DEALSTATUS = com.oblatro.portal.opics.model.util.DecimalFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 190 for ORIGCCYDESC.
             */
            private void eatText44(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGCCYDESC = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 85. INPUTDATE is kept as raw text.
             */
            private void eatText45(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _INPUTDATE = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 7 for CTRCCY.
             */
            private void eatText46(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _CTRCCY = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 103 for SWAPCTRPS.
             */
            private void eatText47(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SWAPCTRPS = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 67 for TIMEUNITIND.
             */
            private void eatText48(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _TIMEUNITIND = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 4 for CCYAMT. A parse exception leaves _CurrencyAmount unchanged.
             */
            private void eatText49(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _CurrencyAmount = com.oblatro.portal.opics.model.util.DecimalFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 13 for DEALTEXT.
             */
            private void eatText50(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _DEALTEXT = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 133 for SWAPDEALNO.
             */
            private void eatText51(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SWAPDEALNO = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 49 for CUSTRATE. A parse exception leaves _CustomerRate unchanged.
             */
            private void eatText52(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _CustomerRate = com.oblatro.portal.opics.model.util.DecimalFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 100 for SWAPPSDESC.
             */
            private void eatText53(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SWAPPSDESC = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 40 for REQUESTNO.
             */
            private void eatText54(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _REQUESTNO = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 166 for FUNCTIONCODE.
             */
            private void eatText55(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _FUNCTIONCODE = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 202 for ACTUALAMT. A parse exception leaves _ACTUALAMT unchanged.
             */
            private void eatText56(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ACTUALAMT = com.oblatro.portal.opics.model.util.DecimalFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 148 for DEALBR.
             */
            private void eatText57(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _DEALBR = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 115 for SWAPCTRDESC.
             */
            private void eatText58(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SWAPCTRDESC = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 199. ORIGVDATE is kept as raw text, with no date parsing.
             */
            private void eatText59(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGVDATE = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 22 for TRANSTYPE.
             */
            private void eatText60(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _TRANSTYPE = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 46 for CCYDESC.
             */
            private void eatText61(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _CCYDESC = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 76 for element SN.
             */
            private void eatText62(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SN = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 244 for TRADREMARKS.
             */
            private void eatText63(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _TRADREMARKS = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 94 for SWAPPOINTS.
             */
            private void eatText64(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SWAPPOINTS = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 226 for ORIGCTREUROAMT, stored as raw text.
             */
            private void eatText65(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGCTREUROAMT = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 187 for ORIGCCY.
             */
            private void eatText66(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGCCY = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 181 for ORIGCUST.
             */
            private void eatText67(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGCUST = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 250 for SACCT, the last element.
             */
            private void eatText68(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SACCT = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 37 for RETURNCODE.
             */
            private void eatText69(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _RETURNCODE = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 169 for ORIGINPUTDATE, kept as raw text.
             */
            private void eatText70(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGINPUTDATE = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 124 for SWAPVDATE. A parse exception leaves _SwapValueDate
             * unchanged.
             */
            private void eatText71(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SwapValueDate = com.oblatro.portal.opics.model.util.OpicsDateFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 91 for DEALNO.
             */
            private void eatText72(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _DEALNO = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 139 for FARCTRAMT. A parse exception leaves _FarCounterAmount
             * unchanged.
             */
            private void eatText73(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _FarCounterAmount = com.oblatro.portal.opics.model.util.DecimalFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 121 for SWAPCUSTRATE. A parse exception leaves _SwapCustomerRate
             * unchanged.
             */
            private void eatText74(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SwapCustomerRate = com.oblatro.portal.opics.model.util.DecimalFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 142 for FARVDATE. A parse exception leaves _FarDate unchanged.
             */
            private void eatText75(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _FarDate = com.oblatro.portal.opics.model.util.OpicsDateFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 154 for FARCUSTRATE, stored as raw text.
             */
            private void eatText76(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _FARCUSTRATE = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 127 for SWAPINPUTDATE. A parse exception leaves _SwapInputDate
             * unchanged.
             */
            private void eatText77(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SwapInputDate = com.oblatro.portal.opics.model.util.OpicsDateFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 163 for CUSTSN.
             */
            private void eatText78(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _CUSTSN = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 34 for CCYPD.
             */
            private void eatText79(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _CCYPD = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 151 for NEARCUSTRATE, stored as raw text.
             */
            private void eatText80(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _NEARCUSTRATE = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 109 for SWAPCCYDESC.
             */
            private void eatText81(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SWAPCCYDESC = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 58 for CTRDESC.
             */
            private void eatText82(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _CTRDESC = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Called in state 10 for CUST.
             */
            private void eatText83(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _CUST = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

        }

    }


    /**
     * Reads the root. State 0 waits for <EOFXDTO>, and 1 spawns the transaction handler. State 2
     * is the resume state given to that spawn, where </EOFXDTO> is expected, and state 3 passes
     * every later event on.
     */
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.eofxs.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * Binds the handler to the context shared with the transaction handler it spawns. The
         * string argument goes unchanged to the base class.
         */
        public Unmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller start at startState; this(context) runs first, so the assignment overrides
         * the state it left.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The EOFXTypeImpl whose _EOFXDTO this handler fills.
         */
        public java.lang.Object owner() {
            return EOFXTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            // No loop here: no element at this level is optional, so each state either matches or
            // goes to super.
            switch (state) {
                case  0 :
                    // Same == comparison as elsewhere, so the names must arrive as the same String
                    // instances as the literals. The attributes pushed here are popped at state 2.
                    if (("EOFXDTO" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    // Only CCY or CCYAMT can open a transaction, since CCY is optional and CCYAMT
                    // required. Either tag spawns an EOFXTransactionImpl handler, which is passed
                    // this start tag, and 2 is the state to come back to. Any other first child
                    // falls to super.
                    if (("CCY" == ___local)&&("" == ___uri)) {
                        _EOFXDTO = ((com.oblatro.portal.opics.model.eofxs.impl.EOFXTypeImpl.EOFXTransactionImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.eofxs.impl.EOFXTypeImpl.EOFXTransactionImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("CCYAMT" == ___local)&&("" == ___uri)) {
                        _EOFXDTO = ((com.oblatro.portal.opics.model.eofxs.impl.EOFXTypeImpl.EOFXTransactionImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.eofxs.impl.EOFXTypeImpl.EOFXTransactionImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    break;
                case  3 :
                    // After </EOFXDTO> this handler consumes nothing more; the event goes through
                    // revertToParentFromEnterElement.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Reached for a wrong element in 0, an element other than CCY or CCYAMT in 1, and any
            // start tag in 2.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            // An empty <EOFXDTO/> ends in state 1, which has no case here, so the end tag goes to
            // super and no transaction is created.
            switch (state) {
                case  2 :
                    // Only </EOFXDTO> is accepted at the resume state. It pops the attributes
                    // pushed at 0 and moves to 3.
                    if (("EOFXDTO" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            // Reached for any end tag in 0 or 1, and for a non-matching end tag in 2.
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            // Attribute events are passed on after the root has closed and go to the base class in
            // every other state.
            switch (state) {
                case  3 :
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
            // Same split as enterAttribute: passed on in state 3, and sent to the base class
            // otherwise.
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Text in states 0, 1 and 2 matches no case and is ignored; only after </EOFXDTO>
                // is it passed back.
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        break;
                }
            } catch (java.lang.RuntimeException e) {
                // A RuntimeException while passing text back goes to handleUnexpectedTextException
                // together with the text.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
