/*
 * Request wrapper that AccessTokenVerifierFilter passes down the chain. getHeader sees headers the
 * filter added, getParameterValues serves a session-stored UX token as access_token, and
 * getSession can end other sessions that hold the same token. That last step runs once per
 * request, only when openapi.remove.existing.state is on and the filter set ffdc_access_token; the
 * is_session_removed attribute marks it done.
 */
package com.peltedex.openapi.security.oidc;

import com.oblatro.portal.core.util.JetspeedResources;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpSession;

import org.apache.turbine.services.session.TurbineSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccessTokenParamWrapper extends HttpServletRequestWrapper {

	private static final String UX_ACCESS_TOKEN = "ux_access_token";
	private static final String ACCESS_TOKEN = "access_token";
	private static final String FFDC_ACCESS_TOKEN = "ffdc_access_token";
	private static final boolean REMOVE_EXISTING_SESSION = JetspeedResources
			.getBoolean("openapi.remove.existing.state", false);
	private static final Logger LOG = LoggerFactory.getLogger(AccessTokenParamWrapper.class);
	private static final String IS_SESSION_REMOVED = "is_session_removed";
	/**
	 * Headers added for this request; an entry here hides the wrapped request's header of the same
	 * name.
	 */
	private Map<String, String> headerMap = new HashMap<>();

	public AccessTokenParamWrapper(HttpServletRequest request) {
		super(request);
	}

	@Override
	public String[] getParameterValues(String name) {
		HttpServletRequest request = (HttpServletRequest) getRequest();
		String[] arrToken;
		// getSession on the wrapped request creates a session if none exists, and a stored session
		// token wins over any access_token the client sent.
		if (ACCESS_TOKEN.equals(name) && request.getSession().getAttribute(UX_ACCESS_TOKEN) != null) {
			arrToken = new String[1];
			arrToken[0] = String.valueOf(request.getSession().getAttribute(UX_ACCESS_TOKEN));
			return arrToken;
		}
		return super.getParameterValues(name);
	}

	@Override
	public HttpSession getSession() {
		HttpServletRequest request = (HttpServletRequest) getRequest();
		boolean isSesionRemoved = false;
		if (request.getAttribute(IS_SESSION_REMOVED) != null) {
			isSesionRemoved = (boolean) request.getAttribute(IS_SESSION_REMOVED);
		}
		if (REMOVE_EXISTING_SESSION && !isSesionRemoved && request.getAttribute(FFDC_ACCESS_TOKEN) != null) {
			String tokenFromRequest = String.valueOf(request.getAttribute(FFDC_ACCESS_TOKEN));
			checkAndRemoveExistingSession(request, tokenFromRequest);
			// After the scan the current session is created or reused, tagged with the token and
			// registered with TurbineSession, so a later request with the same token can find it.
			HttpSession session = super.getSession();
			session.setAttribute(FFDC_ACCESS_TOKEN, tokenFromRequest);
			TurbineSession.addSession(session);
			request.setAttribute(IS_SESSION_REMOVED, true);
			return session;
		}
		return super.getSession();
	}

	public void addHeader(String name, String value) {
		headerMap.put(name, value);
	}

	@Override
	public String getHeader(String name) {
		String headerValue = super.getHeader(name);
		if (headerMap.containsKey(name)) {
			headerValue = headerMap.get(name);
		}
		return headerValue;
	}

	/**
	 * Invalidates at most one other active session whose stored token equals the request's; a
	 * session lacking the attribute is read as the text null.
	 */
	private void checkAndRemoveExistingSession(HttpServletRequest request, String tokenFromRequest) {
		Collection<HttpSession> activeSessions = TurbineSession.getActiveSessions();
		LOG.debug("active session size-->{}", activeSessions.size());
		String tokenInSession = null;
		if (!activeSessions.isEmpty()) {
			Iterator<HttpSession> iterator = activeSessions.iterator();
			while (iterator.hasNext()) {
				HttpSession session = iterator.next();
				try {
					tokenInSession = String.valueOf(session.getAttribute(FFDC_ACCESS_TOKEN));
					if (tokenFromRequest.equals(tokenInSession) && !session.getId().equals(request.getSession().getId())) {
						TurbineSession.removeSession(session);
						session.invalidate();
						request.setAttribute(IS_SESSION_REMOVED, true);
						break;
					}
				} catch (Exception e) {
					// A session invalidated by another thread throws on getAttribute; it is
					// skipped and the scan continues.
					LOG.debug("Nothing to worry - session already been invalidated by other thread");
				}
			}
		}
	}

}
