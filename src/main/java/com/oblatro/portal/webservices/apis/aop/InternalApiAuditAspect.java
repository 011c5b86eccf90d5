/*
 * Wraps each controller method in the portal controller packages and writes an audit entry for
 * internal API calls before the call proceeds. When internal.api.auditing is false, only
 * updateDashboard and createDashboard are audited, and other methods proceed directly. For audited
 * calls, the method name is mapped to an action code, which is stored on the run data and whose
 * permission decides the audit code written. A failed permission check does not stop the
 * controller call; it only changes the audit code.
 */
package com.oblatro.portal.webservices.apis.aop;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.util.Arrays;

import org.apache.commons.lang.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;

@Aspect
@Order(7)
public class InternalApiAuditAspect {

    @Autowired
    OpenApiRunData openApiRunData;

    private static final Logger LOG = LoggerFactory.getLogger(InternalApiAuditAspect.class);

    private static final String[] METHODS_APPLICABLE = {"updateDashboard", "createDashboard"};

    @Pointcut("within(@org.springframework.stereotype.Controller *)")
    public void controller() {
    }

    @Pointcut("execution(* com.oblatro.portal.webservices.apis.controller..*.*(..)) ")
    public void includePackages() {

    }

    @Around("controller() && includePackages()")
    public Object permissionCheck(final ProceedingJoinPoint joinPoint) throws Throwable {

        String interceptedMethod = joinPoint.getSignature().getName();

        // The setting defaults to true when absent, so every method is audited unless the setting
        // is turned off.
        if (!JetspeedResources.getBoolean("internal.api.auditing", true)) {
            if (!Arrays.asList(METHODS_APPLICABLE).contains(interceptedMethod)) {
                return joinPoint.proceed();
            }
        }

        final GTPRunData data = openApiRunData.getGtpRundata();

        if (data != null && !interceptedMethod.toLowerCase().contains("exceptionhandler")) {

            final String actionCode = GTPRequestActionBinder.getActionCodeFromMethodNameForInternalAPI(interceptedMethod);

            // Methods with no mapped action code are neither audited nor have their action
            // changed.
            if (StringUtils.isNotBlank(actionCode)) {
                LOG.debug("checking user access permissions to resource");

                final String apiPermission = GTPRequestActionBinder.getPermissionFromAction(actionCode);

                // set the action so the audit entry records it
                data.setAction(actionCode);

                // The permission result only chooses which of the two audit codes is written; the
                // call proceeds either way.
                if (OpenAPIUtil.validPermission(apiPermission, data)) {
                    Audit.audit(data, "A");
                } else {
                    Audit.audit(data, "F");
                }

            }
        }

        return joinPoint.proceed();
    }
}
