package com.oblatro.portal.webservices.apis.exception;

import com.oblatro.portal.common.localization.Localization;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Catches every exception escaping a controller and replies with a JSON string.
 */
@ControllerAdvice
public class ExceptionHandlerController {

	@Autowired
	RestExceptionBuilder restExceptionBuilder;

	@ExceptionHandler(Exception.class)
	@ResponseBody
	public  String defaultErrorHandler(HttpServletRequest request, Exception e) {
		JSONObject resJSON = new JSONObject();
		String msg = e.getMessage();
		String lang = request.getAttribute("language") != null ? request.getAttribute("language").toString() : "en";
		try {
			restExceptionBuilder.buildErrorMessage(request, resJSON, "response", "REST_API_FAILED");
			// The key is itself localized, so its text varies with language. The value is the raw
			// exception message.
			resJSON.put(Localization.getString(lang, "errorMessage"),msg);
		} catch (JSONException e1) {
			// Fixed literal, so this fallback cannot fail while building JSON.
			return "{\"response\":\"failed\",\"message\":\"An internal error has occured.\"}";
		}
		return resJSON.toString();
	}
}
