package com.oblatro.portal.collaboration.interfaces.xml.outgoing;

import com.oblatro.portal.collaboration.product.common.Comment;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractByteProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The CommentOutgoingProcessor is a byte producer that implements
 * ObjectConsumer and exports a comment as XML.
 * 
 */
public class CommentOutgoingProcessor extends AbstractByteProducer implements
		ObjectConsumer {
	
	private static final Logger LOG = LoggerFactory.getLogger(CommentOutgoingProcessor.class);

	private static final String DIRECTORY_PROPERTY           = "directory";
	private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";
	private static final String FILETYPE_ENVIRONMENT_PROPERTY = "filetype";
	private static final String FILETYPE_PRODUCT_XML          = "product_xml";
	
	/** The default comment directory. */
	private static final String DEFAULT_COMMENT_DIRECTORY = "comment";
	
	/** The default comment filename prefix. */
	private static final String COMMENT_FILENAME_PREFIX = "Comment";
	
	/** The output directory. */
	private String directory;
	
	/** The comment to be xmlized. */
	private Comment comment;
	
	/**
	 * Handle the object.
	 * 
	 * @param object the object to handle.
	 * @throws InterfaceException if an exception occures while handling the
	 *         object.
	 */
	public void handle(final Object object) 
		throws InterfaceException{
				
		// The comment is kept in a field for createXMLFile, so one instance holds state for a
		// single call at a time.
		if (object instanceof Comment) {
			comment = (Comment) object;
			if (LOG.isDebugEnabled())
			{
				LOG.debug("About to export the comment: " + comment);
			}

			if(LOG.isDebugEnabled()){
				LOG.debug("About to export comment as XML: " +comment);
			}
			//Create the XML file
			try {
				// The Integer id is unboxed to int here. A null id throws inside the try and is
				// reported as a failed export.
				createXMLFile(comment.getComment_id().getValue());
			} catch (Exception e) {
				final InterfaceException ie = new InterfaceException("Unable to create xml file for the comment: "+comment.getComment_id().getValue());
				ie.initCause(e);
				throw ie;
			}
			if(LOG.isDebugEnabled()){
				LOG.debug("The comment as XML has been successfully exported: "+comment.getComment_id().getValue().intValue());
			}
		} else {
			final String msg =
				"The object: " + object + " is not a Comment.";
			LOG.error(msg);
			throw new InitializationException(msg);
		}
		
	}
	
	/*
	 * Read the output directory from the configuration
	 */
	public void init() {
		// An absent property leaves directory null, and the "comment" default is then used.
		directory          = getConfiguration().getProperty(DIRECTORY_PROPERTY);		
	}
	
	/**
	 * Create the XML file.
	 * 
	 * @param commentId the id of the comment.
	 * @throws Exception if any error occurs.
	 */
	private void createXMLFile(final int commentId) 
		throws Exception {
		// Create the file
		File file = new File(getAbsoluteOutputDirectory(), COMMENT_FILENAME_PREFIX + "_" + commentId + ".xml");
		
		// Set file name in the environment
		getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
		// Set file type in the environment
		getEnvironment().setEntry(FILETYPE_ENVIRONMENT_PROPERTY, FILETYPE_PRODUCT_XML);
		
		//Get the content
		String content = comment.toExportedXML();
		if (LOG.isDebugEnabled())
		{
			LOG.debug("About to create the file: " + file + " with content: " + content);
		}
		// The filename and filetype entries are set before any character is fired, so a consumer
		// sees them for this file. Characters go out one at a time, and -1 marks the end of the
		// content.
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
	    	// A configured directory replaces the default completely. Either path is relative to
	    	// the working directory unless it is absolute.
	    	return new File(directory);
	    }
	    else{
	    	return new File(DEFAULT_COMMENT_DIRECTORY);
	    }
	}
	
}
