package com.oblatro.portal.common.localization;

import java.io.IOException;

/**
 * Bean to handle localized resources.
 */
public class PortalBundle_ca extends AbstractPortalBundle {

	/**
	 * Constructor
	 *
	 */
	public PortalBundle_ca() throws IOException {
		// Loads each localization resource named <prefix>_ca.properties.
		super("ca");
	}

}
