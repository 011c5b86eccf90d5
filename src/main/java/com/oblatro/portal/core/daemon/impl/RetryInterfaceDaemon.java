package com.oblatro.portal.core.daemon.impl;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.message.InterfaceMessage;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Resends stored interface messages whose status is 01 or 02 and whose retry count is below
 * retrycount (default 5). That limit is read once, when the class loads.
 */
public class RetryInterfaceDaemon implements Daemon {
	
	private static final Logger LOG = 
        LoggerFactory.getLogger(RetryInterfaceDaemon.class);
	
	
	
    /**
     * The logging prefix
     */
    private static final String LOG_PREFIX = "RetryInterface daemon: ";
    
    /**
     * Prefix of the daemon properties holding interface environment entries
     */
    private static final String INTERFACE_ENVIRONMENT = "interface.environment.";
    
    /**
     * Default charset property
     */
    private static final String ENCODING = "default.charset";
    /**
     * Interface retry count property
     */
    private static int retryCount =  JetspeedResources.getInt("retryinterfacedaemon.interface.retrycount", 5);

    /**
     * Interface product property
     */
    private static final String INTERFACE_PRODUCT = "retryinterfacedaemon.interface.product";

    /**
     * Environment entry holding the message to send
     */
    private static final String MESSAGE_OBJECT = "messageobject";

    /**
     * The configuration
     */
    private DaemonConfig config;

    /**
     * daemon entry
     */
    private DaemonEntry entry;

    /**
     * Result of daemon
     */
    private int result;

    /**
     * status of daemon
     */
    private int status;

    /**
     * The environment entries associated
     */
    private HashMap interfaceProperties;

    
    public DaemonConfig getDaemonConfig() {
        return config;
    }

    public DaemonEntry getDaemonEntry() {
        return entry;
    }

    public String getMessage() {
        return "Retry Interface Daemon message ";
    }

    public int getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Copies each "interface.environment.X" daemon parameter into interfaceProperties under key X,
     * for example "interface.environment.queue" becomes "queue". Null or empty values are skipped.
     */
    public void init(DaemonConfig aConfig, DaemonEntry anEntry) 
    {	    	
        config = aConfig;
        entry = anEntry;
        // Initialize the properties specific to this message format 
        interfaceProperties = new HashMap();
        
        // Iterate through the properties looking for interface.environment
        final Set daemonPropertiesSet = config.getKeys();
        final Iterator iterator = daemonPropertiesSet.iterator();
        while (iterator.hasNext())
        {
            // get the key
            final String key = iterator.next().toString();
           
            if (key.startsWith(INTERFACE_ENVIRONMENT))
            {
                final String environmentEntry = key.substring(INTERFACE_ENVIRONMENT.length());
                // Process the environment entry
                final String value = config.getParameter(key);
                if ((value != null) && (!"".equals(value)))
                {
                    // The value from the file
                    interfaceProperties.put(environmentEntry, value);                    
                } 
            }
        }
    }

    
    public void run()
    {
        // marks the daemon as running
        setResult(3);
        log("Entering daemon");
        // name of the interface used to resend the messages
        String interfaceName = JetspeedResources.getString(INTERFACE_PRODUCT);
        
        List list = null;
        
        try 
        {
            // A failed query is logged and leaves the list null, which ends the run without
            // sending anything, with result 2.
            list = selectTargetsForSending();
        } 
        catch (GTPException e1) 
        {
            LOG.error(LOG_PREFIX, e1);
            setResult(2);
        }

        if (list == null)
        {
            setStatus(2);
            return;
        }
        
        // Each message is sent on its own. An InterfaceException is logged and the loop moves on
        // to the next message. Other exceptions leave the loop.
        for (int i=0; i<list.size(); i++) 
        {	            
            try {
                InterfaceMessage messageObj = (InterfaceMessage)list.get(i);
                // retrieve the current interface
                final Interface intface = Interfaces.getInterface(interfaceName.trim());
                    
                final Environment environment = intface.getEnvironment();
                final Iterator keys = interfaceProperties.keySet().iterator();
                while (keys.hasNext())
                {
                    final String key = (String) keys.next();
                    environment.setEntry(key, interfaceProperties.get(key));
                }
                environment.setEntry(MESSAGE_OBJECT, messageObj);
                // finally, run the interface !
                intface.run(messageObj);
            } catch (InterfaceException exc) {
                LOG.error(LOG_PREFIX + exc);
            } 
        } //end of for
        setResult(1);
        setStatus(2);
    }

    public void setResult(int aResult) 
    {
        this.result = aResult;
    }

    public void setStatus(int aStatus) 
    {
        this.status = aStatus;
    }
    
    private void error(final String pMsg, final Exception pEx) 
    {
        LOG.error(LOG_PREFIX + pMsg, pEx);
    }

    private void log(final String pMsg) 
    {
        LOG.info(LOG_PREFIX + pMsg);
    }
    
    /**
     * Retrieves the interface messages that can still be retried
     * @return the list of messages to resend
     * @throws GTPException
     */
    private List selectTargetsForSending() throws GTPException 
    {

        final String SELECT_TARGETS_FOR_SENDING = "GTP_INTERFACE_MESSAGE_KEYS";

        Connection connection = null;
        PreparedStatement selectTargetsPrepStmt = null;
        ResultSet targetsResultSet = null;

        //Holds targets for sending
        try 
        {
            connection = PoolBrokerService.getConnection();
            // Newest messages come first, ordered by PROCESS_DTTM descending.
            final String selectMessageIDQuery = "SELECT MESSAGE_ID,RETRY_COUNT FROM " +
                                                SELECT_TARGETS_FOR_SENDING +
                                                "  WHERE RETRY_COUNT < ?" +" AND (STATUS = '01' OR STATUS = '02') ORDER BY PROCESS_DTTM DESC";

            //creates Prepared Statement object
            selectTargetsPrepStmt = connection.prepareStatement(selectMessageIDQuery);
            //Sets value in the PreparedStatment object at prticular index
            selectTargetsPrepStmt.setInt(1, retryCount);

            //Executes Statement
            targetsResultSet = selectTargetsPrepStmt.executeQuery();

            //Sets Dto into the object for further processing
            List targetsList = new ArrayList();
            while (targetsResultSet.next()) 
            {
                
                // Only the message id and retry count are loaded. Any other state must be filled
                // in by the interface.
                InterfaceMessage dtoObj = new InterfaceMessage();                
                
                dtoObj.setMessageId(targetsResultSet.getBigDecimal(1));     
                
                dtoObj.setRetryCount(targetsResultSet.getInt(2));
                targetsList.add(dtoObj);
            }//while

            LOG.info(LOG_PREFIX + targetsList);

            return targetsList;

        } //try
        catch (Exception exc) 
        {
            // Every failure, SQL or otherwise, reaches the caller as a GTPException.
            throw new GTPException(exc);
        }//catch
        finally 
        {
            // Errors while closing are logged and not thrown, so they never replace the returned
            // list or the exception already raised.
            try 
            {
                if (selectTargetsPrepStmt != null) 
                {
                    selectTargetsPrepStmt.close();
                }//if

                if (targetsResultSet != null) 
                {
                    targetsResultSet.close();
                }//if

                PoolBrokerService.releaseConnection(connection);
            }//try
            catch (Exception exc) 
            {
                LOG.error(LOG_PREFIX + exc);
            }//catch
        }// finally
    }//selectTargetsForSending
}
