package com.oblatro.portal.services.messagebroker;

import java.io.Serializable;

import javax.jms.JMSException;

/**
 * MessageBrokerService 
 * Provides work queue sender and receiver functionality.
 */
public interface MessageBrokerService {

    /**
     * Key used by MessageBroker to find the implementation; receive may return null when no
     * message arrives within the implementation's wait.
     */
    public static final String SERVICE_NAME = "MessageBrokerService";

    /**
     * @param queueName
     * @return Serializable object
     * @throws JMSException
     */
    public Object receive(String queueName) throws JMSException;

    /**
     * @param object
     * @param queueName
     * @throws JMSException
     */
    public void send(Serializable object, String queueName) throws JMSException;
}
