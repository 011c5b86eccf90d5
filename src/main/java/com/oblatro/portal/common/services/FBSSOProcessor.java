/*
 * Wraps a remote single sign-on REST service in static calls for adding session details, checking
 * session availability, keeping a session alive, login, logout, and locking and unlocking users.
 * Each method builds a JSON body with org.json, posts it with a new RestTemplate to a URL formed
 * by appending an operation name to a base URL, and turns the typed reply into a boolean, a string
 * or the reply object. The only shared state is that base URL, read from configuration once when
 * the class is initialized. Client errors (4xx) and JSON errors are logged and become false or
 * null, except in login, which lets 4xx errors propagate and wraps JSON errors in GTPException.
 * Other RestTemplate failures, such as server errors or connection failures, are not caught and
 * reach the caller.
 */
package com.oblatro.portal.common.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.fb.sso.dt.AddSessionDetailsRequest;
import com.oblatro.portal.fb.sso.dt.AddSessionDetailsResponse;
import com.oblatro.portal.fb.sso.dt.LoginRequest;
import com.oblatro.portal.fb.sso.dt.LoginResponse;
import com.oblatro.portal.fb.sso.dt.LogoutRequest;
import com.oblatro.portal.fb.sso.dt.LogoutResponse;
import com.oblatro.portal.fb.sso.dt.SessionAvailabilityRequest;
import com.oblatro.portal.fb.sso.dt.SessionAvailabilityResponse;
import com.oblatro.portal.fb.sso.dt.UserSessionKeepAliveResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * All operations are static and read no instance fields, so callers invoke them on the class
 * directly.
 */
public class FBSSOProcessor extends TurbineBaseService {

    /** The Constant LOG. */
    private static final Logger  LOG                          = LoggerFactory.getLogger(FBSSOProcessor.class);
    /**
     * Differs from APPLICATION_ID only in letter case: "applicationId" goes to the session
     * availability service and "applicationID" to the other services, so the two keys cannot be
     * swapped.
     */
    private static final String  APPLICATION_ID2              = "applicationId";
    private static final String  SESSION_TYPE                 = "sessionType";
    private static final String  OS_USER_NAME                 = "osUserName";
    private static final String  PASS_CODE                    = "passCode";
    private static final String  USER_NAME                    = "userName";
    private static final String  PASSWORD                     = "password";
    /**
     * Logout counts a result of "OK" as success, while addSessionDetails and keepUserSessionAlive
     * compare against SUCCESSFULL instead.
     */
    private static final String  OK                           = "OK";
    private static final String  SUCCESSFULL                  = "SUCCESSFULL";
    private static final String  APPLICATION_ID               = "applicationID";
    private static final String  OS_USER_ID                   = "oSUserID";
    private static final String  USER_ID                      = "userId";

    /**
     * Appended verbatim to fbSSOWSBaseURL to form each endpoint.
     */
    private static final String  loginOperation               = "SSOloginService";
    private static final String  sessionAvailabilityOperation = "SessionAvailabilityService";
    private static final String  logoutOperation              = "SSOLogoutservice";
    private static final String  addSessionDetailsOperation   = "AddSessionDetailsForUserService";
    private static final String  keepUserSessionAliveOperation   = "KeepUserSessionAliveService";
    private static final String  lockUserOperation            = "LockUserService";
    private static final String  unlockUserOperation          = "UnlockUserService";

    /**
     * Resolved once at class load, so later configuration changes are not seen. No separator is
     * inserted before the operation name, so the configured value must already end with one: a
     * base of /sso/rest/ gives /sso/rest/SSOloginService.
     */
    private static final String  fbSSOWSBaseURL = JetspeedResources.getString("fb.sso.rest.base.url");
    /**
     * It is used to add the session details of a logged in user.
     * 
     * @param request
     * @return
     */
    public static boolean addSessionDetails(AddSessionDetailsRequest request){

        boolean result = false;
        try {
            String url = fbSSOWSBaseURL + addSessionDetailsOperation;
            JSONObject jsonRequest = new JSONObject();

            // this service expects the key "osUserID", unlike the login service
            jsonRequest.put("osUserID", request.getoSUserID());
            jsonRequest.put("userlocator", request.getUserlocator());
            jsonRequest.put(APPLICATION_ID, request.getApplicationID());

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);
            HttpEntity<String> httpRequest = new HttpEntity<String>(
                    jsonRequest.toString(), headers);

            RestTemplate restTemplate = new RestTemplate();
            // Adds the Jackson converter to the end of the template's converter list so the JSON
            // reply can be mapped onto AddSessionDetailsResponse.
            restTemplate.getMessageConverters().add(
                    new MappingJackson2HttpMessageConverter());
            AddSessionDetailsResponse response = restTemplate
                    .postForObject(url, httpRequest,
                            AddSessionDetailsResponse.class);
            // A null reply object leaves result false.
            if(response!=null){
                // Success requires the result to equal SUCCESSFULL exactly; any other value,
                // including a different letter case, yields false.
                if(response.getResult().equals(SUCCESSFULL)){
                    result= true;
                }
            }
        } catch (HttpClientErrorException ex) {
            // The server's error body is used as the log message so its diagnostic text is kept
            // alongside the stack trace.
            String errorpayload = ex.getResponseBodyAsString();
            LOG.error(errorpayload, ex);
            result= false;
        } catch (JSONException ex1) {
            LOG.error("", ex1);
            result= false;
        }
        return result;
    }

    /**
     * It is used to check Session Availability of the request user.
     * 
     * @param sessionAvailabilityRequest
     * @return
     */
    public static SessionAvailabilityResponse checkSessionAvailability(SessionAvailabilityRequest sessionAvailabilityRequest){
        
        String url = fbSSOWSBaseURL + sessionAvailabilityOperation;
        
        try {
            JSONObject request = new JSONObject();
            // The user name is the only caller-supplied value; the other two keys are always sent
            // with fixed values.
            request.put(OS_USER_NAME,
                    sessionAvailabilityRequest.getOsUserName());
            request.put(SESSION_TYPE, "");
            request.put(APPLICATION_ID2, "");
            
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);
            HttpEntity<String> httpRequest = new HttpEntity<String>(
                    request.toString(), headers);

            RestTemplate restTemplate = new RestTemplate();

            restTemplate.getMessageConverters().add(
                    new MappingJackson2HttpMessageConverter());

            SessionAvailabilityResponse response = restTemplate.postForObject(
                    url, httpRequest, SessionAvailabilityResponse.class);
            // Returned without checks, so a null reply reaches the caller the same way as a logged
            // failure, and callers must null-check before use.
            return response;
        } catch (JSONException ex) {
            LOG.error("", ex);
        } catch (HttpClientErrorException ex) {
            String errorpayload = ex.getResponseBodyAsString();
            LOG.error(errorpayload, ex);
        }
        // Reached only after one of the caught exceptions.
        return null;

    }

    /**
     * It is used to keep user Session Alive
     * 
     * @param userlocator
     * @return
     */
    public static boolean keepUserSessionAlive(String userlocator){
        try {
            JSONObject jsonRequest = new JSONObject();

            // Uses the lowercase key "userlocator", as addSessionDetails does, whereas logout
            // sends "userLocator".
            jsonRequest.put("userlocator", userlocator);

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);
            HttpEntity<String> httpRequest = new HttpEntity<String>(
                    jsonRequest.toString(), headers);

            RestTemplate restTemplate = new RestTemplate();
            restTemplate.getMessageConverters().add(
                    new MappingJackson2HttpMessageConverter());
            UserSessionKeepAliveResponse response = restTemplate.postForObject(
                    fbSSOWSBaseURL + keepUserSessionAliveOperation, httpRequest,
                    UserSessionKeepAliveResponse.class);
            if (response != null) {
                // Reads getStatus rather than getResult, unlike addSessionDetails and logout; only
                // an exact SUCCESSFUL match returns true.
                if (response.getStatus().equals(SUCCESSFULL)) {
                    return true;
                }
            }
        } catch (HttpClientErrorException ex) {
            String errorpayload = ex.getResponseBodyAsString();
            LOG.error(errorpayload, ex);
        } catch (JSONException ex1) {
            LOG.error("", ex1);
        }
        return false;
    }

    /**
     * It is used to lock the user.
     * 
     * @param userId
     * @return
     */
    public static boolean lockUser(String userId){
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put(USER_ID, userId);

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);
            HttpEntity<String> httpRequest = new HttpEntity<String>(
                    jsonRequest.toString(), headers);

            RestTemplate restTemplate = new RestTemplate();
            restTemplate.getMessageConverters().add(
                    new MappingJackson2HttpMessageConverter());
            // The reply is read as a raw String and its content is never inspected: any non-null
            // body counts as a successful lock.
            String response = restTemplate
                    .postForObject(fbSSOWSBaseURL + lockUserOperation,
                            httpRequest, String.class);
            if(response!=null){
                return true;
            }
        } catch (HttpClientErrorException ex) {
            // Unlike the other handlers, the error body is not pulled out separately; only the
            // exception is logged.
            LOG.error("", ex);
        } catch (JSONException ex1) {
            LOG.error("", ex1);
        }
        return false;
    }

    /**
     * It is used for login and returns the result of a successful login.
     * 
     * @param loginRequest
     * @return
     * @throws GTPException 
     * @throws HttpClientErrorException 
     */
    public static String login(LoginRequest loginRequest) throws GTPException, HttpClientErrorException{
        // HttpClientErrorException is not caught here, so a 4xx reply from the login service
        // propagates to the caller as declared.
        try{
        String url = fbSSOWSBaseURL + loginOperation;
        JSONObject jsonRequest = new JSONObject();
        // Login uses the "oSUserID" key, while addSessionDetails sends "osUserID".
        jsonRequest.put(OS_USER_ID, loginRequest.getoSUserID());
        jsonRequest.put(PASSWORD, loginRequest.getPassword());
        jsonRequest.put(USER_NAME, loginRequest.getUserName());
        jsonRequest.put(APPLICATION_ID, loginRequest.getApplicationID());
        jsonRequest.put(PASS_CODE, loginRequest.getPassCode());

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        HttpEntity<String> httpRequest = new HttpEntity<String>(
                jsonRequest.toString(), headers);

        RestTemplate restTemplate = new RestTemplate();
        restTemplate.getMessageConverters().add(
                new MappingJackson2HttpMessageConverter());
        LoginResponse response = restTemplate
                .postForObject(url, httpRequest, LoginResponse.class);

        if (response != null) {
            // A null or empty result counts as no login, so the method falls through and returns
            // null.
            if (StringUtils.isNotEmpty(response.getResult())) {
                return response.getResult();
            }
        }
        }catch (JSONException ex2) {
            LOG.error("", ex2);
            // A JSON build failure is surfaced as GTPException rather than as a null return, so
            // callers can tell it apart from a rejected login.
            throw new GTPException(ex2);
        } 
        // Null means the service replied with no body or an empty result.
        return null;
    }

    /**
     * It is used to logout the user from Application
     * 
     * @param logoutRequest
     * @return
     */
    public static boolean logout(LogoutRequest logoutRequest){
        boolean result = false;
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put(APPLICATION_ID, logoutRequest.getApplicationID());
            // Note the camel-case "userLocator" key, unlike the "userlocator" key sent by the
            // session detail and keep-alive calls.
            jsonRequest.put("userLocator", logoutRequest.getUserLocator());
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);
            HttpEntity<String> httpRequest = new HttpEntity<String>(
                    jsonRequest.toString(), headers);
            RestTemplate restTemplate = new RestTemplate();
            restTemplate.getMessageConverters().add(
                    new MappingJackson2HttpMessageConverter());
            LogoutResponse response = restTemplate.postForObject(
                    fbSSOWSBaseURL + logoutOperation, httpRequest,
                    LogoutResponse.class);
            if (response != null) {
                // Only the exact string OK counts as a successful logout; every other value leaves
                // result false.
                if (response.getResult().equals(OK)) {
                    result = true;
                }
            }
        }catch (HttpClientErrorException ex) {
            String errorpayload = ex.getResponseBodyAsString();
            LOG.error(errorpayload, ex);
            result = false;
        }catch (JSONException ex1) {
            LOG.error("", ex1);
            result = false;
        }
        return result;
    }

    /**
     * It is used to Unlock user
     * 
     * @param userId
     * @return
     */
    public static boolean unlockUser(String userId){
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put(USER_ID, userId);

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);
            HttpEntity<String> httpRequest = new HttpEntity<String>(
                    jsonRequest.toString(), headers);

            RestTemplate restTemplate = new RestTemplate();
            restTemplate.getMessageConverters().add(
                    new MappingJackson2HttpMessageConverter());
            // Mirrors lockUser: the raw String reply is not examined, and any non-null body
            // returns true.
            String response = restTemplate
                    .postForObject(fbSSOWSBaseURL + unlockUserOperation,
                            httpRequest, String.class);
            if(response!=null){
                return true;
            }
        } catch (HttpClientErrorException ex) {
            // Only the exception is logged; the server's error body is not extracted.
            LOG.error("", ex);
        } catch (JSONException ex1) {
            LOG.error("", ex1);
        }
        return false;
    }

}
