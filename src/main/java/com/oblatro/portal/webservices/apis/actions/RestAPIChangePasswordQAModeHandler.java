/*
 * Login-mode handler for a customer-type user on first login whose password has no expiry date or
 * has already expired. amINext decides whether this handler takes over, and if so stores this
 * handler's mode name as the user's "mode" temp value. buildMyScreen renders the user name,
 * company, phone and email for the change-password stylesheet. handleMyMode acts only when "mode"
 * is that name or "change_password". It validates the submitted passwords, then in one transaction
 * may rename the login id, update contact details, change the password and run user-profile
 * provisioning. After commit on a first login it triggers the "staticdataxmlout" interface and
 * records an audit entry.
 */
package com.oblatro.portal.webservices.apis.actions;

import com.oblatro.portal.common.actions.LoginUtils;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.ILoginHandler;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.StaticDataProvisioningUtils;
import com.oblatro.portal.common.tools.StaticDataUtils;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPProvisioningException;
import com.oblatro.portal.common.tracer.LoginAuditItem;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.device.TargetDeviceUtils;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.security.util.PasswordInvalidException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.provisioning.ProvisioningService;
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
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.PasswordMismatchException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestAPIChangePasswordQAModeHandler
	implements ILoginHandler
{

	private static final Logger LOG = LoggerFactory
		.getLogger(RestAPIChangePasswordQAModeHandler.class);

	/**
	 * @see com.oblatro.portal.common.services.ILoginHandler#amINext(org.apache.turbine.util.RunData,
	 *      com.oblatro.portal.security.GTPUser)
	 */
	public boolean amINext(final RunData data, final GTPUser user) throws GTPException
	{

		// The result is true only for a first login, a company type in
		// CUSTOMER_COUNTERPARTY_TYPE_LIST, and an expiry date that is null or earlier than now.
		// Every other case returns false.
		final boolean isFirstLogin = LoginUtils.checkUserFirstLoggedIn(user);

		if (isFirstLogin
			&& DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user
				.getCompanyType()))
		{

			LOG.debug(new StringBuilder().append("The user ").append(user.getName())
				.append(" is logging in for the first time.").toString());

			// A null expiry date counts as expired. For example, a first-login customer user with
			// no expiry date gets this handler.
			final Timestamp expiryDate = user.getPasswordExpiryDate();

			LOG.debug(new StringBuilder().append("Validaing the password expiryDate of the user ")
				.append(user.getName()).toString());

			LOG.debug(new StringBuilder().append("Password expiryDate is: ").append(expiryDate)
				.toString());

			// if user's password has not yet expired,
			if (!(expiryDate == null || expiryDate.before(new Timestamp(System.currentTimeMillis()))))
			{
				LOG.debug(new StringBuilder().append("The password for user ")
					.append(user.getName()).append(" has not yet expired").toString());

				// continue with special login process
				return false;
			}
			// if user's password has expired, then I am invoked.
			LOG.debug(new StringBuilder().append("The password for user ").append(user.getName())
				.append(" has expired").toString());
		}
		else
		{
			LOG.debug(new StringBuilder().append("The user ").append(user.getName())
				.append(" is Not logging in for the first time.").toString());

			return false;
		}

		// Set the Mode in the User Object
		user.setTemp("mode", this.myModeName());

		// Setting up the user message to be displayed on login change password page
		LoginUtils.setErrorMessageOnScreen(data, "ACTION_USER_PASSWORD_EXPIRED");

		LOG.debug(new StringBuilder().append("Sending the user ").append(user.getName())
			.append(" to CHANGE_PASSWORD_QA Screen").toString());

		return true;
	}

	/**
	 * Fills xmlResult and dic through populateDataForMyScreen, then returns the stylesheet URL
	 * from myScreen. An IOException becomes a GTPException with an empty message, and the original
	 * exception is not attached.
	 */
	public URL buildMyScreen(final RunData data, final StringBuilder xmlResult, final HashMap dic)
		throws GTPException
	{
		URL stylesheet = null;

		try
		{
			this.populateDataForMyScreen(data, xmlResult, dic);

			// Just set us to ready
			stylesheet = this.myScreen();
		}
		catch (final IOException e)
		{

			throw new GTPException("", false);
		}

		return stylesheet;
	}

	/**
	 * Returns the user unchanged when the mode is neither value. The empty-field and mismatch
	 * checks throw before any transaction begins.
	 */
	public GTPUser handleMyMode(final RunData data) throws GTPException
	{

		final GTPUser user = (GTPUser) data.getUser();

		String password;

		// Read once at the start, so every later first-login branch uses the same value even after
		// the rename and the password change.
		final boolean firstLoginFlag = LoginUtils.checkUserFirstLoggedIn(user);

		final String mode = (String) user.getTemp("mode");
		if ("change_password".equals(mode) || this.myModeName().equals(mode))
		{

			password = LoginUtils.getPasswordFromDataParameters(data);

			// Missing parameters default to "", so a missing field and an empty field both fail
			// the check below.
			final String newPassword = data.getParameters().getString("password_value", "");
			final String confirmPassword = data.getParameters().getString("password_confirm", "");
			if (StringUtils.isEmpty(password) || StringUtils.isEmpty(newPassword)
				|| StringUtils.isEmpty(confirmPassword))
			{
				LoginUtils.setErrorMessageOnScreen(data, "FEATURES_MISSING_ELEMENT_PASSWORD");
				LOG.debug("Save new password: missing mandatory password data.");
				throw new GTPException("Save new password: missing mandatory password data.", false);
			}
			// making sure that New passwords and confirmed password match
			if (!newPassword.equals(confirmPassword))
			{

				// This failure sets its message through data.setMessage, while the missing-data
				// case above uses LoginUtils.setErrorMessageOnScreen.
				data.setMessage(Localization.getGTPString(user.getLanguage(),
					"FEATURES_INVALID_CONFIRM_PASSWORD"));

				LOG.debug("Save new password: Invalid password data.");

				throw new GTPException("Save new password: Invalid password data.", false);
			}
			// Stays null unless the provisioning validation block runs, for example for company
			// type "01" or "02". The later first-login steps still pass it to
			// performUserProfileProvisioning and to the interface call.
			GTPUserFile userFile = null;

			try
			{
				// On first login, validate the user profile for provisioning
				// unless the company type is 01 or 02
				if (firstLoginFlag
					&& !("01".equals(user.getCompanyType())
						|| "02".equals(user.getCompanyType())))
				{
					// Both role maps are built from the user's ACL, which is fetched once for each
					// map.
					final Map<String, GTPRoleSet> groupRoleMap = StaticDataUtils
						.extractGroupRoleMap(user, GTPSecurity.getACL(user));
					final Map<String, GTPRoleSet> entityRoleMap = StaticDataUtils
						.extractEntityRoleMap(user, GTPSecurity.getACL(user));


					final ProvisioningService provisioningService = StaticDataProvisioningUtils
						.getProvisioningServiceInstance();

					// Instance of GTPUserFile is needed to do Provisioning.
					userFile = new GTPUserFile();

					// The file is filled with action "02", including the
					// populateCustomDataInUserFile hook. It is validated here, before the
					// transaction begins.
					this.populateUserFileForProvisioning(userFile, data, user,
						"02", groupRoleMap, entityRoleMap);
					provisioningService.validateUser(userFile);
				}

				// Everything from here to the commit runs in one transaction: rename, contact
				// details, password change and provisioning.
				PoolBrokerService.beginTransaction();
				final String userName = data.getUser().getUserName();
				final String newUserName = data.getParameters().getString("new_user_name");

				// Renames only when a non-empty name different from the current one is given. The
				// rename is saved before the password change, inside the transaction.
				if (!(StringUtils.isEmpty(newUserName) || newUserName.equals(userName)))
				{
					// The company id is parsed from the session attribute "companyId". A missing
					// attribute throws, and the catch-all handler below rolls back and wraps the
					// exception.
					final GTPCompany currentCompany = GTPSecurity.getCompany(new Integer(data
						.getSession().getAttribute("companyId").toString()).intValue());

					// The GTPException thrown for a name already used in the company is caught by
					// the handlers below and rethrown as a new GTPException. The finally block
					// then rolls back.
					if (GTPSecurity.accountExists(newUserName, currentCompany))
					{

						data.setMessage(Localization.getGTPString(user.getLanguage(),
							"FEATURES_USER_ALREADY_EXIST"));

						LOG
							.debug("Save new password with userId change : New User Name Already Exists");

						throw new GTPException(
							"Save new password with userId change : New User Name Already Exists",
							false);
					}
					// The old name is kept in orgUserName before the rename, and updateUser saves
					// the change inside the open transaction.
					user.setOrgUserName(user.getName());
					user.setName(newUserName);
					GTPSecurity.updateUser(user);
				}
				// Applies only on a first login by a customer-type user from a non-mobile target
				// device. changeContactDetails changes only the in-memory user object.
				if (firstLoginFlag
					&& DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user
						.getCompanyType())
					&& !TargetDeviceUtils.getTargetDeviceService().getTargetDevice(data).isMobile())
				{
					this.changeContactDetails(data, user);
				}

				// The login id change, the password change and the provisioning step all run
				// between begin and commit.
				GTPSecurity.changePassword(user, password, newPassword);
				// Instance of GTPUserFile is needed to do Provisioning.
				if (firstLoginFlag)
				{

					// Provisioning runs after the password change and before the commit, so a
					// provisioning failure rolls back the password change too.
					StaticDataProvisioningUtils.performUserProfileProvisioning(userFile);
				}

				PoolBrokerService.commitTransaction();

				if (firstLoginFlag)
				{
					// The interface runs only after the commit. A failure there is only logged, so
					// the password change stays committed.
					final HashMap interfaceParameters = new HashMap(1);
					// Interface Call.
					try
					{
						interfaceParameters.put("USER_FILE", userFile);
						final Interface intface = Interfaces.getInterface("staticdataxmlout");
						intface.run(interfaceParameters);
					}
					catch (final Exception e)
					{
						LOG.error(new StringBuilder()
							.append("Error triggering the interface chain :staticdataxmlout")
							.append(e).toString());
					}
				}
				// Password Change for User
				Audit.updateContext(data, this.getLoginChangePasswordAuditContext(data),
					"Y");
			}
			catch (final PasswordInvalidException e)
			{

				// Each handler attempts a rollback. A failure of the rollback itself is not
				// propagated; the GTPException built for it is never thrown.
				try
				{
					PoolBrokerService.rollbackTransaction();
				}
				catch (Exception ee)
				{
					new GTPException(ee);
				}
				data.setMessage(Localization.getGTPString(user.getLanguage(),
					"FEATURES_ILLEGAL_NEW_PASSWORD"));

				LOG.debug("Save new password: Invalid password data.");

				throw new GTPException("Save new password: Invalid password data.", false);
			}
			catch (final PasswordMismatchException e)
			{
				try
				{
					PoolBrokerService.rollbackTransaction();
				}
				catch (Exception ee)
				{
					new GTPException(ee);
				}
				data.setMessage(Localization.getGTPString(user.getLanguage(),
					"FEATURES_INVALID_OLD_PASSWORD"));

				LOG.debug("Save new password: PasswordMismatchException");

				throw new GTPException("Save new password: PasswordMismatchException", false);
			}
			catch (final DataBackendException e)
			{
				try
				{
					PoolBrokerService.rollbackTransaction();
				}
				catch (Exception ee)
				{
					new GTPException(ee);
				}
				throw new GTPException(data, "Exception at handleChangePassword", e);
			}
			catch (final GTPBusinessValidationException e)
			{
				// No rollback is attempted in this handler, but the finally block's rollback still
				// runs.
				throw new GTPException(data,
					"Business validation ERROR while provisiong the  user profile: ", e);
			}
			catch (final GTPProvisioningException e)
			{

				try
				{
					PoolBrokerService.rollbackTransaction();
				}
				catch (Exception ee)
				{
					new GTPException(ee);
				}
				throw new GTPException(data, "Error while provisiong the user profile: ", e);
			}
			catch (final Exception e)
			{
				try
				{
					PoolBrokerService.rollbackTransaction();
				}
				catch (Exception ee)
				{
					new GTPException(ee);
				}
				throw new GTPException(data, "Exception at handleChangePassword", e);
			}
			finally
			{
				// Runs on every exit, including after a successful commit. Any exception from this
				// rollback is not propagated.
				try
				{
					PoolBrokerService.rollbackTransaction();
				}
				catch (Exception ee)
				{
					new GTPException(ee);
				}
			}
		}
		// The same user object is returned, possibly with a new name, phone and email.
		return user;
	}

	/**
	 * amINext stores this value as the "mode" temp value, and handleMyMode checks for it.
	 */
	public String myModeName()
	{
		return "change_password_qa";
	}

	public URL myScreen() throws IOException
	{
		return PortalResources
			.getResource(URLAliasesResourceProvider.STYLESHEET_SY_LOGIN_CHANGE_PASSWORD_QA_URL);
	}

	public void populatePreRequisitsForMyMode(final RunData data)
	{
		data.setScreen(LoginUtils.LOGIN_SCREEN_CLASS);
	}

	/**
	 * Validating that the email and the phone fields are not empty.
	 *
	 * @param data
	 * @param user
	 * @throws GTPException
	 */
	protected void changeContactDetails(final RunData data, final GTPUser user)
		throws GTPException
	{

		// Missing parameters become "". Both values must be non-empty, so phone "" with any email
		// throws. Only fields that differ from the user's current values are set.
		final String phone = data.getParameters().getString("phone", "");
		final String email = data.getParameters().getString("email", "");

		if (!(StringUtils.isEmpty(phone) || StringUtils.isEmpty(email)))
		{
			if (!phone.equals(user.getPhone()))
			{
				user.setPhone(phone);
			}
			if (!email.equals(user.getEmail()))
			{
				user.setEmail(email);
			}
		}
		else
		{
			LOG.error("Save Conatact Details: missing mandatory Email or Phone data.");
			throw new GTPException("Save Conatact Details: missing mandatory Email or Phone data.",
				false);
		}

	}

	/*
	 * 1. Used for Capturing the audit details for User Change Password
	 */
	protected Auditable getLoginChangePasswordAuditContext(final RunData data)
	{
		// item_id1 is the request's user name followed by "-Password Change", item_id2 is the
		// company name, and the type is "02". The context text lists both ids and the current
		// time, one per line.
		final AuditItem item = new LoginAuditItem();

		item.getItem_id1().setValue(
			LoginUtils.getUserNameFromDataParameters(data) + "-"
				+ "Password Change");
		item.getItem_id2().setValue(LoginUtils.getCompanyNameFromDataParameters(data));
		item.getType().setValue("02");

		final StringBuffer buffer = new StringBuffer();
		buffer.append("login_id".toUpperCase()).append(": ")
			.append(item.getItem_id1().getValue()).append("\n");
		buffer.append("company_abbv_name".toUpperCase()).append(": ")
			.append(item.getItem_id2().getValue()).append("\n");
		buffer.append("Password Chage".toUpperCase()).append(": ")
			.append(new Date()).append("\n");

		item.getContext().setValue(buffer.toString());

		return item;
	}
	/**
	 * Returns the QA details
	 *
	 * @param data
	 * @return
	 */
	protected Map<String, Map<String, String>> getUserSetQuestionAnwer(final RunData data)
	{
		// Builds one entry for each index from 1 to totalquestions, keyed "1", "2" and so on. Each
		// value is a one-entry map from question to answer, and missing parameters become "". For
		// example, totalquestions=2 gives {"1":{q1:a1},"2":{q2:a2}}, and zero or a negative count
		// gives an empty map.
		final Map<String, Map<String, String>> map = new HashMap();

		final int totalQuestions = data.getParameters().getInt("totalquestions");

		for (int i = 1; i <= totalQuestions; i++)
		{
			final String question = data.getParameters()
				.getString(new StringBuilder().append("question_").append(i).toString(), "");
			final String answer = data.getParameters()
				.getString(new StringBuilder().append("answer_").append(i).toString(), "");

			final Map<String, String> questionAnswerMap = new HashMap();
			questionAnswerMap.put(question, answer);
			map.put(Integer.toString(i), questionAnswerMap);

		}

		return map;

	}
	/**
	 * Hook for adding custom data to the user file; does nothing by default.
	 *
	 * @param data
	 * @param userFile
	 * @param action
	 * @throws GTPException
	 */
	protected void populateCustomDataInUserFile(final RunData data, final GTPUserFile userFile,
		final String action) throws GTPException
	{

	}

	/**
	 * Populate various items on the xml stream.
	 *
	 * @param data
	 * @param xmlResult
	 * @param dic
	 * @exception GTPException
	 * @throws CompanyNotFoundException
	 */
	protected void populateDataForMyScreen(final RunData data, final StringBuilder xmlResult,
		final HashMap dic) throws GTPException, CompanyNotFoundException
	{
		// The "url" value is put back into dic unchanged, and the password policy is then added to
		// the same map.
		final String url = (String) dic.get("url");
		dic.put("url", url);
		SecurityUtils.populatePasswordPolicy(dic);

		final GTPUser user = (GTPUser) data.getUser();
		// The company is found by the user's company abbreviation. Each value is HTML-encoded
		// before it is appended as an XML element.
		final GTPCompany company = GTPSecurity.getCompany(((GTPUser) data.getUser())
			.getCompany_abbv_name());

		xmlResult.append("<username>").append(SecurityUtils.encodeHTML(user.getName()))
			.append("</username>");
		xmlResult.append("<company>").append(SecurityUtils.encodeHTML(company.getAbbv_name()))
			.append("</company>");
		xmlResult.append("<phone>").append(SecurityUtils.encodeHTML(user.getPhone()))
			.append("</phone>");
		xmlResult.append("<email>").append(SecurityUtils.encodeHTML(user.getEmail()))
			.append("</email>");

	}


	protected void populateUserFileForProvisioning(final GTPUserFile userFile, final RunData data,
		final GTPUser user, final String action,
		final Map<String, GTPRoleSet> selectedCompGroupsRoleSet,
		final Map<String, GTPRoleSet> entityRoleSet) throws GTPException
	{

		// The shared helper fills the file first, and the subclass hook then adds its custom data.
		StaticDataProvisioningUtils.populateUserFileForProvisioning(userFile, user, action,
			selectedCompGroupsRoleSet, entityRoleSet);

		this.populateCustomDataInUserFile(data, userFile, action);
	}
}
