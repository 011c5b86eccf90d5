package com.oblatro.portal.services.template;

import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.template.BaseTemplateEngineService;

/**
 * Default template engine implementation that should be used if there is no
 * template engine configured to be used.
 */
public class GTPDefaultTemplateEngineService extends BaseTemplateEngineService
{

	/**
	 * File extension registered with the template service in init.
	 */
	public static final String GTP_EXTENSION = "gtp";

	/**
	 * Do our own startup.
	 *
	 * @throws InitializationException
	 *             if initialization fails.
	 */
	@Override
	public void init()
			throws InitializationException
	{
		try
		{
			// setInit(true) runs only if registration succeeds; any failure is rethrown as
			// InitializationException and the service stays uninitialised.
			registerConfiguration(GTP_EXTENSION);
			setInit(true);
		}
		catch (Exception e)
		{
			throw new InitializationException("Failed to initialize TurbineVelocityService", e);
		}
	}

	/**
	 * Always reports that the template does not exist.
	 *
	 * @param template
	 *            the template name.
	 */
	@Override
	public boolean templateExists(String template)
	{
		return false;
	}
}
