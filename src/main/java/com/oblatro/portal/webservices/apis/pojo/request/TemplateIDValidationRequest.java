package com.oblatro.portal.webservices.apis.pojo.request;

/**
 * Template id validation request: the template id to check for the product.
 */
public class TemplateIDValidationRequest {

	private String productCode;

	private String templateId;

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
}
