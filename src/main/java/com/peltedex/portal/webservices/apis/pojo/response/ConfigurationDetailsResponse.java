/*
 * Carries portal configuration back to a caller as a mutable data holder on top of ResultData:
 * upload limits and allowed file extensions, feature switches, SWIFT settings, trade field
 * lengths, and PDF styling values such as fonts, sizes and colours. Nothing is computed, converted
 * or validated. Each getter returns whatever its setter last stored, or the Java default of false,
 * 0 or null if the setter never ran. Only the upload extension list is initialized, so it alone is
 * non-null from construction. Accessor names do not always match field names, which matters for
 * any code that binds properties by getter and setter name.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationDetailsResponse extends ResultData {
    /**
     * Starts as an empty ArrayList, so getAllowedExtensionsForUpload returns an empty list, not
     * null, when nothing was set. The getter hands out this same list object, so adding to the
     * returned list changes this response.
     */
    private List<String> allowedExtensionsForUpload = new ArrayList<String>();
    /**
     * Both upload limits are held as strings, not numbers, and read null until set. Any consumer
     * must parse them and handle null or non-numeric text itself.
     */
    private String maxUploadSizePerRequest;
    private String fileUploadMaxLimit;
    private String pdfLogo;
    /**
     * For boolean fields named with an is prefix, the accessors drop that prefix:
     * isSettlementAmtEditable pairs with setSettlementAmtEditable, so under JavaBeans naming the
     * property is settlementAmtEditable, not the field name. The same holds for the reauth,
     * client-side encryption, counter undertaking and UIUX flags.
     */
    private boolean isSettlementAmtEditable;
    private boolean isReauthEnabled;
    private boolean isClientSideEncryptionEnabled;
    /**
     * Kept as raw text; this class neither compiles nor checks the pattern, so a malformed value
     * only shows up in whatever code applies it.
     */
    private String swiftBicCodeRegexValue;
    private boolean isCounterUndertakingEnabled;
    private boolean isUIUXEnabled;
    /**
     * Every boolean switch in this class defaults to false until its setter runs, so a response
     * built without setting one reports false for it.
     */
    private boolean showEventReference;
    private boolean showLiabilityAmount;
    private boolean showLicence;
    /**
     * PDF style settings follow. Sizes are ints that read 0 until set, while fonts, styles and
     * colours are strings that read null until set; no range or format is checked for either kind.
     */
    private int pdfHeaderFontSize;
    private String pdfHeaderFontStyle;
    private String pdfHeaderFontColour;
    private String pdfNoticeSectionBorderColour;
    private int pdfNoticeSectionFontSize;
    private String pdfNoticeSectionFontColour;
    private String pdfNoticeSectionFont;
    private String pdfLeftBarColour;
    private int pdfLeftBarWidth;
    private String pdfLeftBarTextColour;
    private int pdfLeftBarTextSize;
    private int pdfSectionHeaderFontSize;
    private String pdfSectionHeaderFont;
    private String pdfSectionHeaderFontStyle;
    private String pdfSectionHeaderFontColour;
    private String pdfSectionHeaderBorderColour;
    private String pdfSubSectionHeaderBorderColour;
    private int pdfSubSectionHeaderFontSize;
    private String pdfSubSectionHeaderFont;
    private String pdfSubSectionHeaderFontStyle;
    private String pdfSubSectionHeaderFontColour;
    private int pdfSectionLabelFontSize;
    private String pdfSectionLabelFont;
    private String pdfSectionLabelFontColour;
    private String pdfSectionLabelFontStyle;
    private int pdfSectionContentFontSize;
    private String pdfSectionContentFont;
    private String pdfSectionContentFontColour;
    private int pdfTableFontSize;
    private String pdfTableFontColour;
    private String pdfTableFontStyle;
    private int pdfFooterFontSize;
    private String pdfFooterFontColour;
    
    private String customerReferenceIdLength;

    private boolean showFacilitySectionForTrade;
    
    /**
     * swiftVersion and swiftZChar are declared public, so other code can read or write them
     * directly as well as through their getters and setters. Both routes share one value, and
     * swiftVersion reads 0 until something assigns it.
     */
    public int swiftVersion;
    /**
     * These validation switches are only carried here; no method of this class acts on them.
     */
    private boolean facilitySelectionValidation;
    private boolean validateTnxAmtWithLimitAmt;
    private boolean confirmationDialogDisplay;
    private String tradeIssuingBankNameOrAbbvName;
    /**
     * Original and photocopy requirements are two independent flags; nothing here stops both being
     * true or both false at once.
     */
    private boolean originalCopyRequired;
	private boolean photoCopyRequired;
	private boolean enableRecaptchaForLogin;
	private boolean enableForgotPasswordRecaptcha;
	/**
	 * Trade field lengths are strings that read null until set; nothing here converts them to
	 * numbers or checks that they are positive.
	 */
	private String nameTradeLength;
	private String address1TradeLength;
	private String address2TradeLength;
	private String domTradeLength;
	private String address4TradeLength;
	private String shipmentPeriodStandard;
	public String swiftZChar;
	private boolean courierTrackingFeatureEnabled;
	
	private boolean availableAmountEnabled;
	
    /**
     * Under JavaBeans naming this getter reads the property confirmationDialogDisplay, while its
     * setter is named setDisplayConfirmationDialog. Name-based binding therefore sees two separate
     * one-way properties that both reach the same field.
     */
    public boolean isConfirmationDialogDisplay() {
		return confirmationDialogDisplay;
	}

	/**
	 * Has no initializer, unlike allowedExtensionsForUpload, so getProductCardsRoutingEnable
	 * returns null until setProductCardsRoutingEnable is called.
	 */
	private List<String> productCardsRoutingEnable;
	

	public boolean isShowEventReference() {
		return showEventReference;
	}

	public void setShowEventReference(boolean showEventReference) {
		this.showEventReference = showEventReference;
	}

	public String getSwiftBicCodeRegexValue() {
		return swiftBicCodeRegexValue;
	}

	public void setSwiftBicCodeRegexValue(String swiftBicCodeRegexValue) {
		this.swiftBicCodeRegexValue = swiftBicCodeRegexValue;
	}

	public int getSwiftVersion() {
		return swiftVersion;
	}

	public void setSwiftVersion(int swiftVersion) {
		this.swiftVersion = swiftVersion;
	}


	public String getSwiftZChar() {
        return swiftZChar;
    }

    public void setSwiftZChar(String swiftZChar) {
        this.swiftZChar = swiftZChar;
    }

    public List<String> getAllowedExtensionsForUpload() {
        return allowedExtensionsForUpload;
    }

    /**
     * Replaces the list by reference rather than copying it; passing null makes the getter return
     * null and drops the empty-list default.
     */
    public void setAllowedExtensionsForUpload(List<String> allowedExtensionsForUpload) {
        this.allowedExtensionsForUpload = allowedExtensionsForUpload;
    }

    public String getMaxUploadSizePerRequest() {
        return maxUploadSizePerRequest;
    }

    public void setMaxUploadSizePerRequest(String maxUploadSizePerRequest) {
        this.maxUploadSizePerRequest = maxUploadSizePerRequest;
    }

    public String getFileUploadMaxLimit() {
        return fileUploadMaxLimit;
    }

    public void setFileUploadMaxLimit(String fileUploadMaxLimit) {
        this.fileUploadMaxLimit = fileUploadMaxLimit;
    }

    public String getPdfLogo() {
        return pdfLogo;
    }

    public void setPdfLogo(String pdfLogo) {
        this.pdfLogo = pdfLogo;
    }

    public boolean isSettlementAmtEditable() {
        return isSettlementAmtEditable;
    }

    public void setSettlementAmtEditable(boolean isSettlementAmtEditable) {
        this.isSettlementAmtEditable = isSettlementAmtEditable;
    }

    public boolean isReauthEnabled() {
        return isReauthEnabled;
    }

    public void setReauthEnabled(boolean isReauthEnabled) {
        this.isReauthEnabled = isReauthEnabled;
    }

    public boolean isClientSideEncryptionEnabled() {
        return isClientSideEncryptionEnabled;
    }

    public void setClientSideEncryptionEnabled(boolean isClientSideEncryptionEnabled) {
        this.isClientSideEncryptionEnabled = isClientSideEncryptionEnabled;
    }

    public boolean isCounterUndertakingEnabled() {
        return isCounterUndertakingEnabled;
    }

    public void setCounterUndertakingEnabled(boolean isCounterUndertakingEnabled) {
        this.isCounterUndertakingEnabled = isCounterUndertakingEnabled;
    }

    /**
     * A get prefix on a primitive boolean is also accepted bean naming. Together with
     * setUIUXEnabled it forms the property UIUXEnabled, which keeps its capitals because its first
     * two letters are upper case.
     */
    public boolean getUIUXEnabled() {
		return isUIUXEnabled;
	}

    public void setUIUXEnabled(boolean isUIUXEnabled) {
        this.isUIUXEnabled = isUIUXEnabled;
    }

	public String getPdfNoticeSectionBorderColour() {
		return pdfNoticeSectionBorderColour;
	}

	public void setPdfNoticeSectionBorderColour(String pdfNoticeSectionBorderColour) {
		this.pdfNoticeSectionBorderColour = pdfNoticeSectionBorderColour;
	}

	public int getPdfNoticeSectionFontSize() {
		return pdfNoticeSectionFontSize;
	}

	public void setPdfNoticeSectionFontSize(int pdfNoticeSectionFontSize) {
		this.pdfNoticeSectionFontSize = pdfNoticeSectionFontSize;
	}

	public String getPdfNoticeSectionFontColour() {
		return pdfNoticeSectionFontColour;
	}

	public void setPdfNoticeSectionFontColour(String pdfNoticeSectionFontColour) {
		this.pdfNoticeSectionFontColour = pdfNoticeSectionFontColour;
	}

	public String getPdfNoticeSectionFont() {
		return pdfNoticeSectionFont;
	}

	public void setPdfNoticeSectionFont(String pdfNoticeSectionFont) {
		this.pdfNoticeSectionFont = pdfNoticeSectionFont;
	}

	public int getPdfNnoticeSectionHeaderFontSize() {
		return pdfNoticeSectionFontSize;
	}

	public int getPdfHeaderFontSize() {
		return pdfHeaderFontSize;
	}

	public void setPdfHeaderFontSize(int pdfHeaderFontSize) {
		this.pdfHeaderFontSize = pdfHeaderFontSize;
	}

	public String getPdfHeaderFontStyle() {
		return pdfHeaderFontStyle;
	}

	public void setPdfHeaderFontStyle(String pdfHeaderFontStyle) {
		this.pdfHeaderFontStyle = pdfHeaderFontStyle;
	}

	public String getPdfHeaderFontColour() {
		return pdfHeaderFontColour;
	}

	public void setPdfHeaderFontColour(String pdfHeaderFontColour) {
		this.pdfHeaderFontColour = pdfHeaderFontColour;
	}

	public String getPdfLeftBarColour() {
		return pdfLeftBarColour;
	}

	public void setPdfLeftBarColour(String pdfLeftBarColour) {
		this.pdfLeftBarColour = pdfLeftBarColour;
	}

	public int getPdfLeftBarWidth() {
		return pdfLeftBarWidth;
	}

	public void setPdfLeftBarWidth(int pdfLeftBarWidth) {
		this.pdfLeftBarWidth = pdfLeftBarWidth;
	}

	public String getPdfLeftBarTextColour() {
		return pdfLeftBarTextColour;
	}

	public void setPdfLeftBarTextColour(String pdfLeftBarTextColour) {
		this.pdfLeftBarTextColour = pdfLeftBarTextColour;
	}

	public int getPdfLeftBarTextSize() {
		return pdfLeftBarTextSize;
	}

	public void setPdfLeftBarTextSize(int pdfLeftBarTextSize) {
		this.pdfLeftBarTextSize = pdfLeftBarTextSize;
	}

	public int getPdfSectionHeaderFontSize() {
		return pdfSectionHeaderFontSize;
	}

	public void setPdfSectionHeaderFontSize(int pdfSectionHeaderFontSize) {
		this.pdfSectionHeaderFontSize = pdfSectionHeaderFontSize;
	}

	public String getPdfSectionHeaderFont() {
		return pdfSectionHeaderFont;
	}

	public void setPdfSectionHeaderFont(String pdfSectionHeaderFont) {
		this.pdfSectionHeaderFont = pdfSectionHeaderFont;
	}

	public String getPdfSectionHeaderFontStyle() {
		return pdfSectionHeaderFontStyle;
	}

	public void setPdfSectionHeaderFontStyle(String pdfSectionHeaderFontStyle) {
		this.pdfSectionHeaderFontStyle = pdfSectionHeaderFontStyle;
	}

	public String getPdfSectionHeaderFontColour() {
		return pdfSectionHeaderFontColour;
	}

	public void setPdfSectionHeaderFontColour(String pdfSectionHeaderFontColour) {
		this.pdfSectionHeaderFontColour = pdfSectionHeaderFontColour;
	}



	public String getPdfSectionHeaderBorderColour() {
		return pdfSectionHeaderBorderColour;
	}

	public void setPdfSectionHeaderBorderColour(String pdfSectionHeaderBorderColour) {
		this.pdfSectionHeaderBorderColour = pdfSectionHeaderBorderColour;
	}

	public String getPdfSubSectionHeaderBorderColour() {
		return pdfSubSectionHeaderBorderColour;
	}

	public void setPdfSubSectionHeaderBorderColour(String pdfSubSectionHeaderBorderColour) {
		this.pdfSubSectionHeaderBorderColour = pdfSubSectionHeaderBorderColour;
	}

	public int getPdfSubSectionHeaderFontSize() {
		return pdfSubSectionHeaderFontSize;
	}

	public void setPdfSubSectionHeaderFontSize(int pdfSubSectionHeaderFontSize) {
		this.pdfSubSectionHeaderFontSize = pdfSubSectionHeaderFontSize;
	}

	public String getPdfSubSectionHeaderFont() {
		return pdfSubSectionHeaderFont;
	}

	public void setPdfSubSectionHeaderFont(String pdfSubSectionHeaderFont) {
		this.pdfSubSectionHeaderFont = pdfSubSectionHeaderFont;
	}

	public String getPdfSubSectionHeaderFontStyle() {
		return pdfSubSectionHeaderFontStyle;
	}

	public void setPdfSubSectionHeaderFontStyle(String pdfSubSectionHeaderFontStyle) {
		this.pdfSubSectionHeaderFontStyle = pdfSubSectionHeaderFontStyle;
	}

	public String getPdfSubSectionHeaderFontColour() {
		return pdfSubSectionHeaderFontColour;
	}

	public void setPdfSubSectionHeaderFontColour(String pdfSubSectionHeaderFontColour) {
		this.pdfSubSectionHeaderFontColour = pdfSubSectionHeaderFontColour;
	}

	public int getPdfSectionLabelFontSize() {
		return pdfSectionLabelFontSize;
	}

	public void setPdfSectionLabelFontSize(int pdfSectionLabelFontSize) {
		this.pdfSectionLabelFontSize = pdfSectionLabelFontSize;
	}

	public String getPdfSectionLabelFont() {
		return pdfSectionLabelFont;
	}

	public void setPdfSectionLabelFont(String pdfSectionLabelFont) {
		this.pdfSectionLabelFont = pdfSectionLabelFont;
	}

	public String getPdfSectionLabelFontColour() {
		return pdfSectionLabelFontColour;
	}

	public void setPdfSectionLabelFontColour(String pdfSectionLabelFontColour) {
		this.pdfSectionLabelFontColour = pdfSectionLabelFontColour;
	}

	public String getPdfSectionLabelFontStyle() {
		return pdfSectionLabelFontStyle;
	}

	public void setPdfSectionLabelFontStyle(String pdfSectionLabelFontStyle) {
		this.pdfSectionLabelFontStyle = pdfSectionLabelFontStyle;
	}

	public int getPdfSectionContentFontSize() {
		return pdfSectionContentFontSize;
	}

	public void setPdfSectionContentFontSize(int pdfSectionContentFontSize) {
		this.pdfSectionContentFontSize = pdfSectionContentFontSize;
	}

	public String getPdfSectionContentFont() {
		return pdfSectionContentFont;
	}

	public void setPdfSectionContentFont(String pdfSectionContentFont) {
		this.pdfSectionContentFont = pdfSectionContentFont;
	}

	public String getPdfSectionContentFontColour() {
		return pdfSectionContentFontColour;
	}

	public void setPdfSectionContentFontColour(String pdfSectionContentFontColour) {
		this.pdfSectionContentFontColour = pdfSectionContentFontColour;
	}

	public int getPdfTableFontSize() {
		return pdfTableFontSize;
	}

	public void setPdfTableFontSize(int pdfTableFontSize) {
		this.pdfTableFontSize = pdfTableFontSize;
	}

	public String getPdfTableFontColour() {
		return pdfTableFontColour;
	}

	public void setPdfTableFontColour(String pdfTableFontColour) {
		this.pdfTableFontColour = pdfTableFontColour;
	}

	public String getPdfTableFontStyle() {
		return pdfTableFontStyle;
	}

	public void setPdfTableFontStyle(String pdfTableFontStyle) {
		this.pdfTableFontStyle = pdfTableFontStyle;
	}

	public int getPdfFooterFontSize() {
		return pdfFooterFontSize;
	}

	public void setPdfFooterFontSize(int pdfFooterFontSize) {
		this.pdfFooterFontSize = pdfFooterFontSize;
	}

	public String getPdfFooterFontColour() {
		return pdfFooterFontColour;
	}

	public void setPdfFooterFontColour(String pdfFooterFontColour) {
		this.pdfFooterFontColour = pdfFooterFontColour;
	}

	/**
	 * The accessor pair is named CustRefIdLength while the field is customerReferenceIdLength.
	 * Anything binding by getter and setter name sees the property custRefIdLength, and the value
	 * is a string that reads null until set.
	 */
	public String getCustRefIdLength() {
		return customerReferenceIdLength;
	}

	public void setCustRefIdLength(String customerReferenceIdLength) {
		this.customerReferenceIdLength = customerReferenceIdLength;
	}
	
	public boolean isShowLiabilityAmount() {
		return showLiabilityAmount;
	}

	public void setShowLiabilityAmount(boolean showLiabilityAmount) {
		this.showLiabilityAmount = showLiabilityAmount;
	}
	
	public boolean isShowFacilitySectionForTrade() {
		return showFacilitySectionForTrade;
	}

	public void setShowFacilitySectionForTrade(boolean showFacilitySectionForTrade) {
		this.showFacilitySectionForTrade = showFacilitySectionForTrade;
	}

	public boolean isFacilitySelectionValidation() {
		return facilitySelectionValidation;
	}

	public void setFacilitySelectionValidation(boolean facilitySelectionValidation) {
		this.facilitySelectionValidation = facilitySelectionValidation;
	}

	public boolean isValidateTnxAmtWithLimitAmt() {
		return validateTnxAmtWithLimitAmt;
	}

	public void setValidateTnxAmtWithLimitAmt(boolean validateTnxAmtWithLimitAmt) {
		this.validateTnxAmtWithLimitAmt = validateTnxAmtWithLimitAmt;
	}

	/**
	 * Writes the field read by isConfirmationDialogDisplay; there is no
	 * setConfirmationDialogDisplay, so name-based callers must use this setter.
	 */
	public void setDisplayConfirmationDialog(boolean confirmationDialogDisplay) {
		this.confirmationDialogDisplay = confirmationDialogDisplay;
		
	}

	public String getTradeIssuingBankNameOrAbbvName() {
		return tradeIssuingBankNameOrAbbvName;
	}

	public void setTradeIssuingBankNameOrAbbvName(String tradeIssuingBankNameOrAbbvName) {
		this.tradeIssuingBankNameOrAbbvName = tradeIssuingBankNameOrAbbvName;
	}

	public boolean isOriginalCopyRequired() {
		return originalCopyRequired;
	}

	public void setOriginalCopyRequired(boolean originalCopyRequired) {
		this.originalCopyRequired = originalCopyRequired;
	}

	public boolean isPhotoCopyRequired() {
		return photoCopyRequired;
	}

	public void setPhotoCopyRequired(boolean photoCopyRequired) {
		this.photoCopyRequired = photoCopyRequired;
	}

	/**
	 * Like getUIUXEnabled, the recaptcha, licence, courier tracking and available amount flags use
	 * get rather than is for their boolean getters.
	 */
	public boolean getEnableRecaptchaForLogin() {
		return enableRecaptchaForLogin;
	}

	public void setEnableRecaptchaForLogin(boolean enableRecaptchaForLogin) {
		this.enableRecaptchaForLogin = enableRecaptchaForLogin;
	}

	public boolean getEnableForgotPasswordRecaptcha() {
		return enableForgotPasswordRecaptcha;
	}

	public void setEnableForgotPasswordRecaptcha(boolean enableForgotPasswordRecaptcha) {
		this.enableForgotPasswordRecaptcha = enableForgotPasswordRecaptcha;
	}


	public String getNameTradeLength() {
		return nameTradeLength;
	}

	public void setNameTradeLength(String nameTradeLength) {
		this.nameTradeLength = nameTradeLength;
	}

	public String getAddress1TradeLength() {
		return address1TradeLength;
	}

	public void setAddress1TradeLength(String address1TradeLength) {
		this.address1TradeLength = address1TradeLength;
	}

	public String getAddress2TradeLength() {
		return address2TradeLength;
	}

	public void setAddress2TradeLength(String address2TradeLength) {
		this.address2TradeLength = address2TradeLength;
	}

	public String getDomTradeLength() {
		return domTradeLength;
	}

	public void setDomTradeLength(String domTradeLength) {
		this.domTradeLength = domTradeLength;
	}

	public String getAddress4TradeLength() {
		return address4TradeLength;
	}

	public void setAddress4TradeLength(String address4TradeLength) {
		this.address4TradeLength = address4TradeLength;
	}

	public List<String> getProductCardsRoutingEnable() {
		return productCardsRoutingEnable;
	}

	/**
	 * Stores the given list as it is, including null, which the getter then returns unchanged.
	 */
	public void setProductCardsRoutingEnable(List<String> productCardsRoutingEnable) {
		this.productCardsRoutingEnable = productCardsRoutingEnable;
	}
	
	public String getShipmentPeriodStandard()
	{
		return this.shipmentPeriodStandard;
	}
	
	public void setShipmentPeriodStandard(String shipmentPeriodStandard)
	{
		this.shipmentPeriodStandard = shipmentPeriodStandard;
	}

	/**
	 * showLicence has no is-style getter; getShowLicence reads it, and it stays false until this
	 * setter runs.
	 */
	public void setShowLicence(boolean showLicence) {
		this.showLicence = showLicence;
	}
	public boolean getShowLicence() {
		return showLicence;
	}

    public boolean getCourierTrackingFeatureEnabled() {
		return courierTrackingFeatureEnabled;
	}

	public void setCourierTrackingFeatureEnabled(boolean courierTrackingFeatureEnabled) {
		this.courierTrackingFeatureEnabled = courierTrackingFeatureEnabled;
	}

	public boolean getAvailableAmountEnabled() {
		return availableAmountEnabled;
	}

	public void setAvailableAmountEnabled(boolean availableAmountEnabled) {
		this.availableAmountEnabled = availableAmountEnabled;
	}

}
