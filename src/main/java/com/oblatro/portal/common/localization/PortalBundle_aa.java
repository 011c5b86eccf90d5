package com.oblatro.portal.common.localization;

import java.io.IOException;

/**
 * Bean to handle localized resources.
 */
public class PortalBundle_aa extends AbstractPortalBundle {

	/**
	 * Constructor
	 *
	 */
	public PortalBundle_aa() throws IOException {
		// Loads each localization resource named <prefix>_aa.properties.
		super("aa");
	}

}
