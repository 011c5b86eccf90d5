/*
 * Holds four String values, refId, tnxId, productCode and token, stored as received. Nothing here
 * checks that they belong to the same transaction, and any other keys go to the parent class.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

/**
 * Identifies the transaction whose validation users are listed.
 */
public class TransactionHistoryUser extends RestAPIRequestObjectData {

	private String refId;

	private String tnxId;

	private String productCode;

	private String token;

	public String getRefId() {
		return refId;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	public String getTnxId() {
		return tnxId;
	}

	public void setTnxId(String tnxId) {
		this.tnxId = tnxId;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
