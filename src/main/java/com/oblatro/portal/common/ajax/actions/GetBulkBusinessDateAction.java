/*
 * Decides whether a bulk payment's requested date can be used or must move forward past a cut-off
 * or a holiday, and tells an AJAX caller in JSON. doPerform hands off to autoForwardDates, which
 * decrypts the posted bulk file and takes its business calendar, cut-off time and input date from
 * BulkUtils. It then resolves the bank time zone and the auto-forward setting before checking the
 * cut-off and holidays. The result carries requestedDate, calculatedDate, valid,
 * autoForwardEnabled and a localized errorMessage.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.util.BulkUtils;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.services.holidayscutoff.BusinessCalendar;
import com.oblatro.portal.services.holidayscutoff.CutOffTime;
import com.oblatro.portal.services.holidayscutoff.HolidaysAndCutOff;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetBulkBusinessDateAction extends AjaxAction {

	private static final Logger LOG = LoggerFactory.getLogger(GetBulkBusinessDateAction.class);
	
	private static final String AUTO_FWD_DATE = "auto_fwd_date";

	public void doPerform(RunData data) throws Exception {
		JSONObject resultBusinessDate = autoForwardDates(data);
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Thu, 01 Jan 1970 00:00:00 GMT");

		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",	"application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resultBusinessDate.toString().getBytes("UTF-8"));
	}

	/**
	 * The user's language drives both the date formatting and the message lookup. Crypto failures
	 * are logged and rethrown unchanged, and other exceptions pass straight up from the calls
	 * below.
	 */
	private JSONObject autoForwardDates(RunData data) throws UnknownCurrencyException, Exception {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();	
		String entityAbbvName = null;
		GTPCompany bank = null;
		GTPCompany userCompany = GTPSecurity.getCompany(user.getCompany_abbv_name());
		GTPSecurity.getCompany(user.getCompany_abbv_name()); 
		String xmlString = "";
		boolean valid;
		String autoForwardEnabled = null;
		String userBankTimeZone;
		try {
			xmlString = Crypto.decrypt(data);
		} catch (DataBackendException de) {
			LOG.error(de.getMessage(), de);
			throw de;
		} catch (TurbineSecurityException te) {
			LOG.error(te.getMessage(), te);
			throw te;
		}
		BulkFile bkFile = new BulkFile(xmlString, language);
		entityAbbvName = bkFile.getEntity().getValue();
		Map<String, Object> holidayCutOffConfigMap = BulkUtils.getHolidayCutOffConfig(bkFile, data);
		BusinessCalendar businessCalendar = (BusinessCalendar) holidayCutOffConfigMap.get("BUSINESS_CALENDAR");
		CutOffTime cutOffTime = (CutOffTime) holidayCutOffConfigMap.get("CUTOFF_TIME");
		Calendar inputCalendar = (Calendar) holidayCutOffConfigMap.get("INPUT_CALENDAR");
			
		// When the file has no issuing bank abbreviation, the bank falls back to the company whose
		// id is the user company's owner id.
		if (bkFile.getIssuing_bank().getAbbv_name().isNull()
				|| StringUtils.isBlank(bkFile.getIssuing_bank().getAbbv_name()
						.toString())) {
			bank = GTPSecurity.getCompany(userCompany.getOwner_id()
					.intValue());
		} else {
			bank = GTPSecurity.getCompany(bkFile.getIssuing_bank()
					.getAbbv_name().toString());
		}
	
		// The time zone starts from the session's user bank value and is replaced by the resolved
		// bank's own zone when that is not blank.
		userBankTimeZone = String.valueOf(data.getSession()
				.getAttribute("turbine.AccessControlList.userBankTimeZone"));
		if (bank != null) {
			userBankTimeZone = StringUtils.isNotBlank(bank.getTimeZone()) ? bank
					.getTimeZone() : userBankTimeZone;
		}
		// Without an entity on the file, the auto-forward flag comes from the company named in the
		// file. Otherwise it comes from the auto_fwd_date field of that entity under the user's
		// company. In both cases a missing value becomes N.
		if (StringUtils.isEmpty(entityAbbvName)) {
			GTPCompany companyByName = GTPSecurity.getCompany(bkFile
					.getCompany_name().toString());
			if (companyByName.getAutoFwdDate() != null) {
				autoForwardEnabled = companyByName.getAutoFwdDate();
			} else {
				autoForwardEnabled = "N";
			}
		} else {

			Entity entity = new Entity();
			entity.retrieve(userCompany.getIdAsString(), entityAbbvName);

			BulkField autoForwardField = entity.getObjectData().getField(
					AUTO_FWD_DATE);

			if (autoForwardField != null) {
				autoForwardEnabled = autoForwardField.getStringValue();
			} else {
				autoForwardEnabled = "N";
			}

		}
		// valid is false when the cut-off for the input date has passed in the resolved time zone.
		valid = HolidaysAndCutOff.checkCutOffTimeStatus(businessCalendar,
				cutOffTime, inputCalendar, userBankTimeZone);
		final Timestamp inputDate = new Timestamp(inputCalendar.getTime()
				.getTime());
		JSONObject result = new JSONObject();
		// The forward date is computed for every request, valid or not, so calculatedDate is
		// filled even when no move is needed.
		Calendar updatedCalendar = HolidaysAndCutOff
				.getAutoForwardDateForHolidayAndCutOff(businessCalendar,
						cutOffTime, inputCalendar);
		Timestamp updatedDate = new Timestamp(updatedCalendar.getTime()
				.getTime());
		result.put("requestedDate",
				ConvertTools.timestampToDateString(inputDate, language));
		result.put("calculatedDate",
				ConvertTools.timestampToDateString(updatedDate, language));
		result.put("errorMessage", "Next Date "
				+ ConvertTools.timestampToDateString(updatedDate, language));
		// Both localized messages are filled from args: a fixed field label and the calculated
		// date.
		String[] args = new String[2];
		String errorMessage = "";
		args[0] = "Transfer Date";
		args[1] = ConvertTools.timestampToDateString(updatedDate, language);
		// The holiday check runs only when the cut-off check passed, so a date past cut-off that
		// is also a holiday reports only the cut-off message. For example, a holiday input date
		// before cut-off gives valid false and the DATE_HOLIDAY text.
		if (!valid) {
			errorMessage = Localization.getFormattedString(language,
					"CUT_OFF_TIME_REACHED", args);
		} else if (HolidaysAndCutOff.isHoliday(businessCalendar, inputCalendar)) {
			valid = false;
			errorMessage = Localization.getFormattedString(language,
					"DATE_HOLIDAY", args);
		}

		// A second message is appended: AUTO_FORWARD_DATE when the flag is Y and the date is
		// invalid, otherwise RETURN_AUTO_FORWARD_DATE. So a valid date still gets the latter text
		// after an empty first part.
		if ("Y".equals(autoForwardEnabled) && !valid) {
			result.put("autoForwardEnabled", true);
			errorMessage += Localization.getFormattedString(language,
					"AUTO_FORWARD_DATE", args);
		} else {
			result.put("autoForwardEnabled", false);
			errorMessage += Localization.getFormattedString(language,
					"RETURN_AUTO_FORWARD_DATE", args);
		}
		result.put("valid", valid);
		result.put("requestedDate",
				ConvertTools.timestampToDateString(inputDate, language));
		// This replaces the "Next Date" message put earlier with the composed localized text.
		result.put("errorMessage", errorMessage);
		return result;
	}

}
