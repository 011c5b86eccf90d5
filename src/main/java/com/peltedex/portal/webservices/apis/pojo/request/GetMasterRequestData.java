package com.peltedex.portal.webservices.apis.pojo.request;


/**
 * The master asked for: its reference, product code and, when set, the action code the run data takes.
 */
public class GetMasterRequestData {

	private String refId;

	private String productCode;

	private String actionCode;

	public String getRefId() {
		return refId;
	}

	public void setRefId(String refId) {
		this.refId = refId;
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
