/*
 * Daily job that hands the last treatment date to the entitlement management service's run method.
 * The current treatment date and the bank name are not used.
 */
package com.oblatro.portal.common.scheduledjobs;

import com.oblatro.portal.common.services.EntitlementManagementService;
import com.oblatro.portal.common.services.EntitlementManagementServiceImpl;

import java.sql.Timestamp;

import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EntitlementManagementScheduler extends AbstractDailyScheduler { 

	private static final Logger LOG = LoggerFactory.getLogger(EntitlementManagementScheduler.class);

    
	@Override
	public void process(Timestamp lastTreatmentDate, Timestamp currentTreatmentDate, String bankAbbvName)
	{
		try {
			// Any exception from the lookup or the run, such as a ClassCastException, is caught
			// and logged below.
			getEntitlementManagement().run(lastTreatmentDate);
		} catch (Exception e) {
			LOG.error(" EntitlementManagementScheduler " , e);
		}
	}

	/**
	 * Looks up the service registered as EntitlementManagementService and casts it to the
	 * implementation class; a service of another class throws ClassCastException.
	 */
	public static  EntitlementManagementService getEntitlementManagement()
	{
		return (EntitlementManagementServiceImpl)TurbineServices.getInstance().getService("EntitlementManagementService");
	}


}
