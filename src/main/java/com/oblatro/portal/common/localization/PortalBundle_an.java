package com.oblatro.portal.common.localization;

import java.io.IOException;

/**
 * Bean to handle localized resources.
 */
public class PortalBundle_an extends AbstractPortalBundle {

	/**
	 * Constructor
	 *
	 */
	public PortalBundle_an() throws IOException {
		// Loads each localization resource named <prefix>_an.properties.
		super("an");
	}

}
