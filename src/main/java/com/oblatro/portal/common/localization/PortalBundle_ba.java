package com.oblatro.portal.common.localization;

import java.io.IOException;

/**
 * Bean to handle localized resources.
 */
public class PortalBundle_ba extends AbstractPortalBundle {

	/**
	 * Constructor
	 *
	 */
	public PortalBundle_ba() throws IOException {
		// Loads each localization resource named <prefix>_ba.properties.
		super("ba");
	}

}
