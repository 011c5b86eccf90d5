/*
 * Exposes credential-reset and user-id-recovery REST operations by turning each JSON request into
 * parameters on a Turbine run data object and passing that object to the credential reset service.
 * Both methods follow the same order. They obtain run data for the current servlet request, copy
 * request fields in under fixed parameter keys, set the action to LOGIN, and then call the
 * service. The service result is wrapped in a 200 response. Failures surface as the declared
 * GTPBusinessValidationException or TurbineException, not as a different status code returned
 * here.
 */
package com.peltedex.openapi.api.credentialreset;

import com.peltedex.openapi.api.services.credentialreset.CredentialResetService;
import com.peltedex.openapi.model.credentialreset.ResetPasswordRequest;
import com.peltedex.openapi.model.credentialreset.ResetPasswordResponse;
import com.peltedex.openapi.model.credentialreset.RetrieveUserResponse;
import com.peltedex.openapi.model.credentialreset.RetrieveUseridRequest;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.ExceptionHandler;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.turbine.Turbine;
import org.apache.turbine.services.rundata.TurbineRunDataFacade;
import org.apache.turbine.util.TurbineException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;

@Controller
@SuppressWarnings("squid:UnusedPrivateMethod")
public class CredentialsApiController extends ExceptionHandler implements CredentialsApi {

	/**
	 * Action name placed on the run data before each service call; both endpoints run under it.
	 */
	private static final String LOGIN = "LOGIN";
	/**
	 * Mode value that adds the new and confirm password parameters; any other mode leaves them
	 * off.
	 */
	private static final String RESET_PASSWORD = "reset_password";

	/**
	 * Selected by bean name, so only the CredentialResetService implementation registered under
	 * this qualifier is used.
	 */
	@Autowired
	@Qualifier("credentialResetServiceImpl")
	CredentialResetService credentialResetService;

	@Autowired
	OpenApiRunData openAPIRunData;

	/**
	 * Supplies the current servlet request to the Turbine run data lookup in each method.
	 */
	@Autowired
	private HttpServletRequest request;

	@Override
	public ResponseEntity<ResetPasswordResponse> resetPassword(
			@ApiParam(value = "This API allows corporate user to reset the password by providing required details", required = true) @Valid @RequestBody ResetPasswordRequest resetPasswordRequest)
			throws GTPBusinessValidationException, TurbineException {
		// getDetails() is dereferenced with no null check, so the request body must include a
		// details block.
		String company = resetPasswordRequest.getDetails().getCorporateId();
		String email = resetPasswordRequest.getDetails().getEmail();
		String captcha = resetPasswordRequest.getCaptcha();
		String user = resetPasswordRequest.getUserId();
		String mode = resetPasswordRequest.getMode();
		String language = resetPasswordRequest.getLanguage();
		// The run data is looked up from the current servlet request and the Turbine servlet
		// config; null is passed in the response position.
		GTPRunData data = (GTPRunData) TurbineRunDataFacade.getService().getRunData(request, null,
				Turbine.getTurbineServletConfig());
		// These keys are the only link between the request body and the service, which receives
		// just the run data, so renaming a key changes what the service can find.
		data.getParameters().add("REST_API_COMPANY_NAME", company);
		data.getParameters().add("email", email);
		data.getParameters().add("captcha", captcha);
		data.getParameters().add("REST_API_USER", user);
		data.getParameters().add("language", language);
		data.getParameters().add("mode", mode);

		// The submitted OTP is sent under the "password" key only in otp_auth_validate mode; a
		// request with mode "reset_password" skips this branch and reaches the next one.
		if ("otp_auth_validate".equals(mode)) {
			data.getParameters().add("password", resetPasswordRequest.getOtpSubmission());
		}
		// Both checks must pass, so a reset_password request without a password block sends
		// neither password_value nor password_confirm. Comparing from the constant side means a
		// null mode matches nothing instead of throwing.
		if (RESET_PASSWORD.equals(mode) && resetPasswordRequest.getPassword() != null) {
			data.getParameters().add("password_value", resetPasswordRequest.getPassword().getNewPassword());
			data.getParameters().add("password_confirm", resetPasswordRequest.getPassword().getConfirmPassword());
		}
		data.setAction(LOGIN);
		// Whatever the service returns, including null, is sent with status 200.
		ResetPasswordResponse resetPasswordResponse = credentialResetService.resetPassword(data);
		return new ResponseEntity<ResetPasswordResponse>(resetPasswordResponse, HttpStatus.OK);
	}

	@Override
	public ResponseEntity<RetrieveUserResponse> retrieveUserid(
			@ApiParam(value = "Allow corporate user to Retrieve user id by providing required details", required = true) @Valid @RequestBody RetrieveUseridRequest retrieveUseridRequest)
			throws GTPBusinessValidationException, TurbineException {

		// Same details precondition as the reset flow; this endpoint copies only company, email,
		// captcha and language, with no user id or mode.
		String company = retrieveUseridRequest.getDetails().getCorporateId();
		String email = retrieveUseridRequest.getDetails().getEmail();
		String captcha = retrieveUseridRequest.getCaptcha();
		GTPRunData data = (GTPRunData) TurbineRunDataFacade.getService().getRunData(request, null,
				Turbine.getTurbineServletConfig());
		data.getParameters().add("REST_API_COMPANY_NAME", company);
		data.getParameters().add("email", email);
		data.getParameters().add("captcha", captcha);
		data.getParameters().add("language", retrieveUseridRequest.getLanguage());

		data.setAction(LOGIN);
		RetrieveUserResponse retrieveUserResponse = credentialResetService.retrieveUserid(data);
		return new ResponseEntity<RetrieveUserResponse>(retrieveUserResponse, HttpStatus.OK);

	}
}
