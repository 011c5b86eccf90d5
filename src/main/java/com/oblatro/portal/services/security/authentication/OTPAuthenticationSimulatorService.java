/*
 * Keeps the parent's OTP checking but replaces OTP generation with a fixed value, storing it in
 * the same "otp@@count@@time" session format so the inherited authenticateOTP accepts it. It sends
 * the email only for users whose reauth mode is not "SMS", and it does not check for an email
 * address. The private static helpers repeat the parent's, since the parent's private ones cannot
 * be called from here.
 */
package com.oblatro.portal.services.security.authentication;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.security.GTPUser;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.UnknownEntityException;

public class OTPAuthenticationSimulatorService extends OTPAuthenticationService{

	private static final String REAUTH_VALUE_DELIMITER = "@@";
	private static final String REAUTH_REF_KEY = "reauthReferenceKey";
	private static final String MAIL_SENT = "isMailSent";
	private static final String USR = "USER";
	private static final String EMAIL_BUNDLE = "sendEmailSubmitTransactionOtp";
	private static final String ARGS = "ARGS";
	
	/**
	 * Applies the same reference-key and send-count checks as the parent, returning false in the
	 * same cases.
	 */
	@Override
	public boolean generateOTP(RunData data) throws NoSuchAlgorithmException, UnknownEntityException, GTPException,
			InterfaceException {
		GTPUser user = (GTPUser) data.getUser();

		StringBuilder primaryKey = new StringBuilder();
		if(null != data.getParameters().getString(REAUTH_REF_KEY) && null != data.getSession()
				.getAttribute(data.getParameters().getString(REAUTH_REF_KEY))){
			primaryKey.append(data.getParameters().getString(REAUTH_REF_KEY));
		
		primaryKey.append("_");

		primaryKey.append(data.getSession()
				.getAttribute(data.getParameters().getString(REAUTH_REF_KEY)));
		String baseKey = primaryKey.toString();
		if (null != data.getSession().getAttribute(baseKey) && Integer.parseInt((data.getSession()
				.getAttribute(baseKey).toString()).split(REAUTH_VALUE_DELIMITER)[1]) >= DefaultResourceProvider.OTP_MAX_COUNT_ALLOWED) {
			return false;
		}
			// fixed OTP for simulation
			String otpNumber = "1111";
			// Storing "1111" under the reference key makes it the OTP that authenticateOTP accepts
			// for this key.
			setReauthParams(data, baseKey, otpNumber);
		   

			// In SMS mode no message is sent, yet isMailSent is still set to Y and true is
			// returned.
			if (!"SMS".equals(user.getReauthMode())) {
				sendEmailOtp(user, otpNumber);
			}
			
			
			data.getParameters().add(MAIL_SENT, "Y");
			return true;
		}
		return false;
	}

	/**
	 * Builds the same USER and ARGS map as the parent, so the bundle receives the fixed OTP as its
	 * third argument.
	 */
	private static void sendEmailOtp(GTPUser user, String otpNumber) throws UnknownEntityException, GTPException, InterfaceException {
		Bundle emailBundle = Interfaces.getBundle(EMAIL_BUNDLE);

		// use the standard Map to pass the arguments to bundle
		Map<String, Object> emailMap = new HashMap<>();

		emailBundle.getEnvironment().setEntry("user", Interfaces.clone(user));

		Object[] args = {user.getFirstName(), user.getName(), otpNumber};
		emailMap.put(USR, user);
		emailMap.put(ARGS, args);
		
		emailBundle.run(emailMap);
	}

	/**
	 * Uses the same format and counting as the parent, so each call raises the send count toward
	 * OTP_MAX_COUNT_ALLOWED and restarts the expiry time.
	 */
	private static void setReauthParams(RunData data, String baseKey, String otpNumber) {
		List<String> reauthParams = new ArrayList<>();
		reauthParams.add(otpNumber);
		reauthParams.add(null != data.getSession().getAttribute(baseKey) ? String
				.valueOf(Integer.parseInt(data.getSession().getAttribute(baseKey).toString().split(REAUTH_VALUE_DELIMITER)[1]) + 1) : String.valueOf(1));
		reauthParams.add(String.valueOf(System.currentTimeMillis()));
		data.getSession().setAttribute(baseKey, String.join(REAUTH_VALUE_DELIMITER, reauthParams));
	}
	
	

}
