/*
 * Serves static picker data to AJAX calls, handling currency requests itself and passing every
 * other option to GetStaticData. Currencies come either from AccountService, filtered by the
 * request's "user_action" for the current user, or from the full CurrencyData list. They are
 * sorted through a TreeSet ordered by a CurrencyComparator configured from order_col and
 * order_type. Each currency becomes a JSON item holding a link that runs a browser-side passBack
 * call, the plain ISO code, a flag image and the name. The final string is stored as UTF-8 bytes
 * in the "xmlHttpRequestResponse" template temp.
 */
package com.oblatro.portal.cash.common.actions;

import com.oblatro.portal.cash.common.services.AccountService;
import com.oblatro.portal.common.actions.GetStaticData;
import com.oblatro.portal.common.currency.Currency;
import com.oblatro.portal.common.currency.CurrencyComparator;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPUser;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extended class of <code>GetStaticData</code> which takes care of currency data operation + other cash extensions to static data.
 * 
 */
public class GetCashStaticData extends GetStaticData
{
	private static final Logger LOG = LoggerFactory.getLogger(GetCashStaticData.class);
	
	
	//Passed parameters
	protected static String FORMNAME_PARAMETER         = "formname";
	protected static String FIELDS_PARAMETER           = "fields";
	protected static String RUNDATA_PARAMETER		   = "parameter";
	protected static String BIGFIELDS_PARAMETER 	   = "bigfields";

	protected static final String NBSP                 = "&nbsp;";
	
	
	@Override
	public void doPerform(RunData data) throws UnsupportedEncodingException 
	{
		// Get parser
		ParameterParser params = data.getParameters();
		
		String option = params.getString("option");
		String currencyType = params.getString("currencyType");
		
		String jsonString = "";
		
		if ("currency".equals(option))
		{
			jsonString = getCurrencies (data, params, currencyType);
		}
		else
		{
			// Not a currency request => delegate to parent
			super.doPerform (data);
		}
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", jsonString.getBytes("UTF-8"));
	}
	
	
	private String getCurrencies(RunData data, ParameterParser params, String currencyType)
	{
		// order_col and order_type select the comparator's sort field and direction, and fields is
		// a JSON array of target field names used in each passBack call.
		String ORDER_COL = params.getString("order_col");
		String ORDER_TYPE = params.getString("order_type");
		String FIELDS = params.getString(FIELDS_PARAMETER);
		
		// The JSON we are going to be building up.
		JSONObject jsonParentObject = new JSONObject();
		try{
			// The top-level object names ISOCODE as both the identifier and the label field of the
			// items listed under "items".
			jsonParentObject.put("identifier", "ISOCODE");
			jsonParentObject.put("label", "ISOCODE");
		
			JSONArray jsonParentArray = new JSONArray();
			CurrencyComparator comparator = new CurrencyComparator();
			
			// A missing or empty order_type falls back to ascending, and a missing or empty
			// order_col to sorting by iso_code.
			if (ORDER_TYPE == null || ORDER_TYPE.length() == 0){
				comparator.setOrder("asc");
			}else
				comparator.setOrder(ORDER_TYPE);
				
			if (ORDER_COL == null || ORDER_COL.length() == 0){
				comparator.setField("iso_code");
			}else{
				comparator.setField(ORDER_COL);
			}
			
			// The TreeSet uses the comparator for duplicates as well as order, so two currencies
			// it reports as equal keep only the first one added.
			Set currencyList    = new TreeSet(comparator);
			Collection MTPCurrencies;
			
			// A non-empty user_action restricts the list to the currencies AccountService returns
			// for this user and action; otherwise all currencies are listed.
			if(data.getParameters().getString("user_action") != null && data.getParameters().getString("user_action").length() != 0)
            {
				MTPCurrencies = ((AccountService)(TurbineServices.getInstance()).getService("AccountService")).getCurrencies((GTPUser) data.getUser(), data.getParameters().getString("user_action"));
            }
			else
			{
				MTPCurrencies = CurrencyData.getAllCurrencies();
			}
			currencyList.addAll (MTPCurrencies);
			
			// Built once before the loop because the field-name array is identical for every row;
			// malformed fields JSON throws here, is caught below, and leaves a response with
			// identifier and label but no items.
			String fieldsArgument = toFieldsArgument(FIELDS);
			
			Iterator ite = currencyList.iterator();
			while(ite.hasNext())
			{
				Currency currency = (Currency)ite.next();
				
				String iso_code = currency.getIso_code().getValue();
				String name = currency.getName().getValue();
								
				StringBuilder fieldsValues = new StringBuilder();
				
				// add the current iso_code  to the lists of fields to be passed
				fieldsValues.append ("['").append(ConvertTools.filterString(iso_code)).append("']");
				
				// Example: fields '["cur_code","cur_name"]' and ISO code USD give
				// javascript:oblatro.dialog.passBack(['cur_code', 'cur_name'], ['USD']). Without
				// fields the first argument is null.
				StringBuilder jsPassBackCall = new StringBuilder();
				// call passback method to return results to parent window
				jsPassBackCall.append ("javascript:oblatro.dialog.passBack(")
				.append(fieldsArgument).append(", ")
				.append(fieldsValues.toString())
				.append(")");				
				
				JSONObject jsonObj = new JSONObject();
				
				// Build the A tag using the javascript:passBack() call as its href
				A link = new A(jsPassBackCall.toString()).addElement(ConvertTools.filterNull(iso_code));
				jsonObj.put("ISOCODELINK", link);
				jsonObj.put("ISOCODE", ConvertTools.filterNull(iso_code));
				// The flag path is built from the context path and the lowercased principal
				// country code, so a code "DE" gives <context>/content/images/flags/de.png.
				IMG flag = new IMG().setSrc(new StringBuilder(String.valueOf(EngineContext.getContextPath()))
						.append("/content/images/flags/")
						.append(currency.getPrinc_country_code().getValue().toLowerCase())
						.append(".png").toString());
				jsonObj.put("FLAG", flag);				
				jsonObj.put("NAME", ConvertTools.filterNull(name));
				jsonParentArray.put(jsonObj);
			}
			jsonParentObject.put("items", jsonParentArray);
		}catch(Exception e){
			LOG.error("Exception occured", e);
		}		
		return jsonParentObject.toString();
	}
	
	/**
	 * Converts a JSON array string into a JavaScript array literal: null gives the literal null,
	 * '["a","b"]' gives ['a', 'b'], and "[]" gives []. Each entry is read with optString and
	 * passed through ConvertTools.filterString before it is wrapped in single quotes.
	 */
	private static String toFieldsArgument(String fields) throws JSONException
	{
		if (fields == null)
		{
			return "null";
		}
		JSONArray names = new JSONArray(fields);
		StringBuilder argument = new StringBuilder("[");
		for (int i = 0; i < names.length(); i++)
		{
			if (i > 0)
			{
				argument.append(", ");
			}
			argument.append("'").append(ConvertTools.filterString(names.optString(i))).append("'");
		}
		return argument.append("]").toString();
	}
	
}
