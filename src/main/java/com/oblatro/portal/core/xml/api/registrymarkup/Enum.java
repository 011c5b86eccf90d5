package com.oblatro.portal.core.xml.api.registrymarkup;

/**
 * Bean for an enum element of a registry parameter, held in the parameter's enum list.
 */
public class Enum implements java.io.Serializable {
	// ----------------/
	// - Constructors -/
	// ----------------/

	public Enum() {
		super();
	} // -- com.oblatro.portal.core.xml.api.registrymarkup.Enum()
}
