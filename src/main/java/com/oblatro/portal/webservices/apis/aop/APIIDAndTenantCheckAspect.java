/*
 * Runs before controller methods in the openapi packages and checks the caller's JWT, but only
 * when OIDC is enabled and the request carries neither a session UX token nor an Authorization
 * header. The API id mapped from the method name must appear in the token's API-id scope claim.
 * The token's tenant claim must appear in the configured tenant list. Either miss throws
 * UnauthorizedException.
 */
package com.oblatro.portal.webservices.apis.aop;

import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;

import java.util.Arrays;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.jwt.Jwt;

@Aspect
@Order(8)
public class APIIDAndTenantCheckAspect {

    @Autowired
    HttpServletRequest httpServletRequest;

    /**
     * Session attribute whose presence skips both checks below.
     */
    private static final String UX_ACCESS_TOKEN = "ux_access_token";

    public static final String APIID_SCOPE = DefaultResourceProvider.OPEN_APIID_CHECK_SCOPE;

    public static final String TENANT = DefaultResourceProvider.OPEN_API_FFDC_TENANT;
    
    private static final String UNAUTHORIZED = "unauthorized";

    @Pointcut("within(@org.springframework.stereotype.Controller *)")
    public void controller() {
    }

	@Pointcut("execution(* com.peltedex.openapi..*.*(..))")
	public void includePackages() {

	}

	@Before(value = "controller() && includePackages()")
	public void validateApiIDandTenant(JoinPoint jp) throws UnauthorizedException {

		// Only checked with OIDC enabled, when there is no UX access token in the session and no Authorization header
		if (DefaultResourceProvider.OIDC_ENABLED && Objects.isNull(httpServletRequest.getSession().getAttribute(UX_ACCESS_TOKEN))
				&& StringUtils.isEmpty(httpServletRequest.getHeader("Authorization"))) {

			// getting API-ID
			String api = GTPRequestActionBinder.getApiId(jp.getSignature().getName());

			// get apiid-scope from the access token JWT claims
			if (!api.isEmpty()) {
				String scope = ((Jwt) SecurityContextHolder.getContext().getAuthentication().getPrincipal()).getClaims()
						.get(APIID_SCOPE).toString();

				if (!containsToken(scope, api)) {
					throw new UnauthorizedException(UNAUTHORIZED);
				}
			}

			// Tenant check
			String tenantInfo = ((Jwt) SecurityContextHolder.getContext().getAuthentication().getPrincipal()).getClaims()
					.get("tenant").toString();

			// Here the configured tenant list is the list being searched and the claim is the
			// value, the reverse of the scope check above.
			if (!containsToken(TENANT, tenantInfo)) {
				throw new UnauthorizedException(UNAUTHORIZED);
			}
		}
	}

	/**
	 * Splits the list on any run of whitespace, commas or square brackets, so both "a, b" and "[a
	 * b]" yield the tokens a and b, then tests for exact membership. An empty value never matches,
	 * which also covers the empty first token produced by a leading bracket.
	 */
	private static boolean containsToken(String list, String value) {
		return !value.isEmpty() && Arrays.asList(list.split("[\\s,\\[\\]]+")).contains(value);
	}
}
