/*
 * Request wrapper whose one payload, requestData, is also checked by Bean Validation because of
 * @Valid whenever the request is validated.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class CollaborationUsersRequest extends BaseRequest 
{
	
	@Valid
	private CollaborationUser requestData;

	public CollaborationUser getRequestData() {
		return requestData;
	}

	public void setRequestData(CollaborationUser requestData) {
		this.requestData = requestData;
	}

}
