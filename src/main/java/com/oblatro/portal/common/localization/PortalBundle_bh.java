package com.oblatro.portal.common.localization;

import java.io.IOException;

/**
 * Bean to handle localized resources.
 */
public class PortalBundle_bh extends AbstractPortalBundle {

	/**
	 * Constructor
	 *
	 */
	public PortalBundle_bh() throws IOException {
		// Loads each localization resource named <prefix>_bh.properties.
		super("bh");
	}

}
