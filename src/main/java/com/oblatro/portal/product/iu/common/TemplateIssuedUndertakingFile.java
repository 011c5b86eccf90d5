/*
 * Holds an issued-undertaking template as one main record plus child bank, narrative and party
 * detail objects, and moves them between a bulk document, the database and XML. The bulk
 * constructor parses the document, takes the first undertaking object, and routes each child to a
 * field by its role or type code after stamping it with the undertaking's branch, template and
 * product keys. retrieveFileFromTemplate loads the children by the same codes, save copies the
 * template id and company id onto banks and narratives before writing everything, and delete
 * removes each child's previous rows. Each of those three methods ends by calling the superclass
 * version. toXML wraps the main record, the banks, four narrative texts and the two party details
 * in one root element.
 */
package com.oblatro.portal.product.iu.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.TemplateBank;
import com.oblatro.portal.product.common.TemplateNarrative;
import com.oblatro.portal.product.common.TemplatePartyDetails;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A TemplateFile whose product code is "BG", with one field for each bank role, narrative type and
 * party detail type it can store.
 */
public class TemplateIssuedUndertakingFile extends TemplateFile {
	// Business Object
	private TemplateIssuedUndertaking issuedUndertaking = new TemplateIssuedUndertaking();

	/**
	 * Each bank starts as an empty TemplateBank, so save, delete, retrieval and toXML can call it
	 * without a null check until a setter replaces it; the bulk constructor swaps in a parsed bank
	 * only when a bank with the matching role code is present.
	 */
	private TemplateBank recipient_bank = new TemplateBank();
	private TemplateBank issuing_bank = new TemplateBank();
	private TemplateBank confirming_bank = new TemplateBank();
	private TemplateBank advising_bank = new TemplateBank();
	private TemplateBank processing_bank = new TemplateBank();
	private TemplateBank credit_available_with_bank = new TemplateBank();
	private TemplateBank cu_credit_available_with_bank = new TemplateBank();
	private TemplateBank advisethru_bank_local = new TemplateBank();
	private TemplateBank advisethru_bank = new TemplateBank();
	private TemplateBank cu_recipient_bank = new TemplateBank();
	

	/**
	 * Narratives follow the same rule as the banks: an empty default that the bulk constructor
	 * replaces only when a narrative with the matching type code is found.
	 */
	private TemplateNarrative narrative_additional_instructions = new TemplateNarrative();
	private TemplateNarrative narrative_cancellation = new TemplateNarrative();
	private TemplateNarrative narrative_transfer_conditions = new TemplateNarrative();
	private TemplateNarrative narrative_transfer_conditions_cu = new TemplateNarrative();
	private TemplateNarrative narrative_cancellation_cu = new TemplateNarrative();
	private TemplateNarrative customer_contact_details = new TemplateNarrative();
	private TemplateNarrative narrative_additional_amount = new TemplateNarrative();
	private TemplateNarrative narrative_text_undertaking = new TemplateNarrative();
	private TemplateNarrative narrative_underlying_transaction_details = new TemplateNarrative();
	private TemplateNarrative narrative_shipment_period = new TemplateNarrative();
	private TemplateNarrative narrative_presentation_instructions = new TemplateNarrative();
	private TemplateNarrative free_format_text = new TemplateNarrative();
	private TemplateNarrative narrative_additional_amount_cu = new TemplateNarrative();
	private TemplateNarrative narrative_undertaking_terms_and_conditions_cu = new TemplateNarrative();
	private TemplateNarrative narrative_presentation_instructions_cu = new TemplateNarrative();
	private TemplateNarrative narrative_underlying_transaction_details_cu = new TemplateNarrative();

	/**
	 * Party details use type codes of their own: "05" for cu_beneficiary and "06" for cu_contact,
	 * in both the bulk constructor and retrieval.
	 */
	private TemplatePartyDetails cu_beneficiary = new TemplatePartyDetails();
	private TemplatePartyDetails cu_contact = new TemplatePartyDetails();

	/**
	 * Constructor
	 */
	public TemplateIssuedUndertakingFile() {
		// The superclass is built first so that getProduct_code() returns an existing field for
		// the next line to set.
		super();

		// Every instance starts with product code "BG", including those built from a bulk, which
		// run this constructor first.
		this.getProduct_code().setValue("BG");
	}

	/**
	 * Constructor
	 */
	public TemplateIssuedUndertakingFile(String bulk, String companyType, String language) throws GTPException {
		// Runs the no-argument constructor first, so every field holds its empty default before
		// the parsed objects replace some of them.
		this();

		// Retrieve the list of objects from the bulk.
		Map bulkObjects;
		try {
			// The parser applies the template-save stylesheet to the bulk and returns a map from
			// fully qualified class names to lists of parsed objects; each of those lists is read
			// below.
			bulkObjects = GTPDocumentParser.getBulkObjects(bulk, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_IU_TEMPLATE_SAVE_URL), language);
		} catch (IOException ioe) {
			// The only checked failure from parsing or loading the stylesheet resource is wrapped,
			// so callers deal with GTPException alone.
			throw new GTPException(ioe);
		}

		// Retrieve the TemplateIssuedUndertaking
		List bgSet = (List) bulkObjects.get("com.oblatro.portal.product.iu.common.TemplateIssuedUndertaking");
		// With no undertaking in the bulk, the default empty undertaking stays, and the children
		// below are stamped with its empty keys.
		if (bgSet != null) {
			// Only the first undertaking in the list is used; any further ones are ignored.
			this.issuedUndertaking = (TemplateIssuedUndertaking) bgSet.iterator().next();
		}

		// Sets the product code again after parsing, to the same "BG" value the no-argument
		// constructor gave it.
		this.getProduct_code().setValue("BG");

		// The banks
		List bankSet = (List) bulkObjects.get("com.oblatro.portal.product.common.TemplateBank");
		if (bankSet == null) {
			// A missing entry becomes an empty list, so the loop below runs zero times and every
			// bank keeps its default.
			bankSet = Collections.EMPTY_LIST;
		}
		// A bulk without any TemplateBank entry is treated as an empty list here, and so are the
		// narrative and party detail lists below.
		Iterator iteratorBank = bankSet.iterator();
		// The loop counts with size() and advances the iterator once per pass, so it reads each
		// bank exactly once.
		for (int i = 0; i < bankSet.size(); i++) {
			TemplateBank tmpBank = new TemplateBank();
			tmpBank = (TemplateBank) iteratorBank.next();

			// Copies the undertaking's branch, template id, product and sub-product codes onto the
			// bank so it is keyed to the same template as its parent.
			tmpBank.setBrch_code(this.issuedUndertaking.getBrch_code());
			tmpBank.setTemplate_id(this.issuedUndertaking.getTemplate_id());
			tmpBank.setProduct_code(this.issuedUndertaking.getProduct_code());
			tmpBank.setSub_product_code(this.issuedUndertaking.getSub_product_code());
			// The role code picks the field. The codes here must match those passed in
			// retrieveFileFromTemplate, and "09" must match getMain_bank_role_code. A code not
			// listed is dropped. If two banks share a code, the later one wins: banks with "02"
			// then "02" leave the second as advising_bank.
			if ("01".equals(tmpBank.getRole_code().getValue())) {// Issuing Bank
				this.issuing_bank = tmpBank;
			} else if ("10".equals(tmpBank.getRole_code().getValue())) {// Confirming Bank
				this.confirming_bank = tmpBank;
			} else if ("02".equals(tmpBank.getRole_code().getValue())) {// Advising Bank
				this.advising_bank = tmpBank;
			} else if ("09".equals(tmpBank.getRole_code().getValue())) {// Recipient Bank = Main bank
				this.recipient_bank = tmpBank;
			}else if ("16".equals(tmpBank.getRole_code().getValue())) {// Processing Bank
				this.processing_bank = tmpBank;
			}else if ("20".equals(tmpBank.getRole_code().getValue())) {// Counter-undertaking Recipient Bank
				this.cu_recipient_bank = tmpBank;
			}else if ("03".equals(tmpBank.getRole_code().getValue())) {// Advthru Bank
				this.advisethru_bank = tmpBank;
			}
			else if ("04".equals(tmpBank.getRole_code().getValue())) {
				this.credit_available_with_bank = tmpBank;
			}
			else if ("21".equals(tmpBank.getRole_code().getValue())) {
				this.cu_credit_available_with_bank = tmpBank;
			}
		}

		// The narratives
		List narrativeSet = (List) bulkObjects.get("com.oblatro.portal.product.common.TemplateNarrative");
		if (narrativeSet == null) {
			narrativeSet = Collections.EMPTY_LIST;
		}
		Iterator iNarrative = narrativeSet.iterator();
		TemplateNarrative tmpNarrative = null;
		// Unlike the bank loop, this one checks hasNext(), so it stops when the iterator runs out.
		while (iNarrative.hasNext()) {
			tmpNarrative = (TemplateNarrative) iNarrative.next();

			// Each narrative gets the same branch, template id, product and sub-product stamping
			// as the banks.
			tmpNarrative.setBrch_code(this.issuedUndertaking.getBrch_code());
			tmpNarrative.setTemplate_id(this.issuedUndertaking.getTemplate_id());
			tmpNarrative.setProduct_code(this.issuedUndertaking.getProduct_code());
			tmpNarrative.setSub_product_code(this.issuedUndertaking.getSub_product_code());

			// Narratives
			if ("03".equals(tmpNarrative.getType_code().getValue())) {
				// Each type code below sends the narrative to one field, using the codes passed to
				// retrieveNarrativeFromTemplate. An unlisted code is dropped, and for a repeated
				// code the last narrative read wins.
				this.narrative_additional_instructions = tmpNarrative;
			}else if ("47".equals(tmpNarrative.getType_code().getValue())) {
				this.narrative_cancellation = tmpNarrative;
			}
			else if ("48".equals(tmpNarrative.getType_code().getValue())) {
				this.narrative_transfer_conditions = tmpNarrative;
			}
			else if ("56".equals(tmpNarrative.getType_code().getValue())) {
				this.narrative_transfer_conditions_cu = tmpNarrative;
			}
			else if ("59".equals(tmpNarrative.getType_code().getValue())) {
				this.narrative_cancellation_cu = tmpNarrative;
			}
			else if ("61".equals(tmpNarrative.getType_code().getValue())) {
				this.customer_contact_details = tmpNarrative;
			}
			else if ("05".equals(tmpNarrative.getType_code().getValue())) {
				this.narrative_additional_amount = tmpNarrative;
			}
			else if ("54".equals(tmpNarrative.getType_code().getValue())) {
				this.narrative_text_undertaking = tmpNarrative;
			}
			else if ("49".equals(tmpNarrative.getType_code().getValue())) {
				this.narrative_underlying_transaction_details = tmpNarrative;
			}
			else if ("08".equals(tmpNarrative.getType_code().getValue())) {
				this.narrative_shipment_period = tmpNarrative;
			}
			else if ("50".equals(tmpNarrative.getType_code().getValue())) {
				this.narrative_presentation_instructions = tmpNarrative;
			}
			else if ("12".equals(tmpNarrative.getType_code().getValue())) {
				this.free_format_text = tmpNarrative;
			}
			else if ("53".equals(tmpNarrative.getType_code().getValue())) {
				this.narrative_additional_amount_cu = tmpNarrative;
			}
			else if ("51".equals(tmpNarrative.getType_code().getValue())) {
				this.narrative_undertaking_terms_and_conditions_cu = tmpNarrative;
			}
			else if ("58".equals(tmpNarrative.getType_code().getValue())) {
				this.narrative_presentation_instructions_cu = tmpNarrative;
			}
			else if ("55".equals(tmpNarrative.getType_code().getValue())) {
				this.narrative_underlying_transaction_details_cu = tmpNarrative;
			}
		}

		// The Party details
		List partyDetailsSet = (List) bulkObjects.get("com.oblatro.portal.product.common.TemplatePartyDetails");
		if (partyDetailsSet == null) {
			partyDetailsSet = Collections.EMPTY_LIST;
		}
		Iterator iteratorPartyDetails = partyDetailsSet.iterator();
		// The loop reads each party detail once, counting by size and advancing the iterator on
		// each pass.
		for (int i = 0; i < partyDetailsSet.size(); i++) {
			TemplatePartyDetails tmpPartyDetails = new TemplatePartyDetails();
			tmpPartyDetails = (TemplatePartyDetails) iteratorPartyDetails.next();

			// Each party detail gets the same branch, template id, product and sub-product
			// stamping as the banks and narratives.
			tmpPartyDetails.setBrch_code(this.issuedUndertaking.getBrch_code());
			tmpPartyDetails.setTemplate_id(this.issuedUndertaking.getTemplate_id());
			tmpPartyDetails.setProduct_code(this.issuedUndertaking.getProduct_code());
			tmpPartyDetails.setSub_product_code(this.issuedUndertaking.getSub_product_code());

			// Only "05" and "06" are kept; any other party type is dropped, and for a repeated
			// code the later entry wins.
			if ("05".equals(tmpPartyDetails.getType_code().getValue())) {
				this.cu_beneficiary = tmpPartyDetails;
			}else if ("06".equals(tmpPartyDetails.getType_code().getValue())) {
				this.cu_contact = tmpPartyDetails;
			}
		}
	}

	/**
	 * @see FileBase#accept(FileVisitor)
	 */
	@Override
	public void accept(FileVisitor visitor) {
		// Not required for this class
	}

	/**
	 * Delete the File from DB
	 */
	@Override
	public void delete() throws GTPException {
		// The main record is cleared first, then every bank, every narrative and both party
		// details, all through each object's deletePrevious().
		getIssuedUndertaking().deletePrevious();

		// The bank list here, the one in retrieve and save, and the role codes in the bulk
		// constructor cover the same nine banks, so a new bank role has to be added to all of
		// them.
		getRecipient_bank().deletePrevious();
		getIssuing_bank().deletePrevious();
		getConfirming_bank().deletePrevious();
		getAdvising_bank().deletePrevious();
		getProcessing_bank().deletePrevious();
		getCu_recipient_bank().deletePrevious();
		getAdvisethru_bank().deletePrevious();
		getCredit_available_with_bank().deletePrevious();
		getCu_credit_available_with_bank().deletePrevious();

		getNarrative_additional_instructions().deletePrevious();
		getNarrative_cancellation().deletePrevious();
		getNarrative_transfer_conditions().deletePrevious();
		getNarrative_cancellation_cu().deletePrevious();
		getNarrative_transfer_conditions_cu().deletePrevious();
		getCustomer_contact_details().deletePrevious();
		getNarrative_additional_amount().deletePrevious();
		getNarrative_text_undertaking().deletePrevious();
		getNarrative_underlying_transaction_details().deletePrevious();
		getNarrative_shipment_period().deletePrevious();
		getNarrative_presentation_instructions().deletePrevious();
		getFree_format_text().deletePrevious();
		getNarrative_additional_amount_cu().deletePrevious();
		getNarrative_undertaking_terms_and_conditions_cu().deletePrevious();
		getNarrative_presentation_instructions_cu().deletePrevious();
		getNarrative_underlying_transaction_details_cu().deletePrevious();

		getCu_beneficiary().deletePrevious();
		getCu_contact().deletePrevious();

		// The superclass delete runs only after every child call has returned; a GTPException from
		// any earlier call stops it from running.
		super.delete();
	}

	/**
	 * @see FileBase#fillFromTnx(TransactionProductFile)
	 */
	@Override
	public void fillFromTnx(TransactionProductFile tnxFile) {
		// Not required for standard template.
	}

	/**
	 * @return Returns the advising_bank.
	 */
	public TemplateBank getAdvising_bank() {
		return advising_bank;
	}

	/**
	 * Give access to the IssuedUndertaking
	 * 
	 * @return the IssuedUndertaking object
	 */
	public TemplateIssuedUndertaking getIssuedUndertaking() {
		return issuedUndertaking;
	}

	/**
	 * @return Returns the confirming_bank.
	 */
	public TemplateBank getConfirming_bank() {
		return confirming_bank;
	}

	/**
	 * @return Returns the issuing_bank.
	 */
	public TemplateBank getIssuing_bank() {
		return issuing_bank;
	}

	/**
	 * @see TemplateFile#getMain_bank()
	 */
	@Override
	public TemplateBank getMain_bank() {
		// The main bank is the recipient bank, so reading or writing the main bank changes the
		// recipient_bank field.
		return getRecipient_bank();
	}

	/**
	 * @see TemplateFile#getMain_bank_role_code()
	 */
	@Override
	public String getMain_bank_role_code() {
		// Must equal the role code used for recipient_bank in the bulk constructor and in
		// retrieveFileFromTemplate.
		return "09";
	}

	/**
	 * @return Returns the narrative_additional_instructions.
	 */
	public TemplateNarrative getNarrative_additional_instructions() {
		return narrative_additional_instructions;
	}

	public TemplateBank getProcessing_bank() {
		return processing_bank;
	}

	/**
	 * @return Returns the recipient_bank.
	 */
	public TemplateBank getRecipient_bank() {
		return recipient_bank;
	}

	public TemplateNarrative getNarrative_cancellation() {
		return narrative_cancellation;
	}

	public TemplateNarrative getNarrative_transfer_conditions() {
		return narrative_transfer_conditions;
	}

	public TemplateNarrative getNarrative_transfer_conditions_cu() {
		return narrative_transfer_conditions_cu;
	}

	public TemplateNarrative getNarrative_cancellation_cu() {
		return narrative_cancellation_cu;
	}

	public TemplateNarrative getCustomer_contact_details() {
		return customer_contact_details;
	}

	public TemplateNarrative getNarrative_additional_amount() {
		return narrative_additional_amount;
	}

	public TemplateNarrative getNarrative_text_undertaking() {
		return narrative_text_undertaking;
	}

	public TemplateNarrative getNarrative_underlying_transaction_details() {
		return narrative_underlying_transaction_details;
	}

	public TemplateNarrative getNarrative_shipment_period() {
		return narrative_shipment_period;
	}

	public TemplateNarrative getNarrative_presentation_instructions() {
		return narrative_presentation_instructions;
	}

	public TemplateNarrative getFree_format_text() {
		return free_format_text;
	}

	public TemplateNarrative getNarrative_additional_amount_cu() {
		return narrative_additional_amount_cu;
	}

	public TemplateNarrative getNarrative_undertaking_terms_and_conditions_cu() {
		return narrative_undertaking_terms_and_conditions_cu;
	}

	public TemplateNarrative getNarrative_presentation_instructions_cu() {
		return narrative_presentation_instructions_cu;
	}

	public TemplateNarrative getNarrative_underlying_transaction_details_cu() {
		return narrative_underlying_transaction_details_cu;
	}

	public TemplateBank getCu_recipient_bank() {
		return cu_recipient_bank;
	}

	public TemplatePartyDetails getCu_beneficiary() {
		return cu_beneficiary;
	}

	public TemplatePartyDetails getCu_contact() {
		return cu_contact;
	}

	/**
	 * @see FileBase#getTemplate()
	 */
	@Override
	public Template getTemplate() {
		// The undertaking is the template object this file exposes to callers of the TemplateFile
		// API.
		return getIssuedUndertaking();
	}

	/**
	 * Retrieve the file and associated data from DB
	 */
	@Override
	public void retrieveFileFromTemplate(String templateId, int companyId, String productCode, String subProductCode) throws GTPException {
		// First retrieve the main product
		this.issuedUndertaking.retrieveFromTemplate(templateId, companyId, productCode, subProductCode);

		// The banks
		this.recipient_bank.retrieveBankFromTemplate(templateId, companyId, "09", productCode, subProductCode);
		// Each bank is loaded for the same template, company, product and sub-product, separated
		// only by its role code, with "09" for the recipient bank loaded just above.
		this.issuing_bank.retrieveBankFromTemplate(templateId, companyId, "01", productCode, subProductCode);
		this.confirming_bank.retrieveBankFromTemplate(templateId, companyId, "10", productCode, subProductCode);
		this.advising_bank.retrieveBankFromTemplate(templateId, companyId, "02", productCode, subProductCode);
		this.processing_bank.retrieveBankFromTemplate(templateId, companyId, "16", productCode, subProductCode);
		this.advisethru_bank.retrieveBankFromTemplate(templateId, companyId, "03", productCode, subProductCode);
		this.cu_recipient_bank.retrieveBankFromTemplate(templateId, companyId, "20", productCode, subProductCode);
		this.credit_available_with_bank.retrieveBankFromTemplate(templateId, companyId, "04", productCode, subProductCode);
		this.cu_credit_available_with_bank.retrieveBankFromTemplate(templateId, companyId, "21", productCode, subProductCode);
		

		// The narratives
		this.narrative_additional_instructions.retrieveNarrativeFromTemplate(templateId, companyId, "03", productCode, subProductCode);
		// Narratives load by type code in the same way, using the same codes as the bulk
		// constructor's narrative dispatch.
		this.narrative_cancellation.retrieveNarrativeFromTemplate(templateId, companyId, "47", productCode, subProductCode);
		this.narrative_transfer_conditions.retrieveNarrativeFromTemplate(templateId, companyId, "48", productCode, subProductCode);
		this.narrative_transfer_conditions_cu.retrieveNarrativeFromTemplate(templateId, companyId, "56", productCode, subProductCode);
		this.narrative_cancellation_cu.retrieveNarrativeFromTemplate(templateId, companyId, "59", productCode, subProductCode);
		this.customer_contact_details.retrieveNarrativeFromTemplate(templateId, companyId, "61", productCode, subProductCode);
		this.narrative_additional_amount.retrieveNarrativeFromTemplate(templateId, companyId, "05", productCode, subProductCode);
		this.narrative_text_undertaking.retrieveNarrativeFromTemplate(templateId, companyId, "54", productCode, subProductCode);
		this.narrative_underlying_transaction_details.retrieveNarrativeFromTemplate(templateId, companyId, "49", productCode, subProductCode);
		this.narrative_shipment_period.retrieveNarrativeFromTemplate(templateId, companyId, "08", productCode, subProductCode);
		this.narrative_presentation_instructions.retrieveNarrativeFromTemplate(templateId, companyId, "50", productCode, subProductCode);
		this.free_format_text.retrieveNarrativeFromTemplate(templateId, companyId, "12", productCode, subProductCode);
		this.narrative_additional_amount_cu.retrieveNarrativeFromTemplate(templateId, companyId, "53", productCode, subProductCode);
		this.narrative_undertaking_terms_and_conditions_cu.retrieveNarrativeFromTemplate(templateId, companyId, "51", productCode, subProductCode);
		this.narrative_presentation_instructions_cu.retrieveNarrativeFromTemplate(templateId, companyId, "58", productCode, subProductCode);
		this.narrative_underlying_transaction_details_cu.retrieveNarrativeFromTemplate(templateId, companyId, "55", productCode, subProductCode);

		// The Party details
		this.cu_beneficiary.retrievePartyDetailsFromTemplate(templateId, companyId, "05", productCode, subProductCode);
		// The two party details load with types "05" and "06", matching the party detail dispatch
		// in the bulk constructor.
		this.cu_contact.retrievePartyDetailsFromTemplate(templateId, companyId, "06", productCode, subProductCode);

		// The superclass part is loaded last, after the undertaking and all of its children.
		super.retrieveFileFromTemplate(templateId, companyId, productCode, subProductCode);
	}

	/**
	 * Save the BO (member and this class structure) into DB
	 * 
	 * @throws GTPException
	 */
	@Override
	public void save() throws GTPException {
		// Template id and company id are read once from the undertaking and handed to each bank
		// and narrative, so the child rows share the parent's keys when written.
		StringField templateId = this.issuedUndertaking.getTemplate_id();
		IdField company_id = this.issuedUndertaking.getCompany_id();

		// Each bank receives the same pair of keys before any object is saved.
		this.recipient_bank.setTemplate_id(templateId);
		this.recipient_bank.setCompany_id(company_id);

		this.issuing_bank.setTemplate_id(templateId);
		this.issuing_bank.setCompany_id(company_id);

		this.confirming_bank.setTemplate_id(templateId);
		this.confirming_bank.setCompany_id(company_id);

		this.advising_bank.setTemplate_id(templateId);
		this.advising_bank.setCompany_id(company_id);

		this.processing_bank.setTemplate_id(templateId);
		this.processing_bank.setCompany_id(company_id);

		this.advisethru_bank.setTemplate_id(templateId);
		this.advisethru_bank.setCompany_id(company_id);

		this.cu_recipient_bank.setTemplate_id(templateId);
		this.cu_recipient_bank.setCompany_id(company_id);

		this.credit_available_with_bank.setTemplate_id(templateId);
		this.credit_available_with_bank.setCompany_id(company_id);

		this.cu_credit_available_with_bank.setTemplate_id(templateId);
		this.cu_credit_available_with_bank.setCompany_id(company_id);

		//Set the narrative
		this.narrative_additional_instructions.setTemplate_id(templateId);
		// The narratives receive the same template id and company id as the banks.
		this.narrative_additional_instructions.setCompany_id(company_id);
		this.narrative_cancellation.setTemplate_id(templateId);
		this.narrative_cancellation.setCompany_id(company_id);
		this.narrative_transfer_conditions.setTemplate_id(templateId);
		this.narrative_transfer_conditions.setCompany_id(company_id);
		this.narrative_transfer_conditions_cu.setTemplate_id(templateId);
		this.narrative_transfer_conditions_cu.setCompany_id(company_id);
		this.narrative_cancellation_cu.setTemplate_id(templateId);
		this.narrative_cancellation_cu.setCompany_id(company_id);
		this.customer_contact_details.setTemplate_id(templateId);
		this.customer_contact_details.setCompany_id(company_id);
		this.narrative_additional_amount.setTemplate_id(templateId);
		this.narrative_additional_amount.setCompany_id(company_id);
		this.narrative_text_undertaking.setTemplate_id(templateId);
		this.narrative_text_undertaking.setCompany_id(company_id);
		this.narrative_underlying_transaction_details.setTemplate_id(templateId);
		this.narrative_underlying_transaction_details.setCompany_id(company_id);
		this.narrative_shipment_period.setTemplate_id(templateId);
		this.narrative_shipment_period.setCompany_id(company_id);
		this.narrative_presentation_instructions.setTemplate_id(templateId);
		this.narrative_presentation_instructions.setCompany_id(company_id);
		this.free_format_text.setTemplate_id(templateId);
		this.free_format_text.setCompany_id(company_id);
		this.narrative_additional_amount_cu.setTemplate_id(templateId);
		this.narrative_additional_amount_cu.setCompany_id(company_id);
		this.narrative_undertaking_terms_and_conditions_cu.setTemplate_id(templateId);
		this.narrative_undertaking_terms_and_conditions_cu.setCompany_id(company_id);
		this.narrative_presentation_instructions_cu.setTemplate_id(templateId);
		this.narrative_presentation_instructions_cu.setCompany_id(company_id);
		this.narrative_underlying_transaction_details_cu.setTemplate_id(templateId);
		this.narrative_underlying_transaction_details_cu.setCompany_id(company_id);

		// Save the files
		this.issuedUndertaking.saveIntoDB();

		// Save the banks
		this.recipient_bank.saveIntoDB();
		// The banks are written after the undertaking, in the same order used by retrieval.
		this.issuing_bank.saveIntoDB();
		this.confirming_bank.saveIntoDB();
		this.advising_bank.saveIntoDB();
		this.processing_bank.saveIntoDB();
		this.advisethru_bank.saveIntoDB();
		this.cu_recipient_bank.saveIntoDB();
		this.credit_available_with_bank.saveIntoDB();
		this.cu_credit_available_with_bank.saveIntoDB();

		//Save the narratives
		this.narrative_additional_instructions.saveIntoDB();
		// The narratives are written next, each through its own saveIntoDB().
		this.narrative_cancellation.saveIntoDB();
		this.narrative_transfer_conditions.saveIntoDB();
		this.narrative_transfer_conditions_cu.saveIntoDB();
		this.narrative_cancellation_cu.saveIntoDB();
		this.customer_contact_details.saveIntoDB();
		this.narrative_additional_amount.saveIntoDB();
		this.narrative_text_undertaking.saveIntoDB();
		this.narrative_underlying_transaction_details.saveIntoDB();
		this.narrative_shipment_period.saveIntoDB();
		this.narrative_presentation_instructions.saveIntoDB();
		this.free_format_text.saveIntoDB();
		this.narrative_additional_amount_cu.saveIntoDB();
		this.narrative_undertaking_terms_and_conditions_cu.saveIntoDB();
		this.narrative_presentation_instructions_cu.saveIntoDB();
		this.narrative_underlying_transaction_details_cu.saveIntoDB();

		//Save the party details
		this.cu_beneficiary.saveIntoDB();
		// The party details are written after all narratives.
		this.cu_contact.saveIntoDB();

		// The superclass save runs last; a GTPException from an earlier saveIntoDB() stops it from
		// running.
		super.save();
	}

	/**
	 * @param newAdvising_bank - The advising_bank.
	 */
	public void setAdvising_bank(TemplateBank newAdvising_bank) {
		// Replaces the bank used for role code "02" in save, delete, retrieval and toXML.
		this.advising_bank = newAdvising_bank;
	}

	/**
	 * Set the IssuedUndertaking
	 * 
	 * @param newIssuedUndertaking - The Issued Undertaking
	 */
	public void setIssuedUndertaking(TemplateIssuedUndertaking newIssuedUndertaking) {
		// The undertaking set here supplies the template id and company id that save() copies onto
		// the children.
		this.issuedUndertaking = newIssuedUndertaking;
	}

	/**
	 * @param newConfirming_bank - The confirming_bank.
	 */
	public void setConfirming_bank(TemplateBank newConfirming_bank) {
		this.confirming_bank = newConfirming_bank;
	}

	/**
	 * @param newIssuing_bank - The issuing_bank.
	 */
	public void setIssuing_bank(TemplateBank newIssuing_bank) {
		this.issuing_bank = newIssuing_bank;
	}

	/**
	 * @see TemplateFile#setMain_bank(TemplateBank)
	 */
	@Override
	public void setMain_bank(TemplateBank mainBank) {
		// Delegates to setRecipient_bank, so the main bank and the recipient bank remain one
		// field.
		setRecipient_bank(mainBank);
	}

	/**
	 * @param newNarrative_additional_instructions - The narrative_additional_instructions.
	 */
	public void setNarrative_additional_instructions(TemplateNarrative newNarrative_additional_instructions) {
		this.narrative_additional_instructions = newNarrative_additional_instructions;
	}

	public void setProcessing_bank(TemplateBank processing_bank) {
		this.processing_bank = processing_bank;
	}

	/**
	 * @param newRecipient_bank - The recipient_bank.
	 */
	public void setRecipient_bank(TemplateBank newRecipient_bank) {
		this.recipient_bank = newRecipient_bank;
	}

	public void setNarrative_cancellation(TemplateNarrative narrative_cancellation) {
		this.narrative_cancellation = narrative_cancellation;
	}

	public void setNarrative_transfer_conditions(TemplateNarrative narrative_transfer_conditions) {
		this.narrative_transfer_conditions = narrative_transfer_conditions;
	}

	public void setNarrative_transfer_conditions_cu(TemplateNarrative narrative_transfer_conditions_cu) {
		this.narrative_transfer_conditions_cu = narrative_transfer_conditions_cu;
	}

	public void setCustomer_contact_details(TemplateNarrative customer_contact_details) {
		this.customer_contact_details = customer_contact_details;
	}

	public void setNarrative_additional_amount(TemplateNarrative narrative_additional_amount) {
		this.narrative_additional_amount = narrative_additional_amount;
	}

	public void setNarrative_text_undertaking(TemplateNarrative narrative_text_undertaking) {
		this.narrative_text_undertaking = narrative_text_undertaking;
	}

	public void setNarrative_underlying_transaction_details(TemplateNarrative narrative_underlying_transaction_details) {
		this.narrative_underlying_transaction_details = narrative_underlying_transaction_details;
	}

	public void setNarrative_shipment_period(TemplateNarrative narrative_shipment_period) {
		this.narrative_shipment_period = narrative_shipment_period;
	}

	public void setNarrative_presentation_instructions(TemplateNarrative narrative_presentation_instructions) {
		this.narrative_presentation_instructions = narrative_presentation_instructions;
	}

	public void setFree_format_text(TemplateNarrative free_format_text) {
		this.free_format_text = free_format_text;
	}

	public void setCu_recipient_bank(TemplateBank cu_recipient_bank) {
		// Replaces the bank used for role code "20".
		this.cu_recipient_bank = cu_recipient_bank;
	}

	public void setNarrative_additional_amount_cu(TemplateNarrative narrative_additional_amount_cu) {
		this.narrative_additional_amount_cu = narrative_additional_amount_cu;
	}

	public void setNarrative_undertaking_terms_and_conditions_cu(TemplateNarrative narrative_undertaking_terms_and_conditions_cu) {
		this.narrative_undertaking_terms_and_conditions_cu = narrative_undertaking_terms_and_conditions_cu;
	}

	public void setNarrative_presentation_instructions_cu(TemplateNarrative narrative_presentation_instructions_cu) {
		this.narrative_presentation_instructions_cu = narrative_presentation_instructions_cu;
	}

	public void setNarrative_underlying_transaction_details_cu(TemplateNarrative narrative_underlying_transaction_details_cu) {
		this.narrative_underlying_transaction_details_cu = narrative_underlying_transaction_details_cu;
	}

	public void setCu_beneficiary(TemplatePartyDetails cu_beneficiary) {
		this.cu_beneficiary = cu_beneficiary;
	}

	public void setCu_contact(TemplatePartyDetails cu_contact) {
		// Replaces the party detail used for type "06".
		this.cu_contact = cu_contact;
	}

	/**
	 * @see FileBase#setTemplate(Template)
	 */
	@Override
	public void setTemplate(Template product) {
		// The cast throws ClassCastException if the product is not a TemplateIssuedUndertaking.
		this.setIssuedUndertaking((TemplateIssuedUndertaking) product);
	}

	public void setNarrative_cancellation_cu(TemplateNarrative narrative_cancellation_cu) {
		this.narrative_cancellation_cu = narrative_cancellation_cu;
	}

	/**
	 * Return all the object data into a XML string
	 */
	@Override
	public String toXML(String language) {
		// The XML text is built in one StringBuilder and returned as a single string.
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		// Everything from here to the closing tag sits inside one bg_tnx_record root element.
		xmlString.append("<bg_tnx_record>");

		// The undertaking's XML is added directly under the root, with no wrapper element around
		// it.
		xmlString.append(this.issuedUndertaking.toXML(language));
		// Each bank's XML is wrapped in an element named after its field, for example
		// <issuing_bank>...</issuing_bank>.
		xmlString.append("<recipient_bank>").append(this.recipient_bank.toXML(language)).append("</recipient_bank>");
		xmlString.append("<issuing_bank>").append(this.issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append("<confirming_bank>").append(this.confirming_bank.toXML(language)).append("</confirming_bank>");
		xmlString.append("<advising_bank>").append(this.advising_bank.toXML(language)).append("</advising_bank>");
		xmlString.append("<processing_bank>").append(this.processing_bank.toXML(language)).append("</processing_bank>");
		xmlString.append("<advisethru_bank>").append(this.advisethru_bank.toXML(language)).append("</advisethru_bank>");
		xmlString.append("<cu_recipient_bank>").append(this.cu_recipient_bank.toXML(language)).append("</cu_recipient_bank>");
		xmlString.append("<credit_available_with_bank>").append(this.credit_available_with_bank.toXML(language)).append("</credit_available_with_bank>");
		xmlString.append("<cu_credit_available_with_bank>").append(this.cu_credit_available_with_bank.toXML(language)).append("</cu_credit_available_with_bank>");
		// For narratives, only the text member's XML goes inside the wrapper, and only four
		// narratives are written here.
		xmlString.append("<narrative_additional_instructions>").append(this.narrative_additional_instructions.text.toXML(language)).append("</narrative_additional_instructions>");
		xmlString.append("<narrative_cancellation>").append(this.narrative_cancellation.text.toXML(language)).append("</narrative_cancellation>");
		xmlString.append("<narrative_transfer_conditions>").append(this.narrative_transfer_conditions.text.toXML(language)).append("</narrative_transfer_conditions>");
		xmlString.append("<narrative_cancellation_cu>").append(this.narrative_cancellation_cu.text.toXML(language)).append("</narrative_cancellation_cu>");

		// Party details are wrapped like the banks, with their whole object XML inside the
		// element.
		xmlString.append("<cu_beneficiary>").append(this.cu_beneficiary.toXML(language)).append("</cu_beneficiary>");
		xmlString.append("<cu_contact>").append(this.cu_contact.toXML(language)).append("</cu_contact>");

		// The superclass XML is added inside the root, after the children and before the closing
		// tag.
		xmlString.append(super.toXML(language));

		xmlString.append("</bg_tnx_record>");

		return xmlString.toString();
	}
	
	public TemplateBank getAdvisethru_bank() {
		return advisethru_bank;
	}

	public void setAdvisethru_bank(TemplateBank advisethru_bank) {
		// Replaces the bank used for role code "03".
		this.advisethru_bank = advisethru_bank;
	}

	/**
	 * @return Returns the credit_available_with_bank.
	 */
	public TemplateBank getCredit_available_with_bank() {
		return this.credit_available_with_bank;
	}

	/**
	 * @param newDataObject - The credit_available_with_bank.
	 */
	public void setCredit_available_with_bank(TemplateBank newDataObject) {
		// Replaces the bank used for role code "04".
		this.credit_available_with_bank = newDataObject;
	}

	/**
	 * @return Returns the cu_credit_available_with_bank.
	 */
	public TemplateBank getCu_credit_available_with_bank() {
		return this.cu_credit_available_with_bank;
	}

	/**
	 * @param newData_objectCu - The cu_credit_available_with_bank.
	 */
	public void setCu_credit_available_with_bank(TemplateBank newData_objectCu) {
		// Replaces the bank used for role code "21".
		this.cu_credit_available_with_bank = newData_objectCu;
	}

	public TemplateBank getAdvisethru_bank_local() {
		return advisethru_bank_local;
	}

	public void setAdvisethru_bank_local(TemplateBank advisethru_bank_local) {
		this.advisethru_bank_local = advisethru_bank_local;
	}

	
	
}
