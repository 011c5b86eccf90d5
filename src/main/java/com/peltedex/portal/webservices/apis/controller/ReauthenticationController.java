/*
 * Exposes two JSON POST endpoints for step-up reauthentication. getReauthenticationType resolves
 * the session user, prepares run data and asks ReauthenticationService which reauthentication type
 * applies. doReauthenticate takes the current run data from OpenApiRunData, copies the request's
 * reference key and password into its parameters, and has GTPSecurityCheck verify the credentials.
 * A failed check gives 401 with a code from getReauthErrorResponse, missing run data gives 500,
 * and every other path gives 200 with an empty body.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.portal.webservices.apis.pojo.request.GetReauthTypeRequest;
import com.peltedex.portal.webservices.apis.pojo.request.ReauthenticateRequest;
import com.peltedex.portal.webservices.apis.services.ReauthenticationService;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.services.security.authentication.Credentials;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;
import com.oblatro.portal.webservices.apis.services.RestAPITokenService;

import io.swagger.annotations.Api;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@Api(value = "", description = "This service will create issue undertaking.")
public class ReauthenticationController {

    @Autowired
    RestAPISessionHandler restAPISessionHandler;

    @Autowired
    RequestParametersValidator requestParametersService;

    @Autowired
    RestExceptionBuilder restExceptionBuilder;

    @Autowired
    GetUserDetails userDetails;
    
    @Autowired
    ReauthenticationService service;
    
    @Autowired
    AppendJSONResponse appendJSONResponse;
    
    @Autowired
    RestAPITokenService restAPITokenService;
    
    @Autowired
    OpenApiRunData openAPIRunData;

private static final String OTP_INVALID = "OTP_INVALID";

	private static final String AUTHENTICATION_FAILED_PSWD = "AUTHENTICATION_FAILED_PASSWORD";

	private static final Logger LOG = LoggerFactory.getLogger(ReauthenticationController.class);

    @RequestMapping(value = { "/getReauthType" }, method = {
    	RequestMethod.POST }, consumes = {
    	"application/json" }, produces = {
    	"application/json" })
    @ResponseBody
	public ResultData getReauthenticationType(HttpServletRequest request,
			HttpServletResponse response, @RequestBody GetReauthTypeRequest getReauthTypeRequest) throws Exception {
    	     		
    	// The user is looked up from the servlet session together with the user data carried in
    	// the request body. Its own language is set as the selected language before run data is
    	// built from that user.
    	GTPUser user = restAPISessionHandler.getGTPUserFromSession(request, getReauthTypeRequest.getUserData());
		GTPRunData data = null;
			userDetails.setUserSelectedLanguage(user, user.getLanguage().toString(), request);
			data = userDetails.getRunData(request, response, user);

		// The type string from the service is placed unchanged in the response field of
		// ResultData, which @ResponseBody writes out as JSON.
		String reauthType = service.getReauthtype(data, getReauthTypeRequest);

		ResultData reauthTypeResponseData = new ResultData();
		reauthTypeResponseData.setResponse(reauthType);
		LOG.debug("");
		return reauthTypeResponseData;
    }
    
	@RequestMapping(value = { "/reauthenticate" }, method = { RequestMethod.POST }, consumes = {
			"application/json" }, produces = { "application/json" })
	public ResponseEntity<String> doReauthenticate(@RequestBody ReauthenticateRequest reauthenticateRequest)
			throws GTPException {
		// Unlike getReauthenticationType, this endpoint takes no servlet request and reads run
		// data from OpenApiRunData. When none is present it answers 500 with the text Invalid
		// Session instead of throwing.
		GTPRunData runData = openAPIRunData.getGtpRundata();
		if (runData == null) {
			return ResponseEntity.internalServerError().body("Invalid Session");
		}
		// Null or blank values are skipped, so only a non-blank reference key and password are
		// added to the run data parameters before reauthenticate receives that run data.
		if (StringUtils.isNotBlank(reauthenticateRequest.getReferenceKey())) {
			runData.getParameters().add("reauth_otp_referenceKey", reauthenticateRequest.getReferenceKey());
		}
		// The value stored under reauth_password in the credentials map is added as the
		// reauth_otp_response parameter, and the whole credentials map is also passed separately
		// through Credentials below.
		final String reauthPassword = (String) reauthenticateRequest.getReauthCredentials().get("reauth_password");
		if (StringUtils.isNotBlank(reauthPassword)) {
			runData.getParameters().add("reauth_otp_response", reauthPassword);
		}
		String response = StringUtils.EMPTY;
		// When reauthentication is not enabled for the request's authorised flag, no check runs
		// and the method falls through to 200 with an empty body.
		if (GTPSecurityCheck.isReauthenticationEnabled(reauthenticateRequest.isAuthorised())) {
			final String reAuthType = GTPSecurityCheck.getReAuthType(runData.getGtpUser(), reauthenticateRequest.getAction(),
					reauthenticateRequest.getReauthConfigParams());
			// "01" means no reauthentication is required
			if (!"01".equals(reAuthType)) {
				final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(runData,
						runData.getGtpUser(), new Credentials(reauthenticateRequest.getReauthCredentials()),
						reAuthType);

				// Example: with reAuthType OTP and a wrong code, the result is a 401 whose body is
				// OTP_INVALID.
				if (!authentication.isAuthenticated()) {
					response = getReauthErrorResponse(response, reAuthType);
					return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(response);
				}
			}
		}

		return ResponseEntity.ok().body(response);
	}    

	/**
	 * Maps a reauthentication type to its failure code. PASSWORD gives
	 * AUTHENTICATION_FAILED_PASSWORD, OTP gives OTP_INVALID, and any other type returns the
	 * response argument unchanged, which is the empty string when called from doReauthenticate.
	 */
	protected String getReauthErrorResponse(String response, final String reAuthType) {
		if ("PASSWORD".equals(reAuthType)) {
			response = AUTHENTICATION_FAILED_PSWD;
		}
		if ("OTP".equals(reAuthType)) {
			response = OTP_INVALID;
		}
		return response;
	}
}
