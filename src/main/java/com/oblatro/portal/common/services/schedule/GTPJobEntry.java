/*
 * Extends Turbine's JobEntry with bankAbbvName and timeZone fields and computes when the job
 * should next run. calcRunTime picks one of five schedule kinds from which of dayOfMonth, weekDay,
 * hour, minute and second are negative. It then fills runtime using calendars in the job's time
 * zone, and the scheduler reads that value through getNextRuntime. save writes the entry through
 * GTPBaseJobEntryPeer, inserting it when it is new and updating it otherwise.
 */
package com.oblatro.portal.common.services.schedule;

import java.sql.Connection;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.torque.TorqueException;
import org.apache.turbine.services.schedule.JobEntry;
import org.apache.turbine.util.TurbineException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GTPJobEntry extends JobEntry
{

    private static final Logger LOG = LoggerFactory.getLogger(GTPJobEntry.class);

    public static final String DATABASE_NAME = "default";
    /**
     * Codes for the schedule kinds; evaluateJobType returns them and calcRunTime switches on them.
     */
    private static final int SECOND = 0;
    private static final int MINUTE = 1;
    private static final int WEEK_DAY = 2;
    private static final int DAY_OF_MONTH = 3;
    private static final int DAILY = 4;
    /**
     * Next run time in milliseconds since the epoch. It stays 0 until calcRunTime runs, so
     * getNextRunDate reports the epoch until then.
     */
    private long runtime = 0;

    private String bankAbbvName;
    private String timeZone;
    /**
     * Set while a save is in progress; a nested save on the same entry returns without writing.
     */
    private boolean alreadyInSave = false;

    /**
     * Constructs an empty job entry
     */
    public GTPJobEntry()
    {

    }

    /**
     * Constructs a job entry setting all fields and computes its next runtime
     * 
     * @param second the second value
     * @param minute the minute value
     * @param hour the hour of the day
     * @param weekDay the day of the week
     * @param dayOfMonth the day of the month
     * @param stringParams an array of Strings, such that [0] is the task name, [1] the bank
     *            abbreviated name and [2] the time zone
     */
    public GTPJobEntry(final int second,
                       final int minute,
                       final int hour,
                       final int weekDay,
                       final int dayOfMonth,
                       final String[] stringParams) throws TurbineException
    {
        // stringParams needs at least three elements, but only the task at index 0 is checked. A
        // missing or empty task throws before any field is set. The run time is computed last,
        // once every field it reads is in place.
        int strPrmIndex = 0;
        if(StringUtils.isEmpty(stringParams[strPrmIndex]))
        {
            throw new TurbineException("Error in JobEntry. Bad Job parameter. Task not set.");
        }
        setSecond(second);
        setMinute(minute);
        setHour(hour);
        setWeekDay(weekDay);
        setDayOfMonth(dayOfMonth);
        setTask(stringParams[strPrmIndex++]);
        setBankAbbvName(stringParams[strPrmIndex++]);
        setTimeZone(stringParams[strPrmIndex++]);
        calcRunTime();
    }

    @Override
    public void calcRunTime() throws TurbineException
    {
        Calendar now = Calendar.getInstance();
        Calendar schedrun = Calendar.getInstance();
        final String jobTimeZone = getTimeZone();
        // Blank, "*" and "**" all keep the JVM's default zone. Any other value is looked up with
        // TimeZone.getTimeZone, which yields GMT for an ID it does not know. Both calendars start
        // at the current instant.
        if(StringUtils.isNotBlank(jobTimeZone) && !"**".equals(jobTimeZone) && !"*".equals(jobTimeZone))
        {
            final TimeZone bankTimeZone = TimeZone.getTimeZone(jobTimeZone);
            now = Calendar.getInstance(bankTimeZone);
            schedrun = Calendar.getInstance(bankTimeZone);
        }

        // evaluateJobType either returns one of the five codes or throws; when it throws, runtime
        // keeps its previous value.
        switch(evaluateJobType())
        {
            case SECOND:
            {
                setRuntimeForJobTypeSecond(schedrun);
                break;
            }
            case MINUTE:
            {
                setRuntimeForJobTypeMinute(schedrun);
                break;
            }
            case WEEK_DAY:
            {
                setRuntimeForJobTypeWeekDay(now, schedrun);
                break;
            }
            case DAY_OF_MONTH:
            {
                setRuntimeForJobTypeDayOfMonth(now, schedrun);
                break;
            }
            case DAILY:
            {
                setRuntimeForJobTypeDaily(now, schedrun);
                break;
            }
            default:
            {
            }
        }
        LOG.info(new StringBuilder("Next runtime for task ").append(getTask()).append(" is ")
                .append(getNextRunDate()).toString());
    }

    public String getBankAbbvName()
    {
        return bankAbbvName;
    }

    public Date getNextRunDate()
    {
        return new Date(runtime);
    }

    @Override
    public long getNextRuntime()
    {
        return runtime;
    }

    public String getTimeZone()
    {
        return timeZone;
    }

    /**
     * Writes only a modified entry. The guard flag is reset in finally, so a failed write does not
     * block later saves. The peer's insert and update both clear the modified flag, so an
     * unchanged entry is not written twice.
     */
    public void save(final Connection con) throws TorqueException
    {
        if(!alreadyInSave)
        {
            alreadyInSave = true;
            try
            {
                if(isModified())
                {
                    if(isNew())
                    {
                        GTPBaseJobEntryPeer.doInsert(this, con);
                        setNew(false);
                    }
                    else
                    {
                        GTPBaseJobEntryPeer.doUpdate(this, con);
                    }
                }
            }
            finally
            {
                alreadyInSave = false;
            }
        }
    }

    public void setBankAbbvName(final String bankAbbvName)
    {
        this.bankAbbvName = bankAbbvName;
    }

    public void setTimeZone(final String timeZone)
    {
        this.timeZone = timeZone;
    }

    /**
     * Picks the schedule kind from the first field that is not negative, checked in the order
     * dayOfMonth, weekDay, hour, minute, second. All five negative is an error. The chosen kind
     * also requires the smaller fields it uses to be non-negative, except that DAY_OF_MONTH does
     * not check second. For example, second 0, minute 15, hour 2, weekDay -1 and dayOfMonth -1
     * gives DAILY.
     */
    private int evaluateJobType() throws TurbineException
    {
        if(getDayOfMonth() < 0)
        {
            if(getWeekDay() < 0)
            {
                if(getHour() < 0)
                {
                    if(getMinute() < 0)
                    {
                        if(getSecond() < 0)
                        {
                            throw new TurbineException("Error in JobEntry. Bad Job parameter.");
                        }
                        else
                        {
                            return SECOND;
                        }
                    }
                    else
                    {
                        if((getMinute() < 0) || (getSecond() < 0))
                        {
                            throw new TurbineException("Error in JobEntry. Bad Job parameter.");
                        }
                        else
                        {
                            return MINUTE;
                        }
                    }
                }
                else
                {
                    if((getMinute() < 0) || (getHour() < 0) || (getSecond() < 0))
                    {
                        throw new TurbineException("Error in JobEntry. Bad Job parameter.");
                    }
                    else
                    {
                        return DAILY;
                    }
                }
            }
            else
            {
                if((getMinute() < 0) || (getHour() < 0) || (getSecond() < 0))
                {
                    throw new TurbineException("Error in JobEntry. Bad Job parameter.");
                }
                else
                {
                    return WEEK_DAY;
                }
            }
        }
        else
        {
            if((getMinute() < 0) || (getHour() < 0))
            {
                throw new TurbineException("Error in JobEntry. Bad Job parameter.");
            }
            else
            {
                return DAY_OF_MONTH;
            }
        }
    }

    /**
     * Runs once a day at hour:minute:second. With the example above, at 03:00 today's 02:15:00 has
     * already passed, so 24 hours are added and the next run is 02:15:00 tomorrow. At 01:00 the
     * next run would be later today.
     */
    private void setRuntimeForJobTypeDaily(final Calendar now, final Calendar schedrun)
    {
        schedrun.set(Calendar.SECOND, getSecond());
        schedrun.set(Calendar.MINUTE, getMinute());
        schedrun.set(Calendar.HOUR_OF_DAY, getHour());
        if(now.before(schedrun))
        {
            runtime = schedrun.getTime().getTime();
        }
        else
        {
            schedrun.add(Calendar.HOUR_OF_DAY, 24);
            runtime = schedrun.getTime().getTime();
        }
    }

    /**
     * Runs on the given day of each month. If that moment in the current month is not after now,
     * the same day next month is used. For example, day 10 at 08:00:00, checked on the 12th, gives
     * the 10th of next month.
     */
    private void setRuntimeForJobTypeDayOfMonth(final Calendar now, final Calendar schedrun)
    {
        schedrun.set(Calendar.SECOND, getSecond());
        schedrun.set(Calendar.MINUTE, getMinute());
        schedrun.set(Calendar.HOUR_OF_DAY, getHour());
        schedrun.set(Calendar.DAY_OF_MONTH, getDayOfMonth());
        if(now.before(schedrun))
        {
            runtime = schedrun.getTime().getTime();
        }
        else
        {
            schedrun.add(Calendar.MONTH, 1);
            runtime = schedrun.getTime().getTime();
        }
    }

    /**
     * Relative rather than fixed: the next run is the current time plus minute minutes and second
     * seconds. So minute 5 and second 30 runs 5 minutes 30 seconds after each calculation.
     */
    private void setRuntimeForJobTypeMinute(final Calendar schedrun)
    {
        schedrun.add(Calendar.SECOND, getSecond());
        schedrun.add(Calendar.MINUTE, getMinute());
        runtime = schedrun.getTime().getTime();
    }

    /**
     * The next run is second seconds after now; second 0 makes the job due at once.
     */
    private void setRuntimeForJobTypeSecond(final Calendar schedrun)
    {
        schedrun.add(Calendar.SECOND, getSecond());
        runtime = schedrun.getTime().getTime();
    }

    /**
     * weekDay is used directly as Calendar's DAY_OF_WEEK, so 1 is Sunday and 7 is Saturday. The
     * day is set within the calendar's current week. If that moment is not after now, the same
     * time one week later is used.
     */
    private void setRuntimeForJobTypeWeekDay(final Calendar now, final Calendar schedrun)
    {
        schedrun.set(Calendar.SECOND, getSecond());
        schedrun.set(Calendar.MINUTE, getMinute());
        schedrun.set(Calendar.HOUR_OF_DAY, getHour());
        schedrun.set(Calendar.DAY_OF_WEEK, getWeekDay());
        if(now.before(schedrun))
        {
            runtime = schedrun.getTime().getTime();
        }
        else
        {
            schedrun.add(Calendar.DAY_OF_WEEK, 7);
            runtime = schedrun.getTime().getTime();
        }
    }
}
