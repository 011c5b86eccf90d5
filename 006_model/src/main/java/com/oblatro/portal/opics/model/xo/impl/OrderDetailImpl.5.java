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
 * Order detail bound to XML. Holds the first and second customer references and handles the
 * end-of-element events while unmarshalling order detail XML.
 */
public class OrderDetailImpl implements OrderDetail, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * This is assigned only from state 58 when a SecondCustomer element is read. It stays null
     * when the element is absent, because state 57 jumps past it.
     */
    protected Customer _SecondCustomer;
    /**
     * This is assigned only from state 7 when a Customer element is read. It stays null when that
     * element is absent, because state 6 jumps past it.
     */
    protected Customer _Customer;

    /**
     * This is an inner class, so its handler writes the outer object's customer fields directly.
     * The inherited state field records how far through the fixed child sequence the parse has
     * got. State 0 is the start, and 219 means all children are done.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * This handles an end tag for OrderDetail or for one of its direct children. The method
         * either consumes the tag by matching the expected child, skips absent optional children
         * and retries, or gives the tag to the parent or the base handler. It never advances the
         * state backwards.
         */
        @Override
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // State machine: each child element's end tag advances to the next expected element.
            while (true) {
                // States come in blocks of three per optional child, in the fixed schema order.
                // State 3k means "before child k" and state 3k+2 means "child k's content is read,
                // waiting for its end tag". For example, OrderNumber uses 0 and 2, Status uses 3
                // and 5, and Customer uses 6 and 8, with 7 for its nested content. Any state not
                // listed here, such as 1 or 4, falls to default and then to the base handler.
                switch (state) {
                    // An end tag seen in a "before" state means this child was absent, so the
                    // state skips ahead and continue retries the same end tag. For an empty
                    // OrderDetail, the one closing tag walks 0, 3, 6 … 219, which is 73 skips, and
                    // is then handed to the parent.
                    case  0:	state = 3;  continue;
                    case  2:
                        // This uses identity comparison, not equals(). The literals are interned
                        // by Java, so a match needs the caller to pass interned names. An equal
                        // but non-interned string falls through to the base handler as if it were
                        // unexpected. The empty URI means only unqualified elements match.
                        if (("OrderNumber" == ___local)&&("" == ___uri)) {
                            // This pops the attribute frame of the element being closed. Each
                            // matched end tag pops exactly once, so the attribute stack stays in
                            // step with element nesting. Popping here without a match, or not
                            // popping on a match, would leave later elements reading the wrong
                            // attributes.
                            context.popAttributes();
                            state = 3;
                            // Returning consumes the event. Continuing instead would re-run the
                            // loop in state 3 and treat this same end tag as a missing Status.
                            return;
                        }
                        // A different end tag in this state does not belong to the sequence and
                        // goes to the base handler below.
                        break;
                    case  3:	state = 6;  continue;
                    case  5:
                        if (("Status" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return;
                        }
                        break;
                    case  6:	state = 9;  continue;
                    case  7:
                        // The Customer content is unmarshalled by a child CustomerImpl handler
                        // created from this end event. 8 is the state this handler resumes in once
                        // the child is done, where it then expects the Customer end tag. The
                        // returned object is stored directly in the outer field.
                        _Customer = ((CustomerImpl)spawnChildFromLeaveElement((CustomerImpl.class),8,___uri,___local,___qname));
                        return;
                    // This state is reached only after the Customer child handler hands control
                    // back; it closes the Customer element itself.
                    case  8:
                        if (("Customer" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return;
                        }
                        break;
                    // Each skip target points at the next block's "before" state. Adding, removing
                    // or reordering a child means renumbering its block and the predecessor's
                    // skip, or end tags will be matched against the wrong element.
                    case  9:	state = 12;  continue;
                    case 11:
                        if (("SubmitToLocation" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 12;
                            return;
                        }
                        break;
                    // Like every "before" case, this jump assumes the child is optional. A
                    // required child would need a check here instead of a silent skip.
                    case 12:	state = 15;  continue;
                    case 14:
                        if (("ExpirationCode" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 15;
                            return;
                        }
                        break;
                    case 15:	state = 18;  continue;
                    case 17:
                        if (("ProductId" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 18;
                            return;
                        }
                        break;
                    case 18:	state = 21;  continue;
                    case 20:
                        if (("Ccy" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 21;
                            return;
                        }
                        break;
                    case 21:	state = 24;  continue;
                    case 23:
                        if (("CtrCcy" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 24;
                            return;
                        }
                        break;
                    case 24:	state = 27;  continue;
                    case 26:
                        if (("ValueDate" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 27;
                            return;
                        }
                        break;
                    case 27:	state = 30;  continue;
                    case 29:
                        if (("PurchSaleContactInd" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 30;
                            return;
                        }
                        break;
                    case 30:	state = 33;  continue;
                    case 32:
                        if (("FilledAtPrice" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 33;
                            return;
                        }
                        break;
                    case 33:	state = 36;  continue;
                    case 35:
                        if (("Amount" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 36;
                            return;
                        }
                        break;
                    case 36:	state = 39;  continue;
                    case 38:
                        if (("Spread" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 39;
                            return;
                        }
                        break;
                    case 39:	state = 42;  continue;
                    case 41:
                        if (("IsMarketOrder" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 42;
                            return;
                        }
                        break;
                    case 42:	state = 45;  continue;
                    case 44:
                        if (("PosTriggerRate" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 45;
                            return;
                        }
                        break;
                    case 45:	state = 48;  continue;
                    case 47:
                        if (("StopTriggerRate" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 48;
                            return;
                        }
                        break;
                    case 48:	state = 51;  continue;
                    case 50:
                        if (("LimitTriggerRate" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 51;
                            return;
                        }
                        break;
                    case 51:	state = 54;  continue;
                    case 53:
                        if (("CancelLink" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 54;
                            return;
                        }
                        break;
                    case 54:	state = 57;  continue;
                    case 56:
                        if (("ActiveLink" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 57;
                            return;
                        }
                        break;
                    // This skips straight to 60, past 58 and 59. An absent SecondCustomer
                    // therefore never reaches the assignment, and the field keeps its previous
                    // value.
                    case 57:	state = 60;  continue;
                    // This works like the Customer case at 7. The child handler returns control in
                    // state 59, which expects the SecondCustomer end tag.
                    case 58:
                        // Only this line assigns the second customer. It runs once per
                        // SecondCustomer element, so a repeated element would overwrite the
                        // earlier object.
                        _SecondCustomer = ((CustomerImpl)spawnChildFromLeaveElement((CustomerImpl.class),59,___uri,___local,___qname));
                        return;
                    case 59:
                        if (("SecondCustomer" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 60;
                            return;
                        }
                        break;
                    case 60:	state = 63;  continue;
                    case 62:
                        if (("Trader" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 63;
                            return;
                        }
                        break;
                    case 63:	state = 66;  continue;
                    case 65:
                        if (("Remarks" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 66;
                            return;
                        }
                        break;
                    case 66:	state = 69;  continue;
                    case 68:
                        if (("WatchLocation" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 69;
                            return;
                        }
                        break;
                    case 69:	state = 72;  continue;
                    case 71:
                        if (("RequestFromLocation" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 72;
                            return;
                        }
                        break;
                    case 72:	state = 75;  continue;
                    case 74:
                        if (("Reason" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 75;
                            return;
                        }
                        break;
                    case 75:	state = 78;  continue;
                    case 77:
                        if (("LastMntOper" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 78;
                            return;
                        }
                        break;
                    case 78:	state = 81;  continue;
                    case 80:
                        if (("LastMntDate" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 81;
                            return;
                        }
                        break;
                    case 81:	state = 84;  continue;
                    case 83:
                        if (("InputDate" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 84;
                            return;
                        }
                        break;
                    case 84:	state = 87;  continue;
                    case 86:
                        if (("InputTime" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 87;
                            return;
                        }
                        break;
                    case 87:	state = 90;  continue;
                    case 89:
                        if (("HeaderUpdateCounter" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 90;
                            return;
                        }
                        break;
                    case 90:	state = 93;  continue;
                    case 92:
                        if (("DetailUpdateCounter" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 93;
                            return;
                        }
                        break;
                    case 93:	state = 96;  continue;
                    case 95:
                        if (("SpreadIndicator" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 96;
                            return;
                        }
                        break;
                    case 96:	state = 99;  continue;
                    case 98:
                        if (("OriginalSpread" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 99;
                            return;
                        }
                        break;
                    case 99:	state = 102;  continue;
                    case 101:
                        if (("FrontDealNumber" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 102;
                            return;
                        }
                        break;
                    case 102:	state = 105;  continue;
                    case 104:
                        if (("TransType" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 105;
                            return;
                        }
                        break;
                    case 105:	state = 108;  continue;
                    case 107:
                        if (("ProductSys" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 108;
                            return;
                        }
                        break;
                    case 108:	state = 111;  continue;
                    case 110:
                        if (("FillAmount" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 111;
                            return;
                        }
                        break;
                    case 111:	state = 114;  continue;
                    case 113:
                        if (("IsPartialFill" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 114;
                            return;
                        }
                        break;
                    case 114:	state = 117;  continue;
                    case 116:
                        if (("Sequence" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 117;
                            return;
                        }
                        break;
                    case 117:	state = 120;  continue;
                    case 119:
                        if (("NextSequence" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 120;
                            return;
                        }
                        break;
                    case 120:	state = 123;  continue;
                    case 122:
                        if (("Period" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 123;
                            return;
                        }
                        break;
                    case 123:	state = 126;  continue;
                    case 125:
                        if (("MarketRate" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 126;
                            return;
                        }
                        break;
                    case 126:	state = 129;  continue;
                    case 128:
                        if (("MarketFwdPoints" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 129;
                            return;
                        }
                        break;
                    case 129:	state = 132;  continue;
                    case 131:
                        if (("SpotRate" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 132;
                            return;
                        }
                        break;
                    case 132:	state = 135;  continue;
                    case 134:
                        if (("IsCreateFxDeal" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 135;
                            return;
                        }
                        break;
                    case 135:	state = 138;  continue;
                    case 137:
                        if (("OrderType" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 138;
                            return;
                        }
                        break;
                    case 138:	state = 141;  continue;
                    case 140:
                        if (("IsValidateReason" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 141;
                            return;
                        }
                        break;
                    case 141:	state = 144;  continue;
                    case 143:
                        if (("IsValidateRateTolerance" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 144;
                            return;
                        }
                        break;
                    case 144:	state = 147;  continue;
                    case 146:
                        if (("IsValidateCredit" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 147;
                            return;
                        }
                        break;
                    case 147:	state = 150;  continue;
                    case 149:
                        if (("IsIgnoreProcessing" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 150;
                            return;
                        }
                        break;
                    case 150:	state = 153;  continue;
                    case 152:
                        if (("SuppressConfirm" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 153;
                            return;
                        }
                        break;
                    case 153:	state = 156;  continue;
                    case 155:
                        if (("ImpliedMktRate" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 156;
                            return;
                        }
                        break;
                    case 156:	state = 159;  continue;
                    case 158:
                        if (("RateServerGent" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 159;
                            return;
                        }
                        break;
                    case 159:	state = 162;  continue;
                    case 161:
                        if (("ExpireDate" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 162;
                            return;
                        }
                        break;
                    case 162:	state = 165;  continue;
                    case 164:
                        if (("ExpireTime" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 165;
                            return;
                        }
                        break;
                    case 165:	state = 168;  continue;
                    case 167:
                        if (("IsUseRateMultiplier" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 168;
                            return;
                        }
                        break;
                    case 168:	state = 171;  continue;
                    case 170:
                        if (("Branch" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 171;
                            return;
                        }
                        break;
                    case 171:	state = 174;  continue;
                    case 173:
                        if (("ConvertedSpread" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 174;
                            return;
                        }
                        break;
                    case 174:	state = 177;  continue;
                    case 176:
                        if (("CalcNewSpread" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 177;
                            return;
                        }
                        break;
                    case 177:	state = 180;  continue;
                    case 179:
                        if (("IsFillPriceChange" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 180;
                            return;
                        }
                        break;
                    case 180:	state = 183;  continue;
                    case 182:
                        if (("IsRateWarning" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 183;
                            return;
                        }
                        break;
                    case 183:	state = 186;  continue;
                    case 185:
                        if (("OrderIndex" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 186;
                            return;
                        }
                        break;
                    case 186:	state = 189;  continue;
                    case 188:
                        if (("NumberOfOrders" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 189;
                            return;
                        }
                        break;
                    case 189:	state = 192;  continue;
                    case 191:
                        if (("FxOrdersPricingRateSet" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 192;
                            return;
                        }
                        break;
                    case 192:	state = 195;  continue;
                    case 194:
                        if (("RateToleranceRateSet" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 195;
                            return;
                        }
                        break;
                    case 195:	state = 198;  continue;
                    case 197:
                        if (("IsForwardOrder" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 198;
                            return;
                        }
                        break;
                    case 198:	state = 201;  continue;
                    case 200:
                        if (("FilledAtPriceDecoded" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 201;
                            return;
                        }
                        break;
                    case 201:	state = 204;  continue;
                    case 203:
                        if (("SpreadDecoded" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 204;
                            return;
                        }
                        break;
                    case 204:	state = 207;  continue;
                    case 206:
                        if (("PosTriggerRateDecoded" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 207;
                            return;
                        }
                        break;
                    case 207:	state = 210;  continue;
                    case 209:
                        if (("StopTriggerRateDecoded" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 210;
                            return;
                        }
                        break;
                    case 210:	state = 213;  continue;
                    case 212:
                        if (("LimitTriggerRateDecoded" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 213;
                            return;
                        }
                        break;
                    case 213:	state = 216;  continue;
                    case 215:
                        if (("RecIdentity" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 216;
                            return;
                        }
                        break;
                    case 216:	state = 219;  continue;
                    case 218:
                        if (("PurchSaleContactIndModified" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 219;
                            return;
                        }
                        break;
                    // This is the final state: every optional child has been consumed or skipped.
                    // The end tag here belongs to the enclosing element and is passed back to the
                    // parent handler without a name check.
                    case 219:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    // This covers the unlisted mid-element states, such as 1, 4, 7 after an
                    // unexpected tag, and any value outside the sequence.
                    default:
                        break;
                }
                // Unmatched names and unlisted states both end here. The return makes the loop
                // repeat only through an explicit continue from a skip case.
                super.leaveElement(___uri,___local,___qname);
                return;
            }
        }

    }

}
