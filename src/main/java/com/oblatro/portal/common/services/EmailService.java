/*
 * Sends one-time passcodes and user-id reminders by e-mail through named interface bundles, and
 * checks submitted passcodes against the HTTP session. sendEmailOtp stores the generated code, a
 * resend counter and a generation timestamp in the session. validateEmailOtp reads those same
 * attributes, so it needs an earlier send in the same session. Outcomes are reported through
 * request parameters and session counters rather than return values or thrown exceptions, and send
 * failures are only logged.
 */
package com.oblatro.portal.common.services;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.product.util.generator.OtpGenerator;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * @description :Service to generate and e-mail OTPs and user ids
 * 
 **/
public class EmailService extends TurbineBaseService implements MultiFactorAuthenticationService {
	
	private static final Logger LOG = LoggerFactory.getLogger(EmailService.class);

	private static final String EMAIL_BUNDLE = "SendEmailNotificationOtp";
	
	private static final String FORGOT_PASS_OTP_EMAIL_BUNDLE = "SendEmailForgotPasswordOtp";
	
	private static final String USERID_EMAIL_BUNDLE= "UserNameEmailNotification";
	
	private static final String MAIL_SENT = "isMailSent";
	
	/** Generated OTP session key*/
	private static final String OTP_VALUE  = "otpvalue";
	
	/** valid indicator*/
	private static final String VALID  = "valid";
	
	/** OTP expired indicator*/
	private static final String OTP_EXPIRE  = "otpExpired"; 
	
	/** Resend OTP count session key*/
	private static final String RESEND_OTP_MAX_COUNT  = "resendCount"; 
	
	/** Invalid OTP count session key*/
	private static final String OTP_INVALID_MAX_COUNT  = "invalidOTPCount"; 
	
	/** OTP Generate timestamp */
	private static final String OTP_GENERATE_TIME  = "starttime"; 
	
	private static final String USR ="USER";
	
	private static final String ARGS ="ARGS";
	
	/** password key*/
	private static final String PASSKEY ="password";
	
	private static final String RESET_PASSWORD ="reset-password";
	
	private static final String CREDENTIALS ="credentials";
	
	@Override
	public void sendEmailOtp(RunData data){
		
		final GTPUser user = (GTPUser) data.getUser();
		try {
			
			Bundle emailBundle =Interfaces.getBundle(EMAIL_BUNDLE);
			
			// The forgot-password bundle replaces the default notification bundle only when the
			// credentials parameter equals "reset-password"; any other value, or none, keeps the
			// default.
			if (RESET_PASSWORD.equals(data.getParameters().getString(CREDENTIALS))){
				emailBundle =Interfaces.getBundle(FORGOT_PASS_OTP_EMAIL_BUNDLE);
			}
			long starttime = 0L;
			// A null bundle skips sending entirely, and the isMailSent flag set further down stops
			// a second send within the same request.
			if (emailBundle != null && !"Y".equals(data.getParameters().getString(MAIL_SENT))) {
				
					String resendOtpSession =data.getSession().getAttribute(RESEND_OTP_MAX_COUNT) != null ?data.getSession().getAttribute(RESEND_OTP_MAX_COUNT).toString() : "";
					
					// Sending is allowed while the stored count is at most the configured maximum,
					// and the count rises after each send; with a maximum of 3, sends happen at
					// counts absent, 1, 2 and 3, so four in all, and the fifth attempt is skipped.
					if (StringUtils.isEmpty(resendOtpSession) || Integer.parseInt(data.getSession()
							.getAttribute(RESEND_OTP_MAX_COUNT).toString()) <= DefaultResourceProvider.RESEND_OTP_MAX_COUNT){
						
						final Map<String, Object> emailMap = new HashMap<>() ;

						emailBundle.getEnvironment().setEntry("user", Interfaces.clone(user));
						
						String randomNuber =OtpGenerator.generate();
						
						// The code is stored before the bundle runs, so if run throws, the new
						// code stays in the session while the resend count and timestamp keep
						// their earlier values.
						data.getSession().setAttribute(OTP_VALUE, randomNuber);
						// The bundle receives these values by position: first name, name, then the
						// code.
						final Object[] args = {user.getFirstName(),user.getName(),randomNuber };
						
						emailMap.put(USR, user);
						emailMap.put(ARGS, args);
						
						emailBundle.run(emailMap);
						
						data.getParameters().add(MAIL_SENT,"Y");
						// The counter is stored as an Integer, but it is read back through
						// toString so that a string value in the session also parses.
						int count = data.getSession().getAttribute(RESEND_OTP_MAX_COUNT) != null ? Integer.parseInt(data.getSession().getAttribute(RESEND_OTP_MAX_COUNT).toString()): 0 ;
						count++;
						data.getSession().setAttribute(RESEND_OTP_MAX_COUNT, count);
						
						starttime = System.currentTimeMillis();
						// The timestamp is stored as a boxed Long, which validateEmailOtp casts
						// back when computing the code's age.
						data.getSession().setAttribute(OTP_GENERATE_TIME,starttime);
						
					}
				
			}
		} catch (final InterfaceException|GTPException|UnknownEntityException|NoSuchAlgorithmException e) {
			LOG.error("Exception occured in   sendEmailOtp ", e);
		}

	}
	
	@Override
	public boolean validateEmailOtp(RunData data){
			
		String submittedValue = data.getParameters().getString(PASSKEY);
		String actualValue = data.getSession().getAttribute(OTP_VALUE) != null ? data.getSession().getAttribute(OTP_VALUE).toString() : null;
		
		if(submittedValue.equals(actualValue)) {  
			long endtime = System.currentTimeMillis();

			long starttime = (Long) data.getSession().getAttribute(OTP_GENERATE_TIME);
 
			// Example: a code generated at 1,000,000 ms and submitted at 1,125,500 ms gives 125
			// seconds, because toSeconds truncates; it expires only if the timeout is below 125.
			long diffInSec = TimeUnit.MILLISECONDS.toSeconds((endtime - starttime));
  
			// A matching but expired code returns false without raising the invalid-attempt count.
			if (diffInSec > DefaultResourceProvider.OTP_EXPIRE_TIMEOUT){
				data.getParameters().add(OTP_EXPIRE, OTP_EXPIRE);
				return false;
		   }
			data.getParameters().add(VALID, VALID);
			return true;
		} 
		// Only a mismatch raises invalidOTPCount; this method never compares it with a limit, so
		// the caller must.
		int count = data.getSession().getAttribute(OTP_INVALID_MAX_COUNT) != null ? Integer.parseInt(data.getSession().getAttribute(OTP_INVALID_MAX_COUNT).toString()): 0 ;
		count++;
		data.getSession().setAttribute(OTP_INVALID_MAX_COUNT, count);
		return false;
		
	}

	@Override
	public void sendUserId(String userId){
		 
		try {
			 // The user is looked up by id, and any lookup or bundle failure is logged and
			 // swallowed, so the caller gets no signal of failure.
			 final GTPUser user = GTPSecurity.getUser(userId);
			
	         final Bundle emailBundle= Interfaces.getBundle(USERID_EMAIL_BUNDLE);

	         if (emailBundle != null) {
	        	
	            final Map<String, Object> emailMap = new HashMap<>();

	            emailBundle.getEnvironment().setEntry("user", Interfaces.clone(user));

	            // These values are handed to the bundle by position.
	            final Object[] args = {user.getFirstName(), user.getFirstName(),user.getUserName()};
	           
	            
				emailMap.put(USR, user);
				emailMap.put(ARGS, args);

	            emailBundle.run(emailMap);
	         }
	      } catch (final InterfaceException|GTPException|DataBackendException|UnknownEntityException e) {
	         LOG.error("Exception occured in sendEmail ", e);
	      } 
	}
}
