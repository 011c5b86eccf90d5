/*
 * Stand-in for the Ibex processor's logger (commercial, served by no registry): passes records at or above its
 * level to its handlers.
 */
package ibex4.logging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Logger
{
    private static final Logger INSTANCE = new Logger();

    private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();

    private volatile int level = 1;

    private Logger()
    {
    }

    public static Logger getLogger()
    {
        return INSTANCE;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public void addHandler(Handler handler)
    {
        handlers.add(handler);
    }

    /** Closes and removes every handler. */
    public void clearHandlers()
    {
        for (Handler handler : handlers)
        {
            handler.close();
        }
        handlers.clear();
    }

    public void log(int recordLevel, String message, Throwable exception)
    {
        if (recordLevel < level)
        {
            return;
        }
        LogRecord record = new LogRecord(recordLevel, message, exception);
        for (Handler handler : handlers)
        {
            handler.publish(record);
        }
    }
}
