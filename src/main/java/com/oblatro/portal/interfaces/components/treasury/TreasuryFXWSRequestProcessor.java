/*
 * Dispatches an FX request object to a treasury processing service method named at run time.
 * handle fetches the FX service from TreasuryProcessingServiceFactory and reads the method name
 * from the environment entry TreasuryOperation. It picks the parameter type from the object's
 * class: CashProductBean with a retry as Quote, or StandingInstructions. It then invokes the
 * method by reflection and passes the result to fire. Lookup, invocation and service-creation
 * failures are logged and rethrown as InterfaceException.
 */
package com.oblatro.portal.interfaces.components.treasury;

import com.oblatro.portal.cash.beans.CashProductBean;
import com.oblatro.portal.cash.beans.Quote;
import com.oblatro.portal.cash.beans.StandingInstructions;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.treasury.services.TreasuryProcessingService;
import com.oblatro.portal.treasury.services.TreasuryProcessingServiceException;
import com.oblatro.portal.treasury.services.TreasuryProcessingServiceFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TreasuryFXWSRequestProcessor extends AbstractObjectProducer
		implements ObjectConsumer
{
	/** This component's logger */
	private static final Logger LOG = LoggerFactory
			.getLogger (TreasuryFXWSRequestProcessor.class);
	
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
		Object newObject = new Object();
		
		try 
		{
			// The service is fetched on every call, before the object's type is checked; a factory
			// failure goes to the TreasuryProcessingServiceException handler at the end.
			TreasuryProcessingService service = TreasuryProcessingServiceFactory.getService(TreasuryProcessingServiceFactory.SERVICETYPE.FX);
			if (object instanceof CashProductBean)
			{
				try 
				{
					// getMethod matches parameter types exactly, so this finds only a public
					// method declared with a CashProductBean parameter, not one taking a more
					// specific type.
					Method method = service.getClass().getMethod(operation, CashProductBean.class);
					newObject = (CashProductBean) method.invoke(service, (CashProductBean) object);
				}
				catch (NoSuchMethodException e)
				{
					LOG.error(e.getMessage(), e);
					// Fallback for an object that is also a Quote: the lookup is retried with
					// Quote as the parameter type. Exceptions from this retry or its invoke are
					// not caught here and reach the outer handlers.
					if (object instanceof Quote)
					{
						Method method = service.getClass().getMethod(operation, Quote.class);
						newObject = (Quote) method.invoke(service, (Quote) object);
					}
					else
					{
						// Rethrown so the outer NoSuchMethodException handler wraps it; because it
						// was already logged above, it appears twice in the log.
						throw e;
					}
				}
			}
			else if (object instanceof StandingInstructions)
			{
				Method method = service.getClass().getMethod(operation, StandingInstructions.class);
				newObject = (StandingInstructions) method.invoke(service, (StandingInstructions) object);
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
			LOG.error("Failed to invoke service method: " + operation, e);
			throw new InterfaceException("Failed to invoke service method: " + operation, e);
		} catch (TreasuryProcessingServiceException e) {
			LOG.error("Failed to retrieve service for : FX ", e);
			throw new InterfaceException("Failed to retrieve service for : FX " + operation, e);
		}
	}
}
