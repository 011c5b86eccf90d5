package com.oblatro.portal.common.localization;

import java.io.IOException;

/**
 * Bean to handle localized resources.
 */
public class PortalBundle_br extends AbstractPortalBundle {

	/**
	 * Constructor
	 *
	 */
	public PortalBundle_br() throws IOException {
		// Loads each localization resource named <prefix>_br.properties.
		super("br");
	}

}
