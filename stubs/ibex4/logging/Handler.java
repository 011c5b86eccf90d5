/*
 * Stand-in for the Ibex processor's log handler (commercial, served by no registry).
 */
package ibex4.logging;

public abstract class Handler
{
    public abstract void publish(LogRecord record);

    public abstract void close();
}
