package com.oblatro.portal.opics.model.xo.impl;

import com.oblatro.portal.opics.model.xo.Customer;
import com.oblatro.portal.opics.model.xo.OrderDetail;
import com.oblatro.portal.opics.model.xo.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.xo.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializable;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Holds the two customer references of an order detail and parses its XML content through the
 * inner Unmarshaller, which writes straight into this instance.
 */
public class OrderDetailImpl
    implements OrderDetail, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Stays null unless a SecondCustomer element with a child element was read; the shown parsing
     * assigns it only in state 58.
     */
    protected Customer _SecondCustomer;
    /**
     * Stays null unless a Customer element with a child element was read; the shown parsing
     * assigns it only in state 7, always with a CustomerImpl.
     */
    protected Customer _Customer;

    /**
     * A non-static inner class, so each handler is tied to exactly one OrderDetailImpl and fills
     * that object's fields through OrderDetailImpl.this.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------");
        }

        /**
         * Lets parsing resume partway through the sequence. this(context) must run first in Java,
         * and startState then replaces whatever state that left behind.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The object being filled is the enclosing instance, not the handler itself.
         */
        public Object owner() {
            return (OrderDetailImpl.this);
        }

        // Each state either accepts its element or moves on to the next optional element.
        @Override
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException {
            // Every case either returns or sets a strictly larger state and goes round again, so
            // the loop always ends, at the latest in state 219, which returns. A start tag that
            // matches no remaining candidate walks through every later state before being handed
            // back to the parent.
            LOOP: while (true) {
                switch (state) {
                    // Candidate states step by three per element: n waits for the element's start
                    // tag, and n+1 and n+2 are never matched here, so they fall to default.
                    // Example: a first child named Ccy is tried against 0, 3, 6, 9, 12 and 15, is
                    // accepted at 18, and leaves the state at 19.
                    case  0 : {
                        // == compares references, so a name matches only when the caller passes
                        // the same interned String as the literal. An equal but separate String
                        // instance falls through as if the element were absent. The empty
                        // namespace test also means only unqualified elements are accepted.
                        if (("OrderNumber" == ___local)&&("" == ___uri)) {
                            // Simple-valued elements push their attributes with true. Only the
                            // Customer and SecondCustomer wrappers push with false.
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return ;
                        }
                        // A miss here does not consume the event. The same start tag is retried
                        // against the next candidate, so every element in this sequence is
                        // optional but has to appear in the order of these states.
                        state = 3;
                        continue LOOP;
                    }
                    case  3 : {
                        if (("Status" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue LOOP;
                    }
                    case  6 : {
                        // Customer is a wrapper: its start tag only moves to state 7, and the
                        // customer object itself is built when the first element inside it
                        // arrives.
                        if (("Customer" == ___local)&&("" == ___uri)) {
                            // false here, unlike the true used for simple-valued elements. Keep it
                            // matched with the SecondCustomer branch in state 57.
                            context.pushAttributes(__atts, false);
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue LOOP;
                    }
                    // Every branch in this state spawns a CustomerImpl with the same arguments.
                    // The checks for Id, Mnemonic and Group do not change the outcome, and even an
                    // unrecognised first child ends up spawning one.
                    case  7 : {
                        if (("Id" == ___local)&&("" == ___uri)) {
                            // The 8 passed here sits between Customer's start state (7) and the
                            // next candidate (9). The result is cast to CustomerImpl, so the field
                            // always receives that class from this path.
                            OrderDetailImpl.this._Customer = ((CustomerImpl) spawnChildFromEnterElement((CustomerImpl.class), 8, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("Mnemonic" == ___local)&&("" == ___uri)) {
                            OrderDetailImpl.this._Customer = ((CustomerImpl) spawnChildFromEnterElement((CustomerImpl.class), 8, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("Group" == ___local)&&("" == ___uri)) {
                            OrderDetailImpl.this._Customer = ((CustomerImpl) spawnChildFromEnterElement((CustomerImpl.class), 8, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        // An unrecognised first child inside Customer still produces a
                        // CustomerImpl here rather than being handed back to the parent.
                        OrderDetailImpl.this._Customer = ((CustomerImpl) spawnChildFromEnterElement((CustomerImpl.class), 8, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    // Reached directly from state 6 when no Customer element is present, so
                    // _Customer keeps its previous value, null for a fresh object.
                    case  9 : {
                        if (("SubmitToLocation" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue LOOP;
                    }
                    case  12 : {
                        if (("ExpirationCode" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 13;
                            return ;
                        }
                        state = 15;
                        continue LOOP;
                    }
                    case  15 : {
                        if (("ProductId" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 16;
                            return ;
                        }
                        state = 18;
                        continue LOOP;
                    }
                    case  18 : {
                        if (("Ccy" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 19;
                            return ;
                        }
                        state = 21;
                        continue LOOP;
                    }
                    case  21 : {
                        if (("CtrCcy" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 22;
                            return ;
                        }
                        state = 24;
                        continue LOOP;
                    }
                    case  24 : {
                        if (("ValueDate" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 25;
                            return ;
                        }
                        state = 27;
                        continue LOOP;
                    }
                    case  27 : {
                        if (("PurchSaleContactInd" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 28;
                            return ;
                        }
                        state = 30;
                        continue LOOP;
                    }
                    case  30 : {
                        if (("FilledAtPrice" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 31;
                            return ;
                        }
                        state = 33;
                        continue LOOP;
                    }
                    case  33 : {
                        if (("Amount" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 34;
                            return ;
                        }
                        state = 36;
                        continue LOOP;
                    }
                    case  36 : {
                        if (("Spread" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 37;
                            return ;
                        }
                        state = 39;
                        continue LOOP;
                    }
                    case  39 : {
                        if (("IsMarketOrder" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 40;
                            return ;
                        }
                        state = 42;
                        continue LOOP;
                    }
                    case  42 : {
                        if (("PosTriggerRate" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 43;
                            return ;
                        }
                        state = 45;
                        continue LOOP;
                    }
                    case  45 : {
                        if (("StopTriggerRate" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 46;
                            return ;
                        }
                        state = 48;
                        continue LOOP;
                    }
                    case  48 : {
                        if (("LimitTriggerRate" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 49;
                            return ;
                        }
                        state = 51;
                        continue LOOP;
                    }
                    case  51 : {
                        if (("CancelLink" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 52;
                            return ;
                        }
                        state = 54;
                        continue LOOP;
                    }
                    case  54 : {
                        if (("ActiveLink" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 55;
                            return ;
                        }
                        state = 57;
                        continue LOOP;
                    }
                    case  57 : {
                        // Handled like Customer but with its own states (57, 58, 59) and target
                        // field. A change to one customer branch normally has to be mirrored in
                        // the other.
                        if (("SecondCustomer" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 58;
                            return ;
                        }
                        state = 60;
                        continue LOOP;
                    }
                    // As in state 7, all four branches spawn a CustomerImpl into _SecondCustomer
                    // with 59 as the state argument, whatever the child's name.
                    case  58 : {
                        if (("Id" == ___local)&&("" == ___uri)) {
                            // 59 sits between this wrapper's inner state (58) and the next
                            // candidate (60), in the same way 8 does for Customer.
                            OrderDetailImpl.this._SecondCustomer = ((CustomerImpl) spawnChildFromEnterElement((CustomerImpl.class), 59, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("Mnemonic" == ___local)&&("" == ___uri)) {
                            OrderDetailImpl.this._SecondCustomer = ((CustomerImpl) spawnChildFromEnterElement((CustomerImpl.class), 59, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("Group" == ___local)&&("" == ___uri)) {
                            OrderDetailImpl.this._SecondCustomer = ((CustomerImpl) spawnChildFromEnterElement((CustomerImpl.class), 59, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        // The fallback branch is also a spawn, so no first child inside
                        // SecondCustomer is ever rejected at this level.
                        OrderDetailImpl.this._SecondCustomer = ((CustomerImpl) spawnChildFromEnterElement((CustomerImpl.class), 59, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    case  60 : {
                        if (("Trader" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 61;
                            return ;
                        }
                        state = 63;
                        continue LOOP;
                    }
                    case  63 : {
                        if (("Remarks" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 64;
                            return ;
                        }
                        state = 66;
                        continue LOOP;
                    }
                    case  66 : {
                        if (("WatchLocation" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 67;
                            return ;
                        }
                        state = 69;
                        continue LOOP;
                    }
                    case  69 : {
                        if (("RequestFromLocation" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 70;
                            return ;
                        }
                        state = 72;
                        continue LOOP;
                    }
                    case  72 : {
                        if (("Reason" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 73;
                            return ;
                        }
                        state = 75;
                        continue LOOP;
                    }
                    case  75 : {
                        if (("LastMntOper" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 76;
                            return ;
                        }
                        state = 78;
                        continue LOOP;
                    }
                    case  78 : {
                        if (("LastMntDate" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 79;
                            return ;
                        }
                        state = 81;
                        continue LOOP;
                    }
                    case  81 : {
                        if (("InputDate" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 82;
                            return ;
                        }
                        state = 84;
                        continue LOOP;
                    }
                    case  84 : {
                        if (("InputTime" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 85;
                            return ;
                        }
                        state = 87;
                        continue LOOP;
                    }
                    case  87 : {
                        if (("HeaderUpdateCounter" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 88;
                            return ;
                        }
                        state = 90;
                        continue LOOP;
                    }
                    case  90 : {
                        if (("DetailUpdateCounter" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 91;
                            return ;
                        }
                        state = 93;
                        continue LOOP;
                    }
                    case  93 : {
                        if (("SpreadIndicator" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 94;
                            return ;
                        }
                        state = 96;
                        continue LOOP;
                    }
                    case  96 : {
                        if (("OriginalSpread" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 97;
                            return ;
                        }
                        state = 99;
                        continue LOOP;
                    }
                    case  99 : {
                        if (("FrontDealNumber" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 100;
                            return ;
                        }
                        state = 102;
                        continue LOOP;
                    }
                    case  102 : {
                        if (("TransType" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 103;
                            return ;
                        }
                        state = 105;
                        continue LOOP;
                    }
                    case  105 : {
                        if (("ProductSys" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 106;
                            return ;
                        }
                        state = 108;
                        continue LOOP;
                    }
                    case  108 : {
                        if (("FillAmount" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 109;
                            return ;
                        }
                        state = 111;
                        continue LOOP;
                    }
                    case  111 : {
                        if (("IsPartialFill" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 112;
                            return ;
                        }
                        state = 114;
                        continue LOOP;
                    }
                    case  114 : {
                        if (("Sequence" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 115;
                            return ;
                        }
                        state = 117;
                        continue LOOP;
                    }
                    case  117 : {
                        if (("NextSequence" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 118;
                            return ;
                        }
                        state = 120;
                        continue LOOP;
                    }
                    case  120 : {
                        if (("Period" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 121;
                            return ;
                        }
                        state = 123;
                        continue LOOP;
                    }
                    case  123 : {
                        if (("MarketRate" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 124;
                            return ;
                        }
                        state = 126;
                        continue LOOP;
                    }
                    case  126 : {
                        if (("MarketFwdPoints" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 127;
                            return ;
                        }
                        state = 129;
                        continue LOOP;
                    }
                    case  129 : {
                        if (("SpotRate" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 130;
                            return ;
                        }
                        state = 132;
                        continue LOOP;
                    }
                    case  132 : {
                        if (("IsCreateFxDeal" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 133;
                            return ;
                        }
                        state = 135;
                        continue LOOP;
                    }
                    case  135 : {
                        if (("OrderType" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 136;
                            return ;
                        }
                        state = 138;
                        continue LOOP;
                    }
                    case  138 : {
                        if (("IsValidateReason" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 139;
                            return ;
                        }
                        state = 141;
                        continue LOOP;
                    }
                    case  141 : {
                        if (("IsValidateRateTolerance" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 142;
                            return ;
                        }
                        state = 144;
                        continue LOOP;
                    }
                    case  144 : {
                        if (("IsValidateCredit" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 145;
                            return ;
                        }
                        state = 147;
                        continue LOOP;
                    }
                    case  147 : {
                        if (("IsIgnoreProcessing" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 148;
                            return ;
                        }
                        state = 150;
                        continue LOOP;
                    }
                    case  150 : {
                        if (("SuppressConfirm" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 151;
                            return ;
                        }
                        state = 153;
                        continue LOOP;
                    }
                    case  153 : {
                        if (("ImpliedMktRate" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 154;
                            return ;
                        }
                        state = 156;
                        continue LOOP;
                    }
                    case  156 : {
                        if (("RateServerGent" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 157;
                            return ;
                        }
                        state = 159;
                        continue LOOP;
                    }
                    case  159 : {
                        if (("ExpireDate" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 160;
                            return ;
                        }
                        state = 162;
                        continue LOOP;
                    }
                    case  162 : {
                        if (("ExpireTime" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 163;
                            return ;
                        }
                        state = 165;
                        continue LOOP;
                    }
                    case  165 : {
                        if (("IsUseRateMultiplier" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 166;
                            return ;
                        }
                        state = 168;
                        continue LOOP;
                    }
                    case  168 : {
                        if (("Branch" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 169;
                            return ;
                        }
                        state = 171;
                        continue LOOP;
                    }
                    case  171 : {
                        if (("ConvertedSpread" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 172;
                            return ;
                        }
                        state = 174;
                        continue LOOP;
                    }
                    case  174 : {
                        if (("CalcNewSpread" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 175;
                            return ;
                        }
                        state = 177;
                        continue LOOP;
                    }
                    case  177 : {
                        if (("IsFillPriceChange" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 178;
                            return ;
                        }
                        state = 180;
                        continue LOOP;
                    }
                    case  180 : {
                        if (("IsRateWarning" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 181;
                            return ;
                        }
                        state = 183;
                        continue LOOP;
                    }
                    case  183 : {
                        if (("OrderIndex" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 184;
                            return ;
                        }
                        state = 186;
                        continue LOOP;
                    }
                    case  186 : {
                        if (("NumberOfOrders" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 187;
                            return ;
                        }
                        state = 189;
                        continue LOOP;
                    }
                    case  189 : {
                        if (("FxOrdersPricingRateSet" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 190;
                            return ;
                        }
                        state = 192;
                        continue LOOP;
                    }
                    case  192 : {
                        if (("RateToleranceRateSet" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 193;
                            return ;
                        }
                        state = 195;
                        continue LOOP;
                    }
                    case  195 : {
                        if (("IsForwardOrder" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 196;
                            return ;
                        }
                        state = 198;
                        continue LOOP;
                    }
                    case  198 : {
                        if (("FilledAtPriceDecoded" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 199;
                            return ;
                        }
                        state = 201;
                        continue LOOP;
                    }
                    case  201 : {
                        if (("SpreadDecoded" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 202;
                            return ;
                        }
                        state = 204;
                        continue LOOP;
                    }
                    case  204 : {
                        if (("PosTriggerRateDecoded" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 205;
                            return ;
                        }
                        state = 207;
                        continue LOOP;
                    }
                    case  207 : {
                        if (("StopTriggerRateDecoded" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 208;
                            return ;
                        }
                        state = 210;
                        continue LOOP;
                    }
                    case  210 : {
                        if (("LimitTriggerRateDecoded" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 211;
                            return ;
                        }
                        state = 213;
                        continue LOOP;
                    }
                    case  213 : {
                        if (("RecIdentity" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 214;
                            return ;
                        }
                        state = 216;
                        continue LOOP;
                    }
                    case  216 : {
                        // Last candidate in the sequence. A new optional element added after it
                        // needs the next free state (219), and the closing state below has to move
                        // up by three.
                        if (("PurchSaleContactIndModified" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 217;
                            return ;
                        }
                        state = 219;
                        continue LOOP;
                    }
                    // Every optional element has been matched or skipped. Any further start tag,
                    // including an out-of-order or repeated one, goes back to the enclosing
                    // handler, which ends this object's content.
                    case  219 : {
                        // The tag is handed back whole (uri, local name, qname and attributes), so
                        // the parent sees the same event this handler received.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    // Covers the intermediate states (1, 2, 4, 5, 8 and so on) that no case lists,
                    // and any state this switch does not know. The base class decides what a start
                    // tag means there.
                    default: {
                        // A start tag inside a simple-valued element (state n+1) is handled here,
                        // not by any case above.
                        super.enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                }
            }
        }

    }

}
