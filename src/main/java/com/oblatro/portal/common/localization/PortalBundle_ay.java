package com.oblatro.portal.common.localization;

import java.io.IOException;

/**
 * Bean to handle localized resources.
 */
public class PortalBundle_ay extends AbstractPortalBundle {

	/**
	 * Constructor
	 *
	 */
	public PortalBundle_ay() throws IOException {
		// Loads each localization resource named <prefix>_ay.properties.
		super("ay");
	}

}
