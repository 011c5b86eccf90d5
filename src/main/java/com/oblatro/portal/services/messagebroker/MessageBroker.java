package com.oblatro.portal.services.messagebroker;

import java.io.Serializable;

import javax.jms.JMSException;

import org.apache.turbine.services.TurbineServices;

/**
 * Message Broker singleton, accessed via <code>TurbineServices.getInstance().getService (MessageBrokerService.SERVICE_NAME)</code> call.
 * 
 */
public abstract class MessageBroker {

    /**
     * @param queueName
     * @return Serializable object
     * @throws JMSException
     */
    public static Object receive(String queueName)
	    throws JMSException {
	    		
    	  // The service is looked up on every call, and the registered implementation must
    	  // implement MessageBrokerService for the cast to succeed.
    	  return ((MessageBrokerService)TurbineServices.getInstance()
        		.getService(MessageBrokerService.SERVICE_NAME)).receive(queueName);
    }

    /**
     * @param object
     * @param queueName
     * @throws JMSException
     */
    public static void send (Serializable object, String queueName) 
throws JMSException {
    	
    	  ((MessageBrokerService)TurbineServices.getInstance()
        		.getService(MessageBrokerService.SERVICE_NAME)).send(object,queueName);
    }
}
