/*
 * Holds the master record of a loan product (code "LN"): the loan, its issuing bank, two
 * narratives, charges, payment terms and cross references. It moves them between the database, a
 * transaction LoanFile and XML. A master is built either by copying a LoanFile through the
 * constructor or by retrieveFileFromExisting. That method must load the loan first, because the
 * charges and the bulk cross references are read from its reference ids. save and saveBatch write
 * each part in turn, replacing the stored charges and payment terms and adding only cross
 * references not yet stored under "LN".
 */
package com.oblatro.portal.product.ln.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.LoanUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.util.MasterPaymentTerm;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.product.common.BulkDataSet;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.MasterNarrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MasterLoanFile extends MasterProductFile {

	private static final Logger LOG = LoggerFactory
			.getLogger(MasterLoanFile.class);

	/**
	 * The loan product; getProduct, setProduct and getBulkRef_id all go through this field, so
	 * replacing it changes what they return.
	 */
	private MasterLoan loan = new MasterLoan();
	private MasterBank issuing_bank = new MasterBank();
	private MasterNarrative narrative_payment_instructions = new MasterNarrative();
	private MasterNarrative narrative_full_details = new MasterNarrative();

	/**
	 * Bulk set of MasterPaymentTerm rows; retrieveListOfPayments replaces the whole set rather
	 * than adding to it.
	 */
	private BulkDataSet listOfPayments;

	public MasterLoanFile() {

		super();
		listOfPayments = new BulkDataSet(MasterPaymentTerm.class);
		getProduct_code().setValue("LN");
	}

	public MasterLoanFile(LoanFile tnxLoanFile) throws GTPException {
		// Runs the no-argument constructor first, so the payment set exists and the product code
		// is "LN" before anything is copied in.
		this();

		loan = new MasterLoan(tnxLoanFile.getLoan());
		issuing_bank = new MasterBank(tnxLoanFile.getIssuing_bank());
		MasterPaymentTerm masterPaymentTerm;
		MasterCrossReference masterCrossReference;

		for (Iterator<Charge> chargeIterator = tnxLoanFile.getListOfCharges()
				.iterator(); chargeIterator.hasNext(); ) {
			Charge charge = chargeIterator.next();

			getListOfCharges().add(new MasterCharge(charge));
		}

		// Example: of three terms flagged "N", "Y" and empty, the first and third are copied; only
		// the exact value "Y" excludes a term, and a null value is kept because the comparison
		// starts from the literal.
		for (Iterator<PaymentTerm> paymentIterator = tnxLoanFile
				.getListOfPayments().iterator(); paymentIterator.hasNext();) {
			PaymentTerm paymentTerm = paymentIterator.next();

			// payment terms created in the current session are not copied to the master
			if (!"Y".equals(
					paymentTerm.getCreated_in_session().getValue())) {
				masterPaymentTerm = new MasterPaymentTerm(paymentTerm);
				this.getListOfPayments().add(masterPaymentTerm);
			}
		}

		for (Iterator<CrossReference> crossReferenceIterator = tnxLoanFile
				.getCrossReferences().iterator(); crossReferenceIterator
				.hasNext();) {
			CrossReference crossReference = crossReferenceIterator.next();

			masterCrossReference = new MasterCrossReference(crossReference);
			this.getCrossReferences().add(masterCrossReference);
		}
	}

	@Override
	public void accept(FileVisitor visitor) {

		visitor.visit(this);
	}

	@Override
	public void delete() throws GTPException {

		// Each part clears its previously stored rows through its own deletePrevious call, and the
		// charges go through the base class helper.
		getLoan().deletePrevious();
		getIssuing_bank().deletePrevious();
		deletePreviousCharges();
		getListOfPayments().deletePrevious();
	}

	/**
	 * @return the issuing_bank
	 */
	public MasterBank getIssuing_bank() {

		return issuing_bank;
	}

	/**
	 * @return the listOfPayments
	 */
	public BulkDataSet getListOfPayments() {

		return listOfPayments;
	}

	/**
	 * @return the loan
	 */
	public MasterLoan getLoan() {

		return loan;
	}

	@Override
	public MasterBank getMain_bank() {

		return getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code() {

		// Role code of the main bank; retrieveFileFromExisting passes the same "01" to
		// retrieveBankFromProduct when it loads the issuing bank.
		return "01";
	}

	/**
	 * @return the narrative_full_details
	 */
	public MasterNarrative getNarrative_full_details() {

		return narrative_full_details;
	}

	/**
	 * @return the narrative_payment_instructions
	 */
	public MasterNarrative getNarrative_payment_instructions() {

		return narrative_payment_instructions;
	}

	@Override
	public Product getProduct() {

		return getLoan();
	}

	@Override
	public void preparePresentationFields(RunData data) throws GTPException {

		// Linked-loan details and the base class presentation fields are prepared only when at
		// least one cross reference is held; with none, the method does nothing.
		if (getCrossReferences().size() > 0) {
			List<String> linkedLoans = new ArrayList<String>();

			for (Iterator<MasterCrossReference> iterator = getCrossReferences()
					.iterator(); iterator.hasNext();) {
				MasterCrossReference reference = iterator.next();

				// A reference counts as a link when its ref_id equals this loan's ref id or its
				// bulk ref id. Example: ref id A, bulk ref id B and references A to C, B to D, E
				// to F give the child ids [C, D].
				if (reference.getRef_id()
						.getValue()
						.equals(getRef_id().getValue())
						|| reference.getRef_id().getValue()
								.equals(loan.getBulk_ref_id().getValue())) {
					linkedLoans.add(reference.getChild_ref_id().getValue());
				}
			}

			if (linkedLoans.size() > 0) {
				LoanUtils.populateLinkedLoanDetails(
						((GTPUser) data.getUser()).getLanguage(), this,
						linkedLoans);
			}

			super.preparePresentationFields(data);
		}
	}

	@Override
	public void retrieveFileFromExisting(String ref_id) throws GTPException {

		// The loan is retrieved first because the charges below use its ref id and getBulkRef_id
		// reads the bulk id from it.
		loan.retrieveFromMaster(ref_id);
		issuing_bank.retrieveBankFromProduct(ref_id, "01");
		// Narrative "06" fills the payment instructions and "10" the full details; save writes
		// these same objects and toXML serialises them.
		narrative_payment_instructions.retrieveNarrativeFromExisting(ref_id,
				"06");
		narrative_full_details.retrieveNarrativeFromExisting(ref_id, "10");
		retrieveListOfCharges(loan.getRef_id().getValue());

		BulkReferencesSet references = new BulkReferencesSet();
		references.clear();
		references.add(new BulkReference("ref_id", ref_id));
		getListOfPayments().retrieveListOf(references, "payment_id");

		// Cross references are gathered into one list twice: once for the loan ref id under "LN"
		// and once for the bulk ref id under "BK". Both kinds therefore feed the link test in
		// preparePresentationFields.
		getCrossReferences().addAll(
				retrieveListOfCrossReferences(getRef_id().getValue(), "LN"));
		
		getCrossReferences().addAll(
				retrieveListOfCrossReferences(getBulkRef_id().getValue(), "BK"));
		
	}

	public void retrieveListOfPayments(Timestamp from, Timestamp to)
			throws GTPException {

		// The previous set is dropped before the query runs, so if the query fails the file is
		// left with an empty payment list.
		listOfPayments = new BulkDataSet(MasterPaymentTerm.class);

		Connection con = null;
		PreparedStatement stmt = null;
		StringBuilder query = new StringBuilder();
		ResultSet rset = null;
		try {
			// Selects the payment ids of this loan whose paymt_date lies between the two
			// timestamps, both ends included since SQL BETWEEN is inclusive. The dates are written
			// into the text by the database adapter, while ref_id is bound as a parameter.
			query.append("select payment_id from ")
					.append("GTP_PRODUCT_PAYMT_TERM")
					.append(" where ")
					.append("ref_id=?")
					.append(" and paymt_date between ")
					.append(PoolBrokerService.getDBAdapter().toDate(from))
					.append(" and ")
					.append(PoolBrokerService.getDBAdapter().toDate(to));

			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, this.getRef_id().getValue());
			rset = stmt.executeQuery();
			// Each id found triggers a separate retrieveFromDB call that loads the full payment
			// term for this ref id.
			while (rset.next()) {
				MasterPaymentTerm payment = new MasterPaymentTerm();
				payment.retrieveFromDB(this.getRef_id().getValue(),
						rset.getString(1));
				listOfPayments.add(payment);
			}
			stmt.close();
			con.close();

		} catch (Exception e) {
			throw new GTPException("Error while retreiving loan", e);
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					LOG.warn("Error in closing Statement");
				}
			}

			// The connection goes back to the pool in every case; a failure while releasing it is
			// only logged, so it does not replace the exception already thrown.
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception ee) {
				LOG.error(ee.getMessage(),ee);
			}
		}
	}

	/**
	 * Writes the same parts in the same order as save; the notes in save on charges, payment terms
	 * and cross references apply here too.
	 */
	@Override
	public void saveBatch(Connection con, Map<String, PreparedStatement> psMap)
			throws GTPException {

		loan.saveIntoDB();
		issuing_bank.saveIntoDB();
		narrative_payment_instructions.saveIntoDB();
		narrative_full_details.saveIntoDB();
		deletePreviousCharges();
		for (Iterator chargeIterator = getListOfCharges().iterator(); chargeIterator
				.hasNext();) {
			MasterCharge tmp = (MasterCharge) chargeIterator.next();
			tmp.saveIntoDB();
		}

		BulkReferencesSet references = new BulkReferencesSet();
		references.add(new BulkReference("ref_id", getRef_id().getValue()));
		for (Iterator paymentIterator = getListOfPayments().iterator(); paymentIterator
				.hasNext();) {
			MasterPaymentTerm tmp = (MasterPaymentTerm) paymentIterator.next();
			tmp.getRef_id().setValue(getRef_id().getValue());
			tmp.getBrch_code().setValue(getBrch_code().getValue());
			tmp.getCompany_id().setValue(getCompany_id().getValue());
		}
		getListOfPayments().delete(references);
		getListOfPayments().saveIntoDB();
		List oldReferences = retrieveListOfCrossReferences(getRef_id()
				.getValue(), "LN");
		for (Iterator crossReferenceIterator = getCrossReferences().iterator(); crossReferenceIterator
				.hasNext();) {
			MasterCrossReference reference = (MasterCrossReference) crossReferenceIterator
					.next();
			if (!oldReferences.contains(reference)) {
				reference.saveIntoDB();
			}
		}

	}

	@Override
	public void save() throws GTPException {

		loan.saveIntoDB();
		issuing_bank.saveIntoDB();
		narrative_payment_instructions.saveIntoDB();
		narrative_full_details.saveIntoDB();
		// Stored charges are removed before the current list is saved, so the list replaces them
		// instead of adding to them.
		deletePreviousCharges();
		for (Iterator chargeIterator = getListOfCharges().iterator(); chargeIterator
				.hasNext();) {
			MasterCharge tmp = (MasterCharge) chargeIterator.next();
			tmp.saveIntoDB();
		}

		BulkReferencesSet references = new BulkReferencesSet();
		references.add(new BulkReference("ref_id", getRef_id().getValue()));
		// Each payment term is stamped with this file's ref id, branch code and company id before
		// saving, so terms copied from a transaction are stored under this loan.
		for (Iterator paymentIterator = getListOfPayments().iterator(); paymentIterator
				.hasNext();) {
			MasterPaymentTerm tmp = (MasterPaymentTerm) paymentIterator.next();
			tmp.getRef_id().setValue(getRef_id().getValue());
			tmp.getBrch_code().setValue(getBrch_code().getValue());
			tmp.getCompany_id().setValue(getCompany_id().getValue());
		}
		// Deleting every stored term for the ref id and then saving the list makes the database
		// match the list exactly, removals included.
		getListOfPayments().delete(references);
		getListOfPayments().saveIntoDB();
		// Only cross references absent from the stored "LN" list are inserted. The test relies on
		// MasterCrossReference equality, so a reference equal to a stored one is not saved again.
		List oldReferences = retrieveListOfCrossReferences(getRef_id()
				.getValue(), "LN");
		for (Iterator crossReferenceIterator = getCrossReferences().iterator(); crossReferenceIterator
				.hasNext();) {
			MasterCrossReference reference = (MasterCrossReference) crossReferenceIterator
					.next();
			if (!oldReferences.contains(reference)) {
				reference.saveIntoDB();
			}
		}
	}

	/**
	 * @param newIssuing_bank
	 *            the issuing_bank to set
	 */
	public void setIssuing_bank(MasterBank newIssuing_bank) {

		issuing_bank = newIssuing_bank;
	}

	/**
	 * @param listOfPayments
	 *            the listOfpayments to set
	 */
	public void setListOfPayments(BulkDataSet listOfPayments) {

		this.listOfPayments = listOfPayments;
	}

	/**
	 * @param newLoan
	 *            the loan to set
	 */
	public void setLoan(MasterLoan newLoan) {

		loan = newLoan;
	}

	@Override
	public void setMain_bank(MasterBank main_bank) {

		this.setIssuing_bank(main_bank);
	}

	/**
	 * @param newNarrative_full_details
	 *            the narrative_full_details to set
	 */
	public void setNarrative_full_details(
			MasterNarrative newNarrative_full_details) {

		narrative_full_details = newNarrative_full_details;
	}

	/**
	 * @param newNarrative_payment_instructions
	 *            the narrative_payment_instructions to set
	 */
	public void setNarrative_payment_instructions(
			MasterNarrative newNarrative_payment_instructions) {

		narrative_payment_instructions = newNarrative_payment_instructions;
	}

	@Override
	public void setProduct(Product product) {

		// The cast throws ClassCastException for any product that is not a MasterLoan.
		setLoan((MasterLoan) product);
	}

	@Override
	public String toXML(String language) {

		StringBuilder xmlString = new StringBuilder();

		// Element order inside ln_tnx_record is loan, issuing bank, the two narratives, charges,
		// presentation fields, payments (each as a payment element), then cross references.
		xmlString
				.append("<?xml version=\"1.0\"?>")
				.append("<ln_tnx_record>")
				.append(loan.toXML(language))
				.append("<issuing_bank>")
				.append(issuing_bank.toXML(language))
				.append("</issuing_bank>")
				.append("<narrative_payment_instructions>")
				.append(narrative_payment_instructions.toXML(language))
				.append("</narrative_payment_instructions>")
				.append("<narrative_full_details>")
				.append(narrative_full_details.toXML(language))
				.append("</narrative_full_details>")
				.append(toXMLCharges(language))
				.append(getPresentationFields().toXML(language))
				.append(getListOfPayments().toXML(language, "payments",
						"payment")).append(toXMLCrossReferences(language))
				.append("</ln_tnx_record>");

		return xmlString.toString();
	}
	
	/**
	 * Read through getProduct, so it follows whichever loan is currently set.
	 */
	public final StringField getBulkRef_id() {
		return getProduct().getBulk_ref_id();
	}
}
