/*
 * Holds one bulk transaction: a Bulk record, its issuing bank, four narratives and a set of child
 * transactions (fund transfers, loans, invoices or invoice payables). A file is built empty,
 * copied from another bulk file, built from a master or template file, or parsed from XML through
 * fillFileWith. It can also be loaded from the database through retrieveFileFromTnx, where the
 * isChildTnxLoaded flag decides whether the children are queried. save writes the bulk parts,
 * stamps every child with the bulk's ref_id and tnx_id, saves or detaches children and then runs
 * the BulkUtils fix-ups chosen by the child product code. updateValues pushes the bulk's status
 * onto the children and onto the invoice master finance flags.
 */
package com.oblatro.portal.product.bk.common;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.LoanUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.util.ContactPerson;
import com.oblatro.portal.openaccount.product.baseline.util.IncoTerm;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.openaccount.product.baseline.util.Transport;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.product.bk.services.BulkMapper;
import com.oblatro.portal.product.bk.util.BulkUtils;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.FileSet;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.ln.common.LoanFile;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.product.validator.BKValidatorService;
import com.oblatro.portal.product.validator.NCTransactionFileValidatorFactory;
import com.oblatro.portal.product.validator.NCTransactionProductFileValidatorService;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * The Class BulkFile.
 */
public class BulkFile extends TransactionProductFile {

	 /** The Constant LOG. */
    private static final Logger LOG = LoggerFactory.getLogger(BulkFile.class);

	/** The Constant BULK_AUTHORISE_LIMIT_AT_PAYMENT. */
	private static final String BULK_AUTHORISE_LIMIT_AT_PAYMENT = "bulk_authorize_limit";

	/** The bulk. */
	private Bulk bulk = new Bulk();

	/** The issuing_bank. */
	private Bank issuing_bank = new Bank();

	/** The narrative_additional_instructions. */
	private Narrative narrative_additional_instructions = new Narrative();

	/** The bo_comment. */
	private Narrative bo_comment = new Narrative();

	/** The free_format_text. */
	private Narrative free_format_text = new Narrative();

	/** The Narrative return_comments. */
	private Narrative return_comments = new Narrative();

	/**
	 * Child transactions owned by this bulk. The field is final, so every path empties and refills
	 * this one instance with clear() and never swaps it. The constructors, fillFileWith and
	 * retrieveChildTnx fill it, and save stamps each entry with the bulk ref_id and tnx_id before
	 * saving.
	 */
	private final FileSet<TransactionProductFile> product_file_set = new FileSet<TransactionProductFile>();

	/**
	 * Children being taken out of the bulk. Callers fill it through getProduct_file_set_to_detach,
	 * and only save reads it. There, unless the child product is LN, each entry gets its
	 * bulk_ref_id cleared while bulk_tnx_id is set to this transaction.
	 */
	private final FileSet<TransactionProductFile> product_file_set_to_detach = new FileSet<TransactionProductFile>();

	/**
	 * Gate for retrieveChildTnx: while false the children are queried from the database, and once
	 * true they are not queried again. retrieveChildTnx sets it after a successful load. The
	 * retrieveFileFromDB overloads set it before loading, so passing true skips the child query.
	 */
	private boolean isChildTnxLoaded;

	/**
	 * Only stored and exposed through its getter and setter; no other method in this class reads
	 * it.
	 */
	private SecureEmailFile bulkFileUploadFile = new SecureEmailFile();

	/** The save bulk from upload. */
	private boolean saveBulkFromUpload = true;

	/**
	 * Instantiates a new bulk file.
	 */
	public BulkFile() {
		// The no-argument constructor is the base for the master and XML constructors, which call
		// this() and so inherit the BK product code set on the next line.
		super();
		// Every constructor and fillFileWith set the product code to BK, so the file always
		// identifies as a bulk whatever the source data held.
		getProduct_code().setValue("BK");
	}

	/**
	 * Instantiates a new bulk file.
	 *
	 * @param anotherFile
	 *            the another file
	 * @param copyTransactions
	 *            the copy transactions
	 * @throws GTPException
	 *             the gTP exception
	 */
	public BulkFile(BulkFile anotherFile, boolean copyTransactions)
			throws GTPException {
		// This constructor does not call this(), so the implicit super() runs and the code is set
		// here. Each part is a fresh object completed from the other file, so later changes to one
		// file's parts do not reach the other's. return_comments keeps its empty initial
		// Narrative.
		getProduct_code().setValue("BK");
		this.bulk = new Bulk();
		this.bulk.completeWith(anotherFile.getBulk());
		this.issuing_bank = new Bank();
		this.issuing_bank.completeWith(anotherFile.getIssuing_bank());
		this.narrative_additional_instructions = new Narrative();
		this.narrative_additional_instructions.completeWith(anotherFile
				.getNarrative_additional_instructions());
		this.bo_comment = new Narrative();
		this.bo_comment.completeWith(anotherFile.getBo_comment());
		this.free_format_text = new Narrative();
		this.free_format_text.completeWith(anotherFile.getFree_format_text());
		// Empties the child set before the optional copy, so with copyTransactions false the new
		// file has no children at all.
		this.product_file_set.clear();
		if (copyTransactions) {
			// Uses the plain getter on the source, so no database load is triggered; only children
			// already in memory are copied across.
			for (TransactionProductFile tmpFile : anotherFile
					.getProduct_file_set()) {
				getProduct_file_set().add(tmpFile);
			}
		}
	}

	/**
	 * Instantiates a new bulk file.
	 *
	 * @param aMasterFile
	 *            the a master file
	 * @throws GTPException
	 *             the gTP exception
	 */
	public BulkFile(MasterBulkFile aMasterFile) throws GTPException {
		// this() sets the BK code first; bo_comment and free_format_text then start empty because
		// a master file carries no values for them here.
		this();
		this.bulk = new Bulk(aMasterFile.getBulk());
		this.issuing_bank = new Bank(aMasterFile.getIssuing_bank());
		this.narrative_additional_instructions = new Narrative(
				aMasterFile.getNarrative_additional_instructions());
		bo_comment = new Narrative();
		free_format_text = new Narrative();
		// The master set can mix master and transaction files. Masters are turned into transaction
		// files by ProductFactory, and every other element is cast, so an element of neither kind
		// would throw ClassCastException.
		for (ProductFile tmpFile : aMasterFile.getProduct_file_set()) {
			TransactionProductFile tmpBKFile = null;
			if (tmpFile instanceof MasterProductFile) {
				tmpBKFile = ProductFactory
						.newTransactionProductFile((MasterProductFile) tmpFile);
			} else {
				tmpBKFile = (TransactionProductFile) tmpFile;
			}
			getProduct_file_set().add(tmpBKFile);
		}

		// Raw iterator; each MasterCharge becomes a new Charge appended to this file's charge
		// list, which keeps whatever charges it already held.
		for (Iterator ite = aMasterFile.getListOfCharges().iterator(); ite
				.hasNext();) {
			MasterCharge aMasterCharge = (MasterCharge) ite.next();
			Charge charge = new Charge(aMasterCharge);
			this.getListOfCharges().add(charge);
		}

	}

	/**
	 * Instantiates a new bulk file.
	 *
	 * @param xml
	 *            the xml
	 * @param appLanguage
	 *            the app language
	 * @throws GTPException
	 *             the gTP exception
	 */
	public BulkFile(String xml, String appLanguage) throws GTPException {
		// Parses the XML with the BK save stylesheet into a map of objects keyed by class name. An
		// IOException while reading the stylesheet is rethrown as GTPException, so callers see a
		// single exception type.
		this();
		Map bkObjects;
		try {
			bkObjects = GTPDocumentParser.getBulkObjects(xml,
					PortalResources
							.getResource(URLAliasesResourceProvider.STYLESHEET_BK_SAVE_URL),
					appLanguage);
		} catch (IOException ioe) {
			throw new GTPException(ioe);
		}
		fillFileWith(bkObjects);
		// Must come after fillFileWith, because ref_id and tnx_id are only known once the parsed
		// Bulk has been put in place.
		retrieveListOfValidationSteps(getRef_id().getValue(), getTnx_id().getValue());
	}

	/**
	 * Instantiates a new bulk file.
	 *
	 * @param aTemplateBulkFile
	 *            the a template bulk file
	 * @throws GTPException
	 *             the gTP exception
	 */
	public BulkFile(TemplateBulkFile aTemplateBulkFile) throws GTPException {
		// Copies the base fields from the template first, then builds the bulk parts from the
		// template's own objects.
		super(aTemplateBulkFile);
		getProduct_code().setValue("BK");
		this.bulk = new Bulk(aTemplateBulkFile.getBulk());
		this.issuing_bank = new Bank(aTemplateBulkFile.getIssuing_Bank());
		this.narrative_additional_instructions = new Narrative(
				aTemplateBulkFile.getNarrative_additional_instructions());
		bo_comment = new Narrative();
		free_format_text = new Narrative();
		product_file_set.clear();
		for (TemplateFile template : aTemplateBulkFile.getProduct_file_set()) {
			TransactionProductFile trFile = ProductFactory
					.newTransactionProductFile(template);

			// Runs after bulk and issuing_bank are assigned, so each new child is initiated from
			// this bulk's finished parts and not from empty ones.
			BulkUtils.initiateTransactionFromBK(trFile, this);
			// Set after initiateTransactionFromBK, so any transaction type the initiation wrote is
			// replaced by "54" for every child built from a template.
			trFile.getTransactionProduct().getTnx_type_code().setValue("54");
			product_file_set.add(trFile);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.oblatro.portal.product.util.TransactionProductFile#accept(com.oblatro
	 * .portal.product.util.FileVisitor)
	 */
	@Override
	public void accept(FileVisitor visitor) {
		// Double dispatch: the visitor's overload for BulkFile is picked because this is
		// statically a BulkFile here.
		visitor.visit(this);
	}

	/**
	 * Complete with.
	 *
	 * @param anotherFile
	 *            the another file
	 * @throws GTPException
	 *             the gTP exception
	 */
	public void completeWith(BulkFile anotherFile) throws GTPException {
		// Each part delegates to its own completeWith with the matching part of anotherFile;
		// return_comments is not part of the merge.
		this.bulk.completeWith(anotherFile.getBulk());
		this.issuing_bank.completeWith(anotherFile.getIssuing_bank());
		this.narrative_additional_instructions.completeWith(anotherFile
				.getNarrative_additional_instructions());
		bo_comment.completeWith(anotherFile.getBo_comment());
		free_format_text.completeWith(anotherFile.getFree_format_text());
		// Use a map to check for duplicated references

		final Map<String, TransactionProductFile> existingFilesMap = new HashMap<String, TransactionProductFile>();
		// For each TransactionFile loaded of the previous Bulk

		for (TransactionProductFile existingFile : anotherFile
				.getProduct_file_set()) {
			// The key joins the string forms of the ref_id and tnx_id fields, e.g. ref "R1" and
			// tnx "T1" give "R1|T1". If two children share a key the later one replaces the
			// earlier. Children found only in anotherFile are not added, and this file's children
			// with no match stay unchanged.
			existingFilesMap.put(
					existingFile.getRef_id() + "|" + existingFile.getTnx_id(),
					existingFile);
		}
		// For each transaction in the Bulk to save
		for (TransactionProductFile banksFile : getProduct_file_set()) {
			// Check if there is already a transaction loaded with the same
			// reference
			if (existingFilesMap
					.containsKey(banksFile.getRef_id() + "|"
							+ banksFile.getTnx_id())) {
				// Complete with the existing one
				banksFile.completeWith(existingFilesMap.get(banksFile
						.getRef_id() + "|" + banksFile.getTnx_id()));
			}
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.oblatro.portal.product.util.ProductFile#delete()
	 */
	@Override
	public void delete() throws GTPException {
		// Before deleting, each invoice or invoice payable child has its master record released
		// from the bulk: finance request flag "N", bulk_ref_id cleared, product status "46", then
		// saved. The factory result is cast to MasterBaseLineFile, so the product code must map to
		// such a master.
		for (TransactionProductFile currentProductFile : product_file_set) {
			if (currentProductFile instanceof InvoiceFile
					|| currentProductFile instanceof InvoicePayableFile) {
				final MasterBaseLineFile masterFile = (MasterBaseLineFile) ProductFactory
						.newMasterProductFile(currentProductFile
								.getProduct_code().getValue());
				masterFile.retrieveFileFromExisting(currentProductFile
						.getRef_id().getValue());
				masterFile.getFinanceReqFlag().setValue("N");
				masterFile.getBaseline().getBulk_ref_id().setValue(null);
				masterFile.getProd_stat_code().setValue("46");
				masterFile.save();
			}
		}
		// Parts are deleted first, then the children, the errors and finally the base record
		// through super.delete().
		this.bulk.deletePrevious();
		this.issuing_bank.deletePrevious();
		this.narrative_additional_instructions.deletePrevious();
		bo_comment.deletePrevious();
		free_format_text.deletePrevious();
		return_comments.deletePrevious();
		product_file_set.delete();
		this.errors.deletePrevious();
		super.delete();
		// Update repricing date and status in master loan table once bulk is deleted
		if ("LNRPN".equals(this.getSub_product_code().getValue())) {
			LoanUtils.updateRepricingStatusForMasterLoans(this,this.getTnx_type_code().getValue(),"N");
		}
	}

	/**
	 * Fill file with.
	 *
	 * @param bkObjects
	 *            the bk objects
	 * @throws GTPException
	 *             the gTP exception
	 */
	@Override
	public void fillFileWith(Map bkObjects) throws GTPException {
		// Key for the FSCM program lookup in the invoice and invoice payable loops below.
		String programID = "program_id"; //$NON-NLS-1$
		// Bulk Object retrieving from the map
		List bkSet = (List) bkObjects
				.get("com.oblatro.portal.product.bk.common.Bulk");//$NON-NLS-1$
		// Only the first Bulk in the list is taken; without the key the current bulk object is
		// kept as is.
		if (bkSet != null) {
			bulk = (Bulk) bkSet.iterator().next();
		}
		// Re-applied after parsing so the product code stays BK whatever the parsed Bulk held.
		getProduct_code().setValue("BK");
		// Bank Object Retrieving from Map
		List banks = (List) bkObjects
				.get("com.oblatro.portal.product.common.Bank");//$NON-NLS-1$

		// Each parsed bank is stamped with the bulk branch and ref_id. Only role "01" becomes the
		// issuing bank, so with several such banks the last one wins, and banks with other roles
		// are dropped.
		if (banks != null) {
			Iterator bankIterator = banks.iterator();
			for (int i = 0; i < banks.size(); i++) {
				Bank tmpbank = (Bank) bankIterator.next();
				tmpbank.setBrch_code(this.bulk.getBrch_code());
				tmpbank.setRef_id(this.bulk.getRef_id());
				if ("01".equals(tmpbank.getRole_code().getValue())) { //$NON-NLS-1$
					// 01 is the code for the issuing bank
					this.issuing_bank = tmpbank;
				}
			}

		}

		// Narrative Object Retrieving from Map
		List narratives = (List) bkObjects
				.get("com.oblatro.portal.product.common.Narrative");//$NON-NLS-1$
		// A narrative without a ref_id is given the bulk's ref_id. Only narratives whose ref_id
		// equals this file's ref_id are assigned by type code, and a later narrative of the same
		// type replaces an earlier one. Narratives carrying a child's ref_id are left for the
		// invoice loops below.
		if (narratives != null) {
			Iterator narrativeIterator = narratives.iterator();
			for (int i = 0; i < narratives.size(); i++) {
				Narrative tmpNarrative = (Narrative) narrativeIterator.next();
				tmpNarrative.setBrch_code(this.bulk.getBrch_code());
				if (tmpNarrative.getRef_id().isNull()) {
					tmpNarrative.setRef_id(this.bulk.getRef_id());
				}
				if (tmpNarrative.getRef_id().getValue()
						.equals(this.getRef_id().getValue())) {
					if ("03".equals(tmpNarrative.getType_code().getValue())) { //$NON-NLS-1$
						// 03 is the code for the narrative_additional_instructions
						this.narrative_additional_instructions = tmpNarrative;
					} else if ("11".equals(tmpNarrative.getType_code() //$NON-NLS-1$
							.getValue())) {
						// 11 is the code for the bo_comment
						this.bo_comment = tmpNarrative;
					} else if ("12".equals(tmpNarrative.getType_code() //$NON-NLS-1$
							.getValue())) {
						// 12 is the code for the free_format_text
						this.free_format_text = tmpNarrative;
					} else if ("20".equals(tmpNarrative.getType_code().getValue())) { //$NON-NLS-1$
						// 20 is the code for the return_comments
						this.return_comments = tmpNarrative;
					}
				}
			}

		}

		// Children are rebuilt from the map alone, so an earlier fill or load leaves nothing
		// behind in the set.
		product_file_set.clear();
		// FT Object Retrieving from Map
		final List<FundTransferFile> fts = (List<FundTransferFile>) bkObjects
				.get("com.oblatro.portal.cash.product.ft.common.FundTransferFile"); //$NON-NLS-1$

		if (fts != null) {
			// Iterate over the transactions and set the attributes from parent
			// business
			for (FundTransferFile fund_transfer : fts) {
				// Each fund transfer takes branch, bulk ref and bulk_tnx_id from
				// getTransactionProduct(), which is the Bulk just parsed; the bulk_tnx_id copied
				// is the bulk's own bulk_tnx_id value.
				fund_transfer.getFundTransfer().getBrch_code()
						.setValue(getTransactionProduct().getBrch_code().getStringValue());
				fund_transfer.getFundTransfer().getBulk_ref_id()
						.setValue(getTransactionProduct().getRef_id().getStringValue());
				fund_transfer.getFundTransfer().getBulk_tnx_id()
						.setValue(getTransactionProduct().getBulk_tnx_id().getStringValue());
				product_file_set.add(fund_transfer);
			}
		}

		// Loan Object Retrieving from Map
		final List<LoanFile> lns = (List<LoanFile>) bkObjects
				.get("com.oblatro.portal.product.ln.common.LoanFile");//$NON-NLS-1$

		if (lns != null) {
			// Iterate over the transactions and set the attributes from parent
			// business
			for (LoanFile loan : lns) {
				// Loans are stamped the same way as fund transfers and appended in map order.
				loan.getLoan().getBrch_code().setValue(getTransactionProduct().getBrch_code().getStringValue());
				loan.getLoan().getBulk_ref_id().setValue(getTransactionProduct().getRef_id().getStringValue());
				loan.getLoan().getBulk_tnx_id().setValue(getTransactionProduct().getBulk_tnx_id().getStringValue());
				product_file_set.add(loan);
			}
		}

		// List of all fields that could be part of IN/IP sub files
		final List<LineItemFile> lineItemSet = (List<LineItemFile>) bkObjects
				.get("com.oblatro.portal.openaccount.product.baseline.common.LineItemFile"); //$NON-NLS-1$
		final List<PaymentTerm> paymentSet = (List<PaymentTerm>) bkObjects
				.get("com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm"); //$NON-NLS-1$
		final List<IncoTerm> incoTermSet = (List<IncoTerm>) bkObjects
				.get("com.oblatro.portal.openaccount.product.baseline.util.IncoTerm"); //$NON-NLS-1$
		final List<Transport> transportSet = (List<Transport>) bkObjects
				.get("com.oblatro.portal.openaccount.product.baseline.util.Transport"); //$NON-NLS-1$
		final List<ContactPerson> contactPersonSet = (List<ContactPerson>) bkObjects
				.get("com.oblatro.portal.openaccount.product.baseline.util.ContactPerson"); //$NON-NLS-1$

		// Invoice Object Retrieving from Map
		final List<InvoiceFile> invoices = (List<InvoiceFile>) bkObjects
				.get("com.oblatro.portal.openaccount.product.in.common.InvoiceFile");//$NON-NLS-1$


			// For each invoice the IN master is loaded by ref_id and a fresh InvoiceFile is built
			// from it. Its FSCM program is then fetched by program id. The parsed product status
			// then decides which of the two objects joins the set.
			if (invoices != null) {

				// Iterate over the transactions and set the attributes from parent
				// business
				final Iterator<InvoiceFile> inItr = invoices.iterator();
				while (inItr.hasNext()) {
					final InvoiceFile invoice = inItr.next();

					final String prodStatCode = invoice.getProd_stat_code().getStringValue();
					final MasterProductFile masterFile = ProductFactory
							.newMasterProductFile("IN");
					masterFile.retrieveFileFromExisting(invoice.getRef_id()
							.getValue());
					// New Invoice object is created from master file to get
					// Buyer and Seller entity objects
					final InvoiceFile newFile = (InvoiceFile) ProductFactory
							.newTransactionProductFile(masterFile);
					final BulkReferencesSet referenceSet = new BulkReferencesSet();
					referenceSet.add(new BulkReference(programID, newFile
							.getProgramId().toString()));

					newFile.getFscmProgram().retrieveFromDB(referenceSet);

					// For the five listed statuses the parsed invoice itself is kept. It takes the
					// type "11" narrative with its own ref_id as bo_comment and its ISO
					// sub-objects from the side lists. Any other status falls to the else branch.
					if ("56".equals(prodStatCode)	|| "04".equals(prodStatCode) //$NON-NLS-1$ //$NON-NLS-2$
										|| "46".equals(prodStatCode) || "D8".equals(prodStatCode) || "D9".equals(prodStatCode)) { //$NON-NLS-1$ //$NON-NLS-2$
						// Invoice is created from system
						if (narratives != null) {
							final Iterator inNarrative = narratives.iterator();
							// Scans every parsed narrative; if several type "11" narratives match
							// the invoice ref, the last one is kept.
							for (int j = 0; j < narratives.size(); j++) {
								Narrative tmpNarrative = new Narrative();
								tmpNarrative = (Narrative) inNarrative.next();
								if ("11".equals(tmpNarrative.getType_code().getStringValue()) //$NON-NLS-1$
										&& invoice.getRef_id().getStringValue()
												.equals(tmpNarrative.getRef_id()
														.getStringValue())) {
									invoice.setBo_comment(tmpNarrative);
								}
							}
						}
						setISOFields(lineItemSet, paymentSet, incoTermSet,
								transportSet, contactPersonSet, invoice);
						product_file_set.add(invoice);
					} else {
						// Invoice is selected from baselines
						if(!invoice.getTnx_id().getStringValue().isEmpty()){
							invoice.retrieveFileFromTnx(invoice.getRef_id().getStringValue(),invoice.getTnx_id().getStringValue());
							product_file_set.add(invoice);
						}
						else{
							// Each generate() call gives this new child its own transaction id.
							newFile.getTnx_id().setValue(
									TransactionIdGenerator.generate());
							newFile.getBaseLine().getBrch_code()
									.setValue(getTransactionProduct().getBrch_code().getStringValue());
							newFile.getBaseLine().getBulk_ref_id()
									.setValue(getTransactionProduct().getRef_id().getStringValue());
							newFile.getBaseLine().getBulk_tnx_id()
									.setValue(getTransactionProduct().getTnx_id().getStringValue());
							newFile.getTnx_stat_code().setValue("02"); //$NON-NLS-1$
							product_file_set.add(newFile);
						}

					}
				}
			}

		// Invoice payable Object Retrieving from Map
		final List<InvoicePayableFile> invoicePayables = (List<InvoicePayableFile>) bkObjects
				.get("com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile");//$NON-NLS-1$


			// Same flow as the invoices, built from an IP master. The status list is the same set
			// of five codes in a different order.
			if (invoicePayables != null) {

				// Iterate over the transactions and set the attributes from parent
				// business
				final Iterator<InvoicePayableFile> ipItr = invoicePayables.iterator();
				while (ipItr.hasNext()) {
					final InvoicePayableFile invoicePayable = ipItr.next();

					final String prodStatCode = invoicePayable.getProd_stat_code().getStringValue();
					final MasterProductFile masterFile = ProductFactory
							.newMasterProductFile("IP");
					// When the ref_id field object is null the master is not retrieved, so the new
					// file is built from an empty IP master.
					if(null!=invoicePayable.getRef_id())
					{
					masterFile.retrieveFileFromExisting(invoicePayable.getRef_id()
							.getValue());
					}
					// New Invoice object is created from master file to get
					// Buyer and Seller entity objects
					final InvoicePayableFile newFile = (InvoicePayableFile) ProductFactory
							.newTransactionProductFile(masterFile);
					final BulkReferencesSet referenceSet = new BulkReferencesSet();
					referenceSet.add(new BulkReference(programID, newFile
							.getProgramId().toString()));

					newFile.getFscmProgram().retrieveFromDB(referenceSet);
					if ("56".equals(prodStatCode)	|| "04".equals(prodStatCode) //$NON-NLS-1$ //$NON-NLS-2$
										|| "46".equals(prodStatCode) || "D9".equals(prodStatCode) || "D8".equals(prodStatCode)) { //$NON-NLS-1$ //$NON-NLS-2$
						// Invoice is created from system
						if (narratives != null) {
							final Iterator inNarrative = narratives.iterator();
							for (int j = 0; j < narratives.size(); j++) {
								Narrative tmpNarrative = new Narrative();
								tmpNarrative = (Narrative) inNarrative.next();
								if ("11".equals(tmpNarrative.getType_code().getStringValue()) //$NON-NLS-1$
										&& invoicePayable.getRef_id().getStringValue()
												.equals(tmpNarrative.getRef_id()
														.getStringValue())) {
									invoicePayable.setBo_comment(tmpNarrative);
								}
							}
						}
						setISOFields(lineItemSet, paymentSet, incoTermSet,
								transportSet, contactPersonSet, invoicePayable);
						product_file_set.add(invoicePayable);
					} else {
						// Invoice Payable is selected from baselines
						if(! invoicePayable.getTnx_id().getStringValue().isEmpty()){
							invoicePayable.retrieveFileFromTnx(invoicePayable.getRef_id().getStringValue(),invoicePayable.getTnx_id().getStringValue());
							product_file_set.add(invoicePayable);
						}else{
							newFile.getTnx_id().setValue(
									TransactionIdGenerator.generate());
							newFile.getBaseLine().getBrch_code()
									.setValue(getTransactionProduct().getBrch_code().getStringValue());
							newFile.getBaseLine().getBulk_ref_id()
									.setValue(getTransactionProduct().getRef_id().getStringValue());
							newFile.getBaseLine().getBulk_tnx_id()
									.setValue(getTransactionProduct().getTnx_id().getStringValue());
							newFile.getTnx_stat_code().setValue("02"); //$NON-NLS-1$
							product_file_set.add(newFile);
						}
					}
				}
			}
		// Attachments List
		if (bkObjects.get("com.oblatro.portal.product.common.Attachment") != null) { //$NON-NLS-1$
			// Attachments are appended to the existing list, which is not cleared first.
			Iterator<Attachment> ite = ((List) bkObjects.get("com.oblatro.portal.product.common.Attachment")) //$NON-NLS-1$
					.iterator();
			while (ite.hasNext()) {
				Attachment att = ite.next();
				// Only an attachment whose id field exists but holds no value is given a generated
				// id; ids already present are kept.
				if (att.getAttachment_id() != null && att.getAttachment_id().isNull()) {
					att.getAttachment_id().setValue(Attachment.generateId());
				}
				this.getListOfAttachments().add(att);
			}
		}
		// For example, a bulk with transaction status "04", sub product "INBR" and bulk product
		// status "E3" gets a repaid amount of zero and a repaid currency equal to its bk_cur_code.
		// Any other combination leaves both untouched.
		if ("04".equals(getTnx_stat_code().getValue()) //$NON-NLS-1$
				&& ("IPBR".equals(getBulk().getSub_product_code().getValue()) //$NON-NLS-1$
						|| "INBR".equals(getBulk().getSub_product_code().getValue())) //$NON-NLS-1$
				&& "E3".equals(getBulk().getProd_stat_code().getValue())) { //$NON-NLS-1$
			// Reset the repaid amount and use the bulk currency for bulk repayment
			getBulk().getBk_repaid_amt().setValue(BigDecimal.ZERO);
			getBulk().getBk_repaid_cur_code().setValue(
					getBulk().getBk_cur_code().getValue());
		}

		// Runs last, after all bulk-specific objects and children have been mapped from the same
		// map.
		super.fillFileWith(bkObjects);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.oblatro.portal.product.util.TransactionProductFile#getBo_comment()
	 */
	@Override
	public Narrative getBo_comment() {
		return bo_comment;
	}

	/**
	 * Gets the bulk.
	 *
	 * @return the bulk
	 */
	public Bulk getBulk() {
		return bulk;
	}

	/**
	 * Gets the bulk file upload file.
	 *
	 * @return the bulk file upload file
	 */
	public SecureEmailFile getBulkFileUploadFile() {
		return bulkFileUploadFile;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.oblatro.portal.product.util.TransactionProductFile#getFree_format_text()
	 */
	@Override
	public Narrative getFree_format_text() {
		return free_format_text;
	}

	/**
	 * Gets the issuing_bank.
	 *
	 * @return the issuing_bank
	 */
	public Bank getIssuing_bank() {
		return issuing_bank;
	}

	/**
	 * Gets the issuing_ bank.
	 *
	 * @return the issuing_ bank
	 */
	public Bank getIssuing_Bank() {
		return issuing_bank;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.oblatro.portal.product.util.TransactionProductFile#getMain_bank()
	 */
	@Override
	public Bank getMain_bank() {
		// The main bank is the issuing bank, matching the role code "01" returned below.
		return getIssuing_Bank();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.oblatro.portal.product.util.TransactionProductFile#getMain_bank_role_code
	 * ()
	 */
	@Override
	public String getMain_bank_role_code() {
		// The same role code that fillFileWith and retrieveFileFromTnx use to pick the issuing
		// bank.
		return "01";
	}

	/**
	 * Gets the narrative_additional_instructions.
	 *
	 * @return the narrative_additional_instructions
	 */
	public Narrative getNarrative_additional_instructions() {
		return narrative_additional_instructions;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.oblatro.portal.product.util.ProductFile#getPrincipalAmt()
	 */
	@Override
	public AmountField getPrincipalAmt() {
		// Delegates to the private helper, which picks the highest or the total bulk amount from
		// the company or entity setting.
		return getPrincipalAmt(this);
	}

	/**
	 * Gets the product_file_set.
	 *
	 * @return the product_file_set
	 */
	public FileSet<TransactionProductFile> getProduct_file_set() {
		return product_file_set;
	}

	/**
	 * Gets the product file set.
	 *
	 * @param loadIfNotLoaded
	 *            the load if not loaded
	 * @return the product file set
	 * @throws GTPException
	 *             the gTP exception
	 */
	public FileSet<TransactionProductFile> getProduct_file_set(
			boolean loadIfNotLoaded) throws GTPException {
		// Builds the bulk_ref_id and bulk_tnx_id references from this file's own ids. Loading
		// depends only on isChildTnxLoaded: if it is already true, the set is returned as it
		// stands.
		BulkReferencesSet references = new BulkReferencesSet();
		references.add(new BulkReference("bulk_ref_id", getRef_id() //$NON-NLS-1$
				.getValue()));
		references.add(new BulkReference("bulk_tnx_id", getTnx_id() //$NON-NLS-1$
				.getValue()));
		retrieveChildTnx(references);
		return product_file_set;
	}

	/**
	 * Gets the product file set.
	 *
	 * @return the product file set to detach
	 */
	public FileSet<TransactionProductFile> getProduct_file_set_to_detach() {
		return product_file_set_to_detach;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.oblatro.portal.product.util.TransactionProductFile#getReturn_comments()
	 */
	@Override
	public Narrative getReturn_comments() {
		return return_comments;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.oblatro.portal.product.util.ProductFile#getTransactionProduct()
	 */
	@Override
	public TransactionProduct getTransactionProduct() {
		return getBulk();
	}

	/**
	 * Checks if is child tnx loaded.
	 *
	 * @return true, if is child tnx loaded
	 */
	public boolean isChildTnxLoaded() {
		return isChildTnxLoaded;
	}

	/**
	 * Checks if is save bulk from upload.
	 *
	 * @return true, if is save bulk from upload
	 */
	public boolean isSaveBulkFromUpload() {
		return saveBulkFromUpload;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.oblatro.portal.product.util.ProductFile#preparePresentationFields(org
	 * .apache.turbine.util.RunData)
	 */
	@Override

	public void preparePresentationFields(RunData data) throws GTPException {
		// For sub product LNRPN, the child ref ids of cross references whose ref_id equals this
		// file's are gathered as linked loans. Repricing and interest details are filled only when
		// at least one is found, using the session user's language.
		if(this.getBulk()!=null && "LNRPN".equals(this.getSub_product_code().getValue())){
			if(!this.getCrossReferences().isEmpty()){
				List<String> linkedLoans= new ArrayList<>();
				for (Iterator iterator = this.getCrossReferences().iterator(); iterator.hasNext();) {
					CrossReference crossRef = (CrossReference) iterator
							.next();
					if(crossRef.getRef_id().getValue().equals(this.getRef_id().getValue()))
					{
						linkedLoans.add(crossRef.getChild_ref_id().getValue());
					}
				}
				if(!linkedLoans.isEmpty()){
					LoanUtils.populateRepricingLoanDetails(((GTPUser) data.getUser()).getLanguage(), this, linkedLoans,data);
					LoanUtils.getInterestDetailsFromLoanRefId(((GTPUser) data.getUser()).getLanguage(), this, linkedLoans);
				}
			}
		}
		// Base presentation fields are prepared first; the two access flags are then added as the
		// strings "true" or "false".
		super.preparePresentationFields(data);
		boolean hasAmountAccessPermission = BulkUtils.hasBulkAmountPermission(this,data);
		getPresentationFields().addField("amount_access",new StringField(Boolean.toString(hasAmountAccessPermission)));
		// Retrieving access permission to the child items
		boolean hasItemAccessPermission = BulkUtils.hasBulkItemPermission(this,data);
		getPresentationFields().addField("item_access",new StringField(Boolean.toString(hasItemAccessPermission)));
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.oblatro.portal.product.util.TransactionProductFile#
	 * retrieveFileFromDB(com.oblatro.portal.common.bulk.BulkReferencesSet)
	 */
	@Override
	public void retrieveFileFromDB(BulkReferencesSet references)
			throws GTPException {
		// Both ref_id and tnx_id must be present, otherwise a GTPException is thrown. The loaded
		// flag is set to true before retrieval, so retrieveChildTnx inside retrieveFileFromTnx
		// skips the child query and the child set keeps whatever it held.
		if (references.getString("ref_id") != null //$NON-NLS-1$
				&& references.getString("tnx_id") != null) { //$NON-NLS-1$
			setChildTnxLoaded(true);
			retrieveFileFromTnx(references.getString("ref_id"), references //$NON-NLS-1$
					.getString("tnx_id")); //$NON-NLS-1$
		} else {
			throw new GTPException(null,
					" Retrieve Transaction from DB, invalid references"); //$NON-NLS-1$
		}
	}

	/**
	 * Retrieve the file from the database, setting the child transactions
	 * loaded flag beforehand.
	 *
	 * @param references
	 *            the references
	 * @param loadAllChild
	 *            the child tnx loaded flag
	 * @throws GTPException
	 *             the gTP exception
	 */
	public void retrieveFileFromDB(BulkReferencesSet references,
			boolean loadAllChild) throws GTPException {
		if (references.getString("ref_id") != null //$NON-NLS-1$
				&& references.getString("tnx_id") != null) { //$NON-NLS-1$
			// Passing false lets retrieveFileFromTnx query the children from the database; passing
			// true skips that query.
			setChildTnxLoaded(loadAllChild);
			retrieveFileFromTnx(references.getString("ref_id"), references //$NON-NLS-1$
					.getString("tnx_id")); //$NON-NLS-1$
		} else {
			throw new GTPException(null,
					" Retrieve Transaction from DB, invalid references"); //$NON-NLS-1$
		}
	}

	/**
	 * Retrieve the file from the database with a specific transaction.
	 *
	 * @param refId
	 *            the reference identifier
	 * @param tnxId
	 *            the transaction identifier
	 * @throws GTPException
	 *             the gTP exception
	 */
	@Override
	public void retrieveFileFromTnx(String refId, String tnxId)
			throws GTPException {
		// Loads the bulk and then each part by its code: bank role "01" and narrative types "03",
		// "11", "12" and "20". The children come next, then the base fields.
		bulk.retrieveFromTnx(refId, tnxId);
		issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01"); //$NON-NLS-1$
		narrative_additional_instructions.retrieveNarrativeFromTnx(refId, tnxId,
				"03"); //$NON-NLS-1$
		bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11"); //$NON-NLS-1$
		free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12"); //$NON-NLS-1$
		return_comments.retrieveNarrativeFromTnx(refId, tnxId, "20"); //$NON-NLS-1$
		BulkReferencesSet references = new BulkReferencesSet();
		references.add(new BulkReference("bulk_ref_id", refId)); //$NON-NLS-1$
		references.add(new BulkReference("bulk_tnx_id", tnxId)); //$NON-NLS-1$
		// Children are looked up by the refId and tnxId arguments, and only when the loaded flag
		// is still false.
		retrieveChildTnx(references);
		super.retrieveFileFromTnx(refId, tnxId);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.oblatro.portal.product.util.ProductFile#save()
	 */
	@Override
	public void save() throws GTPException {
		// The base save runs first, and the sub product code is recomputed by BulkMapper on every
		// save.
		super.save();
		getSub_product_code().setValue(BulkMapper.getSubProductCode(this));
		// The one tnx_id field is given to every part, so they are all saved under this
		// transaction; the bank also gets the company id.
		TransactionIdField tnxId = getTnx_id();
		bulk.setTnx_id(tnxId);
		issuing_bank.setTnx_id(tnxId);
		issuing_bank.setCompany_id(getCompany_id());
		narrative_additional_instructions.setTnx_id(tnxId);
		bo_comment.setTnx_id(tnxId);
		free_format_text.setTnx_id(tnxId);
		return_comments.setTnx_id(tnxId);
		bulk.saveIntoDB();
		issuing_bank.saveIntoDB();
		narrative_additional_instructions.saveIntoDB();
		bo_comment.saveIntoDB();
		free_format_text.saveIntoDB();
		return_comments.saveIntoDB();

		// Each child takes the bulk's ref_id and tnx_id. It inherits the bulk's bo_release_dttm
		// when its own is null and the bulk's product status when its own is empty.
		for (TransactionProductFile currentProductFile : product_file_set) {
			currentProductFile.getTransactionProduct().getBulk_ref_id()
					.setValue(getRef_id().getValue());
			currentProductFile.getTransactionProduct().getBulk_tnx_id()
					.setValue(getTnx_id().getValue());
			TimeField boReleaseDttm = currentProductFile.getTransactionProduct()
					.getBo_release_dttm();
			if (boReleaseDttm.getValue() == null) {
				boReleaseDttm.setValue(getBo_release_dttm().getValue());
			}
			CodeField prodStatCode = currentProductFile.getTransactionProduct()
					.getProd_stat_code();
			if (StringUtils.isEmpty(prodStatCode.getValue())) {
			   	prodStatCode.setValue(getProd_stat_code().getValue());
			}

			// A released invoice child (transaction "04", product "D9") in an INBR or IPBR bulk
			// makes its master repayment eligible ("Y"). Invoice, invoice payable and loan
			// children are each saved here, and product_file_set.save() then runs over the whole
			// set.
			if (currentProductFile instanceof InvoiceFile
					|| currentProductFile instanceof InvoicePayableFile) {
				// If bulk was released, set finance repayment eligible flag to Y in
				// invoice master file.
				if ((currentProductFile.getTnx_stat_code().getValue()
						.equals("04"))
						&& (currentProductFile.getProd_stat_code().getValue()
								.equals("D9"))
						&& (getBulk().getSub_product_code().getValue()
								.equals("INBR") || getBulk()
								.getSub_product_code().getValue()
								.equals("IPBR"))) {
						FSCMUtils.updateFinanceRepaymentEligibleFlagInMaster(
								currentProductFile.getRef_id().getValue(),
								"Y", //$NON-NLS-1$
								getBulk().getChild_product_code().getValue());
				}
				currentProductFile.save();
			}

			if (currentProductFile instanceof LoanFile) {
				currentProductFile.save();
			}
		}
		product_file_set.save();

		// Detached children are handled only when the child product is not LN.
		if (!"LN".equals(getBulk().getChild_product_code().getValue())) {
			for (TransactionProductFile currentProductFile : product_file_set_to_detach) {
				// Detaching clears bulk_ref_id but still records this bulk's tnx_id in
				// bulk_tnx_id.
				currentProductFile.getTransactionProduct().getBulk_ref_id()
						.setValue(null);
				currentProductFile.getTransactionProduct().getBulk_tnx_id()
						.setValue(getTnx_id().getValue());
				TimeField boReleaseDttm = currentProductFile
						.getTransactionProduct().getBo_release_dttm();
				if (boReleaseDttm.getValue() == null) {
					boReleaseDttm.setValue(getBo_release_dttm().getValue());
				}

				// Outside the INBR and IPBR sub products a detached child's product status becomes
				// "46".
				if ((!"IPBR"
						.equals(getBulk().getSub_product_code().getValue()))
						&& (!"INBR"
								.equals(getBulk().getSub_product_code().getValue()))) {
					currentProductFile.getProd_stat_code().setValue("46");

				}

				if (currentProductFile instanceof InvoiceFile || currentProductFile instanceof InvoicePayableFile) {
					// Reset the finance flags in the invoice master file when it
					// is detached from bulk.
					if ("INBR"
							.equals(getBulk().getSub_product_code().getValue()) || "IPBR"
							.equals(getBulk().getSub_product_code().getValue()))
					{
						FSCMUtils
								.updateFinanceRepaymentEligibleFlagInMaster(
										currentProductFile.getRef_id().getValue(),
										"Y", //$NON-NLS-1$
										getBulk().getChild_product_code().getValue());
					}
					else if ("INBF"
									.equals(getBulk().getSub_product_code().getValue()) || "IPBF"
									.equals(getBulk().getSub_product_code().getValue()))
					{
						FSCMUtils.updateFinanceRequestedFlagInMaster(
								currentProductFile.getRef_id().getValue(),
								"N", getBulk().getChild_product_code().getValue());//$NON-NLS-1$
					}
						currentProductFile.save();
				}
				if (currentProductFile instanceof LoanFile) {
					currentProductFile.save();
				}
			}
		}

		// Bulk transaction fix-up runs only for children other than LN, IP and IN, such as FT. The
		// child product status fix also needs transaction status "04" and a product status other
		// than "25".
		if (!"LN".equals(getBulk().getChild_product_code().getValue())
				&&!"IP".equals(getBulk().getChild_product_code().getValue())
				&&!"IN".equals(getBulk().getChild_product_code().getValue())) {
			BulkUtils.fixBulkTransactions(this);
			if(StringUtils.equals("04", getTnx_stat_code().getValue())
					&& !StringUtils.equals("25",getProd_stat_code().getValue())){
			BulkUtils.fixChildProdStatCode(this);
		}
		}

		// The child transaction status fix runs for every child type; the sub transaction status
		// fix runs only for FT children.
		BulkUtils.fixChildTnxStatCode(this);
		if ("FT".equals(getBulk().getChild_product_code().getValue())) {
			BulkUtils.fixChildSubTnxStatCode(this);
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.oblatro.portal.product.util.TransactionProductFile#setBo_comment(
	 * com.oblatro.portal.product.common.Narrative)
	 */
	@Override
	public void setBo_comment(Narrative anBo_comment) {
		this.bo_comment = anBo_comment;
	}

	/**
	 * Sets the bulk.
	 *
	 * @param bulk2
	 *            the new bulk
	 */
	public void setBulk(Bulk bulk2) {
		this.bulk = bulk2;
	}

	/**
	 * Sets the bulk file upload file.
	 *
	 * @param bulkFileUploadFile
	 *            the new bulk file upload file
	 */
	public void setBulkFileUploadFile(SecureEmailFile bulkFileUploadFile) {
		this.bulkFileUploadFile = bulkFileUploadFile;
	}

	/**
	 * Sets the child tnx loaded.
	 *
	 * @param isChildTnxLoaded the new child tnx loaded
	 */
	public void setChildTnxLoaded(boolean isChildTnxLoaded) {
		this.isChildTnxLoaded = isChildTnxLoaded;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.oblatro.portal.product.util.TransactionProductFile#
	 * setFree_format_text(com.oblatro.portal.product.common.Narrative)
	 */
	@Override
	public void setFree_format_text(Narrative anFree_format_text) {
		this.free_format_text = anFree_format_text;
	}

	/**
	 * Sets the issuing_bank.
	 *
	 * @param issuing_bank the new issuing_bank
	 */
	public void setIssuing_bank(Bank issuing_bank) {
		this.issuing_bank = issuing_bank;
	}

	/**
	 * Sets the issuing_ bank.
	 *
	 * @param anIssuingBank the new issuing_ bank
	 */
	public void setIssuing_Bank(Bank anIssuingBank) {
		this.issuing_bank = anIssuingBank;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.oblatro.portal.product.util.TransactionProductFile#setMain_bank(com.
	 * oblatro.portal.product.common.Bank)
	 */
	@Override
	public void setMain_bank(Bank bank) {
		// The main bank and the issuing bank are one field, so both setters replace the same
		// object.
		setIssuing_Bank(bank);
	}

	/**
	 * Sets the narrative_additional_instructions.
	 *
	 * @param narrativeAdditionalInstructions
	 *            the new narrative_additional_instructions
	 */
	public void setNarrative_additional_instructions(
			Narrative narrativeAdditionalInstructions) {
		this.narrative_additional_instructions = narrativeAdditionalInstructions;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.oblatro.portal.product.util.TransactionProductFile#
	 * setReturn_comments(com.oblatro.portal.product.common.Narrative)
	 */
	@Override
	public void setReturn_comments(Narrative a_return_comments) {
		this.return_comments = a_return_comments;
	}

	/**
	 * Sets the save bulk from upload.
	 *
	 * @param saveBulkFromUpload the new save bulk from upload
	 */
	public void setSaveBulkFromUpload(boolean saveBulkFromUpload) {
		this.saveBulkFromUpload = saveBulkFromUpload;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.oblatro.portal.product.util.ProductFile#setTransactionProduct(com.
	 * oblatro.portal.product.util.TransactionProduct)
	 */
	@Override
	public void setTransactionProduct(TransactionProduct aTransactionProduct) {
		// Anything other than a Bulk throws ClassCastException here.
		setBulk((Bulk) aTransactionProduct);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.oblatro.portal.product.util.TransactionProductFile#toXML(java.lang
	 * .String)
	 */
	@Override
	public String toXML(String appLanguage) {
		// All parts, the children and the base XML are written inside one bk_tnx_record root, with
		// each narrative and the bank wrapped in its own element.
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\"?>"); //$NON-NLS-1$
		xml.append("<bk_tnx_record>"); //$NON-NLS-1$
		xml.append(bulk.toXML(appLanguage));
		xml.append("<issuing_bank>"); //$NON-NLS-1$
		xml.append(issuing_bank.toXML(appLanguage));
		xml.append("</issuing_bank>"); //$NON-NLS-1$
		xml.append("<narrative_additional_instructions>"); //$NON-NLS-1$
		xml.append(narrative_additional_instructions.toXML(appLanguage));
		xml.append("</narrative_additional_instructions>"); //$NON-NLS-1$
		xml.append("<bo_comment>"); //$NON-NLS-1$
		xml.append(bo_comment.toXML(appLanguage));
		xml.append("</bo_comment>"); //$NON-NLS-1$
		xml.append("<free_format_text>"); //$NON-NLS-1$
		xml.append(free_format_text.toXML(appLanguage));
		xml.append("</free_format_text>"); //$NON-NLS-1$
		xml.append("<return_comments>") //$NON-NLS-1$
				.append(return_comments.toXML(appLanguage))
				.append("</return_comments>"); //$NON-NLS-1$
		xml.append("<product_file_set>"); //$NON-NLS-1$
		xml.append(product_file_set.toXML(appLanguage));
		xml.append("</product_file_set>"); //$NON-NLS-1$
		// The base class XML goes after the children but still inside the root element.
		xml.append(super.toXML(appLanguage));
		xml.append("</bk_tnx_record>"); //$NON-NLS-1$
		return xml.toString();

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.oblatro.portal.product.util.TransactionProductFile#updateValues(java
	 * .lang.String, com.oblatro.portal.common.security.GTPAuthorisation,
	 * java.lang.String, java.lang.String, java.lang.String,
	 * com.oblatro.portal.security.GTPUser)
	 */
	@Override
	public void updateValues(String productCode, GTPAuthorisation authorisation,
			String operation, String event, String tnxTypCode, GTPUser user)
			throws GTPException {
		// The base update runs first, so the status and release values copied to the children
		// below are already updated.
		super.updateValues(productCode, authorisation, operation, event, tnxTypCode, user);

		// The child product code picks the branch, and each branch casts every child to that one
		// type, so the child set must hold only that type.
		final String childProductCode = getBulk().getChild_product_code().getValue();
		if ((getBulk() != null) && "LN".equals(childProductCode)) { // For Loan child records
			for (TransactionProductFile product : getProduct_file_set()) {
				final LoanFile loanFile = (LoanFile) product;
				// Each loan child takes the bulk's transaction status, release time and release
				// user.
				loanFile.getLoan().getTnx_stat_code()
						.setValue(getTnx_stat_code().getValue());
				loanFile.getLoan().getRelease_dttm()
						.setValue(getRelease_dttm().getValue());
				loanFile.getLoan().getRelease_user_id()
						.setValue(getRelease_user_id().getValue());
			}
		} else if ((getBulk() != null) && "IN".equals(childProductCode)) { // For Invoice
																											// child
																											// records
			for (TransactionProductFile product : getProduct_file_set()) {
				final InvoiceFile invoiceFile = (InvoiceFile) product;
				invoiceFile.getInvoice().getTnx_stat_code()
						.setValue(getTnx_stat_code().getValue());
				final String invoiceRefId = invoiceFile.getRef_id().getValue();
				final String subProductCode = getBulk().getSub_product_code().getValue();

				// INBR releases the invoice from repayment: eligible flag "N" on child and master,
				// repaid amount and currency cleared, product status "D7" when the bulk status is
				// "03" and cleared otherwise.
				if ("INBR"
						.equals(subProductCode)) {
					invoiceFile.getInvoice().getFinance_repayment_eligible()
							.setValue("N");
					invoiceFile.getInvoice().getTotal_repaid_amt()
							.setValue(null);
					invoiceFile.getInvoice().getTotal_repaid_cur_code()
							.setValue(null);
					if ("03"
							.equals(getTnx_stat_code().getValue())){
						invoiceFile.getProd_stat_code().setValue(
						"D7");
					} else{
						invoiceFile.getProd_stat_code().setValue(null);
					}
					FSCMUtils.updateFinanceRepaymentEligibleFlagInMaster(
							invoiceRefId, "N", childProductCode);
				} else if ("INBF"
						.equals(subProductCode)) {
					// INBF with bulk status "03" sets the master finance requested flag to "Y" and
					// the child product status to "54". Any other status sets the master flag to
					// "P" and clears the child status.
					if ("03"
							.equals(getTnx_stat_code().getValue())) {
						FSCMUtils.updateFinanceRequestedFlagInMaster(
								invoiceRefId, "Y", childProductCode);
						invoiceFile
								.getProd_stat_code()
								.setValue(
										"54");
					} else {
						FSCMUtils.updateFinanceRequestedFlagInMaster(invoiceRefId,
								"P", //$NON-NLS-1$
								childProductCode);
						invoiceFile.getProd_stat_code().setValue(null);
					}
				}
			}
		}else if ((getBulk() != null) && "IP".equals(childProductCode)) { // For Invoice Payable
																											// child
																											// records
			for (TransactionProductFile product : getProduct_file_set()) {
				// Same rules as the invoice branch, applied to invoice payable children under the
				// IPBR and IPBF sub products.
				final InvoicePayableFile invoicePayableFile = (InvoicePayableFile) product;
				invoicePayableFile.getInvoicePayable().getTnx_stat_code()
						.setValue(getTnx_stat_code().getValue());
				final String invoicePayableRefId = invoicePayableFile.getRef_id().getValue();
				final String subProductCode = getBulk().getSub_product_code().getValue();

				if ("IPBR"
						.equals(subProductCode)) {
					invoicePayableFile.getInvoicePayable().getFinance_repayment_eligible()
							.setValue("N");
					invoicePayableFile.getInvoicePayable().getTotal_repaid_amt()
							.setValue(null);
					invoicePayableFile.getInvoicePayable().getTotal_repaid_cur_code()
							.setValue(null);
					if ("03"
							.equals(getTnx_stat_code().getValue())){
						invoicePayableFile.getProd_stat_code().setValue(
						"D7");
					} else{
						invoicePayableFile.getProd_stat_code().setValue(null);
					}
					FSCMUtils.updateFinanceRepaymentEligibleFlagInMaster(
							invoicePayableRefId, "N", childProductCode);
				} else if ("IPBF"
						.equals(subProductCode)) {
					if ("03"
							.equals(getTnx_stat_code().getValue())) {
						FSCMUtils.updateFinanceRequestedFlagInMaster(
								invoicePayableRefId, "Y", childProductCode);
						invoicePayableFile
								.getProd_stat_code()
								.setValue(
										"54");
					} else {
						FSCMUtils.updateFinanceRequestedFlagInMaster(invoicePayableRefId,
								"P", //$NON-NLS-1$
								childProductCode);
						invoicePayableFile.getProd_stat_code().setValue(null);
					}
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.oblatro.portal.product.util.TransactionProductFile#validate()
	 */
	@Override
	public void validate() throws GTPBusinessValidationException {
		// The non-customer BK validator runs before the BKValidatorService from Turbine; the first
		// one to throw stops validation.
		final NCTransactionProductFileValidatorService nonCustService = NCTransactionFileValidatorFactory
				.getNCProductValidatorInstance("BK");
		nonCustService.validate(this);
		final BKValidatorService srv = (BKValidatorService) TurbineServices
				.getInstance().getService("BKValidatorService"); //$NON-NLS-1$
			srv.validate(this);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.oblatro.portal.product.util.TransactionProductFile#validateContext(java
	 * .util.Map)
	 */
	@Override
	public void validateContext(Map<String, Object> context)
			throws GTPBusinessValidationException {

		// Same two-step order as validate, with the context map passed to both validators.
		final NCTransactionProductFileValidatorService nonCustService = NCTransactionFileValidatorFactory
				.getNCProductValidatorInstance("BK");
		nonCustService.validateContext(this, context);

		final BKValidatorService srv = (BKValidatorService) TurbineServices
				.getInstance().getService("BKValidatorService"); //$NON-NLS-1$
		srv.validateContext(this, context);
	}

	/**
	 * Validate files.
	 *
	 * @param data
	 *            the data
	 * @throws GTPException
	 *             the gTP exception
	 */
	public void validateFiles(RunData data) throws GTPException {
		// Checks each child currently in memory; no database load is triggered here.
		for (TransactionProductFile productFile : this.getProduct_file_set()) {
			GTPSecurityCheck.validateFile(data, productFile);
		}
	}


	/**
	 * Retrieve the highest amount if Bulk Authorise limit is enabled, the total amount otherwise
	 *
	 * @param file
	 *            the file
	 * @return AmountField
	 */
	private AmountField getPrincipalAmt(TransactionProductFile file) {
		// The setting comes from the company when the file has no entity, otherwise from the
		// entity's bulk_authorize_limit field, with "N" when it is missing. For example, an entity
		// value of "y" returns bk_highest_amt and "N" returns bk_total_amt. A GTPException is
		// logged and the method returns null.
		final BulkFile bkFile = (BulkFile) file;
		try {
			String bulkAuthoriseLimitAtPayment = null;

			final String entityAbbvName = file.getEntity().getStringValue();
			if (StringUtils.isEmpty(entityAbbvName)) {
				final GTPCompany company = GTPSecurity.getCompany(file
						.getCompany_id().getValue().intValue());
				bulkAuthoriseLimitAtPayment = (company
						.getBulkAuthorizeLimit() != null) ? company
						.getBulkAuthorizeLimit() : "N";
			} else {
				final Entity entityObj = Entity.retrieveFromAbbvName(
						entityAbbvName, file.getCompany_id().getStringValue());
				bulkAuthoriseLimitAtPayment = (entityObj.getObjectData().getField(
						BULK_AUTHORISE_LIMIT_AT_PAYMENT) != null) ? entityObj
						.getObjectData().getField(BULK_AUTHORISE_LIMIT_AT_PAYMENT)
						.getStringValue() : "N";
			}

			if ("Y".equalsIgnoreCase(bulkAuthoriseLimitAtPayment)) {
				return bkFile.getBulk().getBk_highest_amt();
			} else {
				return bkFile.getBulk().getBk_total_amt();
			}
		} catch (GTPException e) {
			LOG.error("Failed to retrieve the entity details while retrieving principal/transaction  amount", e);
		}
		return null;
	}

	/**
	 * Retrieve child tnx.
	 *
	 * @param references
	 *            the references
	 * @throws GTPException
	 *             the gTP exception
	 */
	private synchronized void retrieveChildTnx(BulkReferencesSet references)
			throws GTPException {
		// Synchronized on this file so two threads cannot clear and reload the set at once. Child
		// product codes LN, IP and IN query their own type, and any other value, null included,
		// queries FT. The flag is set only after a successful query, so a failure leaves it false
		// and the set cleared.
		if (!isChildTnxLoaded) {
			product_file_set.clear();
			if ("LN".equals(getBulk().getChild_product_code().getValue())) {
				product_file_set.retrieveFileFromDB(references,
						TransactionProductFile.class,"LN");
			} else if ("IP".equals(getBulk().getChild_product_code().getValue())) {
				product_file_set.retrieveFileFromDB(references,
						TransactionProductFile.class,"IP");
			} else if ("IN".equals(getBulk().getChild_product_code()
					.getValue())) {
				product_file_set.retrieveFileFromDB(references,
						TransactionProductFile.class,"IN");

			} else {
				product_file_set.retrieveFileFromDB(references,
						TransactionProductFile.class,"FT");

			}
			isChildTnxLoaded = true;
		}
	}

	/**
	 * Sets the isofields.
	 *
	 * @param lineItemSet
	 *            the line item set
	 * @param paymentSet
	 *            the payment set
	 * @param incoTermSet
	 *            the inco term set
	 * @param transportSet
	 *            the transport set
	 * @param contactPersonSet
	 *            the contact person set
	 * @param tnxFile
	 *            the tnx file
	 */
	protected void setISOFields(List<LineItemFile> lineItemSet,
			List<PaymentTerm> paymentSet, List<IncoTerm> incoTermSet,
			List<Transport> transportSet, List<ContactPerson> contactPersonSet,
			BaseLineFile tnxFile) {
		// Each side list adds to the file only the entries whose ref id equals the file's ref_id,
		// with line items matched on po_ref_id instead. Null lists are skipped, and entries
		// matching no file are not used.
		if (paymentSet != null) {
			final Iterator<PaymentTerm> payItr = paymentSet.iterator();
			while (payItr.hasNext()) {
				final PaymentTerm paymentItem = payItr.next();
				if (paymentItem.getRef_id()
						.getStringValue()
						.equals(tnxFile.getRef_id().getStringValue())) {
					tnxFile.getListOfPayments().add(paymentItem);
				}
			}
		}
		if (lineItemSet != null) {
			final Iterator<LineItemFile> lnItr = lineItemSet.iterator();
			while (lnItr.hasNext()) {
				final LineItemFile lineItem = lnItr.next();
				if (lineItem.getPo_ref_id()
						.getStringValue()
						.equals(tnxFile.getRef_id().getStringValue())) {
					tnxFile.getListOfItems().add(lineItem);
				}
			}
		}
		if (incoTermSet != null) {
			final Iterator<IncoTerm> incoItr = incoTermSet.iterator();
			while (incoItr.hasNext()) {
				final IncoTerm incoTermItem = incoItr.next();
				if (incoTermItem.getRef_id()
						.getStringValue()
						.equals(tnxFile.getRef_id().getStringValue())) {
					tnxFile.getListOfIncoTerms().add(incoTermItem);
				}
			}
		}
		if (transportSet != null) {
			final Iterator<Transport> transItr = transportSet.iterator();
			while (transItr.hasNext()) {
				final Transport transportItem = transItr.next();
				if (transportItem.getRef_id()
						.getStringValue()
						.equals(tnxFile.getRef_id().getStringValue())) {
					tnxFile.getListOfRoutingSummaries().add(transportItem);
				}
			}
		}
		if (contactPersonSet != null) {
			final Iterator<ContactPerson> contactItr = contactPersonSet
					.iterator();
			while (contactItr.hasNext()) {
				final ContactPerson contactPersonItem = contactItr.next();
				if (contactPersonItem.getRef_id()
						.getStringValue()
						.equals(tnxFile.getRef_id().getStringValue())) {
					tnxFile.getListOfContacts().add(contactPersonItem);
				}
			}
		}
	}

	/**
	 * Sets the approved child ft records to bulk.
	 *
	 * @throws GTPException
	 *             the gTP exception
	 */
	public void setApprovedChildFTRecordsToBulk() throws GTPException {
		// Two extra amount fields owned by the bulk start from its total and highest amounts; they
		// are added to the bulk's object data under the same names at the end.
		AmountField totalApprovedAmt = (AmountField) BulkFieldFactory
				.newAdditionalField("amount");
		totalApprovedAmt.setName("total_approved_amt");
		totalApprovedAmt.setOwner(getBulk());
		totalApprovedAmt.setValue(getBulk().getBk_total_amt().getValue());
		AmountField highestApprovedAmt = (AmountField) BulkFieldFactory
				.newAdditionalField("amount");
		highestApprovedAmt.setName("highest_approved_amt");
		highestApprovedAmt.setOwner(getBulk());
		highestApprovedAmt.setValue(getBulk().getBk_highest_amt().getValue());
		// BK total and highest amounts would be already based on transactions current status
		// except in case of bulk release where no transactions are released
		if (!"25".equals(getProd_stat_code()
				.getValue())) {
			Iterator itr = getProduct_file_set().iterator();
			while (itr.hasNext()) {
				// Every child is cast to FundTransferFile, so a child of any other type throws
				// ClassCastException.
				final FundTransferFile ftFile = (FundTransferFile) itr.next();
				//Sync Child and Master Product status in case of bulk authorize
				ftFile.getProd_stat_code().setValue(
						getProd_stat_code().getValue());
			}
		} else {
			// From product status "25" the totals are recomputed from children with status "03"
			// only. For example, amounts 100 ("03"), 250 (other) and 40 ("03") leave two records,
			// total 140 and highest 100.
			totalApprovedAmt.setValue(new BigDecimal(0));
			highestApprovedAmt.setValue(new BigDecimal(0));
			// keep in list the approved transactions only.
			Iterator itr = getProduct_file_set().iterator();
			final FileSet<ProductFile> product_file_set_shrinked = new FileSet<ProductFile>();
			while (itr.hasNext()) {
				final FundTransferFile ftFile = (FundTransferFile) itr.next();
				if ("03"
						.equals(ftFile.getProd_stat_code().getValue())) {
					product_file_set_shrinked.add(ftFile);
				}
			}
			// The set is refilled in place, so any holder of this FileSet sees only the approved
			// children afterwards.
			product_file_set.clear();
			for (ProductFile approvedFtFile : product_file_set_shrinked) {
				product_file_set.add((TransactionProductFile) approvedFtFile);
				totalApprovedAmt.setValue(approvedFtFile.getAmt().getValue()
						.add(totalApprovedAmt.getValue()));
				// Highest starts at zero, so with no approved child the count and both amounts
				// stay zero.
				if (highestApprovedAmt.getValue().compareTo(
						approvedFtFile.getAmt().getValue()) < 0) {
					highestApprovedAmt.setValue(approvedFtFile.getAmt()
							.getValue());
				}

			}
		}
		// The record count is read after any shrinking, so it matches the children left in the
		// set.
		getBulk().getObjectData().addField("no_approved_records",
				new IntegerField(product_file_set.size()));
		getBulk().getObjectData().addField("total_approved_amt",
				totalApprovedAmt);
		getBulk().getObjectData().addField("highest_approved_amt",
				highestApprovedAmt);
	}


	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.ProductFile#getAuditText(org.apache.turbine.util.RunData)
	 */
	@Override
	public String getAuditText(RunData data)
	{
		String auditText = super.getAuditText(data);
		// For LNRPN the base audit text is wrapped by LoanUtils with the product, transaction and
		// sub transaction status codes. In both branches each child's audit text is then appended
		// in set order.
		if ("LNRPN".equals(this.getSub_product_code().getStringValue()))
		{
		String productStatCode = this.getProd_stat_code().getStringValue();
		String tnxStatCode = this.getTnx_stat_code().getStringValue();
		String subTnxStatCode = this.getSub_tnx_stat_code().getStringValue();
		String auditString = LoanUtils.getAuditBuilderText(auditText,productStatCode,tnxStatCode,subTnxStatCode);
		final StringBuilder builder = new StringBuilder(auditString);
		for (TransactionProductFile tnxFile : this.getProduct_file_set())
		{
			builder.append(tnxFile.getAuditText(data));
		}
		return builder.toString();
		}else{
		// Other sub products start from the base audit text and append each child's audit text in
		// set order.
		final StringBuilder sb = new StringBuilder(super.getAuditText(data));
			for (TransactionProductFile tnxFile : this.getProduct_file_set())
			{
			    sb.append(tnxFile.getAuditText(data));
			}
			return sb.toString();
		           }

	}
}
