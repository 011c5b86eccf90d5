package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractByteProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.security.GTPCompany;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Exports a company object as an XML file. The XML String is fired as a seek
 * of bytes.
 * 
 * The file name and location is determined as follows: The location is set as
 * an environment property on this component and the file name is created based
 * on the company name and company id.
 */
public class CompanyOutgoingProcessor extends AbstractByteProducer implements ObjectConsumer {

	/** A logger for debugging. */
	private static final Logger LOG = LoggerFactory.getLogger(CompanyOutgoingProcessor.class);

	/**
	 * The environment property where the directory path is located.
	 */
	private static final String DIRECTORY_PROPERTY = "directory";

	/** The environment property which will contain the filename to process. */
	private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";

	/** The default directory in which the company xml will be written. */
	private static final String DEFAULT_COMPANY_DIRECTORY = "company";

	/**
	 * The directory in which the xml file will be written.
	 */
	private String directory;

	/**
	 * The company object which will be serialized
	 */
	private GTPCompany company;

	/**
	 * Create the file details.
	 */
	private void createXMLFile(final String companyAbbvName, final int companyId) throws Exception {
		// A company with abbreviation ABC and id 42 gives ABC_42.xml. With no timestamp, every
		// export of the same company targets the same name.
		final File file = new File(getAbsoluteOutputDirectory(), companyAbbvName + '_' + companyId
				+ ".xml");
		// The file is stored in the environment before the first character is fired.
		getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
		final String xml = company.toExportedXML();
		if (LOG.isDebugEnabled()) {
			LOG.debug("About to create the file: " + file + " with contain: " + xml);
		}
		// Characters are fired as they are, one per event, without any encoding step, and -1 marks
		// the end.
		for (int i = 0; i < xml.length(); i++) {
			fire(xml.charAt(i));
		}
		fire(-1);
	}

	/** Create the path where the xml will be written. */
	private File getAbsoluteOutputDirectory() throws Exception {
		if (directory != null) {
			return new File(directory);
		}
		return new File(DEFAULT_COMPANY_DIRECTORY);
	}

	/**
	 * Handles the incoming company objects. The object is transformed into an
	 * XML string and the XML string is fired.
	 * 
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
	 */
	@Override
	public void handle(final Object object) throws InterfaceException {

		// We can receive several companies in an ArrayList
		if (object instanceof ArrayList) {
			// List elements that are not GTPCompany are skipped silently. The company field ends
			// up holding the last one processed.
			for (final Iterator iterator = ((ArrayList) object).iterator(); iterator.hasNext();) {
				final Object tempObject = iterator.next();
				if (tempObject instanceof GTPCompany) {
					company = (GTPCompany) tempObject;
					processCompany();
				}
			}

		} else if (object instanceof GTPCompany) {
			company = (GTPCompany) object;
			processCompany();

		} else {
			// Any other input, null included, raises InitializationException.
			final String msg = "The object: " + object + " is not an ArrayList.";
			LOG.error(msg);
			throw new InitializationException(msg);
		}
	}

	/**
	 * Init.
	 * 
	 * @see com.oblatro.portal.interfaces.core.event.ObjectProducer#init()
	 */
	@Override
	public void init() {
		// Null when the property is absent, in which case the relative "company" directory is
		// used.
		directory = getConfiguration().getProperty(DIRECTORY_PROPERTY);
	}

	/** This method is called to process an individual company. */
	private void processCompany() throws InterfaceException {
		if (LOG.isDebugEnabled()) {
			LOG.debug("About to export the company: " + company);
		}

		// Export the company as an Xml String
		if (LOG.isDebugEnabled()) {
			LOG.debug("About to export company as XML: " + company);
		}
		try {
			createXMLFile(company.getAbbv_name(), company.getIdAsInt());
		} catch (Exception e) {
			// The original exception is not attached, so only the company name reaches the caller.
			throw new InterfaceException("Unable to create xml file for the company: "
					+ company.getAbbv_name());
		}
		if (LOG.isDebugEnabled()) {
			LOG.debug("The company as XML has been successfully exported: " + company.getAbbv_name());
		}
	}
}
