/*
 * Keeps profiling hooks for named sections, but no state changes through them: the sections map is
 * never filled, and Section's start and stop leave its timing and memory fields at zero. inst
 * returns a new Profiler on each call rather than the static instance. Its catch block logs and
 * then builds another one. Section can format its figures only once it is not running.
 */
package com.oblatro.portal.common.tracer;

import java.util.Hashtable;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Profiling hooks for named sections of code. The start, stop, print and
 * release methods are no-ops.
 */
public final class Profiler
{
    private static final Logger LOG = LoggerFactory.getLogger(Profiler.class);

    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    private static final long max_duration = 60 * 60 * 1000;

    /**
     * Evaluated once when the class loads, so later changes to the trace level are not seen
     * through this field.
     */
    private static final boolean isActivated = LOG.isTraceEnabled();

    private static final long max_recorded_actions = 1000;

    /**
     * Built at class load; inst does not hand out this object.
     */
    private static final Profiler instance = new Profiler();

    public static final Profiler inst()
    {
        try
        {
            return new Profiler();
        }
        catch (Exception e)
        {
            // The exception message is appended straight after the text, with no separator.
            LOG.error(new StringBuilder("Exception in creating Profiler Object").append(e.getMessage()).toString());
            return new Profiler();
        }
    }

    /**
     * Non-static inner class, so each Section belongs to an enclosing Profiler instance.
     */
    private final class Section
    {
        String name;

        Class clazz;

        long startTime;

        long stopTime;

        long startMemory;

        long stopMemory;

        boolean running;

        /**
         * Creates a new Section object.
         */
        Section(final Class clazz, final String name)
        {
            super();
            this.name = name;
            this.clazz = clazz;
        }

        protected final Class getClazz()
        {
            return clazz;
        }

        protected final String getName()
        {
            return name;
        }

        protected final long getStartMemory()
        {
            return startMemory;
        }

        protected final long getStartTime()
        {
            return startTime;
        }

        protected final long getStopMemory()
        {
            return stopMemory;
        }

        protected final long getStopTime()
        {
            return stopTime;
        }

        protected final boolean isRunning()
        {
            return running;
        }

        /**
         * Formats the duration and memory of a stopped section.
         */
        String print(final String msg)
        {
            if (running)
            {
                // print rejects a running section, but nothing in this class sets running, so this
                // branch is not reached from here.
                throw new IllegalStateException("Must stop before calling print.");
            }

            StringBuilder result = new StringBuilder();
            result.append("Section ");
            result.append(name);
            result.append('\n');

            result.append("     ").append(msg);
            result.append(':').append(' ');
            // Elapsed milliseconds: startTime 1000 and stopTime 1250 give "250 ms".
            result.append(stopTime - startTime);
            result.append(" ms\n");

            result.append("     ").append("start memory ");
            // Integer division truncates bytes to whole units of 1024: 5,000,000 gives 4882.
            result.append(startMemory / 1024);
            result.append(" Ko ");
            result.append("end memory ");
            result.append(stopMemory / 1024);
            result.append(" Ko");

            return result.toString();
        }

        void start()
        {
        }

        void stop()
        {
        }
    }

    /**
     * Raw synchronized Hashtable; no entries are added to it anywhere in this class.
     */
    private final Map sections = new Hashtable();

    public final synchronized void print(final Class clazz, final String sectionName, final String msg)
    {
    }

    public final synchronized void release()
    {
    }

    public final synchronized void release(final Class clazz, final String sectionName)
    {
    }

    public final synchronized void start(final Class clazz, final String sectionName)
    {
    }

    public final synchronized void stop(final Class clazz, final String sectionName)
    {
    }
}
