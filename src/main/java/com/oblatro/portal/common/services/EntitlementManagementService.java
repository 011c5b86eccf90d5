/*
 * Declares a Turbine service whose single run step takes a last-treatment timestamp.
 */
package com.oblatro.portal.common.services;

import java.sql.Timestamp;

import org.apache.turbine.services.Service;

public interface EntitlementManagementService extends Service {

	void run(final Timestamp lastTreatmentDate);
	
}
