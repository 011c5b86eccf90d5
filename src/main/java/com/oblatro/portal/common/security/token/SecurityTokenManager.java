/*
 * Static facade over the token service: every method fetches the SecurityTokenService registered
 * with Turbine under SERVICE_NAME and forwards its arguments and result unchanged. It holds no
 * state of its own, so the service must be registered before any call. The class is abstract and
 * only used through its static methods.
 */
package com.oblatro.portal.common.security.token;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;

/**
 * The class defines the interface to the security token manager for the GTP system
 */
public abstract class SecurityTokenManager{	

	public static SecurityTokenImpl convertTnxToMaster(final SecurityTokenTnxImpl tokenTnx){
		return (getInstance().convertTnxToMaster(tokenTnx));
	}

	public static void createToken(SecurityTokenImpl approveToken) throws GTPException{
		getInstance().createToken(approveToken);
	}

	/**
	 * The service is looked up again on every call, never cached, so each facade method uses
	 * whatever Turbine holds under SERVICE_NAME at that moment; the cast throws ClassCastException
	 * if that service does not implement SecurityTokenService.
	 */
	public static SecurityTokenService getInstance(){
		return ((SecurityTokenService)TurbineServices.getInstance().getService(
				SecurityTokenService.SERVICE_NAME));
	}

	/**
	 * @param serialNo the serialNo to be passed
	 * @return the security token
	 */
	public static SecurityToken getSecurityToken(final String serialNo)
	throws DataBackendException ,TurbineSecurityException ,GTPException{
		// The facade declares the same checked exceptions as the service method, so callers handle
		// the same failures either way.
		return getInstance().getSecurityToken(serialNo);
	}

	/**
	 * @param serialNo the serialNo to be passed
	 * @return the private security token
	 */
	public static SecurityToken getSecurityTokenPrivate(final String serialNo)
	throws DataBackendException ,TurbineSecurityException ,GTPException{
		// Same lookup as getSecurityToken, but routed to the service's private-token variant.
		return getInstance().getSecurityTokenPrivate(serialNo);
	}

	public static SecurityTokenTnxImpl getSecurityTokenTnx(final String otp_token_id) throws GTPException{
		return getInstance().getSecurityTokenTnx(otp_token_id);
	}

	public static SecurityTokenTnxImpl getSecurityTokenTnxByTokenId(final String otp_token_id) throws GTPException{
		return getInstance().getSecurityTokenTnxByTokenId(otp_token_id);
	}

	public static SecurityTokenTnxImpl getSecurityTokenTnxFromMaster(final String otp_token_id) throws GTPException{
		return getInstance().getSecurityTokenTnxFromMaster(otp_token_id);
	}

	public static void replacePrivateTokenOtherEntities(GTPUser user, SecurityTokenImpl approveTokenCurrent, SecurityTokenImpl approveTokennew) throws GTPException{
		getInstance().replacePrivateTokenOtherEntities(user, approveTokenCurrent, approveTokennew);
	}

	/**
	 * The id is passed as an Integer, unlike the String ids used by the transaction lookups above.
	 */
	public static SecurityTokenImpl retrieve(Integer token_id) throws GTPException{
		return(getInstance().retrieve(token_id));
	}

	public static void updateAllPrivateTokenStatusBySerialNo(SecurityTokenImpl approveToken) throws GTPException{
		getInstance().updateAllPrivateTokenStatusBySerialNo(approveToken);
	}

	/**
	 * Takes the concrete SecurityTokenImpl, which widens to the SecurityToken parameter of the
	 * service method.
	 */
	public static void updateToken(SecurityTokenImpl approveToken) throws GTPException{
		getInstance().updateToken(approveToken);
	}

	public static void updateTokenTnx(SecurityTokenTnxImpl tokenTnx) throws GTPException{
		getInstance().updateTokenTnx(tokenTnx);
	}
}
