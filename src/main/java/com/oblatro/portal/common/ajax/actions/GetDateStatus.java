/*
 * Answers an AJAX request with a JSON object holding one closingDayResult flag, true when the
 * requested date is a holiday in the calendar chosen by bank, country, currency, product and
 * sub-product. The time zone for the check comes from the named bank's company record, or from the
 * user's session when no bank name is sent. The flag goes to the template info as UTF-8 bytes
 * under no-cache headers. A failure in the holiday check is logged and rethrown, so no JSON is
 * produced.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.services.holidayscutoff.BusinessCalendar;
import com.oblatro.portal.services.holidayscutoff.HolidaysAndCutOff;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tells whether the selected date is a closing day for the given business calendar.
 */
public class GetDateStatus extends AjaxAction
{
	private static final Logger	LOG	= LoggerFactory.getLogger(GetDateStatus.class);

	@Override
	public void doPerform(RunData data) throws Exception
	{
		String productCode = data.getParameters().getString("productCode");
		String selectedDate = data.getParameters().getString("date");
		String subProductCode = data.getParameters().getString("subProductCode");

		String country = data.getParameters().getString("countryCode");
		String currency = data.getParameters().getString("currencyCode");
		String bankAbbvName = data.getParameters().getString("bankAbbvName");
		String userBankTimeZone = null;
		if (bankAbbvName != null && StringUtils.isNotBlank(bankAbbvName))
		{
			GTPCompany bank = GTPSecurity.getCompany(bankAbbvName);
			userBankTimeZone = bank.getTimeZone();
		}
		else
		{
			userBankTimeZone = String.valueOf(data.getSession().getAttribute(
					"turbine.AccessControlList.userBankTimeZone"));

		}
		// The calendar lookup gets bankAbbvName even when it is blank; only the source of the time
		// zone depends on it.
		BusinessCalendar businessCalendar = HolidaysAndCutOff.getBusinessCalendar(bankAbbvName,
				country, currency, productCode, subProductCode);
		boolean closingDayResult = false;
		try 
		{
			// The "date" parameter must be in a form stringDateToCalendar accepts; a parse failure
			// is caught below together with holiday lookup errors.
			closingDayResult = HolidaysAndCutOff.isHoliday(businessCalendar,
					HolidaysAndCutOff.stringDateToCalendar(selectedDate),userBankTimeZone);
		 }
			catch (Exception e) 
		{
				LOG.error("Error while validating business day in GetDateStatus.doPerform", e);
				data.getTemplateInfo().setTemp("false", "");
				throw e;
		}

		JSONObject json = new JSONObject();

		data.getResponse().setHeader("Cache-Control",
				"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
				"application/json; charset=utf-8");

		json.put("closingDayResult", closingDayResult);
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				json.toString().getBytes("UTF-8"));

	}

}
