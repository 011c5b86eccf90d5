package com.oblatro.portal.common.localization;

import java.io.IOException;

/**
 * Bean to handle localized resources.
 */
public class PortalBundle_ab extends AbstractPortalBundle {

	/**
	 * Constructor
	 *
	 */
	public PortalBundle_ab() throws IOException {
		// Loads each localization resource named <prefix>_ab.properties.
		super("ab");
	}

}
