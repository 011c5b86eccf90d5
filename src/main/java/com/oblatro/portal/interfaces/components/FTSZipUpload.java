/*
 * Uploads a file-act byte payload held in the pipeline environment to FTS through the client built
 * in init, then replaces the environment's "fileact" entry with the name the client returns. init
 * must run before handle, or handle throws at once. On any failure during the upload, if failsafe
 * mode is on, the exception message goes to a file in the configured directory before the error is
 * rethrown wrapped in an InterfaceException. handle never fires an event downstream.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.fts.util.FTSServiceClient;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.slf4j.LoggerFactory;

/**
 * Upload zip archive to fts
 */
public class FTSZipUpload extends AbstractObjectProducer implements ObjectConsumer
{
	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger ( FTSZipUpload.class );
	/**
	 * failover mode after error in case of :
	 * 
	 * true - failover
	 * 
	 * false - no failover
	 */
	private static final String FAILSAFE_MODE = "failsafe";

	private static final String FAILSAFE_DIRECTORY = "failsafe.directory";

	private FTSServiceClient ftsServiceClient;

	/**
	 * init overwrites this default, so any setting other than exactly "true", including a missing
	 * one, turns failsafe off.
	 */
	private boolean failsafe = true;

	private String failsafeDirectory;

	/**
	 * initialise the fail safe setting and fts servvice client
	 */
	@Override
	public void init () throws InitializationException
	{
		this.failsafe = "true".equals ( getConfiguration ().getProperty ( FAILSAFE_MODE ) );
		this.failsafeDirectory = getConfiguration ().getProperty ( FAILSAFE_DIRECTORY );

		try
		{
			this.ftsServiceClient = new FTSServiceClient ();
		}
		catch ( final Exception e )
		{
			throw new InitializationException ( "Unable to intialize FTS proxy.", e );
		}
	}

	/**
	 * Uploads the file act content of the environment to FTS.
	 * 
	 * @param ob
	 *            the incoming event
	 */
	public void handle ( final Object ob ) throws InterfaceException
	{
		if ( this.ftsServiceClient == null )
		{
			throw new InterfaceException ( "FTS Upload error. FTS service client has not been correctly initialized." );
		}

		try
		{
			// A missing entry skips the upload without error; a value that is not a byte array
			// fails the cast, which is caught below as an upload failure.
			final byte[] fileAct = (byte[]) getEnvironment ().getEntry ( "fileactContent" );

			if ( fileAct != null )
			{

				final String fileActFilename = this.ftsServiceClient.writeBinary (
						(String) getEnvironment ().getEntry ( "fileact" ), fileAct );

				// Only a non-null returned name replaces the entry, so a null result keeps the
				// earlier value.
				if ( fileActFilename != null )
				{
					getEnvironment ().setEntry ( "fileact", fileActFilename );
				}
			}
		}

		catch ( final Exception e )
		{
			if ( this.failsafe )
			{
				failsafe ( e.getMessage () );
			}
			throw new InterfaceException ( "FTS ZIP Upload error. Unable to upload messages.", e );
		}
	}

	private void failsafe ( final String message )
	{
		try
		{
			final String filename = new StringBuilder ().append ( System.currentTimeMillis () ).toString ();
			final OutputStream out = new BufferedOutputStream ( new FileOutputStream ( new File (
					this.failsafeDirectory, filename ) ) );
			try
			{
				// String.valueOf writes the text "null" when the exception carried no message,
				// instead of failing.
				out.write ( String.valueOf ( message ).getBytes () );
			}
			finally
			{
				out.close ();
			}
		}
		catch ( final IOException e )
		{
			// Write errors are only logged, so handle still throws the original upload failure.
			LOG.error ( "FTS Zip Upload fail safe procedure. Unable to write file to the directory: "
					+ this.failsafeDirectory, e );
		}
	}

}
