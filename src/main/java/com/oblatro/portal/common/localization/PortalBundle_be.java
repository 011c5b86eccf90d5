package com.oblatro.portal.common.localization;

import java.io.IOException;

/**
 * Bean to handle localized resources.
 */
public class PortalBundle_be extends AbstractPortalBundle {

	/**
	 * Constructor
	 *
	 */
	public PortalBundle_be() throws IOException {
		// Loads each localization resource named <prefix>_be.properties.
		super("be");
	}

}
