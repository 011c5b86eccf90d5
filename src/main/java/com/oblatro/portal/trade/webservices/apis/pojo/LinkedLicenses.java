/*
 * Holds an array of License records, returned and replaced without copying.
 */
package com.oblatro.portal.trade.webservices.apis.pojo;

public class LinkedLicenses {

	private License[] license;
	
	public License[] getLicense() {
		return license;
	}

	public void setLicense(License[] license) {
		this.license = license;
	}
	
}
