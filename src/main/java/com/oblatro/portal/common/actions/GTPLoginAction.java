package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.ILoginHandler;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.LoginAuditItem;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.device.TargetDeviceUtils;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.modules.Action;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Login action driven by the login modes (service LoginModesService, keys login.modes and
 * login.modes.&lt;mode&gt;.classname).
 * </p>
 * The handler of the current mode (user temp "mode", "credentials" when none) handles the posted
 * form. When it succeeds, the next mode whose handler accepts the user is prepared and the login
 * screen shows it; when no mode is left, the user is logged in and sent to the home page or to the
 * deep link screen. When it fails, the login screen shows the message set by the handler: the
 * credentials again for the first mode, the same mode otherwise.
 */
public class GTPLoginAction extends Action
{
	private static final Logger LOG = LoggerFactory.getLogger(GTPLoginAction.class);

	/** Request parameters holding passwords, encrypted on the client side when enabled. */
	private static final String[] PASSWORD_PARAMETERS = {LoginUtils.PASSWORD, "password_value", "password_confirm"};

	/** Message shown when a handler fails without setting one. */
	private static final String LOGIN_NACK = "ACTION_USER_LOGIN_NACK";

	/** Temp of the mobile log-in screen (MobileLoginScreen): success, failure or unAuthorized. */
	private static final String STATUS = "status";

	/**
	 * Runs the handler of the current login mode and moves to the next mode or completes the login.
	 * @param data the run data
	 * @throws Exception an unexpected failure of the login modes service
	 */
	@Override
	public void doPerform(final RunData data) throws Exception
	{
		if (!LoginUtils.LOGIN_ACTION_CLASS.equals(data.getAction()))
		{
			return;
		}
		// Turbine runs the login action before the session validator populates the run data: the user of a login
		// in progress (its mode) is still only in the session
		if (data.getUser() == null && data.getUserFromSession() != null)
		{
			data.setUser(data.getUserFromSession());
		}
		final Profiler profiler = Profiler.inst();
		profiler.start(this.getClass(), "GTPLoginAction");

		final String nextScreen = data.getParameters().getString("nextScreen", "");
		final String queryString = data.getParameters().getString("queryString", "");
		ILoginHandler currentHandler = LoginUtils.getLoginHandler(getCurrentMode(data));
		if (currentHandler == null)
		{
			// a mode no longer configured: the login starts again with the credentials
			currentHandler = LoginUtils.getLoginHandler(LoginUtils.MODE_NORMAL);
		}
		final ILoginHandler handler = currentHandler;
		try
		{
			decryptPasswords(data);

			GTPUser user = null;
			try
			{
				user = handler.handleMyMode(data);
				if (user == null)
				{
					throw new GTPException("No user after login mode " + handler.myModeName(), false);
				}
				if ("otp_auth_validate".equals(handler.myModeName())
						&& StringUtils.isEmpty(data.getParameters().getString("valid")))
				{
					// the one-time password's check (MultiFactorAuthenticationService) marks a good one "valid"
					LoginUtils.setErrorMessageOnScreen(data, "LOGIN_OTP_INVALID");
					throw new GTPException("Wrong one-time password", false);
				}
			}
			catch (final GTPException e)
			{
				LOG.debug("Login mode {} failed", handler.myModeName(), e);
				handleFailure(data, handler);
				if (isMobile(data))
				{
					// the mobile log-in screen answers the failure (or the refusal of the channel) as JSON
					if (data.getTemplateInfo().getTemp(STATUS) == null)
					{
						data.getTemplateInfo().setTemp(STATUS, "failure");
						data.getTemplateInfo().setTemp("failureMessage", data.getMessage());
					}
					data.setScreen(TargetDeviceUtils.getTargetDeviceService().getScreen(data, "screen.login"));
				}
				return;
			}

			final ILoginHandler next = LoginUtils.getNextLoginHandler(data, user, handler.myModeName());
			if (next != null)
			{
				// one more step before the user is logged in
				user.setTemp(LoginUtils.USER_MODE, next.myModeName());
				next.populatePreRequisitsForMyMode(data);
				data.setScreen(LoginUtils.LOGIN_SCREEN_CLASS);
				Audit.updateContext(data, getLoginAuditContext(data, "Redirecting to " + next.myModeName()), "Y");
			}
			else
			{
				completeLogin(data, user);
				if (StringUtils.isNotEmpty(nextScreen) && !nextScreen.equals(LoginUtils.HOME_SCREEN_CLASS) && !isMobile(data))
				{
					final StringBuilder redirectURL = new StringBuilder(EngineContext.getContextPath())
							.append(EngineContext.getServletPath()).append("/screen/").append(nextScreen);
					if (StringUtils.isNotEmpty(queryString))
					{
						redirectURL.append('?').append(queryString);
					}
					data.setRedirectURI(redirectURL.toString());
				}
				else
				{
					data.setScreen(LoginUtils.HOME_SCREEN_CLASS);
				}
			}
			if (isMobile(data))
			{
				// the mobile log-in screen answers the user and the next mode, if any, as JSON
				data.getTemplateInfo().setTemp(STATUS, "success");
				data.setScreen(TargetDeviceUtils.getTargetDeviceService().getScreen(data, "screen.login"));
			}
		}
		finally
		{
			Audit.saveContext(data);
			profiler.stop(this.getClass(), "GTPLoginAction");
			profiler.print(this.getClass(), "GTPLoginAction", "Login mode " + handler.myModeName());
			profiler.release(this.getClass(), "GTPLoginAction");
		}
	}

	/** A log-in from the mobile web channel (enabled, a mobile device not switched to the desktop mode). */
	private static boolean isMobile(final RunData data)
	{
		return TargetDeviceUtils.getTargetDeviceService().getTargetDevice(data).isMobile();
	}

	/**
	 * The mode of the login step in progress: the temp "mode" of the session user, else the
	 * credentials.
	 * @param data the run data
	 * @return the mode
	 */
	protected String getCurrentMode(final RunData data)
	{
		if (data.getUser() != null && data.getUser().getTemp(LoginUtils.USER_MODE) != null
				&& ((String) data.getUser().getTemp(LoginUtils.USER_MODE)).length() != 0)
		{
			return (String) data.getUser().getTemp(LoginUtils.USER_MODE);
		}
		return LoginUtils.MODE_NORMAL;
	}

	/**
	 * Decrypts the passwords encrypted on the client side, when this encryption is enabled.
	 */
	private void decryptPasswords(final RunData data) throws GTPException
	{
		if (!Boolean.TRUE.equals(DefaultResourceProvider.ENABLE_CLIENT_SIDE_ENCRYPTION))
		{
			return;
		}
		for (int i = 0; i < PASSWORD_PARAMETERS.length; i++)
		{
			final String encrypted = data.getParameters().getString(PASSWORD_PARAMETERS[i]);
			if (StringUtils.isNotEmpty(encrypted))
			{
				data.getParameters().setString(PASSWORD_PARAMETERS[i],
						Crypto.decryptKeys(data, encrypted, data.getParameters().getString("userselectedlanguage")));
			}
		}
	}

	/**
	 * Sends the user back to the login screen: to the credentials when the first mode failed, to
	 * the same mode otherwise.
	 */
	private void handleFailure(final RunData data, final ILoginHandler handler) throws GTPException
	{
		if (StringUtils.isBlank(data.getMessage()))
		{
			LoginUtils.setErrorMessageOnScreen(data, LOGIN_NACK);
		}
		if (LoginUtils.MODE_NORMAL.equals(handler.myModeName()))
		{
			Audit.updateContext(data, getLoginAuditContext(data, "Login Failure"), "N");
			handler.populatePreRequisitsForMyMode(data);
		}
		else
		{
			Audit.updateContext(data, getLoginAuditContext(data, "Redirecting to " + handler.myModeName()), "N");
		}
		data.setScreen(LoginUtils.LOGIN_SCREEN_CLASS);
	}

	/**
	 * Logs the user in: entities, last login, logged in flag, session save, jurisdiction cache.
	 */
	private void completeLogin(final RunData data, final GTPUser user) throws Exception
	{
		user.removeTemp(LoginUtils.USER_MODE);
		user.setEntities(Entity.retrieveFromUser(Integer.toString(user.getCompanyId()), user.getName()));
		user.updateLastLogin();
		user.setHasLoggedIn(Boolean.TRUE);
		data.setUser(user);
		data.save();
		GTPSecurity.resetJurisdictionCache();
		Audit.updateContext(data, getLoginAuditContext(data, "Login Success"), "Y");
		// the action must not run again in this request
		data.setAction(null);
	}

	/**
	 * The login audit item: user and company of the request and the step.
	 */
	private Auditable getLoginAuditContext(final RunData data, final String step)
	{
		final AuditItem item = new LoginAuditItem();
		item.getItem_id1().setValue(LoginUtils.getUserNameFromDataParameters(data) + "-" + step);
		item.getItem_id2().setValue(LoginUtils.getCompanyNameFromDataParameters(data));
		item.getType().setValue("02");
		final StringBuilder buffer = new StringBuilder();
		buffer.append("LOGIN_ID").append(": ").append(item.getItem_id1().getValue()).append("\n");
		buffer.append("COMPANY_ABBV_NAME").append(": ").append(item.getItem_id2().getValue()).append("\n");
		buffer.append("MESSAGE").append(": ").append(data.getMessage()).append("\n");
		item.getContext().setValue(buffer.toString());
		return item;
	}
}
