/*
 * Contract for loading the landing page customization details for the request given as Turbine
 * RunData.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.response.LandingPageCustomizationDetailsResponse;

import org.apache.turbine.util.RunData;

public interface LandingPageCustomizationService {

    public LandingPageCustomizationDetailsResponse getLandingPageData(RunData runData) throws GTPException;
}
