package com.oblatro.portal.report.tools;

import org.slf4j.LoggerFactory;

/**
 * Logger utility. Wraps the slf4j log methods, prefixing each message with a
 * header and checking whether the level is enabled before building the
 * message.
 */

public class Logger
{
		private static final org.slf4j.Logger LOG =  LoggerFactory.getLogger(Logger.class);
		private static final boolean err = false;

		private static final String MESSAGE_HEADER = "LiFr:";

		/**
		 * Each level is checked before concatenating, so the message string is only built when it
		 * will be written.
		 */
		public static void debug(String description)
		{
			if( LOG.isDebugEnabled() )
				LOG.debug( MESSAGE_HEADER + description );
		}

		public static void error(String description)
		{
			if( LOG.isErrorEnabled() )
				LOG.error( MESSAGE_HEADER + description );
		}

		public static void error(String description, Throwable t)
		{
			if( LOG.isErrorEnabled() )
				LOG.error( MESSAGE_HEADER + description, t );
		}

		/**
		 * This overload logs a fixed message without the header, so these entries do not carry the
		 * prefix.
		 */
		public static void error(Throwable t)
		{
			if( LOG.isErrorEnabled() )
				LOG.error( "Unknown error.", t );
		}

		public static void note(String description)
		{
			if( LOG.isInfoEnabled() )
				LOG.info( MESSAGE_HEADER + description );
		}

		public static void warn(String description)
		{
			if( LOG.isWarnEnabled() )
				LOG.warn( MESSAGE_HEADER + description );
		}
}
