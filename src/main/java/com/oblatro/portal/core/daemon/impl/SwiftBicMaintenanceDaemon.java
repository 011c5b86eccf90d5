package com.oblatro.portal.core.daemon.impl;

import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.services.Interfaces;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SwiftBicMaintenanceDaemon.java - This Daemon shall pick SWIFT BIC
 * Maintenance files from a particular directory and push the same to the
 * configured interface.
 */
public class SwiftBicMaintenanceDaemon implements Daemon {

	/** Local logger */
	private static final Logger LOG = LoggerFactory
			.getLogger(SwiftBicMaintenanceDaemon.class);

	/** Log prefix */
	private static final String LOG_PREFIX = "Swift BIC Maintenance daemon: ";

	/** Directory which is polled for files. */
	private static final String POLLED_DIRECTORY = "polled.directory";

	/** Directory where completed files are placed. */
	private static final String COMPLETED_DIRECTORY = "completed.directory";

	/** Directory where files are placed after error. */
	private static final String ERROR_DIRECTORY = "error.directory";

	/** Environment prefix. */
	private static final String INTERFACE_ENVIRONMENT = "interface.environment.";

	/** Date format */
	private static final String DATE_FORMAT = "ddMMyyyyHHmmss";

	/** The default charset. */
	private static final String ENCODING = "default.charset";

	/** Name where the target interface name is configured. */
	private static final String INTERFACE_NAME = "interface.name";

	/** Name where the target interface file name is configured for SwiftBic */
	private static final String INTERFACE_SWIFTBIC_FILENAME = "interface.swiftbic.filename";

	/**
	 * Name where it is configured whether the SwiftBic file contains a
	 * separator
	 */
	private static final String INTERFACE_SWIFTBIC_SEPARATOR_EXIST = "interface.swiftbic.separator.exist";

	/** The Daemon configuration properties */
	private DaemonConfig config;

	/** The Daemon entry */
	private DaemonEntry entry;

	/** The current result */
	private int result;

	/** The current status */
	private int status;

	/** The Interface properties */
	private Map interfaceProperties;

	/**
	 * The number of files batched.
	 */
	static int noOfFilesBatched = 0;
	static int swiftIdSequence = 1;

	/**
	 * The Daemon configuration properties
	 * 
	 * @return a DaemonConfig value
	 * @see com.oblatro.portal.core.daemon.Daemon#getDaemonConfig()
	 */
	public DaemonConfig getDaemonConfig() {
		return config;
	}

	/**
	 * The Daemon entry
	 * 
	 * @return a DaemonEntry value
	 * @see com.oblatro.portal.core.daemon.Daemon#getDaemonEntry()
	 */
	public DaemonEntry getDaemonEntry() {
		return entry;
	}

	/**
	 * Current Daemon's message
	 * 
	 * @return a String value
	 * @see com.oblatro.portal.core.daemon.Daemon#getMessage()
	 */
	public String getMessage() {
		return "JMS to GTP Daemon - JMS Queue Receiver";
	}

	/**
	 * The Daemon result
	 * 
	 * @return an int value
	 * @see com.oblatro.portal.core.daemon.Daemon#getResult()
	 */
	public int getResult() {
		return result;
	}

	/**
	 * The Daemon status
	 * 
	 * @return an int value
	 * @see com.oblatro.portal.core.daemon.Daemon#getStatus()
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * Initializes the Daemon
	 * 
	 * @param aConfig
	 *            the Daemon configuration properties
	 * @param anEntry
	 *            the Daemon entry
	 * @see com.oblatro.portal.core.daemon.Daemon#init(com.oblatro.portal.core.daemon.DaemonConfig,
	 *      com.oblatro.portal.core.daemon.DaemonEntry)
	 */
	public void init(final DaemonConfig aConfig, final DaemonEntry anEntry) {
		config = aConfig;
		entry = anEntry;
		int environmentLength = INTERFACE_ENVIRONMENT.length();
		interfaceProperties = new HashMap();
		String environmentEntry = null;
		String key = null;
		String value = null;

		// Identify properties to setup the interface environment
		final Set daemonPropertiesSet = config.getKeys();
		final Iterator iterator = daemonPropertiesSet.iterator();
		while (iterator.hasNext()) {
			key = iterator.next().toString();
			if (key.startsWith(INTERFACE_ENVIRONMENT)) {
				// Drops the prefix, e.g. "interface.environment.foo" is stored as "foo". Null or
				// empty values are skipped.
				environmentEntry = key.substring(environmentLength);
				// Save the property
				value = config.getParameter(key);
				if (value != null && !"".equals(value)) {
					interfaceProperties.put(environmentEntry, value);
				}
			}
		}
	}

	/**
	 * Runs the Daemon
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// 3 = running
		setResult(3);
		log("Entering daemon");
		try {
			// Process polled files
			pollMessages();
		} catch (Exception e) {
			// Any failure while polling is only logged; the result below is still set to success.
			error("Error : ", e);
		}
		log("Leaving daemon");
		// 1 = success
		setResult(1);
	}

	/**
	 * Modifies the current result
	 * 
	 * @param aResult
	 *            the result to set
	 */
	public void setResult(int aResult) {
		result = aResult;
	}

	/**
	 * Modifies the current status
	 * 
	 * @param aStatus
	 *            the status to set
	 */
	public void setStatus(int aStatus) {
		status = aStatus;
	}

	/**
	 * Error utility
	 * 
	 * @param message
	 *            the Exception message
	 */
	private void error(String message) {
		LOG.error(new StringBuilder(LOG_PREFIX).append(message).toString());
	}

	/**
	 * Error utility
	 * 
	 * @param message
	 *            the Exception message
	 * @param e
	 *            the Exception
	 */
	private void error(String message, Exception e) {
		LOG.error(new StringBuilder(LOG_PREFIX).append(message).toString(), e);
	}

	/**
	 * Set entry in the environment and execute the interface with specified
	 * object as input.
	 * 
	 * @param input
	 *            object representing the payload
	 * @param file
	 *            a file representing the payload
	 * 
	 * @throws InterfaceException
	 *             propagate the exception
	 */
	@SuppressWarnings("unchecked")
	private void invokeInterfaces(Object input, final File file)
			throws InterfaceException {
		String interfaceName = null;
		String filename = file.getName();
		boolean isSwiftBicFile = false;
		boolean isSeparatorExist = false;

		if (StringUtils.isNotBlank(config
				.getParameter(INTERFACE_SWIFTBIC_SEPARATOR_EXIST))) {
			// Only the text "true", in any case, enables the separator; any other non-blank value
			// yields false. A blank or absent value also keeps false.
			isSeparatorExist = Boolean.valueOf(config
					.getParameter(INTERFACE_SWIFTBIC_SEPARATOR_EXIST));
		}

		// To identify the filetype
		if (filename != null
				&& filename.toUpperCase().contains(
						config.getParameter(INTERFACE_SWIFTBIC_FILENAME)
								.toUpperCase())) {
			// Reached only when the file name contains the configured SwiftBic name, compared
			// case-insensitively. That name must be configured, since it is upper-cased without a
			// null check.
			isSwiftBicFile = true;
			LOG.info("Preparing to execute BIC uploading process.");
			interfaceName = config.getParameter(INTERFACE_NAME);
		}

		// For a file that does not match, interfaceName is still null at this point.
		Interface intface = Interfaces.getInterface(interfaceName);
		Environment environment = intface.getEnvironment();
		environment.setEntry("language",
				JetspeedResources.getString("locale.default.language"));
		// Expose the file details to the interface
		environment.setEntry("filename", filename);
		environment.setEntry("isSeparatorExist", isSeparatorExist);
		// The entries are set before run so the interface reads the current file's details, not
		// those left by the previous file.
		environment.setEntry("swift_bic_file", file);

		// Executed only if it is swiftbic file
		if (isSwiftBicFile) {
			LOG.info(new StringBuilder().append("Triggering the interface: ")
					.append(interfaceName).toString());
			intface.run(input);
		}
		// This is also logged for non-matching files, where the interface was never run.
		log(new StringBuilder().append("Successfully invoked the interface ")
				.append(interfaceName).toString());
	}

	/**
	 * Log utility
	 * 
	 * @param message
	 *            the message to log.
	 */
	private void log(String message) {
		// Progress messages are built and written only when debug logging is enabled.
		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder(LOG_PREFIX).append(message).toString());
		}
	}

	/**
	 * Move a file to the polling error directory.
	 * 
	 * @param currentFile
	 *            File representing the message object
	 * @param currentFilename
	 *            the filename
	 */
	private void moveToErrorPool(final File currentFile,
			final String currentFilename) {
		String errorDirectoryPath = config.getParameter(ERROR_DIRECTORY);
		// The timestamp goes before the first dot, not the last, so "bic.data.txt" becomes
		// "bic.<ddMMyyyyHHmmss>.data.txt". A name with no dot gets the stamp at its end. If the
		// error directory does not exist, the file stays in the polled directory and is picked up
		// again on the next run.
		if ((new File(errorDirectoryPath)).exists()) {
			final DateFormat formatOfDate = new SimpleDateFormat(DATE_FORMAT);
			final String extension = new StringBuilder(".").
					append(formatOfDate.format(new Date())).toString();
			final int lastIndex = currentFilename.lastIndexOf('.') != -1 ? currentFilename.indexOf('.')
					: currentFilename.length();

			final String newFileName = new StringBuilder(currentFilename.substring(0, lastIndex))
					.append(extension).append(currentFilename.substring(lastIndex, currentFilename.length()))
					.toString();
			final File errorFile = new File(new StringBuilder(errorDirectoryPath).append(File.separator)
					.append(newFileName).toString());
			// A failed rename is only logged as a warning. The file stays in the polled directory
			// and is processed again on the next poll.
			if (!currentFile.renameTo(errorFile)) {
				final String errorMsg = new StringBuilder("There was a problem writing to the error directory ")
						.append(errorDirectoryPath).toString();
				LOG.warn(errorMsg);
			}
		}
	}

	/**
	 * Move a file to the polling success directory.
	 * 
	 * @param currentFile
	 *            File representing the message object
	 * @param currentFilename
	 *            the filename
	 */
	private void moveToSuccessPool(final File currentFile,
			final String currentFilename) {
		final String completedDirectoryPath = config
				.getParameter(COMPLETED_DIRECTORY);
		// Same renaming rule as the error pool: the stamp is inserted at the first dot, or
		// appended when there is none. If the completed directory does not exist, the file is left
		// in place and reprocessed on the next run.
		if ((new File(completedDirectoryPath)).exists()) {
			final DateFormat formatOfDate = new SimpleDateFormat(DATE_FORMAT);
			final String extension = new StringBuilder(".").append(
					formatOfDate.format(new Date())).toString();
			final int lastIndex = currentFilename.lastIndexOf('.') != -1 ? currentFilename
					.indexOf('.') : currentFilename.length();

			final String newFileName = new StringBuilder(
					currentFilename.substring(0, lastIndex))
					.append(extension)
					.append(currentFilename.substring(lastIndex,
							currentFilename.length())).toString();
			final File completedFile = new File(
					new StringBuilder(completedDirectoryPath)
							.append(File.separator).append(newFileName)
							.toString());
			// A failed rename only warns, so the same file is sent to the interface again on the
			// next poll.
			if (!currentFile.renameTo(completedFile)) {
				final String errorMsg = new StringBuilder(
						"There was a problem writing to the completed directory ")
						.append(completedDirectoryPath).toString();
				LOG.warn(errorMsg);
			}
		}
	}

	/**
	 * Polls messages from the polling directory. It invokes the interfaces on
	 * each of the messages.
	 */
	private void pollMessages() {
		log("Start poll messages");
		final File incomingDirectory = new File(
				config.getParameter(POLLED_DIRECTORY));
		log(config.getParameter(POLLED_DIRECTORY));
		final File[] incomingFiles = incomingDirectory.listFiles();

		// listFiles returns null when the polled path is missing, is not a directory, or cannot be
		// read; the run then ends without work.
		if (incomingFiles == null) {
			return;
		}
		File currentFile = null;
		String currentFilename = null;
		final String encoding = JetspeedResources.getString(ENCODING);
		for (int counter = 0; counter < incomingFiles.length; counter++) {
			currentFile = incomingFiles[counter];
			currentFilename = currentFile.getName();
			// Don't process directories
			if (!currentFile.isDirectory()) {
				String message = null;

				log(currentFilename);
				log(encoding);

				// Unreadable files are only logged and left in place, so they are retried on every
				// poll.
				if (!currentFile.canRead()) {
					// Error situation
					message = new StringBuilder("Unable to read file ")
							.append(currentFilename).toString();
					error(message);
				} else {
					try {
						// Invoke interfaces
						invokeInterfaces(currentFile, currentFile);
						moveToSuccessPool(currentFile, currentFilename);
					} catch (Exception e) {
						// Move the incoming file to the error directory
						moveToErrorPool(currentFile, currentFilename);
						error("An error occured during the incoming interface.",e);
					}
				}
			}
		}
	}
}
