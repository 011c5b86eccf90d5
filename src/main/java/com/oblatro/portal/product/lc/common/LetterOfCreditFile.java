/*
 * Holds one Letter of Credit transaction as a set of linked parts: the LC record itself, up to six
 * banks keyed by role code, a limit record, licence links and many narratives keyed by type code.
 * A file can be built empty, from a master record, from a template, or from bulk XML, which
 * fillFileWith splits by class name and by role or type code. The same parts go through delete,
 * retrieveFileFromTnx, completeWith and save, always with the generic file logic called before or
 * after. Several SWIFT 2018 parts take part only when DefaultResourceProvider.isSwift2018Enabled()
 * is true. toXML writes the whole file, and amendmentExportedXML writes only the fields that
 * differ from the stored master.
 */
package com.oblatro.portal.product.lc.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.facility.FacilityFile;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.LimitProduct;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.ls.common.MasterProductLicenseLink;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.validator.LCValidatorService;
import com.oblatro.portal.product.validator.NCTransactionFileValidatorFactory;
import com.oblatro.portal.product.validator.NCTransactionProductFileValidatorService;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * LC product File.
 * 
 */
public class LetterOfCreditFile extends TransactionProductFile {

	/**
	 * Logger used only by deletePreviousCrossReferences, to record a close failure that it
	 * ignores.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(LetterOfCreditFile.class);
	
	/**
	 * LC transaction.
	 * 
	 */
	private LetterOfCredit letterOfCredit = new LetterOfCredit();

	/**
	 * Bank - Main bank.
	 * 
	 */
	private Bank issuing_bank = new Bank();

	/**
	 * Bank - Advise.
	 * 
	 */
	private Bank advising_bank = new Bank();

	/**
	 * Bank - Advice Thru bank.
	 * 
	 */
	private Bank advise_thru_bank = new Bank();

	/**
	 * Bank - Available with.
	 * 
	 */
	private Bank credit_available_with_bank = new Bank();

	/**
	 * Bank - Drawee.
	 * 
	 */
	private Bank drawee_details_bank = new Bank();

	/**
	 * Bank - Requested Confirmation Party.
	 */
	private Bank requested_confirmation_party = new Bank();

	/**
	 * Licence links owned by this file. The master and XML constructors and retrieveFileFromTnx
	 * append to this list without clearing it. save stamps each link with this file's ids and
	 * writes it after the stored links have been deleted.
	 */
	private List<ProductLicenseLink> listOfLicenses = new ArrayList<ProductLicenseLink>();

	/**
	 * Narrative - Goods.
	 * 
	 */
	private Narrative narrative_goods = new Narrative();
	
	/**
	 * Narrative - Goods, master version.
	 */
	private Narrative narrative_goods_master = new Narrative();

	/**
	 * Narrative - Documents required.
	 * 
	 */
	private Narrative narrative_documents_required = new Narrative();

	/**
	 * Narrative - Additional instructions.
	 * 
	 */
	private Narrative narrative_additional_instructions = new Narrative();
	
	/**
	 * Narrative - Documents required, master version.
	 */
	private Narrative narrative_documents_master = new Narrative();
	
	/**
	 * Narrative - Additional instructions, master version.
	 */
	private Narrative narrative_additional_instructions_master = new Narrative();

	/**
	 * Narrative - Charges.
	 * 
	 */
	private Narrative narrative_charges = new Narrative();

	/**
	 * Narrative - Additional amount.
	 * 
	 */
	private Narrative narrative_additional_amount = new Narrative();

	/**
	 * Narrative - Payment instructions.
	 * 
	 */
	private Narrative narrative_payment_instructions = new Narrative();

	/**
	 * Narrative - Period presentation.
	 * 
	 */
	private Narrative narrative_period_presentation = new Narrative();

	/**
	 * Narrative - Shipment period.
	 * 
	 */
	private Narrative narrative_shipment_period = new Narrative();

	/**
	 * Narrative - Sender to Receiver info.
	 * 
	 */
	private Narrative narrative_sender_to_receiver = new Narrative();

	/**
	 * Narrative - Full details.
	 * 
	 */
	private Narrative narrative_full_details = new Narrative();

	/**
	 * Narrative - Back-office comment.
	 * 
	 */
	private Narrative bo_comment = new Narrative();

	/**
	 * Narrative - Free format text.
	 * 
	 */
	private Narrative free_format_text = new Narrative();

	/**
	 * Narrative - Amendment details.
	 * 
	 */
	private Narrative amd_details = new Narrative();

	/**
	 * Return Comments.
	 * 
	 */
	private Narrative return_comments = new Narrative();

	/**
	 * Narrative - Special payment conditions for beneficiary.
	 * 
	 */
	private Narrative narrative_special_beneficiary = new Narrative();

	/**
	 * Narrative - Special payment conditions for receiving bank.
	 * 
	 */
	private Narrative narrative_special_recvbank = new Narrative();

	/**
	 * Narrative - Special payment conditions for beneficiary, master version.
	 */
	private Narrative narrative_special_beneficiary_master = new Narrative();

	/**
	 * Narrative - Special payment conditions for receiving bank, master version.
	 */
	private Narrative narrative_special_recvbank_master = new Narrative();

	/**
	 * Narrative - Other amendment charges.
	 * 
	 */
	private Narrative narrative_amend_charges_other = new Narrative();

	/**
	 * Limit details.
	 * 
	 */
	private LimitProduct limit_details = new LimitProduct();

	/**
	 * Narrative - Legacy partial shipment.
	 * 
	 */
	private Narrative narrative_legacy_partial_shipment = new Narrative();

	/**
	 * Narrative - Legacy transhipment.
	 * 
	 */
	private Narrative narrative_legacy_tran_shipment = new Narrative();

	/**
	 * Narrative - Legacy period of presentation.
	 * 
	 */
	private Narrative narrative_legacy_period_of_presentation = new Narrative();

	/**
	 * Narrative - Legacy maximum credit amount.
	 * 
	 */
	private Narrative narrative_legacy_max_credit_amount = new Narrative();
	
	/**
	 * Default constructor.
	 * 
	 */
	public LetterOfCreditFile() {
		// Every construction path that chains to this constructor fixes the product code to "LC".
		// The template constructor calls super instead, so it repeats this assignment itself.
		getProduct_code().setValue("LC");
	}

	/**
	 * Construct a {@link LetterOfCreditFile} from a {@link MasterLetterOfCreditFile}.
	 * 
	 * @param masterFile : the {@link MasterLetterOfCreditFile}
	 * 
	 * @throws GTPException .
	 */
	public LetterOfCreditFile(final MasterLetterOfCreditFile masterFile) throws GTPException {

		// Chaining to the default constructor sets the product code before any part is copied from
		// the master.
		this();

		// Each part below is built through a copy constructor from the master's matching part. The
		// new file therefore gets its own objects and does not share field holders with
		// masterFile.
		setLetterOfCredit(new LetterOfCredit(masterFile.getLetterOfCredit()));

		// Bank slots are filled by role, so the master's issuing bank becomes this file's issuing
		// bank. getMain_bank later reads this slot.
		issuing_bank = new Bank(masterFile.getIssuing_bank());

		advising_bank = new Bank(masterFile.getAdvising_bank());

		advise_thru_bank = new Bank(masterFile.getAdvise_thru_bank());

		credit_available_with_bank = new Bank(masterFile.getCredit_available_with_bank());

		drawee_details_bank = new Bank(masterFile.getDrawee_details_bank());

		// Limit details are copied here. The template constructor does not copy them, so a file
		// built from a template keeps the empty LimitProduct made at declaration.
		limit_details = new LimitProduct(masterFile.getLimit_details());

		narrative_additional_amount = new Narrative(masterFile.getNarrative_additional_amount());

		narrative_additional_instructions = new Narrative(masterFile.getNarrative_additional_instructions());

		narrative_charges = new Narrative(masterFile.getNarrative_charges());

		narrative_documents_required = new Narrative(masterFile.getNarrative_documents_required());

		narrative_goods = new Narrative(masterFile.getNarrative_goods());

		narrative_payment_instructions = new Narrative(masterFile.getNarrative_payment_instructions());

		narrative_period_presentation = new Narrative(masterFile.getNarrative_period_presentation());

		narrative_sender_to_receiver = new Narrative(masterFile.getNarrative_sender_to_receiver());

		narrative_shipment_period = new Narrative(masterFile.getNarrative_shipment_period());

		narrative_full_details = new Narrative(masterFile.getNarrative_full_details());

		// Empty fields
		bo_comment = new Narrative();
		// The back-office comment, free format text and amendment details start empty, so a new
		// transaction never carries over comments from an earlier one. The return comments keep
		// their declared empty value because nothing is copied into them.
		free_format_text = new Narrative();
		amd_details = new Narrative();

		// The confirmation party, the special payment narratives, the other amendment charges and
		// the four legacy narratives are copied only when SWIFT 2018 is on. When it is off, they
		// stay as the empty objects made at declaration.
		if (DefaultResourceProvider.isSwift2018Enabled()) {
			requested_confirmation_party = new Bank(masterFile.getRequested_confirmation_party());

			narrative_special_beneficiary = new Narrative(masterFile.getNarrative_special_beneficiary());

			narrative_special_recvbank = new Narrative(masterFile.getNarrative_special_recvbank());

			narrative_amend_charges_other = new Narrative(masterFile.getNarrative_amend_charges_other());

			narrative_legacy_partial_shipment = new Narrative(masterFile.getNarrative_legacy_partial_shipment());

			narrative_legacy_tran_shipment = new Narrative(masterFile.getNarrative_legacy_tran_shipment());

			narrative_legacy_period_of_presentation = new Narrative(
					masterFile.getNarrative_legacy_period_of_presentation());

			narrative_legacy_max_credit_amount = new Narrative(masterFile.getNarrative_legacy_max_credit_amount());

		}

		// Creating Linked Licenses List
		for (Iterator ite = masterFile.getListOfLicenses().iterator(); ite.hasNext();) {
			// The master list holds MasterProductLicenseLink objects. The raw Iterator needs this
			// cast, and an element of another type would throw ClassCastException here.
			ProductLicenseLink lsLink = new ProductLicenseLink((MasterProductLicenseLink) ite.next());
			getListOfLicenses().add(lsLink);
		}

		// Creating Charges List
		for (Iterator ite = masterFile.getListOfCharges().iterator(); ite.hasNext();) {
			// Each master charge becomes a new Charge in the inherited charges list, so the
			// charges travel with the transaction just as the licences do.
			MasterCharge masterCharge = (MasterCharge) ite.next();
			getListOfCharges().add(new Charge(masterCharge));
		}

	}

	/**
	 * Constructor with a sub product code.
	 * 
	 * @param subProdCode the product sub-code
	 * 
	 */
	public LetterOfCreditFile(final String subProdCode) {
		// The default constructor sets the product code, and the sub product code is set after it,
		// so both codes are present on the new file.
		this();
		getSub_product_code().setValue(subProdCode);
	}

	/**
	 * Constructor used to create a {@link LetterOfCreditFile} from a bulk XML message.
	 * 
	 * @param xmlString the bulk XML message
	 * @param language the language
	 * @throws GTPException .
	 */
	public LetterOfCreditFile(final String xmlString, final String language) throws GTPException {
		this();

		// build the BulkReferencesSets
		Map bulkObjects;
		// The bulk XML is turned into a map from fully qualified class names to lists of parsed
		// objects, using the LC save stylesheet and the given language. fillFileWith then routes
		// those lists into this file's slots.
		try {
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, 
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_LC_LCSTD_SAVE_URL), language);
		} catch (IOException ioe) {
			// An I/O failure while the stylesheet or the message is read is wrapped in
			// GTPException. The constructor then fails with no partial file returned.
			throw new GTPException(ioe);
		}
		// complete the file with the bulk data
		fillFileWith(bulkObjects);
		
		// Retrieve the validations errors
		retrieveListOfValidationSteps(getRef_id().getValue(), getTnx_id().getValue());
	}

	/**
	 * Construct a {@link LetterOfCreditFile} from a {@link TemplateLetterOfCreditFile}.
	 * 
	 * @param templateFile : the {@link TemplateLetterOfCreditFile}
	 * 
	 * @throws GTPException .
	 */
	public LetterOfCreditFile(final TemplateLetterOfCreditFile templateFile) throws GTPException {

		// Chains to the parent copy constructor rather than this(), so the default constructor
		// never runs. The product code is therefore set on the next line.
		super(templateFile);

		getProduct_code().setValue("LC");

		setLetterOfCredit(new LetterOfCredit(templateFile.getLetterOfCredit()));

		// The template exposes its issuing bank through getMain_bank, which this file stores as
		// the issuing bank.
		issuing_bank = new Bank(templateFile.getMain_bank());

		advising_bank = new Bank(templateFile.getAdvising_bank());

		advise_thru_bank = new Bank(templateFile.getAdvise_thru_bank());

		credit_available_with_bank = new Bank(templateFile.getCredit_available_with_bank());

		drawee_details_bank = new Bank(templateFile.getDrawee_details_bank());

		// Under SWIFT 2018 only the confirmation party and the beneficiary special conditions come
		// from the template. The receiving bank conditions, the amendment charges and the legacy
		// narratives stay empty.
		if (DefaultResourceProvider.isSwift2018Enabled()) {
			requested_confirmation_party = new Bank(templateFile.getRequested_confirmation_party());

			narrative_special_beneficiary = new Narrative(templateFile.getNarrative_special_beneficiary());
		}

		// The core narratives are copied one by one. The narratives keyed 11, 12 and 13 are reset
		// just below instead of being copied.
		narrative_additional_amount = new Narrative(templateFile.getNarrative_additional_amount());

		narrative_additional_instructions = new Narrative(templateFile.getNarrative_additional_instructions());

		narrative_charges = new Narrative(templateFile.getNarrative_charges());

		narrative_documents_required = new Narrative(templateFile.getNarrative_documents_required());

		narrative_goods = new Narrative(templateFile.getNarrative_goods());

		narrative_payment_instructions = new Narrative(templateFile.getNarrative_payment_instructions());

		narrative_period_presentation = new Narrative(templateFile.getNarrative_period_presentation());

		narrative_sender_to_receiver = new Narrative(templateFile.getNarrative_sender_to_receiver());

		narrative_shipment_period = new Narrative(templateFile.getNarrative_shipment_period());

		narrative_full_details = new Narrative(templateFile.getNarrative_full_details());

		// Empty fields
		bo_comment = new Narrative();
		// As in the master constructor, these three narratives start blank on every file made from
		// a template.
		free_format_text = new Narrative();
		amd_details = new Narrative();

	}

	/**
	 * {@inheritDoc}
	 */
	public void accept(final FileVisitor visitor) {
		// Double dispatch: the visitor's overload for this concrete class is the one chosen.
		visitor.visit(this);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean canCreateMaster(final String operation, final boolean isBank, final boolean isSigned) {

		// Java evaluates && before ||, so the final clause means: bank user, or status 87 with sub
		// type 62 or 25, or status 88 with sub type 63. Example: a signed SUBMIT by a customer
		// with status 87 and sub type 25 passes the earlier tests (not 01, 31, 32 or 18) and
		// returns true. Status 32 is allowed only when the transaction type is 03. Status 18 is
		// refused only while DONOT_MERGE_INPROGRESS_TNX_TOMASTER is set.
		if (isSigned && "SUBMIT".equals(operation)
				&& !"01".equals(getProd_stat_code().getValue())
				&& !"31".equals(getProd_stat_code().getValue())
				&& (!"32".equals(getProd_stat_code().getValue()) || "03".equals(getTnx_type_code().getValue()))
				&& !(DefaultResourceProvider.DONOT_MERGE_INPROGRESS_TNX_TOMASTER
						&& "18".equals(getProd_stat_code().getValue())) && 
						(isBank || "87".equals(getProd_stat_code().getValue()) &&
								("62".equals(getSub_tnx_type_code().getValue()) ||
										"25".equals(getSub_tnx_type_code().getValue())) ||
												"88".equals(getProd_stat_code().getValue()) &&
									"63".equals(getSub_tnx_type_code().getValue()))) {
			// An unsigned action, any operation other than SUBMIT, or any status not listed above
			// falls through to false.
			return true;
		}
		// Any other case
		return false;
	}

	/**
	 * Method used to complete the Bank objects with the bank objects contained in the input {@link TransactionProductFile}.
	 * 
	 * @param tnxFile the file to get the bank objects from.
	 * @throws GTPException .
	 * 
	 */
	public void completeWith(final LetterOfCreditFile tnxFile) throws GTPException {
		// Product data
		getProduct().completeWith(tnxFile.getProduct());
		// Bank objects
		issuing_bank.completeWith(tnxFile.getMain_bank());
		// Each part merges with its counterpart in tnxFile, slot by slot. The issuing bank merges
		// with tnxFile.getMain_bank(), which returns that file's issuing bank.
		advising_bank.completeWith(tnxFile.getAdvising_bank());
		advise_thru_bank.completeWith(tnxFile.getAdvise_thru_bank());
		credit_available_with_bank.completeWith(tnxFile.getCredit_available_with_bank());
		drawee_details_bank.completeWith(tnxFile.getDrawee_details_bank());
		limit_details.completeWith(tnxFile.getLimit_details());

		// narratives
		narrative_additional_amount.completeWith(tnxFile.getNarrative_additional_amount());
		narrative_additional_instructions.completeWith(tnxFile.getNarrative_additional_instructions());
		narrative_charges.completeWith(tnxFile.getNarrative_charges());
		narrative_documents_required.completeWith(tnxFile.getNarrative_documents_required());
		narrative_goods.completeWith(tnxFile.getNarrative_goods());
		narrative_payment_instructions.completeWith(tnxFile.getNarrative_payment_instructions());
		narrative_period_presentation.completeWith(tnxFile.getNarrative_period_presentation());
		narrative_sender_to_receiver.completeWith(tnxFile.getNarrative_sender_to_receiver());
		narrative_shipment_period.completeWith(tnxFile.getNarrative_shipment_period());
		narrative_full_details.completeWith(tnxFile.getNarrative_full_details());

		// The three narratives that the constructors reset are still merged here, so values loaded
		// from another transaction file do reach them.
		bo_comment.completeWith(tnxFile.getBo_comment());
		free_format_text.completeWith(tnxFile.getFree_format_text());
		amd_details.completeWith(tnxFile.getAmd_details());

		// return comments
		this.return_comments.completeWith(tnxFile.getReturn_comments());

		// The SWIFT 2018 parts are merged only when the feature is on, which matches the way they
		// are loaded and saved.
		if (DefaultResourceProvider.isSwift2018Enabled()) {
			requested_confirmation_party.completeWith(tnxFile.getRequested_confirmation_party());
			narrative_special_beneficiary.completeWith(tnxFile.getNarrative_special_beneficiary());
			narrative_special_recvbank.completeWith(tnxFile.getNarrative_special_recvbank());
			narrative_amend_charges_other.completeWith(tnxFile.getNarrative_amend_charges_other());
			narrative_legacy_partial_shipment.completeWith(tnxFile.getNarrative_legacy_partial_shipment());
			narrative_legacy_tran_shipment.completeWith(tnxFile.getNarrative_legacy_tran_shipment());
			narrative_legacy_period_of_presentation.completeWith(tnxFile.getNarrative_legacy_period_of_presentation());
			narrative_legacy_max_credit_amount.completeWith(tnxFile.getNarrative_legacy_max_credit_amount());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void delete() throws GTPException {

		// Delete standard entities in the file
		letterOfCredit.deletePrevious();
		// deletePrevious is called on each stored part before super.delete(), so the LC-specific
		// rows go before the generic entities of the file.
		issuing_bank.deletePrevious();
		advising_bank.deletePrevious();
		advise_thru_bank.deletePrevious();
		credit_available_with_bank.deletePrevious();
		limit_details.deletePrevious();
		drawee_details_bank.deletePrevious();
		narrative_additional_amount.deletePrevious();
		narrative_additional_instructions.deletePrevious();
		narrative_charges.deletePrevious();
		narrative_documents_required.deletePrevious();
		narrative_goods.deletePrevious();
		narrative_payment_instructions.deletePrevious();
		narrative_period_presentation.deletePrevious();
		narrative_sender_to_receiver.deletePrevious();
		narrative_shipment_period.deletePrevious();
		narrative_full_details.deletePrevious();
		bo_comment.deletePrevious();
		free_format_text.deletePrevious();
		amd_details.deletePrevious();
		return_comments.deletePrevious();

		// The SWIFT 2018 parts are deleted only when the feature is on, the same condition used
		// for loading them.
		if (DefaultResourceProvider.isSwift2018Enabled()) {
			requested_confirmation_party.deletePrevious();
			narrative_special_beneficiary.deletePrevious();
			narrative_special_recvbank.deletePrevious();
			narrative_amend_charges_other.deletePrevious();
			narrative_legacy_partial_shipment.deletePrevious();
			narrative_legacy_tran_shipment.deletePrevious();
			narrative_legacy_period_of_presentation.deletePrevious();
			narrative_legacy_max_credit_amount.deletePrevious();
		}

		// Each licence link deletes its own stored row. The in-memory list is left as it is.
		for (Iterator ite = getListOfLicenses().iterator(); ite.hasNext();) {
			ProductLicenseLink lsLink = (ProductLicenseLink) ite.next();
			lsLink.deletePrevious();

		}

		// Call super's one for the generic entities in the file
		super.delete();
	}

	/**
	 * {@inheritDoc}
	 */
	public void deletePreviousCrossReferences() throws GTPException {
		// Removes or detaches the cross-reference rows of this transaction, in the inherited
		// table, using two prepared statements on one pooled connection.
		Connection con = null;
		PreparedStatement preparedStmt = null;
		StringBuilder statement = null;

		try {
			// The connection is released in the finally block, whatever happens in between.
			con = PoolBrokerService.getConnection();

			statement = new StringBuilder();
			// First statement: delete every cross-reference where this transaction is either
			// parent (ref, tnx, product) or child, except rows of type 01. Type 01 rows are
			// handled by the update below.
			statement.append("delete from ").append("GTP_PRODUCT_CROSS_REF_TNX")
					.append(" where ").append(
							" ((ref_id = ? and tnx_id = ? and product_code = ?) "
									+ " or (child_ref_id = ? and child_tnx_id = ? and child_product_code = ?)) "
									+ "and type_code !='").append("01").append(
							"'");
			preparedStmt = con.prepareStatement(statement.toString());

			preparedStmt.setString(1, getRef_id().getValue());
			preparedStmt.setString(2, getTnx_id().getValue());
			preparedStmt.setString(3, getProduct_code().getValue());
			preparedStmt.setString(4, getRef_id().getValue());
			preparedStmt.setString(5, getTnx_id().getValue());
			preparedStmt.setString(6, getProduct_code().getValue());
			// Parameters 1 to 3 and 4 to 6 bind the same ref id, tnx id and product code, once for
			// the parent side and once for the child side.
			preparedStmt.executeUpdate();
			preparedStmt.close();
			// The builder is emptied so the same StringBuilder can hold the update statement.
			statement.setLength(0);

			// For product status 78, 79, 01 or 03, only type 01 rows where this transaction is the
			// parent lose their CHILD_TNX_ID. For any other status, rows where it is the child are
			// cleared too.
			if ("78".equals(getProd_stat_code().getValue())
					|| "79".equals(getProd_stat_code().getValue())
					|| "01".equals(getProd_stat_code().getValue())
					|| "03".equals(getProd_stat_code().getValue())) {

				// The type 01 rows are kept rather than deleted. Only the child transaction id is
				// set to null, so the row itself remains.
				statement.append("update ").append("GTP_PRODUCT_CROSS_REF_TNX").append(
						" set CHILD_TNX_ID=null ").append(" where ").append(
						" (ref_id = ? and tnx_id = ? and product_code = ?) ").append("and type_code ='").append(
						"01").append("'");

				preparedStmt = con.prepareStatement(statement.toString());

				preparedStmt.setString(1, getRef_id().getValue());
				preparedStmt.setString(2, getTnx_id().getValue());
				preparedStmt.setString(3, getProduct_code().getValue());
				preparedStmt.executeUpdate();
				preparedStmt.close();
			} 
			else {

				// Same update as above, with the child-side condition added, so type 01 rows
				// pointing at this transaction from either side are detached.
				statement.append("update ").append("GTP_PRODUCT_CROSS_REF_TNX").append(
						" set CHILD_TNX_ID=null ").append(" where ").append(
						" ((ref_id = ? and tnx_id = ? and product_code = ?) ").append(
						" or (child_ref_id = ? and child_tnx_id = ? and child_product_code = ?)) ").append(
						"and type_code ='").append("01").append("'");

				preparedStmt = con.prepareStatement(statement.toString());

				preparedStmt.setString(1, getRef_id().getValue());
				preparedStmt.setString(2, getTnx_id().getValue());
				preparedStmt.setString(3, getProduct_code().getValue());
				preparedStmt.setString(4, getRef_id().getValue());
				preparedStmt.setString(5, getTnx_id().getValue());
				preparedStmt.setString(6, getProduct_code().getValue());
				preparedStmt.executeUpdate();
				preparedStmt.close();

			}
			// Set to null after a successful close, so the finally block does not close the same
			// statement a second time.
			preparedStmt = null;
		}
		catch (Exception e) {
			throw new GTPException("unable to deletePreviousCrossReferences", e);
		}
		finally {
			// This close is reached only on the error path. A failure here is logged at debug
			// level so the original GTPException stays the one thrown.
			if (preparedStmt != null) {
				try {
					preparedStmt.close();
				}
				catch (Exception ee) {
					LOG.debug("Ignoring the exception", ee);
				}
			}

			// Runs on both paths. Per the code shown, releaseConnection is also called when
			// getConnection itself failed and con is still null.
			PoolBrokerService.releaseConnection(con);

		}

	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	public void fillFileWith(final Map bulkObjects) throws GTPException {

		// The map keys are fully qualified class names, and each value is a list of parsed
		// objects. Only the first LetterOfCredit in its list is used.
		List letterOfCredits;
		// When no LC record is present, the current letterOfCredit is kept. The banks and
		// narratives below then copy its branch code and ref id.
		if ((letterOfCredits = (List) bulkObjects.get("com.oblatro.portal.product.lc.common.LetterOfCredit")) != null) {
			setLetterOfCredit((LetterOfCredit) letterOfCredits.iterator().next());
		}
		// The product code is forced to "LC" again, whatever the bulk data held.
		getProduct_code().setValue("LC");

		// Unlike the LC and limit lists, the Bank list is read without a null check. The map must
		// therefore contain a Bank entry, or iterator() is called on null and the method throws.
		for (Iterator ite = ((List) bulkObjects.get("com.oblatro.portal.product.common.Bank")).iterator(); ite.hasNext();) {

			Bank tmpBank = (Bank) ite.next();

			// Complete with BRCH_CODE and REF_ID
			tmpBank.setBrch_code(letterOfCredit.getBrch_code());
			// Every incoming bank is stamped with the LC's branch code and ref id before it is
			// routed, so the stored bank rows join to the same LC.
			tmpBank.setRef_id(letterOfCredit.getRef_id());

			// Dispatch for the different bank types
			if ("02".equals(tmpBank.getRole_code().getValue())) {
				// Routing uses the bank's role code: 01 issuing, 02 advising, 03 advise thru, 04
				// available with, 05 drawee, 17 requested confirmation party. An unknown role is
				// dropped. When two banks share a role, the later one replaces the earlier.
				advising_bank = tmpBank;
			}
			else if ("03".equals(tmpBank.getRole_code().getValue())) {
				advise_thru_bank = tmpBank;
			}
			else if ("04".equals(tmpBank.getRole_code().getValue())) {
				credit_available_with_bank = tmpBank;
				// When the available-with bank's name is exactly "Ourselves", its four address
				// fields are set to null. The name stays, but no address is kept.
				if (StringUtils.equals("Ourselves", credit_available_with_bank.getName().getStringValue())) {
					credit_available_with_bank.getAddress_line_1().setValue(null);
					credit_available_with_bank.getAddress_line_2().setValue(null);
					credit_available_with_bank.getDom().setValue(null);
					credit_available_with_bank.getAddress_line_4().setValue(null);
				}

			}
			else if ("05".equals(tmpBank.getRole_code().getValue())) {
				drawee_details_bank = tmpBank;
			}
			else if ("01".equals(tmpBank.getRole_code().getValue())) {
				issuing_bank = tmpBank;
			}
			else if ("17".equals(tmpBank.getRole_code().getValue())) {
				requested_confirmation_party = tmpBank;
			}
		}

		// limit details
		List limitSet;
		// A limit in the bulk data wins. Otherwise the limit is read from the database using this
		// file's current ref id and tnx id.
		if ((limitSet = (List) bulkObjects.get("com.oblatro.portal.product.common.LimitProduct")) != null) {
			setLimit_details((LimitProduct) limitSet.iterator().next());
		}
		else {
			// if not set, retrieve it from the database
			final BulkReferencesSet referenceSet = new BulkReferencesSet();
			// The references are built from getRef_id and getTnx_id as they stand now, before
			// super.fillFileWith runs at the end of this method.
			referenceSet.add(new BulkReference("ref_id", getRef_id().getValue()));
			referenceSet.add(new BulkReference("tnx_id", getTnx_id().getValue()));
			// retrieveFromDB fills the existing limit_details object in place, so the setter on
			// the next line assigns the same reference back.
			this.limit_details.retrieveFromDB(referenceSet);
			setLimit_details(this.limit_details);
		}

		// Creating Linked Licenses List
		if (bulkObjects.containsKey("com.oblatro.portal.product.ls.common.ProductLicenseLink")) {
			// Licence links are optional in the bulk data, so this list is guarded by containsKey.
			for (Iterator itr = ((List) bulkObjects.get("com.oblatro.portal.product.ls.common.ProductLicenseLink"))
					.iterator(); itr.hasNext();) {
				ProductLicenseLink lsLink = (ProductLicenseLink) itr.next();
				// Complete with BRCH_CODE and REF_ID
				lsLink.setRef_id(getLetterOfCredit().getRef_id());
				// Each link takes the ref id, branch code and company of the LC record, then is
				// appended to the existing list.
				lsLink.setBrch_code(getLetterOfCredit().getBrch_code());
				lsLink.setCompany_id(getLetterOfCredit().getCompany_id());
				getListOfLicenses().add(lsLink);
			}
		}

		// As with banks, the Narrative list must be present in the map. Each narrative is stamped
		// with the LC's branch code and ref id, then routed by type code.
		for (Iterator ite = ((List) bulkObjects.get("com.oblatro.portal.product.common.Narrative")).iterator(); ite
				.hasNext();) {

			Narrative tmpNarrative = (Narrative) ite.next();

			// Complete with BRCH_CODE and REF_ID
			tmpNarrative.setBrch_code(letterOfCredit.getBrch_code());
			tmpNarrative.setRef_id(letterOfCredit.getRef_id());

			// Dispatch for the different narrative types
			if ("05".equals(tmpNarrative.getType_code().getValue())) {
				// Type code routing: 01 goods, 02 documents, 03 additional instructions, 04
				// charges, 05 additional amount, 06 payment instructions, 07 presentation period,
				// 08 shipment period, 09 sender to receiver, 10 full details. Unknown types are
				// dropped, and a later duplicate replaces an earlier one.
				narrative_additional_amount = tmpNarrative;
			}
			else if ("03".equals(tmpNarrative.getType_code().getValue())) {
				narrative_additional_instructions = tmpNarrative;
			}
			else if ("04".equals(tmpNarrative.getType_code().getValue())) {
				narrative_charges = tmpNarrative;
			}
			else if ("02".equals(tmpNarrative.getType_code().getValue())) {
				narrative_documents_required = tmpNarrative;
			}
			else if ("01".equals(tmpNarrative.getType_code().getValue())) {
				narrative_goods = tmpNarrative;
			}
			else if ("06".equals(tmpNarrative.getType_code().getValue())) {
				narrative_payment_instructions = tmpNarrative;
			}
			else if ("07".equals(tmpNarrative.getType_code().getValue())) {
				narrative_period_presentation = tmpNarrative;
			}
			else if ("09".equals(tmpNarrative.getType_code().getValue())) {
				narrative_sender_to_receiver = tmpNarrative;
			}
			else if ("08".equals(tmpNarrative.getType_code().getValue())) {
				narrative_shipment_period = tmpNarrative;
			}
			else if ("10".equals(tmpNarrative.getType_code().getValue())) {
				narrative_full_details = tmpNarrative;
			}
			else if ("09".equals(tmpNarrative.getType_code().getValue())) {
				narrative_sender_to_receiver = tmpNarrative;
			}
			else if ("11".equals(tmpNarrative.getType_code().getValue())) {
				bo_comment = tmpNarrative;
			}
			else if ("12".equals(tmpNarrative.getType_code().getValue())) {
				free_format_text = tmpNarrative;
			}
			else if ("13".equals(tmpNarrative.getType_code().getValue())) {
				amd_details = tmpNarrative;
			}
			else if ("20".equals(tmpNarrative.getType_code().getValue())) {
				// Types 11, 12, 13 and 20 fill the back-office comment, free format text,
				// amendment details and return comments. The later branches cover types 40 to 46.
				return_comments = tmpNarrative;
			}
			else if ("40".equals(tmpNarrative.getType_code().getValue())) {
				// Types 40 to 46 are routed here even when SWIFT 2018 is off. They are then held
				// in memory, but only the SWIFT 2018 paths save or export them.
				narrative_special_beneficiary = tmpNarrative;
			}
			else if ("41".equals(tmpNarrative.getType_code().getValue())) {
				narrative_special_recvbank = tmpNarrative;
			}
			else if ("42".equals(tmpNarrative.getType_code().getValue())) {
				narrative_amend_charges_other = tmpNarrative;
			}
			else if ("43".equals(tmpNarrative.getType_code().getValue())) {
				narrative_legacy_partial_shipment = tmpNarrative;
			}
			else if ("44".equals(tmpNarrative.getType_code().getValue())) {
				narrative_legacy_tran_shipment = tmpNarrative;
			}
			else if ("45".equals(tmpNarrative.getType_code().getValue())) {
				narrative_legacy_period_of_presentation = tmpNarrative;
			}
			else if ("46".equals(tmpNarrative.getType_code().getValue())) {
				narrative_legacy_max_credit_amount = tmpNarrative;
			}
		}

		// Calling super
		super.fillFileWith(bulkObjects);

	}

	/**
	 * @return the advise_thru_bank
	 */
	public Bank getAdvise_thru_bank() {
		return this.advise_thru_bank;
	}

	/**
	 * @return the advising_bank
	 */
	public Bank getAdvising_bank() {
		return this.advising_bank;
	}

	/**
	 * Gets the amd_details.
	 * 
	 * @return narrative amd_details
	 */
	public Narrative getAmd_details() {
		return amd_details;
	}

	/**
	 * {@inheritDoc} Overridden to be used for BackOffice Comment.
	 * 
	 */
	public Narrative getBo_comment() {
		return bo_comment;
	}

	/**
	 * @return the credit_available_with_bank
	 */
	public Bank getCredit_available_with_bank() {
		return this.credit_available_with_bank;
	}

	/**
	 * @return the drawee_details_bank
	 */
	public Bank getDrawee_details_bank() {
		return this.drawee_details_bank;
	}

	/**
	 * {@inheritDoc} Overridden to be used for Free Format Text.
	 * 
	 */
	public Narrative getFree_format_text() {
		return free_format_text;
	}

	/**
	 * @return the goods
	 */
	public Narrative getGoods() {
		// Returns the same object as getNarrative_goods.
		return this.narrative_goods;
	}

	/**
	 * Get the issuance date itself.
	 * 
	 * @return the iss_date
	 */
	public DateField getIss_date() {
		// Reads through to the current LC record, so it follows any later setLetterOfCredit.
		return getLetterOfCredit().getIss_date();
	}

	/**
	 * @return the issuing bank.
	 */
	public Bank getIssuing_bank() {
		return issuing_bank;
	}

	/**
	 * @return the LetterOfCredit transaction
	 */
	public LetterOfCredit getLetterOfCredit() {
		return this.letterOfCredit;
	}

	/**
	 * @return The limit product details.
	 */
	public LimitProduct getLimit_details() {
		return this.limit_details;
	}

	/**
	 * Reads the licence links stored for one ref id and tnx id. Each row becomes a three-element
	 * list: ref_id, tnx_id, ls_ref_id. The rows are sorted by the third column. An unmatched pair
	 * gives an empty list, not null.
	 */
	public List getLinkedLicenses(String refId, String tnxId) throws GTPException {

		Profiler profiler = Profiler.inst();
		profiler.start(ProductLicenseLink.class, "LC Linked Licenses getLinkedLicenses");
		// Raw list of lists. retrieveFileFromTnx reads it by position 0, 1 and 2.
		final List result = new ArrayList();

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;

		final StringBuilder query = new StringBuilder();

		// "order by 3" sorts on the third selected column, LS_REF_ID. The links therefore come
		// back in licence reference order.
		query.append("select ").append("REF_ID,TNX_ID, LS_REF_ID").append(" from ").append(
				"GTP_PRODUCT_LS_LINK_TNX").append(" where REF_ID=? and TNX_ID = ?").append(" order by 3");

		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, refId);
			stmt.setString(2, tnxId);
			// Both bind values come from the caller, so this method does not depend on the state
			// of this file.
			rset = stmt.executeQuery();
			while (rset.next()) {
				final List references = new ArrayList();
				references.add(rset.getString(1));// ref_id
				references.add(rset.getString(2));// tnx_id
				references.add(rset.getString(3));// ls_ref_id
				result.add(references);
			}
			// The profiler is stopped, printed and released before returning. The error branch
			// repeats the same three calls, so the entry is always released.
			profiler.stop(ProductLicenseLink.class, "LC Linked Licenses getLinkedLicenses");
			profiler.print(ProductLicenseLink.class, "LC Linked Licenses getLinkedLicenses", "retrieve ref_id=" + refId);
			profiler.release(ProductLicenseLink.class, "LC Linked Licenses getLinkedLicenses");

			return result;
		}
		catch (Exception e) {

			profiler.stop(ProductLicenseLink.class, "LC Linked Licenses getLinkedLicenses");
			profiler.print(ProductLicenseLink.class, "LC Linked Licenses getLinkedLicenses", "not retrieved ");
			profiler.release(ProductLicenseLink.class, "LC Linked Licenses getLinkedLicenses");
			// The query text is added to the exception message, and the cause is kept.
			throw new GTPException(null, "LC Linked Licenses getLinkedLicenses" + " - " + query, e);

		}
		finally {

			try {

				// The result set and the statement are closed before the connection goes back to
				// the pool. An exception from these closes is caught locally, so the result
				// already returned is not lost.
				if (rset != null) {
					rset.close();
				}

				if (stmt != null) {
					stmt.close();
				}
				PoolBrokerService.releaseConnection(con);

			}
			catch (Exception e) {
				new GTPException(null, "LC Linked Licenses getLinkedLicenses" + " - " + query, e);
			}

		}
	}

	/**
	 * @return listOfLicenses.
	 */
	public List<ProductLicenseLink> getListOfLicenses() {
		// Returns the live list, not a copy. Callers that add to it change what save writes.
		return listOfLicenses;
	}

	/**
	 * Return the {@link Bank} containing the main bank.
	 * 
	 * @return the main {@link Bank}.
	 * @see com.oblatro.portal.product.util.TransactionProductFile#getMain_bank()
	 */
	public Bank getMain_bank() {
		// The issuing bank is this product's main bank, so the generic file code reaches it
		// through this name.
		return this.getIssuing_bank();
	}

	/**
	 * Return the main bank role code for the current product file.
	 * 
	 * @return the main bank role code for the current product file
	 * @see com.oblatro.portal.product.util.TransactionProductFile#getMain_bank_role_code()
	 */
	public String getMain_bank_role_code() {
		// Matches the role code used to route and load the issuing bank.
		return "01";
	}

	/**
	 * @return the narrative_additional_amount
	 */
	public Narrative getNarrative_additional_amount() {
		return this.narrative_additional_amount;
	}

	/**
	 * @return the narrative_additional_instructions
	 */
	public Narrative getNarrative_additional_instructions() {
		return this.narrative_additional_instructions;
	}

	/**
	 * @return the narrative_amend_charges_other
	 */
	public Narrative getNarrative_amend_charges_other() {
		return this.narrative_amend_charges_other;
	}

	/**
	 * Legacy narratives (types 43 to 46) are loaded, saved and exported only when SWIFT 2018 is
	 * on.
	 */
	public Narrative getNarrative_legacy_partial_shipment() {
		return narrative_legacy_partial_shipment;
	}

	public Narrative getNarrative_legacy_tran_shipment() {
		return narrative_legacy_tran_shipment;
	}

	public Narrative getNarrative_legacy_period_of_presentation() {
		return narrative_legacy_period_of_presentation;
	}

	public Narrative getNarrative_legacy_max_credit_amount() {
		return narrative_legacy_max_credit_amount;
	}

	/**
	 * @return the narrative_charges
	 */
	public Narrative getNarrative_charges() {
		return this.narrative_charges;
	}

	/**
	 * @return the narrative_documents_required
	 */
	public Narrative getNarrative_documents_required() {
		return this.narrative_documents_required;
	}

	/**
	 * @return narrative_full_details
	 */
	public Narrative getNarrative_full_details() {
		return narrative_full_details;
	}

	/**
	 * @return the narrative_goods
	 */
	public Narrative getNarrative_goods() {
		return this.narrative_goods;
	}

	/**
	 * @return the narrative_payment_instructions
	 */
	public Narrative getNarrative_payment_instructions() {
		return this.narrative_payment_instructions;
	}

	/**
	 * @return the narrative_period_presentation
	 */
	public Narrative getNarrative_period_presentation() {
		return this.narrative_period_presentation;
	}

	/**
	 * @return the narrative_sender_to_receiver
	 */
	public Narrative getNarrative_sender_to_receiver() {
		return this.narrative_sender_to_receiver;
	}

	/**
	 * @return the narrative_shipment_period
	 */
	public Narrative getNarrative_shipment_period() {
		return this.narrative_shipment_period;
	}

	/**
	 * @return the narrative_special_beneficiary
	 */
	public Narrative getNarrative_special_beneficiary() {
		return this.narrative_special_beneficiary;
	}

	/**
	 * @return the narrative_special_recvbank
	 */
	public Narrative getNarrative_special_recvbank() {
		return this.narrative_special_recvbank;
	}

	/**
	 * Loaded with role code 17. save writes it only when the requested confirmation party flag is
	 * "Other".
	 */
	public Bank getRequested_confirmation_party() {
		return requested_confirmation_party;
	}

	/**
	 * {@inheritDoc} Overridden to be used for Returned Back Comment.
	 * 
	 */
	public Narrative getReturn_comments() {
		// Type 20 narrative. Unlike the back-office comment, save writes it but
		// amendmentExportedXML leaves it out.
		return return_comments;
	}

	/**
	 * {@inheritDoc}
	 */
	public TransactionProduct getTransactionProduct() {
		// Exposes the LC record under the generic TransactionProduct type used by the parent
		// class.
		return this.getLetterOfCredit();
	}

	/**
	 * {@inheritDoc}
	 */
	public void manageActionRequired() throws GTPException {
		// Runs only when an action-required value is set. It ensures a type 01 cross-reference
		// from this transaction to itself, with no child tnx id, is in the list.
		if (!this.getActionRequired().isNull()) {
			// Look for the Cross Reference.
			final Iterator ite = this.getCrossReferences().iterator();
			while (ite.hasNext()) {
				final CrossReference crossRef = (CrossReference) ite.next();
				// A match needs ref id and product code equal on both the parent and child sides,
				// the same tnx id, and type 01.
				if ((getRef_id().getValue().equals(crossRef.getRef_id().getValue()))
						&& (getProduct_code().getValue().equals(crossRef.getProduct_code().getValue()))
						&& (getRef_id().getValue().equals(crossRef.getChild_ref_id().getValue()))
						&& (getProduct_code().getValue().equals(crossRef.getChild_product_code().getValue()))
						&& (getTnx_id().getValue().equals(crossRef.getTnx_id().getValue()))
						&& ("01".equals(crossRef.getType_code().getValue()))) {
					// Only a match with a null child tnx id ends the method. A matching entry that
					// has a child tnx stops nothing, and the scan goes on. Example: a single
					// self-reference with child tnx "T2" leads to a second one being added below.
					if (crossRef.getChild_tnx_id().isNull()) {
						return;
					}
				}
			}
			// If not found, create it.
			final CrossReference reference = new CrossReference();
			// The new reference points from this transaction to itself with no child transaction
			// yet, the same shape that the scan above looks for.
			reference.getBrch_code().setValue(this.getBrch_code().getValue());
			reference.getRef_id().setValue(this.getRef_id().getValue());
			reference.getProduct_code().setValue(this.getProduct_code().getValue());
			reference.getTnx_id().setValue(this.getTnx_id().getValue());
			reference.getType_code().setValue("01");
			reference.getChild_ref_id().setValue(this.getRef_id().getValue());
			reference.getChild_product_code().setValue(this.getProduct_code().getValue());
			// The null child tnx id is what lets the scan above treat this reference as present
			// the next time round.
			reference.getChild_tnx_id().setValue(null);
			// The reference is only added to the in-memory list. Writing it is left to the file's
			// own save.
			getCrossReferences().add(reference);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void retrieveFileFromTnx(final String refId, final String tnxId) throws GTPException {

		// Calling standard methods
		this.letterOfCredit.retrieveFromTnx(refId, tnxId);
		// Banks are loaded by role code and narratives by type code, the same codes fillFileWith
		// uses. Each part fills itself in place.
		this.issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");
		this.advising_bank.retrieveBankFromProductTnx(refId, tnxId, "02");
		this.advise_thru_bank.retrieveBankFromProductTnx(refId, tnxId, "03");
		this.credit_available_with_bank.retrieveBankFromProductTnx(refId, tnxId, "04");
		this.drawee_details_bank.retrieveBankFromProductTnx(refId, tnxId, "05");

		// The SWIFT 2018 parts are read only when the feature is on. Otherwise they keep whatever
		// value they held before.
		if (DefaultResourceProvider.isSwift2018Enabled()) {
			this.requested_confirmation_party.retrieveBankFromProductTnx(refId, tnxId, "17");
			this.narrative_special_beneficiary.retrieveNarrativeFromTnx(refId, tnxId, "40");
			this.narrative_special_recvbank.retrieveNarrativeFromTnx(refId, tnxId, "41");
			this.narrative_amend_charges_other.retrieveNarrativeFromTnx(refId, tnxId, "42");
			this.narrative_legacy_partial_shipment.retrieveNarrativeFromTnx(refId, tnxId, "43");
			this.narrative_legacy_tran_shipment.retrieveNarrativeFromTnx(refId, tnxId, "44");
			this.narrative_legacy_period_of_presentation.retrieveNarrativeFromTnx(refId, tnxId, "45");
			this.narrative_legacy_max_credit_amount.retrieveNarrativeFromTnx(refId, tnxId, "46");
		}
		

		// The limit has its own loader and needs no role or type code.
		this.limit_details.retrieveLimitFromTnx(refId, tnxId);

		this.narrative_goods.retrieveNarrativeFromTnx(refId, tnxId, "01");
		this.narrative_documents_required.retrieveNarrativeFromTnx(refId, tnxId, "02");
		this.narrative_additional_instructions.retrieveNarrativeFromTnx(refId, tnxId, "03");
		this.narrative_charges.retrieveNarrativeFromTnx(refId, tnxId, "04");
		this.narrative_additional_amount.retrieveNarrativeFromTnx(refId, tnxId, "05");
		this.narrative_payment_instructions.retrieveNarrativeFromTnx(refId, tnxId, "06");
		this.narrative_period_presentation.retrieveNarrativeFromTnx(refId, tnxId, "07");
		this.narrative_shipment_period.retrieveNarrativeFromTnx(refId, tnxId, "08");
		this.narrative_sender_to_receiver.retrieveNarrativeFromTnx(refId, tnxId, "09");
		this.narrative_full_details.retrieveNarrativeFromTnx(refId, tnxId, "10");

		// These four narratives use type codes 11, 12, 13 and 20, matching the routing in
		// fillFileWith.
		this.bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11");
		this.free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12");
		this.amd_details.retrieveNarrativeFromTnx(refId, tnxId, "13");
		this.return_comments.retrieveNarrativeFromTnx(refId, tnxId, "20");

		// Retrieve Linked Licenses Data
		List references = getLinkedLicenses(refId, tnxId);

		// Each row returned by getLinkedLicenses becomes a fully loaded ProductLicenseLink, found
		// by its ref id, tnx id and licence ref id.
		for (Iterator itr = references.iterator(); itr.hasNext();) {

			// Positions 0, 1 and 2 match the column order built in getLinkedLicenses.
			List ref = (List) itr.next();
			String ref_id = (String) ref.get(0);
			String tnx_id = (String) ref.get(1);
			String ls_ref_id = (String) ref.get(2);

			ProductLicenseLink lsLink = new ProductLicenseLink();
			lsLink.retrieveFromDB(ref_id, tnx_id, ls_ref_id);

			// Appended to the current list, so links already in it stay ahead of the loaded ones.
			this.getListOfLicenses().add(lsLink);
		}

		// Calling super
		super.retrieveFileFromTnx(refId, tnxId);

	}

	/**
	 * Method used to save the file into Database.
	 * 
	 * @throws GTPException .
	 */
	public void save() throws GTPException {

		// Calls the super to save the generic informations
		super.save();

		// Fields used to save standard entities in the product file
		final ReferenceIdField refId = getRef_id();
		// super.save() runs first, so the ids read here are the ones the generic save leaves on
		// the file. Every part is then stamped with them before anything LC-specific is written.
		final TransactionIdField tnxId = getTnx_id();
		final StringField brchCode = getBrch_code();
		final IdField companyId = getCompany_id();
		// The flag is read once here. Further down it decides whether the requested confirmation
		// party row is written.
		final StringField requestedConfirmationPartyFlag = getLetterOfCredit().getReq_conf_party_flag(); 
		// Complete entities with file's main fields
		letterOfCredit.setTnx_id(tnxId);
		// The LC record gets only the tnx id. The banks and narratives also get the ref id, branch
		// code and company id.
		issuing_bank.setTnx_id(tnxId);
		issuing_bank.setRef_id(refId);
		issuing_bank.setBrch_code(brchCode);
		issuing_bank.setCompany_id(companyId);

		advising_bank.setTnx_id(tnxId);
		advising_bank.setRef_id(refId);
		advising_bank.setBrch_code(brchCode);
		advising_bank.setCompany_id(companyId);

		advise_thru_bank.setTnx_id(tnxId);
		advise_thru_bank.setRef_id(refId);
		advise_thru_bank.setBrch_code(brchCode);
		advise_thru_bank.setCompany_id(companyId);

		credit_available_with_bank.setTnx_id(tnxId);
		credit_available_with_bank.setRef_id(refId);
		credit_available_with_bank.setBrch_code(brchCode);
		credit_available_with_bank.setCompany_id(companyId);

		drawee_details_bank.setTnx_id(tnxId);
		drawee_details_bank.setRef_id(refId);
		drawee_details_bank.setBrch_code(brchCode);
		drawee_details_bank.setCompany_id(companyId);

		// The limit is stamped with the tnx id only when both the limit reference and the facility
		// reference are non-empty. Otherwise it keeps whatever tnx id it already has.
		if ((getLimit_details() != null)
				&& (!StringUtils.isEmpty(getLimit_details().getLimit_reference().getStringValue()))
				&& (!StringUtils.isEmpty(getLimit_details().getFacility_reference().getStringValue()))) {
			// This method reads limit_details both through the getter and the field. They are the
			// same object.
			limit_details.setTnx_id(tnxId);
		}

		// The SWIFT 2018 parts are always stamped, but the block further down writes them only
		// when the feature is on.
		requested_confirmation_party.setTnx_id(tnxId);
		requested_confirmation_party.setRef_id(refId);
		requested_confirmation_party.setBrch_code(brchCode);
		requested_confirmation_party.setCompany_id(companyId);

		narrative_special_beneficiary.setTnx_id(tnxId);
		narrative_special_beneficiary.setRef_id(refId);
		narrative_special_beneficiary.setBrch_code(brchCode);
		narrative_special_beneficiary.setCompany_id(companyId);

		narrative_special_recvbank.setTnx_id(tnxId);
		narrative_special_recvbank.setRef_id(refId);
		narrative_special_recvbank.setBrch_code(brchCode);
		narrative_special_recvbank.setCompany_id(companyId);

		narrative_amend_charges_other.setTnx_id(tnxId);
		narrative_amend_charges_other.setRef_id(refId);
		narrative_amend_charges_other.setBrch_code(brchCode);
		narrative_amend_charges_other.setCompany_id(companyId);

		narrative_legacy_partial_shipment.setTnx_id(tnxId);
		narrative_legacy_partial_shipment.setRef_id(refId);
		narrative_legacy_partial_shipment.setBrch_code(brchCode);
		narrative_legacy_partial_shipment.setCompany_id(companyId);

		narrative_legacy_tran_shipment.setTnx_id(tnxId);
		narrative_legacy_tran_shipment.setRef_id(refId);
		narrative_legacy_tran_shipment.setBrch_code(brchCode);
		narrative_legacy_tran_shipment.setCompany_id(companyId);

		narrative_legacy_period_of_presentation.setTnx_id(tnxId);
		narrative_legacy_period_of_presentation.setRef_id(refId);
		narrative_legacy_period_of_presentation.setBrch_code(brchCode);
		narrative_legacy_period_of_presentation.setCompany_id(companyId);

		narrative_legacy_max_credit_amount.setTnx_id(tnxId);
		narrative_legacy_max_credit_amount.setRef_id(refId);
		narrative_legacy_max_credit_amount.setBrch_code(brchCode);
		narrative_legacy_max_credit_amount.setCompany_id(companyId);

		// Saving the license links
		deleteLicensesFromList(getRef_id().getValue(), getTnx_id().getValue());

		// deleteLicensesFromList clears the stored links first. Each link in memory is then
		// written again, so the stored set ends up matching the list.
		for (Iterator ite = getListOfLicenses().iterator(); ite.hasNext();) {
			ProductLicenseLink lsLink = (ProductLicenseLink) ite.next();
			// The tnx id comes from the LC record rather than from the file's tnx field. Both were
			// set to the same field object a few lines above.
			lsLink.setTnx_id(getLetterOfCredit().getTnx_id());
			lsLink.setRef_id(refId);
			lsLink.setCompany_id(companyId);
			// Each link is saved here, before the LC record itself is written further down.
			lsLink.saveIntoDB();
		}

		narrative_additional_amount.setTnx_id(tnxId);
		narrative_additional_amount.setRef_id(refId);
		narrative_additional_amount.setBrch_code(brchCode);
		narrative_additional_amount.setCompany_id(companyId);

		narrative_additional_instructions.setTnx_id(tnxId);
		narrative_additional_instructions.setRef_id(refId);
		narrative_additional_instructions.setBrch_code(brchCode);
		narrative_additional_instructions.setCompany_id(companyId);

		narrative_charges.setTnx_id(tnxId);
		narrative_charges.setRef_id(refId);
		narrative_charges.setBrch_code(brchCode);
		narrative_charges.setCompany_id(companyId);

		narrative_documents_required.setTnx_id(tnxId);
		narrative_documents_required.setRef_id(refId);
		narrative_documents_required.setBrch_code(brchCode);
		narrative_documents_required.setCompany_id(companyId);

		narrative_goods.setTnx_id(tnxId);
		narrative_goods.setRef_id(refId);
		narrative_goods.setBrch_code(brchCode);
		narrative_goods.setCompany_id(companyId);

		narrative_payment_instructions.setTnx_id(tnxId);
		narrative_payment_instructions.setRef_id(refId);
		narrative_payment_instructions.setBrch_code(brchCode);
		narrative_payment_instructions.setCompany_id(companyId);

		narrative_period_presentation.setTnx_id(tnxId);
		narrative_period_presentation.setRef_id(refId);
		narrative_period_presentation.setBrch_code(brchCode);
		narrative_period_presentation.setCompany_id(companyId);

		narrative_sender_to_receiver.setTnx_id(tnxId);
		narrative_sender_to_receiver.setRef_id(refId);
		narrative_sender_to_receiver.setBrch_code(brchCode);
		narrative_sender_to_receiver.setCompany_id(companyId);

		narrative_shipment_period.setTnx_id(tnxId);
		narrative_shipment_period.setRef_id(refId);
		narrative_shipment_period.setBrch_code(brchCode);
		narrative_shipment_period.setCompany_id(companyId);

		narrative_full_details.setTnx_id(tnxId);
		narrative_full_details.setRef_id(refId);
		narrative_full_details.setBrch_code(brchCode);
		narrative_full_details.setCompany_id(companyId);

		bo_comment.setTnx_id(tnxId);
		bo_comment.setRef_id(refId);
		bo_comment.setBrch_code(brchCode);
		bo_comment.setCompany_id(companyId);

		free_format_text.setTnx_id(tnxId);
		free_format_text.setRef_id(refId);
		free_format_text.setBrch_code(brchCode);
		free_format_text.setCompany_id(companyId);

		amd_details.setTnx_id(tnxId);
		amd_details.setRef_id(refId);
		amd_details.setBrch_code(brchCode);
		amd_details.setCompany_id(companyId);

		return_comments.setTnx_id(tnxId);
		return_comments.setRef_id(refId);
		return_comments.setBrch_code(brchCode);
		return_comments.setCompany_id(companyId);

		// The LC record and the five banks are written in this order. The previous limit row is
		// deleted only after that.
		letterOfCredit.saveIntoDB();
		issuing_bank.saveIntoDB();
		advising_bank.saveIntoDB();
		
		advise_thru_bank.saveIntoDB();
		credit_available_with_bank.saveIntoDB();
		drawee_details_bank.saveIntoDB();
		
		// The old limit row is always removed. The current limit is written only when the object
		// exists.
		deletePreviousLimitProduct();

		// limit_details is assigned at declaration and by the setters. This check matters only if
		// a caller has set it to null.
		if (getLimit_details() != null) {
			limit_details.saveIntoDB();
		}

		// Under SWIFT 2018 the confirmation party row is written only for the flag "Other". With
		// "Advising Bank" or "Advise Thru Bank", no separate party row is written.
		if (DefaultResourceProvider.isSwift2018Enabled()) {
			// The null check comes first, so a missing flag simply skips the write.
			if (requestedConfirmationPartyFlag.getValue() != null && requestedConfirmationPartyFlag.getValue().equals("Other")) {
				requested_confirmation_party.saveIntoDB();
			}
			narrative_special_beneficiary.saveIntoDB();

			narrative_special_recvbank.saveIntoDB();

			narrative_amend_charges_other.saveIntoDB();

			narrative_legacy_partial_shipment.saveIntoDB();

			narrative_legacy_period_of_presentation.saveIntoDB();

			narrative_legacy_tran_shipment.saveIntoDB();

			narrative_legacy_max_credit_amount.saveIntoDB();
		}


		// The core narratives are written last, followed by the four comment narratives.
		narrative_additional_amount.saveIntoDB();
		narrative_additional_instructions.saveIntoDB();
		narrative_charges.saveIntoDB();
		narrative_documents_required.saveIntoDB();
		narrative_goods.saveIntoDB();
		narrative_payment_instructions.saveIntoDB();
		narrative_period_presentation.saveIntoDB();
		narrative_sender_to_receiver.saveIntoDB();
		narrative_shipment_period.saveIntoDB();
		narrative_full_details.saveIntoDB();

		// Written even when empty. Whether an empty narrative makes a row depends on
		// Narrative.saveIntoDB.
		bo_comment.saveIntoDB();
		free_format_text.saveIntoDB();
		amd_details.saveIntoDB();
		return_comments.saveIntoDB();

	}

	/**
	 * {@inheritDoc}
	 */
	public GTPAuthorisation signProductFile(final RunData data, final String mode, final String tnxTypeCode)
			throws GTPException {
		
		// Shortcut path: status 78, sub type 88 or 89, transaction type 13, and
		// DISABLE_WORDING_AUTH_MATRIX on. Example: status "78", sub type "89", type "13" with the
		// setting on gives an authorisation that passes at once, and the parent's matrix check is
		// never run.
		if ("78".equals(getLetterOfCredit().getProd_stat_code()
				.getValue())
				&& ("88".equals(getLetterOfCredit()
						.getSub_tnx_type_code().getValue()) || "89"
						.equals(getLetterOfCredit().getSub_tnx_type_code().getValue()))
				&& "13".equals(tnxTypeCode)
				&& DefaultResourceProvider.DISABLE_WORDING_AUTH_MATRIX) {
			// A fresh authorisation marked as granted, so the caller treats the signing as
			// complete.
			final GTPAuthorisation authorised = new GTPAuthorisation();
			authorised.setAuthorise(true);
			// The "N" status is added to the returned authorisation. Its handling is up to the
			// caller.
			authorised.addStatus("N");
			// The sub transaction status is set to 05 on this file as part of the shortcut.
			getSub_tnx_stat_code().setValue("05");
			return authorised;
		}
		// Any other case goes through the parent's normal authorisation.
		return super.signProductFile(data, mode, tnxTypeCode);
	}

	/**
	 * @param newAdvise_thru_bank the advise_thru_bank to set
	 */
	public void setAdvise_thru_bank(final Bank newAdvise_thru_bank) {
		this.advise_thru_bank = newAdvise_thru_bank;
	}

	/**
	 * @param newAdvising_bank the advising_bank to set
	 */
	public void setAdvising_bank(final Bank newAdvising_bank) {
		this.advising_bank = newAdvising_bank;
	}

	/**
	 * Sets amd_details.
	 * 
	 * @param narrative amd_details
	 */
	public void setAmd_details(final Narrative narrative) {
		this.amd_details = narrative;
	}

	/**
	 * {@inheritDoc} Overridden to be used for BackOffice Comment.
	 * 
	 */
	public void setBo_comment(final Narrative narrative) {
		bo_comment = narrative;
	}

	/**
	 * @param newCredit_available_with_bank the credit_available_with_bank to set
	 */
	public void setCredit_available_with_bank(final Bank newCredit_available_with_bank) {
		this.credit_available_with_bank = newCredit_available_with_bank;
	}

	/**
	 * @param newDrawee_details_bank the drawee_details_bank to set
	 */
	public void setDrawee_details_bank(final Bank newDrawee_details_bank) {
		this.drawee_details_bank = newDrawee_details_bank;
	}

	/**
	 * {@inheritDoc} Overridden to be used for Free Format Text.
	 * 
	 */
	public void setFree_format_text(final Narrative narrative) {
		free_format_text = narrative;
	}

	/**
	 * @param bank The issuing bank to set.
	 */
	public void setIssuing_bank(final Bank bank) {
		issuing_bank = bank;
	}

	/**
	 * @param newLetterOfCredit the LetterOfCredit transaction to set .
	 */
	public final void setLetterOfCredit(final LetterOfCredit newLetterOfCredit) {
		// Being final, this setter cannot be replaced by a subclass, so what the constructors call
		// here stays fixed.
		this.letterOfCredit = newLetterOfCredit;
	}

	/**
	 * @param newLimit_details The limit product details to set.
	 */
	public void setLimit_details(final LimitProduct newLimit_details) {
		this.limit_details = newLimit_details;
	}

	/**
	 * @param newListOfLicenses the listOfLicenses to set.
	 */
	public void setListOfLicenses(final List<ProductLicenseLink> newListOfLicenses) {
		// Replaces the list reference itself. Later changes to the list passed in show up in this
		// file.
		this.listOfLicenses = newListOfLicenses;
	}

	/**
	 * @param newBank The main bank to set.
	 */
	public void setMain_bank(final Bank newBank) {
		// Another name for setIssuing_bank. Both write the same field.
		this.issuing_bank = newBank;
	}

	/**
	 * @param newNarrative_additional_amount the narrative_additional_amount to set
	 */
	public void setNarrative_additional_amount(final Narrative newNarrative_additional_amount) {
		this.narrative_additional_amount = newNarrative_additional_amount;
	}

	/**
	 * @param newNarrative_additional_instructions
	 * the narrative_additional_instructions to set
	 */
	public void setNarrative_additional_instructions(final Narrative newNarrative_additional_instructions) {
		this.narrative_additional_instructions = newNarrative_additional_instructions;
	}

	/**
	 * @param newNarrative_amend_charges_other the narrative_amend_charges_other to set
	 */
	public void setNarrative_amend_charges_other(final Narrative newNarrative_amend_charges_other) {
		this.narrative_amend_charges_other = newNarrative_amend_charges_other;
	}

	/**
	 * @param newNarrative_charges the narrative_charges to set
	 */
	public void setNarrative_charges(final Narrative newNarrative_charges) {
		this.narrative_charges = newNarrative_charges;
	}

	/**
	 * @param newNarrative_documents_required the narrative_documents_required to set
	 */
	public void setNarrative_documents_required(final Narrative newNarrative_documents_required) {
		this.narrative_documents_required = newNarrative_documents_required;
	}

	/**
	 * Sets narrative_full_details.
	 * 
	 * @param narrative narrative_full_details
	 */
	public void setNarrative_full_details(final Narrative narrative) {
		this.narrative_full_details = narrative;
	}

	/**
	 * @param newNarrative_goods the narrative_goods to set
	 */
	public void setNarrative_goods(final Narrative newNarrative_goods) {
		this.narrative_goods = newNarrative_goods;
	}

	/**
	 * @param newNarrative_payment_instructions the narrative_payment_instructions to set
	 */
	public void setNarrative_payment_instructions(final Narrative newNarrative_payment_instructions) {
		this.narrative_payment_instructions = newNarrative_payment_instructions;
	}

	/**
	 * @param newNarrative_period_presentation the narrative_period_presentation to set
	 */
	public void setNarrative_period_presentation(final Narrative newNarrative_period_presentation) {
		this.narrative_period_presentation = newNarrative_period_presentation;
	}

	/**
	 * @param newNarrative_sender_to_receiver the narrative_sender_to_receiver to set
	 */
	public void setNarrative_sender_to_receiver(final Narrative newNarrative_sender_to_receiver) {
		this.narrative_sender_to_receiver = newNarrative_sender_to_receiver;
	}

	/**
	 * @param newNarrative_shipment_period the narrative_shipment_period to set
	 */
	public void setNarrative_shipment_period(final Narrative newNarrative_shipment_period) {
		this.narrative_shipment_period = newNarrative_shipment_period;
	}

	/**
	 * @param newNarrative_special_beneficiary the narrative_special_beneficiary to set
	 */
	public void setNarrative_special_beneficiary(final Narrative newNarrative_special_beneficiary) {
		this.narrative_special_beneficiary = newNarrative_special_beneficiary;
	}

	/**
	 * @param newNarrative_special_recvbank the narrative_special_recvbank to set
	 */
	public void setNarrative_special_recvbank(final Narrative newNarrative_special_recvbank) {
		this.narrative_special_recvbank = newNarrative_special_recvbank;
	}

	/**
	 * @param newRequested_confirmation_party the requested_confirmation_party to set
	 * 
	 */
	public void setRequested_confirmation_party(final Bank newRequested_confirmation_party) {
		this.requested_confirmation_party = newRequested_confirmation_party;
	}

	/**
	 * {@inheritDoc} Overridden to be used for Returned back comment.
	 * 
	 */
	public void setReturn_comments(final Narrative return_comments) {
		// The parameter hides the field, so this. is needed for the assignment to reach the field.
		this.return_comments = return_comments;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setTransactionProduct(final TransactionProduct transactionProduct) {
		// Passing any TransactionProduct that is not a LetterOfCredit throws ClassCastException.
		this.setLetterOfCredit((LetterOfCredit) transactionProduct);
	}

	/**
	 * @return narrative_goods_master
	 */
	public Narrative getNarrative_goods_master() {
		// Within this class the master narratives are assigned only at declaration and through
		// their setters. Here they are read only by toXML.
		return narrative_goods_master;
	}

	/**
	 * @param narrative_goods_master
	 * the narrative_goods_master to set
	 */
	public void setNarrative_goods_master(final Narrative narrative_goods_master) {
		this.narrative_goods_master = narrative_goods_master;
	}

	/**
	 * @return narrative_documents_master
	 */
	public Narrative getNarrative_documents_master() {
		return narrative_documents_master;
	}

	/**
	 * @param narrative_documents_master
	 * the narrative_documents_master to set
	 */
	public void setNarrative_documents_master(final Narrative narrative_documents_master) {
		this.narrative_documents_master = narrative_documents_master;
	}

	/**
	 * @return narrative_additional_instructions_master
	 */
	public Narrative getNarrative_additional_instuction_master() {
		// Reads narrative_additional_instructions_master despite the shorter method name.
		return narrative_additional_instructions_master;
	}

	/**
	 * @return narrative_special_beneficiary_master
	 */
	public Narrative getNarrative_spcl_bene_master() {
		return narrative_special_beneficiary_master;
	}

	/**
	 * @param narrative_additional_instructions_master
	 * the narrative_additional_instructions_master to set
	 */
	public void setNarrative_additional_instuction_master(final Narrative narrative_additional_instructions_master) {
		this.narrative_additional_instructions_master = narrative_additional_instructions_master;
	}

	/**
	 * @param narrative_special_beneficiary_master
	 * the narrative_special_beneficiary_master to set
	 */
	public void setNarrative_spcl_bene_master(final Narrative narrative_special_beneficiary_master) {
		this.narrative_special_beneficiary_master = narrative_special_beneficiary_master;
	}

	/**
	 * Paired with setNarrative_special_recvbank_master. toXML writes it only under SWIFT 2018.
	 */
	public Narrative getNarrative_special_recvbank_master() {
		return narrative_special_recvbank_master;
	}

	/**
	 * @param narrative_special_recvbank_master
	 * the narrative_special_recvbank_master to set
	 */
	public void setNarrative_special_recvbank_master(final Narrative narrative_special_recvbank_master) {
		this.narrative_special_recvbank_master = narrative_special_recvbank_master;
	}

	/**
	 * {@inheritDoc}
	 */
	public String toXML(final String language) {

		// Builds the full transaction record inside lc_tnx_record, in this order: LC record,
		// banks, limit, licences, narratives, and the generic file XML last.
		final StringBuilder xmlString = new StringBuilder();

		// A complete document with its own declaration, unlike amendmentExportedXML, which returns
		// a fragment.
		xmlString.append("<?xml version=\"1.0\"?>");

		xmlString.append("<lc_tnx_record>");

		// & link the letter of credit record
		xmlString.append(letterOfCredit.toXML(language));

		// Main data
		// && link the bank(s) detail
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
		// Each bank's XML is wrapped in an element named after its slot, so the reader can tell
		// banks apart without role codes.
		xmlString.append("<advising_bank>").append(advising_bank.toXML(language)).append("</advising_bank>");
		xmlString.append("<advise_thru_bank>").append(advise_thru_bank.toXML(language)).append("</advise_thru_bank>");
		xmlString.append("<credit_available_with_bank>").append(credit_available_with_bank.toXML(language)).append(
				"</credit_available_with_bank>");
		xmlString.append("<drawee_details_bank>").append(drawee_details_bank.toXML(language)).append(
				"</drawee_details_bank>");

		// && Link the limit data
		xmlString.append("<limit_details>").append(limit_details.toXML(language)).append("</limit_details>");

		// Linked licenses
		xmlString.append("<linked_licenses>");
		// Every licence link is exported in its own license element, in list order.
		for (Iterator ite = getListOfLicenses().iterator(); ite.hasNext();) {
			xmlString.append("<license>");
			xmlString.append(((ProductLicenseLink) ite.next()).toExportedXML());
			xmlString.append("</license>");
		}
		xmlString.append("</linked_licenses>");
		// narratives: text already in issuance/amendments XML form is appended as is
		xmlString.append("<narrative_description_goods>");
		// A null text leaves the narrative element empty. Non-null text is checked for issuance or
		// amendments markup.
		if (narrative_goods.getText().getValue() != null) {
			// The text is checked both after decodeHTML and as stored. An entity-encoded value
			// such as "&lt;issuance&gt;..." therefore counts as well. The text that gets appended
			// is always the stored value, not the decoded one.
			if (SecurityUtils.decodeHTML(narrative_goods.getText().getValue()).startsWith("<issuance>")
					|| SecurityUtils.decodeHTML(narrative_goods.getText().getValue()).startsWith(
							"<amendments>")
					|| narrative_goods.getText().getValue().startsWith("<issuance>")
					|| narrative_goods.getText().getValue().startsWith("<amendments>")) {
				// Text that already starts with an issuance or amendments element is added as raw
				// XML, not escaped through toXML.
				xmlString.append(narrative_goods.getText().getValue());
			}
			else {
				// Plain text goes through the narrative's own serialisation.
				xmlString.append(narrative_goods.toXML(language));
			}
		}
		// The same pattern repeats for the master goods, documents, additional instructions and,
		// under SWIFT 2018, the special conditions narratives and their master versions.
		xmlString.append("</narrative_description_goods>");
		
		xmlString.append("<narrative_master_description_goods>");
		// The master narratives are written even when nothing was set on them. Their elements then
		// come out empty, since the declared objects hold no text.
		if (narrative_goods_master.getText().getValue() != null) {
			if (SecurityUtils.decodeHTML(narrative_goods_master.getText().getValue()).startsWith("<issuance>")
					|| SecurityUtils.decodeHTML(narrative_goods_master.getText().getValue()).startsWith(
							"<amendments>")
					|| narrative_goods_master.getText().getValue().startsWith("<issuance>")
					|| narrative_goods_master.getText().getValue().startsWith("<amendments>")) {
				xmlString.append(narrative_goods_master.getText().getValue());
			}
			else {
				xmlString.append(narrative_goods_master.toXML(language));
			}
		}
		xmlString.append("</narrative_master_description_goods>");
		
		xmlString.append("<narrative_documents_required>");
		if (narrative_documents_required.getText().getValue() != null) {
			if (SecurityUtils.decodeHTML(narrative_documents_required.getText().getValue()).startsWith("<issuance>")
					|| SecurityUtils.decodeHTML(narrative_documents_required.getText().getValue()).startsWith(
							"<amendments>")
					|| narrative_documents_required.getText().getValue().startsWith("<issuance>")
					|| narrative_documents_required.getText().getValue().startsWith("<amendments>")) {
				xmlString.append(narrative_documents_required.getText().getValue());
			}
			else {
				xmlString.append(narrative_documents_required.toXML(language));
			}
		}
		xmlString.append("</narrative_documents_required>");
		
		xmlString.append("<narrative_master_documents_required>");
		if (narrative_documents_master.getText().getValue() != null) {
			if (SecurityUtils.decodeHTML(narrative_documents_master.getText().getValue()).startsWith("<issuance>")
					|| SecurityUtils.decodeHTML(narrative_documents_master.getText().getValue()).startsWith(
							"<amendments>")
					|| narrative_documents_master.getText().getValue().startsWith("<issuance>")
					|| narrative_documents_master.getText().getValue().startsWith("<amendments>")) {
				xmlString.append(narrative_documents_master.getText().getValue());
			}
			else {
				xmlString.append(narrative_documents_master.toXML(language));
			}
		}
		xmlString.append("</narrative_master_documents_required>");
		
		xmlString.append("<narrative_additional_instructions>");
		if (narrative_additional_instructions.getText().getValue() != null) {
			if (SecurityUtils.decodeHTML(narrative_additional_instructions.getText().getValue()).startsWith(
					"<issuance>")
					|| SecurityUtils.decodeHTML(narrative_additional_instructions.getText().getValue()).startsWith(
							"<amendments>")
					|| narrative_additional_instructions.getText().getValue().startsWith("<issuance>")
					|| narrative_additional_instructions.getText().getValue().startsWith("<amendments>")) {
				xmlString.append(narrative_additional_instructions.getText().getValue());
			}
			else {
				xmlString.append(narrative_additional_instructions.toXML(language));
			}
		}
		xmlString.append("</narrative_additional_instructions>");
		
		xmlString.append("<narrative_master_additional_instructions>");
		if (narrative_additional_instructions_master.getText().getValue() != null) {
			if (SecurityUtils.decodeHTML(narrative_additional_instructions_master.getText().getValue()).startsWith(
					"<issuance>")
					|| SecurityUtils.decodeHTML(narrative_additional_instructions_master.getText().getValue()).startsWith(
							"<amendments>")
					|| narrative_additional_instructions_master.getText().getValue().startsWith("<issuance>")
					|| narrative_additional_instructions_master.getText().getValue().startsWith("<amendments>")) {
				xmlString.append(narrative_additional_instructions_master.getText().getValue());
			}
			else {
				xmlString.append(narrative_additional_instructions_master.toXML(language));
			}
		}
		xmlString.append("</narrative_master_additional_instructions>");
		
		// These elements appear only under SWIFT 2018, matching the parts that are loaded and
		// saved under the same switch.
		if (DefaultResourceProvider.isSwift2018Enabled()) {
			// The confirmation party is exported whatever the flag holds, unlike save, which
			// writes it only for "Other".
			xmlString.append("<requested_confirmation_party>").append(requested_confirmation_party.toXML(language)).append(
					"</requested_confirmation_party>");

			xmlString.append("<narrative_special_beneficiary>");
			if (narrative_special_beneficiary.getText().getValue() != null) {
				if (SecurityUtils.decodeHTML(narrative_special_beneficiary.getText().getValue()).startsWith(
						"<issuance>")
						|| SecurityUtils.decodeHTML(narrative_special_beneficiary.getText().getValue()).startsWith(
								"<amendments>")
						|| narrative_special_beneficiary.getText().getValue().startsWith("<issuance>")
						|| narrative_special_beneficiary.getText().getValue().startsWith("<amendments>")) {
					xmlString.append(narrative_special_beneficiary.getText().getValue());
				}
				else {
					xmlString.append(narrative_special_beneficiary.toXML(language));
				}
			}
			xmlString.append("</narrative_special_beneficiary>");
			
			xmlString.append("<narrative_master_special_beneficiary>");
			if (narrative_special_beneficiary_master.getText().getValue() != null) {
				if (SecurityUtils.decodeHTML(narrative_special_beneficiary_master.getText().getValue()).startsWith(
						"<issuance>")
						|| SecurityUtils.decodeHTML(narrative_special_beneficiary_master.getText().getValue()).startsWith(
								"<amendments>")
						|| narrative_special_beneficiary_master.getText().getValue().startsWith("<issuance>")
						|| narrative_special_beneficiary_master.getText().getValue().startsWith("<amendments>")) {
					xmlString.append(narrative_special_beneficiary_master.getText().getValue());
				}
				else {
					xmlString.append(narrative_special_beneficiary_master.toXML(language));
				}
			}
			xmlString.append("</narrative_master_special_beneficiary>");
			
			xmlString.append("<narrative_special_recvbank>");
			if (narrative_special_recvbank.getText().getValue() != null) {
				if (SecurityUtils.decodeHTML(narrative_special_recvbank.getText().getValue()).startsWith(
						"<issuance>")
						|| SecurityUtils.decodeHTML(narrative_special_recvbank.getText().getValue()).startsWith(
								"<amendments>")
						|| narrative_special_recvbank.getText().getValue().startsWith("<issuance>")
						|| narrative_special_recvbank.getText().getValue().startsWith("<amendments>")) {
					xmlString.append(narrative_special_recvbank.getText().getValue());
				}
				else {
					xmlString.append(narrative_special_recvbank.toXML(language));
				}
			}
			xmlString.append("</narrative_special_recvbank>");
			
			xmlString.append("<narrative_master_special_recvbank>");
			if (narrative_special_recvbank_master.getText().getValue() != null) {
				if (SecurityUtils.decodeHTML(narrative_special_recvbank_master.getText().getValue()).startsWith(
						"<issuance>")
						|| SecurityUtils.decodeHTML(narrative_special_recvbank_master.getText().getValue()).startsWith(
								"<amendments>")
						|| narrative_special_recvbank_master.getText().getValue().startsWith("<issuance>")
						|| narrative_special_recvbank_master.getText().getValue().startsWith("<amendments>")) {
					xmlString.append(narrative_special_recvbank_master.getText().getValue());
				}
				else {
					xmlString.append(narrative_special_recvbank_master.toXML(language));
				}
			}
			xmlString.append("</narrative_master_special_recvbank>");
			
			// The amendment charges and legacy narratives skip the raw-markup check and always go
			// through toXML.
			xmlString.append("<narrative_amend_charges_other>").append(narrative_amend_charges_other.toXML(language)).append(
					"</narrative_amend_charges_other>");

			xmlString.append("<narrative_legacy_partial_shipment>").append(
					narrative_legacy_partial_shipment.toXML(language)).append("</narrative_legacy_partial_shipment>");

			xmlString.append("<narrative_legacy_tran_shipment>").append(narrative_legacy_tran_shipment.toXML(language))
					.append("</narrative_legacy_tran_shipment>");

			xmlString.append("<narrative_legacy_period_of_presentation>").append(
					narrative_legacy_period_of_presentation.toXML(language)).append(
					"</narrative_legacy_period_of_presentation>");

			xmlString.append("<narrative_legacy_max_credit_amount>").append(
					narrative_legacy_max_credit_amount.toXML(language)).append("</narrative_legacy_max_credit_amount>");

		}

		// Last data
		xmlString.append("<narrative_charges>").append(narrative_charges.toXML(language)).append("</narrative_charges>");
		// These narratives are always wrapped in their element, so an empty narrative still yields
		// an element with its empty XML.
		xmlString.append("<narrative_additional_amount>").append(narrative_additional_amount.toXML(language)).append(
				"</narrative_additional_amount>");
		xmlString.append("<narrative_payment_instructions>").append(narrative_payment_instructions.toXML(language))
				.append("</narrative_payment_instructions>");
		xmlString.append("<narrative_period_presentation>").append(narrative_period_presentation.toXML(language))
				.append("</narrative_period_presentation>");
		xmlString.append("<narrative_shipment_period>").append(narrative_shipment_period.toXML(language)).append(
				"</narrative_shipment_period>");
		xmlString.append("<narrative_sender_to_receiver>").append(narrative_sender_to_receiver.toXML(language)).append(
				"</narrative_sender_to_receiver>");
		xmlString.append("<narrative_full_details>").append(narrative_full_details.toXML(language)).append(
				"</narrative_full_details>");
		// The four comment narratives are exported on every call, with no SWIFT 2018 condition.
		xmlString.append("<bo_comment>").append(bo_comment.toXML(language)).append("</bo_comment>");
		xmlString.append("<free_format_text>").append(free_format_text.toXML(language)).append("</free_format_text>");
		xmlString.append("<amd_details>").append(amd_details.toXML(language)).append("</amd_details>");

		// The generic XML from the parent is added last, inside the root and after every
		// LC-specific element.
		xmlString.append("<return_comments>").append(return_comments.toXML(language)).append("</return_comments>");

		// & Generic data
		xmlString.append(super.toXML(language));

		// Closes the root element that was opened after the declaration.
		xmlString.append("</lc_tnx_record>");
		return xmlString.toString();
	}

	/**
	 * Method used to export LC transaction in an XML format including the increase, decrease and original amounts.
	 * 
	 * @param language the language
	 * @param incAmt the latest LC Amount increase
	 * @param decAmt the latest LC Amount decrease
	 * @param orgAmt the latest LC Amount
	 * @return the xml string
	 */
	public String toXML(final String language, final AmountField incAmt, final AmountField decAmt,
			final AmountField orgAmt) {
		// A variant of toXML with three extra amount elements. It uses toFakeXML for the limit,
		// writes the licences before the limit, sends every narrative through toXML without the
		// raw-markup check, and leaves out the master narratives.
		final StringBuilder xmlString = new StringBuilder();

		xmlString.append("<?xml version=\"1.0\"?>");

		xmlString.append("<lc_tnx_record>");

		// & link the letter of credit record
		xmlString.append(letterOfCredit.toXML(language));

		// Special for amount
		xmlString.append("<inc_amt>").append(
				(incAmt.getValue() != null) ? ConvertTools.normalizeXML(incAmt.getValue(), incAmt.getCurrencyName(),
						language) : "").append("</inc_amt>");
		// A null amount gives an empty element. Otherwise normalizeXML formats the value using its
		// currency and the language, for example an inc_amt with value present and currency EUR is
		// formatted for the given language. dec_amt and org_lc_amt follow the same rule.
		xmlString.append("<dec_amt>").append(
				(decAmt.getValue() != null) ? ConvertTools.normalizeXML(decAmt.getValue(), decAmt.getCurrencyName(),
						language) : "").append("</dec_amt>");
		// The three amount arguments must be non-null objects even when their values are null,
		// because getValue() is called on each one.
		xmlString.append("<org_lc_amt>").append(
				(orgAmt.getValue() != null) ? ConvertTools.normalizeXML(orgAmt.getValue(), orgAmt.getCurrencyName(),
						language) : "").append("</org_lc_amt>");

		// Main data
		// && link the bank(s) detail
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append("<advising_bank>").append(advising_bank.toXML(language)).append("</advising_bank>");
		xmlString.append("<advise_thru_bank>").append(advise_thru_bank.toXML(language)).append("</advise_thru_bank>");
		xmlString.append("<credit_available_with_bank>").append(credit_available_with_bank.toXML(language)).append(
				"</credit_available_with_bank>");
		xmlString.append("<drawee_details_bank>").append(drawee_details_bank.toXML(language)).append(
				"</drawee_details_bank>");

		// Linked licenses
		xmlString.append("<linked_licenses>");
		// Licences come before the limit here, the reverse of the one-argument toXML.
		for (Iterator ite = getListOfLicenses().iterator(); ite.hasNext();) {
			xmlString.append("<license>");
			xmlString.append(((ProductLicenseLink) ite.next()).toExportedXML());
			xmlString.append("</license>");
		}
		xmlString.append("</linked_licenses>");

		// && link the limit data
		xmlString.append("<limit_details>").append(limit_details.toFakeXML(language)).append("</limit_details>");

		// narratives
		xmlString.append("<narrative_description_goods>").append(narrative_goods.toXML(language)).append(
				"</narrative_description_goods>");
		// No check for issuance or amendments markup in this variant. Such text goes through toXML
		// like any other.
		xmlString.append("<narrative_documents_required>").append(narrative_documents_required.toXML(language)).append(
				"</narrative_documents_required>");
		xmlString.append("<narrative_additional_instructions>").append(
				narrative_additional_instructions.toXML(language)).append("</narrative_additional_instructions>");
		
		// The SWIFT 2018 block leaves out the master narratives that the one-argument version
		// includes.
		if (DefaultResourceProvider.isSwift2018Enabled()) {
			xmlString.append("<requested_confirmation_party>").append(requested_confirmation_party.toXML(language)).append(
					"</requested_confirmation_party>");

			xmlString.append("<narrative_special_beneficiary>").append(narrative_special_beneficiary.toXML(language)).append(
					"</narrative_special_beneficiary>");

			xmlString.append("<narrative_special_recvbank>").append(narrative_special_recvbank.toXML(language)).append(
					"</narrative_special_recvbank>");

			xmlString.append("<narrative_amend_charges_other>").append(narrative_amend_charges_other.toXML(language)).append(
					"</narrative_amend_charges_other>");

			xmlString.append("<narrative_legacy_partial_shipment>").append(
					narrative_legacy_partial_shipment.toXML(language)).append("</narrative_legacy_partial_shipment>");

			xmlString.append("<narrative_legacy_tran_shipment>").append(narrative_legacy_tran_shipment.toXML(language))
					.append("</narrative_legacy_tran_shipment>");

			xmlString.append("<narrative_legacy_period_of_presentation>").append(
					narrative_legacy_period_of_presentation.toXML(language)).append(
					"</narrative_legacy_period_of_presentation>");

			xmlString.append("<narrative_legacy_max_credit_amount>").append(
					narrative_legacy_max_credit_amount.toXML(language)).append("</narrative_legacy_max_credit_amount>");
		}
		
		// Last data
		xmlString.append("<narrative_charges>").append(narrative_charges.toXML(language)).append("</narrative_charges>");
		xmlString.append("<narrative_additional_amount>").append(narrative_additional_amount.toXML(language)).append(
				"</narrative_additional_amount>");
		xmlString.append("<narrative_payment_instructions>").append(narrative_payment_instructions.toXML(language))
				.append("</narrative_payment_instructions>");
		xmlString.append("<narrative_period_presentation>").append(narrative_period_presentation.toXML(language))
				.append("</narrative_period_presentation>");
		xmlString.append("<narrative_shipment_period>").append(narrative_shipment_period.toXML(language)).append(
				"</narrative_shipment_period>");
		xmlString.append("<narrative_sender_to_receiver>").append(narrative_sender_to_receiver.toXML(language)).append(
				"</narrative_sender_to_receiver>");
		xmlString.append("<narrative_full_details>").append(narrative_full_details.toXML(language)).append(
				"</narrative_full_details>");
		xmlString.append("<bo_comment>").append(bo_comment.toXML(language)).append("</bo_comment>");
		xmlString.append("<free_format_text>").append(free_format_text.toXML(language)).append("</free_format_text>");
		xmlString.append("<amd_details>").append(amd_details.toXML(language)).append("</amd_details>");

		xmlString.append("<return_comments>").append(return_comments.toXML(language)).append("</return_comments>");

		// & Generic data
		xmlString.append(super.toXML(language));

		// The generic parent XML was appended just before this closing tag, as in the other
		// variant.
		xmlString.append("</lc_tnx_record>");
		return xmlString.toString();
	}

	/**
	 * Validates the file with the non-customised LC validator and the LC validator service.
	 */
	public void validate() throws GTPBusinessValidationException {
		
		// The non-customised LC validator runs first. If it throws GTPBusinessValidationException,
		// the LC validator service below never runs.
		NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory.getNCProductValidatorInstance("LC");
		nonCustServiceImpl.validate(this);

		// Looked up by name from the Turbine service broker on every call. The result is cast to
		// LCValidatorService.
		LCValidatorService lcValidatorService = (LCValidatorService) TurbineServices.getInstance().getService("LCValidatorService");		
		lcValidatorService.validate(this);
			
	}
	
	/**
	 * Validates the file against the given context with the non-customised LC validator and the LC validator service.
	 */
	public void validateContext(final Map<String, Object> context) throws GTPBusinessValidationException {

		// The same two-stage order as validate, with the caller's context passed to each stage.
		NCTransactionProductFileValidatorService ncValidationService = NCTransactionFileValidatorFactory.getNCProductValidatorInstance("LC");
		ncValidationService.validateContext(this, context);
		

		LCValidatorService lcValidatorService = (LCValidatorService) TurbineServices.getInstance().getService("LCValidatorService");		
		lcValidatorService.validateContext(this, context);
			
	}

	/**
	 * {@inheritDoc}
	 */
	public void preparePresentationFields(final RunData data) throws GTPException {
		// The parent fields are prepared first, then the facility details are added.
		super.preparePresentationFields(data);

		// Whether the current user is a bank user decides which view of the facility details is
		// loaded.
		final boolean isBank = GTPSecurity.isBank(data);
		// Facility details are only fetched when a limit reference is set
		if (this.getLimit_details() != null
				&& !StringUtils.isEmpty(this.getLimit_details().getLimit_reference().getStringValue())) {
			// Runs only when a limit reference is present. An empty or null reference skips the
			// facility lookup.
			FacilityFile.getBankReportingFacilityDetails(this, isBank);
		}

	}

	/**
	 * Builds an XML fragment of the amendment, with no declaration and no root element. The ids
	 * and status fields are always exported. Each other field appears only when it differs from
	 * the master read for this ref id. Scalar fields are exported when their toCompare against the
	 * master value returns false. Banks and narratives are exported when their own toCompare
	 * returns true.
	 */
	public String amendmentExportedXML() throws GTPException {
		StringBuffer xmlString = new StringBuffer();
		// A master file is loaded afresh for each call, so the fields are compared with the stored
		// master and not with anything cached.
		MasterLetterOfCreditFile masterFile = new MasterLetterOfCreditFile();
		// These three flags link one field to another. A change in an alternate applicant field
		// forces for_account_flag out, and the confirmation party and amendment charges flags
		// control their related blocks.
		boolean alternatePartyDetailsAmended = false;
		boolean requestedConfirmationPartyFlagAmended = false;
		boolean amdChargesAmended = false;

		// Retrieving Master
		try {
			// A failure to load the master is wrapped with a message saying so, and the cause is
			// kept.
			masterFile.retrieveFileFromExisting(getRef_id().getValue());
		}
		catch (GTPException e) {
			throw new GTPException(null, "Error fetching Master LC Record: ", e);
		}

		// The fields are read directly from the LC record's fields rather than through getters.
		MasterLetterOfCredit masterLC = masterFile.getLetterOfCredit();
		LetterOfCredit lc = getLetterOfCredit();
		// Read once and used in both of the confirmation party decisions below.
		StringField requestedConfirmationPartyFlag =  lc.getReq_conf_party_flag(); 

		// Constant fields
		xmlString.append(lc.brch_code.toExportedXML());
		xmlString.append(lc.ref_id.toExportedXML());
		xmlString.append(lc.bo_ref_id.toExportedXML());
		xmlString.append(lc.bo_tnx_id.toExportedXML());
		// Example of the pattern used throughout: a customer reference of "A1" on the master and
		// "A2" here makes toCompare false, so cust_ref_id is exported. With equal values it is
		// left out.
		if (!lc.cust_ref_id.toCompare(masterLC.getCust_ref_id())) {
			xmlString.append(lc.cust_ref_id.toExportedXML());
		}
		// The ids, types, statuses, users and dates in this run are exported unconditionally, so
		// the receiver can always identify the transaction.
		xmlString.append(lc.tnx_id.toExportedXML());
		xmlString.append(lc.company_id.toExportedXML());
		xmlString.append(lc.company_name.toExportedXML());
		if (!lc.adv_send_mode.toCompare(masterLC.getAdv_send_mode())) {
			xmlString.append(lc.adv_send_mode.toExportedXML());
		}
		xmlString.append(lc.tnx_type_code.toExportedXML());
		xmlString.append(lc.sub_tnx_type_code.toExportedXML());
		xmlString.append(lc.prod_stat_code.toExportedXML());
		xmlString.append(lc.tnx_stat_code.toExportedXML());
		xmlString.append(lc.sub_tnx_stat_code.toExportedXML());
		xmlString.append(lc.product_code.toExportedXML());
		xmlString.append(lc.sub_product_code.toExportedXML());
		xmlString.append(lc.inp_user_id.toExportedXML());
		xmlString.append(lc.inp_dttm.toExportedXML());
		xmlString.append(lc.tnx_val_date.toExportedXML());
		xmlString.append(lc.appl_date.toExportedXML());
		xmlString.append(lc.iss_date.toExportedXML());
		if (!lc.exp_date.toCompare(masterLC.getExp_date())) {
			xmlString.append(lc.exp_date.toExportedXML());
		}
		xmlString.append(lc.amd_date.toExportedXML());
		xmlString.append(lc.amd_no.toExportedXML());

		if (!lc.last_ship_date.toCompare(masterLC.getLast_ship_date())) {
			xmlString.append(lc.last_ship_date.toExportedXML());
		}
		// A change in the LC amount exports four fields together: the transaction currency and
		// amount, and the LC currency and amount.
		if (!lc.lc_amt.toCompare(masterLC.getLc_amt())) {
			xmlString.append(lc.tnx_cur_code.toExportedXML());
			xmlString.append(lc.tnx_amt.toExportedXML());
			xmlString.append(lc.lc_cur_code.toExportedXML());
			xmlString.append(lc.lc_amt.toExportedXML());
		}
		// The liability, outstanding and available amounts are each compared and exported on their
		// own.
		if (!lc.lc_liab_amt.toCompare(masterLC.getLc_liab_amt())) {
			xmlString.append(lc.lc_liab_amt.toExportedXML());
		}
		if (!lc.lc_outstanding_amt.toCompare(masterLC.getLc_outstanding_amt())) {
			xmlString.append(lc.lc_outstanding_amt.toExportedXML());
		}
		if (!lc.lc_available_amt.toCompare(masterLC.getLc_available_amt())) {
			xmlString.append(lc.lc_available_amt.toExportedXML());
		}
		if (!lc.lc_type.toCompare(masterLC.getLc_type())) {
			xmlString.append(lc.lc_type.toExportedXML());
		}
		if (!lc.beneficiary_abbv_name.toCompare(masterLC.getBeneficiary_abbv_name())) {
			xmlString.append(lc.beneficiary_abbv_name.toExportedXML());
		}
		if (!lc.beneficiary_name.toCompare(masterLC.getBeneficiary_name())) {
			xmlString.append(lc.beneficiary_name.toExportedXML());
		}
		if (!lc.beneficiary_address_line_1.toCompare(masterLC.getBeneficiary_address_line_1())) {
			xmlString.append(lc.beneficiary_address_line_1.toExportedXML());
		}
		if (!lc.beneficiary_address_line_2.toCompare(masterLC.getBeneficiary_address_line_2())) {
			xmlString.append(lc.beneficiary_address_line_2.toExportedXML());
		}
		if (!lc.beneficiary_dom.toCompare(masterLC.getBeneficiary_dom())) {
			xmlString.append(lc.beneficiary_dom.toExportedXML());
		}
		if (!lc.beneficiary_address_line_4.toCompare(masterLC.getBeneficiary_address_line_4())) {
			xmlString.append(lc.beneficiary_address_line_4.toExportedXML());
		}
		if (!lc.beneficiary_country.toCompare(masterLC.getBeneficiary_country())) {
			xmlString.append(lc.beneficiary_country.toExportedXML());
		}
		if (!lc.beneficiary_reference.toCompare(masterLC.getBeneficiary_reference())) {
			xmlString.append(lc.beneficiary_reference.toExportedXML());
		}
		if (!lc.claim_cur_code.toCompare(masterLC.getClaim_cur_code())) {
			xmlString.append(lc.claim_cur_code.toExportedXML());
		}
		if (!lc.claim_amt.toCompare(masterLC.getClaim_amt())) {
			xmlString.append(lc.claim_amt.toExportedXML());
		}
		if (!lc.claim_reference.toCompare(masterLC.getClaim_reference())) {
			xmlString.append(lc.claim_reference.toExportedXML());
		}
		if (!lc.claim_present_date.toCompare(masterLC.getClaim_present_date())) {
			xmlString.append(lc.claim_present_date.toExportedXML());
		}
		if (!lc.applicant_abbv_name.toCompare(masterLC.getApplicant_abbv_name())) {
			xmlString.append(lc.applicant_abbv_name.toExportedXML());
		}
		if (!lc.applicant_name.toCompare(masterLC.getApplicant_name())) {
			xmlString.append(lc.applicant_name.toExportedXML());
		}
		if (!lc.applicant_address_line_1.toCompare(masterLC.getApplicant_address_line_1())) {
			xmlString.append(lc.applicant_address_line_1.toExportedXML());
		}
		if (!lc.applicant_address_line_2.toCompare(masterLC.getApplicant_address_line_2())) {
			xmlString.append(lc.applicant_address_line_2.toExportedXML());
		}
		if (!lc.applicant_dom.toCompare(masterLC.getApplicant_dom())) {
			xmlString.append(lc.applicant_dom.toExportedXML());
		}
		if (!lc.applicant_country.toCompare(masterLC.getApplicant_country())) {
			xmlString.append(lc.applicant_country.toExportedXML());
		}
		// The applicant reference and the entity are always exported, with no comparison.
		xmlString.append(lc.applicant_reference.toExportedXML());
		xmlString.append(lc.entity.toExportedXML());
		if (!lc.expiry_place.toCompare(masterLC.getExpiry_place())) {
			xmlString.append(lc.expiry_place.toExportedXML());
		}
		if (!lc.inco_term.toCompare(masterLC.getInco_term())) {
			xmlString.append(lc.inco_term.toExportedXML());
		}
		if (!lc.inco_place.toCompare(masterLC.getInco_place())) {
			xmlString.append(lc.inco_place.toExportedXML());
		}
		if (!lc.part_ship_detl.toCompare(masterLC.getPart_ship_detl())) {
			xmlString.append(lc.part_ship_detl.toExportedXML());
		}
		if (!lc.tran_ship_detl.toCompare(masterLC.getTran_ship_detl())) {
			xmlString.append(lc.tran_ship_detl.toExportedXML());
		}
		if (!lc.ship_from.toCompare(masterLC.getShip_from())) {
			xmlString.append(lc.ship_from.toExportedXML());
		}
		if (!lc.ship_loading.toCompare(masterLC.getShip_loading())) {
			xmlString.append(lc.ship_loading.toExportedXML());
		}
		if (!lc.ship_discharge.toCompare(masterLC.getShip_discharge())) {
			xmlString.append(lc.ship_discharge.toExportedXML());
		}
		if (!lc.ship_to.toCompare(masterLC.getShip_to())) {
			xmlString.append(lc.ship_to.toExportedXML());
		}
		if (!lc.draft_term.toCompare(masterLC.getDraft_term())) {
			xmlString.append(lc.draft_term.toExportedXML());
		}
		if (!lc.cty_of_dest.toCompare(masterLC.getCty_of_dest())) {
			xmlString.append(lc.cty_of_dest.toExportedXML());
		}
		if (!lc.rvlv_lc_type_code.toCompare(masterLC.getRvlv_lc_type_code())) {
			xmlString.append(lc.rvlv_lc_type_code.toExportedXML());
		}
		if (!lc.max_no_of_rvlv.toCompare(masterLC.getMax_no_of_rvlv())) {
			xmlString.append(lc.max_no_of_rvlv.toExportedXML());
		}
		if (!lc.neg_tol_pct.toCompare(masterLC.getNeg_tol_pct())) {
			xmlString.append(lc.neg_tol_pct.toExportedXML());
		}
		if (!lc.pstv_tol_pct.toCompare(masterLC.getPstv_tol_pct())) {
			xmlString.append(lc.pstv_tol_pct.toExportedXML());
		}
		if (!lc.cr_avl_by_code.toCompare(masterLC.getCr_avl_by_code())) {
			xmlString.append(lc.cr_avl_by_code.toExportedXML());
		}
		if (!lc.dir_reim_flag.toCompare(masterLC.getDir_reim_flag())) {
			xmlString.append(lc.dir_reim_flag.toExportedXML());
		}
		if (!lc.irv_flag.toCompare(masterLC.getIrv_flag())) {
			xmlString.append(lc.irv_flag.toExportedXML());
		}
		if (!lc.ntrf_flag.toCompare(masterLC.getNtrf_flag())) {
			xmlString.append(lc.ntrf_flag.toExportedXML());
		}
		if (!lc.stnd_by_lc_flag.toCompare(masterLC.getStnd_by_lc_flag())) {
			xmlString.append(lc.stnd_by_lc_flag.toExportedXML());
		}
		if (!lc.product_type_code.toCompare(masterLC.getProduct_type_code())) {
			xmlString.append(lc.product_type_code.toExportedXML());
		}
		if (!lc.product_type_details.toCompare(masterLC.getProduct_type_details())) {
			xmlString.append(lc.product_type_details.toExportedXML());
		}
		if (!lc.stand_by_lc_code.toCompare(masterLC.getStand_by_lc_code())) {
			xmlString.append(lc.stand_by_lc_code.toExportedXML());
		}
		if (!lc.standby_rule_code.toCompare(masterLC.getStandby_rule_code())) {
			xmlString.append(lc.standby_rule_code.toExportedXML());
		}
		if (!lc.standby_rule_other.toCompare(masterLC.getStandby_rule_other())) {
			xmlString.append(lc.standby_rule_other.toExportedXML());
		}
		if (!lc.cfm_inst_code.toCompare(masterLC.getCfm_inst_code())) {
			xmlString.append(lc.cfm_inst_code.toExportedXML());
		}
		if (!lc.req_conf_party_flag.toCompare(masterLC.getReq_conf_party_flag())) {
			// Marks the flag as amended. The confirmation party block below then exports the party
			// chosen by the new flag.
			requestedConfirmationPartyFlagAmended = true;
			xmlString.append(lc.req_conf_party_flag.toExportedXML());
		} else if(!requestedConfirmationPartyFlagAmended){
			// Flag unchanged but the "Other" confirmation party itself was amended
			if ((requestedConfirmationPartyFlag.getValue() != null) && requestedConfirmationPartyFlag.getValue().equals("Other")  && getRequested_confirmation_party().toCompare(masterFile.getRequested_confirmation_party())) {
				// The flag itself is unchanged, but for "Other" the confirmation party object is
				// compared with the master's. When that comparison returns true, the flag is sent
				// again beside the party.
				xmlString.append(lc.req_conf_party_flag.toExportedXML());
			}
		}
		
		if (!lc.cfm_chrg_brn_by_code.toCompare(masterLC.getCfm_chrg_brn_by_code())) {
			xmlString.append(lc.cfm_chrg_brn_by_code.toExportedXML());
		}
		if (!lc.corr_chrg_brn_by_code.toCompare(masterLC.getCorr_chrg_brn_by_code())) {
			xmlString.append(lc.corr_chrg_brn_by_code.toExportedXML());
		}
		if (!lc.open_chrg_brn_by_code.toCompare(masterLC.getOpen_chrg_brn_by_code())) {
			xmlString.append(lc.open_chrg_brn_by_code.toExportedXML());
		}
		// Amendment charges work the same way: the charge code is exported when it changed, or
		// when the other amendment charges narrative compares true against the master.
		if (!lc.amd_chrg_brn_by_code.toCompare(masterLC.getAmd_chrg_brn_by_code())) {
			xmlString.append(lc.amd_chrg_brn_by_code.toExportedXML());
			amdChargesAmended = true;
		} else if(!amdChargesAmended){
			// This narrative is also exported on its own further down, under the same comparison.
			if(getNarrative_amend_charges_other() != null  && getNarrative_amend_charges_other().toCompare(masterFile.getNarrative_amend_charges_other())) {
				xmlString.append(lc.amd_chrg_brn_by_code.toExportedXML());
			}
		}
		if (!lc.renew_flag.toCompare(masterLC.getRenew_flag())) {
			xmlString.append(lc.renew_flag.toExportedXML());
		}
		if (!lc.renew_on_code.toCompare(masterLC.getRenew_on_code())) {
			xmlString.append(lc.renew_on_code.toExportedXML());
		}
		if (!lc.renewal_calendar_date.toCompare(masterLC.getRenewal_calendar_date())) {
			xmlString.append(lc.renewal_calendar_date.toExportedXML());
		}
		if (!lc.renew_for_nb.toCompare(masterLC.getRenew_for_nb())) {
			xmlString.append(lc.renew_for_nb.toExportedXML());
		}
		if (!lc.renew_for_period.toCompare(masterLC.getRenew_for_period())) {
			xmlString.append(lc.renew_for_period.toExportedXML());
		}
		if (!lc.advise_renewal_flag.toCompare(masterLC.getAdvise_renewal_flag())) {
			xmlString.append(lc.advise_renewal_flag.toExportedXML());
		}
		if (!lc.advise_renewal_days_nb.toCompare(masterLC.getAdvise_renewal_days_nb())) {
			xmlString.append(lc.advise_renewal_days_nb.toExportedXML());
		}
		// Exported only when the rolling renewal flag differs from the master. The inner test
		// repeats the outer one.
		if (!lc.rolling_renewal_flag.toCompare(masterLC.getRolling_renewal_flag())) {
			if (!lc.rolling_renewal_flag.toCompare(masterLC.getRolling_renewal_flag())) {
				xmlString.append(lc.rolling_renewal_flag.toExportedXML());
			}
		}
		// Some rolling renewal fields are exported only when they have a value here, so clearing
		// one of them on the amendment does not send an empty value.
		if (StringUtils.isNotEmpty(lc.rolling_renew_on_code.getStringValue()) && !lc.rolling_renew_on_code.toCompare(masterLC.getRolling_renew_on_code())) {
			xmlString.append(lc.rolling_renew_on_code.toExportedXML());
		}
		if (StringUtils.isNotEmpty(lc.rolling_renew_for_nb.getStringValue()) && !lc.rolling_renew_for_nb.toCompare(masterLC.getRolling_renew_for_nb())) {
			xmlString.append(lc.rolling_renew_for_nb.toExportedXML());
		}
		if (StringUtils.isNotEmpty(lc.rolling_renew_for_period.getStringValue())
				&& !lc.rolling_renew_for_period.toCompare(masterLC.getRolling_renew_for_period())) {
			xmlString.append(lc.rolling_renew_for_period.toExportedXML());
		}
		if (!lc.rolling_renewal_nb.toCompare(masterLC.getRolling_renewal_nb())) {
			xmlString.append(lc.rolling_renewal_nb.toExportedXML());
		}
		// The same rule applies to the day in month, the projected expiry date and the final
		// expiry date: empty values here are never exported.
		if (StringUtils.isNotEmpty(lc.rolling_day_in_month.getStringValue())
				&& !lc.rolling_day_in_month.toCompare(masterLC.getRolling_day_in_month())) {
			xmlString.append(lc.rolling_day_in_month.toExportedXML());
		}
		if (!lc.rolling_cancellation_days.toCompare(masterLC.getRolling_cancellation_days())) {
			xmlString.append(lc.rolling_cancellation_days.toExportedXML());
		}
		if (!lc.renew_amt_code.toCompare(masterLC.getRenew_amt_code())) {
			xmlString.append(lc.renew_amt_code.toExportedXML());
		}
		if (StringUtils.isNotEmpty(lc.projected_expiry_date.getStringValue())
				&& !lc.projected_expiry_date.toCompare(masterLC.getProjected_expiry_date())) {
			xmlString.append(lc.projected_expiry_date.toExportedXML());
		}
		if (StringUtils.isNotEmpty(lc.final_expiry_date.getStringValue())
				&& !lc.final_expiry_date.toCompare(masterLC.getFinal_expiry_date())) {
			xmlString.append(lc.final_expiry_date.toExportedXML());
		}
		if (!lc.principal_act_no.toCompare(masterLC.getPrincipal_act_no())) {
			xmlString.append(lc.principal_act_no.toExportedXML());
		}
		if (!lc.fee_act_no.toCompare(masterLC.getFee_act_no())) {
			xmlString.append(lc.fee_act_no.toExportedXML());
		}
		if (!lc.eucp_flag.toCompare(masterLC.getEucp_flag())) {
			xmlString.append(lc.eucp_flag.toExportedXML());
		}
		if (!lc.eucp_version.toCompare(masterLC.getEucp_version())) {
			xmlString.append(lc.eucp_version.toExportedXML());
		}
		if (!lc.eucp_presentation_place.toCompare(masterLC.getEucp_presentation_place())) {
			xmlString.append(lc.eucp_presentation_place.toExportedXML());
		}
		if (!lc.doc_ref_no.toCompare(masterLC.getDoc_ref_no())) {
			xmlString.append(lc.doc_ref_no.toExportedXML());
		}
		if (!lc.latest_answer_date.toCompare(masterLC.getLatest_answer_date())) {
			xmlString.append(lc.latest_answer_date.toExportedXML());
		}
		if (!lc.applicable_rules.toCompare(masterLC.getApplicable_rules())) {
			xmlString.append(lc.applicable_rules.toExportedXML());
		}
		if (!lc.applicable_rules_text.toCompare(masterLC.getApplicable_rules_text())) {
			xmlString.append(lc.applicable_rules_text.toExportedXML());
		}
		if (!lc.advising_bank_lc_ref_id.toCompare(masterLC.getAdvising_bank_lc_ref_id())) {
			xmlString.append(lc.advising_bank_lc_ref_id.toExportedXML());
		}

		if (!lc.tenor_type.toCompare(masterLC.getTenor_type())) {
			xmlString.append(lc.tenor_type.toExportedXML());
		}
		if (!lc.tenor_maturity_date.toCompare(masterLC.getTenor_maturity_date())) {
			xmlString.append(lc.tenor_maturity_date.toExportedXML());
		}
		if (!lc.tenor_days.toCompare(masterLC.getTenor_days())) {
			xmlString.append(lc.tenor_days.toExportedXML());
		}
		if (!lc.tenor_period.toCompare(masterLC.getTenor_period())) {
			xmlString.append(lc.tenor_period.toExportedXML());
		}
		if (!lc.tenor_from_after.toCompare(masterLC.getTenor_from_after())) {
			xmlString.append(lc.tenor_from_after.toExportedXML());
		}
		if (!lc.tenor_days_type.toCompare(masterLC.getTenor_days_type())) {
			xmlString.append(lc.tenor_days_type.toExportedXML());
		}
		if (!lc.tenor_type_details.toCompare(masterLC.getTenor_type_details())) {
			xmlString.append(lc.tenor_type_details.toExportedXML());
		}
		if (!lc.debit_amt.toCompare(masterLC.getDebit_Amt())) {
			xmlString.append(lc.debit_amt.toExportedXML());
		}
		if (!lc.transport_mode.toCompare(masterLC.getTransport_mode())) {
			xmlString.append(lc.transport_mode.toExportedXML());
		}
		if (!lc.revolve_period.toCompare(masterLC.getRevolve_period())) {
			xmlString.append(lc.revolve_period.toExportedXML());
		}
		// The revolving flag is exported when the LC record reports changes in its revolving
		// details against the master, not only when the flag itself differs.
		if (lc.isRevolvingDetailsModified(masterLC)) {
			xmlString.append(lc.revolving_flag.toExportedXML());
		}
		if (!lc.revolve_frequency.toCompare(masterLC.getRevolve_frequency())) {
			xmlString.append(lc.revolve_frequency.toExportedXML());
		}
		if (!lc.cumulative_flag.toCompare(masterLC.getCumulative_flag())) {
			xmlString.append(lc.cumulative_flag.toExportedXML());
		}
		if (!lc.charge_upto.toCompare(masterLC.getCharge_upto())) {
			xmlString.append(lc.charge_upto.toExportedXML());
		}
		if (!lc.revolve_time_no.toCompare(masterLC.getRevolve_time_no())) {
			xmlString.append(lc.revolve_time_no.toExportedXML());
		}
		if (!lc.notice_days.toCompare(masterLC.getNotice_days())) {
			xmlString.append(lc.notice_days.toExportedXML());
		}
		if (!lc.next_revolve_date.toCompare(masterLC.getNext_revolve_date())) {
			xmlString.append(lc.next_revolve_date.toExportedXML());
		}

		// Each changed alternate applicant field also sets alternatePartyDetailsAmended.
		// for_account_flag is then exported even if the flag itself is unchanged.
		if (!lc.alt_applicant_name.toCompare(masterLC.getAlt_applicant_name())) {
			alternatePartyDetailsAmended = true;
			xmlString.append(lc.alt_applicant_name.toExportedXML());
		}
		if (!lc.alt_applicant_address_line_1.toCompare(masterLC.getAlt_applicant_address_line_1())) {
			alternatePartyDetailsAmended = true;
			xmlString.append(lc.alt_applicant_address_line_1.toExportedXML());
		}
		if (!lc.alt_applicant_address_line_2.toCompare(masterLC.getAlt_applicant_address_line_2())) {
			alternatePartyDetailsAmended = true;
			xmlString.append(lc.alt_applicant_address_line_2.toExportedXML());
		}
		if (!lc.alt_applicant_dom.toCompare(masterLC.getAlt_applicant_dom())) {
			alternatePartyDetailsAmended = true;
			xmlString.append(lc.alt_applicant_dom.toExportedXML());
		}
		if (!lc.alt_applicant_address_line_4.toCompare(masterLC.getAlt_applicant_address_line_4())) {
			alternatePartyDetailsAmended = true;
			xmlString.append(lc.alt_applicant_address_line_4.toExportedXML());
		}
		if (!lc.alt_applicant_country.toCompare(masterLC.getAlt_applicant_country())) {
			alternatePartyDetailsAmended = true;
			xmlString.append(lc.alt_applicant_country.toExportedXML());
		}
		// Example: only alt_applicant_country differs from the master. The country and
		// for_account_flag are exported, but not the unchanged name or address lines.
		if (alternatePartyDetailsAmended || !lc.for_account_flag.toCompare(masterLC.getFor_account_flag())) {
			xmlString.append(lc.for_account_flag.toExportedXML());
		}
		if (!lc.alt_applicant_cust_ref.toCompare(masterLC.getAlt_applicant_cust_ref())) {
			xmlString.append(lc.alt_applicant_cust_ref.toExportedXML());

		}
		if (!lc.period_presentation_days.toCompare(masterLC.getPeriod_presentation_days())) {
			xmlString.append(lc.period_presentation_days.toExportedXML());
		}

		// Compare bank fields only if they are set
		if ((!getCredit_available_with_bank().abbv_name.isNull() || !getCredit_available_with_bank().name.isNull() || !getCredit_available_with_bank().iso_code
				.isNull())
				&& getCredit_available_with_bank().toCompare(
						masterFile.getCredit_available_with_bank())) {
			// Exported only when at least one of abbv_name, name or iso_code is set here and the
			// bank's toCompare against the master bank returns true.
			xmlString.append("<credit_available_with_bank>").append(getCredit_available_with_bank().toExportedXML())
					.append("</credit_available_with_bank>");
		}

		// Same rule for the drawee bank. The issuing, advising and advise-thru banks are not
		// exported by this method.
		if ((!getDrawee_details_bank().abbv_name.isNull() || !getDrawee_details_bank().name.isNull() || !getDrawee_details_bank().iso_code
				.isNull())
				&& getDrawee_details_bank().toCompare(masterFile.getDrawee_details_bank())) {
			xmlString.append("<drawee_details_bank>").append(getDrawee_details_bank().toExportedXML()).append(
					"</drawee_details_bank>");
		}
		
		// When the flag changed, the confirmation party element carries the bank that the new flag
		// names. "Advising Bank" sends the advising bank, and "Advise Thru Bank" sends the
		// advise-thru bank.
		if (!lc.req_conf_party_flag.toCompare(masterLC.getReq_conf_party_flag())) {
			if ((requestedConfirmationPartyFlag.getValue() != null) && requestedConfirmationPartyFlag.getValue().equals("Advising Bank")) {
				xmlString.append("<requested_confirmation_party>").append(getAdvising_bank().toExportedXML()).append("</requested_confirmation_party>");
			} else if ((requestedConfirmationPartyFlag.getValue() != null) && requestedConfirmationPartyFlag.getValue().equals("Advise Thru Bank")) {
				xmlString.append("<requested_confirmation_party>").append(getAdvise_thru_bank().toExportedXML()).append("</requested_confirmation_party>");
			} else {
				// Any other flag value, "Other" or null included, sends the separately held
				// confirmation party.
				xmlString.append("<requested_confirmation_party>").append(getRequested_confirmation_party().toExportedXML()).append("</requested_confirmation_party>");
			}
		} 
		// With the flag unchanged, the party is still exported for "Other" when it compares true
		// against the master's party.
		if (!requestedConfirmationPartyFlagAmended){
			if ((requestedConfirmationPartyFlag.getValue() != null) && requestedConfirmationPartyFlag.getValue().equals("Other")  && getRequested_confirmation_party().toCompare(masterFile.getRequested_confirmation_party())) {
					xmlString.append("<requested_confirmation_party>").append(getRequested_confirmation_party().toExportedXML()).append(
					"</requested_confirmation_party>");
				}

			}
		// Appending <linked_licenses> node
		xmlString.append("<linked_licenses>");
		// Every licence link is listed with four fields, whether or not it changed since the
		// master.
		for (Iterator ite = getListOfLicenses().iterator(); ite.hasNext();) {
			xmlString.append("<license>");
			ProductLicenseLink lsLink = ((ProductLicenseLink) ite.next());
			xmlString.append(lsLink.getLs_ref_id().toExportedXML());
			xmlString.append(lsLink.getBo_ref_id().toExportedXML());
			xmlString.append(lsLink.getLs_number().toExportedXML());
			xmlString.append(lsLink.getLs_allocated_amt().toExportedXML());
			xmlString.append("</license>");
		}
		xmlString.append("</linked_licenses>");

		// Narratives

		if ((getNarrative_goods() != null) && getNarrative_goods().isAmended()) {
			// The goods, documents, additional instructions and special beneficiary narratives are
			// exported when isAmended() is true, in the SWIFT 2018 export form. The others below
			// are compared with the master narrative instead.
			xmlString.append("<narrative_description_goods>").append(getNarrative_goods().toExportedXML2018()).append(
					"</narrative_description_goods>");
		}

		// Same amended-only rule and 2018 export form as the goods narrative.
		if ((getNarrative_documents_required() != null) && getNarrative_documents_required().isAmended()) {
			xmlString.append("<narrative_documents_required>").append(
					getNarrative_documents_required().toExportedXML2018()).append("</narrative_documents_required>");
		}

		if ((getNarrative_additional_instructions() != null) && getNarrative_additional_instructions().isAmended()) {
			xmlString.append("<narrative_additional_instructions>").append(
					getNarrative_additional_instructions().toExportedXML2018()).append(
					"</narrative_additional_instructions>");
		}

		if ((getNarrative_special_beneficiary() != null) && getNarrative_special_beneficiary().isAmended()) {
			xmlString.append("<narrative_special_beneficiary>").append(getNarrative_special_beneficiary().toExportedXML2018()).append(
					"</narrative_special_beneficiary>");
		}

		// From here on, each narrative is compared with the master's narrative of the same slot
		// and exported in the plain export form.
		if(getNarrative_charges() != null && getNarrative_charges().toCompare(masterFile.getNarrative_charges())){
			// Written through toExportedXML, not the 2018 form used for the four narratives above.
			xmlString.append("<narrative_charges>").append(getNarrative_charges().toExportedXML()).append("</narrative_charges>");
		}
		
		if(getNarrative_additional_amount() != null && getNarrative_additional_amount().toCompare(masterFile.getNarrative_additional_amount())){
			xmlString.append("<narrative_additional_amount>").append(getNarrative_additional_amount().toExportedXML()).append("</narrative_additional_amount>");
		}
		
		if(getNarrative_payment_instructions() != null && getNarrative_payment_instructions().toCompare(masterFile.getNarrative_payment_instructions())){
			xmlString.append("<narrative_payment_instructions>").append(getNarrative_payment_instructions().toExportedXML()).append("</narrative_payment_instructions>");
		}
		
		if(getNarrative_period_presentation() != null && getNarrative_period_presentation().toCompare(masterFile.getNarrative_period_presentation())){
			xmlString.append("<narrative_period_presentation>").append(getNarrative_period_presentation().toExportedXML()).append("</narrative_period_presentation>");
		}
		
		if(getNarrative_shipment_period() != null && getNarrative_shipment_period().toCompare(masterFile.getNarrative_shipment_period())){
			xmlString.append("<narrative_shipment_period>").append(getNarrative_shipment_period().toExportedXML()).append("</narrative_shipment_period>");
		}
		
		if(getNarrative_sender_to_receiver() != null && getNarrative_sender_to_receiver().toCompare(masterFile.getNarrative_sender_to_receiver())){
			xmlString.append("<narrative_sender_to_receiver>").append(getNarrative_sender_to_receiver().toExportedXML()).append("</narrative_sender_to_receiver>");
		}
		
		if(getNarrative_full_details() != null && getNarrative_full_details().toCompare(masterFile.getNarrative_full_details())){
			xmlString.append("<narrative_full_details>").append(getNarrative_full_details().toExportedXML()).append("</narrative_full_details>");
		}
		
		if(getNarrative_amend_charges_other() != null && getNarrative_amend_charges_other().toCompare(masterFile.getNarrative_amend_charges_other())){
			xmlString.append("<narrative_amend_charges_other>").append(getNarrative_amend_charges_other().toExportedXML()).append("</narrative_amend_charges_other>");
		}

		// The back-office comment and amendment details are never compared with the master. Any
		// non-null text is exported.
		if (getBo_comment() != null && !getBo_comment().getText().isNull()) {
			xmlString.append("<bo_comment>").append(getBo_comment().toExportedXML()).append("</bo_comment>");
		}
		
		if(getFree_format_text() != null && getFree_format_text().toCompare(masterFile.getFree_format_text())){
			xmlString.append("<free_format_text>").append(getFree_format_text().toExportedXML()).append("</free_format_text>");
		}
		
		// Like the back-office comment, any non-null text is exported, whatever the master holds.
		if (getAmd_details() != null && !getAmd_details().getText().isNull()) {
			xmlString.append("<amd_details>").append(getAmd_details().toExportedXML()).append("</amd_details>");
		}

		// The receive comments, the master narratives and the legacy narratives never appear in
		// this fragment.
		return xmlString.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	public void updateValues(final String productCode, final GTPAuthorisation authorised, final String operation,
			final String mode, final String tnxTypeCode, final GTPUser user) throws GTPException {

		// The extra steps run only for SUBMIT. Any other operation goes straight to the parent's
		// updateValues.
		if ("SUBMIT".equals(operation)) {
			
			// An empty expiry date is filled from the stored master before submission, so the
			// submitted record always carries one when the master has it.
			if (this.getLetterOfCredit().getExp_date().getValue() == null) {
				final MasterLetterOfCreditFile masterFile = new MasterLetterOfCreditFile();
				masterFile.retrieveFileFromExisting(this.getRef_id().getValue());
				// The master is loaded again in the 03 branch below, so a type 03 submit with no
				// expiry date reads the master twice.
				this.getLetterOfCredit().getExp_date().setValue(
						masterFile.getLetterOfCredit().getExp_date().getValue());
			}

			// For transaction type 03, the master's last shipment date and shipment period text
			// are added to the product's object data, next to the values in this transaction.
			if ("03".equals(tnxTypeCode)) {
				final MasterLetterOfCreditFile masterFile = new MasterLetterOfCreditFile();
				masterFile.retrieveFileFromExisting(this.getRef_id().getValue());
				// These are added as extra fields on the product data. The file's own last ship
				// date and shipment narrative are not overwritten.
				this.getProduct().getObjectData().addField("last_ship_date",
						masterFile.getLetterOfCredit().getLast_ship_date());
				this.getProduct().getObjectData().addField("narrative_shipment_period",
						masterFile.getNarrative_shipment_period().getText());
			}
			
			// For transaction type 01, a DRAFT against a bank configured for LC limits builds the
			// facility XML. An UNSIGNED one with a limit reference loads the facility details as a
			// customer view.
			if ("01".equals(tnxTypeCode)) {
				// The limit check is made for product "LC" and the main bank's abbreviated name.
				if (FacilityFile.getFacilityProcessingCoreService().isProductConfiguredForLimit(
						"LC",
						this.getMain_bank_abbv_name().getStringValue())
						&& "DRAFT".equals(mode)) {
					// the user's count of entities that buildFacilityXML reads, as the initializer puts it on the form's file
					IntegerField entities = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
					entities.setValue(Integer.valueOf(user.getEntities("LC").size()));
					entities.setName("entities");
					this.getPresentationFields().addField("entities", entities);
					// Runs after the entities field has been added, since buildFacilityXML reads
					// it from this file.
					FacilityFile.getFacilityProcessingCoreService().buildFacilityXML(this);
				}
				else if ("UNSIGNED".equals(mode) && this.getLimit_details() != null && !StringUtils.isEmpty(this.getLimit_details().getLimit_reference().getValue()) ) {
					// false is passed for the bank flag, so the facility details are loaded as for
					// a customer user.
					FacilityFile.getBankReportingFacilityDetails(this, false);
				}
			}
			// A provisional LC is submitted with product status 98, overriding any status set
			// earlier.
			if ("Y".equals(this.getLetterOfCredit().getProvisional_status().getValue())) {
				this.getProd_stat_code().setValue("98");
			}
			// Under SWIFT 2018, a missing irrevocable flag defaults to "Y" before the parent
			// processes the file. An explicit value is left as it is.
			if (DefaultResourceProvider.isSwift2018Enabled() && this.getLetterOfCredit().getIrv_flag().getValue() == null)
					this.getLetterOfCredit().getIrv_flag().setValue("Y");
				
		}

		// Calls the super transaction method
		super.updateValues(productCode, authorised, operation, mode, tnxTypeCode, user);

	}
	
}
