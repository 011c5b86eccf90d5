package com.oblatro.portal.common.localization.db;

import java.util.Locale;

/**
 * Bean to handle localized resources read from the localization table (GTP_LOCALIZATION) instead
 * of the properties files. Each language has its subclass, DBPortalBundle_&lt;language&gt;.
 */
public abstract class AbstractDBPortalBundle extends DatabaseResourceBundle {

	/**
	 * Constructor
	 *
	 * @param language IN - language code of the bundle
	 */
	public AbstractDBPortalBundle(final String language) {
		super("GTP_LOCALIZATION", new Locale(language));
	}

}
