package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.util.InterfaceUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.slf4j.LoggerFactory;

/**
 * Receives one reply by correlation ID from the primary queue, or from the secondary queue if one
 * is set, and passes it to its consumers.
 */
public class JMSMessageReceiver extends AbstractObjectProducer implements
		ObjectConsumer {
	private static final org.slf4j.Logger LOG = LoggerFactory
			.getLogger(JMSMessageReceiver.class);

	private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";

	private static final String INITIAL_CONTEXT_FACTORY = "initialContextFactory";

	private static final String PROVIDER_URL = "providerURL";

	// Parameters used to create the queue
	private static final String FACTORY = "factory";

	private static final String QUEUE = "queue";

	private static final String USER = "user";

	private static final String PASSWORD = "password";

	// Parameters used to create the secondary queue
	private static final String SECONDARY_FACTORY = "secondary.factory";

	private static final String SECONDARY_QUEUE = "secondary.queue";

	private static final String SECONDARY_USER = "secondary.user";

	private static final String SECONDARY_PASSWORD = "secondary.password";

	// Encoding parameter
	private static final String ENCODING = "encoding";

	// Timeout parameter used to receive XML messages from queue
	private static final String TIMEOUT = "timeout";

	private static final String ENABLE_FAILSAFE = "failsafe";

	private static final String ENABLE_TIMESTAMP = "failsafe.timestamp";

	private static final String MAXRETRYFAILURE = "maxretryfailure";

	private boolean failsafe;

	private boolean timestamp;

	private static final String COMPONENT_CONTEXT = "jndi.componentconetxt";

	// Default Constructor
	public JMSMessageReceiver() {
	}

	@SuppressWarnings("unchecked")
	public void handle(Object source) throws InterfaceException {
		String correlationID = (String) getEnvironment().getEntry(
				"correlationID");

		// A null correlation ID only logs a warning. Nothing is received, and no failsafe runs.
		if (correlationID != null) {
			LOG.info("About to receive the XML message with correlation ID: "
					+ correlationID);

			// Get filename, may be useful for failsafe
			Object filenameEntry = getEnvironment().getEntry(
					FILENAME_ENVIRONMENT_PROPERTY);
			String filename = (filenameEntry == null) ? null : filenameEntry
					.toString();

			if (LOG.isDebugEnabled()) {
				LOG.debug("To receive XML message with correlationID: "
						+ correlationID);
			}

			try {
				receive(correlationID);
			} catch (UnsupportedEncodingException uee) {
				// Failsafe fires the correlation ID to the consumers before the error is thrown.
				// An InterfaceException raised while firing the message is not caught here, so it
				// gets no failsafe.
				if (failsafe) {
					failsafe(filename, correlationID);
				}

				LOG.error("UnsupportedEncodingException: ", uee);

				throw new InterfaceException("Check encoding parameter.", uee);
			} catch (NamingException ne) {
				if (failsafe) {
					failsafe(filename, correlationID);
				}

				LOG.error("NamingException: ", ne);

				throw new InterfaceException("JNDI error.", ne);
			} catch (JMSException je) {
				if (failsafe) {
					failsafe(filename, correlationID);
				}

				LOG.error("a JMS error has occured", je.getLinkedException());

				throw new InterfaceException("JMS error.", je);
			}
		} else {
			LOG.warn("There is no message to receive.");
		}
	}

	public void init() {
		// Only the exact lowercase "true" turns these on. "TRUE" or no value leaves them off.
		failsafe = Boolean.TRUE.toString().equals(
				getConfiguration().getProperty(ENABLE_FAILSAFE));
		timestamp = Boolean.TRUE.toString().equals(
				getConfiguration().getProperty(ENABLE_TIMESTAMP));
	}

	@SuppressWarnings("unchecked")
	private void failsafe(String filename, String message)
			throws InterfaceException {
		// With timestamps on and a file name, "in.xml" becomes "in.xml.<millis>". Otherwise the
		// name is only the millis, and the original name is dropped.
		String fileNameWithTime = (timestamp && filename != null) ? new StringBuilder(
				filename).append('.').append(System.currentTimeMillis())
				.toString() : new StringBuilder().append(
				System.currentTimeMillis()).toString();

		// Set the file name, optionally with a timestamp, for the consumers
		getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY,
				fileNameWithTime);

		// Pass the correlation ID on to the consumers
		fire(message);
	}

	/**
	 * Gets JNDI context to request connection objects.
	 * 
	 * @return the JNDI context.
	 * @throws NamingException
	 *             if an error occurs during creation or retrieval of the JNDI
	 *             context.
	 */
	@SuppressWarnings("unchecked")
	private Context getContext() throws NamingException {
		String initialContextFactory = getConfiguration()
				.getProperty(INITIAL_CONTEXT_FACTORY);
		String providerURL = getConfiguration().getProperty(
				PROVIDER_URL);
		String componentContext = JetspeedResources
				.getString(COMPONENT_CONTEXT);

		// An explicit factory and URL take precedence, but only when both are non-empty. Otherwise
		// the default InitialContext is used.
		if ((initialContextFactory != null)
				&& (initialContextFactory.length() > 0) && (providerURL != null)
				&& (providerURL.length() > 0)) {
			Hashtable<String, String> properties = new Hashtable<String, String>();

			properties.put(Context.INITIAL_CONTEXT_FACTORY,
					initialContextFactory);
			properties.put(Context.PROVIDER_URL, providerURL);

			LOG.info("About to create the initial Context from the initial Context factory: "
					+ initialContextFactory);
			LOG.info("About to create the initial Context from the provider URL: "
					+ providerURL);

			return new InitialContext(properties);
		}

		Context context = new InitialContext();
		// The component environment is used only when the portal property is exactly "true".
		if ("true".equals(componentContext)) {
			Context envContext = (Context) context.lookup("java:/comp/env");
			return envContext;
		} else {
			return context;
		}
	}

	/**
	 * The primary entry is always first and is added even when its values are null. Both entries
	 * use the primary key names, so callers read one set of keys.
	 */
	private ArrayList<HashMap<String, String>> getQConfiguration() {

		ArrayList<HashMap<String, String>> listofQConfig = new ArrayList<HashMap<String, String>>();
		// Primary Queue Configuration

		HashMap<String, String> primaryQConfig = new HashMap<String, String>();

		String factoryName = getConfiguration().getProperty(FACTORY);
		String queueName = getConfiguration().getProperty(QUEUE);
		String user = getConfiguration().getProperty(USER);
		String password = getConfiguration().getProperty(PASSWORD);
		primaryQConfig.put(FACTORY, factoryName);
		primaryQConfig.put(QUEUE, queueName);
		primaryQConfig.put(USER, user);
		primaryQConfig.put(PASSWORD, password);
		listofQConfig.add(primaryQConfig);

		// Secondary Queue Configuration
		String secFactoryName = getConfiguration().getProperty(
				SECONDARY_FACTORY);
		HashMap<String, String> secQConfig = null;
		// The secondary queue is added only when its factory name is non-empty. Its other values
		// may still be null.
		if ((secFactoryName != null) && !"".equals(secFactoryName)) {

			secQConfig = new HashMap<String, String>();
			String secQueueName = getConfiguration().getProperty(
					SECONDARY_QUEUE);
			String secUser = getConfiguration().getProperty(
					SECONDARY_USER);
			String secPassword = getConfiguration().getProperty(
					SECONDARY_PASSWORD);

			secQConfig.put(FACTORY, secFactoryName);
			secQConfig.put(QUEUE, secQueueName);
			secQConfig.put(USER, secUser);
			secQConfig.put(PASSWORD, secPassword);

			listofQConfig.add(secQConfig);
		}
		return listofQConfig;
	}

	/**
	 * Receives the JMS message with the specified correlation ID, trying each
	 * configured queue in turn and retrying each up to the configured maximum
	 * number of failures.
	 * 
	 * @param correlationID
	 *            the correlation ID of the message to receive.
	 * 
	 * @throws UnsupportedEncodingException
	 *             if an encoding error occurs.
	 * @throws InterfaceException
	 *             if an error occurs passing the message on.
	 * @throws JMSException
	 *             if an error occurs creating the connection or receiving the
	 *             message on the last configured queue.
	 * @throws NamingException
	 *             if an error occurs with the JNDI context or lookups.
	 */
	@SuppressWarnings( { "unchecked" })
	private void receive(String correlationID) throws UnsupportedEncodingException,
			InterfaceException, NamingException, JMSException {
		String encoding = getConfiguration().getProperty(ENCODING);
		String strRetryFailure = getConfiguration().getProperty(
				MAXRETRYFAILURE);

		ArrayList<HashMap<String, String>> listofQConfig = getQConfiguration();
		ArrayList<HashMap<String, String>> originalQConfig = new ArrayList<HashMap<String, String>>(
				listofQConfig);

		// A missing maxretryfailure counts as 0.
		int maxRetryCount = Integer
				.parseInt((strRetryFailure == null) ? "0" : strRetryFailure);
		Context envContext = getContext();
		try {

		boolean bFailure = false;
		int iteration = 0;
		int retryCount = 0;

		// A configuration chosen by an earlier call is moved to the front of the list before any
		// queue is tried.
		Integer selectedConfiguration = (Integer) getEnvironment().getEntry(
				"selectedConfiguration");
		if (selectedConfiguration != null) {
			LOG.debug("The selected configuration number is "
					+ selectedConfiguration);
			LOG.debug("The list and sequence of configurations, before prioritizing  is "
					+ listofQConfig);
			InterfaceUtil.prioritizeConfiguration(listofQConfig,
					selectedConfiguration);
			LOG.debug("The list and sequence of configurations, after prioritizing  is "
					+ listofQConfig);
		}

		for (HashMap<String, String> qConfig : listofQConfig) {

			iteration++;
			// The same JNDI context is shared by every queue and every retry in this call.
			do {
				bFailure = false;
				try {
					receive(correlationID, qConfig.get(FACTORY), qConfig
							.get(QUEUE), qConfig.get(USER), qConfig
							.get(PASSWORD), encoding, envContext);
					// set the selected configuration that was last used
					getEnvironment().setEntry("selectedConfiguration",
							originalQConfig.indexOf(qConfig) + 1);
					// iteration is the 1-based position in listofQConfig as ordered here, after
					// any prioritizing.
					LOG.debug("The executed configuration number is "
							+ iteration);
					// exit out once the message has been successfully
					// received from any one of the configured queues.
					return;
				} catch (JMSException e) {
					retryCount++;
					// retryCount runs on across queues, so each queue gets its own share of the
					// shared count. With maxretryfailure 3, the first queue is tried until the
					// count reaches 3 and the second until it reaches 6. With 0 or no setting,
					// each queue is tried once.
					if (retryCount >= (iteration * maxRetryCount)) {
						bFailure = true;
						// A JMS failure on any queue but the last moves on to the next queue
						// instead of being thrown.
						if (iteration == listofQConfig.size()) {
							LOG.error("a JMS error has occured", e
									.getLinkedException());
							throw e;
						}
					}
				} catch (NamingException nex) {
					// A lookup failure is not retried. Setting the count to this queue's limit
					// gives the next queue its full share of attempts.
					retryCount = (iteration * maxRetryCount);
					bFailure = true;
					if (iteration == listofQConfig.size()) {
						LOG.error("an error occured", nex);
						throw nex;
					}
				}
			} while (!bFailure);

		}
		} finally {
			try {
				envContext.close();
			} catch (NamingException ne) {
				LOG.warn("Unable to close the JNDI context.", ne);
			}
		}

	}

	/**
	 * Receives the JMS message with the specified correlation ID, using the
	 * specified connection factory and queue. If the specified user name is
	 * non-empty then the connection is created using the user name and
	 * password.
	 * 
	 * @param correlationID
	 *            the correlation ID of the message to receive.
	 * @param factoryName
	 *            the factory name for the connection factory.
	 * @param queueName
	 *            the queue name for the queue.
	 * @param user
	 *            optional user name for the queue.
	 * @param password
	 *            optional password for the queue.
	 * 
	 * @throws UnsupportedEncodingException
	 *             if an encoding error occurs.
	 * @throws InterfaceException
	 *             if an error occurs passing the message on.
	 * @throws JMSException
	 *             if an error occurs creating the connection or receiving the
	 *             message.
	 * @throws NamingException
	 *             if an error occurs looking up the factory or the queue.
	 */
	@SuppressWarnings( { "unchecked" })
	private void receive(String correlationID, String factoryName,
			String queueName, String user, String password, String encoding,
			Context envContext) throws NamingException, JMSException,
			UnsupportedEncodingException, InterfaceException {
		Connection qConnection = null;
		Session qSession = null;
		MessageConsumer qReceiver = null;

		try {
			// Retrieve the Connection Factory
			LOG.info("About to retrieve Connection Factory: " + factoryName);

			ConnectionFactory qFactory = (ConnectionFactory) envContext
					.lookup(factoryName);

			// Retrieve the 'Queue' to receive messages
			LOG
					.info("About to receive the xml message from the Queue: "
							+ queueName);

			Queue queue = (Queue) envContext.lookup(queueName);

			// Without a user name the default connection is used
			if ((user == null) || (user.length() <= 0)) {
				// A null or empty user means the default connection is used. With a user set, a
				// null password is sent as an empty string.
				qConnection = qFactory.createConnection();
			} else {
				LOG.debug("About to open a connection from the user: " + user
						+ " and the password: "
						+ ((password == null) ? "" : "********"));

				qConnection = qFactory.createConnection(user, (password == null) ? ""
						: password);
			}

			LOG.info("Starting queue connection");

			// Messages are not delivered to the consumer until the connection is started.
			qConnection.start();

			// With a non-transacted AUTO_ACKNOWLEDGE session, the message is acknowledged when
			// receive returns. That happens before fire, so a consumer failure does not put the
			// message back on the queue.
			qSession = qConnection.createSession(false,
					Session.AUTO_ACKNOWLEDGE);

			// Create the message selector on correlation ID.
			String msgSelector = new StringBuilder(
					"JMSCorrelationID = 'ID:").append(correlationID)
					.append("'").toString();
			LOG.info("Message Selector: " + msgSelector);

			// The selector adds the "ID:" prefix to the correlation ID. For example, correlation
			// ID abc gives JMSCorrelationID = 'ID:abc'.
			qReceiver = qSession.createConsumer(queue, msgSelector);

			// Per JMS, a timeout of 0 blocks until a message arrives.
			int receiveTimeout = Integer.parseInt(getConfiguration()
					.getProperty(TIMEOUT));
			LOG.info("Receiver timeout: " + receiveTimeout);

			// Receive the XML message from queue
			Message message = qReceiver
					.receive(receiveTimeout);

			// When the timeout expires, receive returns null, and that null is still logged and
			// fired.
			LOG.info("Message successfully receieved from the Queue: "
					+ queueName);

			// Pass the message on to the consumers
			fire(message);
		} catch (NamingException e) {
			LOG.error("JNDI exception", e);
			throw e;
		} catch (JMSException e) {

			LOG.error("a JMS error has occured", e.getLinkedException());
			throw e;
		} finally {
			// Release JMS objects
			JMSException e1 = null;
			// Each close has its own try, so one failure does not skip the rest. The order is
			// receiver, session, then connection. Only the last close failure is kept, and it is
			// logged rather than thrown, so it cannot hide an exception from the try block.
			try {
				if (qReceiver != null) {
					qReceiver.close();
				}
			} catch (JMSException e) {
				LOG.error("Unable to close the Receiver.", e.getLinkedException());
				e1 = e;
			}

			try {
				if (qSession != null) {
					qSession.close();
				}
			} catch (JMSException e) {
				LOG.error("Unable to close the Session.", e.getLinkedException());
				e1 = e;
			}

			try {
				if (qConnection != null) {
					qConnection.close();
				}
			} catch (JMSException e) {
				LOG.error("Unable to close the Connection.", e.getLinkedException());
				e1 = e;
			}

			if (e1 != null) {
				GTPException.log("Exception in receive", e1);
			}
		}
	}
}
