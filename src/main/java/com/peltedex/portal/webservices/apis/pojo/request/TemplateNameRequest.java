/*
 * Request body that carries one product code, with get and set accessors.
 */
package com.peltedex.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class TemplateNameRequest {

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	@Valid
	private String productCode;
}
