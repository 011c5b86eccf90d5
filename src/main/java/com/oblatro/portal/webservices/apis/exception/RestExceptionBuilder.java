/*
 * Writes localized error entries into a JSONObject and then copies that object's response and
 * error text into a ResultData. Callers therefore fill the JSON first and transfer it last.
 */
package com.oblatro.portal.webservices.apis.exception;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

import java.util.MissingResourceException;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RestExceptionBuilder {
	
	public void buildErrorMessage(HttpServletRequest request,JSONObject json,String key,String value) throws MissingResourceException, JSONException{
		// The language comes from the request's language attribute and defaults to en.
		String lang = request.getAttribute("language") != null ? request.getAttribute("language").toString() : "en";
		json.put(key, Localization.getString(lang,value));
	}
	
	/**
	 * Works as above, but fills args into the localized message pattern.
	 */
	public void buildErrorMessage(HttpServletRequest request,JSONObject json,String key,String value,Object[] args) throws MissingResourceException, JSONException{
		String lang = request.getAttribute("language") != null ? request.getAttribute("language").toString() : "en";
		json.put(key, Localization.getFormattedString(lang,value,args));
	}
	
	public void buildErrorMessage(JSONObject resJSON,ResultData resultData) throws JSONException {
		// getString throws JSONException when response is absent, so response must be put before
		// this call.
		resultData.setResponse(resJSON.getString("response"));
		// errors takes priority over errorMessage and has its double quotes stripped, so "name" is
		// required becomes name is required. If neither key is present, a fixed English text is
		// used.
		if (resJSON.has("errors") && resJSON.getString("errors") != null) 
		    resultData.setErrorMessage(resJSON.getString("errors").replaceAll("\"", ""));
		else if(resJSON.has("errorMessage") && resJSON.getString("errorMessage") != null)
			resultData.setErrorMessage(resJSON.getString("errorMessage"));
		else 
		    resultData.setErrorMessage("An internal error has occurred.");
	}
}
