package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Business day validation result: the business day the requested date is adjusted to, as a date
 * and in the user's format.
 */
public class BusinessDayValidateResponse {

	private String adjustedDate;

	private String adjustedLocalizedDate;

	public String getAdjustedDate() {
		return adjustedDate;
	}

	public void setAdjustedDate(String adjustedDate) {
		this.adjustedDate = adjustedDate;
	}

	public String getAdjustedLocalizedDate() {
		return adjustedLocalizedDate;
	}

	public void setAdjustedLocalizedDate(String adjustedLocalizedDate) {
		this.adjustedLocalizedDate = adjustedLocalizedDate;
	}
}
