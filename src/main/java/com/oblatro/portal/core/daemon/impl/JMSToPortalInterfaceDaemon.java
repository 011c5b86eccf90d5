/*
 * Drains one JMS queue and passes each message to a portal interface. A second queue is tried only
 * when the first cannot be read. init stores the daemon config and entry, collects
 * interface.environment.* parameters and reads the runonlyonmaster flag; run needs init first,
 * because every resource key is built from the entry name. run builds up to two queue
 * configurations from JetspeedResources keys of the form "daemon.<entry name>.<key>", then reads
 * messages until receive times out. Each non-empty message is unpacked to text, its ids are logged
 * and it may be backed up to a file. It is then sent, by its content, to an interface whose
 * environment is filled from config; a failed import can be copied to an error directory.
 */
package com.oblatro.portal.core.daemon.impl;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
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
 * Keeps per-run state in instance fields set by init and run. Only lastFileStamp is static, so it
 * is shared by every instance in the class loader.
 */
public class JMSToPortalInterfaceDaemon implements Daemon {

    private static final Logger LOG = LoggerFactory
            .getLogger(JMSToPortalInterfaceDaemon.class);

    /**
     * Daemon config parameter read without the "daemon.<name>." prefix; only the exact value
     * "true" enables it.
     */
    private static final String RUNONLYONMASTERCONSTANT = "runonlyonmaster";

    /**
     * Chunk size used when reading a BytesMessage; the message can be any length, because chunks
     * are appended until readBytes returns -1.
     */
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

    private static final String INTERFACE_PRODUCT = "interface.product";

    private static final String INTERFACE_SWIFT = "interface.swift";
    
    private static final String INTERFACE_SWIFT_ACK = "interface.swift.acknowledgement";

    private static final String BACKUP_DIRECTORY = "backup.directory";

    private static final String BACKUP_EXTENSION = "backup.extension";

    private static final String FAILSAFE_MODE = "failsafe";

    private static final String FAILSAFE_DIRECTORY = "error.directory";

    /**
     * Prefix of daemon config keys whose remainder becomes an interface environment entry name;
     * the trailing dot is stripped along with it.
     */
    private static final String INTERFACE_ENVIRONMENT = "interface.environment.";

    /**
     * Appended after "daemon.<name>." like the other keys; the value is the receive timeout in
     * milliseconds, 3000 when unset.
     */
    private static final String RECEIVE_TIMEOUT = "jmstogtpinterface.receive.timeout";

    private static final String INTERFACE_BANKS = "interface.banks";
    
    private static final String INTERFACE_BACKOFFICE_TYPE = "interface.backoffice";
    
    /**
     * Global key, read without the daemon prefix; "true" makes getContext return the
     * java:/comp/env subcontext of the default InitialContext.
     */
    private static final String COMPONENT_CONTEXT  = "jndi.componentconetxt";
    
    private DaemonConfig config;

    private DaemonEntry entry;

    /**
     * Set to 3 on entry to run and to 1 on leaving; when run returns early on a non-master
     * instance, it stays 3.
     */
    private int result;
    
    /**
     * Defaults to false, so the daemon runs on every instance unless init finds runonlyonmaster
     * set to "true".
     */
    private boolean runOnlyOnMaster;

    /**
     * Changed only through setStatus; nothing in this class reads it except getStatus.
     */
    private int status;

    /**
     * Maps an environment entry name to its value, e.g. key "interface.environment.region" gives
     * entry "region". Filled once by init and copied into every interface environment by
     * importProduct.
     */
    private HashMap interfaceProperties;

    /**
     * Last stamp handed out by nextFileStamp; shared by all instances and only touched inside that
     * synchronized method.
     */
    private static long lastFileStamp;

    public DaemonConfig getDaemonConfig() {
        return this.config;
    }

    public DaemonEntry getDaemonEntry() {
        return this.entry;
    }

    public String getMessage() {
        return "JMS to GTP Daemon - JMS Queue Receiver";
    }

    public int getResult() {
        return this.result;
    }

    public int getStatus() {
        return this.status;
    }

    public void init(DaemonConfig aConfig, DaemonEntry anEntry) {
        this.config = aConfig;
        this.entry = anEntry;

        // Collect the interface environment entries from the daemon configuration
        interfaceProperties = new HashMap();
        // Scans every key of the daemon config; keys that lack the environment prefix are ignored
        // here.
        Set daemonPropertiesSet = config.getKeys();
        Iterator iterator = daemonPropertiesSet.iterator();

        while (iterator.hasNext()) {
            String key = iterator.next().toString();

            if (key.startsWith(INTERFACE_ENVIRONMENT)) {
                String environmentEntry = key.substring(INTERFACE_ENVIRONMENT
                        .length());
                String value = config.getParameter(key);

                // Null and empty values are dropped, so a blank entry never reaches an interface
                // environment.
                if (value != null && !"".equals(value)) {
                    interfaceProperties.put(environmentEntry, value);
                }
            }
        }
        
        
        String runonlyonmaster=	aConfig.getParameter(RUNONLYONMASTERCONSTANT);
        // Matching is case-sensitive: "TRUE" or "yes" leave runOnlyOnMaster false.
        if(!StringUtils.isEmpty(runonlyonmaster) && "true".equals(runonlyonmaster)){
        	runOnlyOnMaster=true;
        }
    }

    public void run() {
        // Marks the run as in progress until the final setResult(1).
        setResult(3);
        log("Entering daemon");
        
        if(LOG.isDebugEnabled()){
        	LOG.debug("running only on master "+runOnlyOnMaster);
        }
        // Slave instances leave at once when the flag is set; nothing is polled and the result
        // keeps its in-progress value.
        if(runOnlyOnMaster && !Instance.isMasterInstance()){
        	LOG.info("Slave instance. not running the JMSToPortalInterfaceDaemon. leaving the daemon.");
        	return;
        }
        
        // The list holds zero, one or two entries; the primary queue comes first when it is
        // complete.
        ArrayList<HashMap<String, String>> listofQConfig = getQConfiguration();

        if(listofQConfig.size() > 0){
            try{
                pollMessagesFrom(listofQConfig);
            }catch (NamingException e) {
                error("Error in processing ", e);
            }catch (JMSException e) {
                // Logs the provider's linked exception rather than the JMSException itself; the
                // exception is not rethrown, so the run still ends with result 1.
                error("Error in processing ", e.getLinkedException());
            }
        }else{
           // Reached when neither a complete primary nor a secondary factory is configured; the
           // list printed is then empty.
           error( "Unable to poll the JMS Queue from the Queue configuration from the :"+listofQConfig);
        }
                 
        log("Leaving daemon");
        // Reached after a naming or JMS failure as well, because run catches those failures
        // itself.
        setResult(1);
    }

    public void setResult(int aResult) {
        this.result = aResult;
    }

    public void setStatus(int aStatus) {
        this.status = aStatus;
    }

    private void error(final String message) {
        JMSToPortalInterfaceDaemon.LOG.error(new StringBuilder(JMSToPortalInterfaceDaemon.LOG_PREFIX).append(message).toString());
    }

    
    /**
     * Same as the one-argument form but also logs the exception and its stack trace.
     */
    private void error(final String message,final Exception e){
        JMSToPortalInterfaceDaemon.LOG.error(new StringBuilder(JMSToPortalInterfaceDaemon.LOG_PREFIX).append(message).toString(),e);    
    }

    /**
     * Writes the message to the configured error directory.
     * 
     * @param message
     */
    private void failsafe(final String message) {
        // Reads daemon.<name>.error.directory, defaulting to an empty string, and writes the
        // message there with the same naming and encoding as a backup.
        final String directory = JetspeedResources.getString(
                new StringBuilder(JMSToPortalInterfaceDaemon.CONFIG_PREFIX).append(getDaemonEntry().getName())
                        .append('.').append(JMSToPortalInterfaceDaemon.FAILSAFE_DIRECTORY).toString(), "");
        fileWrite(message, directory);
    }

    /**
     * @param message
     * @param directory
     */
    private void fileWrite (final String message,final String directory) {
        try{
                        
            // Each file gets a distinct name from nextFileStamp, so two messages written in the
            // same millisecond do not overwrite each other.
            final String fileName = new StringBuilder("JMS_").append(nextFileStamp()).toString();
            // Extension comes from daemon.<name>.backup.extension, so backups and failsafe copies
            // share the same extension and differ only by directory.
            final String fileExtension = new StringBuilder(".").append(JetspeedResources.getString(
                    new StringBuilder(JMSToPortalInterfaceDaemon.CONFIG_PREFIX).append(getDaemonEntry().getName())
                            .append('.').append(JMSToPortalInterfaceDaemon.BACKUP_EXTENSION).toString())).toString();
            final File completedFile = new File(new StringBuilder(String.valueOf(directory)).append(File.separator).append(fileName)
                    .append(fileExtension).toString());
            final OutputStream out = new BufferedOutputStream(new FileOutputStream(completedFile));
            // Bytes are written in daemon.<name>.encoding, or
            // DefaultResourceProvider.CLIENT_CHARSET when that key is unset.
            final String encoding = JetspeedResources.getString(new StringBuilder(JMSToPortalInterfaceDaemon.CONFIG_PREFIX)
                    .append(getDaemonEntry().getName()).append('.').append(JMSToPortalInterfaceDaemon.ENCODING)
                    .toString(), DefaultResourceProvider.CLIENT_CHARSET);
            // The stream is closed in finally so that the file handle is released even when the
            // write fails.
            try{
                out.write(message.getBytes(encoding));
            }finally{
                out.close();
            }
            completedFile.createNewFile();
            log(new StringBuilder("message backed up in : ").append(directory).toString());
        }catch (IOException e) {
            LOG.error(new StringBuilder(JMSToPortalInterfaceDaemon.LOG_PREFIX).append("Unable to write the file : ").append(
                    message).append(" to the directory: ").append(directory).toString(), e);
        }
    }

    /**
     * Returns a strictly increasing millisecond stamp. With clock 1000 and last stamp 1000 it
     * returns 1001; if the clock then reads 1005 it returns 1005.
     */
    private static synchronized long nextFileStamp() {
        lastFileStamp = Math.max(System.currentTimeMillis(), lastFileStamp + 1);
        return lastFileStamp;
    }

    /**
     * Builds the JNDI context used to look up both the connection factory and the queue.
     */
    private Context getContext () throws NamingException {
        final String initialContextFactory = JetspeedResources.getString(new StringBuilder(CONFIG_PREFIX).append(
                getDaemonEntry().getName()).append('.').append(JMSToPortalInterfaceDaemon.INITIAL_CONTEXT_FACTORY)
                .toString());
        final String providerURL = JetspeedResources.getString(new StringBuilder(JMSToPortalInterfaceDaemon.CONFIG_PREFIX)
                .append(getDaemonEntry().getName()).append('.').append(JMSToPortalInterfaceDaemon.PROVIDER_URL)
                .toString());
        final String componentContext = JetspeedResources.getString(COMPONENT_CONTEXT);
        
        // An explicit context factory and provider URL are used only when both are non-empty;
        // otherwise the default InitialContext environment applies.
        if (initialContextFactory != null && initialContextFactory.length() > 0 && providerURL != null
                && providerURL.length() > 0){
            final Hashtable properties = new Hashtable();
            properties.put(Context.INITIAL_CONTEXT_FACTORY, initialContextFactory);
            properties.put(Context.PROVIDER_URL, providerURL);
            log(new StringBuilder("About to create the initial Context from the initial Context factory: ").append(
                    initialContextFactory).toString());
            log(new StringBuilder("About to create the initial Context from the provider URL: ").append(providerURL)
                    .toString());
            return new InitialContext(properties);
        }else{
            Context context=new InitialContext();
            // Only the exact string "true" switches to the component environment; any other value
            // returns the root context.
            if("true".equals(componentContext)){
            	
            	return (Context)context.lookup("java:/comp/env");
            }else{
            	return context;
            }
        }

    }

    /**
     * @return ArrayList<HashMap<String, String>> Returns an ArrayList of hashmap containing the properties of the Q's
     */
    private ArrayList<HashMap<String, String>> getQConfiguration() {

        // Entries map the keys factory, queue, user and password to their configured values; user
        // and password may be null.
        ArrayList<HashMap<String, String>> listofQConfig = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> primaryQConfig = new HashMap<String, String>();

        final String factoryName = JetspeedResources
                .getString(new StringBuilder(JMSToPortalInterfaceDaemon.CONFIG_PREFIX).append(
                        getDaemonEntry().getName()).append('.').append(JMSToPortalInterfaceDaemon.FACTORY).toString());
        final String queueName = JetspeedResources.getString(new StringBuilder(JMSToPortalInterfaceDaemon.CONFIG_PREFIX)
                .append(getDaemonEntry().getName()).append('.').append(JMSToPortalInterfaceDaemon.QUEUE).toString());
        final String user = JetspeedResources.getString(new StringBuilder(JMSToPortalInterfaceDaemon.CONFIG_PREFIX)
                .append(getDaemonEntry().getName()).append('.').append(JMSToPortalInterfaceDaemon.USER).toString());
        final String password = JetspeedResources.getString(new StringBuilder(JMSToPortalInterfaceDaemon.CONFIG_PREFIX)
                .append(getDaemonEntry().getName()).append('.').append(JMSToPortalInterfaceDaemon.PASSWORD).toString());
        primaryQConfig.put(JMSToPortalInterfaceDaemon.FACTORY, factoryName);
        primaryQConfig.put(JMSToPortalInterfaceDaemon.QUEUE, queueName);
        primaryQConfig.put(JMSToPortalInterfaceDaemon.USER, user);
        primaryQConfig.put(JMSToPortalInterfaceDaemon.PASSWORD, password);
        // The primary entry is added only when both factory and queue names are non-empty.
        if (factoryName != null && factoryName.length() > 0 && queueName != null && queueName.length() > 0){
            listofQConfig.add(primaryQConfig);
        }

        final String secFactoryName = JetspeedResources.getString(new StringBuilder(JMSToPortalInterfaceDaemon.CONFIG_PREFIX)
                .append(getDaemonEntry().getName()).append('.').append(JMSToPortalInterfaceDaemon.SECONDARY_FACTORY)
                .toString());
        HashMap<String, String> secQConfig = null;
        // The secondary entry depends only on the secondary factory; its queue name is not
        // checked. Without a complete primary it becomes the first and only entry.
        if (secFactoryName != null && !"".equals(secFactoryName)){
            secQConfig = new HashMap<String, String>();

            final String secQueueName = JetspeedResources.getString(new StringBuilder(JMSToPortalInterfaceDaemon.CONFIG_PREFIX)
                    .append(getDaemonEntry().getName()).append('.').append(JMSToPortalInterfaceDaemon.SECONDARY_QUEUE)
                    .toString());
            final String secUser = JetspeedResources.getString(new StringBuilder(JMSToPortalInterfaceDaemon.CONFIG_PREFIX)
                    .append(getDaemonEntry().getName()).append('.').append(JMSToPortalInterfaceDaemon.SECONDARY_USER)
                    .toString());
            final String secPassword = JetspeedResources.getString(new StringBuilder(JMSToPortalInterfaceDaemon.CONFIG_PREFIX)
                    .append(getDaemonEntry().getName()).append('.').append(JMSToPortalInterfaceDaemon.SECONDARY_PASSWORD)
                    .toString());
            secQConfig.put(JMSToPortalInterfaceDaemon.FACTORY, secFactoryName);
            secQConfig.put(JMSToPortalInterfaceDaemon.QUEUE, secQueueName);
            secQConfig.put(JMSToPortalInterfaceDaemon.USER, secUser);
            secQConfig.put(JMSToPortalInterfaceDaemon.PASSWORD, secPassword);

            listofQConfig.add(secQConfig);
        }

        return listofQConfig;
    }

    /**
     * Selects the interface matching the message and runs it.
     * 
     * @param xml
     * @param jmsMessageID
     * @param iterationCounter
     * @throws InterfaceException
     */
    private void importProduct (final String xml,final String jmsMessageID,final  int iterationCounter) throws InterfaceException{
        // Routing keys are read from the daemon config without the "daemon.<name>." prefix, unlike
        // the JetspeedResources keys used elsewhere.
        String interfaceName = "";

        // Identify the original product; event confirmations get no interface
        if (xml.indexOf("{108:") != -1){
            // "{108:" is tested first, so a message that also contains "{1:" or "{2:" still goes
            // to the acknowledgement interface.
            interfaceName = config.getParameter(JMSToPortalInterfaceDaemon.INTERFACE_SWIFT_ACK);
        }else if (xml.indexOf("{2:") != -1 || xml.indexOf("{1:") != -1){
            interfaceName = config.getParameter(JMSToPortalInterfaceDaemon.INTERFACE_SWIFT);
        }else if(xml.indexOf("<EventConfirmation") < 0){
            // A message containing "<EventConfirmation" and none of the earlier markers leaves
            // interfaceName empty. It is then skipped without an error, after any backup already
            // written.
            interfaceName = config.getParameter(JMSToPortalInterfaceDaemon.INTERFACE_PRODUCT);
        }

        // Instantiate the interface
        if (interfaceName != null && !"".equals(interfaceName)){
            // The interface comes from Interfaces.getInterface; its environment is filled before
            // run is called.
            final Interface anInterface = Interfaces.getInterface(interfaceName);
            // Instantiate the interface environment
            final Environment environment = anInterface.getEnvironment();

            // Set all the required environment entries of the interface
            environment.setEntry("language", JetspeedResources.getString("locale.default.language"));

            // The 1-based position of the queue in the configuration list: 1 for the first entry,
            // 2 for the secondary when a primary exists.
            environment.setEntry("iterationPriority", iterationCounter);

            String banks = config.getParameter(JMSToPortalInterfaceDaemon.INTERFACE_BANKS);
            if (banks != null)
            {
                // The comma list becomes a List; commons-lang split treats adjacent commas as one,
                // so "A,,B" gives [A, B].
                environment.setEntry("banks", Arrays.asList(StringUtils.split(banks, ',')));
            }
            
            // Uses "CASH" when interface.backoffice is null or empty.
            final String bo_type = config.getParameter(JMSToPortalInterfaceDaemon.INTERFACE_BACKOFFICE_TYPE);
            if(StringUtils.isNotEmpty(bo_type)){
                environment.setEntry("bo_type",bo_type );            	
            }
            else{
                environment.setEntry("bo_type","CASH" );
            }
            
            // Copied after the fixed entries, so an interface.environment entry named language,
            // banks, bo_type or iterationPriority replaces them. The JMS message id is set
            // afterwards and cannot be replaced this way.
            final Iterator iterator = interfaceProperties.keySet().iterator();

            while (iterator.hasNext()){
                String key = iterator.next().toString();
                environment.setEntry(key, interfaceProperties.get(key));
            }

            // Add the JMS Message ID to the environment
            environment.setEntry("jmsmessageID", jmsMessageID);

            // Actually run the interface (throws an InterfaceException)
            anInterface.run(xml);
            // Logged only when the interface ran; skipped messages produce no log line here.
            log("message successfully imported.");
        }

    }

    /**
     * Writes at info level with the daemon prefix.
     */
    private void log(final String message) {
        LOG.info(new StringBuilder(JMSToPortalInterfaceDaemon.LOG_PREFIX).append(message).toString());
    }

    /**
     * Polls the configured queues in turn, retrying each one until it fails, and stops at the first queue that is
     * read successfully.
     * 
     * @param listofQConfig
     * @throws NamingException
     * @throws JMSException
     */
    private void pollMessagesFrom (final ArrayList<HashMap<String, String>> listofQConfig) throws NamingException,
            JMSException{
        // iteration is the 1-based index of the queue being tried; retryCount accumulates across
        // all queues.
        int iteration = 0;
        int retryCount = 0;
        // One JNDI context serves every queue; a NamingException raised here goes straight to run
        // without any retry.
        final Context jndiContext = getContext();
        boolean bFailure = false;

        final String strRetryFailure = JetspeedResources.getString(
                new StringBuilder(JMSToPortalInterfaceDaemon.CONFIG_PREFIX).append(getDaemonEntry().getName()).append('.').append(
                        JMSToPortalInterfaceDaemon.MAXRETRYFAILURE).toString());
        // An unset maxretryfailure counts as 0, which moves on after the first failure of each
        // queue.
        final int maxRetryCount = Integer.parseInt(strRetryFailure == null ? "0" : strRetryFailure);

        for (HashMap<String, String> qConfig : listofQConfig){
            iteration++;

            do{
                bFailure = false;
                try{
                    pollMessagesFrom(qConfig.get(JMSToPortalInterfaceDaemon.FACTORY), qConfig
                            .get(JMSToPortalInterfaceDaemon.QUEUE), qConfig.get(JMSToPortalInterfaceDaemon.USER), qConfig
                            .get(JMSToPortalInterfaceDaemon.PASSWORD), jndiContext, iteration);
                    // Ends polling as soon as one queue has been read to its timeout, so later
                    // queues are read only after earlier ones fail.
                    return;

                }catch (JMSException je) {
                    retryCount++;
                    // The threshold grows with the queue index. With maxretryfailure 2, the
                    // primary gets attempts 1 and 2 and the secondary attempts 3 and 4 before the
                    // last failure is rethrown. Retries follow immediately, with no pause.
                    if (retryCount >= (iteration * maxRetryCount)){
                        bFailure = true;
                        // Only a failure of the last queue is rethrown; an earlier queue's failure
                        // just moves the loop on, having already been logged by the inner method.
                        if (iteration == listofQConfig.size()){
                            error("a JMS error has occured", je.getLinkedException());
                            throw je;
                        }
                    }
                }catch (NamingException nex) {
                    // A naming failure uses up this queue's full share at once. With
                    // maxretryfailure 2 the count becomes 2 on the primary, leaving the secondary
                    // two attempts before reaching 4.
                    retryCount = iteration * maxRetryCount;
                    bFailure = true;
                    if (iteration == listofQConfig.size()){
                        error("Naming exception occured", nex);
                        throw nex;
                    }
                }

            }while (!bFailure);

        }
    }

    /**
     * Reads one queue until receive times out. Both JNDI and JMS failures are logged and rethrown
     * so that the caller can count retries.
     */
    private void pollMessagesFrom (final String factoryName,final String queueName,final String user,final String password,final Context envContext, final int iterationCounter)
            throws NamingException, JMSException{
        Connection qConnection = null;
        Session qSession = null;
        MessageConsumer qReceiver = null;

        try{
            // Retrieve the connection factory (from the application server JNDI)
            log(new StringBuilder("About to retrieve Connection Factory: ").append(factoryName).toString());
            // factoryName and queueName are JNDI names resolved in the given context, not
            // provider-level names.
            final ConnectionFactory qFactory = (ConnectionFactory) envContext.lookup(factoryName);

            // Get the destination queue (messages are retrieved from this queue)
            log(new StringBuilder("About to receive the incoming xml message from the Queue: ").append(queueName)
                    .toString());
            final Queue queue = (Queue) envContext.lookup(queueName);

            // Create the connection, authenticated when a user is configured
            if (user != null && user.length() > 0){
                // A configured user with no password authenticates with an empty password.
                qConnection = qFactory.createConnection(user, password == null ? "" : password);
            }else{
                qConnection = qFactory.createConnection();
            }

            // Create a session this is non transactional but the Auto ACK
            // mode is used
            qConnection.start();
            // With a non-transacted AUTO_ACKNOWLEDGE session, each message is acknowledged when
            // receive returns. A failed import is therefore not redelivered; the backup or
            // failsafe file is its only copy.
            qSession = qConnection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            qReceiver = qSession.createConsumer(queue);

            // Read messages from the queue
            int receiveTimeout = JetspeedResources.getInt(new StringBuilder(JMSToPortalInterfaceDaemon.CONFIG_PREFIX).append(
                    getDaemonEntry().getName()).append('.').append(JMSToPortalInterfaceDaemon.RECEIVE_TIMEOUT).toString(), 3000);
            Message message;
            // The loop ends only when no message arrives within the timeout, so the queue is
            // drained until it stays idle that long.
            while ((message = qReceiver.receive(receiveTimeout)) != null){
                
                // Retrieve and log the message contents
                final String xml = unpack(message);

                // unpack returns null for unsupported message types or encodings; such messages
                // land in the empty-message branch and are dropped.
                if (xml != null && xml.length() > 0){
                    trace(xml);

                    // Back up the message
                    final String directory = JetspeedResources.getString(new StringBuilder(JMSToPortalInterfaceDaemon.CONFIG_PREFIX)
                            .append(getDaemonEntry().getName()).append('.').append(JMSToPortalInterfaceDaemon.BACKUP_DIRECTORY)
                            .toString());
                    // The backup is written before the import, so it exists even when the
                    // interface fails.
                    if (directory != null && directory.length() > 0){
                        fileWrite(xml, directory);
                    }

                    // Import message
                    try{
                        importProduct(xml, message.getJMSMessageID(), iterationCounter);
                    }catch (InterfaceException e) {
                        // Only the exact value "true" of daemon.<name>.failsafe enables the
                        // error-directory copy.
                        if ("true".equals(JetspeedResources.getString(new StringBuilder(JMSToPortalInterfaceDaemon.CONFIG_PREFIX)
                                .append(getDaemonEntry().getName()).append('.').append(JMSToPortalInterfaceDaemon.FAILSAFE_MODE)
                                .toString()))){
                            failsafe(xml);
                        }
                        // The exception is logged and the loop goes on to the next message; an
                        // interface failure never ends polling.
                        LOG.error("An error occured during the incoming interface.", e);
                    }
                }else{
                    // Log and skip the empty message
                    error("Cannot import an empty message");
                }
            }
            log(new StringBuilder("There is no more message in the queue: ").append(queueName).toString());
        }catch (NamingException e) {
            error("a JNDI error has occured", e);
            // Rethrown after logging so the outer method counts the failure and may retry or
            // switch queues; messages already received stay acknowledged.
            throw e;
        }catch (JMSException e) {
            error("a JMS error has occured", e.getLinkedException());
            throw e;
        }finally{
            // Each close runs in its own try block, in reverse order of creation, so one failure
            // does not leave later resources open.
            try{
                if (qReceiver != null){
                    qReceiver.close();
                }
            }catch (JMSException e) {
                error("Unable to close the Sender.", e.getLinkedException());
            }
            try{
                if (qSession != null){
                    qSession.close();
                }
            }catch (JMSException e) {
                error("Unable to close the Session.", e.getLinkedException());
            }
            try{
                if (qConnection != null){
                    qConnection.close();
                }
            }catch (JMSException e) {
                error("Unable to close the Connection.", e.getLinkedException());
            }
        }
    }

    /**
     * Logs the length and the ref_id, tnx_id and bo_ref_id found in the message.
     * 
     * @param xml
     */
    private void trace (final String xml) {
        // indexOf returns -1 when the tag is absent, making i equal 7, so i > 7 means the tag was
        // found. For "<ref_id> R1 </ref_id>" the text up to the next '<' is trimmed to "R1".
        int i = xml.indexOf("<ref_id>") + 8;
        final String ref_id;
        if (i > 7){
            ref_id = xml.substring(i, xml.indexOf('<', i)).trim();
        }else{
            ref_id = "#undefined#";
        }

        i = xml.indexOf("<tnx_id>") + 8;
        final String tnx_id;
        if (i > 7){
            tnx_id = xml.substring(i, xml.indexOf('<', i)).trim();
        }else{
            tnx_id = "#undefined#";
        }

        // The tag is 11 characters long, so absence gives 10 and the test is i > 10.
        i = xml.indexOf("<bo_ref_id>") + 11;
        final String bo_ref_id;

        if (i > 10){
            bo_ref_id = xml.substring(i, xml.indexOf('<', i)).trim();
        }else{
            bo_ref_id = "#undefined#";
        }
        log(new StringBuilder("About to import the xml message (length: ").append(xml.length()).append(
                ") bearing the ref_id: ").append(ref_id).append(", tnx_id: ").append(tnx_id).append(
                " and bo_ref_id: ").append(bo_ref_id).toString());
    }

    /**
     * Decides of the message type and processes it to return it as a string
     * 
     * @param message
     * @return a String, or null if the message cannot be unpacked
     */
    private String unpack (final Message message) throws JMSException{
        // The text of a TextMessage is returned as is and may be null.
        if (message instanceof TextMessage){
            return ((TextMessage) message).getText();
        }else if (message instanceof BytesMessage){
            // Read bytes into a string!
            byte[] bytes = new byte[JMSToPortalInterfaceDaemon.BYTE_BUFFER_SIZE];
            byte[] buffer = new byte[0];
            byte[] temp;
            int length;

            while ((length = ((BytesMessage) message).readBytes(bytes)) != -1){
                temp = new byte[buffer.length + length];
                System.arraycopy(buffer, 0, temp, 0, buffer.length);
                System.arraycopy(bytes, 0, temp, buffer.length, length);
                buffer = temp;
            }

            // The daemon-prefixed key used when writing files, else the global "encoding" key.
            // When both are unset, the platform default charset decodes the bytes.
            final String encoding = JetspeedResources.getString(new StringBuilder(CONFIG_PREFIX)
                    .append(getDaemonEntry().getName()).append('.').append(ENCODING).toString(),
                    JetspeedResources.getString(ENCODING));
            if (encoding != null && encoding.length() > 0){
                try{
                    return new String(buffer, encoding);
                }catch (UnsupportedEncodingException e) {
                    error(new StringBuilder("The specified encoding: ").append(encoding).append(
                            " is not supported, abort process.").toString());
                    return null;
                }
            }
            // No encoding is configured, so the platform default charset decodes the bytes.
            return new String(buffer);
        }else{
            // Any other message type, such as a map or object message, is logged and yields null.
            error("Unable to unpack the JMS message since it is neither a Text message nor a Bytes message.");
        }

        return null;
    }
}
