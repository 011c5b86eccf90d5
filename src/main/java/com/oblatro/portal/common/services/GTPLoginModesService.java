package com.oblatro.portal.common.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import java.util.List;

import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;

/**
 * The mode service, reading the different handlers from the
 * configuration (TurbineResources.properties) and handling the different
 * login modes.
 */

public interface GTPLoginModesService extends Service
{
	
	/** Constant indicating the service name. */
	public static final String SERVICE_NAME = "LoginModesService";
	
	/**
     * Returns the login mode handler associated with the login mode.
     *
     * @param loginMode a <code>String</code> value ... the name of the mode
     * @return an <code>ILoginHandler</code>
     */
    public ILoginHandler getLoginHandler(String loginMode) throws GTPException;
	
	/**
     * Returns the list of enabled login modes.
     *
     * @return a <code>List</code>
     */
    public List<String> getLoginmodes();

	/**
	 * Give the next handler in the chain
	 */
	public ILoginHandler getNextLoginHandler(RunData data, GTPUser user, String currentHandler) throws GTPException;
}
