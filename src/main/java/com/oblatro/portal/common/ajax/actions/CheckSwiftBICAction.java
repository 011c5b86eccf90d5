/*
 * Answers an AJAX check of whether bank data exists and whether a BIC is valid. The check runs
 * only for users with company type "03" whose productCode is in the configured product list;
 * otherwise both flags are returned as true. When the check is required, the BIC is looked up only
 * if bank data exists at all. The two flags go under "items" in JSON and are stored as UTF-8 bytes
 * in template temp storage with no-cache headers.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.security.GTPUser;

import javax.servlet.http.HttpServletResponse;

import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.apache.turbine.util.template.TemplateInfo;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckSwiftBICAction extends AjaxAction
{
	private final static Logger LOG = LoggerFactory.getLogger(CheckSwiftBICAction.class);

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.ajax.actions.AjaxAction#doPerform(org.apache.turbine.util.RunData)
	 */
	@Override
	public void doPerform(RunData data) throws Exception 
	{
		GTPUser user = (GTPUser) data.getUser();
		JSONObject resultJSON = new JSONObject();
		JSONObject itemsJSONArray = new JSONObject();
		//Extract the parameter
		ParameterParser parameters = data.getParameters();
		String bicInContext = parameters.getString("bicInContext");
		String productCode = parameters.getString("productCode");
		boolean bankDataExists = false;
		boolean isValidBic = false;
		// "03".equals is written in this order so that a null company type yields false instead of
		// an exception.
		boolean isCheckReqd = "03".equals(user.getCompanyType()) && 
							  DefaultResourceProvider.OPENACCOUNT_BIC_AVAILABILITY_CHECK_PRODUCTS.contains(productCode);
		HttpServletResponse response = data.getResponse();
		TemplateInfo templateInfo = data.getTemplateInfo();
		String resultSetString = null;
		//Populate the Values into the Array.
		if(isCheckReqd)
		{
			bankDataExists = FSCMUtils.checkBankDataExistence();
		}
		else
		{
			// Without a required check, the answer is always {true, true}, so the client treats
			// the BIC as accepted.
			bankDataExists = true;
			isValidBic = true;
		}
		// Possible outcomes are: required with no bank data gives {false, false}; required with
		// data gives {true, lookup result}; not required gives {true, true}.
		if(isCheckReqd && bankDataExists)
		{
			isValidBic = FSCMUtils.checkBankDataExistence(bicInContext);
		}
		
		itemsJSONArray.put("bankDataExists",bankDataExists);
		itemsJSONArray.put("isValidBic",isValidBic);
		//Add the array into the items.
		resultJSON.put("items", itemsJSONArray);
		resultSetString = resultJSON.toString();
		
		// Write the result to velocity template
		
		response.setHeader("Cache-Control","max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		response.setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		templateInfo.setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		// The response is passed as UTF-8 bytes under the same temp keys used by the other AJAX
		// actions.
		templateInfo.setTemp("xmlHttpRequestResponse", resultSetString.getBytes("UTF-8"));
	}
}
