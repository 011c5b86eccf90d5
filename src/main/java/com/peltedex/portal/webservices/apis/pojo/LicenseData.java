/*
 * Carries one license record in a response, adding its own String properties to those inherited
 * from RestAPIResponseObjectData. All eleven fields are stored as unparsed Strings with plain
 * getters and setters, including the amounts, the payment date and the flag-named fields, so no
 * numeric, date or format check happens here.
 */
package com.peltedex.portal.webservices.apis.pojo;

import com.oblatro.portal.webservices.apis.pojo.response.RestAPIResponseObjectData;

public class LicenseData extends RestAPIResponseObjectData {

	private String lsRefId;
	private String boRefId;
	private String lsNumber;
	private String lsCur;
	/**
	 * Amounts are text, so comparing or adding them needs parsing first. For example, by String
	 * ordering "1000" sorts before "900".
	 */
	private String lsAmt;
	private String lsOutstandingAmt;
	private String latestPaymentDate;
	private String nonPrincipal;
	/**
	 * The flag-named values are plain Strings, and this class enforces no fixed set of allowed
	 * values for them.
	 */
	private String allowMultipleLicense;
	private String allowOverdraw;
	/**
	 * This is kept apart from lsOutstandingAmt, and nothing here derives one from the other, so
	 * the caller must set each one.
	 */
	private String convertedOutstandingAmt;

	public String getLsRefId() {
		return lsRefId;
	}

	public void setLsRefId(String lsRefId) {
		this.lsRefId = lsRefId;
	}

	public String getBoRefId() {
		return boRefId;
	}

	public void setBoRefId(String boRefId) {
		this.boRefId = boRefId;
	}

	public String getLsNumber() {
		return lsNumber;
	}

	public void setLsNumber(String lsNumber) {
		this.lsNumber = lsNumber;
	}

	public String getLsCur() {
		return lsCur;
	}

	public void setLsCur(String lsCur) {
		this.lsCur = lsCur;
	}

	public String getLsAmt() {
		return lsAmt;
	}

	public void setLsAmt(String lsAmt) {
		this.lsAmt = lsAmt;
	}

	public String getLsOutstandingAmt() {
		return lsOutstandingAmt;
	}

	public void setLsOutstandingAmt(String lsOutstandingAmt) {
		this.lsOutstandingAmt = lsOutstandingAmt;
	}

	public String getLatestPaymentDate() {
		return latestPaymentDate;
	}

	public void setLatestPaymentDate(String latestPaymentDate) {
		this.latestPaymentDate = latestPaymentDate;
	}

	public String getNonPrincipal() {
		return nonPrincipal;
	}

	public void setNonPrincipal(String nonPrincipal) {
		this.nonPrincipal = nonPrincipal;
	}

	public String getAllowOverdraw() {
		return allowOverdraw;
	}

	public void setAllowOverdraw(String allowOverdraw) {
		this.allowOverdraw = allowOverdraw;
	}

	public String getAllowMultipleLicense() {
		return allowMultipleLicense;
	}

	public void setAllowMultipleLicense(String allowMultipleLicense) {
		this.allowMultipleLicense = allowMultipleLicense;
	}

	public String getConvertedOutstandingAmt() {
		return convertedOutstandingAmt;
	}

	public void setConvertedOutstandingAmt(String convertedOutstandingAmt) {
		this.convertedOutstandingAmt = convertedOutstandingAmt;
	}

}
