/*
 * Exports the limits of one facility as a CSV or XLS download. doPerform reads the export option
 * and facility id and calls exportLimitData, then leaves an empty JSON body in the template info.
 * exportLimitData fixes the column order and obtains the rows from getLimitJSON. getLimitJSON
 * loads the facility file and keeps only the limits the current user may see. It decides
 * visibility from the limit status, the product permission and the entities the limit is attached
 * to.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.facility.FacilityFile;
import com.oblatro.portal.common.facility.FacilityUtils;
import com.oblatro.portal.common.facility.LimitMaster;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ExportListTable;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.jfree.util.Log;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ajax action exporting the limits of a facility
 */
public class GetLimitData extends AjaxAction
{
	/**
	 * The export writes straight to the response; the JSON body set afterwards is always the empty
	 * string.
	 */
	@Override
	public void doPerform (final RunData data) throws Exception {
		
		ParameterParser pp = data.getParameters();
		String exportList = pp.getString("option");
		String facilityId = pp.getString("facility_id");
		exportLimitData(exportList, data, facilityId);
		
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse","");
		
	}
	/**
	 * Returns {"items": [...]}, one object per visible limit with the ten keys listed in
	 * exportLimitData. Any exception is logged and rethrown as RuntimeException, so the caller
	 * gets either the full list or a failure.
	 */
	public JSONObject getLimitJSON(RunData data, String facilityId){
		
		final GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		user.getCompany_abbv_name();
		
		FacilityFile facilityFile = new FacilityFile();
		
		String limitRef = null;
		String limitCurCode = null;
		String limitProdCode = null;
		String limitSubProdCode = null;
		Timestamp limitReviewDate = null;
		String limitStatus = null;
		BigDecimal limitAmt = null;
		BigDecimal limitAvailAmt = null;
		BigDecimal limitUtilisedAmt = null;
		
		JSONObject limitJsonData = new JSONObject();
		JSONArray arr = new JSONArray();
		
		try {
			
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("facility_id",facilityId));
			// Loads the facility whose facility_id matches, including its limit masters and their
			// linked entities.
			facilityFile.retrieveFileFromDB(referenceSet);
			List<Entity> userEntityList = user.getEntities();
			
			for (LimitMaster limit : facilityFile.getLimitMasterList()) {
				JSONObject jsonData = new JSONObject();
				// Limits with status "D" are skipped entirely and never appear in the export.
				if(!StringUtils.equals(limit.getLimit_status().getStringValue(), "D")){ 
					String productCode = limit.getProduct_code().getStringValue(); 
					Integer limitId = limit.getLimit_id().getValue(); 
					Map limitEntityMap = facilityFile.getLimitEntities(limitId); 
					// The count from this call is what the LINKED_ENTITIES column reports for the
					// limit.
					Integer limitEntNumber = FacilityUtils.getLimitEntityNumberForUser(userEntityList, limitEntityMap);
					boolean userHasLimitProdPerm = false; 
					// A "*" product code bypasses the permission check, and userHasLimitProdPerm
					// stays false for it. The visibility tests below therefore accept "*" on its
					// own.
					if(!StringUtils.equals(productCode, "*")){ 
						userHasLimitProdPerm = GTPSecurityCheck.hasProductPermission(((GTPRunData)data).getUserAcl(), "03", 
								limit.getProduct_code().getStringValue(), limit.getSub_product_code().getStringValue(),
								userEntityList);
					}
					
					// A user with no entities sees every non-"D" limit that is wildcard or
					// permitted. There is no entity filtering in this case.
					if(userEntityList.isEmpty() && (StringUtils.equals(productCode, "*") || userHasLimitProdPerm) ){ 
						limitRef = limit.getLimit_reference().getStringValue(); 
						limitCurCode = limit.getCur_code().getStringValue();
						limitAmt = limit.getLimit_amt().getValue();
						limitReviewDate = limit.getReview_date().getValue();
						limitProdCode = limit.getProduct_code().getStringValue();
						limitSubProdCode = limit.getSub_product_code().getStringValue();
						limitAvailAmt = limit.getOutstanding_amt().getValue();
						limitUtilisedAmt = limit.getUtilised_amt().getValue();
						limitStatus = limit.getLimit_status().getStringValue();
						// Format data for AJAX JSON Response
						jsonData.put("LIMIT_REFERENCE", ConvertTools.filterNull(limitRef));
						jsonData.put("CURCODE", ConvertTools.filterNull(limitCurCode));
						// Amounts are formatted with the limit's currency and the user's language,
						// so exported figures are already display strings.
						jsonData.put("LIMIT_AMT", ConvertTools.bigDecimalToAmountString(limitAmt, limitCurCode, language));
						jsonData.put("REVIEW_DATE", ConvertTools.timestampToDateString(limitReviewDate));
						jsonData.put("PRODUCTCODE", ConvertTools.filterNull(limitProdCode));
						jsonData.put("SUBPRODUCTCODE", ConvertTools.filterNull(limitSubProdCode));
						jsonData.put("AVAILABLE_LIMIT_AMT", ConvertTools.bigDecimalToAmountString(limitAvailAmt, limitCurCode, language));
						jsonData.put("UTILISED_AMT", ConvertTools.bigDecimalToAmountString(limitUtilisedAmt, limitCurCode, language));
						jsonData.put("LINKED_ENTITIES", limitEntNumber);
						jsonData.put("STATUS", ConvertTools.filterNull(limitStatus));
						
						// The limit* locals are reassigned in full before each put, so no value
						// carries over from an earlier limit.
						arr.put(jsonData);
					} else if (!userEntityList.isEmpty() && ( StringUtils.equals(productCode, "*") || userHasLimitProdPerm ) ){ 
						 boolean		isLimitEntityAttachedToUser = FacilityUtils.isLimitEntityAttachedToUser(userEntityList, limitEntityMap);
						 if (isLimitEntityAttachedToUser){ 
							 limitRef = limit.getLimit_reference().getStringValue();
							 limitCurCode = limit.getCur_code().getStringValue();
							 limitAmt = limit.getLimit_amt().getValue(); 
							 limitReviewDate = limit.getReview_date().getValue();
							 limitProdCode = limit.getProduct_code().getStringValue();
							 limitSubProdCode = limit.getSub_product_code().getStringValue();
							 limitAvailAmt = limit.getOutstanding_amt().getValue();
							 limitUtilisedAmt = limit.getUtilised_amt().getValue();
							 limitStatus = limit.getLimit_status().getStringValue();
							 // Format data for AJAX JSON Response
							 jsonData.put("LIMIT_REFERENCE", ConvertTools.filterNull(limitRef));
							 jsonData.put("CURCODE", ConvertTools.filterNull(limitCurCode));
							 jsonData.put("LIMIT_AMT", ConvertTools.bigDecimalToAmountString(limitAmt, limitCurCode, language));
							 jsonData.put("REVIEW_DATE", ConvertTools.timestampToDateString(limitReviewDate));
							 jsonData.put("PRODUCTCODE", ConvertTools.filterNull(limitProdCode));
							 jsonData.put("SUBPRODUCTCODE", ConvertTools.filterNull(limitSubProdCode));
							 jsonData.put("AVAILABLE_LIMIT_AMT", ConvertTools.bigDecimalToAmountString(limitAvailAmt, limitCurCode, language));
							 jsonData.put("UTILISED_AMT", ConvertTools.bigDecimalToAmountString(limitUtilisedAmt, limitCurCode, language));
							 jsonData.put("LINKED_ENTITIES", limitEntNumber);						
							 jsonData.put("STATUS", ConvertTools.filterNull(limitStatus));
							 arr.put(jsonData);
							}
					 
					}
					
				}				
				
			}
			
			// Complete JSON data with all limits to be displayed
			limitJsonData.put("items", arr);
		}catch (JSONException e) {
			Log.error("Couldn't retrieve limit data", e);
			throw new RuntimeException("Couldn't retrieve limit data", e);
		} catch (GTPException e) {
			Log.error("Couldn't retrieve limit data", e);			
			throw new RuntimeException("Couldn't retrieve limit data", e);
		}
		catch (Exception e) {
			Log.error("Couldn't retrieve limit data", e);			
			throw new RuntimeException("Couldn't retrieve limit data", e);
		}
		
		
		return limitJsonData;
	}
	
/**
 * Only "csv" and "xls" produce output; any other option writes nothing to the response.
 */
private void exportLimitData(String exportList, RunData data, String facilityId) {
		
		if(exportList.equals("csv") || exportList.equals("xls")){
			List <String> columnList = new ArrayList <String>();
			// The list order sets the export column order. Each name must equal a key put by
			// getLimitJSON, or that column has no source value.
			columnList.add("LIMIT_REFERENCE");
			columnList.add("CURCODE");
			columnList.add("LIMIT_AMT");
			columnList.add("REVIEW_DATE");
			columnList.add("PRODUCTCODE");
			columnList.add("SUBPRODUCTCODE");
			columnList.add("AVAILABLE_LIMIT_AMT");
			columnList.add("UTILISED_AMT");
			columnList.add("LINKED_ENTITIES");
			columnList.add("STATUS");
			
			JSONObject jsonData = getLimitJSON(data, facilityId);
			
			try {
				if (StringUtils.equals(exportList, "csv")) { 
					
					// Export helpers are given the fixed language "en", while amount strings were
					// already formatted in the user's own language.
					Table table = JSONUtils.toTable(jsonData, "en", columnList);
					ExportListTable.exportTable(data, table, "csv");
				} else if (exportList.equals("xls")){
					// The XLS case sets the content type and an attachment name of limit.xls, then
					// streams the workbook directly to the response output.
					data.getResponse().setContentType("application/vnd.ms-excel");
			 		data.getResponse().setHeader("Content-Disposition", "attachment; filename=" + "limit.xls");
					OutputStream output = data.getResponse().getOutputStream();
					JSONUtils.toXLS(jsonData, "en", output, columnList);
				} 
			} catch (IOException e) {
				Log.error("Couldn't retrieve limit data", e);
				// I/O and helper failures are logged and rethrown unchecked, so doPerform aborts
				// before setting its empty body.
				throw new RuntimeException("Couldn't retrieve limit data", e);
			} catch (GTPException e) {
				Log.error("Couldn't retrieve limit data", e);			
				throw new RuntimeException("Couldn't retrieve limit data", e);
			}
		}
		
		
	}
}
