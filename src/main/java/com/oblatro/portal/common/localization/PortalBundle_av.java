package com.oblatro.portal.common.localization;

import java.io.IOException;

/**
 * Bean to handle localized resources.
 */
public class PortalBundle_av extends AbstractPortalBundle {

	/**
	 * Constructor
	 *
	 */
	public PortalBundle_av() throws IOException {
		// Loads each localization resource named <prefix>_av.properties.
		super("av");
	}

}
