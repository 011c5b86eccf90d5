/*
 * Returns LicenseData records on top of ResultData, starting with an empty list.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.peltedex.portal.webservices.apis.pojo.LicenseData;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

import java.util.LinkedList;
import java.util.List;

public class LicenseResponse extends ResultData{
	
	private List<LicenseData> licenses;

	public LicenseResponse() {
		this.licenses = new LinkedList<>();
	}

	/**
	 * The field is named licenses but its accessors are named licenseList, so Jackson's default
	 * getter-based naming reports the property as licenseList.
	 */
	public List<LicenseData> getLicenseList() {
		return licenses;
	}

	public void setLicenseList(List<LicenseData> licenseList) {
		this.licenses = licenseList;
	}
	
	
	
}
