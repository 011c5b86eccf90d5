package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractByteProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.slf4j.LoggerFactory;

/**
 * Exports each ParameterDataSet as XML, firing it one character at a time and then -1 as the end
 * marker.
 */
public class ParametersOutgoingProcessor extends AbstractByteProducer implements
        ObjectConsumer
{

    /** Constant used to perform structured logs. */
    private static final org.slf4j.Logger LOG = LoggerFactory
            .getLogger(ParametersOutgoingProcessor.class);

    /** Constant used to retrieve the directory from the process configuration. */
    private static final String DIRECTORY_PROPERTY = "directory";

    private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";

    /** Constant used to retrieve the default value for the export directory. */
    private static final String DEFAULT_USER_DIRECTORY = "parameters";

    /** Output directory, taken from the process configuration. */
    private String directory;

	/** The parameters to exports. */
	private ParameterDataSet parameters;
	
    /**
     * Create an XML file with the parameters
     * @throws Exception 
     */
    private void createXMLFile() throws Exception
    {
        // The name carries the current time in milliseconds, so two exports within the same
        // millisecond get the same name.
        File file = new File(getAbsoluteOutputDirectory(), "parameter_"
                + System.currentTimeMillis() + ".xml");
        // The File goes into the environment before any character is fired, so consumers see the
        // name along with the content.
        getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
        String xml = parameters.toExportedXML();
        if (LOG.isDebugEnabled())
        {
            LOG.debug("About to create the file: " + file
                    + " with content: " + xml);
        }
        for (int i = 0; i < xml.length(); i++)
        {
            fire(xml.charAt(i));
        }
        // -1 tells the consumer that the content is complete.
        fire(-1);
    }
    
    /**
     * @return File - The directory where to construct the output file.
     * @throws Exception
     */
    private File getAbsoluteOutputDirectory() throws Exception
    {
        if (directory != null)
        {
            return new File(directory);
        }
        // This relative default resolves against the process working directory.
        return new File(DEFAULT_USER_DIRECTORY);
    }
    
    /**
     * Exports a parameter data set, or each one found in a list.
     */
    public void handle(Object object) throws InterfaceException 
    {
        // In a list, elements that are not ParameterDataSet are skipped without notice, and an
        // empty list exports nothing. Any other object type is rejected.
        if (object instanceof ArrayList)
        {
        	Iterator iterator = ((ArrayList)object).iterator();
        	while (iterator.hasNext())
        	{
        		Object tempObject = iterator.next();
	        	if (tempObject instanceof ParameterDataSet)
	        	{
	        		parameters = (ParameterDataSet)tempObject;
	        		processParameters();
	        	}
        	}
        } 
        else if (object instanceof ParameterDataSet)
        {
    		parameters = (ParameterDataSet)object;
    		processParameters();
        }
        else
        {
        	String msg = "The object: " + object + " is not an ArrayList.";
        	LOG.error(msg);
            throw new InitializationException(msg);
        }
    }

    /**
     * Reads the output directory from the configuration.
     */
    public void init()
    {
        directory = getConfiguration().getProperty(DIRECTORY_PROPERTY);
    }

    /**
     * Exports the current parameters as XML.
     * @throws InterfaceException
     */
    private void processParameters() throws InterfaceException
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("About to export the user: " + parameters);
        }
        if (LOG.isDebugEnabled())
        {
            LOG.debug("About to export user as XML: " + parameters);
        }
        try 
        {
            // Any failure while building or firing the XML surfaces as an InterfaceException.
            createXMLFile();
        }
        catch (Exception e)
        {
            throw new InterfaceException("Unable to create xml file for parameters", e);
        }

        if (LOG.isDebugEnabled())
        {
            LOG.debug("The parameters as XML have been successfully exported.");
        }
    }
    
}
