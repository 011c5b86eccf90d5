package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.Turbine;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns the configured languages, with names in the user's language, plus the user's own
 * language, as JSON.
 */
public class GetAvailableLanguagesAction extends AjaxAction {

	
	private static final String LANGUAGES = "languages";
	private static final String LANGUAGE = "language";
	private static final String VALUE = "value";
	/**
	 * Passed to Localization.getDecode together with a language code to obtain that language's
	 * display name.
	 */
	private static final String N061 = "N061";
	private static final String ID = "id";

	/**
	   * Returns the configured languages and the current user's language as JSON.
	   */
	@Override
	public void doPerform(RunData data) throws Exception {
		
		GTPUser user = (GTPUser) data.getUser();
		String userLanguage = user.getLanguage();
		JSONObject responseJSON = new JSONObject();
		responseJSON.put(LANGUAGES,buildLanguagesJSON(userLanguage));
		responseJSON.put(LANGUAGE,getDefaultLanguageJSON(userLanguage));
		
	    // No-cache headers and a past Expires date stop browsers from reusing an earlier response.
	    data.getResponse().setHeader( "Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0" );
	    data.getResponse().setHeader( "Expires", "Mon, 26 Jul 1997 05:00:00 GMT" );
		
	    data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		// The body is stored as UTF-8 bytes to match the declared charset.
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", responseJSON.toString().getBytes("UTF-8"));
	}
	
	/**
	 * Build the languages json array
	 * @param language the language used to decode the language names
	 * @return an array of id/value objects, one per configured language
	 * @throws JSONException 
	 */
	private JSONArray buildLanguagesJSON(String language) throws JSONException {
		JSONArray jsonArray = new JSONArray();
		 // Get the languages from the Turbine configuration
		 String[] languages = Turbine.getConfiguration().getStringArray("languages");
		 
		 // One id/value entry per configured language, in configured order. An empty configuration
		 // gives an empty array.
		 for (int counter = 0; counter < languages.length; counter++) {
			JSONObject languagesJSON = new JSONObject();
		    languagesJSON.put(ID , languages[counter]);
			languagesJSON.put(VALUE,Localization.getDecode(language,N061,languages[counter]));
			jsonArray.put(languagesJSON);
		 }
		return jsonArray;
	}

	/**
	 * Get a JSON object representing the default language.
	 * @param userLanguageOnLoginFlow the user's language, may be null
	 * @return an id/value object for the user's language or the default language
	 * @throws JSONException 
	 */
	private JSONObject getDefaultLanguageJSON(String userLanguageOnLoginFlow) throws JSONException {
		// A null user language falls back to the default language for the id.
		String language = (userLanguageOnLoginFlow == null ? DefaultResourceProvider.LANGUAGE : userLanguageOnLoginFlow);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put(ID,language);
		jsonObject.put(VALUE,Localization.getDecode(userLanguageOnLoginFlow,N061,language));
		return jsonObject;
	}

}
