/*
 * Holds one letter of credit template together with its role-coded banks and type-coded
 * narratives, and moves that set between XML, the database and back. The XML constructor parses a
 * saved form through a stylesheet into bulk objects, then routes each bank by role code and each
 * narrative by type code into its field, while retrieveFileFromTemplate loads the same fields from
 * a stored template using the same codes. save copies the letter of credit's template id and
 * company id onto the parts before storing them, delete removes them, and toXML wraps them inside
 * one lc_tnx_record root. In retrieve, save, delete and toXML the requested confirmation party and
 * special beneficiary narrative take part only while the Swift 2018 flag is on. Each of those four
 * methods calls the superclass version last.
 */
package com.oblatro.portal.product.lc.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.TemplateBank;
import com.oblatro.portal.product.common.TemplateNarrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TemplateLetterOfCreditFile extends TemplateFile {

	/**
	 * Source of the branch, template id, company id, product and sub-product codes that the
	 * constructor and save copy onto every bank and narrative.
	 */
	private TemplateLetterOfCredit letterOfCredit;
	
	/**
	 * Each bank field matches one role code, used both by the XML constructor and by
	 * retrieveFileFromTemplate: issuing "01", advising "02", advise thru "03", credit available
	 * with "04", drawee details "05", requested confirmation party "17".
	 */
	private TemplateBank issuing_bank;
	
	private TemplateBank advising_bank;
	
	private TemplateBank advise_thru_bank;
	
	private TemplateBank credit_available_with_bank;
	
	private TemplateBank drawee_details_bank;
	
	/**
	 * The XML constructor fills this regardless of the Swift 2018 flag, but retrieve, save, delete
	 * and toXML touch it only when the flag is on.
	 */
	private TemplateBank requested_confirmation_party;
	
	/**
	 * Each narrative field matches one type code: goods "01", documents required "02", additional
	 * instructions "03", charges "04", additional amount "05", payment instructions "06", period
	 * presentation "07", shipment period "08", sender to receiver "09", full details "10", free
	 * format text "12", special beneficiary "40".
	 */
	private TemplateNarrative narrative_goods;
	
	private TemplateNarrative narrative_documents_required;
	
	private TemplateNarrative narrative_additional_instructions;
	
	private TemplateNarrative narrative_charges;
	
	private TemplateNarrative free_format_text;
	
	private TemplateNarrative narrative_additional_amount;
	
	private TemplateNarrative narrative_payment_instructions;
	
	private TemplateNarrative narrative_period_presentation;
	
	private TemplateNarrative narrative_shipment_period;
	
	private TemplateNarrative narrative_sender_to_receiver;

	private TemplateNarrative narrative_full_details;
	
	private TemplateNarrative narrative_special_beneficiary;
	
	
	
	
	/**
	 * Starts every part as a fresh empty object, so the getters, save, delete and toXML find a
	 * non-null object for each part unless a setter later stores null.
	 */
	public TemplateLetterOfCreditFile() {
		super();
		letterOfCredit = new TemplateLetterOfCredit();
		issuing_bank = new TemplateBank();
		advising_bank = new TemplateBank();
		advise_thru_bank = new TemplateBank();
		credit_available_with_bank = new TemplateBank();
		drawee_details_bank = new TemplateBank();
		requested_confirmation_party = new TemplateBank();
		narrative_goods = new TemplateNarrative();
		narrative_documents_required = new TemplateNarrative();
		narrative_additional_instructions = new TemplateNarrative();
		narrative_charges = new TemplateNarrative();
		free_format_text = new TemplateNarrative();
		narrative_additional_amount = new TemplateNarrative();
		narrative_payment_instructions = new TemplateNarrative();
		narrative_period_presentation = new TemplateNarrative();
		narrative_shipment_period = new TemplateNarrative();
		narrative_sender_to_receiver = new TemplateNarrative();
		narrative_full_details = new TemplateNarrative();
		narrative_special_beneficiary = new TemplateNarrative();
		getProduct_code().setValue("LC");
		// Sub-product "*" is set only here; the XML constructor inherits it through this() and
		// then sets the product code to "LC" again.
		getSub_product_code().setValue("*");
	}
	
	@SuppressWarnings({ "unchecked" })
	public TemplateLetterOfCreditFile(String xmlString, String companyType, String language)
	throws GTPException
	{
		// Running the no-arg constructor first means any bank or narrative absent from the parsed
		// document stays as the empty default object.
		this();
		Hashtable params = new Hashtable();
		params.put("companyType", companyType);
		Map bulkObjects;
		try
		{
			// The parser applies the LC template-save stylesheet and returns a map keyed by fully
			// qualified class name, each value a list of the objects it built; an IOException from
			// this call surfaces as a GTPException.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_LC_LCSTD_TEMPLATE_SAVE_URL), language);
		}
		catch (IOException ioe)
		{
			throw new GTPException(ioe);
		}
		// If no letter of credit entry exists the empty default is kept; if the list has several,
		// only the first is used, and an empty list would make next() throw
		// NoSuchElementException.
		List letterOfCreditSet = (List) bulkObjects.get("com.oblatro.portal.product.lc.common.TemplateLetterOfCredit");
		if (letterOfCreditSet != null)
		{
			letterOfCredit = (TemplateLetterOfCredit) letterOfCreditSet.iterator().next();
		}
		getProduct_code().setValue("LC");
		TemplateBank tmpBank;
		TemplateNarrative tmpNarrative;
		// Assign each parsed bank to its field according to its role code
		Iterator ite = ((List) bulkObjects.get("com.oblatro.portal.product.common.TemplateBank")).iterator();
		// If the map has no TemplateBank entry, the cast yields null and iterator() throws a
		// NullPointerException, so the parsed document is expected to yield that list.
		while(ite.hasNext())
		{
			tmpBank = (TemplateBank) ite.next();
			// The letter's keys are copied before the role check, so every bank carries them; a
			// bank whose role code matches none of the six branches is then simply dropped.
			tmpBank.setBrch_code(letterOfCredit.getBrch_code());
			tmpBank.setTemplate_id(letterOfCredit.getTemplate_id());
			tmpBank.setProduct_code(letterOfCredit.getProduct_code());
			tmpBank.setSub_product_code(letterOfCredit.getSub_product_code());
			// When two banks share a role code the later one in the list wins; for example two
			// banks with "02" leave advising_bank holding the second.
			if (tmpBank.getRole_code().getValue().equals("02"))
			{
				advising_bank = tmpBank;
			}
			else if (tmpBank.getRole_code().getValue().equals("03"))
			{
				advise_thru_bank = tmpBank;
			}
			else if (tmpBank.getRole_code().getValue().equals("04"))
			{
				credit_available_with_bank = tmpBank;
			}
			else if (tmpBank.getRole_code().getValue().equals("05"))
			{
				drawee_details_bank = tmpBank;
			}
			else if (tmpBank.getRole_code().getValue().equals("01"))
			{
				issuing_bank = tmpBank;
			}
			else if (tmpBank.getRole_code().getValue().equals("17"))
			{
				requested_confirmation_party = tmpBank;
			}
		}
		// Assign each parsed narrative to its field according to its type code
		Iterator ite1 = ((List) bulkObjects.get("com.oblatro.portal.product.common.TemplateNarrative")).iterator();
		// Same routing rules as the banks: a missing TemplateNarrative entry throws on iterator(),
		// an unmatched type code drops the narrative, and a repeated code keeps the last one.
		while(ite1.hasNext())
		{
			// Each narrative inherits branch, template id, product and sub-product codes from the
			// letter of credit before its type code is checked.
			tmpNarrative = (TemplateNarrative) ite1.next();
			tmpNarrative.setBrch_code(letterOfCredit.getBrch_code());
			tmpNarrative.setTemplate_id(letterOfCredit.getTemplate_id());
			tmpNarrative.setProduct_code(letterOfCredit.getProduct_code());
			tmpNarrative.setSub_product_code(letterOfCredit.getSub_product_code());
			if (tmpNarrative.getType_code().getValue().equals("05"))
			{
				narrative_additional_amount = tmpNarrative;
			}
			else if (tmpNarrative.getType_code().getValue().equals("03"))
			{
				narrative_additional_instructions = tmpNarrative;
			}
			else if (tmpNarrative.getType_code().getValue().equals("04"))
			{
				narrative_charges = tmpNarrative;
			}
			else if (tmpNarrative.getType_code().getValue().equals("02"))
			{
				narrative_documents_required = tmpNarrative;
			}
			else if (tmpNarrative.getType_code().getValue().equals("01"))
			{
				narrative_goods = tmpNarrative;
			}
			else if (tmpNarrative.getType_code().getValue().equals("06"))
			{
				narrative_payment_instructions = tmpNarrative;
			}
			else if (tmpNarrative.getType_code().getValue().equals("07"))
			{
				narrative_period_presentation = tmpNarrative;
			}
			else if (tmpNarrative.getType_code().getValue().equals("09"))
			{
				narrative_sender_to_receiver = tmpNarrative;
			}
			else if (tmpNarrative.getType_code().getValue().equals("08"))
			{
				narrative_shipment_period = tmpNarrative;
			}
			else if (tmpNarrative.getType_code().getValue().equals("10"))
			{
				narrative_full_details = tmpNarrative;
			}
			else if (tmpNarrative.getType_code().getValue().equals("12"))
			{
				free_format_text = tmpNarrative;
			}
			else if (tmpNarrative.getType_code().getValue().equals("40"))
			{
				narrative_special_beneficiary = tmpNarrative;
			}
		}
	}

	@Override
	public void accept(FileVisitor visitor) {}

	/**
	 * Goes through the getters, so a part replaced by a setter is the one deleted; with the Swift
	 * 2018 flag off, the requested confirmation party and special beneficiary narrative are left
	 * untouched by this method.
	 */
	@Override
	public void delete() throws GTPException
	{
		getLetterOfCredit().deletePrevious();
		getIssuing_bank().deletePrevious();
		getAdvising_bank().deletePrevious();
		getAdvise_thru_bank().deletePrevious();
		getCredit_available_with_bank().deletePrevious();
		getDrawee_details_bank().deletePrevious();
		if (DefaultResourceProvider.isSwift2018Enabled())
		{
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
		getFree_format_text().deletePrevious();
		// The superclass delete runs only after every part has called deletePrevious.
		super.delete();
	}

	@Override
	public void fillFromTnx(TransactionProductFile tnxFile) {}

	public TemplateBank getAdvise_thru_bank()
	{
		return advise_thru_bank;
	}

	public TemplateBank getAdvising_bank()
	{
		return advising_bank;
	}

	/**
	 * Returns the literal string "beneficiary_name", not a name read from the letter of credit.
	 */
	public String getCounterparty_name()
	{
		return "beneficiary_name";
	}

	public TemplateBank getCredit_available_with_bank()
	{
		return credit_available_with_bank;
	}

	/**
	 * Returns the literal string "applicant_name", not a name read from the letter of credit.
	 */
	public String getCustomer_name()
	{
		return "applicant_name";
	}

	public TemplateBank getDrawee_details_bank()
	{
		return drawee_details_bank;
	}

	public TemplateNarrative getFree_format_text()
	{
		return free_format_text;
	}

	public TemplateBank getIssuing_bank()
	{
		return issuing_bank;
	}
	
	public TemplateBank getRequested_confirmation_party()
	{
		return requested_confirmation_party;
	}

	public TemplateLetterOfCredit getLetterOfCredit()
	{
		return letterOfCredit;
	}

	/**
	 * The issuing bank is the main bank, matching role code "01" returned by
	 * getMain_bank_role_code and the "01" branch in the XML constructor; these three must change
	 * together.
	 */
	@Override
	public TemplateBank getMain_bank()
	{
		return getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code()
	{
		return "01";
	}

	public TemplateNarrative getNarrative_additional_amount()
	{
		return narrative_additional_amount;
	}

	public TemplateNarrative getNarrative_additional_instructions()
	{
		return narrative_additional_instructions;
	}

	public TemplateNarrative getNarrative_charges()
	{
		return narrative_charges;
	}

	public TemplateNarrative getNarrative_documents_required()
	{
		return narrative_documents_required;
	}

	public TemplateNarrative getNarrative_full_details()
	{
		return narrative_full_details;
	}

	public TemplateNarrative getNarrative_goods()
	{
		return narrative_goods;
	}

	public TemplateNarrative getNarrative_payment_instructions()
	{
		return narrative_payment_instructions;
	}

	public TemplateNarrative getNarrative_period_presentation()
	{
		return narrative_period_presentation;
	}

	public TemplateNarrative getNarrative_sender_to_receiver()
	{
		return narrative_sender_to_receiver;
	}

	public TemplateNarrative getNarrative_special_beneficiary()
	{
		return narrative_special_beneficiary;
	}

	public TemplateNarrative getNarrative_shipment_period()
	{
		return narrative_shipment_period;
	}
	/**
	 * Exposes the letter of credit as the generic template; setTemplate is its inverse.
	 */
	@Override
	public Template getTemplate()
	{
		return getLetterOfCredit();
	}

	/**
	 * Only the letter of credit is replaced by a new object; the existing bank and narrative
	 * objects are reused and each loads its own row by the role or type code passed here, the same
	 * codes the XML constructor routes on.
	 */
	@Override
	public void retrieveFileFromTemplate(String templateId, int companyId,
			String productCode, String subProductCode) throws GTPException
	{
		letterOfCredit = new TemplateLetterOfCredit();
		letterOfCredit.retrieveFromTemplate(templateId, companyId, productCode, subProductCode);
		issuing_bank.retrieveBankFromTemplate(templateId, companyId, "01", productCode, subProductCode);
		advising_bank.retrieveBankFromTemplate(templateId, companyId, "02", productCode, subProductCode);
		advise_thru_bank.retrieveBankFromTemplate(templateId, companyId, "03", productCode, subProductCode);
		credit_available_with_bank.retrieveBankFromTemplate(templateId, companyId, "04", productCode, subProductCode);
		drawee_details_bank.retrieveBankFromTemplate(templateId, companyId, "05", productCode, subProductCode);
		// With the flag off, these two keep whatever they held before, such as the empty defaults
		// from the constructor.
		if (DefaultResourceProvider.isSwift2018Enabled())
		{
			requested_confirmation_party.retrieveBankFromTemplate(templateId, companyId, "17", productCode, subProductCode);
			narrative_special_beneficiary.retrieveNarrativeFromTemplate(templateId, companyId, "40", productCode, subProductCode);
		}
		narrative_goods.retrieveNarrativeFromTemplate(templateId, companyId, "01", productCode, subProductCode);
		narrative_documents_required.retrieveNarrativeFromTemplate(templateId, companyId, "02", productCode, subProductCode);
		narrative_additional_instructions.retrieveNarrativeFromTemplate(templateId, companyId, "03", productCode, subProductCode);
		narrative_charges.retrieveNarrativeFromTemplate(templateId, companyId, "04", productCode, subProductCode);
		narrative_additional_amount.retrieveNarrativeFromTemplate(templateId, companyId, "05", productCode, subProductCode);
		narrative_payment_instructions.retrieveNarrativeFromTemplate(templateId, companyId, "06", productCode, subProductCode);
		narrative_period_presentation.retrieveNarrativeFromTemplate(templateId, companyId, "07", productCode, subProductCode);
		narrative_shipment_period.retrieveNarrativeFromTemplate(templateId, companyId, "08", productCode, subProductCode);
		narrative_sender_to_receiver.retrieveNarrativeFromTemplate(templateId, companyId, "09", productCode, subProductCode);
		narrative_full_details.retrieveNarrativeFromTemplate(templateId, companyId, "10", productCode, subProductCode);
		free_format_text.retrieveNarrativeFromTemplate(templateId, companyId, "12", productCode, subProductCode);
		// The superclass loads its own data last, after all parts are filled.
		super.retrieveFileFromTemplate(templateId, companyId, productCode, subProductCode);
	}

	@Override
	public void save() throws GTPException
	{
		// Read once from the letter of credit so every part is saved under the same template id
		// and company id; branch and product codes on the parts are not set here and remain as the
		// constructor or loading left them.
		StringField templateId = letterOfCredit.getTemplate_id();
		IdField company_id = letterOfCredit.getCompany_id(); 
		issuing_bank.setTemplate_id(templateId);
		issuing_bank.setCompany_id(company_id);
		advising_bank.setTemplate_id(templateId);
		advising_bank.setCompany_id(company_id);
		advise_thru_bank.setTemplate_id(templateId);
		advise_thru_bank.setCompany_id(company_id);
		credit_available_with_bank.setTemplate_id(templateId);
		credit_available_with_bank.setCompany_id(company_id);
		drawee_details_bank.setTemplate_id(templateId);
		drawee_details_bank.setCompany_id(company_id);
		narrative_additional_amount.setTemplate_id(templateId);
		narrative_additional_amount.setCompany_id(company_id);
		narrative_additional_instructions.setTemplate_id(templateId);
		narrative_additional_instructions.setCompany_id(company_id);
		narrative_charges.setTemplate_id(templateId);
		narrative_charges.setCompany_id(company_id);
		narrative_documents_required.setTemplate_id(templateId);
		narrative_documents_required.setCompany_id(company_id);
		narrative_goods.setTemplate_id(templateId);
		narrative_goods.setCompany_id(company_id);
		narrative_payment_instructions.setTemplate_id(templateId);
		narrative_payment_instructions.setCompany_id(company_id);
		narrative_period_presentation.setTemplate_id(templateId);
		narrative_period_presentation.setCompany_id(company_id);
		narrative_sender_to_receiver.setTemplate_id(templateId);
		narrative_sender_to_receiver.setCompany_id(company_id);
		narrative_shipment_period.setTemplate_id(templateId);
		narrative_shipment_period.setCompany_id(company_id);
		narrative_full_details.setTemplate_id(templateId);
		narrative_full_details.setCompany_id(company_id);
		free_format_text.setTemplate_id(templateId);
		free_format_text.setCompany_id(company_id);
		// The letter of credit is saved first, then the five banks, then the Swift 2018 parts when
		// enabled, then the narratives, and finally the superclass data.
		letterOfCredit.saveIntoDB();
		issuing_bank.saveIntoDB();
		advising_bank.saveIntoDB();
		advise_thru_bank.saveIntoDB();
		credit_available_with_bank.saveIntoDB();
		drawee_details_bank.saveIntoDB();
		// The two Swift 2018 parts receive the template id and company id only inside this block,
		// so with the flag off they are neither stamped nor saved.
		if (DefaultResourceProvider.isSwift2018Enabled())
		{
			requested_confirmation_party.setTemplate_id(templateId);
			requested_confirmation_party.setCompany_id(company_id);
			requested_confirmation_party.saveIntoDB();
			narrative_special_beneficiary.setTemplate_id(templateId);
			narrative_special_beneficiary.setCompany_id(company_id);
			narrative_special_beneficiary.saveIntoDB();
		}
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
		free_format_text.saveIntoDB();
		super.save();
	}

	public void setAdvise_thru_bank(TemplateBank newAdvise_thru_bank)
	{
		advise_thru_bank = newAdvise_thru_bank;
	}

	public void setAdvising_bank(TemplateBank newAdvising_bank)
	{
		advising_bank = newAdvising_bank;
	}

	public void setCredit_available_with_bank(
			TemplateBank newCredit_available_with_bank)
	{
		credit_available_with_bank = newCredit_available_with_bank;
	}

	public void setDrawee_details_bank(TemplateBank newDrawee_details_bank)
	{
		drawee_details_bank = newDrawee_details_bank;
	}

	public void setFree_format_text(TemplateNarrative free_format_text)
	{
		this.free_format_text = free_format_text;
	}

	public void setIssuing_bank(TemplateBank newIssuing_bank)
	{
		issuing_bank = newIssuing_bank;
	}
	
	public void setRequested_confirmation_party(TemplateBank newRequested_Confirmation_Party)
	{
		requested_confirmation_party = newRequested_Confirmation_Party;
	}

	/**
	 * Replacing the letter of credit changes which template id and company id save copies onto the
	 * parts.
	 */
	public void setLetterOfCredit(TemplateLetterOfCredit newLetterOfCredit)
	{
		letterOfCredit = newLetterOfCredit;
	}

	/**
	 * Setting the main bank replaces the issuing bank, in line with getMain_bank.
	 */
	@Override
	public void setMain_bank(TemplateBank mainBank)
	{
		setIssuing_bank(mainBank);
	}

	public void setNarrative_additional_amount(
			TemplateNarrative newNarrative_additional_amount)
	{
		narrative_additional_amount = newNarrative_additional_amount;
	}

	public void setNarrative_additional_instructions(
			TemplateNarrative newNarrative_additional_instructions)
	{
		narrative_additional_instructions = newNarrative_additional_instructions;
	}

	public void setNarrative_charges(TemplateNarrative newNarrative_charges)
	{
		narrative_charges = newNarrative_charges;
	}

	public void setNarrative_documents_required(
			TemplateNarrative newNarrative_documents_required)
	{
		narrative_documents_required = newNarrative_documents_required;
	}

	public void setNarrative_full_details(
			TemplateNarrative narrative_full_details)
	{
		this.narrative_full_details = narrative_full_details;
	}

	public void setNarrative_goods(TemplateNarrative newNarrative_goods)
	{
		narrative_goods = newNarrative_goods;
	}

	public void setNarrative_payment_instructions(
			TemplateNarrative newNarrative_payment_instructions)
	{
		narrative_payment_instructions = newNarrative_payment_instructions;
	}

	public void setNarrative_period_presentation(
			TemplateNarrative newNarrative_period_presentation)
	{
		narrative_period_presentation = newNarrative_period_presentation;
	}

	public void setNarrative_sender_to_receiver(
			TemplateNarrative newNarrative_sender_to_receiver)
	{
		narrative_sender_to_receiver = newNarrative_sender_to_receiver;
	}

	public void setNarrative_shipment_period(
			TemplateNarrative newNarrative_shipment_period)
	{
		narrative_shipment_period = newNarrative_shipment_period;
	}

	public void setNarrative_special_beneficiary(
			TemplateNarrative newNarrative_special_beneficiary)
	{
		narrative_special_beneficiary = newNarrative_special_beneficiary;
	}
	
	/**
	 * Casts the generic template, so passing any Template that is not a TemplateLetterOfCredit
	 * throws ClassCastException.
	 */
	@Override
	public void setTemplate(Template product)
	{
		setLetterOfCredit((TemplateLetterOfCredit) product);
	}

	@Override
	public String toXML(String language)
	{
		// Builds one XML document: the letter of credit's own XML goes straight under the
		// lc_tnx_record root, each bank and narrative is wrapped in an element named after its
		// role, and the superclass XML is appended just before the root closes.
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<lc_tnx_record>");
		xmlString.append(letterOfCredit.toXML(language));
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append("<advising_bank>").append(advising_bank.toXML(language)).append("</advising_bank>");
		xmlString.append("<advise_thru_bank>").append(advise_thru_bank.toXML(language)).append("</advise_thru_bank>");
		xmlString.append("<credit_available_with_bank>").append(credit_available_with_bank.toXML(language)).append("</credit_available_with_bank>");
		xmlString.append("<drawee_details_bank>").append(drawee_details_bank.toXML(language)).append("</drawee_details_bank>");
		// The element name here is narrative_description_goods, not the field name
		// narrative_goods, so anything reading this XML must use that tag.
		xmlString.append("<narrative_description_goods>").append(narrative_goods.toXML(language)).append("</narrative_description_goods>");
		xmlString.append("<narrative_documents_required>").append(narrative_documents_required.toXML(language)).append("</narrative_documents_required>");
		xmlString.append("<narrative_additional_instructions>").append(narrative_additional_instructions.toXML(language)).append("</narrative_additional_instructions>");
		// When enabled, the two Swift 2018 parts are emitted between additional instructions and
		// charges, so element order depends on the flag.
		if (DefaultResourceProvider.isSwift2018Enabled())
		{
			xmlString.append("<requested_confirmation_party>").append(requested_confirmation_party.toXML(language)).append("</requested_confirmation_party>");
			xmlString.append("<narrative_special_beneficiary>").append(narrative_special_beneficiary.toXML(language)).append("</narrative_special_beneficiary>");
		}
		xmlString.append("<narrative_charges>").append(narrative_charges.toXML(language)).append("</narrative_charges>");
		xmlString.append("<narrative_additional_amount>").append(narrative_additional_amount.toXML(language)).append("</narrative_additional_amount>");
		xmlString.append("<narrative_payment_instructions>").append(narrative_payment_instructions.toXML(language)).append("</narrative_payment_instructions>");
		xmlString.append("<narrative_period_presentation>").append(narrative_period_presentation.toXML(language)).append("</narrative_period_presentation>");
		xmlString.append("<narrative_shipment_period>").append(narrative_shipment_period.toXML(language)).append("</narrative_shipment_period>");
		xmlString.append("<narrative_sender_to_receiver>").append(narrative_sender_to_receiver.toXML(language)).append("</narrative_sender_to_receiver>");
		xmlString.append("<narrative_full_details>").append(narrative_full_details.toXML(language)).append("</narrative_full_details>");
		xmlString.append("<free_format_text>").append(free_format_text.toXML(language)).append("</free_format_text>");
		// The superclass XML is placed inside the root element, after all parts.
		xmlString.append(super.toXML(language));
		xmlString.append("</lc_tnx_record>");
		return xmlString.toString();
	}
}
