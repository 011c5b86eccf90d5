package com.oblatro.portal.core.daemon.impl.util.feeddaemon;

import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.api.registrymarkup.Entry;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adds the registry entries read from a content feed to the portlet registry.
 *
 */
public class EntryInstantiator
{
	private static final Logger LOG = LoggerFactory.getLogger( EntryInstantiator.class );

	/** The entries read from the feed */
	private final Entry[] entries;

	/**
	 * @param data the request the feed is processed for, or null when the daemon runs on its
	 *            own; the registry is the same for every request, so it is not used
	 * @param entries the entries read from the feed
	 */
	public EntryInstantiator( RunData data, Entry[] entries )
	{
		this.entries = entries;
	}

	/**
	 * Adds each named entry to the portlet registry, replacing an entry of the same name.
	 * Entries without a name are skipped.
	 */
	public void process()
	{
		PortletRegistry registry = PortletRegistry.getInstance();
		for ( int i = 0; i < entries.length; i++ )
		{
			if ( entries[i].getName() == null )
			{
				LOG.debug( "EntryInstantiator: skipping an entry without name" );
				continue;
			}
			registry.addEntry( new com.oblatro.portal.core.xml.peer.registrymarkup.Entry( entries[i] ) );
		}
	}
}
