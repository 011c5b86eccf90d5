package com.oblatro.portal.opics.model.eofxs.impl;
import com.oblatro.portal.opics.model.eofxs.EOFXType;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.util.DecimalFormatter;
import com.oblatro.portal.opics.model.util.OpicsBigDecimal;
import com.sun.xml.bind.JAXBObject;
import org.xml.sax.SAXException;

/**
 * Outer type of the model. The transaction data and its unmarshalling state machine live in the
 * nested EOFXTransactionImpl.
 */
public class EOFXTypeImpl implements EOFXType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * One transaction. The fields are filled only while the nested Unmarshaller processes content,
     * one element at a time and in a fixed order. On a fresh object every field is null until its
     * element is read.
     */
    public static class EOFXTransactionImpl implements EOFXType.EOFXTransaction, JAXBObject, UnmarshallableObject,
            XMLSerializable, ValidatableObject
    {

        /**
         * The String fields hold the raw text of their elements exactly as the matching eatText
         * method received it.
         */
        protected String _ORIGCTRPS;
        protected String _ORIGCTRCCY;
        protected String _PRODCODE;
        /**
         * Filled by a spawned MANUALPRICETypeImpl handler rather than by text. See state 70 in the
         * Unmarshaller.
         */
        protected EOFXType.EOFXTransaction.MANUALPRICEType _MANUALPRICE;
        protected String _DEALSEQ;
        protected String _SMEANS;
        protected String _CCY;
        protected String _RECINSTRSELECTED;
        /**
         * Holds the value parsed by eatText6. It stays null when the element is absent or its text
         * fails to parse on a fresh object.
         */
        protected OpicsBigDecimal _SwapCurrencyAmount;
        protected String _EREVSEQ;

        /**
         * Per-instance SAX handler that fills the enclosing transaction's fields. Because it is an
         * inner class, its eatText methods and the spawn calls write straight into the
         * EOFXTransactionImpl that owns it. The inherited state counter walks the content in
         * order. Each element uses three states: a skip point at a multiple of three, a state one
         * above it that takes text, and a state two above it reached after the text.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl {

            @Override
            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
                // One attribute event can walk through several states in a single call. Each skip
                // case raises state by exactly three and loops again, and every other case
                // returns. State therefore only grows inside the loop, and the loop ends by 252 at
                // the latest.
                while (true) {
                    switch (state) {
                        // At a skip point an arriving attribute is taken as the next element being
                        // absent, so the handler moves to the following skip point. Example: an
                        // attribute at state 0 skips the element at 1 and lands on 3. State 3 has
                        // no case, so the base handler receives the attribute in state 3.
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
                        // 45 leads to 48, which has no case. The loop then reaches the default
                        // branch and passes the attribute to the base handler in state 48.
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
                        // State 69 jumps straight to 72, so a walk never lands on 70; only other
                        // events move the handler into 70. From 70 the event goes to a new
                        // MANUALPRICETypeImpl handler, and the object it returns is stored in
                        // _MANUALPRICE. 71 is passed as the state to resume in.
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
                        // 93 starts a new run of skip points after the fixed states 84, 87 and 90.
                        // From here an attribute can walk up to 135.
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
                        // 141 starts the last run of skip points. From here an attribute can walk
                        // all the way to 252 and the parent handler.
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
                        // 252 is the end of this transaction's content. Any attribute here belongs
                        // to the enclosing element, so it goes back to the parent handler.
                        // Example: an attribute at 243 passes 246 and 249 and ends here.
                        case  252 : {
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        // States with no case here go to the base handler unchanged. These include
                        // 3, 48, 60, 84, 87, 90, 135 and 138, which have no skip case, and every
                        // text-taking or after-text state. A run of skips therefore stops at the
                        // first such state, not at 252.
                        default: {
                            super.enterAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                    }
                }
            }

            /**
             * Must keep exactly the same transitions as enterAttribute. If the two tables
             * differed, the enter and leave events for one attribute would leave the state at
             * different points, and the next element or text would be matched against the wrong
             * state.
             */
            @Override
            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
                while (true) {
                    switch (state) {
                        // At the start a leave event moves to 3, just as in enterAttribute.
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
                        // Same hand-off as in enterAttribute. The MANUALPRICE child takes the
                        // leave event and control resumes at 71.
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
                        // End of content: the leave event goes back to the parent handler,
                        // mirroring enterAttribute.
                        case  252 : {
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        default: {
                            super.leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                    }
                }
            }

            /**
             * Uses the same skip points as the attribute methods, plus one case for each
             * text-taking state. Such a state sits one above a multiple of three. It stores the
             * value through its eatText method and moves up by one, so a second piece of text for
             * the same element finds no case and is dropped.
             */
            @Override
            public void handleText(String value)
                throws SAXException {
                try {
                    while (true) {
                        switch (state) {
                            // Text at the start skips the optional element at 1 and reaches 3.
                            // State 3 has no text case, so the loop drops the text.
                            case  0 : {
                                state = 3;
                                continue;
                            }
                            // State is advanced before the value is stored. If eatText reports a
                            // conversion failure that does not abort parsing, the handler has
                            // still moved past this element. Example: text at state 1 sets state 2
                            // and stores the value in _CCY.
                            case  1 : {
                                state = 2;
                                eatText1(value);
                                return ;
                            }
                            case  4 : {
                                state = 5;
                                eatText49(value);
                                return ;
                            }
                            case  6 : {
                                state = 9;
                                continue;
                            }
                            case  7 : {
                                state = 8;
                                eatText46(value);
                                return ;
                            }
                            case  9 : {
                                state = 12;
                                continue;
                            }
                            case  10 : {
                                state = 11;
                                eatText83(value);
                                return ;
                            }
                            case  12 : {
                                state = 15;
                                continue;
                            }
                            case  13 : {
                                state = 14;
                                eatText50(value);
                                return ;
                            }
                            case  15 : {
                                state = 18;
                                continue;
                            }
                            case  16 : {
                                state = 17;
                                eatText22(value);
                                return ;
                            }
                            case  18 : {
                                state = 21;
                                continue;
                            }
                            case  19 : {
                                state = 20;
                                eatText13(value);
                                return ;
                            }
                            case  21 : {
                                state = 24;
                                continue;
                            }
                            case  22 : {
                                state = 23;
                                eatText60(value);
                                return ;
                            }
                            case  24 : {
                                state = 27;
                                continue;
                            }
                            case  25 : {
                                state = 26;
                                eatText35(value);
                                return ;
                            }
                            case  27 : {
                                state = 30;
                                continue;
                            }
                            case  28 : {
                                state = 29;
                                eatText34(value);
                                return ;
                            }
                            case  30 : {
                                state = 33;
                                continue;
                            }
                            case  31 : {
                                state = 32;
                                eatText30(value);
                                return ;
                            }
                            case  33 : {
                                state = 36;
                                continue;
                            }
                            case  34 : {
                                state = 35;
                                eatText79(value);
                                return ;
                            }
                            case  36 : {
                                state = 39;
                                continue;
                            }
                            case  37 : {
                                state = 38;
                                eatText69(value);
                                return ;
                            }
                            case  39 : {
                                state = 42;
                                continue;
                            }
                            case  40 : {
                                state = 41;
                                eatText54(value);
                                return ;
                            }
                            case  42 : {
                                state = 45;
                                continue;
                            }
                            case  43 : {
                                state = 44;
                                eatText29(value);
                                return ;
                            }
                            case  45 : {
                                state = 48;
                                continue;
                            }
                            case  46 : {
                                state = 47;
                                eatText61(value);
                                return ;
                            }
                            // No skip case exists for 48. Text at 48 is dropped and the state
                            // stays there, so only a non-text event moves the handler from 48 to
                            // 49.
                            case  49 : {
                                state = 50;
                                eatText52(value);
                                return ;
                            }
                            case  51 : {
                                state = 54;
                                continue;
                            }
                            case  52 : {
                                state = 53;
                                eatText12(value);
                                return ;
                            }
                            case  54 : {
                                state = 57;
                                continue;
                            }
                            case  55 : {
                                state = 56;
                                eatText36(value);
                                return ;
                            }
                            case  57 : {
                                state = 60;
                                continue;
                            }
                            case  58 : {
                                state = 59;
                                eatText82(value);
                                return ;
                            }
                            // State 60 has no skip case, so the element taking text at 61 cannot
                            // be passed over by text or attributes. Text at 60 is dropped.
                            case  61 : {
                                state = 62;
                                eatText26(value);
                                return ;
                            }
                            case  63 : {
                                state = 66;
                                continue;
                            }
                            case  64 : {
                                state = 65;
                                eatText24(value);
                                return ;
                            }
                            case  66 : {
                                state = 69;
                                continue;
                            }
                            case  67 : {
                                state = 68;
                                eatText48(value);
                                return ;
                            }
                            case  69 : {
                                state = 72;
                                continue;
                            }
                            // Text at 70 also starts the MANUALPRICE child, which receives the
                            // text and resumes this handler at 71 when done.
                            case  70 : {
                                EOFXTransactionImpl.this._MANUALPRICE = ((MANUALPRICETypeImpl) spawnChildFromText(MANUALPRICETypeImpl.class, 71, value));
                                return ;
                            }
                            case  72 : {
                                state = 75;
                                continue;
                            }
                            case  73 : {
                                state = 74;
                                eatText25(value);
                                return ;
                            }
                            case  75 : {
                                state = 78;
                                continue;
                            }
                            case  76 : {
                                state = 77;
                                eatText62(value);
                                return ;
                            }
                            case  78 : {
                                state = 81;
                                continue;
                            }
                            case  79 : {
                                state = 80;
                                eatText18(value);
                                return ;
                            }
                            case  81 : {
                                state = 84;
                                continue;
                            }
                            case  82 : {
                                state = 83;
                                eatText31(value);
                                return ;
                            }
                            // 84, 87 and 90 have no skip cases, so the elements taking text at 85,
                            // 88 and 91 cannot be skipped by this handler. Text arriving at one of
                            // those points is dropped and the state stays put.
                            case  85 : {
                                state = 86;
                                eatText45(value);
                                return ;
                            }
                            case  88 : {
                                state = 89;
                                eatText17(value);
                                return ;
                            }
                            case  91 : {
                                state = 92;
                                eatText72(value);
                                return ;
                            }
                            case  93 : {
                                state = 96;
                                continue;
                            }
                            case  94 : {
                                state = 95;
                                eatText64(value);
                                return ;
                            }
                            case  96 : {
                                state = 99;
                                continue;
                            }
                            case  97 : {
                                state = 98;
                                eatText39(value);
                                return ;
                            }
                            case  99 : {
                                state = 102;
                                continue;
                            }
                            case  100 : {
                                state = 101;
                                eatText53(value);
                                return ;
                            }
                            case  102 : {
                                state = 105;
                                continue;
                            }
                            case  103 : {
                                state = 104;
                                eatText47(value);
                                return ;
                            }
                            case  105 : {
                                state = 108;
                                continue;
                            }
                            case  106 : {
                                state = 107;
                                eatText41(value);
                                return ;
                            }
                            case  108 : {
                                state = 111;
                                continue;
                            }
                            case  109 : {
                                state = 110;
                                eatText81(value);
                                return ;
                            }
                            case  111 : {
                                state = 114;
                                continue;
                            }
                            // Text at 112 feeds eatText6, the decimal field, so this is the one
                            // shown text state whose value can fail to convert.
                            case  112 : {
                                state = 113;
                                eatText6(value);
                                return ;
                            }
                            case  114 : {
                                state = 117;
                                continue;
                            }
                            case  115 : {
                                state = 116;
                                eatText58(value);
                                return ;
                            }
                            case  117 : {
                                state = 120;
                                continue;
                            }
                            case  118 : {
                                state = 119;
                                eatText28(value);
                                return ;
                            }
                            case  120 : {
                                state = 123;
                                continue;
                            }
                            case  121 : {
                                state = 122;
                                eatText74(value);
                                return ;
                            }
                            case  123 : {
                                state = 126;
                                continue;
                            }
                            case  124 : {
                                state = 125;
                                eatText71(value);
                                return ;
                            }
                            case  126 : {
                                state = 129;
                                continue;
                            }
                            case  127 : {
                                state = 128;
                                eatText77(value);
                                return ;
                            }
                            case  129 : {
                                state = 132;
                                continue;
                            }
                            case  130 : {
                                state = 131;
                                eatText11(value);
                                return ;
                            }
                            case  132 : {
                                state = 135;
                                continue;
                            }
                            case  133 : {
                                state = 134;
                                eatText51(value);
                                return ;
                            }
                            // 135 and 138 have no skip cases. The walk from 132 stops at 135, and
                            // text there is dropped until a non-text event moves the handler on.
                            case  136 : {
                                state = 137;
                                eatText14(value);
                                return ;
                            }
                            case  139 : {
                                state = 140;
                                eatText73(value);
                                return ;
                            }
                            case  141 : {
                                state = 144;
                                continue;
                            }
                            case  142 : {
                                state = 143;
                                eatText75(value);
                                return ;
                            }
                            case  144 : {
                                state = 147;
                                continue;
                            }
                            case  145 : {
                                state = 146;
                                eatText23(value);
                                return ;
                            }
                            case  147 : {
                                state = 150;
                                continue;
                            }
                            case  148 : {
                                state = 149;
                                eatText57(value);
                                return ;
                            }
                            case  150 : {
                                state = 153;
                                continue;
                            }
                            case  151 : {
                                state = 152;
                                eatText80(value);
                                return ;
                            }
                            case  153 : {
                                state = 156;
                                continue;
                            }
                            case  154 : {
                                state = 155;
                                eatText76(value);
                                return ;
                            }
                            case  156 : {
                                state = 159;
                                continue;
                            }
                            case  157 : {
                                state = 158;
                                eatText15(value);
                                return ;
                            }
                            case  159 : {
                                state = 162;
                                continue;
                            }
                            case  160 : {
                                state = 161;
                                eatText3(value);
                                return ;
                            }
                            case  162 : {
                                state = 165;
                                continue;
                            }
                            case  163 : {
                                state = 164;
                                eatText78(value);
                                return ;
                            }
                            case  165 : {
                                state = 168;
                                continue;
                            }
                            case  166 : {
                                state = 167;
                                eatText55(value);
                                return ;
                            }
                            case  168 : {
                                state = 171;
                                continue;
                            }
                            case  169 : {
                                state = 170;
                                eatText70(value);
                                return ;
                            }
                            case  171 : {
                                state = 174;
                                continue;
                            }
                            case  172 : {
                                state = 173;
                                eatText33(value);
                                return ;
                            }
                            case  174 : {
                                state = 177;
                                continue;
                            }
                            case  175 : {
                                state = 176;
                                eatText27(value);
                                return ;
                            }
                            case  177 : {
                                state = 180;
                                continue;
                            }
                            case  178 : {
                                state = 179;
                                eatText42(value);
                                return ;
                            }
                            case  180 : {
                                state = 183;
                                continue;
                            }
                            case  181 : {
                                state = 182;
                                eatText67(value);
                                return ;
                            }
                            case  183 : {
                                state = 186;
                                continue;
                            }
                            case  184 : {
                                state = 185;
                                eatText40(value);
                                return ;
                            }
                            case  186 : {
                                state = 189;
                                continue;
                            }
                            case  187 : {
                                state = 188;
                                eatText66(value);
                                return ;
                            }
                            case  189 : {
                                state = 192;
                                continue;
                            }
                            case  190 : {
                                state = 191;
                                eatText44(value);
                                return ;
                            }
                            case  192 : {
                                state = 195;
                                continue;
                            }
                            case  193 : {
                                state = 194;
                                eatText4(value);
                                return ;
                            }
                            case  195 : {
                                state = 198;
                                continue;
                            }
                            case  196 : {
                                state = 197;
                                eatText32(value);
                                return ;
                            }
                            case  198 : {
                                state = 201;
                                continue;
                            }
                            case  199 : {
                                state = 200;
                                eatText59(value);
                                return ;
                            }
                            case  201 : {
                                state = 204;
                                continue;
                            }
                            case  202 : {
                                state = 203;
                                eatText56(value);
                                return ;
                            }
                            case  204 : {
                                state = 207;
                                continue;
                            }
                            case  205 : {
                                state = 206;
                                eatText10(value);
                                return ;
                            }
                            case  207 : {
                                state = 210;
                                continue;
                            }
                            case  208 : {
                                state = 209;
                                eatText37(value);
                                return ;
                            }
                            case  210 : {
                                state = 213;
                                continue;
                            }
                            case  211 : {
                                state = 212;
                                eatText21(value);
                                return ;
                            }
                            case  213 : {
                                state = 216;
                                continue;
                            }
                            case  214 : {
                                state = 215;
                                eatText20(value);
                                return ;
                            }
                            case  216 : {
                                state = 219;
                                continue;
                            }
                            case  217 : {
                                state = 218;
                                eatText2(value);
                                return ;
                            }
                            case  219 : {
                                state = 222;
                                continue;
                            }
                            case  220 : {
                                state = 221;
                                eatText19(value);
                                return ;
                            }
                            case  222 : {
                                state = 225;
                                continue;
                            }
                            case  223 : {
                                state = 224;
                                eatText16(value);
                                return ;
                            }
                            case  225 : {
                                state = 228;
                                continue;
                            }
                            case  226 : {
                                state = 227;
                                eatText65(value);
                                return ;
                            }
                            case  228 : {
                                state = 231;
                                continue;
                            }
                            case  229 : {
                                state = 230;
                                eatText8(value);
                                return ;
                            }
                            case  231 : {
                                state = 234;
                                continue;
                            }
                            case  232 : {
                                state = 233;
                                eatText9(value);
                                return ;
                            }
                            case  234 : {
                                state = 237;
                                continue;
                            }
                            case  235 : {
                                state = 236;
                                eatText43(value);
                                return ;
                            }
                            case  237 : {
                                state = 240;
                                continue;
                            }
                            case  238 : {
                                state = 239;
                                eatText5(value);
                                return ;
                            }
                            case  240 : {
                                state = 243;
                                continue;
                            }
                            case  241 : {
                                state = 242;
                                eatText38(value);
                                return ;
                            }
                            case  243 : {
                                state = 246;
                                continue;
                            }
                            case  244 : {
                                state = 245;
                                eatText63(value);
                                return ;
                            }
                            case  246 : {
                                state = 249;
                                continue;
                            }
                            case  247 : {
                                state = 248;
                                eatText7(value);
                                return ;
                            }
                            // The last skip leads to 252. Text there is handed back to the parent
                            // handler in the next pass.
                            case  249 : {
                                state = 252;
                                continue;
                            }
                            // Last text-taking state before the end of content.
                            case  250 : {
                                state = 251;
                                eatText68(value);
                                return ;
                            }
                            // Text at the end of content belongs to the parent element, so it is
                            // handed back the same way as attributes.
                            case  252 : {
                                revertToParentFromText(value);
                                return ;
                            }
                            // Text in any state without a case is ignored without error. Unlike
                            // attributes, it is not passed to the base handler. Example: text
                            // arriving at 2, just after _CCY was filled, or at the fixed point 3
                            // leaves the state unchanged.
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
             * Each eatText method copies one text value into one field of the enclosing
             * transaction. String fields take the text as delivered, without trimming or
             * conversion, so an element with empty content stores an empty string rather than
             * null.
             */
            private void eatText1(String value)
                throws SAXException {
                try {
                    EOFXTransactionImpl.this._CCY = value;
                } catch (Exception e) {
                    // A String assignment does not throw, so this branch only matters for
                    // converting setters such as eatText6. The shape is the same in every eatText
                    // method so each one reports failures the same way.
                    handleParseConversionException(e);
                }
            }

            private void eatText2(String value)
                throws SAXException {
                try {
                    // Set by text at state 217.
                    EOFXTransactionImpl.this._ORIGCTRPS = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText3(String value)
                throws SAXException {
                try {
                    // Set by text at state 160.
                    EOFXTransactionImpl.this._RECINSTRSELECTED = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText4(String value)
                throws SAXException {
                try {
                    // Set by text at state 193.
                    EOFXTransactionImpl.this._ORIGCTRCCY = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText5(String value)
                throws SAXException {
                try {
                    // Set by text at state 238.
                    EOFXTransactionImpl.this._PRODCODE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Unlike the String setters, this one converts: the text goes through
             * DecimalFormatter.parse. If parsing throws, the assignment never happens, so
             * _SwapCurrencyAmount keeps its earlier value, which is null on a fresh object. The
             * error then goes to handleParseConversionException, and its response decides whether
             * unmarshalling continues.
             */
            private void eatText6(String value)
                throws SAXException {
                try {
                    EOFXTransactionImpl.this._SwapCurrencyAmount = DecimalFormatter.parse(value);
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText7(String value)
                throws SAXException {
                try {
                    // Set by text at state 247.
                    EOFXTransactionImpl.this._SMEANS = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText8(String value)
                throws SAXException {
                try {
                    // Set by text at state 229.
                    EOFXTransactionImpl.this._DEALSEQ = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText9(String value)
                throws SAXException {
                try {
                    // Set by text at state 232.
                    EOFXTransactionImpl.this._EREVSEQ = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

        }

    }

}
