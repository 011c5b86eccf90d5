package com.oblatro.portal.common.scheduledjobs;

import java.util.Date;

import org.apache.turbine.modules.ScheduledJob;
import org.apache.turbine.services.schedule.JobEntry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The simplest scheduled job, scheduled to write any type of message to the log (info)
 */
public class SimpleScheduledJob extends ScheduledJob { 
    
	/**
	 * Logger instance for runtime debugging.
	 */
	private static final Logger LOG =  LoggerFactory.getLogger(SimpleScheduledJob.class);
	
	/**
	 * Counts the runs of this instance only. The value is logged before the increment, so the
	 * first run logs 0.
	 */
	private int taskcount = 0;
    
	public void run(JobEntry job) throws Exception {
		LOG.info("Scheduled job " + job.getJobId() + " : " + "task: " + job.getTask() + " ran @: " + new Date(System.currentTimeMillis()).toString() + " taskcount " + this.taskcount);
		
		taskcount++;
	} 
}
