package com.peltedex.portal.webservices.apis.pojo;

import com.oblatro.portal.webservices.apis.pojo.request.RestAPIRequestObjectData;

/**
 * The Class Currency.
 *
 */
public class Currency extends RestAPIRequestObjectData {
	private String bankAbbvName;

	/**
	 * @return the bankAbbvName
	 */
	public String getBankAbbvName() {
		return bankAbbvName;
	}

	/**
	 * @param bankAbbvName the bankAbbvName to set
	 */
	public void setBankAbbvName(String bankAbbvName) {
		this.bankAbbvName = bankAbbvName;
	}

}
