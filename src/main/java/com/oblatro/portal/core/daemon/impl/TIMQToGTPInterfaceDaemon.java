package com.oblatro.portal.core.daemon.impl;

import com.oblatro.portal.common.bulk.field.BinaryField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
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

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TIMQToGTPInterfaceDaemon implements Daemon {

  /**
   * Constant for the logger
   */
  private static final Logger LOG = LoggerFactory.getLogger(TIMQToGTPInterfaceDaemon.class);

  /** Constant for the size of the buffer used to read bytes messages */
  private static final int BYTE_BUFFER_SIZE = 8192;

  /** Constant for the logging prefix */
  private static final String LOG_PREFIX = "TPI daemon: ";

  /** Constant for the initial context factory property */
  private static final String INITIAL_CONTEXT_FACTORY = "initialContextFactory";

  /** Constant for the provider url property */
  private static final String PROVIDER_URL = "providerURL";

  /** Constant for the factory property */
  private static final String FACTORY = "factory";

  /** Constant for the text queue property */
  private static final String TEXT_QUEUE = "queue.text";

  /** Constant for the receiver encoding property */
  private static final String ENCODING = "encoding";

  /** Constant for the binary queue property */
  private static final String BINARY_QUEUE = "queue.binary";

  /** Constant for the interface product property */
  private static final String INTERFACE_PRODUCT = "interface.text.product";

  /** Constant for the interface environment property */
  private static final String INTERFACE_ENVIRONMENT = "interface.environment.";

  /** Constant for the directory to backup intermittently any received message */
  private static final String BACKUP_DIRECTORY = "backup.directory";

  /** Constant for the extension of the backup file */
  private static final String BACKUP_EXTENSION = "backup.extension";

  /** Constant for the failsafe mode property */
  private static final String FAILSAFE_MODE = "failsafe";
  
  /** Constant for the failsafe directory to write any received, non processed message */
  private static final String FAILSAFE_DIRECTORY = "error.directory";
  
  /** Constant for the receive timeout property */
  private static final String RECEIVE_TIMEOUT = "receive.timeout";
  
  private static final String BINARY_QUEUE_USER     = "queue.binary.user";
  private static final String BINARY_QUEUE_PASSWORD = "queue.binary.password";
  
  private static final String TEXT_QUEUE_USER       = "queue.text.user";
  private static final String TEXT_QUEUE_PASSWORD   = "queue.text.password";

  /**
   * Instance of the daemon configuration information
   */
  private DaemonConfig config;

  /**
   * Instance of the daemon entry information
   */
  private DaemonEntry entry;

  /**
   * Instance of the result
   */
  private int result;

  /**
   * Instance of the daemon status
   */
  private int status;
  
  /**
   * Instance of the interface properties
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
   * @see com.oblatro.portal.core.daemon.Daemon#init(com.oblatro.portal.core.daemon.DaemonConfig,
   * com.oblatro.portal.core.daemon.DaemonEntry)
   */
  public void init(DaemonConfig aConfig, DaemonEntry anEntry) {
    this.config = aConfig;
    this.entry = anEntry;
    // The map is rebuilt on every init, so properties from an earlier configuration do not carry
    // over.
    this.interfaceProperties = new HashMap();
    
    Set daemonPropertiesSet = this.config.getKeys();
    Iterator iterator = daemonPropertiesSet.iterator();
    while (iterator.hasNext()) {
      String key = iterator.next().toString();
      // The prefix is stripped to form the environment key. For example,
      // "interface.environment.foo=bar" becomes the entry "foo" with value "bar". Keys with an
      // empty or null value are left out.
      if (key.startsWith(INTERFACE_ENVIRONMENT)) {
        String environmentEntry = key.substring(INTERFACE_ENVIRONMENT.length());
        String value = this.config.getParameter(key);
        if (value != null && !"".equals(value)) {
          this.interfaceProperties.put(environmentEntry, value);
        }
      }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.oblatro.portal.core.daemon.Daemon#run()
   */
  public void run() {
    String factory;
    String queue;
    String user, password;
    
    // set the initial result when starting up, in case something happens
    this.setResult(3);

    log("Entering daemon");

    // The binary queue and the text queue share one connection factory name. Only the queue names
    // and the credentials differ.
    factory = this.config.getParameter(FACTORY);
      
    // First read the binary queue
    queue = this.config.getParameter(BINARY_QUEUE);
    
    user     = this.config.getParameter(BINARY_QUEUE_USER);
    password = this.config.getParameter(BINARY_QUEUE_PASSWORD);
    
    // A missing factory or queue only skips this queue. The text queue is still polled afterwards.
    if (factory == null || factory.length() <= 0 || queue == null || queue.length() <= 0) {
      error(new StringBuilder("Unable to poll the JMS Queue from the Factory: ").append(factory)
          .append(" and the Queue: ").append(queue).toString());
    }
    else {
      // Binary messages are drained before text messages in every run.
      pollBinaryMessagesFrom(factory, queue, user, password);
    }

    // Then read the text queue
    queue = this.config.getParameter(TEXT_QUEUE);
    
    user     = this.config.getParameter(TEXT_QUEUE_USER);
    password = this.config.getParameter(TEXT_QUEUE_PASSWORD);
            
    if (factory == null || factory.length() <= 0 || queue == null || queue.length() <= 0) {
      error(new StringBuilder("Unable to poll the JMS Queue from the Factory: ").append(factory)
          .append(" and the Queue: ").append(queue).toString());
    }
    else {
      pollTextMessagesFrom(factory, queue, user, password);
    }

    log("Leaving daemon");

    this.setResult(1);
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

  /**
   * Decode the messageID that was encoded by the remote system.
   * 
   * @param messageID
   *          the messageID field to be decoded.
   * @return the filename extracted from the messageID.
   * @throws Exception
   */
  private String decodeMessageID(String messageID) throws Exception {
    // JMS message IDs start with "ID:", so the first three characters are skipped and the rest is
    // hex-decoded. The file name is the decoded text up to the first NUL character. If there is no
    // NUL, indexOf returns -1 and substring throws.
    if (messageID != null && messageID.length() > 3) {
      String decodeResult = new String(Hex.decodeHex(messageID.substring(3).toCharArray()));

      return decodeResult.substring(0, decodeResult.indexOf(0));
    }
    else {
      throw new Exception(new StringBuilder("Unable to decode messageID: ").append(messageID)
          .toString());
    }
  }

  /**
   * Log the error message.
   * 
   * @param message
   *          the error message.
   */
  private void error(String message) {
    LOG.error(new StringBuilder(LOG_PREFIX).append(message).toString());
  }

  /**
   * Log the error message and log an exception.
   * 
   * @param message
   *          the error message.
   * @param e
   *          the exception.
   */
  private void error(String message, Exception e) {
    LOG.error(new StringBuilder(LOG_PREFIX).append(message).toString(), e);
  }

  /**
   * Failsafe mode for any non processed message. Write a file in the indicated directory.
   * 
   * @param bytes
   *          the xml message as bytes
   */
  private void failsafe(byte[] bytes) {
    OutputStream out = null;

    String directory = this.config.getParameter(FAILSAFE_DIRECTORY);
    try {
      // With no failsafe directory configured, the message is not written anywhere.
      if (directory == null || "".equals(directory)) {
        return;
      }
      // The file is named after the current time in milliseconds. A name already in use is
      // replaced by a later time.
      String filename = new StringBuilder().append(System.currentTimeMillis()).toString();
      while (new File(directory, filename).exists()) {
        filename = new StringBuilder().append(System.currentTimeMillis()).toString();
      }
      out = new BufferedOutputStream(new FileOutputStream(new File(directory, filename)));
      out.write(bytes);
    }
    catch (IOException e) {
      LOG.error(new StringBuilder(LOG_PREFIX).append(
          "Unable to write file to the directory: ").append(directory).toString(), e);
    }
    finally {
      if (out != null) {
        try {
          out.close();
        }
        catch (IOException e) {
          LOG.error(new StringBuilder(LOG_PREFIX).append(
              "Unable to write file to the directory: ").append(directory).toString(), e);
        }
      }
    }
  }

  /**
   * Back up the message into a new file of the directory.
   * @param message
   *      the xml data message as String
   * @param directory
   *      the directory where the file will be written.
   */
  private void fileWrite(String message, String directory) {
    try {
      // The backup file is named JMS_<millis>.<backup.extension>, for example JMS_1000.xml when
      // the extension is "xml", with "_" and a counter when that name is already in use.
      String fileName = new StringBuilder("JMS_").append(System
        .currentTimeMillis()).toString();
      
      String fileExtension = new StringBuilder(".").append(this.config.getParameter(BACKUP_EXTENSION)).toString(); 
      String encoding = this.config.getParameter(ENCODING);

      File completedFile = new File(new StringBuilder(directory).append(File.separator).append(fileName)
          .append(fileExtension).toString());
      for (int n = 1; completedFile.exists(); n++) {
        completedFile = new File(new StringBuilder(directory).append(File.separator).append(fileName)
            .append('_').append(n).append(fileExtension).toString());
      }

      OutputStream out = new BufferedOutputStream(new FileOutputStream(completedFile));
      try {
        // The backup uses the same configured encoding as the incoming text, else the default one.
        out.write(encoding != null && encoding.length() > 0 ? message.getBytes(encoding) : message.getBytes());
      }
      finally {
        out.close();
      }
      completedFile.createNewFile();
      log(new StringBuilder("message backed up in : ").append(directory).toString());
      
    }
    catch (IOException e) {
      error(new StringBuilder(LOG_PREFIX).append(
          "Unable to write the file : ").append(message).append(" to the directory: ").append(directory).toString(), e);
    }
  }

  /**
   * Return the initial context to be used for requests.
   * 
   * @return the InitialContext
   * @throws NamingException
   */
  private Context getContext() throws NamingException {
    String initialContextFactory = this.config.getParameter(INITIAL_CONTEXT_FACTORY);
    String providerURL = this.config.getParameter(PROVIDER_URL);

    // Both the factory and the provider URL must be set to build an explicit environment.
    // Otherwise the default InitialContext is used.
    if (initialContextFactory == null || initialContextFactory.length() <= 0 || providerURL == null
        || providerURL.length() <= 0) {
      return new InitialContext();
    }

    Hashtable<String, String> properties = new Hashtable<String, String>();
    properties.put("java.naming.factory.initial", initialContextFactory);
    properties.put("java.naming.provider.url", providerURL);

    log(new StringBuilder(
        "About to create the initial Context from the initial Context factory: ").append(
        initialContextFactory).toString());
    log(new StringBuilder("About to create the initial Context from the provider URL: ").append(
        providerURL).toString());

    return new InitialContext(properties);
  }

  /**
   * Import the xml message through the configured product interface.
   * 
   * @throws InterfaceException
   */
  private void importProduct(String xml) throws InterfaceException {
    String interfaceName = config.getParameter(INTERFACE_PRODUCT);
    
    // When no product interface is configured, the message is only logged. No exception is thrown,
    // so no rollback or failsafe write takes place.
    if (interfaceName != null) {
      Interface anInterface = Interfaces.getInterface(interfaceName);
      
      Environment environment = anInterface.getEnvironment();

      // The language is set before the configured entries. An "interface.environment.language"
      // property therefore overrides this default.
      environment.setEntry("language", JetspeedResources.getString("locale.default.language"));
      
      Iterator iterator = this.interfaceProperties.keySet().iterator();
      while (iterator.hasNext()) {
        String key = iterator.next().toString();
        environment.setEntry(key, this.interfaceProperties.get(key));
      }
    
      anInterface.run(xml);
      
      log("message successfully imported.");
    }
    else {
      log(new StringBuilder("Interface ").append(INTERFACE_PRODUCT).append(" is not defined.").toString());
    }
  }

  /**
   * Log the standard message.
   * 
   * @param message
   *          the message.
   */
  private void log(String message) {
    LOG.info(new StringBuilder(LOG_PREFIX).append(message).toString());
  }
  
  /**
   * Connect to the JMS Queue and retrieve the incoming binary messages.
   * 
   * @param factory
   *          the factory that can be used to connect the JMS queue.
   * @param queue
   *          the queue name to be read to get the incoming messages.
   * @param user
   *         the user name required to access the bus.
   * @param password
   *         the password required to access the bus.
   */
  private void pollBinaryMessagesFrom(String factory, String queue, String user, String password) {
    Context jndiContext = null;
    ConnectionFactory qFactory = null;
    Queue que = null;
    Connection qConnection = null;
    Session qSession = null;
    MessageConsumer qReceiver = null;
    Message message = null;
    
    byte[] bytes = null;

    try {
      jndiContext = getContext();

      qFactory = (ConnectionFactory) jndiContext.lookup(factory);

      log(new StringBuilder("About to receive the incoming xml message from the Queue: ").append(
          queue).toString());

      que = (Queue) jndiContext.lookup(queue);
            
      if ( !StringUtils.isEmpty( user ) ) {
        // A configured user with no password connects with an empty password. With no user, the
        // factory's default credentials are used.
        qConnection = qFactory.createConnection( user, password == null ? "" : password );
      }
      else {
        qConnection = qFactory.createConnection();
      }
      
      // Starting the connection is what allows receive() to deliver messages.
      qConnection.start();
      // The session is non-transacted with AUTO_ACKNOWLEDGE, so each message is acknowledged as it
      // is received. A message whose import then fails is not redelivered, and the failsafe file
      // is the only copy kept of it.
      qSession = qConnection.createSession(false, Session.AUTO_ACKNOWLEDGE);
      qReceiver = qSession.createConsumer(que);

      String receiveTimeOutString = config.getParameter(RECEIVE_TIMEOUT);
      // The timeout is in milliseconds and defaults to 3000 when the property is unset or empty.
      int receiveTimeout = receiveTimeOutString != null && !"".equals(receiveTimeOutString) ? Integer.parseInt(receiveTimeOutString) : 3000;
      
      // Even if we detect an Exception, process all the message from the queue
      while ((message = qReceiver.receive(receiveTimeout)) != null) {
        try {
          bytes = unpack(message);
        }
        catch (UnsupportedEncodingException e) {
          LOG.error("UnsupportedEncodingException");
          bytes = null;
        }
        
        if (bytes == null || bytes.length <= 0) {
          error("Cannot import an empty message");
        }        
        else {
          try {
            // A message ID that cannot be decoded throws here. That lands in the catch below, so
            // the bytes go to the failsafe file when that mode is on.
            String fileName = decodeMessageID(message.getJMSMessageID());
              
            if (fileName == null || fileName.length() == 0) {
              log("The file name is empty.");
              // This returns from the whole method, not just this message. Messages still on the
              // queue wait for the next run, and the finally block still closes the consumer,
              // session and connection.
              return;
            }
            else {
              log(new StringBuilder(" Start inserting attachment: ").append(fileName).append(", length: ").append(bytes.length).toString());
              Attachment attachment = new Attachment();
              attachment.setFile_attachment(new BinaryField(bytes));
              attachment.setFile_name(new StringField(fileName));
              // The company id, branch code and type are fixed values for every imported
              // attachment.
              attachment.setCompany_id(new IdField(-1));
              attachment.setBrch_code(new StringField("00001"));
              attachment.setType(new StringField("02"));
              // Each attachment is saved in its own transaction, so a failure rolls back only this
              // message and earlier commits stay.
              PoolBrokerService.beginTransaction();
              attachment.saveIntoDB();
              PoolBrokerService.commitTransaction();
              log(new StringBuilder(" End inserting attachment: ").append(fileName).append(", length: ").append(bytes.length).toString());
            }
          }
          catch (Exception e) {
            error("Unable to import the attachment.", e);
            try {
              // Rollback the change.
              PoolBrokerService.rollbackTransaction();
            }
            catch (Exception e1) {
              LOG.warn("Rollback failed");
            }
            // if the failsafe mode is activated.
            if ("true".equals( config.getParameter( FAILSAFE_MODE ) )) {
              failsafe(bytes);
            }
          }

        }
      }
      
      log( new StringBuilder("There is no more message in the queue: ").append( queue ).toString() );
    }
    catch (NamingException e) {
      error("a JNDI error has occured", e);
    }
    catch (JMSException e) {
      error("a JMS error has occured", e);
    }
    finally {
      try {
        // Each resource is closed in its own try, in the order consumer, session, connection. A
        // failed close does not stop the ones after it.
        if (qReceiver != null) {
          qReceiver.close();
        }
      }
      catch (JMSException e) {
        error("Unable to close the Sender.", e);
      }
      try {
        if (qSession != null) {
          qSession.close();
        }
      }
      catch (JMSException e) {
        error("Unable to close the Session.", e);
      }

      try {
        if (qConnection != null) {
          qConnection.close();
        }
      }
      catch (JMSException e) {
        error("Unable to close the Connection.", e);
      }
    }    
  }

  /**
   * Connect to the JMS Queue and retrieve the incoming text messages.
   * 
   * @param factory
   *          the factory that can be used to connect the JMS queue.
   * @param queue
   *          the queue name to be read to get the incoming messages.
   * @param user
   *         the user name required to access the bus.
   * @param password
   *         the password required to access the bus.
   */
  private void pollTextMessagesFrom(String factory, String queue, String user, String password) {
    Context jndiContext = null;
    ConnectionFactory qFactory = null;
    Queue que = null;
    Connection qConnection = null;
    Session qSession = null;
    MessageConsumer qReceiver = null;
    Message message = null;

    byte[] bytes = null;

    String xml = null;

    try {
      jndiContext = getContext();
      log(new StringBuilder("About to retrieve Connection Factory: ").append(factory).toString());
      qFactory = (ConnectionFactory) jndiContext.lookup(factory);
      log(new StringBuilder("About to receive the incoming xml message from the Queue: ").append(
          queue).toString());

      que = (Queue) jndiContext.lookup(queue);

      if ( !StringUtils.isEmpty( user ) ) {
        qConnection = qFactory.createConnection( user, password == null ? "" : password );
      }
      else {
        qConnection = qFactory.createConnection();
      }

      qConnection.start();
      qSession = qConnection.createSession(false, Session.AUTO_ACKNOWLEDGE);
      qReceiver = qSession.createConsumer(que);

      String receiveTimeOutString = config.getParameter(RECEIVE_TIMEOUT);
      // The timeout is in milliseconds and defaults to 3000 when the property is unset or empty.
      int receiveTimeout = receiveTimeOutString != null && !"".equals(receiveTimeOutString) ? Integer.parseInt(receiveTimeOutString) : 3000;
      
      // Even if we detect an Exception, process all the message from the queue
      while ((message = qReceiver.receive(receiveTimeout)) != null) {
        try {
          bytes = unpack(message);
        }
        catch (UnsupportedEncodingException e) {
          LOG.error("UnsupportedEncodingException");
          bytes = null;
        }

        if (bytes == null || bytes.length <= 0) {
          error("Cannot import an empty message");
        }
        else {
          // xml is reset for each message so a value from the previous message is never reused.
          xml = null;
  
          // Create the xml string and trace it.
          String encoding = config.getParameter(ENCODING);
          if (LOG.isDebugEnabled()) {
            LOG.debug(new StringBuilder("The encoding is: ").append(encoding).toString());
          }
          if (encoding != null && encoding.length() > 0) {
  
            try {
              // If the encoding is not supported, xml stays null and the message is not converted.
              xml = new String(bytes, encoding);
              if (LOG.isDebugEnabled()) {
                LOG.debug(new StringBuilder("The generated xml after encoding is: ").append(xml)
                    .toString());
              }
            }
            catch (UnsupportedEncodingException e) {
              error(new StringBuilder("The specified encoding: ").append(encoding).append(
                  " is not supported, abort process.").toString());
            }
          }
          else {
            // With no encoding configured, the platform default charset is used.
            xml = new String(bytes);
          }
  
          trace(xml);
  
          if (LOG.isDebugEnabled()) {
            LOG.debug("XML Message:: " + xml);
          }
  
          // Back up the received xml message.
          String backupDirectory = config.getParameter(BACKUP_DIRECTORY);
          if (backupDirectory != null && backupDirectory.length() > 0) {
            fileWrite(xml, backupDirectory);
          }
  
          try {
            importProduct(xml);
          }
          catch (Exception e) {
            error("Unable to import the message.", e);
            try {
              // Rollback the change.
              PoolBrokerService.rollbackTransaction();
            }
            catch (Exception e1) {
              LOG.warn("Rollback failed");
            }

            // if the failsafe mode is activated.
            if ("true".equals( config.getParameter( FAILSAFE_MODE ) )) {
              failsafe(bytes);
            }
          }
  
        }
      }      
      
      log( new StringBuilder("There is no more message in the queue: ").append( queue ).toString() );
    }
    catch (NamingException e) {
      error("a JNDI error has occured", e);
    }
    catch (JMSException e) {
      error("a JMS error has occured", e);
    }
    finally {
      try {
        // Each resource is closed in its own try, in the order consumer, session, connection. A
        // failed close does not stop the ones after it.
        if (qReceiver != null) {
          qReceiver.close();
        }
      }
      catch (JMSException e) {
        error("Unable to close the Sender.", e);
      }
      try {
        if (qSession != null) {
          qSession.close();
        }
      }
      catch (JMSException e) {
        error("Unable to close the Session.", e);
      }

      try {
        if (qConnection != null) {
          qConnection.close();
        }
      }
      catch (JMSException e) {
        error("Unable to close the Connection.", e);
      }
    }
  }

  /**
   * Trace the xml message sent to the category.
   * 
   * @param message
   *          the xml message to be traced.
   */
  private void trace(String message) {
    
    String ref_id ;
    // "<ref_id>" is 8 characters. When the tag is missing, indexOf gives -1 and index becomes 7,
    // so index > 7 means the tag was found. The leading '<' keeps this from matching inside
    // "<bo_ref_id>". The value runs up to the next '<'.
    int index = message.indexOf("<ref_id>") + 8;
    if (index > 7) {
      ref_id = message.substring(index, message.indexOf('<', index )).trim();
    }
    else {
      ref_id = "#undefined#";
    }
    
    String tnx_id ;
    index = message.indexOf("<tnx_id>") + 8;
    if (index > 7) {
      tnx_id = message.substring( index, message.indexOf('<', index )).trim();
    }
    else {
      tnx_id = "#undefined#";
    }

    String bo_ref_id ;
    // "<bo_ref_id>" is 11 characters, so a missing tag gives -1 + 11 = 10, hence the test index >
    // 10.
    index = message.indexOf("<bo_ref_id>") + 11;
    if (index > 10) {
      bo_ref_id = message.substring( index, message.indexOf('<', index )).trim();
    }
    else {
      bo_ref_id = "#undefined#";
    }

    log(new StringBuilder("About to import the xml message (length: ").append(message.length()).append(")" )
      .append(" bearing the ref_id: ").append(ref_id).append(", tnx_id: ").append(tnx_id).append(" and bo_ref_id: ").append(bo_ref_id).toString());
  }

  /**
   * Read the JMS Message object and build the corresponding byte array.
   * 
   * @param message
   *          the JMS message object to be unpacked.
   * @return the byte array resulting from the unpacking operation of the message
   * @throws JMSException
   *           if the unpacking operation cannot be performed.
   */
  private byte[] unpack(Message message) throws JMSException, UnsupportedEncodingException {
    if(LOG.isDebugEnabled()) {
      LOG.debug("The default encoding value is:" + System.getProperty("file.encoding"));
      LOG.debug("The default encoding value from charset:" + Charset.defaultCharset());
    }
    
    String encoding = config.getParameter(ENCODING);
    if (message instanceof TextMessage) {
      // The text is re-encoded with the configured encoding, or the default charset when none is
      // set. pollTextMessagesFrom later decodes the bytes the same way.
      byte[] textBytes = encoding != null && encoding.length() > 0
          ? ( (TextMessage) message).getText().getBytes( encoding )
          : ( (TextMessage) message).getText().getBytes();
      if(LOG.isDebugEnabled()) {
        LOG.debug("calling the get bytes with encoding:"+encoding);
        LOG.debug("The text message before the encoding call:" + textBytes);
      }
      return textBytes;
    }
    else if (message instanceof BytesMessage) {
      byte[] bytes = new byte[BYTE_BUFFER_SIZE];
      byte[] buffer = new byte[0];
      int length;

      // readBytes returns -1 once the body is used up. The result grows by one copy per chunk. For
      // example, a 20000-byte body is read as 8192, 8192 and 3616 bytes, giving buffer lengths of
      // 8192, 16384 and 20000.
      while ((length = ( (BytesMessage) message).readBytes(bytes)) != -1) {
        byte[] temp = new byte[buffer.length + length];
        System.arraycopy(buffer, 0, temp, 0, buffer.length);
        System.arraycopy(bytes, 0, temp, buffer.length, length);
        buffer = temp;
      }
      return buffer;
    }

    error("Unable to unpack the JMS message since it is neither a Text message"
        + " nor a Bytes message.");
    // A null result is reported by the callers as an empty message, and the message is skipped.
    return null;
  }

}
