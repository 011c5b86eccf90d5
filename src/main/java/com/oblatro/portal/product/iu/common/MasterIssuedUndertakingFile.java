package com.oblatro.portal.product.iu.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.MasterLimitProduct;
import com.oblatro.portal.product.common.MasterNarrative;
import com.oblatro.portal.product.common.MasterProductPartyDetails;
import com.oblatro.portal.product.common.MasterVariation;
import com.oblatro.portal.product.common.Variation;
import com.oblatro.portal.product.ls.common.MasterProductLicenseLink;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * The Class MasterIssuedUndertakingFile. This represents all the objects that may be linked to an issued undertaking
 * Master transaction.
 */
public class MasterIssuedUndertakingFile extends MasterProductFile {

	/** The sql delete previous charges. */
	private static final String MIG_SQL_DELETE_PREVIOUS_CHARGES = "DELETE FROM GTP_PRODUCT_CHARGE WHERE REF_ID = ?";
	/** The sql delete product cross reference. */
	private static final String MIG_SQL_DELETE_PRODUCT_CROSS_REFERENCE = "DELETE FROM GTP_PRODUCT_CROSS_REF WHERE  ((ref_id = ? and product_code = ?)  or (child_ref_id = ? and child_product_code = ?)) and type_code not in('01','02')";

	/** The sql update product cross reference. */
	private static final String MIG_SQL_UPDATE_PRODUCT_CROSS_REFERENCE = "UPDATE GTP_PRODUCT_CROSS_REF SET CHILD_REF_ID = null WHERE  ((ref_id = ? and product_code = ?)  or (child_ref_id = ? and child_product_code = ?)) and type_code ='01'";

	/** The issued undertaking. */
	private MasterIssuedUndertaking issuedUndertaking = new MasterIssuedUndertaking();
	/** The recipient bank. */
	private MasterBank recipient_bank = new MasterBank();
	/** The issuing bank. */
	private MasterBank issuing_bank = new MasterBank();
	/** The confirming bank. */
	private MasterBank confirming_bank = new MasterBank();
	/** The advising bank. */
	private MasterBank advising_bank = new MasterBank();
	/** The processing_bank. */
	private MasterBank processing_bank = new MasterBank();
	/** The limit_details. */
	private MasterLimitProduct limit_details = new MasterLimitProduct();
	/** The advising bank for thru. */
	private MasterBank advisethru_bank = new MasterBank();
	/** The recipient bank CU. */
	private MasterBank cu_recipient_bank = new MasterBank();
	/** The own credit available withbank . */
	private MasterBank credit_available_with_bank = new MasterBank();
	/**The Credit Available With Bank (Undertaking Level)**/
	private MasterBank cu_credit_available_with_bank = new MasterBank();
	/**Advise Thru Bank Local**/
	private MasterBank advisethru_bank_local = new MasterBank();
	/** The requested_confirmation_party bank. */
	private MasterBank requested_confirmation_party = new MasterBank();
	/** The narrative_additional_instructions. */
	private MasterNarrative narrative_additional_instructions = new MasterNarrative();
	/** The BG Pdf document. */
	private MasterNarrative bg_document = new MasterNarrative();
	/** The BG XSL FO file. */
	private MasterNarrative xsl_fo = new MasterNarrative();

	/** The bo_comment. */
	private MasterNarrative bo_comment = new MasterNarrative();
	/** The return_comments. */
	private MasterNarrative return_comments = new MasterNarrative();

	/** The amendment details. */
	private MasterNarrative amd_details = new MasterNarrative();
	/** The amendment details CU. */
	private MasterNarrative amd_details_cu = new MasterNarrative();
	/** The customer additional amount. */
	private MasterNarrative narrative_additional_amount = new MasterNarrative();
	/** The customer cancellation. */
	private MasterNarrative narrative_cancellation = new MasterNarrative();
	/** The customer transfer conditions. */
	private MasterNarrative narrative_transfer_conditions = new MasterNarrative();
	/** The customer underlying transaction details. */
	private MasterNarrative narrative_underlying_transaction_details = new MasterNarrative();
	/** The customer shipment period. */
	private MasterNarrative narrative_shipment_period = new MasterNarrative();
	/** The customer presentation instructions. */
	private MasterNarrative narrative_presentation_instructions = new MasterNarrative();
	/** The customer undertaking terms and conditions for level 2. */
	private MasterNarrative narrative_undertaking_terms_and_conditions_cu = new MasterNarrative();
	/** The customer additional amount at undertaking level. */
	private MasterNarrative narrative_additional_amount_cu = new MasterNarrative();
	/** The customer text of standby letter of credit. */
	private MasterNarrative narrative_text_undertaking = new MasterNarrative();
	/** The customer underlying transaction details at undertaking level. */
	private MasterNarrative narrative_underlying_transaction_details_cu = new MasterNarrative();
	/** The customer transfer conditions at undertaking level. */
	private MasterNarrative narrative_transfer_conditions_cu = new MasterNarrative();
	/** The customer presentation instructions at undertaking level . */
	private MasterNarrative narrative_presentation_instructions_cu = new MasterNarrative();
	/** The customer cancellation at undertaking level. */
	private MasterNarrative narrative_cancellation_cu = new MasterNarrative();
	/** The customer contact details . */
	private MasterNarrative customer_contact_details = new MasterNarrative();
	/** The free format text. */
	private MasterNarrative free_format_text = new MasterNarrative();
	/** The Advise To(Beneficiary) . */
	private MasterProductPartyDetails cu_beneficiary = new MasterProductPartyDetails();
	/** The Messages To Recipient(Contact) . */
	private MasterProductPartyDetails cu_contact = new MasterProductPartyDetails();
	/** The list of licenses. */
	private final List<MasterProductLicenseLink> listOfLicenses = new ArrayList<MasterProductLicenseLink>();
	/** The listof Variation. */
	private List<MasterVariation> variationList = new ArrayList<MasterVariation>();
	/** The listof Variation At undertaking level. */
	private List<MasterVariation> cuVariationList = new ArrayList<MasterVariation>();

	/** The charges for SWIFT messaging. */
	private MasterNarrative narrative_charges = new MasterNarrative();

	/** The information to Receiving Bank for SWIFT messaging. */
	private MasterNarrative narrative_sender_to_receiver = new MasterNarrative();

	/** The full details information for SWIFT messaging. */
	private MasterNarrative narrative_full_details = new MasterNarrative();

	/** The delivery to field for SWIFT messaging. */
	private MasterNarrative narrative_delivery_to = new MasterNarrative();

	/** The special receiving bank for SWIFT messaging. */
	private MasterNarrative narrative_special_recvbank = new MasterNarrative();

	/** The amend charges plus/or other details for SWIFT messaging. */
	private MasterNarrative narrative_amend_charges_other = new MasterNarrative();

	/**
	 * Instantiates a new master issued undertaking file.
	 */
	public MasterIssuedUndertakingFile() {
		// Every instance, including those built from a transaction, carries product code "BG".
		// deletePreviousCrossReferences and the cross-reference lookup bind this value.
		getProduct_code().setValue("BG");
	}

	/**
	 * Instantiates a new master issued undertaking file based on a transaction file.
	 * 
	 * @param tnxFile
	 *            Transaction File.
	 * @throws GTPException
	 *             Base Exception for Product.
	 */
	public MasterIssuedUndertakingFile(final IssuedUndertakingFile tnxFile) throws GTPException {
		// Runs the default constructor first, so the product code "BG" is set before anything is
		// copied.
		this();
		// Bg Details
		this.issuedUndertaking = new MasterIssuedUndertaking(tnxFile.getIssuedUndertaking());

		// Copy bo_release_dttm from the transaction into the object data
		if (tnxFile.getBo_release_dttm() != null) {
			// Added only when the transaction carries a release time. Otherwise the object data
			// has no bo_release_dttm field at all.
			this.issuedUndertaking.getObjectData().addField("bo_release_dttm",
					tnxFile.getBo_release_dttm());
		}

		// Bank Details
		this.recipient_bank = new MasterBank(tnxFile.getRecipient_bank());

		// Limit Details
		this.limit_details = new MasterLimitProduct(tnxFile.getLimit_details());

		this.issuing_bank = new MasterBank(tnxFile.getIssuing_bank());
		this.confirming_bank = new MasterBank(tnxFile.getConfirming_bank());
		this.advising_bank = new MasterBank(tnxFile.getAdvising_bank());
		this.advisethru_bank = new MasterBank(tnxFile.getAdvisethru_bank());
		this.processing_bank = new MasterBank(tnxFile.getProcessing_bank());
		this.cu_recipient_bank = new MasterBank(tnxFile.getCu_recipient_bank());
		this.credit_available_with_bank = new MasterBank(tnxFile.getCredit_available_with_bank());
		this.cu_credit_available_with_bank = new MasterBank(tnxFile.getCu_credit_available_with_bank());
		this.advisethru_bank_local = new MasterBank(tnxFile.getAdvisethru_bank_local());
		this.requested_confirmation_party = new MasterBank(tnxFile.getRequested_confirmation_party());
		// Additional Instructions
		this.narrative_additional_instructions = new MasterNarrative(
				tnxFile.getNarrative_additional_instructions());
		// Customer Defined Narratives

		this.narrative_additional_amount = new MasterNarrative(tnxFile.getNarrative_additional_amount());
		// The six SWIFT narratives are not copied and stay as the empty objects from the field
		// initialisers.
		this.narrative_cancellation = new MasterNarrative(tnxFile.getNarrative_cancellation());
		this.narrative_transfer_conditions = new MasterNarrative(tnxFile.getNarrative_transfer_conditions());
		this.narrative_underlying_transaction_details = new MasterNarrative(
				tnxFile.getNarrative_underlying_transaction_details());
		this.narrative_shipment_period = new MasterNarrative(tnxFile.getNarrative_shipment_period());
		this.narrative_presentation_instructions = new MasterNarrative(
				tnxFile.getNarrative_presentation_instructions());
		this.narrative_undertaking_terms_and_conditions_cu = new MasterNarrative(
				tnxFile.getNarrative_undertaking_terms_and_conditions_cu());
		this.narrative_additional_amount_cu = new MasterNarrative(tnxFile.getNarrative_additional_amount_cu());
		this.narrative_text_undertaking = new MasterNarrative(tnxFile.getNarrative_text_undertaking());
		this.narrative_underlying_transaction_details_cu = new MasterNarrative(
				tnxFile.getNarrative_underlying_transaction_details_cu());
		this.narrative_transfer_conditions_cu = new MasterNarrative(tnxFile.getNarrative_transfer_conditions_cu());
		this.narrative_presentation_instructions_cu = new MasterNarrative(
				tnxFile.getNarrative_presentation_instructions_cu());
		this.narrative_cancellation_cu = new MasterNarrative(tnxFile.getNarrative_cancellation_cu());
		this.customer_contact_details = new MasterNarrative(tnxFile.getCustomer_contact_details());

		this.bg_document = new MasterNarrative(tnxFile.getBg_document());
		this.bo_comment = new MasterNarrative(tnxFile.getBo_comment());
		this.return_comments = new MasterNarrative(tnxFile.getReturn_comments());

		this.amd_details = new MasterNarrative(tnxFile.getAmd_details());
		this.amd_details_cu = new MasterNarrative(tnxFile.getAmd_details_cu());
		this.cu_beneficiary = new MasterProductPartyDetails(tnxFile.getCu_beneficiary());
		this.cu_contact = new MasterProductPartyDetails(tnxFile.getCu_contact());
		this.free_format_text = new MasterNarrative(tnxFile.getFree_format_text());

		// Retrieve the xsl fo from the transaction if the field is not valid
		if (!tnxFile.getXsl_fo().isValid()) {
			// When the transaction's XSL FO narrative is not valid, it is first loaded from the
			// stored transaction under type "19". This is the same code retrieveFileFromExisting
			// uses for xsl_fo. This mutates tnxFile's narrative.
			tnxFile.getXsl_fo().retrieveNarrativeFromTnx(tnxFile.getRef_id().getValue(),
					tnxFile.getTnx_id().getValue(), "19");
		}

		// Must come after the retrieval above, or the master copies the invalid, unloaded
		// narrative.
		this.xsl_fo = new MasterNarrative(tnxFile.getXsl_fo());

		// Each transaction charge is wrapped in a MasterCharge and appended to the inherited list.
		// Charges already in the list are kept.
		final Iterator<Charge> ite = tnxFile.getListOfCharges().iterator();
		while (ite.hasNext()) {
			final Charge charge = ite.next();
			this.getListOfCharges().add(new MasterCharge(charge));
		}
		// for all the cross references
		final Iterator<CrossReference> ite1 = tnxFile.getCrossReferences().iterator();
		// Cross references, licenses and both variation lists are copied the same way, one master
		// object per transaction object, keeping the source order.
		while (ite1.hasNext()) {
			final MasterCrossReference master = new MasterCrossReference(ite1.next());
			this.getCrossReferences().add(master);
		}

		final Iterator<ProductLicenseLink> ite2 = tnxFile.getListOfLicenses().iterator();
		while (ite2.hasNext()) {
			final MasterProductLicenseLink masterBgLink = new MasterProductLicenseLink(ite2.next());
			this.getListOfLicenses().add(masterBgLink);
		}

		final Iterator<Variation> ite3 = tnxFile.getVariationList().iterator();
		while (ite3.hasNext()) {
			final MasterVariation masterVariationList = new MasterVariation(ite3.next());
			this.getVariationList().add(masterVariationList);
		}

		final Iterator<Variation> ite4 = tnxFile.getCuVariationList().iterator();
		while (ite4.hasNext()) {
			final MasterVariation masterCuVariationList = new MasterVariation(ite4.next());
			this.getCuVariationList().add(masterCuVariationList);
		}
	}

	/**
	 * Accept.
	 * 
	 * @param visitor
	 *            the visitor
	 */
	@Override
	public void accept(final FileVisitor visitor) {
		// Double dispatch: the visitor's overload for this class is chosen.
		visitor.visit(this);
	}

	/**
	 * Delete the Master File from DB.
	 * 
	 * @exception GTPException
	 *                Base Exception for Product.
	 * @see com.oblatro.portal.product.util.MasterProductFile#delete()
	 */
	@Override
	public void delete() throws GTPException {
		// The undertaking and every linked bank, limit, narrative and party remove their stored
		// rows. The six SWIFT narratives are not touched here.
		this.issuedUndertaking.deletePrevious();
		this.recipient_bank.deletePrevious();
		this.issuing_bank.deletePrevious();
		this.confirming_bank.deletePrevious();
		this.advising_bank.deletePrevious();
		this.advisethru_bank.deletePrevious();
		this.processing_bank.deletePrevious();
		this.cu_recipient_bank.deletePrevious();
		this.cu_credit_available_with_bank.deletePrevious();
		this.advisethru_bank_local.deletePrevious();
		this.credit_available_with_bank.deletePrevious();
		this.requested_confirmation_party.deletePrevious();
		this.limit_details.deletePrevious();
		this.narrative_additional_instructions.deletePrevious();
		this.narrative_additional_amount.deletePrevious();
		this.narrative_cancellation.deletePrevious();
		this.narrative_transfer_conditions.deletePrevious();
		this.narrative_underlying_transaction_details.deletePrevious();
		this.narrative_shipment_period.deletePrevious();
		this.narrative_presentation_instructions.deletePrevious();
		this.narrative_undertaking_terms_and_conditions_cu.deletePrevious();
		this.narrative_additional_amount_cu.deletePrevious();
		this.narrative_text_undertaking.deletePrevious();
		this.narrative_underlying_transaction_details_cu.deletePrevious();
		this.narrative_transfer_conditions_cu.deletePrevious();
		this.narrative_presentation_instructions_cu.deletePrevious();
		this.narrative_cancellation_cu.deletePrevious();
		this.customer_contact_details.deletePrevious();
		this.cu_beneficiary.deletePrevious();
		this.cu_contact.deletePrevious();
		this.bg_document.deletePrevious();
		this.xsl_fo.deletePrevious();
		this.bo_comment.deletePrevious();
		this.return_comments.deletePrevious();
		this.amd_details.deletePrevious();
		this.amd_details_cu.deletePrevious();
		this.free_format_text.deletePrevious();

		// Licenses and both variation lists are cleared entry by entry, so only the items
		// currently held in memory are deleted.
		Iterator<?> itr = this.listOfLicenses.iterator();
		while (itr.hasNext()) {
			final MasterProductLicenseLink bgLink = (MasterProductLicenseLink) itr.next();
			bgLink.deletePrevious();
		}
		final Iterator<MasterVariation> ite = this.variationList.iterator();
		while (ite.hasNext()) {
			final MasterVariation variationList = ite.next();
			variationList.deletePrevious();
		}
		final Iterator<MasterVariation> ite1 = this.cuVariationList.iterator();
		while (ite1.hasNext()) {
			final MasterVariation cuVariationList = ite1.next();
			cuVariationList.deletePrevious();
		}
		// Charges and cross references are removed last, after all single-valued parts.
		deletePreviousCharges();
		deletePreviousCrossReferences();

	}

	/**
	 * Gets the advising_bank.
	 * 
	 * @return the advising_bank
	 */
	public MasterBank getAdvising_bank() {
		return this.advising_bank;
	}

	/**
	 * Gets the Issued Undertaking.
	 * 
	 * @return the BG
	 */
	public MasterIssuedUndertaking getIssuedUndertaking() {
		return this.issuedUndertaking;
	}

	/**
	 * Gets the bg_document.
	 * 
	 * @return the bg_document
	 */
	public MasterNarrative getBg_document() {
		return this.bg_document;
	}

	/**
	 * Gets the confirming_bank.
	 * 
	 * @return the confirming_bank
	 */
	public MasterBank getConfirming_bank() {
		return this.confirming_bank;
	}

	/**
	 * Gets the Requested_Confirmation Party.
	 * 
	 * @return the requested_confirmation_party bank
	 */
	public MasterBank getRequested_confirmation_party() {
		return this.requested_confirmation_party;
	}

	/**
	 * Gets the BG issue date.
	 * 
	 * @return the date of issue
	 */
	public DateField getIss_date() {
		// Reads the issue date from the undertaking. This file holds no separate copy of it.
		return getIssuedUndertaking().getIss_date();
	}

	/**
	 * Gets the issuing bank.
	 * 
	 * @return the issuing bank
	 */
	public MasterBank getIssuing_bank() {
		return this.issuing_bank;
	}

	/**
	 * Gets the advising bank for the advise through field.
	 * 
	 * @return the advisethru_bank
	 */
	public MasterBank getAdvisethru_bank() {
		return this.advisethru_bank;
	}

	/**
	 * Gets the limit details.
	 * 
	 * @return the limit details
	 */
	@Override
	public MasterLimitProduct getLimit_details() {
		return this.limit_details;
	}

	/**
	 * Gets the listofLicenses.
	 * 
	 * @return the listofLicenses
	 */
	public List<MasterProductLicenseLink> getListOfLicenses() {
		return this.listOfLicenses;
	}

	/**
	 * Gets the main_bank.
	 * 
	 * @return the main_bank
	 */
	@Override
	public MasterBank getMain_bank() {
		// The main bank and the recipient bank are the same object. setMain_bank writes the
		// recipient field.
		return getRecipient_bank();
	}

	/**
	 * Gets the main_bank_role_code.
	 * 
	 * @return the main_bank_role_code
	 */
	@Override
	public String getMain_bank_role_code() {
		// Role code "09" is the one the recipient bank is loaded with in retrieveFileFromExisting.
		return "09";
	}

	/**
	 * Gets the narrative_additional_instructions.
	 * 
	 * @return the narrative_additional_instructions
	 */
	public MasterNarrative getNarrative_additional_instructions() {
		return this.narrative_additional_instructions;
	}

	/**
	 * Gets the processing_bank.
	 * 
	 * @return the processing_bank
	 */
	public MasterBank getProcessing_bank() {
		return this.processing_bank;
	}

	/**
	 * Gets the cu_recipient_bank.
	 * 
	 * @return the cu_recipient_bank
	 */
	public MasterBank getCu_recipient_bank() {
		return this.cu_recipient_bank;
	}

	/**
	 * Gets the cu_beneficiary.
	 * 
	 * @return the cu_beneficiary
	 */
	public MasterProductPartyDetails getCu_beneficiary() {
		return this.cu_beneficiary;
	}

	/**
	 * Gets the cu_contact.
	 * 
	 * @return the cu_contact
	 */
	public MasterProductPartyDetails getCu_contact() {
		return this.cu_contact;
	}

	/**
	 * Gets the variationList.
	 * 
	 * @return the variationList
	 */
	public List<MasterVariation> getVariationList() {
		return this.variationList;
	}

	/**
	 * set the variationList. 
	 * 
	 * @param variationList the variationList
	 */
	public void setVariationList(List<MasterVariation> variationList) {
		// Replaces the whole list. Later calls to save, delete and toXML iterate the new list.
		this.variationList = variationList;
	}

	/**
	 * Gets the cuVariationList.
	 * 
	 * @return the cuVariationList
	 */
	public List<MasterVariation> getCuVariationList() {
		return this.cuVariationList;
	}

	/**
	 * Set the cuVariationList.
	 * 
	 * @param cuVariationList the cuVariationList
	 */
	public void setCuVariationList(List<MasterVariation> cuVariationList) {
		// Replaces the whole CU list, with the same effect on save, delete and toXML.
		this.cuVariationList = cuVariationList;
	}

	/**
	 * Gets bg.
	 * 
	 * @return the bg object
	 * @see com.oblatro.portal.product.util.MasterProductFile#getProduct()
	 */
	@Override
	public Product getProduct() {
		// The generic product view is the undertaking itself, so changes made through either
		// reference are shared.
		return getIssuedUndertaking();
	}

	/**
	 * Gets the recipient_bank.
	 * 
	 * @return the recipient_bank
	 */
	public MasterBank getRecipient_bank() {
		return this.recipient_bank;
	}

	/**
	 * Gets the xsl_fo.
	 * 
	 * @return the xsl_fo
	 */
	public MasterNarrative getXsl_fo() {
		return this.xsl_fo;
	}

	/**
	 * Gets the customer additional amount narrative.
	 * 
	 * @return the customer additional amount narrative
	 */
	public MasterNarrative getNarrative_additional_amount() {
		return narrative_additional_amount;
	}

	/**
	 * Gets the customer cancellation narrative.
	 * 
	 * @return the customer cancellation narrative
	 */
	public MasterNarrative getNarrative_cancellation() {
		return narrative_cancellation;
	}

	/**
	 * Gets the customer transfer conditions narrative.
	 * 
	 * @return the customer transfer conditions narrative
	 */
	public MasterNarrative getNarrative_transfer_conditions() {
		return narrative_transfer_conditions;
	}

	/**
	 * Gets the customer underlying transaction details narrative.
	 * 
	 * @return the customer underlying transaction details narrative
	 */
	public MasterNarrative getNarrative_underlying_transaction_details() {
		return narrative_underlying_transaction_details;
	}

	/**
	 * Gets the customer shipment period narrative.
	 * 
	 * @return the customer shipment period narrative
	 */
	public MasterNarrative getNarrative_shipment_period() {
		return narrative_shipment_period;
	}

	/**
	 * Gets the customer presentation instructions narrative.
	 * 
	 * @return the customer presentation instructions narrative
	 */
	public MasterNarrative getNarrative_presentation_instructions() {
		return narrative_presentation_instructions;
	}

	/**
	 * Gets the customer undertaking terms and conditions cu narrative.
	 * 
	 * @return the customer undertaking terms and conditions cu narrative
	 */
	public MasterNarrative getNarrative_undertaking_terms_and_conditions_cu() {
		return narrative_undertaking_terms_and_conditions_cu;
	}

	/**
	 * Gets the customer additional amount cu narrative.
	 * 
	 * @return the customer additional amount cu narrative
	 */
	public MasterNarrative getNarrative_additional_amount_cu() {
		return narrative_additional_amount_cu;
	}

	/**
	 * Gets the customer text of standby letter of credit narrative.
	 * 
	 * @return the customer text of standby letter of credit narrative
	 */
	public MasterNarrative getNarrative_text_undertaking() {
		return narrative_text_undertaking;
	}

	/**
	 * Gets the customer underlying transaction details cu narrative.
	 * 
	 * @return the customer underlying transaction details cu narrative
	 */
	public MasterNarrative getNarrative_underlying_transaction_details_cu() {
		return narrative_underlying_transaction_details_cu;
	}

	/**
	 * Gets the customer transfer conditions cu narrative.
	 * 
	 * @return the customer transfer conditions cu narrative
	 */
	public MasterNarrative getNarrative_transfer_conditions_cu() {
		return narrative_transfer_conditions_cu;
	}

	/**
	 * Gets the customer presentation instructions cu narrative.
	 * 
	 * @return the customer presentation instructions cu narrative
	 */
	public MasterNarrative getNarrative_presentation_instructions_cu() {
		return narrative_presentation_instructions_cu;
	}

	/**
	 * Gets the customer contact details narrative.
	 * 
	 * @return the customer contact details narrative
	 */
	public MasterNarrative getCustomer_contact_details() {
		return customer_contact_details;
	}

	/**
	 * Gets the free format text.
	 * 
	 * @return free format text
	 */
	public MasterNarrative getFree_format_text() {
		return free_format_text;
	}

	/**
	 * @return the charges for SWIFT messaging
	 */
	public MasterNarrative getNarrative_charges() {
		return narrative_charges;
	}

	/**
	 * @param narrative_charges the charges for SWIFT messaging to set
	 */
	public void setNarrative_charges(MasterNarrative narrative_charges) {
		this.narrative_charges = narrative_charges;
	}

	/**
	 * @return the information to Receiving Bank for SWIFT messaging
	 */
	public MasterNarrative getNarrative_sender_to_receiver() {
		return narrative_sender_to_receiver;
	}

	/**
	 * @param narrative_sender_to_receiver the information to Receiving Bank for SWIFT messaging to set
	 */
	public void setNarrative_sender_to_receiver(MasterNarrative narrative_sender_to_receiver) {
		this.narrative_sender_to_receiver = narrative_sender_to_receiver;
	}

	/**
	 * @return the full details information for SWIFT messaging
	 */
	public MasterNarrative getNarrative_full_details() {
		return narrative_full_details;
	}

	/**
	 * @param narrative_full_details the full details information for SWIFT messaging to set
	 */
	public void setNarrative_full_details(MasterNarrative narrative_full_details) {
		this.narrative_full_details = narrative_full_details;
	}

	/**
	 * @return the delivery to field for SWIFT messaging
	 */
	public MasterNarrative getNarrative_delivery_to() {
		return narrative_delivery_to;
	}

	/**
	 * @param narrative_delivery_to the delivery to field for SWIFT messaging to set
	 */
	public void setNarrative_delivery_to(MasterNarrative narrative_delivery_to) {
		this.narrative_delivery_to = narrative_delivery_to;
	}

	/**
	 * @return the special receiving bank for SWIFT messaging
	 */
	public MasterNarrative getNarrative_special_recvbank() {
		return narrative_special_recvbank;
	}

	/**
	 * 
	 * @param narrative_special_recvbank the special receiving bank for SWIFT messaging to set
	 */
	public void setNarrative_special_recvbank(MasterNarrative narrative_special_recvbank) {
		this.narrative_special_recvbank = narrative_special_recvbank;
	}

	/**
	 * 
	 * @return narrative_amend_charges_other
	 */
	public MasterNarrative getNarrative_amend_charges_other() {
		return narrative_amend_charges_other;
	}

	/**
	 * 
	 * @param narrative_amend_charges_other the amend charges plus/or other details to set
	 */
	public void setNarrative_amend_charges_other(
			MasterNarrative narrative_amend_charges_other) {
		this.narrative_amend_charges_other = narrative_amend_charges_other;
	}
	
	/**
	 * Retrieve bg from existing bg.
	 * 
	 * @param refId
	 *            the ref id
	 * 
	 * @exception GTPException
	 *                Base Exception for Product.
	 * @see com.oblatro.portal.product.util.MasterProductFile#retrieveFileFromExisting(java.lang.String)
	 */
	@Override
	public void retrieveFileFromExisting(final String refId) throws GTPException {
		// Bg Details
		issuedUndertaking.retrieveFromMaster(refId);
		// Bank Details
		this.recipient_bank.retrieveBankFromProduct(refId, "09");
		// Each bank is loaded by its own role code. The recipient bank uses "09", the same code
		// getMain_bank_role_code returns.
		this.issuing_bank.retrieveBankFromProduct(refId, "01");
		this.confirming_bank.retrieveBankFromProduct(refId, "10");
		this.advising_bank.retrieveBankFromProduct(refId, "02");
		this.advisethru_bank.retrieveBankFromProduct(refId, "03");
		this.processing_bank.retrieveBankFromProduct(refId, "16");
		this.cu_recipient_bank.retrieveBankFromProduct(refId, "20");
		this.credit_available_with_bank.retrieveBankFromProduct(refId, "04");
		this.cu_credit_available_with_bank.retrieveBankFromProduct(refId, "21");
		this.advisethru_bank_local.retrieveBankFromProduct(refId, "22");
		this.requested_confirmation_party.retrieveBankFromProduct(refId, "17");

		// Limit
		this.limit_details.retrieveLimitProductFromMaster(refId);

		// Additional Instructions
		this.narrative_additional_instructions.retrieveNarrativeFromExisting(refId, "03");

		// Customer Defined Narratives
		this.narrative_additional_amount.retrieveNarrativeFromExisting(refId, "05");
		// Each narrative is read under a distinct type code. Reusing a code would load the same
		// stored text into two fields.
		this.narrative_cancellation.retrieveNarrativeFromExisting(refId, "47");
		this.narrative_transfer_conditions.retrieveNarrativeFromExisting(refId, "48");
		this.narrative_underlying_transaction_details.retrieveNarrativeFromExisting(refId, "49");
		this.narrative_shipment_period.retrieveNarrativeFromExisting(refId, "08");
		this.narrative_presentation_instructions.retrieveNarrativeFromExisting(refId, "50");
		this.narrative_undertaking_terms_and_conditions_cu
		.retrieveNarrativeFromExisting(refId, "51");
		this.narrative_additional_amount_cu.retrieveNarrativeFromExisting(refId, "53");
		this.narrative_text_undertaking.retrieveNarrativeFromExisting(refId, "54");
		this.narrative_underlying_transaction_details_cu
		.retrieveNarrativeFromExisting(refId, "55");
		this.narrative_transfer_conditions_cu.retrieveNarrativeFromExisting(refId, "56");
		this.narrative_presentation_instructions_cu.retrieveNarrativeFromExisting(refId, "58");
		this.customer_contact_details.retrieveNarrativeFromExisting(refId, "61");
		// Party details have their own code set, separate from narrative codes, so "05" here and
		// "05" for the additional amount narrative do not clash.
		this.cu_beneficiary.retrieveProductPartyDetailsFromProduct(refId, "05");
		this.cu_contact.retrieveProductPartyDetailsFromProduct(refId, "06");
		this.narrative_cancellation_cu.retrieveNarrativeFromExisting(refId, "59");

		// PDF and XSL generation related narratives
		this.bg_document.retrieveNarrativeFromExisting(refId, "18");
		// The code "19" must stay the same as in the constructor's fallback load of the
		// transaction's XSL FO.
		this.xsl_fo.retrieveNarrativeFromExisting(refId, "19");
		this.bo_comment.retrieveNarrativeFromExisting(refId, "11");
		this.return_comments.retrieveNarrativeFromExisting(refId, "20");

		this.amd_details.retrieveNarrativeFromExisting(refId, "13");
		this.amd_details_cu.retrieveNarrativeFromExisting(refId, "60");
		// Everything loaded below is appended to the lists. They start empty only on a fresh
		// instance, so calling this twice on one object duplicates entries.
		this.free_format_text.retrieveNarrativeFromExisting(refId, "12");


		// Retrieve the Charges associated to that BG
		retrieveListOfCharges(this.issuedUndertaking.getRef_id().getValue());

		// retrieve the list of the cross references
		this.getCrossReferences().addAll(
				retrieveListOfCrossReferences(this.getRef_id().getValue(),
						this.getProduct_code().getValue()));

		// Each row is a list holding the product ref id at index 0 and the license ref id at index
		// 1. An empty result adds nothing.
		final List<?> references = Utils.getLinkedLicenses(refId);
		Iterator<?> itr = references.iterator();
		while (itr.hasNext()) {
			final List<?> ref = (List<?>) itr.next();
			final String ref_id = (String) ref.get(0);
			final String ls_ref_id = (String) ref.get(1);
			final MasterProductLicenseLink lsLink = new MasterProductLicenseLink();
			lsLink.retrieveFromDB(ref_id, ls_ref_id);
			this.getListOfLicenses().add(lsLink);
		}

		// Retrieve the Variations associated to that BG
		final List<?> variationLists = Utils.getVariationList(refId,"");
		final Iterator<?> itr1 = variationLists.iterator();
		while (itr1.hasNext()) {
			final List<?> variation = (List<?>) itr1.next();
			final String referenceId = (String) variation.get(0);
			final String sectionType = (String) variation.get(1);
			final String sequence = (String) variation.get(2);
			final MasterVariation masterVariation = new MasterVariation();
			// Each variation is loaded from the store by its own row's reference id, section type
			// and sequence.
			masterVariation.retrieveVariationDetailsFromProduct(referenceId, sectionType,sequence);
			// Section type "01" goes to the undertaking-level list. Any other value, including
			// null, goes to the CU list.
			if("01".equals(sectionType))
			{
			this.getVariationList().add(masterVariation);
			}
			else
			{
				this.getCuVariationList().add(masterVariation);
			}
		}

		// Only the first entry of each list is flattened into the object data. Type "01" copies
		// the full variation set, "02" copies only the advise flag and reduction days, and any
		// other type copies just the type field.
		if (!this.getVariationList().isEmpty()) {
			final MasterVariation variation = this.getVariationList().get(0);
			this.issuedUndertaking.getObjectData().addField("bg_variation_type",
					variation.getType());
			// Check if BG_VARIATION is "Variation"
			if ("01".equals(variation.getType().getValue())) {
				this.issuedUndertaking.getObjectData().addField("bg_operation_type",
						variation.getOperation());
				this.issuedUndertaking.getObjectData().addField(
						"bg_variation_first_date", variation.getFirst_date());
				this.issuedUndertaking.getObjectData().addField("bg_advise_flag",
						variation.getAdvise_flag());
				this.issuedUndertaking.getObjectData().addField(
						"bg_advise_reduction_days", variation.getAdvise_reduction_days());
				this.issuedUndertaking.getObjectData().addField(
						"bg_variation_frequency", variation.getFrequency());
				this.issuedUndertaking.getObjectData().addField(
						"bg_variation_period", variation.getPeriod());
				this.issuedUndertaking.getObjectData().addField("bg_maximum_nb_days",
						variation.getMaximum_nb_days());
				this.issuedUndertaking.getObjectData().addField(
						"bg_variation_day_in_month", variation.getDay_in_month());
				this.issuedUndertaking.getObjectData().addField(
						"bg_variation_percentage", variation.getPercentage());
				this.issuedUndertaking.getObjectData().addField(
						"bg_variation_cur_code", variation.getCur_code());
				this.issuedUndertaking.getObjectData().addField(
						"bg_variation_amount", variation.getAmount());
			}
			// Check if BGS_VARIATION_TYPE is "Reduction"
			else if ("02".equals(variation.getType().getValue())) {
				this.issuedUndertaking.getObjectData().addField("bg_advise_flag",
						variation.getAdvise_flag());
				this.issuedUndertaking.getObjectData().addField(
						"bg_advise_reduction_days", variation.getAdvise_reduction_days());
			}
		}
		// Same flattening as above for the CU list, using the cu_ prefix.
		if (!this.getCuVariationList().isEmpty()) {
			final MasterVariation variation = this.getCuVariationList().get(0);
			this.issuedUndertaking.getObjectData().addField("cu_variation_type",
					variation.getType());
			// Check if CU_VARIATION_TYPE is "Variation"
			if ("01".equals(variation.getType().getValue())) {
				this.issuedUndertaking.getObjectData().addField("cu_operation_type",
						variation.getOperation());
				this.issuedUndertaking.getObjectData().addField(
						"cu_variation_first_date", variation.getFirst_date());
				this.issuedUndertaking.getObjectData().addField("cu_advise_flag",
						variation.getAdvise_flag());
				this.issuedUndertaking.getObjectData().addField(
						"cu_advise_reduction_days", variation.getAdvise_reduction_days());
				this.issuedUndertaking.getObjectData().addField(
						"cu_variation_frequency", variation.getFrequency());
				this.issuedUndertaking.getObjectData().addField(
						"cu_variation_period", variation.getPeriod());
				this.issuedUndertaking.getObjectData().addField("cu_maximum_nb_days",
						variation.getMaximum_nb_days());
				this.issuedUndertaking.getObjectData().addField(
						"cu_variation_day_in_month", variation.getDay_in_month());
				this.issuedUndertaking.getObjectData().addField(
						"cu_variation_percentage", variation.getPercentage());
				this.issuedUndertaking.getObjectData().addField(
						"cu_variation_cur_code", variation.getCur_code());
				this.issuedUndertaking.getObjectData().addField(
						"cu_variation_amount", variation.getAmount());
			}
			// Check if CU_VARIATION_TYPE is "Reduction"
			else if ("02".equals(variation.getType().getValue())) {
				this.issuedUndertaking.getObjectData().addField("cu_advise_flag",
						variation.getAdvise_flag());
				this.issuedUndertaking.getObjectData().addField(
						"cu_advise_reduction_days", variation.getAdvise_reduction_days());
			}
		}
	}

	/**
	 * Save the BG as a new one.
	 * 
	 * @exception GTPException
	 *                Base Exception for Product.
	 * @see com.oblatro.portal.product.util.MasterProductFile#save()
	 */
	@Override
	public void save() throws GTPException {
		// The undertaking is saved before any linked parts.
		issuedUndertaking.saveIntoDB();

		this.recipient_bank.saveIntoDB();
		this.issuing_bank.saveIntoDB();
		this.confirming_bank.saveIntoDB();
		this.advising_bank.saveIntoDB();
		this.advisethru_bank.saveIntoDB();
		this.processing_bank.saveIntoDB();
		this.cu_recipient_bank.saveIntoDB();
		this.credit_available_with_bank.saveIntoDB();
		this.cu_credit_available_with_bank.saveIntoDB();
		this.advisethru_bank_local.saveIntoDB();
		this.requested_confirmation_party.saveIntoDB();
		// The limit is written only when it is present and has both a limit reference and a
		// facility reference. Otherwise no limit row is saved.
		if (this.getLimit_details() != null && !StringUtils.isEmpty(this.getLimit_details().getLimit_reference().getStringValue()) && !StringUtils.isEmpty(this.getLimit_details().getFacility_reference().getStringValue())) {
			this.limit_details.saveIntoDB();
		}
		this.narrative_additional_instructions.saveIntoDB();
		this.narrative_additional_amount.saveIntoDB();
		this.narrative_cancellation.saveIntoDB();
		this.narrative_transfer_conditions.saveIntoDB();
		this.narrative_underlying_transaction_details.saveIntoDB();
		this.narrative_shipment_period.saveIntoDB();
		this.narrative_presentation_instructions.saveIntoDB();
		this.narrative_undertaking_terms_and_conditions_cu.saveIntoDB();
		this.narrative_additional_amount_cu.saveIntoDB();
		this.narrative_text_undertaking.saveIntoDB();
		this.narrative_underlying_transaction_details_cu.saveIntoDB();
		this.narrative_transfer_conditions_cu.saveIntoDB();
		this.narrative_presentation_instructions_cu.saveIntoDB();
		this.narrative_cancellation_cu.saveIntoDB();
		this.customer_contact_details.saveIntoDB();
		this.cu_beneficiary.saveIntoDB();
		this.cu_contact.saveIntoDB();

		this.bg_document.saveIntoDB();
		this.xsl_fo.saveIntoDB();
		this.bo_comment.saveIntoDB();
		this.return_comments.saveIntoDB();
		this.amd_details.saveIntoDB();
		this.amd_details_cu.saveIntoDB();
		this.free_format_text.saveIntoDB();

		// Charges are replaced: stored rows are deleted first, then the current list is inserted.
		deletePreviousCharges();
		final Iterator<MasterCharge> ite = getListOfCharges().iterator();
		while (ite.hasNext()) {
			ite.next().saveIntoDB();
		}
		// Unlike the batch path, cross references are saved here without a prior delete.
		final Iterator<MasterCrossReference> ite1 = this.getCrossReferences().iterator();
		while (ite1.hasNext()) {
			ite1.next().saveIntoDB();
		}

		// Licenses linked to this ref id are removed before the current list is saved, so the list
		// becomes the complete set.
		deleteLicensesFromList(getRef_id().getValue());
		final Iterator<MasterProductLicenseLink> ite2 = getListOfLicenses().iterator();
		while (ite2.hasNext()) {
			final MasterProductLicenseLink lsLink = ite2.next();
			lsLink.saveIntoDB();
		}

		// Old variation rows are removed only when the product status code is "08", "09" or "31".
		// For any other status, including a null value (the list never contains null), the stored
		// rows stay and the current lists are saved on top of them.
		final List<String> prodstatCodeCheck = Arrays.asList("08", "09", "31");
		if (prodstatCodeCheck.contains(getProd_stat_code().getValue())) {
			// remove old variations for these product statuses
			deletePreviousVariations();
		}
		final Iterator<MasterVariation> ite3 = getVariationList().iterator();
		while (ite3.hasNext()) {
			final MasterVariation variationList = ite3.next();
			variationList.saveIntoDB();
		}
		final Iterator<MasterVariation> ite4 = getCuVariationList().iterator();
		while (ite4.hasNext()) {
			final MasterVariation cuVariationList = ite4.next();
			cuVariationList.saveIntoDB();
		}

	}

	/**
	 * Sets the advising_bank.
	 * 
	 * @param newAdvising_bank
	 *            the advising_bank to set
	 */
	public void setAdvising_bank(final MasterBank newAdvising_bank) {
		this.advising_bank = newAdvising_bank;
	}

	/**
	 * Sets the Issued Undertaking.
	 * 
	 * @param newBG
	 *            the Issued BG to set
	 */
	public void setIssuedUndertaking(final MasterIssuedUndertaking newBG) {
		this.issuedUndertaking = newBG;
	}

	/**
	 * Sets the bg_document.
	 * 
	 * @param narrative
	 *            the 'bg_document' narrative
	 */
	public void setBg_document(final MasterNarrative narrative) {
		this.bg_document = narrative;
	}

	/**
	 * Sets the confirming_bank.
	 * 
	 * @param newConfirming_bank
	 *            the confirming_bank to set
	 */
	public void setConfirming_bank(final MasterBank newConfirming_bank) {
		this.confirming_bank = newConfirming_bank;
	}

	/**
	 * Sets the requested_confirmation_party.
	 * 
	 * @param newRequested_confirmation_party
	 *            the requested_confirmation_party to set
	 */
	public void setRequested_confirmation_party(final MasterBank newRequested_confirmation_party) {
		this.requested_confirmation_party = newRequested_confirmation_party;
	}

	/**
	 * Sets the issuing_bank.
	 * 
	 * @param newIssuing_bank
	 *            the issuing_bank to set
	 */
	public void setIssuing_bank(final MasterBank newIssuing_bank) {
		this.issuing_bank = newIssuing_bank;
	}

	/**
	 * Sets the limit details.
	 * 
	 * @param limit_details
	 *            the limit details to set
	 */
	public void setLimit_details(final MasterLimitProduct limit_details) {
		this.limit_details = limit_details;
	}

	/**
	 * Sets the main_bank.
	 * 
	 * @param mainBank
	 *            the main bank
	 */
	@Override
	public void setMain_bank(final MasterBank mainBank) {
		// Replacing the main bank replaces the recipient bank too.
		setRecipient_bank(mainBank);
	}

	/**
	 * Sets the narrative_additional_instructions.
	 * 
	 * @param newNarrative_additional_instructions
	 *            the narrative_additional_instructions to set
	 */
	public void setNarrative_additional_instructions(
			final MasterNarrative newNarrative_additional_instructions) {
		this.narrative_additional_instructions = newNarrative_additional_instructions;
	}

	/**
	 * Sets the processing_bank.
	 * 
	 * @param processing_bank
	 *            the processing_bank to set
	 */
	public void setProcessing_bank(final MasterBank processing_bank) {
		this.processing_bank = processing_bank;
	}

	/**
	 * Sets the bg.
	 * 
	 * @param product
	 *            the product
	 * @see com.oblatro.portal.product.util.MasterProductFile#setProduct(com.oblatro.portal.product.util.Product)
	 */
	@Override
	public void setProduct(final Product product) {
		// Accepts only a MasterIssuedUndertaking. Any other Product fails the cast with
		// ClassCastException.
		setIssuedUndertaking((MasterIssuedUndertaking) product);
	}

	/**
	 * Sets the recipient_bank.
	 * 
	 * @param newRecipient_bank
	 *            the recipient_bank to set
	 */
	public void setRecipient_bank(final MasterBank newRecipient_bank) {
		this.recipient_bank = newRecipient_bank;
	}

	/**
	 * Sets the cu_recipient_bank.
	 * 
	 * @param cu_recipient_bank the new cu recipient bank
	 */
	public void setcu_recipient_bank(final MasterBank cu_recipient_bank) {
		this.cu_recipient_bank = cu_recipient_bank;
	}

	/**
	 * Sets the beneficiary.
	 * 
	 * @param cu_beneficiary
	 *            the new CU beneficiary.
	 */
	public void setCu_beneficiary(MasterProductPartyDetails cu_beneficiary) {
		this.cu_beneficiary = cu_beneficiary;
	}

	/**
	 * Sets the cu_contact.
	 * 
	 * @param cu_contact
	 *            the new cu_contact.
	 */
	public void setCu_contact(MasterProductPartyDetails cu_contact) {
		this.cu_contact = cu_contact;
	}

	/**
	 * Sets the xsl_fo.
	 * 
	 * @param narrative
	 *            the BG 'xsl_fo' file
	 */
	public void setXsl_fo(final MasterNarrative narrative) {
		this.xsl_fo = narrative;
	}

	/**
	 * Sets the customer additional amount narrative.
	 * 
	 * @param narrative_additional_amount
	 *            the customer additional amount narrative
	 */
	public void setNarrative_additional_amount(
			final MasterNarrative narrative_additional_amount) {
		this.narrative_additional_amount = narrative_additional_amount;
	}

	/**
	 * Sets the customer cancellation narrative.
	 * 
	 * @param narrative_cancellation
	 *            the customer cancellation narrative
	 */
	public void setNarrative_cancellation(final MasterNarrative narrative_cancellation) {
		this.narrative_cancellation = narrative_cancellation;
	}

	/**
	 * Sets the customer transfer conditions narrative.
	 * 
	 * @param narrative_transfer_conditions
	 *            the customer transfer conditions narrative
	 */
	public void setNarrative_transfer_conditions(
			final MasterNarrative narrative_transfer_conditions) {
		this.narrative_transfer_conditions = narrative_transfer_conditions;
	}

	/**
	 * Sets the customer underlying transaction details narrative.
	 * 
	 * @param narrative_underlying_transaction_details
	 *            the customer underlying transaction details narrative
	 */
	public void setNarrative_underlying_transaction_details(
			final MasterNarrative narrative_underlying_transaction_details) {
		this.narrative_underlying_transaction_details = narrative_underlying_transaction_details;
	}

	/**
	 * Sets the customer shipment period narrative.
	 * 
	 * @param narrative_shipment_period
	 *            the customer shipment period narrative
	 */
	public void setNarrative_shipment_period(
			final MasterNarrative narrative_shipment_period) {
		this.narrative_shipment_period = narrative_shipment_period;
	}

	/**
	 * Sets the customer presentation instructions narrative.
	 * 
	 * @param narrative_presentation_instructions
	 *            the customer presentation instructions narrative
	 */
	public void setNarrative_presentation_instructions(
			final MasterNarrative narrative_presentation_instructions) {
		this.narrative_presentation_instructions = narrative_presentation_instructions;
	}

	/**
	 * Sets the customer undertaking terms and conditions narrative.
	 * 
	 * @param narrative_undertaking_terms_and_conditions
	 *            the customer undertaking terms and conditions narrative
	 */
	public void setNarrative_undertaking_terms_and_conditions_cu(
			final MasterNarrative narrative_undertaking_terms_and_conditions) {
		this.narrative_undertaking_terms_and_conditions_cu = narrative_undertaking_terms_and_conditions;
	}

	/**
	 * Sets the customer additional amount cu narrative.
	 * 
	 * @param narrative_additional_amount_cu
	 *            the customer additional amount cu narrative
	 */
	public void setNarrative_additional_amount_cu(
			final MasterNarrative narrative_additional_amount_cu) {
		this.narrative_additional_amount_cu = narrative_additional_amount_cu;
	}

	/**
	 * Sets the customer text of standby letter of credit narrative.
	 * 
	 * @param narrative_text_undertaking
	 *            the customer text of standby letter of credit narrative
	 */
	public void setNarrative_text_undertaking(
			final MasterNarrative narrative_text_undertaking) {
		this.narrative_text_undertaking = narrative_text_undertaking;
	}

	/**
	 * Sets the customer underlying transaction details cu narrative.
	 * 
	 * @param narrative_underlying_transaction_details_cu
	 *            the customer underlying transaction details cu narrative
	 */
	public void setNarrative_underlying_transaction_details_cu(
			final MasterNarrative narrative_underlying_transaction_details_cu) {
		this.narrative_underlying_transaction_details_cu = narrative_underlying_transaction_details_cu;
	}

	/**
	 * Sets the customer transfer conditions cu narrative.
	 * 
	 * @param narrative_transfer_conditions_cu
	 *            the customer transfer conditions cu narrative
	 */
	public void setNarrative_transfer_conditions_cu(
			final MasterNarrative narrative_transfer_conditions_cu) {
		this.narrative_transfer_conditions_cu = narrative_transfer_conditions_cu;
	}

	/**
	 * Sets the customer presentation instructions cu narrative.
	 * 
	 * @param narrative_presentation_instructions_cu
	 *            the customer presentation instructions cu narrative
	 */
	public void setNarrative_presentation_instructions_cu(
			final MasterNarrative narrative_presentation_instructions_cu) {
		this.narrative_presentation_instructions_cu = narrative_presentation_instructions_cu;
	}

	/**
	 * Sets the customer contact details narrative.
	 * 
	 * @param customer_contact_details
	 *            the customer contact details narrative
	 */
	public void setCustomer_contact_details(
			final MasterNarrative customer_contact_details) {
		this.customer_contact_details = customer_contact_details;
	}

	/**
	 * Sets the advising bank for advising thru.
	 * 
	 * @param newAdvisethru_bank
	 *            the advising bank
	 */
	public void setAdvisethru_bank(final MasterBank newAdvisethru_bank) {
		this.advisethru_bank = newAdvisethru_bank;
	}

	/**
	 * Gets the customer cancellation narrative updated at undertaking.
	 * 
	 * @return the customer cancellation narrative updated at undertaking
	 */
	public MasterNarrative getNarrative_cancellation_cu() {
		return narrative_cancellation_cu;
	}

	/**
	 * Sets the customer cancellation narrative updated at undertaking.
	 * 
	 * @param narrative_cancellation_cu
	 *            the customer cancellation narrative updated at undertaking
	 */
	public void setNarrative_cancellation_cu(
			MasterNarrative narrative_cancellation_cu) {
		this.narrative_cancellation_cu = narrative_cancellation_cu;
	}

	/**
	 * @param free_format_text
	 *            the free format text to set
	 */
	public void setFree_format_text(final MasterNarrative free_format_text) {
		this.free_format_text = free_format_text;
	}

	/**
	 * Returns the XML representation of <code>this</code>.
	 * <p>
	 * 
	 * @param language
	 *            the language to use
	 * @return the XML representation of <code>this</code>
	 * 
	 * @see com.oblatro.portal.product.util.MasterProductFile#toXML(String)
	 */
	@Override
	public String toXML(final String language) {
		// Builds the export document with root element bg_tnx_record. XSL FO, the PDF document,
		// return comments and the SWIFT narratives are not written.
		final StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<bg_tnx_record>");
		xmlString.append(this.issuedUndertaking.toXML(language));
		xmlString.append("<recipient_bank>").append(this.recipient_bank.toXML(language))
				.append("</recipient_bank>");
		xmlString.append("<issuing_bank>").append(this.issuing_bank.toXML(language))
				.append("</issuing_bank>");
		xmlString.append("<confirming_bank>").append(this.confirming_bank.toXML(language))
				.append("</confirming_bank>");
		xmlString.append("<advising_bank>").append(this.advising_bank.toXML(language))
				.append("</advising_bank>");
		xmlString.append("<advisethru_bank>").append(this.advisethru_bank.toXML(language))
				.append("</advisethru_bank>");
		xmlString.append("<processing_bank>").append(this.processing_bank.toXML(language))
				.append("</processing_bank>");
		xmlString.append("<cu_recipient_bank>").append(this.cu_recipient_bank.toXML(language))
				.append("</cu_recipient_bank>");
		xmlString.append("<credit_available_with_bank>").append(this.credit_available_with_bank.toXML(language))
				.append("</credit_available_with_bank>");
		xmlString.append("<requested_confirmation_party>").append(this.requested_confirmation_party.toXML(language))
				.append("</requested_confirmation_party>");
		xmlString.append("<cu_credit_available_with_bank>").append(this.cu_credit_available_with_bank.toXML(language))
		                 .append("</cu_credit_available_with_bank>");
		// The local advise-through bank appears in the XML only when Swift 2023 support is
		// enabled. Otherwise the element is omitted entirely.
		if(DefaultResourceProvider.isSwift2023Enabled()){
		xmlString.append("<advisethru_bank_local>").append(this.advisethru_bank_local.toXML(language))
		                 .append("</advisethru_bank_local>");
		}
		// The wrapper element is always written, even when there are no licenses. Each license
		// uses its exported XML form, which takes no language.
		xmlString.append("<linked_licenses>");
		final Iterator<MasterProductLicenseLink> ite = getListOfLicenses().iterator();
		while (ite.hasNext()) {
			xmlString.append("<license>");
			xmlString.append(ite.next().toExportedXML());
			xmlString.append("</license>");
		}
		xmlString.append("</linked_licenses>");
		// Limit Details
		xmlString.append("<limit_details>").append(this.limit_details.toXML(language))
				.append("</limit_details>");
		// Additional Instructions
		xmlString.append("<narrative_additional_instructions>")
				.append(this.narrative_additional_instructions.toXML(language))
				.append("</narrative_additional_instructions>");

		// Customer Defined Narratives
		xmlString.append("<narrative_additional_amount>")
				.append(this.narrative_additional_amount.toXML(language))
				.append("</narrative_additional_amount>");
		xmlString.append("<narrative_cancellation>")
				.append(this.narrative_cancellation.toXML(language))
				.append("</narrative_cancellation>");
		xmlString.append("<narrative_transfer_conditions>")
				.append(this.narrative_transfer_conditions.toXML(language))
				.append("</narrative_transfer_conditions>");
		xmlString
				.append("<narrative_underlying_transaction_details>")
				.append(this.narrative_underlying_transaction_details.toXML(language))
				.append("</narrative_underlying_transaction_details>");
		xmlString.append("<narrative_shipment_period>")
				.append(this.narrative_shipment_period.toXML(language))
				.append("</narrative_shipment_period>");
		xmlString
				.append("<narrative_presentation_instructions>")
				.append(this.narrative_presentation_instructions.toXML(language))
				.append("</narrative_presentation_instructions>");
		xmlString
				.append("<narrative_undertaking_terms_and_conditions_cu>")
				.append(this.narrative_undertaking_terms_and_conditions_cu
						.toXML(language))
				.append("</narrative_undertaking_terms_and_conditions_cu>");
		xmlString
				.append("<narrative_additional_amount_cu>")
				.append(this.narrative_additional_amount_cu.toXML(language))
				.append("</narrative_additional_amount_cu>");
		xmlString
				.append("<narrative_text_undertaking>")
				.append(this.narrative_text_undertaking.toXML(language))
				.append("</narrative_text_undertaking>");
		xmlString
				.append("<narrative_underlying_transaction_details_cu>")
				.append(this.narrative_underlying_transaction_details_cu.toXML(language))
				.append("</narrative_underlying_transaction_details_cu>");
		xmlString
				.append("<narrative_transfer_conditions_cu>")
				.append(this.narrative_transfer_conditions_cu.toXML(language))
				.append("</narrative_transfer_conditions_cu>");
		xmlString
				.append("<narrative_presentation_instructions_cu>")
				.append(this.narrative_presentation_instructions_cu.toXML(language))
				.append("</narrative_presentation_instructions_cu>");
		xmlString
		        .append("<narrative_cancellation_cu>")
		        .append(this.narrative_cancellation_cu.toXML(language))
		        .append("</narrative_cancellation_cu>");
		xmlString
				.append("<customer_contact_details>")
				.append(this.customer_contact_details.toXML(language))
				.append("</customer_contact_details>");
		xmlString
				.append("<free_format_text>")
				.append(this.free_format_text.toXML(language))
				.append("</free_format_text>");

		xmlString.append("<amd_details>")
				.append(this.amd_details.toXML(language))
				.append("</amd_details>");

		xmlString.append("<amd_details_cu>")
				.append(this.amd_details_cu.toXML(language))
				.append("</amd_details_cu>");

		xmlString.append("<bo_comment>").append(this.bo_comment.toXML(language))
				.append("</bo_comment>");

		xmlString.append("<cu_beneficiary>")
				.append(this.cu_beneficiary.toXML(language))
				.append("</cu_beneficiary>");
		xmlString.append("<cu_contact>")
				.append(this.cu_contact.toXML(language))
				.append("</cu_contact>");

		// Both variation lists use variation_line_item for their entries. Only the wrapper
		// element, variation or cu_variation, tells them apart.
		xmlString.append("<variation>");
		Iterator<MasterVariation> ite1 = getVariationList().iterator();
		while (ite1.hasNext()) {
			xmlString.append("<variation_line_item>");
			xmlString.append(ite1.next().toXML(language));
			xmlString.append("</variation_line_item>");
		}
		xmlString.append("</variation>");
		xmlString.append("<cu_variation>");
		Iterator<MasterVariation> ite2 = getCuVariationList().iterator();
		while (ite2.hasNext()) {
			xmlString.append("<variation_line_item>");
			xmlString.append(ite2.next().toXML(language));
			xmlString.append("</variation_line_item>");
		}
		xmlString.append("</cu_variation>");

		// Charges, presentation fields and cross references are appended after all other parts,
		// just before the closing root tag.
		xmlString.append(toXMLCharges(language));

		xmlString.append(getPresentationFields().toXML(language));

		xmlString.append(toXMLCrossReferences(language));

		xmlString.append("</bg_tnx_record>");
		return xmlString.toString();
	}
	/**
	 * @return the bo_comment
	 */
	public MasterNarrative getBo_comment() {
		return this.bo_comment;
	}

	/**
	 * @param bo_comment
	 *            the bo_comment to set
	 */
	public void setBo_comment(final MasterNarrative bo_comment) {
		this.bo_comment = bo_comment;
	}

	/**
	 * @return the return_comments
	 */
	public MasterNarrative getReturn_comments() {
		return return_comments;
	}

	/**
	 * @param return_comments
	 *            the return_comments to set
	 */
	public void setReturn_comments(final MasterNarrative return_comments) {
		this.return_comments = return_comments;
	}

	/**
	 * @return the amendment details
	 */
	public MasterNarrative getAmd_details() {
		return amd_details;
	}

	/**
	 * @param amd_details
	 *            the amendment details to set
	 */
	public void setAmd_details(MasterNarrative amd_details) {
		this.amd_details = amd_details;
	}

	/**
	 * @return the amendment details CU
	 */
	public MasterNarrative getAmd_details_cu() {
		return amd_details_cu;
	}

	/**
	 * @param amd_details_cu
	 *            the amendment details CU to set
	 */
	public void setAmd_details_cu(MasterNarrative amd_details_cu) {
		this.amd_details_cu = amd_details_cu;
	}

	/**
	 * 
	 * @return the credit available with bank
	 */
	public MasterBank getCredit_available_with_bank() {
		return credit_available_with_bank;
	}

	/**
	 * @param credit_available_with_bank the credit available with bank to set
	 */
	public void setCredit_available_with_bank(
			MasterBank credit_available_with_bank) {
		this.credit_available_with_bank = credit_available_with_bank;
	}
	/**
	 * 
	 * @return the Credit Available With Bank (Undertaking Level)
	 */
  public MasterBank getCu_credit_available_with_bank()
  {
    return cu_credit_available_with_bank;
  }

  /**
   * @param cu_credit_available_with_bank
   *          the Credit Available With Bank (Undertaking Level) to set
   */
  public void setCu_credit_available_with_bank(MasterBank cu_credit_available_with_bank)
  {
    this.cu_credit_available_with_bank = cu_credit_available_with_bank;
  }

  /**
   * 
   * @return Advise Thru Bank Local.
   */
  public MasterBank getAdvisethru_bank_local()
  {
    return advisethru_bank_local;
  }

  /**
   * @param advisethru_bank_local
   *          the Advise Thru Bank Local to set
   */
  public void setAdvisethru_bank_local(MasterBank advisethru_bank_local)
  {
    this.advisethru_bank_local = advisethru_bank_local;
  }

	/**
	 * Save the BG as a new one using batch specific statements.
	 * 
	 * @param con
	 *            the con
	 * @param psMap
	 *            the ps map
	 * 
	 * @exception GTPException
	 *                Base Exception for Product.
	 * @see com.oblatro.portal.product.util.MasterProductFile#saveBatch(java.sql.Connection, java.util.Map)
	 */
	@Override
	public void saveBatch(final Connection con, final Map<String, PreparedStatement> psMap)
			throws GTPException {
		// The batch path writes a narrower set of parts than save(). It has no limit, CU banks,
		// advisethru_bank_local, CU narratives, CU parties, amd_details_cu, licenses or
		// variations. It adds the six SWIFT narratives, which save() and delete() never write.
		this.issuedUndertaking.saveIntoBatch(con, psMap);
		this.recipient_bank.saveIntoBatch(con, psMap);
		this.issuing_bank.saveIntoBatch(con, psMap);
		this.confirming_bank.saveIntoBatch(con, psMap);
		this.advising_bank.saveIntoBatch(con, psMap);
		this.processing_bank.saveIntoBatch(con, psMap);
		this.advisethru_bank.saveIntoBatch(con, psMap);
		this.credit_available_with_bank.saveIntoBatch(con, psMap);
		this.requested_confirmation_party.saveIntoBatch(con, psMap);
		this.narrative_additional_instructions.saveIntoBatch(con, psMap);
		this.narrative_additional_amount.saveIntoBatch(con, psMap);
		this.narrative_cancellation.saveIntoBatch(con, psMap);
		this.narrative_transfer_conditions.saveIntoBatch(con, psMap);
		this.narrative_underlying_transaction_details.saveIntoBatch(con,
				psMap);
		this.narrative_shipment_period.saveIntoBatch(con, psMap);
		this.narrative_presentation_instructions.saveIntoBatch(con, psMap);
		this.narrative_text_undertaking.saveIntoBatch(con, psMap);
		this.customer_contact_details.saveIntoBatch(con, psMap);
		this.bo_comment.saveIntoBatch(con, psMap);
		this.free_format_text.saveIntoBatch(con, psMap);
		this.amd_details.saveIntoBatch(con, psMap);
		this.bg_document.saveIntoBatch(con, psMap);
		this.xsl_fo.saveIntoBatch(con, psMap);
		this.return_comments.saveIntoBatch(con, psMap);
		
		this.narrative_charges.saveIntoBatch(con, psMap);
		this.narrative_sender_to_receiver.saveIntoBatch(con, psMap);
		this.narrative_full_details.saveIntoBatch(con, psMap);
		this.narrative_amend_charges_other.saveIntoBatch(con, psMap);
		this.narrative_delivery_to.saveIntoBatch(con, psMap);
		this.narrative_special_recvbank.saveIntoBatch(con, psMap);

		// The charge delete is queued before the current charges' inserts. Executing the
		// statements in queue order replaces the stored charges instead of adding to them.
		deletePreviousCharges(con, psMap);
		final Iterator<MasterCharge> ite = getListOfCharges().iterator();
		while (ite.hasNext()) {
			final MasterCharge tmpCharge = ite.next();
			tmpCharge.saveIntoBatch(con, psMap);
		}
		// Cross references follow the same pattern: the delete and unlink of the old links are
		// queued before the current links are added.
		deletePreviousCrossReferences(con, psMap);
		final Iterator<MasterCrossReference> ite1 = this.getCrossReferences().iterator();
		while (ite1.hasNext()) {
			final MasterCrossReference reference = ite1.next();
			reference.saveIntoBatch(con, psMap);
		}
	}
	/**
	 * Adds the deletion of the previous charges to the batch.
	 * 
	 * @param con
	 *            the connection
	 * @param psMap
	 *            the prepared statements map
	 * @throws GTPException
	 *             if the statement cannot be prepared or added
	 */
	public void deletePreviousCharges(final Connection con, final Map<String, PreparedStatement> psMap)
			throws GTPException {
		try {
			// The statement is looked up in psMap by its SQL text. Nothing is executed here; one
			// batch entry per call is only added.
			final PreparedStatement preparedStmt = BulkObject
					.getPreparedStatementFromMap(con, psMap,
							MIG_SQL_DELETE_PREVIOUS_CHARGES);
			// Binds this file's ref id, so the entry deletes all charge rows of the reference, not
			// just the charges in the current list.
			preparedStmt.setString(1, getRef_id().getValue());
			preparedStmt.addBatch();
		} catch (Exception e) {
			LOG.error("Error while deleting Previous charges");
			// Any failure while preparing, binding or queuing is logged and wrapped, so callers
			// see only GTPException.
			throw new GTPException("Error while deleting Previous charges",e);
		}
	}
	/**
	 * Adds the deletion and unlinking of the previous cross references to the batch.
	 * 
	 * @param con
	 *            the connection
	 * @param psMap
	 *            the prepared statements map
	 * @throws GTPException
	 *             if the statements cannot be prepared or added
	 */
	public void deletePreviousCrossReferences(final Connection con,
			final Map<String, PreparedStatement> psMap) throws GTPException {
		PreparedStatement preparedStmt = null;
		try {
			// Removes every link in which this file is either the parent (ref_id, product_code) or
			// the child (child_ref_id, child_product_code). Links with type code "01" or "02" are
			// left in place.
			preparedStmt = BulkObject.getPreparedStatementFromMap(con, psMap,
					MIG_SQL_DELETE_PRODUCT_CROSS_REFERENCE);
			preparedStmt.setString(1, getRef_id().getValue());
			preparedStmt.setString(2, getProduct_code().getValue());
			preparedStmt.setString(3, getRef_id().getValue());
			preparedStmt.setString(4, getProduct_code().getValue());
			preparedStmt.addBatch();

			// Links of type "01" are kept but their CHILD_REF_ID is cleared. Links of type "02"
			// are touched by neither statement. Both statements bind the four parameters in the
			// same order: ref id, product code, ref id, product code.
			preparedStmt = BulkObject.getPreparedStatementFromMap(con, psMap,
					MIG_SQL_UPDATE_PRODUCT_CROSS_REFERENCE);
			preparedStmt.setString(1, getRef_id().getValue());
			preparedStmt.setString(2, getProduct_code().getValue());
			preparedStmt.setString(3, getRef_id().getValue());
			preparedStmt.setString(4, getProduct_code().getValue());
			preparedStmt.addBatch();
		} catch (Exception e) {
			// Failures from either statement are wrapped the same way. If the second statement
			// fails, the first may already be queued.
			throw new GTPException("unable to deletePreviousCrossReferences", e);
		}
	}

	// Deletes all stored variations of this reference
	public void deletePreviousVariations() throws GTPException{
		// Runs the DELETE at once on its own connection from PoolBrokerService, not on a caller's
		// connection or batch. It removes every row of this reference id from
		// GTP_PRODUCT_BG_VARIATION, covering both the undertaking-level and the CU variation
		// lists.
		Connection con = null;
		PreparedStatement preparedStmt = null;
		StringBuilder statement = null;

		// The table name is fixed, and only the ref id is bound as a parameter.
		final String tableToUpdate = "GTP_PRODUCT_BG_VARIATION";
		try {
			con = PoolBrokerService.getConnection();
			statement = new StringBuilder();
			statement.append("DELETE FROM ").append(tableToUpdate).append(" WHERE REF_ID = ?");

			preparedStmt = con.prepareStatement(statement.toString());
			preparedStmt.setString(1, getRef_id().getValue());
			preparedStmt.executeUpdate();

		} catch (Exception e) {
			throw new GTPException("unable to deletePreviousVariations", e);
		} finally {
			// Runs whether or not the update succeeded, so the connection and statement are always
			// released. The failure still reaches the caller as a GTPException.
			Utils.closeResources(con, preparedStmt);
		}
	}
}
