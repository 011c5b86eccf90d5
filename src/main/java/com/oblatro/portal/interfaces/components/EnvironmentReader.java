package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This component gets objects from the processing environment.
 * 
 * The following parameters are handled:
 * <dl>
 * <dt>isPropertyNameDynamic:</dt>
 * <dd>Optional parameter used to specify that the property name is dynamic or
 * static.<br>
 * Valid values:
 * <ul>
 * <li>true: The property name will be extracted from the environment</li>
 * <li>false (default): The property name is static</li>
 * </ul>
 * </dd>
 * 
 * <dt>propertyName:</dt>
 * <dd>Optional parameter containing either the static name of the property or
 * the dynamic name of the property (reference to the environment entry
 * containing the property name).</dd>
 * 
 * <dt>isFromProperty:</dt>
 * <dd>Optional parameter that specify if the object to fire in the next
 * component in the chain is the object in the environment having for name
 * <tt>propertyName</tt>. By default, the same object as the one received by
 * this component will be fired.</dd>
 * </dl>
 * 
 * 
 */
public class EnvironmentReader extends AbstractObjectProducer implements
		ObjectConsumer {
	/** Log object for this class. */
	private static final Logger LOG = LoggerFactory
			.getLogger(EnvironmentReader.class);

	/** Configuration parameter name. */
	private static final String SOURCE_IS_PROPERTY = "source.isProperty";

	/** Configuration parameter name. */
	private static final String IS_PROPERTY_NAME_DYNAMIC = "property.isDynamic";

	/** Configuration parameter name. */
	private static final String PROPERTY = "property.name";

	/**
	 * Whether the property name is read from the environment.
	 */
	protected boolean isPropertyNameDynamic;

	/**
	 * The property configuration parameter.
	 */
	protected String propertyName;

	/**
	 * The property configuration parameter specifying if the object fired is the
	 * property or not.
	 */
	protected boolean isFromProperty;

	/**
	 * Method to get the property name on the environment.
	 * 
	 * @return The name of the property to retrieve from the environment.
	 */
	private String getPropertyName() {
		// In dynamic mode propertyName is the key of an entry holding the real name. Example: with
		// propertyName "x" and entry x = "y", entry "y" is read. If entry x is missing, "x" itself
		// is used.
		String result = propertyName;
		if (isPropertyNameDynamic) {
			final Object object = getEnvironment().getEntry(propertyName);
			if (object != null) {
				result = object.toString();
			}
		}
		return result;
	}

	/**
	 * Method used to handle the incoming object.
	 * 
	 * @param object
	 *            The incoming object.
	 * 
	 * @throws InterfaceException
	 *             In case of error.
	 */
	@Override
	public void handle(final Object object) throws InterfaceException {
		// By default the incoming object passes through unchanged. With source.isProperty set, the
		// environment entry replaces it, and null is fired when that entry is absent.
		Object event = object;
		if (isFromProperty) {
			final String name = getPropertyName();
			event = getEnvironment().getEntry(name);
			if (LOG.isDebugEnabled()) {
				LOG.debug("About to fire event: " + event
						+ " retrieved from Environment from: " + name);
			}
		} else if (LOG.isDebugEnabled()) {
			LOG.debug("About to fire event: " + event);
		}
		fire(event);
	}

	/**
	 * Method used to initialize the component configuration.
	 */
	@Override
	public void init() {
		// Only the exact lowercase "true" turns a flag on; a missing value, or any other value
		// such as "TRUE", leaves it false.
		isPropertyNameDynamic = "true".equals(getConfiguration().getProperty(
				IS_PROPERTY_NAME_DYNAMIC));
		// Null when property.name is not configured.
		propertyName = getConfiguration().getProperty(PROPERTY);
		isFromProperty = "true".equals(getConfiguration().getProperty(
				SOURCE_IS_PROPERTY));
	}

}
