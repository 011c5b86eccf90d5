package com.oblatro.portal.common.localization;

import java.io.IOException;

/**
 * Bean to handle localized resources.
 */
public class PortalBundle_fr extends AbstractPortalBundle {

	/**
	 * Constructor
	 *
	 */
	public PortalBundle_fr() throws IOException {
		// Loads each localization resource named <prefix>_fr.properties.
		super("fr");
	}

}
