/*
 * Handles each incoming object by writing a fixed acknowledgement status into the shared
 * environment under the ack_status key, then logs how long that took; the object itself is never
 * inspected or passed on to a listener.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  <samp>
 * Set's the acknowledgement status in the environment for further processing
 * 
 * 		
 * Input:  object - NA 
 * </samp>
 */

public class GenerateAcknowledgement extends AbstractObjectProducer implements
	ObjectConsumer
{
	/** log writer. */
	public static Log log = LogFactory.getLog(GenerateAcknowledgement.class);

	/** ACK key. */
	public static final String ACK_STATUS = "ack_status";

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
	 */
	public void handle(Object object) throws InterfaceException
	{
		// The start time is taken before the write, so the logged duration covers only the
		// environment update.
		Date start_date = new Date();
		log.info("generateack Component starts :" + start_date);
		
		
		// Every call stores the same value, replacing any earlier entry under this key.
		getEnvironment().setEntry(	ACK_STATUS, "0000000");
		
		Date end_date = new Date();
		// The elapsed milliseconds come from the two Date readings; for example, readings of 1000
		// and 1003 give 3.
		long diff = end_date.getTime() - start_date.getTime();
		log.info("generateack Component cycle finished  :" + end_date
						+ " Total time taken is " + diff + " Milliseconds");
		
	}

}
