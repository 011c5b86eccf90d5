package com.oblatro.portal.core.util;

import com.oblatro.portal.common.ajax.actions.UpdateLocalizationAction;

import com.oblatro.portal.core.cache.disk.JetspeedDiskCache;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.services.daemonfactory.DaemonFactory;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sets up the portal engine on the first request: the disk cache, the portlet registry and
 * the daemons. The engine is set up once per application, whatever the number of initializers.
 *
 */
public class JetspeedInitializer implements Initable
{
	private static final Logger LOG = LoggerFactory.getLogger( JetspeedInitializer.class );

	/** Whether the engine has been set up, shared by all initializers */
	private static boolean initialized = false;

	/**
	 * Sets up the engine unless it already is.
	 *
	 * @param data the request data, given to the daemons that need it
	 */
	public void init( RunData data )
	{
		synchronized ( JetspeedInitializer.class )
		{
			if ( initialized )
			{
				return;
			}
			JetspeedDiskCache.getInstance();
			PortletRegistry.getInstance();
			DaemonFactory.start( data );
			// the labels renamed on the screens (UpdateLocalizationAction, kept in GTP_USER_LOCALIZATION)
			UpdateLocalizationAction.getCustomLocalization();
			initialized = true;
			LOG.info( "JetspeedInitializer: portal engine initialized" );
		}
	}

	/**
	 * @return true once the engine has been set up
	 */
	public boolean isInitialized()
	{
		synchronized ( JetspeedInitializer.class )
		{
			return initialized;
		}
	}
}
