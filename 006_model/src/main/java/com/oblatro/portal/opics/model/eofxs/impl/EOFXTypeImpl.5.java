package com.oblatro.portal.opics.model.eofxs.impl;

import com.oblatro.portal.opics.model.eofxs.EOFXType;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializable;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Holds the EOFXType content. A transaction element is parsed by the nested EOFXTransactionImpl
 * and its Unmarshaller inner class, not by this class.
 */
public class EOFXTypeImpl implements EOFXType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * One transaction of the EOFX message. Its child elements are accepted only in the fixed order
     * given by the state numbers in its Unmarshaller. Its nested MANUALPRICE value is parsed by a
     * MANUALPRICETypeImpl created from that unmarshaller.
     */
    public static class EOFXTransactionImpl implements EOFXType.EOFXTransaction, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

        /**
         * Within the unmarshaller, this is assigned only in state 70, when a start tag appears
         * inside MANUALPRICE. A second such start tag replaces the earlier object rather than
         * adding to it.
         */
        protected com.oblatro.portal.opics.model.eofxs.EOFXType.EOFXTransaction.MANUALPRICEType _MANUALPRICE;

        /**
         * This is a non-static inner class so that it can write the enclosing transaction's fields
         * through EOFXTransactionImpl.this, as state 70 does.
         */
        public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

            /**
             * Start-element handler of the transaction's state machine. An optional
             * element that does not match moves to the next state and is retried.
             */
            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException {
                // The loop re-tests the same start tag against later states after an optional
                // element is skipped. It always ends: every continue raises the state by 3. Every
                // chain of optional elements stops at a required element whose mismatch breaks
                // out, at state 70, which always returns, or at state 252, which returns.
                while (true) {
                    // Each element owns three consecutive state numbers: n waits for its start
                    // tag, and a match moves to n+1. The next element starts at n+3, so CCY uses 0
                    // and CCYAMT uses 3. Only the first number of each triple is a case here.
                    // State 70 sits out of numeric order, which has no effect on a Java switch.
                    switch (this.state) {
                        case  0 :
                            // The name and namespace are compared with ==, so they match only when
                            // the caller passes the same String instances as these literals, for
                            // example interned names. The "" namespace test means only unqualified
                            // elements match. A qualified element with the same local name falls
                            // through as a mismatch.
                            if (("CCY" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 1;
                                return ;
                            }
                            // CCY is optional. On a mismatch the state jumps past its triple and
                            // the same tag is tried as CCYAMT.
                            this.state = 3;
                            continue;
                        case  3 :
                            if (("CCYAMT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 4;
                                return ;
                            }
                            // CCYAMT is required. A mismatch is not skipped but is passed to the
                            // base-class handler below. An element that arrives earlier than its
                            // place in the order is also caught here: once the state has passed
                            // its case, it is never tested again.
                            break;
                        case  6 :
                            if (("CTRCCY" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 7;
                                return ;
                            }
                            // From CTRCCY onward, optional elements are skipped one after another
                            // until the next required element. For example, a SEQ tag arriving in
                            // state 63 fails PRICEEXPTIME (63), TIMEUNITIND (66) and MANUALPRICE
                            // (69), then matches at 72 and leaves the state at 73.
                            this.state = 9;
                            continue;
                        case  9 :
                            if (("CUST" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 10;
                                return ;
                            }
                            this.state = 12;
                            continue;
                        case  12 :
                            if (("DEALTEXT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 13;
                                return ;
                            }
                            this.state = 15;
                            continue;
                        case  15 :
                            if (("PRID" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 16;
                                return ;
                            }
                            this.state = 18;
                            continue;
                        case  18 :
                            if (("PS" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 19;
                                return ;
                            }
                            this.state = 21;
                            continue;
                        case  21 :
                            if (("TRANSTYPE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 22;
                                return ;
                            }
                            this.state = 24;
                            continue;
                        case  24 :
                            if (("REQUESTTYPE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 25;
                                return ;
                            }
                            this.state = 27;
                            continue;
                        case  27 :
                            if (("RECID" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 28;
                                return ;
                            }
                            this.state = 30;
                            continue;
                        case  30 :
                            if (("VDATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 31;
                                return ;
                            }
                            this.state = 33;
                            continue;
                        case  33 :
                            if (("CCYPD" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 34;
                                return ;
                            }
                            this.state = 36;
                            continue;
                        case  36 :
                            if (("RETURNCODE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 37;
                                return ;
                            }
                            this.state = 39;
                            continue;
                        case  39 :
                            if (("REQUESTNO" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 40;
                                return ;
                            }
                            this.state = 42;
                            continue;
                        case  42 :
                            if (("PSDESC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 43;
                                return ;
                            }
                            this.state = 45;
                            continue;
                        case  45 :
                            if (("CCYDESC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 46;
                                return ;
                            }
                            this.state = 48;
                            continue;
                        case  48 :
                            if (("CUSTRATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 49;
                                return ;
                            }
                            // CUSTRATE is required and ends the optional run that starts at
                            // CTRCCY. Any tag not matched from state 6 up to here goes to the
                            // base-class handler.
                            break;
                        case  51 :
                            if (("CTRPS" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 52;
                                return ;
                            }
                            this.state = 54;
                            continue;
                        case  54 :
                            if (("CTRPSDESC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 55;
                                return ;
                            }
                            this.state = 57;
                            continue;
                        case  57 :
                            if (("CTRDESC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 58;
                                return ;
                            }
                            this.state = 60;
                            continue;
                        case  60 :
                            if (("CTRAMT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 61;
                                return ;
                            }
                            // CTRAMT is required. Tags not matched from CTRPS to here go to the
                            // base-class handler.
                            break;
                        case  63 :
                            if (("PRICEEXPTIME" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 64;
                                return ;
                            }
                            this.state = 66;
                            continue;
                        case  66 :
                            if (("TIMEUNITIND" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 67;
                                return ;
                            }
                            this.state = 69;
                            continue;
                        case  69 :
                            if (("MANUALPRICE" == ___local)&&("" == ___uri)) {
                                // This element passes false, unlike every other element, which
                                // passes true. Its content is then read by a spawned
                                // MANUALPRICETypeImpl in state 70 rather than by this handler.
                                context.pushAttributes(__atts, false);
                                this.state = 70;
                                return ;
                            }
                            this.state = 72;
                            continue;
                        case  72 :
                            if (("SEQ" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 73;
                                return ;
                            }
                            this.state = 75;
                            continue;
                        case  75 :
                            if (("SN" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 76;
                                return ;
                            }
                            this.state = 78;
                            continue;
                        case  78 :
                            if (("BR" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 79;
                                return ;
                            }
                            this.state = 81;
                            continue;
                        case  81 :
                            if (("ODATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 82;
                                return ;
                            }
                            this.state = 84;
                            continue;
                        case  84 :
                            if (("INPUTDATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 85;
                                return ;
                            }
                            // INPUTDATE, INPUTTIME and DEALNO are each required and follow one
                            // another directly. A gap or swap among them goes to the base-class
                            // handler.
                            break;
                        case  87 :
                            if (("INPUTTIME" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 88;
                                return ;
                            }
                            break;
                        case  90 :
                            if (("DEALNO" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 91;
                                return ;
                            }
                            break;
                        case  93 :
                            if (("SWAPPOINTS" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 94;
                                return ;
                            }
                            this.state = 96;
                            continue;
                        case  96 :
                            if (("SWAPPS" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 97;
                                return ;
                            }
                            this.state = 99;
                            continue;
                        case  99 :
                            if (("SWAPPSDESC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 100;
                                return ;
                            }
                            this.state = 102;
                            continue;
                        case  102 :
                            if (("SWAPCTRPS" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 103;
                                return ;
                            }
                            this.state = 105;
                            continue;
                        case  105 :
                            if (("SWAPCTRPSDESC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 106;
                                return ;
                            }
                            this.state = 108;
                            continue;
                        case  108 :
                            if (("SWAPCCYDESC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 109;
                                return ;
                            }
                            this.state = 111;
                            continue;
                        case  111 :
                            if (("SWAPCCYAMT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 112;
                                return ;
                            }
                            this.state = 114;
                            continue;
                        case  114 :
                            if (("SWAPCTRDESC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 115;
                                return ;
                            }
                            this.state = 117;
                            continue;
                        case  117 :
                            if (("SWAPCTRAMT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 118;
                                return ;
                            }
                            this.state = 120;
                            continue;
                        case  120 :
                            if (("SWAPCUSTRATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 121;
                                return ;
                            }
                            this.state = 123;
                            continue;
                        case  123 :
                            if (("SWAPVDATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 124;
                                return ;
                            }
                            this.state = 126;
                            continue;
                        case  126 :
                            if (("SWAPINPUTDATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 127;
                                return ;
                            }
                            this.state = 129;
                            continue;
                        case  129 :
                            if (("SWAPINPUTTIME" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 130;
                                return ;
                            }
                            this.state = 132;
                            continue;
                        case  132 :
                            if (("SWAPDEALNO" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 133;
                                return ;
                            }
                            this.state = 135;
                            continue;
                        case  135 :
                            if (("FARCCYAMT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 136;
                                return ;
                            }
                            // FARCCYAMT and FARCTRAMT are required. Every swap element before them
                            // may be missing, but these two may not.
                            break;
                        case  138 :
                            if (("FARCTRAMT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 139;
                                return ;
                            }
                            break;
                        case  141 :
                            if (("FARVDATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 142;
                                return ;
                            }
                            this.state = 144;
                            continue;
                        case  144 :
                            if (("SPLITCCY" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 145;
                                return ;
                            }
                            this.state = 147;
                            continue;
                        case  147 :
                            if (("DEALBR" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 148;
                                return ;
                            }
                            this.state = 150;
                            continue;
                        case  150 :
                            if (("NEARCUSTRATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 151;
                                return ;
                            }
                            this.state = 153;
                            continue;
                        case  153 :
                            if (("FARCUSTRATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 154;
                                return ;
                            }
                            this.state = 156;
                            continue;
                        case  156 :
                            if (("PAYINSTRSELECTED" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 157;
                                return ;
                            }
                            this.state = 159;
                            continue;
                        case  159 :
                            if (("RECINSTRSELECTED" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 160;
                                return ;
                            }
                            this.state = 162;
                            continue;
                        case  162 :
                            if (("CUSTSN" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 163;
                                return ;
                            }
                            this.state = 165;
                            continue;
                        case  165 :
                            if (("FUNCTIONCODE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 166;
                                return ;
                            }
                            this.state = 168;
                            continue;
                        case  168 :
                            if (("ORIGINPUTDATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 169;
                                return ;
                            }
                            this.state = 171;
                            continue;
                        case  171 :
                            if (("ORIGINPUTTIME" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 172;
                                return ;
                            }
                            this.state = 174;
                            continue;
                        case  174 :
                            if (("ORIGDEALNO" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 175;
                                return ;
                            }
                            this.state = 177;
                            continue;
                        case  177 :
                            if (("ORIGPS" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 178;
                                return ;
                            }
                            this.state = 180;
                            continue;
                        case  180 :
                            if (("ORIGCUST" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 181;
                                return ;
                            }
                            this.state = 183;
                            continue;
                        case  183 :
                            if (("ORIGCUSTRATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 184;
                                return ;
                            }
                            this.state = 186;
                            continue;
                        case  186 :
                            if (("ORIGCCY" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 187;
                                return ;
                            }
                            this.state = 189;
                            continue;
                        case  189 :
                            if (("ORIGCCYDESC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 190;
                                return ;
                            }
                            this.state = 192;
                            continue;
                        case  192 :
                            if (("ORIGCTRCCY" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 193;
                                return ;
                            }
                            this.state = 195;
                            continue;
                        case  195 :
                            if (("ORIGCTRDESC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 196;
                                return ;
                            }
                            this.state = 198;
                            continue;
                        case  198 :
                            if (("ORIGVDATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 199;
                                return ;
                            }
                            this.state = 201;
                            continue;
                        case  201 :
                            if (("ACTUALAMT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 202;
                                return ;
                            }
                            this.state = 204;
                            continue;
                        case  204 :
                            if (("ORIGCCYAMT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 205;
                                return ;
                            }
                            this.state = 207;
                            continue;
                        case  207 :
                            if (("ORIGCTRAMT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 208;
                                return ;
                            }
                            this.state = 210;
                            continue;
                        case  210 :
                            if (("ORIGCCYPD" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 211;
                                return ;
                            }
                            this.state = 213;
                            continue;
                        case  213 :
                            if (("ORIGPSDESC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 214;
                                return ;
                            }
                            this.state = 216;
                            continue;
                        case  216 :
                            if (("ORIGCTRPS" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 217;
                                return ;
                            }
                            this.state = 219;
                            continue;
                        case  219 :
                            if (("ORIGCTRPSDESC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 220;
                                return ;
                            }
                            this.state = 222;
                            continue;
                        case  222 :
                            if (("ORIGCCYEUROAMT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 223;
                                return ;
                            }
                            this.state = 225;
                            continue;
                        case  225 :
                            if (("ORIGCTREUROAMT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 226;
                                return ;
                            }
                            this.state = 228;
                            continue;
                        case  228 :
                            if (("DEALSEQ" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 229;
                                return ;
                            }
                            this.state = 231;
                            continue;
                        case  231 :
                            if (("EREVSEQ" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 232;
                                return ;
                            }
                            this.state = 234;
                            continue;
                        case  234 :
                            if (("DEALSTATUS" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 235;
                                return ;
                            }
                            this.state = 237;
                            continue;
                        case  237 :
                            if (("PRODCODE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 238;
                                return ;
                            }
                            this.state = 240;
                            continue;
                        case  240 :
                            if (("PRODTYPE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 241;
                                return ;
                            }
                            this.state = 243;
                            continue;
                        case  243 :
                            if (("TRADREMARKS" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 244;
                                return ;
                            }
                            this.state = 246;
                            continue;
                        case  246 :
                            if (("SMEANS" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 247;
                                return ;
                            }
                            this.state = 249;
                            continue;
                        case  249 :
                            if (("SACCT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                this.state = 250;
                                return ;
                            }
                            this.state = 252;
                            continue;
                        // This state is reached only after a MANUALPRICE start tag. The DUR, FREQ
                        // and IND checks and the final fallback all do the same thing. Any start
                        // tag inside MANUALPRICE, even an unlisted one, creates a
                        // MANUALPRICETypeImpl, and 71 is passed as the state for this handler to
                        // continue from.
                        case  70 :
                            if (("DUR" == ___local)&&("" == ___uri)) {
                                // The returned object is stored on the enclosing transaction
                                // before this method returns. The child's handler fills it from
                                // this same start tag onward.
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
                            // An unlisted tag is still handed to the child type rather than
                            // reported here. Deciding whether it is valid is left to
                            // MANUALPRICETypeImpl.
                            EOFXTransactionImpl.this._MANUALPRICE = ((MANUALPRICETypeImpl) spawnChildFromEnterElement((MANUALPRICETypeImpl.class), 71, ___uri, ___local, ___qname, __atts));
                            return ;
                        // SACCT was the last possible child, so any further start tag belongs to
                        // whatever follows this transaction. It is handed back to the parent
                        // handler rather than consumed.
                        case  252 :
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        // This covers the in-element states (n+1, n+2) and any other state with no
                        // case of its own. They never accept a start tag here.
                        default:
                            break;
                    }
                    // This is reached from a required element's mismatch or from an unlisted
                    // state. How the tag is then handled is up to the base-class handler.
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return ;
                }
            }

        }

    }

}
