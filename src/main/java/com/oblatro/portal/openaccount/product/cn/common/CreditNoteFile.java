/*
 * Holds a credit note transaction (product code "CN") with its issuing bank, comments, invoice
 * list and program, and moves its statuses when the transaction is saved or submitted.
 * updateValues is the main path. It calls the base update and loads the stored copy of the same
 * transaction. It then asks canCreateMaster whether the release may go ahead, sets the product and
 * transaction status codes, and pushes a collection flag onto the invoices through FSCMUtils.
 * getInvoiceReferences reads invoice links straight from the database, toXML writes the record,
 * and validate runs two validator services in turn.
 */
package com.oblatro.portal.openaccount.product.cn.common;

import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNote;
import com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNoteFile;
import com.oblatro.portal.openaccount.product.baselinecn.common.MasterBaseLineCreditNote;
import com.oblatro.portal.openaccount.product.baselinecn.common.TemplateBaseLineCreditNote;
import com.oblatro.portal.openaccount.product.baselinecn.util.CreditNoteInvoice;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.validator.CNValidatorService;
import com.oblatro.portal.product.validator.NCTransactionFileValidatorFactory;
import com.oblatro.portal.product.validator.NCTransactionProductFileValidatorService;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreditNoteFile extends BaseLineCreditNoteFile {

	/**
	 * The Constant LOG.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(CreditNoteFile.class);

	/**
	 * Starts from an empty CreditNote as the baseline, because getCreditNote and the getters built
	 * on it cast the baseline to CreditNote.
	 */
	public CreditNoteFile() {
		setBaseLineCreditNote(new CreditNote());
		getProduct_code().setValue("CN");
	}

	public CreditNoteFile(final MasterCreditNoteFile masterFile) throws GTPException {
		super(masterFile);
	}

	public CreditNoteFile(final String xmlString, final String language) throws GTPException {
		super(xmlString, language);
	}

	/**
	 * The product code is set after the base copy from the template, so it ends as "CN" whatever
	 * the template held.
	 */
	public CreditNoteFile(final TemplateCreditNoteFile templateFile) throws GTPException {
		super(templateFile);
		getProduct_code().setValue("CN");
	}

	@Override
	public void accept(final FileVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Only SUBMIT and REJECT can allow a master, and then only when isSigned is true; any other
	 * operation yields false. For example, SUBMIT with isSigned true returns true, while SAVE
	 * returns false whatever isSigned is. Asking also changes state, as the check below shows.
	 */
	@Override
	public boolean canCreateMaster(final String operation, final boolean isBank, final boolean isSigned) {
		boolean canCreateMaster = false;
		if ("SUBMIT".equals(operation) || "REJECT".equals(operation)) {
			canCreateMaster = isSigned;
		}
		// Bank users keep status "04" even when the answer is false; only non-bank users are
		// reset.
		if (!isBank && !canCreateMaster && "04".equals(getBaselineCreditNote().getTnx_stat_code().getValue())) {
			// A non-bank user who cannot create the master gets the status "04" reset to "03"
			getBaselineCreditNote().getTnx_stat_code().setValue("03");
		}
		return canCreateMaster;
	}

	/**
	 * Casts the baseline, so it throws ClassCastException if the baseline is anything other than a
	 * CreditNote.
	 */
	public CreditNote getCreditNote() {
		return (CreditNote) getBaselineCreditNote();
	}

	/**
	 * Returns one three-item list per matching row of GTP_PRODUCT_CN_INV_TNX, holding reference
	 * id, transaction id and invoice reference in that order; no matching rows give an empty list,
	 * not null. The profiler entry uses the same class key and label for start, stop, print and
	 * release on both the success and the failure path.
	 */
	@Override
	public List<List<String>> getInvoiceReferences(final String refId, final String tnxId) throws GTPException {
		final Profiler profiler = Profiler.inst();
		profiler.start(CreditNoteInvoice.class, "Credit Note Invoice getInvoiceReferences");

		final List<List<String>> result = new ArrayList<List<String>>();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		final StringBuilder query = new StringBuilder();
		query.append("select ").append("REF_ID,TNX_ID, INVOICE_REF_ID");
		query.append(" from ").append("GTP_PRODUCT_CN_INV_TNX");
		query.append(" where REF_ID=? and TNX_ID = ?");
		// Column 3 is INVOICE_REF_ID, so rows come back sorted by invoice reference.
		query.append(" order by 3");

		try {
			con = PoolBrokerService.getConnection();

			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, refId);
			stmt.setString(2, tnxId);
			rset = stmt.executeQuery();

			while (rset.next()) {
				final List<String> references = new ArrayList<String>();
				references.add(rset.getString(1));
				references.add(rset.getString(2));
				references.add(rset.getString(3));
				result.add(references);
			}

			profiler.stop(CreditNoteInvoice.class, "Credit Note Invoice getInvoiceReferences");
			profiler.print(CreditNoteInvoice.class, "Credit Note Invoice getInvoiceReferences",
					"retrieve ref_id=" + refId);
			profiler.release(CreditNoteInvoice.class, "Credit Note Invoice getInvoiceReferences");

			return result;
		} catch (final Exception e) {
			// Any failure, including one from the connection pool, closes the profiler entry and
			// is then rethrown as a GTPException that carries the query text.
			profiler.stop(CreditNoteInvoice.class, "Credit Note Invoice getInvoiceReferences");
			profiler.print(CreditNoteInvoice.class, "Credit Note Invoice getInvoiceReferences", "not retrieved ");
			profiler.release(CreditNoteInvoice.class, "Credit Note Invoice getInvoiceReferences");
			throw new GTPException(null, "Credit Note Invoice getInvoiceReferences - " + query, e);
		} finally {
			// Result set, statement and connection are each closed in their own try, so a failure
			// closing one still lets the later ones run; these errors are only logged and do not
			// change what the method returns or throws.
			try {
				if (rset != null) {
					rset.close();
				}
			} catch (final Exception exc) {
				LOG.error("Error closing statement", exc);
				new GTPException(null, "Credit Note Invoice getInvoiceReferences - " + query, exc);
			}
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch ( final Exception exc) {
				LOG.error("Error closing statement", exc);
				new GTPException(null, "Credit Note Invoice getInvoiceReferences - " + query, exc);
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (final Exception exc) {
				LOG.error("Error closing connection", exc);
				new GTPException(null, "Credit Note Invoice getInvoiceReferences - " + query, exc);
			}
		}
	}

	@Override
	public DateField getIss_date() {
		return getCreditNote().getIss_date();
	}

	/**
	 * The issuing bank acts as this product's main bank, paired with role code "01" below.
	 */
	@Override
	public Bank getMain_bank() {
		return getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code() {
		return "01";
	}

	@Override
	public BaseLineCreditNote getNewBaseLineInstance() {
		return new CreditNote();
	}

	@Override
	public BaseLineCreditNote getNewBaseLineInstance(final MasterBaseLineCreditNote master) throws GTPException {
		return new CreditNote((MasterCreditNote) master);
	}

	@Override
	public BaseLineCreditNote getNewBaseLineInstance(final TemplateBaseLineCreditNote template) throws GTPException {
		return new CreditNote((TemplateCreditNote) template);
	}

	@Override
	public MasterBaseLineCreditNote getNewMasterBaseLineFileInstance() {
		return null;
	}

	@Override
	public URL getSaveStylesheet() throws IOException {
		return PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_CN_SAVE_URL);
	}

	@Override
	public TransactionProduct getTransactionProduct() {
		return getCreditNote();
	}

	/**
	 * Returns the string representation of this object.
	 */
	@Override
	public String toXML(final String language) {

		final StringBuilder xmlString = new StringBuilder();

		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<cn_tnx_record>");

		// Element order is fixed: credit note fields, issuing bank, back-office comment, free
		// text, invoices, return comments, program, then whatever the base class writes.
		xmlString.append(getBaselineCreditNote().toXML(language));
		xmlString.append("<issuing_bank>"+getIssuing_bank().toXML(language)+"</issuing_bank>");
		xmlString.append("<bo_comment>"+getBo_comment().toXML(language)+"</bo_comment>");
		xmlString.append("<free_format_text>"+getFree_format_text().toXML(language)+"</free_format_text>");

		// Invoice
		xmlString.append("<invoice-items>");
		// Each entry is cast to CreditNoteInvoice, so the list must hold only that type; an empty
		// list still writes an empty invoice-items element.
		for( final Iterator ite = getListOfInvoices().iterator(); ite.hasNext(); ) {
			xmlString.append("<invoice>");
			xmlString.append(((CreditNoteInvoice) ite.next()).toExportedXML());
			xmlString.append("</invoice>");
		}
		xmlString.append("</invoice-items>");

		xmlString.append("<return_comments>"+getReturn_comments().toXML(language)+"</return_comments>");
		xmlString.append("<fscm_program>"+getFscmProgram().toXML(language)+"</fscm_program>");
		xmlString.append(super.toXML(language));

		xmlString.append("</cn_tnx_record>");
		return xmlString.toString();
	}

	/**
	 * Outcomes traced through the branches: an auto-acknowledged type "01" or an accepted type
	 * "05" ends with product and transaction status "04". A released rejection gives product "01"
	 * and transaction "04". An unauthorised rejection parks both at "02" with sub type "56".
	 */
	@Override
	public void updateValues(final String productCode, final GTPAuthorisation authorisation, final String operation,
			final String mode, final String tnxTypeCode, final GTPUser user) throws GTPException {
		// The base update runs first, and every check below reads the type, status and sub type
		// fields as they stand after it.
		super.updateValues(productCode, authorisation, operation, mode, tnxTypeCode, user);

		// Store the static_beneficiary_abbv_name for transaction types 01 and 05
		if ("01".equals(getTnx_type_code().getValue()) || "05".equals(getTnx_type_code().getValue())) {
			LOG.info("Saving static_beneficiary_abbv_name in CreditNoteFile object.");
			FSCMUtils.setStaticBenAbbvName(this);
		}
		// Temporary CreditNoteFile to retrieve the old TNX Invoice values from DB
		CreditNoteFile oldCNFile = new CreditNoteFile();
		// Loads the stored copy of this same transaction by its reference and transaction ids, so
		// each flag update gets both the stored and the current invoice lists.
		oldCNFile.retrieveFileFromTnx(getRef_id().getValue(), getTnx_id().getValue());
		// isSigned is worked out before the call, from status "03". For example, SUBMIT with
		// status "03" allows the release, while SUBMIT with status "02" does not. For a non-bank
		// user with status "04" the answer is false, and canCreateMaster also resets the status to
		// "03".
		if (canCreateMaster(operation, GTPSecurity.isBank(user), "03".equals(getTnx_stat_code().getValue()))) {
			if ("01".equals(getTnx_type_code().getValue())) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("Auto acknowledging the Credit note transaction.");
				}
				// A released type "01" is acknowledged at once: both statuses go to "04", and the
				// transaction amount and currency take the credit note's own amount and currency.
				getProd_stat_code().setValue("04");
				getTnx_stat_code().setValue("04");
				setTnx_amt(getAmt());
				setTnx_cur_code(getCur_code());
				// The flag update runs when either the stored or the current list has entries, so
				// a change from or to an empty list still reaches FSCMUtils.
				if(!oldCNFile.getListOfInvoices().isEmpty() || !getListOfInvoices().isEmpty()) {
					// When approving the cn transaction set the collection indicator to Y
					FSCMUtils.updateInvoiceListWithCollectionFlag(oldCNFile.getListOfInvoices(), getListOfInvoices(),
							"Y", "IN");
				}
			}
			// Every released transaction gets the release timestamp, whatever its type, before the
			// type "05" branches below settle its status.
			getBo_release_dttm().setValue(new Timestamp(System.currentTimeMillis()));
			// Acceptance needs type "05", operation SUBMIT, mode ACCEPT or UNSIGNED, and a sub
			// type other than "56"; a "56" sub type goes to the rejection branch instead.
			if ("05".equals(getTnx_type_code().getValue())
					&& "SUBMIT".equals(operation) && !"56".equals(getSub_tnx_type_code().getValue())
					&& ("ACCEPT".equals(mode) || "UNSIGNED".equals(mode))) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("Accepting the Credit note");
				}
				getProd_stat_code().setValue("04");
				getTnx_stat_code().setValue("04");
				// UNSIGNED mode sets the accepted status but leaves the invoice flags as they are.
				// ACCEPT sets them to "Y" only when the current list has entries, unlike type
				// "01", which also looks at the stored list.
				if("ACCEPT".equals(mode) && !getListOfInvoices().isEmpty() ) {
				 // When accepting the cn transaction set the collection indicator to Y
				FSCMUtils.updateInvoiceListWithCollectionFlag(oldCNFile.getListOfInvoices(), getListOfInvoices(),
						"Y", "IN"); }
			} else if ("05".equals(getTnx_type_code().getValue())
					&& "REJECT".equals(mode)
					|| ("05".equals(getTnx_type_code().getValue())
							&& "SUBMIT".equals(operation)
							&& "56".equals(getSub_tnx_type_code().getValue()))) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("Rejecting the Credit note");
				}
				// Reached for type "05" either in REJECT mode or on a SUBMIT of a transaction
				// already parked with sub type "56"; the parked marker is cleared as the rejection
				// completes.
				getProd_stat_code().setValue("01");
				getTnx_stat_code().setValue("04");
				getSub_tnx_type_code().setValue(null);
				if(!getListOfInvoices().isEmpty()) {
				// When rejecting the cn transaction set the collection indicator to N
				FSCMUtils.updateInvoiceListWithCollectionFlag(oldCNFile.getListOfInvoices(), getListOfInvoices(),
						"N", "IN"); }
			}
		} else if (!authorisation.isAuthorised() && "05".equals(getTnx_type_code().getValue())
				&& "REJECT".equals(mode)) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Unable to authorise the release the rejection of the Credit note, setting sub tnx type code to REJECTED_UNDER_REVIEW.");
			}
			// Without authorisation a type "05" rejection is held rather than released: both
			// statuses become "02" and sub type "56" marks it. A later SUBMIT that is allowed to
			// release then completes it through the rejection branch above.
			getProd_stat_code().setValue("02");
			getTnx_stat_code().setValue("02");
			getSub_tnx_type_code().setValue("56");
		} else if (!authorisation.isAuthorised() && "05".equals(getTnx_type_code().getValue())
				&& "ACCEPT".equals(mode)) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Unable to authorise the release the approval of the Credit note, setting product stat code to PENDING.");
			}
			// An unauthorised acceptance changes only the product status; the transaction status
			// and invoice flags stay as they are.
			getProd_stat_code().setValue("02");
		} else if (!authorisation.isAuthorised() && "01".equals(getTnx_type_code().getValue())
				|| "SAVE".equals(operation) || !oldCNFile.getListOfInvoices().isEmpty()
						|| !getListOfInvoices().isEmpty()) {
			// Java binds && before ||, so this runs when an unauthorised user handles type "01",
			// on any SAVE, or whenever either invoice list has entries; the invoices get flag "P".
			// An unauthorised type "05" in ACCEPT mode never gets here, because the branch above
			// takes it first.
			FSCMUtils.updateInvoiceListWithCollectionFlag(oldCNFile.getListOfInvoices(), getListOfInvoices(),
					"P", "IN");
		}
	}

	/**
	 * Runs the generic CN validator before CNValidatorService; if the first throws, the second
	 * does not run.
	 */
	@Override
	public void validate() throws GTPBusinessValidationException {
		final NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory.getNCProductValidatorInstance("CN");
		nonCustServiceImpl.validate(this);
		final CNValidatorService cnValidatorService = (CNValidatorService) TurbineServices.getInstance().getService(
				"CNValidatorService");
		cnValidatorService.validate(this);
	}

	/**
	 * Same two validators in the same order, each also given the request context.
	 */
	@Override
	public void validateContext(final Map<String, Object> context) throws GTPBusinessValidationException {
		final NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory.getNCProductValidatorInstance("CN");
		nonCustServiceImpl.validateContext(this, context);
		final CNValidatorService cnValidatorService = (CNValidatorService) TurbineServices.getInstance().getService(
				"CNValidatorService");
		cnValidatorService.validateContext(this, context);
	}

}
