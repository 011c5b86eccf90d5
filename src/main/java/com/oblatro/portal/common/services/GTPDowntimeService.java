package com.oblatro.portal.common.services;

import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;

public interface GTPDowntimeService extends Service {
   /**
    * The registered name differs from the interface name: the service is looked up as
    * DowntimeService, not GTPDowntimeService.
    */
   public static final String SERVICE_NAME = "DowntimeService";

    /**
     * Check if the portal is up or down.
     * @param rundata data
     * @throws GTPException if the portal is down
     */
    void isPortalDown(RunData rundata) throws GTPException;

    /**
     * For the current user, check if he is allowed to go on while the portal is down.
     *
     * @param rundata data of request
     * @throws GTPException if the user is not allowed to go on
     */
    void isPortalDownForSession(RunData rundata) throws GTPException;

}
