package com.peltedex.portal.webservices.apis.pojo.request;


/**
 * The product code a new reference is generated for.
 */
public class RefIdGeneratorRequestData {

	private String productCode;

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
}
