package com.oblatro.portal.interfaces.components.xcl;

import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.neomalogic.xcl.InputSource;
import com.neomalogic.xcl.JavaInstanceValue;
import com.neomalogic.xcl.StreamOutputSource;
import com.neomalogic.xcl.TextInputSource;
import com.neomalogic.xcl.XCLException;
import com.neomalogic.xcl.XCLManager;
import com.neomalogic.xcl.XCLProcess;
import com.neomalogic.xcl.XMLInputSource;

import java.io.StringReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An object producer use to process an eXchange Connect Library.
 * @see com.neomalogic.xcl.XCLManager
 */
public class XCLProcessor
    extends AbstractObjectProducer
    implements ObjectConsumer {
    // ////////////////////////////////
    // Attributes
    // ////////////////////////////////

    /**
     * Unique Logger for the class.
     */
    private static final Logger LOG =
        LoggerFactory.getLogger(XCLProcessor.class);
    
    /**
     * URLProvider interface tool.
     */
    protected static final String URLPROVIDER_INTERFACE_TOOL = "urlprovider";
    /**
     * Property key to get XCL location.
     */
    protected static final String XCL_LOCATION_CONFIGURATION_PROPERTY =
        "xcl.location";
    /**
     * Property key for the 'is dynamic XCL name' boolean.
     */
    protected static final String IS_DYNAMIC_XCL_NAME_CONFIGURATION_PROPERTY =
        "xcl.name.isDynamic";
    /**
     * Property key for the XCL name.
     */
    protected static final String XCL_NAME_PROPERTY = "xcl.name";
    /**
     * Property key for the is source XML boolean.
     */
    protected static final String IS_SOURCE_XML = "xcl.source.isXML";
    /**
     * Property key for the input name
     */
    protected static final String INPUT_NAME = "input.name";
    /**
     * Property key for the 'is dynamic input name' boolean.
     */
    protected static final String INPUT_NAME_IS_DYNAMIC =
        "input.name.isDynamic";
    /**
     * The property key for the enable feature.
     */
    protected static final String CLASS_IS_ENABLED = "enabled";    
    
    /**
     * Is the XCL name dynamic.
     */
    protected boolean isNameDynamic;
    /**
     * Is the XCL source XML.
     */
    protected boolean isSourceXML;
    /**
     * The name of the source in the XCL to transform
     */
    protected String inputName;    
    /**
     * Is this class enabled ?
     */
    protected boolean isEnabled;
    
    // ////////////////////////////////
    // Interface ObjectHandler implementation.
    // ////////////////////////////////
    
    /**
     * {@inheritDoc}
     */
    public void handle(Object object)
        throws InterfaceException {

        if (LOG.isDebugEnabled()) {
            LOG.debug("About to process the product: " + object);
        }

        // Picks the input source type.
        if (isSourceXML) {
            // The object must not be null, because its toString text is the whole input read under
            // inputName.
            processXCL(
                object,
                new XMLInputSource(
                    inputName,
                    new StringReader(object.toString())));
        } else {
            processXCL(
                object,
                new TextInputSource(
                    inputName,
                    new StringReader(object.toString())));
        }
    }

    
    // ////////////////////////////////
    // Interface Initializable implementation.
    // ////////////////////////////////

    /**
     * {@inheritDoc}
     */
    public void init()
        throws InitializationException {
        // Gets the configurations properties
        isNameDynamic =
            "true".equals(getConfiguration().getProperty(
                IS_DYNAMIC_XCL_NAME_CONFIGURATION_PROPERTY));
        // Any value other than exactly "true", including a missing property, means false.
        isSourceXML =
            "true".equals(getConfiguration().getProperty(
                IS_SOURCE_XML));

        
        // The base directory may be null, in which case resource names are used without a prefix.
        URLProxyProvider provider = new URLProxyProvider();
        provider.setBaseDirectory(
            getConfiguration().getProperty(XCL_LOCATION_CONFIGURATION_PROPERTY));
            
        // Configure the XCL manager.

        XCLManager.getInstance().initialize(
            new InterfacesProxyConfiguration(getConfiguration()),
            provider);
        
        // When this flag is "true", the input.name property holds an environment key, and the text
        // of that entry becomes the input name.
        boolean isDynamic = "true".equals(
                getConfiguration().getProperty(
                    INPUT_NAME_IS_DYNAMIC));
        inputName =
            getConfiguration().getProperty(
            INPUT_NAME);
        
        if (isDynamic) {
            inputName =
                getEnvironment().getEntry(inputName).toString();
        }

        // Placeholder used when input.name is not set and the name is not dynamic.
        if (inputName == null) {
        	inputName = "#input.name#";
        	
        }
        // When this is not "true", processXCL skips the XCL entirely and forwards the event
        // unchanged.
        isEnabled = "true".equals(getConfiguration().getProperty(CLASS_IS_ENABLED));
    }
    
    // ////////////////////////////////
    // eXchange Connect Library processor.
    // ////////////////////////////////

    /**
     * Processes the XCL and sent the result in the ObjectProducer.
     * @param event The current event.
     * @param source The input source.
     * @throws InterfaceException
     */
    protected void processXCL(
        Object event,
        InputSource source)
        throws InterfaceException {
    	
	    if (isEnabled) {
	        // Results are gathered in memory under the output name "internal" and fired only after
	        // the whole process has run.
	        StreamOutputSource output = new StreamOutputSource("internal");
	
	        // With dynamic names, xcl.name holds an environment key, and the XCL name is the text
	        // of that entry.
	        String name = 
	            isNameDynamic ?
	                getEnvironment().getEntry(
	                    getConfiguration().getProperty(XCL_NAME_PROPERTY)).toString() :
	                        getConfiguration().getProperty(XCL_NAME_PROPERTY);
	
	        XCLProcess process = new XCLProcess(name);
	
	        // Sets the process variables.
	        process.setDefaultInput(source);
	        process.setOutput(output);
	        // The XCL can reach the raw event, the environment and the configuration through these
	        // variable names.
	        process.setVariable("source", new JavaInstanceValue(event));
	        process.setVariable("environment",
	            new JavaInstanceValue(getEnvironment()));
	        process.setVariable("configuration",
	            new JavaInstanceValue(getConfiguration()));
	        
	        // Creates and initializes the JDBC datasources provider.
	        JDBCPool jdbcPool = new JDBCPool();
	
	        // Commit and rollback issued from the XCL act on the pool broker's transaction.
	        process.setJDBCProvider(jdbcPool);
	
	        try {
	            if (LOG.isDebugEnabled()) {
	                LOG.debug("About to process the XCL: " + name);
	            }
	
	            process.process();
	
	            Object outputs[] = output.getResults();
	
	            // Results are fired in order. An exception from fire stops the remaining results
	            // from being fired.
	            for (int i = 0; i < outputs.length; i++) {
	                fire(outputs[i]);
	                if (LOG.isDebugEnabled()) {
		                LOG.debug("XCL Processor :Output  content is :"+outputs[i].toString());
		                }
	            }
	        } catch (XCLException xcle) {
	            // The root cause is logged separately when present. The XCLException is always
	            // wrapped and rethrown.
	            if (xcle.getCause() != null) {
	                LOG.error("An error occured during the process of the XCL: "
	                    + name
	                    + ", root exception: ",
	                    xcle.getCause());
	            }
	            throw new InterfaceException(
	                "An error occured during the process of the XCL: "
	                    + name
	                    + '.',
	                xcle);
	        }
	    } else {
	    	// Disabled: the event passes through unchanged.
	    	fire(event);
	    }
    }
}
