/*
 * Contract for fetching user authorization details from Turbine request data, reporting failures
 * as GTPException.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.response.UserAuthorizationDetails;

import org.apache.turbine.util.RunData;

public interface UserAuthorizationDetailsService {
  public UserAuthorizationDetails getUserAuthorizationDetails(RunData data) throws GTPException;
}
