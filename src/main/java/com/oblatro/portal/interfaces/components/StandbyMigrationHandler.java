/*
 * Takes an XML message and starts a standby migration for it. handle records the message text in
 * the environment, then migrateData parses it and reads the first product_code, customer_ref and
 * migrate_all elements and every bo_ref_id element. Only the product codes SI and SR, in any case,
 * are accepted. Migration runs either for a customer reference as a whole or for a list of
 * reference ids. Parser, I/O and GTPException failures are stored in the environment and rethrown
 * as InterfaceException.
 */
package com.oblatro.portal.interfaces.components;

import com.peltedex.portal.swift2020.migration.StandByMigration;
import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The Class StandbyMigrationHandler handles Migration.
 */
public class StandbyMigrationHandler extends AbstractObjectProducer implements ObjectConsumer {

	/**
	 * The Constant LOG.
	 */
	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(StandbyMigrationHandler.class);

	/**
	 * This method reads the xml data and pass respsective Data to Migration
	 * Services.
	 *
	 * @param object the input
	 * @throws InterfaceException the interface exception
	 */
	@Override
	public void handle(Object object) throws InterfaceException {
		LOG.debug("Enter StandbyMigrationHandler.handle ");
		// This is set before the try, so the content is already recorded when the failure path
		// stores the exception.
		this.getEnvironment().setEntry("interface_processing_object_content", object.toString());

		try {
			StandbyMigrationHandler.migrateData(object.toString());

		} catch (ParserConfigurationException | SAXException | IOException | GTPException ex) {
			this.getEnvironment().setEntry("interface_processing_exception", ex);
			throw new InterfaceException("Unable to migrate the data : " + ex.getMessage(), ex);
		}
	}

	private static void migrateData(final String inputFile)
			throws GTPException, ParserConfigurationException, SAXException, IOException {
		LOG.debug("calling the StandbyMigrationHandler migrateData");
		final Document document = XMLUtils.parse(inputFile);
		// Only the first product_code element counts; item(0) returns null when the document has
		// none.
		final Node prodCode = document.getElementsByTagName("product_code").item(0);
		// The check ignores case: "si" passes and is later sent upper-cased, while "SX" or an
		// empty code goes to the error branch.
		if ((prodCode != null) && (prodCode.getTextContent() != null) && (prodCode.getTextContent().equalsIgnoreCase(
				"SI") ||
						prodCode.getTextContent().equalsIgnoreCase("SR"))) {
			final Node custRef = document.getElementsByTagName("customer_ref").item(0);
			final Node migrateFlag = document.getElementsByTagName("migrate_all").item(0);
			final NodeList boRefNodeList = document.getElementsByTagName("bo_ref_id");
			final StandByMigration standbyMig = new StandByMigration();
			// The customer-wide path is taken when customer_ref is "*", or when migrate_all is
			// exactly "Y". For example, customer_ref "ABC" with migrate_all "Y" migrates by "ABC".
			// This path wins over bo_ref_id even when ids are present.
			if ((custRef != null) && custRef.getTextContent() != null && ((custRef.getTextContent().equals("*"))
					|| ((migrateFlag != null) && (migrateFlag.getTextContent().equals("Y"))))) {
				// The product code is upper-cased, so "sr" reaches the migration as "SR".
				standbyMig.migrateMultipleTransactionsUsingCustomerReference(prodCode.getTextContent()
						.toUpperCase(), custRef.getTextContent());
			} else if (boRefNodeList.getLength() > 0) {
				final List<String> boRefList = new ArrayList<>();
				for (int i = 0; i < boRefNodeList.getLength(); i++) {
					final String boRef = boRefNodeList.item(i).getTextContent();
					// Empty ids are skipped: three bo_ref_id elements with one empty give a list
					// of two.
					if (!StringUtils.isEmpty(boRef)) {
						boRefList.add(boRef);
					}
				}
				// If every id was empty, nothing is migrated and the method returns without error.
				if (!boRefList.isEmpty()) {
					standbyMig.migrateMultipleTransactionsUsingBoRefId(prodCode.getTextContent()
							.toUpperCase(), boRefList);
				}
			}
		} else {
			// A missing product code or missing text shows as an empty string in both the log and
			// the exception message.
			LOG.error("Error in given Product Code " + (prodCode != null && prodCode.getTextContent() != null ?
					prodCode.getTextContent() : ""));
			throw new GTPException("Exception occured due to wrong or missing product code " + (prodCode != null &&
					prodCode.getTextContent() != null ? prodCode.getTextContent() : ""));
		}
	}

	/**
	 * Init method.
	 */
	@Override
	public void init() {
		// No configuration is read; init only logs.
		LOG.debug("calling the StandbyMigrationHandler init");

	}

}
