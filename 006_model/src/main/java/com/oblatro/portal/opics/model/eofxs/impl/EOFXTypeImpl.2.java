package com.oblatro.portal.opics.model.eofxs.impl;

import com.oblatro.portal.opics.model.eofxs.EOFXType;

/**
 * Implements EOFXType together with the JAXB runtime interfaces for unmarshalling, XML
 * serialization and validation. EOFXTransactionImpl is nested here as a static class.
 */
public class EOFXTypeImpl implements EOFXType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.eofxs.impl.runtime.ValidatableObject
{


    /**
     * A static nested class, so it holds no reference to an enclosing EOFXTypeImpl and its
     * instances exist on their own. All of its state is in the protected fields below, and
     * serializeBody writes them out as a flat list of child elements.
     */
    public static class EOFXTransactionImpl implements EOFXTransaction, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.eofxs.impl.runtime.ValidatableObject
    {
        /**
         * No field has an initializer, so each starts as null, and serializeBody treats null as
         * "leave this element out" for all but eight of them. Each of the 84 fields maps to
         * exactly one element. The tags are string literals in serializeBody, so renaming a field
         * does not rename its element.
         */
        protected String _PRICEEXPTIME;
        protected String _ORIGCTRPS;
        protected String _CCYPD;
        protected String _RECID;
        protected String _ORIGCTREUROAMT;
        /**
         * All thirteen OpicsBigDecimal fields are written through DecimalFormatter.print. Five of
         * them are always written: _CurrencyAmount, _CustomerRate, _CtrAmount, _FarCurrencyAmount
         * and _FarCounterAmount. The other eight are written only when non-null.
         */
        protected com.oblatro.portal.opics.model.util.OpicsBigDecimal _SwapCounterAmount;
        protected String _PRODTYPE;
        protected com.oblatro.portal.opics.model.util.OpicsBigDecimal _CurrencyAmount;
        protected com.oblatro.portal.opics.model.util.OpicsBigDecimal _FarCurrencyAmount;
        /**
         * All five OpicsDate fields are converted to text by OpicsDateFormatter.print, and each is
         * written only when non-null.
         */
        protected com.oblatro.portal.opics.model.OpicsDate _FarDate;
        protected String _FARCUSTRATE;
        protected com.oblatro.portal.opics.model.util.OpicsBigDecimal _SwapCustomerRate;
        protected String _ORIGCCYEUROAMT;
        protected String _CTRPSDESC;
        protected String _ORIGINPUTTIME;
        protected String _ORIGPSDESC;
        protected String _CTRDESC;
        protected com.oblatro.portal.opics.model.util.OpicsBigDecimal _ORIGCUSTRATE;
        protected String _ORIGCCY;
        /**
         * Held as a String and written verbatim, while _CustomerRate and _ORIGCUSTRATE are
         * OpicsBigDecimal values written through DecimalFormatter.
         */
        protected String _NEARCUSTRATE;
        protected String _PAYINSTRSELECTED;
        protected String _ORIGCTRCCY;
        protected String _PRODCODE;
        protected String _SEQ;
        protected String _SWAPCTRPS;
        protected String _CUST;
        protected String _ORIGDEALNO;
        /**
         * Must also implement com.sun.xml.bind.JAXBObject, because serializeBody casts it to that
         * type when writing MANUALPRICE.
         */
        protected MANUALPRICEType _MANUALPRICE;
        protected String _DEALSEQ;
        protected com.oblatro.portal.opics.model.OpicsDate _SwapInputDate;
        /**
         * An OpicsBigDecimal, so DEALSTATUS is written through DecimalFormatter like the amounts,
         * not verbatim.
         */
        protected com.oblatro.portal.opics.model.util.OpicsBigDecimal _DEALSTATUS;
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
        protected com.oblatro.portal.opics.model.OpicsDate _OptionDate;
        protected String _INPUTTIME;
        protected String _DEALTEXT;
        protected String _CCY;
        protected String _SWAPPS;
        protected String _CCYDESC;
        protected String _REQUESTNO;
        protected String _SWAPPSDESC;
        protected com.oblatro.portal.opics.model.util.OpicsBigDecimal _CustomerRate;
        protected String _TRANSTYPE;
        protected String _ORIGCCYPD;
        protected com.oblatro.portal.opics.model.util.OpicsBigDecimal _FarCounterAmount;
        protected com.oblatro.portal.opics.model.OpicsDate _SwapValueDate;
        protected com.oblatro.portal.opics.model.util.OpicsBigDecimal _ORIGCCYAMT;
        protected String _ORIGVDATE;
        protected String _SWAPINPUTTIME;
        protected String _RECINSTRSELECTED;
        protected String _ORIGINPUTDATE;
        protected String _ORIGCUST;
        protected String _TIMEUNITIND;
        protected com.oblatro.portal.opics.model.util.OpicsBigDecimal _ACTUALAMT;
        protected String _PSDESC;
        protected String _ORIGCTRDESC;
        protected String _SWAPCTRDESC;
        protected String _SPLITCCY;
        protected com.oblatro.portal.opics.model.util.OpicsBigDecimal _SwapCurrencyAmount;
        protected String _SN;
        protected String _SWAPPOINTS;
        protected com.oblatro.portal.opics.model.util.OpicsBigDecimal _ORIGCTRAMT;
        protected String _ORIGPS;
        protected com.oblatro.portal.opics.model.util.OpicsBigDecimal _CtrAmount;
        protected com.oblatro.portal.opics.model.OpicsDate _ValueDate;
        protected String _SWAPDEALNO;
        protected String _SWAPCTRPSDESC;
        protected String _PRID;
        protected String _DEALNO;
        /**
         * Held as a String and written verbatim, unlike the OpicsDate fields, which go through
         * OpicsDateFormatter. Its text format is whatever was stored in it.
         */
        protected String _INPUTDATE;
        protected String _EREVSEQ;


        /**
         * Writes one child element per field, in a fixed order that does not follow the field
         * declarations. For example, _PRICEEXPTIME is declared first but PRICEEXPTIME is the 22nd
         * element written. Moving a block changes the element order of the output document. Eight
         * elements are written with no null check: CCYAMT, CUSTRATE, CTRAMT, INPUTDATE, INPUTTIME,
         * DEALNO, FARCCYAMT and FARCTRAMT. The other 76 appear only when their field is non-null.
         * So a transaction with only _CCY set still yields 9 elements, and one with every field
         * set yields 84.
         */
        public void serializeBody(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException {
            // A null field leaves the element out entirely. The test is for null only, so an empty
            // string still produces an empty CCY element.
            if (_CCY != null) {
                // Every element of this type is written with the empty namespace URI. That is why
                // serializeURIs has nothing to declare.
                context.startElement("", "CCY");
                // Every simple element uses the same call order: startElement, endNamespaceDecls,
                // endAttributes, text, endElement. No namespace declarations or attributes are
                // written between these calls, and both end calls always come before the text.
                context.endNamespaceDecls();
                context.endAttributes();
                // The try covers only the text conversion. endElement sits after the catch, so
                // when the handler returns instead of throwing, the element is still closed and
                // the start and end tags stay balanced.
                try {
                    // The second argument is the property name. For plain String fields it equals
                    // the tag, but for formatted fields it does not; for example, CCYAMT passes
                    // "CurrencyAmount".
                    context.text(_CCY, "CCY");
                } catch (Exception e) {
                    // A conversion failure is handed to Util together with this object and the
                    // serializer, rather than thrown straight out of serializeBody. Whether
                    // serialization continues is decided there.
                    com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // CCYAMT is one of the eight elements written without a null check, so its tags are
            // emitted whether or not _CurrencyAmount is set. The text inside is whatever
            // DecimalFormatter.print produces for the current value.
            context.startElement("", "CCYAMT");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                // The tag and the property name differ here: CCYAMT is the element, and
                // "CurrencyAmount" is the name passed along with the text.
                context.text(com.oblatro.portal.opics.model.util.DecimalFormatter.print(_CurrencyAmount), "CurrencyAmount");
            } catch (Exception e) {
                com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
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
            // VDATE comes from _ValueDate. The date is formatted by OpicsDateFormatter.print
            // before it reaches text.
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
            // CUSTRATE is written unconditionally, unlike SWAPCUSTRATE and ORIGCUSTRATE, which are
            // skipped when their fields are null.
            context.startElement("", "CUSTRATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(com.oblatro.portal.opics.model.util.DecimalFormatter.print(_CustomerRate), "CustomerRate");
            } catch (Exception e) {
                com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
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
            // CTRAMT is written unconditionally, whereas SWAPCTRAMT and ORIGCTRAMT further down
            // are optional.
            context.startElement("", "CTRAMT");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(com.oblatro.portal.opics.model.util.DecimalFormatter.print(_CtrAmount), "CtrAmount");
            } catch (Exception e) {
                com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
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
            // MANUALPRICE is the only nested object and keeps the same order the simple elements
            // use. Its namespace declarations are written before endNamespaceDecls, its attributes
            // before endAttributes, and its own content after that, before endElement closes it.
            if (_MANUALPRICE != null) {
                context.startElement("", "MANUALPRICE");
                // The cast needs _MANUALPRICE to implement com.sun.xml.bind.JAXBObject as well as
                // MANUALPRICEType, or a ClassCastException is thrown here. Unlike the text fields,
                // these three child calls are not inside a try/catch, so any exception they raise
                // leaves serializeBody with MANUALPRICE still open.
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _MANUALPRICE), "MANUALPRICE");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _MANUALPRICE), "MANUALPRICE");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _MANUALPRICE), "MANUALPRICE");
                context.endElement();
            }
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
            // ODATE comes from _OptionDate, and "OptionDate" is the name passed along with the
            // text.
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
            // INPUTDATE, INPUTTIME and DEALNO are written with no null check. Their String values
            // are passed straight to text, with no formatter in between.
            context.startElement("", "INPUTDATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_INPUTDATE, "INPUTDATE");
            } catch (Exception e) {
                com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "INPUTTIME");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_INPUTTIME, "INPUTTIME");
            } catch (Exception e) {
                com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "DEALNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_DEALNO, "DEALNO");
            } catch (Exception e) {
                com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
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
            // SWAPCCYAMT is optional, whereas CCYAMT and FARCCYAMT are always written.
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
            // FARCCYAMT and FARCTRAMT are written unconditionally, while FARVDATE below is skipped
            // when _FarDate is null. A transaction can therefore carry far amounts without a far
            // date.
            context.startElement("", "FARCCYAMT");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(com.oblatro.portal.opics.model.util.DecimalFormatter.print(_FarCurrencyAmount), "FarCurrencyAmount");
            } catch (Exception e) {
                com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "FARCTRAMT");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(com.oblatro.portal.opics.model.util.DecimalFormatter.print(_FarCounterAmount), "FarCounterAmount");
            } catch (Exception e) {
                com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // Optional, unlike the two far amounts just above; formatted by
            // OpicsDateFormatter.print.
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
            // Unlike NEARCUSTRATE and FARCUSTRATE, which are Strings written verbatim, this rate
            // is an OpicsBigDecimal and goes through DecimalFormatter.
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
            // ORIGVDATE is a String written verbatim, unlike VDATE and SWAPVDATE, which are
            // formatted from OpicsDate values.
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
            // ORIGCCYEUROAMT and ORIGCTREUROAMT are Strings written verbatim, while ORIGCCYAMT and
            // ORIGCTRAMT above go through DecimalFormatter.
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
            // Printed through DecimalFormatter because _DEALSTATUS is an OpicsBigDecimal.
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
            // SACCT is the last element, so a block added after this one lands at the end of the
            // transaction's content.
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
         * Writes nothing: the transaction element has no attributes, and all of its data is in
         * child elements.
         */
        public void serializeAttributes(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException {
        }

        /**
         * Writes nothing, since every child element uses the empty namespace URI and needs no
         * declaration.
         */
        public void serializeURIs(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException {
        }

        /**
         * Reports EOFXTransaction, the interface this object implements, rather than the
         * implementation class.
         */
        public Class getPrimaryInterface() {
            return EOFXTransaction.class;
        }
    }
}
