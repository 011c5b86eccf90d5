/*
 * Answers a mobile client's request for the re-authentication type it needs, as JSON. doPerform
 * works out the login language, builds a dictionary, fills it through populateOtherCoreSetUp, and
 * copies the client-side encryption values into the response when that feature is on. When
 * re-authentication is enabled, it collects request parameters and asks GTPSecurityCheck for the
 * type; otherwise reAuthType stays an empty string. The JSON goes out as UTF-8 bytes with caching
 * turned off.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPUser;

import java.util.HashMap;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.apache.turbine.util.uri.TurbineURI;
import org.json.JSONObject;

/**
 * Action allow to get re-authentication mode and information depends on product
 */
public class MobileReauthenticationMode extends AjaxAction{
	
	private static final String REAUTH_TYPE = "reAuthType";
	
	@Override
	public void doPerform(final RunData data) throws Exception {
		final JSONObject resultJSON = new JSONObject();
		data.getParameters().getString("subproductcode");
		String reAuthType = "";

		// Get the login language
		final String userLanguageOnLoginFlow = LoginUtils
				.getUserLanguageOnLoginFlow(data);

		// Returns a new, empty map by default; it is protected so that a subclass can pre-fill the
		// dictionary.
		final HashMap dic = buildDictionary(data);

		// Must run before the encryption check below, which reads htmlUsedModulus and cr_seq from
		// dic; only this step or an overriding buildDictionary can put those keys there.
		populateOtherCoreSetUp(data, dic, userLanguageOnLoginFlow);

		if(DefaultResourceProvider.ENABLE_CLIENT_SIDE_ENCRYPTION && !dic.get("htmlUsedModulus").equals(null) && !dic.get("cr_seq").equals(null)){
			resultJSON.put("htmlUsedModulus",dic.get("htmlUsedModulus"));
			resultJSON.put("cr_seq",dic.get("cr_seq"));
		}

		if(GTPSecurityCheck.isReauthenticationEnabled(true)){
			final Map<String,String> reAuthConfigParams =  new HashMap<String,String>();
	    	// Map keys are case-sensitive, so productCode and productcode are kept as separate
	    	// entries, as are subProductCode and subproductcode.
	    	reAuthConfigParams.put("productCode", "MB");
	    	reAuthConfigParams.put("list_keys", data.getParameters().get("list_keys"));
	    	reAuthConfigParams.put("transactionTypeCode","01");	    	
	    	reAuthConfigParams.put("subProductCode",data.getParameters().getString("subproductcode"));
	    	reAuthConfigParams.put("ref_id", data.getParameters().getString("ref_id"));	
	    	reAuthConfigParams.put("productcode", data.getParameters().getString("productcode"));
	    	reAuthConfigParams.put("subproductcode", data.getParameters().getString("subproductcode"));
	    	String channel = null;
	    	if(DefaultResourceProvider.REST_API_ENABLED){
	    		channel = data.getParameters().getString("channel");
		    	// The restAPI branch sets transactionTypeCode and list_keys to the same values
		    	// already put above, so the only new entry it adds is token.
		    	if(channel!=null && channel.equals("restAPI")){
		    		reAuthConfigParams.put("transactionTypeCode","01");
		    		reAuthConfigParams.put("list_keys",data.getParameters().get("list_keys"));	
		    		reAuthConfigParams.put("token",data.getParameters().get("token"));
		    	}
	    	}
	    	
			reAuthType = GTPSecurityCheck.getReAuthType(
					(GTPUser) data.getUser(), "submit", reAuthConfigParams);
		}

		resultJSON.put(REAUTH_TYPE, reAuthType);
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
	    data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT"); 
	    data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
	    data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resultJSON.toString().getBytes("UTF-8"));

	}
	
	protected HashMap buildDictionary(RunData data) throws GTPException {
	 		return new HashMap();
	 	}
	
	 /**
	  * Fills dic with the login form URL, the logout URL, the context path, the language, the
	  * language list, the case-sensitivity flags and the client-side encryption keys.
	  */
	 public void populateOtherCoreSetUp(RunData data,HashMap dic, String userLanguageOnLoginFlow) 
			 throws GTPException {
		dic.put("url", new TurbineURI(data, LoginUtils.LOGIN_SCREEN_CLASS,
				LoginUtils.LOGIN_ACTION_CLASS, true).getRelativeLink());
		
		final RelativeURI uri = new RelativeURI(data);
		final String contextPath = uri.getContextPath();

		// For example, a context path "/app", a servlet path "/portal" and a logout class "Logout"
		// give "/app/portal/action/Logout".
		dic.put("logoutAction", new StringBuilder().append(contextPath)
				.append(EngineContext.getServletPath()).append("/action/")
				.append(LoginUtils.LOGOUT_ACTION_CLASS).toString());

		dic.put("context-path", EngineContext.getContextPath());

		// A null language falls back to the configured default, so the "language" entry is never
		// null for that reason.
		dic.put("language", userLanguageOnLoginFlow == null ? DefaultResourceProvider.LANGUAGE
				: userLanguageOnLoginFlow);

		dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());

		dic.put("companyCaseSensitive",
				DefaultResourceProvider.COMPANY_SEARCH_CASE_SENSITIVE_ENABLE);
		dic.put("userCaseSensitive",
				DefaultResourceProvider.USER_SEARCH_CASE_SENSITIVE_ENABLE);
		
		SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(
				data, dic, userLanguageOnLoginFlow);
	 }

}
