package com.oblatro.portal.common.localization;

import java.io.IOException;

/**
 * Bean to handle localized resources.
 */
public class PortalBundle_bs extends AbstractPortalBundle {

	/**
	 * Constructor
	 *
	 */
	public PortalBundle_bs() throws IOException {
		// Loads each localization resource named <prefix>_bs.properties.
		super("bs");
	}

}
