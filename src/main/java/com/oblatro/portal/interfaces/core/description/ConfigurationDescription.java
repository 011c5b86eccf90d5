package com.oblatro.portal.interfaces.core.description;

import com.oblatro.portal.interfaces.core.InitializationException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class represents the <code>&lt;properties></code> element of the interface infrastructure's xml description:
 * a set of named string properties attached to the interfaces description, to a component definition or to a component
 * of an interface.
 * @see com.oblatro.portal.interfaces.core.InterfacesFactory
 */
public class ConfigurationDescription implements DescriptionVisitable {

	/**
	 * properties of the configuration, the key is the name of the property and the value its string value.
	 * The order of the properties is not reliable.
	 */
	private final Map properties = new HashMap();

	@Override
	public void accept(final DescriptionVisitor visitor) throws InitializationException {
		visitor.visit(this);
	}

	/**
	 * Adds a property to the configuration. A second property with the same name replaces the first.
	 * @param name the name of the property
	 * @param value the value of the property
	 */
	public void addProperty(final String name, final String value) {
		this.properties.put(name, value);
	}

	/**
	 * Returns the value of a property
	 * @param name the name of the property
	 * @return the value of the property, null if no property has this name
	 */
	public String getProperty(final String name) {
		return (String) this.properties.get(name);
	}

	/**
	 * Returns an iterator over the names of the properties of this configuration
	 * @return the property names iterator
	 */
	public Iterator getPropertyNames() {
		return this.properties.keySet().iterator();
	}

	/**
	 * Adds the properties of another configuration to this one. The properties of the other configuration
	 * replace those of this configuration that have the same name.
	 * @param aConfiguration the configuration to be merged into this one, ignored if null
	 */
	public void mergeWith(final ConfigurationDescription aConfiguration) {
		if (aConfiguration != null) {
			this.properties.putAll(aConfiguration.properties);
		}
	}
}
