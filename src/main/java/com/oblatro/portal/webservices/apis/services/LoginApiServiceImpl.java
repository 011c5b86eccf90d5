/*
 * Backs the login web API's follow-up modes: change password, change password with contact
 * details, and terms-and-conditions acceptance. setRundataParamsFromRequest copies request fields
 * into run data parameters, and the password checks later read them back from there, so that copy
 * must happen first. Each process handler acts only when the mode string matches, ignoring case,
 * and returns null for any other mode. Validation gathers ValidationFailure entries and throws
 * ValidationFieldException, but some checks throw as soon as their own part fails, so later checks
 * may not run. Language choice and terms text depend on DefaultResourceProvider settings and
 * localization lookups.
 */
package com.oblatro.portal.webservices.apis.services;

import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.actions.LoginUtils;
import com.oblatro.portal.common.actions.TermsAndConditionsModeHandler;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.ILoginHandler;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.PasswordInvalidException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.ExceptionUtils;
import com.oblatro.portal.webservices.apis.pojo.request.LoginRequest;
import com.oblatro.portal.webservices.apis.pojo.response.LoginResponseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.PasswordMismatchException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class LoginApiServiceImpl.
 */
public class LoginApiServiceImpl extends TurbineBaseService implements LoginApiService
{

	/** The Constant NEW_PASS_WORD. */
	private static final String NEW_PASS_WORD = "newPassword";
	/** The Constant NEW_PASS_WORD_CONFIRM. */
	private static final String NEW_PASS_WORD_CONFIRM = "newPasswordConfirm";

	/** The Constant EMAIL. */
	private static final String EMAIL = "email";
	/** The Constant PHONE. */
	private static final String PHONE = "phone";

	private static final String NEW_USERNAME = "newUserName";

	/**
	 * Every new-password and confirm-password failure uses this message, whether the value was
	 * blank or was rejected by GTPSecurity.validatePassword, so the message alone does not show
	 * which case applied.
	 */
	private static final String PASS_WORD_ERROR_MESSAGE = "Password cannot be empty and must be in the format : "
			+ DefaultResourceProvider.PASSWORD_CHARSET;

	/**
	 * Field name used when the current password fails to authenticate; a blank current password is
	 * reported under "password" instead.
	 */
	private static final String OLD_PASWORD = "old_password";
	private static final String OLD_PASWORD_ERROR_MESSAGE = "Old Password is Incorrect";

	private static final Logger LOG = LoggerFactory.getLogger(LoginApiServiceImpl.class);

	/**
	 * Runs the full check for a password change that also updates contact details. Email
	 * uniqueness throws at once on a clash, and validatePasswordFields throws if any password rule
	 * fails. So the email, phone and new user ID rules below are only reached when the passwords
	 * pass, and their failures are then collected and thrown together.
	 */
	@Override
	public void validateChangePasswordRequest(final LoginRequest loginRequest, final GTPUser user, final RunData runData)
			throws GTPException, DataBackendException {

		String email = loginRequest.getRequestData().getEmail();
		String phone = loginRequest.getRequestData().getPhone();
		String currentUserName = user.getUserName();
		String newUserName = loginRequest.getRequestData().getNewUserName();
		List<ValidationFailure> validationList = new ArrayList<>();

		// Uniqueness is checked only for a non-null email; a null email still fails the
		// blank-or-format rule further down.
		if (loginRequest.getRequestData().getEmail() != null) {
			validateEmailUniqueness(loginRequest, validationList, user);
		}

		validatePasswordFields(loginRequest, validationList, runData);

		if (StringUtils.isBlank(email) || !Utils.performRegexValidation(email, DefaultResourceProvider.EMAIL_FORMAT_REGEX)) {
			ExceptionUtils.addToValidationList(validationList, EMAIL,
					"Email must be in format : " + DefaultResourceProvider.EMAIL_FORMAT_REGEX);
		}

		// Phone is required: a blank value, a regex mismatch, or a length over
		// MOBILE_FORMAT_MAXLENGTH each add the same single failure.
		if (StringUtils.isBlank(phone) || !Utils.performRegexValidation(phone, DefaultResourceProvider.MOBILE_FORMAT_REGEX)
				|| phone.length() > DefaultResourceProvider.MOBILE_FORMAT_MAXLENGTH) {
			ExceptionUtils.addToValidationList(validationList, PHONE,
					"Phone must be in format : " + DefaultResourceProvider.MOBILE_FORMAT_REGEX
							+ " and lenght cannot exceed beyond " + DefaultResourceProvider.MOBILE_FORMAT_MAXLENGTH + " characters");
		}

		// A new user ID is optional; this check and the two after it apply only when a new ID is
		// given.
		if (StringUtils.isNotBlank(newUserName) && !Utils.validateLoginId(newUserName)) {
			ExceptionUtils.addToValidationList(validationList, NEW_USERNAME,
					"New User Id must be in the format :" + DefaultResourceProvider.LOGINID_VALIDATION_REGEX);
		}

		// Both names are upper-cased before comparing, so "abc" against "ABC" counts as the same
		// ID.
		if (StringUtils.isNotBlank(newUserName) && StringUtils.isNotBlank(currentUserName)
				&& StringUtils.equals(newUserName.toUpperCase(), currentUserName.toUpperCase())) {
			ExceptionUtils.addToValidationList(validationList, NEW_USERNAME, "New user ID cannot be same as old user ID");
		}

		// The existence lookup also uses the upper-cased name and is limited to the user's
		// company.
		if (StringUtils.isNotBlank(newUserName) && GTPSecurity.accountExists(newUserName.toUpperCase(), GTPSecurity.getCompany(user.getCompany()))) {
			ExceptionUtils.addToValidationList(validationList, NEW_USERNAME, "New user name already exists");
		}

		if (!validationList.isEmpty()) {
			LOG.debug("");
			throw new ValidationFieldException(validationList);
		}

	}

	/**
	 * Applies only when forgot-password is enabled, an email was sent and this is the user's first
	 * login. On a clash it adds the failure and throws at once, and any entries already in the
	 * list go out with it.
	 */
	@Override
	public void validateEmailUniqueness(LoginRequest loginRequest, List<ValidationFailure> validationList, GTPUser user)
			throws GTPException {
		String emailToValidate = loginRequest.getRequestData().getEmail();
		String company = user.getCompany_abbv_name();
		boolean isFirstLogin = LoginUtils.checkUserFirstLoggedIn(user);

		if (DefaultResourceProvider.FORGOTPASSWORD_SHOW && emailToValidate != null && isFirstLogin
				&& !Utils.checkUniqueEmail(emailToValidate, user.getEmail(), company, user.getId())) {
			ExceptionUtils.addToValidationList(validationList, EMAIL, "Email Id: " + emailToValidate + " already exists.");
			throw new ValidationFieldException(validationList);
		}
	}

	/**
	 * Reads the three password values from run data parameters, not from loginRequest, so
	 * setRundataParamsFromRequest must have filled them first. Every rule is checked and recorded
	 * before the single throw at the end, so one response can list several failures.
	 */
	@Override
	public void validatePasswordFields(LoginRequest loginRequest, final List<ValidationFailure> validationList,
			final RunData runData) {

		String oldPassword = runData.getParameters().getString("password");
		String newPassword = runData.getParameters().getString("password_value");
		String confirmNewPassword = runData.getParameters().getString("password_confirm");

		GTPUser user = (GTPUser) runData.getUser();

		if (StringUtils.isBlank(oldPassword)) {

			ExceptionUtils.addToValidationList(validationList, "password", "Current Password cannot be empty");

		} else {
			// Check for old password
			try {
				// Any of the three listed authentication failures is reported the same way, as an
				// incorrect old password.
				GTPSecurity.authenticate(user, oldPassword);
			} catch (PasswordMismatchException | UnknownEntityException | DataBackendException e) {

				ExceptionUtils.addToValidationList(validationList, OLD_PASWORD, OLD_PASWORD_ERROR_MESSAGE);

			}
		}
		if (StringUtils.isNotBlank(newPassword)) {
			validatePassword(validationList, newPassword, NEW_PASS_WORD);

		} else {
			ExceptionUtils.addToValidationList(validationList, NEW_PASS_WORD, PASS_WORD_ERROR_MESSAGE);
		}

		if (StringUtils.isNotBlank(confirmNewPassword)) {
			validatePassword(validationList, confirmNewPassword, NEW_PASS_WORD_CONFIRM);

		} else {
			ExceptionUtils.addToValidationList(validationList, NEW_PASS_WORD_CONFIRM, PASS_WORD_ERROR_MESSAGE);
		}
		/*
		 * Checking if old password and new password are same
		 */
		if (StringUtils.equals(oldPassword, newPassword)) {
			// StringUtils.equals treats two nulls as equal, so when both the old and new passwords
			// are missing this failure is added on top of the blank-field failures.
			ExceptionUtils.addToValidationList(validationList, NEW_PASS_WORD,
					"New Password cannot be same as current password");
		}

		// A mismatch is reported only when both values are present, so a blank confirm value
		// yields only its blank-field failure.
		if (StringUtils.isNotBlank(newPassword) && StringUtils.isNotBlank(confirmNewPassword)
				&& !StringUtils.equals(newPassword, confirmNewPassword)) {

			ExceptionUtils.addToValidationList(validationList, NEW_PASS_WORD_CONFIRM,
					"New password and confirm new password must be same");
		}

		if (!validationList.isEmpty()) {
			throw new ValidationFieldException(validationList);
		}
	}

	/**
	 * Turns a PasswordInvalidException into a failure under the given field name, so the new and
	 * confirm fields share one rule.
	 */
	private void validatePassword(final List<ValidationFailure> validationList, String newPassword, String fieldName) {
		try {
			GTPSecurity.validatePassword(newPassword);
		} catch (final PasswordInvalidException e) {

			ExceptionUtils.addToValidationList(validationList, fieldName, PASS_WORD_ERROR_MESSAGE);

		}
	}

	/**
	 * Builds a numbered map of terms paragraphs from localization keys ending in 1, 2, 3 and so
	 * on, stopping at the first key with no usable text. For bank "abc" with bank-specific text,
	 * the keys are ABC_TERMS_AND_CONDITIONS_1, _2 and so on; otherwise they are
	 * TERMS_AND_CONDITIONS_1, _2 and so on. If key 1 is missing, the map is empty.
	 */
	@Override
	public Map<Integer, String> getTermsAndCondtionsText(final String language, final String bankName) {

		String baseKey = "TERMS_AND_CONDITIONS_";
		final Map<Integer, String> tandcMap = new HashMap<>();
		if (bankLocalizationExists(language, bankName)) {
			baseKey = bankName.toUpperCase() + "_" + baseKey;// If Bank-Specific Terms and Conditions are present
		}

		for (int i = 1; true; i++) {
			final String key = baseKey + i;
			final String text = Localization.getGTPString(language, key);
			// Blank text, or text equal to the key itself, is treated as missing and ends the
			// loop, so a gap at key 3 hides keys 4 and up.
			if (StringUtils.isNotBlank(text) && !StringUtils.equals(text, key)) {
				tandcMap.put(i, text);
			} else {
				break;
			}
		}

		return tandcMap;
	}

	/**
	 * Bank-specific terms count as present only if the bank's first key resolves to non-blank text
	 * that differs from the key.
	 */
	private static boolean bankLocalizationExists(final String language, final String bankName) {
		final String bankKey = bankName.toUpperCase() + "_TERMS_AND_CONDITIONS_" + 1;
		final String text = Localization.getGTPString(language, bankKey);
		if (StringUtils.isNotBlank(text) && !StringUtils.equals(bankKey, text)) {
			return true;
		}
		return false;
	}

	/**
	 * Copies request fields into the parameter names that validatePasswordFields reads: "password"
	 * holds the current password, and "password_value" and "password_confirm" hold the new pair.
	 */
	@Override
	public void setRundataParamsFromRequest(final GTPRunData runData, final LoginRequest loginRequest) {
		runData.getParameters().add("company", loginRequest.getUserData().getCompany());

		runData.getParameters().add("username", loginRequest.getUserData().getUsername());

		runData.getParameters().add("password", loginRequest.getRequestData().getPassword());

		runData.getParameters().add("password_value", loginRequest.getRequestData().getNewPasswordValue());

		runData.getParameters().add("password_confirm", loginRequest.getRequestData().getNewPasswordConfirm());
	}

	/**
	 * Does nothing in this class.
	 */
	@Override
	public void postProcessCustomLoginHandler(final GTPRunData runData, final LoginRequest loginRequest,
			final LoginResponseData resultData, final String currentMode, final String returnvalue) {

	}

	/**
	 * Always returns null; no custom user is produced here.
	 */
	@Override
	public GTPUser processCustomLoginHandler(final GTPRunData runData, final LoginRequest loginrequest,
			final LoginResponseData resultData, final String currentMode) {
		return null;
	}

	/**
	 * Puts the entries of map into the response's existing object data, and map's values win on
	 * equal keys. When the existing data is empty, the given map is passed to setObjectData in its
	 * place.
	 */
	@Override
	public void addToObjectData(final LoginResponseData responseObject, final Map<String, Object> map) {

		Map<String, Object> objectDataMap;
		if (!responseObject.getObjectData().isEmpty()) {
			objectDataMap = responseObject.getObjectData();
			for (final Map.Entry<String, Object> entry : map.entrySet()) {
				objectDataMap.put(entry.getKey(), entry.getValue());
			}
		} else {
			objectDataMap = map;
		}
		responseObject.setObjectData(objectDataMap);

	}

	/**
	 * Acts only for mode change_password. The email check runs only for a non-blank email from a
	 * customer user, and then the password fields are validated. Either step may throw
	 * ValidationFieldException before the handler is called.
	 */
	@Override
	public GTPUser processChangePasswordHandler(final GTPRunData runData, final LoginRequest loginRequest,
			final LoginResponseData resultData, final String currentmode) throws GTPException {

		GTPUser gtpUser = null;
		if ((currentmode != null) && ("change_password".equalsIgnoreCase(currentmode))) {
			gtpUser = runData.getGtpUser();
			final ILoginHandler loginHandler = LoginUtils.getLoginHandler("change_password");

			final List<ValidationFailure> validationList = new ArrayList<>();
			final String newEmail = loginRequest.getRequestData().getEmail();
			if ((StringUtils.isNotBlank(newEmail)) && GTPSecurity.isCustomer(gtpUser)) {
				validateEmailUniqueness(loginRequest, validationList, gtpUser);
			}

			validatePasswordFields(loginRequest, validationList, runData);

			// The handler learns its mode from the user's temp "mode" value, which must be set
			// before handleMyMode runs.
			runData.getGtpUser().setTemp("mode", "change_password");
			return loginHandler.handleMyMode(runData);
		}

		return gtpUser;
	}

	/**
	 * Acts only for mode change_password_qa. It runs the full validateChangePasswordRequest,
	 * wrapping a DataBackendException in a GTPException, then passes the new user name, phone and
	 * email to the handler as run data parameters.
	 */
	@Override
	public GTPUser processChangePasswordQAHandler(final GTPRunData runData, @Valid LoginRequest loginRequest,
			final LoginResponseData resultData, final String currentmode) throws GTPException {
		GTPUser gtpUser = null;
		if ((currentmode != null) && ("change_password_qa".equalsIgnoreCase(currentmode))) {
			gtpUser = runData.getGtpUser();
			final ILoginHandler loginHandler = LoginUtils.getLoginHandler("change_password_qa");
			try {
				validateChangePasswordRequest(loginRequest, gtpUser, runData);
			} catch (DataBackendException e) {
				throw new GTPException(e);
			}

			runData.getParameters().add("new_user_name", loginRequest.getRequestData().getNewUserName());

			runData.getParameters().add("phone", loginRequest.getRequestData().getPhone());
			runData.getParameters().add("email", loginRequest.getRequestData().getEmail());
			runData.getGtpUser().setTemp("mode", "change_password_qa");

			return loginHandler.handleMyMode(runData);
		}

		return gtpUser;
	}

	/**
	 * For mode accept_terms, a missing tandcflag is rejected. When the flag is true, "on" is
	 * passed to the accept_terms handler and that handler's user is returned. When it is false, a
	 * declined acceptance is recorded in the audit context and null is returned, as it is for
	 * every other mode.
	 */
	@Override
	public GTPUser processAcceptTermsHandler(GTPRunData runData, LoginRequest loginRequest,
			LoginResponseData resultData, String mode) throws GTPException {
		GTPUser gtpUser = null;
		if ((mode != null) && ("accept_terms".equalsIgnoreCase(mode))) {
			if (loginRequest.getRequestData().getTandCflag() == null) {
				List<ValidationFailure> validationList = new ArrayList<>();
				ExceptionUtils.addToValidationList(validationList, "tandcflag",
						"tandcflag Cannot be null. It can be either true or false");
				throw new ValidationFieldException(validationList);

			}
			final Boolean termsAndCondflag = loginRequest.getRequestData().getTandCflag();
			final String tAndCFlagText = termsAndCondflag ? "on" : "off";
			if (termsAndCondflag) {
				runData.getParameters().add("tandcflag", tAndCFlagText);
				final ILoginHandler loginHandler = LoginUtils.getLoginHandler("accept_terms");
				return loginHandler.handleMyMode(runData);
			}
			Audit.updateContext(runData, TermsAndConditionsModeHandler.getDeclinedTandCAcceptanceAuditContext(runData), "Y");
		}
		return gtpUser;
	}

	/**
	 * Returns true only when the mode is set, session invalidation after a password change is
	 * configured, and the mode is change_password, change_password_qa, or accept_terms with
	 * tandcflag false. Because && binds tighter than ||, the flag test applies only to
	 * accept_terms.
	 */
	@Override
	public boolean isSessionValid(GTPRunData runData, LoginRequest loginRequest, String currentMode) {
		if ((currentMode != null) && (DefaultResourceProvider.INVALIDATE_SESSION_AFTER_PASS_WORD_CHANGE)
				&& (("change_password".equalsIgnoreCase(currentMode)) || ("change_password_qa".equalsIgnoreCase(currentMode))
						|| ("accept_terms".equalsIgnoreCase(currentMode)) && (!loginRequest.getRequestData().getTandCflag()))) {
			return true;
		}
		return false;
	}

	/**
	 * With SSO enabled, the language comes from the "language" header; otherwise it comes from the
	 * request body. Either choice must be in AVAILABLE_LANGUAGES, or the default LANGUAGE is kept.
	 * The result is also stored as the request attribute "language".
	 */
	@Override
	public String getUserSelectedLanguage(LoginRequest loginRequest, HttpServletRequest request) {

		String userSelectedLanguage = DefaultResourceProvider.LANGUAGE;
		final List<String> availableLanguages = DefaultResourceProvider.AVAILABLE_LANGUAGES;
		if (DefaultResourceProvider.SSO_ENABLED) {
			if (StringUtils.isNotBlank(request.getHeader("language")) && availableLanguages.contains(
				request.getHeader("language"))) {
				userSelectedLanguage = request.getHeader("language");
			}

		} else if ((loginRequest.getUserData().getUserSelectedLanguage() != null) && (availableLanguages.contains(
			loginRequest.getUserData().getUserSelectedLanguage()))) {
			userSelectedLanguage = loginRequest.getUserData().getUserSelectedLanguage();
		}

		
		request.setAttribute("language", userSelectedLanguage);
		return userSelectedLanguage;
	}

	
	/**
	 * Uses the same selection rules as getUserSelectedLanguage, but takes the body choice as an
	 * argument and also sets the language on the user when one is given.
	 */
	@Override
	public void setUserSelectedLanguage( final GTPUser user, String usersSelectedLanguage, HttpServletRequest request)
	{
		List<String> availableLanguages = DefaultResourceProvider.AVAILABLE_LANGUAGES;
		String userLanguage = DefaultResourceProvider.LANGUAGE;
		if(DefaultResourceProvider.SSO_ENABLED)
        {
        	if(StringUtils.isNotBlank(request.getHeader("language")) 
        		&& availableLanguages.contains(request.getHeader("language")))
        		{
        			userLanguage = request.getHeader("language");
        		}
		
        }
		else if(usersSelectedLanguage != null && availableLanguages.contains(usersSelectedLanguage))
		{
			userLanguage = usersSelectedLanguage;
		}
		if (user != null)
		{
			user.setLanguage(userLanguage);
		}
		request.setAttribute("language", userLanguage);
	}

}
