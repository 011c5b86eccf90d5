package com.oblatro.portal.services.security.authentication;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.UnknownEntityException;

/**
 * contains all structures and details related to the authentication process
 */
public interface GTPAuthenticationService extends Service {
	
	//-------------------------------------------------------------------------
	// Constants
	//-------------------------------------------------------------------------

	/**
	 * use no Authentication
	 */
	String REAUTH_NO = "01";
	/**
	 * use Password Authentication
	 */
	String REAUTH_PASSWORD = "02";
	/**
	 * use OTP Authentication
	 */
	String REAUTH_OTP = "03";

	/**
	 * successful process
	 */
	String RESULT_SUCCESS = "00";
	/**
	 * disabled user
	 */
	String RESULT_USER_DISABLED = "01";
	/**
	 * technical error
	 */
	String RESULT_TECHNICAL_ERROR = "99";
	/**
	 * Wrong password or OTP: Failed user request
	 */
	String RESULT_WRONG_OTP_PASSWORD = "03";
	/**
	 * Unrecognized authentication method
	 */
	String RESULT_UNRECOGNIZED_METHOD = "04";
	
	/**
	 * name of the Service
	 */
	String SERVICE_NAME = "GTPAuthenticationService";
	
	//Action type constants.
	/**
	 * saves a Transaction
	 */
	String ACTION_SAVE_TNX = "save";
	/**
	 * template a Transaction
	 */
	String ACTION_TEMPLATE = "template";
	/**
	 * submits a Transaction
	 */
	String ACTION_SUBMIT_TNX = "submit";
	/**
	 * returns a Transaction
	 */
	String ACTION_RETURN_TNX = "return";
	/**
	 * rejects a Transaction
	 */
	String ACTION_REJECT_TNX = "reject";
	/**
	 * cancels a Transaction
	 */
	String ACTION_CANCEL_TNX = "cancel";
	/**
	 * makersubmits a Transaction
	 */
	String ACTION_MAKER_SUBMIT_TNX = "makersubmit";
	
	/**
	 * actions on a transaction placed as a form field.
	 */ 
	String SAVE_TNX = "savetnx";
	/**
	 * actions on a transaction placed as a form field.
	 */
	String SUBMIT_TNX = "submittnx";
    
	//-------------------------------------------------------------------------
	// Public methods 
	//-------------------------------------------------------------------------

	/**
	 * @return is the Services Enabled in the preference ?
	 */
	boolean isEnabled();
	
	/**
	 * @param productCode the code of a product
	 * @return is the Services Enabled in the preference for the product ?
	 */
	boolean isEnabled(final String productCode);
		
	
	/**
     * @param runData
     * @return the JavaScript imports for the reauthentication features
     * @throws GTPException
     */
    ElementContainer getReAuthSysFeaturesJSImports(final RunData runData) throws GTPException;	
	
	/**
	 * Get Credential entered by a User for reauthentication
	 * 
	 * @param runData
	 * @param bulkObject
	 * @return a Credentials entered by a User for reauthentication
	 * @throws GTPException
	 */
	public Credentials getReAuthCredentials(final RunData runData, final BulkObject bulkObject) throws GTPException;

	/**
	 * Get Credential entered by a User for reauthentication
	 * 
	 * @param productFile
	 * @return a Credentials entered by a User for reauthentication
	 */
	public Credentials getReAuthCredentials(final RunData runData, final ProductFile productFile) throws GTPException;
	
	/**
	 * Get Credential entered by a User for reauthentication
	 * 
	 * @param templateFile
	 * @return a Credentials entered by a User for reauthentication
	 */
	public Credentials getReAuthCredentials(final RunData runData, final TemplateFile templateFile) throws GTPException;
	
	/**
	 * Get Credential entered by a User for reauthentication
	 * in case of Multi Makersubmit 
	 * 
	 * @param runData
	 * @param transactionProductFiles
	 * @return a Credentials entered by a User for reauthentication
	 * @throws GTPException
	 */
	public Credentials getReAuthCredentials(final RunData runData, final List<TransactionProductFile> transactionProductFiles) throws GTPException;
	
	/**
	 * Get Credential entered by a User for reauthentication
	 * @param runData
	 * @return a Credentials entered by a User for reauthentication
	 * @throws GTPException
	 */
	public Credentials getReAuthCredentials(final RunData runData) throws GTPException;
	
	/**
     * Returns the reauthentication screen XML to display to the user
     * 
     * @param runData
     * @return the reauthentication screen XML
     * @throws GTPException
     */
    String getReauthScreenXML(final RunData runData) throws GTPException;
    
    /**
     * Returns the Reauthentication Type, i.e.:
     * <br>
     * * REAUTH_NO - no reauthentication
     * * REAUTH_PASSWORD - password reauthentication
     * * REAUTH_OTP - OTP reauthentication
     * 
     * @param user the User
     * @param reauthMode the reauth Mode (AMOUNT/STANDALONE)
     * @param reauthParams the current Transaction Reauth params
     * @param data the RunData
     * @return the reauth Transaction Type: REAUTH_NO, REAUTH_PASSWORD or REAUTH_OTP
     */
	String getReAuthType(final GTPUser user,
			final String reauthMode,
			final Map<String, String> reauthParams,
			final RunData data
		) throws GTPException;
	
	/**
	 * @param templateFile
	 * @param tnxType
	 * @return the map re-auth configuration params: products, sub products, tnx type
	 * @throws GTPException
	 */
	Map<String, String> getReAuthConfigParams(final TemplateFile templateFile, final String tnxType) throws GTPException;
	
	/**
	 * @param productFile
	 * @param tnxType
	 * @return the map re-auth configuration params: products, sub products, tnx type
	 * @throws GTPException
	 */
	Map<String, String> getReAuthConfigParams(final TransactionProductFile productFile, final String tnxType) throws GTPException;

    /**
     * @param user the GTPUser
     * @return String the reauth Mode (AMOUNT/STANDALONE)
     * @throws GTPException 
     */
    String getReAuthMode(final GTPUser user) throws GTPException;
    
	/**
	 * authenticates a user
	 * 
	 * @param runData
	 * @param user the User to authenticate
	 * @param credentials the Credentials use for authentication
	 * @param authenticationMethod the authentication method to use
	 * @return the result of the authentication, with an indication of whether the user is authenticated, 
	 *         and the possible reason(message) for the failure
	 *
	 * @throws AuthenticationException
	 * @throws GTPException 
	 */
	GTPAuthentication reauthenticate(final RunData runData, 
								final GTPUser user, 
								final Credentials credentials,
								final String authenticationMethod) throws AuthenticationException, GTPException;

	/**
	 * Generates a one-time password for the reauthentication of the run's user and sends it to him.
	 * Only the OTP services send one: the others generate none.
	 *
	 * @param runData the run, holding the reauthentication reference key
	 * @return whether a one-time password was sent
	 */
	default boolean generateOTP(final RunData runData) throws NoSuchAlgorithmException,
			UnknownEntityException, GTPException, InterfaceException
	{
		return false;
	}
	
}
