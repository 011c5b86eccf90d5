package com.peltedex.openapi.api.services.credentialreset;

import com.peltedex.openapi.model.credentialreset.ResetPasswordResponse;
import com.peltedex.openapi.model.credentialreset.RetrieveUserResponse;
import com.oblatro.portal.services.rundata.GTPRunData;

import org.apache.turbine.util.TurbineException;

/**
 * Password reset and user id retrieval. Both operations take their input from the given run data.
 */
public interface CredentialResetService {

	/** It is used to reset the password
	 * @throws TurbineException 
	 */

	public ResetPasswordResponse resetPassword(GTPRunData data) throws TurbineException;
	
	/** It is used to return the userid
	 * @throws TurbineException 
	 */
	
	public RetrieveUserResponse retrieveUserid(GTPRunData data) throws TurbineException;

}
