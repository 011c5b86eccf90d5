package com.oblatro.portal.trade.webservices.apis.pojo.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.validation.Valid;

/**
 * This class models request for Save Comment Service
 *
 */
@JsonIgnoreProperties
public class SaveCommentRequest {
	
	@Valid
	private SaveComments requestData;

	/**
	 * @return the requestData
	 */
	public SaveComments getRequestData() {
		return requestData;
	}

	/**
	 * @param requestData the requestData to set
	 */
	public void setRequestData(SaveComments requestData) {
		this.requestData = requestData;
	}

}
