/*
 * Runs persisted scheduled jobs, starting them only while the scheduler is enabled. init loads
 * every row through GTPBaseJobEntryPeer, computes each run time and fills a JobQueue. A single
 * daemon thread then runs MainLoop, which blocks in nextJob on this object's monitor until the
 * head job is due and then starts a WorkerThread for it. updateJob and removeJob change both the
 * queue and the table, then call restart, whose notify wakes the waiting loop to look at the new
 * head. enabled is set from the master flag and the configuration and is switched by
 * instanceChange. init must run first, since it creates the queue and the loop.
 */
package com.oblatro.portal.common.services.schedule;

import com.oblatro.portal.services.instanceid.Instance;
import com.oblatro.portal.services.instanceid.InstanceListener;

import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletConfig;

import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.schedule.JobEntry;
import org.apache.turbine.services.schedule.JobQueue;
import org.apache.turbine.services.schedule.TurbineSchedulerService;
import org.apache.turbine.services.schedule.WorkerThread;
import org.apache.turbine.util.TurbineException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GTPSchedulerService extends TurbineSchedulerService implements InstanceListener
{

    private static final Logger LOG = LoggerFactory.getLogger(GTPSchedulerService.class);
    /**
     * Main scheduler loop: fetches the next due job and runs it in a worker thread
     */
    protected class MainLoop implements Runnable
    {
        /**
         * Exits when the application stops or nextJob returns null. While enabled is false, due
         * jobs are still taken and repositioned by nextJob but not started, so those runs are
         * skipped rather than delayed. Any exception logs the last task name, disables the
         * scheduler and ends the loop. clearThread then lets the next restart create a new thread.
         */
        public void run()
        {
            String taskName = null;
            try
            {
                for(;;)
                {
                    if(applicationStop)
                    {
                        break;
                    }

                    final JobEntry je = nextJob();
                    if(je == null)
                    {
                        return;
                    }

                    taskName = je.getTask();
                    if(enabled)
                    {
                        final Runnable wt = new WorkerThread(je);
                        final Thread helper = new Thread(wt);
                        helper.start();
                    }
                }
            }
            catch(final Exception e)
            {
                LOG.error(new StringBuilder("Error running a Scheduled Job: ").append(taskName)
                        .toString(), e);
                enabled = false;
            }
            finally
            {
                clearThread();
            }
        }
    }

    /**
     * applicationStop is set only by shutdown and is never cleared in this class; enabled decides
     * whether due jobs are started.
     */
    private boolean applicationStop = false;
    private boolean enabled = false;
    protected JobQueue scheduleQueue;
    protected MainLoop mainLoop = null;

    /**
     * The loop thread, or null when none is running; restart and clearThread change it under this
     * object's lock.
     */
    protected Thread thread = null;

    /**
     *
     * @see org.apache.turbine.services.schedule.BaseJobEntryPeer
     */
    public JobEntry getJob(final int oid) throws TurbineException
    {
        try
        {
            // Looks the row up by JOB_ID. If none is found, a TorqueException is raised and leaves
            // the method as a TurbineException. If the queue holds a matching entry, that
            // in-memory instance is returned instead of the freshly loaded row.
            final List found = GTPBaseJobEntryPeer.doSelect(new Criteria().add(GTPBaseJobEntryPeer.JOB_ID, oid));
            if(found.isEmpty())
            {
                throw new TorqueException("No scheduled job " + oid);
            }
            final JobEntry je = (JobEntry) found.get(0);
            final JobEntry recorded_je = scheduleQueue.getJob(je);
            if(recorded_je == null)
            {
                return je;
            }
            return recorded_je;
        }
        catch(final TorqueException e)
        {
            final String errorMessage = "Error retrieving job from persistent storage.";
            LOG.error(errorMessage, e);
            throw new TurbineException(errorMessage, e);
        }
    }

    /**
     * Start the service and reload job list.
     * 
     * @see org.apache.turbine.services.TurbineServices#init
     */
    public void init() throws InitializationException
    {
        try
        {
            // enabled is settled before any job is loaded, and the queue and loop are created
            // before restart can need them.
            enableScheduler();
            scheduleQueue = new JobQueue();
            mainLoop = new MainLoop();

            final List jobs = GTPBaseJobEntryPeer.doSelect(new Criteria());
            // Run times are computed before batchLoad so the queue is ordered on current values.
            // With no stored jobs, no thread starts here; the first updateJob or startScheduler
            // starts it.
            if(jobs != null && !jobs.isEmpty())
            {
                for(final Iterator it = jobs.iterator(); it.hasNext();)
                {
                    ((JobEntry) it.next()).calcRunTime();
                }
                scheduleQueue.batchLoad(jobs);
                restart();
            }
            setInit(true);
        }
        catch(final Exception e)
        {
            final String errorMessage = "Could not initialize the scheduler service";
            LOG.error(errorMessage, e);
            throw new InitializationException(errorMessage, e);
        }
    }

    /**
     * @see org.apache.turbine.services.schedule.SchedulerService
     */
    public void init(final ServletConfig config) throws InitializationException
    {
        init();
    }

    @Override
    public void instanceChange(final boolean isMasterInstance)
    {
        // Becoming master starts the scheduler if it is not already enabled; losing master stops
        // it.
        if(isMasterInstance)
        {
            if(!isEnabled())
            {
                startScheduler();
            }
        }
        else
        {
            stopScheduler();
        }
    }

    /**
     * @see org.apache.turbine.services.schedule.SchedulerService
     */
    public List listJobs()
    {
        return scheduleQueue.list();
    }

    /**
     * remove a job from persistent storage and scheduling queue.
     * 
     * @see org.apache.turbine.services.schedule.SchedulerService
     */
    public void removeJob(final JobEntry je) throws TurbineException
    {
        try
        {
            // Deletes the row by primary key first, then drops the job from the queue. A failure
            // in either step is logged with the task name and rethrown as a TurbineException.
            Criteria c = new Criteria()
                    .add(GTPBaseJobEntryPeer.JOB_ID, je.getPrimaryKey());
            GTPBaseJobEntryPeer.doDelete(c);

            scheduleQueue.remove(je);

            // Signal the LoopThread that the scheduleQueue
            // state has changed.
            restart();
        }
        catch(final Exception e)
        {
            final String errorMessage = new StringBuilder("Problem removing Scheduled Job: ")
                    .append(je.getTask()).toString();
            LOG.error(errorMessage, e);
            throw new TurbineException(errorMessage, e);
        }
    }

    /**
     * Starts the scheduler thread if it is not running, otherwise wakes it up.
     */
    public synchronized void restart()
    {
        LOG.info("Starting job scheduler");
        // The thread is a daemon, so it does not keep the JVM alive. When a thread already exists,
        // notify wakes it from its wait in nextJob, which holds the same monitor.
        if(thread == null)
        {
            thread = new Thread(mainLoop, "SchedulerService");
            thread.setDaemon(true);
            thread.start();
        }
        else
        {
            notify();
        }
    }

    /**
     * @see org.apache.turbine.services.schedule.SchedulerService
     */
    public synchronized void shutdown()
    {
        // Setting the flag and notifying under the lock makes a waiting nextJob return null, so
        // MainLoop ends.
        applicationStop = true;
        notify();
        super.shutdown();
    }

    /**
     * Starts the scheduler
     */
    public synchronized void startScheduler()
    {
        // Re-reads the master flag and the configuration first. On a non-master instance the loop
        // may still start, but it starts no jobs.
        enableScheduler();
        restart();
    }

    /**
     * update a job in persistent storage and scheduling queue.
     * 
     * @see org.apache.turbine.services.schedule.SchedulerService
     */
    public void updateJob(final JobEntry je) throws TurbineException
    {
        try
        {
            // The run time is computed before the entry enters the queue so that it lands in the
            // right place. isNew chooses add over modify, and save then writes the entry to the
            // table before restart wakes the loop.
            je.calcRunTime();
            if(je.isNew())
            {
                scheduleQueue.add(je);
            }
            else
            {
                scheduleQueue.modify(je);
            }

            // save job to persistent storage
            je.save();
            // Signal the LoopThread that the scheduleQueue
            // state has changed.
            restart();
        }
        catch(final Exception e)
        {
            final String errorMessage = new StringBuilder("Problem updating Scheduled Job: ")
                    .append(je.getTask()).toString();
            LOG.error(errorMessage, e);
            throw new TurbineException(errorMessage, e);
        }
    }

    private synchronized void clearThread()
    {
        thread = null;
    }

    private void enableScheduler()
    {
        // A non-master instance is always disabled; the master uses the "enabled" setting, which
        // defaults to true.
        final boolean masterInstance = Instance.isMasterInstance();
        if(masterInstance)
        {
            final boolean enabledConfig = getConfiguration().getBoolean("enabled", true);
            setEnabled(enabledConfig);
        }
        else
        {
            setEnabled(false);
        }
    }

    /**
     * Runs under this object's lock, and wait releases that lock so restart and shutdown can get
     * in. Returns null when the thread is interrupted or the application stops. For example, a
     * head job due at now + 5000 ms gives wait(5000). A notify after 2000 ms loops back and reads
     * the head again, which may now be a newly added earlier job.
     */
    private synchronized JobEntry nextJob() throws TurbineException
    {
        JobEntry je;

        /*
         * We wait in a loop that is only broken if: 1) We are interrupted. 2) The application is
         * stopping. 3) We find a je that needs to be run immediately.
         */
        try
        {
            while(!Thread.interrupted() && !applicationStop)
            {
                je = scheduleQueue.getNext();

                if(je == null)
                {
                    // Nothing on the scheduleQueue so wait
                    // indefinitely for a new je.
                    wait();
                    continue;
                }
                else
                {
                    final long now = System.currentTimeMillis();
                    final long when = je.getNextRuntime();
                    if(when <= now)
                    {
                        // Reposition the due je in the scheduleQueue before handing it out.
                        scheduleQueue.updateQueue(je);
                        return je;
                    }
                    // Wait until the next je is ready to run or we
                    // get some notification that the queue has changed.
                    wait(when - now);
                }
            }
        }
        catch(final InterruptedException e)
        {
        }
        // Reached when the application stops or on interruption, whether detected by
        // Thread.interrupted, which clears the flag, or thrown from wait.
        return null;
    }

    /**
     *
     * @param enabled if the scheduler is enabled
     */
    protected void setEnabled(final boolean enabled)
    {
        this.enabled = enabled;
    }

}
