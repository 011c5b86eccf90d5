package com.oblatro.portal.common.localization;

import java.io.IOException;

/**
 * Bean to handle localized resources.
 */
public class PortalBundle_ae extends AbstractPortalBundle {

	/**
	 * Constructor
	 *
	 */
	public PortalBundle_ae() throws IOException {
		// Loads each localization resource named <prefix>_ae.properties.
		super("ae");
	}

}
