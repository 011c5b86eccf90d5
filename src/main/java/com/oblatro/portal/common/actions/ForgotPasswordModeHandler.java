package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.services.ILoginHandler;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import org.apache.turbine.util.RunData;

/**
 * Login handler of the "forgot_password" mode: the first step of a password reset (CredentialResetServiceImpl), which
 * checks the company, the user, the e-mail address and the captcha itself. The mode only marks where the reset's
 * modes start in login.modes (otp_auth, otp_auth_validate, reset_password follow it); it never follows another mode.
 */
public class ForgotPasswordModeHandler implements ILoginHandler
{
	private static final String FORGOT_PASSWORD = "forgot_password";

	@Override
	public String myModeName()
	{
		return FORGOT_PASSWORD;
	}

	/**
	 * A reset is asked for, never reached from another mode.
	 */
	@Override
	public boolean amINext(final RunData data, final GTPUser user) throws GTPException
	{
		return false;
	}

	@Override
	public GTPUser handleMyMode(final RunData data) throws GTPException
	{
		return (GTPUser) data.getUser();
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
