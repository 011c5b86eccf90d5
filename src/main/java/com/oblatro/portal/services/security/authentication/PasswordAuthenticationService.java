/*
 * Collects re-authentication credentials for a user and checks them against a password. The
 * getReAuthCredentials overloads build a Credentials table from one of two sources: request
 * parameters, through buildCredentials, or the field values of a product or template.
 * reauthenticate then reads the reauth_password entry from that table. Depending on the user's
 * re-authentication mode, it verifies that password, skips the check, or rejects the request. Each
 * outcome becomes either an audited success or a failure carrying a short code.
 */
package com.oblatro.portal.services.security.authentication;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.PasswordMismatchException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Password authentication service
 */
public class PasswordAuthenticationService extends GTPBaseAuthenticationService implements GTPAuthenticationService {

	
	

	private static final Logger LOG = LoggerFactory.getLogger(PasswordAuthenticationService.class); 
	
/**
 * Each name serves both as the request parameter that is read and as the key under which
 * buildCredentials stores its value.
 */
private static final String REAUTH_PASSWORD = "reauth_password";
	
	// client side encryption
	private static final String REAUTH_E2EE_PKI = "reauth_e2ee_pki";

	private static final String REAUTH_E2EE_SERVER_RANDOM = "reauth_e2ee_server_random";

	private static final String REAUTH_E2EE_PUBKEY = "reauth_e2ee_pubkey";
	
	private static final String REAUTH_OTP_RESPONSE = "reauth_otp_response";
	

	/**
	 * Returns a new table that always holds the five reauth_* keys. A missing request parameter is
	 * stored as an empty string, because a Hashtable rejects null values.
	 */
	private Hashtable<String, String> buildCredentials(RunData data) throws org.apache.turbine.services.InstantiationException,
			GTPException {
		LOG.debug("Inside buildCredentials(RunData)");
		
		Hashtable<String, String> credentials = new Hashtable<String, String>();

		GTPUser user = (GTPUser)data.getUser();
		user.getLanguage();
		
		String reauthOTPResponse = data.getParameters().getString(REAUTH_OTP_RESPONSE);

		// the password is taken from the OTP response parameter
		credentials.put(REAUTH_PASSWORD, (reauthOTPResponse == null) ? ""
				: reauthOTPResponse);

		// The OTP key gets the same value as the password key, so both entries always match.
		credentials.put(REAUTH_OTP_RESPONSE, (reauthOTPResponse == null) ? ""
				: reauthOTPResponse);

		// client public key

		credentials.put(
				REAUTH_E2EE_PUBKEY,
				(data.getParameters().getString(REAUTH_E2EE_PUBKEY) == null) ? ""
						: data.getParameters().getString(REAUTH_E2EE_PUBKEY));

		// ephemeral server random

		credentials
				.put(
						REAUTH_E2EE_SERVER_RANDOM,
						(data.getParameters()
								.getString(REAUTH_E2EE_SERVER_RANDOM) == null) ? ""
								: data.getParameters().getString(
										REAUTH_E2EE_SERVER_RANDOM));

		
		credentials
		.put(
				REAUTH_E2EE_PKI,
				(data.getParameters()
						.getString(REAUTH_E2EE_PKI) == null) ? ""
						: data.getParameters().getString(
								REAUTH_E2EE_PKI));
		return credentials;
	}
	
	@Override
	public Credentials getReAuthCredentials(RunData data) throws GTPException {
		LOG.debug("PasswordAuthenticationService, Inside getReAuthCredentials(Rundata) ");
		Hashtable<String, String> credentials = buildCredentials(data);
		// After the defaults are in place, every request parameter is copied in by name. A
		// parameter sharing a reauth_* name replaces its default, and the table can end up with
		// many more than five keys.
		Iterator ite = data.getParameters().keySet().iterator();
		while(ite.hasNext()){
			String key = ite.next().toString();
			credentials.put(key, data.getParameters().getObject(key).toString());
		}
		return new Credentials(credentials);
	}

	
	@Override
	public Credentials getReAuthCredentials(RunData data, BulkObject bulkObject) throws GTPException {
		LOG.debug("Inside getReAuthCredentials(RunData, BulkObject");
		// Unlike the single-argument overload, this one and the list overload return only the five
		// reauth_* keys from buildCredentials. The bulk object and the transaction list are never
		// read.
		Hashtable<String, String> credentials = buildCredentials(data);
		return new Credentials(credentials);
	}

	
	/** 
	 * Return the credentials used for signing the given transaction files.
	 * @param data the request data
	 * @param tnxFileList list of transactions the users is signing
	 */
	@Override
	public Credentials getReAuthCredentials(RunData data, List<TransactionProductFile> tnxFileList) throws GTPException {
		LOG.debug("Inside getReAuthCredentials(RunData, List<TransactionProductFile>  ");
		Hashtable<String, String> credentials = buildCredentials(data);
		return new Credentials(credentials);
	}

	
	@Override
	public Credentials getReAuthCredentials(RunData data, ProductFile productFile) throws GTPException {		
		LOG.debug("PasswordAuthenticationService, Inside getReAuthCredentials(Rundata,ProductFile) ");
		// The type check only feeds the debug log. The credentials come from the product's field
		// values, not from request parameters.
		if(productFile instanceof TransactionProductFile){
			TransactionProductFile file = (TransactionProductFile)productFile;
			LOG.debug("PasswordAuthenticationService, Transaction ID is "+file.getTnx_id());
		}
		return initCredentials(productFile.getProduct().getObjectData().getFieldsCollector());
		
	}
	

	@Override
	public Credentials getReAuthCredentials(RunData data, TemplateFile templateFile) throws GTPException {		
		LOG.debug(" Inside getReAuthCredentials(Rundata,TemplateFile) ");
		LOG.debug(" Transaction ID is "+templateFile.getTemplate_id());
		return initCredentials(templateFile.getTemplate().getObjectData().getFieldsCollector());
		
	}

	
	/**
	 * Initialise credentials from user entered data
	 * @param map hashtable from which to initialise credentials
	 * @return authentication credentials
	 */
	private Credentials initCredentials(Hashtable<String, BulkField> map) {
		
		LOG.debug("PasswordAuthenticationService, Inside initCredentials ");

		Hashtable<String, String> credentials = new Hashtable<String, String>();
		Iterator ite = map.keySet().iterator();
		while(ite.hasNext()){
			String name = ite.next().toString();
			// Fields whose string value is null are skipped, since a Hashtable cannot store null.
			// A field map with no reauth_password field therefore yields credentials without that
			// key.
			String value = map.get(name).getStringValue();
			if(null != value){
				credentials.put(name, value);
			}
		}		

		return new Credentials(credentials);
		
	}

	@Override
	public GTPAuthentication reauthenticate(RunData data, GTPUser user, Credentials credentials,String reAuthType) throws AuthenticationException, GTPException {
		// The failed result is built only on a failure path; a path with no code of its own
		// returns "99".

		if ("PASSWORD".equals(getReAuthMode(user))) {
			try {
				GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
				GTPUser auth_user = null;
				// When client-side encryption is on, the submitted value is first run through
				// Crypto.decryptKeys, using the request and the user's language. The result of
				// that call is then checked as the password.
				if(!DefaultResourceProvider.ENABLE_CLIENT_SIDE_ENCRYPTION){
					auth_user = GTPSecurity.getAuthenticatedUser(user.getName(),credentials.getCredential(REAUTH_PASSWORD), company);
				}
				else{
					auth_user = GTPSecurity.getAuthenticatedUser(user.getName(), Crypto
							.decryptKeys(data, credentials.getCredential(REAUTH_PASSWORD), user.getLanguage()), company);
				}
				// A user who passes the password check still fails with code 01 unless the active
				// flag is exactly "A".
				if (!"A".equals(auth_user.getActvFlag())) {
					return failedAuthentication(data, user, reAuthType, credentials, "01");
				} else {
					return buildAndAuditAuthentication(data, user, reAuthType, credentials, true);
				}			
			} catch (DataBackendException e){
				return failedAuthentication(data, user, reAuthType, credentials, "99");
			} catch (UnknownEntityException e) {
				return failedAuthentication(data, user, reAuthType, credentials, "99");
			} catch (PasswordMismatchException e) {
				// Only a password mismatch gets its own code, 03. The surrounding catches map
				// backend, unknown-entity, company-lookup and other errors to 99. The catch for
				// Exception comes last, so it also turns runtime exceptions into a 99 failure.
				return failedAuthentication(data, user, reAuthType, credentials, "03");
			} catch (CompanyNotFoundException e) {
				return failedAuthentication(data, user, reAuthType, credentials, "99");
			} catch (GTPException e) {
				return failedAuthentication(data, user, reAuthType, credentials, "99");
			} catch (Exception e) {
				return failedAuthentication(data, user, reAuthType, credentials, "99");
			}
		}else if("NO_REAUTH".equals(getReAuthMode(user))) {
			return buildAndAuditAuthentication(data, user, reAuthType, credentials, true);
		} else {
			LOG.error("PasswordAuthenticationService, unknown authentication method: " +getReAuthMode(user));
			// Any other mode, including a null one, fails the two string checks above, is logged,
			// and fails with code 04.
			return failedAuthentication(data, user, reAuthType, credentials, "04");
		}		
	}
}
