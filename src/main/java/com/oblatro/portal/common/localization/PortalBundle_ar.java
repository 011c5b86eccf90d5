package com.oblatro.portal.common.localization;

import java.io.IOException;

/**
 * Bean to handle localized resources.
 */
public class PortalBundle_ar extends AbstractPortalBundle {

	/**
	 * Constructor
	 *
	 */
	public PortalBundle_ar() throws IOException {
		// Loads each localization resource named <prefix>_ar.properties.
		super("ar");
	}

}
