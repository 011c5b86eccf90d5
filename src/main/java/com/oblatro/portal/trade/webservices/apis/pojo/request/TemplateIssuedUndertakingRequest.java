package com.oblatro.portal.trade.webservices.apis.pojo.request;

import javax.validation.Valid;

/**
 * <h2>Template Issued Undertaking pojo class.</h2>
 * <p>
 * Template request that carries issued undertaking details as its
 * request data.
 * </p>
 */
public class TemplateIssuedUndertakingRequest extends Template {

	@Valid
	private IssuedUndertaking requestData;

	public IssuedUndertaking getRequestData() {
		return requestData;
	}

	public void setRequestData(IssuedUndertaking requestData) {
		this.requestData = requestData;
	}
}
