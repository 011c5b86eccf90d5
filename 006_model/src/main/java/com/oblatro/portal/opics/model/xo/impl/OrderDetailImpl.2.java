package com.oblatro.portal.opics.model.xo.impl;

import com.oblatro.portal.opics.model.OpicsDate;
import com.oblatro.portal.opics.model.util.DecimalFormatter;
import com.oblatro.portal.opics.model.util.OpicsBigDecimal;
import com.oblatro.portal.opics.model.util.OpicsDateFormatter;
import com.oblatro.portal.opics.model.xo.Customer;
import com.oblatro.portal.opics.model.xo.OrderDetail;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.Util;
import com.oblatro.portal.opics.model.xo.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;
import org.xml.sax.SAXException;

/**
 * Bound implementation of OrderDetail. Each protected field holds the value of one child element,
 * and serializeBody turns the non-null ones into XML in a fixed sequence. serializeBody writes no
 * attributes for this object itself, only child elements.
 */
public class OrderDetailImpl
    implements OrderDetail, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * These four are declared ahead of the other fields but written in the middle of the body,
     * after Period. Declaration order has no effect on the XML produced.
     */
    protected String _MarketRate;
    protected String _MarketFwdPoints;
    protected String _SpotRate;
    protected String _IsCreateFxDeal;
    protected String _OrderNumber;
    protected String _Status;
    /**
     * Customer and SecondCustomer are the only fields holding nested objects. They are written as
     * full child trees rather than as text, and each must also be a JAXBObject for serialization
     * to succeed.
     */
    protected Customer _Customer;
    protected String _SubmitToLocation;
    protected String _ExpirationCode;
    protected String _ProductId;
    protected String _Ccy;
    protected String _CtrCcy;
    /**
     * ValueDate and ExpireDate are the only OpicsDate fields, so only these two go through
     * OpicsDateFormatter. LastMntDate, InputDate, InputTime and ExpireTime are plain strings and
     * are written unchanged.
     */
    protected OpicsDate _ValueDate;
    protected String _PurchSaleContactInd;
    protected String _FilledAtPrice;
    protected OpicsBigDecimal _Amount;
    protected String _Spread;
    protected String _IsMarketOrder;
    /**
     * The trigger rates are typed as decimals. Their *Decoded counterparts further down are plain
     * strings, and both forms are written when set.
     */
    protected OpicsBigDecimal _PosTriggerRate;
    protected OpicsBigDecimal _StopTriggerRate;
    protected OpicsBigDecimal _LimitTriggerRate;
    protected String _CancelLink;
    protected String _ActiveLink;
    protected Customer _SecondCustomer;
    protected String _Trader;
    protected String _Remarks;
    protected String _WatchLocation;
    protected String _RequestFromLocation;
    protected String _Reason;
    protected String _LastMntOper;
    protected String _LastMntDate;
    protected String _InputDate;
    protected String _InputTime;
    protected String _HeaderUpdateCounter;
    protected String _DetailUpdateCounter;
    protected String _SpreadIndicator;
    protected String _OriginalSpread;
    protected String _FrontDealNumber;
    protected String _TransType;
    protected String _ProductSys;
    protected String _FillAmount;
    protected String _IsPartialFill;
    protected String _Sequence;
    protected String _NextSequence;
    protected String _Period;
    protected OpicsDate _ExpireDate;
    protected String _ExpireTime;
    protected String _SuppressConfirm;
    protected String _IsIgnoreProcessing;
    protected String _IsValidateCredit;
    protected String _IsValidateRateTolerance;
    protected String _IsValidateReason;
    protected String _OrderType;
    protected String _IsForwardOrder;
    protected String _FilledAtPriceDecoded;
    protected String _SpreadDecoded;
    protected String _PosTriggerRateDecoded;
    protected String _StopTriggerRateDecoded;
    protected String _LimitTriggerRateDecoded;
    protected String _RateToleranceRateSet;
    protected String _FxOrdersPricingRateSet;
    protected String _ImpliedMktRate;
    protected String _ConvertedSpread;
    protected String _CalcNewSpread;
    protected String _IsFillPriceChange;
    protected String _RateServerGent;
    protected String _IsUseRateMultiplier;
    protected String _IsRateWarning;
    protected String _Branch;
    protected String _OrderIndex;
    protected String _NumberOfOrders;
    protected String _RecIdentity;
    protected String _PurchSaleContactIndModified;

    // Writes each non-null field as a child element, in a fixed order.
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // A null field is skipped entirely, so leaving a field null is how an unset value is left
        // out of the document. An empty string is not null and still produces an element. For
        // example, with only _OrderNumber and _Ccy set, the body is an OrderNumber element
        // followed by a Ccy element and nothing else.
        if (_OrderNumber!= null) {
            // The empty first argument is the namespace URI, so every element is written
            // unqualified, by local name only. Element names are literal strings, not taken from
            // the field names. Renaming a field leaves the document unchanged, and editing a
            // string here changes it.
            context.startElement("", "OrderNumber");
            // A text-only element declares no namespaces and has no attributes. Both stage-closing
            // calls are still made, so every element passes through the same start, declarations,
            // attributes, content, end sequence before its text is written.
            context.endNamespaceDecls();
            context.endAttributes();
            // Only the printing of the value is guarded. Any exception from text, or from the date
            // and decimal formatting in other branches, goes to handlePrintConversionException
            // with this object and the context. It is not thrown straight out of this method.
            try {
                context.text(_OrderNumber, "OrderNumber");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            // endElement sits outside the try, so it runs when printing succeeded and also when
            // the handler returned normally. If the handler itself throws, this call is skipped
            // and the exception leaves serializeBody.
            context.endElement();
        }
        if (_Status!= null) {
            context.startElement("", "Status");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_Status, "Status");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // Unlike the text fields, nothing in this block is inside a try/catch. A failure while
        // writing the customer's URIs, attributes or body leaves serializeBody instead of going to
        // handlePrintConversionException, and the Customer element is never closed.
        if (_Customer!= null) {
            context.startElement("", "Customer");
            // Nested objects go through the serializer in three stages: namespace URIs before
            // endNamespaceDecls, attributes before endAttributes, then the body. Each childAs call
            // has to stay inside its own stage, so the interleaving here is a rule and must not be
            // reordered.
            context.childAsURIs(((JAXBObject) _Customer), "Customer");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Customer), "Customer");
            context.endAttributes();
            // The child's body is written only after endAttributes has closed this start tag. The
            // child's attributes therefore have to be complete before any of its content appears.
            context.childAsBody(((JAXBObject) _Customer), "Customer");
            context.endElement();
        }
        if (_SubmitToLocation!= null) {
            context.startElement("", "SubmitToLocation");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_SubmitToLocation, "SubmitToLocation");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_ExpirationCode!= null) {
            context.startElement("", "ExpirationCode");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_ExpirationCode, "ExpirationCode");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_ProductId!= null) {
            context.startElement("", "ProductId");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_ProductId, "ProductId");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_Ccy!= null) {
            context.startElement("", "Ccy");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_Ccy, "Ccy");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_CtrCcy!= null) {
            context.startElement("", "CtrCcy");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_CtrCcy, "CtrCcy");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_ValueDate!= null) {
            context.startElement("", "ValueDate");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                // The date is turned into text by OpicsDateFormatter inside the try. A date it
                // cannot print is reported through handlePrintConversionException like any other
                // conversion failure. ExpireDate below uses the same formatter the same way.
                context.text(OpicsDateFormatter.print(_ValueDate), "ValueDate");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_PurchSaleContactInd!= null) {
            context.startElement("", "PurchSaleContactInd");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_PurchSaleContactInd, "PurchSaleContactInd");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_FilledAtPrice!= null) {
            context.startElement("", "FilledAtPrice");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_FilledAtPrice, "FilledAtPrice");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_Amount!= null) {
            context.startElement("", "Amount");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                // Amount and the three trigger rates are the only OpicsBigDecimal fields, and only
                // they are printed through DecimalFormatter. Every other numeric-looking field in
                // this class is a String and is written exactly as stored, with no formatting or
                // checking.
                context.text(DecimalFormatter.print(_Amount), "Amount");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_Spread!= null) {
            context.startElement("", "Spread");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_Spread, "Spread");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_IsMarketOrder!= null) {
            context.startElement("", "IsMarketOrder");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_IsMarketOrder, "IsMarketOrder");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_PosTriggerRate!= null) {
            context.startElement("", "PosTriggerRate");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(DecimalFormatter.print(_PosTriggerRate), "PosTriggerRate");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_StopTriggerRate!= null) {
            context.startElement("", "StopTriggerRate");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(DecimalFormatter.print(_StopTriggerRate), "StopTriggerRate");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_LimitTriggerRate!= null) {
            context.startElement("", "LimitTriggerRate");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(DecimalFormatter.print(_LimitTriggerRate), "LimitTriggerRate");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_CancelLink!= null) {
            context.startElement("", "CancelLink");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_CancelLink, "CancelLink");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_ActiveLink!= null) {
            context.startElement("", "ActiveLink");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_ActiveLink, "ActiveLink");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // This block uses the same three-stage child sequence and JAXBObject cast as Customer. An
        // exception here likewise escapes serializeBody with the SecondCustomer start tag left
        // open.
        if (_SecondCustomer!= null) {
            context.startElement("", "SecondCustomer");
            context.childAsURIs(((JAXBObject) _SecondCustomer), "SecondCustomer");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _SecondCustomer), "SecondCustomer");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _SecondCustomer), "SecondCustomer");
            context.endElement();
        }
        if (_Trader!= null) {
            context.startElement("", "Trader");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_Trader, "Trader");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_Remarks!= null) {
            context.startElement("", "Remarks");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_Remarks, "Remarks");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_WatchLocation!= null) {
            context.startElement("", "WatchLocation");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_WatchLocation, "WatchLocation");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_RequestFromLocation!= null) {
            context.startElement("", "RequestFromLocation");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_RequestFromLocation, "RequestFromLocation");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_Reason!= null) {
            context.startElement("", "Reason");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_Reason, "Reason");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_LastMntOper!= null) {
            context.startElement("", "LastMntOper");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_LastMntOper, "LastMntOper");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_LastMntDate!= null) {
            context.startElement("", "LastMntDate");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_LastMntDate, "LastMntDate");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_InputDate!= null) {
            context.startElement("", "InputDate");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_InputDate, "InputDate");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_InputTime!= null) {
            context.startElement("", "InputTime");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_InputTime, "InputTime");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_HeaderUpdateCounter!= null) {
            context.startElement("", "HeaderUpdateCounter");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_HeaderUpdateCounter, "HeaderUpdateCounter");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_DetailUpdateCounter!= null) {
            context.startElement("", "DetailUpdateCounter");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_DetailUpdateCounter, "DetailUpdateCounter");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_SpreadIndicator!= null) {
            context.startElement("", "SpreadIndicator");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_SpreadIndicator, "SpreadIndicator");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_OriginalSpread!= null) {
            context.startElement("", "OriginalSpread");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_OriginalSpread, "OriginalSpread");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_FrontDealNumber!= null) {
            context.startElement("", "FrontDealNumber");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_FrontDealNumber, "FrontDealNumber");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_TransType!= null) {
            context.startElement("", "TransType");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_TransType, "TransType");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_ProductSys!= null) {
            context.startElement("", "ProductSys");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_ProductSys, "ProductSys");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_FillAmount!= null) {
            context.startElement("", "FillAmount");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_FillAmount, "FillAmount");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_IsPartialFill!= null) {
            context.startElement("", "IsPartialFill");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_IsPartialFill, "IsPartialFill");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_Sequence!= null) {
            context.startElement("", "Sequence");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_Sequence, "Sequence");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_NextSequence!= null) {
            context.startElement("", "NextSequence");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_NextSequence, "NextSequence");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_Period!= null) {
            context.startElement("", "Period");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_Period, "Period");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // Output order is set by this method, not by field declaration. MarketRate,
        // MarketFwdPoints, SpotRate and IsCreateFxDeal are declared first but written here, after
        // Period. Moving these blocks changes element order in the document, which matters to any
        // reader or schema that expects a fixed sequence.
        if (_MarketRate!= null) {
            context.startElement("", "MarketRate");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_MarketRate, "MarketRate");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_MarketFwdPoints!= null) {
            context.startElement("", "MarketFwdPoints");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_MarketFwdPoints, "MarketFwdPoints");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_SpotRate!= null) {
            context.startElement("", "SpotRate");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_SpotRate, "SpotRate");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_IsCreateFxDeal!= null) {
            context.startElement("", "IsCreateFxDeal");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_IsCreateFxDeal, "IsCreateFxDeal");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // The next six elements are written in exactly the reverse of their declaration order:
        // OrderType first, then IsValidateReason, IsValidateRateTolerance, IsValidateCredit,
        // IsIgnoreProcessing, and SuppressConfirm last. ExpireDate and ExpireTime, declared just
        // before them, are written further down.
        if (_OrderType!= null) {
            context.startElement("", "OrderType");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_OrderType, "OrderType");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_IsValidateReason!= null) {
            context.startElement("", "IsValidateReason");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_IsValidateReason, "IsValidateReason");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_IsValidateRateTolerance!= null) {
            context.startElement("", "IsValidateRateTolerance");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_IsValidateRateTolerance, "IsValidateRateTolerance");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_IsValidateCredit!= null) {
            context.startElement("", "IsValidateCredit");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_IsValidateCredit, "IsValidateCredit");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_IsIgnoreProcessing!= null) {
            context.startElement("", "IsIgnoreProcessing");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_IsIgnoreProcessing, "IsIgnoreProcessing");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_SuppressConfirm!= null) {
            context.startElement("", "SuppressConfirm");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_SuppressConfirm, "SuppressConfirm");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_ImpliedMktRate!= null) {
            context.startElement("", "ImpliedMktRate");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_ImpliedMktRate, "ImpliedMktRate");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_RateServerGent!= null) {
            context.startElement("", "RateServerGent");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_RateServerGent, "RateServerGent");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_ExpireDate!= null) {
            context.startElement("", "ExpireDate");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(OpicsDateFormatter.print(_ExpireDate), "ExpireDate");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_ExpireTime!= null) {
            context.startElement("", "ExpireTime");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_ExpireTime, "ExpireTime");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_IsUseRateMultiplier!= null) {
            context.startElement("", "IsUseRateMultiplier");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_IsUseRateMultiplier, "IsUseRateMultiplier");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_Branch!= null) {
            context.startElement("", "Branch");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_Branch, "Branch");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_ConvertedSpread!= null) {
            context.startElement("", "ConvertedSpread");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_ConvertedSpread, "ConvertedSpread");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_CalcNewSpread!= null) {
            context.startElement("", "CalcNewSpread");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_CalcNewSpread, "CalcNewSpread");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_IsFillPriceChange!= null) {
            context.startElement("", "IsFillPriceChange");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_IsFillPriceChange, "IsFillPriceChange");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_IsRateWarning!= null) {
            context.startElement("", "IsRateWarning");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_IsRateWarning, "IsRateWarning");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_OrderIndex!= null) {
            context.startElement("", "OrderIndex");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_OrderIndex, "OrderIndex");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_NumberOfOrders!= null) {
            context.startElement("", "NumberOfOrders");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_NumberOfOrders, "NumberOfOrders");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_FxOrdersPricingRateSet!= null) {
            context.startElement("", "FxOrdersPricingRateSet");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_FxOrdersPricingRateSet, "FxOrdersPricingRateSet");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_RateToleranceRateSet!= null) {
            context.startElement("", "RateToleranceRateSet");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_RateToleranceRateSet, "RateToleranceRateSet");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_IsForwardOrder!= null) {
            context.startElement("", "IsForwardOrder");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_IsForwardOrder, "IsForwardOrder");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // The decoded variants are separate String fields written verbatim. This method does not
        // derive them from the OpicsBigDecimal triggers or from the Spread and FilledAtPrice
        // strings, so nothing here keeps each pair consistent.
        if (_FilledAtPriceDecoded!= null) {
            context.startElement("", "FilledAtPriceDecoded");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_FilledAtPriceDecoded, "FilledAtPriceDecoded");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_SpreadDecoded!= null) {
            context.startElement("", "SpreadDecoded");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_SpreadDecoded, "SpreadDecoded");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_PosTriggerRateDecoded!= null) {
            context.startElement("", "PosTriggerRateDecoded");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_PosTriggerRateDecoded, "PosTriggerRateDecoded");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_StopTriggerRateDecoded!= null) {
            context.startElement("", "StopTriggerRateDecoded");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_StopTriggerRateDecoded, "StopTriggerRateDecoded");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_LimitTriggerRateDecoded!= null) {
            context.startElement("", "LimitTriggerRateDecoded");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_LimitTriggerRateDecoded, "LimitTriggerRateDecoded");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_RecIdentity!= null) {
            context.startElement("", "RecIdentity");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_RecIdentity, "RecIdentity");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // This is the last element in the body. A field appended after it appears at the end of
        // the output. A block inserted anywhere else shifts every element after it to a later
        // position in the sequence.
        if (_PurchSaleContactIndModified!= null) {
            context.startElement("", "PurchSaleContactIndModified");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_PurchSaleContactIndModified, "PurchSaleContactIndModified");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
    }

}
