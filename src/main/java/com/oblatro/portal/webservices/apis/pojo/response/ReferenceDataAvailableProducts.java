package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Response item for one product. Both values stay null until set, and nothing here checks or trims
 * them.
 */
public class ReferenceDataAvailableProducts extends RestAPIResponseObjectData {

	/**
	 * @return the product_code
	 */
	public String getProduct_code() {
		return product_code;
	}

	/**
	 * @param product_code the product_code to set
	 */
	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	private String product_code;
	
	private String label;

}
