/*
 * Gives static access to two Turbine services by looking up their registered names and casting the
 * result to the matching interface type.
 */
package com.oblatro.portal.beneficiaries.services;

import org.apache.turbine.services.TurbineServices;

public class Beneficiary 
{
	public static final String SERVICE_NAME = "BeneficiariesService";
	public static final String CDP_SERVICE_NAME = "CDPService";
	
	public static BeneficiariesService getInstance()
	{
		return (BeneficiariesService)TurbineServices.getInstance().getService(SERVICE_NAME);
	}
	
	public static CDPService getCDPServiceInstance()
	{
		return (CDPService)TurbineServices.getInstance().getService(CDP_SERVICE_NAME);
	}
}
