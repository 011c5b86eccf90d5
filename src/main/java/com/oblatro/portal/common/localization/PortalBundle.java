package com.oblatro.portal.common.localization;

import com.oblatro.portal.common.resources.DefaultResourceProvider;

import java.io.IOException;

/**
 * Bean to handle localized resources.
 */
public class PortalBundle extends AbstractPortalBundle {

	/**
	 * Constructor
	 */
	public PortalBundle() throws IOException {
		// The no-argument constructor uses DefaultResourceProvider.LANGUAGE as the language code.
		super(DefaultResourceProvider.LANGUAGE);
	}

	/**
	 * Constructor
	 *
	 * @param language
	 *           IN - language code of the bundle
	 * @throws IOException
	 */
	public PortalBundle(final String language) throws IOException {
		super(language);
	}

}
