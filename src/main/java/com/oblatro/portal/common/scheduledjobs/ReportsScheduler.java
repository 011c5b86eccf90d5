/*
 * Scheduled job that passes its own job id to ReportsAlertManager.process on each run.
 */
package com.oblatro.portal.common.scheduledjobs;

import com.oblatro.portal.common.scheduledjobs.managers.ReportsAlertManager;
import com.oblatro.portal.report.common.ReportNotFoundException;

import org.apache.turbine.modules.ScheduledJob;
import org.apache.turbine.services.schedule.JobEntry;
import org.apache.turbine.services.schedule.TurbineScheduler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportsScheduler extends ScheduledJob {

	  private static final Logger LOG = LoggerFactory.getLogger(ReportsScheduler.class);


	  public void run(JobEntry jobEntry) throws Exception {
	    try {
	    	ReportsAlertManager.process(jobEntry.getJobId());
	    }
	    catch (ReportNotFoundException e) {
	    	// A missing report unschedules this job so it stops firing; any other exception is
	    	// only logged and the job stays scheduled.
	    	TurbineScheduler.removeJob(jobEntry);	    	
	    }
	    catch (Exception e) {
	      LOG.error("Report Schedule, exeption", e);
	    }
	  }
}
