package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Unlike its sibling classes, this one extends nothing. It has only the two fields declared here.
 */
public class Sub_product_array {
	
	private String label;
	private String sub_product_code;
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
	/**
	 * @return the sub_product_code
	 */
	public String getSub_product_code() {
		return sub_product_code;
	}
	/**
	 * @param sub_product_code the sub_product_code to set
	 */
	public void setSub_product_code(String sub_product_code) {
		this.sub_product_code = sub_product_code;
	}
	
}
