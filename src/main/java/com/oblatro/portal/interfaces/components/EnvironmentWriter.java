package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

/**
 * This component stores objects into the processing environment.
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
 * containing the property name). The property name can not be null.</dd>
 * </dl>
 * 
 * 
 */
public class EnvironmentWriter extends AbstractObjectProducer implements
		ObjectConsumer {

	/**
	 * Configuration parameter name.
	 */
	private static final String IS_PROPERTY_NAME_DYNAMIC = "property.isDynamic";

	/**
	 * Configuration parameter name.
	 */
	private static final String PROPERTY = "property.name";

	/**
	 * Configuration parameter name.
	 */
	private static final String CLASS_NAME = "class.name";

	/**
	 * Whether the property name is read from the environment.
	 */
	private boolean isPropertyNameDynamic;

	/**
	 * The property configuration parameter.
	 */
	private String propertyName;

	/**
	 * Method to get the property name on the environment.
	 * 
	 * @return The name of the property to retrieve from the environment.
	 */
	public String getPropertyName() {
		// Resolve the property name, either directly or through the
		// environment entry containing it.
		String name;
		// Dynamic mode needs the referenced entry to be present, because toString is called on it;
		// no fallback to propertyName is made.
		if (isPropertyNameDynamic) {
			name = getEnvironment().getEntry(propertyName).toString();
		} else {
			name = propertyName;
		}
		return name;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
	 */
	public void handle(final Object object) throws InterfaceException {

		// The object is stored under the resolved name and then fired unchanged.
		final String name = getPropertyName();
		if (name != null) {
			// Add the event to the property
			getEnvironment().setEntry(name, object);

			// The class.name entry receives the resolved property name.
			final String classObject = getPropertyName();
			if (classObject != null) {
				getEnvironment()
						.setEntry(EnvironmentWriter.CLASS_NAME, classObject);
				// Fire the object stored in the environment
				super.fire(object);
			} else {
				throw new InterfaceException(
						"Unable to store object, the class name is undefined.");
			}
		} else {
			// In static mode this is reached only when property.name is not configured.
			throw new InterfaceException(
					"Unable to store object, the property name is null.");
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.oblatro.portal.interfaces.core.event.AbstractObjectProducer#init()
	 */
	@Override
	public void init() {
		// Only the exact lowercase "true" turns dynamic mode on.
		isPropertyNameDynamic = "true".equals(getConfiguration().getProperty(
				IS_PROPERTY_NAME_DYNAMIC));
		propertyName = getConfiguration().getProperty(PROPERTY);
	}
}
