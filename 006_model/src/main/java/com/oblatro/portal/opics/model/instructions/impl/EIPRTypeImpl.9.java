package com.oblatro.portal.opics.model.instructions.impl;

import com.oblatro.portal.opics.model.OpicsDate;
import com.oblatro.portal.opics.model.instructions.EIPRType;
import com.oblatro.portal.opics.model.instructions.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.util.DecimalFormatter;
import com.oblatro.portal.opics.model.util.OpicsBigDecimal;
import com.oblatro.portal.opics.model.util.OpicsDateFormatter;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Binding for the EIPR instruction document. It holds one InstructionTransaction, and the nested
 * Unmarshaller fills it from SAX events.
 */
public class EIPRTypeImpl implements EIPRType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * This is set only when the Unmarshaller spawns the child at FUNCTIONCODE. It stays null if
     * that element never arrives.
     */
    protected EIPRType.InstructionTransaction _EIPRDTO;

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
            super.enterAttribute(___uri, ___local, ___qname);
        }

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
                handleUnexpectedTextException(value, e);
                return ;
            }
        }

    }

    /***Nested Classes***/

    public static class InstructionTransactionImpl implements EIPRType.InstructionTransaction, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

        /**
         * The FAR* values and most codes are kept as the raw element text. Only _CurrencyAmount,
         * _CtrAmount, _MDate and _ValueDate are converted on read.
         */
        protected String _FARCTRAMT;
        protected String _FARNEWDEALNO;
        protected String _CTRCCY;
        protected String _FUNCTIONCODE;
        protected String _FARDEALNO;
        protected String _BR;
        protected String _SYST;
        protected String _RECID;
        /**
         * Parsed with DecimalFormatter in eatText35. A value that fails to parse leaves this field
         * unchanged.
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
        protected String _PRODCODE;
        protected String _SEQ;
        /**
         * Parsed with OpicsDateFormatter in eatText4. A value that fails to parse leaves this
         * field unchanged.
         */
        protected OpicsDate _MDate;
        protected String _FARPRODTYPE;
        protected String _CUST;
        protected String _FARVDATE;
        protected String _NEWDEALNO;
        /**
         * Parsed with OpicsDateFormatter in eatText3. A value that fails to parse leaves this
         * field unchanged.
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

        /**
         * Its state numbers are shared by every handler method below. A change to one transition
         * must be mirrored in enterAttribute, leaveAttribute and handleText.
         */
        public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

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
                                state = 14;
                                eatText32(value);
                                return ;
                            case 10:
                                state = 11;
                                eatText23(value);
                                return ;
                            case 22:
                                state = 23;
                                eatText34(value);
                                return ;
                            case 88:
                                state = 89;
                                eatText33(value);
                                return ;
                            case 118:
                                state = 119;
                                eatText14(value);
                                return ;
                            case 25:
                                state = 26;
                                eatText35(value);
                                return ;
                            case 112:
                                state = 113;
                                eatText11(value);
                                return ;
                            case 40:
                                state = 41;
                                eatText4(value);
                                return ;
                            case 100:
                                state = 101;
                                eatText38(value);
                                return ;
                            case 46:
                                state = 47;
                                eatText9(value);
                                return ;
                            case 79:
                                state = 80;
                                eatText17(value);
                                return ;
                            case 64:
                                state = 65;
                                eatText40(value);
                                return ;
                            case 43:
                                state = 44;
                                eatText36(value);
                                return ;
                            case 55:
                                state = 56;
                                eatText18(value);
                                return ;
                            case 115:
                                state = 116;
                                eatText29(value);
                                return ;
                            case 73:
                                state = 74;
                                eatText20(value);
                                return ;
                            case 16:
                                state = 17;
                                eatText6(value);
                                return ;
                            case 52:
                                state = 53;
                                eatText13(value);
                                return ;
                            case 67:
                                state = 68;
                                eatText21(value);
                                return ;
                            case 91:
                                state = 92;
                                eatText28(value);
                                return ;
                            case 7:
                                state = 8;
                                eatText12(value);
                                return ;
                            case 31:
                                state = 32;
                                eatText5(value);
                                return ;
                            case 97:
                                state = 98;
                                eatText19(value);
                                return ;
                            case 61:
                                state = 62;
                                eatText8(value);
                                return ;
                            case 85:
                                state = 86;
                                eatText1(value);
                                return ;
                            case 49:
                                state = 50;
                                eatText24(value);
                                return ;
                            case 19:
                                state = 20;
                                eatText30(value);
                                return ;
                            case 4:
                                state = 5;
                                eatText39(value);
                                return ;
                            case 76:
                                state = 77;
                                eatText16(value);
                                return ;
                            case 1:
                                state = 2;
                                eatText31(value);
                                return ;
                            case 103:
                                state = 104;
                                eatText15(value);
                                return ;
                            case 82:
                                state = 83;
                                eatText7(value);
                                return ;
                            case 28:
                                state = 29;
                                eatText26(value);
                                return ;
                            case 58:
                                state = 59;
                                eatText2(value);
                                return ;
                            case 94:
                                state = 95;
                                eatText10(value);
                                return ;
                            case 34:
                                state = 35;
                                eatText37(value);
                                return ;
                            case 70:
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
                                state = 38;
                                eatText3(value);
                                return ;
                            case 106:
                                state = 107;
                                eatText27(value);
                                return ;
                            case 109:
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
                    _FARMDATE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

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

            private void eatText6(String value)
                throws SAXException {
                try {
                    _CUST = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText7(String value)
                throws SAXException {
                try {
                    _FARVDATE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText8(String value)
                throws SAXException {
                try {
                    _FARSEQ = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText9(String value)
                throws SAXException {
                try {
                    _PRODCODE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText10(String value)
                throws SAXException {
                try {
                    _FARPRID = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText11(String value)
                throws SAXException {
                try {
                    _FARCTRAMT = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText12(String value)
                throws SAXException {
                try {
                    _BR = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText13(String value)
                throws SAXException {
                try {
                    _SYST = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText14(String value)
                throws SAXException {
                try {
                    _RECID = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText15(String value)
                throws SAXException {
                try {
                    _FAROPICSPAY = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText16(String value)
                throws SAXException {
                try {
                    _FARCTRCCY = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText17(String value)
                throws SAXException {
                try {
                    _FARCUST = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText18(String value)
                throws SAXException {
                try {
                    _FARBR = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText19(String value)
                throws SAXException {
                try {
                    _FARCCYAMT = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText20(String value)
                throws SAXException {
                try {
                    _FARCCY = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText21(String value)
                throws SAXException {
                try {
                    _FARPRODTYPE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText22(String value)
                throws SAXException {
                try {
                    _FARSYST = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText23(String value)
                throws SAXException {
                try {
                    _SEQ = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText24(String value)
                throws SAXException {
                try {
                    _PRODTYPE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText25(String value)
                throws SAXException {
                try {
                    _FARNEWDEALNO = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText26(String value)
                throws SAXException {
                try {
                    _CTRCCY = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText27(String value)
                throws SAXException {
                try {
                    _FAROPICSREC = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText28(String value)
                throws SAXException {
                try {
                    _FARMODE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText29(String value)
                throws SAXException {
                try {
                    _NEWDEALNO = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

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

            private void eatText32(String value)
                throws SAXException {
                try {
                    _TRANSTYPE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText33(String value)
                throws SAXException {
                try {
                    _FARALPS = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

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

            private void eatText36(String value)
                throws SAXException {
                try {
                    _DEALNO = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText37(String value)
                throws SAXException {
                try {
                    _PS = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText38(String value)
                throws SAXException {
                try {
                    _FARINCDECIND = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText39(String value)
                throws SAXException {
                try {
                    _REQUESTTYPE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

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

}
