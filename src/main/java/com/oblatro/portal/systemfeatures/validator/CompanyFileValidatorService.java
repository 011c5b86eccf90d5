package com.oblatro.portal.systemfeatures.validator;

/**
 * Interface to define a service for validating the Company file.
 */
public interface CompanyFileValidatorService extends StaticDataValidatorService
{
	
	/**
	 * Service name.
	 */
	String	SERVICE_NAME	= "CompanyFileValidatorService";

}
