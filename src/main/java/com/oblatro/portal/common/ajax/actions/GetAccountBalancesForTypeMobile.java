/*
 * Builds a mobile JSON response from two list runs over the same request: first the balances list,
 * optionally filtered by account type, then the summary list, whose "items" are attached to the
 * first result under "sum". Both runs read the same RunData parameters, so the page, currency and
 * account type set here apply to each. A freshly generated security token is added, and the result
 * is stored as UTF-8 bytes in template temp storage with no-cache headers.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.security.GTPUser;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * Get account balances for a specific account type and ccy
 *
 *
 */
public class GetAccountBalancesForTypeMobile extends AjaxAction {
	private static final String ACCOUNT_CCY = "account_ccy";
	private static final String START = "start";
	private static final String COUNT = "count";
	private static final String PAGE = "page";
	private static final String LISTDEF_GET_ACCOUNT_BALANCE_FOR_TYPE_XML = "/cash/listdef/customer/AB/genericAccountBalanceMobile.xml";
	private static final String LISTDEF_GET_ACCOUNT_BALANCE_BY_TYPE_XML = "/cash/listdef/customer/AB/genericAccountSummaryMobile.xml";
	private static final String ACCOUNT_TYPE = "account_type";
	private static final String TOKEN = "token";

	public void doPerform(RunData data) throws Exception {

		GTPUser user = (GTPUser) data.getUser();

		String count = data.getParameters().getString(COUNT);
		String start = data.getParameters().getString(START);
		String accountType = data.getParameters().getString(ACCOUNT_TYPE);
		data.getParameters().add(PAGE, start);

		// The account type is taken out of the request parameters and put back below only when it
		// is non-empty, so an empty value is not passed on to the lists.
		data.getParameters().remove(ACCOUNT_TYPE);

		if(StringUtils.isEmpty(data.getParameters().getString(ACCOUNT_CCY))){
			data.getParameters().setString(ACCOUNT_CCY,user.getCur_code());
		}


		// Get the listdef from ListDef XML
		ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_GET_ACCOUNT_BALANCE_FOR_TYPE_XML));
		list.setViewerType("com.oblatro.portal.report.viewer.ViewerJSONAccountSummaryForTypeMobile");

		data.getParameters().remove(ACCOUNT_TYPE);
		if (StringUtils.isNotEmpty(accountType)){
			Parameter accountTypeParam = new Parameter();
			accountTypeParam.setName(ACCOUNT_TYPE);
			accountTypeParam.setValue(accountType);
			// A non-empty type is registered as a list parameter and also re-added to the request,
			// so the second list run sees it too.
			list.addParameter(ACCOUNT_TYPE,accountTypeParam);
			data.getParameters().add(ACCOUNT_TYPE,accountType);
		}

		if (StringUtils.isNotEmpty(count)) {
			// The page size is set only on the first list; the second ListDef is a new object and
			// is not given this size.
			list.pageSize = Integer.parseInt(count);
		}
		JSONObject result = (JSONObject) list.execute(data);

		list = new ListDef(new ClassPathInputSource(LISTDEF_GET_ACCOUNT_BALANCE_BY_TYPE_XML));
		list.setViewerType("com.oblatro.portal.report.viewer.ViewerJSONAccountSummaryMobile");
		JSONObject sumResult = (JSONObject) list.execute(data);
		// The summary result must contain "items"; org.json's get throws JSONException when the
		// key is missing.
		result.put("sum",sumResult.get("items"));
		result.put(TOKEN, SecurityUtils.generateSecurityToken(data));
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",result.toString().getBytes("UTF-8"));
	}
}
