/*
 * Provides single sign-on endpoints for third-party screens built on a token-to-session map held
 * in ApplicationCache. /authenticate exchanges an inbound SEC_TKN for a new session token mapped
 * to the same HTTP session id, and reports the outcome in a STATUS header. /refresh checks that a
 * session token still points to an active session that has a user. /logout drops the token from
 * the cache and, when DefaultResourceProvider enables it, audits the user's logout and invalidates
 * the matching HTTP session. Every lookup is a linear scan of TurbineSession's active sessions by
 * id.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.SecuredTokenUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.ApplicationCache;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.config.AuthenticationStatus;
import com.oblatro.portal.webservices.apis.pojo.response.AuthenticationResponse;

import io.swagger.annotations.Api;

import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.om.security.User;
import org.apache.turbine.services.cache.CachedObject;
import org.apache.turbine.services.rundata.TurbineRunDataFacade;
import org.apache.turbine.services.session.TurbineSession;
import org.apache.turbine.util.TurbineException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @Description : This controller class will contains methods which will be used for getting authenticated with FBCC for third-party screens.
 * 
 */
@Controller
@Api(value = "", description = "Rest API controller for authentication for third party screens")
public class SSOController {

    /** Logger. */
    private static final Logger LOG = LoggerFactory.getLogger(SSOController.class);

    /**
     * @Description : This method is used to authenticate user successfully or failure based on token sent.
     */
    @RequestMapping(value = "/authenticate", method = RequestMethod.GET,
            consumes = { MediaType.TEXT_PLAIN_VALUE, MediaType.APPLICATION_JSON_VALUE }, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity doAuthentication(@RequestHeader HttpHeaders inputHeader,
            @RequestParam(value = "SEC_TKN", required = false) String inputToken) {
        // Answers 400 when no token is given, 500 when a new token cannot be generated, and 200 in
        // every other case, with STATUS carrying success or failure.
        LOG.info("doAuthentication method: Enter");
        String tokenValue = null;
        // A non-blank query parameter takes precedence; the header is used only when the parameter
        // is missing or blank.
        if (!StringUtils.isBlank(inputToken)) {
            tokenValue = inputToken;
        } else if ((inputHeader.getFirst("SEC_TKN") != null)
                && (!StringUtils.isBlank(inputHeader.getFirst("SEC_TKN").toString()))) {
            tokenValue = inputHeader.getFirst("SEC_TKN").toString();
        }
        LOG.info("Token value received :" + (tokenValue != null));
        if (tokenValue == null) {
            return new ResponseEntity(HttpStatus.BAD_REQUEST);
        }
        String sessionToken;
        ApplicationCache applicationCache = ApplicationCache.getInstance();
        HttpHeaders httpHeaders = new HttpHeaders();
        // Failure is the default, so an unknown token or a session that is no longer active still
        // gets HTTP 200 with a failure STATUS and no SESS_ID.
        httpHeaders.add("STATUS", Integer.toString(AuthenticationStatus.FAILURE.getCode()));
        // The cache maps a token to the HTTP session id it was issued for.
        if (applicationCache.getCachedData(tokenValue) != null) {
            String userSessionId = applicationCache.getCachedData(tokenValue).getContents().toString();
			final Collection<HttpSession> activeSessions = TurbineSession.getActiveSessions();
			if (!activeSessions.isEmpty()) {
				// Only the session whose id matches the cached one is used; the loop stops at the
				// first match.
				for (HttpSession session : activeSessions) {
					if (session.getId().equals(userSessionId)) {
						GTPUser user = (GTPUser) session.getAttribute("turbine.user");
						sessionToken = null;
						try {
							// Issues a fresh token for the user stored in that session; if
							// generation fails, the inbound token stays in the cache.
							sessionToken = SecuredTokenUtils.generateSecurityToken(user);
						} catch (GTPException e) {
							LOG.error("Error while generation of Session token. " + e, e);
							return new ResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR);
						}
						// The inbound token works once: it is removed, and the new token is mapped
						// to the same session id that /refresh and /logout look up.
						applicationCache.removeFromCache(tokenValue);
						applicationCache.updateCacheData(sessionToken, new CachedObject(userSessionId));
						// Prefers the org username; for example, a null org username, user name u1
						// and company abbreviation ABC give u1, then the delimiter, then ABC.
						String uid = user.getOrgUsername()!=null?user.getOrgUsername() : user.getUserName();
						String delimeter = DefaultResourceProvider.SSO_DELIMETER;
						httpHeaders.add("SESS_ID", sessionToken);
						httpHeaders.add("UID", uid.concat(delimeter.concat(user.getCompany_abbv_name())));
						httpHeaders.set("STATUS", Integer.toString(AuthenticationStatus.SUCCESS.getCode()));
						break;
					}
				}
			}
        }
        LOG.info("doAuthentication method: Exit");
        // The body is always an empty AuthenticationResponse; all results travel in the headers.
        return new ResponseEntity(new AuthenticationResponse(), httpHeaders, HttpStatus.OK);
    }

    /**
     * @Description : This method is used to validate if user session is valid without generating new token.
     */
    @RequestMapping(value = "/refresh", method = RequestMethod.GET,
            consumes = { MediaType.TEXT_PLAIN_VALUE, MediaType.APPLICATION_JSON_VALUE }, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity validateSession(@RequestHeader HttpHeaders requestHeaders,
            @RequestParam(value = "SESS_ID", required = false) String validateSessionToken) {
        LOG.info("validateSession method: Enter");
        String sessionToken = null;
        // As in /authenticate, the SESS_ID query parameter wins over the header of the same name.
        if (!StringUtils.isBlank(validateSessionToken)) {
            sessionToken = validateSessionToken;
        } else if ((requestHeaders.getFirst("SESS_ID") != null)
                && (!StringUtils.isBlank(requestHeaders.getFirst("SESS_ID").toString()))) {
            sessionToken = requestHeaders.getFirst("SESS_ID");
        }
        LOG.info("Requested session token. " + (sessionToken != null));
        if (sessionToken == null) {
            return new ResponseEntity(HttpStatus.BAD_REQUEST);
        }
        boolean isTokenExists = false;
        String userSessionId = null;
        ApplicationCache applicationCache = ApplicationCache.getInstance();
        // A token missing from the cache leaves userSessionId null, which skips the scan below and
        // ends in 403.
        CachedObject cachedObject = applicationCache.getCachedData(sessionToken);
        if (cachedObject != null) {
            userSessionId = applicationCache.getCachedData(sessionToken).getContents().toString();
        }
        Collection<HttpSession> activeSessions = TurbineSession.getActiveSessions();
        // Both an active session set and a cached session id are needed before any session is
        // examined.
        if (!activeSessions.isEmpty() && (userSessionId != null)) {
            Iterator<HttpSession> iterSessions = activeSessions.iterator();
            HttpSession session;
            User user = null;
            while (iterSessions.hasNext()) {
                session = iterSessions.next();
                user = (User) session.getAttribute("turbine.user");
                // Only sessions that hold a turbine.user attribute count, so a session whose user
                // has been removed no longer validates.
                if (user != null) {
                    if (session.getId().equals(userSessionId)) {
                        isTokenExists = true;
                        break;
                    }
                }
            }
        }
        LOG.info("Is token exists in cache. " + isTokenExists);
        LOG.info("validateSession method: Exit");
        // Answers 200 or 403 with no body, and leaves the cache and the token unchanged.
        if (isTokenExists) {
            return new ResponseEntity(HttpStatus.OK);
        }
        return new ResponseEntity(HttpStatus.FORBIDDEN);
    }

    /**
     * @Description : This method is used to logout current user.
     */
    @RequestMapping(value = "/logout", method = RequestMethod.GET, consumes = { MediaType.TEXT_PLAIN_VALUE,
            MediaType.APPLICATION_JSON_VALUE }, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity logout(@RequestHeader HttpHeaders requestHeaders, @RequestParam(value = "SESS_ID",
            required = false) String requestedSessionId, @RequestParam(value = "ACTION", required = false) String requestedAction) {
        LOG.info("logout method: Enter");
        String sessionToken = null;
        String action = null;
        // SESS_ID and ACTION must both be non-blank parameters to be taken from the query;
        // otherwise both come from the headers, so a SESS_ID parameter paired only with an ACTION
        // header uses the SESS_ID header instead.
        if ((!StringUtils.isBlank(requestedSessionId)) && (!StringUtils.isBlank(requestedAction))) {
            sessionToken = requestedSessionId;
            action = requestedAction;
        } else if ((requestHeaders.getFirst("SESS_ID") != null)
                && (!StringUtils.isBlank(requestHeaders.getFirst("ACTION")))) {
            sessionToken = requestHeaders.getFirst("SESS_ID");
            action = requestHeaders.getFirst("ACTION");
        }
        LOG.info("Requested session token. " + (sessionToken != null));
        LOG.info("Requested action. " + action);
        // Missing either value gives 400.
        if ((sessionToken == null) || (action == null)) {
            return new ResponseEntity(HttpStatus.BAD_REQUEST);
        }
        ApplicationCache applicationCache = ApplicationCache.getInstance();
        // Acts only for a cached token and an ACTION equal to LOGOUT in any letter case; an
        // unknown token or another action still returns 200 with nothing changed.
        if ((applicationCache.getCachedData(sessionToken) != null) && (action.equalsIgnoreCase("LOGOUT"))) {
            String userSessionId = applicationCache.getCachedData(sessionToken).getContents().toString();
            // The token is removed first, so it stops working even when session invalidation is
            // turned off.
            applicationCache.removeFromCache(sessionToken);
            // Whether the HTTP session itself ends is controlled by this DefaultResourceProvider
            // flag.
            if (DefaultResourceProvider.FBCC_LOGOUT) {
				invalidateSession(userSessionId);
			}
        }
        LOG.info("logout method: Exit");
        return new ResponseEntity(HttpStatus.OK);
    }

	/**
	 * Audits the logout of the user attached to the given session and invalidates that session.
	 */
	private void invalidateSession(String sessionId) {
		// Does nothing when no active session has the given id together with a turbine.user
		// attribute.
		LOG.info("invalidateSession method: Enter");
		final Collection<HttpSession> activeSessions = TurbineSession.getActiveSessions();
		if (!activeSessions.isEmpty()) {
			HttpSession session;
			User user = null;
			for (Iterator<HttpSession> iterator = activeSessions.iterator(); iterator.hasNext();) {
				session = iterator.next();
				user = (User) session.getAttribute("turbine.user");
				if (user != null && session.getId().equals(sessionId)) {
					LOG.info("Session with id "+sessionId+" exists.");
					GTPUser gtpUser = null;
					gtpUser = (GTPUser) session.getAttribute("turbine.user");
					GTPRunData data;
					try {
						// Builds standalone run data from the Turbine servlet config with no
						// request or response, so the audit can run outside a web request.
						data = (GTPRunData) TurbineRunDataFacade.getService().getRunData(null, null,
								Turbine.getTurbineServletConfig());
						data.setUser(gtpUser);
						// Marks the run data as a logout in the user's language and clears its ACL
						// before auditing.
						data.getParameters().add("user_logged_out", "true");
						data.getParameters().add("user_language", gtpUser.getLanguage());
						data.setACL(null);

						// Audits and saves the context before the session is torn down, while the
						// user is still attached to the run data.
						Audit.audit(data, "Y");
						Audit.saveContext(data);

						// Removes the user, deregisters the session from TurbineSession, then
						// invalidates it, and stops scanning.
						session.removeAttribute("turbine.user");
						TurbineSession.removeSession(session);
						session.invalidate();
						break;
					} catch (TurbineException e) {
						// On a TurbineException the session is left valid and the loop moves on to
						// the remaining sessions.
						LOG.error("Error while invalidating session: " + e, e);
					}
				}
			}
		}
		LOG.info("invalidateSession method: Exit");
	}
}
