package com.oblatro.portal.common.localization;

import java.io.IOException;

/**
 * Bean to handle localized resources.
 */
public class PortalBundle_bo extends AbstractPortalBundle {

	/**
	 * Constructor
	 *
	 */
	public PortalBundle_bo() throws IOException {
		// Loads each localization resource named <prefix>_bo.properties.
		super("bo");
	}

}
