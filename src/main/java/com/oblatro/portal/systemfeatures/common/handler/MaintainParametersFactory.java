/*
 * Lazily creates one process-wide factory that finds every resource listed under
 * "parametermaintenance", parses each with Commons Digester into a MaintainParameters, and merges
 * them by name, so a later resource overrides an earlier one with the same name. Lookups are then
 * handed to the merged set. The factory is also the parser's SAX error handler: errors and fatal
 * errors stop the parse, and warnings are ignored. If initialization fails, getInstance throws and
 * leaves the singleton unset, so the next call tries again.
 */
package com.oblatro.portal.systemfeatures.common.handler;

import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.digester.Digester;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.util.TurbineRuntimeException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class MaintainParametersFactory implements ErrorHandler
{

	/**
	 * The logger itself.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(MaintainParametersFactory.class);

	/**
	 * Singleton instance of this factory.
	 */
	private static MaintainParametersFactory instance;

	/**
	 * Resource name of the parameter maintenance configurations.
     */
	private static String PARAMETER_MAINTENANCE = "parametermaintenance";

	/**
	 * Parsed parameter maintenance configurations.
	 */
	private MaintainParameters maintainParameters;

    /**
	 * Initialized flag.
	 */
	private boolean initialized = false;
	
	/**
	 * @return
	 */
	public static synchronized MaintainParametersFactory getInstance()
	{
		// The method is synchronized, and instance is assigned only after initialize succeeds, so
		// no caller ever gets a half-loaded factory.
		if (null == instance) 
		{
			MaintainParametersFactory factory = new MaintainParametersFactory();

			try
            {
				factory.initialize();
			}
			catch (Exception e)
            {
				throw new TurbineRuntimeException(e);
			}
			instance = factory;
		}
		return instance;
	}

	/**
	 * The constructor is private, so instances come only from getInstance, which always runs
	 * initialize first.
	 */
	private MaintainParametersFactory()
	{
	}

	public void error(SAXParseException exception)
			throws SAXException
	{
		// Rethrowing makes the Digester parse fail; readMaintainParameters then turns the failure
		// into an InitializationException.
		throw exception;
	}

	public void fatalError(SAXParseException exception)
			throws SAXException
	{
		throw exception;
	}

	/**
	 * Returns the <code>MaintainParameter</code> for a parameter.
	 * 
	 * @param parameterName
	 */
	public MaintainParameter getParameter(String parameterName)
	{
		if (LOG.isDebugEnabled())
        {
			LOG.debug("About to get maintainParameter for parameter: " +parameterName);
		}
		// Returns null for a name that no loaded resource defines.
		return maintainParameters.getParameter(parameterName);
	}

	/**
	 * 
	 * @return
	 */
	public MaintainParameters getParameters()
	{
		return maintainParameters;
	}
	
	/**
	 * @return the names of the parameters
	 */
	public java.util.Set<String> getParms()
	{
		return maintainParameters.getParms();
	}

	
	/**
	 * Initialize this factory.
	 * 
	 * @throws InitializationException a problem occurred during initialization
	 */
	public synchronized void initialize() throws InitializationException
	{
		// Re-initialization is allowed if a previous attempt failed.
		if (!this.initialized)
		{
			// Declared outside the loop so the log at the end reports the last resource read, or
			// null if there were none.
			URL parametersResource = null;
			// Definitions are collected here and the field is replaced only after every resource
			// has parsed, so a failure leaves any earlier state as it was.
			MaintainParameters tempMaintainParameters = new MaintainParameters();

            try
            {
                // Resources are merged in the order this iterator yields them, and a definition
                // with the same name in a later resource replaces the earlier one.
                Iterator<String> parameters = PortalResources.resources(PARAMETER_MAINTENANCE);

                while (parameters.hasNext())
                {
                    parametersResource = PortalResources.getResource(parameters.next());
                    MaintainParameters maintainParametersParsed = readMaintainParameters(parametersResource);
                    Iterator itr = maintainParametersParsed.getParms().iterator();
                    while (itr.hasNext())
                    {
                        tempMaintainParameters.addMaintainParameter(maintainParametersParsed
                                .getParameter((String) itr.next()));
                    }
                }
			}
			catch (IOException e)
            {
				// Only IOException is wrapped here; an InitializationException from
				// readMaintainParameters passes through unchanged.
				throw new InitializationException("Error in reading maintainParameters.xml", e);
			}

			LOG.info("About to initialize Factory from: " + parametersResource);

			// Once it's all parsed, then put it in place...
			this.maintainParameters = tempMaintainParameters;

			// We've done the initialization.
			this.initialized = true;

			LOG.info("Factory successfully initialized");
		}
	}

	/**
	 * Warnings are ignored and never stop parsing.
	 */
	public void warning(SAXParseException exception)
			throws SAXException
	{
	}

	/**
	 * @param parametersResource
	 * @return
	 * @throws InitializationException
	 */
	private MaintainParameters readMaintainParameters(
			URL parametersResource)
			throws InitializationException
	{
		try
		{
			LOG.info("About to read configuration from: " + parametersResource);

			// The root element becomes the MaintainParameters that parse returns. Each
			// maintainParameter element creates a MaintainParameter whose attributes are set
			// through its setters, and each of its company, key and data children is created,
			// given its attributes, and handed to addCompany, addKey or addData.
			Digester digester = new Digester();
			digester.setErrorHandler(this);

			digester.addObjectCreate("maintainParameters", MaintainParameters.class);
			digester.addObjectCreate("maintainParameters/maintainParameter", MaintainParameter.class);
			digester.addSetProperties("maintainParameters/maintainParameter");

			digester.addObjectCreate("maintainParameters/maintainParameter/company", Company.class);
			digester.addSetProperties("maintainParameters/maintainParameter/company");
			// The company element's object is passed to addCompany, with the parameter type given
			// as Key.
			digester.addSetNext("maintainParameters/maintainParameter/company", "addCompany", com.oblatro.portal.systemfeatures.common.handler.Key.class.getName());
			
			digester.addObjectCreate("maintainParameters/maintainParameter/key", Key.class);
			digester.addSetProperties("maintainParameters/maintainParameter/key");
			digester.addSetNext("maintainParameters/maintainParameter/key", "addKey", com.oblatro.portal.systemfeatures.common.handler.Key.class.getName());

			digester.addObjectCreate("maintainParameters/maintainParameter/data", Data.class);
			digester.addSetProperties("maintainParameters/maintainParameter/data");
			digester.addSetNext("maintainParameters/maintainParameter/data", "addData", Data.class.getName());
			
			// This rule fires when the element ends; by then the name and the other attributes are
			// set and the children are attached, so the definition goes into the map under its
			// configured name.
			digester.addSetNext("maintainParameters/maintainParameter", "addMaintainParameter", MaintainParameter.class.getName());

			
			MaintainParameters parameters = (MaintainParameters) digester
					.parse(parametersResource);

			return parameters;
		}
		catch (Exception e)
		{
			// Any failure while parsing is logged and rethrown as an InitializationException, and
			// initialize lets it propagate.
			LOG.error("readMaintainParameters failed",e);
			throw new InitializationException("readMaintainParameters failed", e);
		}
	}
}
