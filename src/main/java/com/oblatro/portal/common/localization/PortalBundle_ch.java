package com.oblatro.portal.common.localization;

import java.io.IOException;

/**
 * Bean to handle localized resources.
 */
public class PortalBundle_ch extends AbstractPortalBundle {

	/**
	 * Constructor
	 *
	 */
	public PortalBundle_ch() throws IOException {
		// Loads each localization resource named <prefix>_ch.properties.
		super("ch");
	}

}
