/*
 * Answers a JSON POST asking whether an email address may be used by a given user of a given
 * company. It looks up the company named in the request and refuses it unless the caller's run
 * data grants access to it. It then looks up the user and passes the new and current email to a
 * uniqueness check. The boolean result becomes a 200 or 400 response with a message localized to
 * the requested language. Lookup failures are not thrown; they come back as 400 responses with
 * their own message.
 */
package com.peltedex.openapi.api.uniqueemail;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.model.credentialreset.UniqueEmailRequest;
import com.peltedex.openapi.model.credentialreset.UniqueEmailResponse;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The LoginApiController class contains a method which validates the uniqueness
 * of EmailId.
 *
 */
@Controller
public class LoginApiController implements LoginApi {

	private static final Logger LOG = LoggerFactory.getLogger(LoginApiController.class);

	final ObjectMapper objectMapper;

	final HttpServletRequest request;

	/**
	 * Supplies the caller's run data. If there is none, every request is answered as if the
	 * company did not exist.
	 */
	@Autowired
	OpenApiRunData openAPIRunData;

	@Autowired
	public LoginApiController(ObjectMapper objectMapper, HttpServletRequest request) {
		this.objectMapper = objectMapper;
		this.request = request;
	}

	/**
	 * To check uniqueness of Email ID.
	 * 
	 * @param uniqueEmailRequest
	 * @return ResponseEntity<UniqueEmailResponse>
	 * @throws GTPBusinessValidationException, TurbineException 
	 */
	@Override
	public ResponseEntity<UniqueEmailResponse> validateEmailId(
			@ApiParam(value = "Allows On tab or click validation of uniqueness of Email ID", required = true) @Valid @RequestBody UniqueEmailRequest uniqueEmailRequest)
			throws GTPBusinessValidationException, TurbineException {

		// isUnique is only set on the two uniqueness branches, so the not-found responses carry a
		// message and nothing else.
		UniqueEmailResponse uniqueEmailResponse = new UniqueEmailResponse();

		String newEmail = uniqueEmailRequest.getEmail();
		String language = uniqueEmailRequest.getLanguage();
		String userName = uniqueEmailRequest.getUserId();
		String companyName = uniqueEmailRequest.getCorporateId();
		GTPCompany company = null;
		GTPUser gtpUser = null;
		try {
			company = GTPSecurity.getCompany(companyName);
			// only the caller's own company, or a customer of the caller's bank, is looked into
			if (openAPIRunData.getGtpRundata() == null || !GTPSecurityCheck.checkSystemFeaturesContext(company.getIdAsString(),
					(GTPUser) openAPIRunData.getGtpRundata().getUser())) {
				throw new CompanyNotFoundException(companyName);
			}
			// The user is looked up only after the company has passed the access check. A
			// DataBackendException from this lookup is mapped to USER_ID_NOT_FOUND below.
			gtpUser = GTPSecurity.getUser(userName, company);
		} catch (CompanyNotFoundException e1) {
			LOG.debug(companyName + " doesn't exist in DB.");
			uniqueEmailResponse.setMessage(Localization.getString(language, "CORPORATE_ID_NOT_FOUND"));
			return new ResponseEntity<>(uniqueEmailResponse, HttpStatus.BAD_REQUEST);
		} catch (DataBackendException e) {
			LOG.debug(userName + " doesn't exist in DB.");
			uniqueEmailResponse.setMessage(Localization.getString(language, "USER_ID_NOT_FOUND"));
			return new ResponseEntity<>(uniqueEmailResponse, HttpStatus.BAD_REQUEST);
		}
		// The check receives the user's current email and id along with the company name. Its
		// boolean alone picks the branch below.
		boolean isEmailUnique = Utils.checkUniqueEmail(newEmail, gtpUser.getEmail(), companyName, gtpUser.getId());
		if (isEmailUnique) {
			LOG.debug(newEmail + " is unique for its company " + companyName);
			uniqueEmailResponse.setIsUnique(isEmailUnique);
			uniqueEmailResponse.setMessage(Localization.getString(language, "EMAIL_UNIQUE"));
			// messageId echoes the email that was tested so the client can match the reply to its
			// input.
			uniqueEmailResponse.setMessageId(newEmail);
			return new ResponseEntity<>(uniqueEmailResponse, HttpStatus.OK);
		} else {
			LOG.debug(newEmail + " already exists.");
			// A duplicate is answered with 400 and isUnique false, not with 200, so clients must
			// read the body as well as the status.
			uniqueEmailResponse.setIsUnique(isEmailUnique);
			uniqueEmailResponse.setMessage(Localization.getString(language, "EMAIL_DUPLICATE"));
			uniqueEmailResponse.setMessageId(newEmail);
			return new ResponseEntity<>(uniqueEmailResponse, HttpStatus.BAD_REQUEST);
		}

	}
}
