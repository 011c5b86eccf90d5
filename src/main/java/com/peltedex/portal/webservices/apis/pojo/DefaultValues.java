package com.peltedex.portal.webservices.apis.pojo;


/**
 * The product whose default values are asked for and, when set, the action code the run data takes.
 */
public class DefaultValues {

	private String product_code;

	private String actionCode;

	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public String getActionCode() {
		return actionCode;
	}

	public void setActionCode(String actionCode) {
		this.actionCode = actionCode;
	}
}
