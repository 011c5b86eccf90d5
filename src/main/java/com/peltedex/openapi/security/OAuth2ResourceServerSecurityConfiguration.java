package com.peltedex.openapi.security;

import com.peltedex.openapi.security.oidc.AccessTokenVerifierFilter;
import com.peltedex.openapi.security.oidc.FCCBearerTokenResolver;
import com.peltedex.openapi.security.oidc.FCCMultipleJWKSSupport;
import com.oblatro.portal.core.util.JetspeedResources;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.builders.WebSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.oauth2.jwt.JwtDecoder;
import org.springframework.security.web.csrf.CsrfFilter;

@Configuration
@EnableWebSecurity
@Lazy
public class OAuth2ResourceServerSecurityConfiguration extends WebSecurityConfigurerAdapter {

	private static final Logger LOG = LoggerFactory.getLogger(OAuth2ResourceServerSecurityConfiguration.class);
	private static final String RESTPORTAL = "/restportal/**";

	@Override
	public void configure(WebSecurity web) throws Exception {
		if (JetspeedResources.getBoolean("oidc.enabled", false)) {
			web.ignoring()
					.antMatchers(JetspeedResources.getStringAsArray("oidc.excluded.restapi.endpoints"));
		}else if(JetspeedResources.getBoolean("restapi.use.stateful.session" , false)								 ) {
			web.ignoring().antMatchers(RESTPORTAL);
		}
	}

	@Override
	protected void configure(HttpSecurity http) throws Exception {
		LOG.debug("OAuth2ResourceServerSecurityConfiguration Initialization start");
		http
				.authorizeRequests().antMatchers(RESTPORTAL).authenticated().and().requestMatchers().antMatchers(RESTPORTAL).and()
				.addFilterBefore(new AccessTokenVerifierFilter(), CsrfFilter.class).oauth2ResourceServer().bearerTokenResolver(new FCCBearerTokenResolver()).jwt();
		LOG.debug("OAuth2ResourceServerSecurityConfiguration Initialization end");
	}

	/**
	 * Supplies the JwtDecoder that oauth2ResourceServer().jwt() uses to decode bearer tokens.
	 */
	@Bean
	public JwtDecoder jwtDecoder() {
		LOG.debug("OAuth2ResourceServerSecurityConfiguration JWTDecoder Bean Initialization");
		return new FCCMultipleJWKSSupport();
	}
}
