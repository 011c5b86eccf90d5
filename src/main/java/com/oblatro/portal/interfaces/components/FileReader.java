package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractByteProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.LoggerFactory;

/**
 * This component reads bytes from an input file and push them down the pipeline.<br>
 * <br>
 * This class is a {link ObjectConsumer} which be acccepts anything and whose {@link #handle} method ignores the input
 * event.
 */
public class FileReader extends AbstractByteProducer implements ObjectConsumer
{
	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger ( FileReader.class );

	/**
	 * Flag indicating whether the filename is dynamic or not. It's value can either be "true" or "false".
	 */
	private static final String IS_DYNAMIC_FILENAME = "filename.isDynamic";

	/**
	 * The name of the file to process. If the <code>isDynamic</code> flag is true such property signals the name of the
	 * environment entry whose value holds the name of the file to process. Otherwise, it is directly the absolute name
	 * of the file to process.
	 */
	private static final String NAME = "filename.name";

	/**
	 * Flag indicating whether the directory is dynamic or not. It's value can either be "true" or "false".
	 */
	private static final String IS_DYNAMIC_DIRECTORY = "directory.isDynamic";

	/**
	 * The directory of the file to process. If the <code>isDynamic</code> flag is true such property signals the name
	 * of the environment entry whose value holds the name of the directory. Otherwise, it is directly the absolute name
	 * of the directory.
	 */
	private static final String DIRECTORY = "directory.name";

	/**
	 * Retrieves the directory depending on the state of the <code>IS_DYNAMIC_DIRECTORY</code> property, if true gets
	 * the value from the pipeline environment.
	 * 
	 * @return The directory to use
	 * @throws InitializationException
	 */
	protected String getDirectoryname () throws InitializationException
	{
		// Only the exact value "true" makes the directory dynamic. In that case the property names
		// the environment entry to read.
		final boolean isDynamic = getConfiguration ().getProperty ( IS_DYNAMIC_DIRECTORY ) == null ? false : "true"
				.equals ( getConfiguration ().getProperty ( IS_DYNAMIC_DIRECTORY ) );

		final String name = getConfiguration ().getProperty ( DIRECTORY );

		if ( isDynamic )
		{
			final Object entry = getEnvironment ().getEntry ( name );

			if ( entry == null )
			{
				throw new InitializationException ( "The environment entry: " + name + " is undefined." );
			}
			return entry.toString ();
		}
		return name;
	}

	/**
	 * Retrieves the filename depending on the state of the <code>IS_DYNAMIC_FILENAME</code> property, if true gets the
	 * value from the pipeline environment.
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
			return entry.toString ();
		}
		return name;
	}

	/**
	 * Simply read bytes from the file and forward them down the pipeline.
	 * <br>
	 * Because the input event is ignored we don't do anything about it. That is to say the reader handles it as the
	 * start of a new reading cycle.
	 * 
	 * @param object
	 *            the object to handle
	 * @throws InterfaceException
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
	 */
	public void handle ( final Object object ) throws InterfaceException
	{
		// The incoming object is ignored. Each call starts a fresh read of the file.
		final String name = getFilename ();

		String directory = this.getDirectoryname ();

		// A blank directory counts as none, so the filename is used on its own.
		if ( directory != null && directory.trim ().length () == 0 )
		{
			directory = null;
		}
		if ( name != null )
		{
			final File file = new File ( directory, name );

			if ( LOG.isDebugEnabled () )
			{
				LOG.debug ( "About to open file: " + file );
			}

			try
			{
				final InputStream input = new BufferedInputStream ( new FileInputStream ( file ) );
				int value;

				// Each byte is fired separately as an int from 0 to 255.
				try
				{
					while ( ( value = input.read () ) != -1 )
					{
						fire ( value );
					}
				}
				finally
				{
					input.close ();
				}

				if ( LOG.isDebugEnabled () )
				{
					// value is always -1 here.
					LOG.debug ( "File content read, about to send end-of-file sequence: " + value );
				}
				// Send "end of file" to downstream components.
				fire ( value );
			}
			catch ( final IOException e )
			{
				throw new InterfaceException ( "An error occured during the file reading", e );
			}
		}
		else
		{
			// Unlike FileDescriptor, there is no fallback to the event when the name is missing.
			throw new InitializationException ( "The filename is undefined" );
		}

	}
}
