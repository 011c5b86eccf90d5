package com.oblatro.portal.opics.model.eofxs.impl;

import com.oblatro.portal.opics.model.eofxs.EOFXType;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializable;
import com.sun.xml.bind.JAXBObject;
import org.xml.sax.SAXException;

/**
 * Binding for the EOFXType type. The rules for reading a single transaction are in the nested
 * EOFXTransactionImpl.
 */
public class EOFXTypeImpl
    implements EOFXType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{


    /**
     * A single transaction record. Its child elements are read in a fixed order by the
     * Unmarshaller below, and any end tag that does not fit that order is left to the base
     * handler.
     */
    public static class EOFXTransactionImpl
        implements EOFXType.EOFXTransaction, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        /**
         * Filled by the unmarshaller below when the MANUALPRICE element ends in state 70. It is
         * the only child held as a separate bound object rather than as plain text.
         */
        protected EOFXType.EOFXTransaction.MANUALPRICEType _MANUALPRICE;

        /**
         * This is a non-static inner class, so its writes go straight into the enclosing
         * EOFXTransactionImpl through EOFXTransactionImpl.this. Each instance serves exactly one
         * transaction.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {


            // States reached after an optional element move on to the next element's state
            // and are re-evaluated in the loop.
            @Override
            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                // The loop repeats only through continue, and every continue raises state by
                // exactly 3. A state above 252 has no case, so the loop always ends in a return:
                // from a matched end tag, from state 252, or from the base-class call after the
                // switch. For example, the parent's end tag arriving in state 141, right after
                // FARCTRAMT, walks 141, 144, ..., 249, 252 in 37 continues and is then handed back
                // at 252.
                while (true) {
                    // Each child element takes three states, in document order. If b is the state
                    // before the element, b+2 waits inside it for its end tag and b+3 is the state
                    // after it. CCY uses 0, 2 and 3; CCYAMT uses 3, 5 and 6; SACCT, the last one,
                    // uses 249, 251 and 252. The order of the cases therefore fixes the order in
                    // which the children must appear.
                    switch (this.state) {
                        // State 0 is the start. An end tag seen before any child means CCY was
                        // skipped, so the check is repeated from state 3. State 3 has no case, so
                        // CCYAMT cannot be skipped: an end tag there goes to the base class.
                        case  0:
                            state = 3;
                            continue;
                        case  2:
                            // Names are compared with ==, so the match needs ___local and ___uri
                            // to be the same String instances as these literals. Java interns
                            // string literals, so callers have to pass interned names for any case
                            // here to fire. An empty ___uri matches only unqualified elements, so
                            // every child of a transaction is expected outside any namespace.
                            if (("CCY" == ___local)&&("" == ___uri)) {
                                // Each matched end tag pops exactly one attribute frame, the one
                                // belonging to the element being closed. Popping on a tag that did
                                // not match would shift the frames of every enclosing element.
                                context.popAttributes();
                                state = 3;
                                // Return instead of continue: the end tag has been consumed by
                                // this child, so the switch must not run again with the new state.
                                return ;
                            }
                            // A different end tag while waiting inside CCY does not change state
                            // and is passed to the base class below. The same holds for every
                            // break in the cases that follow.
                            break;
                        case  5:
                            // CCYAMT is required, so reaching state 5 is the only way from CCY's
                            // slot to 6. Its end tag is the sole exit.
                            if (("CCYAMT" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 6;
                                return ;
                            }
                            break;
                        // From here on, a case of the form state = b+3 followed by continue marks
                        // an optional element. The gaps at 48, 60, 84, 87, 90, 135 and 138 mark
                        // the required ones.
                        case  6:
                            state = 9;
                            continue;
                        case  8:
                            if (("CTRCCY" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 9;
                                return ;
                            }
                            break;
                        // CTRCCY is optional. The same skip applies to every b+3 continue case
                        // that follows, up to 249 then 252.
                        case  9:
                            state = 12;
                            continue;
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
                        case  47:
                            if (("CCYDESC" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 48;
                                return ;
                            }
                            break;
                        // State 48 has no case, so an end tag right after CCYDESC, or after
                        // CCYDESC was skipped, is not absorbed. CUSTRATE is required, and only its
                        // own end tag in state 50 moves on to 51.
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
                        case  59:
                            if (("CTRDESC" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 60;
                                return ;
                            }
                            break;
                        // State 60 has no case, so CTRAMT is required after CTRDESC. Only its end
                        // tag in state 62 leads to 63, where the optional PRICEEXPTIME follows.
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
                        // An end tag in state 70 means the MANUALPRICE element is closing right
                        // after it started. A MANUALPRICETypeImpl handler is still created and
                        // stored in _MANUALPRICE before this handler returns. The value 71 passed
                        // along is the state whose case matches the MANUALPRICE end tag.
                        case  70:
                            EOFXTransactionImpl.this._MANUALPRICE = ((MANUALPRICETypeImpl) spawnChildFromLeaveElement((MANUALPRICETypeImpl.class), 71, ___uri, ___local, ___qname));
                            return ;
                        // The MANUALPRICE end tag is matched here, in the state passed to the
                        // child handler in case 70. This handler pops its attribute frame the same
                        // way as for the plain-text children.
                        case  71:
                            if (("MANUALPRICE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 72;
                                return ;
                            }
                            // An end tag other than MANUALPRICE in state 71 leaves the state at 71
                            // and goes to the base class.
                            break;
                        case  72:
                            state = 75;
                            continue;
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
                        case  83:
                            if (("ODATE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 84;
                                return ;
                            }
                            break;
                        // State 84 has no case, so INPUTDATE is required after ODATE. Its end tag
                        // in state 86 is the only way to 87.
                        case  86:
                            if (("INPUTDATE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 87;
                                return ;
                            }
                            break;
                        // INPUTTIME is required because state 87 has no case. It must directly
                        // follow INPUTDATE.
                        case  89:
                            if (("INPUTTIME" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 90;
                                return ;
                            }
                            break;
                        // DEALNO is required because state 90 has no case. INPUTDATE, INPUTTIME
                        // and DEALNO therefore form a run of three mandatory children in this
                        // order.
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
                        case  134:
                            if (("SWAPDEALNO" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 135;
                                return ;
                            }
                            break;
                        // State 135 has no case, so FARCCYAMT is required after SWAPDEALNO. Its
                        // end tag in state 137 is the only way to 138.
                        case  137:
                            if (("FARCCYAMT" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 138;
                                return ;
                            }
                            break;
                        // FARCTRAMT is required because state 138 has no case. After it, every
                        // child up to SACCT is optional and can be skipped by the chain of
                        // continue cases.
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
                        case  251:
                            if (("SACCT" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 252;
                                return ;
                            }
                            break;
                        case  252:
                            // State 252 comes after SACCT, the last child, so an end tag that
                            // reaches it does not belong to any child here. It is handed back to
                            // the parent handler with the same uri, local name and qname, and the
                            // parent decides what it closes.
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                        // States with no case are those where no end tag can be absorbed. These
                        // are the b+1 states such as 1, 4 and 7, and the before-states of required
                        // elements: 3, 48, 60, 84, 87, 90, 135 and 138. An end tag in any of them
                        // falls through to the base class.
                        default:
                            break;
                    }
                    // This is reached through break or default, when the end tag fits no
                    // transition from the current state. The base class handles it, and state is
                    // left exactly as it was before the call.
                    super.leaveElement(___uri, ___local, ___qname);
                    return ;
                }
            }
        }
    }
}
