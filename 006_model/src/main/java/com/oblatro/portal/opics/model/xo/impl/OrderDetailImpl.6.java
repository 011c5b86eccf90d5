package com.oblatro.portal.opics.model.xo.impl;
import com.oblatro.portal.opics.model.xo.Customer;
import com.oblatro.portal.opics.model.xo.OrderDetail;
import com.oblatro.portal.opics.model.xo.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializable;
import com.sun.xml.bind.JAXBObject;
import org.xml.sax.SAXException;

/**
 * Order detail holding two Customer references, _Customer and _SecondCustomer. The nested
 * Unmarshaller fills them in while reading the element.
 */
public class OrderDetailImpl implements OrderDetail, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * This stays at the Java default of null until the unmarshaller reaches state 58.
     */
    protected Customer _SecondCustomer;
    /**
     * This stays at the Java default of null until the unmarshaller reaches state 7.
     */
    protected Customer _Customer;

    /**
     * This class is not static, so each instance is tied to one OrderDetailImpl and writes into
     * that object's fields through OrderDetailImpl.this. The states run from 0 to 219. Each
     * multiple of three, 3k, is followed by 3k+1, where a value is read, and 3k+2, the state after
     * that read.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * Only states 7 and 58 take an attribute as data, and they pass it to a CustomerImpl
         * child. Every multiple-of-three state moves on toward 219, and all other states defer to
         * the superclass.
         */
        @Override
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // states at a multiple of three move on to the next one without consuming the event
            while (true) {
                switch(state) {
                    case  0 :
                        // An attribute seen in any multiple-of-three state runs the whole chain in
                        // one call. Starting from 0, that is 73 steps of three up to 219, ending
                        // in revertToParentFromEnterAttribute, so this object stops reading and
                        // its parent receives the attribute.
                        state = 3;
                        continue;
                    case  3 :
                        state = 6;
                        continue;
                    case  6 :
                        // The step from 6 to 9 passes over 7, so an attribute arriving here does
                        // not create _Customer. Only an event that arrives while the state is
                        // already 7 spawns the child.
                        state = 9;
                        continue;
                    case  7 :
                        // State 7 is outside the skip chain. The attribute is handed to a new
                        // CustomerImpl child, with 8 passed as the state this handler continues
                        // from once the child is done. The child object is stored in _Customer
                        // straight away, before it has read anything. The cast compiles only
                        // because CustomerImpl is a Customer.
                        OrderDetailImpl.this._Customer = ((CustomerImpl) spawnChildFromEnterAttribute((CustomerImpl.class), 8, ___uri, ___local, ___qname));
                        return ;
                    case  9 :
                        state = 12;
                        continue;
                    case  12 :
                        state = 15;
                        continue;
                    case  15 :
                        state = 18;
                        continue;
                    case  18 :
                        state = 21;
                        continue;
                    case  21 :
                        state = 24;
                        continue;
                    case  24 :
                        state = 27;
                        continue;
                    case  27 :
                        state = 30;
                        continue;
                    case  30 :
                        state = 33;
                        continue;
                    case  33 :
                        state = 36;
                        continue;
                    case  36 :
                        state = 39;
                        continue;
                    case  39 :
                        state = 42;
                        continue;
                    case  42 :
                        state = 45;
                        continue;
                    case  45 :
                        state = 48;
                        continue;
                    case  48 :
                        state = 51;
                        continue;
                    case  51 :
                        state = 54;
                        continue;
                    case  54 :
                        state = 57;
                        continue;
                    case  57 :
                        // The step from 57 to 60 passes over 58 in the same way, so
                        // _SecondCustomer is created only for an event seen while the state is
                        // exactly 58.
                        state = 60;
                        continue;
                    case  58 :
                        // This mirrors state 7 for the second customer. The child is created at
                        // 58, this handler resumes at 59, and the object goes into
                        // _SecondCustomer.
                        OrderDetailImpl.this._SecondCustomer = ((CustomerImpl) spawnChildFromEnterAttribute((CustomerImpl.class), 59, ___uri, ___local, ___qname));
                        return ;
                    case  60 :
                        state = 63;
                        continue;
                    case  63 :
                        state = 66;
                        continue;
                    case  66 :
                        state = 69;
                        continue;
                    case  69 :
                        state = 72;
                        continue;
                    case  72 :
                        state = 75;
                        continue;
                    case  75 :
                        state = 78;
                        continue;
                    case  78 :
                        state = 81;
                        continue;
                    case  81 :
                        state = 84;
                        continue;
                    case  84 :
                        state = 87;
                        continue;
                    case  87 :
                        state = 90;
                        continue;
                    case  90 :
                        state = 93;
                        continue;
                    case  93 :
                        state = 96;
                        continue;
                    case  96 :
                        state = 99;
                        continue;
                    case  99 :
                        state = 102;
                        continue;
                    case  102 :
                        state = 105;
                        continue;
                    case  105 :
                        state = 108;
                        continue;
                    case  108 :
                        state = 111;
                        continue;
                    case  111 :
                        state = 114;
                        continue;
                    case  114 :
                        state = 117;
                        continue;
                    case  117 :
                        state = 120;
                        continue;
                    case  120 :
                        state = 123;
                        continue;
                    case  123 :
                        state = 126;
                        continue;
                    case  126 :
                        state = 129;
                        continue;
                    case  129 :
                        state = 132;
                        continue;
                    case  132 :
                        state = 135;
                        continue;
                    case  135 :
                        state = 138;
                        continue;
                    case  138 :
                        state = 141;
                        continue;
                    case  141 :
                        state = 144;
                        continue;
                    case  144 :
                        state = 147;
                        continue;
                    case  147 :
                        state = 150;
                        continue;
                    case  150 :
                        state = 153;
                        continue;
                    case  153 :
                        state = 156;
                        continue;
                    case  156 :
                        state = 159;
                        continue;
                    case  159 :
                        state = 162;
                        continue;
                    case  162 :
                        state = 165;
                        continue;
                    case  165 :
                        state = 168;
                        continue;
                    case  168 :
                        state = 171;
                        continue;
                    case  171 :
                        state = 174;
                        continue;
                    case  174 :
                        state = 177;
                        continue;
                    case  177 :
                        state = 180;
                        continue;
                    case  180 :
                        state = 183;
                        continue;
                    case  183 :
                        state = 186;
                        continue;
                    case  186 :
                        state = 189;
                        continue;
                    case  189 :
                        state = 192;
                        continue;
                    case  192 :
                        state = 195;
                        continue;
                    case  195 :
                        state = 198;
                        continue;
                    case  198 :
                        state = 201;
                        continue;
                    case  201 :
                        state = 204;
                        continue;
                    case  204 :
                        state = 207;
                        continue;
                    case  207 :
                        state = 210;
                        continue;
                    case  210 :
                        state = 213;
                        continue;
                    case  213 :
                        state = 216;
                        continue;
                    case  216 :
                        state = 219;
                        continue;
                    case  219 :
                        // 219 is the last state of this object. The attribute is passed back to
                        // the parent handler, so this handler does not act on it any further.
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        // This covers the 3k+1 and 3k+2 states other than 7 and 58, where an
                        // attribute is left to the superclass handler.
                        super.enterAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

        /**
         * This mirrors enterAttribute case for case. enterAttribute, leaveAttribute and handleText
         * all read and write the same state field, so a state added or renumbered in one of them
         * has to be changed in all three.
         */
        @Override
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch(state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  3 :
                        state = 6;
                        continue;
                    case  6 :
                        state = 9;
                        continue;
                    case  7 :
                        // This mirrors state 7 of enterAttribute: _Customer is assigned from a
                        // child spawned on this event, and the handler resumes at 8.
                        OrderDetailImpl.this._Customer = ((CustomerImpl) spawnChildFromLeaveAttribute((CustomerImpl.class), 8, ___uri, ___local, ___qname));
                        return ;
                    case  9 :
                        state = 12;
                        continue;
                    case  12 :
                        state = 15;
                        continue;
                    case  15 :
                        state = 18;
                        continue;
                    case  18 :
                        state = 21;
                        continue;
                    case  21 :
                        state = 24;
                        continue;
                    case  24 :
                        state = 27;
                        continue;
                    case  27 :
                        state = 30;
                        continue;
                    case  30 :
                        state = 33;
                        continue;
                    case  33 :
                        state = 36;
                        continue;
                    case  36 :
                        state = 39;
                        continue;
                    case  39 :
                        state = 42;
                        continue;
                    case  42 :
                        state = 45;
                        continue;
                    case  45 :
                        state = 48;
                        continue;
                    case  48 :
                        state = 51;
                        continue;
                    case  51 :
                        state = 54;
                        continue;
                    case  54 :
                        state = 57;
                        continue;
                    case  57 :
                        state = 60;
                        continue;
                    case  58 :
                        // This mirrors state 58 of enterAttribute: _SecondCustomer is assigned,
                        // and the handler resumes at 59.
                        OrderDetailImpl.this._SecondCustomer = ((CustomerImpl) spawnChildFromLeaveAttribute((CustomerImpl.class), 59, ___uri, ___local, ___qname));
                        return ;
                    case  60 :
                        state = 63;
                        continue;
                    case  63 :
                        state = 66;
                        continue;
                    case  66 :
                        state = 69;
                        continue;
                    case  69 :
                        state = 72;
                        continue;
                    case  72 :
                        state = 75;
                        continue;
                    case  75 :
                        state = 78;
                        continue;
                    case  78 :
                        state = 81;
                        continue;
                    case  81 :
                        state = 84;
                        continue;
                    case  84 :
                        state = 87;
                        continue;
                    case  87 :
                        state = 90;
                        continue;
                    case  90 :
                        state = 93;
                        continue;
                    case  93 :
                        state = 96;
                        continue;
                    case  96 :
                        state = 99;
                        continue;
                    case  99 :
                        state = 102;
                        continue;
                    case  102 :
                        state = 105;
                        continue;
                    case  105 :
                        state = 108;
                        continue;
                    case  108 :
                        state = 111;
                        continue;
                    case  111 :
                        state = 114;
                        continue;
                    case  114 :
                        state = 117;
                        continue;
                    case  117 :
                        state = 120;
                        continue;
                    case  120 :
                        state = 123;
                        continue;
                    case  123 :
                        state = 126;
                        continue;
                    case  126 :
                        state = 129;
                        continue;
                    case  129 :
                        state = 132;
                        continue;
                    case  132 :
                        state = 135;
                        continue;
                    case  135 :
                        state = 138;
                        continue;
                    case  138 :
                        state = 141;
                        continue;
                    case  141 :
                        state = 144;
                        continue;
                    case  144 :
                        state = 147;
                        continue;
                    case  147 :
                        state = 150;
                        continue;
                    case  150 :
                        state = 153;
                        continue;
                    case  153 :
                        state = 156;
                        continue;
                    case  156 :
                        state = 159;
                        continue;
                    case  159 :
                        state = 162;
                        continue;
                    case  162 :
                        state = 165;
                        continue;
                    case  165 :
                        state = 168;
                        continue;
                    case  168 :
                        state = 171;
                        continue;
                    case  171 :
                        state = 174;
                        continue;
                    case  174 :
                        state = 177;
                        continue;
                    case  177 :
                        state = 180;
                        continue;
                    case  180 :
                        state = 183;
                        continue;
                    case  183 :
                        state = 186;
                        continue;
                    case  186 :
                        state = 189;
                        continue;
                    case  189 :
                        state = 192;
                        continue;
                    case  192 :
                        state = 195;
                        continue;
                    case  195 :
                        state = 198;
                        continue;
                    case  198 :
                        state = 201;
                        continue;
                    case  201 :
                        state = 204;
                        continue;
                    case  204 :
                        state = 207;
                        continue;
                    case  207 :
                        state = 210;
                        continue;
                    case  210 :
                        state = 213;
                        continue;
                    case  213 :
                        state = 216;
                        continue;
                    case  216 :
                        state = 219;
                        continue;
                    case  219 :
                        // As in enterAttribute, reaching 219 ends this object and passes the event
                        // to the parent.
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.leaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

        /**
         * Unlike the attribute handlers, this one has a case for every 3k+1 state, because those
         * are the points where an element's text value is read.
         */
        @Override
        public void handleText(String value)
            throws SAXException
        {
            // The try block wraps the whole loop, so a RuntimeException raised while spawning a
            // Customer child or reverting to the parent goes to handleUnexpectedTextException just
            // like one from an eatText method.
            try {
                while (true) {
                    switch(state) {
                        case  0 :
                            state = 3;
                            continue;
                        case  1 :
                            state = 2;
                            // Each 3k+1 state reads one text value and moves to 3k+2. The eatText
                            // suffix does not follow the state number: state 1 uses eatText13 and
                            // state 4 uses eatText48. The pairing is fixed only by this table, so
                            // a case cannot be renumbered without checking which eatText method it
                            // must call.
                            eatText13(value);
                            return ;
                        case  3 :
                            state = 6;
                            continue;
                        case  4 :
                            state = 5;
                            eatText48(value);
                            return ;
                        case  6 :
                            state = 9;
                            continue;
                        case  7 :
                            // Text arriving at state 7 also starts the CustomerImpl child, which
                            // receives this text and hands control back at state 8.
                            OrderDetailImpl.this._Customer = ((CustomerImpl) spawnChildFromText((CustomerImpl.class), 8, value));
                            return ;
                        case  9 :
                            state = 12;
                            continue;
                        case  10 :
                            state = 11;
                            eatText57(value);
                            return ;
                        case  12 :
                            state = 15;
                            continue;
                        case  13 :
                            state = 14;
                            eatText10(value);
                            return ;
                        case  15 :
                            state = 18;
                            continue;
                        case  16 :
                            state = 17;
                            eatText30(value);
                            return ;
                        case  18 :
                            state = 21;
                            continue;
                        case  19 :
                            state = 20;
                            eatText7(value);
                            return ;
                        case  21 :
                            state = 24;
                            continue;
                        case  22 :
                            state = 23;
                            eatText71(value);
                            return ;
                        case  24 :
                            state = 27;
                            continue;
                        case  25 :
                            state = 26;
                            eatText66(value);
                            return ;
                        case  27 :
                            state = 30;
                            continue;
                        case  28 :
                            state = 29;
                            eatText60(value);
                            return ;
                        case  30 :
                            state = 33;
                            continue;
                        case  31 :
                            state = 32;
                            eatText5(value);
                            return ;
                        case  33 :
                            state = 36;
                            continue;
                        case  34 :
                            state = 35;
                            eatText59(value);
                            return ;
                        case  36 :
                            state = 39;
                            continue;
                        case  37 :
                            state = 38;
                            eatText16(value);
                            return ;
                        case  39 :
                            state = 42;
                            continue;
                        case  40 :
                            state = 41;
                            eatText31(value);
                            return ;
                        case  42 :
                            state = 45;
                            continue;
                        case  43 :
                            state = 44;
                            eatText28(value);
                            return ;
                        case  45 :
                            state = 48;
                            continue;
                        case  46 :
                            state = 47;
                            eatText39(value);
                            return ;
                        case  48 :
                            state = 51;
                            continue;
                        case  49 :
                            state = 50;
                            eatText25(value);
                            return ;
                        case  51 :
                            state = 54;
                            continue;
                        case  52 :
                            state = 53;
                            eatText43(value);
                            return ;
                        case  54 :
                            state = 57;
                            continue;
                        case  55 :
                            state = 56;
                            eatText11(value);
                            return ;
                        case  57 :
                            state = 60;
                            continue;
                        case  58 :
                            // Text arriving at state 58 starts the second CustomerImpl child,
                            // which returns control here at state 59.
                            OrderDetailImpl.this._SecondCustomer = ((CustomerImpl) spawnChildFromText((CustomerImpl.class), 59, value));
                            return ;
                        case  60 :
                            state = 63;
                            continue;
                        case  61 :
                            state = 62;
                            eatText23(value);
                            return ;
                        case  63 :
                            state = 66;
                            continue;
                        case  64 :
                            state = 65;
                            eatText70(value);
                            return ;
                        case  66 :
                            state = 69;
                            continue;
                        case  67 :
                            state = 68;
                            eatText14(value);
                            return ;
                        case  69 :
                            state = 72;
                            continue;
                        case  70 :
                            state = 71;
                            eatText50(value);
                            return ;
                        case  72 :
                            state = 75;
                            continue;
                        case  73 :
                            state = 74;
                            eatText24(value);
                            return ;
                        case  75 :
                            state = 78;
                            continue;
                        case  76 :
                            state = 77;
                            eatText37(value);
                            return ;
                        case  78 :
                            state = 81;
                            continue;
                        case  79 :
                            state = 80;
                            eatText8(value);
                            return ;
                        case  81 :
                            state = 84;
                            continue;
                        case  82 :
                            state = 83;
                            eatText42(value);
                            return ;
                        case  84 :
                            state = 87;
                            continue;
                        case  85 :
                            state = 86;
                            eatText54(value);
                            return ;
                        case  87 :
                            state = 90;
                            continue;
                        case  88 :
                            state = 89;
                            eatText49(value);
                            return ;
                        case  90 :
                            state = 93;
                            continue;
                        case  91 :
                            state = 92;
                            eatText35(value);
                            return ;
                        case  93 :
                            state = 96;
                            continue;
                        case  94 :
                            state = 95;
                            eatText51(value);
                            return ;
                        case  96 :
                            state = 99;
                            continue;
                        case  97 :
                            state = 98;
                            eatText18(value);
                            return ;
                        case  99 :
                            state = 102;
                            continue;
                        case  100 :
                            state = 101;
                            eatText38(value);
                            return ;
                        case  102 :
                            state = 105;
                            continue;
                        case  103 :
                            state = 104;
                            eatText67(value);
                            return ;
                        case  105 :
                            state = 108;
                            continue;
                        case  106 :
                            state = 107;
                            eatText61(value);
                            return ;
                        case  108 :
                            state = 111;
                            continue;
                        case  109 :
                            state = 110;
                            eatText47(value);
                            return ;
                        case  111 :
                            state = 114;
                            continue;
                        case  112 :
                            state = 113;
                            eatText41(value);
                            return ;
                        case  114 :
                            state = 117;
                            continue;
                        case  115 :
                            state = 116;
                            eatText40(value);
                            return ;
                        case  117 :
                            state = 120;
                            continue;
                        case  118 :
                            state = 119;
                            eatText64(value);
                            return ;
                        case  120 :
                            state = 123;
                            continue;
                        case  121 :
                            state = 122;
                            eatText69(value);
                            return ;
                        case  123 :
                            state = 126;
                            continue;
                        case  124 :
                            state = 125;
                            eatText27(value);
                            return ;
                        case  126 :
                            state = 129;
                            continue;
                        case  127 :
                            state = 128;
                            eatText36(value);
                            return ;
                        case  129 :
                            state = 132;
                            continue;
                        case  130 :
                            state = 131;
                            eatText9(value);
                            return ;
                        case  132 :
                            state = 135;
                            continue;
                        case  133 :
                            state = 134;
                            eatText12(value);
                            return ;
                        case  135 :
                            state = 138;
                            continue;
                        case  136 :
                            state = 137;
                            eatText44(value);
                            return ;
                        case  138 :
                            state = 141;
                            continue;
                        case  139 :
                            state = 140;
                            eatText2(value);
                            return ;
                        case  141 :
                            state = 144;
                            continue;
                        case  142 :
                            state = 143;
                            eatText19(value);
                            return ;
                        case  144 :
                            state = 147;
                            continue;
                        case  145 :
                            state = 146;
                            eatText55(value);
                            return ;
                        case  147 :
                            state = 150;
                            continue;
                        case  148 :
                            state = 149;
                            eatText65(value);
                            return ;
                        case  150 :
                            state = 153;
                            continue;
                        case  151 :
                            state = 152;
                            eatText21(value);
                            return ;
                        case  153 :
                            state = 156;
                            continue;
                        case  154 :
                            state = 155;
                            eatText20(value);
                            return ;
                        case  156 :
                            state = 159;
                            continue;
                        case  157 :
                            state = 158;
                            eatText52(value);
                            return ;
                        case  159 :
                            state = 162;
                            continue;
                        case  160 :
                            state = 161;
                            eatText33(value);
                            return ;
                        case  162 :
                            state = 165;
                            continue;
                        case  163 :
                            state = 164;
                            eatText53(value);
                            return ;
                        case  165 :
                            state = 168;
                            continue;
                        case  166 :
                            state = 167;
                            eatText34(value);
                            return ;
                        case  168 :
                            state = 171;
                            continue;
                        case  169 :
                            state = 170;
                            eatText56(value);
                            return ;
                        case  171 :
                            state = 174;
                            continue;
                        case  172 :
                            state = 173;
                            eatText68(value);
                            return ;
                        case  174 :
                            state = 177;
                            continue;
                        case  175 :
                            state = 176;
                            eatText22(value);
                            return ;
                        case  177 :
                            state = 180;
                            continue;
                        case  178 :
                            state = 179;
                            eatText1(value);
                            return ;
                        case  180 :
                            state = 183;
                            continue;
                        case  181 :
                            state = 182;
                            eatText29(value);
                            return ;
                        case  183 :
                            state = 186;
                            continue;
                        case  184 :
                            state = 185;
                            eatText15(value);
                            return ;
                        case  186 :
                            state = 189;
                            continue;
                        case  187 :
                            state = 188;
                            eatText17(value);
                            return ;
                        case  189 :
                            state = 192;
                            continue;
                        case  190 :
                            state = 191;
                            eatText3(value);
                            return ;
                        case  192 :
                            state = 195;
                            continue;
                        case  193 :
                            state = 194;
                            eatText46(value);
                            return ;
                        case  195 :
                            state = 198;
                            continue;
                        case  196 :
                            state = 197;
                            eatText4(value);
                            return ;
                        case  198 :
                            state = 201;
                            continue;
                        case  199 :
                            state = 200;
                            eatText26(value);
                            return ;
                        case  201 :
                            state = 204;
                            continue;
                        case  202 :
                            state = 203;
                            eatText63(value);
                            return ;
                        case  204 :
                            state = 207;
                            continue;
                        case  205 :
                            state = 206;
                            eatText32(value);
                            return ;
                        case  207 :
                            state = 210;
                            continue;
                        case  208 :
                            state = 209;
                            eatText45(value);
                            return ;
                        case  210 :
                            state = 213;
                            continue;
                        case  211 :
                            state = 212;
                            eatText6(value);
                            return ;
                        case  213 :
                            state = 216;
                            continue;
                        case  214 :
                            state = 215;
                            eatText62(value);
                            return ;
                        case  216 :
                            state = 219;
                            continue;
                        case  217 :
                            state = 218;
                            // This is the last value read by this object. Further text in state
                            // 218 is dropped by the default case, and text in any
                            // multiple-of-three state runs on to 219 and goes to the parent.
                            eatText58(value);
                            return ;
                        case  219 :
                            // Reaching 219 through text ends this object, and the same text value
                            // is passed to the parent handler.
                            revertToParentFromText(value);
                            return ;
                        default:
                            // Text that reaches a state with no case here, such as 2, 5 or 8, is
                            // dropped without any error. The attribute handlers send the same
                            // states to the superclass handler instead, so the three methods
                            // differ on this point.
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                // Only RuntimeException is caught, so a SAXException from eatText, from a child
                // spawn or from the parent revert passes straight out. The state is set before
                // each eatText call, so after a rejected value the handler already sits on the
                // following 3k+2 state, not on the state that read the text.
                handleUnexpectedTextException(value, e);
                return ;
            }
        }

    }

}
