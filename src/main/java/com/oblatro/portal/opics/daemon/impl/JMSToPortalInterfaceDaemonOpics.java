package com.oblatro.portal.opics.daemon.impl;

import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.opics.ws.OpicsWSManager;
import com.oblatro.portal.treasury.exceptions.TreasuryBusinessException;
import com.oblatro.portal.treasury.exceptions.TreasuryTechnicalException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.lang.StringUtils;
import org.apache.xpath.XPathAPI;
import org.compass.core.util.reader.StringReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The implementation of the JMSToPortalInterfaceDaemon which feeds a main
 * portal Interface from a JMS Queue. The JMS API is used to collect the XML
 * already formated for the portal. This XML is then fed to the specified
 * interface.
 * 
 */
public class JMSToPortalInterfaceDaemonOpics implements	Daemon {
	/**
	 * Logging
	 */
	private static final Logger LOG = LoggerFactory.getLogger(JMSToPortalInterfaceDaemonOpics.class);

	/**
	 * Attribute used for the byte buffer size
	 */
	private static final int BYTE_BUFFER_SIZE = 8192;

	/**
	 * The Logging information prefix
	 */
	private static final String LOG_PREFIX = "JMS to Portal interface daemon: ";

	/**
	 * The initial context factory configuration key.
	 */
	private static final String INITIAL_CONTEXT_FACTORY = "initialContextFactory";

	/**
	 * The provider URL configuration key.
	 */
	private static final String PROVIDER_URL = "providerURL";

	/**
	 * All the configuration prefix
	 */
	private static final String CONFIG_PREFIX = "daemon.";

	/**
	 * The factory configuration key.
	 */
	private static final String FACTORY = "factory";

	/**
	 * The JMS Queue configuration key.
	 */
	private static final String QUEUE = "queue";

	/**
	 * The user name to connect on the JMS server.
	 */
	private static final String USER = "user";

	/**
	 * The password to connect on the JMS server.
	 */
	private static final String PASSWORD = "password";

	/**
	 * The encoding to read bytes from the JMS message. Note: By default, the
	 * application uses the default OS encoding.
	 */
	private static final String ENCODING = "encoding";

	/**
	 * The interface configuration key.
	 */
	private static final String INTERFACE_PRODUCT = "interface.product";

	/**
	 * The interface configuration key.
	 */
	private static final String INTERFACE_STATICDATA = "interface.staticdata";

	/**
	 * The client backup configuration key.
	 */
	private static final String BACKUP_DIRECTORY = "backup.directory";

	/**
	 * The client Backup listener extension configuration key.
	 */
	private static final String BACKUP_EXTENSION = "backup.extension";

	/**
	 * The failsafe configuration key.
	 */
	private static final String FAILSAFE_MODE = "failsafe";

	/**
	 * The failsafe directory configuration key.
	 */
	private static final String FAILSAFE_DIRECTORY = "error.directory";

	/**
	 * Generic environment parameter prefix
	 */
	private static final String INTERFACE_ENVIRONMENT = "interface.environment.";
	
	/**
	 * Generic environment parameter for interface Bank list
	 */
	private static final String INTERFACE_BANKS = "interface.banks";

	/**
	 * Generic environment parameter for interface Backoffice type
	 */
	private static final String INTERFACE_BACKOFFICE_TYPE = "interface.backoffice";
	
	/**
	 * configuration key prefix for the receive time out (without prefix
	 * daemon.daemon-name.)
	 */
	private static final String RECEIVE_TIMEOUT = "jmstogtpinterface.receive.timeout";

	/**
	 * Starts the Opics subscription when the class is loaded.
	 */
	static {
		// Runs once, when the class is first loaded. A failure here is only logged, and the
		// subscription is started again only after a later poll has failed and then reached the
		// queue.
		try {
			OpicsWSManager.getInstance().startNonStopSubscription();
		} catch (TreasuryTechnicalException e) {
			LOG.error("JMSToPortalInterfaceDaemonOpics Opics Technical Error",e);
		} catch (TreasuryBusinessException e) {
			LOG.error("JMSToPortalInterfaceDaemonOpics Opics Business Error",e);
		}
	}

	/**
	 * Set when the queue could not be reached, so that the subscription is
	 * restarted on the next run.
	 */
	private static boolean MQFAILOVER=false;
	/**
	 * The daemon configuration.
	 */
	private DaemonConfig config;

	/**
	 * The daemon entry.
	 */
	private DaemonEntry entry;

	/**
	 * The result.
	 */
	private int result;

	/**
	 * The current status.
	 */
	private int status;

	/**
	 * Environment entries passed as is to the interface.
	 */
	private HashMap interfaceProperties;

	/**
	 * Get the daemon configuration.
	 * 
	 * @return the daemon configuration
	 */
	public DaemonConfig getDaemonConfig() {
		return config;
	}

	/**
	 * Get the daemon entry.
	 * 
	 * @return the daemon entry
	 */
	public DaemonEntry getDaemonEntry() {
		return entry;
	}

	/**
	 * Retrieves the properties to initialize interface (to be passed as is)
	 * 
	 * @return the interface properties
	 */
	public HashMap getInterfaceProperties() {
		return interfaceProperties;
	}

	/**
	 * Get the message.
	 * 
	 * @return the message
	 */
	public String getMessage() {
		return LOG_PREFIX + " - JMS Queue Receiver";
	}

	/**
	 * Get the result.
	 * 
	 * @return the result
	 */
	public int getResult() {
		return result;
	}

	/**
	 * Get the current status.
	 * 
	 * @return the current status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * Initialize the daemon.
	 * 
	 * @param config
	 *            the daemon configuration
	 * @param entry
	 *            the daemon entry
	 */
	public void init(final DaemonConfig config, final DaemonEntry entry) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("init start");
		}
		this.config = config;
		this.entry = entry;

		// Rebuilt on every init, so entries dropped from the configuration do not survive a
		// re-initialisation.
		interfaceProperties = new HashMap();
		Set daemonPropertiesSet = config.getKeys();
		Iterator iterator = daemonPropertiesSet.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next().toString();
			// The prefix is stripped, so "interface.environment.foo" is stored as "foo". Null or
			// empty values are skipped.
			if (key.startsWith(INTERFACE_ENVIRONMENT)) {
				String environmentEntry = key
						.substring(INTERFACE_ENVIRONMENT.length());
				String value = config.getParameter(key);
				if ((value != null) && !("".equals(value))) {
					interfaceProperties.put(environmentEntry, value);
				}
			}
		}

		if (LOG.isDebugEnabled()) {
			LOG.debug("init end");
		}
	}

	/**
	 * Run the daemon.
	 */
	public void run() {
		// The result is 3 while running and 1 on leaving. It ends as 1 even when the queue could
		// not be polled or a JNDI or JMS error occurred.
		setResult(3);
		log("Entering daemon");

		// Creates the appropriate context.
		final String factoryName = JetspeedResources.getString(CONFIG_PREFIX
				+ getDaemonEntry().getName() + '.' + FACTORY);

		final String queueName = JetspeedResources.getString(CONFIG_PREFIX
				+ getDaemonEntry().getName() + '.' + QUEUE);

		// Attempts to pull messages from the Queue.
		if ((factoryName != null) && (factoryName.length() > 0)
				&& (queueName != null) && (queueName.length() > 0)) {
			pollMessagesFrom(factoryName, queueName);
		} else {
			error("Unable to poll the JMS Queue from the Factory: "
					+ factoryName + " and the Queue: " + queueName);
		}

		log("Leaving daemon");
		setResult(1);
	}

	/**
	 * Set the result.
	 * 
	 * @param result
	 *            the result to set
	 */
	public void setResult(final int result) {
		this.result = result;
	}

	/**
	 * Set the current status.
	 * 
	 * @param status
	 *            the current status to set
	 */
	public void setStatus(final int status) {
		this.status = status;
	}

	/**
	 * Writes data to a file with an unique name. The name is based on the JMS*
	 * system current time ( [JMS][system current time][.extension])
	 * 
	 * @param data
	 *            the data to write to file
	 * @param directory
	 *            the file directory
	 */
	private void fileWrite(final String data, final String directory) {
		try {
			// The name has the form JMS_<milliseconds>.<backup.extension>. The backup and failsafe
			// copies both use the backup extension.
			final String fileName = "JMS_" + System.currentTimeMillis();
			final String fileExtension = "."
					+ JetspeedResources.getString(CONFIG_PREFIX
							+ getDaemonEntry().getName() + '.'
							+ BACKUP_EXTENSION);

			File completedFile = new File(directory + File.separator
					+ fileName + fileExtension);
			for (int n = 1; !completedFile.createNewFile(); n++) {
				completedFile = new File(directory + File.separator
						+ fileName + "_" + n + fileExtension);
			}
			final OutputStream out = new BufferedOutputStream(
					new FileOutputStream(completedFile));
			// The string is encoded with the platform default charset, whatever encoding the
			// message was decoded with.
			try {
				out.write(data.getBytes());
			} finally {
				out.close();
			}
			completedFile.createNewFile();

			log("message backed up in : " + directory);
		} catch (final IOException e) {
			// The whole message body goes into the error log.
			LOG.error(LOG_PREFIX
					+ "Unable to write the file : " + data
					+ " to the directory: " + directory, e);
		}
	}

	/**
	 * Retrieves the context from the configuration file.
	 * 
	 * @return the context from the configuration file
	 * @throws NamingException
	 *             if an naming exception occurred
	 */
	private Context getContext() throws NamingException {
		final String initialContextFactory = JetspeedResources
				.getString(CONFIG_PREFIX + getDaemonEntry().getName() + '.'
						+ INITIAL_CONTEXT_FACTORY);
		final String providerURL = JetspeedResources.getString(CONFIG_PREFIX
				+ getDaemonEntry().getName() + '.' + PROVIDER_URL);

		// The context to JNDI is created depending on the presence of the
		// parameters. The default values may be taken from the property file.
		Context jndiContext = null;
		// Both keys must be set to build an explicit environment. If either is missing, the
		// default InitialContext takes its settings from the JVM environment.
		if ((initialContextFactory != null)
				&& (initialContextFactory.length() > 0) && (providerURL != null)
				&& (providerURL.length() > 0)) {
			final Hashtable properties = new Hashtable();
			properties.put(Context.INITIAL_CONTEXT_FACTORY,
					initialContextFactory);
			properties.put(Context.PROVIDER_URL, providerURL);

			log("About to create the initial Context from the initial Context factory: "
					+ initialContextFactory);
			log("About to create the initial Context from the provider URL: "
					+ providerURL);
			jndiContext = new InitialContext(properties);
		} else {
			jndiContext = new InitialContext();
		}
		return jndiContext;
	}

	/**
	 * Logs the trace message (ref_id, tnx_id)
	 * 
	 * @param message
	 *            the xml message to trace
	 */
	private void trace(final String message) {
		// ref_id
		final String ref_id;
		// "<ref_id>" is 8 characters long. When the tag is absent, indexOf gives -1 and i becomes
		// 7, so i > 7 holds only when the tag was found.
		int i = message.indexOf("<ref_id>") + 8;
		if (i > 7) {
			ref_id = message.substring(i, message.indexOf('<', i)).trim();
		} else {
			ref_id = "#undefined#";
		}

		// tnx_id
		final String tnx_id;
		i = message.indexOf("<tnx_id>") + 8;
		if (i > 7) {
			tnx_id = message.substring(i, message.indexOf('<', i)).trim();
		} else {
			tnx_id = "#undefined#";
		}

		// bo_ref_id
		final String bo_ref_id;
		// "<bo_ref_id>" is 11 characters long, so the "not found" value is 10.
		i = message.indexOf("<bo_ref_id>") + 11;
		if (i > 10) {
			bo_ref_id = message.substring(i, message.indexOf('<', i)).trim();
		} else {
			bo_ref_id = "#undefined#";
		}

		// The message is logged.
		log("About to import the xml message (length: " + message.length()
				+ ") bearing the ref_id: " + ref_id + ", tnx_id: " + tnx_id
				+ " and bo_ref_id: " + bo_ref_id);
	}

	/**
	 * Unpack a JMS message in to a String depending on which type of message
	 * has been received.
	 * 
	 * @param message
	 *            the JMS message to unpack
	 * @return a String or null
	 * @throws JMSException
	 *             if a JMS exception occurred
	 */
	private String unpack(final Message message) throws JMSException {
		if (message instanceof TextMessage) {
			return ((TextMessage) message).getText();
		} else if (message instanceof BytesMessage) {
			byte[] bytes = new byte[BYTE_BUFFER_SIZE];
			byte[] buffer = new byte[0];
			int length;
			// readBytes returns -1 once the body is exhausted. A 20000-byte body is read as 8192 +
			// 8192 + 3616 bytes, and the buffer is reallocated each time.
			while ((length = ((BytesMessage) message).readBytes(bytes)) != -1) {
				// The buffer is enlarged with each chunk read.
				final byte[] temp = new byte[buffer.length + length];
				System.arraycopy(buffer, 0, temp, 0, buffer.length);
				System.arraycopy(bytes, 0, temp, buffer.length, length);
				buffer = temp;
			}

			// The encoding is the one specified in the configuration file,
			// otherwise it is the default one.
			final String encoding = JetspeedResources.getString(ENCODING);
			if ((encoding != null) && (encoding.length() > 0)) {
				try {
					return new String(buffer, encoding);
				} catch (final UnsupportedEncodingException e) {
					error("The specified encoding: " + encoding
							+ " is not supported, abort process.");
					// Returning null makes the caller log an empty message and move on. The
					// message has already been acknowledged at that point.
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

	/**
	 * Logs the error message.
	 * 
	 * @param message
	 *            the message
	 */
	protected void error(final String message) {
		LOG.error(LOG_PREFIX + message);
	}

	/**
	 * Logs the error message and exception.
	 * 
	 * @param message
	 *            the error message
	 * @param exception
	 *            the exception to log
	 */
	protected void error(final String message, final Exception exception) {
		LOG.error(LOG_PREFIX + message, exception);
	}

	/**
	 * Backups the XML failed to import
	 * 
	 * @param message
	 *            the xml message
	 */
	protected void failsafe(final String message) {
		final String directory = JetspeedResources.getString(CONFIG_PREFIX
				+ getDaemonEntry().getName() + '.' + FAILSAFE_DIRECTORY, null);
		if (directory != null) {
			fileWrite(message, directory);
		}
	}

	/**
	 * Backups the XML when the failsafe mode is enabled.
	 * 
	 * @param message
	 *            the xml message
	 */
	private void failsafeIfEnabled(final String message) {
		if ("true".equals(JetspeedResources.getString(CONFIG_PREFIX
				+ getDaemonEntry().getName() + '.' + FAILSAFE_MODE))) {
			failsafe(message);
		}
	}
	/**
	 * Imports the incoming message into the portal through an interface which is
	 * specified depending on the type of incoming message.
	 * 
	 * @param message
	 *            the incoming message
	 * @throws InterfaceException
	 *             if an interface exception occurred
	 */
	protected void importProduct(final String message)
			throws InterfaceException {

		// Routing: currency or exchange-rate records go to the static data interface, and other
		// messages go to the product interface. An EventConfirmation leaves the name empty, so it
		// is never passed to an interface.
		String interfaceName="";
		if (message.indexOf("<currency_records") != -1
				|| (message.indexOf("<exchange_rate_records") != -1)) {
			interfaceName = config.getParameter(INTERFACE_STATICDATA);
		} else if (message.indexOf("<EventConfirmation") != -1) {
			// we ask a new initrequest by call WS
			// first I check if the publication is true 
			
			try {
				// External entity resolution is turned off before parsing the incoming XML.
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// External entities are not resolved.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setExpandEntityReferences(false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.parse(new InputSource(new StringReader(message)));
				Node eventType = XPathAPI.selectSingleNode(doc, "//EventConfirmation/EventType");
				// we check if publication is success
				if (eventType!=null && "Publication".equals(eventType.getTextContent()) ) {
				
					Node success = XPathAPI.selectSingleNode(doc, "//EventConfirmation/Success");
					// A new init-data request is made only for a Publication event whose Success
					// element is exactly "true".
					if (success!=null && "true".equals(success.getTextContent()) ) {
						OpicsWSManager.getInstance().requestInitDataForSubscription();
					}
				}
			} catch (TreasuryTechnicalException e) {
				// These failures are logged and not rethrown; the message is copied to the
				// failsafe directory when the failsafe mode is on.
				LOG.error("Opics Techincal Exception while calling Opics WS", e);
				failsafeIfEnabled(message);
			}catch (TreasuryBusinessException e) {
				LOG.error("Business Opics Exception while calling Opics WS", e);
				failsafeIfEnabled(message);
			} catch (ParserConfigurationException e) {
				LOG.error("Exception while parsing xml message: ", e);
				failsafeIfEnabled(message);
			} catch (SAXException e) {
				LOG.error("Exception while parsing xml message: ", e);
				failsafeIfEnabled(message);
			} catch (IOException e) {
				LOG.error("Exception while parsing xml message: ", e);
				failsafeIfEnabled(message);
			} catch (TransformerException e) {
				LOG.error("Exception while parsing xml message: ", e);
				failsafeIfEnabled(message);
			}
			
		} else {
			interfaceName = config.getParameter(INTERFACE_PRODUCT);
		}

		if ((interfaceName != null) && !("".equals(interfaceName))) {
			// The interface must be retrieved.
			final Interface anInterface = Interfaces
					.getInterface(interfaceName);

			// Adds the language to be sent to the interface

			final Environment environment = anInterface.getEnvironment();
			environment.setEntry("language", JetspeedResources
					.getString("locale.default.language"));
			// The banks value is split on commas. StringUtils.split drops empty tokens, so "A,,B"
			// gives [A, B].
			String banks = config.getParameter(INTERFACE_BANKS);
			if (banks != null) {
				environment.setEntry("banks", Arrays.asList(StringUtils.split(
						banks, ',')));
			}
			String bo_type = config.getParameter(INTERFACE_BACKOFFICE_TYPE);

			// The backoffice type falls back to CASH when it is not configured.
			if (StringUtils.isNotEmpty(bo_type)) {
				environment.setEntry("bo_type", bo_type);
			} else
				environment.setEntry("bo_type", "CASH");
			// These are applied last, so an interface.environment.* entry named language, banks or
			// bo_type overrides the value set above.
			Iterator iterator = interfaceProperties.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next().toString();
				environment.setEntry(key, interfaceProperties.get(key));
			}

			anInterface.run(message);
			log("message successfully imported.");
		}
	}

	/**
	 * Logs the message.
	 * 
	 * @param message
	 *            the message
	 */
	protected void log(final String message) {
		LOG.info(LOG_PREFIX + message);
	}

	/**
	 * Pulls messages from the queue specified in the configuration file.
	 * 
	 * @param factoryName
	 *            the factory to look up on the application server's JNDI
	 * @param queueName
	 *            the queue to look up on the application server's JNDI
	 */
	protected void pollMessagesFrom(final String factoryName,
			final String queueName) {
		// Let's initialize the factory and retrieve the queues from the context
		// (JNDI).
		QueueConnection qConnection = null;
		QueueSession qSession = null;
		QueueReceiver qReceiver = null;
		Context jndiContext = null;
		try {
			jndiContext = getContext();
			final QueueConnectionFactory qFactory = (QueueConnectionFactory) jndiContext
					.lookup(factoryName);
			final Queue queue = (Queue) jndiContext.lookup(queueName);

			// Connects with the configured user, if any.
			final String user = JetspeedResources.getString(CONFIG_PREFIX
					+ getDaemonEntry().getName() + '.' + USER);
			if ((user != null) && (user.length() > 0)) {
				final String password = JetspeedResources
						.getString(CONFIG_PREFIX + getDaemonEntry().getName()
								+ '.' + PASSWORD);
				qConnection = qFactory.createQueueConnection(user,
						password == null ? "" : password);
			} else {
				qConnection = qFactory.createQueueConnection();
			}
			// The connection is started before the receiver is created, so receive can deliver
			// messages.
			qConnection.start();

			// The session is non-transacted with AUTO_ACKNOWLEDGE, so each message is acknowledged
			// when it is received. A failed import does not return it to the queue, and the backup
			// or failsafe file is its only remaining copy.
			qSession = qConnection.createQueueSession(false,
					Session.AUTO_ACKNOWLEDGE);
			qReceiver = qSession.createReceiver(queue);

			// Receiving the messages until there is no more messages at the
			// timeout.
			Message message;
			// The timeout is in milliseconds and defaults to 3000. The loop ends at the first wait
			// with no message.
			final int receiveTimeout = JetspeedResources.getInt(CONFIG_PREFIX
					+ getDaemonEntry().getName() + '.' + RECEIVE_TIMEOUT, 3000);
			
			// Restarts the subscription after a previous JNDI or JMS failure.
			if (MQFAILOVER) {
				try {
					OpicsWSManager.getInstance().startNonStopSubscription();
				} catch (TreasuryTechnicalException e) {
					error("an TreasuryTechnicalException error has occured",e);

				} catch (TreasuryBusinessException e) {
					error("a TreasuryBusinessException error has occured",e);
				}
				MQFAILOVER=false;
			}
		
			while ((message = qReceiver.receive(receiveTimeout)) != null) {

				// The message is unpacked and imported.
				final String xml = unpack(message);
				if ((xml != null) && (xml.length() > 0)) {
					final String normalizedXML = xml
							.replaceAll("&(?!(amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);)", "&amp;");
					trace(normalizedXML);

					// Backup of the incoming file
					final String directory = JetspeedResources
							.getString(CONFIG_PREFIX + getDaemonEntry().getName()
									+ '.' + BACKUP_DIRECTORY);
					// The backup is written before the import, so it exists even if the import
					// fails.
					if ((directory != null) && (directory.length() > 0)) {
						fileWrite(normalizedXML, directory);
					}

					try {
						importProduct(normalizedXML);
					} catch (final InterfaceException exception) {
						// The failsafe copy is written only when the failsafe key is exactly
						// "true". The error is then logged and the loop goes on with the next
						// message.
						failsafeIfEnabled(normalizedXML);
						LOG.error("An error occured during the incoming interface.",exception);
					}
				} else {
					error("Cannot import an empty message");
				}
			}
			log("There is no more message in the queue: " + queueName);
		} catch (final NamingException namingException) {
			error("a JNDI error has occured", namingException);
			MQFAILOVER=true;
		} catch (final JMSException jmsException) {
			error("a JMS error has occured", jmsException);
			MQFAILOVER=true;
		} finally {
			// The resources are closed in reverse order of creation, each in its own try, so one
			// failed close does not skip the others.
			try {
				if (qReceiver != null) {
					qReceiver.close();
				}
			} catch (final JMSException jmsException) {
				error("Unable to close the Sender.", jmsException);
			}

			try {
				if (qSession != null) {
					qSession.close();
				}
			} catch (final JMSException jmsException) {
				error("Unable to close the Session.", jmsException);
			}

			try {
				if (qConnection != null) {
					qConnection.close();
				}
			} catch (final JMSException jmsException) {
				error("Unable to close the Connection.", jmsException);
			}

			try {
				if (jndiContext != null) {
					jndiContext.close();
				}
			} catch (final NamingException namingException) {
				error("Unable to close the Context.", namingException);
			}
		}
	}
}
