package com.oblatro.portal.core.cache.disk;

import com.oblatro.portal.core.util.BaseSingleton;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.core.util.SingletonHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps local copies of the documents (registries, feeds, stylesheets, news) the engine reads
 * from URLs.
 * <p>
 * A URL is either absolute (<code>http://...</code>, <code>file:...</code>) or a class path
 * resource name; a name that is no class path resource is taken as a file path. A <code>file:</code>
 * URL is its own local copy. Any other URL is copied into the directory given by the key
 * <code>cache.directory</code> (the temporary directory when it is not set), in a file named after
 * the encoded URL, the first time it is asked for or when a refresh is forced.
 * </p>
 *
 */
public class JetspeedDiskCache extends BaseSingleton
{
	private static final Logger LOG = LoggerFactory.getLogger( JetspeedDiskCache.class );

	/** Singleton handle */
	public static final String SINGLETON_HANDLE = "jetspeed.diskcache";

	/** The directory holding the local copies. */
	private File directory;

	private JetspeedDiskCache()
	{
	}

	/**
	 * Gets the disk cache of the application, creating it on first call.
	 *
	 * @return the disk cache
	 */
	public static JetspeedDiskCache getInstance()
	{
		synchronized ( SingletonHolder.class )
		{
			if ( SingletonHolder.isHolding( SINGLETON_HANDLE ) )
			{
				return (JetspeedDiskCache) SingletonHolder.get( SINGLETON_HANDLE );
			}
			JetspeedDiskCache cache = new JetspeedDiskCache();
			cache.init();
			SingletonHolder.put( cache );
			return cache;
		}
	}

	private void init()
	{
		setSingletonHandle( SINGLETON_HANDLE );
		String dir = JetspeedResources.getString( JetspeedResources.CACHE_DIRECTORY_KEY,
				System.getProperty( "java.io.tmpdir" ) );
		directory = new File( dir );
		if ( !directory.exists() && !directory.mkdirs() )
		{
			LOG.error( "JetspeedDiskCache: unable to create the cache directory " + directory.getAbsolutePath() );
		}
		setInitialized( true );
	}

	/**
	 * Gets the entry of a URL, copying the document into the cache if it is not there yet.
	 *
	 * @param url the URL or class path resource name
	 * @return the cache entry
	 * @throws IOException the document could not be copied into the cache
	 */
	public DiskCacheEntry getEntry( String url ) throws IOException
	{
		return getEntry( url, false );
	}

	/**
	 * Gets the entry of a URL.
	 *
	 * @param url the URL or class path resource name
	 * @param force if true, the document is copied again even when the cache already holds it
	 * @return the cache entry
	 * @throws IOException the document could not be copied into the cache
	 */
	public DiskCacheEntry getEntry( String url, boolean force ) throws IOException
	{
		if ( url == null )
		{
			throw new IOException( "JetspeedDiskCache: no URL given" );
		}
		URL resolved = resolve( url.trim() );

		if ( "file".equals( resolved.getProtocol() ) )
		{
			File file;
			try
			{
				file = new File( resolved.toURI() );
			}
			catch ( URISyntaxException e )
			{
				file = new File( resolved.getPath() );
			}
			return new DiskCacheEntry( resolved.toString(), file );
		}

		File file = new File( directory, URLEncoder.encode( resolved.toString(), "UTF-8" ) );
		synchronized ( this )
		{
			if ( force || !file.exists() )
			{
				copy( resolved, file );
			}
		}
		return new DiskCacheEntry( resolved.toString(), file );
	}

	/**
	 * Turns a URL or a class path resource name into an absolute URL.
	 */
	private URL resolve( String url ) throws MalformedURLException
	{
		try
		{
			return new URL( url );
		}
		catch ( MalformedURLException e )
		{
			String name = url.startsWith( "/" ) ? url.substring( 1 ) : url;
			URL resource = getClass().getClassLoader().getResource( name );
			if ( resource != null )
			{
				return resource;
			}
			return new File( url ).toURI().toURL();
		}
	}

	/**
	 * Copies the document of a URL into a file, through a temporary file so that a failed copy
	 * leaves the previous copy in place.
	 */
	private void copy( URL url, File file ) throws IOException
	{
		LOG.debug( "JetspeedDiskCache: caching " + url + " in " + file.getAbsolutePath() );
		File tmp = new File( file.getParentFile(), file.getName() + ".tmp" );
		InputStream in = null;
		OutputStream out = null;
		try
		{
			in = url.openStream();
			out = new FileOutputStream( tmp );
			byte[] buffer = new byte[8192];
			int read;
			while ( ( read = in.read( buffer ) ) != -1 )
			{
				out.write( buffer, 0, read );
			}
		}
		finally
		{
			if ( in != null )
			{
				try
				{
					in.close();
				}
				catch ( IOException e )
				{
					LOG.debug( "JetspeedDiskCache: closing " + url, e );
				}
			}
			if ( out != null )
			{
				out.close();
			}
		}
		if ( file.exists() && !file.delete() )
		{
			tmp.delete();
			throw new IOException( "JetspeedDiskCache: unable to replace " + file.getAbsolutePath() );
		}
		if ( !tmp.renameTo( file ) )
		{
			tmp.delete();
			throw new IOException( "JetspeedDiskCache: unable to write " + file.getAbsolutePath() );
		}
	}
}
