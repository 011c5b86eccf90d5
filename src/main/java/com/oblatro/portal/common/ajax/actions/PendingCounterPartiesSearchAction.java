/*
 * Builds the JSON grid of counterparties pending activation for the user's company and returns it
 * as a UTF-8 AJAX response. doPerform calls getGridData, which loads the pending beneficiaries
 * through StaticBeneficiarySet. getGridData turns each beneficiary into a row holding an index, a
 * POST link, the counterparty company and a date. doPerform then sets headers that stop caching
 * and stores the JSON bytes in the template temp that carries the response.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiarySet;

import java.sql.Timestamp;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.A;
import org.apache.turbine.util.RunData;
import org.jfree.util.Log;
import org.json.JSONArray;
import org.json.JSONObject;

public class PendingCounterPartiesSearchAction extends AjaxAction {
	
	/**
	 * Target screen of every link built in getGridData.
	 */
	static private String SCREEN_NAME = "BankSystemFeaturesScreen";
	
	/**
     * Responds with the grid data of the counterparties pending activation, as JSON.
     */
	@Override
	public void doPerform(RunData data) throws GTPException {
		// The grid is built before any header is set, so a failure in getGridData throws before
		// the response is touched.
		final JSONObject json = this.getGridData(data);

		// These headers stop caching, and the Expires date lies in the past, so the response
		// counts as already expired.
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
        data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
        data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
        try{
        	// The bytes are encoded in UTF-8 to match the charset in the content type set just
        	// above; any failure is logged and rethrown as a GTPException.
        	data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
        }
        catch (final Exception e)
        {
            Log.error(this.getClass(),e);
            throw new GTPException(e);
        }
		
	}
	
	/**
	 * Any exception is wrapped in a GTPException, so the caller gets either the full grid or no
	 * JSON at all.
	 */
	public JSONObject getGridData(RunData data) throws GTPException {
		GTPUser user = (GTPUser) data.getUser();
		// Create the JSON response
		final JSONObject jsonData = new JSONObject();
		try {
			// Prepare header metadata.
			jsonData.put("identifier", "INDEX_ID");
			jsonData.put("label", "Beneficiary");
			final JSONArray arr = new JSONArray();
			
			RequestParametersSet paramsModifySet = new RequestParametersSet()
			 .add(new RequestParameter("operation", "MODIFY_FEATURES"))
			 .add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE_MC"))
			 .add(new RequestParameter("featureid", "%"));
			// The index is incremented before it is used, so three beneficiaries get INDEX_ID 1, 2
			// and 3.
			int index = 0;
			StaticBeneficiarySet staticBeneficiarySet = new StaticBeneficiarySet();
			List<StaticBeneficiary> staticBeneficiaryList = staticBeneficiarySet.getPendingActiviationBeneficiary(data, user.getCompanyId());
			for (StaticBeneficiary staticBeneficiary : staticBeneficiaryList) {
				index++;
				JSONObject jsonObj = new JSONObject();
				String beneficiaryCompanyAbbvName = "";
				String beneficiaryModifiedDttm = "";
				jsonObj.put("INDEX_ID", index);
				// If the counterparty_company field is missing, COMPANY is an empty string.
				beneficiaryCompanyAbbvName = staticBeneficiary.getObjectData().getField("counterparty_company") == null ? "" : staticBeneficiary.getObjectData().getField("counterparty_company").getStringValue();
				TimeField modifiedDttmField = (TimeField) staticBeneficiary.getObjectData().getField("modified_dttm");
				// The modified time is converted to a date string and back into a Timestamp, which
				// normalizeXML then formats for CREATION_DATE.
				beneficiaryModifiedDttm = modifiedDttmField == null ? "" : ConvertTools.timestampToDateString(modifiedDttmField.getValue());
				Timestamp baneficiaryDateInTimestamp = ConvertTools.stringDateToTimestamp(beneficiaryModifiedDttm);
				// If the beneficiary has no company abbv name, the link opens counterparty
				// customer maintenance keyed by company id and abbv name. Otherwise it opens
				// customer account maintenance keyed by the beneficiary company abbv name. A new
				// set is built for each row, so parameters never carry over between rows.
				if(StringUtils.isEmpty(staticBeneficiary.getBeneficiary_company_abbv_name().getValue())){
					paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("option", "COUNTERPARTY_CUST_MAINTENANCE_MC"));
					paramsModifySet.add(new RequestParameter("operation", "COUNTERPARTY_CUSTOMER_ASC"))
					 .add(new RequestParameter("featureid", staticBeneficiary.getCompany_id().getStringValue()))
					 .add(new RequestParameter("featurename", staticBeneficiary.getAbbv_name().getValue()));
				}
				else{
					paramsModifySet = new RequestParametersSet()
					 .add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE_MC"));
					paramsModifySet.add(new RequestParameter("operation", "MODIFY_FEATURES"))
					 .add(new RequestParameter("featureid", staticBeneficiary.getBeneficiary_company_abbv_name().getStringValue()));
				}
				// The link text is the beneficiary's abbv name, and the link's HTML string becomes
				// the COUNTERPARTY_ID cell.
				A anchorModify = AnchorBuilder.newPOSTAnchor(staticBeneficiary.getAbbv_name().getStringValue()
						, SCREEN_NAME, paramsModifySet);
				jsonObj.put("COUNTERPARTY_ID", anchorModify.toString());
				jsonObj.put("COMPANY", beneficiaryCompanyAbbvName);
				jsonObj.put("CREATION_DATE", ConvertTools.normalizeXML(baneficiaryDateInTimestamp, data));
				arr.put(jsonObj);
			}
			jsonData.put("items", arr);
		} catch (final Exception e) {
			throw new GTPException(e);
		}
		return jsonData;
	}

}
