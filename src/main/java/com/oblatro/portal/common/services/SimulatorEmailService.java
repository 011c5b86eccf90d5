/*
 * Simulates email one-time-password handling by keeping all state in the HTTP session.
 * sendEmailOtp stores a fixed code with its creation time and counts sends. validateEmailOtp
 * relies on that earlier call: it compares the submitted password parameter with the stored code,
 * checks the code's age and counts wrong attempts. Outcomes are reported back as request
 * parameters.
 */
package com.oblatro.portal.common.services;

import com.oblatro.portal.common.resources.DefaultResourceProvider;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class SimulatorEmailService.
 */
public class SimulatorEmailService extends TurbineBaseService implements MultiFactorAuthenticationService
{

   /** The Constant LOG. */
   private static final Logger LOG = LoggerFactory.getLogger(SimulatorEmailService.class);

   /**
    * Keys shared by the OTP methods: isMailSent, valid, otpExpired and password name request
    * parameters, and the rest name session attributes.
    */
   private static final String MAIL_SENT = "isMailSent";

   private static final String OTP_VALUE = "otpvalue";

   private static final String VALID = "valid";

   private static final String OTP_EXPIRE = "otpExpired";

   private static final String RESEND_OTP_MAX_COUNT = "resendCount";

   private static final String OTP_INVALID_MAX_COUNT = "invalidOTPCount";

   private static final String OTP_GENERATE_TIME = "starttime";

   private static final String PASSKEY = "password";



   @Override
   public void sendEmailOtp(RunData data){
      long starttime = 0;
      // A request already flagged isMailSent=Y is skipped, so one request issues at most one code.
      if (!"Y".equals(data.getParameters().getString(MAIL_SENT)))
      {
         String resendOtpSession="";
         if(data.getSession().getAttribute(RESEND_OTP_MAX_COUNT) != null){
            resendOtpSession= data.getSession().getAttribute(RESEND_OTP_MAX_COUNT).toString();
         }
         // The stored count is checked before it is incremented. With a maximum of 3, sends at
         // counts none, 1, 2 and 3 go through and the fifth request is refused, giving up to
         // maximum plus one sends.
         if (StringUtils.isEmpty(resendOtpSession)
               || Integer.parseInt(data.getSession().getAttribute(RESEND_OTP_MAX_COUNT).toString()) <= DefaultResourceProvider.RESEND_OTP_MAX_COUNT
               )
         {
            String randomNuber="11111111";
               data.getSession().setAttribute(OTP_VALUE, randomNuber);
               data.getParameters().add(MAIL_SENT, "Y");
               int count = 0;
               if (data.getSession().getAttribute(RESEND_OTP_MAX_COUNT) != null)
               {
                  count = Integer.parseInt(data.getSession().getAttribute(RESEND_OTP_MAX_COUNT).toString());
               }
               count++;
               data.getSession().setAttribute(RESEND_OTP_MAX_COUNT, count);
               starttime = System.currentTimeMillis();
               // Stored as a Long, which validateEmailOtp unboxes to measure the code's age.
               data.getSession().setAttribute( OTP_GENERATE_TIME, starttime);
            }
      }
   }


   @Override
   public boolean validateEmailOtp(RunData data){

      String submittedValue = data.getParameters().getString(PASSKEY);
      Object storedOtp = data.getSession().getAttribute(OTP_VALUE);
      String actualValue = storedOtp == null ? null : storedOtp.toString();
         // When no code is stored, actualValue is null and no submission matches it.
         if (submittedValue.equals(actualValue))
         {
            long endtime = System.currentTimeMillis();
            long starttime = (Long) data.getSession().getAttribute(OTP_GENERATE_TIME);
            // toSeconds truncates and the check below is strict. With a 300-second timeout, a code
            // 300.9 seconds old is still accepted and one 301 seconds old is expired.
            long diffInSec = TimeUnit.MILLISECONDS.toSeconds(endtime - starttime);
            if (diffInSec > DefaultResourceProvider.OTP_EXPIRE_TIMEOUT)
            {
               data.getParameters().add(OTP_EXPIRE, OTP_EXPIRE);
               return false;
            }
            else
            {
               // OTP entered correctly, hence set parameter as valid
               data.getParameters().add(VALID, VALID);
               return true;
            }
         }
         else
         {
            // Invalid value, hence increment the counter.
            int count = 0;
            if (data.getSession().getAttribute(OTP_INVALID_MAX_COUNT) != null)
            {
               count = Integer.parseInt(data.getSession().getAttribute(OTP_INVALID_MAX_COUNT).toString());
            }
            count++;
            // This method does not itself cap attempts using this counter.
            data.getSession().setAttribute( OTP_INVALID_MAX_COUNT, count);
         }
         return false;

   }


   @Override
   public void sendUserId(String userId){
      // Only logs; no message is sent.
      LOG.debug("This method simulated the email notification for retrieve user operation");
   }
}
