/*
 * Transaction-level file for a CR credit note: it wraps a CreditNoteCR, decides when a signed save
 * or submission may create a master, loads the invoice references stored for a transaction and
 * renders the file as a cr_tnx_record XML document. updateValues is the central step on save.
 * After the superclass update, it reloads the stored version of the same transaction, derives the
 * product status through canCreateMaster, reconciles invoice collection flags in draft mode and
 * stamps the release time. Validation runs the NC product validator for CR first and then the CR
 * validator service, both for whole-file checks and for context checks.
 */
package com.oblatro.portal.openaccount.product.cr.common;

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
import com.oblatro.portal.product.validator.CRValidatorService;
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

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.turbine.services.TurbineServices;

public class CreditNoteCRFile extends BaseLineCreditNoteFile {

	/**
	 * Logger
	 */
	private final static Log	LOG	= LogFactory.getLog(CreditNoteCRFile.class);

	/**
	 * No args constructor
	 */
	public CreditNoteCRFile() {
		// The base line note is set to a CreditNoteCR, so the cast in getCreditNote succeeds and
		// the file carries product code CR.
		super();
		this.setBaseLineCreditNote(new CreditNoteCR());
		this.getProduct_code().setValue("CR");
	}

	/**
	 * Constructor with a Master file
	 * 
	 * @param master with master file
	 * @throws GTPException
	 */
	public CreditNoteCRFile(final MasterCreditNoteCRFile master) throws GTPException {
		// The master, XML and template constructors hand construction to the superclass; only the
		// template constructor sets product code CR again afterwards.
		super(master);
	}

	/**
	 * Constructor with xml string and language
	 * 
	 * @param xml_string string containing with XML
	 * @param language language to use
	 * @throws GTPException
	 */
	public CreditNoteCRFile(final String xml_string, final String language) throws GTPException {
		super(xml_string, language);

	}

	/**
	 * Constructor with a template file
	 * 
	 * @param template object containing data
	 * @throws GTPException
	 */
	public CreditNoteCRFile(final TemplateCreditNoteCRFile template) throws GTPException {
		super(template);
		this.getProduct_code().setValue("CR");
	}

	/*
	 * @see com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNoteFile# accept(com.oblatro.portal.product.util.FileVisitor)
	 */
	@Override
	public void accept(final FileVisitor visitor) {
		// Double dispatch: passing this selects the visitor's overload for this concrete file type
		// at compile time.
		visitor.visit(this);
	}

	/*
	 * @see com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNoteFile# canCreateMaster(java.lang.String, boolean, boolean)
	 */
	@Override
	public boolean canCreateMaster(final String operation, final boolean isBank, final boolean isSigned) {
		// Base rule: a signed file may create a master when its note is in transaction status 04
		// and the operation is SUBMIT, or when the operation is SAVE and the product status is 01.
		// For example, signed with SUBMIT and status 04 gives true, while SAVE with product status
		// 02 gives false.
		boolean r = isSigned
				&& (("04".equals(this.getBaselineCreditNote().getTnx_stat_code().getValue()) && "SUBMIT".equals(operation))
						|| ("SAVE".equals(operation) && "01".equals(this.getBaselineCreditNote().getProd_stat_code().getValue())));
		// Override: for transaction type 05 with product status 04, or for any note with product
		// status 01, the result depends only on isSigned, whatever the operation and transaction
		// status are.
		if (("05".equals(this.getBaselineCreditNote().getTnx_type_code().getValue()) && "04".equals(this.getBaselineCreditNote().getProd_stat_code()
				.getValue()))
				|| "01".equals(this.getBaselineCreditNote().getProd_stat_code().getValue())) {
			r = isSigned;
		}

		// The customer path and the bank path apply the same change: a refused note still in
		// transaction status 04 is moved to 03 before returning, so this check alters the note as
		// a side effect.
		if (!isBank) {

			if (!r && "04".equals(this.getBaselineCreditNote().getTnx_stat_code().getValue())) {
				this.getBaselineCreditNote().getTnx_stat_code().setValue("03");
			}
			return r;
		} else {
			if (!r && "04".equals(this.getBaselineCreditNote().getTnx_stat_code().getValue())) {
				this.getBaselineCreditNote().getTnx_stat_code().setValue("03");
			}
			return r;
		}
	}

	/**
	 * @return the credit note of this file
	 */
	public CreditNoteCR getCreditNote() {
		// The cast relies on the base line note being a CreditNoteCR, as the constructors and
		// getNewBaseLineInstance methods here create; any other type raises ClassCastException.
		return (CreditNoteCR) this.getBaselineCreditNote();
	}

	/*
	 * @see
	 * com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNoteFile
	 * #getInvoiceReferences(java.lang.String, java.lang.String)
	 */
	@Override
	public List getInvoiceReferences(final String refId, final String tnxId) throws GTPException {

		final Profiler profiler = Profiler.inst();
		profiler.start(CreditNoteInvoice.class, "Credit Note Invoice getInvoiceReferences");

		final List result = new ArrayList();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		final StringBuilder sql = new StringBuilder();

		// Selects the invoice references of one transaction, ordered by the third selected column,
		// INVOICE_REF_ID.
		sql.append("select ").append("REF_ID,TNX_ID, INVOICE_REF_ID").append(" from ").append("GTP_PRODUCT_CN_INV_TNX").append(" where REF_ID=? and TNX_ID = ?")
				.append(" order by 3");
		try {
			con = PoolBrokerService.getConnection();

			stmt = con.prepareStatement(sql.toString());
			stmt.setString(1, refId);
			stmt.setString(2, tnxId);

			rset = stmt.executeQuery();

			while (rset.next()) {

				// Each row becomes a three-element list of REF_ID, TNX_ID and INVOICE_REF_ID in
				// that order; with no matching rows the result is an empty list.
				final List subList = new ArrayList();

				subList.add(rset.getString(1));
				subList.add(rset.getString(2));
				subList.add(rset.getString(3));

				result.add(subList);
			}

			// The profiler entry is stopped, printed and released on both success and failure, so
			// each start gets a matching release.
			profiler.stop(CreditNoteInvoice.class, "Credit Note Invoice getInvoiceReferences");
			profiler.print(CreditNoteInvoice.class, "Credit Note Invoice getInvoiceReferences", new StringBuilder("retrieve ref_id=").append(refId).toString());
			profiler.release(CreditNoteInvoice.class, "Credit Note Invoice getInvoiceReferences");

			return result;

		}
		catch (final Exception e) {

			profiler.stop(CreditNoteInvoice.class, "Credit Note Invoice getInvoiceReferences");
			profiler.print(CreditNoteInvoice.class, "Credit Note Invoice getInvoiceReferences", "not retrieved ");
			profiler.release(CreditNoteInvoice.class, "Credit Note Invoice getInvoiceReferences");
			// Any failure, including failure to get the connection, is rethrown as GTPException
			// with the SQL text in its message.
			throw new GTPException(null, new StringBuilder("Credit Note Invoice getInvoiceReferences - ").append(sql).toString(), e);
		}
		finally {
			// The result set and statement are closed before the connection goes back to the pool.
			// If getConnection failed, con is still null when it is passed to releaseConnection.
			try {
				if (rset != null) {
					rset.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				PoolBrokerService.releaseConnection(con);
			}
			catch (final Exception e) {
				new GTPException(null, new StringBuilder("Credit Note Invoice getInvoiceReferences - ").append(sql).toString(), e);
			}
		}
	}

	/*
	 * @see
	 * com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNoteFile
	 * #getIss_date()
	 */
	@Override
	public DateField getIss_date() {

		return this.getCreditNote().getIss_date();
	}

	/*
	 * @see
	 * com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNoteFile
	 * #getMain_bank()
	 */
	@Override
	public Bank getMain_bank() {
		// The issuing bank is the main bank, and its role code is 01.
		return this.getIssuing_bank();
	}

	/*
	 * @see com.oblatro.portal.openaccount.product.baselinecn.common.
	 * BaseLineCreditNoteFile#getMain_bank_role_code()
	 */
	@Override
	public String getMain_bank_role_code() {
		return "01";
	}

	/*
	 * @see com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNoteFile
	 * # getNewBaseLineInstance()
	 */
	@Override
	public BaseLineCreditNote getNewBaseLineInstance() {
		return new CreditNoteCR();
	}

	/*
	 * @see com.oblatro.portal.openaccount.product.baselinecn.common.
	 * BaseLineCreditNoteFile#getNewBaseLineInstance
	 * (com.oblatro.portal.openaccount.product.baselinecn.common. MasterBaseLineCreditNote)
	 */
	@Override
	public BaseLineCreditNote getNewBaseLineInstance(final MasterBaseLineCreditNote master) throws GTPException {
		// Both factory overloads cast their argument, so a master or template of another product
		// type raises ClassCastException; a null argument yields an empty CR note.
		return new CreditNoteCR((MasterCreditNoteCR) master);
	}

	/*
	 * @see com.oblatro.portal.openaccount.product.baselinecn.common.
	 * BaseLineCreditNoteFile#getNewBaseLineInstance
	 * (com.oblatro.portal.openaccount.product.baselinecn.common. TemplateBaseLineCreditNote)
	 */

	@Override
	public BaseLineCreditNote getNewBaseLineInstance(final TemplateBaseLineCreditNote template) throws GTPException {

		return new CreditNoteCR((TemplateCreditNoteCR) template);
	}

	/*
	 * @see
	 * com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNoteFile
	 * #getNewMasterBaseLineFileInstance()
	 */
	@Override
	public MasterBaseLineCreditNote getNewMasterBaseLineFileInstance() {
		return null;

	}

	/*
	 * @see
	 * com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNoteFile
	 * #getSaveStylesheet()
	 */

	@Override
	public URL getSaveStylesheet() throws IOException {

		return PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_CR_SAVE_URL);

	}

	/*
	 * @see
	 * com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNoteFile
	 * #getTransactionProduct()
	 */
	@Override
	public TransactionProduct getTransactionProduct() {
		// The credit note itself serves as the transaction product.
		return this.getCreditNote();
	}

	/**
	 * Outputs the object as XML for further processing
	 * 
	 * @param sLanguage the language to use
	 * @return the object as XML
	 */
	@Override
	public String toXML(final String sLanguage) {

		final StringBuilder result = new StringBuilder();

		result.append("<?xml version=\"1.0\"?>");
		// Element order inside the single cr_tnx_record root is: note, issuing bank, back office
		// comment, free format text, invoices, return comments, FSCM program, then the superclass
		// XML.
		result.append("<cr_tnx_record>");

		result.append(this.getBaselineCreditNote().toXML(sLanguage));

		result.append("<issuing_bank>");
		result.append(this.getIssuing_bank().toXML(sLanguage));
		result.append("</issuing_bank>");

		result.append("<bo_comment>");
		result.append(this.getBo_comment().toXML(sLanguage));
		result.append("</bo_comment>");

		result.append("<free_format_text>");
		result.append(this.getFree_format_text().toXML(sLanguage));
		result.append("</free_format_text>");

		result.append("<invoice-items>");

		final Iterator ite_inv = getListOfInvoices().iterator();
		while (ite_inv.hasNext()) {

			result.append("<invoice>");

			// Each entry must be a CreditNoteInvoice, and its exported XML goes in its own invoice
			// element; an empty list still yields an empty invoice-items element.
			final CreditNoteInvoice invoice = (CreditNoteInvoice) ite_inv.next();
			result.append(invoice.toExportedXML());

			result.append("</invoice>");
		}

		result.append("</invoice-items>");
		result.append("<return_comments>");
		result.append(this.getReturn_comments().toXML(sLanguage));
		result.append("</return_comments>");

		result.append("<fscm_program>");
		result.append(getFscmProgram().toXML(sLanguage));
		result.append("</fscm_program>");

		result.append(super.toXML(sLanguage));

		result.append("</cr_tnx_record>");

		return result.toString();
	}

	/**
	 * @param productCode
	 * @param autorisation
	 * @param operation
	 * @param mode
	 * @param tnxTypeCode
	 * @param user
	 * @throws GTPException
	 */
	@Override
	public void updateValues(final String productCode, final GTPAuthorisation autorisation, final String operation, final String mode, final String tnxTypeCode,
			final GTPUser user) throws GTPException {
		// The superclass update runs first, so the checks below see the values it has set.
		super.updateValues(productCode, autorisation, operation, mode, tnxTypeCode, user);

		// For transaction type 01, the static beneficiary abbreviated name is also stored on this
		// file.
		if ("01".equals(getTnx_type_code().getValue())) {
			LOG.info("Saving static_beneficiary_abbv_name in CreditNoteCRFile object.");
			// Insert static beneficiary abv name in File object
			FSCMUtils.setStaticBenAbbvName(this);
		}

		// retrieve old (previous) instance of Credit Note
		final CreditNoteCRFile oldPropiFile = new CreditNoteCRFile();
		// A fresh file is loaded from the stored transaction with the same reference and
		// transaction id, giving the pre-update state used in the invoice comparison below.
		oldPropiFile.retrieveFileFromTnx(getRef_id().getValue(), getTnx_id().getValue());

		// Calculate Product Status Code
		if (canCreateMaster(operation, GTPSecurity.isBank(user), "03".equals(getTnx_stat_code().getValue())) && "01".equals(getTnx_type_code().getValue())) {
			getProd_stat_code().setValue("03");
			setTnx_amt(getAmt());
			setTnx_cur_code(getCur_code());
		}

		// In DRAFT mode, when either the stored version or the current version has invoices, their
		// collection flags are reconciled through FSCMUtils with the codes P and IP.
		if ("DRAFT".equals(mode) && (!oldPropiFile.getListOfInvoices().isEmpty() || !this.getListOfInvoices().isEmpty())) {
			FSCMUtils.updateInvoiceListWithCollectionFlag(oldPropiFile.getListOfInvoices(), this.getListOfInvoices(), "P", "IP");

		}

		// The back office release time is set to the current time whichever branches ran above.
		getBo_release_dttm().setValue(new Timestamp(System.currentTimeMillis()));
	}

	/*
	 * Validates the file with the NC product validator and the CR validator
	 * service.
	 */
	@Override
	public void validate() throws GTPBusinessValidationException {

		final NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory
				.getNCProductValidatorInstance("CR");
		// NC product validation for CR runs first, then the CR validator service looked up from
		// Turbine; a GTPBusinessValidationException from the first stops the second.
		nonCustServiceImpl.validate(this);

		final CRValidatorService crValidatorService = (CRValidatorService) TurbineServices.getInstance().getService("CRValidatorService");
		crValidatorService.validate(this);
	}

	/*
	 * Validates the file against the given context with the NC product
	 * validator and the CR validator service.
	 */
	@Override
	public void validateContext(final Map<String, Object> context) throws GTPBusinessValidationException {
		final NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory
				.getNCProductValidatorInstance("CR");

		// The same two validators run in the same order, each given the context map.
		nonCustServiceImpl.validateContext(this, context);

		final CRValidatorService crValidatorService = (CRValidatorService) TurbineServices.getInstance().getService("CRValidatorService");
		crValidatorService.validateContext(this, context);

	}
}
