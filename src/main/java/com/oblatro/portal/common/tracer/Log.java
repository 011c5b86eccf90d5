/*
 * Static facade over Commons Logging that sends messages either to a per-class logger or to a
 * shared logger named "turbine". debug, error and the class-taking isXxxEnabled checks use the
 * class logger. info and warn ignore their class argument and write to the shared logger, as do
 * the no-argument isXxxEnabled checks. getLogger(Class) falls back to the shared logger when
 * LogFactory returns null.
 */
package com.oblatro.portal.common.tracer;

import org.apache.commons.logging.LogFactory;

/**
 * Error logging
 */
public class Log
{
	public static void debug(Class logger, String message)
	{
		Log.getLogger(logger).debug(message);
	}

	public static void debug(Class logger, String message, Throwable t)
	{
		Log.getLogger(logger).debug(message, t);
	}

	public static void error(Class logger, String message)
	{
		Log.getLogger(logger).error(message);
	}

	public static void error(Class logger, String message, Throwable t)
	{
		Log.getLogger(logger).error(message, t);
	}

	public static void error(Class logger, Throwable e)
	{
		// Logs an empty message, so only the throwable and its stack trace carry information.
		Log.getLogger(logger).error("", e);
	}

	public static void info(Class logger, String message)
	{
		// The class argument is unused here, so the output goes under the "turbine" logger's level
		// and configuration.
		Log.getLogger().info(message);
	}

	public static void info(Class logger, String message, Throwable t)
	{
		Log.getLogger().info(message, t);
	}

	public static boolean isDebugEnabled()
	{
		// This reports the shared logger's level, which can differ from what isDebugEnabled(Class)
		// reports for a given class.
		return Log.getLogger().isDebugEnabled();
	}

	public static boolean isDebugEnabled(Class logger)
	{
		return Log.getLogger(logger).isDebugEnabled();
	}

	public static boolean isErrorEnabled()
	{
		return Log.getLogger().isErrorEnabled();
	}

	public static boolean isErrorEnabled(Class logger)
	{
		return Log.getLogger(logger).isErrorEnabled();
	}

	public static boolean isFatalEnabled()
	{
		return getLogger().isFatalEnabled();
	}

	public static boolean isFatalEnabled(Class logger)
	{
		return Log.getLogger(logger).isFatalEnabled();
	}

	public static boolean isInfoEnabled()
	{
		return Log.getLogger().isInfoEnabled();
	}

	public static boolean isInfoEnabled(Class logger)
	{
		return Log.getLogger(logger).isInfoEnabled();
	}

	public static boolean isTraceEnabled()
	{
		return Log.getLogger().isTraceEnabled();
	}

	public static boolean isTraceEnabled(Class logger)
	{
		return Log.getLogger(logger).isTraceEnabled();
	}

	public static boolean isWarnEnabled()
	{
		return Log.getLogger().isWarnEnabled();
	}

	public static boolean isWarnEnabled(Class logger)
	{
		return Log.getLogger(logger).isWarnEnabled();
	}

	public static void warn(Class logger, String message)
	{
		// Like info, this ignores logger, so a class-specific warn level has no effect.
		Log.getLogger().warn(message);
	}

	public static void warn(Class logger, String message, Throwable t)
	{
		Log.getLogger().warn(message, t);
	}

	/**
	 * Ensures that the default logger ALWAYS gets returned. 
	 * 
	 * @return Commons Logging Logger for the framework.
	 */
	private static org.apache.commons.logging.Log getLogger()
	{
		// The name is fixed, so every call asks LogFactory for the same "turbine" logger.
		return LogFactory.getLog("turbine");
	}

	/**
	 * Gets the Logger for a given class.
	 * 
	 * @param logName The Class to fetch the logger for.
	 * 
	 * @return The Logger.
	 */
	private static org.apache.commons.logging.Log getLogger(Class logName)
	{
		org.apache.commons.logging.Log log = LogFactory.getLog(logName);

		// This fallback means the helper never returns null to the public methods above.
		if (log == null){
			log = getLogger();
		}

		return log;
	}
}
