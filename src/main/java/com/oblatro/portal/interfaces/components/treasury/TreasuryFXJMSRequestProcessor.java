package com.oblatro.portal.interfaces.components.treasury;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Forwards each incoming object unchanged to the consumers.
 */
public class TreasuryFXJMSRequestProcessor extends AbstractObjectProducer
		implements ObjectConsumer
{
	/** This component's logger */
	private static final Logger LOG = LoggerFactory
			.getLogger (TreasuryFXJMSRequestProcessor.class);
	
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
		// Get the operation name
		final String operation = (String) getEnvironment().getEntry("TreasuryOperation");

		try 
		{
			// Pass the incoming object on unchanged
			fire(object);
		}
		catch (Exception e)
		{
			// Any failure from the consumers, including runtime exceptions and InterfaceException,
			// is logged and rethrown wrapped in a new InterfaceException.
			LOG.error("Failed to process message", e);
			throw new InterfaceException("Failed to process message", e);
		}
	}
}
