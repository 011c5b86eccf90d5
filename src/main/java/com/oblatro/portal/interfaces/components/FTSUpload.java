package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.fts.util.FTSServiceClient;
import com.oblatro.portal.interfaces.components.swift.Message;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.swift.tools.SwiftTools;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Vector;

import org.slf4j.LoggerFactory;

/**
 * Upload swift messages to FTS.
 */
public class FTSUpload extends AbstractObjectProducer implements ObjectConsumer
{
	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger ( FTSUpload.class );

	private static final String CRLF = "\r\n";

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

	private boolean failsafe = true;

	private String failsafeDirectory;

	/**
	 * initialise the fail safe setting and fts servvice client
	 */
	@Override
	public void init () throws InitializationException
	{
		// Only the exact value "true" turns fail-safe on. A missing or different value turns it
		// off, whatever the field's initial value.
		this.failsafe = "true".equals ( getConfiguration ().getProperty ( FAILSAFE_MODE ) );
		// May be null. new File(null, name) then resolves the fail-safe file against the working
		// directory.
		this.failsafeDirectory = getConfiguration ().getProperty ( FAILSAFE_DIRECTORY );

		try
		{
			// One client is built per component instance. handle refuses to run while it is null.
			this.ftsServiceClient = new FTSServiceClient ();
		}
		catch ( final Exception e )
		{
			throw new InitializationException ( "Unable to intialize FTS proxy.", e );
		}
	}

	/**
	 * Formats the swift messages of the environment and uploads them to FTS.
	 * 
	 * @param ob
	 *            the product being processed
	 */
	public void handle ( final Object ob ) throws InterfaceException
	{
		// Retrieve the vector of SWIFT messages from the environment
		final Vector<Message> messages = (Vector) getEnvironment ().getEntry ( "messages" );
		// The "messages" entry must be present, or size() fails here before any other check.
		final Vector<String> formattedMessages = new Vector<String> ( messages.size () );

		if ( this.ftsServiceClient == null )
		{
			throw new InterfaceException ( "FTS Upload error. FTS service client has not been correctly initialized." );
		}

		// An empty vector uploads nothing and does not fire, so downstream components get no
		// event.
		if ( !messages.isEmpty () )
		{
			// Objects that are not a TransactionProductFile skip the upload but are still fired
			// on.
			try
			{
				// Only post messages to FTS for a TransactionProductFile
				if ( ob instanceof TransactionProductFile )
				{
					final TransactionProductFile product = (TransactionProductFile) ob;
					// Attachment list from the messages
					final ArrayList<Attachment> atts = new ArrayList<Attachment> ( messages.size () );
					for ( int i = 0; i < messages.size (); i++ )
					{
						// Get the current message and format it
						final Message message = messages.elementAt ( i );
						// formattedMessages and atts are filled in message order, one entry per
						// message.
						final String messageString = format ( message, product );
						formattedMessages.add ( messageString );

						// Create the attachment and add a the list into the
						// environment
						final Attachment att = new Attachment ();

						att.getFile_attachment ().setValue ( messageString.getBytes () );
						att.getType ().setValue ( "01" ); // Attachment
						att.getTitle ().setValue ( message.getMessageName () );
						// The description is the text between "{108:" and the first "}}", which is
						// the MUR that closes block 3 of the header. With tnx id "42" and tag 27A
						// "2/3", the header ends "{108:422}}" and the description is "422".
						att.getDescription ().setValue (
								messageString.substring ( messageString.indexOf ( "{108:" ) + 5, messageString
										.indexOf ( "}}" ) ) );
						att.getFile_name ().setValue ( message.getMessageName () + ".fin" );
						att.getAuto_gen_doc_code ().setValue ( "06" ); // Swift
						// Message
						att.getStatus ().setValue ( "04" );

						atts.add ( att );
					}

					for ( final Attachment attachment : product.getListOfAttachments () )
					{
						// Attachments already on the product get the same status "04" as the new
						// ones.
						attachment.getStatus ().setValue ( "04" );
					}

					// Post the messages into FTS
					final TransactionProductFile file = product;
					// The messages are written before the data PDU. If this call fails, the PDU is
					// not written and "attachments" is not set.
					this.ftsServiceClient.writeBinary ( file, formattedMessages );

					// Upload the data PDU from the environment if present
					final byte[] dataPDU = (byte[]) getEnvironment ().getEntry ( "dataPDUContent" );
					if ( dataPDU != null )
					{
						// The PDU is stored under the main bank ISO code followed by "_DataPDU".
						this.ftsServiceClient
								.writeBinary ( file, file.getMain_bank ().getIso_code ().getValue () + "_DataPDU",
										dataPDU );
					}

					// Add the FTS attachment list to the environment
					getEnvironment ().setEntry ( "attachments", atts );
				}
				// Continue processing
				fire ( ob );
			}
			catch ( final Exception e )
			{
				// The fail-safe file is written only for a TransactionProductFile. It holds only
				// the reference identifiers, not the messages.
				String message = "No additional details found.";
				if ( ob instanceof TransactionProductFile )
				{
					final TransactionProductFile product = (TransactionProductFile) ob;
					message = "Ref id: " + product.getRef_id () + ", tnx id: " + product.getTnx_id () + ", type: "
							+ product.getTnx_type_code ();
					if ( this.failsafe )
					{
						failsafe ( message );
					}
				}
				// The exception is rethrown even after a fail-safe write, so fail-safe mode
				// records the failure but does not absorb it.
				throw new InterfaceException ( "FTS Upload error. Unable to upload messages." + message, e );
			}
		}
	}

	private void failsafe ( final String message )
	{
		try
		{
			// The name is the current time in milliseconds. Two writes in the same millisecond
			// target the same file, and the later one replaces the earlier.
			final String filename = new StringBuilder ().append ( System.currentTimeMillis () ).toString ();
			final OutputStream out = new BufferedOutputStream ( new FileOutputStream ( new File (
					this.failsafeDirectory, filename ) ) );
			try
			{
				out.write ( message.getBytes () );
			}
			finally
			{
				out.close ();
			}
		}
		catch ( final IOException e )
		{
			// A write failure is only logged, so the caller's InterfaceException still propagates
			// unchanged.
			LOG.error ( "FTS Upload fail safe procedure. Unable to write file to the directory: "
					+ this.failsafeDirectory, e );
		}
	}

	/**
	 * Format the given swift message into standard format.
	 * 
	 * In other words, wrap the message in a default header and footer.
	 * 
	 * @param message
	 *            swift message to be processed
	 * @return formatted message
	 */
	protected static String format ( final Message message, final TransactionProductFile product ) throws GTPException
	{
		final StringBuilder result = new StringBuilder ();

		// Blocks 1 to 3 must come before block 4. The text block opens with "{4:" and CRLF, holds
		// the message's string form, and closes with "-}".
		result.append ( formatHeader ( message, product ) );

		// Message begin
		result.append ( "{4:" ).append ( CRLF );
		// Tags
		result.append ( message );
		// Message end
		result.append ( "-}" );

		return result.toString ();
	}

	/**
	 * Builds the basic, application and user header blocks of the given message.
	 * 
	 * @param message
	 *            swift message to be processed
	 * @param product
	 *            the product the message belongs to
	 * @return the header blocks
	 */
	public static String formatHeader ( final Message message, final TransactionProductFile product ) throws GTPException
	{
		final StringBuilder header = new StringBuilder ();

		// The first three characters of the message name select the lookup. A name shorter than
		// three characters throws.
		final String messgeName = message.getMessageName ().substring ( 0, 3 );
		final String senderBIC = getIssuerSWIFT ( product, messgeName );
		final String receiverBIC = getReceiverSWIFT ( product, messgeName );

		header.append ( "{1:" );
		header.append ( 'F' );
		header.append ( "01" ); // Service identifier
		// The logical terminal address is the first 8 BIC characters, then "X", then the
		// 3-character branch. "AAAABBCCDDD" becomes "AAAABBCCXDDD". The BIC needs at least 11
		// characters.
		header.append ( senderBIC.substring ( 0, 8 ) ).append ( "X" ).append ( senderBIC.substring ( 8, 11 ) );
		// Zero-filled session number (4 digits) and sequence number (6 digits).
		header.append ( "0000" );
		header.append ( "000000" );
		header.append ( '}' );

		// {2:I103BBBBFRPPXXXXN2}
		header.append ( "{2:" );
		header.append ( 'I' );
		header.append ( message.getMessageName ().substring ( 0, 3 ) );
		header.append ( receiverBIC.substring ( 0, 8 ) ).append ( "X" ).append ( receiverBIC.substring ( 8, 11 ) );
		header.append ( "N" );
		header.append ( "2" ); // Priority
		header.append ( '}' );

		// 108: Message User Reference' section, built from the transaction id
		// and the 27A (or 27) tag value up to its last '/'
		String tag27A = "1/1";

		if ( message.getTag ( "27A" ) != null )
		{
			tag27A = message.getTag ( "27A" ).getValue ();
		}
		else if ( message.getTag ( "27" ) != null )
		{
			tag27A = message.getTag ( "27" ).getValue ();
		}

		// The tag value must contain "/", because with lastIndexOf returning -1, substring(0, -1)
		// throws. Tnx id "42" with "2/3" gives "422".
		final String murCode = product.getTnx_id () + tag27A.substring ( 0, tag27A.lastIndexOf ( "/" ) );
		header.append ( "{3:{113:XXXX}{108:" ).append ( murCode ).append ( "}" ).append ( "}" );

		return header.toString ();
	}

	/**
	 * Retrieve the sender swift BIC.<br/>
	 * 
	 * For MT798 messages it is the ISO code of the group company of the main bank,
	 * padded with 'X' to 11 characters.
	 * 
	 * @param product
	 * @return swift code
	 */
	private static String getIssuerSWIFT ( final TransactionProductFile product, final String messageName ) throws GTPException
	{
		// For any type other than MT798, this all-X default is what gets formatted and returned.
		String groupIsoCode = "XXXXXXXXXXX";

		final String companyAbbvName = product.getMain_bank ().getAbbv_name ().getValue ();

		if ( SwiftTools.TYPE_SWIFT_MT798.equals ( messageName ) )
		{
			try
			{
				Connection con = null;
				PreparedStatement stmt = null;
				try
				{
					final StringBuilder query = new StringBuilder ();
					query.append ( "SELECT b.iso_code " );
					query.append ( "from gtp_company a, gtp_company b " );
					query.append ( "where a.abbv_name = ? " );
					query.append ( "and b.company_id=a.company_group" );
					con = PoolBrokerService.getConnection ();
					stmt = con.prepareStatement ( query.toString () );
					stmt.setString ( 1, companyAbbvName );
					final ResultSet rset = stmt.executeQuery ();
					// Exactly one group row is expected. No row or a second row raises a
					// GTPException.
					if ( rset.next () )
					{
						groupIsoCode = rset.getString ( 1 );
						if ( rset.next () )
						{
							throw new GTPException ( "More than one group found for " + companyAbbvName );
						}
					}
					else
					{
						throw new GTPException ( "Unable to find group for " + companyAbbvName );
					}
				}
				catch ( final Exception e )
				{
					throw new GTPException ( null, "Error retrieving group data from GTP_COMPANY", e );
				}
				finally
				{
					Utils.closeResources ( con, stmt );
				}
			}
			catch ( final GTPException e )
			{
				throw new GTPException ( "Unable to find company and get SWIFT code", e );
			}
		}
		else
		{
			product.getMain_bank ().getIso_code ();
		}

		// Address formatting
		String reference = groupIsoCode + "XXXXXXXXXXX";
		reference = reference.substring ( 0, 11 );

		return reference.toUpperCase ();
	}

	/**
	 * Retrieve the receiver swift BIC
	 * 
	 * @param product
	 * @return swift code
	 */
	private static String getReceiverSWIFT ( final TransactionProductFile product, final String messageName ) throws GTPException
	{
		// Returned as is for non-MT798 messages or when there is no main bank.
		String groupIsoCode = "XXXXXXXXXXX";

		if ( SwiftTools.TYPE_SWIFT_MT798.equals ( messageName ) && product.getMain_bank () != null )
		{
			if ( product.getMain_bank ().getIso_code () != null && !product.getMain_bank ().getIso_code ().isNull () )
			{
				// The product's ISO code is used as it stands, without padding or upper-casing.
				// formatHeader still needs at least 11 characters from it.
				groupIsoCode = product.getMain_bank ().getIso_code ().getValue ();
			}
			else
			{
				Connection con = null;
				PreparedStatement stmt = null;
				final String bankAbbvName = product.getMain_bank ().getAbbv_name ().getValue ();
				final StringBuilder query = new StringBuilder ();

				query.append ( "SELECT iso_code " );
				query.append ( "from gtp_company " );
				query.append ( "where abbv_name = ? " );

				try
				{
					con = PoolBrokerService.getConnection ();
					stmt = con.prepareStatement ( query.toString () );
					stmt.setString ( 1, bankAbbvName );
					final ResultSet rset = stmt.executeQuery ();
					if ( rset.next () )
					{
						groupIsoCode = rset.getString ( 1 );
						if ( rset.next () )
						{
							throw new GTPException ( "More than one bank " + bankAbbvName );
						}
					}
					else
					{
						throw new GTPException ( "Unable to find bank " + bankAbbvName );
					}
					// Address formatting
					groupIsoCode = groupIsoCode + "XXXXXXXXXXX";
					groupIsoCode = groupIsoCode.substring ( 0, 11 ).toUpperCase ();
				}
				catch ( final Exception e )
				{
					throw new GTPException ( "Unable to find company and get SWIFT code", e );
				}
				finally
				{
					Utils.closeResources ( con, stmt );
				}
			}
		}
		return groupIsoCode;
	}
}
