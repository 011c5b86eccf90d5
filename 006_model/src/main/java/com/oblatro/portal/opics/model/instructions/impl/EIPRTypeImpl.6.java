package com.oblatro.portal.opics.model.instructions.impl;
import com.oblatro.portal.opics.model.instructions.EIPRType;
import com.oblatro.portal.opics.model.instructions.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable;
import com.sun.xml.bind.JAXBObject;
import org.xml.sax.SAXException;

/**
 * Implements EIPRType together with the JAXB runtime interfaces used for unmarshalling,
 * serialisation and validation. The nested Impl classes follow the same pattern for the nested
 * element types.
 */
public class EIPRTypeImpl implements EIPRType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject{

    public static class InstructionTransactionImpl implements EIPRType.InstructionTransaction, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject{

        /**
         * Carries its own Unmarshaller, whose integer state tracks the position within the SI
         * element sequence while SAX events arrive.
         */
        public static class SITypeImpl implements EIPRType.InstructionTransaction.SIType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject{

            /**
             * SAX unmarshalling handler for the SI element group; walks the element
             * and attribute events and moves the parser state forward.
             */
            public class Unmarshaller
                extends AbstractUnmarshallingEventHandlerImpl
            {

                /**
                 * Handles an end tag. It advances state only when the end tag is the one the
                 * current state expects. Any other end tag, or any state without a case, goes to
                 * the base handler with state left as it is, except for the skip states listed
                 * below.
                 */
                @Override
                public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                    throws SAXException
                {
                    // The loop only ends through a return. A continue re-runs the switch with the
                    // new state, so a single event can pass through several skip states before it
                    // is finally consumed.
                    while (true) {
                        // States step by three per element. Each case value is the state in which
                        // that element's end tag is expected, and the value assigned is one more.
                        // For example, state 2 waits for the end of PAYCOMPLETEIND and moves to 3,
                        // and the next end tag is expected in state 5.
                        switch (state) {
                            case  2:
                                // The names are compared with ==, not equals, so a match needs the
                                // parser to deliver interned strings. Java interns the literals on
                                // the left. An empty URI means the elements are expected with no
                                // namespace, so a qualified PAYCOMPLETEIND does not match here.
                                if ("PAYCOMPLETEIND" == ___local &&"" == ___uri) {
                                    // Removes the attribute set of the element being closed, so
                                    // the context's attribute stack stays in step with element
                                    // nesting. It must run exactly once per matched end tag,
                                    // before the return, or later elements would see the wrong
                                    // attributes.
                                    context.popAttributes();
                                    // Moves to the state after this element, so the same end tag
                                    // cannot be accepted twice.
                                    state = 3;
                                    return ;
                                }
                                // A different name in this state is not consumed here. It falls
                                // through to super.leaveElement below.
                                break;
                            case  5:
                                if ("RECCOMPLETEIND" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 6;
                                    return ;
                                }
                                break;
                            case  8:
                                if ("FARPAYCOMPLETEIND" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 9;
                                    return ;
                                }
                                break;
                            case  11:
                                if ("FARRECCOMPLETEIND" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 12;
                                    return ;
                                }
                                break;
                            // Each state accepts exactly one element name, so the elements have to
                            // close in the order of these cases. An element that arrives out of
                            // order fails the name test and reaches the base handler instead of
                            // advancing the state.
                            case  14:
                                if ("PAYCCY" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 15;
                                    return ;
                                }
                                break;
                            case  17:
                                if ("PAYAMT" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 18;
                                    return ;
                                }
                                break;
                            case  20:
                                if ("PAYTYPE" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 21;
                                    return ;
                                }
                                break;
                            case  23:
                                if ("BENAME" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 24;
                                    return ;
                                }
                                break;
                            case  26:
                                if ("BEACCTNO" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 27;
                                    return ;
                                }
                                break;
                            case  29:
                                if ("BESTREET" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 30;
                                    return ;
                                }
                                break;
                            case  32:
                                if ("BECITYSTATE" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 33;
                                    return ;
                                }
                                break;
                            case  35:
                                if ("BECOUNTRY" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 36;
                                    return ;
                                }
                                break;
                            case  38:
                                if ("AWNAME" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 39;
                                    return ;
                                }
                                break;
                            case  41:
                                if ("AWROUTINGNO" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 42;
                                    return ;
                                }
                                break;
                            case  44:
                                if ("AWBANK" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 45;
                                    return ;
                                }
                                break;
                            case  47:
                                if ("AWSTREET" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 48;
                                    return ;
                                }
                                break;
                            case  50:
                                if ("AWCITYSTATE" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 51;
                                    return ;
                                }
                                break;
                            case  53:
                                if ("AWCOUNTRY" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 54;
                                    return ;
                                }
                                break;
                            case  56:
                                if ("AWACCTNO" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 57;
                                    return ;
                                }
                                break;
                            case  59:
                                if ("AWBIC" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 60;
                                    return ;
                                }
                                break;
                            case  62:
                                if ("INBIC" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 63;
                                    return ;
                                }
                                break;
                            case  65:
                                if ("INBANK" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 66;
                                    return ;
                                }
                                break;
                            case  68:
                                if ("LINE1" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 69;
                                    return ;
                                }
                                break;
                            case  71:
                                if ("LINE2" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 72;
                                    return ;
                                }
                                break;
                            case  74:
                                if ("LINE3" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 75;
                                    return ;
                                }
                                break;
                            case  77:
                                if ("LINE4" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 78;
                                    return ;
                                }
                                break;
                            case  80:
                                if ("ABA" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 81;
                                    return ;
                                }
                                break;
                            case  83:
                                if ("STREET" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 84;
                                    return ;
                                }
                                break;
                            case  86:
                                if ("CITYSTATE" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    // The last mandatory element before the optional block. It
                                    // moves to 231 and returns, so the skip at 231 is applied only
                                    // to the next event, not to this one.
                                    state = 87;
                                    return ;
                                }
                                break;
                            case  89:
                                if ("COUNTRY" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 90;
                                    return ;
                                }
                                break;
                            case  92:
                                if ("ROUTING1" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 93;
                                    return ;
                                }
                                break;
                            case  95:
                                if ("ROUTING2" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 96;
                                    return ;
                                }
                                break;
                            case  98:
                                if ("ROUTING3" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 99;
                                    return ;
                                }
                                break;
                            case  101:
                                if ("ROUTING4" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 102;
                                    return ;
                                }
                                break;
                            case  104:
                                if ("ROUTING5" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 105;
                                    return ;
                                }
                                break;
                            case  107:
                                if ("ROUTING6" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 108;
                                    return ;
                                }
                                break;
                            case  110:
                                if ("PAYFREEFORMATIND" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 111;
                                    return ;
                                }
                                break;
                            case  113:
                                if ("FARPAYFREEFORMATIND" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 114;
                                    return ;
                                }
                                break;
                            case  116:
                                if ("FARPAYCCY" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 117;
                                    return ;
                                }
                                break;
                            case  119:
                                if ("FARPAYAMT" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 120;
                                    return ;
                                }
                                break;
                            case  122:
                                if ("FARPAYTYPE" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 123;
                                    return ;
                                }
                                break;
                            case  125:
                                if ("FARBENAME" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 126;
                                    return ;
                                }
                                break;
                            case  128:
                                if ("FARBEACCTNO" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 129;
                                    return ;
                                }
                                break;
                            case  131:
                                if ("FARBESTREET" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 132;
                                    return ;
                                }
                                break;
                            case  134:
                                if ("FARBECITYSTATE" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 135;
                                    return ;
                                }
                                break;
                            case  137:
                                if ("FARBECOUNTRY" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 138;
                                    return ;
                                }
                                break;
                            case  140:
                                if ("FARAWNAME" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 141;
                                    return ;
                                }
                                break;
                            case  143:
                                if ("FARAWROUTINGNO" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 144;
                                    return ;
                                }
                                break;
                            case  146:
                                if ("FARAWBANK" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 147;
                                    return ;
                                }
                                break;
                            case  149:
                                if ("FARAWSTREET" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 150;
                                    return ;
                                }
                                break;
                            case  152:
                                if ("FARAWCITYSTATE" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 153;
                                    return ;
                                }
                                break;
                            case  155:
                                if ("FARAWCOUNTRY" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 156;
                                    return ;
                                }
                                break;
                            case  158:
                                if ("FARAWACCTNO" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 159;
                                    return ;
                                }
                                break;
                            case  161:
                                if ("FARINBANK" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 162;
                                    return ;
                                }
                                break;
                            case  164:
                                if ("FARLINE1" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 165;
                                    return ;
                                }
                                break;
                            case  167:
                                if ("FARLINE2" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 168;
                                    return ;
                                }
                                break;
                            case  170:
                                if ("FARLINE3" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 171;
                                    return ;
                                }
                                break;
                            case  173:
                                if ("FARLINE4" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 174;
                                    return ;
                                }
                                break;
                            case  176:
                                if ("FARABA" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 177;
                                    return ;
                                }
                                break;
                            case  179:
                                if ("FARSTREET" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 180;
                                    return ;
                                }
                                break;
                            case  182:
                                if ("FARCITYSTATE" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 183;
                                    return ;
                                }
                                break;
                            case  185:
                                if ("FARCOUNTRY" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 186;
                                    return ;
                                }
                                break;
                            case  188:
                                if ("FARROUTING1" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 189;
                                    return ;
                                }
                                break;
                            case  191:
                                if ("FARROUTING2" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 192;
                                    return ;
                                }
                                break;
                            case  194:
                                if ("ALLOWFREEFORMATIND" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 195;
                                    return ;
                                }
                                break;
                            case  197:
                                if ("PAYINSTRSELECTED" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 198;
                                    return ;
                                }
                                break;
                            case  200:
                                if ("RECINSTRSELECTED" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 201;
                                    return ;
                                }
                                break;
                            case  203:
                                if ("FARPAYINSTRSELECTED" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 204;
                                    return ;
                                }
                                break;
                            case  206:
                                if ("FARRECINSTRSELECTED" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 207;
                                    return ;
                                }
                                break;
                            case  209:
                                if ("PAYMENTDETAILS1" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 210;
                                    return ;
                                }
                                break;
                            case  212:
                                if ("PAYMENTDETAILS2" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 213;
                                    return ;
                                }
                                break;
                            case  215:
                                if ("PAYMENTDETAILS3" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 216;
                                    return ;
                                }
                                break;
                            case  218:
                                if ("PAYMENTDETAILS4" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 219;
                                    return ;
                                }
                                break;
                            case  221:
                                if ("FARPAYMENTDETAILS1" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 222;
                                    return ;
                                }
                                break;
                            case  224:
                                if ("FARPAYMENTDETAILS2" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 225;
                                    return ;
                                }
                                break;
                            case  227:
                                if ("FARPAYMENTDETAILS3" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 228;
                                    return ;
                                }
                                break;
                            case  230:
                                if ("FARPAYMENTDETAILS4" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 231;
                                    return ;
                                }
                                break;
                            // State 231 is a skip point. An end tag that arrives while no optional
                            // element is open means PAYMENT was absent, so the state jumps to 234
                            // and the same event is examined again. From 231 an end tag passes
                            // 234, 237, 240 and 243 and ends at 246, which has no case and goes to
                            // the base handler.
                            case  231:
                                state = 234;
                                continue;
                            // This case is reached only when PAYMENT is open. Closing it also
                            // lands on 234, the same state the skip from 231 reaches, so paths
                            // with PAYMENT present and absent join here.
                            case  233:
                                if ("PAYMENT" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 234;
                                    return ;
                                }
                                break;
                            // The same skip rule for RECEIPT. Without it, an absent RECEIPT would
                            // leave the state at 234 and the later end tags would never match.
                            case  234:
                                state = 237;
                                continue;
                            // RECEIPT closes to 237, the state where the skip from 234 also
                            // arrives.
                            case  236:
                                if ("RECEIPT" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 237;
                                    return ;
                                }
                                break;
                            // The skip for FARPAYMENT, moving on to 240.
                            case  237:
                                state = 240;
                                continue;
                            // FARPAYMENT closes to 240, joining the skip path.
                            case  239:
                                if ("FARPAYMENT" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 240;
                                    return ;
                                }
                                break;
                            // The skip for FARRECEIPT, moving on to 243.
                            case  240:
                                state = 243;
                                continue;
                            // FARRECEIPT closes to 243, joining the skip path.
                            case  242:
                                if ("FARRECEIPT" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 243;
                                    return ;
                                }
                                break;
                            // The skip for SWIFTCHARGES, leaving the state at 246. There is no
                            // case for 246 in this switch, so the event continues to the base
                            // handler.
                            case  243:
                                state = 246;
                                continue;
                            // SWIFTCHARGES closes to 246, the same end point as the skip path, so
                            // the optional block always exits at 246.
                            case  245:
                                if ("SWIFTCHARGES" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 246;
                                    return ;
                                }
                                break;
                            // The mandatory sequence resumes after the optional block. States 246
                            // and 247 have no case here, so an end tag arriving before OCNAME
                            // closes goes to the base handler.
                            case  248:
                                if ("OCNAME" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 249;
                                    return ;
                                }
                                break;
                            case  251:
                                if ("OCSTREET" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 252;
                                    return ;
                                }
                                break;
                            case  254:
                                if ("OCCITYSTATE" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 255;
                                    return ;
                                }
                                break;
                            case  257:
                                if ("OCCOUNTRY" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 258;
                                    return ;
                                }
                                break;
                            // The final element of the group. Closing it leaves the state at 261,
                            // where every further event is handed back to the parent.
                            case  260:
                                if ("OCACCTNO" == ___local &&"" == ___uri) {
                                    context.popAttributes();
                                    state = 261;
                                    return ;
                                }
                                break;
                            // Once in 261 this handler expects nothing more. The end tag is passed
                            // to revertToParentFromLeaveElement with its arguments unchanged, and
                            // nothing further is done with it here.
                            case  261:
                                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                                return ;
                        }
                        // This is reached after a break or for any state without a case. The state
                        // is not changed before delegating, so the base handler sees the state in
                        // which the unexpected event arrived.
                        super.leaveElement(___uri, ___local, ___qname);
                        return ;

                    }
                    
                }
                
                /**
                 * Handles the start of an attribute. Attributes are never consumed here. This
                 * method only applies the same skip chain and parent hand-off that leaveElement
                 * uses, so that optional elements and the end of the group are recognised on any
                 * event type.
                 */
                @Override
                public void enterAttribute(String uri, String local, String qname)
                    throws SAXException
                {
                    // As in leaveElement, a continue re-examines the same attribute in the new
                    // state, and the loop ends only through a return.
                    while (true) {
                        switch (state) {
                            // An attribute in 231 means PAYMENT was not started, so the state
                            // skips to 234, and from there through 237, 240 and 243 to 246. This
                            // must stay identical to the chain in leaveElement and leaveAttribute,
                            // or the state would depend on which event type arrived first.
                            case  231:
                                state = 234;
                                continue;
                            case  234:
                                state = 237;
                                continue;
                            case  237:
                                state = 240;
                                continue;
                            case  240:
                                state = 243;
                                continue;
                            case  243:
                                state = 246;
                                continue;
                            // After the last element every attribute event belongs to the parent,
                            // so it is handed back with its arguments unchanged.
                            case  261:
                                revertToParentFromEnterAttribute(uri, local, qname);
                                return ;
                        }
                        // Every other state, including 246, passes the attribute to the base
                        // handler without changing the state.
                        super.enterAttribute(uri, local, qname);
                        return ;

                    }
                    
                }
                
                /**
                 * Handles the end of an attribute with the same skip states and parent hand-off as
                 * enterAttribute. The two methods have to stay in step, so that an attribute
                 * entered in one state is left in a state this handler treats the same way.
                 */
                @Override
                public void leaveAttribute(String uri, String local, String qname)
                    throws SAXException
                {
                    while (true) {
                        switch (state) {
                            // The same skip from 231 to 234, applied again so that an attribute
                            // end seen after a skip point still moves past the absent optional
                            // elements.
                            case  231:
                                state = 234;
                                continue;
                            case  234:
                                state = 237;
                                continue;
                            case  237:
                                state = 240;
                                continue;
                            case  240:
                                state = 243;
                                continue;
                            case  243:
                                state = 246;
                                continue;
                            // After the last element, the attribute end is handed back to the
                            // parent with its arguments unchanged.
                            case  261:
                                revertToParentFromLeaveAttribute(uri, local, qname);
                                return ;
                        }
                        // Any state not listed above passes the event on unchanged, and the state
                        // stays as it was.
                        super.leaveAttribute(uri, local, qname);
                        return ;

                    }
                    
                }
                
                
            }
        }
    }

}
