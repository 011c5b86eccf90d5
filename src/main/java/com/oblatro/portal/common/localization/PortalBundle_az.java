package com.oblatro.portal.common.localization;

import java.io.IOException;

/**
 * Bean to handle localized resources.
 */
public class PortalBundle_az extends AbstractPortalBundle {

	/**
	 * Constructor
	 *
	 */
	public PortalBundle_az() throws IOException {
		// Loads each localization resource named <prefix>_az.properties.
		super("az");
	}

}
