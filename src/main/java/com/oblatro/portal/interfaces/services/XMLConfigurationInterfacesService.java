/*
 * A Turbine service that reads an encoding and an asynchronous-mode switch from its properties,
 * loads the shared InterfacesFactory singleton from component and interface definitions, and then
 * hands out bundles and interfaces from that factory. init reads from file-system paths when the
 * isERP system property is "Y". Otherwise it reads from servlet resource URLs and may then reload
 * the factory from custom definitions. getBundle and getInterface work only after init has marked
 * the service initialized. After init, the setter can switch asynchronous mode off but never back
 * on.
 */
package com.oblatro.portal.interfaces.services;

import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.core.InterfacesFactory;

import java.io.File;
import java.net.URL;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.servlet.TurbineServlet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("serial")
public class XMLConfigurationInterfacesService extends TurbineBaseService implements
        InterfacesService
{
    private static final Logger LOG = LoggerFactory
            .getLogger(XMLConfigurationInterfacesService.class);

    public static final String SERVICE_NAME = "InterfacesService";

	private static final String ENCODING = "encoding";
	private static final String DEFAULT_ENCODING = "ISO-8859-1";
	
	private static final String ASYNCHRONOUS_ALLOWED = "asynchronous";
	private static final String DEFAULT_ASYNCHRONOUS_MODE = "true";

    private static final String COMPONENTS = "components";
    private static final String INTERFACES = "interfaces";
    private static final String CUSTOM_COMPONENTS = "custom_components";
	private static final String CUSTOM_INTERFACES = "custom_interfaces";

    private boolean isAsynchronousAllowed;
	private String encoding;

	public Bundle getBundle(String bundleName) throws InitializationException 
	{
		// isInitialized is true only after init has run and no InitializationException was thrown
		// while loading the factory.
		if (isInitialized)
		{
			return InterfacesFactory.getInstance().getBundle(bundleName);
		}
		throw new InitializationException("Cannot invoke a bundle "
                + "before service initialization");
	}

	public String getEncoding()
	{
		return encoding;
	}

	public Interface getInterface(String interfaceName)
            throws InitializationException 
	{
		if (isInitialized)
		{
			return InterfacesFactory.getInstance().getInterface(interfaceName);
		}
		throw new InitializationException("Cannot invoke an interface "
                + "before service initialization");
	}

    public Properties getServiceConfiguration()
    {
        return getProperties();
    }

    /**
	 * Initializes the interfaces service.
	 */
    @SuppressWarnings("deprecation")
	public void init() 
	{
		// Falls back to ISO-8859-1 when the encoding key is absent from the service properties.
		encoding = getProperties().getProperty(ENCODING, DEFAULT_ENCODING);
        LOG.info("Encoding set to: " + encoding);
		
		// Only the exact string "true" enables the mode, because equals is case-sensitive; for
		// example, "TRUE" or "yes" leaves it disabled.
		isAsynchronousAllowed = 
            DEFAULT_ASYNCHRONOUS_MODE.equals(
                getProperties().getProperty(
                ASYNCHRONOUS_ALLOWED, DEFAULT_ASYNCHRONOUS_MODE));
        LOG.info("Asynchronous mode is " + (isAsynchronousAllowed ? "" 
            : "not ") + "supported");

		// Check for ERP mode
		String isERP = System.getProperty("isERP");
		// Only the exact value "Y" selects the file-system branch; an absent value or "y" falls
		// through to the servlet-resource branch.
		if (StringUtils.isNotEmpty(isERP) && StringUtils.equals(isERP, "Y")) 
		{
			// ERP environment
	       	File components = new File(Turbine.getRealPath(getConfiguration().getString(COMPONENTS)));
	       	File interfaces = new File(Turbine.getRealPath(getConfiguration().getString(INTERFACES)));
	       
			try 
	        {
	            // Construct the InterfacesFactory
	        	InterfacesFactory interfacesFactory = InterfacesFactory.getInstance();

	        	// The factory is a process-wide singleton, so if it is already loaded, a repeated
	        	// init keeps the earlier definitions and only logs.
	        	if(!interfacesFactory.isInitialized()){
	        		interfacesFactory.initialize(components, interfaces);
	        	}
	        	LOG.info("Components and Interfaces loaded from: " + components + ", " + interfaces);
	            setInit(true);
	        } catch (InitializationException ie) 
	        {
	            // Leaving the service uninitialized makes getBundle and getInterface throw rather
	            // than use a half-loaded factory.
	            setInit(false);
	            LOG.error("Cannot instantiate Interfaces Factory"
	                    + " from: " + components + " and " + interfaces, ie);
	        }
		}
		else
		{
			// J2EE environment
			URL components = TurbineServlet.getResource(getConfiguration().getString(COMPONENTS));
	       	URL interfaces = TurbineServlet.getResource(getConfiguration().getString(INTERFACES));
			
			try 
	        {
	            // Construct the InterfacesFactory
	        	InterfacesFactory interfacesFactory = InterfacesFactory.getInstance();

	        	if(!interfacesFactory.isInitialized()){
	        		interfacesFactory.initialize(components, interfaces);
	        	}
	        	LOG.info("Components and Interfaces loaded from: " + components + ", " + interfaces);
	        	

	        	File customComponents = null;
	        	File customInterfaces = null;

	        	// A custom file is created only when the key is configured and its real path
	        	// resolves to a non-empty string; otherwise it stays null.
	        	if(getConfiguration().getString(CUSTOM_COMPONENTS)!=null){
	        		if(StringUtils.isNotEmpty(Turbine.getRealPath(getConfiguration().getString("custom_components")))){
		       			customComponents = new File(Turbine.getRealPath(getConfiguration().getString(CUSTOM_COMPONENTS)));
		       		}
	        	}

	        	if(getConfiguration().getString(CUSTOM_INTERFACES)!=null){
		       		if(StringUtils.isNotEmpty(Turbine.getRealPath(getConfiguration().getString("custom_interfaces")))){
		       			customInterfaces = new File(Turbine.getRealPath(getConfiguration().getString(CUSTOM_INTERFACES)));
		       		}
	        	}

	        	if(customComponents != null || customInterfaces != null){
		       		// Clearing the flag forces the following initialize call to run even though
		       		// the base definitions were just loaded; either argument may be null when only
		       		// one custom key is configured.
		       		interfacesFactory.setInitialized(false);
		       		interfacesFactory.initialize(customComponents, customInterfaces);
		       		LOG.info("Custom Components and Interfaces loaded from: " + customComponents + ", " + customInterfaces);
	        	}
	            setInit(true);
	        } catch (InitializationException ie) 
	        {
	            setInit(false);
	            // The message names the base URLs even when the failure came from loading the
	            // custom files.
	            LOG.error("Cannot instantiate Interfaces Factory"
	                    + " from: " + components + " and " + interfaces, ie);
	        }
		}
	}

    /**
     * @return the isAsynchronousAllowed
     */
    public boolean isAsynchronousAllowed()
    {
        return isAsynchronousAllowed;
    }

    /**
     * @param selectedMode
     *            the isAsynchronousAllowed to set
     */
    public void setAsynchronousAllowed(boolean selectedMode)
    {
        // Once the flag is false, calls to this setter are ignored; for example, with
        // "asynchronous" set to "false", calling setAsynchronousAllowed(true) still leaves it
        // false.
        if (isAsynchronousAllowed) // do nothing if not allowed
        {
            isAsynchronousAllowed = selectedMode;
        }
    }

}
