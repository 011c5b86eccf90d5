/*
 * Finds the bearer token of a request. It tries the standard Authorization header first and falls
 * back to cookies only when that yields nothing. When neither source gives a non-empty value, it
 * returns null.
 */
package com.peltedex.openapi.security.oidc;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.security.oauth2.server.resource.web.BearerTokenResolver;
import org.springframework.security.oauth2.server.resource.web.DefaultBearerTokenResolver;

/**
 * Resolves the bearer token from the Authorization header, or, when the header carries none,
 * from the ACCESSTOKEN cookie.
 */
public class FCCBearerTokenResolver implements BearerTokenResolver {

	private static final String ACCESS_TOKEN_COOKIE = "ACCESSTOKEN";

	private final DefaultBearerTokenResolver headerResolver = new DefaultBearerTokenResolver();

	@Override
	public String resolve(HttpServletRequest request) {
		// The default resolver parses the Bearer header; a null or empty result falls through to
		// the cookie lookup.
		String token = headerResolver.resolve(request);
		if (StringUtils.isNotEmpty(token)) {
			return token;
		}
		Cookie[] cookies = request.getCookies();
		// getCookies returns null when the request has no cookies. The first ACCESSTOKEN cookie
		// with a non-empty value wins; empty ones are skipped.
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				if (ACCESS_TOKEN_COOKIE.equals(cookie.getName()) && StringUtils.isNotEmpty(cookie.getValue())) {
					return cookie.getValue();
				}
			}
		}
		return null;
	}
}
