package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationDetailsResponse extends ResultData{


	/**
	 * The list starts empty rather than null, so the getter returns a non-null list until the
	 * setter is given null.
	 */
	private List<String> allowedExtensionsForUpload = new ArrayList<String>();
	/**
	 * Both size limits are held as Strings. Their units and number format are not checked here.
	 */
	private String maxUploadSizePerRequest;
	private String fileUploadMaxLimit;
	/**
	 * Because the private fields carry an "is" prefix and the accessors are isX and setX, the bean
	 * property names drop the prefix, for example "settlementAmtEditable". Renaming an accessor
	 * changes that property name. All four booleans default to false.
	 */
	private boolean isSettlementAmtEditable;
	private boolean isReauthEnabled;
	private boolean isClientSideEncryptionEnabled;
	/**
	 * Defaults to 0 when never set. No unit is fixed in this class.
	 */
	private int sessionIdleTimeout;
	private boolean useMidRate;
	private String logoFilePath;
	private String landingContainer1Url;
	private String landingContainer2Url;


	/**
	 * @return the sessionIdleTimeout
	 */
	public int getSessionIdleTimeout() {
		return sessionIdleTimeout;
	}

	/**
	 * @param sessionIdleTimeout the sessionIdleTimeout to set
	 */
	public void setSessionIdleTimeout(final int sessionIdleTimeout) {
		this.sessionIdleTimeout = sessionIdleTimeout;
	}

	/**
	 * @return the allowedExtensionsForUpload
	 */
	public List<String> getAllowedExtensionsForUpload() {
		// This returns the held list itself, so adds made by the caller change this response.
		return allowedExtensionsForUpload;
	}

	/**
	 * @param allowedExtensionsForUpload the allowedExtensionsForUpload to set
	 */
	public void setAllowedExtensionsForUpload(final List<String> allowedExtensionsForUpload) {
		// Replaces the list reference, so the starting empty list is lost. After a null argument,
		// the getter returns null.
		this.allowedExtensionsForUpload = allowedExtensionsForUpload;
	}

	/**
	 * @return the maxUploadSizePerRequest
	 */
	public String getMaxUploadSizePerRequest() {
		return maxUploadSizePerRequest;
	}

	/**
	 * @param maxUploadSizePerRequest the maxUploadSizePerRequest to set
	 */
	public void setMaxUploadSizePerRequest(final String maxUploadSizePerRequest) {
		this.maxUploadSizePerRequest = maxUploadSizePerRequest;
	}

	/**
	 * @return the fileUploadMaxLimit
	 */
	public String getFileUploadMaxLimit() {
		return fileUploadMaxLimit;
	}

	/**
	 * @param fileUploadMaxLimit the fileUploadMaxLimit to set
	 */
	public void setFileUploadMaxLimit(final String fileUploadMaxLimit) {
		this.fileUploadMaxLimit = fileUploadMaxLimit;
	}

	/**
	 * @return the isSettlementAmtEditable
	 */
	public boolean isSettlementAmtEditable() {
		return isSettlementAmtEditable;
	}

	/**
	 * @param isSettlementAmtEditable the isSettlementAmtEditable to set
	 */
	public void setSettlementAmtEditable(final boolean isSettlementAmtEditable) {
		this.isSettlementAmtEditable = isSettlementAmtEditable;
	}

	/**
	 * @return the isReauthEnabled
	 */
	public boolean isReauthEnabled() {
		return isReauthEnabled;
	}

	/**
	 * @param isReauthEnabled the isReauthEnabled to set
	 */
	public void setReauthEnabled(final boolean isReauthEnabled) {
		this.isReauthEnabled = isReauthEnabled;
	}

	/**
	 * @return the isClientSideEncryptionEnabled
	 */
	public boolean isClientSideEncryptionEnabled() {
		return isClientSideEncryptionEnabled;
	}

	/**
	 * @param isClientSideEncryptionEnabled the isClientSideEncryptionEnabled to
	 *            set
	 */
	public void setClientSideEncryptionEnabled(
		final boolean isClientSideEncryptionEnabled) {
		this.isClientSideEncryptionEnabled = isClientSideEncryptionEnabled;
	}

	/**
	 * @return the useMidRate
	 */
	public boolean isUseMidRate() {
		return useMidRate;
	}

	/**
	 * @param useMidRate the useMidRate to set
	 */
	public void setUseMidRate(final boolean useMidRate) {
		this.useMidRate = useMidRate;
	}

	/**
	 * @return the logoFilePath
	 */
	public String getLogoFilePath() {
		return logoFilePath;
	}

	/**
	 * @param logoFilePath the logoFilePath to set
	 */
	public void setLogoFilePath(final String logoFilePath) {
		this.logoFilePath = logoFilePath;
	}

	/**
	 * @return the landingContainer1Url
	 */
	public String getLandingContainer1Url() {
		return landingContainer1Url;
	}

	/**
	 * @param landingContainer1Url the landingContainer1Url to set
	 */
	public void setLandingContainer1Url(final String landingContainer1Url) {
		this.landingContainer1Url = landingContainer1Url;
	}

	/**
	 * @return the landingContainer2Url
	 */
	public String getLandingContainer2Url() {
		return landingContainer2Url;
	}

	/**
	 * @param landingContainer2Url the landingContainer2Url to set
	 */
	public void setLandingContainer2Url(final String landingContainer2Url) {
		this.landingContainer2Url = landingContainer2Url;
	}

}
