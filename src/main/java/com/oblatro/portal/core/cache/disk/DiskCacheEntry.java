package com.oblatro.portal.core.cache.disk;

import java.io.File;
import java.net.MalformedURLException;

/**
 * An entry of the JetspeedDiskCache: a URL and the local file that holds its content.
 *
 */
public class DiskCacheEntry
{
	/** The URL this entry was asked for, resolved to an absolute URL. */
	private final String url;

	/** The local file holding the content of the URL. */
	private final File file;

	public DiskCacheEntry( String url, File file )
	{
		this.url = url;
		this.file = file;
	}

	/**
	 * @return the local file holding the content of the URL
	 */
	public File getFile()
	{
		return file;
	}

	/**
	 * Gives the URL to read the content from: the URL of the local file once it exists,
	 * otherwise the URL itself.
	 *
	 * @return an absolute URL
	 */
	public String getURL()
	{
		if ( file != null && file.exists() )
		{
			try
			{
				return file.toURI().toURL().toString();
			}
			catch ( MalformedURLException e )
			{
				return url;
			}
		}
		return url;
	}

}
