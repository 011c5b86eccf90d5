package com.oblatro.portal.cash.beans;

import com.oblatro.portal.cash.product.xo.common.ForeignExchangeOrder;
import com.oblatro.portal.cash.product.xo.common.ForeignExchangeOrderFile;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FX order quote. It adds expiry, the market-order flag, trigger levels and the cancel reason to a
 * Quote.
 */
public class QuoteOrder extends Quote {
	
	private static final Logger LOG = LoggerFactory.getLogger(QuoteOrder.class);
	
	// Attributes
	private String expirationCode;
	private Timestamp expirationDate;
	private String expirationDateTermNumber;
	private String expirationDateTermCode;
	private Timestamp expirationTime;
	private String marketOrder;
	private BigDecimal triggerPos;
	private BigDecimal triggerStop;
	private BigDecimal triggerLimit;
	private String cancelReason;
	
	/**
	 * Field initialisers run after the superclass constructor, so the pattern is read with
	 * whatever language that constructor set. Later language changes do not affect it.
	 * SimpleDateFormat keeps state, so one bean should not format or parse from several threads at
	 * once.
	 */
	SimpleDateFormat timeFormat = new SimpleDateFormat(Localization.getGTPString(this.getLanguage(), "TIME_FORMAT"));
	
	// Constructors
	/**
	 * Constructor
	 */
	public QuoteOrder() {
		super();
	}
	
	/**
	 * Constructor
	 * @param theFile the file to use to populate the bean
	 */
	public QuoteOrder(final ForeignExchangeOrderFile theFile) {
		// The parent fills the common quote fields first. The file's FX part must be a
		// ForeignExchangeOrder, or the cast throws ClassCastException.
		super(theFile);
		final ForeignExchangeOrder xoFile = (ForeignExchangeOrder)theFile.getForeignExchange();
		this.setExpirationCode(xoFile.getExpiration_code().getStringValue());
		this.setExpirationDate(xoFile.getExpiration_date().getValue());
		this.setExpirationDateTermCode(xoFile.getExpiration_date_term_code().getStringValue());
		// A missing term number is stored as "" rather than null. getExpirationDateTermNumberInt
		// returns null for both.
		this.setExpirationDateTermNumber(xoFile.getExpiration_date_term_number().getValue() == null ? "" : xoFile.getExpiration_date_term_number().getStringValue());
		this.setExpirationTime(xoFile.getExpiration_time().getValue());
		// Stored as the text "true" or "false". "Y" in any case gives "true"; anything else,
		// including null text, gives "false".
		this.setMarketOrder("Y".equalsIgnoreCase(xoFile.getMarket_order().getStringValue()) ? "true" : "false");
		this.setTriggerPos(xoFile.getTrigger_pos().getValue());
		this.setTriggerStop(xoFile.getTrigger_stop().getValue());
		this.setTriggerLimit(xoFile.getTrigger_limit().getValue());
		
		//Reading the cancellation reason if the file is cancelled
		final StringField cancelField = (StringField) xoFile.getObjectData().getField("cancel_reason");
		if(cancelField != null)
			this.setCancelReason(cancelField.getStringValue());
	}
	
	// Methods
	
	/**
	 * @return the cancelReason
	 */
	public String getCancelReason() {
		return cancelReason;
	}

	/**
	 * @return the expirationCode
	 */
	public String getExpirationCode() {
		return this.expirationCode;
	}

	/**
	 * @return the expirationDate
	 */
	public Timestamp getExpirationDate() {
		return this.expirationDate;
	}

	/**
	 * @return the expirationDateTermCode
	 */
	public String getExpirationDateTermCode() {
		return this.expirationDateTermCode;
	}

	/**
	 * @return the expirationDateTermNumber
	 */
	public String getExpirationDateTermNumber() {
		return this.expirationDateTermNumber;
	}

	public Integer getExpirationDateTermNumberInt(){
		// "5" gives 5. Null, empty or non-numeric text such as "5D" gives null.
		if(expirationDateTermNumber != null && expirationDateTermNumber.length() > 0){
			try{
				return new Integer(Integer.parseInt(expirationDateTermNumber));
			}catch(NumberFormatException e){
				return null;
			}
		}
		return null;
	}
	
	/**
	 * @return the expirationTime
	 */
	public Timestamp getExpirationTime() {
		return this.expirationTime;
	}
	
	/**
	 * Gets the expirationTime as string
	 * @return
	 */
	public String getExpirationTimeString() {
		// A null time gives "" instead of a formatted value.
		return expirationTime != null ? timeFormat.format(expirationTime) : "";
	}
	
	/**
	 * @return the marketOrder
	 */
	public String getMarketOrder() {
		return this.marketOrder;
	}

	/**
	 * Market order is stored in the file as Y or N, here transform it as Y means true
	 * @return
	 */
	public String getMarketOrderCode(){
		// Reverses the constructor's mapping. Only the exact text "true" gives "Y"; null or any
		// other value gives "N".
		return "true".equals(marketOrder) ? "Y" : "N"; 
	}
	/**
	 * @return the triggerLimit
	 */
	public BigDecimal getTriggerLimit() {
		return this.triggerLimit;
	}

	/**
	 * @return the triggerPos
	 */
	public BigDecimal getTriggerPos() {
		return this.triggerPos;
	}

	/**
	 * @return the triggerStop
	 */
	public BigDecimal getTriggerStop() {
		return this.triggerStop;
	}

	
	/**
	 * @param cancelReason the cancelReason to set
	 */
	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}

	/**
	 * @param expirationCode the expirationCode to set
	 */
	public void setExpirationCode(String expirationCode) {
		this.expirationCode = expirationCode;
	}

	/**
	 * @param expirationDate the expirationDate to set
	 */
	public void setExpirationDate(final Timestamp expirationDate) {
		this.expirationDate = expirationDate;
	}

	/**
	 * @param expirationDateTermCode the expirationDateTermCode to set
	 */
	public void setExpirationDateTermCode(final String expirationDateTermCode) {
		this.expirationDateTermCode = expirationDateTermCode;
	}

	/**
	 * @param expirationdateTermNumber the expirationDateTermNumber to set
	 */
	public void setExpirationDateTermNumber(final String expirationdateTermNumber) {
		expirationDateTermNumber = expirationdateTermNumber;
	}

	/**
	 * @param expirationTime the expirationTime to set
	 */
	public void setExpirationTime(final Timestamp expirationTime) {
		this.expirationTime = expirationTime;
	}

	/**
	 * Sets the expiration time from a string
	 * @param expirationTime
	 */
	public void setExpirationTimeFromString(final String expirationTime) {
		try{
			// Empty text clears the time. Text that does not match the pattern is logged, and the
			// previous value is kept.
			this.expirationTime = !"".equals(expirationTime) ? new Timestamp(timeFormat.parse(expirationTime).getTime()) : null;
		}catch(ParseException e){
			LOG.warn("Error in parsing", e);
		}
	}
	
	/**
	 * @param marketOrder the marketOrder to set
	 */
	public void setMarketOrder(final String marketOrder) {
		this.marketOrder = marketOrder;
	}

	/**
	 * @param triggerLimit the triggerLimit to set
	 */
	public void setTriggerLimit(final BigDecimal triggerLimit) {
		this.triggerLimit = triggerLimit;
	}

	/**
	 * @param triggerPos the triggerPos to set
	 */
	public void setTriggerPos(final BigDecimal triggerPos) {
		this.triggerPos = triggerPos;
	}

	/**
	 * @param triggerStop the triggerStop to set
	 */
	public void setTriggerStop(final BigDecimal triggerStop) {
		this.triggerStop = triggerStop;
	}
	
}
