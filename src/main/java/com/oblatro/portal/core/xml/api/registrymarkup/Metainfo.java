package com.oblatro.portal.core.xml.api.registrymarkup;

/**
 * Bean for the metainfo element of a registry entry. It is the PSML meta data type: title and
 * description are read and set through the methods inherited from it, and MetainfoDescriptor of
 * this package maps it for Castor.
 */
public class Metainfo extends com.oblatro.portal.core.xml.api.portletmarkup.Metainfo {
	// ----------------/
	// - Constructors -/
	// ----------------/

	public Metainfo() {
		super();
	} // -- com.oblatro.portal.core.xml.api.registrymarkup.Metainfo()
}
