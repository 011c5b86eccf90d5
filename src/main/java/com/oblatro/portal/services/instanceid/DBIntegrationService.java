package com.oblatro.portal.services.instanceid;

import org.apache.turbine.services.Service;

/**
 * Service providing the status of the database migration check.
 */
public interface DBIntegrationService extends Service {
	
	/**
	 * Status strings below are the values getMigrationStatus reports for a passed or failed
	 * migration check.
	 */
	public static final String SERVICE_NAME = "DBIntegrationService";

	/** Migration is successful */
	public static final String STATUS_OK = "Successful";

	/** Migration is fail */
	public static final String STATUS_FAIL = "Failed";	
	
	/**
	 * Method to get the success or fail status of Migration check
	 * @return String
	 */
	public String getMigrationStatus();

}
