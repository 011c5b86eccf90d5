/*
 * Spring component that serves landing page customization details by passing the request's RunData
 * unchanged to the injected LandingPageCustomizationRepository.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.response.LandingPageCustomizationDetailsResponse;
import com.oblatro.portal.webservices.apis.repository.LandingPageCustomizationRepository;

import org.apache.turbine.util.RunData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LandingPageCustomizationServiceImpl implements
		LandingPageCustomizationService {

	@Autowired
	private LandingPageCustomizationRepository landingPageCustomizationRepository;

	/**
	 * A GTPException from the repository reaches the caller unchanged.
	 */
	@Override
	public LandingPageCustomizationDetailsResponse getLandingPageData(
			RunData runData) throws GTPException {
		return landingPageCustomizationRepository.getLandingPageData(runData);
	}
}
