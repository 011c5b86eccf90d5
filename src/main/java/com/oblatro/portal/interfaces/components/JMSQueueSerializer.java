package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.core.message.InterfaceMesageDAO;
import com.oblatro.portal.interfaces.util.InterfaceUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This JMS queue serializer sends messages to a JMS queue and then forwards
 * them to the next stages of the processing chain.
 * 
 */
public class JMSQueueSerializer extends AbstractObjectProducer implements
		ObjectConsumer {
	/**
	 * The associated logger.
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(JMSQueueSerializer.class);
	/**
	 * The time to live for messages on the queue.
	 */
	private static final String MESSAGE_TIME_TO_LIVE = "MessageTimeToLive";
	/**
	 * The name of the file expected in the environment on failure.
	 */
	private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";
	/**
	 * The initial context factory name.
	 */
	private static final String INITIAL_CONTEXT_FACTORY = "initialContextFactory";
	/**
	 * The parameter name for multibank support.
	 */
	private static final String MULTIBANK_ENABLED = "multibankEnabled";
	/**
	 * The provider url.
	 */
	private static final String PROVIDER_URL = "providerURL";
	/**
	 * The JMS Queue connector factory.
	 */
	private static final String FACTORY = "factory";
	/**
	 * The name of the destination (JNDI).
	 */
	private static final String QUEUE = "queue";
	/**
	 * The user to connect to the queue.
	 */
	private static final String USER = "user";
	/**
	 * The password for the user to connect to the queue.
	 */
	private static final String PASSWORD = "password";
	/**
	 * The property name that indicates a secondary configuration that can be
	 * used if connection to the primary configuration fails
	 */
	private static final String SECONDARY_FACTORY = "secondary.factory";
	/**
	 * The property name that indicates a secondary configuration that can be
	 * used if connection to the primary configuration fails
	 */
	private static final String SECONDARY_QUEUE = "secondary.queue";
	/**
	 * The property name that indicates a secondary configuration that can be
	 * used if connection to the primary configuration fails
	 */
	private static final String SECONDARY_USER = "secondary.user";
	/**
	 * The property name that indicates a secondary configuration that can be
	 * used if connection to the primary configuration fails
	 */
	private static final String SECONDARY_PASSWORD = "secondary.password";
	/**
	 * The encoding of the text message.
	 */
	private static final String ENCODING = "encoding";
	/**
	 * The parameter to indicate if the failsafe policy is activated or not.
	 */
	private static final String ENABLE_FAILSAFE = "failsafe";
	/**
	 * The parameter that indicates that we want the timestamp at the end of the
	 * file.
	 */
	private static final String ENABLE_TIMESTAMP = "failsafe.timestamp";
	/**
	 * The property name for the maximum number of JMS retries before throwing
	 * an exception
	 */
	private static final String MAXRETRYFAILURE = "maxretryfailure";
	/**
	 * The property name for the response queue
	 */
	private static final String REPLY_TO = "replyTo";
	/**
	 * Parameter to distinguish between banks.
	 */
	private static final String BANK = "bank";
	/**
	 * The name of the bank currently running this handler (part of config name).
	 */
	private String bankPrefix;
	/**
	 * Indicates if failsafe policy is enabled.
	 */
	private boolean failsafe;
	/**
	 * Indicates if the filename should have a timestamp (depending of the
	 * {@link JMSQueueSerializer#failsafe} parameter).
	 */
	private boolean timestamp;
	/**
	 * The JMS execution type we are dealing with.
	 */
	private String jmsexecute;
	/**
	 * The parameter name for the type of JMS execution we are dealing with.
	 */
	private static final String JMS_EXECUTE = "jmsexecute";
	/**
	 * The message priority information managed in resource
	 */
	private final String priority = JetspeedResources
			.getString("queue_message_priority");
	/**
	 * The parameter name for the jndi context
	 */
	private static final String COMPONENT_CONTEXT = "jndi.componentconetxt";
	/**
	 * The parameter name in the configuration to know if this handler should retry in case of
	 * any error.
	 */
	private static final String ENABLE_RETRY = "retry";
	/**
	 * Flag to maintain information about the retries for a particular message
	 */
	private boolean retryFlag = false;
	/**
	 * The environment variable that contains the invoking component's unique reference identification.
	 */
	private static final String MSG_INVOKER = "invoker";
	/**
	 * Holds the unique identifier of the invoking component.
	 */
	private String refInvoker = null;

	/**
	 * Failsafe method
	 * 
	 * This method is called whenever an error occurs and we need to safely store current data. If
	 * the {@link JMSQueueSerializer#timestamp} parameter is to <code>true</code> and the filename is not
	 * <code>null</code>, then we use it as a prefix and append the current time like this:
	 * <code>[prefix].[time_ms].[suffix]</code>. This method then uses its parent capacity to fire
	 * the message to the next stages of the workflow.
	 * 
	 * @param filename
	 *            The original filename.
	 * @param xml
	 *            The xml content to send.
	 * @throws InterfaceException
	 *             In case of error.
	 */
	private void failsafe(final String filename, final String xml)
			throws InterfaceException {
		// Example with timestamp on: "report.xml" becomes "report.<millis>.xml". Only the last dot
		// splits, so "a.b.xml" becomes "a.b.<millis>.xml", and "report" becomes "report.<millis>".
		String fileExtn = "", actualFileName = filename;
		if (timestamp && filename != null) {
			final int dotIndex = filename.lastIndexOf('.');
			if (dotIndex != -1) {
				actualFileName = filename.substring(0, dotIndex);
				fileExtn = filename.substring(dotIndex, filename.length());
			}
		}
		String fileNameWithTime = timestamp
				&& filename != null ? new StringBuilder(actualFileName).append('.')
				.append(System.currentTimeMillis()).append(fileExtn).toString()
				: actualFileName;
		// The computed name replaces the filename entry before firing so that downstream stages
		// write under it. A null filename is stored as null.
		this.getEnvironment().setEntry(
				JMSQueueSerializer.FILENAME_ENVIRONMENT_PROPERTY,
				fileNameWithTime);
		fire(xml);
	}

	/**
	 * Generates a JNDI context from the configuration only if required. Otherwise the initial context
	 * provided by the technical container is used.
	 * 
	 * @return The JNDI Context.
	 * @throws NamingException
	 *             In case of error.
	 */
	private Context getContext() throws NamingException {
		final String initialContextFactory = this.getConfiguration().getProperty(
				new StringBuilder(bankPrefix)
						.append(JMSQueueSerializer.INITIAL_CONTEXT_FACTORY)
						.toString());
		final String providerURL = this
				.getConfiguration().getProperty(
						new StringBuilder(bankPrefix).append(
								JMSQueueSerializer.PROVIDER_URL).toString());
		final String componentContext = JetspeedResources.getString(COMPONENT_CONTEXT);
		Context context;
		// An explicit context is built only when both the factory and the provider URL are
		// non-empty. Otherwise the container's default context is used.
		if (initialContextFactory != null && initialContextFactory.length() > 0
				&& providerURL != null && providerURL.length() > 0) {
			final Hashtable<String, String> properties = new Hashtable<String, String>();
			properties
					.put(Context.INITIAL_CONTEXT_FACTORY, initialContextFactory);
			properties.put(Context.PROVIDER_URL, providerURL);
			LOG
					.info(new StringBuilder(
							"About to create the initial Context from the initial Context factory: ")
							.append(initialContextFactory).toString());
			LOG
					.info(new StringBuilder(
							"About to create the initial Context from the provider URL: ")
							.append(providerURL).toString());
			context = new InitialContext(properties);
		} else {
			context = new InitialContext();
			// When the resource flag is "true", all factory, queue and replyTo names are looked up
			// relative to java:/comp/env.
			if ("true".equals(componentContext)) {
				Context envContext;
				envContext = (Context) context
						.lookup("java:/comp/env");
				context = envContext;
			}
		}
		return context;
	}

	/**
	 * Handles a particular object.
	 * 
	 * @param source
	 *            The object a serialize in a JMS queue.
	 * @throws InterfaceException
	 *             In case of error.
	 */
	@Override
	public void handle(final Object source) throws InterfaceException {
		if (source != null) {
			// This must run before any configuration lookup. Every key below is read with the bank
			// prefix, and the failsafe and timestamp flags are recomputed for each message.
			this.resetBankPrefix();
			final String xmlMessage = source.toString();
			String filename = null;
			// In ackSender mode no filename is read, so failsafe receives null and sets the
			// filename entry to null without a timestamp.
			if (!"ackSender".equals(jmsexecute)) {
				filename = this.getEnvironment()
						.getEntry(FILENAME_ENVIRONMENT_PROPERTY).toString();
			}
			if (LOG.isDebugEnabled()) {
				LOG
						.debug(new StringBuilder(
								"XML content to send: ")
								.append(xmlMessage).toString());
			}
			try {
				final String mode = (String) this.getEnvironment().getEntry(
						"mode");
				if ("test".equals(mode)) {
					this.sendTest(xmlMessage);
				} else {
					this.send(xmlMessage);
				}
				// The message is forwarded only after a successful send or test store. In test
				// mode nothing reaches JMS but the message still moves on down the chain.
				fire(xmlMessage);
			} catch (final UnsupportedEncodingException e) {
				// Encoding failures are never recorded through the DAO. Only the failsafe copy is
				// made before the exception is raised.
				if (failsafe) {
					this.failsafe(filename, xmlMessage);
				}
				throw new InterfaceException("Check encoding parameter.", e);
			} catch (final NamingException e) {
				if (retryFlag) {
					LOG.debug(refInvoker);
					if (refInvoker != null) {
						String failureReason = e.getMessage();
						// The failure reason is cut to at most 300 characters; a 450-character
						// message keeps its first 300.
						final int MAX_LENGTH = 300;
						if (null != failureReason) {
							final int maxLength = failureReason.length() < MAX_LENGTH ?
									failureReason.length() : MAX_LENGTH;
							failureReason = failureReason.substring(0, maxLength);
						}
						// Only invoker values "01" and "02" record the failure. Any other value,
						// or retry disabled, goes straight to failsafe and the rethrow.
						if (refInvoker.equals("01")) {
							final InterfaceMesageDAO dao = new InterfaceMesageDAO();
							dao.insertIntoIntferfaceMessageKeys(getEnvironment(), source, failureReason);
							LOG.error(new StringBuilder("** The ref_ID :").
									append(this.getEnvironment().getEntry("ref_id").toString()).
									append("And tnx_id:").
									append(this.getEnvironment().getEntry("tnx_id").toString()).
									append("Failed due to ").
									append(failureReason).toString());
						} else if (refInvoker.equals("02")) {
							final InterfaceMesageDAO dao = new InterfaceMesageDAO();
							dao.updateIntferfaceMessageKeys(getEnvironment());
							LOG.error(new StringBuilder("** The ref_ID :").
									append(this.getEnvironment().getEntry("ref_id").toString()).
									append("And tnx_id:").
									append(this.getEnvironment().getEntry("tnx_id").toString()).
									append("Failed due to ").
									append(failureReason).toString());
						}
					}
				}
				// Failsafe runs before the throw, so later stages still receive the message even
				// though the caller sees the error.
				if (failsafe) {
					this.failsafe(filename, xmlMessage);
				}
				throw new InterfaceException("JNDI error.", e);
			} catch (final JMSException e) {
				if (retryFlag) {
					LOG.debug(refInvoker);
					if (refInvoker != null) {
						// The reason is "errorCode:message". A null error code appears as "null"
						// through String.valueOf.
						String failureReason = new StringBuilder(String.valueOf(e.getErrorCode())).
								append(":").
								append(e.getMessage()).toString();
						if (null != failureReason) {
							final int MAX_LENGTH = 300;
							final int maxLength = failureReason.length() < MAX_LENGTH ?
									failureReason.length() : MAX_LENGTH;
							failureReason = failureReason.substring(0, maxLength);
						}
						if (refInvoker.equals("01")) {
							final InterfaceMesageDAO dao = new InterfaceMesageDAO();
							dao.insertIntoIntferfaceMessageKeys(getEnvironment(), source, failureReason);
							LOG.error(new StringBuilder("** The ref_ID :").
									append(this.getEnvironment().getEntry("ref_id").toString()).
									append("And tnx_id:").
									append(this.getEnvironment().getEntry("tnx_id").toString()).
									append("Failed due to ").
									append(failureReason).toString());
						} else if (refInvoker.equals("02")) {
							final InterfaceMesageDAO dao = new InterfaceMesageDAO();
							dao.updateIntferfaceMessageKeys(getEnvironment());
							LOG.error(new StringBuilder("** The ref_ID :").
									append(this.getEnvironment().getEntry("ref_id").toString()).
									append("And tnx_id:").
									append(this.getEnvironment().getEntry("tnx_id").toString()).
									append("Failed due to ").
									append(failureReason).toString());
						}
					}
				}
				if (failsafe) {
					this.failsafe(filename, xmlMessage);
				}
				LOG.error("a JMS error has occured", e.getLinkedException());
				throw new InterfaceException("JMS error.", e);
			}
		} else {
			LOG.warn("There is no message to send.");
		}
	}

	/**
	 * Initializes the object.
	 */
	@Override
	public void init() {
		this.jmsexecute = this.getConfiguration().getProperty(
				new StringBuilder(String.valueOf(bankPrefix)).append(
						JMSQueueSerializer.JMS_EXECUTE).toString());
		// The retry and invoker keys are never bank-prefixed; both branches read the same plain
		// keys.
		retryFlag = "true".equals(this.getConfiguration().getProperty(JMSQueueSerializer.ENABLE_RETRY));
		refInvoker = this.getConfiguration().getProperty(JMSQueueSerializer.MSG_INVOKER);
		if (bankPrefix != null && bankPrefix != "") {
			this.jmsexecute = this.getConfiguration().getProperty(
					new StringBuilder(String.valueOf(bankPrefix)).append(
							JMSQueueSerializer.JMS_EXECUTE).toString());
			retryFlag = "true"
					.equals(this
							.getConfiguration()
							.getProperty(
									JMSQueueSerializer.ENABLE_RETRY));
			refInvoker = this.getConfiguration().getProperty(JMSQueueSerializer.MSG_INVOKER);
		} else {
			this.jmsexecute = this.getConfiguration().getProperty(
					JMS_EXECUTE);
			// These flags are set here only when there is no bank prefix. resetBankPrefix
			// overwrites both on every handled message.
			this.failsafe = "true"
					.equals(this
							.getConfiguration()
							.getProperty(
									JMSQueueSerializer.ENABLE_FAILSAFE));
			this.timestamp = "true"
					.equals(this
							.getConfiguration()
							.getProperty(
									JMSQueueSerializer.ENABLE_TIMESTAMP));
		}
	}

	/**
	 * Sends the message to the JMS server.
	 * 
	 * @param xmlMessage
	 *            The xml message.
	 * @return The JMS message id.
	 * @throws NamingException
	 *             In case of error.
	 * @throws JMSException
	 *             In case of error.
	 * @throws UnsupportedEncodingException
	 *             In case of error.
	 */
	private String send(final String xmlMessage) throws NamingException,
			JMSException, UnsupportedEncodingException, InterfaceException {
		LOG.info("Entering send message");
		final ArrayList<HashMap<String, String>> listofQConfig = this
				.getQConfiguration();
		// defines the flags used in the loop
		final String encoding = this.getConfiguration().getProperty(
				new StringBuilder(bankPrefix).append(
						JMSQueueSerializer.ENCODING).toString());
		final String strRetryFailure = this.getConfiguration().getProperty(
				new StringBuilder(bankPrefix).append(
						JMSQueueSerializer.MAXRETRYFAILURE).toString());
		// A missing maxretryfailure counts as 0, meaning one attempt per configuration. A
		// non-numeric value throws NumberFormatException before anything is sent.
		final int maxRetryCount = Integer
				.parseInt(strRetryFailure == null ? "0" : strRetryFailure);
		// One JNDI context is built per message and shared by every configuration and retry.
		final Context envContext = this.getContext();
		try {
		// The configurations in the order built by getQConfiguration, before prioritizing.
		final ArrayList<HashMap<String, String>> originalQConfig = new ArrayList<HashMap<String, String>>(
				listofQConfig);
		boolean bFailure = false;
		int iteration = 0, retryCount = 0;
		// The 1-based index of the configuration that last succeeded is kept in the environment,
		// so later sends through the same environment can put that configuration first in the
		// list.
		final Integer selectedConfiguration = (Integer) this.getEnvironment()
				.getEntry("selectedConfiguration");
		if (selectedConfiguration != null) {
			LOG.debug(new StringBuilder(
					"The selected configuration number is ").append(
					selectedConfiguration).toString());
			LOG
					.debug(new StringBuilder(
							"The list and sequence of configurations, before prioritizing  is ")
							.append(listofQConfig).toString());
			InterfaceUtil.prioritizeConfiguration(listofQConfig,
					selectedConfiguration);
			LOG
					.debug(new StringBuilder(
							"The list and sequence of configurations, after prioritizing  is ")
							.append(listofQConfig).toString());
		}
		for (HashMap<String, String> qConfig : listofQConfig) {
			iteration++;
			do {// loop to retry with current configuration
				bFailure = false;
				try {
					final String jmsMessageID = this.sendMessage(xmlMessage,
							qConfig.get(JMSQueueSerializer.FACTORY), qConfig
									.get(JMSQueueSerializer.QUEUE), qConfig
									.get(JMSQueueSerializer.USER), qConfig
									.get(JMSQueueSerializer.PASSWORD),
							encoding, envContext);
					// The stored value is the 1-based position in the list as built by
					// getQConfiguration, before prioritizing.
					this.getEnvironment().setEntry("selectedConfiguration",
							originalQConfig.indexOf(qConfig) + 1);
					LOG.debug(new StringBuilder(
							"The executed configuration number is ").append(
							iteration).toString());
					return jmsMessageID;
				} catch (final JMSException e) {
					retryCount++;
					// retryCount accumulates across configurations, so the limit grows with each
					// one and every configuration gets maxRetryCount attempts. Example:
					// maxretryfailure=3 with two configurations gives attempts 1 to 3 on the first
					// and 4 to 6 on the second. With 0, each configuration gets exactly one
					// attempt.
					if (retryCount >= iteration * maxRetryCount) {
						bFailure = true;
						// Only the last configuration rethrows. Earlier ones end the do-while so
						// the for-loop moves on to the next configuration.
						if (iteration == listofQConfig.size()) {
							LOG.error("a JMS error has occured", e
									.getLinkedException());
							throw e;
						}
					}
				} catch (final NamingException nex) {
					// A JNDI failure is not retried on the same configuration. Raising the counter
					// to this configuration's limit gives the next configuration its full set of
					// attempts. Example: a failure on the first attempt with a limit of 3 sets the
					// count to 3, so the second configuration counts 4 to 6.
					retryCount = iteration * maxRetryCount;
					bFailure = true;
					if (iteration == listofQConfig.size()) {
						throw nex;
					}
				}
			} while (!bFailure);
		}
		// This is reached only when the configuration list is empty. Otherwise the last
		// configuration either returns an id or throws.
		return null;
		} finally {
			try {
				envContext.close();
			} catch (final NamingException e) {
				LOG.error("Unable to close the JNDI context.", e);
			}
		}
	}

	/**
	 * This returns the QConfiguration when multiple configurations are
	 * available due to failures with original configuration or change in the
	 * configuration
	 * 
	 * @return the list of queue configurations, the primary one first
	 */
	private ArrayList<HashMap<String, String>> getQConfiguration() {
		// The primary configuration is always first, even when its values are null. The secondary
		// is added second, and only when secondary.factory is non-empty.
		final ArrayList<HashMap<String, String>> listofQConfig = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> primaryQConfig = new HashMap<String, String>();
		final String factoryName = this.getConfiguration().getProperty(
				new StringBuilder(bankPrefix).append(
						JMSQueueSerializer.FACTORY).toString());
		LOG.info(new StringBuilder("Properties File Factory Name").append(
				factoryName).toString());
		String queueName = null;
		queueName = this.getConfiguration().getProperty(
				new StringBuilder(bankPrefix).append(JMSQueueSerializer.QUEUE)
						.toString());
		LOG.info(new StringBuilder("Properties File Queue Name").append(
				queueName).toString());
		final String user = this.getConfiguration().getProperty(
				new StringBuilder(bankPrefix).append(JMSQueueSerializer.USER)
						.toString());
		LOG.info(new StringBuilder("Properties File User Name").append(user)
				.toString());
		final String password = this.getConfiguration().getProperty(
				new StringBuilder(bankPrefix).append(
						JMSQueueSerializer.PASSWORD).toString());
		LOG.info(new StringBuilder("Properties File User Name").append(user)
				.toString());
		primaryQConfig.put(JMSQueueSerializer.FACTORY, factoryName);
		primaryQConfig.put(JMSQueueSerializer.QUEUE, queueName);
		primaryQConfig.put(JMSQueueSerializer.USER, user);
		primaryQConfig.put(JMSQueueSerializer.PASSWORD, password);
		listofQConfig.add(primaryQConfig);
		final String secFactoryName = this.getConfiguration().getProperty(
				new StringBuilder(bankPrefix).append(
						JMSQueueSerializer.SECONDARY_FACTORY).toString());
		HashMap<String, String> secQConfig = null;
		if (secFactoryName != null && !"".equals(secFactoryName)) {
			secQConfig = new HashMap<String, String>();
			final String secQueueName = this.getConfiguration().getProperty(
					new StringBuilder(bankPrefix).append(
							JMSQueueSerializer.SECONDARY_QUEUE).toString());
			final String secUser = this.getConfiguration().getProperty(
					new StringBuilder(bankPrefix).append(
							JMSQueueSerializer.SECONDARY_USER).toString());
			final String secPassword = this.getConfiguration().getProperty(
					new StringBuilder(bankPrefix).append(
							JMSQueueSerializer.SECONDARY_PASSWORD).toString());
			secQConfig.put(JMSQueueSerializer.FACTORY, secFactoryName);
			secQConfig.put(JMSQueueSerializer.QUEUE, secQueueName);
			secQConfig.put(JMSQueueSerializer.USER, secUser);
			secQConfig.put(JMSQueueSerializer.PASSWORD, secPassword);
			listofQConfig.add(secQConfig);
		}
		return listofQConfig;
	}

	/**
	 * Sends the message to the JMS server.
	 * 
	 * @param xmlMessage
	 *            The xml message.
	 * @return The JMS message id.
	 * @throws NamingException
	 *             In case of error.
	 * @throws JMSException
	 *             In case of error.
	 * @throws UnsupportedEncodingException
	 *             In case of error.
	 */
	private String sendMessage(final String xmlMessage,
			final String factoryName, final String queueName, final String user,
			final String password, final String encoding,
			final Context envContext) throws InterfaceException,
			NamingException, JMSException, UnsupportedEncodingException {
		String jmsMessageID = null;
		Connection qConnection = null;
		Session qSession = null;
		MessageProducer qSender = null;
		try {
			final long messageTimeToLive = this.getMessageTimeToLive();
			LOG.debug(new StringBuilder(
					"About to retrieve Connection Factory: ").append(factoryName)
					.toString());
			final ConnectionFactory qFactory = (ConnectionFactory) envContext
					.lookup(factoryName);
			LOG
					.debug(new StringBuilder(
							"About to send the xml message to the Queue: ")
							.append(queueName).toString());
			final Queue queue = (Queue) envContext.lookup(queueName);
			if (user != null && user.length() > 0) {
				LOG
						.debug(new StringBuilder(
								"About to open a connection from the user: ")
								.append(user)
								.toString());
				// When a user is given, a missing password is sent as an empty string. Without a
				// user the factory's default credentials apply.
				qConnection = qFactory.createConnection(user,
						password == null ? "" : password);
			} else {
				qConnection = qFactory.createConnection();
			}
			LOG.info("Starting queue connection");
			qConnection.start();
			qSession = qConnection.createSession(false,
					Session.AUTO_ACKNOWLEDGE);
			qSender = qSession.createProducer(queue);
			// Set the message priority
			qSender.setPriority(Integer.parseInt(priority));
			// A time to live of 0 means the message never expires under JMS.
			qSender.setTimeToLive(messageTimeToLive);
			final String replyTo = this.getConfiguration().getProperty(
					new StringBuilder(bankPrefix).append(JMSQueueSerializer.REPLY_TO).toString());
			LOG.info(new StringBuilder(
					"Reply to message queue is ").append(
					replyTo).toString());
			Message message;
			// A non-empty encoding sends the XML as bytes in that charset. Otherwise it is sent as
			// a TextMessage and the provider handles the encoding.
			if (encoding != null && encoding.length() > 0) {
				LOG
						.info(new StringBuilder(
								"About to send a Bytes message from the xml message encoded as: ")
								.append(encoding).toString());
				final BytesMessage bytesMessage = qSession
						.createBytesMessage();
				bytesMessage.writeBytes(xmlMessage
						.getBytes(encoding));
				message = bytesMessage;
			} else {
				LOG.info("About to send a Text message");
				final TextMessage textMessage = qSession
						.createTextMessage(xmlMessage);
				message = textMessage;
			}				
			// The reply queue is resolved in the same JNDI context, and the message is marked as
			// an IBM MQ request.
			if(null != replyTo){
				LOG.info("About to set message type to Request JMS_IBM_MsgType");
				message.setJMSReplyTo((Queue) envContext.lookup(replyTo));
				LOG.info(new StringBuilder(
				"Reply to message queue was set to ").append(
				replyTo).toString());
				message.setIntProperty("JMS_IBM_MsgType", 1);
				LOG.info("message type set to Request JMS_IBM_MsgType");
			}	
			// In ackSender mode the outgoing message is correlated to the incoming JMS message id
			// stored in the environment.
			if ("ackSender".equals(jmsexecute)) {
				message.setJMSCorrelationID(this.getEnvironment().getEntry(
						"jmsmessageID").toString());
			}
			qSender.send(message);
			LOG.info(new StringBuilder(
					"Message successfully sent to the Queue: ").append(
					queueName).toString());
			if (!"ackSender".equals(jmsexecute)) {
				jmsMessageID = message.getJMSMessageID();
				// JMS message ids start with the "ID:" prefix, which is dropped before the id is
				// stored as correlationID.
				jmsMessageID = jmsMessageID.substring(3, jmsMessageID.length());
				this.getEnvironment().setEntry("correlationID", jmsMessageID);
			}
		} catch (final NamingException e) {
			LOG.error("JNDI exception", e);
			throw e;
		} catch (final JMSException e) {
			LOG.error("a JMS error has occured", e.getLinkedException());
			throw e;
		} catch (final UnsupportedEncodingException e) {
			LOG.error(new StringBuilder("Unable to encode the xml message as: ")
					.append(encoding).toString(), e);
			throw e;
		} finally {
			// Producer, session and connection are closed in that order, each in its own try so
			// one failure does not skip the rest. Close errors are only logged, never thrown, so a
			// sent message is not reported as failed.
			JMSException lastException = null;
			try {
				if (qSender != null) {
					qSender.close();
				}
			} catch (final JMSException e) {
				LOG.error("Unable to close the Sender.", e.getLinkedException());
				lastException = e;
			}
			try {
				if (qSession != null) {
					qSession.close();
				}
			} catch (final JMSException e) {
				LOG.error("Unable to close the Session.", e
						.getLinkedException());
				lastException = e;
			}
			try {
				if (qConnection != null) {
					qConnection.close();
				}
			} catch (final JMSException e) {
				LOG.error("Unable to close the Connection.", e
						.getLinkedException());
				lastException = e;
			}
			if (lastException != null) {
				GTPException.log("Exception in send message", lastException);
			}

		}
		return jmsMessageID;
	}

	/**
	 * Returns the {@link JMSQueueSerializer#MESSAGE_TIME_TO_LIVE} parameter
	 * from the config.
	 * 
	 * @return the time in ms that a message is valid on a queue or 0 if it
	 *         stays forever.
	 */
	private long getMessageTimeToLive() {
		final String strMessageTimeToLive = this.getConfiguration()
				.getProperty(
						new StringBuilder(bankPrefix).append(
								JMSQueueSerializer.MESSAGE_TIME_TO_LIVE)
								.toString());
		long messageTimeToLive;
		try {
			// Any parse failure, including a missing key, falls back to 0.
			messageTimeToLive = Long.parseLong(strMessageTimeToLive);

		} catch (final Exception e) {
			LOG.debug("MessageTimeToLive not defined. using default value");
			messageTimeToLive = 0;
		}
		return messageTimeToLive;
	}

	private void resetBankPrefix() {
		// configuration keys are prefixed with the bank name, if any
		bankPrefix = (String) getEnvironment().getEntry(BANK);
		if (bankPrefix != null) {
			bankPrefix = new StringBuilder(bankPrefix).append(".").toString();
		} else {
			bankPrefix = "";
		}
		this.failsafe = "true".equals(this.getConfiguration().getProperty(
				new StringBuilder(bankPrefix).append(ENABLE_FAILSAFE)
						.toString()));
		this.timestamp = "true".equals(this.getConfiguration().getProperty(
				new StringBuilder(bankPrefix).append(ENABLE_TIMESTAMP)
						.toString()));
	}

	/**
	 * Stores the message in the test results instead of sending it.
	 * 
	 * @param xmlMessage
	 *            The xml message.
	 * @return always <code>null</code>
	 */
	private String sendTest(String xmlMessage) {
		// In test mode the message is stored under this class's simple name instead of being sent.
		InterfaceUtil.putInTestResults(getEnvironment(), this.getClass()
				.getSimpleName(), xmlMessage);
		return null;
	}
}
