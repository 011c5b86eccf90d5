/*
 * Decides whether a country code must be given for a bank and transfer currency, and returns the
 * answer as JSON. doPerform first consults parameter P514 for the bank and currency. If that finds
 * nothing, getLargeParamDataForCountryCode searches P515 rows for the requested country code. Only
 * when neither lookup matches does the master currency and country check decide. The result echoes
 * the three inputs with a StatusCode and a Y or N mandatoryIndicator and is sent through
 * setResponse.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tools.CurrencyUtils;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * 
 * ValidateCountryCode checks whether the country code is mandatory for the given bank and currency.
 */
public class ValidateCountryCode extends AjaxAction 
{
	
	@Override
	public void doPerform( RunData data ) throws Exception {
		JSONObject resultJSON = new JSONObject();
		JSONObject itemsJSONArray = new JSONObject();
		// Starts empty, so only the master check can make it "Y"; every other path ends as
		// NotMandatory.
		String mandatoryIndicator="";
		// Counts the parameter lookups that matched; zero sends the request to the master currency
		// check.
		int count=0;
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final GTPCompany company = GTPSecurity.getCompany(user
				.getCompany_abbv_name());
		// The owner id of the user's company is the company id for both the P514 and the P515
		// keys.
		final Integer bankId = company.getOwner_id();
		try {
			final String issuingBank = data.getParameters().getString("bank_name");
			final String transferCurrency = data.getParameters().getString("currency_code");
			final String countryCode = data.getParameters().getString("country_code");
			// When P514 is not defined, no lookup runs and the answer is "N".
			if(!ParameterData.checkParameterExistance("P514")){
				mandatoryIndicator="N";
			}
			else
			{
				final ParameterKey pKeyReport = new ParameterKey();
				pKeyReport.setCompany_id(bankId);
				pKeyReport.setParm_id("P514");
				pKeyReport.setBrch_code("00001"); 
				pKeyReport.addKey("KEY_1", issuingBank);
				pKeyReport.addKey("KEY_2", transferCurrency);
				// Only whether the best-match set is non-empty matters; its contents are not read.
				List paramKeys = ParameterData.retrieveBestMatchParameterSetFromCache(pKeyReport);
				final Iterator iterator = paramKeys.iterator();
				if(iterator.hasNext())
				{
					mandatoryIndicator="N";
					count++;
				}
				// The "N" test skips the P515 lookup once P514 matched, so count never exceeds 1.
				if(!"N".equalsIgnoreCase(mandatoryIndicator) && getLargeParamDataForCountryCode(issuingBank,transferCurrency,countryCode,bankId))
				{
						mandatoryIndicator="N";
						count++;
				}
				if(count==0)
				{
					// Reached only with no parameter match; for example, if
					// validateMasterCurrencyCountryCode returns false, the indicator becomes "Y"
					// and the status is Mandatory.
					if(!CurrencyUtils.validateMasterCurrencyCountryCode(countryCode, transferCurrency)){
						mandatoryIndicator="Y";
					}
				}
			}
			// Compared ignoring case; any value other than Y falls to the NotMandatory branch.
			if("Y".equalsIgnoreCase(mandatoryIndicator))
			{
				itemsJSONArray.put("StatusCode","Mandatory");
				itemsJSONArray.put("mandatoryIndicator","Y");
				itemsJSONArray.put("bankname",issuingBank);
				itemsJSONArray.put("currencyCode",transferCurrency);
				itemsJSONArray.put("countryCode",countryCode);
			}
			else
			{
				itemsJSONArray.put("StatusCode","NotMandatory");
				itemsJSONArray.put("mandatoryIndicator","N");
				itemsJSONArray.put("bankname",issuingBank);
				itemsJSONArray.put("currencyCode",transferCurrency);
				itemsJSONArray.put("countryCode",countryCode);
			}
		}
		catch (Exception e) {
			final String error = "Error while retrieving data from DB ";
			// The failure is reported through toECS in the user's language. Items keeps only the
			// keys put before the exception, possibly none, and the response is still sent.
			final GTPException gtpException = new GTPException(data, error, e);
	    	gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		resultJSON.put( "items", itemsJSONArray);
		final String items = resultJSON.toString();	
		setResponse(data, items.getBytes(StandardCharsets.UTF_8), "application/json", true);
	}

	/**
	 * 
	 * @param issuingBank	Bank Name
	 * @param transferCurrency	Transfer Currency
	 * @param countryCode	Country Code to look for
	 * @param bankId		Bank ID of the Bank
	 * @return boolean 		True or False
	 * @throws GTPException					
	 */
	public boolean getLargeParamDataForCountryCode(
			final String issuingBank, final String transferCurrency, final String countryCode,
			final Integer bankId) throws GTPException {
		// Returns true on the first P515 row whose DATA_1 equals countryCode ignoring case, so
		// "ab" matches "AB". It returns false when no row matches or the data list is empty.
		boolean exist = false;
		String couCode="";
		LargeParameterData lData = null;
		final LargeParameterKey lKey = new LargeParameterKey();
		lKey.setParm_id("P515");
		lKey.setCompany_id(bankId);	
		lKey.setBrch_code("00001");
		lKey.addKey("KEY_1", issuingBank);
		lKey.addKey("KEY_2", transferCurrency);
		// The best match is keyed by bank id, branch 00001, bank name and currency.
		lData = LargeParameterData
		.retrieveBestMatchLargeParameterData(lKey);
		if(!lData.getData().isEmpty()){
			final Iterator<Map<String, String>> iter = lData.getData().iterator();
			while (iter.hasNext()) {
			final Map<String, String> largeData = iter.next();
			couCode = largeData.get("DATA_1");
			if(countryCode.equalsIgnoreCase(couCode)){
				exist = true;
				break;
			}
		}
		}
		return exist;
	}

}
