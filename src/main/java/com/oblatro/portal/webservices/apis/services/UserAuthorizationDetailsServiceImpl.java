/*
 * Serves user authorization details by passing the Turbine request data to an injected repository
 * and returning what it gives back. The only field is that repository.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.response.UserAuthorizationDetails;
import com.oblatro.portal.webservices.apis.repository.UserAuthorizationDetailsRepository;

import org.apache.turbine.util.RunData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserAuthorizationDetailsServiceImpl implements UserAuthorizationDetailsService {
  /**
   * Spring injects this before use; the method calls it without a null check.
   */
  @Autowired
  private UserAuthorizationDetailsRepository userAuthorizationDetailsRepository;

  @Override
  public UserAuthorizationDetails getUserAuthorizationDetails(RunData data) throws GTPException {

    // Every call returns the repository result without storing it.
    UserAuthorizationDetails details =
        userAuthorizationDetailsRepository.getUserAuthorizationDetails(data);

    return details;
  }

}
