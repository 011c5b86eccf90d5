package com.oblatro.portal.cash.beans;

import com.oblatro.portal.cash.product.to.common.TransferOrder;
import com.oblatro.portal.cash.product.to.common.TransferOrderFile;

import java.math.BigDecimal;

/**
 * Transfer order bean. Values are copied from the file when it is built and are not kept in step
 * with the file afterwards.
 */
public class TOProductBean {

	// Attributes
	private String boRefId;
	private String boTnxId;
	private int status;

	private String customerName;

	private String accountNumber;
	private String firstPaymentDate;
	private BigDecimal firstPaymentAmount;
	private String finalPaymentDate;
	private BigDecimal finalPaymentAmount;
	/**
	 * Integer, so an absent payment day can stay null. status is an int and reads 0 until set.
	 */
	private Integer paymentDay;
	private String nextPaymentDate;
	private BigDecimal paymentAmount;
	private String period;

	private String payDate;
	private String remarks;

	/** Constructor */
	public TOProductBean() {
		super();
	}

	public TOProductBean(final TransferOrderFile TOFile) {
		// boTnxId, customerName and status are not read from the file; they stay null, null and 0
		// until set.
		final TransferOrder TO = TOFile.getTransferOrder();
		setBoRefId(TO.getBo_ref_id().getValue());
		setAccountNumber(TO.getApplicant_act_no().getValue());
		// The first, final and next payment dates are kept as the file's text, not parsed into
		// dates.
		setFirstPaymentDate(TO.getFirst_payement_date().getStringValue());
		setFirstPaymentAmount(TO.getFirst_payement_amt().getValue());
		setFinalPaymentDate(TO.getFinal_payement_date().getStringValue());
		setFinalPaymentAmount(TO.getFinal_payement_amt().getValue());
		setNextPaymentDate(TO.getNext_payement_date().getStringValue());
		// The regular payment amount comes from the order's amt field.
		setPaymentAmount(TO.getAmt().getValue());
		setPaymentDay(TO.getPayement_day().getValue());
		setPayDate(TO.getPay_date().getValue());
		setPeriod(TO.getPeriode().getValue());
		// The remarks are filled from the standing order text.
		setRemarks(TO.getStanding_order_text().getStringValue());
	}

	/** @return the accountNumber */
	public String getAccountNumber() {
		return this.accountNumber;
	}

	/** @return the boRefId */
	public String getBoRefId() {
		return this.boRefId;
	}

	/** @return the boTnxId */
	public String getBoTnxId() {
		return this.boTnxId;
	}

	/** @return the customerName */
	public String getCustomerName() {
		return this.customerName;
	}

	/** @return the remarks */
	public String getRemarks() {
		return remarks;
	}

	/** @return the finalPaymentAmount */
	public BigDecimal getFinalPaymentAmount() {
		return this.finalPaymentAmount;
	}

	/** @return the finalPaymentDate */
	public String getFinalPaymentDate() {
		return this.finalPaymentDate;
	}

	/** @return the firstPaymentAmount */
	public BigDecimal getFirstPaymentAmount() {
		return this.firstPaymentAmount;
	}

	/** @return the firstPaymentDate */
	public String getFirstPaymentDate() {
		return this.firstPaymentDate;
	}

	/** @return the nextPaymentDate */
	public String getNextPaymentDate() {
		return this.nextPaymentDate;
	}

	public String getPayDate() {
		return payDate;
	}

	/** @return the paymentAmount */
	public BigDecimal getPaymentAmount() {
		return this.paymentAmount;
	}

	/** @return the paymentDay */
	public Integer getPaymentDay() {
		return this.paymentDay;
	}

	/** @return the period */
	public String getPeriod() {
		return this.period;
	}

	public int getStatus() {
		return this.status;
	}

	/** @param accountNumber the accountNumber to set */
	public void setAccountNumber(final String accountNumber) {
		this.accountNumber = accountNumber;
	}

	/** @param boRefId the boRefId to set */
	public void setBoRefId(final String boRefId) {
		this.boRefId = boRefId;
	}

	/** @param boTnxId the boTnxId to set */
	public void setBoTnxId(final String boTnxId) {
		this.boTnxId = boTnxId;
	}

	/** @param customerName the customerName to set */
	public void setCustomerName(final String customerName) {
		this.customerName = customerName;
	}

	/**
	 * Sets the remarks
	 * 
	 * @param description
	 */
	public void setRemarks(final String description) {
		remarks = description;
	}

	/** @param finalPaymentAmount the finalPaymentAmount to set */
	public void setFinalPaymentAmount(final BigDecimal finalPaymentAmount) {
		this.finalPaymentAmount = finalPaymentAmount;
	}

	/** @param finalPaymentDate the finalPaymentDate to set */
	public void setFinalPaymentDate(final String finalPaymentDate) {
		this.finalPaymentDate = finalPaymentDate;
	}

	/** @param firstPaymentAmount the firstPaymentAmount to set */
	public void setFirstPaymentAmount(final BigDecimal firstPaymentAmount) {
		this.firstPaymentAmount = firstPaymentAmount;
	}

	/** @param firstPaymentDate the firstPaymentDate to set */
	public void setFirstPaymentDate(final String firstPaymentDate) {
		this.firstPaymentDate = firstPaymentDate;
	}

	/** @param nextPaymentDate the nextPaymentDate to set */
	public void setNextPaymentDate(final String nextPaymentDate) {
		this.nextPaymentDate = nextPaymentDate;
	}

	public void setPayDate(final String payDate) {
		this.payDate = payDate;
	}

	/** @param paymentAmount the paymentAmount to set */
	public void setPaymentAmount(final BigDecimal paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	/** @param paymentDay the paymentDay to set */
	public void setPaymentDay(final Integer paymentDay) {
		this.paymentDay = paymentDay;
	}

	/** @param period the period to set */
	public void setPeriod(final String period) {
		this.period = period;
	}

	public void setStatus(final int status) {
		this.status = status;
	}

}
