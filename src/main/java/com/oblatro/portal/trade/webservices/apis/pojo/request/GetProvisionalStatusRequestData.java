/*
 * Plain holder for three codes, each set and returned unchanged through its own getter and setter
 * pair; nothing validates or defaults them, so a field that was never set reads as null.
 */
package com.oblatro.portal.trade.webservices.apis.pojo.request;

/**
 * Product, sub product and undertaking type the provisional status flag is read for.
 */
public class GetProvisionalStatusRequestData {

	private String productCode;

	private String subProductCode;

	private String undertakingType;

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

	public String getUndertakingType() {
		return undertakingType;
	}

	public void setUndertakingType(String undertakingType) {
		this.undertakingType = undertakingType;
	}
}
