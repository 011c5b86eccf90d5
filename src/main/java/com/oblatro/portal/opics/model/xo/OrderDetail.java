/*
 * Declares getter and setter pairs for the fields of one order detail. It is the value held by
 * OrdersDTOType.setOrderDetails, and ObjectFactory.createOrderDetail supplies the OrderDetailImpl
 * implementation. Almost every field is a plain String, including the is... flags, the update
 * counters, the sequences and inputDate, so any parsing or comparison is left to callers. Only
 * amount and the pos, stop and limit trigger rates use OpicsBigDecimal. Only expireDate and
 * valueDate use OpicsDate, and only customer and secondCustomer use Customer.
 */
package com.oblatro.portal.opics.model.xo;

import com.oblatro.portal.opics.model.OpicsDate;
import com.oblatro.portal.opics.model.util.OpicsBigDecimal;

public interface OrderDetail {

	public String getTrader();

	public void setTrader(String value);

	/**
	 * spreadDecoded is a String kept apart from spread; nothing in this interface ties the two
	 * together, so a caller that changes one must set the other itself.
	 */
	public String getSpreadDecoded();

	public void setSpreadDecoded(String value);

	/**
	 * Flags such as isRateWarning are Strings rather than booleans, so their accepted values are
	 * defined by whatever reads them, not by this type.
	 */
	public String getIsRateWarning();

	public void setIsRateWarning(String value);

	/**
	 * The String limitTriggerRateDecoded is separate from the OpicsBigDecimal limitTriggerRate;
	 * setting one leaves the other unchanged.
	 */
	public String getLimitTriggerRateDecoded();

	public void setLimitTriggerRateDecoded(String value);

	public String getSubmitToLocation();

	public void setSubmitToLocation(String value);

	/**
	 * A numeric trigger rate, paired with the String posTriggerRateDecoded, which has its own
	 * independent setter.
	 */
	public OpicsBigDecimal getPosTriggerRate();

	public void setPosTriggerRate(OpicsBigDecimal value);

	/**
	 * headerUpdateCounter and detailUpdateCounter are Strings, so incrementing either needs
	 * parsing and re-formatting by the caller.
	 */
	public String getHeaderUpdateCounter();

	public void setHeaderUpdateCounter(String value);

	public String getSpotRate();

	public void setSpotRate(String value);

	/**
	 * Shares the Customer type with customer; both take an object from
	 * ObjectFactory.createCustomer.
	 */
	public Customer getSecondCustomer();

	public void setSecondCustomer(Customer value);

	/**
	 * The String stopTriggerRateDecoded has no link to the OpicsBigDecimal stopTriggerRate.
	 */
	public String getStopTriggerRateDecoded();

	public void setStopTriggerRateDecoded(String value);

	public String getCcy();

	public void setCcy(String value);

	public String getInputTime();

	public void setInputTime(String value);

	public String getSpreadIndicator();

	public void setSpreadIndicator(String value);

	/**
	 * sequence and nextSequence are both Strings; any ordering between them is not enforced here.
	 */
	public String getSequence();

	public void setSequence(String value);

	public String getIsCreateFxDeal();

	public void setIsCreateFxDeal(String value);

	public String getIsValidateReason();

	public void setIsValidateReason(String value);

	/**
	 * amount is an OpicsBigDecimal while fillAmount is a String, so comparing the filled amount
	 * with the order amount needs a conversion first.
	 */
	public OpicsBigDecimal getAmount();

	public void setAmount(OpicsBigDecimal value);

	public String getFilledAtPriceDecoded();

	public void setFilledAtPriceDecoded(String value);

	public String getIsForwardOrder();

	public void setIsForwardOrder(String value);

	public String getPurchSaleContactInd();

	public void setPurchSaleContactInd(String value);

	public String getDetailUpdateCounter();

	public void setDetailUpdateCounter(String value);

	public String getSpread();

	public void setSpread(String value);

	public String getProductId();

	public void setProductId(String value);

	public String getIsIgnoreProcessing();

	public void setIsIgnoreProcessing(String value);

	public String getIsUseRateMultiplier();

	public void setIsUseRateMultiplier(String value);

	public String getIsFillPriceChange();

	public void setIsFillPriceChange(String value);

	public String getNextSequence();

	public void setNextSequence(String value);

	public String getIsValidateCredit();

	public void setIsValidateCredit(String value);

	public String getLastMntOper();

	public void setLastMntOper(String value);

	public String getPeriod();

	public void setPeriod(String value);

	public String getBranch();

	public void setBranch(String value);

	public String getPosTriggerRateDecoded();

	public void setPosTriggerRateDecoded(String value);

	/**
	 * inputDate is a String while valueDate and expireDate are OpicsDate, so date arithmetic
	 * across these fields needs conversion.
	 */
	public String getInputDate();

	public void setInputDate(String value);

	public String getRateToleranceRateSet();

	public void setRateToleranceRateSet(String value);

	public String getRemarks();

	public void setRemarks(String value);

	public String getNumberOfOrders();

	public void setNumberOfOrders(String value);

	public String getPurchSaleContactIndModified();

	public void setPurchSaleContactIndModified(String value);

	public String getWatchLocation();

	public void setWatchLocation(String value);

	public String getLastMntDate();

	public void setLastMntDate(String value);

	public String getRecIdentity();

	public void setRecIdentity(String value);

	public String getFilledAtPrice();

	public void setFilledAtPrice(String value);

	public String getProductSys();

	public void setProductSys(String value);

	public String getFxOrdersPricingRateSet();

	public void setFxOrdersPricingRateSet(String value);

	/**
	 * expireDate is an OpicsDate but the matching expireTime is a String; the two are set
	 * separately.
	 */
	public OpicsDate getExpireDate();

	public void setExpireDate(OpicsDate value);

	public String getCtrCcy();

	public void setCtrCcy(String value);

	public String getIsPartialFill();

	public void setIsPartialFill(String value);

	public String getOrderType();

	public void setOrderType(String value);

	public String getTransType();

	public void setTransType(String value);

	public String getCalcNewSpread();

	public void setCalcNewSpread(String value);

	public String getOriginalSpread();

	public void setOriginalSpread(String value);

	public String getReason();

	public void setReason(String value);

	public Customer getCustomer();

	public void setCustomer(Customer value);

	/**
	 * One of the four OpicsBigDecimal fields, together with amount, posTriggerRate and
	 * limitTriggerRate.
	 */
	public OpicsBigDecimal getStopTriggerRate();

	public void setStopTriggerRate(OpicsBigDecimal value);

	public String getExpirationCode();

	public void setExpirationCode(String value);

	public String getActiveLink();

	public void setActiveLink(String value);

	public OpicsBigDecimal getLimitTriggerRate();

	public void setLimitTriggerRate(OpicsBigDecimal value);

	public String getCancelLink();

	public void setCancelLink(String value);

	public String getFillAmount();

	public void setFillAmount(String value);

	public String getSuppressConfirm();

	public void setSuppressConfirm(String value);

	public String getRequestFromLocation();

	public void setRequestFromLocation(String value);

	public String getStatus();

	public void setStatus(String value);

	public String getIsMarketOrder();

	public void setIsMarketOrder(String value);

	/**
	 * One of the two OpicsDate fields; the other is expireDate.
	 */
	public OpicsDate getValueDate();

	public void setValueDate(OpicsDate value);

	public String getIsValidateRateTolerance();

	public void setIsValidateRateTolerance(String value);

	public String getOrderIndex();

	public void setOrderIndex(String value);

	public String getExpireTime();

	public void setExpireTime(String value);

	public String getOrderNumber();

	public void setOrderNumber(String value);

	public String getMarketFwdPoints();

	public void setMarketFwdPoints(String value);

	public String getRateServerGent();

	public void setRateServerGent(String value);

	public String getFrontDealNumber();

	public void setFrontDealNumber(String value);

	public String getMarketRate();

	public void setMarketRate(String value);

	public String getConvertedSpread();

	public void setConvertedSpread(String value);

	public String getImpliedMktRate();

	public void setImpliedMktRate(String value);

}
