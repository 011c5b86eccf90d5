package com.oblatro.portal.interfaces.core.description;

import com.oblatro.portal.interfaces.core.InitializationException;

/**
 * This interface is a part of the implementation of the visitor pattern that
 * help to instantiate the Interface infrastructure from a {@link com.oblatro.portal.interfaces.core.description.interfaces.InterfacesDescription}.
 * 
 */

public interface DescriptionVisitable {
	
	/**
	 * Implementations hand themselves to the visitor method that matches their own type.
	 */
	void accept(DescriptionVisitor visitor) throws InitializationException;
}
