/*
 * Filter that, for requests matching its RequestMatcher, turns a portal user already logged in on
 * the HTTP session into a Spring Security authentication. The user stored under turbine.user is
 * re-authenticated through the AuthenticationManager with a principal built from name, separator
 * and company abbreviation. The resulting SecurityContext is stored both in SecurityContextHolder
 * and in the session. Both setters must be called before the filter handles a request.
 */
package com.peltedex.openapi.security.oidc;

import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPUser;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.WebAuthenticationDetails;
import org.springframework.security.web.util.matcher.RequestMatcher;
import org.springframework.web.filter.GenericFilterBean;

public class CustomSecurityFilter extends GenericFilterBean {

	private AuthenticationManager authenticationManager;
	private RequestMatcher requiresAuthenticationRequestMatcher;

	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain filterChain)
			throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) res;
		// Non-matching requests pass through untouched, and no session is created for them.
		if (!requiresAuthentication(request)) {
			filterChain.doFilter(request, response);
			return;
		}
		GTPUser user = null;
		if (request.getSession().getAttribute("turbine.user") != null) {
			user = (GTPUser) request.getSession().getAttribute("turbine.user");
			// A session user who has not logged in leaves the request unauthenticated here, and
			// the chain still runs.
			if (user.hasLoggedIn()) {
				StringBuilder userCompBuilder = new StringBuilder();
				userCompBuilder.append(user.getName());
				userCompBuilder.append(JetspeedResources.getString("oidc.username.compabbvname.separator"));
				userCompBuilder.append(user.getCompany_abbv_name());
				// The principal is the StringBuilder itself, not a String; with name u1, separator
				// S and abbreviation c1 it reads u1Sc1.
				Authentication authReq = new UsernamePasswordAuthenticationToken(userCompBuilder, user.getPassword());
				((UsernamePasswordAuthenticationToken) authReq)
						.setDetails(new WebAuthenticationDetails((HttpServletRequest) request));
				// An AuthenticationException from the manager is not caught, so it leaves doFilter
				// before the chain continues.
				Authentication auth = getAuthenticationManager().authenticate(authReq);
				SecurityContext sc = SecurityContextHolder.getContext();
				sc.setAuthentication(auth);
				// Storing the context under SPRING_SECURITY_CONTEXT in the session lets later
				// requests on the same session find it.
				request.getSession().setAttribute("SPRING_SECURITY_CONTEXT", sc);
			}
		}
		filterChain.doFilter(request, response);
	}

	public AuthenticationManager getAuthenticationManager() {
		return authenticationManager;
	}

	public void setAuthenticationManager(AuthenticationManager authenticationManager) {
		this.authenticationManager = authenticationManager;
	}

	public RequestMatcher getRequiresAuthenticationRequestMatcher() {
		return requiresAuthenticationRequestMatcher;
	}

	public void setRequiresAuthenticationRequestMatcher(RequestMatcher requiresAuthenticationRequestMatcher) {
		this.requiresAuthenticationRequestMatcher = requiresAuthenticationRequestMatcher;
	}

	/**
	 * Throws NullPointerException if setRequiresAuthenticationRequestMatcher was never called.
	 */
	private boolean requiresAuthentication(HttpServletRequest request) {
		return requiresAuthenticationRequestMatcher.matches(request);
	}

}
