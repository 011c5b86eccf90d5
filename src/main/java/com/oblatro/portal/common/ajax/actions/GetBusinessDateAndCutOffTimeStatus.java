/*
 * Checks the dates a form submits against the bank's business calendar and cut-off time, and
 * answers with JSON holding valid, errorMessage and autoForwardEnabled. Date names and values
 * arrive as parallel comma-separated lists: only the first date is tested against the cut-off,
 * while every non-empty date is tested for holidays. The auto-forward setting and the subscription
 * code come from the user's company, or from the named entity and its package, and they shape the
 * cut-off lookup and the message text.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.holidayscutoff.BusinessCalendar;
import com.oblatro.portal.services.holidayscutoff.CutOffTime;
import com.oblatro.portal.services.holidayscutoff.HolidaysAndCutOff;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackageFile;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Calendar;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class GetBusinessDateAndCutOffTimeStatus extends AjaxAction {
	
	private static final String AUTO_FWD_DATE = "auto_fwd_date";

    @Override
    public void doPerform(RunData data) throws Exception {
        //All passed parameters as here are required to be able to call the Business Service to retrieve the cutOf time
        //This is done in order to locate the correct cutOff time for the given parameters
        String productCode = data.getParameters().getString("product_code");
        String subProductCode = data.getParameters().getString("sub_product_code");
        String entityAbbvName = data.getParameters().getString("entity_abbv_name");
        String dateNames = data.getParameters().getString("date_names");
        String dateValues = data.getParameters().getString("date_values");
        String curCode = data.getParameters().getString("cur_code");
        String amount = data.getParameters().getString("amount");
        String bankAbbvName = data.getParameters().getString("bankAbbvName");        
		// String.valueOf turns a missing session attribute into the text "null"; a bank named in
		// the request replaces it only when that bank has a non-empty time zone.
		String userBankTimeZone = String.valueOf(data.getSession().getAttribute("turbine.AccessControlList.userBankTimeZone"));
		if (bankAbbvName != null && StringUtils.isNotBlank(bankAbbvName)) {
			GTPCompany bank = GTPSecurity.getCompany(bankAbbvName);
			userBankTimeZone = !StringUtils.isEmpty(bank.getTimeZone()) ? bank.getTimeZone() : userBankTimeZone;
		}
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
		String autoForwardEnabled = null;
		// "**" is the subscription code passed to the cut-off lookup unless the entity has a
		// package.
		String subscriptionCode = "**";
		// With no entity, the company's auto-forward setting applies, and "N" is used when it is
		// unset.
		if (StringUtils.isEmpty(entityAbbvName)){
			autoForwardEnabled = company.getAutoFwdDate()!=null? company.getAutoFwdDate() : "N";
		}else{
			Entity entity = new Entity();
			entity.retrieve(company.getIdAsString(), entityAbbvName);
			BulkField autoForwardField = entity.getObjectData().getField(AUTO_FWD_DATE);
			autoForwardEnabled = autoForwardField!=null?autoForwardField.getStringValue():"N";
			if (entity.getPackage_id().getValue() != null) {
				SubscriptionPackageFile spackage = new SubscriptionPackageFile();
				spackage.retriveByPackgeId(entity.getPackage_id().getValue());
				subscriptionCode = spackage.getSubscriptionPackage().getSubscription_code().getStringValue();
			}
		}


        JSONObject json = new JSONObject();
        // Names and values are matched by position, so the j-th name labels the j-th value; an
        // empty middle value keeps its slot, e.g. "d1,,d3" gives three entries.
        String[] dateList = dateValues.split(",");
        String[] dateNamesList = dateNames.split(",");
        
        // The localized separators are stored as decimal character codes, so with codes 44 and 46
        // the amount "1,234.50" loses its ',' and keeps '.' as "1234.50" for BigDecimal.
        amount = amount.replace(String.valueOf((char)(new Integer(Localization.getGTPString(language,"GROUPING_SEPARATOR").trim()).intValue())), "");
		amount = amount.replace(String.valueOf((char)(new Integer(Localization.getGTPString(language,"DECIMAL_SEPARATOR").trim()).intValue())), String.valueOf('.'));

		BigDecimal amountBigDecimal = new BigDecimal(amount);
        
		boolean isValid = true;
		String[] args = new String[2];
		boolean cutOffTimeStatus = true;
		String errorMessage = "";
		Calendar updatedCalendar=null;
		Timestamp tempDate;
		String dateCutOffStr = dateList[0];
		String dateCutOffName = dateNamesList[0];
		boolean dateNotDefined = false;
		int count=0;
		
		BusinessCalendar businessCalendar = HolidaysAndCutOff.getBusinessCalendar(bankAbbvName, null, curCode, productCode, subProductCode);
		CutOffTime cutOffTime = HolidaysAndCutOff.getCutOffTime(bankAbbvName, null, curCode, productCode, subProductCode,subscriptionCode, amountBigDecimal);
					
		// An empty first date skips every check and reports that date as not defined.
		if (dateCutOffStr != null && !"".equals(dateCutOffStr)) {
			cutOffTimeStatus = HolidaysAndCutOff.checkCutOffTimeStatus(businessCalendar, cutOffTime,HolidaysAndCutOff.stringDateToCalendar(ConvertTools.stringDateToInternalDate(dateCutOffStr, language)), userBankTimeZone);
		}else{
			dateNotDefined = true;
			isValid = false;
		}
		if (!dateNotDefined) {
			
			// The first date, moved by the service past holidays and cut-off, becomes the second
			// message argument in the user's date format.
			updatedCalendar = HolidaysAndCutOff.getAutoForwardDateForHolidayAndCutOff(businessCalendar,cutOffTime, HolidaysAndCutOff.stringDateToCalendar(ConvertTools.stringDateToInternalDate(dateCutOffStr, language)));
			tempDate = new Timestamp(updatedCalendar.getTime().getTime());
			
			args[0] = dateCutOffName;
			args[1] = ConvertTools.timestampToDateString(tempDate,user.getLanguage());
			
			if (!cutOffTimeStatus){
				isValid = false;			
				errorMessage = Localization.getFormattedString(language, "CUT_OFF_TIME_REACHED", args);
			}
			
			// Holiday checks run only when the cut-off is not reached, so a cut-off message is
			// never joined by a holiday message.
			if (cutOffTimeStatus){
				String datesErrorList="";
				for (int j = 0; j < dateList.length; j++) {
					String dateStr = dateList[j];
					String dateName = dateNamesList[j];
					if ( (!"".equals(dateStr) ) && HolidaysAndCutOff.isHoliday(businessCalendar,HolidaysAndCutOff.stringDateToCalendar(ConvertTools.stringDateToInternalDate(dateStr, language)), userBankTimeZone) ){
						// A comma goes before each entry after the first, so two holidays give
						// "name1:d1,name2:d2"; count then picks the singular or plural message.
						if (count>=1){datesErrorList = datesErrorList.concat(",");}
						datesErrorList = datesErrorList.concat(dateName+":"+dateStr);
						isValid = false;
						count++;
					}
				}
				
				// This replaces the date name, so the auto-forward messages below receive the
				// holiday list, or "" when there is none.
				args[0] = datesErrorList;
				
				if (count==1){
					errorMessage = Localization.getFormattedString(language, "DATE_HOLIDAY", args);
				}else if (count>1){
					errorMessage = Localization.getFormattedString(language, "DATES_HOLIDAY", args);
				}
					
			}
			
			// Any value other than "" and "N", null included, counts as enabled; then the
			// auto-forward text is added only on failure, while a disabled setting always appends
			// the return text.
			if ( (!"".equals(autoForwardEnabled)) && ! "N".equals(autoForwardEnabled)){	
				json.put("autoForwardEnabled", true);
				if (!isValid){
					errorMessage= errorMessage + Localization.getFormattedString(language, "AUTO_FORWARD_DATE", args);
				}				
			}else{
				json.put("autoForwardEnabled", false);
				errorMessage=errorMessage + Localization.getFormattedString(language, "RETURN_AUTO_FORWARD_DATE", args);
			}

		}else{
			// Auto-forward is reported as off here and valid stays false.
			String[] dateNotDefinedArray = new String[1];
			dateNotDefinedArray[0] = dateCutOffName;
			json.put("autoForwardEnabled", false);
			errorMessage = Localization.getFormattedString(language, "DATE_NOT_DEFINED",dateNotDefinedArray);
		}

		
        json.put("valid", isValid);		
        json.put("errorMessage", errorMessage);
       
        // These headers, with an Expires date in the past, stop the browser from caching the
        // answer.
        data.getResponse().setHeader("Cache-Control","max-age=0,no-cache,no-store,post-check=0,pre-check=0");
        data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
        
        data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
    }
}
