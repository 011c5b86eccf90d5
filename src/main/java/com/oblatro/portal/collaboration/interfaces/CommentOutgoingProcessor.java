package com.oblatro.portal.collaboration.interfaces;

import com.oblatro.portal.collaboration.product.common.Comment;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractByteProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An interface that exports a Comment object as XML content.
 * 
 */
public class CommentOutgoingProcessor extends AbstractByteProducer implements ObjectConsumer {

	/**
	 * Logger.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(CommentOutgoingProcessor.class);

	/**
	 * Constant representing the directory property.
	 */
	private static final String DIRECTORY_PROPERTY = "directory";

	/**
	 * The environment property that holds the filename.
	 */
	private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";
	
	/**
	 * The default prefix for the file name.
	 */
	private static final String COMMENT_PREFIX = "comment";

	/**
	 * The directory to store the files.
	 */
	private String directory;

	/**
	 * {@inheritDoc}
	 */
	public void handle(final Object object) throws InterfaceException {
		if (object instanceof Comment) {
			Comment comment = (Comment) object;
			
			if (LOG.isDebugEnabled()) {
				LOG.debug(new StringBuilder("About to export the Comment object: ")
						.append(comment).toString());
			}			
			
			if (LOG.isDebugEnabled()) {
				LOG.debug(new StringBuilder("About to export Comment object as XML: ")
						.append(comment).toString());
			}

			try {
				// Export the comment as a XML file
				createXMLFile(new StringBuilder(COMMENT_PREFIX).append("_")
						.append(comment.getComment_id().getValue())
						.append("_")
						.append(System.currentTimeMillis()).toString(), 
						comment.toExportedXML());
			} catch (Exception e) {
				LOG.error(
						new StringBuilder("Unable to create xml file for the Comment object: ")
								.append(comment).toString(), e);
				throw new InterfaceException(
						new StringBuilder("Unable to create xml file for the Comment object: ")
								.append(comment).toString());
			}			

			if (LOG.isDebugEnabled()) {
				LOG.debug(new StringBuilder(
				"The product as XML and its attachments have been successfully exported: ")
						.append(comment).toString());
			}

		} else {
			String msg = new StringBuilder("The object: ").append(object).append(" is not a Comment object.").toString();
			LOG.error(msg);
			throw new InitializationException(msg);			

		}
	}

	/**
	 * Processor initialization. Reads the file directory to store the
	 * different files.
	 * 
	 */
	public void init() {
		directory = getConfiguration().getProperty(DIRECTORY_PROPERTY);
	}

	/**
	 * Create the xml file for the object with the associated filename and
	 * content.
	 * 
	 * @param filename
	 *            The name of the xml file.
	 * @param content
	 *            The content of the xml file.
	 * @throws Exception
	 *             Anything went sour at runtime.
	 */
	private void createXMLFile(final String filename, final String content)
			throws Exception {
		File file = null;

		file = new File(directory, new StringBuilder(filename).append(".xml")
				.toString());

		// store the filename.
		getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);

		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder("About to create the file: ")
					.append(file).append(" with content: ").append(content)
					.toString());
		}

		for (int i = 0; i < content.length(); i++) {
			fire(content.charAt(i));
		}

		// Need to indicate the end.
		fire(-1);
	}
}
