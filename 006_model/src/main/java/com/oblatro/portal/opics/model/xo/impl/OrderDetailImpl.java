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

/**
 * Data holder for one order detail, bound to XML through the JAXB runtime interfaces it
 * implements. No constructor is declared, so a new instance starts with every field null. Nothing
 * here checks a value: any string, null or empty, is held as given. There is no equals or
 * hashCode, so two instances with the same values are still unequal.
 */
public class OrderDetailImpl implements OrderDetail, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Fields are protected, so code in this package or a subclass can write them directly and
     * bypass the setters. Any logic later added to a setter will not see those writes.
     */
    protected String _Trader;
    protected String _SpreadDecoded;
    protected String _IsRateWarning;
    protected String _LimitTriggerRateDecoded;
    protected String _SubmitToLocation;
    /**
     * The rate fields come in pairs: a numeric OpicsBigDecimal and a String "Decoded" form held
     * separately. Setting one never updates the other, so whoever writes one must keep its partner
     * consistent.
     */
    protected OpicsBigDecimal _PosTriggerRate;
    /**
     * Update counters are held as text. Comparing two of them as strings orders them by character,
     * so "10" sorts before "9". Convert them to numbers before ordering.
     */
    protected String _HeaderUpdateCounter;
    protected String _SpotRate;
    /**
     * Both customer references are stored as given, with no copy and no null check. A Customer
     * shared with another order is changed for both.
     */
    protected Customer _SecondCustomer;
    protected String _StopTriggerRateDecoded;
    protected String _Ccy;
    protected String _InputTime;
    protected String _SpreadIndicator;
    protected String _Sequence;
    protected String _IsCreateFxDeal;
    protected String _IsValidateReason;
    /**
     * Amount is numeric, but FillAmount is plain text. Arithmetic between them needs an explicit
     * conversion, and nothing here checks that FillAmount parses.
     */
    protected OpicsBigDecimal _Amount;
    protected String _FilledAtPriceDecoded;
    /**
     * The Is* flags are strings, not booleans. No value set is enforced, so null, an empty string
     * and any other text are all accepted.
     */
    protected String _IsForwardOrder;
    protected String _PurchSaleContactInd;
    protected String _DetailUpdateCounter;
    protected String _Spread;
    protected String _ProductId;
    protected String _IsIgnoreProcessing;
    protected String _IsUseRateMultiplier;
    protected String _IsFillPriceChange;
    protected String _NextSequence;
    protected String _IsValidateCredit;
    protected String _LastMntOper;
    protected String _Period;
    protected String _Branch;
    protected String _PosTriggerRateDecoded;
    /**
     * InputDate and LastMntDate are plain strings, while ExpireDate and ValueDate are OpicsDate.
     * Code that compares these dates must convert one form to the other first.
     */
    protected String _InputDate;
    protected String _RateToleranceRateSet;
    protected String _Remarks;
    protected String _NumberOfOrders;
    protected String _PurchSaleContactIndModified;
    protected String _WatchLocation;
    protected String _LastMntDate;
    protected String _RecIdentity;
    protected String _FilledAtPrice;
    protected String _ProductSys;
    protected String _FxOrdersPricingRateSet;
    /**
     * A null ExpireDate or ValueDate is accepted and returned unchanged.
     */
    protected OpicsDate _ExpireDate;
    protected String _CtrCcy;
    protected String _IsPartialFill;
    protected String _OrderType;
    protected String _TransType;
    protected String _CalcNewSpread;
    protected String _OriginalSpread;
    protected String _Reason;
    protected Customer _Customer;
    protected OpicsBigDecimal _StopTriggerRate;
    protected String _ExpirationCode;
    protected String _ActiveLink;
    protected OpicsBigDecimal _LimitTriggerRate;
    protected String _CancelLink;
    protected String _FillAmount;
    protected String _SuppressConfirm;
    protected String _RequestFromLocation;
    protected String _Status;
    protected String _IsMarketOrder;
    protected OpicsDate _ValueDate;
    protected String _IsValidateRateTolerance;
    protected String _OrderIndex;
    protected String _ExpireTime;
    protected String _OrderNumber;
    protected String _MarketFwdPoints;
    protected String _RateServerGent;
    protected String _FrontDealNumber;
    protected String _MarketRate;
    protected String _ConvertedSpread;
    protected String _ImpliedMktRate;
    /**
     * Initialising this class loads JAXBVersion through this class literal, so that class must be
     * present alongside it at run time.
     */
    public final static Class version = JAXBVersion.class;
    private static Grammar schemaFragment;

    /**
     * Names OrderDetail, the public interface, as the type this implementation stands for.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return OrderDetail.class;
    }

    /**
     * Every getter returns the field itself, with no copy and no default. An unset field reads as
     * null.
     */
    public String getTrader() {
        return this._Trader;
    }

    /**
     * Every setter is a plain assignment with no validation, conversion or change notice. Setting
     * null clears the field.
     */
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

    /**
     * The object returned here is the one held, so a caller that changes it changes this order
     * too.
     */
    public OpicsBigDecimal getPosTriggerRate() {
        return this._PosTriggerRate;
    }

    /**
     * The trigger rate is stored without being checked against its Decoded text or against the
     * limit and stop rates.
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

    /**
     * Amount is returned as the object held, not a copy.
     */
    public OpicsBigDecimal getAmount() {
        return this._Amount;
    }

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

    public void setCustomer(Customer value) {
        this._Customer = value;
    }

    public OpicsBigDecimal getStopTriggerRate() {
        return this._StopTriggerRate;
    }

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
     * A new handler is built on every call and nothing is cached on this instance. Each unmarshal
     * pass is bound to the context passed in.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new OrderDetailImpl.Unmarshaller(context);
    }

}
