package com.oblatro.portal.interfaces.core.description.components;

import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.description.ConfigurationDescription;
import com.oblatro.portal.interfaces.core.description.DescriptionVisitable;
import com.oblatro.portal.interfaces.core.description.DescriptionVisitor;

/**
 * This class reprensents an inetrface infrastructure component design in the ineterface infrastructure's xml description
 *
 */
public class ComponentDescription implements DescriptionVisitable {

	/**
	 * This is the key under which ComponentsDescription stores the definition and under which
	 * interface elements look it up.
	 */
	private String name;

	private String description;

	private String classname;

	/**
	 * Optional. When it is null, the instantiator skips the component-level configuration layer.
	 */
	private ConfigurationDescription configuration;

	@Override
	public void accept(final DescriptionVisitor visitor) throws InitializationException {
		// This dispatches to visit(ComponentDescription), which instantiates classname and leaves
		// the instance in the visitor.
		visitor.visit(this);
	}

	/**
	 * adds the {@link ConfigurationDescription} associated to this the element
	 * @param aConfiguration the configuration data if existing, null otherwise
	 */
	public void addConfiguration(final ConfigurationDescription aConfiguration) {
		// This replaces any earlier configuration, and passing null removes it.
		this.configuration = aConfiguration;
	}

	/**
	 * Returns the classname of therepresented component
	 * @return the classname
	 */
	public String getClassname() {
		return this.classname;
	}

	/**
	 * returns the configuration data for the this component in the configuration of the interface infrastructure
	 * @return the configuration data of this component, null if no configuration data
	 */
	public ConfigurationDescription getConfiguration() {
		return this.configuration;
	}

	/**
	 * Returns a human readable description of the represented component
	 * @return the description
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * Return the name of the represented ccomponent
	 * @return name of the description
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * affects the classname parameter's value
	 * @param classname the classname value
	 */
	public void setClassname(final String classname) {
		this.classname = classname;
	}

	/**
	 * affects the description parameter's value
	 * @param description the description value
	 */
	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * affects the name parameter's value
	 * @param name the name value
	 */
	public void setName(final String name) {
		this.name = name;
	}
}
