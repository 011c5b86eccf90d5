/*
 * Drains a JMS queue once per run and hands each message body, as XML text, to a configured
 * interface. init copies prefixed daemon parameters into a map. run reads the connection factory
 * and queue names from JetspeedResources, and pollMessagesFrom then opens the JNDI context,
 * connection, session and receiver, receives until one receive times out, and closes them all.
 * Each message is turned into a string by unpack, logged with the identifiers it carries by trace,
 * and passed to importProduct, which fills the interface environment and runs the interface. When
 * an import or a byte decoding fails and failsafe mode is "true", the body is written to a
 * uniquely named file; init must be called before run.
 */
package com.oblatro.portal.core.daemon.impl;

import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.services.Interfaces;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Daemon that will pull the messages from a queue.
 */
public class JMSToGTPInterfaceDaemon implements Daemon {

    /** The logger. */
    private static final Logger LOG = LoggerFactory.getLogger(JMSToGTPInterfaceDaemon.class);

    /**
     * Chunk size for reading BytesMessage bodies in unpack; a 20000-byte body is read as 8192,
     * 8192 and 3616 bytes before readBytes returns -1.
     */
    private static final int BYTE_BUFFER_SIZE = 8192;

    private static final String LOG_PREFIX = "JMS to GTP interface daemon: ";

    /**
     * The keys for factory, queue, user, password, encoding, failsafe, directory, provider URL and
     * receive timeout are read from JetspeedResources, while INTERFACE_PRODUCT and
     * INTERFACE_ENVIRONMENT are read from the daemon's own DaemonConfig.
     */
    private static final String INITIAL_CONTEXT_FACTORY = "initialContextFactory";

    private static final String PROVIDER_URL = "providerURL";

    private static final String FACTORY = "factory";

    private static final String QUEUE = "queue";

    private static final String USER = "user";

    private static final String PASSWORD = "password";

    private static final String ENCODING = "encoding";

    private static final String INTERFACE_PRODUCT = "interface.product";

    private static final String INTERFACE_STATICDATA = "interface.staticdata";

    private static final String FAILSAFE_MODE = "failsafe";

    private static final String FAILSAFE_DIRECTORY = "directory";

    /**
     * init strips this prefix, trailing dot included, from a parameter key to get the environment
     * entry name.
     */
    private static final String INTERFACE_ENVIRONMENT = "interface.environment.";

    /**
     * Milliseconds one receive call waits; when it elapses with nothing received, polling stops
     * for this run. pollMessagesFrom uses 3000 when the key is unset.
     */
    private static final String RECEIVE_TIMEOUT = "jmstogtpinterface.receive.timeout";

    private DaemonConfig config;

    private DaemonEntry entry;

    /**
     * run sets this to 3 on entry and to 1 on exit, whether or not a queue was polled.
     */
    private int result;

    private int status;

    /**
     * Raw map from environment entry name to value, built once by init and copied into the
     * interface environment on every import.
     */
    private HashMap interfaceProperties;

    /**
     * @see com.oblatro.portal.core.daemon.Daemon#getDaemonConfig()
     */
    public DaemonConfig getDaemonConfig() {
        return config;
    }

    /**
     * @see com.oblatro.portal.core.daemon.Daemon#getDaemonEntry()
     */
    public DaemonEntry getDaemonEntry() {
        return entry;
    }

    /**
     * @see com.oblatro.portal.core.daemon.Daemon#getMessage()
     */
    public String getMessage() {
        return "JMS to GTP Daemon - JMS Queue Receiver";
    }

    /**
     * @see com.oblatro.portal.core.daemon.Daemon#getResult()
     */
    public int getResult() {
        return result;
    }

    /**
     * @see com.oblatro.portal.core.daemon.Daemon#getStatus()
     */
    public int getStatus() {
        return status;
    }

    /**
     * @see com.oblatro.portal.core.daemon.Daemon#init(com.oblatro.portal.core.daemon.DaemonConfig,
     *      com.oblatro.portal.core.daemon.DaemonEntry)
     */
    public void init(DaemonConfig aConfig, DaemonEntry anEntry) {
        this.config = aConfig;
        this.entry = anEntry;

        // Only keys with the prefix and a non-empty value are kept, so
        // interface.environment.country=X becomes country -> X, and an empty value is skipped.
        this.interfaceProperties = new HashMap();
        final Set daemonPropertiesSet = config.getKeys();
        Iterator iterator = daemonPropertiesSet.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next().toString();
            if (key.startsWith(INTERFACE_ENVIRONMENT)) {
                String environmentEntry = key.substring(INTERFACE_ENVIRONMENT.length());
                String value = config.getParameter(key);
                if (value != null && !"".equals(value)) {
                    this.interfaceProperties.put(environmentEntry, value);
                }
            }
        }
    }

    /**
     * @see com.oblatro.portal.core.daemon.Daemon#run()
     */
    public void run() {

        // set the DaemonEntry state (processing)
        setResult(3);

        log("Entering daemon");

        // The connection settings come from JetspeedResources, not from the config passed to init.
        final String factoryName = JetspeedResources.getString(FACTORY);
        final String queueName = JetspeedResources.getString(QUEUE);

        // Both names are required; if either is missing or empty, the method only logs this and
        // attempts no connection.
        if (factoryName == null || factoryName.length() <= 0 || queueName == null || queueName.length() <= 0) {
            error("Unable to poll the JMS Queue from the Factory: " + factoryName + " and the Queue: " + queueName);
        } else {
            pollMessagesFrom(factoryName, queueName);
        }

        log("Leaving daemon");

        // Set the entry state (success)
        setResult(1);
    }

    /**
     * @see com.oblatro.portal.core.daemon.Daemon#setResult(int)
     */
    public void setResult(int aResult) {
        this.result = aResult;
    }

    /**
     * @see com.oblatro.portal.core.daemon.Daemon#setStatus(int)
     */
    public void setStatus(int aStatus) {
        this.status = aStatus;
    }

    /**
     * The logging helpers add LOG_PREFIX, but the import failure in pollMessagesFrom is logged
     * without it.
     */
    private void error(final String message) {

        LOG.error(LOG_PREFIX + message);
    }

    private void error(final String message, final Exception e) {

        LOG.error(LOG_PREFIX + message, e);
    }

    private void failsafe(final String message) {

        // The directory defaults to an empty string and is not created here, so a missing
        // directory makes createNewFile throw, and the IOException is caught and logged below.
        final String directory = JetspeedResources.getString(FAILSAFE_DIRECTORY, "");

        try {
            // write
            long stamp = System.currentTimeMillis();
            File file = new File(directory, stamp + "");
            // The file is named after the current time in milliseconds, moved forward past any
            // name already taken.
            while (!file.createNewFile()) {
                stamp++;
                file = new File(directory, stamp + "");
            }
            // The body is encoded with the platform default charset, and the stream is closed in
            // finally even if the write fails. An IOException is only logged and the write is not
            // retried.
            OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
            try {
                out.write(message.getBytes());
            } finally {
                out.close();
            }
        } catch (IOException e) {
            LOG.error(LOG_PREFIX + "Unable to write file to the directory: " + directory, e);
        }
    }

    private Context getContext() throws NamingException {

        final String initialContextFactory = JetspeedResources.getString(INITIAL_CONTEXT_FACTORY);
        final String providerURL = JetspeedResources.getString(PROVIDER_URL);

        // A custom environment is used only when both the factory class and the provider URL are
        // set. Otherwise the no-argument InitialContext takes its settings from the standard JNDI
        // defaults, such as system properties or a jndi.properties file.
        if (initialContextFactory != null && initialContextFactory.length() > 0 && providerURL != null && providerURL.length() > 0) {
            final Hashtable properties = new Hashtable();
            properties.put(Context.INITIAL_CONTEXT_FACTORY, initialContextFactory);
            properties.put(Context.PROVIDER_URL, providerURL);
            log("About to create the initial Context from the initial Context factory: " + initialContextFactory);
            log("About to create the initial Context from the provider URL: " + providerURL);
            return new InitialContext(properties);
        } else {
            return new InitialContext();
        }
    }

    private void importProduct(final String xml) throws InterfaceException {

        // Without an interface name the method returns quietly. The message was already
        // acknowledged when it was received, so it is neither imported nor written to failsafe.
        final String interfaceName = config.getParameter(INTERFACE_PRODUCT);

        if (interfaceName == null || "".equals(interfaceName)) {
            // don't do anything.
            return;
        }

        // retrieve the interface
        final Interface anInterface = Interfaces.getInterface(interfaceName);

        // pass the properties to the interface environment
        final Environment environment = anInterface.getEnvironment();

        // The default language is set before the configured entries, so an entry named language
        // from init overrides it.
        environment.setEntry("language", JetspeedResources.getString("locale.default.language"));


        Iterator iterator = this.interfaceProperties.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next().toString();
            environment.setEntry(key, this.interfaceProperties.get(key));
        }

        // run the interface on the xml data.
        anInterface.run(xml);

        log("message successfully imported.");
    }

    private void log(final String message) {

        LOG.info(LOG_PREFIX + message);
    }

    private void pollMessagesFrom(final String factoryName, final String queueName) {

        QueueConnection qConnection = null;
        QueueSession qSession = null;
        QueueReceiver qReceiver = null;
        Context jndiContext = null;

        try {
            // Set up the context for the JNDI lookup
            jndiContext = getContext();
            // Both names are JNDI names; a failed lookup throws NamingException, which is caught
            // below and ends the run before any connection exists.
            final QueueConnectionFactory qFactory = (QueueConnectionFactory) jndiContext.lookup(factoryName);
            final Queue queue = (Queue) jndiContext.lookup(queueName);

            final String user = JetspeedResources.getString(USER);
            if (user != null && user.length() > 0) {
                final String password = JetspeedResources.getString(PASSWORD);
                // When a user is set but no password is, an empty string is sent as the password.
                qConnection = qFactory.createQueueConnection(user, (password == null) ? "" : password);
            } else {
                qConnection = qFactory.createQueueConnection();
            }

            // start the connection
            qConnection.start();

            // Create the Session
            qSession = qConnection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);

            // create the Receiver
            qReceiver = qSession.createReceiver(queue);

            Message message;
            final int receiveTimeout = JetspeedResources.getInt(RECEIVE_TIMEOUT, 3000);

            // The session is non-transacted with AUTO_ACKNOWLEDGE, so each message is acknowledged
            // as receive returns it and a failed import is not redelivered. A JMSException while
            // receiving ends the whole run, not just one message.
            receiving_messages:
            while ((message = qReceiver.receive(receiveTimeout)) != null) {

                final String xml = unpack(message);

                // unpack returns null for unsupported message types and for bytes it cannot
                // decode; both cases are logged as an empty message and skipped.
                if (xml != null && xml.length() > 0) {

                    trace(xml);

                    try {
                        // Only InterfaceException is handled per message, after which the loop
                        // moves on. The failsafe copy is written only when the FAILSAFE_MODE value
                        // is exactly "true".
                        importProduct(xml);
                    } catch (InterfaceException e) {
                        if ("true".equals(JetspeedResources.getString(FAILSAFE_MODE))) {
                            failsafe(xml);
                        }
                        LOG.error("An error occured during the incoming interface.", e);
                    }
                } else {
                    error("Cannot import an empty message");
                    // The labelled continue has the same effect as reaching the end of the loop
                    // body.
                    continue receiving_messages;
                }
            }
            log("There is no more message in the queue: " + queueName);
        } catch (NamingException e) {
            error("a JNDI error has occured", e);
        } catch (JMSException e) {
            error("a JMS error has occured", e);
        } finally {

            // Each resource is closed in its own try block, receiver then session then connection
            // then context, so a failure closing one still lets the others close.
            try {
                if (qReceiver != null) {
                    qReceiver.close();
                }
            } catch (JMSException e) {
                error("Unable to close the Sender.", e);
            }

            try {
                if (qSession != null) {
                    qSession.close();
                }
            } catch (JMSException e) {
                error("Unable to close the Session.", e);
            }

            try {
                if (qConnection != null) {
                    qConnection.close();
                }
            } catch (JMSException e) {
                error("Unable to close the Connection.", e);
            }

            try {
                if (jndiContext != null) {
                    jndiContext.close();
                }
            } catch (NamingException e) {
                error("Unable to close the Context.", e);
            }
        }
    }

    private void trace(String message) {

        // Adding the tag length ("<ref_id>" and "<tnx_id>" are 8 characters, "<bo_ref_id>" is 11)
        // moves the index just past the tag. An absent tag gives -1 + 8 = 7, which fails the check
        // and yields #undefined#. For example, "<ref_id> A1 </ref_id>" gives i = 8 and the text up
        // to the next '<', trimmed to "A1".
        int i = message.indexOf("<ref_id>") + 8;
        final String ref_id;
        if (i > 7) {
            ref_id = message.substring(i, message.indexOf('<', i)).trim();
        } else {
            ref_id = "#undefined#";
        }

        i = message.indexOf("<tnx_id>") + 8;
        final String tnx_id;
        if (i > 7) {
            tnx_id = message.substring(i, message.indexOf('<', i)).trim();
        } else {
            tnx_id = "#undefined#";
        }

        // The earlier search for "<ref_id>" cannot match inside "<bo_ref_id>", because there
        // ref_id is preceded by an underscore, not '<'.
        i = message.indexOf("<bo_ref_id>") + 11;
        final String bo_ref_id;
        if (i > 10) {
            bo_ref_id = message.substring(i, message.indexOf('<', i)).trim();
        } else {
            bo_ref_id = "#undefined#";
        }

        log("About to import the xml message (length: " + message.length() + ") bearing the ref_id: " + ref_id + ", tnx_id: " + tnx_id + " and bo_ref_id: " + bo_ref_id);
    }

    private String unpack(final Message message) throws JMSException {

        // The text body is returned as is, with no encoding applied.
        if (message instanceof TextMessage) {
            return ((TextMessage) message).getText();
        } else if (message instanceof BytesMessage) {
            int length;
            final byte[] bytes = new byte[BYTE_BUFFER_SIZE];
            byte[] buffer = new byte[0];
            byte[] temp;
            // Each pass allocates an array of the combined length and copies the old buffer, then
            // the new chunk, so buffer holds the whole body in order once readBytes reports -1.
            while ((length = ((BytesMessage) message).readBytes(bytes)) != -1) {
                temp = new byte[buffer.length + length];

                System.arraycopy(buffer, 0, temp, 0, buffer.length);
                System.arraycopy(bytes, 0, temp, buffer.length, length);
                buffer = temp;
            }

            // A configured encoding is used to decode the bytes; when none is set, the platform
            // default charset is used.
            final String encoding = JetspeedResources.getString(ENCODING);
            if (encoding != null && encoding.length() > 0) {
                try {
                    return new String(buffer, encoding);
                } catch (UnsupportedEncodingException e) {
                    // The body is kept in the failsafe directory when failsafe mode is on. Falling
                    // through here returns null, so the caller logs it as an empty message and skips it.
                    error("The specified encoding: " + encoding + " is not supported, abort process.");
                    if ("true".equals(JetspeedResources.getString(FAILSAFE_MODE))) {
                        failsafe(new String(buffer));
                    }
                }
            } else {
                return new String(buffer);
            }
        } else {
            // Any other message type, such as a MapMessage or an ObjectMessage, yields null, which
            // the caller then logs as an empty message.
            error("Unable to unpack the JMS message since it is neither a Text message nor a Bytes message.");
        }
        return null;
    }
}
