/*
 * Turns any exception that escapes a Spring controller into a JSON string with a localized failure
 * response and the exception's message. It also offers static helpers that put a possibly
 * URL-encoded exception message into three kinds of API error object. The handler reuses
 * RestExceptionBuilder for the response key and its language lookup, and all three helpers share
 * encodedMessage.
 */
package com.oblatro.portal.webservices.apis.exception;

import com.peltedex.openapi.model.exceptions.ErrorResponse;
import com.peltedex.openapi.model.validation.internal.ErrorResponsesForRestAPI;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;

import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.owasp.esapi.errors.EncodingException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

@ControllerAdvice
public class ExceptionHandlerController {

	@Autowired
	RestExceptionBuilder restExceptionBuilder;

	@ExceptionHandler(Exception.class)
	@ResponseBody
	public  String defaultErrorHandler(HttpServletRequest request, Exception e) {
		JSONObject resJSON = new JSONObject();
		String msg = e.getMessage();
		// Uses the same language rule as RestExceptionBuilder: the request's language attribute,
		// or en when it is absent.
		String lang = request.getAttribute("language") != null ? request.getAttribute("language").toString() : "en";
		try {
			restExceptionBuilder.buildErrorMessage(request, resJSON, "response", "REST_API_FAILED");
			// The key itself is localized here, not only the value. If the message is null,
			// org.json removes the key instead of storing null.
			resJSON.put(Localization.getString(lang, "errorMessage"),msg);
		} catch (JSONException e1) {
			// This fallback needs neither a JSONObject nor localization, so it cannot fail the way
			// the normal path just did.
			return "{\"response\":\"failed\",\"message\":\"An internal error has occured.\"}";
		}
		return resJSON.toString();
	}

	/**
	 * Puts the exception's message ("ShortClassName: message") in the detail of an API error.
	 */
	public static void encodeErrorResponse(Exception ce, ErrorResponse error) throws EncodingException {
		error.setDetail(encodedMessage(ce));
	}

	/**
	 * Does the same as the overload above for the corporate-entity ErrorResponse type, which has
	 * its own setDetail.
	 */
	public static void encodeErrorResponse(Exception ce,
			com.peltedex.openapi.api.model.corporateentity.ErrorResponse error) throws EncodingException {
		error.setDetail(encodedMessage(ce));
	}

	/**
	 * This error type receives the text through setMessage instead of setDetail.
	 */
	public static void encodeErrorResponse(Exception ce, ErrorResponsesForRestAPI error) throws EncodingException {
		error.setMessage(encodedMessage(ce));
	}

	/**
	 * A message in which OPENAPI_ENCODE_MESSAGE_REGEX finds a match is URL-encoded, with '+' turned
	 * back into spaces; any other message is returned as it is.
	 */
	private static String encodedMessage(Exception ce) throws EncodingException {
		String message = ExceptionUtils.getMessage(ce);
		// The pattern is compiled on every call and may match anywhere in the message. For
		// example, if it matches "IllegalStateException: a b", the message is encoded to
		// "IllegalStateException%3A+a+b" and returned as "IllegalStateException%3A a b". A literal
		// '+' in the message becomes %2B and stays encoded.
		if (Pattern.compile(DefaultResourceProvider.OPENAPI_ENCODE_MESSAGE_REGEX).matcher(message).find()) {
			return ESAPI.encoder().encodeForURL(message).replaceAll("\\+", " ");
		}
		return message;
	}
}
