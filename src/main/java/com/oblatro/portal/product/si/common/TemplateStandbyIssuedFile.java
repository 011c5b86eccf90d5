package com.oblatro.portal.product.si.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.TemplateBank;
import com.oblatro.portal.product.common.TemplateNarrative;
import com.oblatro.portal.product.lc.common.TemplateLetterOfCredit;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A <code>TemplateStandbyIssuedFile</code> represents a standby issued file
 * template. It contains a single letter of credit object, a set of banks and
 * set of narratives.
 * 
 */
public class TemplateStandbyIssuedFile extends TemplateFile {

	/** The letter of credit attached to the template */
	private TemplateLetterOfCredit letterOfCredit = new TemplateLetterOfCredit();

	/** The bank details for the issuing bank */
	private TemplateBank issuing_bank = new TemplateBank();

	/** The bank details for the advising bank */
	private TemplateBank advising_bank = new TemplateBank();

	/** The bank details for the advise thru bank */
	private TemplateBank advise_thru_bank = new TemplateBank();

	/** The bank details for the credit available with bank */
	private TemplateBank credit_available_with_bank = new TemplateBank();

	/** The bank details for the drawee bank */
	private TemplateBank drawee_details_bank = new TemplateBank();

	 /** The bank details for the requested confirmation party */
	private TemplateBank requested_confirmation_party = new TemplateBank();

	/** The narrative details for the goods and services */
	private TemplateNarrative narrative_goods = new TemplateNarrative();

	/** The narrative details for the documents required */
	private TemplateNarrative narrative_documents_required = new TemplateNarrative();

	/** The narrative details for the additional instructions */
	private TemplateNarrative narrative_additional_instructions = new TemplateNarrative();

	/** The narrative details for the charges */
	private TemplateNarrative narrative_charges = new TemplateNarrative();

	/** The narrative details for the additional amount */
	private TemplateNarrative narrative_additional_amount = new TemplateNarrative();

	/** The narrative details for the payment instructions */
	private TemplateNarrative narrative_payment_instructions = new TemplateNarrative();

	/** The narrative details for the period of presentation */
	private TemplateNarrative narrative_period_presentation = new TemplateNarrative();

	/** the narrative details for the shipment period */
	private TemplateNarrative narrative_shipment_period = new TemplateNarrative();

	/** the narrative details for the sender to receiver information */
	private TemplateNarrative narrative_sender_to_receiver = new TemplateNarrative();

	/** the narrative details for the full details */
	private TemplateNarrative narrative_full_details = new TemplateNarrative();

	 /** the narrative details for the special beneficiary */
	private TemplateNarrative narrative_special_beneficiary = new TemplateNarrative();

	/**
	 * Read once when the class loads, so a change to the setting takes effect only after a
	 * restart. It gates the requested confirmation party and special beneficiary in delete,
	 * retrieve, save and toXML, but the parsing constructor assigns role "17" and type "40"
	 * whatever its value.
	 */
	private static final boolean isSWIFT2018Enabled = DefaultResourceProvider.isSwift2018Enabled();


	/**
	 * Generates a standby issued file object associated with template.
	 */
	@SuppressWarnings("unchecked")
	public TemplateStandbyIssuedFile() {
		super();

		/* Set the product code */
		getProduct_code().setValue("SI");
	}

	/**
	 * Generates a standby issued file object from the input xml string
	 * describing the template.
	 * 
	 * @param String
	 *            xmlString - the xml string representing the standby issued
	 *            template the user wishes to create.
	 * @param String
	 *            companyType - either a bank or corporate customer
	 * @param String
	 *            LANG - The language in which the bulk file was uploaded
	 * 
	 * @throws GTPException
	 *             - if an error occurs whilst creating the template from the
	 *             xml string
	 */
	@SuppressWarnings("unchecked")
	public TemplateStandbyIssuedFile(String xmlString, String companyType, String LANG)
		throws GTPException {
		// Runs the no-argument constructor first, so the product code is "SI" and every bank and
		// narrative field holds an empty default before parsing.
		this();

		Map filesObjMap;

		/**
		 * When parsing the DOM document, a Map of the mapped bulk file objects
		 * is obtained.
		 */
		try {
			// The upload is parsed with the letter of credit standby template stylesheet. The
			// result maps each class name to a list of the objects built from the XML.
			filesObjMap = GTPDocumentParser.getBulkObjects(xmlString, PortalResources
				.getResource(URLAliasesResourceProvider.STYLESHEET_LC_LCSTD_TEMPLATE_SAVE_URL),
				LANG);
		}
		catch (IOException ioe) {
			// An IOException from parsing is wrapped, so callers only have to handle GTPException.
			throw new GTPException(ioe);
		}

		/* Retrieve the list of templates of each type of object */
		List lc_object = (List) filesObjMap.get("com.oblatro.portal.product.lc.common.TemplateLetterOfCredit");

		/**
		 * All the file objects are associated with a template which contains a
		 * single letter of credit, so only the first one is used.
		 */
		if (lc_object != null) {
			// Only the first letter of credit in the list is used. If the map has no entry, the
			// default empty object from the field initialiser stays in place. An empty list makes
			// next() throw NoSuchElementException.
			letterOfCredit = (TemplateLetterOfCredit) lc_object.iterator().next();
		}

		// The product code is set to "SI" again after parsing, in the same way as the no-argument
		// constructor.
		getProduct_code().setValue("SI");

		/* Get the TemplateBank objects and assign them by role code */
		List bank_object = (List) filesObjMap.get("com.oblatro.portal.product.common.TemplateBank");
		// The parsed map must hold a TemplateBank list, though it may be empty. Unlike the letter
		// of credit entry it is not checked for null, so an absent entry fails here with
		// NullPointerException.
		Iterator listit_bank = bank_object.iterator();
		for (int i = 0; i < bank_object.size(); i++) {
			TemplateBank bank = new TemplateBank();
			bank = (TemplateBank) listit_bank.next();
			// Each bank takes the branch and template id of the letter of credit chosen above, so
			// that assignment must come before this loop. Banks always get product "SI" and
			// sub-product "*", unlike narratives, which copy both codes from the letter of credit.
			bank.setBrch_code(letterOfCredit.getBrch_code());
			bank.setTemplate_id(letterOfCredit.getTemplate_id());
			bank.getProduct_code().setValue("SI");
			bank.getSub_product_code().setValue("*");

			// Role codes map to the same banks as in retrieveFileFromTemplate. A bank with any
			// other role code is dropped. If two banks share a role code, the later one in the
			// list wins.
			if (bank.getRole_code().getValue().equals("02")) {
				advising_bank = bank;
			}
			else if (bank.getRole_code().getValue().equals("03")) {
				advise_thru_bank = bank;
			}
			else if (bank.getRole_code().getValue().equals("04")) {
				credit_available_with_bank = bank;
			}
			else if (bank.getRole_code().getValue().equals("05")) {
				drawee_details_bank = bank;
			}
			else if (bank.getRole_code().getValue().equals("01")) {
				issuing_bank = bank;
			}
			else if (bank.getRole_code().getValue().equals("17")) {
				requested_confirmation_party = bank;
			}
		}

		/* Get the narrative objects and assign them by type code */
		List nar_object = (List) filesObjMap.get("com.oblatro.portal.product.common.TemplateNarrative");
		Iterator listit_nar = nar_object.iterator();
		for (int j = 0; j < nar_object.size(); j++) {
			TemplateNarrative nar = (TemplateNarrative) listit_nar.next();
			// Narratives inherit product and sub-product codes from the letter of credit, not the
			// "SI" and "*" given to banks.
			nar.setProduct_code(letterOfCredit.getProduct_code());
			nar.setSub_product_code(letterOfCredit.getSub_product_code());
			nar.setBrch_code(letterOfCredit.getBrch_code());
			nar.setTemplate_id(letterOfCredit.getTemplate_id());
			// Type codes map to the same narratives as in retrieveFileFromTemplate. Unknown codes
			// are ignored, and with duplicates the last one in the list wins. A narrative with no
			// matching entry keeps the empty default from its field.
			if (nar.getType_code().getValue().equals("05")) {
				narrative_additional_amount = nar;
			}
			else if (nar.getType_code().getValue().equals("03")) {
				narrative_additional_instructions = nar;
			}
			else if (nar.getType_code().getValue().equals("04")) {
				narrative_charges = nar;
			}
			else if (nar.getType_code().getValue().equals("02")) {
				narrative_documents_required = nar;
			}
			else if (nar.getType_code().getValue().equals("01")) {
				narrative_goods = nar;
			}
			else if (nar.getType_code().getValue().equals("06")) {
				narrative_payment_instructions = nar;
			}
			else if (nar.getType_code().getValue().equals("07")) {
				narrative_period_presentation = nar;
			}
			else if (nar.getType_code().getValue().equals("09")) {
				narrative_sender_to_receiver = nar;
			}
			else if (nar.getType_code().getValue().equals("08")) {
				narrative_shipment_period = nar;
			}
			else if (nar.getType_code().getValue().equals("10")) {
				narrative_full_details = nar;
			}
			else if (nar.getType_code().getValue().equals("40")) {
				narrative_special_beneficiary = nar;
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.product.util.TemplateFile#accept(com.oblatro.
	 * portal.product.util.FileVisitor)
	 */
	@Override
	public void accept(FileVisitor visitor){
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.util.TemplateFile#delete()
	 */
	@Override
	public void delete() throws GTPException {
		// The order is letter of credit, banks, then narratives, with the parent's delete last.
		// The two flagged objects are removed only when the flag is set.
		getLetterOfCredit().deletePrevious();
		getIssuing_bank().deletePrevious();
		getAdvising_bank().deletePrevious();
		getAdvise_thru_bank().deletePrevious();
		getCredit_available_with_bank().deletePrevious();
		getDrawee_details_bank().deletePrevious();
		// Kept in step with the same flag in retrieveFileFromTemplate, save and toXML.
		if(isSWIFT2018Enabled) {
			getRequested_confirmation_party().deletePrevious();
			getNarrative_special_beneficiary().deletePrevious();
		}
		getNarrative_additional_instructions().deletePrevious();
		getNarrative_additional_amount().deletePrevious();
		getNarrative_charges().deletePrevious();
		getNarrative_documents_required().deletePrevious();
		getNarrative_goods().deletePrevious();
		getNarrative_payment_instructions().deletePrevious();
		getNarrative_period_presentation().deletePrevious();
		getNarrative_sender_to_receiver().deletePrevious();
		getNarrative_shipment_period().deletePrevious();
		getNarrative_full_details().deletePrevious();
		super.delete();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.product.util.TemplateFile#fillFromTnx(com.oblatro.portal
	 * .product.util.TransactionProductFile)
	 */
	@Override
	public void fillFromTnx(TransactionProductFile transactionFile) {
	}

	/**
	 * Gets the advise_thru_bank bank for the standby issued file template.
	 * 
	 * @return TemplateBank - the advise_thru_bank bank
	 */
	public TemplateBank getAdvise_thru_bank() {
		return advise_thru_bank;
	}

	/**
	 * Gets the advising bank for the standby issued file template.
	 * 
	 * @return TemplateBank - the advising bank
	 */
	public TemplateBank getAdvising_bank() {
		return advising_bank;
	}

	/**
	 * Gets the credit_available_with_bank bank for the standby issued file
	 * template.
	 * 
	 * @return TemplateBank - the credit_available_with_bank bank
	 */
	public TemplateBank getCredit_available_with_bank() {
		return credit_available_with_bank;
	}

	/**
	 * Gets the drawee_details_bank bank for the standby issued file template.
	 * 
	 * @return TemplateBank - the drawee_details_bank bank
	 */
	public TemplateBank getDrawee_details_bank() {
		return drawee_details_bank;
	}

	/**
	 * Gets the issuing bank for the standby issued file template.
	 * 
	 * @return TemplateBank - the issuing bank
	 */
	public TemplateBank getIssuing_bank() {
		return issuing_bank;
	}

	/**
	 * Returns the standby letter of credit.
	 * 
	 * @return TemplateLetterOfCredit - the standby letter of credit attached to
	 *         the template.
	 */
	public TemplateLetterOfCredit getLetterOfCredit() {
		return letterOfCredit;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.util.TemplateFile#getMain_bank()
	 */
	@Override
	public TemplateBank getMain_bank() {
		// The issuing bank acts as the main bank, so getMain_bank and setMain_bank read and
		// replace the same field.
		return getIssuing_bank();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.util.TemplateFile#getMain_bank_role_code()
	 */
	@Override
	public String getMain_bank_role_code() {
		// This must stay equal to the role code that retrieveFileFromTemplate uses for the issuing
		// bank and that the constructor maps to issuing_bank.
		return "01";
	}

	/**
	 * Gets the narrative detailing the additional_amount for
	 * the standby issued file template.
	 * 
	 * @return TemplateNarrative - the narrative detailing the
	 *         additional_amount
	 */
	public TemplateNarrative getNarrative_additional_amount() {
		return narrative_additional_amount;
	}

	/**
	 * Gets the narrative detailing the additional_instructions for the standby
	 * issued file template.
	 * 
	 * @return TemplateNarrative - the narrative detailing the additional
	 *         instructions
	 */
	public TemplateNarrative getNarrative_additional_instructions() {
		return narrative_additional_instructions;
	}

	/**
	 * Gets the narrative detailing the charges for the standby issued file
	 * template.
	 * 
	 * @return TemplateNarrative - the narrative detailing the charges
	 */
	public TemplateNarrative getNarrative_charges() {
		return narrative_charges;
	}

	/**
	 * Gets the narrative detailing the documents_required for the standby
	 * issued file template.
	 * 
	 * @return TemplateNarrative - the narrative detailing the documents
	 *         required
	 */
	public TemplateNarrative getNarrative_documents_required() {
		return narrative_documents_required;
	}

	/**
	 * Gets the narrative detailing the full_details for the standby issued file
	 * template.
	 * 
	 * @return TemplateNarrative - the narrative detailing the full_details
	 */
	public TemplateNarrative getNarrative_full_details() {
		return narrative_full_details;
	}

	/**
	 * Gets the narrative detailing the goods for the standby issued file
	 * template.
	 * 
	 * @return TemplateNarrative - the narrative detailing the goods
	 */
	public TemplateNarrative getNarrative_goods() {
		return narrative_goods;
	}

	/**
	 * Gets the narrative detailing the special beneficiary for the standby issued file
	 * template.
	 * 
	 * @return TemplateNarrative - the narrative detailing the special beneficiary
	 */
	public TemplateNarrative getNarrative_special_beneficiary() {
		return narrative_special_beneficiary;
	}

	/**
	 * Gets the narrative detailing the payment_instructions for the standby
	 * issued file template.
	 * 
	 * @return TemplateNarrative - the narrative detailing the
	 *         payment_instructions
	 */
	public TemplateNarrative getNarrative_payment_instructions() {
		return narrative_payment_instructions;
	}

	/**
	 * Gets the narrative detailing the period of presentation for the standby
	 * issued file template.
	 * 
	 * @return TemplateNarrative - the narrative detailing the period of
	 *         presentation
	 */
	public TemplateNarrative getNarrative_period_presentation() {
		return narrative_period_presentation;
	}

	/**
	 * Gets the narrative detailing the send_to_receiver_info for the standby
	 * issued file template.
	 * 
	 * @return TemplateNarrative - the narrative detailing the
	 *         send_to_receiver_info
	 */
	public TemplateNarrative getNarrative_sender_to_receiver() {
		return narrative_sender_to_receiver;
	}

	/**
	 * Gets the narrative detailing the shipment_period for the standby issued
	 * file template.
	 * 
	 * @return TemplateNarrative - the narrative detailing the shipment period
	 */
	public TemplateNarrative getNarrative_shipment_period() {
		return narrative_shipment_period;
	}

	/**
	 * Gets the Requested Confirmation party bank for the standby issued file template.
	 * 
	 * @return TemplateBank - the Requested Confirmation party bank.
	 */
	public TemplateBank getRequested_confirmation_party() {
		return requested_confirmation_party;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.util.TemplateFile#getTemplate()
	 */
	@Override
	public Template getTemplate() {
		// The letter of credit serves as the template record, so the template and letterOfCredit
		// are the same object.
		return getLetterOfCredit();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.product.util.TemplateFile#retrieveFileFromTemplate(java.
	 * lang.String, int, java.lang.String, java.lang.String)
	 */
	@Override
	public void retrieveFileFromTemplate(String templateId, int companyId,
			String productCode, String subProductCode) throws GTPException {
		/* Letter of credit object */
		letterOfCredit = new TemplateLetterOfCredit();
		// The letter of credit is replaced by a fresh object on each retrieval. Banks and
		// narratives are filled in place on their existing instances.
		letterOfCredit.retrieveFromTemplate(templateId, companyId, productCode,
				subProductCode);

		/* Issuing bank object */
		issuing_bank.retrieveBankFromTemplate(templateId, companyId,
				"01", productCode,
				subProductCode);

		/* Advising bank object */
		advising_bank.retrieveBankFromTemplate(templateId, companyId,
				"02", productCode,
				subProductCode);

		/* Advise thru bank object */
		advise_thru_bank.retrieveBankFromTemplate(templateId, companyId,
				"03", productCode,
				subProductCode);

		/* Credit available with bank object */
		credit_available_with_bank.retrieveBankFromTemplate(templateId, companyId,
				"04",
				productCode, subProductCode);

		/* Drawee bank object */
		drawee_details_bank.retrieveBankFromTemplate(templateId, companyId,
				"05", productCode,
				subProductCode);
		
		// When the flag is off, these two objects are not read and keep whatever they held before,
		// such as values set by a setter or by parsing.
		if(isSWIFT2018Enabled) {
			/* Requested Confirmation party object */
			requested_confirmation_party.retrieveBankFromTemplate(templateId, companyId,
					"17", productCode,
					subProductCode);

			/* Special Beneficiary object */
			narrative_special_beneficiary.retrieveNarrativeFromTemplate(
					templateId, companyId, "40", productCode, subProductCode);
		}

		/* Goods description narrative */
		narrative_goods.retrieveNarrativeFromTemplate(templateId, companyId,
				"01", productCode, subProductCode);

		/* Documents required narrative */
		narrative_documents_required.retrieveNarrativeFromTemplate(templateId,
				companyId, "02", productCode,
				subProductCode);

		/* Additional instructions narrative */
		narrative_additional_instructions.retrieveNarrativeFromTemplate(
				templateId, companyId, "03", productCode, subProductCode);

		/* Charges narrative */
		narrative_charges.retrieveNarrativeFromTemplate(templateId, companyId,
				"04", productCode, subProductCode);

		/* Additional amount narrative */
		narrative_additional_amount.retrieveNarrativeFromTemplate(templateId,
				companyId, "05", productCode,
				subProductCode);

		/* Payment instructions narrative */
		narrative_payment_instructions.retrieveNarrativeFromTemplate(
				templateId, companyId, "06", productCode, subProductCode);

		/* Period of presentation narrative */
		narrative_period_presentation.retrieveNarrativeFromTemplate(templateId,
				companyId, "07",
				productCode, subProductCode);

		/* Shipment period narrative */
		narrative_shipment_period.retrieveNarrativeFromTemplate(templateId,
				companyId, "08", productCode,
				subProductCode);

		/*
		 * Send to receiver instructions narrative
		 */
		narrative_sender_to_receiver.retrieveNarrativeFromTemplate(templateId,
				companyId, "09",
				productCode, subProductCode);

		/* Full details narrative */
		narrative_full_details.retrieveNarrativeFromTemplate(templateId, companyId,
				"10", productCode,
				subProductCode);
		
		/* Retrieve corporate details */
		super.retrieveFileFromTemplate(templateId, companyId, productCode,
				subProductCode);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.util.TemplateFile#save()
	 */
	@Override
	public void save() throws GTPException {
		// All banks and narratives are given the template id of the letter of credit before
		// anything is saved, so each saved row refers to the same template.
		StringField templateId = letterOfCredit.getTemplate_id();

		issuing_bank.setTemplate_id(templateId);
		advising_bank.setTemplate_id(templateId);
		advise_thru_bank.setTemplate_id(templateId);
		credit_available_with_bank.setTemplate_id(templateId);
		drawee_details_bank.setTemplate_id(templateId);
		// The requested confirmation party and special beneficiary take the template id only when
		// the flag is set.
		if(isSWIFT2018Enabled) {
			requested_confirmation_party.setTemplate_id(templateId);
			narrative_special_beneficiary.setTemplate_id(templateId);
		}
		
		narrative_additional_amount.setTemplate_id(templateId);
		narrative_additional_instructions.setTemplate_id(templateId);
		narrative_charges.setTemplate_id(templateId);
		narrative_documents_required.setTemplate_id(templateId);
		narrative_goods.setTemplate_id(templateId);
		narrative_payment_instructions.setTemplate_id(templateId);
		narrative_period_presentation.setTemplate_id(templateId);
		narrative_sender_to_receiver.setTemplate_id(templateId);
		narrative_shipment_period.setTemplate_id(templateId);
		narrative_full_details.setTemplate_id(templateId);

		// The letter of credit is written first, then banks, then narratives, and the parent's
		// data last. Every child has already taken the letter of credit's template id above.
		letterOfCredit.saveIntoDB();

		issuing_bank.saveIntoDB();
		advising_bank.saveIntoDB();
		advise_thru_bank.saveIntoDB();
		credit_available_with_bank.saveIntoDB();
		drawee_details_bank.saveIntoDB();
		if(isSWIFT2018Enabled) {
			requested_confirmation_party.saveIntoDB();
		}
		// Only the full details narrative is given the file's own product and sub-product codes
		// just before saving. The other narratives keep the codes they received when parsed or
		// retrieved.
		narrative_full_details.setProduct_code(getProduct_code());
		narrative_full_details.setSub_product_code(getSub_product_code());
		narrative_additional_amount.saveIntoDB();
		narrative_additional_instructions.saveIntoDB();
		narrative_charges.saveIntoDB();
		narrative_documents_required.saveIntoDB();
		narrative_goods.saveIntoDB();
		if(isSWIFT2018Enabled) {
			narrative_special_beneficiary.saveIntoDB();
		}
		narrative_payment_instructions.saveIntoDB();
		narrative_period_presentation.saveIntoDB();
		narrative_sender_to_receiver.saveIntoDB();
		narrative_shipment_period.saveIntoDB();
		narrative_full_details.saveIntoDB();
		super.save();
	}

	/**
	 * Sets the advise_thru_bank for the standby issued file template.
	 * 
	 * @param newAdvise_thru_bank
	 *            - the new advise_thru_bank
	 */
	public void setAdvise_thru_bank(TemplateBank newAdvise_thru_bank) {
		advise_thru_bank = newAdvise_thru_bank;
	}

	/**
	 * Sets the advising bank for the standby issued file template.
	 * 
	 * @param newAdvising_bank
	 *            - the new advising bank
	 */
	public void setAdvising_bank(TemplateBank newAdvising_bank) {
		advising_bank = newAdvising_bank;
	}

	/**
	 * Sets the credit available with bank for the standby issued file template.
	 * 
	 * @param newCredit_available_with_bank
	 *            - the new credit available with bank
	 */
	public void setCredit_available_with_bank(
			TemplateBank newCredit_available_with_bank) {
		credit_available_with_bank = newCredit_available_with_bank;
	}

	/**
	 * Sets the drawee_details bank for the standby issued file template.
	 * 
	 * @param newDrawee_details_bank
	 *            - the new drawee_details bank
	 */
	public void setDrawee_details_bank(TemplateBank newDrawee_details_bank) {
		drawee_details_bank = newDrawee_details_bank;
	}

	/**
	 * Sets the issuing bank for the standby issued file template.
	 * 
	 * @param newIssuing_bank
	 *            - the new issuing bank
	 */
	public void setIssuing_bank(TemplateBank newIssuing_bank) {
		issuing_bank = newIssuing_bank;
	}

	/**
	 * Sets the standby LC object associated with the standby issued file.
	 * 
	 * @param TemplateLetterOfCredit
	 *            newLetterOfCredit - the new standby LC object
	 */
	public void setLetterOfCredit(TemplateLetterOfCredit newLetterOfCredit) {
		letterOfCredit = newLetterOfCredit;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.util.TemplateFile#setMain_bank(com.oblatro.
	 * portal.product.common.TemplateBank)
	 */
	@Override
	public void setMain_bank(TemplateBank mainBank) {
		// This replaces the issuing bank object itself rather than copying into it.
		setIssuing_bank(mainBank);
	}

	/**
	 * Sets the narrative detailing the additional_amount for
	 * the standby issued file template.
	 * 
	 * @param newNarrative_additional_amount
	 *            - the new narrative detailing the additional amount
	 */
	public void setNarrative_additional_amount(
			TemplateNarrative newNarrative_additional_amount) {
		narrative_additional_amount = newNarrative_additional_amount;
	}

	/**
	 * Sets the narrative detailing the additional_instructions for the standby
	 * issued file template.
	 * 
	 * @param newNarrative_additional_instructions
	 *            - the new narrative detailing the additional instructions
	 */
	public void setNarrative_additional_instructions(
			TemplateNarrative newNarrative_additional_instructions) {
		narrative_additional_instructions = newNarrative_additional_instructions;
	}

	/**
	 * Sets the narrative detailing the charges for the standby issued file
	 * template.
	 * 
	 * @param newNarrative_charges
	 *            - the new narrative detailing the charges
	 */
	public void setNarrative_charges(TemplateNarrative newNarrative_charges) {
		narrative_charges = newNarrative_charges;
	}

	/**
	 * Sets the narrative detailing the documents_required for the standby
	 * issued file template.
	 * 
	 * @param newNarrative_documents_required
	 *            - the new narrative detailing the documents required
	 */
	public void setNarrative_documents_required(
			TemplateNarrative newNarrative_documents_required) {
		narrative_documents_required = newNarrative_documents_required;
	}

	/**
	 * Sets the narrative detailing the special beneficiary for the standby
	 * issued file template.
	 * 
	 * @param newNarrative_special_beneficiary
	 *            - the new narrative detailing the special beneficiary
	 */
	public void setNarrative_special_beneficiary(
			TemplateNarrative newNarrative_special_beneficiary) {
		narrative_special_beneficiary = newNarrative_special_beneficiary;
	}
	
	/**
	 * Sets the narrative detailing the full_details for the standby issued file
	 * template.
	 * 
	 * @param newNarrative_full_details
	 *            - the new narrative detailing the full_details
	 */
	public void setNarrative_full_details(
			TemplateNarrative newNarrative_full_details) {
		narrative_full_details = newNarrative_full_details;
	}

	/**
	 * Sets the narrative detailing the goods for the standby issued file
	 * template.
	 * 
	 * @param newNarrative_goods
	 *            - the new narrative detailing the goods
	 */
	public void setNarrative_goods(TemplateNarrative newNarrative_goods) {
		narrative_goods = newNarrative_goods;
	}

	/**
	 * Sets the narrative detailing the payment_instructions for the standby
	 * issued file template.
	 * 
	 * @param newNarrative_payment_instructions
	 *            - the new narrative detailing the payment_instructions
	 */
	public void setNarrative_payment_instructions(
			TemplateNarrative newNarrative_payment_instructions) {
		narrative_payment_instructions = newNarrative_payment_instructions;
	}

	/**
	 * Sets the narrative detailing the period of presentation for the standby
	 * issued file template.
	 * 
	 * @param newNarrative_period_presentation
	 *            - the new narrative detailing the period of presentation
	 */
	public void setNarrative_period_presentation(
			TemplateNarrative newNarrative_period_presentation) {
		narrative_period_presentation = newNarrative_period_presentation;
	}

	/**
	 * Sets the narrative detailing the send_to_receiver_info for the standby
	 * issued file template.
	 * 
	 * @param newNarrative_sender_to_receiver
	 *            - the new narrative detailing the send_to_receiver_info
	 */
	public void setNarrative_sender_to_receiver(
			TemplateNarrative newNarrative_sender_to_receiver) {
		this.narrative_sender_to_receiver = newNarrative_sender_to_receiver;
	}

	/**
	 * Sets the narrative detailing the shipment_period for the standby issued
	 * file template.
	 * 
	 * @param newNarrative_shipment_period
	 *            - the new narrative detailing the shipment period
	 */
	public void setNarrative_shipment_period(
			TemplateNarrative newNarrative_shipment_period) {
		narrative_shipment_period = newNarrative_shipment_period;
	}

	/**
	 * Sets the Requested Confirmation party bank for the standby issued file template.
	 * 
	 * @param newRequested_Confirmation_Party
	 *            - the Requested Confirmation Party bank
	 */
	public void setRequested_confirmation_party(
			TemplateBank newRequested_Confirmation_Party) {
		requested_confirmation_party = newRequested_Confirmation_Party;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.util.TemplateFile#setTemplate(com.oblatro.
	 * portal.product.util.Template)
	 */
	@Override
	public void setTemplate(Template product) {
		// Any Template that is not a TemplateLetterOfCredit causes a ClassCastException here.
		setLetterOfCredit((TemplateLetterOfCredit) product);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.util.TemplateFile#toXML(java.lang.String)
	 */
	@Override
	public String toXML(String LANG) {
		StringBuilder xmlString = new StringBuilder();

		// An XML declaration with no encoding attribute comes first. The string is built by
		// concatenation, so text from the child toXML calls goes in as it is.
		xmlString.append("<?xml version=\"1.0\"?>");

		// The whole record sits under one root element, with the letter of credit written first
		// and unwrapped.
		xmlString.append("<si_tnx_record>");

		xmlString.append(letterOfCredit.toXML(LANG));

		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(LANG))
				.append("</issuing_bank>");
		xmlString.append("<advising_bank>").append(advising_bank.toXML(LANG))
				.append("</advising_bank>");
		xmlString.append("<advise_thru_bank>").append(
				advise_thru_bank.toXML(LANG)).append("</advise_thru_bank>");
		xmlString.append("<credit_available_with_bank>").append(
				credit_available_with_bank.toXML(LANG)).append(
				"</credit_available_with_bank>");
		xmlString.append("<drawee_details_bank>").append(
				drawee_details_bank.toXML(LANG)).append(
				"</drawee_details_bank>");
		// These two elements appear only when the flag is set, so the output's shape depends on
		// configuration.
		if(isSWIFT2018Enabled) {
			xmlString.append("<requested_confirmation_party>").append(
					requested_confirmation_party.toXML(LANG)).append(
					"</requested_confirmation_party>");
			xmlString.append("<narrative_special_beneficiary>").append(
					narrative_special_beneficiary.toXML(LANG)).append(
					"</narrative_special_beneficiary>");
		}

		// The narrative_goods field is written under the element name narrative_description_goods,
		// not its field name.
		xmlString.append("<narrative_description_goods>").append(
				narrative_goods.toXML(LANG)).append(
				"</narrative_description_goods>");
		xmlString.append("<narrative_documents_required>").append(
				narrative_documents_required.toXML(LANG)).append(
				"</narrative_documents_required>");
		xmlString.append("<narrative_additional_instructions>").append(
				narrative_additional_instructions.toXML(LANG)).append(
				"</narrative_additional_instructions>");
		xmlString.append("<narrative_charges>").append(
				narrative_charges.toXML(LANG)).append("</narrative_charges>");
		xmlString.append("<narrative_additional_amount>").append(
				narrative_additional_amount.toXML(LANG)).append(
				"</narrative_additional_amount>");
		xmlString.append("<narrative_payment_instructions>").append(
				narrative_payment_instructions.toXML(LANG)).append(
				"</narrative_payment_instructions>");
		xmlString.append("<narrative_period_presentation>").append(
				narrative_period_presentation.toXML(LANG)).append(
				"</narrative_period_presentation>");
		xmlString.append("<narrative_shipment_period>").append(
				narrative_shipment_period.toXML(LANG)).append(
				"</narrative_shipment_period>");
		xmlString.append("<narrative_sender_to_receiver>").append(
				narrative_sender_to_receiver.toXML(LANG)).append(
				"</narrative_sender_to_receiver>");
		xmlString.append("<narrative_full_details>").append(
				narrative_full_details.toXML(LANG)).append(
				"</narrative_full_details>");
		// The parent's XML goes inside the root element, after all the narratives, and before the
		// closing tag.
		xmlString.append(super.toXML(LANG));

		xmlString.append("</si_tnx_record>");

		return xmlString.toString();
	}
}
