package com.oblatro.portal.interfaces.components.treasury;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JMS response transformer for the Treasury FX application.
 */
public class TreasuryFXJMSResponseTransformer extends AbstractObjectProducer
		implements ObjectConsumer
{
	/** This component's logger */
	private static final Logger LOG = LoggerFactory
			.getLogger (TreasuryFXJMSResponseTransformer.class);

	/**
	 * Process the incoming request
	 * 
	 * @param object
	 *            object to process
	 * @throws InterfaceException
	 *             error if failed to process message
	 */
	@Override
    public void handle (Object object) throws InterfaceException
	{
		try 
		{
			// Fire the response object on to the consumers
			fire(object);
		}
		catch (Exception e)
		{
			// Catches every exception raised by the consumers, so an InterfaceException from
			// downstream is wrapped a second time; callers only ever see InterfaceException.
			LOG.error("Failed to process message", e);
			throw new InterfaceException("Failed to process message", e);
		}
	}
}
