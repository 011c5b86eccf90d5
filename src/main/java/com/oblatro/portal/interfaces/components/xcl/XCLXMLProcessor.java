package com.oblatro.portal.interfaces.components.xcl;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.components.tsu.TMErrorMessageManager;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractSAXProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.tsu.util.common.Tools;
import com.neomalogic.xcl.InputSource;
import com.neomalogic.xcl.JavaInstanceValue;
import com.neomalogic.xcl.StringValue;
import com.neomalogic.xcl.TextInputSource;
import com.neomalogic.xcl.XCLException;
import com.neomalogic.xcl.XCLManager;
import com.neomalogic.xcl.XCLProcess;
import com.neomalogic.xcl.XMLInputSource;
import com.neomalogic.xcl.XMLOutputSource;

import java.io.StringReader;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An object producer use to process an eXchange Connect Library.
 * @see com.neomalogic.xcl.XCLManager
 */
public class XCLXMLProcessor
    extends AbstractSAXProducer
    implements ObjectConsumer {
    // ////////////////////////////////
    // Attributes
    // ////////////////////////////////

    /**
     * Unique Logger for the class.
     */
    private static final Logger LOG =
        LoggerFactory.getLogger(XCLXMLProcessor.class);

    private static final String TEXT_ERROR_PROCESSING_XCL =
        "An error occured during the process of the XCL: ";
    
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
        boolean isDynamic = "true".equals(getConfiguration().getProperty(INPUT_NAME_IS_DYNAMIC));
        inputName = getConfiguration().getProperty(INPUT_NAME);
        
        if (isDynamic) {
            inputName = getEnvironment().getEntry(inputName).toString();
        }

        // Placeholder used when input.name is not set and the name is not dynamic.
        if (inputName == null) {
        	inputName = "#input.name#";
        }
        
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
    protected void processXCL(Object event, InputSource source)
        throws InterfaceException {
    	
        // Unlike XCLProcessor, the output goes as SAX events to the handlers of this producer
        // while the process runs. There is no enabled switch, so the XCL always runs.
        XMLOutputSource output = new XMLOutputSource("internal");

        output.setHandler(getSAXHandlers());

        output.setHandler(getSAXHandlers());
        // With dynamic names, xcl.name holds an environment key, and the XCL name is the text of
        // that entry.
        String name =
            isNameDynamic ? getEnvironment().getEntry(
                getConfiguration().getProperty(XCL_NAME_PROPERTY))
                .toString() : getConfiguration().getProperty(XCL_NAME_PROPERTY);

        XCLProcess process = new XCLProcess(name);

        // Sets the process variables.
        process.setDefaultInput(source);
        process.setOutput(output);
        // The XCL can reach the raw event, the environment and the configuration through these
        // variable names.
        process.setVariable("source", new JavaInstanceValue(event));
        process.setVariable("environment", new JavaInstanceValue(getEnvironment()));
        process.setVariable("configuration", new JavaInstanceValue(getConfiguration()));
        // Exposes each environment entry as a variable: String entries as
        // String values, other entries as Java instances
        Iterator iterator = getEnvironment().keys();
        String key;
        // Each key is turned into a variable name, e.g. key "filename" becomes
        // "environment_filename". A null entry fails the instanceof test and is passed as a Java
        // instance.
        while (iterator.hasNext()) {
            key = iterator.next().toString();
            if (getEnvironment().getEntry(key) instanceof String) {
                process.setVariable("environment_" + key,
                                new StringValue(getEnvironment().getEntry(key).toString()));
            } else {
                process.setVariable("environment_" + key, new JavaInstanceValue(getEnvironment()
                                .getEntry(key)));
            }

        }

        // Creates and initializes the JDBC datasources provider.
        JDBCPool jdbcPool = new JDBCPool();

        // Commit and rollback issued from the XCL act on the pool broker's transaction.
        process.setJDBCProvider(jdbcPool);

        try {
            if (LOG.isDebugEnabled()) {
                LOG.debug("About to process the XCL: " + name);
            }

            process.process();
        } catch (XCLException xcle) {
            if (xcle.getCause() != null) {
                LOG.error(
                    new StringBuilder().append(TEXT_ERROR_PROCESSING_XCL).append(name)
                    .append(", root exception: ").toString(),
                    xcle.getCause());
            }
            // Before the failure is rethrown, the raw event is stored through
            // TMErrorMessageManager. It is stored under the "filename" environment entry, an empty
            // message type, failure type "03" and the id of the company named by
            // AUDIT_DEFAULT_COMPANY.
            try {

                TMErrorMessageManager failureManager = new TMErrorMessageManager();
                // insertErrorMessage logs its own database failures instead of throwing them, so
                // storing the event does not replace the XCL failure.
                failureManager.insertErrorMessage(
                    event, (String) getEnvironment().getEntry("filename"), "", "03",
                    Tools.getCompanyIdFromCompName(DefaultResourceProvider.getResource("AUDIT_DEFAULT_COMPANY")));

            } catch (CompanyNotFoundException ge) {
                // If the company id cannot be resolved, nothing is stored and only the cause is
                // logged. The XCL failure below is still thrown.
                LOG.error(
                    new StringBuilder().append(TEXT_ERROR_PROCESSING_XCL).append(name)
                    .append(", COMPANY ID NOT Found : Root Cause : ").toString(),
                    ge.getCause());
            } catch (GTPException ge) {
                LOG.error(
                    new StringBuilder().append(TEXT_ERROR_PROCESSING_XCL).append(name)
                    .append(", root exception: ").toString(),
                    ge.getCause());
            }
            // Always thrown after the attempt to store the event, wrapping the original
            // XCLException.
            throw new InterfaceException(
                new StringBuilder().append(TEXT_ERROR_PROCESSING_XCL)
                                .append(name).append('.').toString(),
                xcle);
        }
    }
}
