/*
 * Response that carries one product's master details alongside the fields inherited from
 * ResultData.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.oblatro.portal.trade.webservices.apis.pojo.request.Product;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

/**
 * Unknown JSON properties are skipped when reading, instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetMasterResponseData extends ResultData {

	private Product masterDetails;

	public Product getMasterDetails() {
		return masterDetails;
	}

	public void setMasterDetails(Product masterDetails) {
		this.masterDetails = masterDetails;
	}

	
}
