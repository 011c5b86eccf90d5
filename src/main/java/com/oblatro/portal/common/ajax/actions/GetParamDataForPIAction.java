/*
 * Returns, as a JSON object with identifier and label keys and an items array, the delivery modes
 * allowed for a customer bank and sub-product. doPerform looks up the best-matching P999 parameter
 * rows for the bank, the sub-product and "FT". For sub-products PICO and PIDD it reads the "Y"
 * flags in columns DATA_1 to DATA_4 and adds one id/name entry per flag, with the name decoded in
 * the user's language. The response objects and the language live in instance fields; doPerform
 * resets them first and the helper methods write into them, so the helpers depend on doPerform
 * having prepared that state.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetParamDataForPIAction extends AjaxAction{

	/**
	 * Logger
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(GetParamDataForPIAction.class);

	/**
	 * Code id passed to Localization.getDecode to turn a mode code into its display name.
	 */
	private static final String LOCALE_CODE_ID_FOR_FT_PI_DELIVERY_MODE = "N018";
	private static final String JSON_KEY_NAME = "name";
	private static final String JSON_KEY_ID = "id";
	/**
	 * doPerform replaces all three objects for each request, and the add methods append to
	 * paramDataRecord.
	 */
	JSONObject responseJSON = new JSONObject();
	JSONObject paramDataRecords = new JSONObject();
	JSONArray paramDataRecord = new JSONArray();
	/**
	 * Starts as the default language and is overwritten with the user's language in doPerform.
	 */
	String userLanguage = DefaultResourceProvider.LANGUAGE;
	
	/**
	 * Scans columns DATA_from to DATA_to inclusive and adds an entry for each one holding "Y"; for
	 * example, DATA_1 and DATA_3 set to "Y" add codes 06 and 08 in that order, and columns outside
	 * 1 to 4 add nothing.
	 */
	public void addPIDeliveryModesAsJSONObjectToJSONArray(ParameterData paramData, int fromRecordColumn, int toRecordColumn) throws JSONException {
		for(int i = fromRecordColumn; i <= toRecordColumn; i++){
			if ("Y".equals(paramData.getData("DATA_" + i))){
				// Columns DATA_1 to DATA_4 map to delivery mode codes "06" to "09"
				switch (i) {
				case 1:
					addParamDataAsKeyNameJSONObjectToJSONArray(LOCALE_CODE_ID_FOR_FT_PI_DELIVERY_MODE, "06");
					break;
				case 2:
					addParamDataAsKeyNameJSONObjectToJSONArray(LOCALE_CODE_ID_FOR_FT_PI_DELIVERY_MODE, "07");
					break;
				case 3:
					addParamDataAsKeyNameJSONObjectToJSONArray(LOCALE_CODE_ID_FOR_FT_PI_DELIVERY_MODE, "08");
					break;
				case 4:
					addParamDataAsKeyNameJSONObjectToJSONArray(LOCALE_CODE_ID_FOR_FT_PI_DELIVERY_MODE, "09");
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * @param data
	 */
	@Override
	public void doPerform(final RunData data) throws GTPException {
		final GTPUser user = (GTPUser) data.getUser();
		userLanguage = user.getLanguage();
		
		String customerBank = data.getParameters().getString("customer_bank");
		String subProdCode = data.getParameters().getString("sub_product_code");

		try {
				responseJSON = new JSONObject();
				paramDataRecord = new JSONArray();
				paramDataRecords = new JSONObject();
				// paramDataRecords is attached before it is filled; since the response holds the
				// same object, items added later still appear in the output.
				responseJSON.put("deliveryModes", paramDataRecords);
				paramDataRecords.put("identifier", JSON_KEY_ID);
				paramDataRecords.put("label", JSON_KEY_NAME);
				paramDataRecords.put("items", paramDataRecord);
				
				final ParameterKey keys = new ParameterKey();
	
				// Branch, parameter id and company are fixed, and only KEY_1 and KEY_2 come from
				// the request.
				keys.setBrch_code("00001");
				keys.setParm_id("P999");
				keys.setCompany_id("**");
				keys.addKey("KEY_1", customerBank);
				keys.addKey("KEY_2", subProdCode);
				keys.addKey("KEY_3", "FT");
	
				// retrieve the best matching parameter data
				for (final Iterator itr = ParameterData.retrieveBestMatchParameterSet(keys).iterator();itr.hasNext();) {
					final ParameterData paramDataRow = (ParameterData) itr.next();
					// Other sub-products produce an empty items array; each matching row adds its
					// own entries, so two rows flagging the same mode yield duplicate ids.
					if ("PICO".equals(subProdCode) || "PIDD".equals(subProdCode)) {
						//Delivery modes are held in columns DATA_1 to DATA_4
						int fromParamDataColumn = 1;
						int toParamDataColumn = 4;
						addPIDeliveryModesAsJSONObjectToJSONArray(paramDataRow, fromParamDataColumn, toParamDataColumn);
					}
				}
				
				// Headers and response values are set only after the list is built; a JSON or
				// encoding failure skips them and throws GTPException.
				data.getResponse().setHeader("Cache-Control","max-age=0,no-cache,no-store,post-check=0,pre-check=0");
				data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
				data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType","application/json; charset=utf-8");
				data.getTemplateInfo().setTemp("xmlHttpRequestResponse",responseJSON.toString().getBytes("UTF-8"));
		}
		catch (JSONException e) {
			LOG.error("JSONException", e);
			throw new GTPException("Error while preparing JSON", e);
			
		} catch (UnsupportedEncodingException e) {
			LOG.error("UnsupportedEncodingException", e);
			throw new GTPException("Encoding used is not supported", e);
		}
	}

	/**
	 * Builds one id/name object, with the name decoded in the current userLanguage, and appends it
	 * to the shared items array.
	 */
	private void addParamDataAsKeyNameJSONObjectToJSONArray(String localeCodeID, String paramDataFieldValue) throws JSONException{
		JSONObject paramDataColumn = new JSONObject();
		paramDataColumn = new JSONObject();
		paramDataColumn.put(JSON_KEY_ID, paramDataFieldValue);
		paramDataColumn.put(JSON_KEY_NAME, Localization.getDecode(userLanguage, localeCodeID, paramDataFieldValue));
		paramDataRecord.put(paramDataColumn);
	}

}
