package com.oblatro.portal.interfaces.core.description.components;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class is a representation of a collection of components described for the interface infrastructure ready to be added to an
 * interface represented in the interface model.
 * The index key is the name of the component, its value is the description of the interface infrastructure's component.
 * The order of the elements is not reliable.
 * @see com.oblatro.portal.interfaces.core.description.interfaces.InterfacesDescription
 * @see ComponentDescription
 * 
 */
public class ComponentsDescription {

	/**
	 * list of named representations of interface infrastructure's components
	 */
	private final Map components = new HashMap();

	/**
	 * Adds a component representation to the list of components
	 * @param component the component to be added
	 */
	public void add(final ComponentDescription component) {
		// Components are keyed by name, so a second component with the same name replaces the
		// first.
		this.components.put(component.getName(), component);
	}

	/**
	 * Returns an interface infrastructure's component description by name
	 * @param name the key of the component to be fetched from the collection
	 * @return the component matching the name provided, null if no component matches
	 */
	public ComponentDescription get(final String name) {
		// Returns null for an unknown name.
		return (ComponentDescription) this.components.get(name);
	}

	/**
	 * Returns an iterator over the name/description entries of the components represented
	 * @return the component entries iterator
	 */
	public Iterator getComponents() {
		// The iterator yields Map.Entry objects in HashMap order, not in the order they were
		// added.
		return this.components.entrySet().iterator();
	}

	/**
	 * Returns the map of components
	 * @return comonents as an intex map where the key is the name of the compent and the value, its representation.
	 */
	public Map getComponentsMap() {
		// This is the live map, not a copy, so changes made through it affect get and size.
		return this.components;
	}

	/**
	 * Returns the size of the collection of represented components
	 * @return the components number
	 */
	public int size() {
		return this.components.size();
	}
	
}
