/*
 * Polls a file transfer service for incoming files and hands each one to a portal interface named
 * in JetspeedResources properties. run works only on the master instance and calls pollMessages.
 * pollMessages logs in, fetches a partial list capped by fileListSize (set in init), downloads
 * each file and routes it by content. SWIFT text goes to runInterface, which picks the delivery
 * notification, acknowledgement or message interface by block markers. Zip files go to the message
 * interface as raw bytes, and anything else is only logged. Errors are handled one file at a time,
 * and interface failures can be saved to a failsafe directory.
 */
package com.oblatro.portal.core.daemon.impl;

import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.fts.util.FTSServiceClient;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.services.instanceid.Instance;
import com.oblatro.portal.services.instanceid.InstanceListener;
import com.oblatro.portal.swift.tools.SwiftTools;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.ws.commons.schema.utils.DOMUtil;
import org.apache.xmlbeans.XmlObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FTSToGTPInterfaceDaemon implements Daemon, InstanceListener
{
	/**
	 * Reference to Logger
	 */
	private final static Logger LOG = LoggerFactory.getLogger(FTSToGTPInterfaceDaemon.class);
	
	/**
	 * Prepended by debug, log, warn and both error helpers, so every message from this daemon
	 * carries it.
	 */
	private static final String LOG_PREFIX = "FTS to GTP interface daemon: ";
	
	/**
	 * Property key read in init; its value caps how many files one poll asks for, with a default
	 * of 100.
	 */
	private static final String FTS_DOWNLOAD_FILE_LIST_SIZE = "ftstogtpinterfacedaemon.downlaod.file.list.size";
	
	private static final String INTERFACE_SWIFT = "ftstogtpinterfacedaemon.interface.swift";
	
	private static final String INTERFACE_SWIFT_ACK = "ftstogtpinterfacedaemon.interface.swift.acknowledgement";
	
	private static final String INTERFACE_SWIFT_DN = "ftstogtpinterfacedaemon.interface.swift.deliverynotification";
	
	private static final String FAILSAFE_MODE = "daemon.ftstogtpinterfacedaemon.failsafe";
	
	/**
	 * Property key naming the directory that failsafe copies are written to; it is read on each
	 * failsafe call, with an empty default.
	 */
	private static final String FAILSAFE_DIRECTORY = "daemon.ftstogtpinterfacedaemon.directory";
	
	private DaemonConfig config;
	private DaemonEntry entry;

	private int result;
	private int status;
	
	/**
	 * Maximum file count passed to getPartialFileList on each poll; it is fixed once init has run.
	 */
	private int fileListSize;

	public DaemonConfig getDaemonConfig() 
	{
		return this.config;
	}
	
	public DaemonEntry getDaemonEntry() 
	{
		return this.entry;
	}
	
	public String getMessage() 
	{
		return "FTS to GTP Daemon - FTS Receiver";
	}

	public int getResult() 
	{
		return this.result;
	}

	public int getStatus() 
	{
		return this.status;
	}

	public void init(DaemonConfig aConfig, DaemonEntry anEntry) 
	{
		this.config = aConfig;
		this.entry = anEntry;
		
		String tmp = JetspeedResources.getString(FTS_DOWNLOAD_FILE_LIST_SIZE, "100");
		// A value that is not an integer makes parseInt throw NumberFormatException out of init.
		this.fileListSize = Integer.parseInt(tmp);
	}
	
	@Override
	public void instanceChange(boolean bMaster) 
	{
		LOG.info("Instance change message recieved :" + bMaster);
	}
	
 	/**
	 * Runs the daemon.
	 */
	public void run() 
	{
		// Result 3 marks a run in progress; on a slave instance the method returns with the result
		// still 3, and run never changes status.
		setResult(3);
		
		log("Entering daemon");
		
		// Check if this is the only daemon instance.
		if (!Instance.isMasterInstance())
		{
			LOG.info(LOG_PREFIX + "slave instance. not running the FTSToGTPInterfaceDaemon. leaving the daemon.");
			
			return;
		}
		
		// Exceptions from login or from fetching the file list end the poll here; they are only
		// logged, and the result below is still set to 1.
		try
		{	
			pollMessages();
		}
		catch(Exception e)
		{
			LOG.error("Error : " + e.getMessage(), e);
		}
		
		log("Leaving daemon");
		
		setResult(1);
	}
	
	/**
	 * Sets the result code.
	 * 
	 * @param aResult the result code.
	 */
	public void setResult(int aResult) 
	{
		this.result = aResult;
	}
	
	/**
	 * Sets the status code.
	 * 
	 * @param aStatus the status code.
	 */
	public void setStatus(int aStatus) 
	{
		this.status = aStatus;
	}
	
	private void debug(final String message)
	{
		LOG.debug(LOG_PREFIX + message);
	}
	
	private void error(final String message)
	{
		LOG.error(LOG_PREFIX + message);
	}
	
	private void error(final String message, final Exception e)
	{
		LOG.error(LOG_PREFIX + message, e);
	}
	
	private void failsafe(final byte[] content)
	{
		String directory = JetspeedResources.getString(FAILSAFE_DIRECTORY, "");
		OutputStream out;
		
		try 
		{
			String filename = String.valueOf(System.currentTimeMillis());
			out = new BufferedOutputStream(new FileOutputStream(new File(directory, filename)));
			
			// The inner finally closes the stream even when write fails; the IOException then
			// reaches the outer catch and is logged, not rethrown, so pollMessages goes on with
			// the next file.
			try
			{
				out.write(content);
			}
			finally
			{
				out.close();
			}
		}
		catch (final IOException e) 
		{
			LOG.error(LOG_PREFIX + "Unable to write file to the directory: " + directory, e);
		}
	}
	
	private void log(final String message)
	{
		LOG.info(LOG_PREFIX + message);
	}
	
	private void pollMessages() throws Exception
	{
		log("Start poll messages");
		
		FTSServiceClient ftsServiceClient = new FTSServiceClient();
		
		log("About to log to FTS...");
		ftsServiceClient.login();

		// Get partial list of files to be downloaded
		XmlObject filesPropertiesList = ftsServiceClient.getPartialFileList(this.fileListSize);
		// A null list or one with no child nodes means there is nothing to fetch, so the session
		// is logged out before returning.
		if(filesPropertiesList == null || filesPropertiesList.getDomNode().getChildNodes().getLength() == 0)
		{
			log("No file to download.");
		
			ftsServiceClient.logout();
			
			return;
		}
		
		// Number of property nodes returned, three per file
		int nbFiles = filesPropertiesList.getDomNode().getChildNodes().getLength();
		
		log("Number of files to be donwloaded:" + nbFiles);
		
		Interface anInterface = null;
		String interfaceName = null;
		String name = null;
		String swift = null;
		byte[] fileContent;
		List aFilePorperties;
		
		// counter steps by 3 over the node groups: six child nodes give counter 0 and 3, which is
		// two files, with their names at nodes 0 and 3.
		for(int counter=0; counter<nbFiles; counter=counter+3)
		{
			// Collect the three properties of this file, the first one being its name
			aFilePorperties = new ArrayList();
			aFilePorperties.add(DOMUtil.getChildText(filesPropertiesList.getDomNode().getChildNodes().item(counter)));
			aFilePorperties.add(DOMUtil.getChildText(filesPropertiesList.getDomNode().getChildNodes().item(counter+1)));
			aFilePorperties.add(DOMUtil.getChildText(filesPropertiesList.getDomNode().getChildNodes().item(counter+2)));
			
			// Read the binary file and store it in byte array
			try
			{
				// A failed download is logged with the file name and skipped; the remaining files
				// are still processed.
				fileContent = ftsServiceClient.readBinary(aFilePorperties);
			}
			catch (Exception e)
			{
				error(new StringBuilder().append("Unable to retrieve the file:").append(aFilePorperties.get(0)).toString(), e);
				continue;
			}
			
			// Bytes are decoded with the platform default charset; the text is used for routing
			// and SWIFT processing, while zip files are passed on as the original bytes.
			swift = new String(fileContent);
			name = (String)aFilePorperties.get(0);
			
			try
			{
				// Content is checked before the name, so a .zip file whose text contains one of
				// these markers goes to runInterface rather than the zip branch.
				if(swift.indexOf("{1:") != -1 || swift.indexOf("DataPDU") != -1)
				{
					log("About to run the interface...");
					runInterface(swift, name);
					
					log("The interface is terminated.");
				}
				else if(name.indexOf(".zip") != -1)
				{
					interfaceName = JetspeedResources.getString(INTERFACE_SWIFT);
					anInterface = Interfaces.getInterface(interfaceName);
					
					log("About to process the message...");
					anInterface.run(fileContent);
					
					log("Message successfully processed.");
				}
				else
				{
					warn("An error report has been received.");	
				}
			}
			catch (final InterfaceException e)
			{
				// Failsafe writing happens only when the property is exactly "true". Other
				// exceptions are only logged.
				if(Boolean.TRUE.toString().equals(JetspeedResources.getString(FAILSAFE_MODE)))
				{
					failsafe(fileContent);
				}
				error("An error occured during the incoming interface.", e);
			}
			catch (final Exception e)
			{
				error("An error occured during the incoming interface.", e);
			}
		}
		
		// Logout is reached only when the loop completes; exceptions from login or
		// getPartialFileList leave pollMessages before this point.
		log("About to logout from FTS.");
		ftsServiceClient.logout();
		return;
	}
	
	private void runInterface(final String swift, final String filename) throws InterfaceException
	{
		Interface anInterface = null;
		String interfaceName = "";
		
		// The checks run in this order, so a message with a {175: marker goes only to the delivery
		// notification interface, and a {451: marker takes priority over block 2 or DataPDU.
		if(swift.indexOf("{175:") != -1)
		{
			interfaceName = JetspeedResources.getString(INTERFACE_SWIFT_DN);
			anInterface = Interfaces.getInterface(interfaceName);
			anInterface.run(swift);
		}
		else if(swift.indexOf("{451:") != -1)
		{
			interfaceName = JetspeedResources.getString(INTERFACE_SWIFT_ACK);
			anInterface = Interfaces.getInterface(interfaceName);
			
			// Only the acknowledgement interface gets language and filename entries in its
			// environment before it runs.
			Environment environment = anInterface.getEnvironment();
			environment.setEntry("language", JetspeedResources.getString("locale.default.language"));
			environment.setEntry("filename", filename);
			
			anInterface.run(swift);
		}
		else if(swift.indexOf("{2:") != -1 || swift.indexOf("DataPDU") != -1)
		{
			interfaceName = JetspeedResources.getString(INTERFACE_SWIFT);
			
			// DataPDU content without a block 2 skips trace, because trace reads the message type
			// from block 2.
			if(swift.indexOf("{2:") != -1)
			{
				// trace runs before the interface is looked up, so an exception while parsing the
				// header stops this file from being processed; pollMessages logs it and moves on.
				trace(swift);
			}
			anInterface = Interfaces.getInterface(interfaceName);
			
			log("About to process the message...");
			anInterface.run(swift);
			
			log("Message successfully processed.");
		}
		else
		{
			log("An file that might be a report has been received.");
		}
	}
	
	private void trace(final String message)
	{
		debug("SWIFT message content to be processed:" + message);
		
		// The line ending style is detected once, so field 27A can be cut at its first line end
		// whichever style the message uses.
		final String lineFeed = message.indexOf("\r\n") != -1 ? "\r\n" : "\n";
		// One character after {2: is skipped before the three character type: for text starting
		// {2:O798, with {2: at index 0, beginIndexMsgType is 4 and messageType is 798.
		final int beginIndexMsgType = message.indexOf("{2:") + "{2:".length() + 1;
		final String messageType = message.substring(beginIndexMsgType, beginIndexMsgType + 3);
		if(SwiftTools.TYPE_SWIFT_MT798.equalsIgnoreCase(messageType)) 
		{
			final String msgSubType = SwiftTools.getM798MessageSubType(message);
			
			final String proprietaryMessage = SwiftTools.getM798ProprietaryMessage(message); 
			
			String field27A = proprietaryMessage.substring(proprietaryMessage.indexOf(SwiftTools.TAG_FIELD27A)
					+ SwiftTools.TAG_FIELD27A.length());
			
			field27A = field27A.substring(0, field27A.indexOf(lineFeed));
			// Field 27A holds the index and total separated by a slash: 1/2 gives messageIndex 1
			// and messageTotal 2.
			final StringTokenizer tokenizer = new StringTokenizer(field27A, "/");
			final String messageIndex = tokenizer.nextToken();
			final String messageTotal = tokenizer.nextToken();
			
			final String reference = SwiftTools.getReferenceFromMT798Message(proprietaryMessage, msgSubType);
			
			final String additionalReference = SwiftTools.getMT798AdditionalReference(message);
			
			log("About to process a SWIFT MT798 file (length: "
					+ message.length()
					+ ") bearing the references: message type"
					+ messageType
					+ ", message sub type:"
					+ msgSubType
					+ ", reference:"
					+ reference
					+ ", additional reference:"
					+ additionalReference
					+ ", message index:"
					+ messageIndex
					+ ", message total:"
					+ messageTotal);
		}
		else
		{
			// Any other message type is only logged as unsupported; the caller still runs the
			// SWIFT interface on it.
			error("An unsupported file has been received(length: "
					+ message.length()
					+ ", file type is "
					+ messageType);
		}
	}
	
	private void warn(final String message)
	{
		LOG.warn(LOG_PREFIX + message);
	}

}
