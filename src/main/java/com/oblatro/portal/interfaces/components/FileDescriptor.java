package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import java.io.File;

import org.slf4j.LoggerFactory;

/**
 * Build a {@link java.io.File} object describing the selected file. The file
 * name can be either static or dynamic (i.e. coming from the environment). The
 * directory can be either static, dynamic or absent.
 * 
 * This class is a {link ObjectConsumer} which be acccepts anything and in whom
 * {@link #handle} method assumes the input event as a java.lang.String
 */
public class FileDescriptor extends AbstractObjectProducer implements ObjectConsumer
{

	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger ( FileDescriptor.class );

	/**
	 * Flag indicating whether the filename is dynamic or not. It's value can
	 * either be "true" or "false".
	 */
	private static final String IS_DYNAMIC_FILENAME = "filename.isDynamic";

	/**
	 * The name of the file to process. If the <code>isDynamic</code> flag is
	 * true such property signals the name of the environment entry whose value
	 * holds the name of the file to process. Otherwise, it is directly the
	 * absolute name of the file to process.
	 */
	private static final String NAME = "filename.name";

	/**
	 * Flag indicating whether the directory is dynamic or not. It's value can
	 * either be "true" or "false".
	 */
	private static final String IS_DYNAMIC_DIRECTORY = "directory.isDynamic";

	/**
	 * The directory of the file to process. If the <code>isDynamic</code> flag
	 * is true such property signals the name of the environment entry whose
	 * value holds the name of the directory. Otherwise, it is directly the
	 * absolute name of the directory.
	 */
	private static final String DIRECTORY = "directory.name";

	/**
	 * Retrieves the directory depending on the state of the
	 * <code>IS_DYNAMIC_DIRECTORY</code> property, if true gets the value from
	 * the pipeline environment.
	 * 
	 * @return The directory to use
	 * @throws InitializationException
	 */
	protected String getDirectoryname () throws InitializationException
	{
		// The null check changes nothing, because only the exact value "true" makes the directory
		// dynamic.
		final boolean isDynamic = getConfiguration ().getProperty ( IS_DYNAMIC_DIRECTORY ) == null ? false : "true"
				.equals ( getConfiguration ().getProperty ( IS_DYNAMIC_DIRECTORY ) );

		final String name = getConfiguration ().getProperty ( DIRECTORY );

		if ( isDynamic )
		{
			// In dynamic mode the property names an environment entry, and that entry's toString()
			// is the directory.
			final Object entry = getEnvironment ().getEntry ( name );

			if ( entry == null )
			{
				throw new InitializationException ( "The environment entry: " + name + " is undefined." );
			}
			else
			{
				return entry.toString ();
			}
		}
		else
		{
			return name;
		}
	}

	/**
	 * Retrieves the filename depending on the state of the
	 * <code>IS_DYNAMIC_FILENAME</code> property, if true gets the value from the
	 * pipeline environment.
	 * 
	 * @return The filename to use
	 * @throws InitializationException
	 */
	protected String getFilename () throws InitializationException
	{
		// Only the exact value "true" makes the filename dynamic.
		final boolean isDynamic = "true".equals ( getConfiguration ().getProperty ( IS_DYNAMIC_FILENAME ) );

		final String name = getConfiguration ().getProperty ( NAME );

		if ( isDynamic )
		{
			final Object entry = getEnvironment ().getEntry ( name );

			if ( entry == null )
			{
				throw new InitializationException ( "The environment entry: " + name + " is undefined." );
			}
			else
			{
				return entry.toString ();
			}
		}
		else
		{
			return name;
		}
	}

	/**
	 * Builds the {@link java.io.File} object with the directory and the
	 * filename and sends it forward.
	 * 
	 * <b>Note:</b>If the the filename is not defined we rely on the incoming
	 * event to be used as the filename.
	 * 
	 * @param event
	 *            the incoming event
	 * @throws InitializationException
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
	 */
	public void handle ( final Object event ) throws InterfaceException
	{
		// Both lookups run before the null check. A dynamic directory entry must therefore resolve
		// even when the event ends up supplying the file and the directory goes unused.
		final String name = getFilename ();

		String directory = this.getDirectoryname ();

		// A blank directory means no directory (an empty one would resolve to the root)
		if ( directory != null && directory.trim ().length () == 0 )
		{
			directory = null;
		}

		if ( name != null )
		{
			// A null directory makes this the same as new File(name).
			final File file = new File ( directory, name );

			if ( LOG.isDebugEnabled () )
			{
				LOG.debug ( "About to send File event: " + file );
			}

			fire ( file );
		}
		else
		{
			// In this fallback the configured directory is ignored. The event's toString() is the
			// whole path.
			if ( event == null )
			{
				throw new InitializationException ( "The filename is undefined and event is undefined" );
			}
			else
			{
				final String filename = event.toString ();

				final File file = new File ( filename );

				if ( LOG.isDebugEnabled () )
				{
					LOG.debug ( "About to send File event: " + file );
				}

				fire ( file );
			}
		}
	}
}
