package com.oblatro.portal.core.daemon.impl;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.FccPasswordDecryptionProcessor;
import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.services.instanceid.Instance;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Drains one or more JMS queues and hands each non-empty message to an import interface chosen
 * from tags found in its text. Most settings are read as "daemon.<entry name>.<key>". The
 * interface names, banks, back-office type and environment entries come from the DaemonConfig
 * parameters instead.
 */
public class JMSToPortalInterfaceDaemonLiquidity implements Daemon {

	/**
	 * LOG facility.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(JMSToPortalInterfaceDaemonLiquidity.class);

	private static final String RUNONLYONMASTERCONSTANT = "runonlyonmaster";
	private static final int BYTE_BUFFER_SIZE = 8192;
	private static final String LOG_PREFIX = "JMS to GTP interface daemon: ";

	private static final String INITIAL_CONTEXT_FACTORY = "initialContextFactory";
	private static final String PROVIDER_URL = "providerURL";

	private static final String CONFIG_PREFIX = "daemon.";

	private static final String FACTORY = "factory";
	private static final String QUEUE = "queue";
	private static final String USER = "user";
	private static final String PASSWORD = "password";

	private static final String SECONDARY_FACTORY = "secondary.factory";
	private static final String SECONDARY_QUEUE = "secondary.queue";
	private static final String SECONDARY_USER = "secondary.user";
	private static final String SECONDARY_PASSWORD = "secondary.password";

	private static final String MAXRETRYFAILURE = "maxretryfailure";

	private static final String ENCODING = "encoding";

	private static final String INTERFACE_FEATURE = "interface.feature";
	private static final String INTERFACE_ACCOUNT = "interface.account";
	private static final String INTERFACE_AGRDETAIL = "interface.agrdetail";
	private static final String INTERFACE_SCHEDULE = "interface.schedule";

	private static final String BACKUP_DIRECTORY = "backup.directory";
	private static final String BACKUP_EXTENSION = "backup.extension";
	private static final String FAILSAFE_MODE = "failsafe";
	private static final String FAILSAFE_DIRECTORY = "error.directory";

	private static final String INTERFACE_ENVIRONMENT = "interface.environment.";

	private static final String RECEIVE_TIMEOUT = "jmstogtpinterface.receive.timeout";
	private static final String INTERFACE_BANKS = "interface.banks";
	private static final String INTERFACE_BACKOFFICE_TYPE = "interface.backoffice";

	private static final String COMPONENT_CONTEXT = "jndi.componentconetxt";

	/**
	 * @uml.property  name="config"
	 * @uml.associationEnd  
	 */
	private DaemonConfig config;
	/**
	 * @uml.property  name="entry"
	 * @uml.associationEnd  
	 */
	private DaemonEntry entry;

	private int result;

	private boolean runOnlyOnMaster;

	private int status;

	/**
	 * Environment entries set on every import, keyed with the "interface.environment." prefix
	 * removed. Filled once in init.
	 */
	private HashMap interfaceProperties;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.core.daemon.Daemon#getDaemonConfig()
	 */
	public DaemonConfig getDaemonConfig() {
		return this.config;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.core.daemon.Daemon#getDaemonEntry()
	 */
	public DaemonEntry getDaemonEntry() {
		return this.entry;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.core.daemon.Daemon#getMessage()
	 */
	public String getMessage() {
		return "JMS to GTP Daemon - JMS Queue Receiver";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.core.daemon.Daemon#getResult()
	 */
	public int getResult() {
		return this.result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.core.daemon.Daemon#getStatus()
	 */
	public int getStatus() {
		return this.status;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.core.daemon.Daemon#init(com.oblatro.portal.core.daemon.
	 * DaemonConfig, com.oblatro.portal.core.daemon.DaemonEntry)
	 */
	public void init(DaemonConfig aConfig, DaemonEntry anEntry) {
		this.config = aConfig;
		this.entry = anEntry;

		interfaceProperties = new HashMap();

		Set daemonPropertiesSet = this.config.getKeys();
		Iterator iterator = daemonPropertiesSet.iterator();

		while (iterator.hasNext()) {
			String key = iterator.next().toString();
			// Only keys under the prefix are kept, so "interface.environment.foo" is stored as
			// "foo". Keys with a null or empty value are dropped.
			if (key.startsWith(INTERFACE_ENVIRONMENT)) {
				String environmentEntry = key
						.substring(INTERFACE_ENVIRONMENT.length());
				String value = this.config.getParameter(key);
				if (value != null && !"".equals(value)) {
					interfaceProperties.put(environmentEntry, value);
				}
			}
		}

		String runonlyonmaster = aConfig
				.getParameter(RUNONLYONMASTERCONSTANT);
		// Only the exact string "true" enables master-only mode. Any other value leaves it false.
		if (!StringUtils.isEmpty(runonlyonmaster)
				&& "true".equals(runonlyonmaster)) {
			runOnlyOnMaster = true;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		setResult(3);
		log("Entering daemon");

		if (LOG.isDebugEnabled()) {
			LOG.debug("running only on master " + runOnlyOnMaster);
		}
		if (runOnlyOnMaster && !Instance.isMasterInstance()) {
			LOG.info("Slave instance. not running the JMSToPortalInterfaceDaemon. leaving the daemon.");
			return;
		}

		// Get the Q configurations
		ArrayList<HashMap<String, String>> listofQConfig = this
				.getQConfiguration();

		// An empty list means neither a primary with both factory and queue nor a secondary
		// factory is configured, so nothing is polled.
		if (listofQConfig.size() > 0) {
			try {
				// Read the xml file and import the products
				pollMessagesFrom(listofQConfig);
			} catch (NamingException e) {
				error("Error in processing ", e);
			} catch (JMSException e) {
				error("Error in processing ", e.getLinkedException());
			}
		} else {
			error("Unable to poll the JMS Queue from the Queue configuration from the :"
					+ listofQConfig);
		}

		log("Leaving daemon");
		// Reached even when polling failed, since both exception types are caught and logged
		// above. Only the slave-instance return leaves the result at 3.
		setResult(1);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.core.daemon.Daemon#setResult(int)
	 */
	public void setResult(int aResult) {
		this.result = aResult;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.core.daemon.Daemon#setStatus(int)
	 */
	public void setStatus(int aStatus) {
		this.status = aStatus;
	}

	/** ********************************************* */
	/*                      Private methods           */
	/** ********************************************* */

	/**
	 * Outputs an error message.
	 * 
	 * @param message
	 *            The message to output.
	 */
	private void error(String message) {
		LOG.error(LOG_PREFIX + message);
	}

	/**
	 * Outputs an error message and an exception.
	 * 
	 * @param message
	 *            The message to output.
	 * @param e
	 *            The exception to output.
	 */
	private void error(String message, Exception e) {
		LOG.error(LOG_PREFIX + message, e);
	}

	/**
	 * Processes the fail safe mechanism
	 * 
	 * @param message
	 *            The xml message which cannot be imported for any reason
	 */
	private void failsafe(String message) {
		// Retrieve failsafe directory
		String directory = JetspeedResources.getString(CONFIG_PREFIX
				+ this.getDaemonEntry().getName() + '.' + FAILSAFE_DIRECTORY,
				"");

		fileWrite(message, directory);
	}

	/**
	 * Writes the message to a file in the given directory.
	 * 
	 * @param message
	 *            The xml message to write
	 * @param directory
	 *            The target directory
	 */
	private void fileWrite(String message, String directory) {

		// Write and flush xml file
		OutputStream out = null;
		try {
			// The file is named "JMS_" plus the current time in milliseconds, plus "_" and a counter
			// when that name already exists, plus "." and the configured backup extension.
			String fileName = "JMS_" + System.currentTimeMillis();

			// Retrieve file extension for backuping
			String fileExtension = "."
					+ JetspeedResources.getString(CONFIG_PREFIX
							+ this.getDaemonEntry().getName() + '.'
							+ BACKUP_EXTENSION);

			File completedFile = new File(directory + File.separator + fileName
					+ fileExtension);
			for (int n = 1; !completedFile.createNewFile(); n++) {
				completedFile = new File(directory + File.separator + fileName
						+ "_" + n + fileExtension);
			}
			out = new BufferedOutputStream(new FileOutputStream(completedFile));

			// Retrieve encoding

			String encoding = JetspeedResources.getString(CONFIG_PREFIX
					+ this.getDaemonEntry().getName() + '.' + ENCODING,
					DefaultResourceProvider.CLIENT_CHARSET);
			out.write(message.getBytes(encoding));
			out.close();
			completedFile.createNewFile();
			// Log the complete writing
			log("message backed up in : " + directory);
		} catch (IOException ex) {
			LOG.error(LOG_PREFIX
					+ "Unable to write the file : " + message
					+ " to the directory: " + directory, ex);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException ex) {
				LOG.error(
						"File writing procedure failed to close Output Stream resource.",
						ex);
			}

		}
	}

	/**
	 * Creates a JNDI context.
	 * 
	 * @throws NamingException
	 *             If an error creating the context occurs.
	 * @return a J2EE <code>javax.naming.Context</code>.
	 */
	private Context getContext() throws NamingException {

		Context context = null;
		// Load the JNDI properties from the configuration
		String initialContextFactory = JetspeedResources
				.getString(CONFIG_PREFIX + this.getDaemonEntry().getName()
						+ '.' + INITIAL_CONTEXT_FACTORY);
		String providerURL = JetspeedResources
				.getString(CONFIG_PREFIX + this.getDaemonEntry().getName()
						+ '.' + PROVIDER_URL);
		String componentContext = JetspeedResources.getString(COMPONENT_CONTEXT);

		// Both the factory and the provider URL must be non-empty to build an explicit context.
		// Otherwise the default InitialContext is used.
		if (initialContextFactory != null && initialContextFactory.length() > 0
				&& providerURL != null && providerURL.length() > 0) {

			Hashtable properties = new Hashtable();
			properties.put(Context.INITIAL_CONTEXT_FACTORY,
					initialContextFactory);
			properties.put(Context.PROVIDER_URL, providerURL);
			log("About to create the initial Context from the initial Context factory: "
					+ initialContextFactory);
			log("About to create the initial Context from the provider URL: "
					+ providerURL);
			context = new InitialContext(properties);

		} else {
			// Create the initial context
			context = new InitialContext();

			// The java:/comp/env subcontext is used only in the default-context branch. It also
			// needs the global "jndi.componentconetxt" value to be exactly "true".
			if ("true".equals(componentContext)) {
				Context envContext = (Context) context
						.lookup("java:/comp/env");
				return envContext;
			}
		}
		return context;
	}

	/**
	 * Reads the primary and, if configured, the secondary queue settings.
	 * 
	 * @return ArrayList
	 */
	private ArrayList<HashMap<String, String>> getQConfiguration() {

		// read Q related details from the properties
		ArrayList<HashMap<String, String>> listofQConfig = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> primaryQConfig = new HashMap<String, String>();
		String factoryName = JetspeedResources.getString(CONFIG_PREFIX
				+ this.getDaemonEntry().getName() + '.' + FACTORY);
		String queueName = JetspeedResources.getString(CONFIG_PREFIX
				+ this.getDaemonEntry().getName() + '.' + QUEUE);
		String user = JetspeedResources.getString(CONFIG_PREFIX
				+ this.getDaemonEntry().getName() + '.' + USER);
		String password = JetspeedResources.getString(CONFIG_PREFIX
				+ this.getDaemonEntry().getName() + '.' + PASSWORD);

		// Decrypted before being stored, so the map holds the value later passed to
		// createConnection.
		if (DefaultResourceProvider.JMS_AUTH_PASS_ENCRYPTED) {
			password = FccPasswordDecryptionProcessor.decrypt(password);
		}

		primaryQConfig.put(FACTORY, factoryName);
		primaryQConfig.put(QUEUE, queueName);
		primaryQConfig.put(USER, user);
		primaryQConfig.put(PASSWORD, password);

		// The primary is listed only when both factory and queue are set. It always precedes the
		// secondary, so it runs as iteration 1.
		if (factoryName != null && factoryName.length() > 0 && queueName != null
				&& queueName.length() > 0) {
			listofQConfig.add(primaryQConfig);
		}

		String secFactoryName = JetspeedResources.getString(CONFIG_PREFIX
				+ this.getDaemonEntry().getName() + '.' + SECONDARY_FACTORY);
		HashMap<String, String> secQConfig = null;

		// The secondary is listed whenever its factory is set, even if its queue name is empty.
		if (secFactoryName != null && !"".equals(secFactoryName)) {
			secQConfig = new HashMap<String, String>();
			String secQueueName = JetspeedResources.getString(CONFIG_PREFIX
					+ this.getDaemonEntry().getName() + '.' + SECONDARY_QUEUE);
			String secUser = JetspeedResources.getString(CONFIG_PREFIX
					+ this.getDaemonEntry().getName() + '.' + SECONDARY_USER);
			String secPassword = JetspeedResources.getString(CONFIG_PREFIX
					+ this.getDaemonEntry().getName() + '.'
					+ SECONDARY_PASSWORD);
			if (DefaultResourceProvider.JMS_AUTH_PASS_ENCRYPTED) {
				secPassword = FccPasswordDecryptionProcessor.decrypt(secPassword);
			}
			secQConfig.put(FACTORY, secFactoryName);
			secQConfig.put(QUEUE, secQueueName);
			secQConfig.put(USER, secUser);
			secQConfig.put(PASSWORD, secPassword);
			listofQConfig.add(secQConfig);
		}

		return listofQConfig;

	}

	/**
	 * Calls the import service.
	 * 
	 * @param xml
	 *            The xml content to import
	 * @throws InterfaceException
	 *             If an error occurs during processing
	 */
	private void importProduct(String xml,
			String jmsMessageID, int iterationCounter) throws InterfaceException {
		// Call the import service
		// We will use GTP import feature interface
		String interfaceName = null;

		// Determine from xml message which interface to call
		// We assume that all messages produced by data export get the same
		// structure

		// Here we indicate a very basic method like matching the following
		// strings in the root element in the xml message
		// "LMS_LIQ_PRD_FEATURE_MODIFIED" always refers to interface for
		// importing product features
		// "LMS_ACCOUNT_LIQ_SERVICE_ENABLED" refers to interface for importing
		// accounts
		// "LMS_BANK_STRUCT_ENABLED" refers to interface for importing agreement
		// details
		// "LMS_BANK_SCHEDULE_ENABLED" refers to interface for importing
		// schedules

		if (xml.contains("LMS_LIQ_PRD_FEATURE_MODIFIED")) {
			// Tags are matched anywhere in the text, in this order, and the first match wins. A
			// message holding both a feature tag and an account tag goes to the feature interface.
			interfaceName = this.config.getParameter(INTERFACE_FEATURE);
		} else if (xml.contains("LMS_ACCOUNT_LIQ_SERVICE_ENABLED")
				|| xml.contains("LMS_ACCOUNT_LIQ_SERVICE_DISABLED")) {
			interfaceName = this.config.getParameter(INTERFACE_ACCOUNT);
		} else if (xml.contains("LMS_BANK_STRUCT_CREATED")
				|| xml.contains("LMS_BANK_STRUCT_ENABLED")
				|| xml.contains("LMS_BANK_STRUCT_MODIFIED")
				|| xml.contains("LMS_BANK_STRUCT_SUSPENDED")) {
			interfaceName = this.config.getParameter(INTERFACE_AGRDETAIL);
		} else if (xml.contains("LMS_BANK_SCHEDULE_CREATED")
				|| xml.contains("LMS_BANK_SCHEDULE_ENABLED")
				|| xml.contains("LMS_BANK_SCHEDULE_MODIFIED")
				|| xml.contains("LMS_BANK_SCHEDULE_SUSPENDED")) {
			interfaceName = this.config.getParameter(INTERFACE_SCHEDULE);
		}

		// With no matching tag, or an empty interface parameter, the message is skipped without an
		// exception. In that case neither the failsafe copy nor the success log is written.
		if (interfaceName != null && !"".equals(interfaceName)) {
			Interface anInterface = Interfaces.getInterface(interfaceName);
			Environment environment = anInterface.getEnvironment();

			// Instantiate the environment
			// Optionally set environment properties based on the bank
			// configuration

			environment.setEntry("language", JetspeedResources
					.getString("locale.default.language"));

			// 1 while reading the first listed queue, 2 for the second.
			environment.setEntry("iterationPriority", iterationCounter);

			// INTERFACE_BANKS constant has coma-separated bank ids
			String banks = this.config.getParameter(INTERFACE_BANKS);
			if (banks != null) {
				// StringUtils.split treats consecutive commas as one separator, so "A,,B" yields
				// [A, B].
				environment.setEntry("banks", Arrays.asList(StringUtils.split(
						banks, ',')));
			}

			String bo_type = this.config.getParameter(INTERFACE_BACKOFFICE_TYPE);

			if(StringUtils.isNotEmpty(bo_type)){
				environment.setEntry("bo_type", bo_type);
			}else{
					//Default to cash only
					environment.setEntry("bo_type", "CASH");
			}

			// Set after language, banks and bo_type. A configured property with one of those names
			// is therefore the last value set for it.
			for (Iterator iterator = interfaceProperties.keySet().iterator(); iterator
					.hasNext();) {
				String key = iterator.next().toString();
				environment.setEntry(key, interfaceProperties.get(key));
			}

			environment.setEntry("jmsmessageID",
					jmsMessageID);
			// Pass the xml message
			anInterface.run(xml);

			log("message successfully imported.");
		}

	}

	/**
	 * Logs an information message.
	 * 
	 * @param message
	 *            The informative message to display.
	 */
	private void log(String message) {
		LOG.info(LOG_PREFIX + message);

	}

	/**
	 * Polls the incoming messages from sequentially provided Q's
	 * 
	 * @throws NamingException
	 *             If an error occurs during sending/retrieving the JMS
	 *             messages
	 * @throws JMSException
	 *             If an error occurs during the JMS message interpretation
	 **/
	private void pollMessagesFrom(ArrayList<HashMap<String, String>> listofQConfig)
			throws NamingException, JMSException {
		// retryCount is shared by all queues and compared with iteration * maxRetryCount, so each
		// queue gets maxRetryCount attempts on top of the earlier ones. With a maximum of 3, the
		// primary gives up after attempts 1 to 3 (3 >= 1*3). The secondary then gets attempts 4 to
		// 6 (6 >= 2*3).
		int iteration = 0;
		int retryCount = 0;
		Context jndiContext = getContext();
		boolean bFailure = false;

		String strRetryFailure = JetspeedResources
				.getString(CONFIG_PREFIX + this.getDaemonEntry().getName() + '.'
						+ MAXRETRYFAILURE);
		// A missing setting means 0, so the first JMS error moves on to the next queue. A
		// non-numeric value makes parseInt throw before any queue is polled.
		int maxRetryCount = Integer.parseInt(strRetryFailure == null ? "0"
				: strRetryFailure);

		for (HashMap<String, String> qConfig : listofQConfig) {
			iteration++;
			// Retry the same queue until the retry limit is reached, then move on to the next one
			do {
				try {

					bFailure = false;
					pollMessagesFrom(qConfig.get(FACTORY),
							qConfig.get(QUEUE), qConfig.get(USER),
							qConfig.get(PASSWORD), jndiContext, iteration);
					// Returning after the first queue that drains without error means the
					// secondary is read only once the primary has used up its attempts.
					return; // import of all messages completed.

				} catch (JMSException je) {
					retryCount++;
					if (retryCount >= (iteration * maxRetryCount)) {
						// There was failure and retried maximum number
						bFailure = true;
						// Only the last listed queue rethrows. Earlier queues fall through to the
						// next one.
						if (iteration == listofQConfig.size())
						{
							error("a JMS error has occured", je.getLinkedException());
							throw je;
						}
					}
				} catch (NamingException nex) {
					// Naming exception are not retryable operation
					retryCount = iteration * maxRetryCount;
					bFailure = true;
					if (iteration == listofQConfig.size())
					{
						error("Naming exception occured", nex);
						throw nex;
					}
				}
			} while (!bFailure);
		}
	}

	/**
	 * Polls the incoming messages from a Queue named queueName
	 * 
	 * @param factoryName
	 *            factory Name
	 * @param queueName
	 *            Queue Name
	 * @param user
	 *            User Name
	 * @param password
	 *            Password
	 * @param envContext
	 *            JNDI context used for the lookups
	 * @param iterationCounter
	 *            iteration priority parameter is used for serializing the
	 *            exports. Every package obtains an iteration number starting
	 *            from 1.
	 * @throws NamingException
	 *             If an error occurs during sending/retrieving the JMS
	 *             messages
	 * @throws JMSException
	 *             If an error occurs during the JMS message interpretation
	 **/
	private void pollMessagesFrom(String factoryName, String queueName,
			String user, String password, Context envContext,
			int iterationCounter) throws NamingException, JMSException {
		Connection qConnection = null;
		Session qSession = null;
		MessageConsumer qReceiver = null;
		ConnectionFactory qFactory = null;

		try {
			log("About to retrieve Connection Factory: " + factoryName);
			qFactory = (ConnectionFactory) envContext.lookup(factoryName);
			log("About to receive the incoming xml message from the Queue: "
					+ queueName);
			Queue queue = (Queue) envContext.lookup(queueName);

			// Connections
			if (user != null && user.length() > 0) {
				// An empty user means connecting without credentials. A null password is sent as
				// an empty string.
				qConnection = qFactory.createConnection(user,
						(password == null) ? "" : password);
			} else {
				qConnection = qFactory.createConnection();
			}
			// Messages are not delivered to receive until the connection is started.
			qConnection.start();
			// A non-transacted AUTO_ACKNOWLEDGE session acknowledges each message when receive
			// returns. A message whose import fails is not redelivered, so the backup and failsafe
			// files are its only copy.
			qSession = qConnection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			qReceiver = qSession.createConsumer(queue);

			int receiveTimeout = JetspeedResources
					.getInt(CONFIG_PREFIX
							+ this.getDaemonEntry().getName()
							+ '.' + RECEIVE_TIMEOUT, 3000);

			// Receive JMS message from the queue
			Message message = null;

			// Drains the queue until no message arrives within the timeout, 3000 ms by default. A
			// null from receive ends the loop.
			while ((message = qReceiver.receive(receiveTimeout)) != null) {
				String xml = unpack(message);
				if (xml != null && xml.length() > 0) {
					// Trace the message
					trace(xml);

					// Backup the message
					String directory = JetspeedResources
							.getString(CONFIG_PREFIX
									+ this.getDaemonEntry().getName()
									+ '.' + BACKUP_DIRECTORY);
					if (directory != null && directory.length() > 0) {
						// Written before the import, so the backup holds every non-empty message
						// whatever the import outcome.
						fileWrite(xml, directory);
					}

					// Call GTP importation
					try {
						// InterfaceException is handled per message, so the rest of the queue is
						// still drained.
						importProduct(xml, message.getJMSMessageID(), iterationCounter);
					} catch (InterfaceException e) {
						// Processing the fail safe mechanism if specified
						String strFailSafe = JetspeedResources
								.getString(CONFIG_PREFIX
										+ this.getDaemonEntry().getName()
										+ '.' + FAILSAFE_MODE);
						if ("true".equals(strFailSafe)) {
							failsafe(xml);
						}

						LOG.error("An error occured during the incoming interface.",
								e);
					}
				} else {
					// Also reached when unpack returned null for an unknown message type or an
					// unsupported encoding.
					error("Cannot import an empty message");
				}
			}

			log("There is no more message in the queue: " + queueName);

		} catch (NamingException e) {
			error("a JNDI error has occured", e);
			throw e;
		} catch (JMSException e) {
			error("a JMS error has occured", e.getLinkedException());
			throw e;
		} finally {
			// Close all the resources
			try {
				// Each close has its own try, so a failure closing the consumer or session still
				// lets the connection close.
				if (qReceiver != null) {
					qReceiver.close();
				}
			} catch (JMSException e) {
				error("Unable to close the Sender.", e.getLinkedException());
			}

			try {
				if (qSession != null) {
					qSession.close();
				}
			} catch (JMSException e) {
				error("Unable to close the Session.", e.getLinkedException());
			}

			try {
				if (qConnection != null) {
					qConnection.close();
				}
			} catch (JMSException e) {
				error("Unable to close the Connection.", e.getLinkedException());
			}
		}

	}

	/**
	 * Trace the information contained in the message before importing.
	 * 
	 * @param message
	 *            The message to trace.
	 */
	private void trace(String message) {
		String ref_id, tnx_id, bo_ref_id;
		// indexOf gives -1 for a missing tag, making i equal 7 because "<ref_id>" is 8 characters.
		// Otherwise i points just past the tag, and the value runs to the next '<'. For example,
		// "<ref_id> R1 </ref_id>" gives "R1".
		int i = message.indexOf("<ref_id>") + 8;
		if (i > 7) {
			ref_id = message.substring(i, message.indexOf('<', i)).trim();
		} else {
			ref_id = "#undefined#";
		}
		i = message.indexOf("<tnx_id>") + 8;
		if (i > 7) {
			tnx_id = message.substring(i, message.indexOf('<', i)).trim();
		} else {
			tnx_id = "#undefined#";
		}
		// "<bo_ref_id>" is 11 characters, so 10 is the not-found value here.
		i = message.indexOf("<bo_ref_id>") + 11;
		if (i > 10) {
			bo_ref_id = message.substring(i, message.indexOf('<', i)).trim();
		} else {
			bo_ref_id = "#undefined#";
		}
		this.log("About to import the xml message (length: "
				+ message.length() + ") bearing the ref_id: " + ref_id
				+ ", tnx_id: " + tnx_id + " and bo_ref_id: " + bo_ref_id);

	}

	/**
	 * Unpacks the content of the JMS message.
	 * 
	 * @param message
	 *            The message to examine
	 * @return A String containing the information in the JMS message
	 */
	private String unpack(Message message) throws JMSException {
		if (message instanceof TextMessage) {
			// Simply return the message content
			return ((TextMessage) message).getText();
		} else if (message instanceof BytesMessage) {
			byte[] bytes = new byte[BYTE_BUFFER_SIZE];
			byte[] buffer = new byte[0];
			int length;

			// Reads the body in 8192-byte chunks, growing the buffer each time, until readBytes
			// returns -1. A 20000-byte body arrives as 8192, 8192 and 3616 bytes.
			while ((length = ((BytesMessage) message).readBytes(bytes)) != -1) {
				byte[] temp = new byte[buffer.length + length];
				System.arraycopy(buffer, 0, temp, 0, buffer.length);
				System.arraycopy(bytes, 0, temp, buffer.length, length);
				buffer = temp;
			}

			// Without a configured encoding the platform default charset decodes the bytes.
			String encoding = JetspeedResources.getString(CONFIG_PREFIX
					+ this.getDaemonEntry().getName() + '.' + ENCODING,
					JetspeedResources.getString(ENCODING));
			if (encoding != null && encoding.length() > 0) {
				try {
					return new String(buffer, encoding);
				} catch (UnsupportedEncodingException ex) {
					error("The specified encoding: " + encoding
							+ " is not supported, abort process.");
					// A null makes the caller log the message as empty and skip it.
					return null;
				}
			} else {
				return new String(buffer);
			}
		} else {
			error("Unable to unpack the JMS message since it is neither a Text message nor a Bytes message.");
			return null;
		}
	}
}
