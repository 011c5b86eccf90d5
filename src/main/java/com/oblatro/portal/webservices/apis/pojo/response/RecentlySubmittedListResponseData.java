/*
 * Carries one row of a recently submitted transaction list as eighteen String properties, with
 * plain getters and setters and a toString that prints them all. Nothing is validated, converted
 * or derived: each getter returns exactly what its setter last stored, and any property that was
 * never set stays null. Amounts, codes and date-times are all kept as text, so parsing, formatting
 * and comparison are up to whoever fills or reads the object.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class RecentlySubmittedListResponseData {

	private String referenceId;
	/**
	 * Held as text rather than a number, so no rounding or scale is applied here: "1250.50" is
	 * returned as "1250.50".
	 */
	private String transactionAmount;
	/**
	 * Kept apart from transactionAmount, and nothing in this class joins the two, so a reader that
	 * needs both must combine them itself.
	 */
	private String transactionCurrencyCode;
	private String productCode;
	private String subProductCode;
	private String transactionTypeCode;
	private String subTransactionTypeCode;
	private String counterpartyName;
	private String transactionStatusCode;
	private String subTransactionStatusCode;
	/**
	 * Kept separate from referenceId; the two are never cross-checked, so either can be set
	 * without the other.
	 */
	private String transactionId;
	private String fscmProgramCode;
	private String sellerName;
	private String buyerName;
	/**
	 * Stored and returned as an opaque String; no code in this class reads or builds it.
	 */
	private String key;
	/**
	 * This field and the two below are String date-times with no format enforced, so sorting them
	 * as strings matches time order only if the producer uses a sortable format.
	 */
	private String inputDateTime;
	private String releaseDateTime;
	private String boReleaseDateTime;

	public String getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	public String getTransactionAmount() {
		return transactionAmount;
	}

	public void setTransactionAmount(String transactionAmount) {
		this.transactionAmount = transactionAmount;
	}

	public String getTransactionCurrencyCode() {
		return transactionCurrencyCode;
	}

	public void setTransactionCurrencyCode(String transactionCurrencyCode) {
		this.transactionCurrencyCode = transactionCurrencyCode;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getSubProductCode() {
		return subProductCode;
	}

	public void setSubProductCode(String subProductCode) {
		this.subProductCode = subProductCode;
	}

	public String getTransactionTypeCode() {
		return transactionTypeCode;
	}

	public void setTransactionTypeCode(String transactionTypeCode) {
		this.transactionTypeCode = transactionTypeCode;
	}

	public String getSubTransactionTypeCode() {
		return subTransactionTypeCode;
	}

	public void setSubTransactionTypeCode(String subTransactionTypeCode) {
		this.subTransactionTypeCode = subTransactionTypeCode;
	}

	public String getCounterpartyName() {
		return counterpartyName;
	}

	public void setCounterpartyName(String counterpartyName) {
		this.counterpartyName = counterpartyName;
	}

	public String getTransactionStatusCode() {
		return transactionStatusCode;
	}

	public void setTransactionStatusCode(String transactionStatusCode) {
		this.transactionStatusCode = transactionStatusCode;
	}

	public String getSubTransactionStatusCode() {
		return subTransactionStatusCode;
	}

	public void setSubTransactionStatusCode(String subTransactionStatusCode) {
		this.subTransactionStatusCode = subTransactionStatusCode;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getFscmProgramCode() {
		return fscmProgramCode;
	}

	public void setFscmProgramCode(String fscmProgramCode) {
		this.fscmProgramCode = fscmProgramCode;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getInputDateTime() {
		return inputDateTime;
	}

	public void setInputDateTime(String inputDateTime) {
		this.inputDateTime = inputDateTime;
	}

	public String getReleaseDateTime() {
		return releaseDateTime;
	}

	public void setReleaseDateTime(String releaseDateTime) {
		this.releaseDateTime = releaseDateTime;
	}

	public String getBoReleaseDateTime() {
		return boReleaseDateTime;
	}

	public void setBoReleaseDateTime(String boReleaseDateTime) {
		this.boReleaseDateTime = boReleaseDateTime;
	}

	/**
	 * Concatenates every field in declaration order, and a null field prints as the word null, so
	 * an unset currency shows as transactionCurrencyCode=null instead of throwing.
	 */
	@Override
	public String toString() {
		return "RecentlySubmittedListResponseData [referenceId="
				+ referenceId + ", transactionAmount=" + transactionAmount
				+ ", transactionCurrencyCode=" + transactionCurrencyCode
				+ ", productCode=" + productCode + ", subProductCode="
				+ subProductCode + ", transactionTypeCode="
				+ transactionTypeCode + ", subTransactionTypeCode="
				+ subTransactionTypeCode + ", counterpartyName="
				+ counterpartyName + ", transactionStatusCode="
				+ transactionStatusCode + ", subTransactionStatusCode="
				+ subTransactionStatusCode + ", transactionId=" + transactionId
				+ ", fscmProgramCode=" + fscmProgramCode + ", sellerName="
				+ sellerName + ", buyerName=" + buyerName + ", key=" + key
				+ ", inputDateTime=" + inputDateTime + ", releaseDateTime="
				+ releaseDateTime + ", boReleaseDateTime=" + boReleaseDateTime
				+ "]";
	}

}
