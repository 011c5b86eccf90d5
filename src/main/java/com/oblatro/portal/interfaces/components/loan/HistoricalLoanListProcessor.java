/*
 * Consumes a loan-ids response as an XML String, parses it with DOCTYPE declarations rejected and
 * reads the borrower id at /AllRIDS/loans/borrowerId. It finds the customer references stored
 * under that borrower id in the "LN" back-office column. For each one it stores the loan RIDs
 * (<lid>) and repricing RIDs (<repricingId>) as text fields with companion sync flags, then saves
 * the reference. handle fires nothing. prepareInputParameters separately turns a list of loan ids
 * into a quoted, comma-separated list padded to the configured chunk size.
 */
package com.oblatro.portal.interfaces.components.loan;

import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.LoanUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;

import java.io.File;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class HistoricalLoanListProcessor extends AbstractObjectProducer
	implements ObjectConsumer {
	private static final Log LOG = LogFactory
			.getLog(HistoricalLoanListProcessor.class);

	/**
	 * Directory property configuration
	 */
	private static final String DIRECTORY_PROPERTY = "directory";

	private String directory;
	private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";

	/**
	 * Chunk size used by prepareInputParameters to pad its output.
	 */
	private static final int REQUEST_NUMBER_OF_HISTORICALLOANS = DefaultResourceProvider.REQUEST_NUMBER_OF_HISTORICALLOANS;

	@Override
	public void handle(final Object object) throws InterfaceException {
		if (object instanceof String) {
			final String objectValue = (String) object;
			final String loanIdsReponseXML = (String) object;

			final CustomerReferenceSet customerReferences = new CustomerReferenceSet();
			try {
				// Read the parse XML document
				final DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				// Reject DOCTYPE declarations to prevent external entity resolution
				factory.setFeature(
						"http://apache.org/xml/features/disallow-doctype-decl",
						true);
				final DocumentBuilder docBuilder = factory.newDocumentBuilder();
				final Document document = docBuilder.parse(new InputSource(
						new StringReader(loanIdsReponseXML)));
				final String borrowerId = Utils.extractXmlTagValueFromXPath(
						document, "/AllRIDS/loans/borrowerId");
				// Retrieve the column Name used for saving the customer
				// reference
				final String backOfficeColumn = BOReferenceBrokerService
						.getBOTypeCustRefColumnName("LN", null); // TODO: Where
																	// can we
																	// get
																	// Language
																	// Code
				// Retrieve the Customer Reference (object data)
				final String custReference = Utils
						.getCustomerReferenceByBackOffice(backOfficeColumn,
								borrowerId);
				// retrieve corresponding customer reference
				customerReferences.retrieveByCustomerReference(custReference);

				final Iterator it = customerReferences
						.getListOfCustomerReferences().iterator();
				while (it.hasNext()) {
					final CustomerReference custRef = (CustomerReference) it
							.next();
					// Both id lists come from the whole response string, not from the current
					// reference, so every reference in the loop receives the same ids.
					final List<String> listofloanIds = LoanUtils
							.getLoanIdsbyResponse(loanIdsReponseXML, "<lid>");
					final List<String> listofRepricingIds = LoanUtils
							.getLoanIdsbyResponse(loanIdsReponseXML,
									"<repricingId>");

					if (listofloanIds != null) {
						addListInObjectData(custRef, listofloanIds, "loanList",
								"loanListSyncFlag");
						LOG.info("List of loan RIDs" + listofloanIds
								+ " are added into object data");
					}

					if (listofRepricingIds != null) {
						addListInObjectData(custRef, listofRepricingIds,
								"repricingList", "repricingListSyncFlag");
						LOG.info("List of repricing RIDs" + listofRepricingIds
								+ " are added into object data");
					}
					// Addition of flag as reference is not valid for
					// Backoffice
					else if (listofloanIds == null
							&& listofRepricingIds == null) {
						// This branch follows the repricing check, so the "does not exist" flag is
						// added only when both extracted lists are null; the reference is saved
						// here and saved again after the branch.
						final StringField custRefExists = (StringField) BulkFieldFactory
								.newAdditionalField("string");
						custRefExists
								.setName("BorrowerReferenceDoesNotExistsInBackOffice");
						custRefExists.setValue("Y");
						custRef.getObjectData().addField(
								"BorrowerReferenceDoesNotExistsInBackOffice",
								custRefExists);
						custRef.saveIntoDB();
						LOG.info("Borrower Reference does not exists in backoffice, "
								+ custReference);
					}

					// Saves each reference once per iteration, after any list fields or flags have
					// been added.
					custRef.saveIntoDB();

				}
			} catch (final GTPException e) {
				// The exception is appended to the message as text rather than chained as a cause,
				// and the message includes the full response XML.
				LOG.error("Failed to save list of loans ");
				throw new InitializationException(
						"Failed to save list of loans " + loanIdsReponseXML + e);
			}

			catch (final Exception e) {
				// Catches parse, XPath and other non-GTP failures and reports them the same way,
				// with the full response in the message.
				LOG.error("Failed to parse list of loans response ");
				throw new InitializationException(
						"Failed to parse list of loans response "
								+ loanIdsReponseXML + e);
			}
		}
	}

	/**
	 * Builds a comma-separated list of single-quoted, trimmed ids. With chunkSize 3 and ids [a, b]
	 * the loop gives 'a','b', and the padding step adds one ,'' to make 'a','b',''. Exactly three
	 * ids give 'a','b','c' with no padding, and an empty list gives an empty string.
	 */
	public String prepareInputParameters(final List<String> loanSubList)
			throws GTPException {
		int loanIdCount = 0;
		final int chunkSize = REQUEST_NUMBER_OF_HISTORICALLOANS;
		final StringBuilder loanHistoryByBorrowerIdQuery = new StringBuilder();
		for (final String aLoanId : loanSubList) {
			loanIdCount = loanIdCount + 1;
			if (loanIdCount > 0 && loanIdCount < chunkSize) {
				if (loanIdCount != 1) {
					loanHistoryByBorrowerIdQuery.append(",'");
				} else {
					loanHistoryByBorrowerIdQuery.append("'");
				}
				loanHistoryByBorrowerIdQuery.append(aLoanId.trim());
				loanHistoryByBorrowerIdQuery.append("'");
			} else if (loanIdCount == chunkSize) {
				loanHistoryByBorrowerIdQuery.append(",'");
				loanHistoryByBorrowerIdQuery.append(aLoanId.trim());
				loanHistoryByBorrowerIdQuery.append("'");
				loanIdCount = 0;
			}
		}

		// Pads a partly filled last chunk with empty quoted values so the total count matches
		// chunkSize.
		if (loanIdCount > 0 && loanIdCount < chunkSize) {
			for (int i = 0; i < chunkSize - loanIdCount; i++) {
				loanHistoryByBorrowerIdQuery.append(",''");
			}
			loanIdCount = 0;
		}
		return loanHistoryByBorrowerIdQuery.toString();
	}

	/**
	 * Get the absolute output directory
	 * 
	 * @param bankName
	 *            bank name
	 * @param prodCode
	 *            product code
	 * @return output directory for the file to be generated
	 */
	private File getAbsoluteOutputDirectory(final String bankName,
			final String prodCode) throws Exception {
		// A configured "directory" property wins; otherwise the path is bankName/prodCode relative
		// to the working directory. The configured value is also kept in the directory field.
		directory = getConfiguration().getProperty(DIRECTORY_PROPERTY);
		if (directory != null) {
			return new File(directory);
		}
		return new File(new File(bankName), prodCode);
	}

	/**
	 * For borrower "B1" and no configured directory this stores B1/LN/B1_B1_<currentMillis>.xml
	 * under the "filename" environment key; a failure is only logged and no name is set.
	 */
	private void setDummyFileName(final String borrowerId) {
		try {
			final long timeStamp = System.currentTimeMillis();
			final File file = new File(getAbsoluteOutputDirectory(borrowerId,
					"LN"), borrowerId + "_" + borrowerId + "_" + timeStamp
					+ ".xml");
			getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
		} catch (final Exception e) {
			LOG.error("Unable to set the file name for: " + borrowerId);
		}
	}

	/**
	 * Unlike the extractor's flag, this one is set to "N".
	 */
	private void addsyncFlagToReference(final CustomerReference reference,
			final String fieldName) {
		final StringField syncflagfield = (StringField) BulkFieldFactory
				.newAdditionalField("string");
		syncflagfield.setName(fieldName);
		syncflagfield.setValue("N");

		reference.getObjectData().addField(fieldName, syncflagfield);
	}

	/**
	 * Writes the ids into a text field whose value starts with the customer reference, then three
	 * spaces, then the ids as LoanUtils joins them with a space separator. The field and an "N"
	 * sync flag are added only when the reference has no such field yet and its sync flag is
	 * missing, empty or "N", so a list already flagged "Y" is left alone.
	 */
	private void addListInObjectData(final CustomerReference custRef,
			final List<String> listofRIds, final String fieldName,
			final String syncFlagName) throws GTPException {
		final String idString = LoanUtils.buildLoanIdStringBuffer(listofRIds,
				" ");
		final TextField list = (TextField) BulkFieldFactory
				.newAdditionalField("text");
		list.setName(fieldName);
		list.setValue(custRef.getReference() + "   " + idString);
		final TextField listInObjectData = (TextField) custRef.getObjectData()
				.getField(fieldName);
		final BulkField syncFlag = custRef.getObjectData()
				.getField(syncFlagName);
		if (listInObjectData == null
				&& (syncFlag == null
						|| StringUtils.isEmpty(syncFlag.toString()) || syncFlag
						.toString().equals("N"))) {
			custRef.getObjectData().addField(fieldName, list);
			addsyncFlagToReference(custRef, syncFlagName);
		}
	}
}
