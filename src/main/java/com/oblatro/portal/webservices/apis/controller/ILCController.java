/*
 * Implements ILCApi's submitLC by passing the transaction record and the current GTPRunData to the
 * ILCService bean and returning its ILCResponse with status 200.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.util.UUID;

import org.apache.turbine.util.security.TurbineSecurityException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;

@Controller
public class ILCController implements ILCApi {

  /**
   * The qualifier picks the bean named ILCService for this field.
   */
  @Autowired
  @Qualifier("ILCService")
  ILCServiceImpl ilcServiceImpl;

  @Autowired
  OpenApiRunData openAPIRunData;

  @Override
  public ResponseEntity<ILCResponse> submitLC(UUID idempotencyKey, LCTnxRecord tnxRecord) throws GTPException, TurbineSecurityException, PortletException {

    // Any GTPException, TurbineSecurityException or PortletException from the service propagates
    // to the caller unchanged.
    return new ResponseEntity<>(ilcServiceImpl.submitILC(tnxRecord, openAPIRunData.getGtpRundata()), HttpStatus.OK);

  }

}
