/*
 * Builds the JSON strings behind the currency and country listings. Each method loads the full
 * list, sorts it ascending, skips offset entries, copies up to limit entries into a JSON array,
 * and adds a _meta object holding itemCount, limit and a pageCount from OpenAPIUtil. Currencies
 * come from CurrencyData sorted by ISO code, and countries come from CodeData for the current
 * user's company and language. Neither method keeps state between calls.
 */
package com.peltedex.openapi.api.staticdata;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.oblatro.portal.common.currency.Currency;
import com.oblatro.portal.common.currency.CurrencyComparator;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.stereotype.Component;

/**
 * Static Data Service
 *
 */
@Component
public class StaticDataService {

	/**
	 * Code table id passed to CodeData.retrieveCodeData when countries are loaded.
	 */
	private static final String COUNTRY_CODE_ID = "C006";
	/**
	 * Passed as the default argument to ListElement.getData when code_val and long_desc are read.
	 */
	private static final String EMPTY_STRING = "";

	/**
	 * Method to retrieve currency list.
	 * @param offset
	 * @param limit
	 * @return
	 * @throws GTPException
	 */
	public String getCurrencies(Integer offset,Integer limit) throws GTPException, JSONException
    {
        final JSONObject jsonParentObject = new JSONObject();
        final JSONArray jsonParentArray = new JSONArray();
        final JSONObject jMetaObj = new JSONObject();
        int itemCount = 0;
    	final CurrencyComparator comparator = new CurrencyComparator(); 
    	comparator.setOrder("asc"); 
    	comparator.setField("iso_code");      
    	// The TreeSet orders currencies by the comparator configured above, and keeps only one of
    	// any entries that the comparator treats as equal.
    	final Set<Currency> currencyList = new TreeSet<Currency>(comparator);
    	Collection mtpCurrencies = null;
        mtpCurrencies =  CurrencyData.getAllCurrencies(null);
        currencyList.addAll(mtpCurrencies);
        int count=0;
        int limitCount=0;
        final Iterator<Currency> ite = currencyList.iterator();
        while (ite.hasNext()) { 
        	// Skipped entries only advance the iterator. For example, with offset 2 and limit 3
        	// over ten currencies, the first two are skipped, the third to fifth are emitted, and
        	// the loop breaks once limitCount reaches 3. An offset at or past the end yields an
        	// empty array.
        	if (count < offset) {
        		count++;
        		ite.next();
        		continue;
        	}
    	  	// limitCount is incremented before the row is built, so it is already 1 for the first
    	  	// emitted row. A limit of 0 therefore never matches the break test, and every
    	  	// remaining row is emitted.
    	  	++limitCount;
        	final Currency currency = ite.next();
        	final String isoCode = currency.getIso_code().getValue();
	        final String name = currency.getName().getValue();
	        final String decimalNumber = currency.getDecimal_number().getValue().toString();
	        final JSONObject jsonObj = new JSONObject();
	        jsonObj.put("isocode", ConvertTools.filterNull(isoCode));
	        jsonObj.put("name", ConvertTools.filterNull(name));
	        jsonObj.put("minorUnits", ConvertTools.filterNull(decimalNumber));
	        jsonParentArray.put(jsonObj);
	      	if (limitCount == limit) {
	      		break;
	      	}
        }
        // itemCount is the size of the raw collection, not of the sorted set, so it also counts
        // entries the TreeSet may have merged.
        itemCount = mtpCurrencies.size();
        jMetaObj.put("itemCount", itemCount);
        jMetaObj.put("limit", limit);
        jMetaObj.put("pageCount", OpenAPIUtil.getPageCount(itemCount, limit));
        jsonParentObject.put("currencies", jsonParentArray);
        jsonParentObject.put("_meta", jMetaObj);
		return jsonParentObject.toString();
  }
	
	/**
	 * The user in data must be a GTPUser, because its company id and language are cast out of it
	 * for the code data lookup. Rows are ordered by a ListComparator built on code_val and
	 * long_desc and set to ascending.
	 */
	public String getCountries(RunData data,Integer offset,Integer limit) throws GTPException{
		final JSONObject jsonParentObject = new JSONObject();
		JSONArray jsonParentArray = new JSONArray();
        final JSONObject jMetaObj = new JSONObject();
        int itemCount = 0;
		ListComparator tmpComparator = null;
		tmpComparator = new ListComparator("code_val", "long_desc", true);
		tmpComparator.setAscending(true);
		final ListElementSet tmpSet = CodeData.retrieveCodeData(data, "00001", String.valueOf(((GTPUser) data.getUser()).getCompanyId()), "*", "*", COUNTRY_CODE_ID, ((GTPUser) data.getUser()).getLanguage(), tmpComparator, null);
		Iterator iter = tmpSet.elements();
		ListElement element;
		String codeValue=null;
		String codeDescription=null;
		int count = 0;
		int limitCount = 0;
		while (iter.hasNext()) {
			// Offset and limit are handled as in getCurrencies: skipped rows only advance the
			// iterator, and the loop stops once limitCount equals limit.
			if (count < offset) {
        		count++;
        		iter.next();
        		continue;
        	}
			++limitCount;
            element = (ListElement)iter.next();
            // code_val becomes alpha2code and long_desc becomes name. Each is read with
            // EMPTY_STRING as the default argument and then passed through
            // ConvertTools.filterNull.
            codeValue = (String) element.getData("code_val", EMPTY_STRING);
            codeDescription = (String) element.getData("long_desc", EMPTY_STRING);
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("alpha2code", ConvertTools.filterNull(codeValue));
            jsonObj.put("name", ConvertTools.filterNull(codeDescription));
            jsonParentArray.put(jsonObj);
	      	if (limitCount == limit) {
	      		break;
	      	}
		}
		// Unlike the currency count, itemCount here is the size of the same sorted set that was
		// paged.
		itemCount = tmpSet.size();
		jMetaObj.put("itemCount", itemCount);
		jMetaObj.put("limit", limit);
		jMetaObj.put("pageCount", OpenAPIUtil.getPageCount(itemCount, limit));
		jsonParentObject.put("countries", jsonParentArray);
		jsonParentObject.put("_meta", jMetaObj);
		return jsonParentObject.toString();
	}
}
