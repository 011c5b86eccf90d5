/*
 * Records why an interface error happened. For an InterfaceErrorEvent, it stores the text of the
 * error's cause's cause under ack_error in the environment and logs how long the step took. Other
 * objects are only logged.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.InterfaceErrorEvent;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is use to track error and store ack error on the environment.
 * 
 * 
 */
public class ErrorTracker extends AbstractObjectProducer implements
		ObjectConsumer {

	/**
	 * This is the environment key that holds the recorded error text.
	 */
	private static final String ackerror = "ack_error";

	public static Log log = LogFactory.getLog(ErrorTracker.class);

	/**
	 * {@inheritDoc}
	 * 
	 * Stores the cause of the error in the environment.
	 * 
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
	 */
	public void handle(final Object object) throws InterfaceException {
		log.info(ErrorTracker.class + "Inside handle() method");
		if (object instanceof InterfaceErrorEvent) {
			final Date startDate = new Date();
			log.info("ErrorTracker Component starts :" + startDate);
			final InterfaceErrorEvent interfaceerror = (InterfaceErrorEvent) object;
			// The code goes two levels below the event's error. Throwable.toString gives the class
			// name followed by ": message" when a message exists.
			final String errorCause = interfaceerror.getError().getCause()
					.getCause().toString();
			getEnvironment().setEntry(ackerror, errorCause);
			final Date endDate = new Date();
			// The elapsed time in milliseconds is the difference between the two Date timestamps.
			final long duration = endDate.getTime() - startDate.getTime();
			log.info("ErrorTracker Component cycle finished  :" + endDate
					+ " Total time taken is " + duration + " Milliseconds");
		}
	}
}
