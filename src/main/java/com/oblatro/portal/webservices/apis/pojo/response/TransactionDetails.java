/*
 * Holds the details of one transaction as seventeen String properties, with getters, setters and a
 * toString that prints them all. Values pass through unchanged: no getter derives, checks or
 * converts anything, and unset properties stay null. The @Component annotation lets Spring create
 * it as a bean. With no @Scope here the default singleton scope applies, so every injection point
 * would share one mutable instance.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import org.springframework.stereotype.Component;

@Component
public class TransactionDetails {
	    
	private String productCode;
	private String subProductCode;
	private String refId;
	private String companyId;
	private String tnxId;
	private String companyName;
	private String prodStatCode;
	private String tnxStatCode;
	private String subTnxStatCode;
	private String tnxTypeCode;
	private String subTnxTypeCode;
	/**
	 * A text amount kept independent of the amount field below; nothing here derives one from the
	 * other, so the two can disagree.
	 */
	private String tnxAmount;
	/**
	 * Never combined with tnxAmount in this class; getAmount returns only the stored amount field.
	 */
	private String tnxCurCode;
	/**
	 * Separate from prodStatCode, tnxStatCode and subTnxStatCode; none of those code fields feeds
	 * into it here.
	 */
	private String status;
	private String counterpartyName;
	/**
	 * Set and returned as given. Unlike getAmount in TransactionSearchDetails, it is not built
	 * from tnxCurCode and tnxAmount.
	 */
	private String amount;
	private String entity;
	
	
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
	public String getRefId() {
		return refId;
	}
	public void setRefId(String refId) {
		this.refId = refId;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getTnxId() {
		return tnxId;
	}
	public void setTnxId(String tnxId) {
		this.tnxId = tnxId;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getProdStatCode() {
		return prodStatCode;
	}
	public void setProdStatCode(String prodStatCode) {
		this.prodStatCode = prodStatCode;
	}
	public String getTnxStatCode() {
		return tnxStatCode;
	}
	public void setTnxStatCode(String tnxStatCode) {
		this.tnxStatCode = tnxStatCode;
	}
	public String getSubTnxStatCode() {
		return subTnxStatCode;
	}
	public void setSubTnxStatCode(String subTnxStatCode) {
		this.subTnxStatCode = subTnxStatCode;
	}
	public String getTnxTypeCode() {
		return tnxTypeCode;
	}
	public void setTnxTypeCode(String tnxTypeCode) {
		this.tnxTypeCode = tnxTypeCode;
	}
	public String getSubTnxTypeCode() {
		return subTnxTypeCode;
	}
	public void setSubTnxTypeCode(String subTnxTypeCode) {
		this.subTnxTypeCode = subTnxTypeCode;
	}
	public String getTnxAmount() {
		return tnxAmount;
	}
	public void setTnxAmount(String tnxAmount) {
		this.tnxAmount = tnxAmount;
	}
	public String getTnxCurCode() {
		return tnxCurCode;
	}
	public void setTnxCurCode(String tnxCurCode) {
		this.tnxCurCode = tnxCurCode;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCounterpartyName() {
		return counterpartyName;
	}
	public void setCounterpartyName(String counterpartyName) {
		this.counterpartyName = counterpartyName;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getEntity() {
		return entity;
	}
	public void setEntity(String entity) {
		this.entity = entity;
	}
	/**
	 * Lists all seventeen fields in declaration order, and null fields print as null, so an object
	 * that was never populated yields a string of =null entries rather than an exception.
	 */
	@Override
	public String toString() {
		return "TransactionDetails [productCode=" + productCode
				+ ", subProductCode=" + subProductCode + ", refId=" + refId
				+ ", companyId=" + companyId + ", tnxId=" + tnxId
				+ ", companyName=" + companyName + ", prodStatCode="
				+ prodStatCode + ", tnxStatCode=" + tnxStatCode
				+ ", subTnxStatCode=" + subTnxStatCode + ", tnxTypeCode="
				+ tnxTypeCode + ", subTnxTypeCode=" + subTnxTypeCode
				+ ", tnxAmount=" + tnxAmount + ", tnxCurCode=" + tnxCurCode
				+ ", status=" + status + ", counterpartyName="
				+ counterpartyName + ", amount=" + amount + ", entity="
				+ entity + "]";
	}
	
	
}
