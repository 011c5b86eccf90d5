package com.oblatro.portal.common.localization;

import java.io.IOException;

/**
 * Bean to handle localized resources.
 */
public class PortalBundle_bm extends AbstractPortalBundle {

	/**
	 * Constructor
	 *
	 */
	public PortalBundle_bm() throws IOException {
		// Loads each localization resource named <prefix>_bm.properties.
		super("bm");
	}

}
