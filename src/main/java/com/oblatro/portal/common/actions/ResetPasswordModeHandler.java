package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.services.ILoginHandler;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.PasswordInvalidException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Login handler of the "reset_password" mode: the last step of a password reset (CredentialResetServiceImpl), after
 * the one-time password sent by mail is validated. It sets the new password (password_value, confirmed by
 * password_confirm) as the bank's reset does: a locked user is active again and the password is to be changed at the
 * next log-in. The step is next after otp_auth_validate when the request asks for a reset (credentials=reset-password,
 * as OtpHandler and OtpValidateHandler read it).
 */
public class ResetPasswordModeHandler implements ILoginHandler
{
	private static final Logger LOG = LoggerFactory.getLogger(ResetPasswordModeHandler.class);

	private static final String RESET_PASSWORD = "reset_password";

	private static final String CREDENTIALS = "credentials";

	private static final String RESET_PASSKEY = "reset-password";

	@Override
	public String myModeName()
	{
		return RESET_PASSWORD;
	}

	@Override
	public boolean amINext(final RunData data, final GTPUser user) throws GTPException
	{
		if (RESET_PASSKEY.equals(data.getParameters().getString(CREDENTIALS)))
		{
			user.setTemp(LoginUtils.USER_MODE, myModeName());
			return true;
		}
		return false;
	}

	/**
	 * The request holds the user's stored password value (put there by the reset service) and the new password
	 * twice; the messages of a refusal are those the reset service maps to its answers.
	 */
	@Override
	public GTPUser handleMyMode(final RunData data) throws GTPException
	{
		final GTPUser user = (GTPUser) data.getUser();
		final String newPassword = data.getParameters().getString("password_value", "");
		final String confirmPassword = data.getParameters().getString("password_confirm", "");
		if (!StringUtils.equals(user.getPassword(), data.getParameters().getString(LoginUtils.PASSWORD)))
		{
			throw new GTPException("Reset password: the request is not the reset service's", false);
		}
		if (StringUtils.isEmpty(newPassword) || StringUtils.isEmpty(confirmPassword))
		{
			data.setMessage(Localization.getGTPString(user.getLanguage(), "FEATURES_MISSING_ELEMENT_PASSWORD"));
			throw new GTPException("Reset password: missing mandatory password data.", false);
		}
		if (!newPassword.equals(confirmPassword))
		{
			data.setMessage(Localization.getGTPString(user.getLanguage(), "FEATURES_INVALID_CONFIRM_PASSWORD"));
			throw new GTPException("Reset password: invalid confirm password.", false);
		}
		try
		{
			PoolBrokerService.beginTransaction();
			if ("L".equals(user.getActvFlag()))
			{
				user.setActvFlag("A");
			}
			GTPSecurity.resetPassword(user, newPassword);
			PoolBrokerService.commitTransaction();
		}
		catch (final PasswordInvalidException e)
		{
			rollback();
			data.setMessage(Localization.getGTPString(user.getLanguage(), "FEATURES_ILLEGAL_NEW_PASSWORD"));
			throw new GTPException(e.getMessage(), false);
		}
		catch (final Exception e)
		{
			rollback();
			throw new GTPException("Reset password: the password could not be saved", e);
		}
		return user;
	}

	private static void rollback()
	{
		try
		{
			PoolBrokerService.rollbackTransaction();
		}
		catch (final Exception e)
		{
			LOG.error("Reset password: rollback failed", e);
		}
	}

	@Override
	public URL myScreen() throws IOException
	{
		return null;
	}

	@Override
	public URL buildMyScreen(final RunData data, final StringBuilder myTemplateKey, final HashMap preRequisits)
			throws GTPException
	{
		return null;
	}

	@Override
	public void populatePreRequisitsForMyMode(final RunData data) throws GTPException
	{
		// nothing to prepare: the reset's requests carry their data
	}
}
