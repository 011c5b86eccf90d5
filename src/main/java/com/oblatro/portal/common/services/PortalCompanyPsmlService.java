/*
 * Turbine service that carries out company PSML deletion and processing by passing each call to a
 * new PsmlHandler, keeping no state between calls.
 */
package com.oblatro.portal.common.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.user.common.PsmlHandler;

import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;

public class PortalCompanyPsmlService extends TurbineBaseService implements CompanyPsmlService {

	public void deletePSML(String companyAbbvName) throws Exception {
		PsmlHandler psmlHandler = new PsmlHandler();
		psmlHandler.deletePSML(companyAbbvName);
	}

	@Override
	public void init() throws InitializationException {
		// Initialization is left entirely to the base service.
		super.init();
		
	}

	
	public void processPSML(String companyAbbvName, String companyType, String ownerAbbvName, String psmlName) throws GTPException {
		PsmlHandler psmlHandler = new PsmlHandler();
		psmlHandler.processPSML(companyAbbvName, companyType, ownerAbbvName, psmlName);
	}

}
