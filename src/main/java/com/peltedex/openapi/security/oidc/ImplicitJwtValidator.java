package com.peltedex.openapi.security.oidc;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.oauth2.jwt.Jwt;
import org.springframework.security.oauth2.jwt.JwtException;

/**
 * Checks the bearer token of a bank-to-bank (B2B) API call, for APIs that are not behind the
 * resource server filter chain.
 */
public final class ImplicitJwtValidator {

	private ImplicitJwtValidator() {
	}

	/**
	 * Verifies the bearer token of the request against the configured authorization servers.
	 *
	 * @param request the incoming request
	 * @return the verified token
	 * @throws JwtException when the request has no bearer token or the token is not valid
	 */
	public static Jwt validateJwtForB2bAPI(HttpServletRequest request) {
		String token = new FCCBearerTokenResolver().resolve(request);
		if (token == null) {
			throw new JwtException("Bearer token is missing");
		}
		return new FCCMultipleJWKSSupport().decode(token);
	}
}
