/*
 * Request carrying a single date as a String, which this class neither parses nor checks.
 */
package com.peltedex.portal.webservices.apis.pojo.request;

import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

import javax.validation.Valid;

public class DateRequest extends BaseRequest {
	
	@Valid
	private String dateRequest; 
	
	public String getDateRequest() {
		return dateRequest;
	}
	
	public void setDateRequest(String dateRequest) {
		this.dateRequest = dateRequest;
	}
	
}
