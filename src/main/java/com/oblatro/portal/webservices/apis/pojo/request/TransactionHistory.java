/*
 * Holds seven filter values, all Strings stored as received, and the parent class keeps any other
 * keys. Nothing here makes a filter required or checks a code against a list, so an empty JSON
 * object yields an instance with every field null.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

/**
 * Filters of the pending transaction list.
 */
public class TransactionHistory extends RestAPIRequestObjectData {

	private String accountNum;

	private String entity;

	private String curCode;

	private String productCode;

	private String subProductCode;

	private String refId;

	/**
	 * tnxStatCode holds a single status code, so this object cannot carry more than one status to
	 * filter on in this field.
	 */
	private String tnxStatCode;

	public String getAccountNum() {
		return accountNum;
	}

	public void setAccountNum(String accountNum) {
		this.accountNum = accountNum;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public String getCurCode() {
		return curCode;
	}

	public void setCurCode(String curCode) {
		this.curCode = curCode;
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

	public String getRefId() {
		return refId;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	public String getTnxStatCode() {
		return tnxStatCode;
	}

	public void setTnxStatCode(String tnxStatCode) {
		this.tnxStatCode = tnxStatCode;
	}
}
