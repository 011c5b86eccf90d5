package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractByteProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.interfaces.util.InterfaceUtil;
import com.oblatro.portal.security.GTPCompanyFABDetails;
import com.oblatro.portal.security.GTPUserDetails;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This component serializes an {@link Object} into a XML {@link String}.
 * 
 */
public class OutgoingListProcessor extends AbstractByteProducer implements
		ObjectConsumer {
	private static final Logger LOG = LoggerFactory
			.getLogger(OutgoingListProcessor.class);

	private String directory;
	private static final String DIRECTORY_PROPERTY = "directory";
	/**
	 * Static, so the counter is shared by all instances. It is appended to file names so that
	 * names built within the same timestamp still differ.
	 */
	private static int batchCount = 0;
	private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";
	private static final String DEFAULT_COMPANY_DIRECTORY = "company";

	/**
	 * A relative directory resolves against the process working directory. Without a configured
	 * directory the default "company" is used.
	 */
	private File getAbsoluteOutputDirectory() throws GTPException {
		if (directory != null) {
			return new File(directory);

		}
		return new File(DEFAULT_COMPANY_DIRECTORY);
	}

	/**
	 * Joins the public fields named by getKeys() with "-". Missing or inaccessible fields are
	 * logged and skipped without a separator. A field that is not a BulkField adds nothing but
	 * still gets a separator: keys a,b with BulkFields "X" and "Y" give "X-Y", and if b is not a
	 * BulkField the result is "X-".
	 */
	public String getKeyValue(BulkObject bulkObject) {
		StringBuilder keyValues = new StringBuilder();
		Iterator referencesIterarator = bulkObject.getKeys().iterator();
		boolean isFirst = true;
		while (referencesIterarator.hasNext()) {
			String bulkReference = (String) referencesIterarator.next();
			Object field;
			try {
				field = bulkObject.getClass().getField(bulkReference).get(
						bulkObject);
			} catch (NoSuchFieldException nsfe) {
				LOG.error(nsfe.getMessage(), nsfe);
				continue;
			} catch (IllegalAccessException iae) {
				LOG.error(iae.getMessage(), iae);
				continue;
			}

			if (!isFirst) {
				keyValues.append("-");
			}

			if (field instanceof BulkField) {
				keyValues.append(field.toString());
			}
			isFirst = false;
		}
		return keyValues.toString();
	}

	/**
	 * Expects a List. The root-wrapping method is taken from the first non-null element's class, so all
	 * elements are wrapped under that one root. Each element overwrites the filename entry, so the
	 * last element's file name is the one left in the environment.
	 */
	@Override
	public void handle(Object object) throws InterfaceException {

		List list = (List) object;
		StringBuilder xml = new StringBuilder();
		Object obj = null;
		// create standard varrgs root xml tag
		Class[] paramTypes = new Class[1];
		paramTypes[0] = String.class;
		Method m = null;
		for (Object first : list) {
			if (first != null) {
				// uses the first element that is not null
				obj = first;
				break;
			}
		}
		if (obj != null) {

			// The method must take one String and be static, because it is invoked with a null
			// target below.
			Class c = obj.getClass();
			try {
				// gets Declared method by name and the list of parameterTypes
				m = c.getDeclaredMethod("surroundWithRootElement", paramTypes);
			} catch (NoSuchMethodException e1) {
				LOG.error("OutgoingListProcessor : NoSuchMethodException",e1);
			} catch (SecurityException e1) {
				LOG.error("OutgoingListProcessor : SecurityException",e1);
			}
		}
		
		
		GTPUserDetails bulkObject=null;
		for (Object o : list) {
			GTPCompanyFABDetails companyFABDetails=null;
			if (o != null) {
				if (o instanceof GTPUserDetails) {
				 bulkObject = (GTPUserDetails) o;
				
				File file=null;
				
					try {
						/*******************************************************************************************************************
						* Creating the filename to write the XML To: FBIusers, the object's class, a timestamp and the batch count
						*******************************************************************************************************************/
						file = new File(getAbsoluteOutputDirectory(),
						"FBIusers"+bulkObject.getClass()+new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+batchCount++ + ".xml");
					} catch (Exception e) {
						LOG.error("FBISchduler : Error opening file", e);
					}
					/****************************************************************
					* SetEntry method with (Entry name, Entry Value) as args.
					* This will store a name value pair for this object.
					* environment, which can be called later
					*****************************************************************/  
					getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY,
							file);

				if (LOG.isDebugEnabled()) {
					LOG.debug("About to export bulkObject as XML: "
							+ bulkObject);
				}
				xml.append(bulkObject.toExportedXML());				
			}else if (o instanceof GTPCompanyFABDetails ) {
			companyFABDetails = (GTPCompanyFABDetails) o;
								
			File file=null;
				
					try {
						/********************************************************************************************************************
						* Creating the filename to write the XML To, it is of the format FAB_<yyyyMMddHHmmssSSS><batch count>.xml
						**********************************************************************************************************************/
						file = new File(getAbsoluteOutputDirectory(),
						"FAB_"+new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date())+batchCount++ + ".xml");
					} catch (Exception e) {
						LOG.error("FABSchduler : Error opening file", e);
					}
					/****************************************************************
					* SetEntry method with (Entry name, Entry Value) as args.
					* This will store a name value pair for this object.
					* environment, which can be called later
					******************************************************************/
					getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY,
							file);

				if (LOG.isDebugEnabled()) {
					LOG.debug("About to export bulkObject as XML: "
							+ companyFABDetails);
				}
				xml.append(companyFABDetails.toExportedXML());		
		} else {
				final String msg = new StringBuilder().append(
						"The object: ").append(object).append(
						" is not a portal transaction product or BulkObject.")
						.toString();
				LOG.error(msg);
				// One element of an unsupported type aborts the whole list. Nothing is fired, and
				// any XML already built is discarded.
				throw new InitializationException(msg);
			}

		}
		}
	
		try {
			final String mode = (String) getEnvironment().getEntry("mode");
			// An empty list, or one with only null elements, produces no output and no end marker.
			if(StringUtils.isNotBlank(xml.toString())){
				Object[] args = new Object[1];
				args[0] = xml.toString();
				String xmls = (String) m.invoke(null, args);
				if (!"test".equals(mode)) {
					// Bytes are fired one at a time, and -1 then marks the end of the document for
					// the byte consumer.
					byte[] bytes = xmls.getBytes(Interfaces.getEncoding());
					for (int j = 0; j < bytes.length; j++) {
						fire(bytes[j]);
					}
					fire(-1);
				} else {
					// In test mode the XML goes to the test results instead of being fired.
					sendTest(xmls.toString());
				}
			}
		} catch (IllegalAccessException e1) {
			// Reflection failures are logged and reported as an InterfaceException without firing
			// anything.
			LOG.error("OutgoingListProcessor : IllegalAccessException",e1);
			throw new InterfaceException("Unable to wrap xml in root element", e1);
		} catch (IllegalArgumentException e1) {
			LOG.error("OutgoingListProcessor : IllegalArgumentException",e1);
			throw new InterfaceException("Unable to wrap xml in root element", e1);
		} catch (InvocationTargetException e1) {
			LOG.error("OutgoingListProcessor : IllegalArgumentException",e1);
			throw new InterfaceException("Unable to wrap xml in root element", e1);
		} catch (Exception e) {
			throw new InterfaceException(new StringBuilder().append(
					"Unable to create xml from bulkObject: ").append(bulkObject)
					.toString(), e);
		}
		if (LOG.isDebugEnabled()) {
			LOG.debug("The bulkObject has been successfully exported: "
					+ bulkObject);
		}
	}

	@Override
	public void init() {
		// If the property is absent, directory stays null and the default directory applies.
		this.directory = getConfiguration().getProperty(DIRECTORY_PROPERTY);
	}

	private String sendTest(String xmlMessage) {
		InterfaceUtil.putInTestResults(getEnvironment(), getClass()
				.getSimpleName(), xmlMessage);
		return null;
	}

}
