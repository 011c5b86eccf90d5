/*
 * Runs an embedded ActiveMQ broker in the application and offers simple queue send and receive on
 * top of it. init builds the broker from service configuration, persists messages through a JDBC
 * adapter on the pooled data source, points temporary storage at a directory resolved under the
 * web application, starts the broker and then creates an in-VM connection factory. send and
 * receive both use that factory, so they need init to have succeeded first. Each send or receive
 * opens its own connection and transacted session, commits, and closes the connection in a finally
 * block, while shutdown stops the broker if one exists.
 */
package com.oblatro.portal.services.messagebroker;

import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.File;
import java.io.Serializable;

import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.store.jdbc.JDBCPersistenceAdapter;
import org.apache.activemq.store.jdbc.Statements;
import org.apache.activemq.store.kahadb.plist.PListStore;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ActiveMQMessageBrokerService
 * 
 */
public class ActiveMQMessageBrokerService extends TurbineBaseService implements MessageBrokerService {
    
	/**
	 * LOG
	 */
	private final static Logger LOG = LoggerFactory.getLogger(ActiveMQMessageBrokerService.class);
    
    /**
     * broker
     */
    private BrokerService broker;
    
    /**
     * connection factory
     */
    private ActiveMQConnectionFactory connectionFactory;
    
    private static final String BROKER_KEY = "broker.key"; 
    private static final String BROKER_DEFAULT_VALUE = "portal"; 
    /**
     * Configuration key for the prefix put on the names of the broker's JDBC tables, GTP_ by
     * default.
     */
    private static final String TABLE_PREFIX_KEY = "table.prefix"; 
    private static final String TABLE_PREFIX_DEFAULT_VALUE = "GTP_"; 
    
    /**
     * configuration key for MQ temporary storage directory
     */
    private static final String TEMP_PROPERTY_KEY = "temp.directory.key"; 
    /**
     * configuration default value for MQ temporary storage directory
     */
    private static final String TEMP_DIRECTORY_DEFAULT_VALUE = "temp.directory"; 
  
    /**
     * Starts the embedded broker with JDBC persistence and creates the connection factory
     */
    public void init() throws InitializationException {
    	
    	LOG.info("About to initialize ActiveMQ Message Broker Service");
    	
        // Once a broker object exists, later calls do nothing; a failed attempt clears it so
        // init can be retried.
        if (broker == null) {
        	broker = new BrokerService();
	            
	        try {
	            //default value
	            String brokerName =  getConfiguration().getString(BROKER_KEY, BROKER_DEFAULT_VALUE);
	            broker.setBrokerName(brokerName);
	            broker.addConnector("vm://" + brokerName);
	            broker.setSchedulerSupport(false);
	            broker.setUseJmx (false);
	            // No JVM shutdown hook is registered, so stopping the broker relies on shutdown()
	            // or the failure path of init.
	            broker.setUseShutdownHook (false);
	            broker.setPersistent (true);
	           
	            // Jdbc persistence
	            JDBCPersistenceAdapter jdbc = new JDBCPersistenceAdapter();
	            jdbc.setBrokerService(broker);
	            jdbc.setDataSource(PoolBrokerService.getDataSource());
	            // The adapter does not create its tables at startup, so tables with the configured
	            // prefix are expected to exist already in the database behind the pooled data
	            // source.
	            jdbc.setCreateTablesOnStartup(false);
	        
	            // Configurable table name prefix
	            Statements stats = new Statements();
	            stats.setTablePrefix(getConfiguration().getString(TABLE_PREFIX_KEY, TABLE_PREFIX_DEFAULT_VALUE));
	            jdbc.setStatements(stats);
	            broker.setPersistenceAdapter(jdbc);
	        
	            // temporary storage
	            String tmpProperty = getConfiguration().getString(TEMP_PROPERTY_KEY,TEMP_DIRECTORY_DEFAULT_VALUE) ;
	            // A failure here is only logged, leaving the broker's default temporary storage in
	            // place, and init goes on to start the broker.
	            try {
		            File tmp = new File (Turbine.getRealPath(JetspeedResources.getString(tmpProperty)));
		            PListStore tempDataStore = new PListStore();
		            tempDataStore.setDirectory(tmp);
		            broker.setTempDataStore(tempDataStore);
		            broker.setTmpDataDirectory(tmp);
		    	} catch (Exception e) {
		    		LOG.error (new StringBuilder().append("Failed to initialize temporary storage from: ").
		    				   append(JetspeedResources.getString(tmpProperty)+", will use default ActiveMQ configuration").toString(),e);
		    	}
	            // Starting after every setter has run means the broker comes up with this
	            // configuration.
	            broker.start();
	            
	            // Create a ConnectionFactory
	            connectionFactory = new ActiveMQConnectionFactory("vm://"+brokerName+"?create=false");  
	            // The service is marked initialized only once the broker is running and the
	            // factory exists.
	            setInit(true);
	            LOG.info("ActiveMQ Message Broker Service initialized");
	        } catch (Exception e) {
	        	// Stopping here releases what a partly started broker holds; errors from stop are
	        	// logged at debug level and dropped so the original cause is the one rethrown.
	        	setInit(false);
	        	LOG.error ("Unable to initialize ActiveMQ Message Broker Service", e);
	        	try {
	        		broker.stop();
	        	} catch (Exception ignore) {
	        		LOG.debug("ignoring error ", ignore);
	        	}
	        	broker = null;
	        	throw new InitializationException("Unable to initialize ActiveMQ Message Broker Service", e);
	        } 
		}
    }
    
    /**
     * @see com.oblatro.portal.services.messagebroker.MessageBrokerService#receive(java.lang.String)
     */
    public Object receive(String queueName) throws JMSException {
        QueueConnection connection = null;

        try {
    			connection = connectionFactory.createQueueConnection();
    			connection.start();
			// In a transacted session the acknowledge mode argument is ignored; the received
			// message leaves the queue when commit is called.
			QueueSession session = connection.createQueueSession (true, Session.AUTO_ACKNOWLEDGE);
			Queue destination = session.createQueue (queueName);
			MessageConsumer consumer = session.createReceiver (destination);
			// Waits at most 1000 ms; if nothing arrives msg is null, and unpack returns that null
			// because it matches neither message type, so the caller gets null.
			Message msg = consumer.receive(1000);
			// The commit happens before unpacking, so the message is already consumed when its
			// content is read.
			session.commit();
			
			// Unpack result
			Object result = unpack(msg);
        	if (LOG.isDebugEnabled()) {
        	    LOG.debug(new StringBuilder().append("Queue: ").
        		      append(queueName).append(", message polled: ").
        		      append(result).toString());
        	}
        	consumer.close();
            	session.close();
            	return result;
          } catch (JMSException e) {
        	LOG.error(new StringBuilder().append(
        		  "An error occured while retrieving mesage from Queue: ").
        		  append(queueName).toString(), e);
        	// The exception is logged and rethrown unchanged; the finally block still closes the
        	// connection.
        	throw e;
          } finally {
            	// Closing the connection also closes its sessions and consumers, which covers
            	// paths where they were not closed explicitly.
            	try {
                	if (connection != null) {
                    	connection.close();
                	}
            	} catch (Exception ignore) {
                    LOG.debug("ignoring error ",ignore);
            	}
        }
    }
    
    /**
     * @see com.oblatro.portal.services.messagebroker.MessageBrokerService#send(java.io.Serializable, java.lang.String)
     */
    public void send(Serializable object, String queueName)
		    throws JMSException {
		QueueConnection connection = null;
		try {
		    connection = connectionFactory.createQueueConnection();
		    connection.start ();
		    // Transacted session, so the message reaches the queue only when commit runs; if an
		    // exception occurs first, nothing is delivered.
		    QueueSession session = connection.createQueueSession (true, Session.AUTO_ACKNOWLEDGE);
		    Queue destination = session.createQueue (queueName);
		    QueueSender producer = session.createSender (destination);
		    // PERSISTENT delivery has the broker store the message through the JDBC adapter so it
		    // survives a broker restart.
		    producer.setDeliveryMode (DeliveryMode.PERSISTENT);
		    // A String becomes a TextMessage and any other Serializable an ObjectMessage; sending
		    // "abc" lets receive return "abc" as a String.
		    Message message = pack(session, object);
		    producer.send (message);
		    
		    if (LOG.isDebugEnabled()) {
		    	LOG.debug(new StringBuilder().append("Queue: ").
		    		  append(queueName).append(", message sent: ").
		    		  append(object).toString());
		    }
		    		    
		    // Commit session
		    session.commit();
		    
		    // Clean up
		    session.close();
		} catch (JMSException e) {
		    LOG.error(new StringBuilder().
			      append("An error occured while retrieving mesage from Queue: ").
			      append(queueName).toString(), e);
		    throw e;
		} finally {
		    try {
			if (connection != null) {
			    connection.close();
			}
		    } catch (Exception ignore) {
                LOG.debug("ignoring error", ignore);
		    }
		}
    }
    
    
    public void shutdown() {
    	// Turbine's base shutdown runs first; broker is null when init never ran or failed, in
    	// which case there is nothing to stop.
    	super.shutdown();
    	if (broker != null) {
    		try {
    			broker.stop();
    		} catch (Exception ex) {
    			LOG.debug("ignoring error ", ex);
    		}
    	}
    }
    
    /**
     * @param session
     * @param object
     * @return text message for strings, object message otherwise
     * @throws JMSException 
     */
    private Message pack(Session session, Serializable object) throws JMSException {
    	if (object instanceof String) {
    		return session.createTextMessage ((String)object);
    	} 
    	return session.createObjectMessage(object);    	
    }
    
    /**
     * @param  message
     * @return Serializable object
     * @throws JMSException 
     */
    private Object  unpack(Message message) throws JMSException {
    	// Reverses pack: a text message yields its String, an object message its deserialized
    	// object, and any other message, or null, is returned as it is.
    	if(message  instanceof TextMessage) {
    		return ((TextMessage)message).getText ();
    	} else if (message instanceof ObjectMessage) {
    		return ((ObjectMessage)message).getObject ();
    	} else {
    		return message;
    	}
    }
}
