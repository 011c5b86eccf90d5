package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * One product of the landing page: its name, category, the url it opens and its icon. Values the
 * product does not have are empty strings.
 */
public class AvailableProductListResponseData extends RestAPIResponseObjectData {

	private String product;

	private String productCategory;

	private String productUrl;

	private String iconUrl;

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getProductCategory() {
		return productCategory;
	}

	public void setProductCategory(String productCategory) {
		this.productCategory = productCategory;
	}

	public String getProductUrl() {
		return productUrl;
	}

	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
