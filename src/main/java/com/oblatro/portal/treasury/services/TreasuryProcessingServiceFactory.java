package com.oblatro.portal.treasury.services;

import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This Class finds the processing service based on the passed 'Enum' value
 * 
 * 
 */
public class TreasuryProcessingServiceFactory
{

    private static final Logger LOG = LoggerFactory.getLogger(TreasuryProcessingServiceFactory.class);

    /**
     * Each constant needs a case below and a service registered under the matching name.
     */
    public static enum SERVICETYPE
    {
        FX, XO, TD, LA
    }

    /**
     * These names must match the Turbine service registration; a lookup that fails or returns
     * another type fails at the cast.
     */
    private static final String FX_PROCESSING_SERVICE = "FXProcessingService";
    private static final String XO_PROCESSING_SERVICE = "XOProcessingService";
    private static final String TD_PROCESSING_SERVICE = "TDProcessingService";
    private static final String LA_PROCESSING_SERVICE = "LAProcessingService";

    private static final String ERROR_MESSAGE = "Invalid Service Type";

    /**
     * This Method returns the service based on the service type passed. if the
     * service type is invalid it throws the exception
     * 
     * @param type
     * @return the processing service for the given type
     * @throws TreasuryProcessingServiceException
     */
    public static TreasuryProcessingService getService(SERVICETYPE type) throws
            TreasuryProcessingServiceException
    {

        // A null type throws NullPointerException here, before any case runs.
        switch (type)
        {

            case FX:
                return (TreasuryProcessingService) TurbineServices.getInstance().getService(
                        FX_PROCESSING_SERVICE);

            case XO:
                return (TreasuryProcessingService) TurbineServices.getInstance().getService(
                        XO_PROCESSING_SERVICE);

            case TD:
                return (TreasuryProcessingService) TurbineServices.getInstance().getService(
                        TD_PROCESSING_SERVICE);

            case LA:
                return (TreasuryProcessingService) TurbineServices.getInstance().getService(
                        LA_PROCESSING_SERVICE);

            // Reached only if a constant is added to SERVICETYPE without a case.
            default:
                LOG.error(ERROR_MESSAGE);
                throw new TreasuryProcessingServiceException(ERROR_MESSAGE);
        }

    }
}
