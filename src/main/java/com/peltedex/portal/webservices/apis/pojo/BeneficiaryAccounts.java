/*
 * Holds an abbv_name and a name as plain strings, each with a getter and setter and no checks.
 */
package com.peltedex.portal.webservices.apis.pojo;

public class BeneficiaryAccounts
{

	private String abbv_name;

	public String getAbbv_name() {
		return abbv_name;
	}

	public void setAbbv_name(String abbv_name) {
		this.abbv_name = abbv_name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private String name;

	
}
