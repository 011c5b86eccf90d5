/*
 * Before each intercepted controller method, loads the session user, builds the GTPRunData for the
 * request and response, and stores it in the shared OpenApiRunData that the validation aspects
 * read. After each controller method, if that run data names an action, the interface framework is
 * run for it. With Order(1) this aspect has the highest precedence among these aspects, so its
 * before-advice runs ahead of theirs.
 */
package com.oblatro.portal.webservices.apis.aop;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;

/**
 * Open Api Rundata Aspect which takes care of preparing run data as well as the interface
 * framework i.e pre/postprocess and execute methods. Web service controller classes are forwarded
 * to the framework to process the request.
 */
@Aspect
@Order(1)
public class OpenApiRundataAspect {

 

  @Autowired
  private OpenApiRunData openApiRunData;

  @Autowired
  private GetUserDetails getUserDetails;

  @Autowired
  private RestAPISessionHandler restAPISessionHandler;

  @Autowired
  private HttpServletRequest request;

  @Autowired
  private HttpServletResponse response;

  @Pointcut("within(@org.springframework.stereotype.Controller *)")
  public void controller() {
  }


  /**
   * Excludes these four controllers from run-data building only; the after-advice below uses
   * controller() alone and so still fires for them.
   */
  @Pointcut("!execution(* com.oblatro.portal.webservices.apis.controller.CryptoController.*(..))"
      + " && !execution(* com.oblatro.portal.webservices.apis.controller.ConfigurationController.*(..))"
      + " && !execution(* com.peltedex.openapi.api.alerts.CorporateAlertsApiController.*(..))"
      + " && !execution(* com.peltedex.openapi.api.corporateentity.CorporateEntityApiController.*(..))")
  public void includePackages() {
  }

  @Before("controller() && includePackages()")
  public void buildRunData(JoinPoint joinPoint) throws Exception{
    GTPUser user =  restAPISessionHandler.getGTPUserFromSession(request, null);
    // Run data is rebuilt on every intercepted call and replaces whatever OpenApiRunData held
    // before.
    GTPRunData runData = getUserDetails.getRunData(request, response, user);  
    openApiRunData.setGtpRundata(runData);
  }

  @After("controller()")
  public void runInterfaceFrameWork() throws GTPException {
    // Skips the framework when no run data was built or no action was set during the call.
    if(openApiRunData.getGtpRundata()!=null && StringUtils.isNotBlank(openApiRunData.getGtpRundata().getAction())){
      OpenAPIUtil.runInterface(openApiRunData.getGtpRundata(), openApiRunData.getGtpRundata().getAction());
    }
  }
}
