/*
 * Supplies currency lists with ISO code, name and principal country code. getCurrencyList and
 * getBankCurrencyList both take currencies from CurrencyData, either for an owner bank or for no
 * bank. Both sort them through a TreeSet with CurrencyComparator and return them as "items" with a
 * "baseCurrency". They differ in how the bank is found and where the base currency comes from.
 * getCurrencyAndCountryCodeMap is static and reads ISO code to country code straight from the
 * database; CurrencyConversionService uses it too.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.currency.Currency;
import com.oblatro.portal.common.currency.CurrencyComparator;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * service class for currency data 
 * this class contains service methods related to currency ISO Code
 * and principal country code.
 * @see {@Link CurrencyListService}
*/
@Service
public class CurrencyListService {

	/** The Constant LOG. */
	private static final Logger LOG = LoggerFactory.getLogger(CurrencyListService.class);
	
	/** The Constant CURRENCY_LIST_QUERY. */
	public static final String CURRENCY_LIST_QUERY = "select distinct a.iso_code, a.name, a.princ_country_code from gtp_master_currency a, gtp_xch_rates b where b.bank_abbv_name = '*'"  
	+ " and (a.iso_code = b.iso_code or a.iso_code = b.base_iso_code)"  
	+ " order by a.iso_code";
	
	/**
	 * This method will return JSONObject containing list of currencies,
	 * it's ISO Code, principal country code and also base currency.
	 * @param user
	 * @return JSONObject
	 */
	public JSONObject getCurrencyList ( GTPUser user)throws Exception{
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonResult = new JSONObject();
		Collection MTPCurrencies=null; 
		final CurrencyComparator comparator = new CurrencyComparator();
		// Sorted ascending by ISO code; because a TreeSet keeps one element per comparator-equal
		// group, currencies the comparator treats as equal appear once.
		comparator.setOrder("asc");
		comparator.setField("iso_code");
		final Set currencyList  = new TreeSet(comparator);
		String bankName = user.getOwnerBankAbbvname();
		
		LOG.info("Reached to CurrencyListService from CurrencyListController");
		try{
			// Group users with a non-empty owner bank get that bank's currencies; every other user
			// gets the no-bank list.
			if( GTPSecurity.isGroup(user)
				&& !"".equals(bankName)){
				MTPCurrencies= CurrencyData.getAllCurrencies(bankName);
			}
			else{
				MTPCurrencies= CurrencyData.getAllCurrencies(null);
			}
			
			currencyList.addAll(MTPCurrencies);
			final Iterator ite = currencyList.iterator();
			while(ite.hasNext()){
				JSONObject jsonObj = new JSONObject();
				Currency currency = (Currency)ite.next();
				String iso_code = currency.getIso_code().getValue();
				String name = currency.getName().getValue();
				String princCountryCode = currency.getPrinc_country_code().getValue();
				jsonObj.put("isoCode", iso_code);
				jsonObj.put("name", name);
				jsonObj.put("principalCountryCode", princCountryCode);
				jsonArray.put(jsonObj);
			}
			jsonResult.put("items", jsonArray);
			// The base currency here is the user's own currency code, unlike getBankCurrencyList,
			// which reads it from the owner company.
			jsonResult.put("baseCurrency", user.getCur_code());
			if (LOG.isDebugEnabled()) {
                LOG.debug(String.format("Response data: %s", jsonArray.toString()));
            }
			
		}catch(JSONException e){
			// Only JSON errors are wrapped here; other exceptions from the currency lookup pass
			// through unchanged.
			throw new GTPException("Failed to retrive isoCode, name of currency and principal country code", e);
		}
		return jsonResult;
	}

	/**
	 * This method will return map containing key as currency ISO Code 
	 * and values as principal country code.
	 * @return Map
	 * @throws Exception
	 */
    public static Map getCurrencyAndCountryCodeMap() throws Exception {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        HashMap<String, String> currencyAndCountryCodeMap = new HashMap<String, String>();
        try {
            // Each call opens a pooled connection, and the finally block closes it with the
            // statement and result set, even after the return inside the try.
            connection = PoolBrokerService.getConnection();
            preparedStatement = connection.prepareStatement(CURRENCY_LIST_QUERY);
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) {
            	// If an ISO code appears on more than one row, the country code of the last row
            	// read is kept.
            	currencyAndCountryCodeMap.put(resultSet.getString("iso_code"), resultSet.getString("princ_country_code"));
            }
            return currencyAndCountryCodeMap;
        
        } catch (SQLException | GTPException e) {
            throw new GTPException("Failed to retrive iso_code and country_code", e);
        }
        finally {
            Utils.closeResources(connection, preparedStatement, resultSet);
        }
    }
    
    /**
     * This method will return JSONObject containing list of currencies,
     * it's ISO Code, principal country code and also base currency
     * for particular bank and customer.
     * @param user
     * @param data
     * @return JSONObject
     * @throws Exception
     */
    public JSONObject getBankCurrencyList ( GTPUser user, GTPRunData data)throws Exception{
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonResult = new JSONObject();
		String bankName = "";
		try {
			// The bank is the abbreviation of the company that owns the user's company; if the
			// lookup fails it stays "" and the no-bank list is used.
			bankName = GTPSecurity.getCompany(GTPSecurity.getCompany(user.getCompanyId()).getOwner_id()).getAbbv_name();
		} catch (GTPException e1) {
			LOG.debug("", e1);
		}
		
		final CurrencyComparator comparator = new CurrencyComparator();
		// No order or field is set on this comparator, unlike getCurrencyList, so sorting and
		// duplicate removal rest on the comparator's own settings.
		final Set currencyList  = new TreeSet(comparator);
		Collection MTPCurrencies = null; 
		// This check uses isGroupCustomer, whereas getCurrencyList uses isGroup.
		if( GTPSecurity.isGroupCustomer(user)
		                && !"".equals(bankName)){
			MTPCurrencies= CurrencyData.getAllCurrencies(bankName);
		}
		else{
			MTPCurrencies= CurrencyData.getAllCurrencies(null);
		}
		
		currencyList.addAll(MTPCurrencies);
		try{
			final Iterator ite = currencyList.iterator();
			while(ite.hasNext()){
				JSONObject jsonObj = new JSONObject();
				Currency currency = (Currency)ite.next();
				jsonObj.put("isoCode", currency.getIso_code().getValue());
				jsonObj.put("name", currency.getName().getValue());
				jsonObj.put("principalCountryCode", currency.getPrinc_country_code().getValue());
				jsonArray.put(jsonObj);
			}
			jsonResult.put("items", jsonArray);
			// The base currency is the owner company's base currency code; a GTPException from
			// these lookups is not caught here and reaches the caller.
			jsonResult.put("baseCurrency", GTPSecurity.getCompany(GTPSecurity.getCompany(user.getCompanyId()).getOwner_id()).getBase_cur_code());
			if (LOG.isDebugEnabled()) {
                LOG.debug(String.format("Response data: %s", jsonArray.toString()));
            }
			
		}catch(JSONException e){
			throw new GTPException("Failed to retrive isoCode, name of currency and principal country code", e);
		}
		return jsonResult;
	}
}
