/*
 * Answers a JSON POST with the portal's configuration values for a logged-in user. The session
 * user and run data are resolved first and act as a gate. A ConfigurationDetailsResponse is then
 * filled from three sources: upload limits read from Turbine configuration, feature flags and
 * field lengths from static fields of DefaultResourceProvider, and PDF styling from static fields
 * of PDFResourceProvider. The only value that depends on the user is the counter-undertaking flag,
 * which a bank user always gets as true. When no run data results, the same response type carries
 * error messages instead.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.portal.webservices.apis.pojo.request.DefaultRequest;
import com.peltedex.portal.webservices.apis.pojo.response.ConfigurationDetailsResponse;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.PDFResourceProvider;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.Api;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.turbine.Turbine;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Api(value = "", description = "This service will provide the portal configuration details")
@Controller
public class GetDefaultConfigurationController {

  @Autowired
  RestAPISessionHandler restAPISessionHandler;

  @Autowired
  AppendJSONResponse appendJSONResponse;

  @Autowired
  GetUserDetails userDetails;

  @Autowired
  RestExceptionBuilder restExceptionBuilder;

  @Autowired
  OpenApiRunData openAPIRunData;

  private static final Logger LOG = LoggerFactory.getLogger(GetDefaultConfigurationController.class);

  @RequestMapping(
      value = "/portal/configuration",
      method = RequestMethod.POST,
      consumes = {"application/json"},
      produces = {"application/json"})
  public @ResponseBody
  ResultData getConfiguration(HttpServletRequest request, HttpServletResponse response,
      @RequestBody DefaultRequest requestData, Errors errors) throws Exception {
    LOG.debug("Enter getConfiguration method ");

    JSONObject resultJson = new JSONObject();
    ConfigurationDetailsResponse resultData = new ConfigurationDetailsResponse();
    GTPUser user = null;

    // Requires a non-null user from the session lookup, since the next call dereferences it
    // without a check.
    user = restAPISessionHandler.getGTPUserFromSession(request, requestData.getUserData());

    GTPRunData data = null;
    userDetails.setUserSelectedLanguage(user, user.getLanguage(), request);
    data = userDetails.getRunData(request, response, user);
    // The error path returns resultData with only the response and errorMessage entries from
    // resultJson copied in. No configuration values are set on it.
    if (data == null) {
      restExceptionBuilder.buildErrorMessage(request, resultJson, "response",
          "REST_API_FAILED");
      restExceptionBuilder.buildErrorMessage(request, resultJson,
          "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
      restExceptionBuilder.buildErrorMessage(resultJson, resultData);
      return resultData;
    }
    // Upload limits are read from Turbine's configuration on every request. The allowed extensions
    // come back as a raw list, and the maximum size is passed on as the string that was read,
    // without parsing.
    List allowedExtensions = Turbine.getConfiguration()
        .getList("services.MultipartUploadService.extensions.allowed");
    String maxUploadSizePerRequest = Turbine.getConfiguration()
        .getString("services.MultipartUploadService.size.max");
    resultData.setAllowedExtensionsForUpload(allowedExtensions);
    resultData.setMaxUploadSizePerRequest(maxUploadSizePerRequest);

    // From here on, values are static fields read through the provider classes. They do not depend
    // on the user, except for the bank override below.
    resultData.setFileUploadMaxLimit(DefaultResourceProvider.FILE_UPLOAD_MAX_LIMIT);

    resultData.setPdfLogo(DefaultResourceProvider.PDF_LOGO_PATH);
    resultData.setSettlementAmtEditable(DefaultResourceProvider.IS_SETTLEMENT_AMT_EDITABLE);
    resultData.setReauthEnabled(DefaultResourceProvider.IS_REAUTH_ENABLED);

    resultData.setClientSideEncryptionEnabled(
        DefaultResourceProvider.ENABLE_CLIENT_SIDE_ENCRYPTION);
    resultData.setSwiftBicCodeRegexValue(DefaultResourceProvider.BIC_CHARSET);
    resultData.setSwiftVersion(DefaultResourceProvider.SWIFT_VERSION);
    resultData.setSwiftZChar(DefaultResourceProvider.SWIFT_VALIDATION_REGEX_ZCHAR);
    resultData
        .setCounterUndertakingEnabled(DefaultResourceProvider.IS_COUNTER_UNDERTAKING_ENABLED);
    // The UI flag is taken from ANGULAR_HOMEPAGE. Setter names and field names do not always
    // match, so trace a flag by its provider field.
    resultData.setUIUXEnabled(DefaultResourceProvider.ANGULAR_HOMEPAGE);

    // Bank users get true whatever the provider holds. For example, with
    // IS_COUNTER_UNDERTAKING_ENABLED false, a bank user receives true and any other user receives
    // false. This must stay after the earlier setter, or that setter would overwrite it.
    if(GTPSecurity.isBank(user)){
      resultData.setCounterUndertakingEnabled(true);
    }
    resultData.setShowEventReference(DefaultResourceProvider.TRADE_INQUIRY_EVENT_REF_COLUMN_ENABLED);
    resultData.setShowLicence(DefaultResourceProvider.SHOW_LICENSE_SECTION_FOR_TRADE_PRODUCTS);
    //Adding PDF Specific properties
    resultData.setPdfNoticeSectionBorderColour(PDFResourceProvider.PDF_NOTICE_SECTION_BORDER_COLOUR_VALUE);
    // PDF styling is grouped by page region: notice section, header, left bar, section header,
    // sub-section header, section label, section content, table and footer. Each group copies its
    // provider fields one to one.
    resultData.setPdfNoticeSectionFontSize(PDFResourceProvider.PDF_NOTICE_SECTION_FONT_SIZE_VALUE);
    resultData.setPdfNoticeSectionFontColour(PDFResourceProvider.PDF_NOTICE_SECTION_FONT_COLOUR_VALUE);
    resultData.setPdfNoticeSectionFont(PDFResourceProvider.PDF_NOTICE_SECTION_FONT_VALUE);

    resultData.setPdfHeaderFontSize(PDFResourceProvider.PDF_HEADER_FONT_SIZE_VALUE);
    resultData.setPdfHeaderFontStyle(PDFResourceProvider.PDF_HEADER_FONT_STYLE_VALUE);
    resultData.setPdfHeaderFontColour(PDFResourceProvider.PDF_HEADER_FONT_COLOUR_VALUE);

    // The left bar values include a width alongside the colours and text size. All of them are
    // passed through as the provider holds them, with no unit conversion here.
    resultData.setPdfLeftBarColour(PDFResourceProvider.PDF_LEFT_BAR_COLOUR_VALUE);
    resultData.setPdfLeftBarWidth(PDFResourceProvider.PDF_LEFT_BAR_WIDTH_VALUE);
    resultData.setPdfLeftBarTextColour(PDFResourceProvider.PDF_LEFT_BAR_TEXT_COLOUR_VALUE);
    resultData.setPdfLeftBarTextSize(PDFResourceProvider.PDF_LEFT_BAR_TEXT_SIZE_VALUE);


    resultData.setPdfSectionHeaderFontSize(PDFResourceProvider.PDF_SECTION_HEADER_FONT_SIZE_VALUE);
    resultData.setPdfSectionHeaderFont(PDFResourceProvider.PDF_SECTION_HEADER_FONT_VALUE);
    resultData.setPdfSectionHeaderFontStyle(
        PDFResourceProvider.PDF_SECTION_HEADER_FONT_STYLE_VALUE);
    resultData.setPdfSectionHeaderFontColour(
        PDFResourceProvider.PDF_SECTION_HEADER_FONT_COLOUR_VALUE);
    resultData
        .setPdfSectionHeaderBorderColour(PDFResourceProvider.PDF_SECTION_HEADER_BORDER_COLOUR_VALUE);

    // Sub-section headers carry the same five attributes as section headers (border colour, size,
    // font, style and colour) but read them from their own fields.
    resultData.setPdfSubSectionHeaderBorderColour(PDFResourceProvider.PDF_SUB_SECTION_HEADER_BORDER_COLOUR_VALUE);
    resultData.setPdfSubSectionHeaderFontSize(PDFResourceProvider.PDF_SUB_SECTION_HEADER_FONT_SIZE_VALUE);
    resultData.setPdfSubSectionHeaderFont(PDFResourceProvider.PDF_SUB_SECTION_HEADER_FONT_VALUE);
    resultData.setPdfSubSectionHeaderFontStyle(PDFResourceProvider.PDF_SUB_SECTION_HEADER_FONT_STYLE_VALUE);
    resultData.setPdfSubSectionHeaderFontColour(PDFResourceProvider.PDF_SUB_SECTION_HEADER_FONT_COLOUR_VALUE);

    // The label and content groups differ only in that labels also take a font style value.
    resultData.setPdfSectionLabelFontSize(PDFResourceProvider.PDF_SECTION_LABEL_FONT_SIZE_VALUE);
    resultData.setPdfSectionLabelFont(PDFResourceProvider.PDF_SECTION_LABEL_FONT_VALUE);
    resultData.setPdfSectionLabelFontColour(PDFResourceProvider.PDF_SECTION_LABEL_FONT_COLOUR_VALUE);
    resultData.setPdfSectionLabelFontStyle(PDFResourceProvider.PDF_SECTION_LABEL_FONT_STYLE_VALUE);

    resultData.setPdfSectionContentFontSize(PDFResourceProvider.PDF_SECTION_CONTENT_FONT_SIZE_VALUE);
    resultData.setPdfSectionContentFont(PDFResourceProvider.PDF_SECTION_CONTENT_FONT_VALUE);
    resultData.setPdfSectionContentFontColour(PDFResourceProvider.PDF_SECTION_CONTENT_FONT_COLOUR_VALUE);

    // Neither table nor footer takes a font family: the table has size, colour and style, and the
    // footer has only size and colour.
    resultData.setPdfTableFontSize(PDFResourceProvider.PDF_TABLE_FONT_SIZE_VALUE);
    resultData.setPdfTableFontColour(PDFResourceProvider.PDF_TABLE_FONT_COLOUR_VALUE);
    resultData.setPdfTableFontStyle(PDFResourceProvider.PDF_TABLE_FONT_STYLE_VALUE);

    resultData.setPdfFooterFontSize(PDFResourceProvider.PDF_FOOTER_FONT_SIZE_VALUE);
    resultData.setPdfFooterFontColour(PDFResourceProvider.PDF_FOOTER_FONT_COLOUR_VALUE);

    // Customer ref id length for Trades
    resultData.setCustRefIdLength(DefaultResourceProvider.CUSTOMER_REFERENCE_TRADE_LENGTH);
    // Trade form rules follow: liability amount display, facility section and selection, the check
    // of transaction amount against the outstanding limit, and the confirmation dialog.
    resultData.setShowLiabilityAmount(DefaultResourceProvider.DISPLAY_LIABILITY_AMOUNT);
    resultData.setShowFacilitySectionForTrade(DefaultResourceProvider.SHOW_FACILITY_SECTION_FOR_TRADE_PRODUCTS);
    resultData.setFacilitySelectionValidation(DefaultResourceProvider.FACILITY_TRANSACTION_SELECTION_REQUIRED);
    resultData.setValidateTnxAmtWithLimitAmt(DefaultResourceProvider.VALIDATE_TNXAMT_WITH_LIMIT_OUTSTANDING);
    resultData.setDisplayConfirmationDialog(DefaultResourceProvider.CONFIRMATION_DIALOG_DISPLAY);
    resultData.setTradeIssuingBankNameOrAbbvName(DefaultResourceProvider.ISSUINGBANK_NAME_OR_ABBVNAME);
    // For document mailing, the original-copy flag reads the collection first-mail field and the
    // photocopy flag reads the second-mail field.
    resultData.setOriginalCopyRequired(DefaultResourceProvider.COLLECTION_DOCUMENTDETAILS_FIRST_MAIL_REQUIRED);
    resultData.setPhotoCopyRequired(DefaultResourceProvider.DOCUMENTDETAILS_SECOND_MAIL_REQUIRED);

    // Recaptcha on login and recaptcha on forgot password are controlled by two independent flags.
    resultData.setEnableRecaptchaForLogin(DefaultResourceProvider.ENABLE_RECPATCHA_FOR_LOGIN);
    resultData.setEnableForgotPasswordRecaptcha(DefaultResourceProvider.ENABLE_FORGOTPASSWORD_RECAPTCHA);

    //Trade field sizes
    resultData.setNameTradeLength(DefaultResourceProvider.NAME_TRADE_LENGTH);
    resultData.setAddress1TradeLength(DefaultResourceProvider.ADDRESS1_TRADE_LENGTH);
    resultData.setAddress2TradeLength(DefaultResourceProvider.ADDRESS2_TRADE_LENGTH);
    resultData.setDomTradeLength(DefaultResourceProvider.DOM_TRADE_LENGTH);
    resultData.setAddress4TradeLength(DefaultResourceProvider.ADDRESS4_TRADE_LENGTH);

    //Shipment period field
    resultData.setShipmentPeriodStandard(DefaultResourceProvider.SHIPMENT_PERIOD_STANDARD);

    //Product Card field routing enable
    resultData.setProductCardsRoutingEnable(DefaultResourceProvider.PRODUCT_CARDS_ROUTING_ENABLE);

    // Courier Tracking Feature
    resultData.setCourierTrackingFeatureEnabled(DefaultResourceProvider.COURIER_TRACKING_FEATURE_ENABLED);

    //available amount
    resultData.setAvailableAmountEnabled(DefaultResourceProvider.AVAILABLE_AMOUNT_ENABLED);


    // The method declares ResultData as its return type, so ConfigurationDetailsResponse must be a
    // subtype of it. With ResponseBody and a JSON produces type, Spring writes the object out as
    // JSON.
    LOG.debug("Exit getConfiguration method ");
    return resultData;

  }

}
