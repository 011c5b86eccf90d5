/*
 * Implements the change-password step of a login handler chain. amINext decides whether the user's
 * password has expired by comparing the stored expiry date with one derived from the last change
 * date and the company's validity period. If it has, amINext tags the user with the temp mode
 * "change_password" and sets an expiry message. buildMyScreen then writes the user and company
 * names and the password policy for the form and returns the change-password stylesheet. When the
 * form is posted, handleMyMode acts only while that temp mode is set, checks the three fields, and
 * changes the password inside a PoolBrokerService transaction, turning each failure into a message
 * and a GTPException.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.ILoginHandler;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.StaticDataProvisioningUtils;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.LoginAuditItem;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.security.util.PasswordInvalidException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.common.GTPUserFile;

import java.io.IOException;
import java.net.URL;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.PasswordMismatchException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * This class is responsible to handling the CHANGE_PASSWORD mode
 **/
public class ChangePasswordModeHandler implements ILoginHandler {

	private static final Logger LOG = LoggerFactory
	        .getLogger(ChangePasswordModeHandler.class);

	/*
	 * If the user has not logged for the first time, Check if the current
	 * password has been expired , If yes , redirect to password change screen
	 */
	@Override
	public boolean amINext(RunData data, GTPUser user) throws GTPException {

		boolean isFirstLogin = LoginUtils.checkUserFirstLoggedIn(user);

		// Returns before any expiry check only when checkUserFirstLoggedIn is true and the company
		// type is in CUSTOMER_COUNTERPARTY_TYPE_LIST; every other user, including a first-login
		// user of another company type, goes on to the expiry check.
		if (isFirstLogin
		        && (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST
		                .contains(user.getCompanyType()) || !isFirstLogin)) {
			LOG.debug("The user " + user.getName()
			        + " is logging in for the first time.");
				return false;
		} else {
			LOG.debug("The user " + user.getName()
			        + " is Not logging in for the first time.");
		}
		/*
		 * Password Expires based on the last Successful Password Change
		 */
		Timestamp expiryDate = user.getPasswordExpiryDate();
		Timestamp calculatedExpiryDate = null;
		GTPCompany company = GTPSecurity.getCompany(
		        user.getCompany_abbv_name());

		// Days of validity, taken from the company or, when that value cannot be parsed, from the
		// configured default.
		long companyPasswordValidity = getCompanyPasswordValidity(company);
		Timestamp lastPasswordChange = user.getLastPasswordChangeDate();

		if (lastPasswordChange != null) {
			// Converts days to milliseconds with long arithmetic so large periods do not overflow
			// an int; for example a 90-day validity adds 90 × 86,400,000 = 7,776,000,000 ms to the
			// last change time.
			calculatedExpiryDate = new Timestamp(lastPasswordChange
			        .getTime() + companyPasswordValidity * 24L * 60L * 60L * 1000L);
			// The derived date can only shorten the stored expiry, never extend it, and it is
			// ignored when no stored expiry exists.
			if (expiryDate != null && calculatedExpiryDate.before(expiryDate)) {
				expiryDate = calculatedExpiryDate;
			}
		}

		LOG.debug("Validating the password expiryDate of the user "
		        + user.getName());
		LOG.debug("Password expiryDate is: " + expiryDate);

		// A missing expiry date counts as expired, so a user without a stored expiry is sent to
		// the change screen.
		if (expiryDate == null || expiryDate.before(
		        new Timestamp(System.currentTimeMillis()))) {
			LOG.info("The password for user " + user.getName()
			        + " has expired");
			// handleMyMode reads this temp value to know that a posted form belongs to this mode.
			user.setTemp("mode", myModeName());
			data.setMessage((Localization.getGTPString(user.getLanguage(),
			        "ACTION_USER_PASSWORD_EXPIRED")));
			LOG.debug("Sending the user " + user.getName()
			        + " to CHANGE_PASSWORD Screen");
			return true;
		} else {
			return false;
		}
	}

	@Override
	public URL buildMyScreen(RunData data, StringBuilder xmlResult,
	        HashMap dic) throws GTPException {
		URL stylesheet = null;
		try {
			// Writes into xmlResult and dic before the stylesheet is looked up; only an
			// IOException from the lookup is caught, and it is rethrown as a GTPException with an
			// empty message.
			populateDataForMyScreen(data, xmlResult, dic);
			stylesheet = myScreen();
		} catch (IOException e) {
			throw new GTPException("", false);
		}

		return stylesheet;
	}

	/*
	 * Validates the submitted password fields and changes the password of a
	 * user in change-password mode.
	 */
	@Override
	public GTPUser handleMyMode(RunData data) throws GTPException {
		GTPUser user = (GTPUser) data.getUser();
		// This is the temp value set by amINext; if it is absent or different, the method returns
		// the user unchanged without reading any parameters.
		String mode = (String) user.getTemp("mode");

		if (myModeName().equals(mode)) {
			// check parameters exist
			String password = LoginUtils.getPasswordFromDataParameters(data);
			// Missing parameters default to an empty string, so they fail the emptiness check
			// below instead of causing null errors.
			String newPassword = data.getParameters().getString(
			        "password_value", "");
			String confirmPassword = data.getParameters().getString(
			        "password_confirm", "");
			if (StringUtils.isEmpty(password)
			        || StringUtils.isEmpty(newPassword)
			        || StringUtils.isEmpty(confirmPassword)) {
				LoginUtils.setErrorMessageOnScreen(data,
				        "FEATURES_MISSING_ELEMENT_PASSWORD");
				LOG.debug(
				        "Save new password: missing mandatory password data.");
				throw new GTPException("", false);
			}
			// Only the new password and its confirmation are compared here; the old password is
			// checked by GTPSecurity.changePassword.
			if (!newPassword.equals(confirmPassword)) {
				data.setMessage(Localization.getGTPString(user.getLanguage(),
				        "FEATURES_INVALID_CONFIRM_PASSWORD"));
				LOG.debug("Save new password: Invalid password data.");
				throw new GTPException("", false);
			}
			try {
				// Change password
				PoolBrokerService.beginTransaction();
				GTPSecurity.changePassword(user, password, newPassword);
				PoolBrokerService.commitTransaction();
				// The audit context is updated only after the commit succeeds, so a failed change
				// leaves no Y entry.
				Audit.updateContext(data,
				        getLoginChangePasswordAuditContext(data),
				        "Y");
			} catch (PasswordInvalidException e) {
				// A failed rollback is logged and swallowed, so the user still gets the
				// illegal-new-password message.
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					LOG.error("Rollback of the password change failed",
					        new GTPException(ee));
				}
				data.setMessage(Localization.getGTPString(user.getLanguage(),
				        "FEATURES_ILLEGAL_NEW_PASSWORD"));
				LOG.debug("Save new password: Invalid password data.");
				throw new GTPException("", false);
			} catch (PasswordMismatchException e) {
				// The old password does not match the user's current one
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					LOG.error("Rollback of the password change failed",
					        new GTPException(ee));
				}
				data.setMessage(Localization.getGTPString(user.getLanguage(),
				        "FEATURES_INVALID_OLD_PASSWORD"));
				LOG.debug("Save new password: PasswordMismatchException");
				throw new GTPException("", false);
			} catch (Exception e) {
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					LOG.error("Rollback of the password change failed",
					        new GTPException(ee));
				}
				throw new GTPException(data,
				        "Exception at handleChangePassword", e);
			} finally {
				// This rollback runs on every exit from the try, after a commit as well as after
				// the rollbacks in the catch blocks, and its failures are only logged.
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					LOG.error("Rollback of the password change failed",
					        new GTPException(ee));
				}
			}
		}
		// Returned whether or not a password change took place.
		return user;
	}

	@Override
	public String myModeName() {
		// The same value is stored in the user's temp "mode" by amINext and compared by
		// handleMyMode.
		return "change_password";
	}

	public URL myScreen() throws IOException {
		return PortalResources.getResource(
		        URLAliasesResourceProvider.STYLESHEET_SY_LOGIN_CHANGE_PASSWORD_URL);
	}

	@Override
	public void populatePreRequisitsForMyMode(RunData data) {
		data.setScreen(LoginUtils.LOGIN_SCREEN_CLASS);
	}

	protected Auditable getLoginChangePasswordAuditContext(RunData data) {
		AuditItem item = new LoginAuditItem();
		// The login id comes from the request parameters, not from data.getUser(), and gets the
		// fixed suffix "-Password Change".
		item.getItem_id1().setValue(LoginUtils.getUserNameFromDataParameters(
		        data) + "-" + "Password Change");
		item.getItem_id2().setValue(
		        LoginUtils.getCompanyNameFromDataParameters(data));
		item.getType().setValue("02");
		StringBuilder buffer = new StringBuilder();
		// The context text has one uppercase label per line, such as "LOGIN_ID: <user>-Password
		// Change", followed by the company and the current time.
		buffer.append("login_id".toUpperCase()).append(
				": ").append(item.getItem_id1().getValue()).append("\n");
		buffer.append("company_abbv_name".toUpperCase()).append(": ")
				.append(item.getItem_id2().getValue()).append("\n");
		buffer.append(
				"Password Chage".toUpperCase())
				.append(": ").append(new Date()).append("\n");
		item.getContext().setValue(buffer.toString());
		return item;
	}

	/* Hook for subclasses to add additional custom data */
	protected void populateCustomDataInUserFile(RunData data,
	        GTPUserFile userFile, String action) throws GTPException {
	}

	protected void populateDataForMyScreen(RunData data, StringBuilder xmlResult,
	        HashMap dic) {
		// Adds the password policy rules to dic for the stylesheet; the names are HTML-encoded
		// because they are inserted as XML text.
		SecurityUtils.populatePasswordPolicy(dic);
		String username = data.getUser().getName();
		String companyname = ((GTPUser) data.getUser())
				.getCompany_abbv_name();
		xmlResult.append("<username>").append(SecurityUtils.encodeHTML(
				username)).append("</username>");
		xmlResult.append("<company>").append(SecurityUtils.encodeHTML(
				companyname)).append("</company>");
	}

	protected void populateUserFileForProvisioning(GTPUserFile userFile,
	        RunData data, GTPUser user, String action,
	        Map<String, GTPRoleSet> groupRoleMap,
	        Map<String, GTPRoleSet> entityRoleMap) throws GTPException {
		// The shared utility fills the user file first and the subclass hook runs afterwards, so
		// an override sees the populated file.
		StaticDataProvisioningUtils.populateUserFileForProvisioning(userFile,
		        user, action, groupRoleMap, entityRoleMap);
		populateCustomDataInUserFile(data, userFile, action);
	}

	protected Long getCompanyPasswordValidity(GTPCompany company) {

		Long companyPasswordValidity = null;
		try {
			// Any failure here, such as a null company or a non-numeric expiry value, is logged at
			// debug level and leaves the value null.
			companyPasswordValidity = Long.parseLong(company
			        .getPasswordExpiry());
		} catch (Exception e) {
			LOG.debug("In DBUserManagerQA.getCompanyPasswordValidity", e);
		}
		if (companyPasswordValidity == null) {
			// For example, an expiry of "abc" falls back to PASSWORD_VALIDITY, while "60" gives 60
			// days.
			return DefaultResourceProvider.PASSWORD_VALIDITY;
		} else {
			return companyPasswordValidity;
		}

	}

}
