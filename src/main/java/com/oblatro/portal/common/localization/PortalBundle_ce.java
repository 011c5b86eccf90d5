package com.oblatro.portal.common.localization;

import java.io.IOException;

/**
 * Bean to handle localized resources.
 */
public class PortalBundle_ce extends AbstractPortalBundle {

	/**
	 * Constructor
	 *
	 */
	public PortalBundle_ce() throws IOException {
		// Loads each localization resource named <prefix>_ce.properties.
		super("ce");
	}

}
