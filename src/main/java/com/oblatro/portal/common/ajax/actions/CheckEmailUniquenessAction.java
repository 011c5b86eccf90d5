/*
 * Reports whether an email address may be used for a user, answering with {"items":
 * {"isEmailUnique": ...}} as uncached UTF-8 JSON. The check runs only when
 * DefaultResourceProvider.FORGOTPASSWORD_SHOW is set and an "emailincontext" parameter is given;
 * otherwise the answer is true.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;

import javax.servlet.http.HttpServletResponse;

import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.apache.turbine.util.template.TemplateInfo;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckEmailUniquenessAction extends AjaxAction {
	
	/**
	 * The Logger
	 */
	private static final Logger LOG = LoggerFactory.getLogger(CheckEmailUniquenessAction.class);
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.ajax.actions.AjaxAction#doPerform(org.apache.turbine.util.RunData)
	 */
	@Override
	public void doPerform(final RunData data) throws Exception {
		JSONObject resultJSON = new JSONObject();
		JSONObject itemsJSONArray = new JSONObject();
		
		final ParameterParser parameters = data.getParameters();
		final String emailInContext = parameters.getString("emailincontext");
		final String companyInContext = parameters.getString("companyincontext");
		final String orgEmail = parameters.getString("orgEmail");
		final Integer userId = parameters.getInt("userId");
		boolean uniqueEmail = true;
		
		final HttpServletResponse response = data.getResponse();
		final TemplateInfo templateInfo = data.getTemplateInfo();
		
		String resultSetString = null;
		
		// Both gates must hold; if either fails, uniqueEmail keeps its initial true, so a missing
		// parameter is reported as unique.
		if(DefaultResourceProvider.FORGOTPASSWORD_SHOW && emailInContext != null ){
			LOG.debug("Unique Email Check");
			if(orgEmail.equalsIgnoreCase(emailInContext)){
				uniqueEmail = Utils.emailValidForExistingUser(emailInContext,orgEmail,companyInContext, userId);
			} else{
				uniqueEmail = Utils.checkUniqueEmail(emailInContext,orgEmail, companyInContext,userId);
			}
		}
		
		// The flag is nested under "items" rather than placed at the top level of the response.
		itemsJSONArray.put("isEmailUnique", uniqueEmail);
		resultJSON.put("items", itemsJSONArray);
		resultSetString = resultJSON.toString();
		
		// Set page expiry to immediate
		response.setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		response.setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		templateInfo.setTemp("xmlHttpRequestResponseContentType",
				"application/json; charset=utf-8");
		templateInfo.setTemp("xmlHttpRequestResponse", resultSetString.getBytes("UTF-8"));
	}
}
