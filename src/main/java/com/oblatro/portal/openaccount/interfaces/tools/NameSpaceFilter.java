/*
 * Takes an object, passes its string form and a configured prefix to Tools.removeTSUPrefix, and
 * fires whatever that returns with fire. init reads the prefix from the "prefix" configuration
 * property and must run before handle.
 */
package com.oblatro.portal.openaccount.interfaces.tools;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.tsu.util.common.Tools;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NameSpaceFilter extends AbstractObjectProducer implements ObjectConsumer{
	
	private static final Logger LOG = LoggerFactory.getLogger(NameSpaceFilter.class);
	private String prefix;
	private static final String PREFIX = "prefix";
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
	 */
	@Override
	public void handle(Object input) throws InterfaceException {
		Object newEvent;
		// Both branches compute the same value; the debug branch only logs the string before and
		// after. A null input fails at toString().
		if (LOG.isDebugEnabled())
		{
			LOG.debug("Name Space filter, input xmlString = " + input.toString());
			newEvent = Tools.removeTSUPrefix(input.toString(), prefix);
			LOG.debug("Name Space filter, output xmlString = " + newEvent.toString());
		}
		else
		{
			newEvent =  Tools.removeTSUPrefix(input.toString(), prefix);
		}
		fire(newEvent);
	}
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.interfaces.core.event.AbstractObjectProducer#init()
	 */
	@Override
	public void init() {
		prefix = getConfiguration().getProperty(PREFIX);
	}

}
