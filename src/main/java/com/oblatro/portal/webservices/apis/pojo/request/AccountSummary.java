package com.oblatro.portal.webservices.apis.pojo.request;

/**
 * Account summary filter: the entity the balances are read for.
 */
public class AccountSummary extends RestAPIRequestObjectData {

	private String entity;

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}
}
