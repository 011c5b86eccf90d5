package com.oblatro.portal.interfaces.core.event;

/**
 * This class encapsulates an error relating to the Interfaces framework and an object. It may not necessarily be an
 * exact event generated during the error situation. Its main intention is a vehicle to transport the error and possible
 * representation of the the body caused the error. Lifecycle methods having one of these objects as a parameter are
 * effectively listeners interested in errors emanating from the Interfaces framework.
 * 
 */
public class InterfaceErrorEvent
{
    /**
     * The Throwable causing this error to be raised.
     */
    private final Throwable error;

    /**
     * The object that is either a representation of the body at the time when the error occurred, or some object
     * implementing {@link Object#equals(Object)} in such a way that it can be used to identify the body that caused the
     * error.
     */
    private final Object trigger;

    /**
     * Constructs a new event.
     * 
     * @param trigger the trigger used to identify the body that caused the error.
     * @param anError the error that occurred.
     */
    public InterfaceErrorEvent(final Object trigger, final Throwable anError)
    {
        // Both values are stored as given, and either may be null. The trigger only needs an
        // equals method able to match the failing body, so it may be a key or some other
        // representation rather than the body itself.
        this.error = anError;
        this.trigger = trigger;
    }

    /**
     * @return the cause of this error.
     */
    public Throwable getError()
    {
        return error;
    }

    /**
     * @return the triggering object that was used to identify the event causing this error. This object may be the
     *         actual object body that caused the error or some other representation of it capable of
     *         {@link Object#equals(Object)} to identify the body at some point in time.
     */
    public Object getTrigger()
    {
        // Callers matching an error to its body should compare with equals, not identity.
        return trigger;
    }
}
