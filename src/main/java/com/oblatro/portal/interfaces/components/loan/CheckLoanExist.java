/*
 * Looks up a loan transaction in LoanIQ through the loan broker service. When the returned record
 * matches the transaction id, it copies the back-office ids and the status onto the incoming
 * TransactionProductFile. handle receives the file, runs checkTransaction, then fires the same
 * file to the next consumer whether or not a match was found. On a match, addInquiryFieldsToFile
 * attaches a main bank and stores the file's XML, currency, amount and effective date as
 * additional fields, and the shared environment gets LoanExistFlag set to "True". Without a match,
 * neither of these happens.
 */
package com.oblatro.portal.interfaces.components.loan;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.loan.loaniq.LoanIQAdapter;
import com.oblatro.portal.loan.services.LoanBrokerService;
import com.oblatro.portal.product.bk.common.Bulk;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.ln.common.Loan;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class checks if Loan transaction effectively exists in LoanIQ.
 * 
 */
public class CheckLoanExist extends AbstractObjectProducer implements
		ObjectConsumer {

	private static final Logger LOG = LoggerFactory
			.getLogger(CheckLoanExist.class);

	@Override
	public void handle(final Object object) throws InterfaceException {

		LOG.debug("CheckLoanExist - Start of the processing");

		// The cast assumes the event object is a TransactionProductFile; any other type fails with
		// a ClassCastException, which is not wrapped.
		final TransactionProductFile theFile = (TransactionProductFile) object;

		try {
			checkTransaction(theFile);

			// Fired even when checkTransaction found no matching loan; downstream consumers can
			// tell the cases apart through the LoanExistFlag entry and the fields set on the file.
			this.fire(theFile);

		} catch (GTPException e) {

			LOG.error("Error while processing the loan exist in liq", e);
			// A lookup failure reaches the caller as an InterfaceException, and the file is not
			// fired.
			throw new InterfaceException(e);
		}
	}

	/**
	 * Checks the transaction and sets the same in the file
	 * 
	 * @param theFile:
	 *            Input loan file
	 * @throws GTPException
	 */
	public void checkTransaction(TransactionProductFile theFile)
			throws GTPException {
		String response = null;
		String transactionId = theFile.getTnx_id().getStringValue() != null? theFile.getTnx_id().getStringValue() : null;
				
		try {
			LOG.info(new StringBuilder(
					"Running scripts to get Loan Details from LoanIQ side  : ")
					.append(transactionId).toString());
			// The response is an XML string; the four tags below are pulled out of it by name.
			response = LoanBrokerService.getInstance()
					.getLoanAliasForAdditionalField(transactionId);
			if (!StringUtils.isBlank(response)) {
				final StringField value = new StringField(Utils
						.extractXmlTagValue(response, "value"));
				final StringField alias = new StringField(Utils
						.extractXmlTagValue(response, "alias"));
				final StringField status = new StringField(Utils
						.extractXmlTagValue(response, "status"));
				final StringField boTnxId = new StringField(Utils
						.extractXmlTagValue(response, "transactionId"));
				// Matches when the echoed value equals the transaction id ignoring case and an
				// alias came back, e.g. id "ab12" matches a value of "AB12". Otherwise the file is
				// left unchanged and no flag is set.
				if (value.getValue().equalsIgnoreCase(transactionId)
						&& alias.getValue() != null) {
					theFile.getBo_tnx_id().setValue(boTnxId.getValue());
					theFile.getBo_ref_id().setValue(alias.getValue());
					// The status text from LoanIQ goes through LoanIQAdapter.getStatus before
					// being stored as the product status code.
					theFile.setProd_stat_code(LoanIQAdapter.getStatus(status
							.getValue()));
					addInquiryFieldsToFile(theFile);
					// Recorded in the shared environment so other components in the flow can see
					// that the loan was found.
					getEnvironment().setEntry("LoanExistFlag", "True");
				}
			} else {
				// A blank response is only logged; the method returns normally and handle still
				// fires the file.
				LOG.error(new StringBuilder("Unable to retrieve Loan Details for").append(transactionId).toString());
			}
		}

		catch (GTPException ge) {
			// GTPException passes through unchanged while any other exception is wrapped, so
			// callers of checkTransaction see only GTPException.
			throw ge;
		} catch (Exception e) {
			throw new GTPException(e);
		}
	}

	/**
	 * Prepares the matched file for product processing. It sets a main bank built from the file's
	 * own ids and adds four transaction-only additional fields under the original_ keys.
	 */
	private void addInquiryFieldsToFile(final TransactionProductFile file)
			throws GTPException {

		LOG.info("Started processing for addInquiryFieldsToFile");
		// The company is resolved from the main bank abbreviated name, so that field must already
		// be set on the file.
		GTPCompany company = GTPSecurity.getCompany(file
				.getMain_bank_abbv_name().getValue());

		Bank bank = new Bank(company);
		bank.setRef_id(file.getRef_id());
		bank.setTnx_id(file.getTnx_id());
		bank.getRole_code().setValue(file.getMain_bank_role_code());
		bank.setCompany_id(file.getCompany_id());

		// Attached before the XML snapshot below is taken.
		file.setMain_bank(bank);

		// The input user's language is passed to toXML and to each setValue below.
		GTPUser currentUser = Utils.retrieveUserData(file.getInp_user_id()
				.getValue());

		BulkField xmlField = BulkFieldFactory.newAdditionalField("xml_text");
		xmlField.setTemp(false);
		// Only the literal declaration <?xml version="1.0"?> is stripped; a declaration written
		// any other way stays in the stored text.
		xmlField.setValue(file.toXML(currentUser.getLanguage()).replace(
				"<?xml version=\"1.0\"?>", ""), "");
		// Transient field: set to true only needed at product process
		xmlField.setTransactionOnly(true);
		file.getProduct().getObjectData()
				.addField("original_xml", xmlField);
		String ccy = file.getTnx_cur_code().getStringValue();
		BulkField ccyField = BulkFieldFactory.newAdditionalField("string");
		ccyField.setTemp(false);
		ccyField.setValue(ccy, currentUser.getLanguage());
		// Transient field: set to true only needed at product process
		ccyField.setTransactionOnly(true);
		file.getProduct().getObjectData()
				.addField("original_ccy", ccyField);
		String tnxAmt = file.getTnx_amt().getStringValue();
		// The cast expects the factory to return an AmountField for the type "amount".
		AmountField tnxAmtField = (AmountField) BulkFieldFactory
				.newAdditionalField("amount");
		tnxAmtField.setTemp(false);
		tnxAmtField.setValue(tnxAmt, ccy, currentUser.getLanguage());
		// Transient field: set to true only needed at product process
		tnxAmtField.setTransactionOnly(true);
		file.getProduct().getObjectData()
				.addField("original_tnx_amt", tnxAmtField);
		DateField effectiveDate = null;
		// Casting through Object lets the compiler accept testing the product against Bulk and
		// Loan. A Bulk product supplies the date from its bulk_Effective_Date field; a Bulk
		// without that field, like any other product, takes the Loan branch.
		if ((Object) file.getProduct() instanceof Bulk
				&& file.getProduct().getObjectData()
						.getField("bulk_Effective_Date") != null) {
			effectiveDate = (DateField) file.getProduct().getObjectData()
					.getField("bulk_Effective_Date");
		} else {
			effectiveDate = ((Loan) (Object) file.getProduct()).getEffective_date();
		}
		DateField effectiveDateField = (DateField) BulkFieldFactory
				.newAdditionalField("date");
		effectiveDateField.setTemp(false);
		// The effective date is copied into the new field through its string form.
		effectiveDateField.setValue(effectiveDate.getStringValue(),
				currentUser.getLanguage());
		// Transient field: set to true only needed at product process
		effectiveDateField.setTransactionOnly(true);
		file.getProduct().getObjectData()
				.addField("original_effective_date", effectiveDateField);
	}
}
