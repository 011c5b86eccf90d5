/*
 * Handles the REST forgot-credentials flow. retrieveUserid emails a user their login ID after an
 * optional reCAPTCHA check and a company-plus-email lookup that must match exactly one user.
 * resetPassword runs a multi-step password reset chosen by the request's mode parameter, handing
 * each step to a login handler from LoginUtils. The steps share state through the HTTP session:
 * the resend and invalid-OTP counters, and the user stored under userDetails once the OTP is
 * validated. reset_password goes ahead only when that stored user matches, and forgot_password
 * clears it. Outcomes are recorded through Audit.audit, then Audit.updateContext with a record
 * built by getLoginAuditContext, then Audit.saveContext, with "Y" for success and "O" for failure.
 */
package com.peltedex.openapi.api.services.credentialreset;

import com.peltedex.openapi.model.credentialreset.ResetPasswordResponse;
import com.peltedex.openapi.model.credentialreset.RetrieveUserResponse;
import com.oblatro.portal.common.actions.LoginUtils;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.ILoginHandler;
import com.oblatro.portal.common.services.MultiFactorAuthenticationService;
import com.oblatro.portal.common.services.ReCaptchaValidationService;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.LoginAuditItem;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.services.session.TurbineSession;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.TurbineException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring bean under an explicit name. Platform services such as reCAPTCHA and MFA
 * are still fetched from TurbineServices by name rather than injected.
 */
@Service("credentialResetServiceImpl")
public class CredentialResetServiceImpl implements CredentialResetService {

	/**
	 * The message constants passed to getLoginAuditContext are also used there as localization
	 * keys for the audit text, so their exact wording matters beyond logging.
	 */
	private static final String INVALID_COMPANY_EMAIL = "This combination of company name, email ID is invalid."
			+ "Please contact the Administrator";

	private static final String INVALID_USER_COMPANY_EMAIL = "This combination of user name, company name, email ID"
			+ "is invalid. Please contact the Administrator";

	private static final String INACTIVE_USER = "You are not allowed to change the password. Kindly contact your RM.";

	private static final String INVALID_CAPTCHA = "Invalid captcha";

	private static final String UNKNOWN_USER = "Unknown User";

	private static final String RETRIEVE_USER_ID_FAILURE = "RETRIEVE USER_ID FAILURE";

	private static final String RETRIEVE_USER_ID_SUCCESS = "RETRIEVE USER_ID SUCCESS";

	private static final String VALID = "valid";

	private static final String OTP_EXPIRE = "otpExpired";

	private static final String OTP_SENT = "OTP SENT";

	private static final String PASS_CHANGE_SUCCESS = "PASSWORD CHANGE SUCCESS";

	private static final String PASS_CHANGE_FAILURE = "PASSWORD CHANGE FAILURE";

	/**
	 * Session attribute holding the OTP resend count; sendOTP reads it but does not write it.
	 */
	private static final String RESEND_OTP_MAX_COUNT = "resendCount";

	private static final String MAX_ATTEMPT_EXCEED = "MAX OTP ATTEMPT EXCEED";

	private static final String INVALID_REQUEST = "Invalid Request Encountered";

	/**
	 * Session attribute holding the count of wrong OTP entries; validateOTP compares it with
	 * DefaultResourceProvider.RESEND_OTP_MAX_COUNT.
	 */
	private static final String OTP_INVALID_MAX_COUNT = "invalidOTPCount";

	private static final String OTP_VALIDATE_SUCCESS = "OTP VALIDATE SUCCESS";

	private static final String USER_LOCKED = "USER LOCKED";

	/**
	 * FORGOT_PASS and RESET_PASS are values of the mode request parameter and select branches in
	 * resetPassword.
	 */
	private static final String FORGOT_PASS = "forgot_password";

	private static final String RESET_PASS = "reset_password";

	private static final String OTP_VALIDATE_FAIL = "OTP VALIDATE FAIL";

	private static final String OTP_SEND_FAIL = "OTP SEND FAIL";

	private static final String ILLEGAL_NEW_PASSKEY = "Password does not meet the requirement";

	private static final String INVALID_CONFIRM_PASSKEY = "The new password and the confirm password are not same";

	private static final String MISSING_ELEMENT_PASSKEY = "Missing password field data";

	/**
	 * Matched as a substring of the handler's exception message, so a password-history rejection
	 * is reported as ILLEGAL_NEW_PASSKEY.
	 */
	private static final String PASSKEY_HISTORY = "The new password must be different from the";

	private static final String INVALID_OTP = "Invalid OTP";

	/**
	 * Session attribute set by recreateSessionAndCookie and checked by the reset_password step.
	 */
	private static final String USER_DETAILS = "userDetails";

	private static final Logger LOG = LoggerFactory.getLogger(CredentialResetServiceImpl.class);

	@Override
	public RetrieveUserResponse retrieveUserid(GTPRunData data) throws TurbineException {
		RetrieveUserResponse retrieveUserResponse = new RetrieveUserResponse();

		// The company comes from the REST_API_COMPANY_NAME parameter, which getLoginAuditContext
		// also reads for the audit record.
		String company = data.getParameters().getString("REST_API_COMPANY_NAME");
		String email = data.getParameters().getString("email");
		String captcha = data.getParameters().getString("captcha");

		try {
			// The captcha is checked only when the feature flag is on; with it off, any captcha
			// value, even a missing one, is accepted.
			if (DefaultResourceProvider.ENABLE_FORGOTPASSWORD_RECAPTCHA) {
				ReCaptchaValidationService captchaService = (ReCaptchaValidationService) TurbineServices
						.getInstance().getService("ReCaptchaValidationService");
				// Evaluate user response and check validity of it.
				if (!captchaService.validateCaptcha(captcha)) {
					LOG.debug(INVALID_CAPTCHA);
					throw new GTPBusinessValidationException(
							Localization.getGTPString(data.getParameters().getString("language"), "INVALID_CAPTCHA"));
				}
			}

			// An email shared by several users in one company, or one that matches no user, gives
			// a list whose size is not one and is rejected below.
			List<String> userIdList = Utils.getUserIdForUser(company, email);

			if (userIdList.isEmpty() || userIdList.size() > 1) {
				LOG.debug(INVALID_COMPANY_EMAIL + ": " + company + " , " + email);
				throw new GTPBusinessValidationException(
						Localization.getGTPString(data.getParameters().getString("language"), "INVALID_COMPANY_EMAIL"));
			}
			// The run-data user must be set before Audit.audit so the success audit is tied to the
			// resolved user.
			data.setUser(GTPSecurity.getUser(userIdList.get(0)));
			Audit.audit(data, "Y");
			MultiFactorAuthenticationService emailService = (MultiFactorAuthenticationService) TurbineServices
					.getInstance().getService("MultiFactorAuthenticationService");
			// The user ID is sent only after the lookup has found exactly one match. Any failure
			// in sending falls into the catch below and is audited as a failure.
			emailService.sendUserId(userIdList.get(0));

			retrieveUserResponse.setCorporateId(company);
			retrieveUserResponse.setEmail(email);
			retrieveUserResponse.setMessage(
					Localization.getGTPString(data.getParameters().getString("language"), "EMAIL_SUCCESS"));

			data.setMessage(RETRIEVE_USER_ID_SUCCESS);
			Audit.updateContext(data, getLoginAuditContext(RETRIEVE_USER_ID_SUCCESS, data), "Y");

		} catch (Exception e) {
			// Any exception, including the business validation errors above, is audited as a
			// failure and rethrown unchanged. The finally block still saves the audit context on
			// both paths.
			Audit.audit(data, "O");
			data.setMessage(UNKNOWN_USER);
			Audit.updateContext(data, getLoginAuditContext(RETRIEVE_USER_ID_FAILURE, data), "O");

			throw e;
		} finally {
			Audit.saveContext(data);
		}
		return retrieveUserResponse;

	}

	@Override
	public ResetPasswordResponse resetPassword(GTPRunData data) throws TurbineException {
		String companyAbbvName = data.getParameters().getString("REST_API_COMPANY_NAME");
		String userName = data.getParameters().getString("REST_API_USER");
		GTPUser userDetails;

		try {
			// A missing company or user ends the request here, with its own audit and save, before
			// the mode is even read.
			GTPCompany companyDetails = GTPSecurity.getCompany(companyAbbvName);
			userDetails = GTPSecurity.getUser(userName, companyDetails);
		} catch (Exception e) {
			Audit.audit(data, "O");
			data.setMessage(Localization.getGTPString(data.getParameters().getString("language"),
					"INVALID_USER_COMPANY_EMAIL"));
			Audit.updateContext(data, getLoginAuditContext(INVALID_USER_COMPANY_EMAIL, data), "O");
			Audit.saveContext(data);
			throw new GTPBusinessValidationException(Localization.getGTPString(data.getParameters().getString("language"),
					"INVALID_USER_COMPANY_EMAIL"), e);
		}

		String currentMode = data.getParameters().getString("mode");

		// An empty mode is rejected before any handler lookup, since the next mode and the handler
		// both depend on it.
		if (StringUtils.isEmpty(currentMode)) {
			LOG.debug(INVALID_REQUEST + ": {0} ", userName, " , {1} ", companyAbbvName);
			Audit.audit(data, "O");
			data.setMessage(Localization.getGTPString(userDetails.getLanguage(), "INVALID_REQUEST"));
			Audit.updateContext(data, getLoginAuditContext(INVALID_REQUEST, data), "O");
			Audit.saveContext(data);
			throw new GTPBusinessValidationException(Localization.getGTPString(userDetails.getLanguage(), "INVALID_REQUEST"));
		}
		String nextMode = "";
		// reset_password is the last step, so it has no next handler and nextMode stays empty.
		// Every other mode must resolve to a non-empty next mode, or the check below rejects it as
		// INVALID_REQUEST.
		if (!RESET_PASS.equals(currentMode)) {
			nextMode = LoginUtils.getNextLoginHandler(data, userDetails, currentMode)
					.myModeName();
		}

		if (StringUtils.isEmpty(nextMode) && !RESET_PASS.equals(currentMode)) {
			LOG.debug(INVALID_REQUEST + ": {0} ", userName, " , {1} ", companyAbbvName);
			Audit.audit(data, "O");
			data.setMessage(Localization.getGTPString(userDetails.getLanguage(), "INVALID_REQUEST"));
			Audit.updateContext(data, getLoginAuditContext(INVALID_REQUEST, data), "O");
			Audit.saveContext(data);
			throw new GTPBusinessValidationException(Localization.getGTPString(userDetails.getLanguage(), "INVALID_REQUEST"));
		}

		// The handler is looked up for every mode, but the forgot_password branch below never uses
		// it.
		ILoginHandler currentHandler = LoginUtils.getForgotModeHandler(currentMode);
		ResetPasswordResponse resetPasswordResponse = new ResetPasswordResponse();
		if (FORGOT_PASS.equals(currentMode)) {
			try {
				String captcha = data.getParameters().getString("captcha");
				if (DefaultResourceProvider.ENABLE_FORGOTPASSWORD_RECAPTCHA) {
					ReCaptchaValidationService captchaService = (ReCaptchaValidationService) TurbineServices
							.getInstance().getService("ReCaptchaValidationService");
					// Evaluate user response and check validity of it.
					if (!captchaService.validateCaptcha(captcha)) {
						LOG.debug(INVALID_CAPTCHA);
						throw new GTPBusinessValidationException(
								Localization.getGTPString(userDetails.getLanguage(), "INVALID_CAPTCHA"));
					}
				}
				String email = data.getParameters().getString("email");
				List<String> userIdList = Utils.getUserIdForUser(companyAbbvName, email);

				// Email uniqueness is enforced only when UNIQUE_EMAIL_ID is set. The lookup must
				// then give exactly one ID equal to this user's own ID. The isEmpty and size
				// checks short-circuit before get(0), so an empty list never reaches the index.
				if (DefaultResourceProvider.UNIQUE_EMAIL_ID && (userIdList.isEmpty()
						|| userIdList.size() > 1 || !userDetails.getIdAsString().equals(userIdList.get(0)))) {
					LOG.debug(INVALID_USER_COMPANY_EMAIL + ": {0}", companyAbbvName, " , {1} ", email);
					throw new GTPBusinessValidationException(Localization.getGTPString(userDetails.getLanguage(),
							"INVALID_USER_COMPANY_EMAIL"));
				}
				// Only flag "A" may proceed. A user locked by validateOTP (flag "L") is refused
				// here when they try to start again.
				if (!"A".equals(userDetails.getActvFlag())) {
					LOG.debug(INACTIVE_USER + ": {0} ", userName, " , {1} ", companyAbbvName);
					throw new GTPBusinessValidationException(Localization.getGTPString(userDetails.getLanguage(), "INACTIVE_USER"));
				}

				resetPasswordResponse
						.setMessage(Localization.getGTPString(userDetails.getLanguage(), "RETRIEVE_USER_ID_SUCCESS"));

				data.setMessage(Localization.getGTPString(userDetails.getLanguage(), "RETRIEVE_USER_ID_SUCCESS"));

				// The user is kept in the session only once the OTP has been validated; the reset step compares against it.
				data.getSession().removeAttribute(USER_DETAILS);
				Audit.audit(data, "Y");
				Audit.updateContext(data, getLoginAuditContext(RETRIEVE_USER_ID_SUCCESS, data), "Y");

			} catch (Exception e) {
				Audit.audit(data, "O");
				data.setMessage(UNKNOWN_USER);
				Audit.updateContext(data, getLoginAuditContext(RETRIEVE_USER_ID_FAILURE, data), "O");

				// Any failure in this step, including a captcha, email or inactive-user rejection,
				// is audited under RETRIEVE_USER_ID_FAILURE and rethrown. The finally block saves
				// the audit context.
				throw e;
			} finally {
				Audit.saveContext(data);
			}
		} else if ("otp_auth".equals(currentMode)) {
			// sendOTP and validateOTP read the user back from the run data, so it must be set
			// before they are called.
			data.setUser(userDetails);
			resetPasswordResponse = sendOTP(data, currentHandler);

		} else if ("otp_auth_validate".equals(currentMode)) {
			data.setUser(userDetails);
			resetPasswordResponse = validateOTP(data, currentHandler);
			// This line is reached only if validateOTP did not throw. The validated user is stored
			// in the session here, which is what allows the reset_password step.
			recreateSessionAndCookie(userDetails, data);

		} else if (RESET_PASS.equals(currentMode)) {
			// The user's stored password is added as the "password" parameter, and the mode is
			// kept on the user, before the handler runs. The handler receives both through data.
			data.getParameters().add("password", userDetails.getPassword());
			userDetails.setTemp("mode", currentMode);
			GTPUser sessionUser = (GTPUser) data.getSession().getAttribute(USER_DETAILS);
			// The session user must exist and match this request's user on both ID and company ID.
			// This stops reset_password from being called without first passing otp_auth_validate
			// for the same user. A mismatch throws without an audit entry.
			if (sessionUser == null || userDetails.getId() != sessionUser.getId()
					|| userDetails
							.getCompanyId() != sessionUser.getCompanyId()) {
				throw new GTPBusinessValidationException(
						Localization.getGTPString(userDetails.getLanguage(), PASS_CHANGE_FAILURE));
			}

			// With client-side encryption on, the new password and its confirmation are handed to
			// Utils for decryption before the handler sees them. The language parameter is passed
			// along.
			if (DefaultResourceProvider.ENABLE_CLIENT_SIDE_ENCRYPTION) {
				List passwordList = new ArrayList();
				passwordList.add(data.getParameters().getString("password_value"));
				passwordList.add(data.getParameters().getString("password_confirm"));
				Utils.handleDecryptionForEncryptedData(data, passwordList,
						data.getParameters().getString("language"));
			}
			data.setUser(userDetails);
			resetPasswordResponse = changePassword(data, currentHandler);

		}

		// These fields are filled for every mode. A mode that passes the checks above but matches
		// none of the branches returns a fresh response carrying only email, user ID and next
		// mode.
		resetPasswordResponse.setEmail(userDetails.getEmail());
		resetPasswordResponse.setUserId(userDetails.getName());
		resetPasswordResponse.setNextMode(nextMode);

		Audit.saveContext(data);

		return resetPasswordResponse;
	}

	private static ResetPasswordResponse sendOTP(final RunData data, final ILoginHandler currentHandler)
			throws GTPBusinessValidationException {

		// A missing counter becomes "" so the first request, with no resends counted yet, skips
		// the limit check.
		String resendOtpSession = data.getSession().getAttribute(RESEND_OTP_MAX_COUNT) != null
				? data.getSession().getAttribute(RESEND_OTP_MAX_COUNT).toString()
				: "";
		GTPUser userDetails = (GTPUser) data.getUser();

		// The limit is exceeded only when the count is strictly greater than the maximum. With a
		// maximum of 3, a count of "3" is still sent and "4" is refused.
		if (!StringUtils.isEmpty(resendOtpSession) && Integer
				.parseInt(data.getSession().getAttribute(RESEND_OTP_MAX_COUNT).toString()) > DefaultResourceProvider.RESEND_OTP_MAX_COUNT) {
			LOG.debug(MAX_ATTEMPT_EXCEED + ": {0} ", userDetails.getName(), " , {1} ",
					userDetails.getCompany_abbv_name());
			data.setMessage(OTP_SEND_FAIL);
			Audit.audit(data, "O");
			Audit.updateContext(data, getLoginAuditContext(OTP_SEND_FAIL, data), "O");
			Audit.saveContext(data);
			throw new GTPBusinessValidationException(
					Localization.getGTPString(userDetails.getLanguage(), "MAX_ATTEMPT_EXCEED"));

		}

		// The email is taken from the user record rather than the request, so the OTP goes to the
		// stored address.
		data.getParameters().add("email", data.getUser().getEmail());
		handleCurrentMode(currentHandler, data);

		Audit.audit(data, "Y");
		Audit.updateContext(data, getLoginAuditContext(OTP_SENT, data), "Y");
		data.setMessage(OTP_SENT);

		ResetPasswordResponse resetPasswordResponse = new ResetPasswordResponse();

		resetPasswordResponse.setMessage(Localization.getGTPString(userDetails.getLanguage(), "OTP_SENT"));
		return resetPasswordResponse;
	}

	private static ResetPasswordResponse validateOTP(final RunData data, final ILoginHandler currentHandler)
			throws GTPBusinessValidationException {
		// The handler runs first. Its result, and the request parameters and session attributes it
		// leaves behind, drive the checks below.
		GTPUser userDetails = handleCurrentMode(currentHandler, data);

		// A non-empty otpExpired parameter ends validation at once, before the wrong-OTP and lock
		// checks are made.
		if (StringUtils.isNotEmpty(data.getParameters().getString(OTP_EXPIRE))) {
			LOG.debug("OTP_EXPIRE_TIMEOUT: {0} ", userDetails.getName(), " , {1} ", userDetails.getCompany_abbv_name());
			data.setMessage("OTP_EXPIRE_TIMEOUT");
			Audit.audit(data, "O");
			Audit.updateContext(data, getLoginAuditContext(OTP_VALIDATE_FAIL, data), "O");
			Audit.saveContext(data);
			throw new GTPBusinessValidationException("OTP_EXPIRE_TIMEOUT");
		}

		// An empty valid parameter means the OTP was wrong. While the invalid count is at or below
		// the maximum, the user gets INVALID_OTP and may try again. With a maximum of 3, a count
		// of 3 still gives INVALID_OTP.
		if (StringUtils.isEmpty(data.getParameters().getString(VALID))
				&& StringUtils.isNotEmpty(data.getSession().getAttribute(OTP_INVALID_MAX_COUNT).toString())
				&& Integer.parseInt(data.getSession().getAttribute(OTP_INVALID_MAX_COUNT).toString()) <= DefaultResourceProvider.RESEND_OTP_MAX_COUNT) {
			LOG.debug(INVALID_OTP + ": {0} ", userDetails.getName(), " , {1} ", userDetails.getCompany_abbv_name());
			data.setMessage(Localization.getGTPString(userDetails.getLanguage(), "INVALID_OTP"));
			Audit.audit(data, "O");
			Audit.updateContext(data, getLoginAuditContext(OTP_VALIDATE_FAIL, data), "O");
			Audit.saveContext(data);
			throw new GTPBusinessValidationException(Localization.getGTPString(userDetails.getLanguage(), "INVALID_OTP"));
		}

		// Once the invalid count goes above the maximum, for example 4 against 3, the user is
		// locked whatever the valid parameter says. The flag is set to "L" and saved, so
		// forgot_password later refuses the account as inactive.
		if (data.getSession().getAttribute(OTP_INVALID_MAX_COUNT) != null && Integer
				.parseInt(data.getSession().getAttribute(OTP_INVALID_MAX_COUNT).toString()) > DefaultResourceProvider.RESEND_OTP_MAX_COUNT) {
			userDetails.setActvFlag("L");
			// saveUserToDB does not propagate database errors, so USER_LOCKED is reported even if
			// the update did not persist.
			saveUserToDB(data, userDetails);
			data.setMessage(Localization.getGTPString(userDetails.getLanguage(), "USER_LOCKED"));
			Audit.audit(data, "O");
			Audit.updateContext(data, getLoginAuditContext(OTP_VALIDATE_FAIL, data), "O");
			Audit.saveContext(data);

			LOG.debug(USER_LOCKED + ": {0} ", userDetails.getName(), " , {1} ", userDetails.getCompany_abbv_name());
			throw new GTPBusinessValidationException(Localization.getGTPString(userDetails.getLanguage(), "USER_LOCKED"));
		}

		ResetPasswordResponse resetPasswordResponse = new ResetPasswordResponse();
		resetPasswordResponse.setMessage(Localization.getGTPString(userDetails.getLanguage(), "OTP_VALIDATE_SUCCESS"));
		data.setMessage(OTP_VALIDATE_SUCCESS);
		Audit.audit(data, "Y");
		Audit.updateContext(data, getLoginAuditContext(OTP_VALIDATE_SUCCESS, data), "Y");

		return resetPasswordResponse;
	}

	private static ResetPasswordResponse changePassword(final RunData data, final ILoginHandler currentHandler)
			throws GTPBusinessValidationException {
		// The user's stored email is added as a parameter before the handler performs the actual
		// password change.
		data.getParameters().add("email", data.getUser().getEmail());
		GTPUser userDetails = (GTPUser) data.getUser();

		try {
			currentHandler.handleMyMode(data);
		} catch (Exception e) {
			LOG.debug(PASS_CHANGE_FAILURE + ": {0} ", userDetails.getName(), " , {1} ",
					userDetails.getCompany_abbv_name());
			Audit.audit(data, "O");
			// The handler reports its reason through data's message. That text is compared with
			// the localized feature messages to choose a simpler exception message.
			final String errorMessage = data.getMessage();
			String exceptionMsg = "";

			// A message equal to FEATURES_ILLEGAL_NEW_PASSWORD, or an exception text containing
			// PASSKEY_HISTORY, maps to ILLEGAL_NEW_PASSKEY. The confirm-mismatch and missing-field
			// texts map to their own constants, and anything else maps to PASS_CHANGE_FAILURE.
			if (!Localization.getGTPString(userDetails.getLanguage(), "FEATURES_ILLEGAL_NEW_PASSWORD")
					.equalsIgnoreCase(errorMessage)
					&& !StringUtils.contains(e.getMessage(), PASSKEY_HISTORY)) {
				if (Localization.getGTPString(userDetails.getLanguage(), "FEATURES_INVALID_CONFIRM_PASSWORD")
						.equalsIgnoreCase(errorMessage)) {
					exceptionMsg = INVALID_CONFIRM_PASSKEY;
				} else if (Localization.getGTPString(userDetails.getLanguage(), "FEATURES_MISSING_ELEMENT_PASSWORD")
						.equalsIgnoreCase(errorMessage)) {
					exceptionMsg = MISSING_ELEMENT_PASSKEY;
				} else {
					exceptionMsg = PASS_CHANGE_FAILURE;
				}
			} else {
				exceptionMsg = ILLEGAL_NEW_PASSKEY;
			}
			data.setMessage(exceptionMsg);
			// Only PASS_CHANGE_FAILURE gets audit type "54" in getLoginAuditContext. The other
			// chosen messages, such as INVALID_CONFIRM_PASSKEY, fall to the default type "51".
			Audit.updateContext(data, getLoginAuditContext(exceptionMsg, data), "O");
			Audit.saveContext(data);
			throw new GTPBusinessValidationException(Localization.getGTPString(userDetails.getLanguage(), exceptionMsg),
					e);
		}
		ResetPasswordResponse resetPasswordResponse = new ResetPasswordResponse();
		resetPasswordResponse.setMessage(Localization.getGTPString(userDetails.getLanguage(), "PASS_CHANGE_SUCCESS"));
		Audit.audit(data, "Y");
		Audit.updateContext(data, getLoginAuditContext(PASS_CHANGE_SUCCESS, data), "Y");
		return resetPasswordResponse;
	}

	private static GTPUser handleCurrentMode(final ILoginHandler currentHandler, final RunData data)
			throws GTPBusinessValidationException {
		GTPUser userDetails = null;

		try {
			// The handler's returned user is handed back unchanged; validateOTP reads the user's
			// name, company and language from it.
			userDetails = currentHandler.handleMyMode(data);

		} catch (Exception e) {
			// Any handler exception becomes INTERNAL_ERROR, localized with the request's language
			// parameter. The original is kept as the cause, and the failure is audited as
			// RETRIEVE_USER_ID_FAILURE.
			LOG.debug("E");
			Audit.audit(data, "O");
			data.setMessage(Localization.getGTPString(data.getParameters().getString("language"), "INTERNAL_ERROR"));
			Audit.updateContext(data, getLoginAuditContext(RETRIEVE_USER_ID_FAILURE, data), "O");
			Audit.saveContext(data);
			throw new GTPBusinessValidationException(Localization
					.getGTPString(data.getParameters().getString("language"), "INTERNAL_ERROR"), e);

		}

		return userDetails;

	}

	private static void saveUserToDB(final RunData data, final GTPUser user) {

		try {

			// The user update runs in its own transaction: begin, update, then commit.
			PoolBrokerService.beginTransaction();
			GTPSecurity.updateUser(user);
			PoolBrokerService.commitTransaction();

		} catch (final Exception e) {

			// A failed update is logged and rolled back and is not rethrown. Only if the rollback
			// also fails is a failure audited and saved, under RETRIEVE_USER_ID_FAILURE.
			try {
				LOG.error("Exception while updating/saving the user into DB", e);
				PoolBrokerService.rollbackTransaction();
			} catch (final Exception ee) {
				LOG.error("Exception while rollback - due to Exception while updating/saving the user into DB", ee);
				Audit.audit(data, "O");
				data.setMessage(Localization.getGTPString(data.getParameters().getString("language"), "UNKNOWN_USER"));
				Audit.updateContext(data, getLoginAuditContext(RETRIEVE_USER_ID_FAILURE, data), "O");
				Audit.saveContext(data);
			}
		}
	}

	protected static Auditable getLoginAuditContext(final String message, final RunData data) {

		// Builds a login audit record whose first ID is the company joined to the localized
		// message, for example "ACME-<localized OTP SENT>", and whose second ID is the company
		// alone.
		AuditItem item = new LoginAuditItem();
		String companyName = data.getParameters().getString("REST_API_COMPANY_NAME");
		String email = data.getParameters().getString("email");
		item.getItem_id1().setValue(
				companyName + "-" + Localization.getGTPString(data.getParameters().getString("language"), message));
		item.getItem_id2().setValue(companyName);

		// The type code is chosen from the message pair. OTP_SENT or OTP_SEND_FAIL gives "52", the
		// OTP validate pair gives "53", the password change pair gives "54", and every other
		// message gives "51".
		if (OTP_SENT.equals(message) || OTP_SEND_FAIL.equals(message)) {
			item.getType().setValue("52");
		} else if (OTP_VALIDATE_SUCCESS.equals(message) || OTP_VALIDATE_FAIL.equals(message)) {
			item.getType().setValue("53");
		} else if (PASS_CHANGE_SUCCESS.equals(message) || PASS_CHANGE_FAILURE.equals(message)) {
			item.getType().setValue("54");
		} else {
			item.getType().setValue("51");
		}

		StringBuilder buffer;
		// concatenate a context string with company name, email and message
		buffer = new StringBuilder();

		// The context lists three lines: the company line repeats item_id1, and the email comes
		// from the request parameter. An example is "COMPANY_ABBV_NAME: ACME-...\nEMAIL:
		// a@b\nMESSAGE: ...\n".
		buffer.append("company_abbv_name".toUpperCase()).append(": ").append(item.getItem_id1().getValue())
				.append("\n");

		buffer.append("email".toUpperCase()).append(": ").append(email).append("\n");

		// A null message falls back to the message already set on data. Every caller in this class
		// passes a non-null constant.
		if (message != null) {

			buffer.append("message".toUpperCase()).append(": ")
					.append(Localization.getGTPString(data.getParameters().getString("language"), message)).append("\n");

		} else {

			buffer.append("message".toUpperCase()).append(": ").append(data.getMessage()).append("\n");

		}

		item.getContext().setValue(buffer.toString());

		return item;

	}

	private static void recreateSessionAndCookie(GTPUser user, RunData data) {

		// The current session is removed from Turbine's registry and then invalidated.
		TurbineSession.removeSession(data.getSession());
		data.getSession().invalidate();

		// The session data now returns is looked up by ID. If the registry does not hold it, it is
		// registered, and the validated user is stored under userDetails for the reset_password
		// step.
		if (TurbineSession.getSession(data.getSession().getId()) == null) {
			TurbineSession.addSession(data.getSession());
			data.getSession().setAttribute(USER_DETAILS, user);
		}

	}

}
