/*
 * Response body carrying a list of ChartData entries alongside whatever ResultData holds.
 */
package com.oblatro.portal.trade.webservices.apis.pojo.response;

import com.oblatro.portal.trade.webservices.apis.pojo.ChartData;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

import java.util.LinkedList;
import java.util.List;

public class ChartDataResponse extends ResultData{
	
	/**
	 * Starts as an empty LinkedList, so the getter returns a non-null list unless setResponseData
	 * is given null.
	 */
	private List<ChartData> responseData = new LinkedList<ChartData>();

	public List<ChartData> getResponseData() {
		return responseData;
	}

	public void setResponseData(List<ChartData> responseData) {
		this.responseData = responseData;
	}
	
}
