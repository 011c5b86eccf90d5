package com.oblatro.portal.report.common;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the token endpoint answer that APIUtil reads; only the access token is used.
 */
public class AccessTokenResponse
{
	/**
	 * The "access_token" member of the JSON answer.
	 */
	@JsonProperty("access_token")
	private String accessToken;

	public String getAccessToken()
	{
		return accessToken;
	}
}
