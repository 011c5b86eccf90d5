/*
 * Checks a requested business date against a bank's cut-off time and holiday calendar for a
 * product, currency and amount, and returns a response with validity, an error type, a localized
 * message and the date the transaction would roll forward to. The single method reads request
 * parameters and the session time zone, and resolves the auto-forward flag and subscription code
 * from the user's company or from a named entity. It then normalizes the amount and looks up the
 * business calendar and cut-off time. The first date is checked against the cut-off, and only if
 * that passes is every listed date checked for holidays. The message is built from localization
 * keys, with auto-forward or return text appended.
 */
package com.peltedex.openapi.api.services;

import com.peltedex.openapi.model.payments.BussinessDateTimeCutoffResponse;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.holidayscutoff.BusinessCalendar;
import com.oblatro.portal.services.holidayscutoff.CutOffTime;
import com.oblatro.portal.services.holidayscutoff.HolidaysAndCutOff;
import com.oblatro.portal.services.holidayscutoff.HolidaysAndCutOffService;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackageFile;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Calendar;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BussinessDateTimeCutoffService {
	  /**
	   * Message key used when exactly one date is a holiday; "DATES_HOLIDAY" is used when more
	   * than one is.
	   */
	  private static final String DATE_HOLIDAY = "DATE_HOLIDAY";
    @Autowired
    AjaxActionProvider ajaxActionProvider;

    private static final Logger LOG = LoggerFactory.getLogger(BussinessDateTimeCutoffService.class);

    
    /**
     * Expects date_names and date_values as comma-separated lists paired by position, with at
     * least as many names as values; the first pair drives the cut-off check and the response
     * field. date_names, date_values and amount are dereferenced without null checks, so each must
     * be present.
     */
    public BussinessDateTimeCutoffResponse getBusinessDateAndCutOffTime(RunData data ) throws GTPException, ParseException {
    	 
          BussinessDateTimeCutoffResponse  response = new BussinessDateTimeCutoffResponse();

          String productCode       = data.getParameters().getString("product_code");
          String subProductCode  = data.getParameters().getString("sub_product_code");
          String entityAbbvName    = data.getParameters().getString("entity_abbv_name");
          String dateNames         = data.getParameters().getString("date_names");
          String dateValues        = data.getParameters().getString("date_values");
          String curCode           = data.getParameters().getString("cur_code");
          String amount            = data.getParameters().getString("amount");
          String bankAbbvName      = data.getParameters().getString("bankAbbvName");
          String clearingCode      = data.getParameters().getString("clearingCode");
          // The session time zone is the default; String.valueOf turns a missing attribute into
          // the text "null".
          String userBankTimeZone = String
                  .valueOf(data.getSession().getAttribute("turbine.AccessControlList.userBankTimeZone"));

          String type = "";
          // A bank named in the request overrides the session time zone, but only when the bank
          // defines one.
          if (bankAbbvName != null && StringUtils.isNotBlank(bankAbbvName)) {
              GTPCompany bank = GTPSecurity.getCompany(bankAbbvName);
              userBankTimeZone = !StringUtils.isEmpty(bank.getTimeZone()) ? bank.getTimeZone() : userBankTimeZone;
          }

          LOG.info(new StringBuilder("GetBusinessDateAndCutOffTimeStatus : ").append(data.getParameters().toString()).toString());

          GTPUser user       = (GTPUser)data.getUser();
          String  language      = user.getLanguage();
          GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());

          String autoForwardEnabled = null;
          String subscriptionCode = "**";

          // Without an entity, the company's auto-forward flag applies, defaulting to "N". With an
          // entity, the entity's auto_fwd_date field applies instead, and its subscription package
          // code replaces the "**" default when a package id is set.
          if (StringUtils.isEmpty(entityAbbvName)) {
              autoForwardEnabled = company.getAutoFwdDate() != null ? company.getAutoFwdDate() : "N";
          } else {
              Entity entity = new Entity();
              entity.retrieve(company.getIdAsString(), entityAbbvName);
              BulkField autoForwardField = entity.getObjectData().getField("auto_fwd_date");
              autoForwardEnabled = autoForwardField != null ? autoForwardField.getStringValue() : "N";

              if (entity.getPackage_id().getValue() != null) {
                  SubscriptionPackageFile spackage = new SubscriptionPackageFile();
                  spackage.retriveByPackgeId(entity.getPackage_id().getValue());
                  subscriptionCode = spackage.getSubscriptionPackage().getSubscription_code().getStringValue();
              }
          }
          String[] dateList = dateValues.split(",");
          String[] dateNamesList = dateNames.split(",");

          // Localization returns each separator as a numeric character code, which is cast to a
          // char. Grouping characters are stripped and the decimal character becomes '.': with
          // grouping '.' and decimal ',', "1.234,50" becomes "1234,50" and then "1234.50", which
          // BigDecimal can parse.
          amount = amount.replace(String.valueOf((char) new Integer(Localization.getGTPString(language, "GROUPING_SEPARATOR").trim()).intValue()), "");
          amount = amount.replace(String.valueOf((char) new Integer(Localization.getGTPString(language, "DECIMAL_SEPARATOR").trim()).intValue()), String.valueOf('.'));

          BigDecimal amountBigDecimal= new BigDecimal(amount);
          BusinessCalendar businessCalendar = HolidaysAndCutOff.getBusinessCalendar(bankAbbvName, null, curCode, productCode, subProductCode);

          CutOffTime cutOffTime;
          // With no clearing code, the static lookup supplies the cut-off. Otherwise "NEFT" is
          // mapped to "02" and any other value to "04", and the cut-off comes from the
          // HolidaysAndCutOffService registered with Turbine.
          if (StringUtils.isEmpty(clearingCode)) {
              cutOffTime = HolidaysAndCutOff.getCutOffTime(bankAbbvName, null, curCode, productCode, subProductCode, subscriptionCode, amountBigDecimal);
          } else {
              if ("NEFT".equals(clearingCode)) {
                  clearingCode = "02";
              } else {
                  clearingCode = "04";
              }

              cutOffTime = ((HolidaysAndCutOffService) TurbineServices.getInstance().getService("HolidaysAndCutOffService")).getCutOffTime(bankAbbvName, null, curCode, productCode, subProductCode, subscriptionCode, amountBigDecimal);

              // Only logged when a cut-off was found, because the service may return null.
              if (cutOffTime != null) {
                  LOG.info(new StringBuilder("GetBusinessDateAndCutOffTimeStatus : Cut Off Time : ")
                          .append(cutOffTime.getHour()).append(":").append(cutOffTime.getMinute())
                          .append(" offset ").append(cutOffTime.getOffset()).toString());
              }
          }

          boolean isValid = true;
          String[] args = new String[2];
          String  errorMessage = "";
          Calendar updatedCalendar = null;

          String  dateCutOffStr = dateList[0];
          String  dateCutOffName = dateNamesList[0];
          boolean dateNotDefined = false;

          Calendar inputCalendar = HolidaysAndCutOff.stringDateToCalendar(ConvertTools.stringDateToInternalDate(dateCutOffStr , language));
          // An empty first date skips the cut-off check and marks the request invalid with the
          // date-not-defined message.
          if (dateCutOffStr != null && !"".equals(dateCutOffStr)) {
              // For CUTOFF validation
              isValid = HolidaysAndCutOff.checkCutOffTimeStatus(businessCalendar, cutOffTime, inputCalendar, userBankTimeZone);
          } else {
              dateNotDefined = true;
              isValid = false;
          }

          if (!dateNotDefined) {
              // The forward date is computed from the calendar, cut-off and bank time zone and
              // formatted in the user's language. It lands in args[1], which the messages use and
              // which becomes the response's autoForwardDate; args[0] starts as the field name for
              // the cut-off message.
              updatedCalendar = HolidaysAndCutOff.getAutoForwardDateForHolidayAndCutOff(businessCalendar, cutOffTime, inputCalendar, userBankTimeZone);

              Timestamp tempDate = new Timestamp(updatedCalendar.getTime().getTime());
              args[0] = dateCutOffName;
              args[1] = ConvertTools.timestampToDateString(tempDate , user.getLanguage());

              // For HOLIDAY validation
              if (isValid) {
                  int count = 0;
                  String datesErrorList = "";

                  // Check on each date whether it holiday, if holiday set the message response with field name
                  for (int i = 0; i < dateList.length; i++) {
                      String dateStr = dateList[i];
                      String dateName = dateNamesList[i];

                      if (!"".equals(dateStr)) {
                          Calendar dateCalendar = HolidaysAndCutOff.stringDateToCalendar(ConvertTools.stringDateToInternalDate(dateStr, language));
                          if (HolidaysAndCutOff.isHoliday(businessCalendar, dateCalendar)) {
                              if (count >= 1) {
                                  datesErrorList = datesErrorList.concat(",");
                              }
                              datesErrorList = datesErrorList.concat(new StringBuilder(String.valueOf(dateName)).append(":").append(dateStr).toString());
                              isValid = false;
                              count++;
                          }
                      }
                  }

                  // args[0] switches from the field name to the holiday list, while args[1] still
                  // holds the forward date.
                  args[0] = datesErrorList;
                  if (count == 1) {
                      errorMessage = Localization.getFormattedString(language, DATE_HOLIDAY, args);
                  } else if (count > 1) {
                      errorMessage = Localization.getFormattedString(language, "DATES_HOLIDAY", args);
                  }
                  type = "HOLIDAY";
              } else {
                  errorMessage = Localization.getFormattedString(language, "CUT_OFF_TIME_REACHED", args);
                  type = "CUTOFF";
              }

              // Any flag other than "" or "N" counts as enabled, including null. When enabled, the
              // forward-date text is appended only on failure; when disabled, the return text is
              // always appended.
              if (!"".equals(autoForwardEnabled) && !"N".equals(autoForwardEnabled)) {
                  response.setAutoForwardEnabled(true);
                  if (!isValid) {
                      errorMessage = new StringBuilder(String.valueOf(errorMessage)).append(Localization.getFormattedString(language, "AUTO_FORWARD_DATE", args)).toString();
                  }
              } else {
            	  response.setAutoForwardEnabled(false);
                  errorMessage =  new StringBuilder(String.valueOf(errorMessage)).append(Localization.getFormattedString(language, "RETURN_AUTO_FORWARD_DATE", args)).toString();
              }
          } else {
              // With no date, args[1] is never set, so the response's autoForwardDate is null and
              // its type stays "".
              String[] dateNotDefinedArray = new String[1];
              dateNotDefinedArray[0] = dateCutOffName;
              response.setAutoForwardEnabled(false);
              errorMessage = Localization.getFormattedString(language, "DATE_NOT_DEFINED", dateNotDefinedArray);
          }

          response.setField(dateCutOffName);
          response.setAutoForwardDate(args[1]);
          response.setValid(isValid);
          response.setErrorMessage(errorMessage);
          response.setType(type);
		return response;
    }
}
