package com.oblatro.portal.webservices.apis.repository;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.response.LandingPageCustomizationDetailsResponse;

import org.apache.turbine.util.RunData;

/**
 * Landing Page Customization repository
 *
 */
public interface LandingPageCustomizationRepository {

    /**
     * Gets the landing page Data
     * @param runData
     * @return the landing page Data
     * @throws GTPException the GTPException
     */
    LandingPageCustomizationDetailsResponse getLandingPageData(final RunData runData) throws GTPException;
}
