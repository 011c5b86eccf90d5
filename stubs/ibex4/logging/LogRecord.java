/*
 * Stand-in for the Ibex processor's log record (commercial, served by no registry).
 */
package ibex4.logging;

public class LogRecord
{
    private final int level;

    private final String message;

    private final Throwable exception;

    public LogRecord(int level, String message, Throwable exception)
    {
        this.level = level;
        this.message = message;
        this.exception = exception;
    }

    /** @return 1 trace, 4 debug, 6 info, 7 warning, 8 error */
    public int getLevel()
    {
        return level;
    }

    public String getMessage()
    {
        return message;
    }

    public Throwable getException()
    {
        return exception;
    }
}
