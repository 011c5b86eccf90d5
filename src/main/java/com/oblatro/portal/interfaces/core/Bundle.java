package com.oblatro.portal.interfaces.core;

import java.util.ArrayList;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Interface bundle, holds different interface to be processed sequential or
 * in parallel.
 *
 */
public class Bundle
{
    /**
     * The logger for that class.
     */
    private static final Logger LOG = LoggerFactory.getLogger(Bundle.class);

    /**
     * The bundle name, identifier.
     */
    private final String name;

    /**
     * Interfaces of the bundle.
     */
    private final ArrayList interfaces;

    /**
     * The environment.
     */
    private Environment environment;

    /**
     * Builds the bundle.
     * 
     * @param name the bundle name
     */
    public Bundle(String name)
    {
        this.name = name;
        interfaces = new ArrayList();
    }

    /**
     * Adds an interface to the bundle.
     * 
     * @param anInterface the interface to add.
     */
    public void add(Interface anInterface)
    {
        interfaces.add(anInterface);
    }

    /**
     * Gets the bundle environement, lazy-instanciation.
     * 
     * @return The environment.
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
     * Runs the given bundle, that will browse each interface and process them
     * sequentially. If an interface that is not fail-safe raises an error,
     * processing stops.
     * 
     * @param event the trigger event to be processed.
     * @throws InterfaceException if an Interface that is not fail-safe fails.
     */
    public void run(Object event)
        throws InterfaceException
    {
        // Interfaces run in the order they were added; an empty bundle only logs this line.
        LOG.info(new StringBuilder().append("About to run the bundle: ").append(name).toString());

        Interface anInterface = null;

        for (Iterator ite = interfaces.iterator(); ite.hasNext();)
        {
            // The environment field is passed as it stands: until getEnvironment has been called
            // it is null, and each interface then builds its own on first use, so entries are not
            // shared across the bundle.
            anInterface = (Interface) ite.next();

            // Propagates the environment.
            anInterface.setEnvironment(environment);

            try
            {
                if (LOG.isDebugEnabled())
                {
                    LOG.debug(new StringBuilder().append(this).append(
                                    ", about to run the Interface: ").append(anInterface)
                                    .append(" with event: ").append(event).toString());
                }

                // Any exception is caught here, runtime ones included, so a failsafe interface
                // never stops the loop.
                anInterface.run(event);
            }
            catch (Exception e)
            {
                // Logged for every failure; for a failsafe interface this log line is the only
                // trace and the next interface runs.
                LOG.error(new StringBuilder().append("Bundle: ").append(name).append(
                                ", the interface: ").append(anInterface).append(
                                " raised an error").toString(), e);

                // If the interface has not been marked as fail-safe, stop
                // processing.
                if (!anInterface.isFailsafe())
                {
                    // Remaining interfaces are skipped; work already done by earlier ones is left
                    // as is.
                    throw new InterfaceException(new StringBuilder().append("Bundle: ").append(name)
                                    .append(", the interface: ").append(anInterface).append(
                                                    " raised an error").toString(), e);
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
	public String toString()
    {
        final StringBuilder buffer = new StringBuilder();

        buffer.append("bundle: ").append(name).append(", interfaces: ");

        for (Iterator ite = interfaces.iterator(); ite.hasNext();)
        {
            // Entries are separated by a bare comma, with no space.
            buffer.append(ite.next());

            if (ite.hasNext())
            {
                buffer.append(',');
            }
        }

        return buffer.toString();
    }
}
