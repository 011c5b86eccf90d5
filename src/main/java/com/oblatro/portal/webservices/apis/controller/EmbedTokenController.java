/*
 * Serves POST /embedToken, producing an embed token and report settings for a dashboard
 * visualisation. It reads a persona key from the JSON body and checks the session. It then obtains
 * an access token from a configured URL with a form-encoded request carrying the configured grant
 * type, scope and client credentials. Next it looks up per-company, per-persona report settings in
 * parameter table P314. Those settings and the user's identity build an embed-token request, which
 * is posted as JSON with the bearer token; the returned token, embed URL, report id and pane flags
 * are wrapped by RestAPIUtils.buildAPIResponse. The steps must run in this order, because each one
 * uses the previous result.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.exception.SessionInvalidException;
import com.oblatro.portal.webservices.apis.pojo.request.EmbedTokenRequest;
import com.oblatro.portal.webservices.apis.pojo.request.Identities;
import com.oblatro.portal.webservices.apis.pojo.response.EmbedTokenResponse;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@Api("")
public class EmbedTokenController {

	private static final Logger LOG = LoggerFactory.getLogger(EmbedTokenController.class);

	/**
	 * The endpoint URL, client credentials, scope, grant type, access level and service principal
	 * are read once from configuration when the class loads. A missing key becomes an empty string
	 * rather than an error.
	 */
	private static final String TOKENURL = JetspeedResources.getString("dashboardvisualization.tokenUrl", "");
	private static final String CLIENTID = JetspeedResources.getString("dashboardvisualization.clientId", "");
	private static final String CLIENTSECRET = JetspeedResources.getString("dashboardvisualization.clientSecret", "");
	private static final String SCOPE = JetspeedResources.getString("dashboardvisualization.scope", "");
	private static final String GRANT_TYPE = JetspeedResources.getString("dashboardvisualization.granttype", "");
	private static final String ACCESSLEVEL = JetspeedResources.getString("dashboardvisualization.accesslevel", "");
	private static final String SERVICEPRINCIPLE = JetspeedResources.getString("dashboardvisualization.servicePrinciple", "");
	private static final String EMBEDTOKEN_RESPONSEKEY = "token";
	private static final String PERSONA_KEY = "productKey";
	private static final String HEADOFCHANNEL = "headofchannel";
	private static final String HEADOFCASH = "headofcash";

	
	/**
	 * One injected request bean is filled in on every call just before it is serialized.
	 */
	@Autowired
	EmbedTokenRequest embedTokenRequest;

	@Autowired
	RestAPISessionHandler restAPISessionHandler;

	@Autowired
	RequestParametersValidator requestParametersService;

	@Autowired
	GetUserDetails getUserDetails;

	@Autowired
	RestExceptionBuilder restExceptionBuilder;

	@Autowired
	AppendJSONResponse appendJSONResponse;

	@Autowired
	AjaxActionProvider ajaxActionProvider;
	
	@Autowired
	OpenApiRunData openAPIRunData;

	@PostMapping(value = "/embedToken", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseBody
	 public EmbedTokenResponse getEmbedToken(@RequestBody String productKey) throws Exception {
		LOG.info("Entering Embed Token Controller with ProductKey {}",productKey);
		GTPUser user = null;
		GTPRunData data = null;
		List<Map<String, String>> tokenData = null;
		
		JsonParser jsonParser = new JsonParser();
		 // The persona key is the body's productKey field, lowercased so that the comparison with
		 // headofchannel and headofcash ignores case. If the body lacks that field, get returns
		 // null and the call throws NullPointerException.
		 String personaKey = productKey != null 
				 ? ((JsonObject) jsonParser.parse(productKey)).get(PERSONA_KEY).getAsString().toLowerCase() : "";		
		user = openAPIRunData.getGtpRundata().getGtpUser();
		data = openAPIRunData.getGtpRundata();
		// A true result from sessionCheck aborts the request with SessionInvalidException before
		// any outbound request is made.
		boolean validationResult = RestAPIUtils.sessionCheck(data);
		if (validationResult) {
			throw new SessionInvalidException("SESSION_INVALID");
		}
		
		HttpHeaders header = new HttpHeaders();	
		// The same headers object serves both outbound calls: it is form-encoded for the
		// access-token request and switched to JSON with an Authorization header afterwards.
		header.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
	
		MultiValueMap<String, String> multiValuedMap = new LinkedMultiValueMap<>();
		
		multiValuedMap.add("grant_type", GRANT_TYPE);
		multiValuedMap.add("scope", SCOPE);
		multiValuedMap.add("client_id",CLIENTID);
		multiValuedMap.add("client_secret",CLIENTSECRET);
		
		String accessTokenResponse = RestAPIUtils.sendRestRequest(TOKENURL, "post",new HttpEntity<>(multiValuedMap, header));
		
		LOG.info("Access Token response obtained.");
		
		// The token reply must be JSON with an access_token member; otherwise parsing or
		// getAsString throws and the request fails.
		String accessToken = ((JsonObject) jsonParser.parse(accessTokenResponse)).get("access_token").getAsString();
		
		LOG.info("Access Token is extracted");
			
			// Only the first matching row is used, and an empty result makes get(0) throw
			// IndexOutOfBoundsException. In that row, DATA_1 is the report id, DATA_2 the group,
			// DATA_3 the dataset, DATA_4 the embed-token URL, DATA_5 the embed URL and DATA_6 the
			// role. DATA_9 and DATA_10 are the pane flags, returned as strings.
			tokenData = getTokenData(user.getCompany_abbv_name(), personaKey);
			List<String> dataset = Arrays.asList(tokenData.get(0).get("DATA_3"));
			List<String> reportId = Arrays.asList(tokenData.get(0).get("DATA_1"));
			String groupId = tokenData.get(0).get("DATA_2");
			String embedTokenUrl = tokenData.get(0).get("DATA_4");
			List<String> ROLES =Arrays.asList(tokenData.get(0).get("DATA_6"));
			String embedUrl = tokenData.get(0).get("DATA_5");
			String embedReportId = tokenData.get(0).get("DATA_1");
			String filterPaneEnabled = tokenData.get(0).get("DATA_9");
			String navigationPaneEnabled = tokenData.get(0).get("DATA_10");
			Object requestBody = null;
			
			// Switching to JSON must come after the access-token call, which needs the form
			// encoding set above.
			header.setContentType(MediaType.APPLICATION_JSON);
			header.add("Authorization","Bearer "+accessToken);
			
			Identities identity = new Identities();
			identity.setUsername(SERVICEPRINCIPLE);
			// The two head personas get empty custom data; every other persona gets the value
			// chosen by getCustomData.
			if(personaKey.equals(HEADOFCHANNEL) || personaKey.equals(HEADOFCASH)) {
				identity.setCustomData("");
			}else {
				identity.setCustomData(getCustomData(user));			
			}
			
			identity.setReports(reportId);
			identity.setRoles(ROLES);
			identity.setDatasets(dataset);
			
			embedTokenRequest.setAccessLevel(ACCESSLEVEL);
			embedTokenRequest.setGroupId(groupId);
			// The same single-element report list is used for the identity and for the request
			// itself.
			embedTokenRequest.setReportId(reportId);
			
			List<Identities> identities = new ArrayList<>();
			identities.add(identity);
			embedTokenRequest.setIdentities(identities);
			requestBody = embedTokenRequest;
			Gson gson = new GsonBuilder().create();
			String jsonPayLoad = gson.toJson(requestBody);

			//Calling fetch Embed Token Service
			String embedTokenResponse = RestAPIUtils.sendRestRequest(embedTokenUrl, "post",
					new HttpEntity<>(jsonPayLoad, header));
			LOG.info("Response from API received");
			// The embed token is read from the "token" member of the reply, and a reply without it
			// throws in the same way as the access-token step.
			String embedToken = ((JsonObject) jsonParser.parse(embedTokenResponse)).get(EMBEDTOKEN_RESPONSEKEY).getAsString();
			JSONObject jsonResult = new JSONObject();
			jsonResult.put("embedToken", embedToken);
			jsonResult.put("embedUrl", embedUrl);
			jsonResult.put("reportId", embedReportId);
			jsonResult.put("filterPaneEnabled", filterPaneEnabled);
			jsonResult.put("navigationPaneEnabled", navigationPaneEnabled);
		
		// buildAPIResponse wraps the five values together with the user and run data, and the
		// result is cast to EmbedTokenResponse.
		return (EmbedTokenResponse) RestAPIUtils.buildAPIResponse(jsonResult, user, data, EmbedTokenResponse.class);
	}
	
	/**
	 * Custom data is the company's abbreviated name when the company's type is "03", and the user
	 * name otherwise. The company is looked up by the user's company id, and that lookup is
	 * declared to throw CompanyNotFoundException.
	 */
	private String getCustomData(GTPUser user) throws CompanyNotFoundException, GTPException {
		GTPCompany company = GTPSecurity.getCompany(user.getCompanyId());
		if("03".equals(company.getType())) {
			return user.getCompany_abbv_name();
		}
		return user.getUserName();
	}
	

	/**
	 * Brief description:
	 * 		Get tokenData from P314 based upon company abbreviated name and persona key
	 * @param company_abbv
	 * @param personaKey
	 * @throws GTPException
	 */
	private List<Map<String, String>> getTokenData(String company_abbv,String personaKey) throws GTPException{
		LOG.info("Get tokenData ...");
		LargeParameterData tokenData = null;
		// The lookup key combines parameter id P314, branch code "00001", the company abbreviation
		// as KEY_1 and the lowercased persona key as KEY_2.
		LargeParameterKey key = new LargeParameterKey();
			key.setParm_id("P314");			
			key.addKey("KEY_1", company_abbv);
			key.setBrch_code("00001");
			key.addKey("KEY_2", personaKey);
		// The matched entry's data rows are returned as they are, each a map keyed by column names
		// such as DATA_1.
		tokenData = LargeParameterData.retrieveBestMatchLargeParameterData(key);
		
		List<Map<String, String>> result = tokenData.getData();
				
		return result;
		
	}

}
