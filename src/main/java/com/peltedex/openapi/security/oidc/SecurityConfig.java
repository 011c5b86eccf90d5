/*
 * Secures the REST servlet's OAuth authorize endpoint with a Spring Security chain, ordered first,
 * that covers only that path, requires an authenticated user there and points login to /portal. A
 * CustomSecurityFilter placed ahead of the username/password filter authenticates those requests
 * through the manager from authenticationManagerBean, which configure(auth) builds on the custom
 * provider. The custom user details service is added to the global builder when the context is
 * set. Paths come from restapi.servleturi, read once at class load.
 */
package com.peltedex.openapi.security.oidc;

import com.oblatro.portal.core.util.JetspeedResources;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.annotation.Order;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;

/**
 * A Configuration class which extends {@link WebSecurityConfigurerAdapter} to
 * add custom security Configuration
 *
 */
@Configuration
@EnableWebSecurity
@Lazy
@Order(1)
public class SecurityConfig extends WebSecurityConfigurerAdapter  {

    /**
     * Custom Authentication Provider implementation
     */
    @Autowired
    AuthenticationProvider customAuthProvider;
    /**
     * Servlet name prepended to api request uri
     */
    private static final String RESTAPI_URL = JetspeedResources.getString("restapi.servleturi");
    /**
     * Custom User Details Service
     */
    @Autowired
    private CustomUserDetailsService customUserDetailsService;
    /**
     * Logger configuration
     */
    private static final Logger LOG = LoggerFactory.getLogger(SecurityConfig.class);

    @Override
    protected void configure(HttpSecurity http) throws Exception {
        // The pattern is a slash, the servlet name, then /oauth/authorize, so a property value of
        // api gives /api/oauth/authorize. customSecurityFilter builds the same string, so change
        // both together.
        StringBuilder prefixBuilder = new StringBuilder("/");
        prefixBuilder.append(RESTAPI_URL);
        prefixBuilder.append("/oauth/authorize");

        StringBuilder jwksPrefixBuilder = new StringBuilder("/");
        jwksPrefixBuilder.append(RESTAPI_URL);
        jwksPrefixBuilder.append("/oauth/jwks.json");
        // requestMatchers narrows the whole chain to the authorize pattern, so requests to other
        // URLs are not handled by it. Unauthenticated users are sent to /portal, which is
        // permitted.
        http.addFilterBefore(customSecurityFilter(), UsernamePasswordAuthenticationFilter.class).authorizeRequests()
                .antMatchers(jwksPrefixBuilder.toString()).permitAll()
                .antMatchers(prefixBuilder.toString()).authenticated()
                .and()
                .requestMatchers().antMatchers(prefixBuilder.toString())
                .and()
                .formLogin().loginPage("/portal").permitAll();
    }

    @Override
    protected void configure(AuthenticationManagerBuilder auth) throws Exception {
        // The manager exposed below, which the custom filter uses, is built from this provider.
        auth.authenticationProvider(customAuthProvider);
    }

    /**
     * Not a bean: each call creates a new filter, and configure calls it once while building the
     * chain.
     */
    public CustomSecurityFilter customSecurityFilter() throws Exception {
        StringBuilder prefixBuilder = new StringBuilder("/");
        prefixBuilder.append(RESTAPI_URL);
        prefixBuilder.append("/oauth/authorize");
        CustomSecurityFilter filter = new CustomSecurityFilter();
        filter.setAuthenticationManager(authenticationManagerBean());
        // The matcher decides which requests the filter tries to authenticate, here only the
        // authorize path.
        filter.setRequiresAuthenticationRequestMatcher(new AntPathRequestMatcher(prefixBuilder.toString()));
        return filter;
    }

    /**
     * Exposed as a bean so other components can inject the manager built from configure(auth).
     */
    @Bean
    @Override
    public AuthenticationManager authenticationManagerBean() throws Exception {
        return super.authenticationManagerBean();
    }

    @Autowired
    @Override
    public void setApplicationContext(final ApplicationContext applicationContext) {
        super.setApplicationContext(applicationContext);
        // register the custom user details service on the global authentication builder
        final AuthenticationManagerBuilder globalAuthBuilder = applicationContext
                .getBean(AuthenticationManagerBuilder.class);
        // A failure here is only logged, and startup continues without the user details service on
        // the global builder.
        try {
            globalAuthBuilder
            .userDetailsService(customUserDetailsService);
        } catch (Exception ex) {
            LOG.error(ex.getMessage(), ex);
        }
    }
}
