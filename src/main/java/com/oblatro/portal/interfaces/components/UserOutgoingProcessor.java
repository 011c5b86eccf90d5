/*
 * Exports users as XML character streams: handle takes a single GTPUser or an ArrayList, exporting
 * each GTPUser element in order and skipping others, while any other input raises
 * InitializationException. For each user, processUser calls createXMLFile, which records the
 * target File in the environment under filename and then fires the user's exported XML one
 * character at a time, followed by -1. The current user is carried between these calls in the user
 * field, so processUser must run only after that field is assigned.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractByteProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.security.GTPUser;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Enables to export user as XML.
 * 
 */
public class UserOutgoingProcessor extends AbstractByteProducer implements
		ObjectConsumer {
	/** The Constant LOG. */
	private static final Logger LOG = LoggerFactory
			.getLogger(UserOutgoingProcessor.class);
	/** The Constant DIRECTORY_PROPERTY. */
	private static final String DIRECTORY_PROPERTY = "directory";
	/** The Constant FILENAME_ENVIRONMENT_PROPERTY. */
	private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";
	/** The Constant DEFAULT_USER_DIRECTORY. */
	private static final String DEFAULT_USER_DIRECTORY = "user";
	/** The directory. */
	private String directory;
	/** The user. */
	private GTPUser user;

	/**
	 * Create XML file with the given name, username, index.
	 * 
	 * @param loginId
	 *            the login id
	 * @param index
	 *            the user id
	 * @throws Exception
	 */
	private void createXMLFile(String loginId, int index) throws Exception {
		// Name is login, underscore, id, then .xml: user jdoe with id 42 gives jdoe_42.xml inside
		// the output directory.
		File file = new File(getAbsoluteOutputDirectory(), new StringBuilder(
				String.valueOf(loginId)).append('_').append(index).append(".xml").toString());
		// Let's set the filename
		getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
		// The File is placed in the environment before any character is fired, so it is already
		// present when the first one is passed on.
		String xml = this.user.toExportedXML();
		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder()
					.append("About to create the file: ").append(file).append(
							" with contain: ").append(xml).toString());
		}
		// Each char is fired on its own, then -1 after the last one; this method creates no file
		// itself.
		for (int ii = 0; ii < xml.length(); ii++) {
			fire(xml.charAt(ii));
		}
		fire(-1);
	}

	/**
	 * Gets the absolute output directory.
	 * 
	 * @return the absolute output directory
	 * @throws Exception
	 *             the exception
	 */
	private File getAbsoluteOutputDirectory() throws Exception {
		// Without a directory property the relative path user is used, which Java resolves against
		// the process's working directory.
		return (directory != null) ? new File(directory) : new File(
				DEFAULT_USER_DIRECTORY);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang
	 * .Object)
	 */
	@Override
	public void handle(Object object) throws InterfaceException {
		// List elements that are not GTPUser are skipped without error; an empty list exports
		// nothing.
		if (object instanceof ArrayList) {
			ArrayList list = (ArrayList) object;
			Iterator it = list.iterator();
			while (it.hasNext()) {
				Object tempObject = it.next();
				if (tempObject instanceof GTPUser) {
					this.user = (GTPUser) tempObject;
					processUser();
				}
			}
		} else if (!(object instanceof GTPUser)) {
			String msg = new StringBuilder().append("The object: ").append(
					object).append(" is not an ArrayList.").toString();
			LOG.error(msg);
			throw new InitializationException(msg);
		} else {
			this.user = (GTPUser) object;
			processUser();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.interfaces.core.event.ObjectHandler#init()
	 */
	@Override
	public void init() {
		// Leaves directory null when the property is absent, which selects the default user
		// directory.
		this.directory = getConfiguration().getProperty(DIRECTORY_PROPERTY);
	}

	/**
	 * Process user.
	 * 
	 * @throws InterfaceException
	 */
	private void processUser() throws InterfaceException {
		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder().append(
					"About to export the user: ").append(this.user).toString());
		}
		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder()
					.append("About to export user as XML: ")
					.append(this.user).toString());
		}
		try {
			// The user's name is used as the login part of the file name and the id as the index;
			// any failure becomes an InterfaceException naming the user.
			createXMLFile(this.user.getName(), this.user.getId());
		} catch (Exception e) {
			throw new InterfaceException(new StringBuilder().append(
					"Unable to create xml file for the user: ").append(
					this.user.getName()).toString());
		}
		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder().append(
					"The user as XML has been successfully exported: ").append(
					this.user.getName()).toString());
		}
	}
}
