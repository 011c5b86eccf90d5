package com.oblatro.portal.core.daemon;

import com.oblatro.portal.core.util.JetspeedException;

	/**
	 * An error indicating that the named daemon was not found.
	 *
	 */
	public class DaemonNotFoundException extends JetspeedException
	{
		/**
		 * Extends JetspeedException directly, so catching DaemonException does not catch this.
		 */
		public DaemonNotFoundException()
		{
			super();
		}
	
		public DaemonNotFoundException( String message )
		{
			super( message );
		}
	}
