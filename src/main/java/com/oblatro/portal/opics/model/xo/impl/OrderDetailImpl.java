/*
 * Holds one order detail as 73 optional values and moves it to and from XML through the runtime
 * classes in impl.runtime. The setters store values as given; serializeBody then writes each
 * non-null value as a child element in one fixed sequence. Four OpicsBigDecimal values are
 * converted with DecimalFormatter and two OpicsDate values with OpicsDateFormatter, while the two
 * Customer values are written by handing their URIs, attributes and body to the customer object.
 * Reading runs the other way through the inner Unmarshaller, a state machine fed start-tag,
 * end-tag, attribute and text events, which stores each element's text straight into the enclosing
 * object's fields. The write sequence and the state numbers must stay in step: an element that
 * arrives after its slot has been passed is handed to the parent handler rather than stored.
 */
package com.oblatro.portal.opics.model.xo.impl;

import com.oblatro.portal.opics.model.OpicsDate;
import com.oblatro.portal.opics.model.util.OpicsBigDecimal;
import com.oblatro.portal.opics.model.xo.Customer;
import com.oblatro.portal.opics.model.xo.OrderDetail;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.xo.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializable;
import com.sun.msv.grammar.Grammar;
import com.sun.xml.bind.JAXBObject;
import com.oblatro.portal.opics.model.util.DecimalFormatter;
import com.oblatro.portal.opics.model.util.OpicsDateFormatter;
import com.oblatro.portal.opics.model.xo.impl.runtime.Util;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializer;
import org.xml.sax.SAXException;
import com.sun.msv.verifier.DocumentDeclaration;
import com.oblatro.portal.opics.model.xo.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import org.xml.sax.Attributes;

/**
 * Instances are plain mutable holders with no initialisers, so every getter returns null until a
 * setter or an Unmarshaller run fills it, and a null value drops its element from the XML. Beyond
 * the OrderDetail accessors, the class implements the runtime interfaces for writing
 * (serializeBody and its two empty companions), reading (createUnmarshaller) and validation
 * (createRawValidator).
 */
public class OrderDetailImpl implements OrderDetail, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Text of Trader, the 21st child in the fixed sequence, written between SecondCustomer and
     * Remarks.
     */
    protected String _Trader;
    /**
     * Text of SpreadDecoded, the 68th child, between FilledAtPriceDecoded and
     * PosTriggerRateDecoded; kept as a String with no link in code to _Spread.
     */
    protected String _SpreadDecoded;
    /**
     * Text of IsRateWarning, the 61st child, between IsFillPriceChange and OrderIndex; a String,
     * not a boolean, so any text is accepted.
     */
    protected String _IsRateWarning;
    /**
     * Text of LimitTriggerRateDecoded, the 71st child, between StopTriggerRateDecoded and
     * RecIdentity; nothing here derives it from _LimitTriggerRate.
     */
    protected String _LimitTriggerRateDecoded;
    /**
     * Text of SubmitToLocation, the 4th child, written right after the Customer element and before
     * ExpirationCode.
     */
    protected String _SubmitToLocation;
    /**
     * Decimal value of PosTriggerRate, the 15th child, between IsMarketOrder and StopTriggerRate;
     * the first of four OpicsBigDecimal fields.
     */
    protected OpicsBigDecimal _PosTriggerRate;
    /**
     * Text of HeaderUpdateCounter, the 30th child, between InputTime and DetailUpdateCounter; held
     * as a String, so no arithmetic is done on it here.
     */
    protected String _HeaderUpdateCounter;
    /**
     * Text of SpotRate, the 44th child, between MarketFwdPoints and IsCreateFxDeal; a String, so
     * it is written exactly as stored, without DecimalFormatter.
     */
    protected String _SpotRate;
    /**
     * Second Customer object, the 20th child, between ActiveLink and Trader; written and read by
     * delegation, not as text.
     */
    protected Customer _SecondCustomer;
    /**
     * Text of StopTriggerRateDecoded, the 70th child, between PosTriggerRateDecoded and
     * LimitTriggerRateDecoded.
     */
    protected String _StopTriggerRateDecoded;
    /**
     * Text of Ccy, the 7th child, between ProductId and CtrCcy.
     */
    protected String _Ccy;
    /**
     * Text of InputTime, the 29th child, between InputDate and HeaderUpdateCounter; a String, not
     * parsed as a time.
     */
    protected String _InputTime;
    /**
     * Text of SpreadIndicator, the 32nd child, between DetailUpdateCounter and OriginalSpread.
     */
    protected String _SpreadIndicator;
    /**
     * Text of Sequence, the 39th child, between IsPartialFill and NextSequence; the two are
     * independent Strings with no ordering check between them.
     */
    protected String _Sequence;
    /**
     * Text of IsCreateFxDeal, the 45th child, between SpotRate and OrderType.
     */
    protected String _IsCreateFxDeal;
    /**
     * Text of IsValidateReason, the 47th child, between OrderType and IsValidateRateTolerance.
     */
    protected String _IsValidateReason;
    /**
     * Decimal value of Amount, the 12th child, between FilledAtPrice and Spread; converted by
     * DecimalFormatter both ways.
     */
    protected OpicsBigDecimal _Amount;
    /**
     * Text of FilledAtPriceDecoded, the 67th child, between IsForwardOrder and SpreadDecoded.
     */
    protected String _FilledAtPriceDecoded;
    /**
     * Text of IsForwardOrder, the 66th child, between RateToleranceRateSet and
     * FilledAtPriceDecoded.
     */
    protected String _IsForwardOrder;
    /**
     * Text of PurchSaleContactInd, the 10th child, between ValueDate and FilledAtPrice;
     * _PurchSaleContactIndModified is a separate String written last of all.
     */
    protected String _PurchSaleContactInd;
    /**
     * Text of DetailUpdateCounter, the 31st child, between HeaderUpdateCounter and
     * SpreadIndicator.
     */
    protected String _DetailUpdateCounter;
    /**
     * Text of Spread, the 13th child, between Amount and IsMarketOrder; a String, unlike the
     * neighbouring Amount.
     */
    protected String _Spread;
    /**
     * Text of ProductId, the 6th child, between ExpirationCode and Ccy.
     */
    protected String _ProductId;
    /**
     * Text of IsIgnoreProcessing, the 50th child, between IsValidateCredit and SuppressConfirm.
     */
    protected String _IsIgnoreProcessing;
    /**
     * Text of IsUseRateMultiplier, the 56th child, between ExpireTime and Branch.
     */
    protected String _IsUseRateMultiplier;
    /**
     * Text of IsFillPriceChange, the 60th child, between CalcNewSpread and IsRateWarning.
     */
    protected String _IsFillPriceChange;
    /**
     * Text of NextSequence, the 40th child, between Sequence and Period.
     */
    protected String _NextSequence;
    /**
     * Text of IsValidateCredit, the 49th child, between IsValidateRateTolerance and
     * IsIgnoreProcessing.
     */
    protected String _IsValidateCredit;
    /**
     * Text of LastMntOper, the 26th child, between Reason and LastMntDate.
     */
    protected String _LastMntOper;
    /**
     * Text of Period, the 41st child, between NextSequence and MarketRate.
     */
    protected String _Period;
    /**
     * Text of Branch, the 57th child, between IsUseRateMultiplier and ConvertedSpread.
     */
    protected String _Branch;
    /**
     * Text of PosTriggerRateDecoded, the 69th child, between SpreadDecoded and
     * StopTriggerRateDecoded; a String, unlike _PosTriggerRate.
     */
    protected String _PosTriggerRateDecoded;
    /**
     * Text of InputDate, the 28th child, between LastMntDate and InputTime; a String, not an
     * OpicsDate, so no date formatting applies.
     */
    protected String _InputDate;
    /**
     * Text of RateToleranceRateSet, the 65th child, between FxOrdersPricingRateSet and
     * IsForwardOrder.
     */
    protected String _RateToleranceRateSet;
    /**
     * Text of Remarks, the 22nd child, between Trader and WatchLocation.
     */
    protected String _Remarks;
    /**
     * Text of NumberOfOrders, the 63rd child, between OrderIndex and FxOrdersPricingRateSet; a
     * String, so it is never parsed as a count here.
     */
    protected String _NumberOfOrders;
    /**
     * Text of PurchSaleContactIndModified, the 73rd and last child, after RecIdentity.
     */
    protected String _PurchSaleContactIndModified;
    /**
     * Text of WatchLocation, the 23rd child, between Remarks and RequestFromLocation.
     */
    protected String _WatchLocation;
    /**
     * Text of LastMntDate, the 27th child, between LastMntOper and InputDate; a String, unlike the
     * two OpicsDate fields.
     */
    protected String _LastMntDate;
    /**
     * Text of RecIdentity, the 72nd child, between LimitTriggerRateDecoded and
     * PurchSaleContactIndModified.
     */
    protected String _RecIdentity;
    /**
     * Text of FilledAtPrice, the 11th child, between PurchSaleContactInd and Amount.
     */
    protected String _FilledAtPrice;
    /**
     * Text of ProductSys, the 36th child, between TransType and FillAmount.
     */
    protected String _ProductSys;
    /**
     * Text of FxOrdersPricingRateSet, the 64th child, between NumberOfOrders and
     * RateToleranceRateSet.
     */
    protected String _FxOrdersPricingRateSet;
    /**
     * Date value of ExpireDate, the 54th child, between RateServerGent and ExpireTime; one of two
     * OpicsDate fields, converted by OpicsDateFormatter.
     */
    protected OpicsDate _ExpireDate;
    /**
     * Text of CtrCcy, the 8th child, between Ccy and ValueDate.
     */
    protected String _CtrCcy;
    /**
     * Text of IsPartialFill, the 38th child, between FillAmount and Sequence.
     */
    protected String _IsPartialFill;
    /**
     * Text of OrderType, the 46th child, between IsCreateFxDeal and IsValidateReason.
     */
    protected String _OrderType;
    /**
     * Text of TransType, the 35th child, between FrontDealNumber and ProductSys.
     */
    protected String _TransType;
    /**
     * Text of CalcNewSpread, the 59th child, between ConvertedSpread and IsFillPriceChange.
     */
    protected String _CalcNewSpread;
    /**
     * Text of OriginalSpread, the 33rd child, between SpreadIndicator and FrontDealNumber.
     */
    protected String _OriginalSpread;
    /**
     * Text of Reason, the 25th child, between RequestFromLocation and LastMntOper.
     */
    protected String _Reason;
    /**
     * First Customer object, the 3rd child, between Status and SubmitToLocation; its content comes
     * from a CustomerImpl child handler when read.
     */
    protected Customer _Customer;
    /**
     * Decimal value of StopTriggerRate, the 16th child, between PosTriggerRate and
     * LimitTriggerRate.
     */
    protected OpicsBigDecimal _StopTriggerRate;
    /**
     * Text of ExpirationCode, the 5th child, between SubmitToLocation and ProductId.
     */
    protected String _ExpirationCode;
    /**
     * Text of ActiveLink, the 19th child, between CancelLink and SecondCustomer.
     */
    protected String _ActiveLink;
    /**
     * Decimal value of LimitTriggerRate, the 17th child, between StopTriggerRate and CancelLink;
     * the last of the three trigger rates.
     */
    protected OpicsBigDecimal _LimitTriggerRate;
    /**
     * Text of CancelLink, the 18th child, between LimitTriggerRate and ActiveLink.
     */
    protected String _CancelLink;
    /**
     * Text of FillAmount, the 37th child, between ProductSys and IsPartialFill; a String, so
     * unlike _Amount it bypasses DecimalFormatter.
     */
    protected String _FillAmount;
    /**
     * Text of SuppressConfirm, the 51st child, between IsIgnoreProcessing and ImpliedMktRate.
     */
    protected String _SuppressConfirm;
    /**
     * Text of RequestFromLocation, the 24th child, between WatchLocation and Reason.
     */
    protected String _RequestFromLocation;
    /**
     * Text of Status, the 2nd child, right after OrderNumber.
     */
    protected String _Status;
    /**
     * Text of IsMarketOrder, the 14th child, between Spread and PosTriggerRate.
     */
    protected String _IsMarketOrder;
    /**
     * Date value of ValueDate, the 9th child, between CtrCcy and PurchSaleContactInd; the first of
     * the two OpicsDate fields.
     */
    protected OpicsDate _ValueDate;
    /**
     * Text of IsValidateRateTolerance, the 48th child, between IsValidateReason and
     * IsValidateCredit.
     */
    protected String _IsValidateRateTolerance;
    /**
     * Text of OrderIndex, the 62nd child, between IsRateWarning and NumberOfOrders.
     */
    protected String _OrderIndex;
    /**
     * Text of ExpireTime, the 55th child, right after ExpireDate; kept as a separate String, not
     * merged into the date.
     */
    protected String _ExpireTime;
    /**
     * Text of OrderNumber, the 1st child, so it is the first element written and the first slot
     * the Unmarshaller tests.
     */
    protected String _OrderNumber;
    /**
     * Text of MarketFwdPoints, the 43rd child, between MarketRate and SpotRate.
     */
    protected String _MarketFwdPoints;
    /**
     * Text of RateServerGent, the 53rd child, between ImpliedMktRate and ExpireDate.
     */
    protected String _RateServerGent;
    /**
     * Text of FrontDealNumber, the 34th child, between OriginalSpread and TransType.
     */
    protected String _FrontDealNumber;
    /**
     * Text of MarketRate, the 42nd child, between Period and MarketFwdPoints; a String, written
     * without numeric formatting.
     */
    protected String _MarketRate;
    /**
     * Text of ConvertedSpread, the 58th child, between Branch and CalcNewSpread.
     */
    protected String _ConvertedSpread;
    /**
     * Text of ImpliedMktRate, the 52nd child, between SuppressConfirm and RateServerGent.
     */
    protected String _ImpliedMktRate;
    public final static Class version = JAXBVersion.class;
    /**
     * Grammar shared by every instance; null until createRawValidator first runs, then reused by
     * all later calls.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return OrderDetail.class;
    }

    public String getTrader() {
        return this._Trader;
    }

    public void setTrader(String value) {
        this._Trader = value;
    }

    public String getSpreadDecoded() {
        return this._SpreadDecoded;
    }

    public void setSpreadDecoded(String value) {
        this._SpreadDecoded = value;
    }

    public String getIsRateWarning() {
        return this._IsRateWarning;
    }

    public void setIsRateWarning(String value) {
        this._IsRateWarning = value;
    }

    public String getLimitTriggerRateDecoded() {
        return this._LimitTriggerRateDecoded;
    }

    public void setLimitTriggerRateDecoded(String value) {
        this._LimitTriggerRateDecoded = value;
    }

    public String getSubmitToLocation() {
        return this._SubmitToLocation;
    }

    public void setSubmitToLocation(String value) {
        this._SubmitToLocation = value;
    }

    public OpicsBigDecimal getPosTriggerRate() {
        return this._PosTriggerRate;
    }

    /**
     * Stored as given; serializeBody formats it with DecimalFormatter.print, and reading replaces
     * it with DecimalFormatter.parse of the PosTriggerRate text in eatText28.
     */
    public void setPosTriggerRate(OpicsBigDecimal value) {
        this._PosTriggerRate = value;
    }

    public String getHeaderUpdateCounter() {
        return this._HeaderUpdateCounter;
    }

    public void setHeaderUpdateCounter(String value) {
        this._HeaderUpdateCounter = value;
    }

    public String getSpotRate() {
        return this._SpotRate;
    }

    public void setSpotRate(String value) {
        this._SpotRate = value;
    }

    public Customer getSecondCustomer() {
        return this._SecondCustomer;
    }

    /**
     * serializeBody casts this value to JAXBObject, so a Customer implementation that is not also
     * a JAXBObject throws ClassCastException when written; the Unmarshaller stores a CustomerImpl
     * here.
     */
    public void setSecondCustomer(Customer value) {
        this._SecondCustomer = value;
    }

    public String getStopTriggerRateDecoded() {
        return this._StopTriggerRateDecoded;
    }

    public void setStopTriggerRateDecoded(String value) {
        this._StopTriggerRateDecoded = value;
    }

    public String getCcy() {
        return this._Ccy;
    }

    public void setCcy(String value) {
        this._Ccy = value;
    }

    public String getInputTime() {
        return this._InputTime;
    }

    public void setInputTime(String value) {
        this._InputTime = value;
    }

    public String getSpreadIndicator() {
        return this._SpreadIndicator;
    }

    public void setSpreadIndicator(String value) {
        this._SpreadIndicator = value;
    }

    public String getSequence() {
        return this._Sequence;
    }

    public void setSequence(String value) {
        this._Sequence = value;
    }

    public String getIsCreateFxDeal() {
        return this._IsCreateFxDeal;
    }

    public void setIsCreateFxDeal(String value) {
        this._IsCreateFxDeal = value;
    }

    public String getIsValidateReason() {
        return this._IsValidateReason;
    }

    public void setIsValidateReason(String value) {
        this._IsValidateReason = value;
    }

    public OpicsBigDecimal getAmount() {
        return this._Amount;
    }

    /**
     * Stored as given; written through DecimalFormatter.print and, when read, set from
     * DecimalFormatter.parse in eatText59, so a failed parse leaves the previous Amount in place.
     */
    public void setAmount(OpicsBigDecimal value) {
        this._Amount = value;
    }

    public String getFilledAtPriceDecoded() {
        return this._FilledAtPriceDecoded;
    }

    public void setFilledAtPriceDecoded(String value) {
        this._FilledAtPriceDecoded = value;
    }

    public String getIsForwardOrder() {
        return this._IsForwardOrder;
    }

    public void setIsForwardOrder(String value) {
        this._IsForwardOrder = value;
    }

    public String getPurchSaleContactInd() {
        return this._PurchSaleContactInd;
    }

    public void setPurchSaleContactInd(String value) {
        this._PurchSaleContactInd = value;
    }

    public String getDetailUpdateCounter() {
        return this._DetailUpdateCounter;
    }

    public void setDetailUpdateCounter(String value) {
        this._DetailUpdateCounter = value;
    }

    public String getSpread() {
        return this._Spread;
    }

    public void setSpread(String value) {
        this._Spread = value;
    }

    public String getProductId() {
        return this._ProductId;
    }

    public void setProductId(String value) {
        this._ProductId = value;
    }

    public String getIsIgnoreProcessing() {
        return this._IsIgnoreProcessing;
    }

    public void setIsIgnoreProcessing(String value) {
        this._IsIgnoreProcessing = value;
    }

    public String getIsUseRateMultiplier() {
        return this._IsUseRateMultiplier;
    }

    public void setIsUseRateMultiplier(String value) {
        this._IsUseRateMultiplier = value;
    }

    public String getIsFillPriceChange() {
        return this._IsFillPriceChange;
    }

    public void setIsFillPriceChange(String value) {
        this._IsFillPriceChange = value;
    }

    public String getNextSequence() {
        return this._NextSequence;
    }

    public void setNextSequence(String value) {
        this._NextSequence = value;
    }

    public String getIsValidateCredit() {
        return this._IsValidateCredit;
    }

    public void setIsValidateCredit(String value) {
        this._IsValidateCredit = value;
    }

    public String getLastMntOper() {
        return this._LastMntOper;
    }

    public void setLastMntOper(String value) {
        this._LastMntOper = value;
    }

    public String getPeriod() {
        return this._Period;
    }

    public void setPeriod(String value) {
        this._Period = value;
    }

    public String getBranch() {
        return this._Branch;
    }

    public void setBranch(String value) {
        this._Branch = value;
    }

    public String getPosTriggerRateDecoded() {
        return this._PosTriggerRateDecoded;
    }

    public void setPosTriggerRateDecoded(String value) {
        this._PosTriggerRateDecoded = value;
    }

    public String getInputDate() {
        return this._InputDate;
    }

    public void setInputDate(String value) {
        this._InputDate = value;
    }

    public String getRateToleranceRateSet() {
        return this._RateToleranceRateSet;
    }

    public void setRateToleranceRateSet(String value) {
        this._RateToleranceRateSet = value;
    }

    public String getRemarks() {
        return this._Remarks;
    }

    public void setRemarks(String value) {
        this._Remarks = value;
    }

    public String getNumberOfOrders() {
        return this._NumberOfOrders;
    }

    public void setNumberOfOrders(String value) {
        this._NumberOfOrders = value;
    }

    public String getPurchSaleContactIndModified() {
        return this._PurchSaleContactIndModified;
    }

    public void setPurchSaleContactIndModified(String value) {
        this._PurchSaleContactIndModified = value;
    }

    public String getWatchLocation() {
        return this._WatchLocation;
    }

    public void setWatchLocation(String value) {
        this._WatchLocation = value;
    }

    public String getLastMntDate() {
        return this._LastMntDate;
    }

    public void setLastMntDate(String value) {
        this._LastMntDate = value;
    }

    public String getRecIdentity() {
        return this._RecIdentity;
    }

    public void setRecIdentity(String value) {
        this._RecIdentity = value;
    }

    public String getFilledAtPrice() {
        return this._FilledAtPrice;
    }

    public void setFilledAtPrice(String value) {
        this._FilledAtPrice = value;
    }

    public String getProductSys() {
        return this._ProductSys;
    }

    public void setProductSys(String value) {
        this._ProductSys = value;
    }

    public String getFxOrdersPricingRateSet() {
        return this._FxOrdersPricingRateSet;
    }

    public void setFxOrdersPricingRateSet(String value) {
        this._FxOrdersPricingRateSet = value;
    }

    public OpicsDate getExpireDate() {
        return this._ExpireDate;
    }

    /**
     * Written through OpicsDateFormatter.print; reading sets it from OpicsDateFormatter.parse of
     * the ExpireDate text in eatText33.
     */
    public void setExpireDate(OpicsDate value) {
        this._ExpireDate = value;
    }

    public String getCtrCcy() {
        return this._CtrCcy;
    }

    public void setCtrCcy(String value) {
        this._CtrCcy = value;
    }

    public String getIsPartialFill() {
        return this._IsPartialFill;
    }

    public void setIsPartialFill(String value) {
        this._IsPartialFill = value;
    }

    public String getOrderType() {
        return this._OrderType;
    }

    public void setOrderType(String value) {
        this._OrderType = value;
    }

    public String getTransType() {
        return this._TransType;
    }

    public void setTransType(String value) {
        this._TransType = value;
    }

    public String getCalcNewSpread() {
        return this._CalcNewSpread;
    }

    public void setCalcNewSpread(String value) {
        this._CalcNewSpread = value;
    }

    public String getOriginalSpread() {
        return this._OriginalSpread;
    }

    public void setOriginalSpread(String value) {
        this._OriginalSpread = value;
    }

    public String getReason() {
        return this._Reason;
    }

    public void setReason(String value) {
        this._Reason = value;
    }

    public Customer getCustomer() {
        return this._Customer;
    }

    /**
     * The value must also implement JAXBObject, since serializeBody casts it three times to
     * delegate URIs, attributes and body; null omits the Customer element entirely.
     */
    public void setCustomer(Customer value) {
        this._Customer = value;
    }

    public OpicsBigDecimal getStopTriggerRate() {
        return this._StopTriggerRate;
    }

    /**
     * Written through DecimalFormatter.print; eatText39 sets it from DecimalFormatter.parse when
     * StopTriggerRate text is read.
     */
    public void setStopTriggerRate(OpicsBigDecimal value) {
        this._StopTriggerRate = value;
    }

    public String getExpirationCode() {
        return this._ExpirationCode;
    }

    public void setExpirationCode(String value) {
        this._ExpirationCode = value;
    }

    public String getActiveLink() {
        return this._ActiveLink;
    }

    public void setActiveLink(String value) {
        this._ActiveLink = value;
    }

    public OpicsBigDecimal getLimitTriggerRate() {
        return this._LimitTriggerRate;
    }

    /**
     * Written through DecimalFormatter.print; eatText25 sets it from DecimalFormatter.parse when
     * LimitTriggerRate text is read.
     */
    public void setLimitTriggerRate(OpicsBigDecimal value) {
        this._LimitTriggerRate = value;
    }

    public String getCancelLink() {
        return this._CancelLink;
    }

    public void setCancelLink(String value) {
        this._CancelLink = value;
    }

    public String getFillAmount() {
        return this._FillAmount;
    }

    public void setFillAmount(String value) {
        this._FillAmount = value;
    }

    public String getSuppressConfirm() {
        return this._SuppressConfirm;
    }

    public void setSuppressConfirm(String value) {
        this._SuppressConfirm = value;
    }

    public String getRequestFromLocation() {
        return this._RequestFromLocation;
    }

    public void setRequestFromLocation(String value) {
        this._RequestFromLocation = value;
    }

    public String getStatus() {
        return this._Status;
    }

    public void setStatus(String value) {
        this._Status = value;
    }

    public String getIsMarketOrder() {
        return this._IsMarketOrder;
    }

    public void setIsMarketOrder(String value) {
        this._IsMarketOrder = value;
    }

    public OpicsDate getValueDate() {
        return this._ValueDate;
    }

    /**
     * Written through OpicsDateFormatter.print; eatText66 sets it from OpicsDateFormatter.parse
     * when ValueDate text is read.
     */
    public void setValueDate(OpicsDate value) {
        this._ValueDate = value;
    }

    public String getIsValidateRateTolerance() {
        return this._IsValidateRateTolerance;
    }

    public void setIsValidateRateTolerance(String value) {
        this._IsValidateRateTolerance = value;
    }

    public String getOrderIndex() {
        return this._OrderIndex;
    }

    public void setOrderIndex(String value) {
        this._OrderIndex = value;
    }

    public String getExpireTime() {
        return this._ExpireTime;
    }

    public void setExpireTime(String value) {
        this._ExpireTime = value;
    }

    public String getOrderNumber() {
        return this._OrderNumber;
    }

    public void setOrderNumber(String value) {
        this._OrderNumber = value;
    }

    public String getMarketFwdPoints() {
        return this._MarketFwdPoints;
    }

    public void setMarketFwdPoints(String value) {
        this._MarketFwdPoints = value;
    }

    public String getRateServerGent() {
        return this._RateServerGent;
    }

    public void setRateServerGent(String value) {
        this._RateServerGent = value;
    }

    public String getFrontDealNumber() {
        return this._FrontDealNumber;
    }

    public void setFrontDealNumber(String value) {
        this._FrontDealNumber = value;
    }

    public String getMarketRate() {
        return this._MarketRate;
    }

    public void setMarketRate(String value) {
        this._MarketRate = value;
    }

    public String getConvertedSpread() {
        return this._ConvertedSpread;
    }

    public void setConvertedSpread(String value) {
        this._ConvertedSpread = value;
    }

    public String getImpliedMktRate() {
        return this._ImpliedMktRate;
    }

    public void setImpliedMktRate(String value) {
        this._ImpliedMktRate = value;
    }

    /**
     * Each call returns a fresh handler bound to this object, so unmarshalling writes into this
     * instance's fields; fields whose elements are absent from the input keep whatever values they
     * already had.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new OrderDetailImpl.Unmarshaller(context);
    }


    // Writes each non-null field as a child element, in a fixed order.
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Example: with only _OrderNumber = "1" and _Trader = "T" set, the output is an
        // OrderNumber element holding 1 followed directly by a Trader element holding T, since the
        // 19 slots between them are null and skipped.
        if (_OrderNumber!= null) {
            // A name changed here must also change in enterElement and leaveElement, or the
            // element written will not be recognised when read back into the same slot.
            context.startElement("", "OrderNumber");
            context.endNamespaceDecls();
            context.endAttributes();
            // Only the text call sits inside the try; if Util.handlePrintConversionException
            // returns normally, endElement below still closes the element, so start and end calls
            // stay paired.
            try {
                context.text(_OrderNumber, "OrderNumber");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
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
        // Unlike text elements, the nested customer contributes its own namespace URIs before
        // endNamespaceDecls, its attributes before endAttributes and its body before endElement,
        // each through the matching childAs call; there is no try here, so exceptions from the
        // child propagate.
        if (_Customer!= null) {
            context.startElement("", "Customer");
            // The cast needs the Customer value to be a JAXBObject; otherwise ClassCastException
            // is thrown after startElement has already been called for Customer.
            context.childAsURIs(((JAXBObject) _Customer), "Customer");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Customer), "Customer");
            context.endAttributes();
            // The child writes its own body, so whatever elements the customer holds appear inside
            // Customer without this class naming them.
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
        // ValueDate is the first of the two OpicsDate fields and the only one before the decimal
        // group.
        if (_ValueDate!= null) {
            context.startElement("", "ValueDate");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                // OpicsDateFormatter.print runs inside the try, so a failure while formatting the
                // date goes to the same print-conversion handler as a failure while writing text.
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
        // Amount starts the group of OpicsBigDecimal values; Spread, between Amount and the
        // trigger rates, is a plain String.
        if (_Amount!= null) {
            context.startElement("", "Amount");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                // DecimalFormatter.print produces the text from the OpicsBigDecimal inside the
                // try; _FillAmount, by contrast, is a String and is written as stored.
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
        // The three trigger rates that follow are OpicsBigDecimal and each goes through
        // DecimalFormatter.print; their Decoded counterparts near the end of the sequence are
        // plain Strings written as stored.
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
        // Same delegation as Customer under the SecondCustomer tag; this value too must implement
        // JAXBObject or the cast throws ClassCastException.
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
        // ExpireDate is the second and last date formatted through OpicsDateFormatter; ExpireTime
        // right after it is a plain String.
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
        // Final slot, matching state 216 in the Unmarshaller; any element after it is handed to
        // the parent when read.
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


    /**
     * Writes nothing: the order detail carries no XML attributes of its own, all of its data being
     * child elements written by serializeBody.
     */
    public void serializeAttributes(XMLSerializer extractor)
        throws SAXException
    {
    }

    /**
     * Declares no namespace URIs of its own; only the two Customer elements add URIs, through
     * childAsURIs in serializeBody.
     */
    public void serializeURIs(XMLSerializer extractor)
        throws SAXException
    {
    }

    /**
     * Reports OrderDetail as the public type this class implements, the same class
     * PRIMARY_INTERFACE_CLASS returns.
     */
    public Class getPrimaryInterface()
    {
        return (OrderDetail.class);
    }

    // Lazily deserializes the schema grammar once and wraps it in a validator declaration.
    public DocumentDeclaration createRawValidator()
    {
        // The Grammar is built on the first call from any instance and kept in the static field,
        // so later calls skip deserialization.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        // Each call returns a new REDocumentDeclaration object, all of them built over the one
        // cached Grammar.
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }


    /**
     * Inner, non-static handler that writes into the enclosing OrderDetailImpl's fields. For the
     * slot at 0-based position k, state 3k waits for its start tag, 3k+1 follows the start tag,
     * and 3k+2 follows its text; 219 means all 73 slots are passed. Example: Status has k = 1, so
     * 3 waits for it, 4 waits for its text and 5 waits for its end tag.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Binds the handler to the unmarshalling context; the string argument is passed to the
         * base constructor unchanged, and state starts wherever that constructor puts it.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------");
        }

        /**
         * Positions a new handler at a chosen state; for example startState 3 skips the
         * OrderNumber slot, so an OrderNumber start tag then walks 3, 6 and on to 219 and is
         * handed to the parent instead of being stored.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            // Assigned after this(context) so it overrides whatever the base constructor set.
            state = startState;
        }

        /**
         * Returns the enclosing object being filled, not the handler itself.
         */
        public Object owner() {
            return (OrderDetailImpl.this);
        }

        // Each state either accepts its element or moves on to the next optional element.
        @Override
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException {
            // The labelled loop lets a state that does not match move to the next slot and retest
            // the same event without returning.
            LOOP: while (true) {
                switch (state) {
                    case  0 : {
                        // Both tests use ==, comparing references: a match needs the incoming
                        // local name and URI to be the very String objects of these literals,
                        // which holds when the caller passes interned strings, since Java interns
                        // literals.
                        if (("OrderNumber" == ___local)&&("" == ___uri)) {
                            // The true flag is passed for every text-only element and false only
                            // for Customer and SecondCustomer; the pushed attributes are popped by
                            // the matching case in leaveElement.
                            context.pushAttributes(__atts, true);
                            // Returning ends this event; in state 1 the next text event is taken
                            // as OrderNumber's value.
                            state = 1;
                            return ;
                        }
                        // Not OrderNumber: the slot is optional, so state moves to 3 and the same
                        // tag is tested against Status without being consumed.
                        state = 3;
                        // continue LOOP re-runs the switch for the same event; for a Ccy tag in
                        // state 0 the loop passes 0, 3, 6, 9, 12 and 15 and matches at 18.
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
                        if (("Customer" == ___local)&&("" == ___uri)) {
                            // False here, unlike the text elements, because the customer's content
                            // is not read as text but handed to a child handler from state 7.
                            context.pushAttributes(__atts, false);
                            // State 7 is inside Customer before any of its content; every event
                            // type arriving in this state spawns a CustomerImpl handler.
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue LOOP;
                    }
                    // Id, Mnemonic and Group are tested first, but the line after them makes the
                    // same call, so any first child tag, listed or not, starts the child handler.
                    case  7 : {
                        if (("Id" == ___local)&&("" == ___uri)) {
                            // spawnChildFromEnterElement receives 8, the state whose leaveElement
                            // case waits for the Customer end tag, and its result is cast to
                            // CustomerImpl and kept in _Customer.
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
                        OrderDetailImpl.this._Customer = ((CustomerImpl) spawnChildFromEnterElement((CustomerImpl.class), 8, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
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
                    // ValueDate's start tag only opens the slot; the text is converted to
                    // OpicsDate later, in eatText66, when handleText sees state 25.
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
                    // Amount is read through states 34 and 35; DecimalFormatter parses its text in
                    // eatText59.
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
                    // PosTriggerRate opens the three decimal trigger-rate slots at 42, 45 and 48;
                    // each text goes through DecimalFormatter.parse.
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
                    // SecondCustomer is slot 19, handled like Customer but with states 57 to 59.
                    case  57 : {
                        if (("SecondCustomer" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 58;
                            return ;
                        }
                        state = 60;
                        continue LOOP;
                    }
                    // State 58 mirrors 7: any first child tag under SecondCustomer starts a
                    // CustomerImpl handler, whatever its name.
                    case  58 : {
                        if (("Id" == ___local)&&("" == ___uri)) {
                            // 59 is where leaveElement accepts the SecondCustomer end tag; the
                            // child handler's result replaces _SecondCustomer.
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
                    // ExpireDate is slot 53; its text in state 160 is parsed by OpicsDateFormatter
                    // in eatText33.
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
                    // Final slot; a miss here moves to 219, past every element.
                    case  216 : {
                        if (("PurchSaleContactIndModified" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 217;
                            return ;
                        }
                        state = 219;
                        continue LOOP;
                    }
                    // State 219: all slots are passed, so any further start tag belongs to the
                    // parent and is handed back unconsumed.
                    case  219 : {
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    // Reached in the 3k+1 and 3k+2 states, where no start tag is expected by this
                    // class, including 8 and 59 after the Customer children return; the base class
                    // decides what follows.
                    default: {
                        super.enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                }
            }
        }


        /**
         * End tags of text elements are accepted only in states 3k+2, after their text has been
         * stored; an end tag in 3k+1, as for an element with no text event, matches no case and
         * goes to the base class.
         */
        @Override
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // State machine: each child element's end tag advances to the next expected element.
            while (true) {
                switch (state) {
                    // Waiting states skip forward without consuming; the parent's end tag arriving
                    // right after Status, in state 6, walks 71 steps to 219 and is handed back
                    // there.
                    case  0:	state = 3;  continue;
                    // State 2: OrderNumber's text has been stored, so only its end tag completes
                    // the slot.
                    case  2:
                        if (("OrderNumber" == ___local)&&("" == ___uri)) {
                            // Pops what the start tag pushed, one pop per push, before moving to
                            // the Status slot.
                            context.popAttributes();
                            state = 3;
                            return;
                        }
                        // Any other end tag here breaks out of the switch to super.leaveElement at
                        // the bottom of the loop.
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
                        // The Customer end tag arrived before any child start tag, so a
                        // CustomerImpl handler is still spawned from this end event, returning to
                        // 8.
                        _Customer = ((CustomerImpl)spawnChildFromLeaveElement((CustomerImpl.class),8,___uri,___local,___qname));
                        return;
                    case  8:
                        // 8: the child handler has returned; the Customer end tag pops the
                        // attributes pushed with false and moves to slot 9.
                        if (("Customer" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return;
                        }
                        break;
                    case  9:	state = 12;  continue;
                    case 11:
                        if (("SubmitToLocation" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 12;
                            return;
                        }
                        break;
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
                        // State 26 is reached only after eatText66 ran, so by the time ValueDate
                        // closes the field holds the parsed date or the conversion handler has
                        // been told of the failure.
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
                    // 57 is the waiting state for SecondCustomer; 58 and 59 below mirror 7 and 8.
                    case 57:	state = 60;  continue;
                    case 58:
                        // SecondCustomer closed before any child start tag; a CustomerImpl handler
                        // is spawned from this end event with 59 as its return state.
                        _SecondCustomer = ((CustomerImpl)spawnChildFromLeaveElement((CustomerImpl.class),59,___uri,___local,___qname));
                        return;
                    case 59:
                        // The pop here balances the push made with false at the SecondCustomer
                        // start tag.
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
                        // Last end tag of the sequence; after it only 219 remains, so the next
                        // event of any kind is handed to the parent.
                        if (("PurchSaleContactIndModified" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 219;
                            return;
                        }
                        break;
                    case 219:
                        // All slots passed: the end tag, usually the parent's own, is handed back
                        // unconsumed.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    // Unlisted states, such as 3k+1 with no text seen, break out to the base
                    // class.
                    default:
                        break;
                }
                // Reached only through break; each handled case has already returned or continued.
                super.leaveElement(___uri,___local,___qname);
                return;
            }
        }


        /**
         * No attribute of the order detail is stored here; only states 7 and 58, inside Customer
         * and SecondCustomer, forward attribute events to a child CustomerImpl handler, and 219
         * returns them to the parent.
         */
        @Override
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // states at a multiple of three move on to the next one without consuming the event
            while (true) {
                switch(state) {
                    // Example: an attribute event in state 0 walks through every waiting state to
                    // 219 and goes to the parent, leaving state at 219, past all 73 slots.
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
                        // An attribute arriving inside Customer before any child tag starts the
                        // CustomerImpl handler from that attribute event, returning to 8.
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
                        state = 60;
                        continue;
                    case  58 :
                        // Same as state 7 for SecondCustomer, returning to 59.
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
                        // Past every slot, so the attribute goes to the parent unconsumed.
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        // Inside a text element or after a Customer child returns, the attribute
                        // goes to the base class.
                        super.enterAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

        /**
         * Mirrors enterAttribute case for case, so the start and end of one attribute reach the
         * same place.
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
                        // An attribute ending inside Customer before any child tag also starts the
                        // CustomerImpl handler, returning to 8.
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
                        // Same as state 7 for SecondCustomer, returning to 59.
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
                        // Past every slot, so the attribute end goes to the parent.
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        // Other states hand the attribute end to the base class.
                        super.leaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

        /**
         * Text is stored only in states 3k+1, right after a text element's start tag; the state
         * moves to 3k+2 before the value goes to that slot's eatText method.
         */
        @Override
        public void handleText(String value)
            throws SAXException
        {
            // The try wraps the whole loop, so a RuntimeException from any branch, the conversion
            // helpers included, reaches the catch below.
            try {
                while (true) {
                    switch(state) {
                        // Text while waiting for a child element walks forward through every
                        // waiting state to 219 and is handed to the parent, leaving state past all
                        // remaining slots.
                        case  0 :
                            state = 3;
                            continue;
                        case  1 :
                            // State becomes 2 before the value is stored, so a second text event
                            // for the same element hits the default case and is dropped rather
                            // than appended.
                            state = 2;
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
                            // Text directly inside Customer starts the child handler from a text
                            // event, returning to 8.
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
                            // 25: ValueDate text goes through eatText66, the first of the two date
                            // parses.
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
                            // 34: Amount text goes through eatText59, the first of the four
                            // decimal parses.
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
                            // Text directly inside SecondCustomer starts its child handler,
                            // returning to 59.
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
                            // 160: ExpireDate text goes through eatText33, the second date parse.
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
                            eatText58(value);
                            return ;
                        case  219 :
                            // Past every slot, so the text is given to the parent.
                            revertToParentFromText(value);
                            return ;
                        default:
                            // States 3k+2, where the slot's text is already stored, drop any
                            // further text without error.
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                // The offending text and exception go to handleUnexpectedTextException;
                // SAXExceptions are not caught here and pass straight to the caller.
                handleUnexpectedTextException(value, e);
                return ;
            }
        }


		/**
		 * Called from handleText in state 178, with state already 179, where only the
		 * IsFillPriceChange end tag is accepted; stores the text unchanged.
		 */
		private void eatText1(final java.lang.String value)
			throws SAXException
		{
			try {
				_IsFillPriceChange = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 139 for IsValidateReason; the text is kept as is, and
		 * 140 waits for the end tag.
		 */
		private void eatText2(final java.lang.String value)
			throws SAXException
		{
			try {
				_IsValidateReason = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 190 for FxOrdersPricingRateSet; the value is stored
		 * unchanged and 191 waits for the end tag.
		 */
		private void eatText3(final java.lang.String value)
			throws SAXException
		{
			try {
				_FxOrdersPricingRateSet = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 196 for IsForwardOrder; no conversion, and 197 accepts
		 * the IsForwardOrder end tag.
		 */
		private void eatText4(final java.lang.String value)
			throws SAXException
		{
			try {
				_IsForwardOrder = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 31 for FilledAtPrice; stored as a String, and 32 accepts
		 * the end tag.
		 */
		private void eatText5(final java.lang.String value)
			throws SAXException
		{
			try {
				_FilledAtPrice = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 211 for LimitTriggerRateDecoded; kept as plain text,
		 * unlike eatText25 for LimitTriggerRate, and 212 waits for the end tag.
		 */
		private void eatText6(final java.lang.String value)
			throws SAXException
		{
			try {
				_LimitTriggerRateDecoded = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 19 for Ccy; stored unchanged, and 20 accepts the Ccy end
		 * tag.
		 */
		private void eatText7(final java.lang.String value)
			throws SAXException
		{
			try {
				_Ccy = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 79 for LastMntDate; kept as a String with no date
		 * parsing, unlike eatText66 and eatText33, and 80 waits for the end tag.
		 */
		private void eatText8(final java.lang.String value)
			throws SAXException
		{
			try {
				_LastMntDate = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 130 for SpotRate; stored as text with no
		 * DecimalFormatter step, and 131 waits for the end tag.
		 */
		private void eatText9(final java.lang.String value)
			throws SAXException
		{
			try {
				_SpotRate = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 13 for ExpirationCode; stored unchanged, and 14 accepts
		 * the end tag.
		 */
		private void eatText10(final java.lang.String value)
			throws SAXException
		{
			try {
				_ExpirationCode = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 55 for ActiveLink; stored unchanged, and 56 accepts the
		 * end tag before the SecondCustomer slot.
		 */
		private void eatText11(final java.lang.String value)
			throws SAXException
		{
			try {
				_ActiveLink = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 133 for IsCreateFxDeal; the text is kept as is, and 134
		 * waits for the end tag.
		 */
		private void eatText12(final java.lang.String value)
			throws SAXException
		{
			try {
				_IsCreateFxDeal = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 1 for OrderNumber, the first slot; stored unchanged, and
		 * 2 accepts the OrderNumber end tag.
		 */
		private void eatText13(final java.lang.String value)
			throws SAXException
		{
			try {
				_OrderNumber = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 67 for WatchLocation; stored unchanged, and 68 waits for
		 * the end tag.
		 */
		private void eatText14(final java.lang.String value)
			throws SAXException
		{
			try {
				_WatchLocation = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 184 for OrderIndex; kept as a String, and 185 waits for
		 * the end tag.
		 */
		private void eatText15(final java.lang.String value)
			throws SAXException
		{
			try {
				_OrderIndex = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 37 for Spread; stored unchanged, and 38 accepts the
		 * Spread end tag.
		 */
		private void eatText16(final java.lang.String value)
			throws SAXException
		{
			try {
				_Spread = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 187 for NumberOfOrders; kept as text, not parsed as a
		 * number, and 188 waits for the end tag.
		 */
		private void eatText17(final java.lang.String value)
			throws SAXException
		{
			try {
				_NumberOfOrders = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 97 for OriginalSpread; stored unchanged, and 98 waits
		 * for the end tag.
		 */
		private void eatText18(final java.lang.String value)
			throws SAXException
		{
			try {
				_OriginalSpread = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 142 for IsValidateRateTolerance; stored unchanged, and
		 * 143 waits for the end tag.
		 */
		private void eatText19(final java.lang.String value)
			throws SAXException
		{
			try {
				_IsValidateRateTolerance = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 154 for ImpliedMktRate; kept as a String, and 155
		 * accepts the end tag.
		 */
		private void eatText20(final java.lang.String value)
			throws SAXException
		{
			try {
				_ImpliedMktRate = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 151 for SuppressConfirm; stored unchanged, and 152 waits
		 * for the end tag.
		 */
		private void eatText21(final java.lang.String value)
			throws SAXException
		{
			try {
				_SuppressConfirm = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 175 for CalcNewSpread; stored unchanged, and 176 waits
		 * for the end tag.
		 */
		private void eatText22(final java.lang.String value)
			throws SAXException
		{
			try {
				_CalcNewSpread = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 61 for Trader, the first slot after SecondCustomer;
		 * stored unchanged, and 62 accepts the end tag.
		 */
		private void eatText23(final java.lang.String value)
			throws SAXException
		{
			try {
				_Trader = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 73 for Reason; stored unchanged, and 74 waits for the
		 * Reason end tag.
		 */
		private void eatText24(final java.lang.String value)
			throws SAXException
		{
			try {
				_Reason = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 49 for LimitTriggerRate, with 50 waiting for the end
		 * tag; the text is converted to OpicsBigDecimal.
		 */
		private void eatText25(final java.lang.String value)
			throws SAXException
		{
			try {
				// The field is written only if DecimalFormatter.parse returns, so a parse failure
				// leaves the earlier LimitTriggerRate value in place.
				_LimitTriggerRate = DecimalFormatter.parse(value);
			} catch (Exception e) {
				// The exception is passed to the base class's handleParseConversionException;
				// state has already moved to 50 either way.
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 199 for FilledAtPriceDecoded; stored unchanged, and 200
		 * waits for the end tag.
		 */
		private void eatText26(final java.lang.String value)
			throws SAXException
		{
			try {
				_FilledAtPriceDecoded = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 124 for MarketRate; kept as text without
		 * DecimalFormatter, and 125 waits for the end tag.
		 */
		private void eatText27(final java.lang.String value)
			throws SAXException
		{
			try {
				_MarketRate = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 43 for PosTriggerRate, with 44 waiting for the end tag;
		 * the text is converted to OpicsBigDecimal.
		 */
		private void eatText28(final java.lang.String value)
			throws SAXException
		{
			try {
				// Assignment happens only after DecimalFormatter.parse succeeds, so on failure
				// _PosTriggerRate keeps its previous value.
				_PosTriggerRate = DecimalFormatter.parse(value);
			} catch (Exception e) {
				// A parse failure goes to handleParseConversionException; state is already 44.
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 181 for IsRateWarning; stored unchanged, and 182 waits
		 * for the end tag.
		 */
		private void eatText29(final java.lang.String value)
			throws SAXException
		{
			try {
				_IsRateWarning = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 16 for ProductId; stored unchanged, and 17 accepts the
		 * end tag.
		 */
		private void eatText30(final java.lang.String value)
			throws SAXException
		{
			try {
				_ProductId = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 40 for IsMarketOrder; stored unchanged, and 41 waits for
		 * the end tag.
		 */
		private void eatText31(final java.lang.String value)
			throws SAXException
		{
			try {
				_IsMarketOrder = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 205 for PosTriggerRateDecoded; kept as plain text,
		 * unlike eatText28, and 206 waits for the end tag.
		 */
		private void eatText32(final java.lang.String value)
			throws SAXException
		{
			try {
				_PosTriggerRateDecoded = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 160 for ExpireDate, with 161 waiting for the end tag;
		 * the text is converted to OpicsDate.
		 */
		private void eatText33(final java.lang.String value)
			throws SAXException
		{
			try {
				// The field changes only if OpicsDateFormatter.parse returns; on failure the
				// previous ExpireDate stays.
				_ExpireDate = OpicsDateFormatter.parse(value);
			} catch (Exception e) {
				// A parse failure goes to handleParseConversionException; state is already 161.
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 166 for IsUseRateMultiplier; stored unchanged, and 167
		 * waits for the end tag.
		 */
		private void eatText34(final java.lang.String value)
			throws SAXException
		{
			try {
				_IsUseRateMultiplier = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 91 for DetailUpdateCounter; kept as a String, and 92
		 * waits for the end tag.
		 */
		private void eatText35(final java.lang.String value)
			throws SAXException
		{
			try {
				_DetailUpdateCounter = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 127 for MarketFwdPoints; stored unchanged, and 128 waits
		 * for the end tag.
		 */
		private void eatText36(final java.lang.String value)
			throws SAXException
		{
			try {
				_MarketFwdPoints = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 76 for LastMntOper; stored unchanged, and 77 waits for
		 * the end tag.
		 */
		private void eatText37(final java.lang.String value)
			throws SAXException
		{
			try {
				_LastMntOper = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 100 for FrontDealNumber; stored unchanged, and 101 waits
		 * for the end tag.
		 */
		private void eatText38(final java.lang.String value)
			throws SAXException
		{
			try {
				_FrontDealNumber = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 46 for StopTriggerRate, with 47 waiting for the end tag;
		 * the text is converted to OpicsBigDecimal.
		 */
		private void eatText39(final java.lang.String value)
			throws SAXException
		{
			try {
				// Assigned only when DecimalFormatter.parse returns, so a bad value leaves
				// _StopTriggerRate as it was.
				_StopTriggerRate = DecimalFormatter.parse(value);
			} catch (Exception e) {
				// A parse failure goes to handleParseConversionException; state is already 47.
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 115 for Sequence; stored unchanged, and 116 waits for
		 * the end tag.
		 */
		private void eatText40(final java.lang.String value)
			throws SAXException
		{
			try {
				_Sequence = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 112 for IsPartialFill; stored unchanged, and 113 waits
		 * for the end tag.
		 */
		private void eatText41(final java.lang.String value)
			throws SAXException
		{
			try {
				_IsPartialFill = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 82 for InputDate; kept as a String with no date parsing,
		 * and 83 waits for the end tag.
		 */
		private void eatText42(final java.lang.String value)
			throws SAXException
		{
			try {
				_InputDate = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 52 for CancelLink; stored unchanged, and 53 waits for
		 * the end tag.
		 */
		private void eatText43(final java.lang.String value)
			throws SAXException
		{
			try {
				_CancelLink = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 136 for OrderType; stored unchanged, and 137 waits for
		 * the end tag.
		 */
		private void eatText44(final java.lang.String value)
			throws SAXException
		{
			try {
				_OrderType = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 208 for StopTriggerRateDecoded; kept as plain text,
		 * unlike eatText39, and 209 waits for the end tag.
		 */
		private void eatText45(final java.lang.String value)
			throws SAXException
		{
			try {
				_StopTriggerRateDecoded = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 193 for RateToleranceRateSet; stored unchanged, and 194
		 * waits for the end tag.
		 */
		private void eatText46(final java.lang.String value)
			throws SAXException
		{
			try {
				_RateToleranceRateSet = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 109 for FillAmount; kept as a String, unlike Amount, and
		 * 110 waits for the end tag.
		 */
		private void eatText47(final java.lang.String value)
			throws SAXException
		{
			try {
				_FillAmount = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 4 for Status; stored unchanged, and 5 accepts the end
		 * tag before the Customer slot.
		 */
		private void eatText48(final java.lang.String value)
			throws SAXException
		{
			try {
				_Status = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 88 for HeaderUpdateCounter; stored unchanged, and 89
		 * waits for the end tag.
		 */
		private void eatText49(final java.lang.String value)
			throws SAXException
		{
			try {
				_HeaderUpdateCounter = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 70 for RequestFromLocation; stored unchanged, and 71
		 * waits for the end tag.
		 */
		private void eatText50(final java.lang.String value)
			throws SAXException
		{
			try {
				_RequestFromLocation = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 94 for SpreadIndicator; stored unchanged, and 95 waits
		 * for the end tag.
		 */
		private void eatText51(final java.lang.String value)
			throws SAXException
		{
			try {
				_SpreadIndicator = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 157 for RateServerGent; stored unchanged, and 158 waits
		 * for the end tag.
		 */
		private void eatText52(final java.lang.String value)
			throws SAXException
		{
			try {
				_RateServerGent = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 163 for ExpireTime; kept as a String separate from
		 * ExpireDate, and 164 waits for the end tag.
		 */
		private void eatText53(final java.lang.String value)
			throws SAXException
		{
			try {
				_ExpireTime = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 85 for InputTime; stored unchanged, and 86 waits for the
		 * end tag.
		 */
		private void eatText54(final java.lang.String value)
			throws SAXException
		{
			try {
				_InputTime = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 145 for IsValidateCredit; stored unchanged, and 146
		 * waits for the end tag.
		 */
		private void eatText55(final java.lang.String value)
			throws SAXException
		{
			try {
				_IsValidateCredit = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 169 for Branch; stored unchanged, and 170 waits for the
		 * end tag.
		 */
		private void eatText56(final java.lang.String value)
			throws SAXException
		{
			try {
				_Branch = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 10 for SubmitToLocation, the slot after Customer; stored
		 * unchanged, and 11 waits for the end tag.
		 */
		private void eatText57(final java.lang.String value)
			throws SAXException
		{
			try {
				_SubmitToLocation = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 217 for PurchSaleContactIndModified, the last slot; 218
		 * accepts its end tag and then moves to 219.
		 */
		private void eatText58(final java.lang.String value)
			throws SAXException
		{
			try {
				_PurchSaleContactIndModified = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 34 for Amount, with 35 waiting for the end tag; the text
		 * is converted to OpicsBigDecimal.
		 */
		private void eatText59(final java.lang.String value)
			throws SAXException
		{
			try {
				// Written only after DecimalFormatter.parse returns, so a failed parse keeps the
				// earlier Amount.
				_Amount = DecimalFormatter.parse(value);
			} catch (Exception e) {
				// A parse failure goes to handleParseConversionException; state is already 35.
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 28 for PurchSaleContactInd; stored unchanged, and 29
		 * waits for the end tag.
		 */
		private void eatText60(final java.lang.String value)
			throws SAXException
		{
			try {
				_PurchSaleContactInd = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 106 for ProductSys; stored unchanged, and 107 waits for
		 * the end tag.
		 */
		private void eatText61(final java.lang.String value)
			throws SAXException
		{
			try {
				_ProductSys = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 214 for RecIdentity; stored unchanged, and 215 waits for
		 * the end tag.
		 */
		private void eatText62(final java.lang.String value)
			throws SAXException
		{
			try {
				_RecIdentity = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 202 for SpreadDecoded; stored unchanged, and 203 waits
		 * for the end tag.
		 */
		private void eatText63(final java.lang.String value)
			throws SAXException
		{
			try {
				_SpreadDecoded = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 118 for NextSequence; stored unchanged, and 119 waits
		 * for the end tag.
		 */
		private void eatText64(final java.lang.String value)
			throws SAXException
		{
			try {
				_NextSequence = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 148 for IsIgnoreProcessing; stored unchanged, and 149
		 * waits for the end tag.
		 */
		private void eatText65(final java.lang.String value)
			throws SAXException
		{
			try {
				_IsIgnoreProcessing = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 25 for ValueDate, with 26 waiting for the end tag; the
		 * text is converted to OpicsDate.
		 */
		private void eatText66(final java.lang.String value)
			throws SAXException
		{
			try {
				// The field changes only if OpicsDateFormatter.parse returns; on failure
				// _ValueDate keeps its previous value.
				_ValueDate = OpicsDateFormatter.parse(value);
			} catch (Exception e) {
				// A parse failure goes to handleParseConversionException; state is already 26.
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 103 for TransType; stored unchanged, and 104 waits for
		 * the end tag.
		 */
		private void eatText67(final java.lang.String value)
			throws SAXException
		{
			try {
				_TransType = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 172 for ConvertedSpread; stored unchanged, and 173 waits
		 * for the end tag.
		 */
		private void eatText68(final java.lang.String value)
			throws SAXException
		{
			try {
				_ConvertedSpread = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 121 for Period; stored unchanged, and 122 waits for the
		 * end tag.
		 */
		private void eatText69(final java.lang.String value)
			throws SAXException
		{
			try {
				_Period = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 64 for Remarks; stored unchanged, and 65 waits for the
		 * end tag.
		 */
		private void eatText70(final java.lang.String value)
			throws SAXException
		{
			try {
				_Remarks = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from handleText in state 22 for CtrCcy; stored unchanged, and 23 waits for the
		 * end tag before the ValueDate slot.
		 */
		private void eatText71(final java.lang.String value)
			throws SAXException
		{
			try {
				_CtrCcy = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

    }

}
