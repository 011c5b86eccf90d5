/*
 * Servlet filter that, while oidc.enabled is true, prepares the bearer token before the OAuth2
 * resource server reads it. It wraps the request in AccessTokenParamWrapper and takes the token
 * from the Authorization header, or else from the ACCESSTOKEN cookie. It may swap an expired token
 * for a fresh one and write that back as header and cookie, and it rejects tokens whose client_id
 * differs from ux.client.id. Without a bearer token it can load a token into the session instead,
 * and the wrapper is always what goes down the chain.
 */
package com.peltedex.openapi.security.oidc;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.webservices.apis.exception.OAuthTokenException;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.JWTParser;

import java.io.IOException;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.oauth2.core.OAuth2Error;
import org.springframework.security.oauth2.jwt.JwtException;
import org.springframework.security.oauth2.jwt.JwtValidationException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.filter.GenericFilterBean;

public class AccessTokenVerifierFilter extends GenericFilterBean {
	private static final Logger LOG = LoggerFactory.getLogger(AccessTokenVerifierFilter.class);
	/**
	 * This and the other JetspeedResources-backed constants are read once at class load, while
	 * oidc.enabled is read on every request in doFilter.
	 */
	private static final String UX_CLIENT_ID = JetspeedResources.getString("ux.client.id", "");
	/**
	 * Accepts the scheme in any case and keeps trailing = padding out of the group: "Bearer
	 * abc.def==" yields the token abc.def.
	 */
	private static final Pattern AUTHORIZATION_PATTERN = Pattern.compile("^Bearer (?<token>[a-zA-Z0-9-._~+/]+)=*$",
			Pattern.CASE_INSENSITIVE);
	private static final String CLAIAM_ID = "client_id";
	private static final String GET_TOKEN_ENDPOINT = JetspeedResources
			.getString("ux.get.token.url", "");
	private static final String UX_ACCESS_TOKEN = "ux_access_token";
	private static final boolean IS_GET_TOKEN_ENABLE = JetspeedResources
			.getBoolean("ux.enable.get.token", false);
	private static final String FFDC_ACCESS_TOKEN = "ffdc_access_token";
	private static final boolean REMOVE_EXISTING_SESSION = JetspeedResources
			.getBoolean("openapi.remove.existing.state", false);
	private static final String BEARER = "Bearer ";
	private static final String REFRESH_TOKEN = "refresh_token";
	private static final String YES = "YES";
	private static final String UX_ACCESS_TOKEN_URL = "ux.get.token.url";

	@Override
	public void doFilter(final ServletRequest servletRequest, final ServletResponse servletResponse,
			final FilterChain filterChain) throws IOException, ServletException {

		final AccessTokenParamWrapper request = new AccessTokenParamWrapper((HttpServletRequest) servletRequest);
		final HttpServletResponse response = (HttpServletResponse) servletResponse;
		if (JetspeedResources.getBoolean("oidc.enabled", false)) {
			String strClientId;
			String strCookieName;
			String bearerToken = request.getHeader(HttpHeaders.AUTHORIZATION);
			// A missing header falls back to the cookie, and the header added here is what later
			// getHeader calls on the wrapper return.
			if (bearerToken == null) {
				final String token = getBearerTokenFromCookie(request);
				if (StringUtils.isNotEmpty(token)) {
					bearerToken = BEARER + token;
					request.addHeader(HttpHeaders.AUTHORIZATION, bearerToken);
				}
			}
			// startsWithIgnoreCase is false for null or another scheme, so such requests go to the
			// session-token branch when it is enabled.
			if (StringUtils.startsWithIgnoreCase(bearerToken, "bearer")) {
				String accessToken = resolveFromAuthorizationHeader(request);
				if (DefaultResourceProvider.UX_ENABLE_ACCESS_TOKEN) {
					// A non-empty result means the current token was rejected as expired and
					// replaced; otherwise the existing token is kept.
					final String newtoken = validateJWTAccessToken(accessToken, request, response);
					if (StringUtils.isNotEmpty(newtoken)) {
						accessToken = newtoken;
						request.addHeader(HttpHeaders.AUTHORIZATION, BEARER + accessToken);
						strCookieName = "ACCESSTOKEN";
						// The refreshed token replaces the browser cookie so the next request
						// starts with it; HttpOnly keeps it from page scripts, and Secure is added
						// only when configured.
						Cookie cookie = new Cookie(strCookieName, accessToken);
						cookie.setPath("/");
						cookie.setHttpOnly(true);
						if (DefaultResourceProvider.UX_COOKIE_ACCESS_TOKEN_SECURE) {
							cookie.setSecure(true);
						}
						response.addCookie(cookie);
					}
				}
				try {
					strClientId = decodeAccessTokenAndGetClientId(accessToken);
					// A token with no client_id claim passes this check; only a present, different
					// client_id is refused.
					if (StringUtils.isNotEmpty(strClientId) && !UX_CLIENT_ID.equals(strClientId)) {
						LOG.debug("ux client id present in the token ");
						LOG.error("UX user client Id doesn't match with the client Id provided by the Auth Server");
						throw new OAuthTokenException(
								"UX user client Id doesn't match with the client Id provided by the Auth Server");
					} else if (REMOVE_EXISTING_SESSION && StringUtils.isBlank(strClientId)) {
						request.setAttribute(FFDC_ACCESS_TOKEN, accessToken);
					}
				} catch (final JwtException failed) {
					throw new OAuthTokenException("Bearer token is malformed/expired", failed.getCause());
				}
			} else if (IS_GET_TOKEN_ENABLE) {
				addOrGetTokenFromSession(request);
			}
		}
		filterChain.doFilter(request, response);
	}

	public String getBearerTokenFromCookie(HttpServletRequest request) {
		Cookie[] cookies = request.getCookies();
		if (cookies == null) {
			return "";
		}
		for (Cookie cookie : cookies) {
			if ("ACCESSTOKEN".equals(cookie.getName())) {
				return cookie.getValue();
			}
		}
		return "";
	}

	/**
	 * Only a JwtException caused by a JwtValidationException with a "Jwt expired" error triggers a
	 * refresh; success and every other failure return an empty string.
	 */
	private String validateJWTAccessToken(final String token, final HttpServletRequest request,
			final HttpServletResponse response) {
		final FCCMultipleJWKSSupport fCCMultipleJWKSSupport = new FCCMultipleJWKSSupport();
		try {
			fCCMultipleJWKSSupport.decode(token);
		} catch (final JwtException ex) {
			if ((ex.getCause() != null) && (ex.getCause() instanceof JwtValidationException)) {
				final JwtValidationException validationException = (JwtValidationException) ex.getCause();
				for (final OAuth2Error oauthError : validationException.getErrors()) {
					if (oauthError.getDescription().contains("Jwt expired")) {
						return getNewAccessToken(request);
					}
				}
			}
		}
		return "";
	}

	/**
	 * GET to the token URL forwarding the caller's cookies plus a refresh_token: YES header; the
	 * body is the new token, and RestTemplate errors propagate out of doFilter.
	 */
	private String getNewAccessToken(final HttpServletRequest request) {
		final HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
		headers.add(HttpHeaders.COOKIE, request.getHeader(HttpHeaders.COOKIE));
		headers.add(REFRESH_TOKEN, YES);
		final HttpEntity<String> requestEntity = new HttpEntity<String>(headers);
		final RestTemplate restTemplate = new RestTemplate();
		final ResponseEntity<String> authRequestResult = restTemplate
				.exchange(JetspeedResources.getString(UX_ACCESS_TOKEN_URL, ""), HttpMethod.GET, requestEntity,
						String.class);
		return authRequestResult.getBody();
	}

	/**
	 * The first call fetches a token into the session; after that the stored token is reparsed and
	 * refetched only if parsing fails.
	 */
	private void addOrGetTokenFromSession(final HttpServletRequest request) {
		if (request.getSession().getAttribute(UX_ACCESS_TOKEN) == null) {
			request.getSession().setAttribute(UX_ACCESS_TOKEN, getToken(request));
		} else {
			try {
				final String accessToken = String.valueOf(request.getSession().getAttribute(UX_ACCESS_TOKEN));
				decodeAccessTokenAndGetClientId(accessToken);
			} catch (OAuthTokenException e) {
				request.getSession().setAttribute(UX_ACCESS_TOKEN, getToken(request));
			}
		}
	}

	/**
	 * Returns an empty string when there is no header and throws OAuthTokenException when the
	 * header does not match AUTHORIZATION_PATTERN.
	 */
	private String resolveFromAuthorizationHeader(HttpServletRequest request) {
		if (request.getHeader(HttpHeaders.AUTHORIZATION) != null) {
			final Matcher matcher = AUTHORIZATION_PATTERN.matcher(request.getHeader(HttpHeaders.AUTHORIZATION));
			if (!matcher.matches()) {
				LOG.error("Bearer token is malformed");
				throw new OAuthTokenException("Bearer token is malformed");
			}
			return matcher.group("token");
		}
		return "";
	}

	/**
	 * JWTParser only parses the token, so this reads client_id without checking signature or
	 * expiry; a parse failure, including a non-string client_id, becomes OAuthTokenException.
	 */
	private String decodeAccessTokenAndGetClientId(String accessToken) {
		String strClientId = null;
		try {
			final JWTClaimsSet jwtClaimsSet = JWTParser.parse(accessToken).getJWTClaimsSet();
			if (jwtClaimsSet != null) {
				strClientId = jwtClaimsSet.getStringClaim(CLAIAM_ID);
			}
		} catch (final ParseException failed) {
			LOG.error("Bearer token is expired/malformed");
			throw new OAuthTokenException("Bearer token is expired/malformed", failed.getCause());
		}
		return strClientId;

	}

	/**
	 * Same GET as getNewAccessToken, but to the URL captured at class load and without the
	 * refresh_token header.
	 */
	private String getToken(final HttpServletRequest request) {
		final HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
		headers.add(HttpHeaders.COOKIE, request.getHeader(HttpHeaders.COOKIE));
		final HttpEntity<String> requestEntity = new HttpEntity<String>(headers);
		final RestTemplate restTemplate = new RestTemplate();
		final ResponseEntity<String> authRequestResult = restTemplate.exchange(GET_TOKEN_ENDPOINT, HttpMethod.GET,
				requestEntity, String.class);
		return authRequestResult.getBody();
	}

}
