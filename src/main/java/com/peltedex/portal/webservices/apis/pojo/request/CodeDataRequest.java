/*
 * Request holding a code identifier and a product code as plain strings on top of BaseRequest;
 * both start null, and the class does no validation or defaulting.
 */
package com.peltedex.portal.webservices.apis.pojo.request;

import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

public class CodeDataRequest extends BaseRequest {

	private String codeId;
	
	private String productCode;

	public String getCodeId() {
		return codeId;
	}

	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

}
