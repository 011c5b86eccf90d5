package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;

import java.util.Iterator;

import org.slf4j.LoggerFactory;

/**
 * Copies the back-office transaction id from each cross-referenced parent transaction onto the
 * incoming transaction file.
 */
public class BoTnxIdAppender extends AbstractObjectProducer implements ObjectConsumer {

	private static final org.slf4j.Logger LOG = LoggerFactory
	.getLogger(BoTnxIdAppender.class);
	
	/**
	 * Property values to detect if the locale is from the user or a configured
	 * fixed one.
	 */
	private static final String IS_LANGUAGE_FROM_USER = "language.fromUser";

	/**
	 * Property values for the Language
	 */
	private static final String DEFAULT_LANGUAGE = "language.default";

	/*
	 * Stores if the locale should come from the user.
	 */
	protected boolean isLanguageFromUser;

	/*
	 * The configured language.
	 */
	protected String defaultLanguage;

	public BoTnxIdAppender() {
		super();
	}

	@Override
	public void init() {
		// Only the exact string "true" enables language.fromUser; any other value or a missing
		// property gives false.
		this.isLanguageFromUser = "true".equals(getConfiguration().getProperty(
				IS_LANGUAGE_FROM_USER));
		this.defaultLanguage = getConfiguration().getProperty(DEFAULT_LANGUAGE);
	}

	@Override
	public void handle(Object source) throws InterfaceException {

		if (source instanceof TransactionProductFile) {

			TransactionProductFile tnxFile = (TransactionProductFile) source;

			LOG.info("Entering into BO Tnx id appender");

			Iterator<CrossReference> ite = tnxFile.getCrossReferences()
					.iterator();

			// Every cross reference is visited, so with several, the last parent that has a BO tnx
			// id sets the value.
			while (ite.hasNext()) {
				CrossReference crossRef = ite.next();

				try {
					// The parent is created for the child's product code and loaded by the cross
					// reference's ref and tnx ids.
					TransactionProduct father = ProductFactory
							.newTransactionProduct(tnxFile.getProduct_code()
									.getValue());
					father.retrieveFromTnx(crossRef.getRef_id().getValue(),
							crossRef.getTnx_id().getValue());

					/*
					 * Append the BO Tnx Id only if it is not null => BO tnx has been
					 * generated
					 */
					if (father.getBo_tnx_id() != null) {

						tnxFile.getBo_tnx_id().setValue(
								father.getBo_tnx_id().getValue());

						LOG.info("..Appended BO Tnx id...");

					}

					/*
					 * If the parent is an EL with status 'Amend awaiting bene approval', its status
					 * is passed on to the transaction.
					 */
					if (father.getProduct_code().getValue().equals("EL") && 
							father.getProd_stat_code().getValue().equals("31")) {
						LOG.info("Entering Parent Tnx id amend awiting bene approval");
						tnxFile.getProd_stat_code().setValue(father.getProd_stat_code().getValue());
						LOG.info("Parent Tnx id:" + father.getProd_stat_code().getValue());
					}
				} catch (GTPException e) {

					// Any retrieval failure aborts the whole handle, and nothing is fired.
					throw new InterfaceException(
							"BO Tnx Id Appender, unable to retrieve bo tnx id",
							e);
				}

			}

		} else {
			// Input of another type is still fired below, unchanged.
			LOG.debug("Input object is not a TransactionProductFile");
		}

		/*
		 * Once BO Tnx Id has been added to the object, it is fired to the next
		 * component
		 */
		fire(source);

	}

}
