package com.oblatro.portal.interfaces.incoming;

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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * This class defines the JMS message receiver for Acknowledgement
 *
 */
public class JMSAcknowledgementReceiver extends AbstractObjectProducer implements ObjectConsumer
{

  /**
   * Logger object
   */
  private static final Logger LOG = LoggerFactory.getLogger (JMSAcknowledgementReceiver.class);
	
  /**
   * Size of the byte buffer.
   */
  private static final int BYTE_BUFFER_SIZE = 8192;

  /**
   * The name of the context environment property which defines the output filename.
   */
  private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";	
	
  /**
   * The name of the configuration property which defines the initial context factory name.
   */
  private static final String INITIAL_CONTEXT_FACTORY = "initialContextFactory";
	
  /**
   * The name of the configuration property which defines the provider URL.
   */
  private static final String PROVIDER_URL = "providerURL";
	
  /**
   * The name of the configuration property which defines the connection factory name.
   */
  private static final String FACTORY = "factory";
  
  /**
   * The name of the configuration property which defines the queue name.
   */
  private static final String QUEUE = "queue";  
	
  /**
   * The name of the configuration property which defines the user name.
   */
  private static final String USER = "user";
	
  /**
   * The name of the configuration property which defines the password.
   */
  private static final String PASSWORD = "password";
  
  /**
   * The name of the configuration property which defines the secondary connection factory name.
   */
  private static final String SECONDARY_FACTORY = "secondary.factory";
  
  /**
   * The name of the configuration property which defines the secondary queue name.
   */
  private static final String SECONDARY_QUEUE = "secondary.queue";
  
  /**
   * The name of the configuration property which defines the secondary user name.
   */
  private static final String SECONDARY_USER = "secondary.user";
	
  /**
   * The name of the configuration property which defines the secondary password.
   */
  private static final String SECONDARY_PASSWORD = "secondary.password";
	
  /**
   * The name of the configuration property which defines the encoding.
   */
  private static final String ENCODING = "encoding";
  
 /**
  * The name of the receiver timeout property.
  */
  private static final String TIMEOUT = "timeout";
  
  /**
   * The name of the configuration property which indicates if failsafe mechanism is enabled
   */
  private static final String ENABLE_FAILSAFE = "failsafe";
  
  /**
   * The name of the configuration property which indicates if timestamp is added to failsafe file
   */
  private static final String ENABLE_TIMESTAMP = "failsafe.timestamp";
  
  /**
   * The name of the configuration property which defines the max retry failure.
   */
  private static final String MAXRETRYFAILURE = "maxretryfailure";
  
  /**
   * Failsafe enabled or not.
   */
  private boolean failsafe;
  
  /**
   * If the timestamp is added to failsafe filename.
   */
  private boolean timestamp;
	  
  /**
   * The initial context name.
   */
  private static final String COMPONENT_CONTEXT = "jndi.componentconetxt";

	
  /**
   * Receives the message matching the correlation ID found in the environment
   * and passes it to the listeners.
   * 
   * @param  paramObject 
   *         the object to be passed to one or more listeners.
   *
   * @throws InterfaceException 
   */
	@Override
	public void handle (Object paramObject) throws InterfaceException 
	{
		// Check environment for correlation ID
		   String correlationID = (String) getEnvironment().getEntry("correlationID");
		   // A missing correlation ID is not an error. Nothing is received, nothing is fired and
		   // no failsafe runs; only a warning is logged.
		   if (correlationID != null)
		   {
		      LOG.info("About to receive the XML message with correlation ID: " + correlationID);
		      
		      // This is read before the receive so the failsafe below can use it. The entry must
		      // be present, because toString is called on it directly.
		      String filename = getEnvironment().getEntry(FILENAME_ENVIRONMENT_PROPERTY).toString();
		      if(LOG.isDebugEnabled())
		    	  LOG.debug("To receive XML message with correlationID: " + correlationID);
		      
		      // Each checked failure first fires the failsafe when it is enabled, then is wrapped
		      // in an InterfaceException. An InterfaceException from receive passes through
		      // without the failsafe.
		      try
		      {
		        receive(correlationID);
		      } 
		      catch (UnsupportedEncodingException e)
		      {
		        if(failsafe)
		          failsafe(filename, correlationID);
		        
		        LOG.error("UnsupportedEncodingException: ", e);
		        throw new InterfaceException("Check encoding parameter.", e);
		      } 
		      catch (NamingException e)
		      {
		        if(failsafe)
		          failsafe(filename, correlationID);
		        
		        LOG.error("NamingException: ", e);
		        throw new InterfaceException("JNDI error.", e);
		      } 
		      catch (JMSException e)
		      {
		        if(failsafe)
		        	failsafe(filename, correlationID);
		        
		        // The linked provider exception is logged, not the JMSException itself.
		        LOG.error("a JMS error has occured", e.getLinkedException());
		        throw new InterfaceException("JMS error.", e);
		      } 
		    }
		    else
		    {
		      LOG.warn("There is no message to receive.");
		    }
	}

	 
	
	/**
	 * Reads the failsafe settings from the configuration.
	 */
	@Override
	public void init() 
	{
		// Only the exact string "true" enables a flag. A missing property, "TRUE" or "yes" leave
		// it false.
		failsafe = "true".equals(getConfiguration().getProperty(ENABLE_FAILSAFE));
		
		timestamp = "true".equals(getConfiguration().getProperty(ENABLE_TIMESTAMP));
		  
	}

	
	
	/**
	 * @param  filename
	 * 		   the filename.
	 * @param message the incoming message 
	 *
	 * @throws InterfaceException 
	 */
	private void failsafe(String filename, String message) throws InterfaceException
	  {
	    // With timestamps on and a filename known, the time is appended, so "ack.xml" at 123 ms
	    // gives "ack.xml.123", and with no filename the name is the time alone, e.g. "123". With
	    // timestamps off the configured filename is kept as it is.
	    String fileNameWithTime = !timestamp ? filename : filename != null ? new StringBuilder(filename).append('.').append(System.currentTimeMillis()).toString() : new StringBuilder().append(System.currentTimeMillis()).toString();
	    // This overwrites the shared environment entry, so every later reader of this environment
	    // sees the new name.
	    getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, fileNameWithTime);
		// What is fired here is the correlation ID, not a received message.
		fire(message);
	  }

	
	


	  /**
	   * Returns the JNDI context.
	   * 
	   *
	   * @throws NamingException 
	   */
	  private Context getContext() throws NamingException
	  {
	    String initialContextFactory = getConfiguration().getProperty(INITIAL_CONTEXT_FACTORY);
	    String providerURL = getConfiguration().getProperty(PROVIDER_URL);
	    String componentContext = JetspeedResources.getString(COMPONENT_CONTEXT);
	    // An explicit context is built only when both the factory and the URL are non-empty. In
	    // that case the component-context setting is ignored.
	    if (initialContextFactory != null && initialContextFactory.length() > 0 && providerURL != null && providerURL.length() > 0)
	    {
	    	Hashtable properties = new Hashtable();
	    	
	      properties.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY, initialContextFactory);
	      properties.put(javax.naming.Context.PROVIDER_URL, providerURL);
	      
	      LOG.info("About to create the initial Context from the initial Context factory: " + initialContextFactory);
	      LOG.info("About to create the initial Context from the provider URL: " + providerURL);
	      
	      return new InitialContext(properties);
	    }
	    
	    Context context = new InitialContext();
	    // Only the exact value "true" switches to the component environment subcontext.
	    if ("true".equals(componentContext))
	    {
	    	Context envContext = (Context) context.lookup("java:/comp/env");
	      return envContext;
	    }
	    
	    return context;
	  }
	  
	  
	  /**
		   * Retrieves the list of Connection configurations from the properties file
		   * 
		   * @return ArrayList<HashMap> -dynamically constructed list of Connection configurations
		   */  
		  private ArrayList<HashMap<String, String>> getQConfiguration()
		  {
			  ArrayList<HashMap<String, String>> listofQConfig = new ArrayList<HashMap<String,String>>(); 
			  HashMap<String, String> primaryQConfig = new HashMap<String, String>();
			
			  String factoryName =getConfiguration().getProperty(FACTORY); 
			  String queueName = getConfiguration().getProperty(QUEUE);
			  String user = getConfiguration().getProperty(USER);
			  String password = getConfiguration().getProperty(PASSWORD);
			  
			  // These keys are the ones receive reads back. Renaming one on either side yields
			  // null for that setting.
			  primaryQConfig.put("factory", factoryName);
			  primaryQConfig.put("queue", queueName);
			  primaryQConfig.put("user", user);
			  primaryQConfig.put("password", password);
			  // The primary entry is always added, even when its properties are absent, so the
			  // list is never empty and the primary comes first.
			  listofQConfig.add(primaryQConfig);
			  
			  
			  String secFactoryName = getConfiguration().getProperty(SECONDARY_FACTORY);
			  HashMap<String, String> secQConfig = null; 
			  // A secondary is added only when its factory name is non-empty. Its queue, user and
			  // password are taken as they are, even if missing.
			  if(secFactoryName != null && !"".equals(secFactoryName))
			  {
				  secQConfig= new HashMap<String, String>();
				  String secQueueName = getConfiguration().getProperty(SECONDARY_QUEUE);
				  String secUser = getConfiguration().getProperty(SECONDARY_USER);
				  String secPassword = getConfiguration().getProperty(SECONDARY_PASSWORD);
				  
				  secQConfig.put("factory", secFactoryName);
				  secQConfig.put("queue", secQueueName);
				  secQConfig.put("user", secUser);
				  secQConfig.put("password", secPassword);
				  listofQConfig.add(secQConfig);
				  
			  }
			  return listofQConfig;
		  }

		  /**
		   * Receives the message from the Queue.
		   * 
		   * @param  correlationID
		   * 		the correlation ID of the expected message
		   *
		   * @throws UnsupportedEncodingException 
		   * @throws InterfaceException 
		   * @throws NamingException 
		   * @throws JMSException 
		   */
		  private void receive(String correlationID) throws UnsupportedEncodingException, InterfaceException, NamingException, JMSException
		  {
		    String encoding = getConfiguration().getProperty(ENCODING);
		    String strRetryFailure = getConfiguration().getProperty(MAXRETRYFAILURE);
		    
		    ArrayList<HashMap<String, String>> listofQConfig = getQConfiguration();
		    ArrayList<HashMap<String, String>> originalQConfig = new ArrayList<HashMap<String, String>>(listofQConfig);
			  
		    
		    // A missing retry setting counts as 0, which still allows one attempt per
		    // configuration. A non-numeric value throws NumberFormatException.
		    int maxRetryCount = Integer.parseInt(strRetryFailure == null ? "0" : strRetryFailure);
		  	    
		    Context envContext = getContext();
		    try
		    {
		    // This is a 1-based position, stored after an earlier successful receive on this
		    // environment.
		    Integer selectedConfiguration = (Integer) getEnvironment().getEntry("selectedConfiguration");
		    if(selectedConfiguration !=null) //configuration has been retained
		    {
		    	LOG.debug("The selected configuration number is " + selectedConfiguration);
		    	LOG.debug("The list and sequence of configurations, before prioritizing  is " + listofQConfig);
		    	// The list and the retained position are passed to prioritizeConfiguration before
		    	// any attempt. The position stored later refers to the list as built, before prioritizing.
		    	InterfaceUtil.prioritizeConfiguration(listofQConfig, selectedConfiguration);
		    	LOG.debug("The list and sequence of configurations, after prioritizing  is " + listofQConfig);
		    }

		    boolean bFailure = false;
		    
		    int iteration = 0;
		    // retryCount runs across all configurations, so the limit for configuration n is n *
		    // maxRetryCount. With maxRetryCount 3, the first configuration is tried until the
		    // count reaches 3 and the second until it reaches 6, three attempts each. With 0, each
		    // configuration gets one attempt.
		    int retryCount = 0;
		    
		  	for (HashMap<String, String> qConfig:listofQConfig)
			  {
		  		iteration++;
		  		// This repeats on the same configuration until it is flagged as failed; success
		  		// leaves the method. Retries follow at once with no pause.
		  		do {
		  			bFailure = false;
		  			try
		  			{
		  				// An UnsupportedEncodingException or InterfaceException from this call is
		  				// not caught here. It ends the loop at once, and no further configuration
		  				// is tried.
		  				receive(correlationID, qConfig.get("factory"), qConfig.get("queue"), qConfig.get("user"), qConfig.get("password"), encoding, envContext);
		  				// A timeout also counts as success here, because the inner receive fires a
		  				// placeholder instead of throwing.
		  				getEnvironment().setEntry("selectedConfiguration", originalQConfig.indexOf(qConfig) + 1);
		  				LOG.debug("The executed configuration number is " + iteration);
		  				return;
		  			}
		  			catch (JMSException e)
		  			{
		  				retryCount++;
		  				if(retryCount >= iteration * maxRetryCount)
		  				{
		  					bFailure = true;
		  					// Only a failure of the last configuration is rethrown. Earlier
		  					// failures fall through to the next entry.
		  					if (iteration ==listofQConfig.size())
		  					{
		  						LOG.error("a JMS error has occured", e.getLinkedException());
		  						throw e;
		  						
		  					}
		  				}
		  			}
		  			catch(NamingException nex)
		  			{
		  				// A naming error is not retried. The count is raised to this
		  				// configuration's limit, so the next configuration still gets its full
		  				// maxRetryCount.
		  				retryCount = iteration * maxRetryCount;
		  				bFailure = true;
		  				if (iteration == listofQConfig.size())
		  				{
		  					LOG.error("an error occured", nex);
		  					throw nex;
		  				}
		  			}
		  			
		  		} while (!bFailure);
		  	}
		    }
		    finally
		    {
		      try
		      {
		        envContext.close();
		      }
		      catch (NamingException e)
		      {
		        LOG.warn("Unable to close the JNDI context.", e);
		      }
		    }
		  		
		  }
		  
		  /**
		    * Retrieves the message from the Queue.
		    * 
		    * @param  correlationID
		    *           the correlation ID of the expected message
		    * @param  factoryName 
		    *          the JNDI name of the Connection Factory
		    * @param  queueName 
		    *          the JNDI name of the Queue
		    * @param user
		    *          the user name.
		    * @param password
		    *          the Queue password.
		    * @param encoding
		    *          the encoding.
		    * @param envContext
		    *          the JNDI context.
		    *
		    * @throws NamingException
		    * @throws JMSException
		    * @throws InterfaceException 
		    */
		   private void receive(String correlationID, String factoryName, String queueName, String user, String password, String encoding, Context envContext) throws NamingException, JMSException, UnsupportedEncodingException, InterfaceException
		   {
		     Connection qConnection = null;
		     Session qSession = null;
		     MessageConsumer qReceiver = null;
		     try
		     {
		         
		    	LOG.info("About to retrieve Connection Factory: " + factoryName);
		        ConnectionFactory qFactory = (ConnectionFactory) envContext.lookup(factoryName);

		        // Receives the xml message from the queue.
		        LOG.info("About to receive the xml message from the Queue: " + queueName);
		        Queue queue = (Queue) envContext.lookup(queueName);
		        
		        if(user != null && user.length() > 0)
		        {
		            LOG.debug("About to open a connection from the user: " + user);
		            qConnection = qFactory.createConnection(user, (password == null) ? "" : password);
		        }
		        else
		        {
		          qConnection = qFactory.createConnection();
		        }
		        
		        LOG.info("Starting queue connection");
		        // The connection is started before the consumer is created, since a stopped
		        // connection delivers no messages to receive.
		        qConnection.start();
		        
		        // The session is non-transacted with AUTO_ACKNOWLEDGE, so a message is
		        // acknowledged once receive returns it, even if later processing throws.
		        qSession = qConnection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		        
		        	// Set the message selector for the Correlation ID, quotes escaped
			          String msgSelector = "JMSCorrelationID = '" + "ID:"+correlationID.replace("'", "''") + "'";
			          // The selector matches "ID:" plus the correlation ID, with single quotes
			          // doubled so the value stays one string literal. For example, "ab'c" gives
			          // JMSCorrelationID = 'ID:ab''c'.
			          LOG.info("Message Selector: " + msgSelector);
			          qReceiver = qSession.createConsumer(queue,msgSelector);
		        
		        // The timeout is in milliseconds and must be configured. A missing or non-numeric
		        // value throws NumberFormatException, and 0 makes receive wait with no limit.
		        int receiveTimeout = Integer.parseInt(getConfiguration().getProperty(TIMEOUT));
		        LOG.info("Receiver timeout: " + receiveTimeout);
		        
		        
		        Message message = qReceiver.receive(receiveTimeout);
		        if (message != null)
		        {
		          LOG.info("Message successfully received from the Queue: " + queueName);
		          // unpack returns null for message types other than text and bytes, and that null
		          // is fired as it is.
		          String xml = unpack(message);
		          fire(xml);
		          
		        } 
		        else
		        {
		          LOG.info("Message not received from the Queue: " + queueName);
		          // On timeout a placeholder element is fired instead, so listeners get exactly
		          // one object per successful call.
		          fire("<no_message_received />");
		          
		        }
		        
		      }

		     catch (NamingException e)
		     {
		    	 LOG.error("JNDI exception", e);
		       throw e;
		     }
		    
		     catch (JMSException e)
		     {
		    	   LOG.error("a JMS error has occured", e.getLinkedException());
		    	   throw e;
		     }
		      finally
		      {
		        // Each resource is closed in its own try, consumer then session then connection,
		        // so one failing close does not skip the others. Close errors are only logged,
		        // never thrown, so they cannot replace the original exception.
		        JMSException lastException = null;
		        try
		        {
		          if (qReceiver != null)
		          {
		            qReceiver.close();
		          } 
		        } 
		        catch (JMSException e)
		        {
		        	  LOG.error("Unable to close the Receiver.", e.getLinkedException());
		          lastException = e;
		        } 
		        try
		        {
		          if (qSession != null)
		          {
		            qSession.close();
		          } 
		        } 
		        catch (JMSException e)
		        {
		        	LOG.error("Unable to close the Session.", e.getLinkedException());
		          lastException = e;
		        } 
		        try
		        {
		          if (qConnection != null)
		          {
		            qConnection.close();
		          } 
		        } 
		        catch (JMSException e)
		        {
		            LOG.error("Unable to close the Connection.", e.getLinkedException());

		          lastException = e;
		        } 
		        if (lastException != null)
		        {
		          // Only the last close failure reaches GTPException.log; earlier ones appear only
		          // in the log above.
		          GTPException.log("Unable to close the Connection.", lastException);
		        }
		      }
		    }
	  
	// Unpacks the string from the Message.
	   private String unpack(Message message) throws JMSException
	   {
	     LOG.info("Unpacking the message");
	     String xml = null;
	     
	     // The message is a TextMessage.
	     if (message instanceof TextMessage)
	     {
	 
	       xml = ((TextMessage) message).getText();
	     } 
	     // The message is a BytesMessage.
	     else if (message instanceof BytesMessage)
	     {
	       // The bytes are read in 8192-byte chunks, and the growing buffer is copied on each
	       // chunk. For example, 20000 bytes arrive as 8192, 8192 and 3616.
	       byte[] bytes = new byte[BYTE_BUFFER_SIZE];
	       byte[] buffer = new byte[0];
	       int length;
	       
	       // Reads the bytes buffer.
	       while ((length = ((BytesMessage) message).readBytes(bytes)) != -1)
	       {
	         byte[] temp = new byte[buffer.length + length];
	         System.arraycopy(buffer, 0, temp, 0, buffer.length);
	         System.arraycopy(bytes, 0, temp, buffer.length, length);
	         buffer = temp;
	       }
	       // The encoding comes from the global resources, not from the interface configuration
	       // property of the same name that receive reads.
	       String encoding = JetspeedResources.getString(ENCODING);
	       if (encoding != null && encoding.length() > 0)
	       {
	         try
	         {
	           xml = new String(buffer, encoding);
	         } 
	         catch (UnsupportedEncodingException e)
	         {
	        	 LOG.error ("Error while unpacking the message.", e);
	           // An unsupported encoding yields null rather than an exception.
	           xml = null;
	         }
	       } 
	       else
	       {
	         // Without a configured encoding, the platform default charset decodes the bytes.
	         xml = new String(buffer);
	       }
	     }
	     
	     return xml;
	   }
	   
	   
}
