package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.Configuration;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.core.message.InterfaceMesageDAO;
import com.oblatro.portal.interfaces.core.message.InterfaceMessage;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.io.File;
import java.math.BigDecimal;

import org.slf4j.LoggerFactory;

/**
 * This class loads the stored interface message for the incoming message
 * object from the database, puts the reference id, transaction id and output
 * file name into the environment and passes the message content on to the
 * next component.
 * 
 * The file is placed in the directory [BankName]/[ProductCode], or in the
 * configured directory if the configuration parameter directory is set.
 */
public class InterfaceMessageReader extends AbstractObjectProducer implements
		ObjectConsumer {

	private static final org.slf4j.Logger LOG = LoggerFactory
			.getLogger(InterfaceMessageReader.class);
	private static final String INTERFACE_COMPONENT_ID = InterfaceMessageReader.class
			.getName();
	private static final String DIRECTORY_PROPERTY = "directory";
	private static final String FILETYPE_ENVIRONMENT_PROPERTY = "filetype";
	private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";
	private static final String FILETYPE_PRODUCT_XML = "product_xml";

	private String directory;
	private static final String REF_ID = "ref_id";
	private TransactionProductFile product;
	private static final String TNX_ID = "tnx_id";

	private Environment environment;
	private Configuration configuration;

	public void init(Environment env, Configuration config) {
		this.environment = env;
		this.configuration = config;

		directory = getConfiguration().getProperty(DIRECTORY_PROPERTY);

	}

	/**
	 * The interfaces call this form once the component's configuration is set.
	 */
	@Override
	public void init() {
		directory = getConfiguration().getProperty(DIRECTORY_PROPERTY);
	}

	public String getID() {
		return INTERFACE_COMPONENT_ID;
	}

	/**
	 * A null source is ignored and nothing is fired. Only GTPException is wrapped, so a
	 * non-InterfaceMessage source throws ClassCastException directly.
	 */
	@Override
	public void handle(Object source) throws InterfaceException {

		try {
			if (source != null) {

				final InterfaceMessage dtoObject = (InterfaceMessage) source;
				// The id goes through int, so fractional digits are dropped, and values outside
				// the int range wrap before the lookup.
				final Integer messageId = dtoObject.getMessageId().intValue();
				// The lookup always uses the data source named "default".
				final InterfaceMesageDAO interfaceMessage = new InterfaceMesageDAO()
						.selectAllFromIntferfaceMessageKeysContent("default", BigDecimal.valueOf(messageId),true);

				// InterfaceMessageCleaner later reads this entry to delete the same message.
				getEnvironment().setEntry("messageobject", dtoObject);

				getEnvironment().setEntry(REF_ID, interfaceMessage.getKey2());
				getEnvironment().setEntry(TNX_ID, interfaceMessage.getKey3());

				// The file is <key2>_<key3>.xml, under the configured directory or else
				// <mainBank>/<key1>.
				final File file = new File(getAbsoluteOutputDirectory(
						interfaceMessage.getMainBank(),
						interfaceMessage.getKey1()), interfaceMessage
						.getKey2() + "_" + interfaceMessage.getKey3()
						+ ".xml");

				this.getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY,
						file);
				this.getEnvironment().setEntry(FILETYPE_ENVIRONMENT_PROPERTY,
						FILETYPE_PRODUCT_XML);

				// Fire JMS
				this.fire(interfaceMessage.getMessage());

			}
		} catch (final GTPException e) {
			LOG.error(
					"Error inside Message reder handle" + e.getMessage(), e);
			throw new InterfaceException(e);
		}

	}

	/**
	 * A configured directory takes precedence, and bank and product code are then ignored.
	 */
	private File getAbsoluteOutputDirectory(final String bankName,
			final String prodCode) {
		if (directory != null) {
			return new File(directory);

		} else {

			return new File(new File(bankName), prodCode);

		}

	}
}
