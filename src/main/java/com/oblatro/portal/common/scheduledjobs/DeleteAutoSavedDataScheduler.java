/*
 * Turbine scheduled job that logs each run and then removes auto-saved data through
 * DeleteAutoSavedDataManager.process.
 */
package com.oblatro.portal.common.scheduledjobs;

import com.oblatro.portal.common.scheduledjobs.managers.DeleteAutoSavedDataManager;

import java.util.Date;

import org.apache.turbine.modules.ScheduledJob;
import org.apache.turbine.services.schedule.JobEntry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeleteAutoSavedDataScheduler extends ScheduledJob {
	private static final Logger LOG = LoggerFactory.getLogger(DeleteAutoSavedDataScheduler.class);

	public void run(JobEntry entry) throws Exception {
		try
		{
			// Logs the job id, task and current time before the deletion starts.
			LOG.info(new StringBuilder("Delete autosaved data scheduler "
					+ "Job Id: ").append(entry.getJobId()).append(" : ").append("task: ")
					.append(entry.getTask()).append(" ran @: ").append((new Date(System.currentTimeMillis())).toString()).toString());

			DeleteAutoSavedDataManager.process();
		}
		catch(Exception e)
		{
			LOG.error("Delete autosaved data scheduler, exeption", e);
		}
	}
}
