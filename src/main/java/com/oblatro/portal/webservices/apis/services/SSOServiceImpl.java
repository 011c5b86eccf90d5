/*
 * Issues a single sign-on token tied to the HTTP session and writes session settings into response
 * headers. generateToken reuses or creates the token kept in the SSOTOKEN session attribute and
 * maps it to the session id in the application cache. It also copies the JSESSIONID cookie value
 * into the session. setHeader later reads that JSESSIONID attribute and the user stored under
 * turbine.user, so it relies on both being present in the session.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.SecuredTokenUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.ApplicationCache;
import com.oblatro.portal.core.project.util.DateUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.webservices.apis.config.AuthenticationStatus;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.turbine.services.cache.CachedObject;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

@Service("SSOServiceImpl")
public class SSOServiceImpl implements SSOService{

	/** The Constant LOG. */
    private static final Logger LOG = LoggerFactory.getLogger(SSOServiceImpl.class);

	@Override
	public String generateToken(RunData runData) throws GTPException {

		Map<String, String> tokenValueMap = new HashMap<>();
		JSONObject jsonValue = null;
		GTPUser user = null;
		HttpServletRequest request = runData.getRequest();
		// getSession() returns the existing session or creates one, so a session always exists
		// from here on.
		HttpSession session = request.getSession();
		if( runData.getUser() != null ) {
			user = (GTPUser) runData.getUser();
		}
		if(user != null) {
			String securedToken = null;
			ApplicationCache applicationCache = ApplicationCache.getInstance();
			// The token is made once per session and reused, so repeated calls in one session
			// return the same value.
			if (session.getAttribute ("SSOTOKEN") != null){
				securedToken = session.getAttribute ("SSOTOKEN").toString ();
			} else {
				//generate access token
				 securedToken = SecuredTokenUtils.generateSecurityToken(user);
				 //set access token as session param
				 session.setAttribute ("SSOTOKEN", securedToken);
			}
			//store access token as key and sessionid as value mapping into APPLICATION CACHE java object
			 applicationCache.removeFromCache(securedToken);
			 // The old entry for this token is removed just before, so the cache maps the token
			 // only to the current session id.
			 applicationCache.updateCacheData(securedToken, new CachedObject(session.getId()));
			tokenValueMap.put("SSOTOKEN", securedToken);
			 jsonValue = new JSONObject(tokenValueMap);
		}

		// The cookie step runs whether or not a user is signed in.
		Cookie cookies[] = request.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				if (cookie.getName() != null && cookie.getName().equals("JSESSIONID")) {
					if(LOG.isDebugEnabled()) {
						LOG.debug("Jsession Id passed durin redirection to FCM ...");
					}
					// If several JSESSIONID cookies are sent, the last one in the array is the one
					// stored.
					session.setAttribute("JSESSIONID", cookie.getValue());
				}
			}
		}

		// With no user the result is an empty string; otherwise it is JSON with a single SSOTOKEN
		// member.
		return jsonValue !=null ? jsonValue.toString():"";
	}


	@Override
	public String validateToken(RunData data) {
		// Always returns null; no validation happens here.
		return null;
	}

	@Override
	public void setHeader(HttpHeaders headers, HttpSession session, String sessionToken) {

		GTPUser user = (GTPUser) session.getAttribute("turbine.user");
		// Prefers the original user name and falls back to the plain user name when it is null.
		String loginId = user.getOrgUsername() != null ? user.getOrgUsername() : user.getUserName();
		// The last login time is sent in ISO format in GMT.
		String userLastLogin = DateUtils.convertDatetoISOFormat(user.getLastLogin(), "GMT");
		String delimeter = DefaultResourceProvider.SSO_DELIMETER;
		headers.add("SESSION_TIME_OUT", String.valueOf(DefaultResourceProvider.SESSION_TIME_OUT));
		headers.add("SESSION_IDLE_TIME_OUT", String.valueOf(DefaultResourceProvider.SESSION_IDLE_TIME_OUT));
		headers.add("SESSION_MAX_DURATION", String.valueOf(DefaultResourceProvider.SESSION_MAX_DURATION));
		headers.add("SESSION_MAX_DURATION_ALERT", String.valueOf(DefaultResourceProvider.SESSION_MAX_DURATION_ALERT));
		headers.add("USER_LAST_LOGIN", userLastLogin);
		headers.add("SESS_ID", sessionToken);
		LOG.info("after setting sessionToken in response header");
		if (session.getAttribute("JSESSIONID") != null) {

			String jsessionId = (String)session.getAttribute("JSESSIONID");
			LOG.info("JSESSIONID Found in session authenticate API");
			// Sends the saved session id back as a Cookie header of the form JSESSIONID=value.
			headers.add("Cookie", new StringBuilder("JSESSIONID=").append(jsessionId).toString());
		}

		// UID joins login id, delimiter and company abbreviation, for example user1 then the
		// delimiter then ABC.
		headers.add("UID", loginId.concat(delimeter.concat(user.getCompany_abbv_name())));
		// Uses set rather than add, so any STATUS value already in the headers is replaced.
		headers.set("STATUS", Integer.toString(AuthenticationStatus.SUCCESS.getCode()));
	}

}
