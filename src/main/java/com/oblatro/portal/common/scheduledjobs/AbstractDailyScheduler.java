package com.oblatro.portal.common.scheduledjobs;

import com.oblatro.portal.common.services.schedule.GTPJobEntry;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPSecurity;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.modules.ScheduledJob;
import org.apache.turbine.services.schedule.JobEntry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs process at most once per calendar day for each job. The last run is kept in parameter P600,
 * keyed by job id and task.
 */
public abstract class AbstractDailyScheduler extends ScheduledJob
{
	private static final Logger LOG = LoggerFactory.getLogger(AbstractDailyScheduler.class);
	/**
	 * @param lastTreatmentDate The last treatment date This is retrieved from database
	 * 
	 * On the first run it is the same as the current treatment date
	 * @param currentTreatmentDate  The current treatment date This is the date when the scheduler is invoked
	 * @param bankAbbvName The bank abbreviated name configured on the job
	 */
	public abstract void process(Timestamp lastTreatmentDate, Timestamp currentTreatmentDate, String bankAbbvName);
	
	/**
	 * Processes the job at most once per day, then stores the treatment date.
	 */
	@Override
	public void run(final JobEntry job) throws Exception
	{
		final GTPJobEntry gtpJob = ((GTPJobEntry) job);
		// Null means no stored date. On a read error this is the current time, so the same-day
		// check below skips processing on that run.
		Timestamp lastTreatmentDate = getLastTreatment(gtpJob);
		// The epoch millis do not depend on the calendar's zone. Day boundaries come from the
		// GregorianCalendar instances below, which use the job's configured zone, or the JVM default zone if none is set.
		Timestamp currentTreatmentDate = new Timestamp(getTimeZoneFromConfiguredJob(gtpJob));
			
		if(lastTreatmentDate != null)
		{
			LOG.debug(new StringBuilder(" Task :").append(job.getTask()).
					append(", last treatment date=").append(lastTreatmentDate).toString());
		}
		
		// at the first treatment, both dates are the current date
		if (lastTreatmentDate == null)
		{
			LOG.debug(new StringBuilder(" Task :").append(job.getTask()).
					append(", first treatment").toString());
			
			// if there is no last tretment date, we create one
			lastTreatmentDate = currentTreatmentDate;
			// The date is stored only after process returns. If process throws, nothing is stored
			// and the next run processes again.
			process(lastTreatmentDate,currentTreatmentDate, gtpJob.getBankAbbvName());
        	updateLastTreament(gtpJob);
		}
		else
		{
			final GregorianCalendar lastTreatmentCalendar = new GregorianCalendar(getConfiguredTimeZone(gtpJob));

			lastTreatmentCalendar.setTime(lastTreatmentDate);

			final GregorianCalendar currentTreatmentCalendar = new GregorianCalendar(getConfiguredTimeZone(gtpJob));

			currentTreatmentCalendar.setTime(currentTreatmentDate);

			// if a new year, we process data
			if (lastTreatmentCalendar.get(GregorianCalendar.YEAR) < currentTreatmentCalendar.get(GregorianCalendar.YEAR))
			{
				LOG.debug(new StringBuilder(" Task :").append(job.getTask()).
						append(", process treatment (a new year)").toString());
				process(lastTreatmentDate, currentTreatmentDate, gtpJob.getBankAbbvName());
				updateLastTreament(gtpJob);
			}
			else
			if (lastTreatmentCalendar.get(GregorianCalendar.DAY_OF_YEAR) != currentTreatmentCalendar.get(GregorianCalendar.DAY_OF_YEAR))
			{
				// if a new day we process data
				LOG.debug(new StringBuilder(" Task :").append(job.getTask()).
						append(", process treatment").toString());
				process(lastTreatmentDate, currentTreatmentDate, gtpJob.getBankAbbvName());
				updateLastTreament(gtpJob);
			}
		}
	}
	
	private int getCompanyIdFromConfiguredJob(GTPJobEntry gtpJob) throws GTPException, CompanyNotFoundException {
		// A blank bank name falls back to the fixed company id 2.
		int companyId = 2;
		if(StringUtils.isNotBlank(gtpJob.getBankAbbvName()))
		{
		  companyId = GTPSecurity.getCompany(gtpJob.getBankAbbvName()).getIdAsInt();
		}
		return companyId;
	}

    /**
     * retrieve the last treatment date
     * @return the last treatment date, null if none is stored, the current time on error
     */
	private Timestamp getLastTreatment(GTPJobEntry gtpJob) {
		 
		try {
			// retrieve the parameter set
			ParameterKey keys = new ParameterKey();
			keys.setBrch_code("00001");
			keys.setParm_id("P600");
			keys.setCompany_id(getCompanyIdFromConfiguredJob(gtpJob));
			keys.put("KEY_1", Integer.toString(gtpJob.getJobId()));
			keys.put("KEY_2", gtpJob.getTask());

			List<ParameterData> set = ParameterData.retrieveAllParameterSet(keys);
			// Only the first matching row is read.
			if (set.size() > 0) {
				ParameterData data = set.get(0);
				if(data.getData("DATA_1") == null)
					return null;
				// The stored day is the job's zone day written by updateLastTreament.
				final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
				format.setTimeZone(getConfiguredTimeZone(gtpJob));
				return new Timestamp(format.parse(data.getData("DATA_1")).getTime());
			} else {
				return null;
			}
		} catch (Exception e) {
			new GTPException(null, "Abstract Scheduler, Unable to retrieve last treatment date");
		}
		// Returning the current time makes run treat the job as already done today.
		return new Timestamp(System.currentTimeMillis());
	}
	
	
	private static TimeZone getConfiguredTimeZone(GTPJobEntry gtpJob) {
		return StringUtils.isNotBlank(gtpJob.getTimeZone()) ? TimeZone.getTimeZone(gtpJob.getTimeZone()) : TimeZone.getDefault();
	}

	 /**
     * 
     * @return the current time in milliseconds, read from a calendar in the job's configured time zone
     */

	private long getTimeZoneFromConfiguredJob(GTPJobEntry gtpJob) {
		Calendar calendar = Calendar.getInstance();

		if (StringUtils.isNotBlank(gtpJob.getTimeZone())) {                                                                   
			calendar = Calendar.getInstance(TimeZone.getTimeZone(gtpJob.getTimeZone()));        
		}                                        
		return calendar.getTime().getTime();  
	}
	/**
     * update the last treatment date
     */
	private void updateLastTreament(GTPJobEntry job) throws Exception
    {
		try {
			// retrieve the parameter set
			ParameterKey keys = new ParameterKey();
			// Branch Code is fixed to 00001 for all the tenants here. But this is going to be issue with Multi Branch tenant
			keys.setBrch_code("00001");
			keys.setParm_id("P600");
			keys.setCompany_id(getCompanyIdFromConfiguredJob(job));
			keys.put("KEY_1", Integer.toString(job.getJobId()));
			keys.put("KEY_2", job.getTask());


			// create a new one
			ParameterData data = new ParameterData();
			data.setKeys(keys);

			// save the current change date
			final Timestamp current = new Timestamp(getTimeZoneFromConfiguredJob(job));
			
			// This string is read back by getLastTreatment, so the two conversions must agree
			// on format and zone.
			data.putData("DATA_1", ConvertTools.timestampToDateString(current, getConfiguredTimeZone(job)));

			// save it to database
			data.save();

			LOG.debug(new StringBuilder(" Last Treatment Date populate with  :") .append(ConvertTools.timestampToDateString(current)).toString());
		} catch (Exception e) {
			LOG.error("Abstract Scheduler, Unable to upade last treatment date", e);
			throw new GTPException(null, "Abstract Scheduler, Unable to upade last treatment date");
		}
    }
	
}
