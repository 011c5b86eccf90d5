package com.oblatro.portal.common.localization;

import java.io.IOException;

/**
 * Bean to handle localized resources.
 */
public class PortalBundle_am extends AbstractPortalBundle {

	/**
	 * Constructor
	 *
	 */
	public PortalBundle_am() throws IOException {
		// Loads each localization resource named <prefix>_am.properties.
		super("am");
	}

}
