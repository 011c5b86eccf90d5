package com.peltedex.openapi.security.oidc;

import com.oblatro.portal.core.util.JetspeedResources;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.oauth2.jwt.BadJwtException;
import org.springframework.security.oauth2.jwt.Jwt;
import org.springframework.security.oauth2.jwt.JwtDecoder;
import org.springframework.security.oauth2.jwt.JwtException;
import org.springframework.security.oauth2.jwt.JwtValidationException;
import org.springframework.security.oauth2.jwt.NimbusJwtDecoder;

/**
 * JWT decoder that accepts tokens signed by any of the configured authorization servers. The
 * servers are named in spring.security.oidc.authservers; the key set of each one is read from
 * spring.security.oidc.&lt;name&gt;.jwk-set-uri. A token is accepted by the first server whose key
 * set verifies and validates it.
 */
public class FCCMultipleJWKSSupport implements JwtDecoder {

	private static final Logger LOG = LoggerFactory.getLogger(FCCMultipleJWKSSupport.class);

	private static final String AUTH_SERVERS = "spring.security.oidc.authservers";

	private static final String JWK_SET_URI = "spring.security.oidc.%s.jwk-set-uri";

	private final List<JwtDecoder> decoders = new ArrayList<>();

	public FCCMultipleJWKSSupport() {
		String[] authServers = JetspeedResources.getStringAsArray(AUTH_SERVERS);
		if (authServers != null) {
			for (String authServer : authServers) {
				String jwkSetUri = JetspeedResources.getString(String.format(JWK_SET_URI, authServer.trim()), "");
				if (StringUtils.isNotBlank(jwkSetUri)) {
					decoders.add(NimbusJwtDecoder.withJwkSetUri(jwkSetUri).build());
				} else {
					LOG.warn("No key set configured for authorization server " + authServer);
				}
			}
		}
	}

	/**
	 * Decodes and validates the token with each configured key set in turn. When none accepts it,
	 * a BadJwtException (the resource server answers 401 invalid_token) is thrown whose cause is the
	 * last failure; an expired token thus gives a JwtValidationException as cause.
	 */
	@Override
	public Jwt decode(String token) throws JwtException {
		if (decoders.isEmpty()) {
			throw new JwtException("No authorization server key set is configured");
		}
		JwtException lastFailure = null;
		for (JwtDecoder decoder : decoders) {
			try {
				return decoder.decode(token);
			} catch (JwtValidationException e) {
				// The signature matched but a claim check failed, e.g. the token is expired.
				lastFailure = e;
				break;
			} catch (JwtException e) {
				lastFailure = e;
			}
		}
		throw new BadJwtException("Bearer token could not be verified", lastFailure);
	}
}
