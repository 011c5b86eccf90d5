/*
 * Holds fee query parameters as plain strings, each read and written through its own getter and
 * setter with no checks, conversion or defaults, so any field never set reads back as null.
 */
package com.oblatro.portal.cash.product.fb.common;

/**
 * The Class FeeRequest.
 *
 */
public class FeeRequest {

	/**
	 * Every field is a String starting as null, and nothing here parses them, so numbers, dates
	 * and paging values stay in whatever text form the caller set.
	 */
	private String entity;

	private String bank;

	private String product;

	private String feeName;

	/**
	 * This field and transDateTo are set separately, and nothing checks that both are present or
	 * in order.
	 */
	private String transDateFrom;

	private String transDateTo;

	private String currency;

	/**
	 * Like amtTo, this stays text, so a non-numeric value such as "abc" is stored as is.
	 */
	private String amtFrom;

	private String amtTo;

	private String feeStatus;

	private String invoiceStatus;

	private String boBorrowerReference;

	/**
	 * recordsPerPage, page and sequence are strings too, so a value such as "0" or "-1" is kept
	 * unchanged.
	 */
	private String recordsPerPage;
	
	private String page;
	
	private String feeType;
	
	private String sequence;
	
	/**
	 * sortBy and orderBy are independent, so setting one leaves the other null.
	 */
	private String sortBy;
	
	private String orderBy;

	public String getAmtFrom() {
		return amtFrom;
	}

	public String getAmtTo() {
		return amtTo;
	}

	public String getBank() {
		return bank;
	}

	public String getBoBorrowerReference() {
		return boBorrowerReference;
	}

	public String getCurrency() {
		return currency;
	}

	public String getEntity() {
		return entity;
	}

	public String getFeeName() {
		return feeName;
	}

	/**
	 * @return the feeStatus
	 */
	public String getFeeStatus() {
		return feeStatus;
	}

	public String getFeeType() {
		return feeType;
	}

	public String getInvoiceStatus() {
		return invoiceStatus;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public String getPage() {
		return page;
	}

	public String getProduct() {
		return product;
	}

	public String getRecordsPerPage() {
		return recordsPerPage;
	}

	public String getSequence() {
		return sequence;
	}

	public String getSortBy() {
		return sortBy;
	}

	public String getTransDateFrom() {
		return transDateFrom;
	}

	public String getTransDateTo() {
		return transDateTo;
	}

	/**
	 * Each setter replaces the stored value outright, including with null, so passing null clears
	 * a field.
	 */
	public void setAmtFrom(String amtFrom) {
		this.amtFrom = amtFrom;
	}

	public void setAmtTo(String amtTo) {
		this.amtTo = amtTo;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public void setBoBorrowerReference(String boBorrowerReference) {
		this.boBorrowerReference = boBorrowerReference;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public void setFeeName(String feeName) {
		this.feeName = feeName;
	}

	/**
	 * @param feeStatus the feeStatus to set
	 */
	public void setFeeStatus(String feeStatus) {
		this.feeStatus = feeStatus;
	}

	public void setFeeType(String feeType) {
		this.feeType = feeType;
	}

	public void setInvoiceStatus(String invoiceStatus) {
		this.invoiceStatus = invoiceStatus;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public void setRecordsPerPage(String recordsPerPage) {
		this.recordsPerPage = recordsPerPage;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}

	public void setTransDateFrom(String transDateFrom) {
		this.transDateFrom = transDateFrom;
	}

	public void setTransDateTo(String transDateTo) {
		this.transDateTo = transDateTo;
	}
}
