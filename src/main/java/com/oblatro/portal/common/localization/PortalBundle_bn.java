package com.oblatro.portal.common.localization;

import java.io.IOException;

/**
 * Bean to handle localized resources.
 */
public class PortalBundle_bn extends AbstractPortalBundle {

	/**
	 * Constructor
	 *
	 */
	public PortalBundle_bn() throws IOException {
		// Loads each localization resource named <prefix>_bn.properties.
		super("bn");
	}

}
