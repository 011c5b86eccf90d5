/*
 * Handles an AJAX password change for the logged-in user. It reads the old password from the
 * "password" parameter and the new one from "password_value", and passes both to
 * GTPSecurity.changePassword. It answers with a JSON object holding a message in the user's
 * language, a passwordChanged flag of Y or N, and a fresh security token. The audit context is
 * marked Y on success or C on each handled failure before it is saved.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.PasswordInvalidException;

import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.PasswordMismatchException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChangePasswordAction extends AjaxAction {

	private static final Logger LOG = LoggerFactory.getLogger(ChangePasswordAction.class);

	// UI Script Constants
	/** The Constant NO. */
	private static final String NO = "N";

	/** The Constant YES. */
	private static final String YES = "Y";

	// Property Constants
	/** The Constant PASSWORD_CHANGED. */
	private static final String PASSWORD_CHANGED = "passwordChanged";

	/** The Constant MESSAGE. */
	private static final String MESSAGE = "message";

	/** The Constant PASSWORD. */
	private static final String PASSWORD = "password";

	/** The Constant NEWPASSWORD. */
	private static final String NEWPASSWORD = "password_value";

	/** The Constant TOKEN */
	private static final String TOKEN = "token";

	/**
	 * Perform the Action.
	 *
	 * @param data
	 *            the data
	 * @throws Exception
	 *             the exception
	 * @see AjaxAction#doPerform(RunData)
	 */
	@Override
	public void doPerform(RunData data) throws Exception {

		GTPUser user = (GTPUser) data.getUser();
		String oldPassword = data.getParameters().getString(PASSWORD);
		String newPassword = data.getParameters().getString(NEWPASSWORD);
		String language = user.getLanguage();
		JSONObject resultJSON = new JSONObject();
		// The audit record is opened with Y before the outcome is known; each branch below then
		// updates its context, and the saveContext call after the try persists it.
		Audit.audit(data, "Y");

		// Only the four exception types caught here become a JSON reply; any other exception
		// leaves doPerform before the audit context is saved or a response is written.
		try {
			GTPSecurity.changePassword(user, oldPassword, newPassword);
			resultJSON.put(MESSAGE, Localization.getGTPString(language,
			        "SUCCESSFULL_PASSWORD_CHANGE"));
			// Y and N are strings rather than booleans, so the client has to compare text.
			resultJSON.put(PASSWORD_CHANGED, YES);
			Audit.updateContext(data, user, "Y", true);
		} catch (PasswordInvalidException e) {
			LOG.error("Invalid Password: ", e);
			resultJSON.put(MESSAGE, Localization.getGTPString(language,
			        "PASSWORD_INVALID"));
			resultJSON.put(PASSWORD_CHANGED, NO);
			Audit.updateContext(data, user, "C", true);
		} catch (PasswordMismatchException e) {
			LOG.error("Password Mismatch: ", e);
			resultJSON.put(MESSAGE, Localization.getGTPString(language,
			        "PASSWORD_MISMATCH"));
			resultJSON.put(PASSWORD_CHANGED, NO);
			Audit.updateContext(data, user, "C", true);
		} catch (UnknownEntityException e) {
			LOG.error("Unkown Entity: ", e);
			resultJSON.put(MESSAGE, Localization.getGTPString(language,
			        "INVALID_USER"));
			resultJSON.put(PASSWORD_CHANGED, NO);
			Audit.updateContext(data, user, "C", true);
		} catch (DataBackendException e) {
			LOG.error("Data Backend Exception: ", e);
			resultJSON.put(MESSAGE, Localization.getGTPString(language,
			        "BACKEND_ERROR"));
			resultJSON.put(PASSWORD_CHANGED, NO);
			Audit.updateContext(data, user, "C", true);
		}
		// Runs for every handled outcome, so a failed change is persisted with its C context just
		// like a success.
		Audit.saveContext(data);

		// A new token goes into every reply, success or failure, and is created only after the
		// audit context is saved.
		resultJSON.put(TOKEN, SecurityUtils.generateSecurityToken(data));
		// Disable caching
		data.getResponse().setHeader("Cache-Control",
		        "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		// The fixed past date marks the reply as already expired, so together with the
		// Cache-Control header a stored copy of an earlier message or token is not reused.
		data.getResponse().setHeader("Expires",
		        "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp(
		        "xmlHttpRequestResponseContentType",
		        "application/json; charset=utf-8");
		// The JSON is handed to the AJAX layer as UTF-8 bytes through a template temp, matching
		// the charset declared just above.
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
		        resultJSON.toString().getBytes("UTF-8"));
	}
}
