/*
 * Plain data holder for a cut-off time, the hour and minute with timezone, offset and country.
 * Each entry is tied to a company, product, sub-product, bank and subscription package, with a
 * limit currency and amount. Getters and setters only read and assign fields, with no checks or
 * conversions.
 */
package com.oblatro.portal.services.holidayscutoff;

import java.math.BigDecimal;

public class CutOffTime {

	private int companyId;
	private String productCode;
	private String subProductCode;
	private String bankAbbvName;
	private String subscriptionPackage;
	private String limitCurCode;
	/**
	 * Null until set. The int fields start at 0, so an unset hour and minute read as 00:00.
	 */
	private BigDecimal limitAmount;

	/**
	 * setHour and setMinute store any int, so range checks fall to callers.
	 */
	private int hour;
	private int minute;
	private String timezone;
	/**
	 * Stored exactly as given, with no unit or adjustment applied in this class.
	 */
	private int offset;
	private String country;

	public String getBankAbbvName() {
		return bankAbbvName;
	}

	public int getCompanyId() {
		return companyId;
	}

	public String getCountry() {
		return country;
	}

	public int getHour() {
		return hour;
	}

	public BigDecimal getLimitAmount() {
		return limitAmount;
	}

	public String getLimitCurCode() {
		return limitCurCode;
	}

	public int getMinute() {
		return minute;
	}

	public int getOffset() {
		return offset;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getSubProductCode() {
		return subProductCode;
	}

	public String getSubscriptionPackage() {
		return subscriptionPackage;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setBankAbbvName(String bankAbbvName) {
		this.bankAbbvName = bankAbbvName;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setLimitAmount(BigDecimal limitAmount) {
		this.limitAmount = limitAmount;
	}

	public void setLimitCurCode(String limitCurCode) {
		this.limitCurCode = limitCurCode;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setSubProductCode(String subProductCode) {
		this.subProductCode = subProductCode;
	}

	public void setSubscriptionPackage(String subscriptionPackage) {
		this.subscriptionPackage = subscriptionPackage;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

}
