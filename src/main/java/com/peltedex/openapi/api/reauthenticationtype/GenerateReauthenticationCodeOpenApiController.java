/*
 * Serves POST /transactions/{transactionId}/reauthentication-code in a fixed order. It validates
 * the login and the transaction id, requires a reference key, writes that key into the HTTP
 * session, and checks the key against the transaction. It then requires the type "OTP" and
 * translates the public request into the internal GenerateReauthenticationCodeRequest for
 * ReauthenticationTypeService.sendOTP. The service's message is mapped back into a
 * ReauthenticationCodeResponse. The two session attributes written here are state shared with
 * later calls in the same session.
 */
package com.peltedex.openapi.api.reauthenticationtype;

import com.peltedex.openapi.api.services.reauthenticationtypeservice.ReauthenticationTypeService;
import com.peltedex.openapi.api.transactionsapproval.validation.ValidateTransactionId;
import com.peltedex.openapi.api.validation.common.reauth.ReauthHashKeyGenAndValidatorService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.reauthenticationtype.GenerateReauthenticationCodeRequest;
import com.peltedex.openapi.model.reauthenticationtype.GenerateReauthenticationCodeResponse;
import com.peltedex.openapi.model.reauthenticationtype.ReauthenticationCodeRequest;
import com.peltedex.openapi.model.reauthenticationtype.ReauthenticationCodeResponse;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;

@Controller
public class GenerateReauthenticationCodeOpenApiController implements GenerateReauthenticationCodeOpenApi {

	private static final Logger LOG = LoggerFactory.getLogger(GenerateReauthenticationCodeOpenApiController.class);
	/**
	 * Session attribute name under which the most recent reference key is stored.
	 */
	private static final String REAUTHKEY= "reauthkey";
	@Autowired
	OpenApiRunData openAPIRunData;
	
	@Autowired
	ValidateTransactionId validateTransactionId;

	@Autowired
	ReauthenticationTypeService reauthenticationTypeService;
	
	@Autowired
	ReauthHashKeyGenAndValidatorService reauthHashKeyGenAndValidatorService;

	@Override
	public ResponseEntity<ReauthenticationCodeResponse> sendReauthCode(@Valid ReauthenticationCodeRequest generateReauthCodeRequest, @Size(max=20) String transactionId) throws Exception {


		GenerateReauthenticationCodeResponse generateReauthenticationCodeInternalAPIResponse;
		// Setting rundata for further operations like validations
		GTPRunData data = openAPIRunData.getGtpRundata();

		// Validating the current login
		validateTransactionId.validateLogin(data);
		// Validating transactionId
		validateTransactionId.validateTransactionId(transactionId);
		// A blank or missing referenceKey is rejected before any session write, so a blank key is
		// never used as a session attribute name.
		if (StringUtils.isBlank(generateReauthCodeRequest.getReferenceKey())) {
			throw new ValidationsFieldsException(OpenAPIUtil.addFailureDetails("REAUTHREFKEY_REQUIRED", "referenceKey", null, null, null));

		}
		// The key is stored under "reauthkey" before the hash-key check runs, so it stays in the
		// session even if that check throws.
		data.getSession().setAttribute(REAUTHKEY, generateReauthCodeRequest.getReferenceKey());
		// Checks the reference key against this transaction id using the run data; any failure
		// propagates as an exception and ends the request.
		reauthHashKeyGenAndValidatorService.validateReauthHashKeyForTransactions(transactionId, generateReauthCodeRequest.getReferenceKey(), data);
		// Runs only after the check passes, and maps the reference key itself to the transaction
		// id. For example, key "abc" on transaction "TX1" sets the session attribute "abc" to
		// "TX1".
		data.getSession().setAttribute(generateReauthCodeRequest.getReferenceKey(), transactionId);
		// The type is checked only after both session writes. A request with a valid key but a
		// blank or wrong type therefore still leaves both attributes set.
		if (StringUtils.isBlank(generateReauthCodeRequest.getReauthenticationType())) {
			throw new ValidationsFieldsException(OpenAPIUtil.addFailureDetails("REAUTH_VALUE_REQUIRED", "reauthenticationType", null, null, null));
		}else if(!generateReauthCodeRequest.getReauthenticationType().equals("OTP")){
			LOG.debug("INVALID_REAUTH_TYPE");
			// The comparison is exact and case-sensitive, so "otp" fails here. The rejected value
			// is echoed in the failure details.
			throw new ValidationsFieldsException(OpenAPIUtil.addFailureDetails("INVALID_REAUTH_TYPE", "reauthenticationType", generateReauthCodeRequest.getReauthenticationType(), null, null));
		}
		// The public field reauthenticationType is copied into the internal request's
		// reauthenticationMode. Past the check above, that value is always "OTP".
		GenerateReauthenticationCodeRequest generateReauthenticationCodeInternalAPIRequest = new GenerateReauthenticationCodeRequest();
		generateReauthenticationCodeInternalAPIRequest.setReauthenticationMode(generateReauthCodeRequest.getReauthenticationType());
		generateReauthenticationCodeInternalAPIRequest.setReferenceKey(generateReauthCodeRequest.getReferenceKey());


		// The same run data used for validation and session writes is passed on to the service.
		generateReauthenticationCodeInternalAPIResponse = reauthenticationTypeService.sendOTP(generateReauthenticationCodeInternalAPIRequest, data);

		ReauthenticationCodeResponse reauthenticationCodeResponse = new ReauthenticationCodeResponse();
		

		// The message is the only value taken from the service response. The type and reference
		// key are echoed from the caller's own request.
		reauthenticationCodeResponse.setMessage(generateReauthenticationCodeInternalAPIResponse.getItems().getMessage());
		reauthenticationCodeResponse.setReauthenticationType(generateReauthCodeRequest.getReauthenticationType());
		reauthenticationCodeResponse.setReferenceKey(generateReauthCodeRequest.getReferenceKey());

		// The status is always 200 on success; every validation failure above leaves as a
		// ValidationsFieldsException instead.
		return new ResponseEntity<>(reauthenticationCodeResponse, HttpStatus.OK);
	}

}
