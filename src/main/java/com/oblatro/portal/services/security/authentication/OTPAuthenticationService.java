/*
 * Collects reauthentication credentials and checks a user's reauthentication, either by password,
 * by a one-time password (OTP) emailed to the user, or with no check at all. OTP state lives in
 * the HTTP session. generateOTP stores "otp@@sendCount@@creationMillis" under the key
 * "<reference>_<session value of reference>", reading the reference from the reauthReferenceKey
 * parameter. authenticateOTP builds the same key shape from the reauth_otp_referenceKey parameter
 * and compares the submitted value with the stored one. A match clears the related session
 * entries. A failure raises the session counter invalidOTPCount, and once that counter passes
 * RESEND_OTP_MAX_COUNT the request's user is locked and saved.
 */
package com.oblatro.portal.services.security.authentication;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.generator.OtpGenerator;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.webservices.apis.exception.ReauthAPIException;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class OTPAuthenticationService extends GTPBaseAuthenticationService
    implements GTPAuthenticationService {
    final private static Logger LOG = LoggerFactory
        .getLogger(OTPAuthenticationService.class);
    private static final String REAUTH_PASS_KEY = "reauth_password";
    private static final String REAUTH_E2EE_PKI = "reauth_e2ee_pki";
    private static final String REAUTH_E2EE_SERVER_RANDOM = "reauth_e2ee_server_random";
    private static final String REAUTH_E2EE_PUBKEY = "reauth_e2ee_pubkey";
    private static final String REAUTH_OTP_RESPONSE = "reauth_otp_response";
    private static final String EMAIL_BUNDLE = "sendEmailSubmitTransactionOtp";
    private static final String MAIL_SENT = "isMailSent";
    private static final String REAUTH_REF_KEY = "reauthReferenceKey";
    private static final String USR = "USER";
    private static final String ARGS = "ARGS";
    /**
     * Joins the OTP, its send count and its creation time in one session value; authenticateOTP
     * only uses the value when splitting it gives exactly three parts.
     */
    private static final String REAUTH_VALUE_DELIMITER = "@@";
    /**
     * Session name of the failed-submission counter; because the name is fixed, one counter covers
     * every reference key in the session.
     */
    private static final String OTP_INVALID_MAX_COUNT = "invalidOTPCount";
    private static final String OTP_TNX_ID = "otpTnxid";
    
    @Autowired
    RestExceptionBuilder restExceptionBuilder;

    /**
     * Puts the reauth_otp_response parameter under both the password and OTP-response keys, plus
     * the three E2EE parameters, replacing null with an empty string because the Hashtable copy
     * made by callers throws on null values.
     */
    private HashMap<String, String> buildCredentials(RunData data)
        throws org.apache.turbine.services.InstantiationException

    {
    	LOG.debug("Inside buildCredentials(RunData)");
        HashMap<String, String> credentials = new HashMap<String, String>();
        
        GTPUser user = (GTPUser) data.getUser();
        user.getLanguage();
       
        String reauthOTPResponse = data.getParameters()
                .getString(REAUTH_OTP_RESPONSE);
        credentials.put(REAUTH_PASS_KEY,
                reauthOTPResponse == null
                        ? StringUtils.EMPTY
                        : reauthOTPResponse);
        credentials.put(REAUTH_OTP_RESPONSE,
                reauthOTPResponse == null
                        ? StringUtils.EMPTY
                        : reauthOTPResponse);
        credentials.put(REAUTH_E2EE_PUBKEY,
        		data.getParameters().getString(REAUTH_E2EE_PUBKEY) == null?StringUtils.EMPTY:data.getParameters().getString(REAUTH_E2EE_PUBKEY));
        credentials.put(REAUTH_E2EE_SERVER_RANDOM,
        		data.getParameters().getString(REAUTH_E2EE_SERVER_RANDOM) == null?StringUtils.EMPTY:data.getParameters().getString(REAUTH_E2EE_SERVER_RANDOM));
        credentials.put(REAUTH_E2EE_PKI,
        		data.getParameters().getString(REAUTH_E2EE_PKI) == null?StringUtils.EMPTY:data.getParameters().getString(REAUTH_E2EE_PKI));
       
        return credentials;
    }

    /**
     * Starts from buildCredentials and then copies every request parameter in as its string form,
     * so a parameter with the same name overwrites the value built for it.
     */
    public Credentials getReAuthCredentials(RunData data) throws GTPException {
        LOG.debug("OTPAuthenticationService, Inside getReAuthCredentials(Rundata) ");
       

        HashMap<String, String> credentials = buildCredentials(data);

        // every request parameter is also passed on as a credential
        Iterator ite = data.getParameters().keySet().iterator();
        while (ite.hasNext()) {
            String key = (ite.next().toString());
            credentials.put(key, (data.getParameters().getObject(key).toString()));
        }

        return new Credentials(new Hashtable<>(credentials));
    }
    
	/**
	 * The bulk object is not read; the result is the same as buildCredntialData(data).
	 */
	public Credentials getReAuthCredentials(RunData data, BulkObject bulkObject)
			throws GTPException {
		LOG.debug("Inside getReAuthCredentials(RunData, BulkObject");
		return buildCredntialData(data);
	}

	private Credentials buildCredntialData(RunData data) {
		HashMap<String, String> credentials = buildCredentials(data);

		return new Credentials(new Hashtable<>(credentials));
	}

	/**
	 * The file list is not read; only request parameters feed the credentials.
	 */
	public Credentials getReAuthCredentials(RunData data,
			List<TransactionProductFile> tnxFileList) throws GTPException {
		LOG.debug("Inside getReAuthCredentials(RunData, List<TransactionProductFile>  ");
		return buildCredntialData(data);
	}

	/**
	 * Credentials come from the product's field collector; the transaction id is only logged and
	 * the request data is not read.
	 */
	public Credentials getReAuthCredentials(RunData data,
			ProductFile productFile) throws GTPException {

		LOG.debug("OTPAuthenticationService, Inside getReAuthCredentials(Rundata,ProductFile) ");
	
		if (productFile instanceof TransactionProductFile) {
			TransactionProductFile file = (TransactionProductFile) productFile;
			LOG.debug( "OTPAuthenticationService, Transaction ID is {}",file.getTnx_id());
		}

		return initCredentials(new HashMap<String, BulkField>(productFile
				.getProduct().getObjectData().getFieldsCollector()));

	}

	public Credentials getReAuthCredentials(RunData data,
			TemplateFile templateFile) throws GTPException {
		LOG.debug(" Inside getReAuthCredentials(Rundata,TemplateFile) ");
		
		LOG.debug(" Transaction ID is {}",templateFile.getTemplate_id());
		
		return initCredentials(new HashMap<String, BulkField>(templateFile
				.getTemplate().getObjectData().getFieldsCollector()));
	}

	/**
	 * Copies each field's string value by field name, skipping fields whose value is null because
	 * Hashtable rejects null values; such fields are simply absent from the credentials.
	 */
	private Credentials initCredentials(HashMap<String, BulkField> map) {
		LOG.debug("OTPAuthenticationService, Inside initCredentials ");
		
		HashMap<String, String> credentials = new HashMap<String, String>();
		Iterator ite = map.keySet().iterator();
		while (ite.hasNext()) {
			String name = (ite.next()).toString();
			String value = map.get(name).getStringValue();
			if (value != null) {
				credentials.put(name, value);
			}
		}
		return new Credentials(new Hashtable<>(credentials));

	}

    /**
     * Succeeds without any check when the amend-event flag is on and the session NO_REAUTH
     * attribute equals "01". Otherwise it dispatches on the user's reauth mode: PASSWORD goes to a
     * new PasswordAuthenticationService, OTP to authenticateOTP and NO_REAUTH to success, while
     * any other mode fails with code "04".
     */
    public GTPAuthentication reauthenticate(RunData data, GTPUser user,
        Credentials credentials, String reAuthType) throws GTPException {
    	
        GTPAuthentication negativeAuth;

        if (DefaultResourceProvider.AUTHMATRIX_AMEND_EVENT_AMT_ENABLE
            && data.getSession().getAttribute("NO_REAUTH") != null
            && "01".equals(data.getSession().getAttribute("NO_REAUTH"))) {
        	
            return buildAndAuditAuthentication(data, user, reAuthType, credentials, true);
        }
        
        else {
        String reauthenticationType = getReAuthMode(user);
        
        if ("PASSWORD".equals(reauthenticationType)) {
        	PasswordAuthenticationService passwordAuthenticationService = new PasswordAuthenticationService();
            negativeAuth = passwordAuthenticationService.reauthenticate(data, user, credentials, reAuthType);
            
        } else if ("OTP".equals(reauthenticationType)) {
        	
        	negativeAuth = authenticateOTP(data, user, credentials, reAuthType);
        	
        } else if ("NO_REAUTH".equals(reauthenticationType)) {
        	
        	return buildAndAuditAuthentication(data, user, reAuthType, credentials, true);
        	
        } else {
            LOG.error(
                new StringBuilder(
                    "OTPAuthenticationService, unknown authentication method: ")
                        .append(getReAuthMode(user)).toString());
            negativeAuth = failedAuthentication(data, user, reAuthType, credentials, "04");
        }
        
        }
        return negativeAuth;
    }

	/**
	 * Verifies a submitted OTP against the session entry written by generateOTP. On a match it
	 * clears the OTP state and returns an audited success; every other outcome goes through
	 * updateSubmitOtpCount as an audited failure.
	 */
	private GTPAuthentication authenticateOTP(RunData data, GTPUser user, Credentials credentials, String reAuthType)
			throws GTPException {
		
		String[] generatedOTPValues = null;
    	long currentTime = System.currentTimeMillis();
    	String generatedOtp = "";
		int otpCount=0;
		long timeDifference = 0;
		StringBuilder primaryKey = new StringBuilder();
		StringBuilder negativeKey = new StringBuilder();
		negativeKey.append(OTP_INVALID_MAX_COUNT);
		
    	
    	// Both the reference parameter and the session value it names must exist; otherwise there
    	// is no stored OTP to compare and the attempt is counted as a failure.
    	if (!StringUtils.isBlank(data.getParameters().getString("reauth_otp_referenceKey")) && data.getSession().getAttribute(data.getParameters().getString("reauth_otp_referenceKey")) != null) {
			
            
			// Example: parameter "REF" whose session value is "42" gives the key "REF_42".
			primaryKey.append(data.getParameters().getString("reauth_otp_referenceKey"));
            primaryKey.append("_");
            primaryKey.append(data.getSession().getAttribute(data.getParameters().getString("reauth_otp_referenceKey")));
            
            String baseKey = primaryKey.toString();
            
            // stored value is "otp@@count@@creationTime"
            if (data.getSession().getAttribute(baseKey) != null) {
				// A limit of 0 drops trailing empty parts, so a malformed value yields fewer than
				// three parts.
				generatedOTPValues = data.getSession().getAttribute(baseKey).toString().split(REAUTH_VALUE_DELIMITER, 0);
            }
            
            // With any other part count, generatedOtp stays empty and the time difference stays 0,
            // so the window check below passes but the equality check fails.
            if ( null != generatedOTPValues && generatedOTPValues.length == 3 ) {
				 generatedOtp = generatedOTPValues[0];
				 otpCount = Integer.parseInt(generatedOTPValues[1]);
				 timeDifference = currentTime - Long.parseLong(generatedOTPValues[2]);
			 }
			// The OTP is valid while its send count is at most RESEND_OTP_MAX_COUNT and its age in
			// whole seconds is at most OTP_EXPIRE_TIMEOUT; toSeconds truncates, so an age of 90900
			// ms counts as 90 s.
			if (DefaultResourceProvider.RESEND_OTP_MAX_COUNT >= otpCount
					&& DefaultResourceProvider.OTP_EXPIRE_TIMEOUT >= TimeUnit.MILLISECONDS.toSeconds(timeDifference)) {
				String submittedOTP = data.getParameters().get("reauth_otp_response");
				String otpValue = submittedOTP;
				
				try {
					// With client-side encryption on, the submitted value is decrypted with the
					// user's language before it is compared.
					if (DefaultResourceProvider.ENABLE_CLIENT_SIDE_ENCRYPTION) {
					 otpValue = Crypto.decryptKeys(data, submittedOTP,
							user.getLanguage());
					}
					if (StringUtils.isNotEmpty(generatedOtp) && generatedOtp.equals(otpValue)) {
						// The stored entry is cleared before success is returned, so resubmitting
						// the same OTP finds nothing to match.
						updateSessionForSuccessfullOTPSubmission(baseKey,
								data, negativeKey);
						
						return buildAndAuditAuthentication(data, user, reAuthType, credentials, true);
					}
				} catch (GTPException exp) {
					
					throw new GTPException(exp);
				}
			}
			
			// Reached on a mismatch, an expired OTP or an exceeded send count.
			return updateSubmitOtpCount(data, negativeKey,
					buildAndAuditAuthentication(data, user, reAuthType, credentials, false));
		}

		else {

			return updateSubmitOtpCount(data, negativeKey,
					buildAndAuditAuthentication(data, user, reAuthType, credentials, false));

		}
	}

	/**
	 * Marks the failed authentication with message "03" and increments the session failure
	 * counter, treating an absent counter as 0 so the first failure stores 1. It then lets
	 * checkInvalidOTP decide whether to lock the user.
	 */
	private GTPAuthentication updateSubmitOtpCount(RunData data,
			StringBuilder negativeKey, GTPAuthentication negativeAuth) {
		negativeAuth.setMessage("03");
		String baseNegativeKey = negativeKey.toString();
		int submitOTPCount = (null == data.getSession().getAttribute(
				negativeKey.toString())) ? 0 : Integer.parseInt(data
				.getSession().getAttribute(baseNegativeKey).toString());
		++submitOTPCount;
		data.getSession().setAttribute(baseNegativeKey, submitOTPCount);
		return checkInvalidOTP(data, negativeAuth, negativeKey.toString());
	}

	/**
	 * Locks once the counter is strictly above RESEND_OTP_MAX_COUNT; with a limit of 3, the fourth
	 * failure sets the activity flag "L" on the request's user and persists it. The failed
	 * authentication is returned either way.
	 */
	private GTPAuthentication checkInvalidOTP(RunData data,
			GTPAuthentication negativeAuth, String baseNegativeKey) {
		if (null != data.getSession().getAttribute(baseNegativeKey)
					&& Integer.parseInt(data.getSession()
							.getAttribute(baseNegativeKey).toString()) > DefaultResourceProvider.RESEND_OTP_MAX_COUNT) {
			GTPUser gtpUser = (GTPUser) data.getUser();
			gtpUser.setActvFlag("L");
			
			saveUserToDB(gtpUser);
			if ("openAPI".equals(data.getParameters().getString("channel"))
				|| "restAPI".equals(data.getParameters().getString("channel"))) {
			// For openAPI and restAPI channels the REST_API_MESSAGE template flag is also set to
			// "N".
			data.getTemplateInfo().setTemp("REST_API_MESSAGE", "N");
				
			}
		}
		return negativeAuth;
	}

	/**
	 * Removes the OTP entry, the failure counter, the reference-key mapping, "reauthkey", and the
	 * session entries named by the groupId and tnxid parameters when present. Without the
	 * reference mapping, later OTP checks with that reference fail until the session holds a value
	 * under it again.
	 */
	private void updateSessionForSuccessfullOTPSubmission(String baseKey,
			RunData data, StringBuilder negativeKey) {
		data.getSession().removeAttribute(baseKey);
		if(null!=data.getSession().getAttribute(negativeKey.toString()))
			data.getSession().removeAttribute(negativeKey.toString());
		if(null != data.getSession()
				.getAttribute(data.getParameters().getString("reauth_otp_referenceKey"))) {
			
		data.getSession().removeAttribute(data.getParameters().getString("reauth_otp_referenceKey"));
		}
		if(null!=data.getSession().getAttribute("reauthkey"))
			data.getSession().removeAttribute("reauthkey");
		if(Objects.nonNull(data.getParameters().get("groupId"))&&null!=data.getSession().getAttribute(data.getParameters().get("groupId")))
			data.getSession().removeAttribute(data.getParameters().get("groupId"));
		if(Objects.nonNull(data.getParameters().get("tnxid"))&&null!=data.getSession().getAttribute(data.getParameters().get("tnxid"))) {
			data.getSession().removeAttribute(data.getParameters().get("tnxid"));
		}
	}

    /**
     * Saves the user to the database.
     */
    protected void saveUserToDB(GTPUser user) {
        try {
            PoolBrokerService.beginTransaction();
            GTPSecurity.updateUser(user);
            PoolBrokerService.commitTransaction();
            
        } catch (Exception e) {
            try {
                LOG.error("Exception while updating/saving the user into DB",
                    e);
                PoolBrokerService.rollbackTransaction();
            } catch (Exception ee) {
                LOG.error("Exception while rollback - due to Exception while updating/saving the user into DB", ee);
            }
        }
    }

	/**
	 * Returns false without sending when the reference parameter or its session mapping is
	 * missing, or when the stored send count has reached OTP_MAX_COUNT_ALLOWED. Otherwise it
	 * stores a new OTP, emails it and returns true.
	 */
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
		// The send count is the second "@@" part; a stored "…@@3@@…" with a limit of 3 returns
		// false.
		if (null != data.getSession().getAttribute(baseKey) && Integer.parseInt((data.getSession()
				.getAttribute(baseKey).toString()).split(REAUTH_VALUE_DELIMITER)[1]) >= DefaultResourceProvider.OTP_MAX_COUNT_ALLOWED) {
			return false;
		}
			// The session entry is written before the email address is checked, so a
			// ReauthAPIException for a blank address still leaves the new OTP and the raised count
			// stored.
			String otpNumber = OtpGenerator.generate();
			setReauthParams(data, baseKey, otpNumber);
		   

			if(StringUtils.isNotBlank(user.getEmail())) {
				sendEmailOtp(user, otpNumber);
			}else {
				throw new ReauthAPIException("REAUTH_EMAIL_NOT_CONFIGURED");
			}
			// Records in the request parameters that the OTP mail went out.
			data.getParameters().add(MAIL_SENT, "Y");
			return true;
		}
		return false;
	}

	/**
	 * Runs the email bundle with a clone of the user in its environment and an argument map
	 * holding the user under USER and first name, name and OTP under ARGS.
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

	private static void setReauthParams(RunData data, String baseKey, String otpNumber) {
		List<String> reauthParams = new ArrayList<>();
		reauthParams.add(otpNumber);
		reauthParams.add(null != data.getSession().getAttribute(baseKey) ? String
				.valueOf(Integer.parseInt(data.getSession().getAttribute(baseKey).toString().split(REAUTH_VALUE_DELIMITER)[1]) + 1) : String.valueOf(1));
		reauthParams.add(String.valueOf(System.currentTimeMillis()));
		data.getSession().setAttribute(baseKey, String.join(REAUTH_VALUE_DELIMITER, reauthParams));
	}
}
