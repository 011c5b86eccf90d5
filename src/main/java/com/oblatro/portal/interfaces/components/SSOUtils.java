/*
 * Issues a single sign-on token for a user and ties it to the current HTTP session.
 * generateTokenAndSetInSession takes the run data and the user from a JSON object and builds a
 * token from the user. It stores a cached object wrapping the session id under that token in the
 * shared application cache, so the cache maps each token to a session id. It then copies the value
 * of any incoming JSESSIONID cookie into the session attribute of the same name, and returns the
 * token.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tools.SecuredTokenUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.ApplicationCache;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.turbine.services.cache.CachedObject;
import org.json.JSONObject;
import org.slf4j.LoggerFactory;

public class SSOUtils {
	
	 /** The Constant LOG. */
    private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(SSOUtils.class);
	/** The Constant USER_DATA. */
	private static final String USER_DATA= "userData";
	
	
	/**
	 * Used both as the cookie name to match and as the session attribute key for its value.
	 */
	private static final String JSESSIONID= "JSESSIONID";
	
	 /**
     * Generate secure token for the user, store the session id in cache under it and set the JSESSIONID cookie value in session
     *
     * @param obj - holds the run data and the user data
     * @return secure token string
     * @throws GTPException
     */
    public static String generateTokenAndSetInSession (JSONObject obj ) 
			throws GTPException {

			// The object must hold "runData" as a GTPRunData and "userData" as a GTPUser; a
			// missing key makes JSONObject.get throw, and a value of another type fails the cast.
			final GTPRunData rData = (GTPRunData) obj.get("runData");
			// getSession() creates a session when none exists, so a session id is always available
			// here.
			final HttpSession session = rData.getRequest().getSession();
			 
			final String sessionId = session.getId();
			
			if (LOG.isDebugEnabled()) {
			LOG.debug("Session Id: {} ", sessionId);
			}
			
		
			String securedToken = null;
		
			// The cached value is the session id, not the user, so a lookup by token gives back
			// the session.
			CachedObject cachedObject = new CachedObject(sessionId);
			
			ApplicationCache applicationCache = ApplicationCache.getInstance();
			final GTPUser userData = (GTPUser) obj.get("userData");
			// The token serves as the cache key below and as the return value.
			securedToken = SecuredTokenUtils.generateSecurityToken(userData);
			if (LOG.isDebugEnabled()) {
			LOG.debug("creating new sso token");
			}
			// Any entry already held under this token is cleared before the new session id is
			// stored.
			applicationCache.removeFromCache(securedToken);
			if (LOG.isDebugEnabled()) {
			LOG.debug("applicationCache get before setting: {} ",applicationCache.getCachedData(securedToken));
			}
			applicationCache.updateCacheData(securedToken,cachedObject);
			if (LOG.isDebugEnabled()) {
			LOG.debug("applicationCache get: {} ",applicationCache.getCachedData(securedToken));
			LOG.debug("applicationCache session ID get: {} ",applicationCache.getCachedData(securedToken).getContents().toString());
			}
			
			final HttpServletRequest request = rData.getRequest();
			final Cookie cookies[] = request.getCookies();
			
			// getCookies() returns null when the request has no cookies; the empty array then
			// makes the loop run zero times, and no attribute is set.
			for (Cookie cookie : cookies == null ? new Cookie[0] : cookies) {
				if (LOG.isDebugEnabled()) {
				LOG.debug("Setting cookie in BenefeciaryProcessor");
				}
				// Each matching cookie overwrites the attribute, so if a request carries two
				// JSESSIONID cookies, the later one's value is the one kept.
				if (cookie.getName() != null && cookie.getName().equals(JSESSIONID)) {
					if (LOG.isDebugEnabled()) {
						LOG.debug("JsessionId used during redirection to FCM ...");
					}
					rData.getRequest().getSession().setAttribute(JSESSIONID, cookie.getValue());
					if (LOG.isDebugEnabled()) {
						LOG.debug("After setting cookie in user Session -> BenefeciaryProcessor");
					}
					session.setAttribute(JSESSIONID, cookie.getValue());
					if (LOG.isDebugEnabled()) {
						LOG.debug("After Setting cookie in session -> BenefeciaryProcessor");
					}
				}
			}
			
			return securedToken;
			
	}

}
