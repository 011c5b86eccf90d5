package com.peltedex.openapi.api.resource.message;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.turbine.Turbine;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.services.localization.LocalizationService;
import org.springframework.context.support.ResourceBundleMessageSource;

/**
 * CustomResourceBundleMessageSource makes the interop with Turbine localization.
 * 
 * Bundles are resolved through Turbine's LocalizationService, using the
 * configured default bundle path instead of the requested basename.
 *
 */
public class CustomResourceBundleMessageSource extends ResourceBundleMessageSource {

	public static final String DEFAULT_DICTIONNARY_PATH = "com.oblatro.portal.common.localization.PortalBundle";

	/**
	 * The requested basename is ignored. Every lookup uses the bundle named by
	 * "locale.default.bundle", or the default path when that key is unset.
	 */
	@Override
	protected ResourceBundle doGetBundle(String basename, Locale locale) throws MissingResourceException {

		String dictionaryPath = Turbine.getConfiguration().getString("locale.default.bundle", DEFAULT_DICTIONNARY_PATH);
		LocalizationService lService = (LocalizationService) TurbineServices.getInstance()
				.getService("LocalizationService");
		// Only the language of the locale is passed, so a country variant such as fr_CA resolves
		// to the same bundle as fr.
		return lService.getBundle(dictionaryPath, locale.getLanguage());
	}

}
