/*
 * Turbine service that logs the portal core version and a Xalan environment report at startup, and
 * separately runs Jetspeed initialization once a request's RunData is available.
 */
package com.oblatro.portal.common.services;

import com.oblatro.portal.Version;
import com.oblatro.portal.core.util.JetspeedInitializer;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.apache.xalan.xslt.EnvironmentCheck;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GTPInitializationService extends TurbineBaseService
{

	// Logging --------------------------------------------------------------
	private static final Logger LOG = LoggerFactory.getLogger(GTPInitializationService.class);

	private JetspeedInitializer jetspeedInitializer;

	/**
	 * @see org.apache.turbine.services.Service#init()
	 */
	@Override
	public void init() throws InitializationException
	{
		LOG.info("N00030 - GTPInitializationService : Portal core version is: " + Version.getVersion());

		// The Xalan check writes its report into this buffer, so the whole report ends up in a
		// single log entry.
		final StringWriter output = new StringWriter();

		final boolean environmentOK = new EnvironmentCheck().checkEnvironment(new PrintWriter(output));

		// A failed environment check is only logged as a warning, and the service is still marked
		// initialized below.
		if (environmentOK)
		{
			LOG.info("N00030 - GTPInitializationService : Xalan Environment Check successful:\n" + output);
		}
		else
		{
			LOG.warn("N00030 - GTPInitializationService : Xalan Environment Check failed:\n" + output);
		}

		setInit(true);
	}

	/**
	 * Perform Jetspeed initialization.
	 */
	public void init(RunData data) throws InitializationException
	{
		try
		{
			// A new JetspeedInitializer is created on every call and replaces the field. Its
			// init(data) runs only when isInitialized reports false, and any failure is rethrown
			// as InitializationException.
			jetspeedInitializer = new JetspeedInitializer();

			if (!jetspeedInitializer.isInitialized())
			{
				jetspeedInitializer.init(data);
			}
		}
		catch (Exception e)
		{
		    // Any failure is logged and passed to the caller as the declared
		    // InitializationException.
		    LOG.error("Error occured", e);
		    throw new InitializationException("Jetspeed initialization failed", e);
		}
	}
}
