/*
 * Dispatches a CMEQ request object to a processing service method chosen at run time by name.
 * handle reads the method name from the environment entry TreasuryOperation and looks up a public
 * service method with that name whose one parameter has the object's exact type. It invokes that
 * method and passes the result to fire. Lookup and invocation failures are logged and rethrown as
 * InterfaceException, with the original exception kept as the cause.
 */
package com.oblatro.portal.interfaces.components.treasury;

import com.oblatro.portal.cash.beans.QuoteCMEQ;
import com.oblatro.portal.cash.beans.QuoteCMEQProjectedBalance;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.treasury.services.CMEQ.CMEQProcessing;
import com.oblatro.portal.treasury.services.CMEQ.CMEQProcessingService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TreasuryCMEQWSRequestProcessor extends AbstractObjectProducer
		implements ObjectConsumer
{
	/** This component's logger */
	private static final Logger LOG = LoggerFactory
			.getLogger (TreasuryCMEQWSRequestProcessor.class);
	
	/**
	 * Process the incoming request
	 * 
	 * @param object
	 *            object to process
	 * @throws InterfaceException
	 *             error if failed to process message
	 */
	public void handle (Object object) throws InterfaceException
	{
		// The entry must hold a non-null String naming a service method; a null name makes
		// getMethod throw NullPointerException, and no handler below catches that.
		final String operation = (String) getEnvironment().getEntry("TreasuryOperation");
		Object newObject = new Object();
		try 
		{
			CMEQProcessingService service = CMEQProcessing.getInstance();
			if (object instanceof QuoteCMEQ)
			{
				// getMethod matches parameter types exactly, so the service must declare
				// operation(QuoteCMEQ); the cast on the result throws ClassCastException if that
				// method returns another type.
				Method method = service.getClass().getMethod(operation, QuoteCMEQ.class);
				newObject = (QuoteCMEQ) method.invoke(service, (QuoteCMEQ) object);
			}
			else if (object instanceof QuoteCMEQProjectedBalance)
			{
				Method method = service.getClass().getMethod(operation, QuoteCMEQProjectedBalance.class);
				newObject = (QuoteCMEQProjectedBalance) method.invoke(service, (QuoteCMEQProjectedBalance) object);
			}
			fire(newObject);
		}
		catch (SecurityException e)
		{
			LOG.error("Failed to retrieve service method by name: " + operation, e);
			throw new InterfaceException("Failed to retrieve service method by name: " + operation, e);
		}
		catch (NoSuchMethodException e)
		{
			LOG.error("Failed to retrieve service method by name: " + operation, e);
			throw new InterfaceException("Failed to retrieve service method by name: " + operation, e);
		}
		catch (IllegalArgumentException e)
		{
			LOG.error("Failed to invoke service method: " + operation, e);
			throw new InterfaceException("Failed to invoke service method: " + operation, e);
		}
		catch (IllegalAccessException e)
		{
			LOG.error("Illegal access to service method: " + operation, e);
			throw new InterfaceException("Illegal access to service method: " + operation, e);
		}
		catch (InvocationTargetException e)
		{
			// The service method itself threw; its exception is the cause of e and is kept as the
			// cause of the InterfaceException.
			LOG.error("Failed to invoke service method: " + operation, e);
			throw new InterfaceException("Failed to invoke service method: " + operation, e);
		}
	}
}
