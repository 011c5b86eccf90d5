/*
 * Searches open account transactions for the assign-entity screen and returns them as uncached
 * UTF-8 JSON. Up to two criteria are built from the request, and the productCode parameter then
 * picks the import (IO) or export (EA) list portlet. The result is wrapped under items, with
 * numRows taken from the last item.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.openaccount.product.ea.portlets.ExportOpenAccountListPortlet;
import com.oblatro.portal.openaccount.product.io.portlets.ImportOpenAccountListPortlet;
import com.oblatro.portal.util.db.SearchCriteria;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

public class AssignEntitySearchAction extends AjaxAction{

	@Override
	public void doPerform(RunData data) throws Exception {
		List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
		String refId= data.getParameters().getString("ref_id");
		String currency = data.getParameters().getString("currency");
		String productCode = data.getParameters().getString("productCode");
		data.getParameters().getString("currency");

		// The currency must match exactly; a blank currency adds no criterion.
		if(!StringUtils.isEmpty(currency)) {
			SearchCriteria searchRefIdCriteria= new SearchCriteria();
			searchRefIdCriteria.setValue(currency);
			searchRefIdCriteria.setColumnName("tnx_cur_code");
			searchRefIdCriteria.setColumnDataType("STRING");
			searchRefIdCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
			searchCriteriaList.add(searchRefIdCriteria);
		}
		
		// The reference id uses a LIKE match; with neither value given, the portlet receives an
		// empty criteria list.
		if(!StringUtils.isEmpty(refId)) {
			SearchCriteria searchRefIdCriteria= new SearchCriteria();
			searchRefIdCriteria.setColumnName("ref_id");
			searchRefIdCriteria.setValue(refId);
			searchRefIdCriteria.setColumnDataType("STRING");
			searchRefIdCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchRefIdCriteria);
		}
		JSONArray jsonList = null;
		if("IO".equals(productCode)) {
			jsonList = ((ImportOpenAccountListPortlet)PortletFactory.getPortlet("ImportOpenAccountListPortlet",data)).fetchTransactions(data, searchCriteriaList);
		} else if("EA".equals(productCode)) {
			jsonList = ((ExportOpenAccountListPortlet)PortletFactory.getPortlet("ExportOpenAccountListPortlet",data)).fetchTransactions(data, searchCriteriaList);

		}
		// For any other product code jsonList stays null, and org.json's put with a null value
		// leaves items out of the object.
		JSONObject items = new JSONObject();
		items.put("items", jsonList);
		// The row count is read from the last element, which must hold numRows as an Integer; an
		// empty or null list adds no numRows.
		if(jsonList != null && jsonList.length() >= 1) {
			JSONObject jsonObj = jsonList.getJSONObject(jsonList.length() - 1);
			Integer noOfRows = (Integer) jsonObj.get("numRows");
			items.put("numRows", noOfRows);
		}
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",	"application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",items.toString().getBytes("UTF-8"));

	}
}
