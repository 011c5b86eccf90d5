/*
 * Holds one transaction search hit as nineteen String properties, and getAmount is the only value
 * it computes. getAmount builds its result from tnxCurCode and tnxAmount and ignores the stored
 * amount field. When Jackson or any other getter-based reader serializes the object, the amount
 * property therefore holds the derived text, while toString prints the stored field. The
 * @Component annotation registers it with Spring, and with no @Scope here the default singleton
 * scope means every injection point shares one mutable instance.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import org.springframework.stereotype.Component;

@Component
public class TransactionSearchDetails {
    
	private String productCode;
	private String subProductCode;
	private String refId;
	private String companyId;
	private String tnxId;
	private String companyName;
	private String prodStatCode;
	private String tnxStatCode;
	private String tnxTypeCode;
	private String subTnxStatCode;
	private String tnxAmount;
	private String tnxCurCode;
	private String status;
	private String counterpartyName;
	private String amount;
	private String entity;
	/**
	 * Returned exactly as set; no other code in this class reads it.
	 */
	private String screen;
	private String subTnxTypeCode;
	/**
	 * Kept apart from refId, and neither is derived from the other.
	 */
	private String boRefId;
	public String getBoRefId() {
		return boRefId;
	}
	public void setBoRefId(String boRefId) {
		this.boRefId = boRefId;
	}
	public String getEntity() {
		return entity;
	}
	public void setEntity(String entity) {
		this.entity = entity;
	}
	/**
	 * Ignores the amount field and returns the currency code, one space, then the amount: "USD"
	 * with "1,200.00" gives "USD 1,200.00". A null on either side becomes the text null, so an
	 * unset currency with tnxAmount "5" gives "null 5".
	 */
	public String getAmount() {
		StringBuilder amt = new StringBuilder(String.valueOf(tnxCurCode));amt.append(' ');amt.append(tnxAmount);
		return amt.toString();
	}
	/**
	 * Stores a value that getAmount never returns; only toString reads it back.
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}
	
	public String getCounterpartyName() {
		return counterpartyName;
	}
	public void setCounterpartyName(String counterpartyName) {
		this.counterpartyName = counterpartyName;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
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
	public String getTnxTypeCode() {
		return tnxTypeCode;
	}
	public void setTnxTypeCode(String tnxTypeCode) {
		this.tnxTypeCode = tnxTypeCode;
	}
	public String getSubTnxStatCode() {
		return subTnxStatCode;
	}
	public void setSubTnxStatCode(String subTnxStatCode) {
		this.subTnxStatCode = subTnxStatCode;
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
	public String getSubProductCode() {
		return subProductCode;
	}
	public void setSubProductCode(String subProductCode) {
		this.subProductCode = subProductCode;
	}
	public String getScreen() {
		return screen;
	}
	public void setScreen(String screen) {
		this.screen = screen;
	}
	public String getSubTnxTypeCode() {
		return subTnxTypeCode;
	}
	public void setSubTnxTypeCode(String subTnxTypeCode) {
		this.subTnxTypeCode = subTnxTypeCode;
	}
	/**
	 * Prints sixteen of the fields; screen, subTnxTypeCode and boRefId are not included, and
	 * amount here is the stored field, not what getAmount returns.
	 */
	@Override
	public String toString() {
		return "TransactionSearchDetails [productCode=" + productCode
				+ ", subProductCode=" + subProductCode + ", refId=" + refId
				+ ", companyId=" + companyId + ", tnxId=" + tnxId
				+ ", companyName=" + companyName + ", prodStatCode="
				+ prodStatCode + ", tnxStatCode=" + tnxStatCode
				+ ", tnxTypeCode=" + tnxTypeCode + ", subTnxStatCode="
				+ subTnxStatCode + ", tnxAmount=" + tnxAmount + ", tnxCurCode="
				+ tnxCurCode + ", status=" + status + ", amount=" + amount
				+ ", entity=" + entity + ", counterpartyName="
				+ counterpartyName + "]";
	}
	
	
}
