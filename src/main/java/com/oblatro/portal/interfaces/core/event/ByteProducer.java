package com.oblatro.portal.interfaces.core.event;

import com.oblatro.portal.interfaces.core.InterfaceException;

/**
 * This <code>ByteProducer</code> expects a dispatcher
 * to be registered.<br>
 * If some specific behavior are required between the producer and the consumer
 * the transaction used to achieve those should be created in the
 * <code>init</code> method of the producer.<br>
 * Since this component doesn't know the source of the actual data, the
 * producer implementation should call the producer method <code>hasConsumer</code>.
 */
public interface ByteProducer extends Producer {
	/**
	 * Fires the byte passed in parameter to all registered consumer.
	 * 
	 * @param aByte
	 *            The byte to dispatch, as an int; -1 means end of stream
	 * @throws InterfaceException
	 */
	void fire(int aByte) throws InterfaceException;

}
