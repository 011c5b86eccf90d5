package com.oblatro.portal.common.localization;

import java.io.IOException;

/**
 * Bean to handle localized resources.
 */
public class PortalBundle_bg extends AbstractPortalBundle {

	/**
	 * Constructor
	 *
	 */
	public PortalBundle_bg() throws IOException {
		// Loads each localization resource named <prefix>_bg.properties.
		super("bg");
	}

}
