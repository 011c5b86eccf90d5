package com.peltedex.portal.webservices.apis.pojo.request;


/**
 * The transaction asked for: its reference and transaction id, product code and, when set, the action code the run data takes.
 */
public class GetTransactionRequestData {

	private String refId;

	private String tnxId;

	private String productCode;

	private String actionCode;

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

	public String getActionCode() {
		return actionCode;
	}

	public void setActionCode(String actionCode) {
		this.actionCode = actionCode;
	}
}
