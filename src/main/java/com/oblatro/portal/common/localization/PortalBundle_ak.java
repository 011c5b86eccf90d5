package com.oblatro.portal.common.localization;

import java.io.IOException;

/**
 * Bean to handle localized resources.
 */
public class PortalBundle_ak extends AbstractPortalBundle {

	/**
	 * Constructor
	 *
	 */
	public PortalBundle_ak() throws IOException {
		// Loads each localization resource named <prefix>_ak.properties.
		super("ak");
	}

}
