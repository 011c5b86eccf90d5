package com.oblatro.portal.interfaces.core;

/**
 * Component
 * <p>
 * Interface component.
 *
 */
public abstract class Component
{
    /**
     * The configuration provider.
     */
    private final Configuration configuration;

    /**
     * the interface handle.
     */
    private Interface handle;

    /**
     * flag indicating if the component must support errors.
     */
    private boolean failsafe;

    /**
     * Builds the component.
     */
    public Component()
    {
        super();

        // Each component owns its own configuration, empty until sources are added to it.
        configuration = new Configuration();
    }

    /**
     * Accesses the configuration.
     * 
     * @return the configuration.
     */
    public Configuration getConfiguration()
    {
        return configuration;
    }

    /**
     * Accesses the environment of the component.
     * 
     * @return the component environement.
     */
    public Environment getEnvironment()
    {
        // Requires setHandle to have been called first; with no handle this throws
        // NullPointerException. The environment returned is the handle's, so it changes whenever
        // the handle's environment is replaced.
        return handle.getEnvironment();
    }

    /**
     * Gets the handle of this component.
     * 
     * @return the handle of the interface
     */
    public Interface getHandle()
    {
        // Null until setHandle is called.
        return handle;
    }

    /**
     * Initializes this component.
     * 
     * @throws InitializationException if the component cannot be initialized.
     */
    public abstract void init()
        throws InitializationException;

    /**
     * Checks if interface is fail safe.
     * 
     * @return true for fail safe interface.
     */
    public boolean isFailsafe()
    {
        // False unless setFailsafe(true) has been called.
        return failsafe;
    }

    /**
     * Set this component as fail safe.
     * 
     * @param failsafe the fail safe flag.
     */
    public void setFailsafe(boolean failsafe)
    {
        this.failsafe = failsafe;
    }

    /**
     * Sets the interface handle.
     * 
     * @param handle
     *            the interface handle.
     */
    public void setHandle(Interface handle)
    {
        this.handle = handle;
    }
}
