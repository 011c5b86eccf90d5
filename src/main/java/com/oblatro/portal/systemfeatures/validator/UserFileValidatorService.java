package com.oblatro.portal.systemfeatures.validator;

/**
 * Interface to define a service for validating the User file.
 */
public interface UserFileValidatorService extends StaticDataValidatorService
{
	
	/**
	 * Service name.
	 */
	String	SERVICE_NAME	= "UserFileValidatorService";

}
