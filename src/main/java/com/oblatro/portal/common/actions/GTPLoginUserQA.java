package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.StaticDataProvisioningUtils;
import com.oblatro.portal.common.tools.StaticDataUtils;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPProvisioningException;
import com.oblatro.portal.common.tracer.LoginAuditItem;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.security.util.PasswordInvalidException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.provisioning.ProvisioningService;
import com.oblatro.portal.systemfeatures.common.GTPUserFile;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.modules.Action;
import org.apache.turbine.modules.ActionLoader;
import org.apache.turbine.om.security.User;
import org.apache.turbine.services.session.TurbineSession;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.PasswordMismatchException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the action class for login feature when QA enabled
 * 
 * 
 */
public class GTPLoginUserQA extends Action {

	/**
	 * The logger instance for this class
	 */
	private static final Logger LOG = LoggerFactory.getLogger(GTPLoginUserQA.class);

	/**
	 * Unbound override key
	 */
	private static final String UNBOUND_OVERRIDE = "unboundOverride";

	/** Prefix of the audit item when redirecting after an error */
	private static final String REDIRECTING_TO = "Redirecting to: ";
	
	/**
	 * Key of the user's temporary storage entry holding the login mode
	 */
	public static final String USER_MODE = "mode";

	private static final String ATTACHMENT_MAX_UPLOAD_SIZE  = "attachment_max_upload_size";

	/** Mode for continuing with a new session */
	private static final String CONTINUE_NEW_SESSION = "continue_new_session";

	/**
	 * The user mode , its constant.
	 */

	protected static final String ACCEPT_TERMS = "accept_terms";

	/**
	 * The user mode , its constant.
	 */
	protected static final String CHANGE_PASSWORD = "change_password";

	/**
	 * The user mode , its constant.
	 */
	protected static final String CHANGE_PASSWORD_QA = "change_password_qa";

	/**
	 * The user mode , its constant.
	 */
	protected static final String NORMAL = "";

	/**
	 * Languages supported by the configuration
	 */

	protected final String[] languages = Turbine.getConfiguration().getStringArray("languages");

	/**
	 * Name of Send SMS Notification interface Bundle
	 */
	private static final String SMS_BUNDLE = "SendSMSNotification";

	/**
	 * Name of Send email Notification interface Bundle
	 */
	private static final String EMAIL_BUNDLE = "SendEmailNotification";

	/**
     * password_value password to be saved
     */
    private static final String PASSWORD_VALUE = "password_value";
    
    /**
     * password_confirm password during password change operation
     */
    private static final String PASSWORD_CONFIRM = "password_confirm";
    
    /**
     * password user password
     */
    private static final String PASSWORD = "password";
	
	/**
	 * {@link Action} implementation
	 * 
	 * @param data RunData
	 * @throws Exception
	 */
	@Override
	public void doPerform(RunData data) throws Exception {
		data.populate();
		data.setMessage("");

		// Get the profiler and start the performance meter //
		Profiler profiler = Profiler.inst();
		profiler.start(this.getClass(), this.getClass().getName());

		// If not the login action, stop the profiler and leave.
		if (!JetspeedResources.getString("action.login").equals(data.getAction())) {
			profiler.stop(this.getClass(), this.getClass().getName());
			profiler.print(this.getClass(), this.getClass().getName(), "Not a valid LoginAction");
			profiler.release(this.getClass(), this.getClass().getName());
			return;
		}

		// Initialize the variables.
		String mode = "";
		GTPUser user = null;
		GTPCompany company = null;
		String userselectedLanguage = data.getParameters().getString("userselectedLanguage",
				DefaultResourceProvider.LANGUAGE);
		String nextScreen = data.getParameters().getString("nextScreen", "");
		String queryString = data.getParameters().getString("queryString", "");
		StringBuilder redirectURL = null;
		try {
			// Decrypt the client side encrypted passwords
			if(DefaultResourceProvider.ENABLE_CLIENT_SIDE_ENCRYPTION) {
				List<String> password = new ArrayList<String>();
				password.add(PASSWORD);
				password.add(PASSWORD_VALUE);
				password.add(PASSWORD_CONFIRM);
				//Decrypt the passwords
				for(int i=0;i<password.size();i++) {
				String passwordToEncrypt = data.getParameters().getString(password.get(i).toString());
					if(!(StringUtils.isEmpty(passwordToEncrypt))){
						data.getParameters().setString(password.get(i).toString(), Crypto.decryptKeys(data,passwordToEncrypt,data.getParameters().getString("userselectedlanguage")));
					}
				}
			}
			
			Audit.audit(data, "Y");

			// A user already in the RunData means a login step is in progress.
			if (data.getUser() != null) {
				// Check if user has a temp storage.
				mode = data.getUser().getTemp("mode") != null ? (String) data.getUser().getTemp("mode") : "";

				if (!ACCEPT_TERMS.equals(mode) && !CHANGE_PASSWORD.equals(mode)
						&& !CONTINUE_NEW_SESSION.equals(mode) && !CHANGE_PASSWORD_QA.equals(mode)) {
					// Will log out the user by executing the logout
					// action if the user has some other mode.
					logoutuserOnError(data, Localization.getGTPString(userselectedLanguage,
							"ACTION_USER_LOGIN_SESSION_EXCEPTION"));
					profiler.stop(this.getClass(), this.getClass().getName());
					profiler.print(this.getClass(), this.getClass().getName(), "Not a valid mode");
					profiler.release(this.getClass(), this.getClass().getName());
					return;
				}

				user = (GTPUser) data.getUser();
				company = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany_abbv_name());

			} else {
				// Validate the company
				company = getValidCompany(data);
				// Now authenticate, without provisioning.
				user = getAuthenticatedUser(data, company);
			}

			if ("".equals(mode)) {
				// post login activity
				performPost1FA(user, data);
				// Remaining validations.
				performPost1FAValidation(data, user);
			} else if (CONTINUE_NEW_SESSION.equals(mode)) {
				// User chose whether to continue with a new session.
				Audit.audit(data, "Y");

				if (user == null) {
					throw new GTPException("user can't be null for the mode: " + mode);
				}
				String confirm = data.getParameters().getString("confirm", "");

				if (!"Y".equals(confirm)) {
					// If not, we get out.
					TurbineSession.removeSession(data.getSession());
					data.getSession().invalidate();
					setSessionTimeOut(data);
					GTPUser emptyUser = GTPSecurity.getAnonymousUser();

					data.setUser(emptyUser);
					data.setMessage(Localization.getGTPString(userselectedLanguage,
							"ACTION_USER_LOGIN_SESSION_EXCEPTION"));
					throw new GTPException("", false);
				}
				// Now authenticate.
				user = getReAuthenticatedUser(data, company, user);

				// Reset the mode.
				user.setTemp("mode", "");

				// post login activity
				performPost1FA(user, data);
				// Remaining validations.
				performPost1FAValidation(data, user);
			} else if (ACCEPT_TERMS.equals(mode)) {
				// Terms and conditions acceptance step.
				Audit.audit(data, "Y");

				if (data.getParameters().getString("tandcflag") == null
						|| !(data.getParameters().getString("tandcflag").equals("on"))) {
					user.setTemp("mode", ACCEPT_TERMS);
					data.setMessage(Localization.getGTPString(userselectedLanguage, "ACCEPT_TERMS_CONDITION"));
					if (LOG.isDebugEnabled()) {
						LOG.debug("Terms Conditions to be accepted for the user " + user.getName() 
						+ " - Sending it to Terms and Conditions Page.");
					}
					throw new GTPException("", false);
				}

				// Update data in DB.
				updateTermsConditionAcceptedDate(data, user);

				// Required to validate password
				validatePasswordExpiry(data, user);
			} else if (CHANGE_PASSWORD.equals(mode) || CHANGE_PASSWORD_QA.equals(mode)) {
				// Change password step.
				Audit.audit(data, "Y");

				// Change password page behavior
				handleChangePassword(data, user);
			} else {
				// Programming error
				Audit.audit(data, "Y");

				throw new GTPException(data, "invalid mode at login.");
			}
			// Perform any other event require in case of login success.
			performPostAuthentication(data, user);

			// Stop the profiler.
			profiler.stop(this.getClass(), "GTPLoginUserQA");
			profiler.print(this.getClass(), "GTPLoginUserQA", "SSO login customer, user:" + user.getName());
			profiler.release(this.getClass(), "GTPLoginUserQA");

			if (StringUtils.isNotEmpty(company.getAttachmentMaxUploadSize())) {
				data.getSession().setAttribute("maxFileUploadLimit", company.getAttachmentMaxUploadSize());
			}
			// If next screen is different from the home page,
			// redirect to the destination page.
			if(nextScreen != null && !nextScreen.equals(JetspeedResources.getString("screen.homepage"))) {
				redirectURL = new StringBuilder(EngineContext.getContextPath()).append(EngineContext.getServletPath())
						.append("/screen/").append(nextScreen);
				if (queryString != null && !"".equals(queryString))
					redirectURL.append("?").append(queryString);
				data.setRedirectURI(redirectURL.toString());
			}
		} catch (Exception e) {
			if (StringUtils.isBlank(data.getMessage()) && company != null && !"".equals(company)) {
				data.setMessage(Localization.getGTPString(userselectedLanguage, "ACTION_USER_LOGIN_NACK"));
			}
			String exceptionMode = "";
			if (data.getUser() != null) {
				exceptionMode = data.getUser().getTemp("mode") == null ? "" : (String) data.getUser().getTemp("mode");
			}
			if ("".equals(exceptionMode)) {
				setCaseNormalMode(data, company);
				Audit.updateContext(data, getLoginAuditContext("", null, data), "N");
			} else if (CONTINUE_NEW_SESSION.equals(exceptionMode)) {
				setCaseContinueNewSessionMode(data, company);
				Audit.updateContext(data, getLoginAuditContext(REDIRECTING_TO + CONTINUE_NEW_SESSION, null, data), "Y");
			} else if (ACCEPT_TERMS.equals(exceptionMode)) {
				setCaseTandCMode(data, company);
				Audit.updateContext(data, getLoginAuditContext(REDIRECTING_TO + ACCEPT_TERMS, null, data), "Y");
			} else if (CHANGE_PASSWORD.equals(exceptionMode) || CHANGE_PASSWORD_QA.equals(exceptionMode)) {
				setCaseChangePasswordMode(data, company);
				Audit.updateContext(data, getLoginAuditContext(REDIRECTING_TO + exceptionMode, null, data), "Y");
			} else {
				Audit.updateContext(data, getLoginAuditContext("Error", null, data), "N");
			}
			// Keep the query string so that the user is still able to access
			// next screen after logging in again
			if(nextScreen != null && !nextScreen.equals(JetspeedResources.getString("screen.homepage"))) {
				if(queryString != null && ! "".equals(queryString)) {
					data.getParameters().setString("queryString", queryString);
				}
			}

			// Stop the profiler.
			profiler.stop(this.getClass(), "GTPLoginUser");
			profiler.print(this.getClass(), "GTPLoginUser", " GTP SSO login customer, exception");
			profiler.release(this.getClass(), "GTPLoginUser");

			return;
		} finally {
			Audit.saveContext(data);
		}
	}

	/**
     * Saves the user to the database.
     * 
     * @param data
     *            the run data
     * @param user
     *            the user
     * 
     */

	public void saveUserToDB(RunData data, GTPUser user) {
		try {
			PoolBrokerService.beginTransaction();
			GTPSecurity.updateUser(user);
			PoolBrokerService.commitTransaction();
		} catch (Exception e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(ee);
			}

			throw new RuntimeException(new GTPException(data, "Error while saveUserToDB", e));
		}

	}

	/**
	 * @param data
	 * @param company
	 * @return the user that has successfully authenticated
	 * @throws GTPException
	 */
	private GTPUser getAuthenticatedUser(RunData data, GTPCompany company) throws GTPException {
		// The variable user is set to null.
		GTPUser user = null;

		String username = getUserNameFromDataParameters(data);
		String password = data.getParameters().getString("password", "");

		// Now authenticate.
		user = authenticateNowAndGetUser(data, username, password, company);

		return user;
	}

	/**
	 * get login action auditable context.
	 * 
	 * @param item1
	 * @param message
	 * @param data
	 * @return
	 */
	private Auditable getLoginAuditContext(String item1, String message, RunData data) {
		AuditItem item = new LoginAuditItem();

		item.getItem_id1().setValue(getUserNameFromDataParameters(data) + "-" + item1);
		item.getItem_id2().setValue(getCompanyFromDataParameters(data));
		item.getType().setValue("02");

		StringBuilder buffer = new StringBuilder();
		buffer.append("login_id".toUpperCase()).append(": ").append(item.getItem_id1().getValue()).append("\n");
		buffer.append("company_abbv_name".toUpperCase()).append(": ").append(item.getItem_id2().getValue())
				.append("\n");
		if (message != null) {
			buffer.append("message".toUpperCase()).append(": ").append(message).append("\n");
		} else {
			buffer.append("message".toUpperCase()).append(": ").append(data.getMessage()).append("\n");
		}

		item.getContext().setValue(buffer.toString());
		return item;
	}

	/**
	 * change password auditable context.
	 * 
	 * @param data
	 * @return
	 */
	private Auditable getLoginChangePasswordAuditContext(RunData data) {
		AuditItem item = new LoginAuditItem();

		item.getItem_id1().setValue(getUserNameFromDataParameters(data) + "-" + "Password Change");
		item.getItem_id2().setValue(getCompanyFromDataParameters(data));
		item.getType().setValue("02");

		StringBuilder buffer = new StringBuilder();
		buffer.append("login_id".toUpperCase()).append(": ").append(item.getItem_id1().getValue()).append("\n");
		buffer.append("company_abbv_name".toUpperCase()).append(": ").append(item.getItem_id2().getValue())
				.append("\n");
		buffer.append("Password Chage".toUpperCase()).append(": ").append(new Date()).append("\n");
		item.getContext().setValue(buffer.toString());
		return item;
	}

	/**
	 * T and C auditable context.
	 * 
	 * @param data
	 * @return
	 */
	private Auditable getLoginTandCAcceptanceAuditContext(RunData data) {
		Date tandcacceptance = ((GTPUser) data.getUser()).getTermsCondAcceptDate();

		AuditItem item = new LoginAuditItem();

		item.getItem_id1().setValue(getUserNameFromDataParameters(data) + "-" + "T&C Acceptance");
		item.getItem_id2().setValue(getCompanyFromDataParameters(data));
		item.getType().setValue("02");

		StringBuilder buffer = new StringBuilder();
		buffer.append("login_id".toUpperCase()).append(": ").append(item.getItem_id1().getValue()).append("\n");
		buffer.append("company_abbv_name".toUpperCase()).append(": ").append(item.getItem_id2().getValue())
				.append("\n");
		buffer.append("terms_conds_accept_date".toUpperCase()).append(": ").append(tandcacceptance).append("\n");
		item.getContext().setValue(buffer.toString());
		return item;
	}

	/**
	 * @param data
	 * @param company
	 * @return the user that has successfully authenticated
	 * @throws Exception
	 */
	private GTPUser getReAuthenticatedUser(RunData data, GTPCompany company, GTPUser user) throws Exception {
		String username = getUserNameFromDataParameters(data);
		String password = data.getParameters().getString("password", "");
		return reAuthenticateNow(data, username, password, company, user);
	}

	/**
     * Will log out the user by executing the logout action.
     * 
     * @param data the rundata
     * @param message the message to be set for GUI.
     */

	private void logoutuserOnError(RunData data, String message) {

		try {
			ActionLoader.getInstance().getInstance(Turbine.getConfiguration().getString("action.logout")).doPerform(
					data);
			data.setMessage(message.toString());

		} catch (Exception e) {
			LOG.error("Exception in user logout at logoutuserOnError method");
		}
	}

	/**
	 * @param data
	 * @param user
	 */
	private void manageConcurrentMPSession(RunData data, GTPUser user) {
		String userselectedLanguage = data.getParameters().getString("userselectedLanguage", DefaultResourceProvider.LANGUAGE);
		// Retrieve all active session for a user
		// and end multiple connection before we save and write the
		// user object on the session.
		boolean hasUserSessionBeenFound = false;
		// Is there any user session already ?
		Collection activeSessions = TurbineSession.getActiveSessions();
		if (!activeSessions.isEmpty()) {
			// Browse it all.
			for (Iterator iterator = activeSessions.iterator(); iterator.hasNext();) {
				HttpSession session = (HttpSession) iterator.next();
				try {
					User attachedUser = (User) session.getAttribute("turbine.user");
					if ((attachedUser != null) && (attachedUser.getId() == user.getId())
							&& (!session.getId().equals(data.getSession().getId()))) {
						// Remove the user session by depreciating the old session.
						TurbineSession.removeSession(session);
						session.invalidate();
						hasUserSessionBeenFound = true;
					}
				} catch (IllegalStateException e) {
					TurbineSession.removeSession(session);
					LOG.debug("Found an invalid but Turbine's Active Session", e);
				}

			}
			if (hasUserSessionBeenFound) {
				data.setMessage(Localization.getGTPString(userselectedLanguage, "LOGIN_SESSIONS_REMOVED"));
			}
			
		}
		if (TurbineSession.getSession(data.getSession().getId()) == null) {
				// Remember this new one.
				TurbineSession.addSession(data.getSession());
		}
	}

	/**
	 * @param user
	 * 
	 * @param data
	 *            the rundata
	 */
	private void performPost1FA(GTPUser user, RunData data) throws GTPException {
		// User validated persist it into the session ...
		try {
			String userBankTimeZone = String.valueOf(data.getSession().getAttribute(
					"turbine.AccessControlList.userBankTimeZone"));
			if ("null".equals(userBankTimeZone)) {
				userBankTimeZone = DefaultResourceProvider.TIMEZONE;

				GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());

				if (GTPSecurity.isBank(company)) {
					userBankTimeZone = !StringUtils.isEmpty(company.getTimeZone()) ? company.getTimeZone()
							: userBankTimeZone;

				} else {
					GTPCompany bank = GTPSecurity.getCompany(company.getOwner_id().intValue());
					userBankTimeZone = !StringUtils.isEmpty(bank.getTimeZone()) ? bank.getTimeZone()
							: userBankTimeZone;
				}
			}

			user.setLanguage(getLanguage(data, user));

			// Adding in User object that the user has logged in atleast once.
			user.getTempStorage().put("HAS_ONE_FA_LOGGED_IN", true);

			// Setting 1FA based last login date using bank time zone
			String datePattern = "E MMM dd HH:mm:ss yyyy";
			SimpleDateFormat formatter = new SimpleDateFormat(datePattern);
			TimeZone t = TimeZone.getTimeZone(userBankTimeZone);
			formatter.setTimeZone(t);
			Date currentTime = new Date();
			String currentBankTime = formatter.format(currentTime);
			SimpleDateFormat parser = new SimpleDateFormat(datePattern);
			Date currentBankDate = parser.parse(currentBankTime);

			user.setOneFALastLogin(currentBankDate);

			user.setLoginAttempts(0);
			saveUserToDB(data, user);

			// Recreate the session for the user.
			recreateSessionAndCookie(user, data);

			Audit.audit(data, "Y");
			Audit.updateContext(data, getLoginAuditContext("1FA Success", "1FA Success", data), "Y");
		}

		catch (Exception e) {
			throw new GTPException(data, "Exception in setting the User into RunData's Session after 1FA", e);
		}
	}
	
	/**
	 * @param userFile
	 * @param data
	 * @param user
	 * @param action
	 * @param groupRoleMap
	 * @param entityRoleMap
	 * @throws GTPException
	 */
	private void populateUserFileForProvisioning(final GTPUserFile userFile, final RunData data,
			final GTPUser user, final String action, final Map<String, GTPRoleSet> groupRoleMap,
			final Map<String, GTPRoleSet> entityRoleMap) throws GTPException {
		StaticDataProvisioningUtils.populateUserFileForProvisioning(userFile, user, action, groupRoleMap, entityRoleMap);
		populateCustomDataInUserFile(data, userFile, action);
	}
	
	/**
	 * @param user
	 * @param data
	 */
	private void recreateSessionAndCookie(GTPUser user, RunData data) {
		user.setTemp(UNBOUND_OVERRIDE, true);
		TurbineSession.removeSession(data.getSession());
		data.getSession().invalidate();
		setSessionTimeOut(data);
		data.setUser(user);
		data.save();
		manageConcurrentMPSession(data, user);
	}

	/**
	 * Rule to be fired if the user's mode is CHANGE_PASSWORD/ CHANGE_PASSWORD_QA
	 * 
	 * @param data
	 *            the rundata
	 * @param company
	 *            the company.
	 */
	private void setCaseChangePasswordMode(RunData data, GTPCompany company) {
		data.setScreen(Turbine.getConfiguration().getString("screen.login"));
	}

	/**
	 * @param data
	 * @param company
	 */
	private void setCaseContinueNewSessionMode(RunData data, GTPCompany company) {
		data.setScreen(Turbine.getConfiguration().getString("screen.login"));
	}

	/**
	 * @param data
	 * @param company
	 * @throws UnknownEntityException
	 */
	private void setCaseNormalMode(RunData data, GTPCompany company) throws UnknownEntityException {
		GTPUser emptyUser = GTPSecurity.getAnonymousUser();
		if (company != null) {
			emptyUser.setCompanyId(company.getIdAsInt());
			emptyUser.setCompany_abbv_name(company.getAbbv_name());
		}
		data.setUser(emptyUser);
		data.setScreen(Turbine.getConfiguration().getString("screen.login"));
		// Unbind the user from the session, also block the turbine mechanism to set
		// it automatically.

		emptyUser.setTemp(UNBOUND_OVERRIDE, true);

		data.getSession().invalidate();

		setSessionTimeOut(data);
	}

	/**
	 * @param data
	 * @param company
	 */
	private void setCaseTandCMode(RunData data, GTPCompany company) {
		data.setScreen(Turbine.getConfiguration().getString("screen.login"));
	}

	/**
	 * Override Turbine session online time, depending on Jetspeed configuration.
	 * 
	 * @param data
	 *            - The RunData for the http service
	 */
	private void setSessionTimeOut(RunData data) {
		//for logging.
		LOG.debug("In GTPLoginUserQA - before performing the setSessionTimeOut activity: - START");
			if (data.getUser() != null) {
				LOG.debug("In GTPLoginUserQA - setSessionTimeOutGTP - session ID and User: " +  data.getSession().getId() + " ----- " +  data.getUser().getName());
			}
			LOG.debug("In GTPLoginUserQA - session creation time: " +  new Date(data.getSession().getCreationTime()));
			LOG.debug("In GTPLoginUserQA - session last access time: " +  new Date(data.getSession().getLastAccessedTime()));
			LOG.debug("In GTPLoginUserQA - session max interval: " +  data.getSession().getMaxInactiveInterval());
			LOG.debug("In GTPLoginUserQA - session is New: " + data.getSession().isNew());
		LOG.debug("In GTPLoginUserQA - before performing the setSessionTimeOut activity: - END");

		int timeout = JetspeedResources.getInt("session.timeout", -1);
		if (timeout != -1) {
			// Jetspeed has a specific session timeout configuration
			// that we set to Turbine before we create a new session
			data.getSession().setMaxInactiveInterval(timeout);
		}

		LOG.debug("In GTPLoginUserQA - after performing the setSessionTimeOut activity: - START");
			if (data.getUser() != null) {
				LOG.debug("In GTPLoginUserQA - setSessionTimeOutGTP - session ID and User: " +  data.getSession().getId() + " ----- " +  data.getUser().getName());
			}
			LOG.debug("In GTPLoginUserQA - session creation time: " +  new Date(data.getSession().getCreationTime()));
			LOG.debug("In GTPLoginUserQA - session last access time: " +  new Date(data.getSession().getLastAccessedTime()));
			LOG.debug("In GTPLoginUserQA - session max interval: " +  data.getSession().getMaxInactiveInterval());
			LOG.debug("In GTPLoginUserQA - session is New: " + data.getSession().isNew());
		LOG.debug("In GTPLoginUserQA - after performing the setSessionTimeOut activity: - END");
	}

	/**
	 * Perform authentication and handle case of a locked/non-active user.
	 * 
	 * @param data
	 *            the rundata
	 * @param username
	 *            the username of the user to be authenticated.
	 * @param password
	 *            the password of the user to be authenticated.
	 * @param company
	 *            the company the user belongs to.
	 * @throws GTPException
	 */
	protected GTPUser authenticateNowAndGetUser(RunData data, String username, String password,
			GTPCompany company) throws GTPException {
		// Get the user object.
		GTPUser user = null;
		String userselectedLanguage = data.getParameters().getString("userselectedLanguage",DefaultResourceProvider.LANGUAGE);
		
		try {
			user = GTPSecurity.getUser(username, company);
			if ("L".equals(user.getActvFlag())) {
				data.setMessage(Localization.getGTPString(userselectedLanguage, "ACTION_USER_LOGIN_LOCKED"));
				if (LOG.isInfoEnabled()) {
					LOG.info(" User " + user.getName() + "/" + user.getCompany() + " is locked.");
				}
				throw new GTPException("", false);
			}

			if (!"A".equals(user.getActvFlag())) {
				data.setMessage(Localization.getGTPString(userselectedLanguage, "ACTION_USER_LOGIN_INACT"));
				if (LOG.isInfoEnabled()) {
					LOG.info(" User " + user.getName() + "/" + user.getCompany() + " is not active.");
				}
				throw new GTPException("", false);
			}

			// Make sure we get the autenthication.
			user = GTPSecurity.getAuthenticatedUser(username, password, company);
			return user;
		} catch (UnknownEntityException e) {
			data.setMessage(Localization.getGTPString(userselectedLanguage, "ACTION_USER_LOGIN_NACK"));
			if (LOG.isInfoEnabled()) {
				LOG.info("User with the name" + username + " is not existing for the company " + company.getAbbv_name());
			}
			throw new GTPException("", false);
		} catch (PasswordMismatchException e) {
			increaseLoginAttempts(data, user);
			if (LOG.isInfoEnabled()) {
				LOG.info("Password for the user " + username + "/" + company.getAbbv_name() + " is not correct.");
			}
			throw new GTPException("Password for the user " + username + "/" + company.getAbbv_name()
					+ " is not correct.", false);
		} catch (DataBackendException e) {
			throw new GTPException(e);
		}
	}

	/**
	 * Updates the phone and email of the user from the request; both are mandatory.
	 * 
	 * @throws GTPException
	 */
	protected void changeContactDetails(RunData data, GTPUser user) throws GTPException {

		String phone = data.getParameters().getString("phone", "");
		String email = data.getParameters().getString("email", "");

		if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(email)) {

			data.setMessage(Localization.getGTPString(data.getParameters().getString("userselectedLanguage",
					DefaultResourceProvider.LANGUAGE), "FEATURES_MISSING_ELEMENT_MOBILE_EMAIL"));
			LOG.error("Save Conatact Details: missing mandatory Email or Phone data.");
			throw new GTPException("", false);
		}

		if (!phone.equals(user.getPhone())) {
			user.setPhone(phone);
		}
		if (!email.equals(user.getEmail())) {
			user.setEmail(email);
		}

	}

	/**
	 * Check whether first login or not
	 * 
	 * @param user
	 * @return boolean
	 */
	protected boolean checkUserFirstLoggedIn(User user) {
		Date lastLoginDate = user.getLastLogin();
		if (lastLoginDate != null) {
			return false;
		}
		return true;
	}

	/**
	 * Filters user defined language and to verify if it is a valid language
	 * 
	 * 
	 * @param language
	 *            Language selected by the user
	 * @return String the language
	 */
	protected String filterLanguage(final String language) {
		if (language == null) {
			return DefaultResourceProvider.LANGUAGE;
		}
		for (int i = 0; i < languages.length; i++) {
			if (language.equals(languages[i])) {
				return language;
			}
		}
		return DefaultResourceProvider.LANGUAGE;
	}

	/**
	 * Gets the company from Data parameters.
	 * 
	 * @param data
	 * @return String company name
	 */
	protected String getCompanyFromDataParameters(RunData data) {
		if (!DefaultResourceProvider.USER_SEARCH_CASE_SENSITIVE_ENABLE) {
			return data.getParameters().getString("company", "").toUpperCase();
		} else
			return data.getParameters().getString("company", "");

	}

	/**
	 * Get Password Expiry for the a Company
	 * 
	 * @param company
	 *            the company
	 * @return Long return password validity
	 */
	protected Long getCompanyPasswordValidity(GTPCompany company) {
		Long companyPasswordValidity = null;

		try {
			String passWordExp = company.getPasswordExpiry();

			if (!StringUtils.isBlank(passWordExp)) {

				companyPasswordValidity = Long.parseLong(passWordExp);
			}
		} catch (Exception e) {

			LOG.debug("In DBUserManagerQA.getCompanyPasswordValidity", e);
		}
		return companyPasswordValidity;
	}

	/**
	 * gets the locale from user
	 * 
	 * @return String locale
	 */
	protected String getLanguage(RunData data, GTPUser user) {
		String language = user.getLanguage();
		if (language == null || language.length() == 0) {
			language = DefaultResourceProvider.LANGUAGE;
		}
		return filterLanguage(language);
	}

	/**
	 * Gets the user name from Data parameters.
	 * 
	 * @param data
	 * @return String username
	 */
	protected String getUserNameFromDataParameters(RunData data) {
		if (!DefaultResourceProvider.USER_SEARCH_CASE_SENSITIVE_ENABLE) {
			return data.getParameters().getString("username", "").toUpperCase();
		} else
			return data.getParameters().getString("username", "");

	}

	/**
	 * To retrieving the set of the questions and answers provided by the user during login page.
	 * 
	 * @param data RunData variable from the screen
	 * @return Map of String key and Map value
	 */
	protected Map<String, Map<String, String>> getUserSetQuestionAnwer(RunData data) {
		Map<String, Map<String, String>> map = new HashMap<String, Map<String, String>>();
		int totalquestions = data.getParameters().getInt("totalquestions");
		for (int i = 1; i <= totalquestions; i++) {
			String question = data.getParameters().getString("question_" + i, "");
			String answer = data.getParameters().getString("answer_" + i, "");
			Map<String, String> questionAnswerMap = new HashMap<String, String>();
			questionAnswerMap.put(question, answer);
			map.put(Integer.toString(i), questionAnswerMap);
		}
		return map;
	}

	/**
	 * Checks if valid company, and if not throws exception.
	 * 
	 * @param data
	 *            The Run Data
	 * @return Company (returns vallid company or exception thrown)
	 */
	protected GTPCompany getValidCompany(RunData data) throws GTPException {
		GTPCompany company = null;
		String userselectedLanguage = data.getParameters().getString("userselectedLanguage",DefaultResourceProvider.LANGUAGE);
		try {

			company = GTPSecurity.getCompany(getCompanyFromDataParameters(data));

		} catch (CompanyNotFoundException e) {
			data.setMessage(Localization.getGTPString(userselectedLanguage, "ACTION_USER_LOGIN_NACK"));
			LOG.debug("Company with the name" + getCompanyFromDataParameters(data) + " is not existing");
			throw new GTPException("", false);
		} catch (GTPException e) {
			data.setMessage(Localization.getGTPString(userselectedLanguage, "GENERAL_SYSTEM_ERROR"));
			LOG.debug("system is currently unavailable due to technical difficulties");
			throw new GTPException("", false);
		}

		// Customer companies must be active
		if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(company.getType())
				&& !("A".equals(company.getActvFlag()))) {
			data.setMessage(Localization.getGTPString(userselectedLanguage, "ACTION_USER_LOGIN_NACK"));
			LOG.debug("Company " + company.getAbbv_name() + " is not active.");
			throw new GTPException("", false);
		}

		return company;

	}

	/**
	 * Handles the change password post authentication
	 * 
	 * @param data
	 * @param user
	 */
	protected void handleChangePassword(RunData data, GTPUser user) throws GTPException {
		boolean firstLoginFlag = checkUserFirstLoggedIn(user);
		String mode = (String) user.getTemp("mode");

		String userselectedLanguage = data.getParameters().getString("userselectedLanguage",
				DefaultResourceProvider.LANGUAGE);
		if (CHANGE_PASSWORD.equals(mode) || CHANGE_PASSWORD_QA.equals(mode)) {
			String password = data.getParameters().getString("password", "");
			String newPassword = data.getParameters().getString("password_value", "");
			String confirmPassword = data.getParameters().getString("password_confirm", "");
			if (StringUtils.isEmpty(password) || StringUtils.isEmpty(newPassword)
					|| StringUtils.isEmpty(confirmPassword)) {
				data.setMessage(Localization.getGTPString(userselectedLanguage,
						"FEATURES_MISSING_ELEMENT_PASSWORD"));
				LOG.debug("Save new password: missing mandatory password data.");
				throw new GTPException("", false);
			}
			if (!newPassword.equals(confirmPassword)) {
				data.setMessage(Localization.getGTPString(user.getLanguage(), "FEATURES_INVALID_CONFIRM_PASSWORD"));
				LOG.debug("Save new password: Invalid password data.");
				throw new GTPException("", false);
			}

			// On first login, customers must provide the mobile and email
			if (firstLoginFlag && DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user
					.getCompanyType())) {
				changeContactDetails(data, user);
			}

			try {
				GTPUserFile userFile = null;
				if (firstLoginFlag && !("01".equals(user.getCompanyType()) || "02".equals(user
						.getCompanyType()))) {
					Map<String, GTPRoleSet> groupRoleMap = StaticDataUtils.extractGroupRoleMap(user,
							GTPSecurity.getACL(user));
					Map<String, GTPRoleSet> entityRoleMap = StaticDataUtils.extractEntityRoleMap(user,
							GTPSecurity.getACL(user));
					ProvisioningService provisioningService = StaticDataProvisioningUtils
							.getProvisioningServiceInstance();
					userFile = new GTPUserFile();
					populateUserFileForProvisioning(userFile, data, user, "02", groupRoleMap, entityRoleMap);
					provisioningService.validateUser(userFile);
				}

				PoolBrokerService.beginTransaction();

				// This will handle the changes of name if any;
				String userName = data.getParameters().getString("username");
				String newUserName = data.getParameters().getString(
						"new_user_name");
				
				if ( !StringUtils.isEmpty(newUserName) )
				{
					if ( !newUserName.equals(userName) )
					{
						GTPCompany currentCompany = GTPSecurity.getCompany(getCompanyFromDataParameters(data));
						if ( !GTPSecurity.accountExists(newUserName, currentCompany) )
						{
							user.setOrgUserName(user.getName());
							user.setName(newUserName);
							GTPSecurity.updateUser(user);
						}
						else
						{
							data.setMessage(Localization.getGTPString(user.getLanguage(), "FEATURES_USER_ALREADY_EXIST"));
							LOG.debug("Save new password with userId change : New User Name Already Exists");
							throw new GTPException("", false);
						}
					}
				}
				
				GTPSecurity.changePassword(user, password, newPassword);
				if (firstLoginFlag)
					StaticDataProvisioningUtils.performUserProfileProvisioning(userFile);
				PoolBrokerService.commitTransaction();
				if (firstLoginFlag) {
					HashMap interfaceParameters = new HashMap(1);
					try {
						interfaceParameters.put("USER_FILE", userFile);
						Interface intface = Interfaces.getInterface("staticdataxmlout");
						intface.run(interfaceParameters);
					} catch (Exception e) {
						LOG.error("Error triggering the interface chain :staticdataxmlout" + e);
					}
				}
				Audit.updateContext(data, getLoginChangePasswordAuditContext(data), "Y");
			} catch (PasswordInvalidException e) {
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					new GTPException(ee);
				}
				data.setMessage(Localization.getGTPString(user.getLanguage(), "FEATURES_ILLEGAL_NEW_PASSWORD"));
				LOG.debug("Save new password: Invalid password data.");
				throw new GTPException("", false);
			} catch (PasswordMismatchException e) {
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					new GTPException(ee);
				}
				data.setMessage(Localization.getGTPString(user.getLanguage(), "FEATURES_ILLEGAL_NEW_PASSWORD"));
				LOG.debug("Save new password: PasswordMismatchException");
				throw new GTPException("", false);
			} catch (DataBackendException e) {
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					new GTPException(ee);
				}
				throw new GTPException(data, "Exception at handleChangePassword", e);
			} catch (GTPBusinessValidationException e) {
				throw new GTPException(data, "Business validation ERROR while provisiong the  user profile: ", e);
			} catch (GTPProvisioningException e) {
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					new GTPException(ee);
				}
				throw new GTPException(data, "Error while provisiong the user profile: ", e);
			} catch (Exception e) {
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					new GTPException(ee);
				}
				throw new GTPException(data, "Exception at handleChangePassword", e);
			} finally {
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					new GTPException(ee);
				}
			}
		}
	}

	/**
	 * increase the login Attempts value.
	 * @param data
	 * @param tempUser
	 */
	protected void increaseLoginAttempts(RunData data, GTPUser tempUser) {
		String userselectedLanguage = data.getParameters().getString("userselectedLanguage",
				DefaultResourceProvider.LANGUAGE);
		try {
			PoolBrokerService.beginTransaction();
			Integer count = tempUser.getLoginAttempts();
			if (count == null) {
				count = new Integer("1");
			} else {
				count = new Integer(count.intValue() + 1);
			}
			tempUser.setLoginAttempts(count);

			if ("L".equals(tempUser.getActvFlag())) {
				data.setMessage(Localization.getGTPString(userselectedLanguage, "ACTION_USER_LOGIN_LOCKED"));
			} else if (count.compareTo(new Integer(DefaultResourceProvider.MAX_LOGIN_ATTEMPTS)) >= 0) {
				tempUser.setActvFlag("L");
				tempUser.setLastLocedTime(new Timestamp(new Date().getTime()));
				data.setMessage(Localization.getGTPString(userselectedLanguage, "ACTION_USER_LOGIN_LOCKED"));
			} else {
				data.setMessage(Localization.getGTPString(userselectedLanguage, "ACTION_USER_LOGIN_NACK"));
			}
			GTPSecurity.updateUser(tempUser);
			PoolBrokerService.commitTransaction();
		} catch (Exception exp) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(ee);
			}
			new GTPException("Exception while increasing the LoginAttempts", exp);
		}
	}

	/**
	 * @param data
	 * @param user
	 */
	protected void performPost1FAValidation(RunData data, GTPUser user) throws Exception {
		if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType()))
			validateTandCExpiry(data, user);

		// Required to validate password
		validatePasswordExpiry(data, user);

	}

	/**
	 * If user authenticate successfully then perform this method.
	 * @param data
	 * @param user
	 */
	protected void performPostAuthentication(RunData data, GTPUser user) throws GTPException {
		try {
			boolean isFirstLogin = checkUserFirstLoggedIn(user);
			user.setLanguage(getLanguage(data, user));
			user.setEntities(Entity.retrieveFromUser(Integer.toString(user.getCompanyId()), user.getName()));

			// Set user as logged in for this session :
			user.updateLastLogin();
			user.setHasLoggedIn(Boolean.TRUE);

			user.setTemp("mode", "");
			user.setLoginAttempts(0);// Reset login attempts
			
			saveUserToDB(data, user);

			GTPSecurity.resetJurisdictionCache();

			Audit.updateContext(data, getLoginAuditContext("Login Success", "Login Success", data), "Y");
			Audit.saveContext(data);
			// Empty the action so that it is not performed again.
			data.setAction(null);
			if (DefaultResourceProvider.ALERT_MESSAGE_ENABLED && isFirstLogin) {
				sendNotifications(user, data);
			}
		} catch (Exception e) {
			throw new GTPException(data, "Exception in performing post authentication tasks...", e);
		}

	}

	/**
	 * Fill additional fields in the user file.
	 * 
	 * @param userFile
	 * @param data
	 * @param action
	 * @throws GTPException
	 */
	protected void populateCustomDataInUserFile(RunData data, GTPUserFile userFile, String action) throws GTPException {
		// Sub classes need to provide this implementation
	}

	/**
	 * @param data
	 * @param company
	 * @return the user that has successfully authenticated
	 * @throws GTPException
	 */
	protected GTPUser reAuthenticateNow(RunData data, String username, String password, GTPCompany company,
			GTPUser user) throws GTPException {
		GTPUser authenticatedUser = null;
		String userselectedLanguage = data.getParameters().getString("userselectedLanguage",
				DefaultResourceProvider.LANGUAGE);
		try {
			user.setTemp("mode", "");
			// Make sure we get the autentication.
			authenticatedUser = GTPSecurity.getAuthenticatedUser(username, password, company);
			return authenticatedUser;
		} catch (UnknownEntityException e) {
			data.setMessage(Localization.getGTPString(userselectedLanguage, "ACTION_USER_LOGIN_NACK"));
			LOG.info("User with the name" + username + " is not existing for the company " + company.getAbbv_name());
			throw new GTPException("", false);
		} catch (PasswordMismatchException e) {
			increaseLoginAttempts(data, user);
			LOG.info("Password for the user " + username + "/" + company.getAbbv_name() + " is not correct.");
			throw new GTPException("Password for the user " + username + "/" + company.getAbbv_name()
					+ " is not correct.", false);
		} catch (DataBackendException e) {
			throw new GTPException(e);
		}
	}

	/**
	 * Send notifications invoking bundles triggers.
	 * 
	 * @param user
	 * @param data
	 */
	protected void sendNotifications(GTPUser user, RunData data) throws GTPException {
		try {
			Bundle emailBundle = Interfaces.getBundle(EMAIL_BUNDLE);
			Bundle smsBundle = Interfaces.getBundle(SMS_BUNDLE);
			Timestamp currentDateTime = new Timestamp(System.currentTimeMillis());

			if (emailBundle != null) {
				HashMap emailMap = new HashMap();
				emailBundle.getEnvironment().setEntry("user", Interfaces.clone(user));
				Object[] args = { user.getFirstName(), user.getName(),
						ConvertTools.timestampToDateTimeString(currentDateTime, user.getLanguage()) };

				emailMap.put("USER", user);
				emailMap.put("ARGS", args);
				emailBundle.run(emailMap);
			}

			if (smsBundle != null) {
				HashMap smsMap = new HashMap();
				smsBundle.getEnvironment().setEntry("user", Interfaces.clone(user));
				Object[] args = { user.getFirstName(), user.getName(),
						ConvertTools.timestampToDateTimeString(currentDateTime, user.getLanguage()) };
				smsMap.put("USER", user);
				smsMap.put("ARGS", args);
				smsBundle.run(smsMap);
			}
		} catch (Exception e) {
			LOG.error("An error occured during the interfaces jobs." + e);
		}

	}

	/**
	 * Updates the Terms Condition accepted date of the user.
	 * 
	 * @throws Exception
	 */
	protected void updateTermsConditionAcceptedDate(RunData data, GTPUser user) throws Exception {

		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");

		Date termsCondModifiedDate = sdf.parse(JetspeedResources.getString("terms_condition_date", "02-02-1999 00:00")
				+ ":00");

		Timestamp termsCondModifiedTimeStamp = new Timestamp(termsCondModifiedDate.getTime());

		Timestamp termsCondAcceptedTimeStamp = new Timestamp((new Date()).getTime());

		termsCondAcceptedTimeStamp = (termsCondModifiedTimeStamp.after(termsCondAcceptedTimeStamp)) ? termsCondModifiedTimeStamp
				: termsCondAcceptedTimeStamp;

		user.setTermsCondtAcceptDate(termsCondAcceptedTimeStamp);

		GTPSecurity.updateUser(user);

		Audit.updateContext(data, getLoginTandCAcceptanceAuditContext(data), "Y");

	}

	/**
     * validate password expiry.
     * <ol>
     * <li>If first login it is for customer & bank.</li>
     * <li>If password not expired then simple pass login request and not raise any message.</li>
     * <li>If login first time or expired & cutomer in case when change_password mode.
     * In this case it will raise the message to login screen.</li>
     * </ol>
     * 
     * @param data
     *            The Run Data
     * @param user
     *            the user
     * @throws GTPException 
     */
    protected void validatePasswordExpiry(RunData data, GTPUser user) throws GTPException {
        Timestamp expiryDate = user.getPasswordExpiryDate();

        if (LOG.isDebugEnabled()) {
            LOG.debug("Validaing the password expiryDate of the user " + user.getName());
            LOG.debug("Password expiryDate is: " + expiryDate);
        }
        String userselectedLanguage = data.getParameters().getString("userselectedLanguage",DefaultResourceProvider.LANGUAGE);
        if (expiryDate==null || expiryDate.before(new Timestamp(System.currentTimeMillis()))) {

            if (LOG.isDebugEnabled()) {
                LOG.debug("The password for user " + user.getName() + " has expired");
            }

            boolean isFirstLogin = checkUserFirstLoggedIn(user);

            if (!isFirstLogin) {
                user.setTemp("mode", CHANGE_PASSWORD);
                data.setMessage(Localization.getGTPString(user.getLanguage(),"ACTION_USER_PASSWORD_EXPIRED"));
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Sending the user " + user.getName() + " to CHANGE_PASSWORD Screen");
                }
            }

            else if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType())) {
                user.setTemp("mode", CHANGE_PASSWORD_QA);
                data.setMessage(Localization.getGTPString(userselectedLanguage,"ACTION_USER_PASSWORD_EXPIRED"));
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Sending the user " + user.getName() + " to CHANGE_PASSWORD_QA Screen");
                }
            }
            
            else if (!DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType())) {
                user.setTemp("mode", CHANGE_PASSWORD);
                data.setMessage(Localization.getGTPString(userselectedLanguage,"ACTION_USER_PASSWORD_EXPIRED"));
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Sending the user " + user.getName() + " to CHANGE_PASSWORD Screen");
                }
            }

            throw new GTPException("", false);
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Validaing the password expiryDate of the user " + user.getName() + "is successfully done.");
        }

    }

	/**
	 * validate for T&C expiration
	 * 
	 * @param data
	 * @param user
	 */
	protected void validateTandCExpiry(RunData data, GTPUser user) throws Exception {

		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
		String userselectedLanguage = data.getParameters().getString("userselectedLanguage",DefaultResourceProvider.LANGUAGE);
		Date termsCondModifiedDate = sdf.parse(JetspeedResources.getString("terms_condition_date", "02-02-1999 00:00")
				+ ":00");

		Timestamp termsCondModifiedTimeStamp = new Timestamp(termsCondModifiedDate.getTime());
		if (user.getTermsCondAcceptDate() == null || termsCondModifiedTimeStamp.after(user.getTermsCondAcceptDate())) {
			user.setTemp("mode", ACCEPT_TERMS);
			data.setMessage(Localization.getGTPString(userselectedLanguage, "ACCEPT_TERMS_CONDITION"));
			if (LOG.isDebugEnabled()) {
		    	LOG.debug("Terms Conditions to be accepted for the user " + user.getName() 
		    			+ " - Sending it to Terms and Conditions Page.");
		    }

			throw new GTPException("", false);
		}

	}
	
}
