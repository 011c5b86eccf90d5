package com.oblatro.portal.common.scheduledjobs;

import com.oblatro.portal.common.scheduledjobs.managers.DeactiveUserAlertManager;

import org.apache.turbine.modules.ScheduledJob;
import org.apache.turbine.services.schedule.JobEntry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Schedules the job to deactivate the users who have not logged in
 * for the configured period.
 */

public class DeactiveUserScheduler extends ScheduledJob {
	
	private static final Logger LOG = LoggerFactory.getLogger(DeactiveUserScheduler.class); 

	/**
	 * Any failure of the deactivation, including its GTPException, is logged and not rethrown.
	 */
	public void run(JobEntry entry) throws Exception {
		try
		{
			DeactiveUserAlertManager.process();
		}
		catch(Exception e)
		{
			LOG.error("User Scheduler, exeption", e);
		}
	}
}
