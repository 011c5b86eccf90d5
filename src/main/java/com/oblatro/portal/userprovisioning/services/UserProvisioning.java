package com.oblatro.portal.userprovisioning.services;

import org.apache.turbine.services.TurbineServices;

public class UserProvisioning
{
   public static final String SERVICE_NAME = "UserProvisioningService";

   /**
    * Fetch the service instance.
    * @return a user provisioning service instance.
    */
   public static UserProvisioningService getInstance()
   {
      // The service must be registered under SERVICE_NAME, and it must implement
      // UserProvisioningService or this cast fails.
      return (UserProvisioningService) TurbineServices.getInstance().getService(SERVICE_NAME);
   }
}
