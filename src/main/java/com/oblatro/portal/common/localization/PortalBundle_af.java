package com.oblatro.portal.common.localization;

import java.io.IOException;

/**
 * Bean to handle localized resources.
 */
public class PortalBundle_af extends AbstractPortalBundle {

	/**
	 * Constructor
	 *
	 */
	public PortalBundle_af() throws IOException {
		// Loads each localization resource named <prefix>_af.properties.
		super("af");
	}

}
