package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Product and sub product (or transaction type for loans) the approved transactions are grouped by.
 */
public class BankApprovalsResponseItems {

	private String productCode;

	private String subProductCode;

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
}
