/*
 * Holds the three string identifiers, refId, tnxId and productCode, for an audit trail request;
 * each stays null until its setter runs, and nothing is validated.
 */
package com.peltedex.portal.webservices.apis.pojo;

public class TransactionAuditTrailRequestData {
	
	private String refId = null;
	private String tnxId = null;
	private String productCode = null;
	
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
	
}
