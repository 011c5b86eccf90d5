/*
 * Builds a JSON response that tells a mobile client how to set up its login screen and, when a
 * user is present, who that user is and which session token to use. doPerform reads the current
 * mode, fills a dictionary through buildDictionary and populateOtherCoreSetUp, and copies a few of
 * its entries into the JSON. It adds password rules, language lists and an optional desktop
 * redirect link. The result is not returned: it is stored as UTF-8 bytes in the template temp
 * "xmlHttpRequestResponse". Subclasses can override getCurrentMode and buildDictionary to change
 * the mode or pre-fill the dictionary.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPUser;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.modules.Action;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.uri.TurbineURI;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileResourceAction extends Action{

	private static final String NAME = "name";
	private static final String LOGIN_ID = "loginid";
	private static final String COMPANY = "company";
	private static final String USERNAME = "username";
	private static final String VALUE = "value";
	private static final String N061 = "N061";
	private static final String ID = "id";
	private static final String MODE = "mode";
	private static final String PASSWORD_MAX = "pb_max";		
	private static final String PASSWORD_MIN = "pb_min";	
	private static final String PASSWORD_CHARSET = "pb_charset";
	private static final String LANGUAGE = "language";
	private static final String LANGUAGES = "languages";
	protected static final String ACCEPT_TERMS = "accept_terms";
	protected static final String CHANGE_PASSWORD = "change_password";
	protected static final String CHANGE_PASSWORD_QA = "change_password_qa";
	protected static final String DESKTOP_REDIRECT_URL = "desktop_redirect_url";
	protected static final String DESKTOP_MODE = "desktopMode";
	protected static final String COMMON_TOKEN = "commonToken";

	
	@Override
	public void doPerform(RunData data) throws Exception {
		GTPUser user = (GTPUser)data.getUser();
		String userLanguageOnLoginFlow = LoginUtils.getUserLanguageOnLoginFlow(data);
		String mode = getCurrentMode(data);
		JSONObject responseJSON = new JSONObject();
		// In this class the map starts empty, so every entry read back below comes from
		// populateOtherCoreSetUp or from an overriding buildDictionary.
		HashMap dic = buildDictionary(data);
		populateOtherCoreSetUp(data, dic, userLanguageOnLoginFlow);
		responseJSON.put(LANGUAGES, buildLanguagesJSON(userLanguageOnLoginFlow));
		responseJSON.put(PASSWORD_CHARSET, DefaultResourceProvider.PASSWORD_CHARSET);
		responseJSON.put(PASSWORD_MIN, DefaultResourceProvider.PASSWORD_MIMIMUM_LENGTH);
		// When client-side encryption is enabled, the configured maximum length is not sent and a
		// fixed 300 is used instead.
		if(!DefaultResourceProvider.ENABLE_CLIENT_SIDE_ENCRYPTION){
			responseJSON.put(PASSWORD_MAX,DefaultResourceProvider.PASSWORD_MAXIMUM_LENGTH);
		} else {
			responseJSON.put(PASSWORD_MAX,300);
		}
		
		// Both entries must be present before either is sent, so the client never gets a modulus
		// without its matching cr_seq.
		if( DefaultResourceProvider.ENABLE_CLIENT_SIDE_ENCRYPTION && dic.get("htmlUsedModulus") != null && dic.get("cr_seq") != null )
		{
			responseJSON.put("htmlUsedModulus",dic.get("htmlUsedModulus"));
			responseJSON.put("cr_seq",dic.get("cr_seq"));
		}
		
		if(DefaultResourceProvider.DESKTOP_MODE_FROM_MOBILE_ENABLED){
			String screen = Turbine.getConfiguration().getString("screen.homepage");
			String url = new RelativeURI(data, screen, true).getAbsoluteLink();
			if(JetspeedResources.getBoolean("client.to.portal.ssl.enable", false)) {
				url = url.replaceFirst("http:", "https:");
			}
			url += "?" + DESKTOP_MODE + "=" + "Y"; 
			responseJSON.put(DESKTOP_REDIRECT_URL, url);
		}
		// Both the login name and the company abbreviation must be non-empty before any identity
		// fields are written.
		if(user != null 
				&& StringUtils.isNotEmpty(user.getName())
				&& StringUtils.isNotEmpty(user.getCompany_abbv_name())){
			String firstName = StringUtils.isEmpty(user.getFirstName()) ? "" : user.getFirstName();
			String lastName = StringUtils.isEmpty(user.getLastName()) ? "" : user.getLastName(); 
			if(StringUtils.isNotEmpty(user.getCompany_abbv_name())){
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(new JSONObject().put(COMPANY, user.getCompany_abbv_name()));
				jsonArray.put(new JSONObject().put(USERNAME, user.getName()));
				responseJSON.put(LOGIN_ID,jsonArray);
				// A company "ABC" and user Jane Doe give "ABC / Jane Doe". A missing first name
				// becomes an empty string, giving "ABC /  Doe".
				responseJSON.put(
						USERNAME, 
						user.getCompany_abbv_name() + " / " + firstName+ " " + lastName);
			}else{
				responseJSON.put(USERNAME, firstName + " " + lastName);
			}
			
		}
		// In the base class, getCurrentMode returns a mode other than "credentials" only when a
		// user exists. That user is then available to the cast inside getUserLanguageJSON.
		if("credentials".equals(mode)){
			responseJSON.put(LANGUAGE, getDefaultLanguageJSON(userLanguageOnLoginFlow));
		} else {
			responseJSON.put(LANGUAGE, getUserLanguageJSON(data));
		}
		// This replaces any USERNAME written above with the raw user name and adds the company as
		// a separate field.
		if(CHANGE_PASSWORD.equals(mode) || CHANGE_PASSWORD_QA.equals(mode)){
			responseJSON.put(USERNAME, user.getUserName());
			responseJSON.put(COMPANY, ((GTPUser)data.getUser()).getCompany_abbv_name());
		}
		// A security token is generated only for a present user.
		if (user != null ) {
			//normal user
			responseJSON.put(COMMON_TOKEN,SecurityUtils.generateSecurityToken(data));
		}

		
		responseJSON.put(MODE, mode);
		// The response is stored as UTF-8 bytes in the template temp instead of being written out
		// directly.
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", responseJSON.toString().getBytes("UTF-8"));
		
	}
	
	/**
	 * Adds one entry for each configured "languages" value, and each name is localized into the
	 * given language through key N061. For example, ["en","fr"] gives two objects with ids "en"
	 * and "fr".
	 */
	private JSONArray buildLanguagesJSON(String language) throws JSONException{
		JSONArray jsonArray = new JSONArray();
		String[] languages = Turbine.getConfiguration().getStringArray("languages");
		for(int counter = 0; counter < languages.length; counter++){
			JSONObject languagesJSON = new JSONObject();
			languagesJSON.put(ID, languages[counter]);
			languagesJSON.put(NAME,Localization.getDecode(language, N061, languages[counter]));
			jsonArray.put(languagesJSON);
		}
		return jsonArray;
	}

	private JSONObject getDefaultLanguageJSON(String userLanguageOnLoginFlow) throws JSONException {
		String language = userLanguageOnLoginFlow == null ? DefaultResourceProvider.LANGUAGE : userLanguageOnLoginFlow;
		JSONObject jsonObject = new JSONObject();
		jsonObject.put(ID, language);
		// The id falls back to the default language, but the label lookup passes the login-flow
		// language unchanged, which may be null.
		jsonObject.put(VALUE, Localization.getDecode(userLanguageOnLoginFlow, N061, language));
		return jsonObject;
	}

	private JSONObject getUserLanguageJSON(RunData data) throws JSONException {
		String userStoredLanguage = ((GTPUser)data.getUser()).getLanguage();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put(ID, userStoredLanguage);
		// The stored language is used both as the target language and as the value looked up, so
		// its name is shown in that same language.
		jsonObject.put(VALUE, Localization.getDecode(userStoredLanguage, N061, userStoredLanguage));
		return jsonObject;
	}
	
	/**
	 * Returns "credentials" when there is no user. Otherwise it returns the user's temp "mode", or
	 * "" when that is unset.
	 */
	protected String getCurrentMode(RunData data) {
		String currentMode = "credentials";;
		if(data.getUser() != null){
			currentMode = data.getUser().getTemp("mode") != null? (String)data.getUser().getTemp("mode") : "";
		}
		return currentMode;
	}

	/**
	 * Overrides can seed entries here, but any key also written by populateOtherCoreSetUp will be
	 * overwritten.
	 */
	protected HashMap buildDictionary(RunData data) throws GTPException{
		return new HashMap();
	}
	
	/**
	 * doPerform reads back only "htmlUsedModulus" and "cr_seq" from this map; the other entries
	 * stay in the dictionary and are not sent.
	 */
	public void populateOtherCoreSetUp(RunData data, HashMap dic,String userLanguageOnLoginFlow) throws GTPException {
		dic.put("url", new TurbineURI(data, LoginUtils.LOGIN_SCREEN_CLASS, LoginUtils.LOGIN_ACTION_CLASS, true ).getRelativeLink());
		RelativeURI uri = new RelativeURI(data);
		String contextPath = uri.getContextPath();
		// Combines the context path, the servlet path, "/action/" and the logout class name, for
		// example "/portal" + "/app" + "/action/" + class.
		dic.put("logoutAction", contextPath + EngineContext.getServletPath() + "/action/" + LoginUtils.LOGOUT_ACTION_CLASS);
		dic.put("context-path", EngineContext.getContextPath());	
		dic.put("language", (userLanguageOnLoginFlow == null ? DefaultResourceProvider.LANGUAGE : userLanguageOnLoginFlow));	
		dic.put("languages",DefaultResourceProvider.getLanguagesAsDocument());
		dic.put("companyCaseSensitive", DefaultResourceProvider.COMPANY_SEARCH_CASE_SENSITIVE_ENABLE);	
		dic.put("userCaseSensitive", DefaultResourceProvider.USER_SEARCH_CASE_SENSITIVE_ENABLE);
		SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, userLanguageOnLoginFlow);
	}

}
