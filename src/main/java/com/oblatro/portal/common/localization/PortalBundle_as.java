package com.oblatro.portal.common.localization;

import java.io.IOException;

/**
 * Bean to handle localized resources.
 */
public class PortalBundle_as extends AbstractPortalBundle {

	/**
	 * Constructor
	 *
	 */
	public PortalBundle_as() throws IOException {
		// Loads each localization resource named <prefix>_as.properties.
		super("as");
	}

}
