/*
 * Answers an AJAX request with whether intermediary bank details are mandatory for a given bank
 * name, transfer currency and country code. doPerform reads the three request parameters and then
 * runs up to three checks in order. The first is a best-match P516 parameter set keyed by bank and
 * currency. The second is the P515 country rows, checked by getLargeParamDataForCountryCode. The
 * last is the master country/currency check. The indicator becomes "Y" only when P516 exists,
 * neither parameter lookup matches and the master check fails; every other path reports "N".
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

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * Class for Fetching Intermediary Mandatory indicator.
 */
public class IntermediaryDetailValidation extends AjaxAction{
	
	@Override
	public void doPerform (RunData data) throws Exception
	{
	
			JSONObject resultJSON = new JSONObject();
			JSONObject itemsJSONArray = new JSONObject();
			String mandatoryIndicator = "";
			// Counts how many of the two parameter lookups matched; zero is the only case that
			// reaches the master country/currency check.
			int count = 0 ;
			GTPUser user = (GTPUser) data.getUser();
			String language = user.getLanguage();
			try{
			GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
			Integer bankId = company.getOwner_id();
			
			String issuingBank = data.getParameters().getString("bank_name");
			String transferCurrency = data.getParameters().getString("currency_code");
			String countryCode = data.getParameters().getString("country_code");
			
			//check if Intermediary Mandatory Indicator exists in Param Data or not.
			if (!ParameterData.checkParameterExistance("P516"))
			{
				// Without P516 in the parameter data, no lookup runs and the answer is not
				// mandatory.
				mandatoryIndicator = "N";
			}
			else
			{
				ParameterKey pKeyReport = new ParameterKey();
				pKeyReport.setCompany_id(bankId);
				pKeyReport.setParm_id("P516");
				pKeyReport.setBrch_code("00001");
				pKeyReport.addKey("KEY_1", issuingBank);
				pKeyReport.addKey("KEY_2", transferCurrency);
				// Best match for this bank on branch "00001" and the bank/currency pair; any
				// returned entry counts as a match, and its contents are not read.
				List paramKeys = ParameterData.retrieveBestMatchParameterSetFromCache(pKeyReport);
				Iterator iterator = paramKeys.iterator();
				if (iterator.hasNext())
				{
					mandatoryIndicator = "N";
					++count;
				}
				 // Check if Intermediary Mandatory Indicator exists for this particular country Code, only if above search has not yeilded any result .
				if(!"N".equalsIgnoreCase(mandatoryIndicator)){
				if(getLargeParamDataForCountryCode(issuingBank,transferCurrency,countryCode,bankId))
				{
					mandatoryIndicator = "N";
					++count;
				 }
				}
				
				 // Check Master Country Currency Table only if above search has not yeilded any result .
				if(count == 0) {
					// A failed master check makes the indicator mandatory; a passed one leaves it
					// "", which the reply below treats as "N".
					if(!CurrencyUtils.validateMasterCurrencyCountryCode(countryCode, transferCurrency))
				       {
					mandatoryIndicator = "Y";
				  }
			}		
		 }
			
			if ("Y".equalsIgnoreCase(mandatoryIndicator))
			{
				itemsJSONArray.put("StatusCode", "Mandatory");
				itemsJSONArray.put("mandatoryIndicator", "Y");
				itemsJSONArray.put("bankname", issuingBank);
				itemsJSONArray.put("currencyCode", transferCurrency);
				itemsJSONArray.put("countryCode", countryCode);
				itemsJSONArray.put("paramId","P515");
				
				
			}
			else
			{
				itemsJSONArray.put("StatusCode", "NotMandatory");
				itemsJSONArray.put("mandatoryIndicator", "N");
				itemsJSONArray.put("bankname", issuingBank);
				itemsJSONArray.put("currencyCode", transferCurrency);
				itemsJSONArray.put("countryCode", countryCode);
				itemsJSONArray.put("paramId","P515");
			}
			
			} catch (Exception e){
				String error = "Error while retrieving data from DB ";
				GTPException gtpException = new GTPException(data,error,e);
				gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
			}
			resultJSON.put("items", itemsJSONArray);
			String items = resultJSON.toString();
			setResponse(data,items.getBytes("UTF-8"),"application/json",true);
	}
	
	
	/** 
	 * This method checks if Intermediary Mandatory indicator exists for particular country Code.
	 * If it exists, then it returns True else False.
	 * 
	 * @return true if the country code is found in the P515 data
	 * @throws GTPException
	 */
	public boolean getLargeParamDataForCountryCode(String issuingBank, String transferCurrency, String countryCode,Integer bankId) throws GTPException
	{
		
		// Scans the best-match P515 rows for the bank (KEY_1) and currency (KEY_2) and returns
		// true at the first row whose DATA_1 equals countryCode ignoring case, so "gb" matches
		// "GB"; no rows or no match gives false.
		boolean exist = false;
		String couCode = "";
		LargeParameterData lData = null;
		LargeParameterKey lKey = new LargeParameterKey();
		
		lKey.setParm_id("P515");
		lKey.setCompany_id(bankId);
		lKey.setBrch_code("00001");
		lKey.addKey("KEY_1",  issuingBank);
		lKey.addKey("KEY_2", transferCurrency);
		lData = LargeParameterData.retrieveBestMatchLargeParameterData(lKey);
		if (!lData.getData().isEmpty())
	      {
	          Iterator<Map<String, String>> iter = lData.getData().iterator();
	          while (iter.hasNext())
	          {
	        	  Map<String, String> largeData =  iter.next();
		          couCode = largeData.get("DATA_1");
		          if (countryCode.equalsIgnoreCase(couCode))
		          { 
		        	  exist = true;
		        	  break;
		          }	
				}
	      }
		return exist;
	}
	
	
}
