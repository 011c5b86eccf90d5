/*
 * Request carrying two string values, parmId and productCode, reachable both as public fields and
 * through matching getters and setters.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

public class LargeParamRequest extends BaseRequest {

	public String parmId;

	public String productCode;

	public String getParmId() {
		return parmId;
	}

	public void setParmId(String parmId) {
		this.parmId = parmId;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

}
