package com.oblatro.portal.common.localization;

import java.io.IOException;

/**
 * Bean to handle localized resources.
 */
public class PortalBundle_bi extends AbstractPortalBundle {

	/**
	 * Constructor
	 *
	 */
	public PortalBundle_bi() throws IOException {
		// Loads each localization resource named <prefix>_bi.properties.
		super("bi");
	}

}
