package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

/**
 * Last component of an interface that SynchronousInterfaceService runs: keeps the answer it receives (the outside
 * service's JSON that the handler before it fires) as the environment entry SYNC_JSON_RESPONSE, which
 * SynchronousInterfaceService.process returns to its caller.
 */
public class SynchronousResponseWriter extends AbstractObjectProducer implements ObjectConsumer
{
	@Override
	public void init() throws InitializationException
	{
	}

	@Override
	public void handle(Object object) throws InterfaceException
	{
		getEnvironment().setEntry("SYNC_JSON_RESPONSE", object == null ? null : object.toString());
		fire(object);
	}
}
