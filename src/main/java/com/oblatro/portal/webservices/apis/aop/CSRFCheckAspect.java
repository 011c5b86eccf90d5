/*
 * Runs before controller methods in the portal web-service packages, excluding the openapi
 * packages and the login controller, and enforces a CSRF token on state-changing requests. The
 * check applies only when the request has run data and the method is not an exception handler.
 * CSRF checking must be enabled, the Angular homepage or the isSwift2019Enabled flag must be on,
 * and OIDC SSO must be off. For PUT, POST and DELETE, the token is verified by
 * RestAPIUtils.checkCsrfToken, and a failure throws a localized authorisation error.
 */
package com.oblatro.portal.webservices.apis.aop;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;

@Aspect
@Order(4)
public class CSRFCheckAspect {

    @Autowired
    OpenApiRunData openApiRunData;

    @Autowired
    GetUserDetails getUserDetails;

    @Autowired
    RestAPISessionHandler restAPISessionHandler;

    @Autowired
    HttpServletRequest request;

    @Pointcut("within(@org.springframework.stereotype.Controller *)")
    public void controller() {
    }

    @Pointcut("(execution(* com.oblatro.portal.webservices.apis..*.*(..)) || execution(* com.oblatro.portal.trade.webservices.apis..*.*(..))) && !execution(* com.peltedex.openapi..*.*(..)) && !execution(* com.oblatro.portal.webservices.apis.controller.LoginController.*(..))")
    public void includePackages() {

    }

    @Before(value = "controller() && includePackages()")
    public void csrfCheck(final JoinPoint joinPoint) throws Throwable {

        final GTPRunData data = openApiRunData.getGtpRundata();
        String interceptedMethod = joinPoint.getSignature().getName();

        // Methods whose names contain exceptionhandler, in any letter case, are skipped, so error
        // handlers are not blocked by this check.
        if (data != null && !interceptedMethod.toLowerCase().contains("exceptionhandler")) {

            // Only checking the Tokens if Angular homepage enabled and Enabled CSRF is true
            if (DefaultResourceProvider.ENABLE_CSRF_CHECK
                    && (DefaultResourceProvider.ANGULAR_HOMEPAGE || DefaultResourceProvider.isSwift2019Enabled())
                    && !DefaultResourceProvider.OIDC_SSO_ENABLED) {

                // GET and every other HTTP method pass without a token; the method name is
                // compared case-sensitively.
                if (data.getRequest().getMethod().equals("PUT") || data.getRequest().getMethod().equals("POST")|| data.getRequest().getMethod().equals("DELETE") ) {

                    final boolean result = RestAPIUtils.checkCsrfToken(data.getRequest());

                    if (!result) {
                        // The message is always looked up in English, whatever the user's
                        // language.
                        throw new GTPBusinessValidationException(Localization.getString("en", "AUTHORISATION_FAILURE"));
                    }
                }
            }
        }
    }
}
