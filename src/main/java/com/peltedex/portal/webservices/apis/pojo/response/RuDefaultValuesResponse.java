/*
 * Wraps a single ReceivedUndertaking as default values on a ResultData response. The same
 * reference is passed in and out, and it is null until set.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.oblatro.portal.trade.webservices.apis.pojo.ReceivedUndertaking;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

public class RuDefaultValuesResponse extends ResultData {

	private ReceivedUndertaking ruDefaultValues;

	public ReceivedUndertaking getRuDefaultValues() {
		return ruDefaultValues;
	}

	public void setRuDefaultValues(ReceivedUndertaking ruDefaultValues) {
		this.ruDefaultValues = ruDefaultValues;
	}

}
