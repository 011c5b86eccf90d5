/*
 * Searches transactions for entity migration using request filters and answers with JSON.
 * doPerform turns each non-empty filter parameter into a SearchCriteria and passes the list to the
 * CSFEntityMigrationTnxListPortlet. It wraps the returned array as an object under items. The
 * response is marked non-cacheable and stored as UTF-8 bytes with a JSON content type.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.customer.portlets.CSFEntityMigrationTnxListPortlet;
import com.oblatro.portal.util.db.SearchCriteria;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This action allows the Entity migration transaction to post a Json reply to the screen.
 * 
 */

public class EntityMigrationTnxAction extends AjaxAction
{
	@Override
	public void doPerform(RunData data) throws Exception
	{
		GTPUser user = (GTPUser) data.getUser();
		List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();

		String refId = data.getParameters().getString("ref_id");
		String productCode = data.getParameters().getString("product_code");
		String currency = data.getParameters().getString("currency");
		data.getParameters().getString("currency");

		// Each filter is added only when its parameter is non-empty, so a request with no filters
		// passes an empty criteria list to the portlet.
		if (!StringUtils.isEmpty(currency))
		{
			SearchCriteria searchRefIdCriteria = new SearchCriteria();
			searchRefIdCriteria.setValue(currency);
			searchRefIdCriteria.setColumnDataType("STRING");
			searchRefIdCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
			searchCriteriaList.add(searchRefIdCriteria);
		}
		if (!StringUtils.isEmpty(refId))
		{
			SearchCriteria searchRefIdCriteria = new SearchCriteria();
			searchRefIdCriteria.setColumnName("ref_id");
			searchRefIdCriteria.setValue(refId);
			searchRefIdCriteria.setColumnDataType("STRING");
			// The reference is matched with LIKE rather than equality, as is the product code
			// below.
			searchRefIdCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchRefIdCriteria);
		}
		// A product code of * stands for any product, so no criterion is added for it.
		if (!StringUtils.isEmpty(productCode) && !"*".equals(productCode))
		{
			SearchCriteria searchRefIdCriteria = new SearchCriteria();
			searchRefIdCriteria.setColumnName("product_code");
			searchRefIdCriteria.setValue(productCode);
			searchRefIdCriteria.setColumnDataType("STRING");
			searchRefIdCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchRefIdCriteria);
		}
		// The date filter is added only when both ends are given; a single date on its own is
		// ignored.
		if (!StringUtils.isEmpty(data.getParameters().getString("creation_date_to"))
				&& !StringUtils.isEmpty(data.getParameters().getString("creation_date_from")))
		{
			SearchCriteria searchDateFromCriteria = new SearchCriteria();
			searchDateFromCriteria.setColumnName("appl_date");
			searchDateFromCriteria.setDateValue(ConvertTools.stringDateToTimestamp(data.getParameters().getString(
					"creation_date_from"), data));
			searchDateFromCriteria.setColumnDataType("DATE");
			// The two criteria form an inclusive range on appl_date: greater than or equal to the
			// from date, and less than or equal to the to date.
			searchDateFromCriteria.setOperator(SearchCriteria.OPERATOR_GREATERTHAN_EQ);
			searchCriteriaList.add(searchDateFromCriteria);

			SearchCriteria searchDateToCriteria = new SearchCriteria();
			searchDateToCriteria.setColumnName("appl_date");
			searchDateToCriteria.setDateValue(ConvertTools.stringDateToTimestamp(data.getParameters().getString(
					"creation_date_to"), data));
			searchDateToCriteria.setColumnDataType("DATE");
			searchDateToCriteria.setOperator(SearchCriteria.OPERATOR_LESSTHAN_EQ);
			searchCriteriaList.add(searchDateToCriteria);
		}

		// PortletFactory must return a CSFEntityMigrationTnxListPortlet under this name for the
		// cast to succeed.
		JSONArray jsonList = ((CSFEntityMigrationTnxListPortlet) PortletFactory.getPortlet(
				"CSFEntityMigrationTnxListPortlet", data)).fetchMigrationTransactions(data, searchCriteriaList);

		JSONObject items = new JSONObject();
		// Wrapping the array under items gives the client a JSON object rather than a bare array.
		items.put("items", jsonList);

		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		// A past expiry date plus Cache-Control keeps a cached search result from being reused.
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", items.toString().getBytes("UTF-8"));

	}
}
