package com.oblatro.portal.interfaces.core;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.InvalidDataException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.interfaces.core.event.InterfaceErrorEvent;
import com.oblatro.portal.interfaces.core.event.Trigger;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.interfaces.util.InterfaceUtil;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.services.threadpool.ThreadPool;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Interface represents the abstract processing to be performed for a given
 * trigger.
 *
 */
public class Interface
{
    /**
     * The logger for that class.
     */
    private static final Logger LOG = LoggerFactory.getLogger(Interface.class);

    /**
     * The environment.
     */
    private Environment environment;

    /**
     * The interface name, identifier.
     */
    private final String name;

    /**
     * the associated trigger which will activate that interface.
     */
    private Trigger trigger;

    /**
     * Flag indicating if the interface should be started asynchronously.
     */
    private boolean asynchronous;

    /**
     * flag indicating if the component must support errors.
     */
    private boolean failsafe;

    /**
     * The onerror interface to be processed if the last activity fails.
     */
    private String onerror;

    /**
     * The processing state of this interface.
     */
    private volatile byte status;

    /**
     * Builds the interface.
     * 
     * @param name
     *            the interface name
     */
    public Interface(String name)
    {
        // The name is the identity used by equals and hashCode and must not be null.
        this.name = name;

        // By default, execution is synchronous and the associated component
        // rasises errors.
        asynchronous = false;
        failsafe = false;
        status = InterfaceRunner.STATE_NEW;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj instanceof Interface)
        {
            // Equality by name only: two instances with different triggers or flags are equal if
            // their names match.
            return name.equals(((Interface) obj).getName());
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        return name.hashCode();
    }

    /**
     * Audits and runs the trigger; on failure, audits the error and starts the
     * onerror interface, if any.
     * 
     * @throws InterfaceException if the trigger fails.
     */
    private void execute()
        throws InterfaceException
    {
        // Marks the run in progress so an asynchronous restart of this instance is refused.
        status = InterfaceRunner.STATE_PROCESSING;
        GTPRunData runData = null;
        
        try
        {
            if (LOG.isDebugEnabled())
            {
                LOG.debug(new StringBuilder().append("About to start the Interface from event: ")
                                .append(getEnvironment().getTriggerEvent()).toString());
                LOG.debug(new StringBuilder().append("Environment: ").append(getEnvironment())
                                .toString());
            }

            try
            {
                // Builds and stores a run data only when none is held and the call is not flagged
                // ERP; storing it lets interfaces sharing this environment reuse it instead of
                // auditing again.
                if (getEnvironment().getEntry("rundata") == null
                                && getEnvironment().getEntry("isERP") == null)
                {
                    runData = InterfaceUtil.getFakeRunDataForAudit();

                    runData.setAction("InterfaceProcessing");

                    runData.getParameters().setString("company",
                                    getCompanyForAudit());

                    getEnvironment().setEntry("rundata", runData);

                    Audit.audit(runData, "Y");
                }
                else
                {
                    // With isERP set and no rundata entry this stays null and nothing is audited
                    // here.
                    runData = (GTPRunData) getEnvironment().getEntry("rundata");

                    if ((runData != null)
                                    && (getEnvironment().getEntry(
                                                    "interface_processing_context") == null))
                    {
                        runData.setAction("InterfaceProcessing");

                        Audit.audit(runData, "Y");
                    }
                }
            }
            catch (Exception e)
            {
                // Audit setup failures never stop processing; the trigger still runs, possibly
                // with a null run data.
                LOG.error("Error creating the run data, cannot Audit.", e);
            }

            // The trigger must be set; only InterfaceException is handled below, so any other
            // exception skips the failure audit and the error handler.
            getTrigger().run();

            if (getEnvironment().getEntry("interface_processing_context") == null)
            {
                Audit.saveContext(runData);
            }
        }
        catch (InterfaceException ie)
        {
            LOG.error(new StringBuilder().append("The interface: ").append(getName())
                            .append(" has raised an exception, invoke error handler: ").append(
                                            getOnerror()).toString(), ie);

            // The failure is audited before the error handler runs, so it is recorded even if the
            // handler fails.
            auditFailure(runData, ie);
        
            // If an error handler has been defined, process it.
            if (getOnerror() != null)
            {
                // The handler gets this same environment object, so replacing its trigger event
                // with the error event also changes it for this interface and its callers.
                final Interface errorHandler = Interfaces.getInterface(getOnerror());
                // propagates the environment
                errorHandler.setEnvironment(getEnvironment());

                // Add the interface error event
                errorHandler.getEnvironment().setTriggerEvent(
                                new InterfaceErrorEvent(getEnvironment().getTriggerEvent(), ie));

                if (LOG.isDebugEnabled())
                {
                    LOG.debug(new StringBuilder().append("About to start the error handler: ")
                                    .append(errorHandler.getName()).toString(), ie);
                }

                // Avoids loop
                errorHandler.setOnerror(null);
                // Clearing onerror on the handler keeps a failing handler from starting another
                // handler. If the handler throws, its exception replaces the original one.
                errorHandler.execute();
            }

            // Rethrown even when the handler succeeds, so callers such as Bundle still see the
            // failure.
            throw ie;
        }
        finally
        {
            // Set on success and failure alike, so a failed run can be started again.
            status = InterfaceRunner.STATE_PROCESSED;
        }
    }

    /**
     * Records the failure in the audit context, with the validation message
     * when a processing exception is held in the environment.
     */
    private void auditFailure(GTPRunData runData, InterfaceException ie)
    {
        AuditItem item = new AuditItem();
        Object processingException = getEnvironment().getEntry("interface_processing_exception");
        // E is a plain error; V is used whenever a processing exception is held, with a message
        // only for the two validation types handled.
        String result = "E";
         
        if(processingException != null){
            result = "V";
          
            if(processingException instanceof GTPBusinessValidationException){
                GTPBusinessValidationException businessException = (GTPBusinessValidationException) processingException;
                item.getContext().setValue(
                                businessException.getMessageFromKey(DefaultResourceProvider.LANGUAGE));
            
            }else if(processingException instanceof InvalidDataException){
                InvalidDataException invalidDataException = (InvalidDataException) processingException;
                item.getContext().setValue(
                                invalidDataException.getMessageFromKey(DefaultResourceProvider.LANGUAGE));
            }
        
        }
        
        Audit.updateContext(runData, item, result, true);
        Audit.saveContext(runData);
    }
    
    /**
     * Picks the company to audit with, from the banks held in the environment,
     * or the default audit company when there is none.
     */
    private String getCompanyForAudit(){
        
        // No banks gives the default audit company. A single bank is used as is, without checking
        // it. With several, the first non-empty one whose company lookup succeeds wins; if none
        // does, the last one examined is returned, even if empty or unknown. Example: ["", "A",
        // "B"] with the lookup of A failing gives "B"; ["A", "B"] with both failing also gives
        // "B".
        final List envBanks = (List) getEnvironment().getEntry("banks");
        String bankAbbvName = null;
        GTPCompany company = null;
        
        if((envBanks == null) || (envBanks.size() == 0))
        {   
            bankAbbvName = DefaultResourceProvider.AUDIT_DEFAULT_COMPANY;
        }
        else
        {
            if(envBanks.size() == 1)
            {
                bankAbbvName = (String) envBanks.iterator().next();
            }
            else
            {
                for (Iterator<String> itr = envBanks.iterator(); itr.hasNext();)
                {
                    bankAbbvName = itr.next();
                
                    if(!StringUtils.isEmpty(bankAbbvName))
                    {
                        try
                        {
                            company = GTPSecurity.getCompany(bankAbbvName);
                            return bankAbbvName;
                        }
                        catch (GTPException e)
                        {
                            LOG.error("Error while company details.", e);
                        }
                    }
                }
            }
        }
        
        return bankAbbvName;
    }
    
    /**
     * Gets the interface environment.
     * 
     * @return the interface environment.
     */
    public Environment getEnvironment()
    {
        if (environment == null)
        {
            environment = new Environment();
        }

        return environment;
    }

    /**
     * Gets the interface name.
     * 
     * @return the interface name.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Gets the onerror interface name.
     * 
     * @return the onerror interface name.
     */
    public String getOnerror()
    {
        return onerror;
    }

    /**
     * Gets the trigger to be applied when this interface is invoked.
     * 
     * @return the associated trigger.
     */
    public Trigger getTrigger()
    {
        return trigger;
    }

    /**
     * Checks if the interface can be started asynchronously or not.
     * 
     * @return true for asynchronous interface.
     */
    public boolean isAsynchronous()
    {
        return asynchronous;
    }

    /**
     * Checks if interface is fail safe.
     * 
     * @return true for fail safe interface.
     */
    public boolean isFailsafe()
    {
        return failsafe;
    }

    /**
     * Runs the given interface.
     * 
     * @param event
     *            the trigger event to be processed.
     * @throws InterfaceException
     *             if the interface fails.
     */
    public void run(Object event)
        throws InterfaceException
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug(new StringBuilder().append("About to run the interface: ").append(this)
                            .toString());
        }

        // Set before either path so the event is visible to the trigger, synchronous or not.
        getEnvironment().setTriggerEvent(event);

        // If the interface is asynchronous and asynchronous can be used, then
        // starts the interface from a separate thread.
        if (isAsynchronous() && Interfaces.isAsynchronousAllowed())
        {
            // Returns at once: errors are only logged by the runner and never reach the caller, so
            // Bundle's failsafe handling does not apply.
            new InterfaceRunner().start();
        }
        else
        {
            // Executes the interface.
            execute();
        }
    }

    /**
     * Sets the interface synchronous flag. If synchronous, then when the trigger
     * is fired, the interface retains control until that the trigger finishes
     * its job.
     * 
     * @param asynchronous
     *            the asynchronous to set.
     */
    public void setAsynchronous(boolean asynchronous)
    {
        this.asynchronous = asynchronous;
    }

    /**
     * Sets the interface environment.
     * 
     * @param environment
     *            the value.
     */
    public void setEnvironment(Environment environment)
    {
        this.environment = environment;
    }

    /**
     * Sets the interface fail safe flag.
     * 
     * @param failsafe the fail safe flag.
     */
    public void setFailsafe(boolean failsafe)
    {
        this.failsafe = failsafe;
    }

    /**
     * @param onerror
     *            the onerror to set.
     */
    public void setOnerror(String onerror)
    {
        this.onerror = onerror;
    }

    /**
     * Sets the associated trigger.
     * 
     * @param trigger
     *            the new associated trigger.
     */
    public void setTrigger(Trigger trigger)
    {
        this.trigger = trigger;
    }

    @Override
    public String toString()
    {
        return new StringBuilder().append("interface: ").append(name)
                        .append(", asynchronous: ").append(asynchronous).append(
                                        ", failsafe: ").append(failsafe).append(" , onerror:")
                        .append(onerror).toString();
    }

    /**
     * InterfaceRunner class.
     * 
     */
    private class InterfaceRunner
        implements Runnable
    {
        /**
         * Initial state, the bundle has not been started.
         */
        private static final byte STATE_NEW = 0;

        /**
         * The interface is actually in the processing state.
         */
        private static final byte STATE_PROCESSING = 1;

        /**
         * Final state, the interface is processed.
         */
        private static final byte STATE_PROCESSED = 2;

        /* (non-Javadoc)
         * @see java.lang.Runnable#run()
         */
        @Override
		public void run()
        {
            try
            {
                // Checks if the interface is still running, and claims it if not.
                final boolean started;
                synchronized (Interface.this)
                {
                    started = status != STATE_PROCESSING;
                    if (started)
                    {
                        status = STATE_PROCESSING;
                    }
                }
                if (started)
                {
                    // Skipped while a previous execution of this instance is still processing;
                    // that attempt is logged and dropped, not queued.
                    execute();
                }
                else
                {
                    LOG.error("Cannot start again an asynchronous interface while it is running");
                }
            }
            catch (InterfaceException e)
            {
                // run cannot throw checked exceptions, so the failure only reaches the log.
                LOG.error(new StringBuilder().append("The asynchronous interface: ").append(
                                getName()).append(" raised an error").toString(), e);
            }
        }

        /**
         * Starts the interface.
         */
        public void start()
        {
            // The runner works on this instance's environment and status, so concurrent runs of
            // one instance share them.
            ThreadPool.process(InterfaceRunner.this);
        }
    }

}
