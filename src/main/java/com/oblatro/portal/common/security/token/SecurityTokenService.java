package com.oblatro.portal.common.security.token;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;

/**
 * The service interface for security token handling
 */
public interface SecurityTokenService {
	
	/** the SERVICE_NAME constant
	 */
	public static final String SERVICE_NAME =  "SecurityTokenService";
	
	/** the TOKEN_STATUS constant 
	 */
	public static final String TOKEN_STATUS = "otp_token_status";

	/** the TOKEN_SERIAL_NO constant 
	 */
	public static final String TOKEN_SERIAL_NO = "otp_token_serial_no";

	/** the SECURITY_TOKEN constant
	*/
	public static final String SECURITY_TOKEN = "otp_token_id";

	/**
	* convert security token Tnx to security token master
	*/
	public SecurityTokenImpl convertTnxToMaster(final SecurityTokenTnxImpl tokenTnx);

	/**
	 * @param approveToken the token to create
	 */
	public void createToken(SecurityTokenImpl approveToken) throws GTPException;

	/**
	 * @param serialNo the serialNo to be passed
	 * @return the security token
	 */
	public SecurityToken getSecurityToken(String serialNo) throws DataBackendException ,TurbineSecurityException, GTPException;

	/**
	 * @param serialNo the serialNo to be passed
	 * @return the private security token
	 */
	public SecurityToken getSecurityTokenPrivate(String serialNo) throws DataBackendException ,TurbineSecurityException, GTPException;

	/**
	* This method is used to get the security token Tnx based on security token ID.
	*/
	public SecurityTokenTnxImpl getSecurityTokenTnx(final String otp_token_id) throws GTPException;

	public SecurityTokenTnxImpl getSecurityTokenTnxByTokenId(final String otp_token_id) throws GTPException;

	public SecurityTokenTnxImpl getSecurityTokenTnxFromMaster(final String otp_token_id) throws GTPException;

	/**
	 * get the users SecurityToken object
	 */
	public SecurityToken getUserToken(final GTPUser user) throws GTPException;

	/**
	 * Has a static wrapper in SecurityTokenManager, unlike getUserToken, which is reached only
	 * through getInstance().
	 */
	public void replacePrivateTokenOtherEntities(GTPUser user, SecurityTokenImpl approveTokenCurrent, SecurityTokenImpl approveTokennew) throws GTPException;

	/**
	 * The only lookup here keyed by an Integer id.
	 */
	public SecurityTokenImpl retrieve(Integer token_id) throws GTPException ;

	public void updateAllPrivateTokenStatusBySerialNo(SecurityTokenImpl approveToken) throws GTPException;

	/**
	 * Takes the interface, so any SecurityToken implementation can be passed.
	 */
	public void updateToken(SecurityToken approveToken) throws GTPException;

	/**
	* This method is used to update security token Tnx.
	*/
	public void updateTokenTnx(final SecurityTokenTnxImpl tokenTnx) throws GTPException;

}
