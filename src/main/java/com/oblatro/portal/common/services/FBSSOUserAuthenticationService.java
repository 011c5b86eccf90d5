package com.oblatro.portal.common.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.fb.sso.dt.SessionAvailabilityResponse;

import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;

/**
 * Turbine service contract for FB SSO login, session and lock handling. Outcomes come back as a
 * String, boolean or response object. Failures are declared as GTPException.
 */
public interface FBSSOUserAuthenticationService extends Service{
    
    /**
     * Name under which this service is looked up, so it must match the registered name exactly.
     */
    public static final String SERVICE_NAME = "FBSSOUserAuthenticationService";
    
    /**
     * Handles a login request using the FBSSO authentication service.
     * 
     * @param data
     * @return
     */
    public String authenticateSSORequest(RunData data) throws GTPException;
    
    /**
     * Authenticates the user's SSO credentials.
     * 
     * @param osUserName
     * @param profileName
     * @return
     */
    public String authenticateSSOCredentials(String osUserName, String profileName) throws GTPException;
    
    /**
     * Add required session data for the user on successful login
     * 
     * @param data
     */
    public void addUserSession(RunData data) throws GTPException;

    /**
     * Check whether the user has active session.
     * 
     * @param osUserName
     * @return
     * @throws GTPException
     */
    public SessionAvailabilityResponse checkFBSessionAvailability(String osUserName) throws GTPException;
    
    /**
     * Kills an existing session.
     * 
     * @param entityId
     * @param userLocator
     * @return
     */
    public boolean killSession(String entityId, String userLocator) throws GTPException;
    
    /**
     * Keeps the user's FB SSO session alive.
     */
    public boolean keepUserSessionAlive(RunData data) throws GTPException;
    
    /**
     * Informs the FB SSO service to lock the user.
     */
    public boolean lockUser(RunData data) throws GTPException;
    
    /**
     * Inform FB SSO service of logout.
     * 
     * @param data
     * @return
     */
    public boolean logout(RunData data) throws GTPException;

}
