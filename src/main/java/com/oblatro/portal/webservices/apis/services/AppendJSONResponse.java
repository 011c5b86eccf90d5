package com.oblatro.portal.webservices.apis.services;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

import javax.servlet.http.HttpServletResponse;

import org.apache.ecs.ConcreteElement;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.springframework.stereotype.Component;

@Component
public class AppendJSONResponse {
	/**
	 * Adds a success or failure marker to the JSON response stored in the run data.
	 * 
	 * @param data
	 * @param user
	 * @return
	 * @throws Exception
	 */
	public String addSuccessResponse(final GTPRunData data, final GTPUser user)
			throws Exception {
		JSONObject resJson = null;
		// The run data must already hold the raw response bytes under "xmlHttpRequestResponse". If
		// the entry is absent, building the String below throws a NullPointerException.
		byte[] bytes = (byte[]) data.getTemplateInfo().getTemp("xmlHttpRequestResponse");
		
		resJson = new JSONObject(new String(bytes, "UTF-8"));
		// putOnce throws a JSONException if "response" is already present, so the stored payload
		// must not carry its own "response" key.
		if (!resJson.has("error")) {
					
			resJson.putOnce(
					"response",
					Localization.getString(user.getLanguage(),
							"REST_API_SUCCESS"));
		} else {
			resJson.putOnce(
					"response",
					Localization.getString(user.getLanguage(),
							"REST_API_FAILED"));
		}

		return resJson.toString();
	}
	
	/**
	 * This method to bind Json Response to class members
	 * 
	 * @param data
	 * @param user
	 * @param classType
	 * @return
	 * @throws Exception
	 */

	
	public <T extends ResultData> T addSuccessResponse(final GTPRunData data, final GTPUser user, Class<? extends ResultData> classType)
			throws Exception {
		byte[] bytes = (byte[]) data.getTemplateInfo().getTemp("xmlHttpRequestResponse");
		// This decodes as UTF-8, like the String variant above.
		// The actions' JSON holds more keys (links, indexes) than the response pojos keep.
		T resultData = (T)  new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES).reader(classType).readValue(new String(bytes, "UTF-8"));
		 
		// The success marker is set whatever the payload contains. No "error" check is made here.
		resultData.setResponse(Localization.getString(user.getLanguage(), "REST_API_SUCCESS"));
		return resultData;	
	}

	/**
	 * This method used to handler both success and failure response for REST API
	 * 
	 * @param data
	 * @param user
	 * @param classType
	 * @return
	 * @throws Exception
	 */

	public <T extends ResultData> T addSuccessOrFailureResponse(final GTPRunData data, final GTPUser user, Class<? extends ResultData> classType)
			throws Exception {
		byte[] bytes = (byte[]) data.getTemplateInfo().getTemp("xmlHttpRequestResponse");
		// No marker is added here, so "response" holds only what the stored payload deserialized
		// into.
		T resultData = (T)  new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
				.enable(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT).reader(classType).readValue(new String(bytes, "UTF-8"));
		return resultData;	
	}
	
	
	/**
	 * Adds a success or failure marker to the given JSON response.
	 * 
	 * @param json
	 * @param user
	 * @return
	 * @throws Exception
	 */
	public String addSuccessResponse(final JSONObject json, final GTPUser user)
			throws Exception {
		// The caller's object is changed in place, and the returned string reflects that change.
		JSONObject resJson = json;
		if (!resJson.has("error")) {
			resJson.putOnce(
					"response",
					Localization.getString(user.getLanguage(),
							"REST_API_SUCCESS"));
		} else {
			resJson.putOnce(
					"response",
					Localization.getString(user.getLanguage(),
							"REST_API_FAILED"));
		}

		return resJson.toString();
	}

	/**
	 * Adds a success or failure marker to the given JSON response, in the default language,
	 * for callers that may have no user.
	 * 
	 * @param json
	 * @return
	 */
	public String addSuccessResponse(final JSONObject json) {
		json.putOnce("response", Localization.getString(DefaultResourceProvider.LANGUAGE,
				json.has("error") ? "REST_API_FAILED" : "REST_API_SUCCESS"));
		return json.toString();
	}
	
	/**
	 * To remove internal unwanted IDs from Response.
	 * 
	 * @param resJSON
	 * @throws JSONException
	 */
	public void removeFTResponseFields(JSONObject resJSON) throws JSONException {
		// get throws a JSONException when "ft_tnx_record" is absent. Removing a key that is not
		// present does nothing.
		JSONObject tnxJsonObj = (JSONObject) resJSON.get("ft_tnx_record");
		tnxJsonObj.remove("frequency");
		tnxJsonObj.remove("account_with_bank");
		tnxJsonObj.remove("recurring_payment");
		tnxJsonObj.remove("pay_through_bank");
		tnxJsonObj.remove("start_dt_offset");
		tnxJsonObj.remove("return_comments");
		tnxJsonObj.remove("bo_comment");
		tnxJsonObj.remove("errors");
		tnxJsonObj.remove("free_format_text");
		tnxJsonObj.remove("customer_banks_details");
		tnxJsonObj.remove("narrative_additional_instructions");
		tnxJsonObj.remove("avail_main_banks");
		tnxJsonObj.remove("entities_banks_list");
		if(tnxJsonObj.has("applicant_act_nickname")){
			tnxJsonObj.remove("applicant_act_nickname");
		}
		
	}
	public void removeSecureEmailResponseFields(JSONObject resJSON) throws JSONException {
		// This uses the same contract as the FT variants, but for "se_tnx_record".
		JSONObject tnxJsonObj = (JSONObject) resJSON.get("se_tnx_record");
		tnxJsonObj.remove("free_format_text");
		tnxJsonObj.remove("return_comments");
		tnxJsonObj.remove("entities");
		tnxJsonObj.remove("bo_comment");
				
	}
	
	/**
	 * To remove internal unwanted IDs from Response.
	 * 
	 * @param resJSON
	 * @throws JSONException
	 */
	public void removeFTMT103ResponseFields(JSONObject resJSON) throws JSONException {
		// Unlike removeFTResponseFields, this keeps customer_banks_details and also strips FX
		// rates, clearing codes, IBAN codes and remittance details.
		JSONObject tnxJsonObj = (JSONObject) resJSON.get("ft_tnx_record");
		tnxJsonObj.remove("frequency");
		tnxJsonObj.remove("account_with_bank");
		tnxJsonObj.remove("recurring_payment");
		tnxJsonObj.remove("pay_through_bank");
		tnxJsonObj.remove("start_dt_offset");
		tnxJsonObj.remove("return_comments");
		tnxJsonObj.remove("bo_comment");
		tnxJsonObj.remove("errors");
		tnxJsonObj.remove("free_format_text");
		tnxJsonObj.remove("narrative_additional_instructions");
		tnxJsonObj.remove("avail_main_banks");
		tnxJsonObj.remove("entities_banks_list");
		tnxJsonObj.remove("banks_fx_rates");
		tnxJsonObj.remove("clearing_codes");
		tnxJsonObj.remove("iban_codes");
		tnxJsonObj.remove("remittance_details");
		if(tnxJsonObj.has("applicant_act_nickname")){
			tnxJsonObj.remove("applicant_act_nickname");
		}
		
	}
	
	public void removeFTBillPaymentResponseFields(JSONObject resJSON) throws JSONException {
		// This variant keeps avail_main_banks, entities_banks_list and applicant_act_nickname.
		JSONObject tnxJsonObj = (JSONObject) resJSON.get("ft_tnx_record");
		tnxJsonObj.remove("narrative_additional_instructions");
		tnxJsonObj.remove("customer_banks_details");
		tnxJsonObj.remove("recurring_payment");
		tnxJsonObj.remove("account_with_bank");
		tnxJsonObj.remove("free_format_text");
		tnxJsonObj.remove("errors");
		tnxJsonObj.remove("pay_through_bank");
		tnxJsonObj.remove("start_dt_offset");
		tnxJsonObj.remove("bo_comment");
		tnxJsonObj.remove("frequency");
		tnxJsonObj.remove("return_comments");
	}
	
	/**
	 * Builds a JSON response from the rendered page message and sets the HTTP status on failure.
	 * 
	 * @param data
	 * @param user
	 * @param concreteElement
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public String addSuccessOrFailureResponse(final GTPRunData data, final GTPUser user, final ConcreteElement concreteElement, final HttpServletResponse response)
			throws Exception {
		
		// The outcome is read from the rendered HTML. Success needs the first element carrying a
		// class attribute to have exactly "messages message-success".
		final Document doc = Jsoup.parse(concreteElement.toString());
		JSONObject resJson = new JSONObject();
		if(doc.getElementsByAttribute("class").attr("class").equals("messages message-success")){
			// Inside a success block, message text containing "error" is still treated as a
			// failure.
			final Element gtpMessage = doc.getElementById("gtpMessage");
			final Node gtpText = null != gtpMessage && gtpMessage.childNodeSize() > 0 ? gtpMessage.childNode(0) : null;
			if(null != gtpText && !gtpText.toString().contains("error")) {
				
				resJson.putOnce(
						"response",
						Localization.getString(user.getLanguage(),
								"REST_API_SUCCESS"));
				// The message key is the localized REST_API_MESSAGE string, so the JSON key
				// changes with the user's language.
				resJson.putOnce(Localization.getString(user.getLanguage(), "REST_API_MESSAGE"), gtpText);
			}else {
				// Text containing "technical error" maps to HTTP 500. Any other failure text maps
				// to 403.
				if(null != gtpText && gtpText.toString().contains("technical error")) {
					resJson.putOnce(
							"response",
							Localization.getString(user.getLanguage(),
								"REST_API_FAILED"));
					resJson.putOnce(Localization.getString(user.getLanguage(), "REST_API_MESSAGE"), gtpText);
					response.setStatus(500);
				}else if(null != gtpText){
					resJson.putOnce(
							"response",
							Localization.getString(user.getLanguage(),
									"REST_API_FAILED"));
					resJson.putOnce(Localization.getString(user.getLanguage(), "REST_API_MESSAGE"), gtpText.toString());
					response.setStatus(403);
				}else{
					resJson.putOnce(
							"response",
							Localization.getString(user.getLanguage(),
									"REST_API_FAILED"));
					resJson.putOnce(Localization.getString(user.getLanguage(), "REST_API_MESSAGE"), "INTERNAL_ERROR");
					response.setStatus(500);
				}
			}
		}else{
			// Without a success block, the first child node of the first <p> becomes the failure
			// message, with status 403.
			final Element firstParagraph = doc.getElementsByTag( "p" ).first();
			if(null != firstParagraph) {
				resJson.putOnce(
						"response",
						Localization.getString(user.getLanguage(),
								"REST_API_FAILED"));
				resJson.putOnce(Localization.getString(user.getLanguage(), "REST_API_MESSAGE"), firstParagraph.childNode(0));
				response.setStatus(403);
			}
		}
		return resJson.toString();
	}
}
