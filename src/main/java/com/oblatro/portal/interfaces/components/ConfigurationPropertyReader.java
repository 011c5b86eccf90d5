package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extracts a property value from the configuration file. The property name is
 * located in a subconfiguration. Once the value is read it is fired as an
 * object event to subscribers.
 * 
 */
public class ConfigurationPropertyReader extends AbstractObjectProducer implements ObjectConsumer {
	/** A logger for debugging. */
	private static final Logger LOG = LoggerFactory.getLogger(ConfigurationPropertyReader.class);

	/** The name of the property to read from the configuration. */
	private static final String PROPERTY = "property";

	/**
	 * Looks up the property pointer value, and returns the configuration value.
	 * 
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
	 */
	@Override
	public void handle(final Object object) throws InterfaceException {
		// The configured property wins, and the incoming object's text is used only when the
		// property is absent. If both are null, null is fired.
		String value = getConfiguration().getProperty(PROPERTY);
		if (value == null && object != null) {
			value = object.toString();
		}
		if (LOG.isDebugEnabled()) {
			LOG.debug("About to send event: " + value);
		}
		fire(value);
	}
}
