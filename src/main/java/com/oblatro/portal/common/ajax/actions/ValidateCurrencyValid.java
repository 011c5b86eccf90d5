package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.currency.Currency;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.tools.CurrencyUtils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * 
 * ValidateCurrencyValid checks if the currency entered in a transfer 
 * can be mapped in the Currency module and MTP parameters or not.
 */
public class ValidateCurrencyValid extends AjaxAction {
	
	@Override
	public void doPerform ( RunData data ) throws Exception
	{

		final GTPUser user = (GTPUser) data.getUser();
		JSONObject resultJSON = new JSONObject();
		String bankAbbvName=null;
		// Retrieve the bank of the user.
		try{	
			// Customers resolve to their owning bank's name, others to their own company's; if the
			// company is not found, bankAbbvName stays null and is passed on.
			if(GTPSecurity.isCustomer(user)){
				final GTPCompany company = GTPSecurity.getCompany(user
						.getCompanyId());
				bankAbbvName = GTPSecurity.getCompany(
						company.getOwner_id().intValue()).getAbbv_name();
			}
			else{
				final GTPCompany company = GTPSecurity.getCompany(user
						.getCompanyId());
				bankAbbvName = GTPSecurity.getCompany(
						company.getIdAsInt()).getAbbv_name();
			} 
		}catch(CompanyNotFoundException e){
			GTPException.log("ClassName Not Found", e);
		}
		final String subProductCode = data.getParameters().getString( "subproductcode");
		final String transferCurrency = data.getParameters().getString( "transferCurCode");
		boolean doFilterCurrencies = CurrencyUtils.filterCurrenciesByProductType;
		boolean isValid = false;
		/*
		 * Step 1. Do not filter currencies if not required.
		 */
		if(!doFilterCurrencies || (!subProductCode.equals("MT103") && !subProductCode.equals("RTGS"))){
			isValid = true;
		}
		else{
			isValid = compareCurrencies(data, subProductCode, bankAbbvName, transferCurrency);
		}
		
		resultJSON.put( "isValid", isValid);
		final String items = resultJSON.toString();	
		setResponse(data, items.getBytes("UTF-8"), "application/json", true);	
	}
	
	/**
	 * Step2 : Compare the currencies with Currency module and MTP Parameters. 
	 * 
	 * @param data
	 * @param subProductCode
	 * @param bankAbbvName
	 * @param transferCurrency
	 * @return
	 * @throws GTPException
	 */
	@SuppressWarnings("unchecked")
	public boolean compareCurrencies(RunData data, final String subProductCode, String bankAbbvName, final String transferCurrency) throws GTPException{
		
		boolean isProductEnabled = false;
		boolean exists = false;
		// The product is enabled only when the config holds exactly "Y"; otherwise both branches
		// below return false.
		final Map productCcyConfig = CurrencyUtils.retrieveCurrencies("FT", subProductCode, bankAbbvName);
		isProductEnabled = "Y"
						.equals(productCcyConfig.get(CurrencyUtils.PRODUCT_CURRENCY_ENABLED));

		final Set productCurrencies = (Set) productCcyConfig.get(CurrencyUtils.PRODUCT_CURRENCIES_LIST);
		Set currencyList = new TreeSet();
		Collection mtpCurrencies = null;
		// An empty product list falls back to all MTP currencies, those of the user's bank for
		// group users with a non-empty bank name.
		if(productCurrencies.isEmpty()){
			if (GTPSecurity.isGroup(data) && !"".equals(bankAbbvName))
			{
				mtpCurrencies = CurrencyData.getAllCurrencies(bankAbbvName);
			}
			else{
				mtpCurrencies = CurrencyData.getAllCurrencies(null);
			}
			currencyList.addAll(mtpCurrencies);
			exists = validateMasterCurrency(isProductEnabled, currencyList, transferCurrency);						
		}
		else{
			if(isProductEnabled){
				// A non-empty product list is matched directly against the transfer currency code.
				if(productCurrencies.contains(transferCurrency)){
					exists = true;
				}
			}
		}
	
	return exists;
		
	}
	/**
	 * Step3 : Checks whether the transfer currency is among the given currencies,
	 * provided the product currency setting is enabled.
	 * 
	 * @param isProductEnabled
	 * @param currencyList
	 * @param transferCurrency
	 * @return
	 */
	public boolean validateMasterCurrency (boolean isProductEnabled, Set currencyList, final String transferCurrency){
		// Compares against each currency's ISO code, case-sensitive; when disabled, returns false
		// without scanning.
		String isoCode;
		boolean flag = false;
		if(isProductEnabled){
			final Iterator ite  = currencyList.iterator();
			while(ite.hasNext()){
				final Currency currency = (Currency) ite.next();
				isoCode = currency.getIso_code().getValue();
				if(transferCurrency.equals(isoCode)){
						flag = true;
						break;
				}
			}
		}
		return flag;
	}
}
