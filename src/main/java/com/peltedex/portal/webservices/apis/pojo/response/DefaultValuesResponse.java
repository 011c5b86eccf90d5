/*
 * Response that adds an issued undertaking record to the common fields inherited from ResultData.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.oblatro.portal.trade.webservices.apis.pojo.request.IssuedUndertaking;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

public class DefaultValuesResponse extends ResultData{

	public IssuedUndertaking getBg_tnx_record() {
		return bg_tnx_record;
	}

	/**
	 * The record is stored by reference under the bg_tnx_record field.
	 */
	public void setBg_tnx_record(IssuedUndertaking issuedUndertaking) {
		this.bg_tnx_record = issuedUndertaking;
	}

	private IssuedUndertaking bg_tnx_record;
}
