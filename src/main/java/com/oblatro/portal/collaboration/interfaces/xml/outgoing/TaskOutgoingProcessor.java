package com.oblatro.portal.collaboration.interfaces.xml.outgoing;

import com.oblatro.portal.collaboration.product.common.Task;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractByteProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The TaskOutgoingProcessor is a byte producer that implements
 * ObjectConsumer and exports a task as XML.
 * 
 */
public class TaskOutgoingProcessor extends AbstractByteProducer implements
		ObjectConsumer {
	
	private static final Logger LOG = LoggerFactory.getLogger(TaskOutgoingProcessor.class);

	private static final String DIRECTORY_PROPERTY           = "directory";
	private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";
	private static final String FILETYPE_ENVIRONMENT_PROPERTY = "filetype";
	private static final String FILETYPE_PRODUCT_XML          = "product_xml";
	
	/** The default task directory. */
	private static final String DEFAULT_TASK_DIRECTORY = "task";
	
	/** The default task filename prefix. */
	private static final String TASK_FILENAME_PREFIX = "Task";
	
	/** The output directory. */
	private String directory;
	
	/** The task to be xmlized. */
	private Task task;
	
	/**
	 * Handle the object.
	 * 
	 * @param object the object to handle.
	 * @throws InterfaceException if an exception occures while handling the
	 *         object.
	 */
	public void handle(final Object object) 
		throws InterfaceException{
				
		// The task is kept in a field for createXMLFile, so one instance serves one call at a
		// time.
		if (object instanceof Task) {
			task = (Task) object;
			if (LOG.isDebugEnabled())
			{
				LOG.debug("About to export the task: " + task);
			}

			if(LOG.isDebugEnabled()){
				LOG.debug("About to export task as XML: " +task);
			}
			//Create the XML file
			try {
				// Unboxing the id to int means a null id throws inside the try and is reported as
				// an export failure.
				createXMLFile(task.getTask_id().getValue());
			} catch (Exception e) {
				throw new InterfaceException("Unable to create xml file for the task: "+task.getTask_id().getValue(), e);
			}
			if(LOG.isDebugEnabled()){
				LOG.debug("The task as XML has been successfully exported: "+task.getTask_id().getValue().intValue());
			}
		} else {
			final String msg =
				"The object: " + object + " is not a Task.";
			LOG.error(msg);
			throw new InitializationException(msg);
		}
		
	}
	
	/*
	 * Read the output directory from the configuration
	 */
	public void init() {
		// Without this property, directory stays null and files go under "task".
		directory          = getConfiguration().getProperty(DIRECTORY_PROPERTY);		
	}
	
	/**
	 * Create the XML file.
	 * 
	 * @param taskId the id of the task.
	 * @throws Exception if any error occurs.
	 */
	private void createXMLFile(final int taskId) 
		throws Exception {
		// Create the file
		File file = new File(getAbsoluteOutputDirectory(), TASK_FILENAME_PREFIX + "_" + taskId + ".xml");
		
		// Set file name in the environment
		getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
		// Set file type in the environment
		getEnvironment().setEntry(FILETYPE_ENVIRONMENT_PROPERTY, FILETYPE_PRODUCT_XML);
		
		//Get the content
		String content = task.toExportedXML();
		if (LOG.isDebugEnabled())
		{
			LOG.debug("About to create the file: " + file + " with content: " + content);
		}
		// The environment entries must be set before firing so the consumer knows the target file.
		// Each character is fired singly, and the final -1 ends the content.
		for (int i = 0; i < content.length(); i++) 
		{
			fire(content.charAt(i));
		}
		fire(-1);
	}
	
	/**
	 * Returns the configured output directory, or the default one if none is configured.
	 * 
	 * @return the output directory.
	 */
	private File getAbsoluteOutputDirectory()
			throws Exception {
	    if(directory != null){
	    	// The configured directory fully replaces "task". A relative path resolves against the
	    	// working directory.
	    	return new File(directory);
	    }
	    else{
	    	return new File(DEFAULT_TASK_DIRECTORY);
	    }
	}
	
}
