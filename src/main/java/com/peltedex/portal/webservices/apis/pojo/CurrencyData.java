package com.peltedex.portal.webservices.apis.pojo;

import com.oblatro.portal.webservices.apis.pojo.response.RestAPIResponseObjectData;

/**
 * The Class CurrencyData for response.
 *
 */
public class CurrencyData extends RestAPIResponseObjectData {
	
	/**
	 * There are no annotations here, so any JSON mapping takes its names from the accessors:
	 * currencyName and isocode.
	 */
	private String currencyName;

	/**
	 * The lowercase name comes from the getIsocode accessor. Renaming the accessor changes the
	 * property name callers see.
	 */
	private String isocode;

	/**
	 * @return the currencyName
	 */
	public String getCurrencyName() {
		return currencyName;
	}

	/**
	 * @param currencyName the currencyName to set
	 */
	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	/**
	 * @return the isocode
	 */
	public String getIsocode() {
		return isocode;
	}

	/**
	 * @param isocode the isocode to set
	 */
	public void setIsocode(String isocode) {
		this.isocode = isocode;
	}

}
