package com.oblatro.portal.opics.model.eofxs.impl;

/**
 * Holder for one EOFXDTO element carrying a single transaction. The nested Unmarshaller fills it
 * from SAX events.
 */
public class EOFXTypeImpl implements com.oblatro.portal.opics.model.eofxs.EOFXType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.eofxs.impl.runtime.ValidatableObject
{

    /**
     * This stays null unless the first child of EOFXDTO is CCY or CCYAMT.
     */
    protected com.oblatro.portal.opics.model.eofxs.EOFXType.EOFXTransaction _EOFXDTO;

    /**
     * Flat transaction record. Fields typed OpicsBigDecimal or OpicsDate are parsed on unmarshal.
     * Fields typed String keep the text exactly as received, with no format check.
     */
    public static class EOFXTransactionImpl implements com.oblatro.portal.opics.model.eofxs.EOFXType.EOFXTransaction, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.eofxs.impl.runtime.ValidatableObject
    {

        protected java.lang.String _PRICEEXPTIME;
        protected java.lang.String _CCYPD;
        protected java.lang.String _RECID;
        /**
         * Kept as raw text, like _ORIGCCYEUROAMT. Unlike _ORIGCTRAMT it is never parsed, so any
         * arithmetic on it needs an explicit conversion first.
         */
        protected java.lang.String _ORIGCTREUROAMT;
        protected com.oblatro.portal.opics.model.util.OpicsBigDecimal _SwapCounterAmount;
        protected java.lang.String _PRODTYPE;
        protected com.oblatro.portal.opics.model.util.OpicsBigDecimal _CurrencyAmount;
        protected com.oblatro.portal.opics.model.util.OpicsBigDecimal _FarCurrencyAmount;
        protected com.oblatro.portal.opics.model.OpicsDate _FarDate;
        /**
         * _FARCUSTRATE and _NEARCUSTRATE are text, while _CustomerRate, _SwapCustomerRate and
         * _ORIGCUSTRATE are decimals. A malformed value in the text fields is accepted silently.
         */
        protected java.lang.String _FARCUSTRATE;
        protected com.oblatro.portal.opics.model.util.OpicsBigDecimal _SwapCustomerRate;
        protected java.lang.String _ORIGCCYEUROAMT;
        protected java.lang.String _CTRPSDESC;
        protected java.lang.String _ORIGINPUTTIME;
        protected java.lang.String _ORIGPSDESC;
        protected java.lang.String _CTRDESC;
        protected com.oblatro.portal.opics.model.util.OpicsBigDecimal _ORIGCUSTRATE;
        protected java.lang.String _ORIGCCY;
        protected java.lang.String _NEARCUSTRATE;
        protected java.lang.String _PAYINSTRSELECTED;
        protected java.lang.String _SEQ;
        protected java.lang.String _SWAPCTRPS;
        protected java.lang.String _CUST;
        protected java.lang.String _ORIGDEALNO;
        protected com.oblatro.portal.opics.model.OpicsDate _SwapInputDate;
        /**
         * _DEALSTATUS is parsed as a decimal. Status text that is not numeric is reported as a
         * conversion error instead of being stored.
         */
        protected com.oblatro.portal.opics.model.util.OpicsBigDecimal _DEALSTATUS;
        protected java.lang.String _REQUESTTYPE;
        protected java.lang.String _CTRPS;
        protected java.lang.String _PS;
        protected java.lang.String _ORIGCTRPSDESC;
        protected java.lang.String _SACCT;
        protected java.lang.String _TRADREMARKS;
        protected java.lang.String _ORIGCCYDESC;
        protected java.lang.String _CUSTSN;
        protected java.lang.String _DEALBR;
        protected java.lang.String _RETURNCODE;
        protected java.lang.String _FUNCTIONCODE;
        protected java.lang.String _CTRCCY;
        protected java.lang.String _BR;
        protected java.lang.String _SWAPCCYDESC;
        protected com.oblatro.portal.opics.model.OpicsDate _OptionDate;
        protected java.lang.String _INPUTTIME;
        protected java.lang.String _DEALTEXT;
        protected java.lang.String _SWAPPS;
        protected java.lang.String _CCYDESC;
        protected java.lang.String _REQUESTNO;
        protected java.lang.String _SWAPPSDESC;
        protected com.oblatro.portal.opics.model.util.OpicsBigDecimal _CustomerRate;
        protected java.lang.String _TRANSTYPE;
        protected java.lang.String _ORIGCCYPD;
        protected com.oblatro.portal.opics.model.util.OpicsBigDecimal _FarCounterAmount;
        protected com.oblatro.portal.opics.model.OpicsDate _SwapValueDate;
        protected com.oblatro.portal.opics.model.util.OpicsBigDecimal _ORIGCCYAMT;
        protected java.lang.String _ORIGVDATE;
        protected java.lang.String _SWAPINPUTTIME;
        protected java.lang.String _ORIGINPUTDATE;
        protected java.lang.String _ORIGCUST;
        protected java.lang.String _TIMEUNITIND;
        protected com.oblatro.portal.opics.model.util.OpicsBigDecimal _ACTUALAMT;
        protected java.lang.String _PSDESC;
        protected java.lang.String _ORIGCTRDESC;
        protected java.lang.String _SWAPCTRDESC;
        protected java.lang.String _SPLITCCY;
        protected java.lang.String _SN;
        /**
         * _SWAPPOINTS is stored as text, so it is never checked as a number.
         */
        protected java.lang.String _SWAPPOINTS;
        protected com.oblatro.portal.opics.model.util.OpicsBigDecimal _ORIGCTRAMT;
        protected java.lang.String _ORIGPS;
        protected com.oblatro.portal.opics.model.util.OpicsBigDecimal _CtrAmount;
        protected com.oblatro.portal.opics.model.OpicsDate _ValueDate;
        protected java.lang.String _SWAPDEALNO;
        protected java.lang.String _SWAPCTRPSDESC;
        protected java.lang.String _PRID;
        protected java.lang.String _DEALNO;
        /**
         * _INPUTDATE, _ORIGVDATE and _ORIGINPUTDATE are plain text. By contrast, _ValueDate,
         * _FarDate, _OptionDate, _SwapValueDate and _SwapInputDate go through OpicsDateFormatter.
         */
        protected java.lang.String _INPUTDATE;

        /**
         * This class is non-static, so each eatText method writes straight into the enclosing
         * EOFXTransactionImpl's fields. Every call overwrites its field, so an element that
         * repeats keeps the last value read.
         */
        public class Unmarshaller
            extends com.oblatro.portal.opics.model.eofxs.impl.runtime.AbstractUnmarshallingEventHandlerImpl
        {



            /**
             * Each eatTextN converts one element's text and stores it in one field. The field is
             * assigned only if parse returns normally. If DecimalFormatter.parse throws,
             * _ORIGCCYAMT keeps its previous value and the failure goes to
             * handleParseConversionException.
             */
            private void eatText10(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGCCYAMT = com.oblatro.portal.opics.model.util.DecimalFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    // Any Exception, checked or unchecked, is routed here. A malformed number
                    // therefore surfaces through handleParseConversionException, which may throw
                    // SAXException, rather than as a raw runtime exception.
                    handleParseConversionException(e);
                }
            }

            /**
             * For String fields the cast is a no-op and nothing inside the try can throw. The
             * wrapper only keeps the same shape as the parsing methods.
             */
            private void eatText11(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SWAPINPUTTIME = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText12(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _CTRPS = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText13(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _PS = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText14(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _FarCurrencyAmount = com.oblatro.portal.opics.model.util.DecimalFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText15(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _PAYINSTRSELECTED = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText16(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGCCYEUROAMT = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText17(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _INPUTTIME = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText18(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _BR = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText19(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGCTRPSDESC = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText20(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGPSDESC = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText21(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGCCYPD = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText22(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _PRID = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText23(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SPLITCCY = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText24(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _PRICEEXPTIME = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText25(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SEQ = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText26(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _CtrAmount = com.oblatro.portal.opics.model.util.DecimalFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText27(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGDEALNO = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText28(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SwapCounterAmount = com.oblatro.portal.opics.model.util.DecimalFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText29(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _PSDESC = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText30(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // Dates follow the same rule as decimals. A value OpicsDateFormatter cannot
                    // parse leaves _ValueDate unchanged and is reported through
                    // handleParseConversionException.
                    _ValueDate = com.oblatro.portal.opics.model.util.OpicsDateFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText31(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _OptionDate = com.oblatro.portal.opics.model.util.OpicsDateFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText32(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGCTRDESC = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText33(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGINPUTTIME = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText34(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _RECID = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText35(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _REQUESTTYPE = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText36(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _CTRPSDESC = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText37(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGCTRAMT = com.oblatro.portal.opics.model.util.DecimalFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText38(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _PRODTYPE = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText39(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SWAPPS = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText40(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGCUSTRATE = com.oblatro.portal.opics.model.util.DecimalFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText41(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SWAPCTRPSDESC = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText42(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGPS = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText43(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _DEALSTATUS = com.oblatro.portal.opics.model.util.DecimalFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText44(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGCCYDESC = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText45(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _INPUTDATE = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText46(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _CTRCCY = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText47(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SWAPCTRPS = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText48(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _TIMEUNITIND = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText49(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _CurrencyAmount = com.oblatro.portal.opics.model.util.DecimalFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText50(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _DEALTEXT = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText51(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SWAPDEALNO = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText52(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _CustomerRate = com.oblatro.portal.opics.model.util.DecimalFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText53(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SWAPPSDESC = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText54(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _REQUESTNO = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText55(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _FUNCTIONCODE = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText56(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ACTUALAMT = com.oblatro.portal.opics.model.util.DecimalFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText57(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _DEALBR = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText58(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SWAPCTRDESC = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText59(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGVDATE = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText60(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _TRANSTYPE = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText61(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _CCYDESC = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText62(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SN = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText63(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _TRADREMARKS = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText64(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SWAPPOINTS = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText65(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGCTREUROAMT = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText66(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGCCY = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText67(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGCUST = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText68(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SACCT = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText69(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _RETURNCODE = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText70(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGINPUTDATE = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText71(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SwapValueDate = com.oblatro.portal.opics.model.util.OpicsDateFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText72(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _DEALNO = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText73(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _FarCounterAmount = com.oblatro.portal.opics.model.util.DecimalFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText74(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SwapCustomerRate = com.oblatro.portal.opics.model.util.DecimalFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText75(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _FarDate = com.oblatro.portal.opics.model.util.OpicsDateFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText76(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _FARCUSTRATE = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText77(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SwapInputDate = com.oblatro.portal.opics.model.util.OpicsDateFormatter.parse(value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText78(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _CUSTSN = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText79(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _CCYPD = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText80(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _NEARCUSTRATE = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText81(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SWAPCCYDESC = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText82(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _CTRDESC = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText83(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _CUST = ((java.lang.String) value);
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

        }
        
    }

    public class Unmarshaller
        extends com.oblatro.portal.opics.model.eofxs.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * This constructor is protected and differs from the public one only in the starting
         * state.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            // This runs after this(context) has returned, so startState overrides the initial
            // state left by the single-argument constructor. A handler can therefore begin
            // mid-sequence, for example at 1 when EOFXDTO has already been entered.
            state = startState;
        }

        /**
         * The object being filled is the enclosing EOFXTypeImpl instance, reachable because this
         * Unmarshaller is a non-static inner class.
         */
        public java.lang.Object owner() {
            return EOFXTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            // States: 0 is before EOFXDTO, 1 is inside it before the first child, 2 is after the
            // transaction body, and 3 means done. Only the transitions below exist. An event that
            // matches none of them goes to the superclass.
            switch (state) {
                case  0 :
                    // Names are compared with ==, not equals(). A branch matches only when the
                    // caller passes the very String instances these literals resolve to, which for
                    // Java literals means interned strings. A name built as a fresh, non-interned
                    // String misses every branch and falls through to the superclass handler.
                    if (("EOFXDTO" == ___local)&&("" == ___uri)) {
                        // These attributes are pushed when EOFXDTO opens and popped when it closes
                        // in leaveElement. The push and the pop must stay paired, or later
                        // handlers read the wrong attribute frame.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    // Only CCY or CCYAMT as the first child of EOFXDTO starts the transaction
                    // body. Any other element here falls through to the superclass. Both branches
                    // act the same, so accepting another first element means adding another
                    // identical branch.
                    if (("CCY" == ___local)&&("" == ___uri)) {
                        // The child handler receives this same start event and takes over from
                        // here. This handler resumes in state 2, where only the closing EOFXDTO
                        // tag is accepted. The cast ties _EOFXDTO to the concrete
                        // EOFXTransactionImpl class named here.
                        _EOFXDTO = ((com.oblatro.portal.opics.model.eofxs.impl.EOFXTypeImpl.EOFXTransactionImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.eofxs.impl.EOFXTypeImpl.EOFXTransactionImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("CCYAMT" == ___local)&&("" == ___uri)) {
                        _EOFXDTO = ((com.oblatro.portal.opics.model.eofxs.impl.EOFXTypeImpl.EOFXTransactionImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.eofxs.impl.EOFXTypeImpl.EOFXTransactionImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    break;
                case  3 :
                    // After completion this start tag belongs to the enclosing content, so it is
                    // passed up rather than treated as an error here.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Reached for any element the current state does not accept, including a first child
            // other than CCY or CCYAMT.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  2 :
                    // The closing EOFXDTO tag is the only event accepted in state 2. Moving to
                    // state 3 marks this object complete, so every later event is handed back to
                    // the parent handler.
                    if (("EOFXDTO" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    // After completion, end tags belong to the parent's content.
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  3 :
                    // Attributes are never consumed in states 0 to 2; they go to the superclass.
                    // In state 3 they belong to the parent.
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
                // Text in states 0 to 2 is dropped without error, so whitespace between tags does
                // not disturb the state machine. Only in state 3 is text forwarded to the parent.
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        break;
                }
            } catch (java.lang.RuntimeException e) {
                // A RuntimeException raised while forwarding text is reported through
                // handleUnexpectedTextException instead of escaping unchecked.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
