package com.oblatro.portal.opics.model.instructions.impl;
import com.oblatro.portal.opics.model.instructions.EIPRType;
import com.oblatro.portal.opics.model.instructions.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable;
import com.sun.xml.bind.JAXBObject;
import org.xml.sax.SAXException;

/**
 * Outer JAXB implementation type for EIPRType. Its nested classes mirror the interface nesting
 * EIPRType.InstructionTransaction.SIType, so each implementation sits inside the one it belongs
 * to.
 */
public class EIPRTypeImpl implements EIPRType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Static nested implementation of EIPRType.InstructionTransaction. Being static, it holds no
     * reference to an EIPRTypeImpl instance.
     */
    public static class InstructionTransactionImpl implements EIPRType.InstructionTransaction, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        // implementation of SIType follows
        public static class SITypeImpl implements EIPRType.InstructionTransaction.SIType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
        {

            /**
             * Every value in this type is held as a String, exactly as the text arrived, and stays
             * null until its element's text is eaten. Fields with a FAR prefix run parallel to
             * unprefixed ones (_PAYCCY/_FARPAYCCY, _AWBANK/_FARAWBANK), and each has its own
             * unmarshaller state, so they are filled independently.
             */
            protected java.lang.String _CITYSTATE;
            protected java.lang.String _FARABA;
            protected java.lang.String _RECCOMPLETEIND;
            protected java.lang.String _LINE4;
            protected java.lang.String _PAYCCY;
            protected java.lang.String _BESTREET;
            protected java.lang.String _AWNAME;
            protected java.lang.String _AWBIC;
            protected java.lang.String _FARPAYMENTDETAILS2;
            protected java.lang.String _FARPAYMENTDETAILS1;
            protected java.lang.String _ALLOWFREEFORMATIND;
            protected java.lang.String _FARPAYMENTDETAILS3;
            protected java.lang.String _FARPAYMENTDETAILS4;
            protected java.lang.String _FARCITYSTATE;
            protected java.lang.String _INBIC;
            protected java.lang.String _PAYCOMPLETEIND;
            protected java.lang.String _FARAWNAME;
            protected java.lang.String _FARAWACCTNO;
            protected java.lang.String _PAYFREEFORMATIND;
            protected java.lang.String _FARPAYTYPE;
            protected java.lang.String _PAYTYPE;
            protected java.lang.String _AWROUTINGNO;
            protected java.lang.String _INBANK;
            protected java.lang.String _BECOUNTRY;
            protected java.lang.String _AWCOUNTRY;
            protected java.lang.String _FARROUTING2;
            protected java.lang.String _FARROUTING1;
            protected java.lang.String _SWIFTCHARGES;
            protected java.lang.String _PAYMENTDETAILS4;
            protected java.lang.String _AWACCTNO;
            protected java.lang.String _FARINBANK;
            protected java.lang.String _PAYMENTDETAILS2;
            protected java.lang.String _AWCITYSTATE;
            protected java.lang.String _STREET;
            protected java.lang.String _FARBESTREET;
            protected java.lang.String _AWSTREET;
            protected java.lang.String _FARPAYCOMPLETEIND;
            protected java.lang.String _ROUTING6;
            protected java.lang.String _ROUTING5;
            protected java.lang.String _ROUTING4;
            protected java.lang.String _ROUTING3;
            protected java.lang.String _FARAWCOUNTRY;
            protected java.lang.String _OCCITYSTATE;
            protected java.lang.String _RECINSTRSELECTED;
            protected java.lang.String _FARAWROUTINGNO;
            protected java.lang.String _BEACCTNO;
            protected java.lang.String _AWBANK;
            protected java.lang.String _COUNTRY;
            protected java.lang.String _FARCOUNTRY;
            protected java.lang.String _FARPAYCCY;
            protected java.lang.String _FARAWCITYSTATE;
            protected java.lang.String _FARAWBANK;
            protected java.lang.String _OCNAME;
            protected java.lang.String _FARLINE1;
            protected java.lang.String _FARLINE2;
            protected java.lang.String _ABA;
            protected java.lang.String _LINE2;
            /**
             * The only mixed-case field. It is still kept as text with no numeric parsing, so
             * "1,000.50" is stored as those exact characters and no format check happens here.
             */
            protected java.lang.String _PayAmount;
            protected java.lang.String _FARLINE3;
            protected java.lang.String _FARLINE4;

            /**
             * Inner, non-static handler bound to one SITypeImpl. The eatText methods write into
             * that enclosing object through SITypeImpl.this. The state being switched on is
             * inherited from AbstractUnmarshallingEventHandlerImpl, not declared here.
             */
            public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
            {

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
                                case 4:
                                    state = 5;
                                    eatText33(value);
                                    return;
                                case 7:
                                    state = 8;
                                    eatText20(value);
                                    return;
                                case 10:
                                    state = 11;
                                    eatText81(value);
                                    return;
                                case 13:
                                    state = 14;
                                    eatText9(value);
                                    return;
                                case 16:
                                    state = 17;
                                    eatText45(value);
                                    return;
                                case 19:
                                    state = 20;
                                    eatText52(value);
                                    return;
                                case 22:
                                    state = 23;
                                    eatText67(value);
                                    return;
                                case 25:
                                    state = 26;
                                    eatText44(value);
                                    return;
                                case 28:
                                    state = 29;
                                    eatText46(value);
                                    return;
                                case 31:
                                    state = 32;
                                    eatText61(value);
                                    return;
                                case 34:
                                    state = 35;
                                    eatText32(value);
                                    return;
                                case 37:
                                    state = 38;
                                    eatText23(value);
                                    return;
                                case 40:
                                    state = 41;
                                    eatText2(value);
                                    return;
                                case 43:
                                    state = 44;
                                    eatText19(value);
                                    return;
                                case 46:
                                    state = 47;
                                    eatText59(value);
                                    return;
                                case 49:
                                    state = 50;
                                    eatText8(value);
                                    return;
                                case 52:
                                    state = 53;
                                    eatText4(value);
                                    return;
                                case 55:
                                    state = 56;
                                    eatText56(value);
                                    return;
                                case 58:
                                    state = 59;
                                    eatText13(value);
                                    return;
                                case 61:
                                    state = 62;
                                    eatText10(value);
                                    return;
                                case 64:
                                    state = 65;
                                    eatText12(value);
                                    return;
                                case 67:
                                    state = 68;
                                    eatText80(value);
                                    return;
                                case 70:
                                    state = 71;
                                    eatText54(value);
                                    return;
                                case 73:
                                    state = 74;
                                    eatText66(value);
                                    return;
                                case 76:
                                    state = 77;
                                    eatText29(value);
                                    return;
                                case 79:
                                    state = 80;
                                    eatText50(value);
                                    return;
                                case 82:
                                    state = 83;
                                    eatText7(value);
                                    return;
                                case 85:
                                    state = 86;
                                    eatText60(value);
                                    return;
                                case 88:
                                    state = 89;
                                    eatText40(value);
                                    return;
                                case 91:
                                    state = 92;
                                    eatText79(value);
                                    return;
                                case 94:
                                    state = 95;
                                    eatText71(value);
                                    return;
                                case 97:
                                    state = 98;
                                    eatText30(value);
                                    return;
                                case 100:
                                    state = 101;
                                    eatText49(value);
                                    return;
                                case 103:
                                    state = 104;
                                    eatText53(value);
                                    return;
                                case 106:
                                    state = 107;
                                    eatText48(value);
                                    return;
                                case 109:
                                    state = 110;
                                    eatText35(value);
                                    return;
                                case 112:
                                    state = 113;
                                    eatText77(value);
                                    return;
                                case 115:
                                    state = 116;
                                    eatText31(value);
                                    return;
                                case 118:
                                    state = 119;
                                    eatText73(value);
                                    return;
                                case 121:
                                    state = 122;
                                    eatText14(value);
                                    return;
                                case 124:
                                    state = 125;
                                    eatText74(value);
                                    return;
                                case 127:
                                    state = 128;
                                    eatText76(value);
                                    return;
                                case 130:
                                    state = 131;
                                    eatText22(value);
                                    return;
                                case 133:
                                    state = 134;
                                    eatText82(value);
                                    return;
                                case 136:
                                    state = 137;
                                    eatText70(value);
                                    return;
                                case 139:
                                    state = 140;
                                    eatText57(value);
                                    return;
                                case 142:
                                    state = 143;
                                    eatText1(value);
                                    return;
                                case 145:
                                    state = 146;
                                    eatText58(value);
                                    return;
                                case 148:
                                    state = 149;
                                    eatText63(value);
                                    return;
                                case 151:
                                    state = 152;
                                    eatText6(value);
                                    return;
                                case 154:
                                    state = 155;
                                    eatText36(value);
                                    return;
                                case 157:
                                    state = 158;
                                    eatText47(value);
                                    return;
                                case 160:
                                    state = 161;
                                    eatText5(value);
                                    return;
                                case 163:
                                    state = 164;
                                    eatText26(value);
                                    return;
                                case 166:
                                    state = 167;
                                    eatText43(value);
                                    return;
                                case 169:
                                    state = 170;
                                    eatText11(value);
                                    return;
                                case 172:
                                    state = 173;
                                    eatText51(value);
                                    return;
                                case 175:
                                    state = 176;
                                    eatText42(value);
                                    return;
                                case 178:
                                    state = 179;
                                    eatText62(value);
                                    return;
                                case 181:
                                    state = 182;
                                    eatText28(value);
                                    return;
                                case 184:
                                    state = 185;
                                    eatText37(value);
                                    return;
                                case 187:
                                    state = 188;
                                    eatText17(value);
                                    return;
                                case 190:
                                    state = 191;
                                    eatText27(value);
                                    return;
                                case 193:
                                    state = 194;
                                    eatText3(value);
                                    return;
                                case 196:
                                    state = 197;
                                    eatText75(value);
                                    return;
                                case 199:
                                    state = 200;
                                    eatText39(value);
                                    return;
                                case 202:
                                    state = 203;
                                    eatText65(value);
                                    return;
                                case 205:
                                    state = 206;
                                    eatText64(value);
                                    return;
                                case 208:
                                    state = 209;
                                    eatText78(value);
                                    return;
                                case 211:
                                    state = 212;
                                    eatText18(value);
                                    return;
                                case 214:
                                    state = 215;
                                    eatText72(value);
                                    return;
                                case 217:
                                    state = 218;
                                    eatText25(value);
                                    return;
                                case 220:
                                    state = 221;
                                    eatText16(value);
                                    return;
                                case 223:
                                    state = 224;
                                    eatText21(value);
                                    return;
                                case 226:
                                    state = 227;
                                    eatText34(value);
                                    return;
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
                                case 247:
                                    state = 248;
                                    eatText24(value);
                                    return;
                                case 250:
                                    state = 251;
                                    eatText68(value);
                                    return;
                                case 253:
                                    state = 254;
                                    eatText41(value);
                                    return;
                                case 256:
                                    state = 257;
                                    eatText69(value);
                                    return;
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
            }

        }
    }
}
