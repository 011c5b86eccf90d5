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
import java.net.URLDecoder;
import java.util.ArrayList;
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

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JMSToPortalInterfaceDaemonLoan implements Daemon {

    private static final Logger LOG = LoggerFactory.getLogger(JMSToPortalInterfaceDaemonLoan.class);

    /**
     * The size of the bytes block to read from a JMS byte message.
     */
    private static final int BYTE_BUFFER_SIZE = 8*1024;

    /** logging prefix */
    private static final String LOG_PREFIX = "JMS to GTP interface daemon: ";

    //////////////////////////////////////////
    // Configuration parameters
    //////////////////////////////////////////

    /** Initial Context Factory configuration entry */
    private static final String INITIAL_CONTEXT_FACTORY = "initialContextFactory";

    private static final String PROVIDER_URL = "providerURL";

    private static final String CONFIG_PREFIX = "daemon.";

    /** Queue Factory configuration entry */
    private static final String FACTORY = "factory";

    /** Queue name configuration entry */
    private static final String QUEUE = "queue";

    /** Queue user name configuration entry */
    private static final String USER = "user";

    /** Queue user password configuration entry */
    private static final String PASSWORD = "password";

  /** Secondary Queue Factory configuration entry */
    private static final String SECONDARY_FACTORY = "secondary.factory";

  /** Secondary name configuration entry */
    private static final String SECONDARY_QUEUE = "secondary.queue";

  /** Secondary Queue user name configuration entry */
    private static final String SECONDARY_USER = "secondary.user";

  /** Secondary Queue user password configuration entry */
    private static final String SECONDARY_PASSWORD = "secondary.password";

    /** Max number of retry when a JMS exception occurs. */
    private static final String MAXRETRYFAILURE = "maxretryfailure";

    /** Message encoding configuration entry */
    private static final String ENCODING = "encoding";

    /** Products import configuration entry */
    private static final String INTERFACE_PRODUCT = "interface.product";

    /** SWIFT import configuration entry */
    private static final String INTERFACE_SWIFT = "interface.swift";

    /**SWIFT acknowledgment entry */
    private static final String INTERFACE_SWIFT_ACK = "interface.swift.acknowledgement";

    /** Backup directory configuration entry */
    private static final String BACKUP_DIRECTORY = "backup.directory";

    /** Backup extension configuration entry */
    private static final String BACKUP_EXTENSION = "backup.extension";

    /** File backup & reprocessing when an error occurs - failsafe mode */
    private static final String FAILSAFE_MODE = "failsafe";

    /** Failsafe error directory : when the failsafe mode is activated, the directory where all the untreated files go */
    private static final String FAILSAFE_DIRECTORY = "error.directory";

    private static final String INTERFACE_ENVIRONMENT = "interface.environment.";

    /** Timeout while waiting for a message on the JMS Queue. */
    private static final String RECEIVE_TIMEOUT = "jmstogtpinterface.receive.timeout";

    /** Banks to filter configuration entry */
    private static final String INTERFACE_BANKS = "interface.banks";

    private static final String INTERFACE_BACKOFFICE_TYPE = "interface.backoffice";

    private static final String COMPONENT_CONTEXT = "jndi.componentconetxt";
    
    private static final String INTERFACE_LOANLIST = "interface.loanIdList";

    private DaemonConfig config;

    private DaemonEntry entry;

    private int result;

    private int status;

    private HashMap interfaceProperties;

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.core.daemon.Daemon#getDaemonConfig()
     */
    public DaemonConfig getDaemonConfig() {

        return config;
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.core.daemon.Daemon#getDaemonEntry()
     */
    public DaemonEntry getDaemonEntry() {

        return entry;
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.core.daemon.Daemon#getMessage()
     */
    public String getMessage() {

        return "JMS to GTP Daemon - JMS Queue Receiver";
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.core.daemon.Daemon#getResult()
     */
    public int getResult() {

        return result;
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.core.daemon.Daemon#getStatus()
     */
    public int getStatus() {

        return status;
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.core.daemon.Daemon#init(com.oblatro.portal.core.daemon.
     * DaemonConfig, com.oblatro.portal.core.daemon.DaemonEntry)
     */
    public void init(DaemonConfig aConfig, DaemonEntry anEntry) {

        config = aConfig;
        entry = anEntry;

        // Rebuilt on every init, so entries from an earlier configuration do not carry over.
        interfaceProperties = new HashMap();

        /*
         * Extract all the properties that relate to an Interface initialisation.
         */
        Set daemonPropertiesSet = config.getKeys();
        Iterator iterator = daemonPropertiesSet.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next().toString();

            // The prefix is stripped from the key, so "interface.environment.foo=bar" is stored as
            // foo -> bar. Null or empty values are dropped and never reach the interface
            // environment.
            if (key.startsWith(INTERFACE_ENVIRONMENT)) {
                String environmentEntry = key.substring(INTERFACE_ENVIRONMENT.length());
                String value = config.getParameter(key);

                if (value != null && !"".equals(value)) {
                    // the value is not empty
                    interfaceProperties.put(environmentEntry, value);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public void run() {
        // The result is 3 while running and set to 1 on exit, even when an error was logged.
        setResult(3);

        log("Entering daemon");

        ArrayList<HashMap<String,String>> listofQConfig = getQConfiguration();

        if(listofQConfig.size() > 0) {
            try {
            pollMessagesFrom(listofQConfig);
              } catch (NamingException e) {
            error("Error in processing ", e);
        } catch (JMSException e) {
            // Logs the provider's linked exception rather than the JMSException itself.
            error("Error in processing ", e.getLinkedException());
        }catch (UnsupportedEncodingException e) {
            error("Error in processing ", e);
        }
        }
         else {
            // With no usable queue configuration, nothing is polled.
            error("Unable to poll the JMS Queue from the Queue configuration from the :" + listofQConfig);
        }

        log("Leaving daemon");
        setResult(1);
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.core.daemon.Daemon#setResult(int)
     */
    public void setResult(int aResult) {
        result = aResult;
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.core.daemon.Daemon#setStatus(int)
     */
    public void setStatus(int aStatus) {
        status = aStatus;
    }

    /**
     * Writes an error message to the system error log.
     * <p>
     * The error message clause is prefixed with the {@link #LOG_PREFIX}.
     * 
     * @param message
     *            the clause describing the error.
     */
    private void error(String message) {
        LOG.error(LOG_PREFIX + message);
    }

    /**
     * Writes an error message to the system error log along with its exception.
     * <p>
     * The error message clause is prefixed with the {@link #LOG_PREFIX}.
     * 
     * @param message
     *            the clause describing the error.
     * @param e
     *            the root causing exception.
     */
    private void error(String message, Exception e) {
        LOG.error(LOG_PREFIX + message, e);
    }

    /**
     * Used to reprocess an Incoming Interface message where an error occured during its execution.
     * 
     * @param message
     *            the message that has failed to be treated.
     */
    private void failsafe(String message) {

        String directory = JetspeedResources.getString(CONFIG_PREFIX + getDaemonEntry().getName() + '.'
                + FAILSAFE_DIRECTORY, "");

        fileWrite(message, directory);
    }

    private void fileWrite(String message, String directory){
        try{
            // Backup and failsafe files are both named JMS_<current millis>.<backup.extension>.
            // The extension is read without a default.
            String fileName = "JMS_" + java.lang.System.currentTimeMillis();
            String fileExtension = "." + JetspeedResources.getString(CONFIG_PREFIX + getDaemonEntry().getName() + '.'
                 + BACKUP_EXTENSION);

            File completedFile = new File(directory + File.separator + fileName + fileExtension);
            for (int n = 1; completedFile.exists(); n++) {
                completedFile = new File(directory + File.separator + fileName + "_" + n + fileExtension);
            }
            OutputStream out = new BufferedOutputStream(new FileOutputStream(completedFile));
            try {
                // Written in the platform default charset, not the configured message encoding.
                out.write(message.getBytes());
            } finally {
                out.close();
            }

            completedFile.createNewFile();

            log("message backed up in : " + directory);
        }catch (IOException e) {
            // The IOException is logged, not rethrown, so the message is still imported or the
            // drain continues.
            LOG.error(LOG_PREFIX + "Unable to write the file : " + message + " to the directory: "
                    + directory, e);
        }
    }


    /**
     * Retrieve the context from the daemon configuration.
     * 
     * @return the initial context, or its "java:/comp/env" sub-context when the component context is enabled.
     * @exception NamingException
     *                when an error occurs during fetching or during creating the initial Context.
     */
    private Context getContext() throws NamingException {

        String initialContextFactory = JetspeedResources.getString(CONFIG_PREFIX + getDaemonEntry().getName() + '.'
                + INITIAL_CONTEXT_FACTORY);
        String providerURL = JetspeedResources.getString(CONFIG_PREFIX + getDaemonEntry().getName() + '.'
                + PROVIDER_URL);
        // This key is global and not prefixed by the daemon name. Only the exact value "true"
        // switches to java:/comp/env.
        String componentContext = JetspeedResources.getString(COMPONENT_CONTEXT);

        // An explicit context needs both the factory and the provider URL. The component context
        // setting only applies to the default InitialContext.
        if (initialContextFactory != null && initialContextFactory.length() > 0 && providerURL != null
                && providerURL.length() > 0) {

            Hashtable properties = new Hashtable();
            properties.put(Context.INITIAL_CONTEXT_FACTORY, initialContextFactory);
            properties.put(Context.PROVIDER_URL, providerURL);

            log("About to create the initial Context from the initial Context factory: " + initialContextFactory);
            log("About to create the initial Context from the provider URL: " + providerURL);

            return new InitialContext(properties);
        } else {
            Context context = new InitialContext();
            
            if( "true".equals(componentContext) ) {
                return (Context)context.lookup("java:/comp/env");
            } else {
                return context;
            }
        }
    }

    /**
     * Retrieve the JMS Queue configurations (primary and, if defined, secondary).
     * 
     * @return the list of the Queue configurations.
     */
    private ArrayList<HashMap<String,String>> getQConfiguration() {

        ArrayList<HashMap<String,String>> listofQConfig = new ArrayList<HashMap<String,String>>();

        HashMap<String,String> primaryQConfig = new HashMap<String,String>();

        String factoryName = JetspeedResources.getString(CONFIG_PREFIX + getDaemonEntry().getName() + '.'
                + FACTORY);

        String queueName = JetspeedResources.getString(CONFIG_PREFIX + getDaemonEntry().getName() + '.'
                + QUEUE);

        String user = JetspeedResources.getString(CONFIG_PREFIX + getDaemonEntry().getName() + '.'
               + USER);

        String password = JetspeedResources.getString(CONFIG_PREFIX + getDaemonEntry().getName() + '.'
                + PASSWORD);

        primaryQConfig.put(FACTORY, factoryName);
        primaryQConfig.put(QUEUE, queueName);
        primaryQConfig.put(USER, user);
        primaryQConfig.put(PASSWORD, password);

        // The primary queue is kept only when both factory and queue names are non-empty. User and
        // password may be null.
        if (factoryName != null && factoryName.length() > 0 && queueName != null && queueName.length() > 0) {
            listofQConfig.add(primaryQConfig);
        }

        String secFactoryName = JetspeedResources.getString(CONFIG_PREFIX + getDaemonEntry().getName() + '.'
                + SECONDARY_FACTORY);

        HashMap<String,String> secQConfig = null;

        // The secondary queue is added whenever its factory is set, even without a queue name, and
        // always after the primary. If the primary is absent it becomes the first entry.
        if(secFactoryName != null && !"".equals(secFactoryName)) {

          secQConfig = new HashMap<String,String>();
            String secQueueName = JetspeedResources.getString(CONFIG_PREFIX + getDaemonEntry().getName() + '.'
                    + SECONDARY_QUEUE);

            String secUser = JetspeedResources.getString(CONFIG_PREFIX + getDaemonEntry().getName() + '.'
                    + SECONDARY_USER);

            String secPassword = JetspeedResources.getString(CONFIG_PREFIX + getDaemonEntry().getName() + '.'
                    + SECONDARY_PASSWORD);

            secQConfig.put(FACTORY, secFactoryName);
          secQConfig.put(QUEUE, secQueueName);
            secQConfig.put(USER, secUser);
            secQConfig.put(PASSWORD, secPassword);

            listofQConfig.add(secQConfig);
        }
        return listofQConfig;
    }

    /**
     * Perform the import of a Product.
     * 
     * @param xml
     *            the xml tree.
     * @exception InterfaceException
     *                when an error occurs.
     */
    private void importProduct(String xml, String jmsMessageID, int iterationCounter) throws InterfaceException {

        /*
         * Step 1
         * 
         * Is it a SWIFT message?
         */
        String interfaceName = "";
        
        // Order matters. A message containing "{108:" goes to the acknowledgement interface even
        // if it also contains "{1:" or "{2:".
        if (xml.indexOf("{108:") != -1) {
            interfaceName = config.getParameter(INTERFACE_SWIFT_ACK);
        } else if (xml.indexOf("{2:") != -1 || xml.indexOf("{1:") != -1) {
            interfaceName = config.getParameter(INTERFACE_SWIFT);
        } else if( xml.indexOf("<lid") != -1) {
            interfaceName = config.getParameter(INTERFACE_LOANLIST);
        } else if( xml.indexOf("<EventConfirmation")<0){
            interfaceName = config.getParameter(INTERFACE_PRODUCT);
        }

        // Also skips the message when the selected interface parameter is unset.
        if (interfaceName != null && !"".equals(interfaceName)) {

            Interface anInterface = Interfaces.getInterface(interfaceName);

            // Update the Interface environment.
            Environment environment = anInterface.getEnvironment();

            environment.setEntry("language", JetspeedResources.getString("locale.default.language"));
            // 1 for the first queue in the configuration list and 2 for the secondary.
            environment.setEntry("iterationPriority", iterationCounter);

            // fetch the banks list
            String banks = config.getParameter(INTERFACE_BANKS);

            if (banks != null) {
                // StringUtils.split drops empty tokens, so "A,,B" gives [A, B].
                environment.setEntry("banks", Arrays.asList(StringUtils.split(banks, ',')));
            }

            // fetch the backoffice id
            String bo_type = config.getParameter(INTERFACE_BACKOFFICE_TYPE);
            // "CASH" is used when interface.backoffice is null or empty.
            if (StringUtils.isNotEmpty(bo_type)) {
                environment.setEntry("bo_type", bo_type);
            } else {
                environment.setEntry("bo_type", "CASH");
            }

            // copy the configured interface environment properties
            Iterator iterator = interfaceProperties.keySet().iterator();
            // The configured environment entries are set after language, iterationPriority, banks
            // and bo_type. An entry using one of those keys is therefore applied last.
            while (iterator.hasNext()) {

                String key = iterator.next().toString();

                environment.setEntry(key, interfaceProperties.get(key));
            }
            
            // pass the JMS message ID to the interface
            environment.setEntry("jmsmessageID", jmsMessageID);            

            // run the interface over the XML message
            anInterface.run(xml);

            log("message successfully imported.");
        }
    }

    /**
     * Writes a log message to the system log.
     * <p>
     * The log message clause is prefixed with the {@link #LOG_PREFIX}.
     * 
     * @param message
     *            the clause describing the event.
     */
    private void log(String message) {
        LOG.info(LOG_PREFIX + message);
    }

    /**
     * Attempt to connect to a JMS Queue and to process the messages within the queue.
     * 
     * @param listofQConfig
     *            the List of Queues to be polled for messages
     * @exception NamingException
     *                when an error occurs during getting the context or connecting to the Queue.
     * @exception JMSException
     *                when an error occurs during connecting to the Queue.
     * @exception UnsupportedEncodingException
     *                when the configured byte encoding is not supported.
     */
    private void pollMessagesFrom(ArrayList<HashMap<String,String>> listofQConfig)
            throws NamingException , JMSException,
                    UnsupportedEncodingException
    {

      int iteration = 0;
      int retryCount = 0;
      // One context is shared by every queue attempt. A NamingException here escapes before any
      // queue is tried and is not retried.
      Context jndiContext =  getContext();
      boolean bFailure = false;
          
      String strRetryFailure = JetspeedResources.getString(CONFIG_PREFIX + getDaemonEntry().getName() + '.'
              + MAXRETRYFAILURE);
      // Read as "daemon.<name>.maxretryfailure", and unset means 0. Integer.parseInt throws
      // NumberFormatException for a non-numeric value, and run does not catch that.
      int maxRetryCount = (Integer.parseInt(strRetryFailure == null ? "0" : strRetryFailure));
     
      for(HashMap<String,String> qConfig : listofQConfig){
          
          iteration+= 1;
          
          while(true){
              
              bFailure = false;
              
              try{
                  //Retrieve messages from the respective Queues
                  pollMessagesFrom(qConfig.get(FACTORY),qConfig.get(QUEUE),qConfig.get(USER),qConfig.get(PASSWORD),jndiContext, iteration);
                  // A drain that completes on any queue ends the whole poll, so the secondary
                  // queue is only used once the primary has used up its retries.
                  return;
                  
              } catch(JMSException je) {
                  
                  retryCount+=1;
                  // The retry threshold grows with the queue's position. With maxretryfailure=3,
                  // the first queue is tried until retryCount reaches 3 and the second until it
                  // reaches 6, which gives each queue 3 attempts because retryCount is never
                  // reset. With 0 or an unset value, the first JMS error moves straight to the
                  // next queue.
                  if(retryCount >= iteration * maxRetryCount) {
                      bFailure =true;
                      // Only the last queue's failure is rethrown. Failures on earlier queues are
                      // dropped so the next configured queue can be tried.
                      if(iteration == listofQConfig.size()) {
                          error("a JMS error has occured", je.getLinkedException());
                          throw je;
                      }  
                  }
              } catch (NamingException nex){
                  // Naming errors are not retried. Raising retryCount to this queue's threshold
                  // keeps the next queue's budget at exactly maxRetryCount more attempts.
                  retryCount = iteration * maxRetryCount;
                  bFailure =true;
                  if(iteration == listofQConfig.size()) {
                      error("Naming exception occured", nex);
                        throw nex;
                  }  
              }
              // retry the same queue until the failure threshold is reached, then move to the next one
              if(bFailure) {
                  break;
              }
          }   
      }
    }

        /**
         * Attempt to connect to a JMS Queue and to process the messages within the queue.
         * 
         * @param factoryName
         *            the name of the factory.
         * @param queueName
         *            the name of the queue.
         * @param user
         *            the user name used to authenticate with the Queue.
         * @param password
         *            the password used to authenticate with the Queue.
         * @param envContext
         *            the environment context used to locate the queue and the factory.
         * @exception NamingException
         *                when an error occurs during getting the context or connecting to the Queue.
         * @exception JMSException
         *                when an error occurs during connecting to the Queue.
         * @exception UnsupportedEncodingException
         *                when the response xml cannot be decoded.
         */
    private void pollMessagesFrom(String factoryName, String queueName, String user, String password,
            Context envContext, int iterationCounter) throws NamingException , JMSException,
                    UnsupportedEncodingException {

        QueueConnection qConnection = null;
        QueueSession qSession = null;
        QueueReceiver qReceiver = null;

        try {

            log("About to retrieve Connection Factory: " + factoryName);

            // Retrieve the Queue Connection Factory
            QueueConnectionFactory qFactory = (QueueConnectionFactory) envContext.lookup(factoryName);

            // Retrieve the Queue itself
            Queue queue = (Queue) envContext.lookup(queueName);

            // Create a new connection. The connection might throw an exception
            // of the connection is lost.
            if (user != null && user.length() > 0) {
                // An empty or null user opens the default connection. A null password is sent as
                // "".
                qConnection = qFactory.createQueueConnection(user, password == null ? "" : password);
            } else {
                qConnection = qFactory.createQueueConnection();
            }
            qConnection.start();

            // Create the session in Auto Acknowledge mode.
            qSession = qConnection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
            // Create the receiver attached to the session in order to get the messages.
            qReceiver = qSession.createReceiver(queue);

            // Fetch the timeout from the configuration.
            int receiveTimeout = JetspeedResources.getInt(CONFIG_PREFIX + getDaemonEntry().getName() + '.'
                    + RECEIVE_TIMEOUT, 3000);

            Message message;

            // Drains the queue until no message arrives within receiveTimeout ms (default 3000).
            // With AUTO_ACKNOWLEDGE each message is acknowledged as receive returns, so a failed
            // import is not redelivered. The backup and failsafe files are the only copies kept.
            while ((message = qReceiver.receive(receiveTimeout)) != null) {

                String xml = unpack(message);

                /*
                 * For Loan Rm and Object manager, the xml needs to be extracted from the custom response tag
                 */
                if(xml != null && xml.contains("RunXQueryResults")) {
                  // URLDecoder also turns '+' into a space. If the liqInfo tags are absent,
                  // substringBetween returns null and the message is reported as empty below.
                  try {
                      xml = URLDecoder.decode(xml, "UTF-8");
                  } catch (IllegalArgumentException e) {
                      error("Error occurred while decoding the reponse xml", e);
                  }
                  xml = StringUtils.substringBetween(xml,"<liqInfo>","</liqInfo>");
                }

                if (xml != null && xml.length() > 0) {

                    trace(xml);

                    /*
                     * Backup the treatment of the message if the backup directory is defined.
                     */
                    String directory = JetspeedResources.getString(CONFIG_PREFIX + getDaemonEntry().getName() + '.'
                            + BACKUP_DIRECTORY);

                    if (directory != null && directory.length() > 0) {
                        // The backup is written before the import, so it is kept whatever the
                        // import's outcome.
                        fileWrite(xml, directory);
                    }

                    // Only InterfaceException is caught per message, so the loop carries on to the
                    // next message. Any other exception from the import ends the drain.
                    try {
                        importProduct(xml, message.getJMSMessageID(), iterationCounter);
                    } catch (InterfaceException e) {
                        // Only reprocess a message in the failsafe mode.
                        if ("true".equals(JetspeedResources.getString(CONFIG_PREFIX + getDaemonEntry().getName()
                                + '.' + FAILSAFE_MODE))) {
                            failsafe(xml);
                        }
                        LOG.error("An error occured during the incoming interface.", e);
                    }
                } else {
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
        } catch (UnsupportedEncodingException e) {
            error("Error occurred while decoding the reponse xml", e);
            throw e;
        }finally {
            // Each close sits in its own try, so a failing close does not skip the others.
            // Resources close in reverse order of creation.
            try {
                if (qReceiver != null)
                    qReceiver.close();
            } catch (JMSException e) {
                error("Unable to close the Sender.", e.getLinkedException());
            }
            try {
                if (qSession != null)
                    qSession.close();
            } catch (JMSException e) {
                error("Unable to close the Session.", e.getLinkedException());
            }
            try {
                if (qConnection != null)
                    qConnection.close();
            } catch (JMSException e) {
                error("Unable to close the Connection.", e.getLinkedException());
            }
        }
    }

    /**
     * Log some useful trace information.
     * 
     * @param xml
     *            the XML message that can be imported into the interface.
     */
    private void trace(String xml) {

        int i;
        String ref_id, tnx_id, bo_ref_id;

        i = xml.indexOf("<ref_id>") + 8;
        // indexOf gives -1 when the tag is absent, and -1 + 8 = 7, so i > 7 means "<ref_id>" was
        // found. The value runs up to the next '<' and is trimmed.
        if (i > 7) {
            ref_id = xml.substring(i, xml.indexOf('<', i)).trim();
        } else {
            ref_id = "#undefined#";
        }

        i = xml.indexOf("<tnx_id>") + 8;
        if (i > 7) {
            tnx_id = xml.substring(i, xml.indexOf('<', i)).trim();
        } else {
            tnx_id = "#undefined#";
        }

        // "<bo_ref_id>" is 11 characters, so a missing tag gives 10.
        i = xml.indexOf("<bo_ref_id>") + 11;
        if (i > 10) {
            bo_ref_id = xml.substring(i, xml.indexOf('<', i)).trim();
        } else {
            bo_ref_id = "#undefined#";
        }

        log("About to import the xml message (length: " + xml.length() + ") bearing the ref_id: " + ref_id
                + ", tnx_id: " + tnx_id + " and bo_ref_id: " + bo_ref_id);
    }

    /**
     * Unpack the message based of its type.
     * 
     * @param message
     *            the JMS message to be unpacked.
     * @return the String corresponding to the JMS message, or null if it cannot be unpacked.
     * @exception JMSException
     *                when an error occurs during reading the byte array or reading the text message.
     */
    private String unpack(Message message) throws JMSException {

        String xml;

        if (message instanceof TextMessage) {

            xml = ((TextMessage) message).getText();
        } else if (message instanceof BytesMessage) {

            // The body is read in 8 KB blocks. The result grows by each block's length until
            // readBytes returns -1 at the end of the body. For example, a 20000-byte body takes
            // reads of 8192, 8192 and 3616 bytes.
            byte[] bytes = new byte[BYTE_BUFFER_SIZE];
            byte[] buffer = new byte[0];
            int length;

            // fetches the byte array
            while ((length = ((BytesMessage) message).readBytes(bytes)) != -1) {

                // creates a new bytes array with an increased length.
                byte[] temp = new byte[buffer.length + length];
                // copy the old array into the new one.
                System.arraycopy(buffer, 0, temp, 0, buffer.length);
                // copy the block of bytes into the new array.
                System.arraycopy(bytes, 0, temp, buffer.length, length);
                // set the new array as the old one.
                buffer = temp;
            }

            // extract the encoding.
            String encoding = JetspeedResources.getString(ENCODING);
            // The "encoding" key is global, not prefixed by the daemon name. An unsupported
            // encoding yields null, so the message is reported as empty after it has already been
            // acknowledged.
            if (encoding != null && encoding.length() > 0) {

                try {
                    xml = new String(buffer, encoding);
                } catch (UnsupportedEncodingException e) {
                    error("The specified encoding: " + encoding + " is not supported, abort process.");
                    xml = null;
                }
            } else {
                // Without a configured encoding, the platform default charset is used.
                xml = new String(buffer);
            }
        } else {
            // Any other message type yields null and is then reported as an empty message.
            error("Unable to unpack the JMS message since it is neither a Text message nor a Bytes message.");
            xml = null;
        }

        return xml;
    }
}
